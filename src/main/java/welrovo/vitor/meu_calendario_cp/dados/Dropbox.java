/*
 * Holds one row of a folder listing: the display fields nome, dataModificacao and pasta next to
 * the SDK Metadata object they were read from. All are filled through setters after the empty
 * constructor. Nothing here keeps pasta or the texts in step with metadata, so whoever builds the
 * row must set each one.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import com.dropbox.core.v2.files.Metadata;

/**
 * One entry of a Dropbox folder listing (CloudActivity), with the SDK metadata it came from.
 */
public class Dropbox {

    private String nome;
    private String dataModificacao;
    private boolean pasta;
    private Metadata metadata;

    public Dropbox() {
    }

    // Getters and Setters ********************************

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDataModificacao() {
        return dataModificacao;
    }

    public void setDataModificacao(String dataModificacao) {
        this.dataModificacao = dataModificacao;
    }

    public boolean isPasta() {
        return pasta;
    }

    public void setPasta(boolean pasta) {
        this.pasta = pasta;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }
}
