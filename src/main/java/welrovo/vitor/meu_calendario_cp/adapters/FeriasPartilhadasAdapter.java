/*
 * Feeds a RecyclerView from one flat list of TurnosFerias in which each entry is either a section
 * header or a holiday-shift row, told apart by getTipoItem(). getItemViewType turns that value
 * into view type 1 or 0, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * reads the same value again, so its cast always matches the holder that was built. Shift rows
 * show a name and a fortnight, highlighted for the collaborator matching the given Utilizador, and
 * taps are passed back by position through Callback.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

public class FeriasPartilhadasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final Utilizador utilizador;
    /**
     * The caller's list is held by reference, not copied. The caller must notify the adapter after
     * changing it, because every method here indexes straight into it.
     */
    private final ArrayList<TurnosFerias> turnosList;
    /**
     * Compared with the user's own initial scale: both this and the collaborator ID must match for
     * a row to be highlighted.
     */
    private final String escalaInicial;
    private final Callback callback;

    public FeriasPartilhadasAdapter(Context context, Utilizador utilizador, ArrayList<TurnosFerias> turnosList, String escalaInicial, Callback callback) {
        this.context = context;
        this.utilizador = utilizador;
        this.turnosList = turnosList;
        this.escalaInicial = escalaInicial;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 comes from getItemViewType for section entries. Every other value, including 0,
        // gets the shift-row layout.
        if (viewType == 1) {
            View view_seccao = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itens_seccao_ferias, parent, false);
            return new SeccaoViewHolder(view_seccao);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_itens_ferias_partilhadas, parent, false);
        return new ItemViewHolder(view, callback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        TurnosFerias turno = turnosList.get(position);

        // Uses the same getTipoItem() test as getItemViewType, so a header entry always arrives
        // with a SeccaoViewHolder and the cast cannot fail.
        if(turno.getTipoItem() == 1){
            SeccaoViewHolder SeccaoViewHolder = (SeccaoViewHolder) holder;
            SeccaoViewHolder.tv_titulo_seccao.setText(turno.getMesEfetivo());
        }else {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // Caso o colaborador seja da escala inicial e o id for == ao utilizador faz:
            if (escalaInicial.equals(utilizador.getEscalaInicial()) && turno.getColaboradorID() == utilizador.getColaboradorID()) {
                itemViewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
            } else {
                // The colour is set on both branches because holders are recycled. Without this, a
                // row reused after a highlighted one would keep the yellow text.
                itemViewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
            }

            itemViewHolder.textView1.setText(turno.getNome());
            itemViewHolder.textView2.setText(turno.getQuinzenaEfetiva());
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        if(turnosList.get(position).getTipoItem() == 1) {
            return 1;
        }else{
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return turnosList.size();
    }


    /**
     * ViewHolder dos itens
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView textView1;
        private final TextView textView2;

        public ItemViewHolder(View view, final Callback callback) {
            super(view);

            this.textView1 = view.findViewById(R.id.textView1);
            this.textView2 = view.findViewById(R.id.textView2);

            // The position is read at click time rather than at creation, because the holder is
            // rebound to other positions. It can be RecyclerView.NO_POSITION (-1) if the item was
            // removed and layout has not run yet.
            view.setOnClickListener(v -> callback.recyclerViewOnItemClickListener(getAdapterPosition()));
            view.setOnLongClickListener(v -> false); // O click longo não é tratado
        }
    }

    private static class SeccaoViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_titulo_seccao;

        public SeccaoViewHolder(View view) {
            super(view);
            this.tv_titulo_seccao = view.findViewById(R.id.tv_titulo_seccao);
        }
    }

    /**
     * Positions passed in index turnosList including its header entries. The receiver must look
     * the entry up in that list rather than count only shift rows.
     */
    public interface Callback {
        void recyclerViewOnItemClickListener(int position);
        void recyclerViewOnItemLongClickListener(int position);
    }

}
