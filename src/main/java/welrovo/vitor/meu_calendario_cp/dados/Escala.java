/*
 * Holds the fields of one Escala record and passes them between Android components as a
 * Parcelable. A Parcel is read back by position, so the Parcel constructor must read exactly the
 * types and order that writeToParcel writes. Booleans travel as one byte each, and Strings may be
 * null on both sides. The getters and setters only store and return values, with no checks or
 * conversions.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Escala implements Parcelable {
    private long id;
    private String escalaNome;
    private int ativa;
    private String versao;
    private int versaoControle;
    private int suporte;
    private int numeroRotacoes;
    private String dataReferencia;
    private String rotSemReferencia;
    private int escalaID;
    private String escalaIDstr;
    private boolean existeEscalaBD;
    private String erro;
    private boolean reiniciarApp;
    private String escalaNomeBD;
    private int corFundo;

    public Escala() {
    }

    /**
     * Sets only the name, database name, escalaID and corFundo; every other field keeps its Java
     * default (0, false or null) until a setter runs.
     */
    public Escala(String escalaNome, String escalaNomeBD, int escalaID, int corFundo) {
        this.escalaNome = escalaNome;
        this.escalaNomeBD = escalaNomeBD;
        this.escalaID = escalaID;
        this.corFundo = corFundo;
    }


    // Parceable ***********************************

    protected Escala(Parcel in) {
        // Each read mirrors one write in writeToParcel line for line; a new field must go into
        // both at the same position, or every later field is read as the wrong value.
        id = in.readLong();
        escalaNome = in.readString();
        ativa = in.readInt();
        versao = in.readString();
        versaoControle = in.readInt();
        suporte = in.readInt();
        numeroRotacoes = in.readInt();
        dataReferencia = in.readString();
        rotSemReferencia = in.readString();
        escalaID = in.readInt();
        escalaIDstr = in.readString();
        // Any nonzero byte reads back as true, matching the 1 or 0 that writeToParcel writes.
        existeEscalaBD = in.readByte() != 0;
        erro = in.readString();
        reiniciarApp = in.readByte() != 0;
        escalaNomeBD = in.readString();
        corFundo = in.readInt();
    }

    /**
     * flags is not consulted; all sixteen fields are written the same way every time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(escalaNome);
        dest.writeInt(ativa);
        dest.writeString(versao);
        dest.writeInt(versaoControle);
        dest.writeInt(suporte);
        dest.writeInt(numeroRotacoes);
        dest.writeString(dataReferencia);
        dest.writeString(rotSemReferencia);
        dest.writeInt(escalaID);
        dest.writeString(escalaIDstr);
        dest.writeByte((byte) (existeEscalaBD ? 1 : 0));
        dest.writeString(erro);
        dest.writeByte((byte) (reiniciarApp ? 1 : 0));
        dest.writeString(escalaNomeBD);
        dest.writeInt(corFundo);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android rebuilds instances through this static CREATOR field, calling the Parcel
     * constructor.
     */
    public static final Creator<Escala> CREATOR = new Creator<Escala>() {
        @Override
        public Escala createFromParcel(Parcel in) {
            return new Escala(in);
        }

        @Override
        public Escala[] newArray(int size) {
            // The array holds only nulls, to be filled by the caller.
            return new Escala[size];
        }
    };


    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEscalaNome() {
        return escalaNome;
    }

    public void setEscalaNome(String escalaNome) {
        this.escalaNome = escalaNome;
    }

    public int getAtiva() {
        return ativa;
    }

    public void setAtiva(int ativa) {
        this.ativa = ativa;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public int getVersaoControle() {
        return versaoControle;
    }

    public void setVersaoControle(int versaoControle) {
        this.versaoControle = versaoControle;
    }

    public int getSuporte() {
        return suporte;
    }

    public void setSuporte(int suporte) {
        this.suporte = suporte;
    }

    public int getNumeroRotacoes() {
        return numeroRotacoes;
    }

    public void setNumeroRotacoes(int numeroRotacoes) {
        this.numeroRotacoes = numeroRotacoes;
    }

    public String getDataReferencia() {
        return dataReferencia;
    }

    public void setDataReferencia(String dataReferencia) {
        this.dataReferencia = dataReferencia;
    }

    public String getRotSemReferencia() {
        return rotSemReferencia;
    }

    public void setRotSemReferencia(String rotSemReferencia) {
        this.rotSemReferencia = rotSemReferencia;
    }

    public int getEscalaID() {
        return escalaID;
    }

    public void setEscalaID(int escalaID) {
        this.escalaID = escalaID;
    }

    public String getEscalaIDstr() {
        return escalaIDstr;
    }

    public void setEscalaIDstr(String escalaIDstr) {
        this.escalaIDstr = escalaIDstr;
    }

    public boolean isExisteEscalaBD() {
        return existeEscalaBD;
    }

    public void setExisteEscalaBD(boolean existeEscalaBD) {
        this.existeEscalaBD = existeEscalaBD;
    }

    public String getErro() {
        return erro;
    }

    public void setErro(String erro) {
        this.erro = erro;
    }

    public boolean isReiniciarApp() {
        return reiniciarApp;
    }

    public void setReiniciarApp(boolean reiniciarApp) {
        this.reiniciarApp = reiniciarApp;
    }

    public String getEscalaNomeBD() {
        return escalaNomeBD;
    }

    public void setEscalaNomeBD(String escalaNomeBD) {
        this.escalaNomeBD = escalaNomeBD;
    }

    public int getCorFundo() {
        return corFundo;
    }

    public void setCorFundo(int corFundo) {
        this.corFundo = corFundo;
    }
}
