package welrovo.vitor.meu_calendario_cp.recyclerviewhelper;

/**
 * Interface para notificar o titular a respeito da seleção e liberação.
 * Esta interface é implementado pelo ViewHolder já existente no RecyclerView.
 *Classe criada para gerir o arrastar e largar dos elementos no RecyclerView.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Chamado quando o {@link androidx.recyclerview.widget.ItemTouchHelper} primeiro registra um item de ação.
     * Pode ser alterada a exibição do item
     * senável para as implementações de arrastar e soltar.
     * OPCIONAL
     */
    void onItemSelected();


    /**
     * Chamado quando a {@link androidx.recyclerview.widget.ItemTouchHelper} foi concluída ou cancelada.
     * Mudanças devem ser revertidas aqui.
     * OPCIONAL
     */
    void onItemClear();
}
