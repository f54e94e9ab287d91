/*
 * Turns a list of station contacts into list rows. getView inflates a row layout only when no
 * recycled view is offered, keeps its three text views in a ViewHolder stored as the view's tag,
 * and on reuse only rebinds the texts. The adapter holds the caller's list itself, not a copy, so
 * getCount and getView follow any later changes the caller makes to it.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;

/**
 * Adapter for the station contacts of one line: the station name and its internal and external
 * numbers.
 */
public class TelefonesEstacoesAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TelefonesUteis> estacoesList;

    public TelefonesEstacoesAdapter(Context context, ArrayList<TelefonesUteis> estacoesList) {
        this.context = context;
        this.estacoesList = estacoesList;
    }

    @Override
    public int getCount() {
        return estacoesList.size();
    }

    @Override
    public Object getItem(int position) {
        return estacoesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list is reordered
        // or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to recycle; otherwise the holder saved as its
        // tag is reused and no findViewById lookups are repeated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_itens_telefones_estacoes, parent, false);
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        TelefonesUteis estacao = estacoesList.get(position);

        holder.textView1.setText(estacao.getNomeEstacao());
        // "***" is shown as "---", as in the call dialog of TelefonesEstacoesActivity.
        holder.textView2.setText(("Interno: " + estacao.getContactoInterno()).replaceAll("\\*\\*\\*", "---"));
        // replaceAll takes a regular expression, so the asterisks are escaped; each "***" in the
        // text is swapped, for example "Externo: ***" becomes "Externo: ---".
        holder.textView3.setText(("Externo: " + estacao.getContactoExterno()).replaceAll("\\*\\*\\*", "---"));

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1, textView2, textView3;
    }
}
