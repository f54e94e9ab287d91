/*
 * Lets the user turn scales (escalas) on or off by toggling each one's "ativa" flag, then writes
 * the changes back to the database on exit. The rows come from EscalasAtivasSQL, minus any scale
 * that ApoioEscalas.isOutrasAtualizacoes flags. An inner BaseAdapter shows each scale's name with
 * a checkbox, which can be toggled only when the scale's `suporte` is 1. Every toggle changes the
 * Escala object in `arrayListEscalas` and sets `alteradaConf`. Leaving through back or the home
 * arrow saves the whole list if anything changed and then returns RESULT_OK. The menu also shows a
 * dialog listing each scale's name and version.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;

public class AnexarEscalasActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;
    /**
     * Only the filtered scales; every adapter call and every save reads and writes this same list.
     */
    private List<Escala> arrayListEscalas;
    private ListView listView1;
    /**
     * Becomes true after any toggle, even one that later returns a scale to its original state. It
     * is never reset, so a single change causes a full save on exit.
     */
    private boolean alteradaConf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anexar_escalas);
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);
        toolbar_subtitle.setVisibility(View.GONE);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Anexar Escalas");

        listView1 = (ListView) findViewById(R.id.listView1);

        try {
            EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(this);
            // The connection is closed as soon as the records are read; atualizaBD opens its own
            // connection later.
            List<Escala> arrayList = escalasAtivasSQL.listaTodosRegistos();
            escalasAtivasSQL.fechaLigacoes();
            // With an empty result, arrayListEscalas stays null and no adapter is set. atualizaBD
            // indexes that list, so it relies on it being filled; the version menu checks for null.
            if (arrayList.size() > 0) {
                arrayListEscalas = new ArrayList<Escala>();
                for (int i = 0; i < arrayList.size(); i++) {
                    Escala escala = arrayList.get(i);
                    // Scales flagged by this check are left out of the list, so they are neither
                    // shown nor saved here.
                    boolean isOutrasAtualizacoes = ApoioEscalas.isOutrasAtualizacoes(escala.getEscalaID());
                    if (!isOutrasAtualizacoes) {
                        arrayListEscalas.add(escala);
                        Log.i("Duarte", "escala.getEscalaID(): " + escala.getEscalaID());
                    }
                }

                listView1.setAdapter(new EscalasAtivasAdapter());
            }
        } catch (Exception e) {
            Toast.makeText(this, "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Duarte", "Erro:\n" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Saves before setting the result, so the caller sees the updated data. The result is
        // RESULT_OK whether or not anything changed.
        if (alteradaConf) {
            atualizaBD();
        }
        Intent resultIntent = new Intent();
        setResult(RESULT_OK, resultIntent);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_anexar_escalas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Repeats the back-button path, so leaving through the home arrow also saves the
            // changes.
            if (alteradaConf) {
                atualizaBD();
            }
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            finish();
            return true;
        } else if (id == R.id.menu_1) {
            // Constroi o dialog com informações da versão das escalas
            StringBuilder s = new StringBuilder();
            // Builds one block per scale: the name, then the version unless it is "0", with a
            // blank line between blocks. For example, A with version "0" and B with version "2"
            // give "A\n\nB\n2\n".
            for (int j = 0; arrayListEscalas != null && j < arrayListEscalas.size(); j++) {
                Escala escala = arrayListEscalas.get(j);
                s.append(escala.getEscalaNome()).append("\n");
                String versao = escala.getVersao();
                if (!versao.equals("0")) {
                    s.append(versao).append("\n");
                }
                if (j < arrayListEscalas.size() - 1) { // se não for o último elemento
                    s.append("\n");
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Versão das Escalas");
            builder.setMessage(s.toString());

            // A null listener means the button only dismisses the dialog.
            builder.setNegativeButton("Fechar", null);
            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void atualizaBD() {
        // Every scale in the list is written, not just the ones that were toggled. The loop
        // expects `arrayListEscalas` to be non-null.
        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(this);
        for (int i = 0; i < arrayListEscalas.size(); i++) {
            Escala escala = arrayListEscalas.get(i);
            Log.i("Duarte", "EscalaID: " + escala.getEscalaID());
            escalasAtivasSQL.alteraEscala(escala);
        }
        escalasAtivasSQL.fechaLigacoes();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hardware menu key opens or closes the toolbar's overflow menu, and the event is
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (toolBar.isOverflowMenuShowing()) {
                toolBar.hideOverflowMenu();
            } else {
                toolBar.showOverflowMenu();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private class EscalasAtivasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return arrayListEscalas.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayListEscalas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, since the rows have no other stable key.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Recycled views keep their ViewHolder in the tag, so the child views are looked up
            // only once per inflated row.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_itens_escalas_ativas, null);
                viewHolder = new ViewHolder();
                viewHolder.linearLayout1 = view.findViewById(R.id.linearLayout1);
                viewHolder.textView1 = view.findViewById(R.id.textView1);
                viewHolder.checkBox1 = view.findViewById(R.id.checkBox1);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final Escala escala = arrayListEscalas.get(position);
            try {
                viewHolder.textView1.setText(escala.getEscalaNome());
                // A value of 1 means the scale is checked; any other value shows it unchecked.
                if (escala.getAtiva() == 1) {
                    viewHolder.checkBox1.setChecked(true);
                } else {
                    viewHolder.checkBox1.setChecked(false);
                }
                // Only a scale with `suporte` 1 can be changed. Otherwise both views are disabled,
                // and the row click below does nothing because it checks `isEnabled`.
                if (escala.getSuporte() == 1) {
                    viewHolder.textView1.setEnabled(true);
                    viewHolder.checkBox1.setEnabled(true);

                } else {

                    viewHolder.textView1.setEnabled(false);
                    viewHolder.checkBox1.setEnabled(false);
                }
            } catch (Exception e) {
                Log.i("Duarte", "Erro Adapter: " + e.getMessage());
                Toast.makeText(AnexarEscalasActivity.this, "Erro Adapter:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Listeners are set again on every bind so that a recycled view acts on the current
            // row's position and Escala, not on a row it showed before.
            viewHolder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the row toggles the checkbox by hand and mirrors the new state into
                    // `ativa`, matching a direct tap on the checkbox.
                    if (viewHolder.checkBox1.isEnabled()) {
                        if (viewHolder.checkBox1.isChecked()) {
                            viewHolder.checkBox1.setChecked(false);
                            escala.setAtiva(0);
                            // Sets back the same object the list already holds; the change itself
                            // is made by setAtiva.
                            arrayListEscalas.set(position, escala);
                            alteradaConf = true;
                        } else {
                            viewHolder.checkBox1.setChecked(true);
                            escala.setAtiva(1);
                            arrayListEscalas.set(position, escala);
                            alteradaConf = true;
                        }
                    }
                }
            });

            viewHolder.checkBox1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // By the time a click listener runs, the CheckBox has already flipped its own
                    // state, so the new state is read and copied into `ativa`.
                    if (((CheckBox) v).isChecked()) {
                        escala.setAtiva(1);
                        arrayListEscalas.set(position, escala);
                        alteradaConf = true;
                    } else {
                        escala.setAtiva(0);
                        arrayListEscalas.set(position, escala);
                        alteradaConf = true;
                    }
                }
            });
            return view;
        }

        private class ViewHolder {
            LinearLayout linearLayout1;
            TextView textView1;
            CheckBox checkBox1;
        }
    }
}
