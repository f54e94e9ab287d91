/*
 * Lists rotation names as plain strings in a ListView and narrows them by prefix through an
 * Android Filter. The constructor keeps the given list in two fields. outrasRotacoesList is what
 * getCount, getItem and getView read, and outrasRotacoesListTemp is the full set that every
 * filtering scans. MeuFiltro builds the matches on a worker thread; publishResults then swaps the
 * shown list and tells the view to redraw. getView colours thirteen fixed names green and every
 * other name white.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;

public class ListaOutrasRotacoesAdapter extends BaseAdapter implements Filterable
{

    /**
     * Created on the first getFilter call and reused after that, so every filtering goes through
     * one instance.
     */
    private MeuFiltro meuFiltro;

    private final Context context;

    /**
     * Not final because publishResults replaces it with each filtering result. Positions passed to
     * getItem and getView refer to whichever list is current.
     */
    private ArrayList<String> outrasRotacoesList;
    /**
     * Starts as the very same reference as outrasRotacoesList. Only the other field is reassigned,
     * so this one keeps pointing at the full list.
     */
    private final ArrayList<String> outrasRotacoesListTemp;

    public ListaOutrasRotacoesAdapter(Context context, ArrayList<String> outrasRotacoesList)
    {

        this.context = context;
        this.outrasRotacoesList = outrasRotacoesList;
        this.outrasRotacoesListTemp = outrasRotacoesList;

    }

    @Override
    public int getCount()
    {
        return outrasRotacoesList.size();
    }

    @Override
    public Object getItem(int posicao)
    {
        return outrasRotacoesList.get(posicao);
    }

    @Override
    public long getItemId(int posicao)
    {
        return posicao;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int posicao, View view, ViewGroup parent)
    {

        ViewHolder holder;

        // First bind of a new row: inflate the layout and store the holder in the tag for reuse.
        if (view == null)
            {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_itens_lista_rotacoes_listview, null);

            holder = new ViewHolder();

            holder.textView1 = view.findViewById(R.id.textView1);

            view.setTag(holder);

            } else
                {

                holder = (ViewHolder) view.getTag();

                }

        // Colour is chosen by exact, case-sensitive match. A name outside the chain, even one that
        // differs only in accents or case, gets branco_1. The colour is set on every bind, so a
        // recycled row drops its previous colour.
        holder.textView1.setText(outrasRotacoesList.get(posicao));

        if (outrasRotacoesList.get(posicao).equals("Compensação Descanso"))
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            if (outrasRotacoesList.get(posicao).equals("Compensação Feriado"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            if (outrasRotacoesList.get(posicao).equals("Serviço Especial"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            if (outrasRotacoesList.get(posicao).equals("Licença"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            if (outrasRotacoesList.get(posicao).equals("Cláusula"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            if (outrasRotacoesList.get(posicao).equals("Manobras"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            if (outrasRotacoesList.get(posicao).equals("Reserva"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
            if (outrasRotacoesList.get(posicao).equals("Exames Médicos"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
            if (outrasRotacoesList.get(posicao).equals("Exame Psicotécnico"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
            if (outrasRotacoesList.get(posicao).equals("Acompanhamento"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
            if (outrasRotacoesList.get(posicao).equals("Brigada"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
            if (outrasRotacoesList.get(posicao).equals("Formação"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
            if (outrasRotacoesList.get(posicao).equals("Descanso"))
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

        return view;

    }

    @Override
    public Filter getFilter()
    {

        // Lazily builds the filter on the first request.
        if (meuFiltro == null)
            meuFiltro = new MeuFiltro();

        return meuFiltro;

    }

    private class MeuFiltro extends Filter
    {

        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {

            // Filter runs this method off the UI thread. It only reads the full list and builds a
            // new result list.
            FilterResults results = new FilterResults();

            // A null or empty constraint returns the full list, which undoes any earlier
            // narrowing.
            if (constraint != null && constraint.length() > 0)
                {

                // Both sides are upper-cased, so the prefix match ignores case. For example, "ex"
                // becomes "EX" and matches "Exames Médicos" and "Exame Psicotécnico", but not
                // "Formação". "Descanso" would not match "Compensação Descanso", because only the
                // start is compared.
                constraint = constraint.toString().toUpperCase();
                ArrayList<String> filtrados = new ArrayList<>();

                for (int indice = 0; indice < outrasRotacoesListTemp.size(); indice++)
                    {

                    String dado = outrasRotacoesListTemp.get(indice).toUpperCase();

                    // The original-case string is kept, so filtered rows still display and
                    // colour-match exactly as before.
                    if (dado.startsWith(constraint.toString()))
                        filtrados.add(outrasRotacoesListTemp.get(indice));

                    }

                results.count = filtrados.size();
                results.values = filtrados;

                } else
                    {

                    results.count = outrasRotacoesListTemp.size();
                    results.values = outrasRotacoesListTemp;

                    }

            return results;

        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {

            // Filter calls this on the UI thread. After the swap, notifyDataSetChanged makes the
            // ListView re-query getCount and getView against the new list.
            outrasRotacoesList = (ArrayList<String>) results.values;
            notifyDataSetChanged();

        }

    }

    private static class ViewHolder
    {

        TextView textView1;

    }

}
