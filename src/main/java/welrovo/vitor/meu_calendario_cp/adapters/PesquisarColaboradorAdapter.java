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
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;

/**
 * Lists found Colaboradores, highlighting the search match in the name or in the phone number, as
 * chosen by pesqNome.
 */
public class PesquisarColaboradorAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Colaborador> lista; // Lista com os Colaboradores encontrados
    private final String strPesquisada;
    private final boolean pesqNome;

    public PesquisarColaboradorAdapter(
            Context context,
            ArrayList<Colaborador> lista,
            String strPesquisada,
            boolean pesqNome // Pesquisar por nome ou por telemóvel
    ){
        this.context = context;
        this.lista = lista;
        this.strPesquisada = strPesquisada;
        this.pesqNome = pesqNome;
    }
    @Override
    public int getCount() {
        return this.lista.size();
    }

    @Override
    public Object getItem(int position) {
        return this.lista.get(position);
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
            convertView = inflater.inflate(R.layout.layout_itens_pesq_colaborador, null);
            holder = new ViewHolder();
            holder.cardView = convertView.findViewById(R.id.cardView1);
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Colaborador desta posição da lista
        final Colaborador colaborador = this.lista.get(position);

        // The name is upper-cased and trimmed both for finding indices and for the displayed text,
        // so matching is against upper-case text and the span offsets stay aligned.
        if (pesqNome){
            // criamos uma lista onde adicionaremos os indices nos quais a string procurada foi encontrada
            ArrayList<Integer> listaPesquisa = Apoio.capturaIndicesPesquisa(strPesquisada, colaborador.getNomeColaborador().toUpperCase().trim());
            // Formatamos o nosso texto como SpannableString para podermos utilizar os Spans
            SpannableString spannableString = new SpannableString(colaborador.getNomeColaborador().toUpperCase().trim());
            // Dá Loop por todos os índices onde a string procurada possa ter sido encontrada e atribui a Span em cada um deles.
            for (Integer indice : listaPesquisa){
                // The span length comes from strPesquisada, so the highlight only fits if the
                // matched text in the name is as long as strPesquisada.
                spannableString.setSpan(
                        new BackgroundColorSpan(ContextCompat.getColor(context, R.color.azul_9)),
                        indice,
                        indice + strPesquisada.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                ); // Atribui nessa localização da String um SPAN com a cor de fundo por baixo de toda a String procurada
            }
            holder.textView1.setText(spannableString);
            holder.textView2.setText(colaborador.getNomeCentroTrabalho());
            holder.textView3.setText(colaborador.getTelemovel());

        }else {
            // criamos uma lista onde adicionaremos os indices nos quais a string procurada foi encontrada
            ArrayList<Integer> listaPesquisa = Apoio.capturaIndicesPesquisa(strPesquisada, colaborador.getTelemovel().trim());
            // Formatamos o nosso texto como SpannableString para podermos utilizar os Spans
            SpannableString spannableString = new SpannableString(colaborador.getTelemovel().trim());
            // Dá Loop por todos os índices onde a string procurada possa ter sido encontrada e atribui a Span em cada um deles.
            for (Integer indice : listaPesquisa){
                spannableString.setSpan(
                        new BackgroundColorSpan(ContextCompat.getColor(context, R.color.azul_9)),
                        indice,
                        indice + strPesquisada.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                ); // Atribui nessa localização da String um SPAN com a cor de fundo por baixo de toda a String procurada
            }
            holder.textView1.setText(colaborador.getNomeColaborador().toUpperCase());
            holder.textView2.setText(colaborador.getNomeCentroTrabalho());
            holder.textView3.setText(spannableString);
        }
        return convertView;
    }

    // Holder utilizado para atualizar mais fácil e exigir menos recursos do aparelho
    private static class ViewHolder{
        CardView cardView;
        TextView textView1, textView2, textView3;
    }
}
