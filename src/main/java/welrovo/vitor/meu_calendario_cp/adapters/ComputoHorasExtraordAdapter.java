package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.HoraExtraordinaria;

/**
 * Adapter for the overtime periods of a year: per period its name, its dates, the time worked and
 * the overtime. The period that holds today is drawn green.
 */
public class ComputoHorasExtraordAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HoraExtraordinaria> horasExtraordinariasList;

    public ComputoHorasExtraordAdapter(Context context, ArrayList<HoraExtraordinaria> horasExtraordinariasList) {
        this.context = context;
        this.horasExtraordinariasList = horasExtraordinariasList;
    }

    @Override
    public int getCount() {
        return horasExtraordinariasList.size();
    }

    @Override
    public Object getItem(int position) {
        return horasExtraordinariasList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_itens_computo_horas_extraord, parent, false);
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);
            holder.corTexto = holder.textView1.getTextColors();
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        HoraExtraordinaria horaExtraordinaria = horasExtraordinariasList.get(position);

        holder.textView1.setText(horaExtraordinaria.getPeriodoHorasExtr());
        holder.textView2.setText(ApoioDatasHoras.inverteData(horaExtraordinaria.getDataInic()) + " a " +
                ApoioDatasHoras.inverteData(horaExtraordinaria.getDataFinal()));
        // Both times are in milliseconds; the overtime stays 0 when the period did not exceed the
        // contract time.
        holder.textView3.setText("Tempo trabalhado: " + ApoioDatasHoras.converteMilisegundosParaHorasString(horaExtraordinaria.getTempoPeriodoHorasExtr()));
        holder.textView4.setText("Horas extraordinárias: " + ApoioDatasHoras.converteMilisegundosParaHorasString(horaExtraordinaria.getHorasExtraordinarias()));

        // The layout's own colour is restored for the other periods, so a recycled row never
        // keeps the green.
        if (horaExtraordinaria.isPeriodoAtual())
            holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
        else
            holder.textView1.setTextColor(holder.corTexto);

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1, textView2, textView3, textView4;
        ColorStateList corTexto;
    }
}
