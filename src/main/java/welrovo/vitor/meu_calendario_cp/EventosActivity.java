/*
 * Lists every stored event and scrolls to the first one dated on a working day built from the day,
 * month and year extras. Tapping a row edits that event and the floating button creates one, both
 * through a DialogEvento fragment that reports back via criaEvento; there the list is re-queried,
 * the adapter rebuilt and the view scrolled to the event's date. The adapter reports deletions
 * through atualizaLayout, which can switch to the empty-state layout. Any save or adapter change
 * sets editadoEvento, which is returned to the caller when the screen is left through back or the
 * home arrow.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.EventosAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.Evento;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogEvento;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;


public class EventosActivity extends AppCompatActivity implements
        DialogEvento.Callback, EventosAdapter.Callback {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2;

    private ListView listView;
    private FloatingActionButton floatingActionButton;

    private ArrayList<Evento> eventoList = new ArrayList<>();
    private EventosAdapter eventosAdapter;

    /**
     * Becomes true after any dialog save or adapter update and is never reset while the screen
     * lives; it is returned as the result and kept across recreation.
     */
    private boolean editadoEvento;

    private int dia, mes, ano;
    private String dataTrabalho;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventos);


        // ################################# ID e Apoio ########################################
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


        toolbar_title.setText("Anexar Eventos");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);


        // #################################### Transferência de dados ########################################
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // The current field value, 0 on a fresh instance, is the default when an extra is
            // missing.
            dia = intent.getIntExtra("dia", dia);
            mes = intent.getIntExtra("mes", mes);
            ano = intent.getIntExtra("ano", ano);
            // mes is zero-based, hence the +1: month 0 becomes "1" before regularizaNumero. The
            // string must match getDataEvento exactly, since the positioning loops compare with
            // equals.
            dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes+1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));


            EventosSQL eventosSQL = new EventosSQL(this);
            eventoList = eventosSQL.listaTodosEventosOrdenado(this);


        } else {
            // After recreation nothing is re-read from the database; the list, flag and working
            // date all come from the saved Bundle.
            eventoList = savedInstanceState.getParcelableArrayList("eventoList");
            editadoEvento = savedInstanceState.getBoolean("editadoEvento", editadoEvento);
            dia = savedInstanceState.getInt("dia", dia);
            mes = savedInstanceState.getInt("mes", mes);
            ano = savedInstanceState.getInt("ano", ano);
            dataTrabalho = savedInstanceState.getString("dataTrabalho", dataTrabalho);

        }


        // Must run after eventoList is assigned, since it reads the list size to choose between
        // the list layout and the empty-state layout.
        imprimeListView();


        eventosAdapter = new EventosAdapter(this, eventoList, dataTrabalho, this);
        listView.setAdapter(eventosAdapter);
        // Scrolls only after the adapter is set; with no event on the working date the list stays
        // at the top.
        posicionaListViewData(dataTrabalho);


        // #################################### Dialog Eventos  ########################################
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes eventoList directly, so the adapter rows must keep
                // the list's order.
                Evento evento = eventoList.get(position);

                constroiDialogEvento(evento, position);

            }
        });


        // #################################### DialogFragment - Registar Eventos ###########################################
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null event with position -1 opens the dialog for a new event rather than an
                // edit.
                constroiDialogEvento(null, -1);
            }
        });
    }


    private void imprimeListView() {
        // linearLayout1 holds the list and linearLayout2 the no-events content; exactly one is
        // visible at a time.
        if (eventoList.size() > 0) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Packs the event, its row position and the working day into the Bundle DialogEvento is
     * created from, so a new event starts on the currently selected date.
     */
    private void constroiDialogEvento(Evento evento, int posicao) {
        Bundle bundle = new Bundle();

        bundle.putParcelable("evento", evento);
        bundle.putInt("posicao", posicao);
        bundle.putInt("dia", dia);
        bundle.putInt("mes", mes);
        bundle.putInt("ano", ano);

        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogEvento dialogEvento = DialogEvento.criaInstancia(bundle);

        dialogEvento.show(fragmentManager, null);

    }


    private void atualizaListaEventos() {
        EventosSQL eventosSQL = new EventosSQL(this);

        // eventoList is replaced by a fresh query result, so a new adapter is built around the new
        // list instead of notifying the old one.
        eventoList = eventosSQL.listaTodosEventosOrdenado(this);

        imprimeListView();

        eventosAdapter = new EventosAdapter(this, eventoList, dataTrabalho, this);
        listView.setAdapter(eventosAdapter);

    }


    private void posicionaListViewByEvento(Evento evento) {

        // Selects the first row sharing the event's date, which is not necessarily the event
        // itself when several fall on that day; with no match the scroll position is left
        // unchanged.
        for (int i = 0; i < eventoList.size(); i++) {
            if (eventoList.get(i).getDataEvento().equals(evento.getDataEvento())) {
                listView.setSelection(i);
                break;
            }
        }

    }


    private void posicionaListViewData(String dataEvento) {

        // Same first-match search as above, but against a date string, used for the initial scroll
        // to the working date.
        for (int i = 0; i < eventoList.size(); i++) {

            if (eventoList.get(i).getDataEvento().equals(dataEvento)) {
                listView.setSelection(i);
                break;
            }
        }
    }


    // ################################ Criar o Menu da toolbar #################################
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_eventos, menu);

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            Intent returnIntent = new Intent();

            // Same result as onBackPressed, so either way out tells the caller whether any event
            // changed.
            returnIntent.putExtra("editadoEvento", editadoEvento);
            setResult(RESULT_OK, returnIntent);

            finish();
            return true;

        } else if (id == R.id.menu_ajuda) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_35);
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


    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();

        returnIntent.putExtra("editadoEvento", editadoEvento);
        setResult(RESULT_OK, returnIntent);

        super.onBackPressed();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys match those read in onCreate; dataTrabalho is saved as built so it need not be
        // rebuilt from the three numbers.
        outState.putParcelableArrayList("eventoList", eventoList);
        outState.putBoolean("editadoEvento", editadoEvento);
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("dataTrabalho", dataTrabalho);


    }


    // ######################################### Interface Callback #############################################
    @Override
    public void criaEvento(Evento evento, boolean eventoNovo, int posicao) {
        // The working date moves to the saved event's date before the list is rebuilt, so the new
        // adapter receives the new dataTrabalho and later dialogs open on that day.
        dia = evento.getDia();
        mes = evento.getMes();
        ano = evento.getAno();
        dataTrabalho = evento.getDataEvento();

        atualizaListaEventos();

        // Runs after the refresh because it searches the freshly loaded list for the event's date.
        posicionaListViewByEvento(evento);

        editadoEvento = true;
    }


    // ######################################### Interface Adapter #############################################
    @Override
    public void atualizaLayout(boolean eliminado) {
        // Imprime a listagem dos eventos ou é apresentado a mensagem à não existência dos mesmos
        if (eliminado) {
            // The layout is rechecked only on deletion, the one change shown here that can empty
            // the list; imprimeListView reads eventoList's size, so it switches to the empty view
            // once this list has no items.
            imprimeListView();
        }

        editadoEvento = true;
    }
}
