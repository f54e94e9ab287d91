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
 * Adapter for compensated PE rows; same layout as the PB version, with "(PE n)" and the weekday
 * colouring of the date.
 */
public class ListaPEsCompensadosAdapter extends BaseAdapter {

    //Atributos
    private final Context context;
    private final List<Rotacao> listaRotacoes;

    //Construtor
    public ListaPEsCompensadosAdapter(Context context, List<Rotacao> listaRotacoes) {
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
        // The position is used as id, so ids are not stable across list changes.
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
            holder = (ViewHolder) convertView.getTag();
        }

        // Obtendo a rotação a ser exibida
        Rotacao rotacao = listaRotacoes.get(position);

        // Uses the local parser below instead of Apoio.capturaDiaSemanaStr, so a change to one
        // does not reach the other.
        String diaSemanaStr = capturaDiaSemanaStr(rotacao);

        //Setando a cor dos textos de acordo com o dia da semana
        if(diaSemanaStr.equals("Domingo")){

            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

        }else if (diaSemanaStr.equals("Sábado")){

            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));

        }else {

            // Setting a colour in every branch resets recycled rows that were showing a weekend
            // colour.
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

        }

        //Setando os itens da TextView
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));
        // getContabilizacoes is shown as-is inside the brackets, for example 3 gives "(PE 3)".
        holder.textView2.setText("(PE " + rotacao.getContabilizacoes() + ")");
        holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoDefault()));

        return convertView;
    }

    //Método que captura a string do dia da semana do objeto rotação
    private String capturaDiaSemanaStr(Rotacao rotacao){

        //Capturando o dia da semana a partir da data de trabalho (ano-mes-dia)
        String data = rotacao.getDataTrabalho();

        // The date must be "ano-mes-dia" with at least three dash-separated numeric parts,
        // otherwise parsing throws and the row fails.
        String [] dataArr = data.split("-");
        int ano = Integer.parseInt(dataArr[0]);
        // Subtracting one gives a month counted from zero, for example "2024-03-10" passes mes =
        // 2.
        int mes = Integer.parseInt(dataArr[1]) - 1;
        int dia = Integer.parseInt(dataArr[2]);

        // The returned string is compared against "Domingo" and "Sábado", so it must use those
        // exact full names.
        return Apoio.capturaStringDiaSemanaAbrevid(dia, mes, ano);

    }

    // Classe auxiliar para armazenar referências aos TextViews
    private class ViewHolder {

        //Atributos
        TextView textView1, textView2, textView3;

    }

}
