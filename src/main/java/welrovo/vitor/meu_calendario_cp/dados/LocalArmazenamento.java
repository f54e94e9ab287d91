/*
 * Plain mutable record holding an id, a time and a date stored as free-form strings, and an int
 * flag. It does no validation, so callers decide the string formats.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class LocalArmazenamento {

    private long id;
    private String horaBackup;
    private String dataBackup;
    /**
     * This is an int rather than a boolean, and this class gives its values no meaning. It stays 0
     * until setAtivo is called.
     */
    private int ativo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHoraBackup() {
        return horaBackup;
    }

    public void setHoraBackup(String horaBackup) {
        this.horaBackup = horaBackup;
    }

    public String getDataBackup() {
        return dataBackup;
    }

    public void setDataBackup(String dataBackup) {
        this.dataBackup = dataBackup;
    }

    public int getAtivo() {
        return ativo;
    }

    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }
}
