/*
 * Plain holder for one row of a withholding table: a holder type, the monthly pay limit of the row
 * and six rates, one for each count of dependants. All values are set through setters and read
 * back with no computation. To choose a rate, call the getter whose suffix matches the number of
 * dependants, capped at five.
 */
package welrovo.vitor.meu_calendario_cp.dados;

/**
 * One row of an IRS withholding table (TabelasIRS_SQL): the monthly pay up to which it applies
 * and the rate for 0 to 5 or more dependants.
 */
public class Retencao {

    private long id;
    private String tipoTitular;
    /**
     * A float keeps about seven significant digits, so a limit such as 1234.56 is stored as the
     * nearest float and not exactly. Any comparison made against it at the boundary inherits that
     * rounding.
     */
    private float remuneracaoMensal;
    /**
     * Rates are floats kept in whatever scale the caller stores; nothing here converts between a
     * percent and a fraction.
     */
    private float dependentes0;
    private float dependentes1;
    private float dependentes2;
    private float dependentes3;
    private float dependentes4;
    private float dependentes5;

    public Retencao() {
    }

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTipoTitular() {
        return tipoTitular;
    }

    public void setTipoTitular(String tipoTitular) {
        this.tipoTitular = tipoTitular;
    }

    public float getRemuneracaoMensal() {
        return remuneracaoMensal;
    }

    public void setRemuneracaoMensal(float remuneracaoMensal) {
        this.remuneracaoMensal = remuneracaoMensal;
    }

    public float getDependentes0() {
        return dependentes0;
    }

    public void setDependentes0(float dependentes0) {
        this.dependentes0 = dependentes0;
    }

    public float getDependentes1() {
        return dependentes1;
    }

    public void setDependentes1(float dependentes1) {
        this.dependentes1 = dependentes1;
    }

    public float getDependentes2() {
        return dependentes2;
    }

    public void setDependentes2(float dependentes2) {
        this.dependentes2 = dependentes2;
    }

    public float getDependentes3() {
        return dependentes3;
    }

    public void setDependentes3(float dependentes3) {
        this.dependentes3 = dependentes3;
    }

    public float getDependentes4() {
        return dependentes4;
    }

    public void setDependentes4(float dependentes4) {
        this.dependentes4 = dependentes4;
    }

    public float getDependentes5() {
        return dependentes5;
    }

    public void setDependentes5(float dependentes5) {
        this.dependentes5 = dependentes5;
    }
}
