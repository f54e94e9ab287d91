/*
 * Plain mutable record describing one telephone entry tied to a named and numbered vehicle unit
 * and a cab, with two int colour fields. With no explicit constructor, Strings start null and the
 * id and both colour values start at 0. The unit number is kept as a String, so it is compared as
 * text, not numerically.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class TelefonesUM {

    private long id;
    private String nomeUnidMotora;
    private String numeroUnidMotora;
    private String cabine;
    private String numeroTelefone;
    /**
     * Both colour fields are plain ints with no validation; whatever the caller sets is returned
     * unchanged.
     */
    private int corNumero;
    private int corFundo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNomeUnidMotora() {
        return nomeUnidMotora;
    }

    public void setNomeUnidMotora(String nomeUnidMotora) {
        this.nomeUnidMotora = nomeUnidMotora;
    }

    public String getNumeroUnidMotora() {
        return numeroUnidMotora;
    }

    public void setNumeroUnidMotora(String numeroUnidMotora) {
        this.numeroUnidMotora = numeroUnidMotora;
    }

    public String getCabine() {
        return cabine;
    }

    public void setCabine(String cabine) {
        this.cabine = cabine;
    }

    public String getNumeroTelefone() {
        return numeroTelefone;
    }

    public void setNumeroTelefone(String numeroTelefone) {
        this.numeroTelefone = numeroTelefone;
    }

    public int getCorNumero() {
        return corNumero;
    }

    public void setCorNumero(int corNumero) {
        this.corNumero = corNumero;
    }

    public int getCorFundo() {
        return corFundo;
    }

    public void setCorFundo(int corFundo) {
        this.corFundo = corFundo;
    }
}
