/*
 * Holds one flat record of mostly String values, plus a few ints, a long, a float and a boolean,
 * and lets Android pass it between components as a Parcel. writeToParcel writes the fields in one
 * fixed sequence, and the Parcel constructor reads them back in that same sequence, so the two
 * lists must change together. Equality and hashing rest on colaboradorEscala alone. Two records
 * with the same value in that field are therefore the same element in a HashSet or HashMap, and
 * List.contains finds either one, whatever their other fields hold.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * The class is fully mutable with no validation. Every setter stores its argument as given, null
 * or empty included, and every getter returns the stored value. Callers cannot rely on any field
 * being filled unless they set it themselves.
 */
public class Utilizador implements Parcelable {

    /**
     * id is the only long field. It is the first value written to and read from the parcel, so the
     * whole sequence depends on it staying in that first slot.
     */
    private long id;
    private String escalaInicial;
    private String colaboradorEscala;
    private int colaboradorID;
    private int escalaID;
    private String dataReferencia;
    private int rotSemReferencia;
    private String escalaQuadrados;
    private String rotacaoFixa;
    /**
     * isEsclSupras is kept as an int, not a boolean. It is written with writeInt and read with
     * readInt, unlike existNumero, which travels as a byte.
     */
    private int isEsclSupras;
    private String anuidade;
    private String codigoAtivacao;
    private String keyAtvc;
    private String nomeColaborador;
    private String nomeColbrCompleto;
    private String numeroMatricula;
    private String localidadeAbitacao;
    private String localidadeTrabalho;
    private String matriculaViatura;
    private String unidadeOrganizacional;
    private String nomeCentroTrabalho;
    private String codigoCentroTrabalho;
    private String distanciaCasaTrabalho;
    /**
     * abonoPorKM is the only float here and defaults to 0.0f. distanciaCasaTrabalho stays a
     * String, so no arithmetic between the two happens in this class.
     */
    private float abonoPorKM;
    private String veiculo;
    private int assinar;
    private String modeloCP;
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
    /**
     * Parcel has no boolean slot used here, so this flag is written as a single byte.
     * writeToParcel writes 1 or 0, and the constructor turns any nonzero byte back into true.
     */
    private boolean existNumero;
    private Pesquisar tipoPesquisa;
    private String estado;

    public String getRotacaoDefault(){
        return rotacaoDefault;
    }

    public void setRotacaoDefault(String rotDefauls){
        this.rotacaoDefault = rotDefauls;
    }

    public String getRotacaoEfetiva(){
        return rotacaoEfetiva;
    }

    public void setRotacaoEfetiva(String rotEfetiva){
        this.rotacaoEfetiva = rotEfetiva;
    }

    public String getEscalaDefault(){
        return escalaDefault;
    }

    public void setEscalaDefault(String esclDef){
        this.escalaDefault = esclDef;
    }

    public String getEscalaEfetiva(){
        return escalaEfetiva;
    }

    public void setEscalaEfetiva(String esclEfetiva){
        this.escalaEfetiva = esclEfetiva;
    }

    public String getServico(){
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

    public boolean isExistNumero() {
        return existNumero;
    }

    public void setExistNumero(boolean existNumero) {
        this.existNumero = existNumero;
    }

    public Pesquisar getTipoPesquisa() {
        return tipoPesquisa;
    }

    public void setTipoPesquisa(Pesquisar tipoPesquisa) {
        this.tipoPesquisa = tipoPesquisa;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    /**
     * corFundo is declared below the accessors but is still part of the parcel. It is written and
     * read as an int between estado and numMatricula.
     */
    private int corFundo;

    /**
     * numMatricula and numeroMatricula are separate fields with separate accessors and separate
     * parcel slots. Setting one leaves the other unchanged.
     */
    private String numMatricula;
    private String categoria;
    private String pertencente;
    private String dataAdmissao;
    private String emServicoNa;
    private String situacao;

    /**
     * The no-arg constructor leaves every String and reference field null, every number 0, and
     * existNumero false. Callers fill the record through the setters.
     */
    public Utilizador(){

    }

    /**
     * Parcel data carries no field names, so each read takes the next value by position only. This
     * sequence must match writeToParcel exactly. For example, swapping the reads of
     * nomeColaborador and nomeColbrCompleto would silently swap the two values. Moving a readInt
     * ahead of a readString would shift every later value into the wrong field.
     */
    protected Utilizador(Parcel in) {
        id = in.readLong();
        escalaInicial = in.readString();
        colaboradorEscala = in.readString();
        colaboradorID = in.readInt();
        escalaID = in.readInt();
        dataReferencia = in.readString();
        rotSemReferencia = in.readInt();
        escalaQuadrados = in.readString();
        rotacaoFixa = in.readString();
        isEsclSupras = in.readInt();
        anuidade = in.readString();
        codigoAtivacao = in.readString();
        keyAtvc = in.readString();
        nomeColaborador = in.readString();
        nomeColbrCompleto = in.readString();
        numeroMatricula = in.readString();
        localidadeAbitacao = in.readString();
        localidadeTrabalho = in.readString();
        matriculaViatura = in.readString();
        unidadeOrganizacional = in.readString();
        nomeCentroTrabalho = in.readString();
        codigoCentroTrabalho = in.readString();
        distanciaCasaTrabalho = in.readString();
        abonoPorKM = in.readFloat();
        veiculo = in.readString();
        assinar = in.readInt();
        modeloCP = in.readString();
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
        // A byte of 1 becomes true and 0 becomes false. Any other nonzero byte would also read as
        // true.
        existNumero = in.readByte() != 0;
        estado = in.readString();
        // corFundo is read in the same place writeToParcel writes it, right after estado and
        // before numMatricula.
        corFundo = in.readInt();
        numMatricula = in.readString();
        categoria = in.readString();
        pertencente = in.readString();
        dataAdmissao = in.readString();
        emServicoNa = in.readString();
        situacao = in.readString();
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR, so this
     * field must keep that name and type. createFromParcel hands the Parcel to the protected
     * constructor, which performs the positional reads.
     */
    public static final Creator<Utilizador> CREATOR = new Creator<Utilizador>() {
        @Override
        public Utilizador createFromParcel(Parcel in) {
            return new Utilizador(in);
        }

        @Override
        public Utilizador[] newArray(int size) {
            // The returned array has the requested length and holds only nulls until the caller
            // fills it.
            return new Utilizador[size];
        }
    };

    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }

    public String getEscalaInicial() {
        return escalaInicial;
    }
    public void setEscalaInicial(String escalaInicial) {
        this.escalaInicial = escalaInicial;
    }

    public String getColaboradorEscala() {
        return colaboradorEscala;
    }

    public void setColaboradorEscala(String colaboradorEscala) {
        this.colaboradorEscala = colaboradorEscala;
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
    public void setEscalaID(int escalaID) {
        this.escalaID = escalaID;
    }

    public String getDataReferencia() {
        return dataReferencia;
    }
    public void setDataReferencia(String dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    public int getRotSemReferencia() {
        return rotSemReferencia;
    }
    public void setRotSemReferencia(int rotSemReferencia) {
        this.rotSemReferencia = rotSemReferencia;
    }

    public String getEscalaQuadrados() {
        return escalaQuadrados;
    }
    public void setEscalaQuadrados(String escalaQuadrados) {
        this.escalaQuadrados = escalaQuadrados;
    }

    public String getRotacaoFixa() {
        return rotacaoFixa;
    }
    public void setRotacaoFixa(String rotacaoFixa) {
        this.rotacaoFixa = rotacaoFixa;
    }

    public int getIsEsclSupras() {
        return isEsclSupras;
    }
    public void setIsEsclSupras(int isEsclSupras) {
        this.isEsclSupras = isEsclSupras;
    }

    public String getAnuidade() {
        return anuidade;
    }

    public void setAnuidade(String anuidade) {
        this.anuidade = anuidade;
    }

    public String getCodigoAtivacao() {
        return codigoAtivacao;
    }

    public void setCodigoAtivacao(String codigoAtivacao) {
        this.codigoAtivacao = codigoAtivacao;
    }

    public String getKeyAtvc() {
        return keyAtvc;
    }

    public void setKeyAtvc(String keyAtvc) {
        this.keyAtvc = keyAtvc;
    }

    public String getNomeColaborador() {
        return nomeColaborador;
    }

    public void setNomeColaborador(String nomeColaborador) {
        this.nomeColaborador = nomeColaborador;
    }

    public String getNomeColbrCompleto() {
        return nomeColbrCompleto;
    }

    public void setNomeColbrCompleto(String nomeColbrCompleto) {
        this.nomeColbrCompleto = nomeColbrCompleto;
    }

    public String getNumeroMatricula() {
        return numeroMatricula;
    }

    public void setNumeroMatricula(String numeroMatricula) {
        this.numeroMatricula = numeroMatricula;
    }

    public String getLocalidadeAbitacao() {
        return localidadeAbitacao;
    }

    public void setLocalidadeAbitacao(String localidadeAbitacao) {
        this.localidadeAbitacao = localidadeAbitacao;
    }

    public String getLocalidadeTrabalho() {
        return localidadeTrabalho;
    }

    public void setLocalidadeTrabalho(String localidadeTrabalho) {
        this.localidadeTrabalho = localidadeTrabalho;
    }

    public String getMatriculaViatura() {
        return matriculaViatura;
    }

    public void setMatriculaViatura(String matriculaViatura) {
        this.matriculaViatura = matriculaViatura;
    }

    public String getUnidadeOrganizacional() {
        return unidadeOrganizacional;
    }

    public void setUnidadeOrganizacional(String unidadeOrganizacional) {
        this.unidadeOrganizacional = unidadeOrganizacional;
    }

    public String getNomeCentroTrabalho() {
        return nomeCentroTrabalho;
    }

    public void setNomeCentroTrabalho(String nomeCentroTrabalho) {
        this.nomeCentroTrabalho = nomeCentroTrabalho;
    }

    public String getCodigoCentroTrabalho() {
        return codigoCentroTrabalho;
    }

    public void setCodigoCentroTrabalho(String codigoCentroTrabalho) {
        this.codigoCentroTrabalho = codigoCentroTrabalho;
    }

    public String getDistanciaCasaTrabalho() {
        return distanciaCasaTrabalho;
    }

    public void setDistanciaCasaTrabalho(String distanciaCasaTrabalho) {
        this.distanciaCasaTrabalho = distanciaCasaTrabalho;
    }

    public float getAbonoPorKM() {
        return abonoPorKM;
    }

    public void setAbonoPorKM(float abonoPorKM) {
        this.abonoPorKM = abonoPorKM;
    }

    public String getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(String veiculo) {
        this.veiculo = veiculo;
    }

    public int getAssinar() {
        return assinar;
    }

    public void setAssinar(int assinar) {
        this.assinar = assinar;
    }

    public String getModeloCP() {
        return modeloCP;
    }

    public void setModeloCP(String modeloCP) {
        this.modeloCP = modeloCP;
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

    public int getCorFundo() {
        return corFundo;
    }
    public void setCorFundo(int corFundo) {
        this.corFundo = corFundo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(escalaInicial);
        dest.writeString(colaboradorEscala);
        dest.writeInt(colaboradorID);
        dest.writeInt(escalaID);
        dest.writeString(dataReferencia);
        dest.writeInt(rotSemReferencia);
        dest.writeString(escalaQuadrados);
        dest.writeString(rotacaoFixa);
        dest.writeInt(isEsclSupras);
        dest.writeString(anuidade);
        dest.writeString(codigoAtivacao);
        dest.writeString(keyAtvc);
        dest.writeString(nomeColaborador);
        dest.writeString(nomeColbrCompleto);
        dest.writeString(numeroMatricula);
        dest.writeString(localidadeAbitacao);
        dest.writeString(localidadeTrabalho);
        dest.writeString(matriculaViatura);
        dest.writeString(unidadeOrganizacional);
        dest.writeString(nomeCentroTrabalho);
        dest.writeString(codigoCentroTrabalho);
        dest.writeString(distanciaCasaTrabalho);
        dest.writeFloat(abonoPorKM);
        dest.writeString(veiculo);
        dest.writeInt(assinar);
        dest.writeString(modeloCP);
        dest.writeString(dataTrabalho);
        dest.writeString(localEntrada);
        dest.writeString(localSaida);
        dest.writeString(horaEntrada);
        dest.writeString(horaSaida);
        dest.writeString(repousoSede);
        dest.writeString(repousoFora);
        dest.writeString(rotacaoDefault);
        dest.writeString(rotacaoEfetiva);
        dest.writeString(escalaDefault);
        dest.writeString(escalaEfetiva);
        dest.writeString(servico);
        dest.writeString(semana);
        dest.writeString(rotDefaultNum);
        dest.writeString(ano);
        dest.writeString(telemovel);
        dest.writeString(email);
        // The boolean is encoded as 1 for true and 0 for false, matching the readByte() != 0 check
        // when read back.
        dest.writeByte((byte) (existNumero ? 1 : 0));
        dest.writeString(estado);
        // corFundo is written between estado and numMatricula, the same position the constructor
        // reads it from.
        dest.writeInt(corFundo);
        dest.writeString(numMatricula);
        dest.writeString(categoria);
        dest.writeString(pertencente);
        dest.writeString(dataAdmissao);
        dest.writeString(emServicoNa);
        dest.writeString(situacao);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Utilizador that = (Utilizador) o;
        // Objects.equals calls String.equals, so the comparison is case-sensitive: "A" and "a"
        // give two different records.
        return Objects.equals(colaboradorEscala, that.colaboradorEscala);
    }

    @Override
    public int hashCode() {
        return Objects.hash(colaboradorEscala);
    }


}
