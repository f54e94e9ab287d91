/*
 * Mutable message record that Android can pass between components as a Parcelable. Setters fill
 * the fields, writeToParcel flattens them in a fixed order, and CREATOR rebuilds a copy through
 * the Parcel constructor. The date is kept both as text and as a millisecond long, and nothing
 * here keeps the two in step.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Mensagem implements Parcelable {

    private long id;
    private int colaboradorID;
    private int escalaID;
    private String escala;
    private String nome;
    private String telemovel;
    private String mensagem;
    private String data;
    /**
     * Numeric form of the date. It is set independently of data, so the two fields can disagree.
     */
    private long dataMS;
    private String ano;

    /**
     * A per-instance flag that travels with the parcel but is not used by any logic in this class.
     */
    private boolean listaMensgsColaborador;

    private int novasMensagens;
    /**
     * Stored and parcelled as a raw int. This class attaches no meaning to its values.
     */
    private int alertar;

    public Mensagem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values are
     * positional, so reordering either side shifts every later value. For example, swapping escala
     * and nome would give each field the other's text, and a mismatch between int and long reads
     * corrupts everything after it.
     */
    protected Mensagem(Parcel in) {
        id = in.readLong();
        colaboradorID = in.readInt();
        escalaID = in.readInt();
        escala = in.readString();
        nome = in.readString();
        telemovel = in.readString();
        mensagem = in.readString();
        data = in.readString();
        dataMS = in.readLong();
        ano = in.readString();
        // A boolean crosses the parcel as one byte, 1 or 0, and any non-zero byte reads back as
        // true.
        listaMensgsColaborador = in.readByte() != 0;
        novasMensagens = in.readInt();
        alertar = in.readInt();
    }

    /**
     * The Parcelable machinery uses this factory to rebuild Mensagem objects, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<Mensagem> CREATOR = new Creator<Mensagem>() {
        @Override
        public Mensagem createFromParcel(Parcel in) {
            return new Mensagem(in);
        }

        @Override
        public Mensagem[] newArray(int size) {
            return new Mensagem[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getEscala() {
        return escala;
    }

    public void setEscala(String escala) {
        this.escala = escala;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getDataMS() {
        return dataMS;
    }

    public void setDataMS(long dataMS) {
        this.dataMS = dataMS;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public boolean isListaMensgsColaborador() {
        return listaMensgsColaborador;
    }

    public void setListaMensgsColaborador(boolean listaMensgsColaborador) {
        this.listaMensgsColaborador = listaMensgsColaborador;
    }

    public int getNovasMensagens() {
        return novasMensagens;
    }

    public void setNovasMensagens(int novasMensagens) {
        this.novasMensagens = novasMensagens;
    }

    public int getAlertar() {
        return alertar;
    }

    public void setAlertar(int alertar) {
        this.alertar = alertar;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or another special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(colaboradorID);
        dest.writeInt(escalaID);
        dest.writeString(escala);
        dest.writeString(nome);
        dest.writeString(telemovel);
        dest.writeString(mensagem);
        dest.writeString(data);
        dest.writeLong(dataMS);
        dest.writeString(ano);
        dest.writeByte((byte) (listaMensgsColaborador ? 1 : 0));
        dest.writeInt(novasMensagens);
        dest.writeInt(alertar);
    }
}
