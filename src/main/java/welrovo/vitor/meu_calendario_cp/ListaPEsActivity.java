/*
 * Shows one year's "Feriados Trabalhados" list of Rotacao objects in a ListView, or an empty-state
 * panel when the list has no items. The list either arrives ready-made in the intent extras (when
 * isResumoAnual is true) or is built through ApoioRotacoes and sorted newest first. The fields
 * ano, arrayListPEs, sentidoLista and anoNumberPicker are shared by onCreate, imprimeLista, the
 * menu handlers and onSaveInstanceState, which saves them so a recreated activity redraws without
 * rebuilding. The menu reverses the order, opens a chart, exports a PDF or switches the year
 * through a NumberPicker dialog, and tapping a row shows that rotation's details.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ListaPEsAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class ListaPEsActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;
    private LinearLayout linearLayout1, linearLayout2;
    private ListView listView;
    /**
     * Year kept as text; the year dialog runs Integer.parseInt on it, so it must hold digits only.
     */
    private String ano;
    /**
     * Must be non-null before imprimeLista runs, because imprimeLista calls size() on it without a
     * check.
     */
    private ArrayList<Rotacao> arrayListPEs;
    private boolean isResumoAnual;
    /**
     * Stays null until onCreateOptionsMenu runs, which happens after onCreate, so early calls to
     * alteraIconSentido change nothing.
     */
    private Menu iconMenu;
    /**
     * sentidoLista is expected to be "DESC" or "ASC"; anoNumberPicker holds the year chosen in the
     * dialog until it is confirmed.
     */
    private String sentidoLista, anoNumberPicker;


    /**
     * Passed to capturaFeriadosTrabalhadosList whenever the list is rebuilt for a year.
     */
    private Utilizador utilizador;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_pes);

        //cenas para usar toolbar
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);

        listView = (ListView) findViewById(R.id.listView1);

        //passamos o a toolbar a ser a action bar (mete se titulos em branco antes para ficar em baixo das cena do default
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);

        //ativa o icon de voltar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        //venho buscar o objeto utilizador à minha applicação
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);


        //primeira criacao da activity
        if (savedInstanceState == null) {

            //vamos buscar aqui a parte dos extras do intent
            Bundle bundle = getIntent().getExtras();
            // Reads the extras "ano" and "isResumoAnual" straight from the intent bundle.
            ano = bundle.getString("ano");
            isResumoAnual = bundle.getBoolean("isResumoAnual");

            toolbar_title.setText("Feriados Trabalhados");

            toolbar_subtitle.setText("Ano " + ano);

            // Seeds the pending year so it has a value to save even if the year dialog is never
            // opened.
            anoNumberPicker = ano;

            //se vier do ResumoAnual ja trás o arraylist PEs construido
            if (isResumoAnual) {
                // The received list is shown without sorting and is only marked "DESC", so the
                // first toggle sorts it ascending.
                arrayListPEs = bundle.getParcelableArrayList("pesList");
                sentidoLista = "DESC";
            }
            //senao constroi o mesmo do nada, deixando-o em DESC
            else {
                // Fills arrayListPEs and sets sentidoLista; it must run before imprimeLista reads
                // the list.
                constroiListaInicial();
            }

            imprimeLista();
        }
        //restaura o estado guardado
        else {

            // Restores the keys written in onSaveInstanceState, so the list keeps its saved order
            // and is not fetched again.
            ano = savedInstanceState.getString("ano");
            isResumoAnual = savedInstanceState.getBoolean("isResumoAnual");
            arrayListPEs = savedInstanceState.getParcelableArrayList("arrayListPEs");
            sentidoLista = savedInstanceState.getString("sentidoLista");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            imprimeLista();
        }





        //Listener do ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter is built from this same list and sorting changes it in place, so a
                // row position always indexes the item shown in that row.
                Rotacao rotacaoSelecionada = arrayListPEs.get(position);

                //usando a vertente mais moderna
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    Intent intent = new Intent( ListaPEsActivity.this, VisualizaRotacaoActivity.class);

                    //extras para fazer a intent
                    intent.putExtra("rotacao", rotacaoSelecionada);
                    // Sends the tapped Rotacao, plus this class's name under "classe", to the
                    // detail screen.
                    intent.putExtra("classe", "ListaPEsActivity");

                    //obter o nome da transicao
                    String transitionName = getString(R.string.transicao);
                    //obter a animacao
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaPEsActivity.this, view, transitionName);
                    //chamar a classe que vai verificar as versoes e usar os metodos adequados
                    ActivityCompat.startActivity( ListaPEsActivity.this, intent, options.toBundle());

                }
                //usando a vertente dos dialog box
                else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ListaPEsActivity.this, R.style.MeuDialogThemeGeral);
                    // The title shows the effective rotation in the form returned by
                    // RotacoesEscalas.abreviaOutraRotacao.
                    builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacaoSelecionada.getRotacaoEfetiva()));
                    builder.setCancelable(true);
                    // The empty listener leaves only the dialog's default behaviour, closing it
                    // when "Fechar" is pressed.
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    View v = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);

                    builder.setView(v);
                    AlertDialog dialog = builder.create();

                    TextView textView_1 = v.findViewById(R.id.textView1);
                    TextView textView_2 = v.findViewById(R.id.textView2);
                    TextView textView_3 = v.findViewById(R.id.textView3);

                    //validacao dos locais e horas
                    if (!rotacaoSelecionada.getLocalEntrada().equals("***") && !rotacaoSelecionada.getHoraEntrada().equals("***")) {
                        textView_1.setText(rotacaoSelecionada.getLocalEntrada() + " " + rotacaoSelecionada.getHoraEntrada());
                    } else {
                        textView_1.setVisibility(View.GONE);
                    }
                    if (!rotacaoSelecionada.getLocalSaida().equals("***") && !rotacaoSelecionada.getHoraSaida().equals("***")) {
                        textView_2.setText(rotacaoSelecionada.getLocalSaida() + " " + rotacaoSelecionada.getHoraSaida());
                    } else {
                        textView_2.setVisibility(View.GONE);
                    }

                    textView_3.setText(rotacaoSelecionada.getServico().trim());

                    // Asks for the soft keyboard to be visible when the dialog opens.
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }


            }
        });



    }//fim do OnCreate --------------------------------------------------------------------------------------------------------------------------



    /**
     * Both layouts get their visibility set on every call, since restored state may switch between
     * the list panel and the empty panel. With 3 items the subtitle becomes "Ano " + ano + " -
     * Total: 3".
     */
    private void imprimeLista(){

        if(arrayListPEs.size() > 0) {

            //para o caso de vir do onSaveInstanceState e estar previamente vazio
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            ListaPEsAdapter adapter = new ListaPEsAdapter(ListaPEsActivity.this, arrayListPEs);
            listView.setAdapter(adapter);
            toolbar_title.setText("Feriados Trabalhados");
            toolbar_subtitle.setText("Ano " + ano + " - Total: " + arrayListPEs.size());
        }
        else {

            //para o caso de vir do onSaveInstanceState e ter previamente dados
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            textView1.setText(String.valueOf(ano));
            textView2.setText("Ainda não existem Feriados Trabalhados!");
            toolbar_title.setText("Feriados Trabalhados");
            toolbar_subtitle.setText("Ano " + ano);
        }

        // Refreshes the order icon; this has no effect until the menu exists.
        alteraIconSentido();

    } //fim imprimeLista


    /**
     * Rebuilds the list for the current ano and sorts it newest first. Callers must call
     * imprimeLista afterwards to show the result, as the year dialog does.
     */
    private void constroiListaInicial(){

        //constroi a lista e ordena-a em DESC
        arrayListPEs = ApoioRotacoes.capturaFeriadosTrabalhadosList(ListaPEsActivity.this, ano, true, utilizador);
        Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPEs);
        sentidoLista = "DESC";

        alteraIconSentido();
    }



    /**
     * Does nothing when the menu or sentidoLista is null; any value other than "DESC" or "ASC"
     * gets the neutral swap icon.
     */
    private void alteraIconSentido(){

        if(iconMenu != null) {

            if (sentidoLista != null) {

                if (sentidoLista.equals("DESC")) {
                    iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_desc));
                }
                else if (sentidoLista.equals("ASC")) {
                    iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_asc));
                }
                else {
                    iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert));
                }
            }
        }
    }



    //instanciar os icones no menu na Activity
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_lista_datas_outras_rotacoes, menu);

        // Keeps the menu so later toggles can swap the icon, then applies the order already set in
        // onCreate.
        iconMenu = menu;
        alteraIconSentido();

        return true;
    }



    //Listener no click de cada icone no menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();


        // The toolbar up arrow just closes this screen.
        if (id == android.R.id.home) {

            finish();
            return true;
        }
        else if (id == R.id.grafico) {

            Bundle bundle = new Bundle();
            // The chart screen receives only the year, under "ano".
            bundle.putString("ano", String.valueOf(ano));

            //inicia nova activity com o grafico
            Intent intent = new Intent(this, ListaPEsGraficoActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

            return true;
        }
        else if (id == R.id.inverter_lista) {

            //DESC para ASC
            if (sentidoLista.equals("DESC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(arrayListPEs);
                sentidoLista = "ASC";
            }
            //ASC para DESC
            else if (sentidoLista.equals("ASC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPEs);
                sentidoLista = "DESC";
            }

            // A fresh adapter over the re-sorted list makes the ListView redraw rows in the new
            // order.
            ListaPEsAdapter adapter = new ListaPEsAdapter(ListaPEsActivity.this, arrayListPEs);
            listView.setAdapter(adapter);

            alteraIconSentido();

            return true;
        }
        else if(id == R.id.exportar_pdf){

            ExportaFicheiroPdfTasck asyncTask;
            // Exports the list as currently ordered, with the title "<ano> - Feriados
            // Trabalhados", on a background task.
            asyncTask = new ExportaFicheiroPdfTasck(this, ListaPEsActivity.this, arrayListPEs, ano + " - Feriados Trabalhados", ano);
            asyncTask.execute();

            return true;
        }
        else if (id == R.id.alterar_ano) {

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            alertDialog.setTitle("Alterar Ano");
            alertDialog.setIcon(R.drawable.ic_format_line_2);
            alertDialog.setCancelable(true);

            View v = getLayoutInflater().inflate(R.layout.layout_numberpicker, null);

            alertDialog.setView(v);
            // The confirming action sits on the negative button, labelled "Alterar", while the
            // positive button "Cancelar" does nothing.
            alertDialog.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // The picked year is kept in anoNumberPicker, not read from the picker here;
                    // it only changes when the wheel fires onValueChange, so confirming without
                    // moving the wheel reloads the year the picker shows (anoNumberPicker is set to
                    // it when the dialog opens).
                    ano = anoNumberPicker;

                    // The list is rebuilt for the new year before imprimeLista reads it, which
                    // resets the order to "DESC".
                    constroiListaInicial();

                    imprimeLista();
                }
            });
            alertDialog.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            AlertDialog dialog = alertDialog.create();

            // Fails with NumberFormatException if ano is not a plain integer.
            int anoPorEnviar1 = Integer.parseInt(ano);


            final NumberPicker numberPicker = (NumberPicker) v.findViewById(R.id.numberPicker1);
            // The picker is limited to the years 2000 to 2100.
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            numberPicker.setValue(anoPorEnviar1);
            // Makes the pending year match the value the picker actually shows when the dialog
            // opens.
            anoNumberPicker = String.valueOf(numberPicker.getValue());
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    // Reads the picker itself rather than newVal; both give the new value.
                    anoNumberPicker = String.valueOf(numberPicker.getValue());
                }

            });

            dialog.show();

            return true;
        }




        // Any other menu item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }



    //hook para salvar dados antes da Activity se desfazer
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putString("ano", ano);
        outState.putBoolean("isResumoAnual", isResumoAnual);
        // The whole list is stored as Parcelables, so onCreate can restore it without calling
        // ApoioRotacoes again.
        outState.putParcelableArrayList("arrayListPEs", arrayListPEs);
        outState.putString("sentidoLista", sentidoLista);
        outState.putString("anoNumberPicker", anoNumberPicker);
    }





}
