/*
 * Shows one row per updated Escala, with the scale's name and either its version or the word
 * "Atualizado". The choice depends on ApoioEscalas.isOutrasAtualizacoes for the scale's id. Row
 * views are inflated once and then reused through a ViewHolder stored in the tag.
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
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Escala;

public class ResumoActuzEscalasAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Escala> descEscalasAtualizadasList;

    public ResumoActuzEscalasAdapter(Context mContexto, ArrayList<Escala> mDescEscalasAtualizadasList) {
        this.context = mContexto;
        this.descEscalasAtualizadasList = mDescEscalasAtualizadasList;
    }

    @Override
    public int getCount() {
        return descEscalasAtualizadasList.size();
    }

    @Override
    public Object getItem(int position) {
        return descEscalasAtualizadasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The row layout is inflated without a parent, and its two TextViews are cached in the
            // holder.
            convertView = inflater.inflate(R.layout.layout_itens_resumo_actuz_escalas, null);

            holder = new ViewHolder();

            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);

            convertView.setTag(holder);

        }else holder = (ViewHolder) convertView.getTag();

            // Both TextViews are written on every call, so a recycled row never keeps the name or
            // status of an earlier scale.
            Escala mEscala = descEscalasAtualizadasList.get(position);
            holder.textView1.setText(mEscala.getEscalaNome());

            // Only the scale id decides between the fixed label and the version string.
            if(ApoioEscalas.isOutrasAtualizacoes(mEscala.getEscalaID())) holder.textView2.setText("Atualizado"); //OUTRAS ATUALIZACOES: MOSTRA APENAS "ATUALIZADO"
            else holder.textView2.setText(mEscala.getVersao()); //CASO CONTRARIO, MOSTRA A VERSAO

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1, textView2;
    }
}
