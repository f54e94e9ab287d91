/*
 * Shows one year's list of compensated holiday rotations in a ListView, or an empty-state panel
 * when there are none. The list either arrives ready-made in the launching Intent (when
 * isResumoAnual is true) or is built through ApoioRotacoes for the year and sorted with the DESC
 * date ordering. onSaveInstanceState stores the list, year, sort direction and picker year, so a
 * recreated activity redraws without querying again. Toolbar actions flip the sort order, open a
 * chart, export a PDF, change the year through a NumberPicker dialog, or show help. sentidoLista
 * holds the current order, and alteraIconSentido mirrors it on a menu icon that may not exist yet
 * when the list is first drawn.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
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
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ListaPEsCompensadosAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class ListaPEsCompensadosActivity extends AppCompatActivity {
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private ListView listView;
    private TextView textView1;
    private TextView textView2;
    private Toolbar toolBar;
    private TextView toolbar_subtitle;
    private TextView toolbar_title;

    private Utilizador utilizador;
    /**
     * When true, the list comes from the Intent extra "pesCompensadosList" instead of being built
     * for the year; it is also saved and restored with the instance state.
     */
    private boolean isResumoAnual;
    /**
     * Year kept as text; the year dialog runs Integer.parseInt on it, so it must hold digits only,
     * such as "2023".
     */
    private String ano;
    /**
     * Backs the adapter directly and is re-sorted in place, so a ListView position is also an
     * index into this list.
     */
    private ArrayList<Rotacao> arrayListPEsCompsd;

    /** Para alterar icon em runtime. */
    private Menu iconMenu;

    /**
     * Either "DESC" or "ASC" in the paths shown; it decides both the next toggle and the icon
     * drawn by alteraIconSentido.
     */
    private String sentidoLista;

    /** Para Alterar o Ano. */
    private String anoNumberPicker;


//  ----------------------        OnCreate      ------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_compensacoes_feriados);

        toolBar = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView)findViewById(R.id.toolbar_subtitle);

        linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);

        textView1 = (TextView)findViewById(R.id.textView1);
        textView2 = (TextView)findViewById(R.id.textView2);
        listView = (ListView)findViewById(R.id.listView1);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);


        // A null bundle means a fresh launch, read from the Intent; otherwise every value is
        // restored from the saved state.
        if (savedInstanceState == null){
            Bundle extras = getIntent().getExtras();
            // The launcher must put "ano" and "isResumoAnual" in the extras, because both are read
            // here without a check.
            ano = extras.getString("ano");
            isResumoAnual = extras.getBoolean("isResumoAnual");
            toolbar_title.setText("Feriados Compensados");
            toolbar_subtitle.setText("Ano " +ano);

            // The picker year starts equal to the shown year, so confirming the dialog without
            // touching the picker keeps the same year.
            anoNumberPicker = ano;

            if (isResumoAnual==true){
                // The passed list is used in the order given but marked DESC, so the first tap on
                // inverter_lista sorts it ascending.
                arrayListPEsCompsd = extras.getParcelableArrayList("pesCompensadosList");
                sentidoLista = "DESC";
            }
            else {constroiListaInicial();}

            // imprimeLista reads arrayListPEsCompsd.size(), so the list must be non-null by this
            // point on either path.
            imprimeLista();
        }
        else {
            ano = savedInstanceState.getString("ano");
            isResumoAnual  = savedInstanceState.getBoolean("isResumoAnual");
            arrayListPEsCompsd  = savedInstanceState.getParcelableArrayList("arrayListPEsCompsd");
            sentidoLista = savedInstanceState.getString("sentidoLista");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            // The saved list is shown as-is, with no new query, and keeps the order that
            // sentidoLista describes.
            imprimeLista();

        }




        //   ----------------------  Eventos ListView                --------------------------------------------------------------------
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                // The position indexes arrayListPEsCompsd directly, which holds because the
                // adapter is always built over this same list.
                final Rotacao objetoRotacao = arrayListPEsCompsd.get(myItemInt);
                // On Lollipop and later the row opens VisualizaRotacaoActivity with a
                // shared-element transition from the tapped view; older versions get the details
                // dialog below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    Intent it = new Intent(ListaPEsCompensadosActivity.this, VisualizaRotacaoActivity.class);
                    it.putExtra("rotacao", objetoRotacao);
                    it.putExtra("classe", "ListaPEsCompensadosActivity");
                    // The target activity has to give its shared element this same transition name
                    // for the animation to link the two views.
                    String transitionName = getString(R.string.transicao);
                    ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaPEsCompensadosActivity.this, myView, transitionName);
                    ActivityCompat.startActivity(ListaPEsCompensadosActivity.this, it, transitionActivityOptions.toBundle());
                }
                else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ListaPEsCompensadosActivity.this, R.style.MeuDialogThemeGeral);
                    // The title shows the default rotation alone when it matches the effective
                    // one; otherwise it reads, for example, "Rotação: A -> " plus the abbreviated
                    // effective rotation.
                    if (objetoRotacao.getRotacaoDefault().equals(objetoRotacao.getRotacaoEfetiva())) {builder.setTitle("Rotação: " + objetoRotacao.getRotacaoDefault());}
                    else {builder.setTitle("Rotação: " + objetoRotacao.getRotacaoDefault() + " -> " + RotacoesEscalas.abreviaOutraRotacao(objetoRotacao.getRotacaoEfetiva()));}
                    builder.setCancelable(true);
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {}});

                    LayoutInflater inflater = getLayoutInflater();
                    View mView = inflater.inflate(R.layout.layout_dialog_lista_servico, null);
                    builder.setView(mView);
                    final AlertDialog dialog = builder.create();


                    // Entrada e saída só aparecem quando definidas
                    TextView textView1 = (TextView)mView.findViewById(R.id.textView1);
                    TextView textView2 = (TextView)mView.findViewById(R.id.textView2);
                    TextView textView3 = (TextView)mView.findViewById(R.id.textView3);
                    // "***" marks an undefined place or time, and either one being "***" hides the
                    // whole line; for example, local "Porto" with hour "***" shows nothing.
                    if (objetoRotacao.getLocalEntrada().equals("***") || objetoRotacao.getHoraEntrada().equals("***")){textView1.setVisibility(View.GONE);}
                    else {textView1.setText(objetoRotacao.getLocalEntrada() + " " +objetoRotacao.getHoraEntrada());}

                    if (objetoRotacao.getLocalSaida().equals("***") || objetoRotacao.getHoraSaida().equals("***")){textView2.setVisibility(View.GONE);}
                    else {textView2.setText(objetoRotacao.getLocalSaida() + " " +objetoRotacao.getHoraSaida());}
                    textView3.setText(objetoRotacao.getServico().trim());

                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }
            }
        });

    }


    /**
     * Switches between the list panel and the empty panel and sets the subtitle; with 5 items and
     * year 2023 it reads "Ano 2023 - Total: 5".
     */
    private void imprimeLista(){
        if (arrayListPEsCompsd.size() > 0){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            listView.setAdapter(new ListaPEsCompensadosAdapter(ListaPEsCompensadosActivity.this, arrayListPEsCompsd));
            toolbar_title.setText("Feriados Compensados");
            toolbar_subtitle.setText("Ano " + ano + " - Total: " + String.valueOf(arrayListPEsCompsd.size()));

        }
        else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            textView1.setText(String.valueOf(ano));
            textView2.setText("Ainda não existe Compensações de Feriados!");
            toolbar_title.setText("Feriados Compensados");
            toolbar_subtitle.setText("Ano " + ano);
        }

        // This is a no-op until onCreateOptionsMenu has stored the menu; that method calls it
        // again afterwards.
        alteraIconSentido();
    }




    /**
     * Constroi listas iniciais.
     */
    private void constroiListaInicial(){

        // Rebuilding always resets the order to DESC, whatever the previous direction was, so the
        // icon is refreshed with it.
        arrayListPEsCompsd = ApoioRotacoes.capturaFeriadosCompensadosList(ListaPEsCompensadosActivity.this, ano);
        Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPEsCompsd);
        sentidoLista = "DESC";
        alteraIconSentido();
    }


    /**
     * A null menu or direction skips the update, and any value other than "DESC" or "ASC" gets the
     * neutral swap icon.
     */
    private void alteraIconSentido(){
        if (iconMenu != null && sentidoLista != null){
            if (sentidoLista.equals("DESC")){iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_desc));}
            else if (sentidoLista.equals("ASC")){iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_asc));}
            else {iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert));}
        }
    }


//  ----------------------        OnCreateOptionsMenu e Eventos do Menu      -----------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_pbs_pes_compensados, menu);
        // The menu is stored so later sorts can change its icon, and the icon is set here because
        // onCreate drew the list before any menu existed.
        this.iconMenu = menu;
        alteraIconSentido();

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow closes this screen.
        if (id == android.R.id.home){
            finish();
            return true;
        }


        if (id == R.id.grafico) {
            // Cria um Bundle e um Intent para passar para a próxima Activity
            Bundle extras = new Bundle();
            // Only the year is passed on, so the chart screen builds its own data for that year.
            extras.putString("ano", String.valueOf(ano));
            Intent it = new Intent(ListaPEsCompensadosActivity.this, ListaPEsCompensadosGraficoActivity.class);
            it.putExtras(extras);
            startActivity(it);
            return true;
        }

        else if (id == R.id.inverter_lista){
            // The order toggles; for example, "DESC" sorts ascending and becomes "ASC", and a
            // second tap returns to "DESC".
            if (sentidoLista.equals("DESC")){
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(arrayListPEsCompsd);
                sentidoLista = "ASC";
            }
            else if (sentidoLista.equals("ASC")){
                Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPEsCompsd);
                sentidoLista = "DESC";
            }
            // A new adapter is set so the ListView redraws in the new order.
            listView.setAdapter(new ListaPEsCompensadosAdapter(ListaPEsCompensadosActivity.this, arrayListPEsCompsd));
            alteraIconSentido();
            return true;
        }

        else if (id == R.id.exportar_pdf) {
            // The export gets the list in its current displayed order, with a title such as "2023
            // - Feriados Compensados" and the year.
            ExportaFicheiroPdfTasck exportaFicheiroPdfTasck = new ExportaFicheiroPdfTasck(ListaPEsCompensadosActivity.this,
                                                ListaPEsCompensadosActivity.this, arrayListPEsCompsd,
                                               ano + " - Feriados Compensados", this.ano);
            exportaFicheiroPdfTasck.execute();
            return true;
        }


        else if (id == R.id.alterar_ano){
            final AlertDialog.Builder builder = new AlertDialog.Builder(ListaPEsCompensadosActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Alterar Ano");
            builder.setIcon(R.drawable.ic_format_line_2);
            builder.setCancelable(true);
            LayoutInflater inflater = getLayoutInflater();
            View mView = inflater.inflate(R.layout.layout_numberpicker, null);
            builder.setView(mView);
            // The negative button carries the "Alterar" action and the positive one only
            // dismisses, so the labels, not the roles, tell the user what each does.
            builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // anoNumberPicker is set to ano when the dialog opens and otherwise only changes
                    // in the picker listener, so pressing the button without touching the picker
                    // rebuilds the same year.
                    ano = anoNumberPicker; //Se não foi escolhido outro Ano condiz com o do numberpicker
                    // Rebuilds the list for the new year with DESC order, then redraws the list
                    // and toolbar.
                    constroiListaInicial();
                    imprimeLista();
                }});
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {}});

            final AlertDialog dialog = builder.create();

            // This throws on a non-numeric ano, so the year text must stay in digit form.
            final int anoAtual = Integer.parseInt(ano);
            final NumberPicker numberPicker = (NumberPicker)mView.findViewById(R.id.numberPicker1);
            // The picker offers the years 2000 to 2100.
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            numberPicker.setValue(anoAtual);
            // Reset on every opening, so a year picked earlier and then cancelled does not carry
            // into this dialog.
            anoNumberPicker = ano;
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Reads the picker's value, which equals newVal, and stores it as text for the
                    // "Alterar" handler.
                    anoNumberPicker = String.valueOf(numberPicker.getValue());

                }
            });

            dialog.show();
            return true;
        }


        if (id == R.id.menu_ajuda){
            // The help text is HTML, with font colors matching the date colors used for Sunday,
            // Saturday and weekdays in the list.
            String msg = "- Data na cor <font color=\'#16b004\'><b>VERDE</b></font> representa <b>DOMINGO</b>\n" +
                         "\n- Data na cor <font color=\'#FFFF00\'><b>AMARELO</b></font> representa <b>SÁBADO</b>\n" +
                         "\n- Data na cor <font color=\'#FFFFFF\'><b>BRANCA</b></font> representa <b>DIA DE SEMANA</b>";

            // HTML rendering collapses plain newlines, so each one becomes a br tag to keep the
            // line breaks.
            msg = msg.replaceAll("\n", "<br />");
            final AlertDialog.Builder builder = new AlertDialog.Builder(ListaPEsCompensadosActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(HtmlCompat.fromHtml(msg, 0));
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {}});
            final AlertDialog dialog = builder.create();
            dialog.show();
            return true;
        }

        else {return super.onOptionsItemSelected(item);}
    }


//  ----------------------        OnSaveInstance   -----------------------------------------------------------

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match those read back in onCreate; Rotacao must be Parcelable for
        // putParcelableArrayList to accept the list.
        super.onSaveInstanceState(outState);
        outState.putString("ano", ano);
        outState.putBoolean("isResumoAnual", isResumoAnual);
        outState.putParcelableArrayList("arrayListPEsCompsd", arrayListPEsCompsd);
        outState.putString("sentidoLista", sentidoLista);
        outState.putString("anoNumberPicker", anoNumberPicker);
    }

}
