/*
 * Renders one day's rotation per row. The row shows a weekday-prefixed date, the default rotation
 * coloured by rest, Supra or other, the weekdays, an entry/exit line and the service text rendered
 * as HTML. The string "***" marks a missing value throughout and is shown as empty. Rows are
 * recycled through a ViewHolder, and the entry/exit block is hidden when neither side has content.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

public class SemanaAdapter extends BaseAdapter {
    private final Context contexto;
    private final ArrayList<Rotacao> rotacoesList;

    public SemanaAdapter(Context mContexto, ArrayList<Rotacao> mRotacoesList) {
        this.contexto = mContexto;
        this.rotacoesList = mRotacoesList;
    }

    @Override
    public int getCount() {
        return rotacoesList.size();
    }

    @Override
    public Object getItem(int position) {
        return rotacoesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, and all seven views are cached in the
            // holder so recycled rows skip the lookups.
            convertView = inflater.inflate(R.layout.layout_itens_semana_rotacao, null);

            holder = new ViewHolder();

            holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);
            holder.textView5 = convertView.findViewById(R.id.textView5);
            holder.textView6 = convertView.findViewById(R.id.textView6);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Rotacao rotacao = rotacoesList.get(position);

        //DATA
        String data = imprimeData(rotacao.getDataTrabalho()); //RETORNA NOME DO DIA E DATA FORMATADA
        holder.textView6.setText(data);

        //ROTACAO
        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D") || rotacao.getServico().equalsIgnoreCase("Descanso")) {
            //CONFIGURA COR VERDE
            holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.verde_1));
        }else{
            // The colour comes from the effective rotation or the service, but the text set below
            // is the default rotation. Rest is checked first, so a row matching both rest and
            // Supra is green. The comparisons ignore case.
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("SUPRA") || rotacao.getServico().equalsIgnoreCase("SUPRA")) {

                //CONFIGURA COR AZUL
                holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.azul_16));
            }else
            //CONFIGURA COR AMARELA
            holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.amarelo_13));
        }
        // Both the colour and the text of textView1 are set on every path, so recycled rows never
        // keep stale values.
        holder.textView1.setText(rotacao.getRotacaoDefault());

        //DIAS SEMANA
        if (rotacao.getDiasSemana().equals("***") || rotacao.getDiasSemana().equals("")) {
            holder.textView2.setText("");
        } else {
            holder.textView2.setText(rotacao.getDiasSemana());
        }

        //LOCAL ENTRADA + HORA ENTRADA
        StringBuilder sb_entrada = new StringBuilder();
        // A missing place or hour adds nothing, but the separating space is always appended. A
        // side with no data is therefore exactly one character long.
        if (rotacao.getLocalEntrada().equals("***")) {
            sb_entrada.append("");
        } else sb_entrada.append(rotacao.getLocalEntrada());
        sb_entrada.append(" ");

        if (rotacao.getHoraEntrada().equals("***")) {
            sb_entrada.append("");
        } else sb_entrada.append(rotacao.getHoraEntrada());

        //LOCAL SAIDA + HORA SAIDA
        StringBuilder sb_saida = new StringBuilder();
        if (rotacao.getLocalSaida().equals("***")) {
            sb_saida.append("");
        } else sb_saida.append(rotacao.getLocalSaida());
        sb_saida.append(" ");

        if (rotacao.getHoraSaida().equals("***")) {
            sb_saida.append("");
        } else sb_saida.append(rotacao.getHoraSaida());

        // Because of that space, a length above 1 means at least one of the four parts had data.
        // For example, all four parts "***" give " " and " ", and the block is hidden. When
        // hidden, textView3 and textView4 are not updated.
        if (sb_entrada.toString().length() > 1 || sb_saida.toString().length() > 1) {
            holder.linearLayout1.setVisibility(View.VISIBLE);
            holder.textView3.setText(sb_entrada.toString());
            holder.textView4.setText(sb_saida.toString());
        } else {
            holder.linearLayout1.setVisibility(View.GONE);
        }

        //DESCRICAO
        String texto = rotacao.getServico().trim().replaceAll("\n", "<br />");
        holder.textView5.setText(HtmlCompat.fromHtml(texto, HtmlCompat.FROM_HTML_MODE_LEGACY));

        return convertView;
    }

    /**
     * Accepts dates split by "-" or "/" in year, month, day order and returns "<weekday>,
     * day<sep>month<sep>year" using the same separator. A string with neither separator is
     * returned unchanged.
     */
    private String imprimeData(String data) {
        String split_="";

        //SE BARRA OU TRACEJADO
        if (data.contains("-")) split_="-";
        else if (data.contains("/")) split_="/";
        else return data; //MAL FORMATADA

        // A date with fewer than three parts, or parts that are not numbers, throws here or in
        // parseInt. Nothing in this method catches it.
        String[] arrayData = data.split(split_);

        String day = arrayData[2];
        String month = arrayData[1];
        String year = arrayData[0];

        // The weekday text comes from Apoio.capturaStringDiaSemanaAbrevid, which is called with
        // the month minus one, so a month part of 03 is passed as 2. The day and month are printed
        // exactly as stored, with any leading zeros kept.
        data = Apoio.capturaStringDiaSemanaAbrevid(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day))+", " + day + split_ + month + split_ + year;

        return data;
    }

    /**
     * linearLayout1 wraps the entry/exit pair so that both can be hidden together.
     */
    private static class ViewHolder {
        LinearLayout linearLayout1;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        TextView textView6;
    }
}
