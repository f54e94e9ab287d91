package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ObjetosFile;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensExploradorFicheirosBinding;

/**
 * Adapter for the file explorer. It keeps the caller's list instance, which the activity clears
 * and refills before calling notifyDataSetChanged. A selected row is drawn with the colour
 * resource in getCorFundo(); 0 means not selected.
 */
public class ExploradorFicheirosAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<ObjetosFile> objetosFileList;

    public ExploradorFicheirosAdapter(Context context, ArrayList<ObjetosFile> objetosFileList) {
        this.context = context;
        this.objetosFileList = objetosFileList;
    }

    @Override
    public int getCount() {
        return objetosFileList.size();
    }

    @Override
    public Object getItem(int position) {
        return objetosFileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutItensExploradorFicheirosBinding binding;

        if (convertView == null) {
            binding = LayoutItensExploradorFicheirosBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else binding = (LayoutItensExploradorFicheirosBinding) convertView.getTag();

        ObjetosFile objetosFile = objetosFileList.get(position);

        if (objetosFile.isDirectory()) binding.imageView1.setImageResource(R.drawable.folder_1);
        else binding.imageView1.setImageResource(CloudOffLineAdapter.capturaIconeFicheiro(objetosFile.getName()));

        binding.textView1.setText(objetosFile.getName());
        binding.textView2.setText(objetosFile.getDataModificacao());

        // The background is set on every pass, so a recycled row never keeps another row's
        // selection colour.
        if (objetosFile.getCorFundo() != 0)
            binding.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, objetosFile.getCorFundo()));
        else
            binding.linearLayout1.setBackgroundColor(Color.TRANSPARENT);

        return convertView;
    }
}
