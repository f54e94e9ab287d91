/*
 * Holds one alarm entry, with a date, a time, a message and several other String fields, and moves
 * it between Android components as a Parcelable. The Parcel constructor reads the eleven fields in
 * the same order writeToParcel writes them, and CREATOR uses that constructor to rebuild
 * instances, so the two lists must be edited together.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Alarme implements Parcelable{

    private long id;
    private int tipoAlarme;
    /**
     * Date and time are kept as Strings with no format check in this class and are copied
     * verbatim.
     */
    private String dataAlarme;
    private String horaAlarme;
    private String mensagem;
    private int repetir;
    /**
     * An int separate from the long id; nothing here relates the two, and both are parceled.
     */
    private int alarmeID;
    private String nomeColbr;
    private String servicoColbr;
    private String telemovelColbr;
    private String rotacaoEfetiva;


    /**
     * Parcel stores no field names, so this sequence of readLong, readInt and readString calls
     * must mirror writeToParcel exactly; reordering it would put values in the wrong fields
     * without any error.
     */
    protected Alarme(Parcel in) {
        id = in.readLong();
        tipoAlarme = in.readInt();
        dataAlarme = in.readString();
        horaAlarme = in.readString();
        mensagem = in.readString();
        repetir = in.readInt();
        alarmeID = in.readInt();
        nomeColbr = in.readString();
        servicoColbr = in.readString();
        telemovelColbr = in.readString();
        rotacaoEfetiva = in.readString();
    }

    /**
     * Android requires this exact name to unparcel Alarme objects.
     */
    public static final Creator<Alarme> CREATOR = new Creator<Alarme>() {
        @Override
        public Alarme createFromParcel(Parcel in) {
            return new Alarme(in);
        }

        @Override
        public Alarme[] newArray(int size) {
            return new Alarme[size];
        }
    };


    /**
     * Builds an empty alarm with numbers at 0 and Strings null.
     */
    public Alarme() {
    }



    @Override
    public int describeContents() {
        // Zero since no field holds a file descriptor.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, and new fields go at the end of both.
        dest.writeLong(id);
        dest.writeInt(tipoAlarme);
        dest.writeString(dataAlarme);
        dest.writeString(horaAlarme);
        dest.writeString(mensagem);
        dest.writeInt(repetir);
        dest.writeInt(alarmeID);
        dest.writeString(nomeColbr);
        dest.writeString(servicoColbr);
        dest.writeString(telemovelColbr);
        dest.writeString(rotacaoEfetiva);
    }

    //--------------------------GETTERS AND SETTERS-------------------------------------------------
    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Setters store values without checks.
        this.id = id;
    }

    public int getTipoAlarme() {
        return tipoAlarme;
    }

    public void setTipoAlarme(int tipoAlarme) {
        this.tipoAlarme = tipoAlarme;
    }

    public String getDataAlarme() {
        return dataAlarme;
    }

    public void setDataAlarme(String dataAlarme) {
        this.dataAlarme = dataAlarme;
    }

    public String getHoraAlarme() {
        return horaAlarme;
    }

    public void setHoraAlarme(String horaAlarme) {
        this.horaAlarme = horaAlarme;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public int getRepetir() {
        return repetir;
    }

    public void setRepetir(int repetir) {
        this.repetir = repetir;
    }

    public int getAlarmeID() {
        return alarmeID;
    }

    public void setAlarmeID(int alarmeID) {
        this.alarmeID = alarmeID;
    }


    public String getNomeColbr() {
        return nomeColbr;
    }

    public void setNomeColbr(String nomeColbr) {
        this.nomeColbr = nomeColbr;
    }

    public String getServicoColbr() {
        return servicoColbr;
    }

    public void setServicoColbr(String servicoColbr) {
        this.servicoColbr = servicoColbr;
    }

    public String getTelemovelColbr() {
        return telemovelColbr;
    }

    public void setTelemovelColbr(String telemovelColbr) {
        this.telemovelColbr = telemovelColbr;
    }

    public String getRotacaoEfetiva() {
        return rotacaoEfetiva;
    }

    public void setRotacaoEfetiva(String rotacaoEfetiva) {
        this.rotacaoEfetiva = rotacaoEfetiva;
    }
}
