package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensDialogBdBinding;

/**
 * Adapter for the option lists of AlertDialogs: row i shows icons[i] beside textos[i], so both
 * arrays must have the same length and order, which is also the order of the "which" index the
 * dialog's click listener receives.
 */
public class AlertDialogAdapter extends BaseAdapter {
    private final Context context;
    private final int[] icons;
    private final String[] textos;

    public AlertDialogAdapter(Context context, int[] icons, String[] textos) {
        this.context = context;
        this.icons = icons;
        this.textos = textos;
    }

    @Override
    public int getCount() {
        return textos.length;
    }

    @Override
    public Object getItem(int position) {
        return textos[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutItensDialogBdBinding binding;

        // The binding is kept in the row's tag and plays the part of the ViewHolder.
        if (convertView == null) {
            binding = LayoutItensDialogBdBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else binding = (LayoutItensDialogBdBinding) convertView.getTag();

        binding.imageView1.setImageResource(icons[position]);
        binding.textView1.setText(textos[position]);

        return convertView;
    }
}
