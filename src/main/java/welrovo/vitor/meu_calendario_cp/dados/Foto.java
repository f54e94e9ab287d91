package welrovo.vitor.meu_calendario_cp.dados;

/**
 * A photo attached to a work date (FotosSQL); the image is kept as the bytes of the blob.
 */
public class Foto {

    private long id;
    private String dataTrabalho;
    private String nomeFoto;
    private byte[] foto;

    public Foto() {
    }

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDataTrabalho() {
        return dataTrabalho;
    }

    public void setDataTrabalho(String dataTrabalho) {
        this.dataTrabalho = dataTrabalho;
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
