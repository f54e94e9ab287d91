/*
 * Shows one row per Rotacao with its date, an optional compensation note and the abbreviation of
 * its effective rotation. getView reuses rows through a ViewHolder stored in the view tag. It
 * colours the date by the weekday name that Apoio.capturaDiaSemanaStr returns: verde_1 for
 * "Domingo", amarelo_12 for "Sábado", branco_1 otherwise.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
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

public class ListaPBsAdapter extends BaseAdapter
{

    private final Context context;
    /**
     * Kept by reference; getCount and getView read it directly, so later changes to the list show
     * after a refresh.
     */
    private final List<Rotacao> arrayListPBs;

    public ListaPBsAdapter(Context context, List<Rotacao> arrayListPBs)
    {

        this.context = context;
        this.arrayListPBs = arrayListPBs;

    }

    @Override
    public int getCount()
    {
        return arrayListPBs.size();
    }

    @Override
    public Object getItem(int posicao)
    {
        return arrayListPBs.get(posicao);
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

        // First bind of a new row: inflate and cache the three TextViews in the tag.
        if (view == null)
        {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.layout_itens_datas_trabalho, null);

            holder = new ViewHolder();

            holder.textView1 = view.findViewById(R.id.textView1);
            holder.textView2 = view.findViewById(R.id.textView2);
            holder.textView3 = view.findViewById(R.id.textView3);

            view.setTag(holder);

        } else
        {

            holder = (ViewHolder) view.getTag();

        }

        Rotacao r = arrayListPBs.get(posicao);
        // The weekday name is compared as an exact string, so any other spelling falls through to
        // the white default.
        final String capturaDiaSemana = Apoio.capturaDiaSemanaStr(r);

        if (capturaDiaSemana.equals("Domingo"))
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
            else
        if (capturaDiaSemana.equals("Sábado"))
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_12));
            else
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

        holder.textView1.setText(ApoioDatasHoras.inverteData(r.getDataTrabalho()));

        // The note is cleared when the row is not compensated, so a recycled row never shows
        // another item's compensation date.
        if (r.isCompensado())
            holder.textView2.setText("(Compensado " + ApoioDatasHoras.inverteData(r.getDataCompensacao()) + ")");
            else
            holder.textView2.setText("");

        // Only the effective rotation is shown, through RotacoesEscalas.abreviaOutraRotacao.
        holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(r.getRotacaoEfetiva()));

        return view;

    }

    private static class ViewHolder
    {

        TextView textView1; // data do dia
        TextView textView2; // (Compensado <data>), caso compensado
        TextView textView3; // abreviatura da rotacao

    }

}
