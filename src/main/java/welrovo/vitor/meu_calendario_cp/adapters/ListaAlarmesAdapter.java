/*
 * Supplies an Android list view with one row per Alarme, built from the layout_itens_datas_alarmes
 * layout. getView reuses recycled rows through a ViewHolder kept in the view's tag. Each row shows
 * either a rotation label with the effective rotation, or the alarm's date and time.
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
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;

public class ListaAlarmesAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Alarme> alarmesList;

    public ListaAlarmesAdapter(Context context, ArrayList<Alarme> alarmesList) {
        this.context = context;
        this.alarmesList = alarmesList;
    }

    @Override
    public int getCount() {
        return alarmesList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // text views are found once and cached in the tag; recycled rows skip those lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_itens_datas_alarmes, null);

            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Alarme alarme = alarmesList.get(position);

        // The literal "***" is treated like null, meaning no rotation, so such alarms fall through
        // to the date and time display.
        if (alarme.getRotacaoEfetiva() != null && !alarme.getRotacaoEfetiva().equals("***")) {
            holder.textView1.setText("Rotação");
            holder.textView3.setText(alarme.getRotacaoEfetiva());
        } else {
            // Expects the date as year-month-day and reorders its parts, so "YYYY-MM-DD" is shown
            // as "DD/MM/YYYY"; a value with fewer than three parts throws
            // ArrayIndexOutOfBoundsException.
            String[] formataData = alarme.getDataAlarme().split("-");
            String dataAlarme = formataData[2] + "/" + formataData[1] + "/" + formataData[0];
            // Expects "hour:minute"; each part goes through Apoio.regularizaNumero before both are
            // joined again with a colon.
            String[] formataHora = alarme.getHoraAlarme().split(":");
            String hora = Apoio.regularizaNumero(formataHora[0]);
            String minuto = Apoio.regularizaNumero(formataHora[1]);

            holder.textView1.setText(dataAlarme);
            holder.textView3.setText(hora + ":" + minuto);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1, textView2, textView3;
    }
}
