package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Record for one holiday entry: a default and an effective shift, fortnight and month as Strings,
 * a year String, three ints for item type and reference, a sharing flag, and a person's name, id
 * and mobile number. It implements Parcelable so it can travel inside an Intent or Bundle, with
 * the Parcel constructor and writeToParcel sharing one fixed field order that differs from the
 * declaration order. toString builds a label from the default shift and fortnight and stores it
 * back into turnoQuinzena, so reading the object as text also changes its state.
 */
public class TurnosFerias implements Parcelable {

    private long id;
    /**
     * Overwritten by every toString call, so a value set through setTurnoQuinzena lasts only until
     * the next toString; it is also parcelled, so a rebuilt copy carries whatever label was last
     * computed.
     */
    private String turnoQuinzena;

    private String turnoDefault;
    private String quinzenaDefault;
    private String mesDefault;
    private String turnoEfetivo;
    private String quinzenaEfetiva;
    private String mesEfetivo;
    private String ano;

    /**
     * tipoItem, anoReferencia and indiceReferencia are parcelled in this order after
     * turnoQuinzena.
     */
    private int tipoItem;
    private int anoReferencia;
    private int indiceReferencia;

    private int partilharFerias;

    private String nome;
    private int colaboradorID;
    private String telemovel;

    /**
     * Leaves turnoDefault null, so toString must not be called before turnoDefault is set, because
     * it calls equals on that field.
     */
    public TurnosFerias() {
    }

    /**
     * Sets only the seven shift, fortnight, month and year Strings; id, turnoQuinzena, the four
     * ints and the name, id and mobile fields keep their defaults of 0 or null.
     */
    public TurnosFerias(String turnoDefault, String quinzenaDefault, String mesDefault,
                        String turnoEfetivo, String quinzenaEfetiva, String mesEfetivo, String ano) {
        this.turnoDefault = turnoDefault;
        this.quinzenaDefault = quinzenaDefault;
        this.mesDefault = mesDefault;
        this.turnoEfetivo = turnoEfetivo;
        this.quinzenaEfetiva = quinzenaEfetiva;
        this.mesEfetivo = mesEfetivo;
        this.ano = ano;
    }

    /**
     * Order read: id, turnoDefault, quinzenaDefault, turnoEfetivo, quinzenaEfetiva, mesDefault,
     * mesEfetivo, ano, turnoQuinzena, the four ints, nome, colaboradorID, telemovel. Note that
     * both month fields come after both fortnight fields, unlike the declaration order; this must
     * stay identical to writeToParcel.
     */
    protected TurnosFerias(Parcel in) {
        id = in.readLong();
        turnoDefault = in.readString();
        quinzenaDefault = in.readString();
        turnoEfetivo = in.readString();
        quinzenaEfetiva = in.readString();
        mesDefault = in.readString();
        mesEfetivo = in.readString();
        ano = in.readString();
        turnoQuinzena = in.readString();
        tipoItem = in.readInt();
        anoReferencia = in.readInt();
        indiceReferencia = in.readInt();
        partilharFerias = in.readInt();
        nome = in.readString();
        colaboradorID = in.readInt();
        telemovel = in.readString();
    }

    /**
     * Android looks up this factory by the exact public static name CREATOR when rebuilding
     * instances from a Parcel.
     */
    public static final Creator<TurnosFerias> CREATOR = new Creator<TurnosFerias>() {
        @Override
        public TurnosFerias createFromParcel(Parcel in) {
            return new TurnosFerias(in);
        }

        @Override
        public TurnosFerias[] newArray(int size) {
            return new TurnosFerias[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTurnoDefault() {
        return turnoDefault;
    }

    public void setTurnoDefault(String turnoDefault) {
        this.turnoDefault = turnoDefault;
    }

    public String getQuinzenaDefault() {
        return quinzenaDefault;
    }

    public void setQuinzenaDefault(String quinzenaDefault) {
        this.quinzenaDefault = quinzenaDefault;
    }

    public String getTurnoEfetivo() {
        return turnoEfetivo;
    }

    public void setTurnoEfetivo(String turnoEfetivo) {
        this.turnoEfetivo = turnoEfetivo;
    }

    public String getQuinzenaEfetiva() {
        return quinzenaEfetiva;
    }

    public void setQuinzenaEfetiva(String quinzenaEfetiva) {
        this.quinzenaEfetiva = quinzenaEfetiva;
    }

    public String getMesDefault() {
        return mesDefault;
    }

    public void setMesDefault(String mesDefault) {
        this.mesDefault = mesDefault;
    }

    public String getMesEfetivo() {
        return mesEfetivo;
    }

    public void setMesEfetivo(String mesEfetivo) {
        this.mesEfetivo = mesEfetivo;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getTurnoQuinzena() {
        return turnoQuinzena;
    }

    public void setTurnoQuinzena(String turnoQuinzena) {
        this.turnoQuinzena = turnoQuinzena;
    }

    public int getTipoItem() {
        return tipoItem;
    }

    public void setTipoItem(int tipoItem) {
        this.tipoItem = tipoItem;
    }

    public int getAnoReferencia() {
        return anoReferencia;
    }

    public void setAnoReferencia(int anoReferencia) {
        this.anoReferencia = anoReferencia;
    }

    public int getIndiceReferencia() {
        return indiceReferencia;
    }

    public void setIndiceReferencia(int indiceReferencia) {
        this.indiceReferencia = indiceReferencia;
    }

    public int getPartilharFerias() {
        return partilharFerias;
    }

    public void setPartilharFerias(int partilharFerias) {
        this.partilharFerias = partilharFerias;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public int getColaboradorID() {
        return colaboradorID;
    }

    public void setColaboradorID(int colaboradorID) {
        this.colaboradorID = colaboradorID;
    }

    public String getTelemovel() {
        return telemovel;
    }

    public void setTelemovel(String telemovel) {
        this.telemovel = telemovel;
    }

    @Override
    public String toString() {

        // Precondition: turnoDefault is non-null, otherwise this call throws NullPointerException.
        // The literal "---" is compared with equals, so the match is exact and case-sensitive.
        if (turnoDefault.equals("---")) {
            // A turnoDefault of "---" yields just "---", with no fortnight appended.
            turnoQuinzena = turnoDefault;
        } else {
            // Example: turnoDefault "A" and quinzenaDefault "1" give "A: 1"; a null
            // quinzenaDefault gives "A: null" through string concatenation.
            turnoQuinzena = turnoDefault + ": " + quinzenaDefault;
        }

        // Returns the label just stored, so the field and the returned String are the same after
        // this call.
        return turnoQuinzena;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is the contract mirrored by the Parcel constructor; any change here must be made
        // there too.
        dest.writeLong(id);
        dest.writeString(turnoDefault);
        dest.writeString(quinzenaDefault);
        dest.writeString(turnoEfetivo);
        dest.writeString(quinzenaEfetiva);
        dest.writeString(mesDefault);
        dest.writeString(mesEfetivo);
        dest.writeString(ano);
        dest.writeString(turnoQuinzena);
        dest.writeInt(tipoItem);
        dest.writeInt(anoReferencia);
        dest.writeInt(indiceReferencia);
        dest.writeInt(partilharFerias);
        dest.writeString(nome);
        dest.writeInt(colaboradorID);
        dest.writeString(telemovel);
    }
}
