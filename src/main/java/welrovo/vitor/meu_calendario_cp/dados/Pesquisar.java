/*
 * Six search kinds, each with a display label from getTipoPesquisa; PesquisarCallback receives
 * them to say which search is being made.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public enum Pesquisar {

    ROTACAO("Rotação"),
    HORAS_LOCAL_ENTRADA("Horas-Local Entrada"),
    HORAS_LOCAL_SAIDA("Horas-Local Saida"),
    REPOUSOS_SEDE("Repousos Sede"),
    REPOUSOS_FORA("Repousos Fora"),
    DESCANSOS_SUPRAS("Descansos e Supras");

    private final String tipoPesquisa;

    Pesquisar(String pesquisa) {
        tipoPesquisa = pesquisa;
    }

    public String getTipoPesquisa() {
        return tipoPesquisa;
    }
}
