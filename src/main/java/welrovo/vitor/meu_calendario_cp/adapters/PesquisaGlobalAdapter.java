package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

/**
 * Lists search results for services, with every match of strPesquisada highlighted in the service
 * text.
 */
public class PesquisaGlobalAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Rotacao> rotacoesList; // Lista com todos os serviços
    private final String strPesquisada;

    public PesquisaGlobalAdapter(
            Context context,
            ArrayList<Rotacao> rotacoesList, // Todos os serviços
            String strPesquisada
    ){
        this.context = context;
        this.rotacoesList = rotacoesList;
        this.strPesquisada = strPesquisada;
    }
    @Override
    public int getCount() {
        return this.rotacoesList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rotacoesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_itens_pesquisa_global, null);
            holder = new ViewHolder();
            holder.cardView = (CardView) convertView.findViewById(R.id.cardView1);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
            holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
            holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);
        convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Rotacao pesquisaGlobal = rotacoesList.get(position);

        // Nome da tabela e rotação do serviço
        holder.textView1.setText(ApoioEscalas.regularizaNomeDeposito(pesquisaGlobal.getNomeTabela()));
        holder.textView2.setText(pesquisaGlobal.getRotacaoDefault());

        // "***" and an empty string both mean no weekday restriction, so no parentheses are shown.
        if (pesquisaGlobal.getDiasSemana().equals("***") || pesquisaGlobal.getDiasSemana().equals("")){
            holder.textView3.setText("");
        }else {
            holder.textView3.setText("(" + pesquisaGlobal.getDiasSemana() + ")");
        }
        holder.textView4.setText(pesquisaGlobal.getLocalEntrada() + " " + pesquisaGlobal.getHoraEntrada());
        holder.textView5.setText(pesquisaGlobal.getLocalSaida() + " " + pesquisaGlobal.getHoraSaida());

        // criamos uma lista onde adicionaremos os indices nos quais a string procurada foi encontrada
        ArrayList<Integer> listaPesquisa = Apoio.capturaIndicesPesquisa(strPesquisada, pesquisaGlobal.getServico().trim());
        // Formatamos o nosso texto como SpannableString para podermos utilizar os Spans
        SpannableString spannableString = new SpannableString(pesquisaGlobal.getServico().trim());
        // Dá Loop por todos os índices onde a string procurada possa ter sido encontrada e atribui a Span em cada um deles.
        for (Integer indice : listaPesquisa){
            // Each span covers strPesquisada.length() characters from its index, e.g. index 3 and
            // a 4 character search covers 3 to 7; an index too near the end would make setSpan
            // throw.
            spannableString.setSpan(
                    new BackgroundColorSpan(ContextCompat.getColor(context, R.color.verde_12)),
                    indice,
                    indice + strPesquisada.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            ); // Atribui nessa localização da String um SPAN com a cor de fundo por baixo de toda a String procurada
        }
        holder.textView6.setText(spannableString);
        return convertView;
    }

    // Holder utilizado para atualizar mais fácil e exigir menos recursos do aparelho
    private static class ViewHolder{
        CardView cardView;
        TextView textView1, textView2, textView3, textView4, textView5, textView6;
    }
}
