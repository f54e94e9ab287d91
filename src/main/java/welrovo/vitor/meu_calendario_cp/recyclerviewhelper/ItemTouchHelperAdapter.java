package welrovo.vitor.meu_calendario_cp.recyclerviewhelper;

/**
 * Mecanismo de movimentações do item touch helper que ocorre dentro do recyclerView para se
 * comunicar com a camada do adaptador.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Método chamado quando uma linha é transferida do adaptador.
     *
     * @param fromPosition A posição inicial da linha arrastada
     * @param toPosition   A posição de destino da linha arrastada.
     *
     * @return verdadeiro se o item foi movido da sua posição inicial para a posição final
     */
    boolean onItemMove(int fromPosition, int toPosition);

}
