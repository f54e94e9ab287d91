/*
 * Holds a Convel record (code, category, info, procedures, family and an int erroCor) that can be
 * passed between Android components as a Parcelable. writeToParcel flattens all seven fields in
 * declaration order. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order. equals and hashCode are not overridden, so a copy rebuilt from a Parcel is a distinct
 * object from its source.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Convel implements Parcelable {

    private long id;
    private String codigo;
    private String categoria;
    private String info;
    private String procedimentos;
    private String familia;
    private int erroCor;


    public Convel() {
    }

    // Para o CREATOR
    protected Convel(Parcel in) {
        // Reads must mirror writeToParcel one for one: id as a long, five strings, then erroCor as
        // an int. Any mismatch shifts later values into the wrong fields.
        id = in.readLong();
        codigo = in.readString();
        categoria = in.readString();
        info = in.readString();
        procedimentos = in.readString();
        familia = in.readString();
        erroCor = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(codigo);
        parcel.writeString(categoria);
        parcel.writeString(info);
        parcel.writeString(procedimentos);
        parcel.writeString(familia);
        parcel.writeInt(erroCor);
    }

    /**
     * Android looks this field up by name when unparcelling; newArray returns slots of null for
     * the caller to fill.
     */
    public static final Creator<Convel> CREATOR = new Creator<Convel>() {
        @Override
        public Convel createFromParcel(Parcel in) {
            return new Convel(in);
        }

        @Override
        public Convel[] newArray(int size) {
            return new Convel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the flattened data holds no file descriptors.
        return 0;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getProcedimentos() {
        return procedimentos;
    }

    public void setProcedimentos(String procedimentos) {
        this.procedimentos = procedimentos;
    }

    public String getFamilia() {
        return familia;
    }

    public void setFamilia(String familia) {
        this.familia = familia;
    }

    public int getErroCor() {
        return erroCor;
    }

    public void setErroCor(int erroCor) {
        this.erroCor = erroCor;
    }
}
