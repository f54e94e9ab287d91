/*
 * Manages the user's personal tags for a roster: it loads them from EtiquetasSQL (or from saved
 * state after recreation), shows them in a RecyclerView that can be reordered by dragging, and
 * opens the adapter's dialog from the floating button to add one. The same ArrayList is shared by
 * the activity, the adapter and the reset routine, which clears and refills it in place so the
 * adapter is then just told to redraw. An empty list, or the reset menu item, offers to wipe every
 * tag and write a default set chosen by the roster ID from the launching Intent. Leaving through
 * back or the home arrow always returns RESULT_OK with "etiquetasAlteradas" set to true.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.OrganizaEtiquetasPessoaisAdapter;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.EtiquetaPessoal;
import welrovo.vitor.meu_calendario_cp.recyclerviewhelper.MeuItemTouchHelperCallback;
import welrovo.vitor.meu_calendario_cp.recyclerviewhelper.OnStartDragListener;
import welrovo.vitor.meu_calendario_cp.sql.EtiquetasSQL;

public class EtiquetasActivity extends AppCompatActivity implements OnStartDragListener {

    private String escalaInicial;
    /**
     * Roster ID from the launching Intent; defaults to 0 when the extra is absent, and it alone
     * picks which default tag set registaEtiquetasPrimeiraVez writes.
     */
    private int escalaID;

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;

    private RecyclerView recyclerView;
    private FloatingActionButton floatingActionButton;

    /**
     * Single list instance shared with the adapter; the reset code refills it rather than
     * reassigning it, so the adapter keeps pointing at the live data.
     */
    private ArrayList<EtiquetaPessoal> etiquetasList;

    /**
     * Kept as a field because onStartDrag must reach the helper attached to the RecyclerView in
     * onCreate.
     */
    private ItemTouchHelper mItemTouchHelper;
    private OrganizaEtiquetasPessoaisAdapter organizaEtiquetasPessoaisAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etiquetas);


        // ########################### ID e Apoio ###########################
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        recyclerView = findViewById(R.id.recyclerView1);
        floatingActionButton = findViewById(R.id.fab);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        // The title and subtitle are blanked on the Toolbar itself so only the custom TextViews
        // below show text once it becomes the action bar.
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Minhas Etiquetas");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);


        // ########################### Dados ###########################
        Intent intent = getIntent();
        escalaInicial = intent.getStringExtra("escalaInicial");
        escalaID = intent.getIntExtra("escalaID", 0);

        // A fresh start reads the ordered tags from the database and closes the connection at
        // once; a recreation reuses the parcelled list so unsaved in-memory order is not re-read
        // from storage.
        if (savedInstanceState == null) {
            EtiquetasSQL etiquetasSQL = new EtiquetasSQL(this);
            etiquetasList = etiquetasSQL.listaTodasEtiquetaPessoaisOrdenado(this);
            etiquetasSQL.fechaLigacoes();
        } else {
            etiquetasList = savedInstanceState.getParcelableArrayList("etiquetasList");
        }


        // ########################### Adaptador ###########################
        organizaEtiquetasPessoaisAdapter = new OrganizaEtiquetasPessoaisAdapter(this, this, etiquetasList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(organizaEtiquetasPessoaisAdapter);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // The touch callback wraps the adapter, so move and swipe gestures handled by the helper
        // are handed to the adapter that owns the list.
        ItemTouchHelper.Callback callback = new MeuItemTouchHelperCallback(organizaEtiquetasPessoaisAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);


        // ########################### Verifica se cria as etiquetas pela primeira vez ###########################
        if (etiquetasList.size() == 0) {
            criaDialogRegistaEtiquetasPrimeiraVez("Adicionar Etiquetas Padrão?");
        }


        // ########################### DialogFragment - Adicionar ###########################
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current list size is passed as the position, so a new tag is placed after
                // the last existing one, e.g. index 4 when four tags exist.
                organizaEtiquetasPessoaisAdapter.constroiDialog(EtiquetasActivity.this,
                        EtiquetasActivity.this, new EtiquetaPessoal(), etiquetasList.size(), true);
            }
        });
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Forwards the drag request to the helper created in onCreate; this must not be reached
        // before that setup has run.
        mItemTouchHelper.startDrag(viewHolder);
    }


    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        criaIntentResposta();

        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_etiquetas, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Same result as the back key, so both ways out report the tags as changed whether or
            // not anything was edited.
            criaIntentResposta();

            finish();
            return true;

        } else if (id == R.id.reset_etiquetas) {
            // Only shows the confirmation; the wipe happens in the dialog's button handler. This
            // branch does not return, so the call reaches the superclass handler below.
            criaDialogRegistaEtiquetasPrimeiraVez("Repor Etiquetas Padrão?");


        } else if (id == R.id.menu_ajuda) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage("Aqui você pode adicionar, alterar, eliminar ou ordenar as suas etiquetas." +
                    "\n\nA ordenação das etiquetas pode ser executada através do arrastar da etiqueta.");
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);

            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    // ############################## Cria Interface Activity Anterior ##############################
    private void criaIntentResposta() {
        // The flag is always true, so the caller cannot tell an untouched list from an edited one.
        Intent returnIntent = new Intent();

        returnIntent.putExtra("etiquetasAlteradas", true);
        setResult(RESULT_OK, returnIntent);
    }


    // ############################## Dialog para criar etiquetas pela primeira vez ##################################
    private void criaDialogRegistaEtiquetasPrimeiraVez(String mensagem) {
        // Shared by the first-run prompt and the reset menu item; only the title text differs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setTitle(mensagem);
        builder.setCancelable(true);


        // The "Não" label sits on the positive button and "Sim" on the negative one, so the reset
        // is wired to the negative button; moving these labels without moving the handlers would
        // invert the answer.
        builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The list is refilled first and only then is the adapter told to redraw
                // everything, since the whole contents change at once.
                registaEtiquetasPrimeiraVez();

                organizaEtiquetasPessoaisAdapter.notifyDataSetChanged();
            }
        });

        builder.show();

    }


    // ############################## Cria todas as etiquetas padrão de uma escala ############################
    private void registaEtiquetasPrimeiraVez() {
        // Clears the in-memory list and then every stored tag, so both end up holding exactly the
        // defaults written below, in the same order.
        etiquetasList.clear();

        EtiquetasSQL etiquetasSQL = new EtiquetasSQL(this);

        etiquetasSQL.eliminaTodasEtiquetaPessoais();

        // Roster category decides the set: the two traction categories get eleven tags, the
        // workshop category thirteen, and any other ID, including the default 0 unless
        // ApoioEscalas classifies it otherwise, gets four.
        if (ApoioEscalas.isEscalaTracaoID(escalaID) || ApoioEscalas.isEscalaInspetoresTracaoID(escalaID)) {
            EtiquetaPessoal etiquetaPessoal1 = new EtiquetaPessoal();
            etiquetaPessoal1.setDescricao("[ LOC  ]");
            // Each tag is saved to the database before it is appended to the list, so the list
            // order matches the order in which the tags were registered.
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal1);
            etiquetasList.add(etiquetaPessoal1);

            EtiquetaPessoal etiquetaPessoal2 = new EtiquetaPessoal();
            etiquetaPessoal2.setDescricao("[ CPA  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal2);
            etiquetasList.add(etiquetaPessoal2);

            EtiquetaPessoal etiquetaPessoal3 = new EtiquetaPessoal();
            etiquetaPessoal3.setDescricao("[ UTD  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal3);
            etiquetasList.add(etiquetaPessoal3);

            EtiquetaPessoal etiquetaPessoal4 = new EtiquetaPessoal();
            etiquetaPessoal4.setDescricao("[ UDD  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal4);
            etiquetasList.add(etiquetaPessoal4);

            EtiquetaPessoal etiquetaPessoal5 = new EtiquetaPessoal();
            etiquetaPessoal5.setDescricao("[ UTE  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal5);
            etiquetasList.add(etiquetaPessoal5);

            EtiquetaPessoal etiquetaPessoal6 = new EtiquetaPessoal();
            etiquetaPessoal6.setDescricao("[ UME  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal6);
            etiquetasList.add(etiquetaPessoal6);
            
            EtiquetaPessoal etiquetaPessoal7 = new EtiquetaPessoal();
            etiquetaPessoal7.setDescricao("[ UQE  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal7);
            etiquetasList.add(etiquetaPessoal7);

            // The variable numbers skip 8 here; only the order of the add calls decides placement,
            // and the tag held in etiquetaPessoal8 is appended last.
            EtiquetaPessoal etiquetaPessoal9 = new EtiquetaPessoal();
            etiquetaPessoal9.setDescricao("[ Data entrada nova escala  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal9);
            etiquetasList.add(etiquetaPessoal9);

            EtiquetaPessoal etiquetaPessoal10 = new EtiquetaPessoal();
            etiquetaPessoal10.setDescricao("[ Data mudança da hora  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal10);
            etiquetasList.add(etiquetaPessoal10);

            EtiquetaPessoal etiquetaPessoal11 = new EtiquetaPessoal();
            etiquetaPessoal11.setDescricao("[ Troquei com o colega  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal11);
            etiquetasList.add(etiquetaPessoal11);

            // Este sempre no fim
            EtiquetaPessoal etiquetaPessoal8 = new EtiquetaPessoal();
            // The bracket-only tag must stay the final item of every branch, as the in-code note
            // says; any new default goes before it.
            etiquetaPessoal8.setDescricao("[  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal8);
            etiquetasList.add(etiquetaPessoal8);


        } else if (ApoioEscalas.isEscalaOficinasID(escalaID)) {
            // Workshop branch: twelve tags plus the closing bracket-only tag, thirteen in total.
            EtiquetaPessoal etiquetaPessoal1 = new EtiquetaPessoal();
            etiquetaPessoal1.setDescricao("[ IS ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal1);
            etiquetasList.add(etiquetaPessoal1);

            EtiquetaPessoal etiquetaPessoal2 = new EtiquetaPessoal();
            etiquetaPessoal2.setDescricao("[ LG ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal2);
            etiquetasList.add(etiquetaPessoal2);

            EtiquetaPessoal etiquetaPessoal3 = new EtiquetaPessoal();
            etiquetaPessoal3.setDescricao("[ R1 ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal3);
            etiquetasList.add(etiquetaPessoal3);

            EtiquetaPessoal etiquetaPessoal4 = new EtiquetaPessoal();
            etiquetaPessoal4.setDescricao("[ RT ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal4);
            etiquetasList.add(etiquetaPessoal4);

            EtiquetaPessoal etiquetaPessoal5 = new EtiquetaPessoal();
            etiquetaPessoal5.setDescricao("[ TRE ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal5);
            etiquetasList.add(etiquetaPessoal5);

            EtiquetaPessoal etiquetaPessoal6 = new EtiquetaPessoal();
            etiquetaPessoal6.setDescricao("[ TRS ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal6);
            etiquetasList.add(etiquetaPessoal6);

            EtiquetaPessoal etiquetaPessoal7 = new EtiquetaPessoal();
            etiquetaPessoal7.setDescricao("[ V1 ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal7);
            etiquetasList.add(etiquetaPessoal7);

            EtiquetaPessoal etiquetaPessoal8 = new EtiquetaPessoal();
            etiquetaPessoal8.setDescricao("[ VI ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal8);
            etiquetasList.add(etiquetaPessoal8);

            EtiquetaPessoal etiquetaPessoal9 = new EtiquetaPessoal();
            etiquetaPessoal9.setDescricao("[ VAN ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal9);
            etiquetasList.add(etiquetaPessoal9);

            EtiquetaPessoal etiquetaPessoal10 = new EtiquetaPessoal();
            etiquetaPessoal10.setDescricao("[ VAV ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal10);
            etiquetasList.add(etiquetaPessoal10);

            EtiquetaPessoal etiquetaPessoal11 = new EtiquetaPessoal();
            etiquetaPessoal11.setDescricao("[ VS ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal11);
            etiquetasList.add(etiquetaPessoal11);

            EtiquetaPessoal etiquetaPessoal12 = new EtiquetaPessoal();
            etiquetaPessoal12.setDescricao("[ Prevenção ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal12);
            etiquetasList.add(etiquetaPessoal12);

            // Este sempre no fim
            EtiquetaPessoal etiquetaPessoal13 = new EtiquetaPessoal();
            etiquetaPessoal13.setDescricao("[  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal13);
            etiquetasList.add(etiquetaPessoal13);


        } else {
            // Fallback set for every other roster: three general tags followed by the bracket-only
            // tag.
            EtiquetaPessoal etiquetaPessoal1 = new EtiquetaPessoal();
            etiquetaPessoal1.setDescricao("[ Data entrada nova escala  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal1);
            etiquetasList.add(etiquetaPessoal1);

            EtiquetaPessoal etiquetaPessoal2 = new EtiquetaPessoal();
            etiquetaPessoal2.setDescricao("[ Data mudança da hora  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal2);
            etiquetasList.add(etiquetaPessoal2);

            EtiquetaPessoal etiquetaPessoal3 = new EtiquetaPessoal();
            etiquetaPessoal3.setDescricao("[ Troquei com o colega  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal3);
            etiquetasList.add(etiquetaPessoal3);

            // Este sempre no fim
            EtiquetaPessoal etiquetaPessoal4 = new EtiquetaPessoal();
            etiquetaPessoal4.setDescricao("[  ]");
            etiquetasSQL.registaEtiquetaPessoal(this, etiquetaPessoal4);
            etiquetasList.add(etiquetaPessoal4);

        }

        // The connection stays open across every insert of the chosen branch and is closed once at
        // the end.
        etiquetasSQL.fechaLigacoes();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key onCreate reads back, so a recreation keeps the current order
        // instead of reloading it from the database.
        outState.putParcelableArrayList("etiquetasList", etiquetasList);
    }
}
