/*
 * Shows every stored photo entry as a dated list row and opens FotoActivity for the row that is
 * tapped. onCreate reads all entries through FotosSQL and closes its connections. It then either
 * shows the other layout or binds the list to the inner adapter. When FotoActivity returns
 * RESULT_OK for request 4, the entries are read again and a new adapter is bound, so the list
 * reflects any changes made there.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Foto;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;

public class RotacoesFotosActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2;

    private ListView listView;
    /**
     * Loaded from FotosSQL in onCreate and replaced on each accepted result; the click listener
     * reads this field at tap time, so after a reload a tap indexes the newly loaded list.
     */
    private List<Foto> rotacoesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotacoes_fotos);

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);

        listView = (ListView) findViewById(R.id.listView1);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Rotações com Fotos");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        FotosSQL dialFotosRotacoesSQL = new FotosSQL(RotacoesFotosActivity.this);
        // Connections are closed right after the read; the returned list is then shared by the
        // adapter and the click listener.
        rotacoesList = dialFotosRotacoesSQL.listaTodasFotos(RotacoesFotosActivity.this);
        dialFotosRotacoesSQL.fechaLigacoes();

        // With no entries the list layout is hidden and linearLayout2 shown instead, and no click
        // listener is set.
        if (rotacoesList.size() <= 0) {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        } else {
            ListaRotacoesAdapter adapter = new ListaRotacoesAdapter(RotacoesFotosActivity.this, rotacoesList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    Foto rotacao = rotacoesList.get(position);
                    Bundle b = new Bundle();
                    // Only the work date goes to FotoActivity, under the key dataTrabalho; request
                    // code 4 is what onActivityResult checks before reloading.
                    b.putString("dataTrabalho", rotacao.getDataTrabalho());
                    Intent i = new Intent(RotacoesFotosActivity.this, FotoActivity.class);
                    i.putExtras(b);
                    startActivityForResult(i, 4);
                }
            });
        }
    }

    /**
     * Holds the same list object it is given, not a copy, so clearing the outer list also empties
     * what this adapter shows.
     */
    private class ListaRotacoesAdapter extends BaseAdapter {

        private Context context;
        private List<Foto> rotacoesList;

        public ListaRotacoesAdapter(Context context, List<Foto> rotacoesList) {
            this.context = context;
            this.rotacoesList = rotacoesList;
        }

        @Override
        public int getCount() {
            return rotacoesList.size();
        }

        @Override
        public Object getItem(int position) {
            return rotacoesList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            // Inflates the row and caches its text views in a ViewHolder only for a new row;
            // recycled rows reuse the holder stored in their tag.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_itens_datas_alarmes, null);

                holder = new ViewHolder();

                holder.textView1 = (TextView) view.findViewById(R.id.textView1);
                holder.textView2 = (TextView) view.findViewById(R.id.textView2);
                holder.textView3 = (TextView) view.findViewById(R.id.textView3);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Foto rotacao = rotacoesList.get(position);
            String dataTrabalho = rotacao.getDataTrabalho();
            // Expects at least three dash-separated parts and reverses their order with slashes,
            // so parts A-B-C display as C/B/A; fewer parts throw ArrayIndexOutOfBoundsException.
            String[] partDataTrabalho = dataTrabalho.split("-");
            String data = partDataTrabalho[2] + "/" + partDataTrabalho[1] + "/" + partDataTrabalho[0];

            holder.textView1.setText(data);
            // Every row carries the same fixed label; only the date differs.
            holder.textView3.setText("Rotação com Foto");

            return view;
        }

        private class ViewHolder {
            TextView textView1;
            TextView textView2;
            TextView textView3;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored; only an OK from the FotoActivity
        // launch triggers a fresh read.
        if (resultCode == RESULT_OK && requestCode == 4) {
            // Clearing the old list also empties the adapter still bound to it, before the field
            // is pointed at the newly read list.
            rotacoesList.clear();
            FotosSQL dialFotosRotacoesSQL = new FotosSQL(RotacoesFotosActivity.this);
            rotacoesList = dialFotosRotacoesSQL.listaTodasFotos(RotacoesFotosActivity.this);
            dialFotosRotacoesSQL.fechaLigacoes();

            if (rotacoesList.size() <= 0) {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
            } else {
                ListaRotacoesAdapter adapter = new ListaRotacoesAdapter(RotacoesFotosActivity.this, rotacoesList);
                // A new adapter is bound because the old one still holds the cleared list.
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow enabled in onCreate simply closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
