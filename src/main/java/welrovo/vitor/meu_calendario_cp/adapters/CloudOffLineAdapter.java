package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.io.File;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensCloudBinding;

/**
 * Adapter for the local copy of the cloud folders: the same rows as CloudOnLineAdapter, built from
 * the files on the device. Folders show only the name, files an icon chosen by extension plus a
 * modification line.
 */
public class CloudOffLineAdapter extends BaseAdapter {
    private final Context context;
    private final List<File> todosFilesList;
    // Limites do dia atual, calculados uma vez para todas as linhas
    private final long inicioDiaAtual;
    private final long fimDiaAtual;

    public CloudOffLineAdapter(Context context, List<File> todosFilesList) {
        this.context = context;
        this.todosFilesList = todosFilesList;
        this.inicioDiaAtual = ApoioDatasHoras.dataInicioDiaMillis();
        this.fimDiaAtual = ApoioDatasHoras.dataFimDiaMillis();
    }

    @Override
    public int getCount() {
        return todosFilesList.size();
    }

    @Override
    public Object getItem(int position) {
        return todosFilesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutItensCloudBinding binding;

        if (convertView == null) {
            binding = LayoutItensCloudBinding.inflate(LayoutInflater.from(context), parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else binding = (LayoutItensCloudBinding) convertView.getTag();

        File file = todosFilesList.get(position);
        binding.textView1.setText(file.getName());

        // A recycled row may come from either kind, so both branches set the second line's
        // visibility.
        if (file.isDirectory()) {
            binding.imageView1.setImageResource(R.drawable.folder_1);
            binding.textView2.setText("");
            binding.textView2.setVisibility(View.GONE);
        } else {
            binding.imageView1.setImageResource(capturaIconeFicheiro(file.getName()));
            binding.textView2.setVisibility(View.VISIBLE);
            binding.textView2.setText("Modificado: " + ApoioObjetosFile.capturaDataModificado(file, inicioDiaAtual, fimDiaAtual));
        }

        return convertView;
    }

    /**
     * Ícone escolhido pela extensão do nome do ficheiro, as in CloudOnLineAdapter; a name without
     * a known extension gets the generic file icon.
     */
    static int capturaIconeFicheiro(String nome) {
        String extensao = nome.substring(nome.lastIndexOf('.') + 1).toLowerCase();

        switch (extensao) {
            case "pdf":
                return R.drawable.ic_file_pdf_1;
            case "apk":
                return R.drawable.ic_android_1;
            case "xml": case "json": case "csv": case "htm": case "html": case "php":
                return R.drawable.ic_file_xml;
            case "jpg": case "jpeg": case "png": case "bmp": case "gif":
                return R.drawable.ic_file_image;
            case "mp3": case "wav": case "ogg": case "midi": case "amr":
                return R.drawable.ic_file_music;
            case "mpeg": case "3gp": case "mp4":
                return R.drawable.ic_file_video;
            case "doc": case "docx":
                return R.drawable.ic_file_word;
            case "xls": case "xlsx":
                return R.drawable.ic_file_excel;
            case "ppt": case "pptx":
                return R.drawable.ic_file_powerpoint;
            default:
                return R.drawable.file_outline_2;
        }
    }
}
