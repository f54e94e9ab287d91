package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

/**
 * Adapter for a list of Rotacao entries shown with the layout_itens_datas_trabalho row: date, a
 * "(PB n)" count and the default rotation abbreviated.
 */
public class ListaPBsCompensadosAdapter extends BaseAdapter {

    //Atributos
    private final Context context;
    /**
     * The list is held by reference, so changes made to it by the caller show after
     * notifyDataSetChanged without building a new adapter.
     */
    private final List<Rotacao> listaRotacoes;

    //Construtor
    public ListaPBsCompensadosAdapter(Context context, List<Rotacao> listaRotacoes) {
        this.context = context;
        this.listaRotacoes = listaRotacoes;
    }

    @Override
    public int getCount() {
        return listaRotacoes.size();
    }

    @Override
    public Object getItem(int position) {
        return listaRotacoes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list is reordered or items
        // are removed.
        return position;
    }

    /*
     * Método que popula o layout e seta os itens do layout e da classe rotação dentro
     * da lista
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflar o layout de item de lista
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_itens_datas_trabalho, null);
            // Criando um ViewHolder para armazenar referências aos TextViews
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            convertView.setTag(holder);
        } else {
            // Recycled rows always carry a ViewHolder set by this adapter, so the cast holds while
            // only this adapter fills these views.
            holder = (ViewHolder) convertView.getTag();
        }

        // Obtendo a rotação a ser exibida
        Rotacao rotacao = listaRotacoes.get(position);

        // The weekday string must match "Domingo" or "Sábado" exactly, including the accent, or
        // the row falls back to the default colour.
        String diaSemanaStr = Apoio.capturaDiaSemanaStr(rotacao);

        //Setando a cor dos textos de acordo com o dia da semana
        if(diaSemanaStr.equals("Domingo")){

            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

        }else if (diaSemanaStr.equals("Sábado")){

            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));

        }else {

            // Every branch sets a colour, which is needed because a recycled row would otherwise
            // keep the colour of its previous item.
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

        }

        //Setando os itens da TextView
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));
        holder.textView2.setText("(PB " + rotacao.getContabilizacoes() + ")");
        holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoDefault()));

        return convertView;
    }

    // Classe auxiliar para armazenar referências aos TextViews
    private class ViewHolder {

        //Atributos
        TextView textView1, textView2, textView3;

    }

}
