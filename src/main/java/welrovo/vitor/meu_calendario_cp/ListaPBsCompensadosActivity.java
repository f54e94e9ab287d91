/*
 * Shows the compensated rest days (Rotacao objects) for one year and lets the user reorder,
 * re-pick the year, chart, export or inspect them. The list either arrives ready in the launching
 * intent (from the annual summary) or is built through ApoioRotacoes for the year. Then
 * imprimeLista draws it or an empty-state panel. The fields ano, arrayListPBsCompsd and
 * sentidoLista are shared by every menu action. sentidoLista drives the sort-direction icon, which
 * can only change once onCreateOptionsMenu has stored the menu. The state is written to the Bundle
 * in onSaveInstanceState and read back in onCreate so a recreated screen keeps the same list and
 * order.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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

import welrovo.vitor.meu_calendario_cp.adapters.ListaPBsCompensadosAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Screen that holds the year's list in memory and redraws the ListView with a new adapter whenever
 * the year or the order changes.
 */
@SuppressWarnings("SpellCheckingInspection")
public class ListaPBsCompensadosActivity extends AppCompatActivity {

    // variaveis
    private Utilizador utilizador;
    /**
     * The list being shown. It is handed to the sort helpers without reassignment, and a new
     * adapter is built from it after each sort or rebuild.
     */
    private ArrayList<Rotacao> arrayListPBsCompsd;
    /**
     * Year kept as text. It must be numeric, because the year dialog parses it with
     * Integer.parseInt.
     */
    private String ano;
    /**
     * Taken from the "isResumoAnual" extra. When true the list is read from the intent and not
     * built here.
     */
    private boolean isResumoAnual;
    /**
     * Holds "DESC" or "ASC". Both onCreate paths set it before the menu is usable, so the invert
     * action always finds one of the two.
     */
    private String sentidoLista;
    /**
     * Year chosen in the picker but not yet applied. It is copied into ano only when "Alterar" is
     * pressed, so cancelling leaves ano untouched.
     */
    private String anoNumberPicker;

    // toolbar
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    /**
     * Menu captured in onCreateOptionsMenu. It stays null until then, so earlier icon updates do
     * nothing.
     */
    private Menu iconMenu;

    // widgets
    private LinearLayout linearLayout1, linearLayout2;
    private ListView listView;
    /**
     * Only used in the empty-state panel.
     */
    private TextView textView1, textView2;


    // metodo onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lista_compensacoes_pbs);

        // toolbar
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        // widgets
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        listView = findViewById(R.id.listView1);

        // Blanking the built-in title and subtitle leaves the custom
        // toolbar_title/toolbar_subtitle views as the only visible title text.
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);

        // adiciona o botao voltar a action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // obtem o utilizador
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A null Bundle means a first launch, so data comes from the intent. Otherwise it comes
        // from what onSaveInstanceState wrote.
        if (savedInstanceState == null) {

            // obtem os dados enviados atraves do bundle
            Bundle extras = getIntent().getExtras();
            // The launcher must supply the "ano" extra. Every later title, query and parse depends
            // on it.
            ano = extras.getString("ano");

            // toolbar
            toolbar_title.setText("Descansos Compensados");
            // Temporary subtitle. imprimeLista replaces it a few lines later, adding the total
            // when the list is not empty.
            toolbar_subtitle.setText("Ano " + ano);

            // The picker's pending value starts equal to the displayed year.
            anoNumberPicker = ano;

            // verifica se a lista foi enviada pelo resumo anual
            isResumoAnual = extras.getBoolean("isResumoAnual");

            if (isResumoAnual) {
                // The received list is used in the order it came in and is not sorted here.
                // sentidoLista is still set to "DESC" so the icon and the first invert behave as
                // after constroiListaInicial.
                arrayListPBsCompsd = extras.getParcelableArrayList("pbsCompesadosList");
                sentidoLista = "DESC";
            } else constroiListaInicial();

            // imprime a lista
            imprimeLista();
        } else {
            ano = savedInstanceState.getString("ano");
            // The list itself is restored rather than rebuilt, so an ascending order chosen by the
            // user survives recreation.
            arrayListPBsCompsd = savedInstanceState.getParcelableArrayList("arrayListPBsCompsd");
            sentidoLista = savedInstanceState.getString("sentidoLista");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            imprimeLista();
        }

        // Tapping a row shows that rotation's details, using a screen transition or a dialog
        // depending on the Android version.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // obtem a rotacao da posicao selecionada
                Rotacao rotacao = arrayListPBsCompsd.get(position);

                // From Lollipop on, VisualizaRotacaoActivity opens with a shared-element
                // animation. Older versions fall back to the AlertDialog below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //Create the bundle with transition
                    Intent intent = new Intent(ListaPBsCompensadosActivity.this, VisualizaRotacaoActivity.class);
                    intent.putExtra("rotacao", rotacao);
                    // Tells the details screen which activity opened it.
                    intent.putExtra("classe", "ListaPBsCompensadosActivity");

                    String transitionName = getString(R.string.transicao);
                    // The tapped row view is the shared element, matched by the transition name
                    // stored in R.string.transicao.
                    ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaPBsCompensadosActivity.this, view, transitionName);

                    ActivityCompat.startActivity(ListaPBsCompensadosActivity.this, intent, activityOptions.toBundle());
                } else {

                    // Create an AlertDialog.Builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListaPBsCompensadosActivity.this, R.style.MeuDialogThemeGeral);

                    // Set the alert dialog title
                    if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()))
                        builder.setTitle("Rotação: " + rotacao.getRotacaoDefault());
                    else builder.setTitle("Rotação: " + rotacao.getRotacaoDefault() + " -> " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    // Set a positive button and its click listener on alert dialog
                    builder.setCancelable(true);
                    // The listener is empty because the button's click already closes the dialog.
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // Inflated with no parent because the AlertDialog provides the container once
                    // setView is called.
                    View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);
                    builder.setView(dialogView);

                    // cria o dialogo pelo AlertDialog.Builder
                    AlertDialog dialog = builder.create();

                    TextView textView1 = dialogView.findViewById(R.id.textView1);
                    TextView textView2 = dialogView.findViewById(R.id.textView2);
                    TextView textView3 = dialogView.findViewById(R.id.textView3);

                    // "***" marks a missing value. If either the place or the time is "***" the
                    // whole entry line is hidden. For example, place "***" with a valid hour hides
                    // textView1.
                    if (rotacao.getLocalEntrada().equals("***") || rotacao.getHoraEntrada().equals("***")) {
                        textView1.setVisibility(View.GONE);
                    } else textView1.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());

                    if (rotacao.getLocalSaida().equals("***") || rotacao.getHoraSaida().equals("***")) {
                        textView2.setVisibility(View.GONE);
                    } else
                        textView2.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());

                    // The service text is trimmed before display to drop surrounding whitespace.
                    textView3.setText(rotacao.getServico().trim());

                    // mostra o teclado do dispositivo
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    // mostra o AlertDialog
                    dialog.show();
                }
            }
        });
    } // fim do metodo onCreat


    /**
     * Chooses between the list panel (linearLayout1) and the empty panel (linearLayout2) from the
     * list size, and sets the toolbar to match. It must run after arrayListPBsCompsd and ano are
     * set.
     */
    private void imprimeLista() {

        if (arrayListPBsCompsd.size() > 0) {

            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            // inicializa o adaptador com a lista de rotacoes
            ListaPBsCompensadosAdapter listaRotacoesAdapter = new ListaPBsCompensadosAdapter(this, arrayListPBsCompsd);

            // Atribua o adaptador à ListView
            listView.setAdapter(listaRotacoesAdapter);

            // toolbar
            toolbar_title.setText("Descansos Compensados");
            // The subtitle shows the year plus the row count. A list of 5 rows ends in "Total: 5".
            toolbar_subtitle.setText("Ano " + ano + " - Total: " + arrayListPBsCompsd.size());
        } else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            // The empty panel repeats the year, since no rows are there to show it.
            textView1.setText(String.valueOf(ano));
            textView2.setText("Ainda não existe Compensações de Descansos!");

            // toolbar
            toolbar_title.setText("Descansos Compensados");
            toolbar_subtitle.setText("Ano " + ano);
        }

        // Keeps the icon in step with sentidoLista after every redraw.
        alteraIconSentido();

    } // const metodo imprimeLista


    /**
     * Loads the rest days for the current ano, sorts them newest-first and resets the direction to
     * "DESC". It runs on a first launch not coming from the summary and after every year change,
     * so a year change always discards an ascending order.
     */
    private void constroiListaInicial() {
        arrayListPBsCompsd = ApoioRotacoes.capturaDescancosCompensadosList(this, ano);
        Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPBsCompsd);
        sentidoLista = "DESC";
        alteraIconSentido();
    } // fim do metodo constroiListaInicial


    /**
     * Maps "DESC" and "ASC" to their icons, and any other value to the neutral swap icon. It does
     * nothing while the menu or the direction is still null.
     */
    private void alteraIconSentido() {

        // altera o icone conforme o sentido da lista
        if (iconMenu != null && sentidoLista != null) {
            if (sentidoLista.equals("DESC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_desc));
            } else if (sentidoLista.equals("ASC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert_asc));
            } else iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_swap_vert));
        }

    } // const metodo alteraIconSentido


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_pbs_pes_compensados, menu);

        // Storing the menu and refreshing here covers the case where imprimeLista ran before the
        // menu existed.
        iconMenu = menu;
        alteraIconSentido();

        return true;
    } // fim do meto onCreateOptionsMenu


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Implementando a funcionalidade do botao voltar inferior dentro da action bar
        if (id == android.R.id.home) {
            // The up button just finishes, returning to whichever screen is below in the back
            // stack.
            finish();
            return true;
        }

        if (id == R.id.grafico) {
            // Only the year is passed to the chart screen, not the list.
            Bundle bundle = new Bundle();
            bundle.putString("ano", String.valueOf(ano));
            Intent it = new Intent(this, ListaPBsCompensadosGraficoActivity.class);
            it.putExtras(bundle);
            startActivity(it);
            return true;
        }

        // Toggles between descending and ascending by re-sorting the same list, then attaches a
        // new adapter so the ListView shows the new order.
        if (id == R.id.inverter_lista) {

            if (sentidoLista.equals("DESC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(arrayListPBsCompsd);
                sentidoLista = "ASC";
            } else if (sentidoLista.equals("ASC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListPBsCompsd);
                sentidoLista = "DESC";
            }

            ListaPBsCompensadosAdapter listaRotacoesAdapter = new ListaPBsCompensadosAdapter(ListaPBsCompensadosActivity.this, arrayListPBsCompsd);
            listView.setAdapter(listaRotacoesAdapter);

            // altera o icone conforme o sentido da lista
            alteraIconSentido();

            return true;
        }

        if (id == R.id.exportar_pdf) {

            // For example, year "X" gives the name "X - Descansos Compensados".
            String fileName = ano + " - Descansos Compensados";
            // The export receives the list in its current on-screen order.
            ExportaFicheiroPdfTasck pdfTasck = new ExportaFicheiroPdfTasck(this, ListaPBsCompensadosActivity.this, arrayListPBsCompsd, fileName, ano);
            pdfTasck.execute();

            return true;
        }

        if (id == R.id.alterar_ano) {

            // Create an AlertDialog.Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);

            // Set the alert dialog title
            builder.setTitle("Alterar Ano");

            // define o icone do AlertDialog
            builder.setIcon(R.drawable.ic_format_line_2);

            // Set the buttons and their click listeners on alert dialog
            builder.setCancelable(true);
            // The apply action sits on the negative slot, labelled "Alterar". The positive slot
            // holds "Cancelar", which does nothing beyond closing.
            builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Applies the pending year, then rebuilds, re-sorts descending and
                            // redraws. Pressing "Alterar" without moving the picker reloads the
                            // same year.
                            ano = anoNumberPicker;
                            constroiListaInicial();
                            imprimeLista();
                        }
                    }
            );
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            View view = getLayoutInflater().inflate(R.layout.layout_numberpicker, null);
            builder.setView(view);

            // cria o dialogo pelo AlertDialog.Builder
            AlertDialog dialog = builder.create();

            // Parsing throws NumberFormatException if ano is not numeric.
            int ano_int = Integer.parseInt(ano);
            // The pending value starts equal to the displayed year each time the dialog opens.
            anoNumberPicker = ano;

            final NumberPicker numberPicker = view.findViewById(R.id.numberPicker1);
            // The picker only allows years from 2000 to 2100, and NumberPicker keeps the initial
            // value inside that range.
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            numberPicker.setValue(ano_int);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // guarda o ano selecionado
                    anoNumberPicker = String.valueOf((numberPicker.getValue()));
                }
            });

            // mostra o AlertDialog
            dialog.show();

            return true;
        }

        // The help dialog explains the date colours used by the list rows: green for Sunday,
        // yellow for Saturday, white for weekdays.
        if (id == R.id.menu_ajuda) {

            // string principal do AlertDialog
            String mensagem_principal = "- Data na cor <font color='#16b004'><b>VERDE</b></font> representa <b>DOMINGO</b>" +
                                        "\n\n" +
                                        "- Data na cor <font color='#FFFF00'><b>AMARELO</b></font> representa <b>SÁBADO</b>" +
                                        "\n\n" +
                                        "- Data na cor <font color='#FFFFFF'><b>BRANCA</b></font> representa <b>DIA DE SEMANA</b>";


            // representa o caracter nova linha no AlertDialog -> <br/>, no modo html
            mensagem_principal = mensagem_principal.replaceAll("\n", "<br />");

            // Create an AlertDialog.Builder
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);

            // Set the alert dialog title
            builder.setTitle("Ajuda");

            // Display a message on alert dialog
            builder.setMessage(HtmlCompat.fromHtml(mensagem_principal, 0));

            // define o icone do AlertDialog
            builder.setIcon(R.drawable.help_circle_1);

            // Set a positive button and its click listener on alert dialog
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // mostra o AlertDialog
            builder.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    } // fim do metodo onOptionsItemSelected


    /**
     * Saves the year, the list in its current order, the direction and the picker's pending year
     * so onCreate can rebuild the screen without querying again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("ano", ano);
        outState.putBoolean("isResumoAnual", isResumoAnual);
        outState.putParcelableArrayList("arrayListPBsCompsd", arrayListPBsCompsd);
        outState.putString("sentidoLista", sentidoLista);
        outState.putString("anoNumberPicker", anoNumberPicker);

    } // fim do metot onSaveInstanceState

}
