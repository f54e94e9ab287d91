/*
 * Plain mutable record for a useful-contact entry, grouping an operations centre, traffic area,
 * body, place, opening hours and day with internal and external contact numbers, a favourite
 * marker, a line and a station name. With no explicit constructor, every String starts null and
 * the id and favourite start at 0. Unlike Sgpc, both the day and the line are Strings here, so
 * values such as a day name or a line label are stored as text and no numeric parsing is done.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class TelefonesUteis {

    private long id;
    private String centroOperacional;
    private String trafego;
    private String orgao;
    private String local;
    private String horarioFuncionamento;
    /**
     * A String here, so it can hold text such as a day range rather than a calendar day number.
     */
    private String dia;
    private String contactoInterno;
    private String contactoExterno;
    /**
     * Stored as an int; the setter accepts any value without checking it.
     */
    private int favorito;
    /**
     * Text rather than an int, so comparisons against Sgpc's int line number need an explicit
     * conversion.
     */
    private String linha;
    private String nomeEstacao;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCentroOperacional() {
        return centroOperacional;
    }

    public void setCentroOperacional(String centroOperacional) {
        this.centroOperacional = centroOperacional;
    }

    public String getTrafego() {
        return trafego;
    }

    public void setTrafego(String trafego) {
        this.trafego = trafego;
    }

    public String getOrgao() {
        return orgao;
    }

    public void setOrgao(String orgao) {
        this.orgao = orgao;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getHorarioFuncionamento() {
        return horarioFuncionamento;
    }

    public void setHorarioFuncionamento(String horarioFuncionamento) {
        this.horarioFuncionamento = horarioFuncionamento;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getContactoInterno() {
        return contactoInterno;
    }

    public void setContactoInterno(String contactoInterno) {
        this.contactoInterno = contactoInterno;
    }

    public String getContactoExterno() {
        return contactoExterno;
    }

    public void setContactoExterno(String contactoExterno) {
        this.contactoExterno = contactoExterno;
    }

    public int getFavorito() {
        return favorito;
    }

    public void setFavorito(int favorito) {
        this.favorito = favorito;
    }

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public String getNomeEstacao() {
        return nomeEstacao;
    }

    public void setNomeEstacao(String nomeEstacao) {
        this.nomeEstacao = nomeEstacao;
    }
}
