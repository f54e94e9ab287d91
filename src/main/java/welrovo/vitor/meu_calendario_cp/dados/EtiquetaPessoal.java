package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A personal label for the service text (EtiquetasSQL). Passed in lists as a Parcelable.
 */
public class EtiquetaPessoal implements Parcelable {

    private long id;
    private String descricao;

    public EtiquetaPessoal() {
    }

    // Parcelable ***********************************

    /**
     * Reads the fields in the same order and with the same types as writeToParcel writes them; a
     * field added to one side must be added to the other in the same place.
     */
    protected EtiquetaPessoal(Parcel in) {
        id = in.readLong();
        descricao = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(descricao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EtiquetaPessoal> CREATOR = new Creator<EtiquetaPessoal>() {
        @Override
        public EtiquetaPessoal createFromParcel(Parcel in) {
            return new EtiquetaPessoal(in);
        }

        @Override
        public EtiquetaPessoal[] newArray(int size) {
            return new EtiquetaPessoal[size];
        }
    };

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
