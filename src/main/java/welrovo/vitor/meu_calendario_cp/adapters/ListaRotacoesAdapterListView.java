package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Semana;

/**
 * Adapter for the rotation numbers of a scale, one line each. The first entry may be "Repor
 * Rotação Inicial", which is drawn green; ListaRotacoesAdapterGridView shows the same in grid
 * cells.
 */
public class ListaRotacoesAdapterListView extends BaseAdapter {
    private final Context context;
    private final List<Semana> numerosRotacoesList;
    private final int layoutItem;

    public ListaRotacoesAdapterListView(Context context, List<Semana> numerosRotacoesList) {
        this(context, numerosRotacoesList, R.layout.layout_itens_lista_rotacoes_listview);
    }

    /**
     * The item layout must hold a TextView with id textView1.
     */
    ListaRotacoesAdapterListView(Context context, List<Semana> numerosRotacoesList, int layoutItem) {
        this.context = context;
        this.numerosRotacoesList = numerosRotacoesList;
        this.layoutItem = layoutItem;
    }

    @Override
    public int getCount() {
        return numerosRotacoesList.size();
    }

    @Override
    public Object getItem(int position) {
        return numerosRotacoesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutItem, parent, false);
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.corTexto = holder.textView1.getTextColors();
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        String numeroRotacao = numerosRotacoesList.get(position).getNumrRotacaoSemana();
        holder.textView1.setText(numeroRotacao);

        // The layout's own colour is restored on every other pass, so a recycled row never keeps
        // the green.
        if (numeroRotacao.equalsIgnoreCase("Repor Rotação Inicial"))
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            holder.textView1.setTextColor(holder.corTexto);

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1;
        ColorStateList corTexto;
    }
}
