package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.sql.SgpcSQL;

/**
 * Adapter for the SGPC change requests, one row per request date ("yyyy-MM-dd"), with a button
 * that asks the activity for the request's PDF and one that deletes the request.
 */
public class SgpcAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> alteracoesList;

    /**
     * The Activity implements this: atualizaVisibilidadeLayout after a request is deleted (the list
     * may now be empty), imprimeFicheiroPDF to build the PDF of the request with that date.
     */
    public interface Callback {
        void atualizaVisibilidadeLayout();

        void imprimeFicheiroPDF(String dataPedido);
    }

    private final Callback callBack;

    public SgpcAdapter(Context context, ArrayList<String> alteracoesList, Callback callBack) {
        this.context = context;
        this.alteracoesList = alteracoesList;
        this.callBack = callBack;
    }

    @Override
    public int getCount() {
        return alteracoesList.size();
    }

    @Override
    public Object getItem(int position) {
        return alteracoesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_itens_sgpc, parent, false);
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.imageView1 = convertView.findViewById(R.id.imageView1);
            holder.imageView2 = convertView.findViewById(R.id.imageView2);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();

        final String dataPedido = alteracoesList.get(position);

        holder.textView1.setText("Pedido de " + ApoioDatasHoras.inverteData(dataPedido));

        // Listeners are set again on every call, so a recycled row never acts on the date of the
        // row it showed before.
        holder.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.imprimeFicheiroPDF(dataPedido);
            }
        });

        holder.imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setTitle("Eliminar pedido de " + ApoioDatasHoras.inverteData(dataPedido) + "?");
                builder.setIcon(R.drawable.delete_1);
                builder.setCancelable(true);
                builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every line of the request with this date goes from the database, then
                        // the date from the list the activity shares with this adapter.
                        SgpcSQL sgpcSQL = new SgpcSQL(context);
                        sgpcSQL.eliminaPedido(context, dataPedido);
                        sgpcSQL.fechaLigacoes();
                        alteracoesList.remove(dataPedido);
                        notifyDataSetChanged();
                        callBack.atualizaVisibilidadeLayout();
                    }
                });
                builder.setNegativeButton("Não", null);
                builder.show();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView textView1;
        ImageView imageView1, imageView2;
    }
}
