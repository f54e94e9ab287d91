/*
 * Supplies a ListView with one row per Paragem in the given list, showing its time, its station
 * name and a dot icon. The icon switches between two drawables depending on whether the train has
 * already passed that stop. Rows are recycled through a ViewHolder kept in the view's tag, so
 * findViewById runs only when a new row is inflated.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Paragem;

public class HorariosAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Paragem> paragensLista;

    public HorariosAdapter(Context context, ArrayList<Paragem> paragensLista) {
        this.context = context;
        this.paragensLista = paragensLista;
    }

    @Override
    public int getCount() {
        return paragensLista.size();
    }

    @Override
    public Object getItem(int position) {
        return paragensLista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as IDs, so IDs are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            ViewHolder holder;

            // A null convertView means the ListView has no row to recycle. Otherwise the holder
            // stored in its tag is reused, and every field is overwritten below.
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_itens_paragens, null);

                holder = new ViewHolder();
                holder.textView1 = convertView.findViewById(R.id.textView1);
                holder.textView2 = convertView.findViewById(R.id.textView2);
                holder.imageView1 = convertView.findViewById(R.id.imageView1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Paragem paragem = paragensLista.get(position);

            holder.textView1.setText(paragem.getHora());
            holder.textView2.setText(paragem.getEstacao());

            // Both branches set the drawable, so a recycled row never keeps the previous stop's
            // icon.
            if (paragem.isComboioPassou()) {
                holder.imageView1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_lens_1));
            } else {
                holder.imageView1.setImageDrawable(this.context.getResources().getDrawable(R.drawable.ic_lens_2));
            }

        } catch (Exception e) {
            // Any failure while binding is logged, not rethrown, and whatever convertView holds at
            // that point is still returned.
            Log.i("Helena", "Erro:\n" + e.getMessage());
        }

        return convertView;
    }


    private static class ViewHolder {
        TextView textView1;
        TextView textView2;
        ImageView imageView1;

    }

}
