/*
 * Plain mutable record for a contact entry: a place, a body, internal, fixed-line and mobile
 * contact numbers, opening hours and an int favourite marker. There is no explicit constructor, so
 * a new instance has every String null and the id and favourite both 0 until the setters run. All
 * numbers are kept as Strings, so formatting such as spaces or leading zeros is stored unchanged.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class TelefonesCarga {

    private long id;
    private String local;
    private String orgao;
    private String contactoInterno;
    private String contactoFixo;
    private String contactoMovel;
    private String horarioFuncionamento;
    /**
     * Kept as an int rather than a boolean; no values are checked, so any int can be stored.
     */
    private int favorito;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getOrgao() {
        return orgao;
    }

    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    public String getContactoInterno() {
        return contactoInterno;
    }

    public void setContactoInterno(String contactoInterno) {
        this.contactoInterno = contactoInterno;
    }

    public String getContactoFixo() {
        return contactoFixo;
    }

    public void setContactoFixo(String contactoFixo) {
        this.contactoFixo = contactoFixo;
    }

    public String getContactoMovel() {
        return contactoMovel;
    }

    public void setContactoMovel(String contactoMovel) {
        this.contactoMovel = contactoMovel;
    }

    public String getHorarioFuncionamento() {
        return horarioFuncionamento;
    }

    public void setHorarioFuncionamento(String horarioFuncionamento) {
        this.horarioFuncionamento = horarioFuncionamento;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }
}
