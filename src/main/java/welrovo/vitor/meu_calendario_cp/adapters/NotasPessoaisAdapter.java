package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.FotoNotaActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.NotaPessoal;

/**
 * List adapter for personal notes, showing the title and a photo icon only when the note has a
 * photo.
 */
public class NotasPessoaisAdapter extends BaseAdapter {

    // Variaveis globais
    private final Context context;
    private final List<NotaPessoal> notasPessoaisList;

    public NotasPessoaisAdapter(Context context, List<NotaPessoal> notasPessoaisList) {
        this.context = context;
        this.notasPessoaisList = notasPessoaisList;
    }

    @Override
    public int getCount() {
        return notasPessoaisList.size();
    }

    @Override
    public Object getItem(int i) {
        return notasPessoaisList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports ID 0.
        return 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Passo 1. (Utilização tipica com ListView)!
        // Define a variavel holder do tipo ViewHolder
        final ViewHolder holder;
        if (view == null) {

            // Passo 2. (Utilização tipica com ListView)!
            // Instancia o LayoutInflater para carregar o layout de cada linha
            LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View holderView = mLayoutInflater.inflate(R.layout.layout_itens_notas_pessoais, null);
            view = holderView;

            // Passo 3. (Utilização tipica com ListView)!
            // Instancia o holder e liga as views disponiveis no layout
            holder = new ViewHolder();
            holder.textView1 = view.findViewById(R.id.textView1);
            holder.imageView1 = view.findViewById(R.id.imageView1);

            // Guarda o holder na view
            view.setTag(holder);
        } else {
            // Passo 4. (Utilização tipica com ListView)!
            // Reutiliza o holder guardado na view
            holder = (ViewHolder) view.getTag();
        }

        final NotaPessoal notaPessoal = notasPessoaisList.get(position);

        holder.textView1.setText(notaPessoal.getTitulo());

        // A photo counts as present only when its byte array has more than one byte; a null or
        // one-byte array hides the icon.
        if (notaPessoal.getFoto() != null && notaPessoal.getFoto().length > 1) {
            holder.imageView1.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE so the title uses the freed space; both branches set
            // visibility because views are recycled.
            holder.imageView1.setVisibility(View.GONE);
        }

        // The listener is reattached on every bind, so a recycled row opens the note now shown.
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Redireciona para a activity de fotos
                Intent intent = new Intent(context, FotoNotaActivity.class);
                // The whole note goes in the extra, so NotaPessoal must be Serializable or
                // Parcelable.
                intent.putExtra("notaPessoal", notaPessoal);
                // These flags open the photo screen in view-only mode, neither creating nor
                // editing.
                intent.putExtra("soVisualizarFoto", true);
                intent.putExtra("nova", false);
                intent.putExtra("editar", false);
                // Inicia a activity
                context.startActivity(intent);
            }
        });

        return view;
    }

    private static class ViewHolder {
        ImageView imageView1;
        TextView textView1;
    }
}
