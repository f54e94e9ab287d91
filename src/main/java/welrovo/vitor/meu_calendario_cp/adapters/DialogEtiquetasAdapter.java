package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Adapter for the labels dialog of the service editor: one line per label text, in the order of
 * the list, so a row position is also the index of its label in the caller's list.
 */
public class DialogEtiquetasAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> titulosList;

    public DialogEtiquetasAdapter(Context context, List<String> titulosList) {
        this.context = context;
        this.titulosList = titulosList;
    }

    @Override
    public int getCount() {
        return titulosList.size();
    }

    @Override
    public Object getItem(int position) {
        return titulosList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_itens_dialog_etiquetas, parent, false);
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        holder.textView1.setText(titulosList.get(position));

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1;
    }
}
