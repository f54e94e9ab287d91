package welrovo.vitor.meu_calendario_cp.recyclerviewhelper;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Um gancho requerida para o ItemTouchHelper
 */
public class MeuItemTouchHelperCallback extends ItemTouchHelper.Callback {

    //constantes
    //----------------
    public static final float ALPHA_FULL = 1.0f;


    //variaveis e objetos globais
    //----------------------------
    private final ItemTouchHelperAdapter mAdapter;


    //metodos e construtores
    //-----------------------

    //construtor
    public MeuItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        // The adapter is kept for the life of the callback and receives every accepted move.
        mAdapter = adapter;
    }


    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }


    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe stays enabled here, but getMovementFlags returns no swipe flags, so no row can
        // actually be swiped.
        return true;
    }


    /**
     * Define os movimentos possiveis no ItemTouchHelper
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        //define apenas as direções para cima/baixo dragging(arrastar), sem slide
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Zero swipe flags means onSwiped is never reached and the swipe branch of onChildDraw
        // does not run.
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }


    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Dropping onto a row of another view type is refused, so the adapter only ever swaps rows
        // of the same type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // Notifica o adaptador da posição inicial e final.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // This returns true even when onItemMove returns false, so the helper treats every
        // same-type move as done.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        //não fazer nada
    }

    @Override
    public void onChildDraw(Canvas c,
                            RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder,
                            float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        //atualiza a UI quando o viewHolder tem movimento
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Fade out the view as it is swiped out of the parent's bounds
            final float alpha = ALPHA_FULL - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
            // Alpha falls linearly with the drag distance. With a 400 px wide row and dX of 100,
            // alpha is 1 - 100/400 = 0.75.
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Only holders that implement ItemTouchHelperViewHolder get the selection signal.
            // Other holders are still dragged, but get no visual change.
            if (viewHolder instanceof ItemTouchHelperViewHolder) {
                //notifica o ViewHolder que foi selecionado
                ItemTouchHelperViewHolder itemViewHolder =
                        (ItemTouchHelperViewHolder) viewHolder;
                itemViewHolder.onItemSelected();
            }
        }

        // The base class is called after the holder is notified, so the helper's own selection
        // handling still runs.
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // Alpha is reset to full here because the swipe branch of onChildDraw may have left the
        // row faded.
        viewHolder.itemView.setAlpha(ALPHA_FULL);

        if (viewHolder instanceof ItemTouchHelperViewHolder) {
            //notifica o ViewHolder que a interação terminou
            ItemTouchHelperViewHolder itemViewHolder =
                    (ItemTouchHelperViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }
}
