package welrovo.vitor.meu_calendario_cp.dados;

/**
 * Month and year of a transport pass, and whether it was delivered (AbonosTranspSQL).
 */
public class MesesAno {

    private long id;
    private String mes;
    private String ano;
    private String entregue;

    public MesesAno() {
    }

    // Getters and Setters ********************************

    public void setId(long id) {
        this.id = id;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    public String getEntregue() {
        return entregue;
    }

    public void setEntregue(String entregue) {
        this.entregue = entregue;
    }
}
