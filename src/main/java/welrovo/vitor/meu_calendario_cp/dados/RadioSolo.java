/*
 * Mutable holder for one radio record: a numeric id plus six string fields, each with a plain
 * getter and setter. None of them is validated, so the strings can be null and stay null until
 * set.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class RadioSolo {

    private long id;
    private String linha;
    private String nomeEstacao;
    private String trocoIni;
    private String trocoFim;
    /**
     * The channel values are stored as strings, not numbers, so they are kept exactly as they are
     * given.
     */
    private String canalSimplex;
    private String canalCPN;


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getCanalSimplex() {
        return canalSimplex;
    }

    public void setCanalSimplex(String canalSimplex) {
        this.canalSimplex = canalSimplex;
    }

    public String getTrocoIni() {
        return trocoIni;
    }

    public void setTrocoIni(String trocoIni) {
        this.trocoIni = trocoIni;
    }

    public String getTrocoFim() {
        return trocoFim;
    }

    public void setTrocoFim(String trocoFim) {
        this.trocoFim = trocoFim;
    }

    public String getCanalCPN() {
        return canalCPN;
    }

    public void setCanalCPN(String canalCPN) {
        this.canalCPN = canalCPN;
    }
}
