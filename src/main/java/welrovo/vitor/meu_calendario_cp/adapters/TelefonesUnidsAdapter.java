/*
 * Binds each motor-unit phone entry to a row, showing the unit name and number, its cab and its
 * phone number, with colours taken from the item. Rows are inflated only when the list view offers
 * none to recycle, and the looked-up views are cached in a ViewHolder kept as the row's tag. The
 * adapter reads the caller's list directly, so it reflects any changes the caller makes to it.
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

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUM;

/**
 * Adapter for the cab phones of the motor units: unit name and number, cab and phone number. The
 * row background and the number colour are the colour resources that TelefonesUnidsActivity set
 * on each item (getCorFundo, getCorNumero).
 */
public class TelefonesUnidsAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<TelefonesUM> lista;

    public TelefonesUnidsAdapter(Context context, ArrayList<TelefonesUM> lista) {
        this.context = context;
        this.lista = lista;
    }

    @Override
    public int getCount() {
        return lista.size();
    }

    @Override
    public Object getItem(int position) {
        return lista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_itens_telefones_unids, parent, false);
            holder = new ViewHolder();
            holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        TelefonesUM telefonesUM = lista.get(position);

        // The unit name and number are joined with a single space in one text view.
        holder.textView1.setText(telefonesUM.getNomeUnidMotora() + " " + telefonesUM.getNumeroUnidMotora());
        holder.textView2.setText("Cabine " + telefonesUM.getCabine());
        holder.textView3.setText(telefonesUM.getNumeroTelefone());

        // Both colours are set on every bind, so a recycled row never keeps the previous item's
        // background or number colour. getCorFundo and getCorNumero must return colour resource
        // ids, because ContextCompat.getColor resolves an id to a colour value and fails on an id
        // that is not a colour resource.
        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, telefonesUM.getCorFundo()));
        holder.textView3.setTextColor(ContextCompat.getColor(context, telefonesUM.getCorNumero()));

        return convertView;
    }

    private static class ViewHolder {
        LinearLayout linearLayout1;
        TextView textView1, textView2, textView3;
    }
}
