/*
 * Lists Receita entries as rows showing the entry's date, reordered from year-month-day to
 * day/month/year, and its amount with a euro sign. Rows are recycled through a ViewHolder kept in
 * the view's tag. Any exception raised while filling a row is logged and the row is still
 * returned.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.Receita;

public class ReceitaRevisaoAdapter extends BaseAdapter {
    private final Context context;
    private final List<Receita> todasReceitasList;

    public ReceitaRevisaoAdapter(Context mContexto, List<Receita> mTodasReceitasList) {
        this.context = mContexto;
        this.todasReceitasList = mTodasReceitasList;
    }

    @Override
    public int getCount() {
        return todasReceitasList.size();
    }

    @Override
    public Object getItem(int position) {
        return todasReceitasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, and its views are looked up once and stored
            // in the tag for reuse.
            convertView = inflater.inflate(R.layout.layout_itens_receita, null);

            holder = new ViewHolder();

            holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A date that does not split into at least three parts on "-" throws an index exception
        // here, which the first catch logs. In that case the recycled row keeps whatever text it
        // showed before.
        try {
            Receita receita = todasReceitasList.get(position);
            String data = receita.getData();

            //FORMATA A DATA PARA DD/MM/AAAA
            String dd = data.split("-")[2];
            String mm = data.split("-")[1];
            String yyyy = data.split("-")[0];
            // The stored value is taken as year-month-day: part 0 is the year and part 2 the day,
            // so "yyyy-mm-dd" becomes "dd/mm/yyyy".
            data = dd + "/" + mm + "/" + yyyy;
            holder.textView1.setText(data);

            //FORMATA O VALOR DA RECEITA
            holder.textView2.setText(Apoio.corrigeValorMonetario_1(receita.getValor()) + " €"); //CORRIGE VALOR X,X

        } catch (Exception e) {
            Log.i("Marta", "Erro Adapter: " + e.getMessage());
        } catch (Throwable t) {
            //OUTROS ERROS SAO IGNORADOS
        }

        // The view is returned even after a caught error, so the list still gets a row for every
        // position.
        return convertView;
    }


    private static class ViewHolder {
        LinearLayout linearLayout1;
        TextView textView1;
        TextView textView2;
    }
}
