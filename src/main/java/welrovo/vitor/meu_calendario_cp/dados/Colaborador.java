/*
 * Carries one Colaborador record as plain mutable fields so it can be passed between Android
 * components as a Parcelable. writeToParcel flattens 38 of the fields in a fixed sequence. The
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence. tipoPesquisa
 * is the one field left out, so it is null on every copy rebuilt from a Parcel. Identity for
 * equals and hashCode comes solely from colaboradorEscala, which must be set before an instance is
 * compared or hashed. All other members are direct getters and setters with no validation.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Colaborador implements Parcelable {

    /**
     * Written first and read first in the Parcel layout, as a long.
     */
    private long id;
    private String nomeColaborador;
    private String escalaInicial;
    private int colaboradorID;
    private int escalaID;
    /**
     * Sole key for equals and hashCode: two instances with the same value compare equal and hash
     * alike even when every other field differs.
     */
    private String colaboradorEscala;
    private String anuidade;
    private String dataTrabalho;
    private String localEntrada;
    private String localSaida;
    private String horaEntrada;
    private String horaSaida;
    private String repousoSede;
    private String repousoFora;
    private String rotacaoDefault;
    private String rotacaoEfetiva;
    private String escalaDefault;
    private String escalaEfetiva;
    private String servico;
    private String semana;
    private String rotDefaultNum;
    private String ano;
    private String telemovel;
    private String email;
    private String nomeCentroTrabalho;
    /**
     * Travels through the Parcel as a single byte rather than a boolean.
     */
    private boolean existNumero;
    /**
     * Not written to the Parcel, so an instance rebuilt by CREATOR holds null here until a caller
     * sets it again.
     */
    private Pesquisar tipoPesquisa;
    private String codigoAtivacao;
    private String estado;
    private int corFundo;
    private boolean isEsclSupras;
    private String rotacaoFixa;
    private String numMatricula;
    private String categoria;
    private String pertencente;
    private String dataAdmissao;
    private String emServicoNa;
    private String situacao;
    /**
     * Last value in the Parcel layout; a field added after it must be written at the end of
     * writeToParcel and read at the end of the Parcel constructor.
     */
    private int assinar;


    /**
     * Leaves every String and the Pesquisar field null, the numbers 0 and both booleans false;
     * callers fill the record through the setters.
     */
    public Colaborador() {
    }

    // Para o CREATOR (tipoPesquisa não é guardado no Parcel)
    protected Colaborador(Parcel in) {
        // Reads run in exactly the order writeToParcel writes: id, then strings, ints and bytes as
        // declared, ending with assinar. Adding, dropping or reordering one read without the
        // matching write shifts every later value into the wrong field, or reads past the data.
        id = in.readLong();
        nomeColaborador = in.readString();
        escalaInicial = in.readString();
        colaboradorID = in.readInt();
        escalaID = in.readInt();
        colaboradorEscala = in.readString();
        anuidade = in.readString();
        dataTrabalho = in.readString();
        localEntrada = in.readString();
        localSaida = in.readString();
        horaEntrada = in.readString();
        horaSaida = in.readString();
        repousoSede = in.readString();
        repousoFora = in.readString();
        rotacaoDefault = in.readString();
        rotacaoEfetiva = in.readString();
        escalaDefault = in.readString();
        escalaEfetiva = in.readString();
        servico = in.readString();
        semana = in.readString();
        rotDefaultNum = in.readString();
        ano = in.readString();
        telemovel = in.readString();
        email = in.readString();
        nomeCentroTrabalho = in.readString();
        // Any non-zero byte decodes as true; writeToParcel only ever writes 1 or 0.
        existNumero = in.readByte() != 0;
        codigoAtivacao = in.readString();
        estado = in.readString();
        corFundo = in.readInt();
        // Decoded the same way as existNumero: a non-zero byte means true.
        isEsclSupras = in.readByte() != 0;
        rotacaoFixa = in.readString();
        numMatricula = in.readString();
        categoria = in.readString();
        pertencente = in.readString();
        dataAdmissao = in.readString();
        emServicoNa = in.readString();
        situacao = in.readString();
        assinar = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This sequence is the wire format the Parcel constructor reads back. tipoPesquisa is
        // skipped between existNumero and codigoAtivacao. The flags argument is not consulted.
        parcel.writeLong(id);
        parcel.writeString(nomeColaborador);
        parcel.writeString(escalaInicial);
        parcel.writeInt(colaboradorID);
        parcel.writeInt(escalaID);
        parcel.writeString(colaboradorEscala);
        parcel.writeString(anuidade);
        parcel.writeString(dataTrabalho);
        parcel.writeString(localEntrada);
        parcel.writeString(localSaida);
        parcel.writeString(horaEntrada);
        parcel.writeString(horaSaida);
        parcel.writeString(repousoSede);
        parcel.writeString(repousoFora);
        parcel.writeString(rotacaoDefault);
        parcel.writeString(rotacaoEfetiva);
        parcel.writeString(escalaDefault);
        parcel.writeString(escalaEfetiva);
        parcel.writeString(servico);
        parcel.writeString(semana);
        parcel.writeString(rotDefaultNum);
        parcel.writeString(ano);
        parcel.writeString(telemovel);
        parcel.writeString(email);
        parcel.writeString(nomeCentroTrabalho);
        // Boolean encoded as one byte, 1 for true and 0 for false, and compared with zero on the
        // way back in.
        parcel.writeByte((byte) (existNumero ? 1 : 0));
        parcel.writeString(codigoAtivacao);
        parcel.writeString(estado);
        parcel.writeInt(corFundo);
        // Same one-byte encoding as existNumero.
        parcel.writeByte((byte) (isEsclSupras ? 1 : 0));
        parcel.writeString(rotacaoFixa);
        parcel.writeString(numMatricula);
        parcel.writeString(categoria);
        parcel.writeString(pertencente);
        parcel.writeString(dataAdmissao);
        parcel.writeString(emServicoNa);
        parcel.writeString(situacao);
        parcel.writeInt(assinar);
    }

    /**
     * Android locates this public static field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<Colaborador> CREATOR = new Creator<Colaborador>() {
        @Override
        public Colaborador createFromParcel(Parcel in) {
            return new Colaborador(in);
        }

        @Override
        public Colaborador[] newArray(int size) {
            // Returns an array whose slots are all null, sized for the caller to fill.
            return new Colaborador[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNomeColaborador() {
        return nomeColaborador;
    }

    public void setNomeColaborador(String nomeColaborador) {
        this.nomeColaborador = nomeColaborador;
    }

    public String getEscalaInicial() {
        return escalaInicial;
    }

    public void setEscalaInicial(String escalaInicial) {
        this.escalaInicial = escalaInicial;
    }

    public int getColaboradorID() {
        return colaboradorID;
    }

    public void setColaboradorID(int colaboradorID) {
        this.colaboradorID = colaboradorID;
    }

    public int getEscalaID() {
        return escalaID;
    }

    public void setEscalaID(int escala_id) {
        this.escalaID = escala_id;
    }

    public String getColaboradorEscala() {
        return colaboradorEscala;
    }

    /**
     * Replaces the equality key. Changing it while the instance sits in a HashSet or HashMap
     * leaves it filed under the old hash, so lookups with the new value miss it.
     */
    public void setColaboradorEscala(String idEscalaTrabalho) {
        this.colaboradorEscala = idEscalaTrabalho;
    }

    public String getAnuidade() {
        return anuidade;
    }

    public void setAnuidade(String anuidade) {
        this.anuidade = anuidade;
    }

    public String getDataTrabalho() {
        return dataTrabalho;
    }

    public void setDataTrabalho(String dataTrabalho) {
        this.dataTrabalho = dataTrabalho;
    }

    public String getLocalEntrada() {
        return localEntrada;
    }

    public void setLocalEntrada(String localEntrada) {
        this.localEntrada = localEntrada;
    }

    public String getLocalSaida() {
        return localSaida;
    }

    public void setLocalSaida(String localSaida) {
        this.localSaida = localSaida;
    }

    public String getHoraEntrada() {
        return horaEntrada;
    }

    public void setHoraEntrada(String horaEntrada) {
        this.horaEntrada = horaEntrada;
    }

    public String getHoraSaida() {
        return horaSaida;
    }

    public void setHoraSaida(String horaSaida) {
        this.horaSaida = horaSaida;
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

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getSemana() {
        return semana;
    }

    public void setSemana(String semana) {
        this.semana = semana;
    }

    public String getRotDefaultNum() {
        return rotDefaultNum;
    }

    public void setRotDefaultNum(String rotDefaultNum) {
        this.rotDefaultNum = rotDefaultNum;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNomeCentroTrabalho() {
        return nomeCentroTrabalho;
    }

    public void setNomeCentroTrabalho(String nomeCentroTrabalho) {
        this.nomeCentroTrabalho = nomeCentroTrabalho;
    }

    public boolean isExistNumero() {
        return existNumero;
    }

    public void setExistNumero(boolean existNumero) {
        this.existNumero = existNumero;
    }

    /**
     * Null on any instance rebuilt from a Parcel until set again, since this field is never
     * parcelled.
     */
    public Pesquisar getTipoPesquisa() {
        return tipoPesquisa;
    }

    public void setTipoPesquisa(Pesquisar tipoPesquisa) {
        this.tipoPesquisa = tipoPesquisa;
    }

    public String getCodigoAtivacao() {
        return codigoAtivacao;
    }

    public void setCodigoAtivacao(String codigoAtivacao) {
        this.codigoAtivacao = codigoAtivacao;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public int getCorFundo() {
        return corFundo;
    }

    public void setCorFundo(int corFundo) {
        this.corFundo = corFundo;
    }

    public boolean isEsclSupras() {
        return isEsclSupras;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setEsclSupras(boolean esclSupras) {
        isEsclSupras = esclSupras;
    }

    public String getRotacaoFixa() {
        return rotacaoFixa;
    }

    public void setRotacaoFixa(String rotacaoFixa) {
        this.rotacaoFixa = rotacaoFixa;
    }

    public String getNumMatricula() {
        return numMatricula;
    }

    public void setNumMatricula(String numMatricula) {
        this.numMatricula = numMatricula;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getPertencente() {
        return pertencente;
    }

    public void setPertencente(String pertencente) {
        this.pertencente = pertencente;
    }

    public String getDataAdmissao() {
        return dataAdmissao;
    }

    public void setDataAdmissao(String dataAdmissao) {
        this.dataAdmissao = dataAdmissao;
    }

    public String getEmServicoNa() {
        return emServicoNa;
    }

    public void setEmServicoNa(String emServicoNa) {
        this.emServicoNa = emServicoNa;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public int getAssinar() {
        return assinar;
    }

    public void setAssinar(int assinar) {
        this.assinar = assinar;
    }

    @Override
    public int hashCode() {
        // Hashes only colaboradorEscala, matching equals. It throws NullPointerException while
        // that field is unset, so set it before the instance is used as a hash key or set element.
        return colaboradorEscala.hashCode();
    }

    @Override
    public boolean equals(Object obj) {

        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Colaborador, which keeps equals symmetric.
        if(obj != null && getClass() == obj.getClass() ){
            // Calls equals on the other object's colaboradorEscala, so that side must be non-null.
            // When only this side is null the result is false. For example, two records with
            // colaboradorEscala "A" but different ids are equal.
            return ((Colaborador) obj).colaboradorEscala.equals(this.colaboradorEscala);
        }
        else{
            // A null argument or an object of a different runtime class is never equal.
            return false;
        }
    }

}
