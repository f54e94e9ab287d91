/*
 * Plain record of one table row: a long id, an int indice, an int diuturnidades, eight float
 * amounts and the diurnoNoturno string, all read and written through accessors that do no
 * checking.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class Indice {
    private long id;
    /**
     * indice is a separate int from the long id, and this class does not enforce that it is
     * unique.
     */
    private int indice;
    private int diuturnidades;
    private float remunrBase;
    private float diutrniAbonoUnit;
    private float subcEscala;
    private float subcAgentUnico;
    /**
     * Monthly, daily and hourly amounts are three separate fields; this class never computes one
     * from another, so whoever sets one must keep the others consistent.
     */
    private  float remunrMensal;
    private  float remunrDiaria;
    private float remunrHoraria;
    private float minutoExtrd;
    private String diurnoNoturno;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        this.indice = indice;
    }

    public int getDiuturnidades() {
        return diuturnidades;
    }

    public void setDiuturnidades(int diuturnidades) {
        this.diuturnidades = diuturnidades;
    }

    public float getRemunrBase() {
        return remunrBase;
    }

    /**
     * Every float setter here stores the value as given, so zero and negative amounts are
     * accepted.
     */
    public void setRemunrBase(float remunrBase) {
        this.remunrBase = remunrBase;
    }

    public float getDiutrniAbonoUnit() {
        return diutrniAbonoUnit;
    }

    public void setDiutrniAbonoUnit(float diutrniAbonoUnit) {
        this.diutrniAbonoUnit = diutrniAbonoUnit;
    }

    public float getSubcEscala() {
        return subcEscala;
    }

    public void setSubcEscala(float subcEscala) {
        this.subcEscala = subcEscala;
    }

    public float getSubcAgentUnico() {
        return subcAgentUnico;
    }

    public void setSubcAgentUnico(float subcAgentUnico) {
        this.subcAgentUnico = subcAgentUnico;
    }

    public float getRemunrMensal() {
        return remunrMensal;
    }

    public void setRemunrMensal(float remunrMensal) {
        this.remunrMensal = remunrMensal;
    }

    public float getRemunrDiaria() {
        return remunrDiaria;
    }

    public void setRemunrDiaria(float remunrDiaria) {
        this.remunrDiaria = remunrDiaria;
    }

    public float getRemunrHoraria() {
        return remunrHoraria;
    }

    public void setRemunrHoraria(float remunrHoraria) {
        this.remunrHoraria = remunrHoraria;
    }

    /**
     * Stored on its own like the other amounts; nothing here ties it to remunrHoraria.
     */
    public float getMinutoExtrd() {
        return minutoExtrd;
    }

    public void setMinutoExtrd(float minutoExtrd) {
        this.minutoExtrd = minutoExtrd;
    }

    public String getDiurnoNoturno() {
        return diurnoNoturno;
    }

    /**
     * Any string, null included, is stored, and no fixed set of values is checked here.
     */
    public void setDiurnoNoturno(String diurnoNoturno) {
        this.diurnoNoturno = diurnoNoturno;
    }
}
