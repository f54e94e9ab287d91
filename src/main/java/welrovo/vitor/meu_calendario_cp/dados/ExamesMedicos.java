package welrovo.vitor.meu_calendario_cp.dados;

/**
 * Date of the yearly medical exam (ExamesMedicosSQL): day and month name, whether to warn
 * (alertar), whether the warning was done (alertaRealizado) and how many days before.
 */
public class ExamesMedicos {

    private long id;
    private int dia;
    private String mes; //Nome do mês
    private int alertar;
    private int alertaRealizado;
    private int diasAntes;

    public ExamesMedicos() {
    }

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public int getAlertar() {
        return alertar;
    }

    public void setAlertar(int alertar) {
        this.alertar = alertar;
    }

    public int getAlertaRealizado() {
        return alertaRealizado;
    }

    public void setAlertaRealizado(int alertaRealizado) {
        this.alertaRealizado = alertaRealizado;
    }

    public int getDiasAntes() {
        return diasAntes;
    }

    public void setDiasAntes(int diasAntes) {
        this.diasAntes = diasAntes;
    }
}
