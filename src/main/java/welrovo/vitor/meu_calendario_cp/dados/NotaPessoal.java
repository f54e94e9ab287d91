package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A personal note with an optional photo (NotaPessoalSQL). Passed whole to FotoNotaActivity as a
 * Parcelable, photo bytes included.
 */
public class NotaPessoal implements Parcelable {

    private long id;
    private String titulo;
    private String descricao;
    private String nomeFoto;
    private byte[] foto;

    public NotaPessoal() {
    }

    // Parcelable ***********************************

    /**
     * Reads the fields in the same order and with the same types as writeToParcel writes them; a
     * field added to one side must be added to the other in the same place.
     */
    protected NotaPessoal(Parcel in) {
        id = in.readLong();
        titulo = in.readString();
        descricao = in.readString();
        nomeFoto = in.readString();
        foto = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(titulo);
        dest.writeString(descricao);
        dest.writeString(nomeFoto);
        dest.writeByteArray(foto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotaPessoal> CREATOR = new Creator<NotaPessoal>() {
        @Override
        public NotaPessoal createFromParcel(Parcel in) {
            return new NotaPessoal(in);
        }

        @Override
        public NotaPessoal[] newArray(int size) {
            return new NotaPessoal[size];
        }
    };

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getNomeFoto() {
        return nomeFoto;
    }

    public void setNomeFoto(String nomeFoto) {
        this.nomeFoto = nomeFoto;
    }

    public byte[] getFoto() {
        return foto;
    }

    public void setFoto(byte[] foto) {
        this.foto = foto;
    }
}
