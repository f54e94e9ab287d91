/*
 * Carries everything about one calendar day of work: the stored columns, the display state of its
 * calendar cell and totals worked out elsewhere. They are held as separate fields, and this class
 * never derives one from another. An object starts either empty and is filled by setters, or comes
 * from the long constructor for a calendar cell. To pass between components every field is written
 * into a Parcel in one fixed sequence and rebuilt by the protected constructor through CREATOR.
 * For collections, identity rests on dataTrabalho alone, through the equals and hashCode pair at
 * the end.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One work day: the row of rotacoes_fixadas (id to complRotEfetiva, in column order), the cell
 * flags of the month calendar, and the values that the lists and counts work out for the day.
 * Passed between components as a Parcelable, alone or in ArrayList<Rotacao>.
 */
public class Rotacao implements Parcelable {

    /**
     * The row key; it is 0 until set, and the placeholder constructor also leaves it at 0.
     */
    private long id;
    private int dia; //Dia do mês
    private String dataTrabalho; //Data de trabalho, aaaa-mm-dd
    /**
     * rotacaoDefault and rotacaoEfetiva are independent Strings. A day can carry an effective
     * value different from its default, and nothing here copies one into the other.
     */
    private String rotacaoDefault;
    private String rotacaoEfetiva;
    private String diasSemana;
    private String localEntrada;
    private String horaEntrada;
    private String servico;
    private String localSaida;
    private String horaSaida;
    private String horasTrabalho;
    private String repousoSede;
    private String repousoFora;
    /**
     * escalaDefault and escalaEfetiva follow the same split: two independent Strings that are
     * never synced here.
     */
    private String escalaDefault;
    private String escalaEfetiva;
    private String semana;
    private String anoStr; //Ano em texto (coluna "ano")
    private String sinalizada;
    private String observacoes;
    private String contabilizacoes;
    /**
     * galpValorGast, galpLitrosGast and galpPrecoLitro are set separately, and none is computed
     * from the others. Setting 40 litres at 1.5 leaves galpValorGast at whatever was last set, not
     * 60.
     */
    private float galpValorGast;
    private int kmConducao;
    private int minConducao;
    private String outrasContabiliz;
    private String escalaVersao;
    private float galpLitrosGast;
    private float galpPrecoLitro;
    private String tipoCombustivel;
    /**
     * dataEntrada and dataSaida are held apart from dataTrabalho, so they can differ from it and
     * from each other; nothing here checks their order.
     */
    private String dataEntrada;
    private String dataSaida;
    private int rotacaoDupla; //0 = rotação simples | 1 = segunda parte de uma rotação dupla
    private String complRotEfetiva;
    private int mes; //Mês com base zero (0 a 11)
    /**
     * The numeric year sits beside anoStr. The two are set by different setters and nothing here
     * makes them agree, so code that reads one must not assume the other was filled.
     */
    private int ano;
    private String nomeDiaSemana; //Dia da semana abreviado
    private String numeroStringDiaSemana;
    private String tipoDia;
    /**
     * The cell flags from diaFeriado to mostraFixados default to false. They are set either by the
     * placeholder constructor or by setters.
     */
    private boolean diaFeriado;
    private boolean diaForaMes; //Dia do mês anterior ou seguinte no calendário
    private boolean esclSupras;
    private boolean mostraFixados;
    /**
     * itemClidado and posicaoItemClidado are kept apart. posicaoItemClidado defaults to 0, which
     * is also a valid first position, so check itemClidado before trusting it.
     */
    private boolean itemClidado;
    private int posicaoItemClidado;
    private String rotFixada; //"1" = gravada na BD | "0" = calculada
    private int corTurno;
    private boolean verfEntrdSaid; //Entrada e saída por corrigir
    private String rotDefaultNum;
    private String rotacaoFixa;
    private String rotacaoOutras; //Só lido pelas exportações XML; nada o preenche
    private String nomeTabela;
    /**
     * dataCompensacao is text and compensado is a flag. They are set separately and neither
     * updates the other.
     */
    private String dataCompensacao;
    private boolean compensado;
    private int refixarData;
    private int dataRefixada;
    private int deslocacoesQtd;
    private boolean deslocacaoRENFE;
    private String tipoRepousoFora;
    /**
     * This is a float so that a fractional amount such as 0.5 can be held.
     */
    private float sbsRefeicaoQtd;
    private String distanciaCasaTrabalho;
    private String localidadeTrabalho;
    /**
     * Durations are in milliseconds as long: an 8-hour day is 8 × 3,600,000 = 28,800,000 ms.
     */
    private long horasTrabalhoEfetivasMS;
    private long tempoExtraordinarioMs;
    private boolean diaTrabExtraordinario;
    private int tempoTR;
    private String periodoHorasExtr;
    private String dataInicPerdHorExtr;
    /**
     * The period fields are Strings written only through setters, and they travel in the Parcel as
     * its last three entries.
     */
    private String dataFinalPerdHorExtr;

    /**
     * Empty constructor used before filling by setters: every String starts null, every number 0
     * and every flag false.
     */
    public Rotacao() {
    }

    /**
     * Placeholder cell of the month calendar (ApoioMes): the day, its
     * display flags, and the texts that the calendar adapters read without a null check.
     */
    public Rotacao(boolean diaForaMes, int dia, int mes, int ano, String rotacaoDefault,
                   String rotacaoEfetiva, String escalaDefault, String escalaEfetiva,
                   String semana, String horaEntrada, String localEntrada, String horaSaida,
                   String localSaida, String servico, boolean itemClidado, String complRotEfetiva,
                   boolean mostraFixados, String outrasContabiliz, boolean diaFeriado,
                   String rotFixada, String nomeDiaSemana, boolean esclSupras, int corTurno) {
        // Leaves id, dataTrabalho and every field not in the parameter list at its default.
        // Because dataTrabalho stays null, all cells built here are equal under equals and share
        // hashCode 0, so putting several of them in a HashSet keeps only one.
        this.diaForaMes = diaForaMes;
        this.dia = dia;
        this.mes = mes;
        // ano is the int year; this constructor leaves anoStr null.
        this.ano = ano;
        this.rotacaoDefault = rotacaoDefault;
        this.rotacaoEfetiva = rotacaoEfetiva;
        this.escalaDefault = escalaDefault;
        this.escalaEfetiva = escalaEfetiva;
        this.semana = semana;
        this.horaEntrada = horaEntrada;
        this.localEntrada = localEntrada;
        this.horaSaida = horaSaida;
        this.localSaida = localSaida;
        this.servico = servico;
        this.itemClidado = itemClidado;
        this.complRotEfetiva = complRotEfetiva;
        this.mostraFixados = mostraFixados;
        this.outrasContabiliz = outrasContabiliz;
        this.diaFeriado = diaFeriado;
        this.rotFixada = rotFixada;
        this.nomeDiaSemana = nomeDiaSemana;
        this.esclSupras = esclSupras;
        this.corTurno = corTurno;
    }

    // Parcelable ***********************************

    /**
     * Reads the fields in the same order and with the same types as writeToParcel writes them; a
     * field added to one side must be added to the other in the same place.
     */
    protected Rotacao(Parcel in) {
        // Sixty-eight fields are read here, matching the sixty-eight writes below one for one.
        // Each primitive read (readLong, readInt, readFloat, readByte) must match the type of its
        // write, since a wrong width misaligns every field after it.
        id = in.readLong();
        dia = in.readInt();
        dataTrabalho = in.readString();
        rotacaoDefault = in.readString();
        rotacaoEfetiva = in.readString();
        diasSemana = in.readString();
        localEntrada = in.readString();
        horaEntrada = in.readString();
        servico = in.readString();
        localSaida = in.readString();
        horaSaida = in.readString();
        horasTrabalho = in.readString();
        repousoSede = in.readString();
        repousoFora = in.readString();
        escalaDefault = in.readString();
        escalaEfetiva = in.readString();
        semana = in.readString();
        anoStr = in.readString();
        sinalizada = in.readString();
        observacoes = in.readString();
        contabilizacoes = in.readString();
        // Floats travel through readFloat. The float fields sit between ints and strings, so their
        // place in the sequence matters as much as their type.
        galpValorGast = in.readFloat();
        kmConducao = in.readInt();
        minConducao = in.readInt();
        outrasContabiliz = in.readString();
        escalaVersao = in.readString();
        galpLitrosGast = in.readFloat();
        galpPrecoLitro = in.readFloat();
        tipoCombustivel = in.readString();
        dataEntrada = in.readString();
        dataSaida = in.readString();
        rotacaoDupla = in.readInt();
        complRotEfetiva = in.readString();
        mes = in.readInt();
        ano = in.readInt();
        nomeDiaSemana = in.readString();
        numeroStringDiaSemana = in.readString();
        tipoDia = in.readString();
        // Each boolean is a single byte: true is written as 1 and read as 1 != 0. Any non-zero
        // byte reads back as true.
        diaFeriado = in.readByte() != 0;
        diaForaMes = in.readByte() != 0;
        esclSupras = in.readByte() != 0;
        mostraFixados = in.readByte() != 0;
        itemClidado = in.readByte() != 0;
        posicaoItemClidado = in.readInt();
        rotFixada = in.readString();
        corTurno = in.readInt();
        verfEntrdSaid = in.readByte() != 0;
        rotDefaultNum = in.readString();
        rotacaoFixa = in.readString();
        rotacaoOutras = in.readString();
        nomeTabela = in.readString();
        dataCompensacao = in.readString();
        compensado = in.readByte() != 0;
        refixarData = in.readInt();
        dataRefixada = in.readInt();
        deslocacoesQtd = in.readInt();
        deslocacaoRENFE = in.readByte() != 0;
        tipoRepousoFora = in.readString();
        sbsRefeicaoQtd = in.readFloat();
        distanciaCasaTrabalho = in.readString();
        localidadeTrabalho = in.readString();
        // The millisecond totals are read as longs to match writeLong; a narrower read here would
        // misalign the rest.
        horasTrabalhoEfetivasMS = in.readLong();
        tempoExtraordinarioMs = in.readLong();
        diaTrabExtraordinario = in.readByte() != 0;
        tempoTR = in.readInt();
        periodoHorasExtr = in.readString();
        dataInicPerdHorExtr = in.readString();
        dataFinalPerdHorExtr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Display state such as itemClidado and posicaoItemClidado is written too, so a receiver
        // gets the cell exactly as the sender had it, selection included.
        dest.writeLong(id);
        dest.writeInt(dia);
        // writeString carries null, so an unset String comes back null rather than empty.
        dest.writeString(dataTrabalho);
        dest.writeString(rotacaoDefault);
        dest.writeString(rotacaoEfetiva);
        dest.writeString(diasSemana);
        dest.writeString(localEntrada);
        dest.writeString(horaEntrada);
        dest.writeString(servico);
        dest.writeString(localSaida);
        dest.writeString(horaSaida);
        dest.writeString(horasTrabalho);
        dest.writeString(repousoSede);
        dest.writeString(repousoFora);
        dest.writeString(escalaDefault);
        dest.writeString(escalaEfetiva);
        dest.writeString(semana);
        dest.writeString(anoStr);
        dest.writeString(sinalizada);
        dest.writeString(observacoes);
        dest.writeString(contabilizacoes);
        dest.writeFloat(galpValorGast);
        dest.writeInt(kmConducao);
        dest.writeInt(minConducao);
        dest.writeString(outrasContabiliz);
        dest.writeString(escalaVersao);
        dest.writeFloat(galpLitrosGast);
        dest.writeFloat(galpPrecoLitro);
        dest.writeString(tipoCombustivel);
        dest.writeString(dataEntrada);
        dest.writeString(dataSaida);
        dest.writeInt(rotacaoDupla);
        dest.writeString(complRotEfetiva);
        dest.writeInt(mes);
        dest.writeInt(ano);
        dest.writeString(nomeDiaSemana);
        dest.writeString(numeroStringDiaSemana);
        dest.writeString(tipoDia);
        dest.writeByte((byte) (diaFeriado ? 1 : 0));
        dest.writeByte((byte) (diaForaMes ? 1 : 0));
        dest.writeByte((byte) (esclSupras ? 1 : 0));
        dest.writeByte((byte) (mostraFixados ? 1 : 0));
        dest.writeByte((byte) (itemClidado ? 1 : 0));
        dest.writeInt(posicaoItemClidado);
        dest.writeString(rotFixada);
        dest.writeInt(corTurno);
        dest.writeByte((byte) (verfEntrdSaid ? 1 : 0));
        dest.writeString(rotDefaultNum);
        dest.writeString(rotacaoFixa);
        // rotacaoOutras is written and read like any other field, so the sequence stays aligned
        // whatever value it holds.
        dest.writeString(rotacaoOutras);
        dest.writeString(nomeTabela);
        dest.writeString(dataCompensacao);
        dest.writeByte((byte) (compensado ? 1 : 0));
        dest.writeInt(refixarData);
        dest.writeInt(dataRefixada);
        dest.writeInt(deslocacoesQtd);
        dest.writeByte((byte) (deslocacaoRENFE ? 1 : 0));
        dest.writeString(tipoRepousoFora);
        dest.writeFloat(sbsRefeicaoQtd);
        dest.writeString(distanciaCasaTrabalho);
        dest.writeString(localidadeTrabalho);
        dest.writeLong(horasTrabalhoEfetivasMS);
        dest.writeLong(tempoExtraordinarioMs);
        dest.writeByte((byte) (diaTrabExtraordinario ? 1 : 0));
        dest.writeInt(tempoTR);
        dest.writeString(periodoHorasExtr);
        dest.writeString(dataInicPerdHorExtr);
        dest.writeString(dataFinalPerdHorExtr);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found through reflection by its exact name when a Rotacao or an ArrayList<Rotacao> is
     * unparcelled; renaming it or making it non-static breaks that lookup.
     */
    public static final Creator<Rotacao> CREATOR = new Creator<Rotacao>() {
        @Override
        public Rotacao createFromParcel(Parcel in) {
            return new Rotacao(in);
        }

        @Override
        public Rotacao[] newArray(int size) {
            // Only allocates the array; every slot stays null until the caller fills it.
            return new Rotacao[size];
        }
    };

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public String getDataTrabalho() {
        return dataTrabalho;
    }

    /**
     * Changing dataTrabalho changes equals and hashCode. Do not call this on an object already
     * held in a HashSet or used as a HashMap key: it stays filed under the old hash and can no
     * longer be found.
     */
    public void setDataTrabalho(String dataTrabalho) {
        this.dataTrabalho = dataTrabalho;
    }

    public String getRotacaoDefault() {
        return rotacaoDefault;
    }

    public void setRotacaoDefault(String rotacaoDefault) {
        this.rotacaoDefault = rotacaoDefault;
    }

    public String getRotacaoEfetiva() {
        return rotacaoEfetiva;
    }

    public void setRotacaoEfetiva(String rotacaoEfetiva) {
        this.rotacaoEfetiva = rotacaoEfetiva;
    }

    public String getDiasSemana() {
        return diasSemana;
    }

    public void setDiasSemana(String diasSemana) {
        this.diasSemana = diasSemana;
    }

    public String getLocalEntrada() {
        return localEntrada;
    }

    public void setLocalEntrada(String localEntrada) {
        this.localEntrada = localEntrada;
    }

    public String getHoraEntrada() {
        return horaEntrada;
    }

    public void setHoraEntrada(String horaEntrada) {
        this.horaEntrada = horaEntrada;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getLocalSaida() {
        return localSaida;
    }

    public void setLocalSaida(String localSaida) {
        this.localSaida = localSaida;
    }

    public String getHoraSaida() {
        return horaSaida;
    }

    public void setHoraSaida(String horaSaida) {
        this.horaSaida = horaSaida;
    }

    public String getHorasTrabalho() {
        return horasTrabalho;
    }

    public void setHorasTrabalho(String horasTrabalho) {
        this.horasTrabalho = horasTrabalho;
    }

    public String getRepousoSede() {
        return repousoSede;
    }

    public void setRepousoSede(String repousoSede) {
        this.repousoSede = repousoSede;
    }

    public String getRepousoFora() {
        return repousoFora;
    }

    public void setRepousoFora(String repousoFora) {
        this.repousoFora = repousoFora;
    }

    public String getEscalaDefault() {
        return escalaDefault;
    }

    public void setEscalaDefault(String escalaDefault) {
        this.escalaDefault = escalaDefault;
    }

    public String getEscalaEfetiva() {
        return escalaEfetiva;
    }

    public void setEscalaEfetiva(String escalaEfetiva) {
        this.escalaEfetiva = escalaEfetiva;
    }

    public String getSemana() {
        return semana;
    }

    public void setSemana(String semana) {
        this.semana = semana;
    }

    public String getAnoStr() {
        return anoStr;
    }

    public void setAnoStr(String anoStr) {
        this.anoStr = anoStr;
    }

    public String getSinalizada() {
        return sinalizada;
    }

    public void setSinalizada(String sinalizada) {
        this.sinalizada = sinalizada;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public String getContabilizacoes() {
        return contabilizacoes;
    }

    public void setContabilizacoes(String contabilizacoes) {
        this.contabilizacoes = contabilizacoes;
    }

    public float getGalpValorGast() {
        return galpValorGast;
    }

    public void setGalpValorGast(float galpValorGast) {
        this.galpValorGast = galpValorGast;
    }

    public int getKmConducao() {
        return kmConducao;
    }

    public void setKmConducao(int kmConducao) {
        this.kmConducao = kmConducao;
    }

    public int getMinConducao() {
        return minConducao;
    }

    /**
     * The value is stored as given with no bounds, so a negative number is kept.
     */
    public void setMinConducao(int minConducao) {
        this.minConducao = minConducao;
    }

    public String getOutrasContabiliz() {
        return outrasContabiliz;
    }

    public void setOutrasContabiliz(String outrasContabiliz) {
        this.outrasContabiliz = outrasContabiliz;
    }

    public String getEscalaVersao() {
        return escalaVersao;
    }

    public void setEscalaVersao(String escalaVersao) {
        this.escalaVersao = escalaVersao;
    }

    public float getGalpLitrosGast() {
        return galpLitrosGast;
    }

    public void setGalpLitrosGast(float galpLitrosGast) {
        this.galpLitrosGast = galpLitrosGast;
    }

    public float getGalpPrecoLitro() {
        return galpPrecoLitro;
    }

    public void setGalpPrecoLitro(float galpPrecoLitro) {
        this.galpPrecoLitro = galpPrecoLitro;
    }

    public String getTipoCombustivel() {
        return tipoCombustivel;
    }

    public void setTipoCombustivel(String tipoCombustivel) {
        this.tipoCombustivel = tipoCombustivel;
    }

    public String getDataEntrada() {
        return dataEntrada;
    }

    public void setDataEntrada(String dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    public String getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(String dataSaida) {
        this.dataSaida = dataSaida;
    }

    public int getRotacaoDupla() {
        return rotacaoDupla;
    }

    public void setRotacaoDupla(int rotacaoDupla) {
        this.rotacaoDupla = rotacaoDupla;
    }

    public String getComplRotEfetiva() {
        return complRotEfetiva;
    }

    public void setComplRotEfetiva(String complRotEfetiva) {
        this.complRotEfetiva = complRotEfetiva;
    }

    /**
     * Returns the zero-based month, so add 1 when showing it: 11 is shown as 12.
     */
    public int getMes() {
        return mes;
    }

    /**
     * Expects the zero-based month, so March is 2. A one-based 3 passed here would read as April
     * to any code that treats it as zero-based.
     */
    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    /**
     * Does not touch anoStr; set that too wherever both are read.
     */
    public void setAno(int ano) {
        this.ano = ano;
    }

    public String getNomeDiaSemana() {
        return nomeDiaSemana;
    }

    public void setNomeDiaSemana(String nomeDiaSemana) {
        this.nomeDiaSemana = nomeDiaSemana;
    }

    public String getNumeroStringDiaSemana() {
        return numeroStringDiaSemana;
    }

    public void setNumeroStringDiaSemana(String numeroStringDiaSemana) {
        this.numeroStringDiaSemana = numeroStringDiaSemana;
    }

    public String getTipoDia() {
        return tipoDia;
    }

    public void setTipoDia(String tipoDia) {
        this.tipoDia = tipoDia;
    }

    public boolean isDiaFeriado() {
        return diaFeriado;
    }

    public void setDiaFeriado(boolean diaFeriado) {
        this.diaFeriado = diaFeriado;
    }

    public boolean isDiaForaMes() {
        return diaForaMes;
    }

    public void setDiaForaMes(boolean diaForaMes) {
        this.diaForaMes = diaForaMes;
    }

    public boolean isEsclSupras() {
        return esclSupras;
    }

    public void setEsclSupras(boolean esclSupras) {
        this.esclSupras = esclSupras;
    }

    public boolean isMostraFixados() {
        return mostraFixados;
    }

    public void setMostraFixados(boolean mostraFixados) {
        this.mostraFixados = mostraFixados;
    }

    public boolean isItemClidado() {
        return itemClidado;
    }

    /**
     * Changing itemClidado does not move posicaoItemClidado, so set both when the selection
     * changes.
     */
    public void setItemClidado(boolean itemClidado) {
        this.itemClidado = itemClidado;
    }

    public int getPosicaoItemClidado() {
        return posicaoItemClidado;
    }

    /**
     * Any int is accepted; nothing here checks it against the size of a list.
     */
    public void setPosicaoItemClidado(int posicaoItemClidado) {
        this.posicaoItemClidado = posicaoItemClidado;
    }

    public String getRotFixada() {
        return rotFixada;
    }

    /**
     * The flag is text, so compare it with equals("1") and not ==.
     */
    public void setRotFixada(String rotFixada) {
        this.rotFixada = rotFixada;
    }

    public int getCorTurno() {
        return corTurno;
    }

    public void setCorTurno(int corTurno) {
        this.corTurno = corTurno;
    }

    public boolean isVerfEntrdSaid() {
        return verfEntrdSaid;
    }

    public void setVerfEntrdSaid(boolean verfEntrdSaid) {
        this.verfEntrdSaid = verfEntrdSaid;
    }

    public String getRotDefaultNum() {
        return rotDefaultNum;
    }

    public void setRotDefaultNum(String rotDefaultNum) {
        this.rotDefaultNum = rotDefaultNum;
    }

    public String getRotacaoFixa() {
        return rotacaoFixa;
    }

    public void setRotacaoFixa(String rotacaoFixa) {
        this.rotacaoFixa = rotacaoFixa;
    }

    public String getRotacaoOutras() {
        return rotacaoOutras;
    }

    public String getNomeTabela() {
        return nomeTabela;
    }

    public void setNomeTabela(String nomeTabela) {
        this.nomeTabela = nomeTabela;
    }

    public String getDataCompensacao() {
        return dataCompensacao;
    }

    public void setDataCompensacao(String dataCompensacao) {
        this.dataCompensacao = dataCompensacao;
    }

    public boolean isCompensado() {
        return compensado;
    }

    public void setCompensado(boolean compensado) {
        this.compensado = compensado;
    }

    public int getRefixarData() {
        return refixarData;
    }

    public void setRefixarData(int refixarData) {
        this.refixarData = refixarData;
    }

    public int getDataRefixada() {
        return dataRefixada;
    }

    public void setDataRefixada(int dataRefixada) {
        this.dataRefixada = dataRefixada;
    }

    public int getDeslocacoesQtd() {
        return deslocacoesQtd;
    }

    public void setDeslocacoesQtd(int deslocacoesQtd) {
        this.deslocacoesQtd = deslocacoesQtd;
    }

    public boolean isDeslocacaoRENFE() {
        return deslocacaoRENFE;
    }

    public void setDeslocacaoRENFE(boolean deslocacaoRENFE) {
        this.deslocacaoRENFE = deslocacaoRENFE;
    }

    public void setTipoRepousoFora(String tipoRepousoFora) {
        this.tipoRepousoFora = tipoRepousoFora;
    }

    public float getSbsRefeicaoQtd() {
        return sbsRefeicaoQtd;
    }

    /**
     * Accepts fractional amounts: 1.5 stays 1.5.
     */
    public void setSbsRefeicaoQtd(float sbsRefeicaoQtd) {
        this.sbsRefeicaoQtd = sbsRefeicaoQtd;
    }

    public String getDistanciaCasaTrabalho() {
        return distanciaCasaTrabalho;
    }

    public void setDistanciaCasaTrabalho(String distanciaCasaTrabalho) {
        this.distanciaCasaTrabalho = distanciaCasaTrabalho;
    }

    public String getLocalidadeTrabalho() {
        return localidadeTrabalho;
    }

    public void setLocalidadeTrabalho(String localidadeTrabalho) {
        this.localidadeTrabalho = localidadeTrabalho;
    }

    public long getHorasTrabalhoEfetivasMS() {
        return horasTrabalhoEfetivasMS;
    }

    /**
     * No conversion is done, so pass milliseconds: 7 h 30 is 27,000,000.
     */
    public void setHorasTrabalhoEfetivasMS(long horasTrabalhoEfetivasMS) {
        this.horasTrabalhoEfetivasMS = horasTrabalhoEfetivasMS;
    }

    public long getTempoExtraordinarioMs() {
        return tempoExtraordinarioMs;
    }

    public void setTempoExtraordinarioMs(long tempoExtraordinarioMs) {
        this.tempoExtraordinarioMs = tempoExtraordinarioMs;
    }

    public void setDiaTrabExtraordinario(boolean diaTrabExtraordinario) {
        this.diaTrabExtraordinario = diaTrabExtraordinario;
    }

    public int getTempoTR() {
        return tempoTR;
    }

    public void setTempoTR(int tempoTR) {
        this.tempoTR = tempoTR;
    }

    public void setPeriodoHorasExtr(String periodoHorasExtr) {
        this.periodoHorasExtr = periodoHorasExtr;
    }

    public void setDataInicPerdHorExtr(String dataInicPerdHorExtr) {
        this.dataInicPerdHorExtr = dataInicPerdHorExtr;
    }

    public void setDataFinalPerdHorExtr(String dataFinalPerdHorExtr) {
        this.dataFinalPerdHorExtr = dataFinalPerdHorExtr;
    }

    /**
     * Two days are equal when they have the same dataTrabalho: Apoio.eliminaDatasTrabalhoDuplicadas
     * and Apoio.removeObjetosDuplicadosSET find repeated dates through equals and hashCode.
     */
    @Override
    public int hashCode() {
        // Only dataTrabalho feeds the hash, matching equals. A null date hashes to 0, so every
        // object without a date falls into the same bucket.
        return dataTrabalho == null ? 0 : dataTrabalho.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Rotacao, which keeps equals symmetric.
        if (obj != null && getClass() == obj.getClass()) {
            String outra = ((Rotacao) obj).dataTrabalho;
            // Two nulls are equal, while a null and a set date are not. Two objects with the same
            // date but a different id, hours or flags are equal, which is what lets duplicate
            // dates collapse to one.
            return dataTrabalho == null ? outra == null : dataTrabalho.equals(outra);
        } else {
            // null or an object of any other class is never equal.
            return false;
        }
    }
}
