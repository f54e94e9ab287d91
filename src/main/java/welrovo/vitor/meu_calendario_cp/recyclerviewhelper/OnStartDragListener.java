package welrovo.vitor.meu_calendario_cp.recyclerviewhelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Listener para gerenciar eventos de início arrastar (start drag)
 * uma {@link RecyclerView.ViewHolder} Usado para sinalizar quando um item touch helper comeca a ser draged.
 */
public interface OnStartDragListener {

    /**
     * Chamado quando uma View acaba de ser arrastada.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
