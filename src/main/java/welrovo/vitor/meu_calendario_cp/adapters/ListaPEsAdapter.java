package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

/**
 * Adapter listing PE rows: date, the compensation date when compensated, and the effective
 * rotation abbreviated.
 */
public class ListaPEsAdapter extends BaseAdapter {

    //Atributos
    private final Context context;
    private final List<Rotacao> listaRotacoes;

    //Construtor
    public ListaPEsAdapter(Context context, List<Rotacao> listaRotacoes) {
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
        // The position is used as id, so ids change whenever the list changes order.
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
            // The tag was set when the row was first inflated, so the holder is reused without
            // calling findViewById again.
            holder = (ViewHolder) convertView.getTag();
        }

        // Obtendo a rotação a ser exibida
        Rotacao rotacao = listaRotacoes.get(position);

        //Setando os itens da TextView
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));

        // The compensation date is read only for compensated items, so getDataCompensacao is not
        // touched otherwise.
        if(rotacao.isCompensado()){

            holder.textView2.setText("(Compensado " + ApoioDatasHoras.inverteData(rotacao.getDataCompensacao()) +")");

        }else {

            // Clearing the text matters because a recycled row may still show the compensation
            // text of another item.
            holder.textView2.setText("");

        }

        // Unlike the compensated lists, this shows the effective rotation rather than the default
        // one.
        holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

        return convertView;
    }

    // Classe auxiliar para armazenar referências aos TextViews
    private static class ViewHolder {

        //Atributos
        TextView textView1, textView2, textView3;

    }

}
