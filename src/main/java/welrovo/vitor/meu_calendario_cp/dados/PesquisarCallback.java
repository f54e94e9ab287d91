/*
 * Callbacks that a search screen sends to its host: long and short clicks in collaborator
 * searches, a filtered collaborator search, lookups of a train or rotation for a given day, and a
 * change of schedule.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public interface PesquisarCallback {
        //Quando pesquisa por colaboradores seleccionados
        void pesquisaColaboradoresClickLongo(Pesquisar tipoPesquisa);
        void pesquisaColaboradoresFiltraPesquisa(String escala, int tipoTrab, int horaTrab, int rotacao, boolean retirarEscalaPesquisada, Pesquisar tipoPesquisa);

        //Quando pesquisa por colaboradores
        void pesquisaColaboradoresClickCurto(String escala, int tipoTrab, int horaTrab, int rotacao, boolean retirarEscalaPesquisada);

        //Quando não pesquisa por colaboradores
        void pesquisaComboio(String escala, String mensagem, int ano, int mes, int dia, boolean prevaleceEscalaAlterada);

        void pesquisaRotacao(String escala, String mensagem, int ano, int mes, int dia, boolean prevaleceEscalaAlterada);

        void alteraEscala(String escala, int selectedItemPosition, final String mensagem, boolean prevaleceEscalaAlterada);

    }
