/*
 * Plain record of a long id, a protocol type string and a float limit, with getters and setters
 * that do no checking.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class GalpFrota {
    private long id;
    private String tipoProtoclGALP;
    /**
     * Stays 0.0f until its setter is called; any float, negative included, is accepted.
     */
    private float limiteProtoclGALP;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTipoProtoclGALP() {
        return tipoProtoclGALP;
    }

    public void setTipoProtoclGALP(String tipoProtoclGALP) {
        this.tipoProtoclGALP = tipoProtoclGALP;
    }

    public float getLimiteProtoclGALP() {
        return limiteProtoclGALP;
    }

    public void setLimiteProtoclGALP(float limiteProtoclGALP) {
        this.limiteProtoclGALP = limiteProtoclGALP;
    }
}
