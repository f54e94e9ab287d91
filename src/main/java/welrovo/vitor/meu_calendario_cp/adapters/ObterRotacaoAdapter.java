/*
 * Shows rotations that match a text search, one row per rotation, with the searched text
 * highlighted inside the service field. Each row shows the default rotation, the weekdays in
 * brackets, and the entry and exit place with their times. The search string is fixed at
 * construction, so a new search needs a new adapter. Recycled rows reuse a ViewHolder stored in
 * the view's tag.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

public class ObterRotacaoAdapter extends BaseAdapter {

    // VARIAVEIS GLOBAIS
    private final Context contexto;
    private final ArrayList<Rotacao> rotacoesList;
    private final String strPesquisada;

    public ObterRotacaoAdapter(Context contexto, ArrayList<Rotacao> rotacoesList, String strPesquisada) {
        this.contexto = contexto;
        this.rotacoesList = rotacoesList;
        this.strPesquisada = strPesquisada;
    }

    @Override
    public int getCount() {
        return rotacoesList.size();
    }

    @Override
    public Object getItem(int i) {
        return rotacoesList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Unlike the other list adapters, the row id is the position itself.
        return i;
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        final ViewHolder holder;
        if (view == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View holderView = mLayoutInflater.inflate(R.layout.layout_itens_obter_rotacao, null);
            view = holderView;

            holder = new ViewHolder();
            holder.textView1 = view.findViewById(R.id.textView1);
            holder.textView2 = view.findViewById(R.id.textView2);
            holder.textView3 = view.findViewById(R.id.textView3);
            holder.textView4 = view.findViewById(R.id.textView4);
            holder.textView5 = view.findViewById(R.id.textView5);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        Rotacao rotacao = rotacoesList.get(position);

        holder.textView1.setText(rotacao.getRotacaoDefault());

        // A weekday value of "***" or an empty string means no weekdays are shown, so the bracket
        // text is cleared rather than printed as "(***)" or "()".
        if (rotacao.getDiasSemana().equals("***") || rotacao.getDiasSemana().equals("")) {
            holder.textView2.setText("");
        } else {
            holder.textView2.setText("(" + rotacao.getDiasSemana() + ")");
        }

        holder.textView3.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
        holder.textView4.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());

        // Realça as ocorrências do texto pesquisado no serviço
        ArrayList<Integer> indices = Apoio.capturaIndicesPesquisa(strPesquisada, rotacao.getServico().trim());
        // Both the index search and the spannable use the trimmed service, so the indices line up
        // with the shown text.
        SpannableString spannable = new SpannableString(rotacao.getServico().trim());
        for (Integer indice : indices) {
            // Each span starts at a returned index and covers the search length; for a
            // two-character search and indices 0 and 5, the spans cover 0–2 and 5–7.
            spannable.setSpan(new BackgroundColorSpan(ContextCompat.getColor(contexto, R.color.verde_12)), indice, indice + strPesquisada.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.textView5.setText(spannable);

        return view;
    }

    private static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }
}
