/*
 * Fixed set of three search tabs, each carrying the display label that getTabNome returns.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public enum Tab {

    PESQUISAR_COMBOIO("Comboio"),
    PESQUISAR_ROTACAO("Rotação"),
    PESQUISAR_VER_TODOS("Ver Todos");


    private final String tabNome;

    Tab(String tabNome) {
        this.tabNome = tabNome;
    }

    public String getTabNome() {
        return tabNome;
    }
}
