/*
 * Plain record of backup details: a long id, file and folder identifier strings, backup time and
 * date strings, and an int activity flag, each with a setter that does no checking.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class GoogleDrive {

    private long id;
    private String ficheiroID;
    private String pastaID;
    /**
     * Time and date are kept as two separate strings, and no format is enforced here.
     */
    private String horaBackup;
    private String dataBackup;
    private int ativo; //NÃO ATIVO = 0 | ATIVO = 1

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFicheiroID() {
        return ficheiroID;
    }

    public void setFicheiroID(String ficheiroID) {
        this.ficheiroID = ficheiroID;
    }

    public String getPastaID() {
        return pastaID;
    }

    public void setPastaID(String pastaID) {
        this.pastaID = pastaID;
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

    /**
     * Any int is stored as given; nothing here limits it to the two values noted on the field.
     */
    public void setAtivo(int ativo) {
        this.ativo = ativo;
    }

}
