/*
 * Supplies one text cell per entry of the weekday array it is given, and keeps each cell's view
 * binding in the view's tag for reuse.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensDiasSemanaBinding;

/**
 * Header of the month grid: one cell per weekday name, in the order of the array given (for
 * example ApoioConstantes.ARRAY_DIAS_SEMANA, Sunday first).
 */
public class DiasSemanaAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The cell count and order follow this array exactly, so a seven-entry array gives seven
     * cells.
     */
    private final String[] arrayDiasSemana;

    public DiasSemanaAdapter(Context context, String[] arrayDiasSemana) {
        this.context = context;
        this.arrayDiasSemana = arrayDiasSemana;
    }

    @Override
    public int getCount() {
        return arrayDiasSemana.length;
    }

    @Override
    public Object getItem(int position) {
        return arrayDiasSemana[position];
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, because the names carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutItensDiasSemanaBinding binding;

        // A new cell inflates its binding and stores it in the tag; a recycled cell reads the
        // binding back, so the lookup is not repeated.
        if (convertView == null) {
            binding = LayoutItensDiasSemanaBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else binding = (LayoutItensDiasSemanaBinding) convertView.getTag();

        binding.textView1.setText(arrayDiasSemana[position]);

        return convertView;
    }
}
