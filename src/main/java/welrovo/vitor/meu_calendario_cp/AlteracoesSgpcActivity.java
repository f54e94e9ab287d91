/*
 * Shows the saved SGPC change requests as a list of request dates and routes the user's actions to
 * dialogs, database reads and PDF generation. On first launch the dates are read from SgpcSQL in
 * descending order. After a configuration change the list and its sort order are restored from the
 * saved instance state instead. Tapping a row opens DialogAlteracaoSGPC for that date, and the
 * floating button opens the same dialog for a new request. The dialogs and the adapter call back
 * through the implemented interfaces to store the configured user, reload the list, toggle the
 * empty-state layout or build the PDF. Creating a request or a PDF is allowed only once
 * `utilizador` is non-null; until then the configuration warning is shown instead.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.SgpcAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.CriaBoletimAlteracoesServico;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.Sgpc;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAlteracaoSGPC;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogUtilizadorConfig;
import welrovo.vitor.meu_calendario_cp.sql.SgpcSQL;

public class AlteracoesSgpcActivity extends AppCompatActivity implements
        DialogUtilizadorConfig.Callback,
        DialogAlteracaoSGPC.Callback,
        SgpcAdapter.Callback {

    private TextView toolbar_title;
    private TextView toolbar_subtitle;
    private Toolbar toolBar;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private ListView listView;
    private FloatingActionButton floatingActionButton;
    private Menu iconMenu;
    /**
     * Holds the request dates as strings, in the order given by `orderLista`, and is what the
     * adapter is built from. Row positions index into this list, so it must match what the adapter
     * displays.
     */
    private ArrayList<String> alteracoesList = new ArrayList<>();
    /**
     * Either "DESC" or "ASC". It is passed to the SQL query, toggled by the menu and used to pick
     * the menu icon.
     */
    private String orderLista;
    private SgpcAdapter sgpcAdapter;
    /**
     * Stays null until a user configuration is available. Every path that creates a request or a
     * PDF checks it first.
     */
    private Utilizador utilizador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alteracoes_sgpc);
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        listView = findViewById(R.id.listView1);
        floatingActionButton = findViewById(R.id.fab);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Alterações SGPC");
        toolbar_subtitle.setText("Modelo 11–002");

        // The result may be null. The code does not fail here; the null check comes later, when
        // the user tries to create or print.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        // A fresh start queries the database newest-first. A recreation reuses the bundle written
        // in onSaveInstanceState, so the query is skipped and the user's chosen order is kept.
        if (savedInstanceState == null) {
            orderLista = "DESC";
            SgpcSQL sgpcSQL = new SgpcSQL(this);
            alteracoesList = sgpcSQL.listaTodasDatasPedidosOrdenado(this, orderLista);
        } else {
            alteracoesList = savedInstanceState.getStringArrayList("alteracoesList");
            orderLista = savedInstanceState.getString("orderLista");
        }

        // Must run after `alteracoesList` is assigned, because it decides between the list layout
        // and the empty layout from that list's size.
        atualizaVisibilidadeLinearLayouts();

        sgpcAdapter = new SgpcAdapter(this, alteracoesList, this);
        listView.setAdapter(sgpcAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps directly into `alteracoesList`, so the date handed to the
                // dialog is the one displayed at that row.
                String dataPedido = alteracoesList.get(position);
                constroiDialogPedido(dataPedido, position);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilizador != null) {
                    // Passes a null date and position -1 instead of an existing row's values, for
                    // a request that is not yet in the list.
                    constroiDialogPedido(null, -1);
                } else {
                    constroiDialogAvisoConfiguracao();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alteracoes_sgpc, menu);
        // Keeps the menu so that alteraIconSentido can change the sort icon later. By this point
        // onCreate has already set `orderLista`.
        iconMenu = menu;
        alteraIconSentido();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.inverter_lista) {
            // Flips the order in place: DESC sorts the list ascending and stores "ASC", and vice
            // versa. Any other value leaves both the list and the order unchanged.
            if (orderLista.equals("DESC")) {
                Apoio.ordenaArrayListStringsASC(alteracoesList);
                orderLista = "ASC";
            } else if (orderLista.equals("ASC")) {
                Apoio.ordenaArrayListStringsDESC(alteracoesList);
                orderLista = "DESC";
            }
            // Setting the same adapter again makes the ListView redraw with the newly sorted
            // contents.
            listView.setAdapter(sgpcAdapter);
            alteraIconSentido();
            return true;
        } else if (id == R.id.colaborador_config) {
            constroiDialogColaboradorConfig();
            return true;
        } else if (id == R.id.menu_ajuda) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_57);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void atualizaVisibilidadeLayout() {
        atualizaVisibilidadeLinearLayouts();
    }

    @Override
    public void imprimeFicheiroPDF(String dataPedido) {
        // Same flow as the "Sim" button in constroiDialogCriarFicheiroPDF. Without a configured
        // user, the configuration warning is shown instead of generating anything.
        if (utilizador != null) {
            SgpcSQL sgpcSQL = new SgpcSQL(this);
            ArrayList<Sgpc> arrayList = sgpcSQL.listaTodasLinhasPedido(this, dataPedido);
            // Reads every line stored for that request date and hands them, together with the
            // user, to the task that builds the bulletin.
            new CriaBoletimAlteracoesServico(this, this, utilizador, arrayList).execute();
        } else {
            constroiDialogAvisoConfiguracao();
        }
    }

    @Override
    public void necessarioConfiguracao() {
        constroiDialogAvisoConfiguracao();
    }

    @Override
    public void atualizaListaPedidos() {
        atualizaListViewPedidos();
    }

    @Override
    public void motraDialogConstPDF(Sgpc sgpc) {
        constroiDialogCriarFicheiroPDF(sgpc);
    }

    @Override
    public void dadosUtilizador(Utilizador utilizadorConf) {
        // Replaces the user for this activity, which unlocks request creation and PDF generation
        // from then on.
        utilizador = utilizadorConf;
    }

    /**
     * A non-empty list shows `linearLayout1` and hides `linearLayout2`; an empty list does the
     * opposite.
     */
    private void atualizaVisibilidadeLinearLayouts() {
        if (alteracoesList.size() > 0) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void constroiDialogPedido(String dataPedido, int posicao) {
        // Passes the date and the position to the dialog through its arguments bundle. Both keys
        // are always written, even when the values are null or -1.
        Bundle bundle = new Bundle();
        bundle.putString("dataPedido", dataPedido);
        bundle.putInt("posicao", posicao);

        FragmentManager fm = getSupportFragmentManager();
        DialogAlteracaoSGPC dialogFragment = DialogAlteracaoSGPC.criaInstancia(bundle);
        dialogFragment.show(fm, null);
    }

    private void constroiDialogAvisoConfiguracao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Configuração");
        builder.setMessage("Para poder criar pedidos através da aplicação é necessário " +
                "que primeiro efetue a sua configuração...");
        // The only button leads straight to the user configuration dialog, so accepting the
        // warning always opens the configuration.
        builder.setNegativeButton("Continuar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                constroiDialogColaboradorConfig();
            }
        });
        builder.show();
    }

    private void constroiDialogColaboradorConfig() {
        FragmentManager fm = getSupportFragmentManager();
        DialogUtilizadorConfig dialogFragment = DialogUtilizadorConfig.criaInstancia();
        dialogFragment.show(fm, null);
    }

    private void constroiDialogCriarFicheiroPDF(final Sgpc sgpc) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_file_pdf_4);
        builder.setTitle("Construir Modelo 11-002?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The user is checked when the button is tapped, not when the dialog is built, so
                // a configuration finished in between is taken into account.
                if (utilizador != null) {
                    SgpcSQL sgpcSQL = new SgpcSQL(AlteracoesSgpcActivity.this);
                    // Only the date of the given Sgpc is used, to reload every line belonging to
                    // that request from the database.
                    ArrayList<Sgpc> arrayList = sgpcSQL.listaTodasLinhasPedido(AlteracoesSgpcActivity.this, sgpc.getDataPedido());
                    new CriaBoletimAlteracoesServico(AlteracoesSgpcActivity.this, AlteracoesSgpcActivity.this,
                            utilizador, arrayList).execute();
                } else {
                    constroiDialogAvisoConfiguracao();
                }
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void atualizaListViewPedidos() {
        // Reloads using the current `orderLista`, so a sort the user toggled survives the refresh.
        // A new adapter is needed because the list field now points to a new list.
        SgpcSQL sgpcSQL = new SgpcSQL(this);
        alteracoesList = sgpcSQL.listaTodasDatasPedidosOrdenado(this, orderLista);
        sgpcAdapter = new SgpcAdapter(this, alteracoesList, this);
        listView.setAdapter(sgpcAdapter);
        atualizaVisibilidadeLinearLayouts();
    }

    private void alteraIconSentido() {
        // The menu may not be inflated yet when this is called, and the order may not be set, so
        // both are checked before touching the item.
        if (iconMenu != null && orderLista != null) {
            if (orderLista.equals("DESC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_desc));
            } else if (orderLista.equals("ASC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_asc));
            } else {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert));
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving both the list and the order lets onCreate restore them exactly without querying
        // the database again.
        outState.putStringArrayList("alteracoesList", alteracoesList);
        outState.putString("orderLista", orderLista);
    }
}
