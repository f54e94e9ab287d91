/*
 * A plain holder with no logic. Values come in through the setters or the one-argument constructor
 * and go out through the getters; toString returns the rotation number unchanged.
 */
package welrovo.vitor.meu_calendario_cp.dados;

/**
 * One row of a square schedule (indiceSemana, dia0 to dia6), or one rotation number from
 * EscalasSQL.listaTodasRotacoesNumeros. Spinners show it through toString.
 */
public class Semana {

    /**
     * Stays 0 until setId is called; neither constructor assigns it.
     */
    private long id;
    private String numrRotacaoSemana; //Coluna indiceSemana
    /**
     * dia0 to dia6 each hold one day column of the row. They stay null when the object is built
     * from a rotation number alone.
     */
    private String dia0;
    private String dia1;
    private String dia2;
    private String dia3;
    private String dia4;
    private String dia5;
    private String dia6;

    public Semana() {
    }

    /**
     * Used for rotation-number entries: only numrRotacaoSemana is filled, id stays 0 and every dia
     * field stays null.
     */
    public Semana(String numrRotacaoSemana) {
        this.numrRotacaoSemana = numrRotacaoSemana;
    }

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumrRotacaoSemana() {
        return numrRotacaoSemana;
    }

    public void setNumrRotacaoSemana(String numrRotacaoSemana) {
        this.numrRotacaoSemana = numrRotacaoSemana;
    }

    public String getDia0() {
        return dia0;
    }

    public void setDia0(String dia0) {
        this.dia0 = dia0;
    }

    public String getDia1() {
        return dia1;
    }

    public void setDia1(String dia1) {
        this.dia1 = dia1;
    }

    public String getDia2() {
        return dia2;
    }

    public void setDia2(String dia2) {
        this.dia2 = dia2;
    }

    public String getDia3() {
        return dia3;
    }

    public void setDia3(String dia3) {
        this.dia3 = dia3;
    }

    public String getDia4() {
        return dia4;
    }

    public void setDia4(String dia4) {
        this.dia4 = dia4;
    }

    public String getDia5() {
        return dia5;
    }

    public void setDia5(String dia5) {
        this.dia5 = dia5;
    }

    public String getDia6() {
        return dia6;
    }

    public void setDia6(String dia6) {
        this.dia6 = dia6;
    }

    @Override
    public String toString() {
        // Returns null if the rotation number was never set, as with the no-argument constructor.
        return numrRotacaoSemana;
    }
}
