/*
 * Builds today's list of collaborators for an inspectors' traction scale, sorted by entry hour,
 * and arms or cancels alarms for their entries. onCreate maps the received scale to a traction
 * scale, loads its reference date and week, and starts ConstroiListViewAsyncTask. That task
 * computes each rotation through capturaObjetoRotacao and passes the list to
 * ordenaHorasAscendente, which fills arrayListFinal, the list that the adapter, taps, sync and
 * alarm code all read. The sync menu item overlays effective rotations from a remote server and
 * re-sorts. Alarm on/off state lives in SharedPreferences and alarm rows in AlarmesInspetoresSQL.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.PesquisaColaboradoresAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoRotacaoTasck;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioJSON;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;

/**
 * Screen state is kept in fields rather than passed between methods. The background task,
 * capturaObjetoRotacao and the dialog listeners all read and write the same colaborador, date and
 * scale fields. onSaveInstanceState copies most of them so onCreate can rebuild the screen without
 * recomputing anything.
 */
public class AlarmesInspetoresActivity extends AppCompatActivity {
    /**
     * Holds the collaborator last tapped, long-pressed or being computed. The dialog button
     * listeners read this field when a button is pressed, not a copy taken when the dialog was
     * built.
     */
    private Colaborador colaborador;
    /**
     * onPostExecute hides linearLayout1 and shows linearLayout2 when the list is empty or the
     * build failed.
     */
    private LinearLayout linearLayout1, linearLayout2;
    private Toolbar toolBar;
    private ListView listView;
    private ArrayList<Colaborador>todosColaboradoresList,arrayListFinal = new ArrayList<>();
    private Utilizador utilizador;
    private TextView toolbar_title,toolbar_subtitle;
    /**
     * listaOnLine turns true only after a successful sync, and it selects the subtitle and the
     * menu icon. mostraHorasComboios and inspetoresAlarmesAtivo mirror the SharedPreferences keys
     * of the same names. They are read in the background task and restored from saved state.
     */
    private boolean listaOnLine, mostraHorasComboios, inspetoresAlarmesAtivo;
    /**
     * mes is zero-based, as returned by Calendar.MONTH, so every date string adds one to it.
     * colaboradorID and escalaID are inputs to capturaObjetoRotacao and to the collaborator
     * loader. rotSemReferencia is the reference week parsed from the scale record.
     */
    private int dia, mes, ano, colaboradorID, escalaID,rotSemReferencia;
    /**
     * dataTrabalho is today as yyyy-mm-dd and serves both the rotation lookups and the sync
     * request. escalaInicial is the traction scale name; it is reused as the server table name and
     * is changed by taps while the list is on-line. rotacaoFixa is set for each collaborator just
     * before capturaObjetoRotacao reads it.
     */
    private String dataReferencia,escalaInicial,dataTrabalho,rotacaoFixa,escalaQuadrados;
    private SharedPreferences sharedpreferences;
    /**
     * Kept so the sync callback can swap the menu icon after the menu exists. It stays null until
     * onCreateOptionsMenu runs.
     */
    private Menu iconMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmes_inspetores);

        //INICIALIZAR VARIAVEIS - WIDGETS/MENUS
        toolBar = (Toolbar) findViewById(R.id.toolbar);
        // These lookups depend on the layout set just above; before setContentView they would
        // return null.
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        listView = (ListView) findViewById(R.id.listView1);

        //CONFIGURAR BARRA DE ACCOES/TASKS BAR
        toolBar.setTitle("");
        // The Toolbar's own title and subtitle are blanked because the visible text is written to
        // the toolbar_title and toolbar_subtitle TextViews instead.
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so this order is
        // required. The up arrow enabled here arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //OBTER OBJETO UTILIZADOR
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        // utilizador supplies the user's own escalaID for the detail screen and is passed to
        // ApoioURLs when the sync URL is built. The "AplicacaoPreferencias" file holds the
        // mostraHorasComboios and inspetoresAlarmesAtivo flags.
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        // A null bundle means a fresh start, so the scale is resolved and the list is computed in
        // the background. Otherwise the lists and fields saved by onSaveInstanceState are reused
        // and no rotation is recomputed.
        if (savedInstanceState == null) {
            //Primeira criacao da activity, sem estado guardado
            //Configurar sub-titulo da toolbar
            toolbar_title.setText("Apresentações Alarmes");
            toolbar_subtitle.setText("Lista Off-Line");
            toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
            //Converter a escala de inspetores recebida na escala de tracao correspondente
            String escalaRecebida = getIntent().getExtras().getString("escalaInicial");
            // Maps each of the five inspector scale names to its traction scale and that scale's
            // ID. For example, "escala_tracao_inspetores_lsa" gives escalaInicial
            // "escala_tracao_lsa_lc". Any other value falls back to the same col_lc scale as the
            // col entry. The extra must be present, because getExtras and equals are called on it
            // without a null check.
            if (escalaRecebida.equals("escala_tracao_inspetores_psb")) {
                escalaInicial = "escala_tracao_psb";
                escalaID = ApoioEscalas.capturaEscalaID("escala_tracao_psb");
            } else if (escalaRecebida.equals("escala_tracao_inspetores_col")) {
                escalaInicial = "escala_tracao_col_lc";
                escalaID = ApoioEscalas.capturaEscalaID("escala_tracao_col_lc");
            }else if (escalaRecebida.equals("escala_tracao_inspetores_lsa")) {
                escalaInicial = "escala_tracao_lsa_lc";
                escalaID = ApoioEscalas.capturaEscalaID("escala_tracao_lsa_lc");
            }else if (escalaRecebida.equals("escala_tracao_inspetores_reg")) {
                escalaInicial = "escala_tracao_reg";
                escalaID = ApoioEscalas.capturaEscalaID("escala_tracao_reg");
            }else if (escalaRecebida.equals("escala_tracao_inspetores_cob")) {
                escalaInicial = "escala_tracao_cob_rg";
                escalaID = ApoioEscalas.capturaEscalaID("escala_tracao_cob_rg");
            } else {
                escalaInicial = "escala_tracao_col_lc";
                escalaID = ApoioEscalas.capturaEscalaID("escala_tracao_col_lc");
            }

            //IMPORTACOES INICIAIS
            //Obter tabela de quadrados associada a escala inicial - vai servir para calcular a rotacao na lista
            escalaQuadrados = ApoioEscalas.capturaTabelaQuadrados(escalaID);
            //Obter a data de referencia e a semana de referencia da escala inicial para calcular a rotacao e escala de default na lista
            Escala escala = ApoioEscalas.capturaRotSemDataReferencia(this,String.valueOf(ApoioEscalas.capturaEscalaID(escalaInicial)));
            // escalaQuadrados names the squares table for escalaID. The reference date and week
            // read here anchor every rotation calculation, and the Escala lookup receives
            // escalaInicial's ID as text. rotSemReferencia must be an integer string, or parseInt
            // throws.
            dataReferencia = escala.getDataReferencia();
            rotSemReferencia = Integer.parseInt(escala.getRotSemReferencia());
            //Extrair dados da data atual
            GregorianCalendar calendar = new GregorianCalendar();
            dia = calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is zero-based, so January is 0, and the dataTrabalho string built
            // below adds one before padding. dia, mes and ano stay in this raw form and are passed
            // that way to CalculaRotacao and to the detail activity.
            mes = calendar.get(Calendar.MONTH);
            // After ano is read, dataTrabalho is assembled and the list task is started with this
            // activity as both Context and Activity. No adapter is set until the task finishes.
            ano = calendar.get(Calendar.YEAR);
            //Data de trabalho no formato aaaa-mm-dd
            dataTrabalho = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) +
                    "-" + Apoio.regularizaNumero(String.valueOf(dia));

            //Construir a lista
            new ConstroiListViewAsyncTask(this,this).execute();

        } else {
            //Restaurar o estado guardado (ex: rotacao do ecra)
            todosColaboradoresList = savedInstanceState.getParcelableArrayList("todosColaboradoresList");
            // Only the keys written in onSaveInstanceState come back here. escalaID,
            // escalaQuadrados and rotacaoFixa are not among them and keep their defaults; this
            // path does not read them because the task is not restarted. The adapter is rebuilt
            // below from the restored arrayListFinal, so the order and stripe colours survive a
            // recreation unchanged.
            arrayListFinal = savedInstanceState.getParcelableArrayList("arrayListFinal");
            colaborador = savedInstanceState.getParcelable("colaborador");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            colaboradorID = savedInstanceState.getInt("colaboradorID");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            listaOnLine = savedInstanceState.getBoolean("listaOnLine");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");
            inspetoresAlarmesAtivo = savedInstanceState.getBoolean("inspetoresAlarmesAtivo");
            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");
            // The subtitle text and colour follow listaOnLine, so a restored on-line list is still
            // labelled On-Line after recreation.
            if (listaOnLine) {
                toolbar_title.setText("Apresentações Alarmes");
                toolbar_subtitle.setText("Lista On-Line");
                toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.verde_5));
            } else {
                toolbar_title.setText("Apresentações Alarmes");
                toolbar_subtitle.setText("Lista Off-Line");
                toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.branco_1));

            }

            //Inicializar/construir o adaptador
            listView.setAdapter(new PesquisaColaboradoresAdapter(this,"9999-1006",arrayListFinal));
        }

        //Chamada normal de clique - apresenta os dados em dialog
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // On Lollipop and newer, a tap opens the collaborator in VisualizaColaboradorActivity
            // with a shared-element transition. On older versions it opens a dialog built here.
            // Any exception on either path is caught and shown as a toast, so a bad row does not
            // end the screen.
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long id) {
                //Para caso de crash da app
                try {
                    // Stored in the field, not in a local, because the dialog's button listeners
                    // read colaborador when they are pressed.
                    colaborador = arrayListFinal.get(position);
                    // A tap changes escalaInicial only after a sync. Both branches leave it equal
                    // to the collaborator's effective scale, because the else branch runs only
                    // when the default and effective scales are equal. escalaInicial is shared by
                    // the whole activity, so the next sync request sends this scale as its table.
                    if (listaOnLine){
                        if (!colaborador.getEscalaEfetiva().equals(colaborador.getEscalaDefault())){
                            escalaInicial = colaborador.getEscalaEfetiva();
                        }else{
                            escalaInicial = colaborador.getEscalaDefault();
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //Criar intent para a activity VisualizaColaboradorActivity
                        Intent intent = new Intent(AlarmesInspetoresActivity.this,
                                VisualizaColaboradorActivity.class);

                        //Passar a data atual para a activity VisualizaColaboradorActivity
                        intent.putExtra("dia", dia);
                        // mes is sent zero-based, as it is held here.
                        intent.putExtra("mes", mes);
                        intent.putExtra("ano", ano);

                        //Passar dados de rotacao para mandar para VisualizaColaboradorActivity
                        intent.putExtra("dataReferencia", dataReferencia);
                        // The reference date, reference week and display flags are copied so the
                        // detail screen can compute rotations by itself.
                        intent.putExtra("rotSemReferencia", rotSemReferencia);
                        intent.putExtra("mostraHorasComboios", mostraHorasComboios);
                        intent.putExtra("listaOnLine", listaOnLine);

                        // Passar o Objeto Colaborador para a activity
                        intent.putExtra("colaborador", colaborador);
                        //Passar escala DEFAULT do utilizador
                        intent.putExtra("escalaID", utilizador.getEscalaID());
                        //Passar a escala inicial para a activity/intent
                        intent.putExtra("escalaInicial", escalaInicial);

                        // Iniciar activity VisualizaColaboradorActivity
                        String nomeTransicao = getString(R.string.transicao);
                        // The extras above carry the user's own escalaID from utilizador, not this
                        // list's escalaID. makeSceneTransitionAnimation pairs the tapped row with
                        // the name from R.string.transicao for the transition.
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(AlarmesInspetoresActivity.this, view, nomeTransicao);
                        ActivityCompat.startActivity(AlarmesInspetoresActivity.this, intent, options.toBundle());
                    } else {
                        /****************************
                         * AQUI VOU FAZER A APRESENTACAO DO DIALOG
                         ****************************/
                        String diaMesAnoCompleto = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1))
                                + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                        //Obter detalhes da rotacao
                        Rotacao rotacaoColbAtual = CalculaRotacao.preencheVarsObjetoRotacao
                                (AlarmesInspetoresActivity.this, dia, mes, ano, diaMesAnoCompleto,
                                        colaborador.getRotacaoDefault(),
                                        RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()),
                                        colaborador.getSemana(), colaborador.getEscalaDefault(),
                                        colaborador.getEscalaEfetiva(), null, null, false, false, false);
                        //Testar se a rotacao tem troca de entrada/saida quando muda a escala
                        if (rotacaoColbAtual != null) {
                            // corrigeEntradaSaida runs only when the rotation flags an entry/exit
                            // swap caused by a scale change. Its return value is not used, and the
                            // message below reads rotacaoColbAtual after this call.
                            if (rotacaoColbAtual.isVerfEntrdSaid()) {
                                CalculaRotacao.corrigeEntradaSaida(AlarmesInspetoresActivity.this, dia, mes, ano, rotacaoColbAtual);
                            }
                        }
                        //Construir ALERTDIALOG
                        AlertDialog.Builder builder = new AlertDialog.Builder(AlarmesInspetoresActivity.this, R.style.MeuDialogThemeGeral);
                        builder.setCancelable(true);
                        // The title shows the effective rotation through abreviaOutraRotacao, the
                        // same form passed to the calculation above.
                        builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));
                        if (rotacaoColbAtual != null) {
                            // A service text that starts with this phrase marks a rotation with no
                            // service for today's type of day. In that case only getDiasSemana and
                            // a fixed notice are shown.
                            if (rotacaoColbAtual.getServico().startsWith("Esta rotação não possui nenhum")) {
                                builder.setMessage(rotacaoColbAtual.getDiasSemana() + "\n\nO serviço desta rotação não é compatível com este tipo de dia!");
                            } else {
                                String numero;
                                // Effective rotations that do not start with "<" and do contain
                                // "/" show only the service text. All other rotations get the
                                // getDiasSemana header, plus entry and exit lines when
                                // RotacoesEscalas.isDiaTrabalhado reports a worked day. In every
                                // case mostraHorasComboios chooses between the plain service and
                                // the one returned by Apoio.adicionaHorasComboios.
                                if (!colaborador.getRotacaoEfetiva().startsWith("<")
                                        && colaborador.getRotacaoEfetiva().contains("/")) {
                                    if (mostraHorasComboios) {
                                        String servico = Apoio.adicionaHorasComboios(AlarmesInspetoresActivity.this, rotacaoColbAtual.getLocalEntrada(), rotacaoColbAtual.getLocalSaida(), rotacaoColbAtual.getServico(), true, true);
                                        // Newlines become <br /> because fromHtml treats plain
                                        // newlines as whitespace; without this the message would
                                        // run onto one line.
                                        numero = servico.replaceAll("\n", "<br />");
                                        builder.setMessage(HtmlCompat.fromHtml(numero, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        numero = rotacaoColbAtual.getServico().replaceAll("\n", "<br />");
                                        builder.setMessage(HtmlCompat.fromHtml(numero, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                    }
                                } else {
                                    if (mostraHorasComboios) {
                                        String servico = Apoio.adicionaHorasComboios(AlarmesInspetoresActivity.this, rotacaoColbAtual.getLocalEntrada(), rotacaoColbAtual.getLocalSaida(), rotacaoColbAtual.getServico(), true, true);
                                        StringBuilder strBuilder = new StringBuilder();
                                        // On a day that is not worked, the header is followed by
                                        // the service, with no entry or exit hours.
                                        if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                            strBuilder.append(rotacaoColbAtual.getDiasSemana() + "\n\n");
                                            strBuilder.append(servico);
                                        } else {
                                            // On a worked day the lines are: header, entry place
                                            // and hour, service, then exit place and hour.
                                            strBuilder.append(rotacaoColbAtual.getDiasSemana() + "\n\n");
                                            strBuilder.append(rotacaoColbAtual.getLocalEntrada() + " " + rotacaoColbAtual.getHoraEntrada() + "\n");
                                            strBuilder.append(servico + "\n");
                                            strBuilder.append(rotacaoColbAtual.getLocalSaida() + " " + rotacaoColbAtual.getHoraSaida());
                                        }
                                        numero = strBuilder.toString().replaceAll("\n", "<br />");
                                        builder.setMessage(HtmlCompat.fromHtml(numero, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                    } else {
                                        StringBuilder strBuilder = new StringBuilder();
                                        if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                                            strBuilder.append(rotacaoColbAtual.getDiasSemana() + "\n\n");
                                            strBuilder.append(rotacaoColbAtual.getServico());
                                        } else {
                                            strBuilder.append(rotacaoColbAtual.getDiasSemana() + "\n\n");
                                            strBuilder.append(rotacaoColbAtual.getLocalEntrada() + " " + rotacaoColbAtual.getHoraEntrada() + "\n");
                                            // Only this plain-service worked-day case trims the
                                            // service text before its newline is added.
                                            strBuilder.append(rotacaoColbAtual.getServico().trim() + "\n");
                                            strBuilder.append(rotacaoColbAtual.getLocalSaida() + " " + rotacaoColbAtual.getHoraSaida());
                                        }
                                        numero = strBuilder.toString().replaceAll("\n", "<br />");
                                        builder.setMessage(HtmlCompat.fromHtml(numero, HtmlCompat.FROM_HTML_MODE_LEGACY));
                                    }
                                }
                            }
                        } else {
                            // When no rotation was computed, a message appears only if the
                            // effective rotation is one of the "other" rotations. Otherwise the
                            // dialog shows only its title and buttons.
                            if (RotacoesEscalas.isOutraRotacao(colaborador.getRotacaoEfetiva())) {
                                builder.setMessage(colaborador.getRotacaoEfetiva());
                            }
                        }

                        //METER BOTAO TELEFONE
                        builder.setPositiveButton("Telefonar", new DialogInterface.OnClickListener() {
                            // A null, "---" or empty number opens the contacts app and shows a
                            // notice. Any other value is passed unchanged to
                            // ApoioTelefone.efetuaChamada.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Verificar se o colaborador tem contacto de telemovel
                                if (colaborador.getTelemovel() == null ||
                                        colaborador.getTelemovel().equals("---") ||
                                        colaborador.getTelemovel().equals("")) {
                                    //Colaborador SEM contacto
                                    ApoioTelefone.abreAgendaContactos(AlarmesInspetoresActivity.this);
                                    Toast toast = Toast.makeText(AlarmesInspetoresActivity.this,
                                            "Colaborador sem contacto!",
                                            Toast.LENGTH_SHORT);
                                    toast.show();
                                } else {
                                    //Colaborador COM contacto
                                    ApoioTelefone.efetuaChamada(AlarmesInspetoresActivity.this,
                                            colaborador.getTelemovel());
                                }
                            }
                        });

                        //METER BOTAO SMS
                        builder.setNegativeButton("SMS", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 sends an SMS and index 1 opens the message centre; the
                                // which checks below depend on this order.
                                final CharSequence[] items = {"Enviar SMS", "Ver Mensagens"};
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(AlarmesInspetoresActivity.this,
                                        R.style.MeuDialogThemeGeral);
                                builder1.setCancelable(true);
                                builder1.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unlike the call button, this check also rejects "Sem
                                        // número" in any letter case. In that case it falls back
                                        // to opening the SMS app.
                                        if (which == 0) {
                                            //Verificar se o colaborador tem contacto de telemovel
                                            if (colaborador.getTelemovel() != null &&
                                                    !colaborador.getTelemovel().equalsIgnoreCase("Sem número") &&
                                                    !colaborador.getTelemovel().equals("---") &&
                                                    !colaborador.getTelemovel().equals("")) {
                                                //Colaborador COM contacto
                                                ApoioTelefone.enviaSMS(AlarmesInspetoresActivity.this,
                                                        colaborador.getTelemovel(),
                                                        null);
                                            } else {
                                                //Colaborador SEM contacto
                                                ApoioTelefone.abreAplicacaoEnvioSMS(AlarmesInspetoresActivity.this);
                                                Toast toast = Toast.makeText(AlarmesInspetoresActivity.this,
                                                        "Colaborador sem contacto!",
                                                        Toast.LENGTH_SHORT);
                                                toast.show();
                                            }
                                        } else if (which == 1) {
                                            //Abrir activity das mensagens do colaborador
                                            Intent i = new Intent(AlarmesInspetoresActivity.this, CentroMensagensActivity.class);
                                            //Preparar bundle para mandar dados para a activity CentroMensagensActivity
                                            Bundle bundle = new Bundle();
                                            //Passar a escala inicial para a activity/intent
                                            bundle.putString("escalaInicial", escalaInicial);
                                            // CentroMensagensActivity receives the collaborator's
                                            // ID and name and listaMensgsColaborador set to true,
                                            // together with the current escalaInicial.
                                            bundle.putInt("colaboradorID",colaborador.getColaboradorID());
                                            bundle.putString("nomeColaborador",colaborador.getNomeColaborador());
                                            bundle.putBoolean("listaMensgsColaborador",true);
                                            i.putExtras(bundle);
                                            startActivity(i);
                                        }
                                    }
                                });

                                //Construir e mostrar dialog
                                builder1.show();
                            }
                        });

                        //METER BOTAO FECHAR
                        builder.setNeutralButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                        //CONSTRUIR E MOSTRAR O ALERT DIALOG
                        builder.show();
                    }
                }catch (Exception e){
                    Toast.makeText(AlarmesInspetoresActivity.this,"Erro:\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
                    Log.i("Joana", "Erro: " + e.getMessage());
                }
            }
        });

        /*Chamada de long click - apresenta em dialog o telemovel do colaborador*/
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // On Lollipop and newer the long press returns false and is left unhandled, so the
            // phone dialog is built only on older versions. On those versions returning true
            // consumes the event.
            @Override
            public boolean onItemLongClick(AdapterView<?> parent,final View view, int position, long id) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return false;
                } else {
                    //Obter objeto colaborador com long click
                    colaborador = arrayListFinal.get(position);

                    //Proteger o acesso ao objeto
                    if (colaborador.getTelemovel() == null) {
                        // Writes "---" into the list element itself. The null is therefore
                        // replaced in arrayListFinal for later taps too, and the checks below can
                        // call equals without a null test.
                        colaborador.setTelemovel("---");
                    }

                    //Testar para colaboradores com ou sem número associado
                    if (!colaborador.getTelemovel().equals("---") &&
                            !colaborador.getTelemovel().equals("")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(AlarmesInspetoresActivity.this,
                                R.style.MeuDialogThemeGeral);
                        builder.setTitle(colaborador.getNomeColaborador());
                        builder.setMessage("Telemóvel: " + colaborador.getTelemovel());
                        builder.setCancelable(true);

                        //METER BOTAO FECHAR
                        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.show();

                    } else {
                        //Ainda nao existe numero para mostrar
                        Toast toast = Toast.makeText(AlarmesInspetoresActivity.this,
                                "Ainda não existe número para mostrar!",
                                Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    return true;
                }
            }
        });
    }

    private class ConstroiListViewAsyncTask extends AsyncTask<Void, Integer, String> {
        private ProgressDialog progressDialog;
        /**
         * At the only call site, in onCreate, context and activity are the same activity instance.
         * context builds the dialogs and adapters, and activity is passed to the ApoioEcran
         * orientation helpers.
         */
        private final Context context;
        private final Activity activity;

        //- Construtor
        public ConstroiListViewAsyncTask (Context context,Activity activity){
            this.context = context;
            this.activity = activity;
        }

        //- override pre execute
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ApoioEcran.bloqueiaOrientacaoEcran(activity);
            // Lollipop and newer get the MeuProgressDialogStyle theme; older versions use the
            // default style.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //Criar dialogo de progresso a interagir bem com material design
                progressDialog = new ProgressDialog(context,R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage("A construir lista...");
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it,
            // whatever the result.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        //- Execucao assíncrona
        @Override
        protected String doInBackground(Void... voids) {
            // Any exception during the build, the sort or the preference reads ends the task with
            // null. onPostExecute treats null as a failure and shows the empty view.
            try {
                //Obter todos os colaboradores
                todosColaboradoresList = ApoioEscalas.listaTodosColaboradoresOrdenadoID
                        (AlarmesInspetoresActivity.this, escalaID);
                //Calcular rotacoes para apresentar na lista
                ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(AlarmesInspetoresActivity.this);
                // For each collaborator, colaborador, colaboradorID and rotacaoFixa are set first,
                // because capturaObjetoRotacao takes only the date and reads everything else from
                // these fields. It fills that same object, which is then stored back at its index.
                // After the loop the connection is closed and ordenaHorasAscendente builds
                // arrayListFinal.
                for (int indice = 0; indice < todosColaboradoresList.size(); indice++) {
                    //Atualizar var global colaborador
                    colaborador = todosColaboradoresList.get(indice);
                    //Atualizar var global colaboradorID
                    colaboradorID = colaborador.getColaboradorID();
                    //Obter rotacao fixa
                    rotacaoFixa = colaborador.getRotacaoFixa();
                    //Capturar rotacoes
                    capturaObjetoRotacao(dataTrabalho);
                    //Atualizar a lista com os dados da rotacao, no mesmo indice
                    todosColaboradoresList.set(indice, colaborador);
                }
                //Fechar a ligacao à tabela colaboradores
                colaboradoresSQL.fechaLigacoes();

               //Ordenar por horas de entrada ascendente
                ordenaHorasAscendente();

                // Each flag is read only if its key exists; otherwise it keeps its current value,
                // which is false on a fresh start. The getBoolean defaults are therefore never
                // used.
                if (sharedpreferences.contains("mostraHorasComboios")) {
                    mostraHorasComboios = sharedpreferences.getBoolean("mostraHorasComboios", true);
                }
                if (sharedpreferences.contains("inspetoresAlarmesAtivo")) {
                    inspetoresAlarmesAtivo = sharedpreferences.getBoolean("inspetoresAlarmesAtivo", false);
                }
                // onPostExecute only checks this result for null, so any non-null string counts as
                // success.
                return "concluido";
            } catch (Exception e) {
                Log.i("Bruno", "Erro:\n" + e.getMessage());
                return null;
            }
        }

        //- ProgressDialog
        @Override
        protected void onPostExecute(String resultado) {
            // Runs on the UI thread once the background work ends. The progress dialog is closed
            // first, then the list, the prompt or the empty view is shown, and the orientation is
            // released last.
            super.onPostExecute(resultado);
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (resultado != null) {
                // An empty arrayListFinal after a successful build is shown like a failure, with
                // linearLayout2 in place of linearLayout1.
                if (arrayListFinal.size() > 0) {
                    //Inicializar/construir o adaptador
                    listView.setAdapter(new PesquisaColaboradoresAdapter(context, "9999-1006", arrayListFinal));

                    //Verificar se existem alarmes ativos e se existirem perguntar se quer desativar
                    AlarmesInspetoresSQL sql = new AlarmesInspetoresSQL(context);
                    // The stored alarm rows are read on the UI thread and the connection is closed
                    // at once. The list stays captured by the Yes listener below.
                    final ArrayList<Alarme> arrayListAlarmes = sql.listaTodosAlarmes(context);
                    sql.fechaLigacoes();

                    // The switch-off prompt appears if the preference says alarms are on or if any
                    // alarm row is stored, so leftover rows alone are enough to show it.
                    if (inspetoresAlarmesAtivo || arrayListAlarmes.size()>0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context,R.style.MeuDialogThemeGeral);
                        builder.setIcon(R.drawable.alarm_2);
                        builder.setTitle("Desativar Alarmes");
                        builder.setMessage("O sistema de alarmes está ativo.\nQuer desativar?");
                        builder.setCancelable(true);
                        // "Sim" sits on the negative button and "Não" on the positive one, as in
                        // controiAlerDialogAlarmes, so the labels are swapped against the button
                        // slots in both dialogs.
                        builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                            // Yes undoes controiAlerDialogAlarmes step by step. It cancels the
                            // hourly inspector alarm with the same action and fixed request code
                            // used there. It then cancels each stored collaborator alarm, using
                            // the row's alarm ID as the request code. Finally it deletes all rows
                            // and writes false to the preference.
                            public void onClick(DialogInterface dialog, int id) {
                                //Cancelar o servico AlarmManager que esta em execucao
                                Intent intent = ApoioIntents.criaIntentParaAlarmManagerInspetoresNovaHora
                                        (AlarmesInspetoresActivity.this,"ACAO_INSPTR_NOVA_HORA");

                                //cancelar o servico de inspetores
                                ApoioAlarmes.cancelaAlarmManager(context,
                                        27021974, intent);
                                //Remover todos os alarmes agendados
                                for (int indice = 0; indice < arrayListAlarmes.size(); indice++) {
                                    // Each row's alarm ID is the collaborator ID it was stored
                                    // with, and controiAlerDialogAlarmes used that same ID as the
                                    // request code. The rebuilt intent and ID therefore address
                                    // the alarm scheduled there.
                                    Alarme a = arrayListAlarmes.get(indice);
                                    //cancelar o servico de colaborador alarme
                                    intent = ApoioIntents.criaIntentParaAlarmManagerInsptrColbrAlarme
                                            (AlarmesInspetoresActivity.this, "ACAO_INSPTR_COLBORD_ALARME",
                                                    a.getNomeColbr(),a.getServicoColbr(),a.getTelemovelColbr(),
                                                    a.getAlarmeID());
                                    ApoioAlarmes.cancelaAlarmManager(context,
                                            a.getAlarmeID(), intent);
                                }
                                //Eliminar os alarmes da SQL
                                AlarmesInspetoresSQL sql = new AlarmesInspetoresSQL(context);
                                sql.eliminaTodosAlarmes(context);
                                sql.fechaLigacoes();
                                //Escrever na sharedpreferences que o servico esta desativado
                                inspetoresAlarmesAtivo = false;
                                // apply writes the preference in the background. The field was set
                                // to false just before, so this screen sees the change at once.
                                sharedpreferences.edit()
                                        .putBoolean("inspetoresAlarmesAtivo", inspetoresAlarmesAtivo).apply();
                                Toast toast = Toast.makeText(AlarmesInspetoresActivity.this,"Todos os " +
                                        "alarmes foram cancelados", Toast.LENGTH_SHORT);
                                toast.show();
                                toast.setGravity(Gravity.CENTER, 0, 0);
                            }
                        });
                        // No leaves the alarms and their rows as they are.
                        builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                //Nada, o sistema de alarmes continua ativo
                            }
                        });
                        builder.show();
                    }
                } else {
                    //Lista vazia
                    linearLayout1.setVisibility(View.GONE);
                    // For an empty list the subtitle is cleared, so neither On-Line nor Off-Line
                    // is shown.
                    linearLayout2.setVisibility(View.VISIBLE);
                    toolbar_subtitle.setText("");
                    toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this, R.color.branco_1));
                }
            } else {
                //Ocorreu um erro ao construir a lista
                linearLayout1.setVisibility(View.GONE);
                // A failed build gets the same empty view and cleared subtitle as an empty list.
                linearLayout2.setVisibility(View.VISIBLE);
                toolbar_subtitle.setText("");
                toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this, R.color.branco_1));
            }

            // Orientation is unblocked only when ApoioEcran.rotacaoEcranAtiva reports rotation as
            // active. Otherwise it stays as blocked in onPreExecute.
            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }
        }
    }

    private void ordenaHorasAscendente() {
        arrayListFinal.clear();
        for (int indice = 0; indice < todosColaboradoresList.size(); indice++) {
            Colaborador colaborador = todosColaboradoresList.get(indice);
            if (colaborador.getHoraEntrada() != null) {
                if (colaborador.getHoraEntrada().equals("--:--") ||
                        colaborador.getHoraEntrada().equals("***") ||
                        colaborador.getHoraEntrada().equals("---")) {
                    colaborador.setHoraEntrada("24:00");
                }
            }

            //Ordena pela hora de entrada
            colaborador.setTipoPesquisa(Pesquisar.HORAS_LOCAL_ENTRADA);
            arrayListFinal.add(indice, colaborador);
        }

        // Ordenar primeiro as horas de entrada ascendente
        Collections.sort(arrayListFinal, new Comparator<Colaborador>() {
            // Collections.sort is stable, so collaborators with the same hour keep their previous
            // relative order: the loading order, or the shown order during a sync. One formatter
            // serves every comparison in this sort.
            private SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            @Override
            public int compare(Colaborador o1, Colaborador o2) {
                Date d1 = parseHora(o1.getHoraEntrada());
                Date d2 = parseHora(o2.getHoraEntrada());
                // An hour that fails to parse sorts after every parsable hour, and two
                // unparsable hours compare as equal.
                if (d1 == null || d2 == null) {
                    return d1 == null ? (d2 == null ? 0 : 1) : -1;
                }
                return d1.compareTo(d2);
            }

            // Returns null for text that does not parse as HH:mm, such as "???", and the
            // comparison above places that text last.
            private Date parseHora(String hora) {
                try {
                    return sdf.parse(hora);
                } catch (ParseException e) {
                    Log.i("Carla", "Erro: " + e.getMessage());
                    return null;
                }
            }
        });

        for (int indice = 0; indice < arrayListFinal.size(); indice++) {
            Colaborador colaborador = arrayListFinal.get(indice);
            // Even positions get cinza_9 and odd ones cinza_2. The colours are assigned after
            // sorting, so the stripes alternate in display order.
            if (indice % 2 == 0) {
                colaborador.setCorFundo(R.color.cinza_9);
            } else {
                colaborador.setCorFundo(R.color.cinza_2);
            }
            arrayListFinal.set(indice, colaborador);
        }
    }

    //-- Metodo para calcular a rotacao do colaborador atual e preencher os seus dados
   private void capturaObjetoRotacao(String diaDesejado) {
        //Capturar Rotacoes da tabela (quadrados) associada a escalaInicial
        List<Semana> list = CalculaRotacao.capturaTodasRotacoesSemanasList
                (this, escalaInicial, escalaQuadrados);
        // Resolves one collaborator's rotation for diaDesejado from activity fields: today's dia,
        // mes and ano, escalaInicial as both default and effective scale, colaboradorID, the
        // reference date and week, escalaQuadrados and rotacaoFixa. The weeks list above is
        // requested with the same scale and table on every call, once per collaborator.
        Rotacao rotacao = CalculaRotacao.calculaObjetoRotacao(this, dia, mes, ano,
                diaDesejado, escalaInicial, escalaInicial,
                colaboradorID, dataReferencia, rotSemReferencia,
                escalaQuadrados, rotacaoFixa, list);

        // When a rotation is found, its places, hours, rotations, scales, week, default number and
        // rest values are copied onto colaborador.
        if (rotacao != null) {
            colaborador.setLocalEntrada(rotacao.getLocalEntrada());
            colaborador.setLocalSaida(rotacao.getLocalSaida());
            colaborador.setHoraEntrada(rotacao.getHoraEntrada());
            colaborador.setHoraSaida(rotacao.getHoraSaida());
            colaborador.setRotacaoDefault(rotacao.getRotacaoDefault());
            colaborador.setRotacaoEfetiva(rotacao.getRotacaoEfetiva());
            colaborador.setServico(rotacao.getServico());
            colaborador.setEscalaDefault(rotacao.getEscalaDefault());
            colaborador.setEscalaEfetiva(rotacao.getEscalaEfetiva());
            colaborador.setSemana(rotacao.getSemana());
            colaborador.setRotDefaultNum(rotacao.getRotDefaultNum());
            colaborador.setRepousoSede(rotacao.getRepousoSede());
            colaborador.setRepousoFora(rotacao.getRepousoFora());
        }else{
            // With no rotation, every field gets "???". ordenaHorasAscendente leaves "???"
            // unchanged, so the row sorts last, and the alarm loop in controiAlerDialogAlarmes
            // skips "???" as an entry hour.
            colaborador.setLocalEntrada("???");
            colaborador.setLocalSaida("???");
            colaborador.setHoraEntrada("???");
            colaborador.setHoraSaida("???");
            colaborador.setRotacaoDefault("???");
            colaborador.setRotacaoEfetiva("???");
            colaborador.setServico("???");
            colaborador.setEscalaDefault("???");
            colaborador.setEscalaEfetiva("???");
            colaborador.setSemana("???");
            colaborador.setRotDefaultNum("???");
            colaborador.setRepousoSede("???");
            colaborador.setRepousoFora("???");
        }
   }

    /*****************************************
     * INICIO DOS BOTOES DO TASKBAR
     */

    @Override
    public void onBackPressed() {
        // finish is called before super.onBackPressed, and both lead to closing this screen.
        finish();
        super.onBackPressed();
    }

    /**
     * The icon reflects listaOnLine at the moment the menu is built, which covers recreation after
     * a rotation. Later changes from a sync go through the saved iconMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alarmes_inspetores, menu);
        //Assim consigo mudar o icon de sincronizacao mal a logica estiver executada
        iconMenu = menu;
        if(listaOnLine){
            menu.findItem(R.id.sincronizar).setIcon(R.drawable.account_convert_on_2);
        }else{
            menu.findItem(R.id.sincronizar).setIcon(R.drawable.account_convert_off_2);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in onCreate closes this screen.
        if (id == android.R.id.home){
            finish();
            return true;
        }

        if (id == R.id.sincronizar) {
            if(ApoioInternet.isOnLine(this)){
                //Destruir a copia do arraylist
                todosColaboradoresList = null;
                //Preencher lista secundaria com dados off-line
                todosColaboradoresList = new ArrayList<>(arrayListFinal);
                // The POST fields are an empty nome, today's date, the current escalaInicial as
                // the table and a fixed mobile marker. escalaInicial may have been changed by a
                // tap on an on-line list.
                HashMap<String, String> hashMapPost = new HashMap<>();
                hashMapPost.put("nome", "");
                hashMapPost.put("dataTrabalho", dataTrabalho);
                hashMapPost.put("tabela",escalaInicial);
                hashMapPost.put("mobile", "android");
                // ApoioURLs builds the URL from db_conn.php, the rotation list query and the user.
                String myurl = ApoioURLs.criaUrlMysqlRemoto(this, "db_conn.php", "&rotacao&lista", utilizador);
                //CHAMAR TASK A PASSAR HASHMAP E URL
                new MySqlRemotoRotacaoTasck(this, hashMapPost,true,new MySqlRemotoRotacaoTasck.Callback() {
                    // Runs when the remote task finishes. A null or empty result, a "Falhou"
                    // marker, a "sem_registos" marker, or JSON that does not convert all keep the
                    // off-line subtitle. Each of these still offers to arm alarms from the current
                    // list, with a message giving the reason. Only a converted list updates the
                    // rows and calls controiAlerDialogAlarmes with no message.
                    @Override
                    public void processoTerminado(String resultado) {
                        if(resultado != null && !resultado.isEmpty()){
                            // The markers are checked with contains before the JSON path, so any
                            // response text containing "Falhou" is treated as a failure.
                            if(resultado.contains("Falhou")){
                                //Sem atualizar lista de apresentacoes
                                toolbar_subtitle.setText("Lista Off-Line");
                                toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this,R.color.branco_1));
                                controiAlerDialogAlarmes
                                        ("Ligação ao servidor remoto falhou!\n\nQuer ativar os alarmes por defeito?");
                            }else if(resultado.contains("sem_registos")){
                                //Sem atualizar lista de apresentacoes
                                toolbar_subtitle.setText("Lista Off-Line");
                                toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this,R.color.branco_1));
                                controiAlerDialogAlarmes
                                        ("Não existem registos On-Line!\n\nQuer ativar os alarmes por defeito?");
                            }else{
                                //Atualizar lista de apresentacoes
                                ArrayList<Colaborador> listaServidor = ApoioJSON.converteParaArrayColaboradores(resultado);
                                // A null return from converteParaArrayColaboradores counts as a
                                // failed download.
                                if(listaServidor != null){
                                    //Atualizo a rotacao efetiva da lista de colaboradores
                                    //para trabalhar em cima dela e depois recalcular as horas
                                    for (int indice = 0; indice < todosColaboradoresList.size(); indice++){
                                        // Each local collaborator is matched to the first server
                                        // entry with the same ID, and setting x to the server list
                                        // size ends the inner loop as a break would. Collaborators
                                        // with no match keep their off-line rotation and hours.
                                        // The work grows as local count times server count.
                                        Colaborador colaborador = todosColaboradoresList.get(indice);
                                        // tipoPesquisa is set on every local row, matched or not,
                                        // and ordenaHorasAscendente sets the same value again.
                                        colaborador.setTipoPesquisa(Pesquisar.HORAS_LOCAL_ENTRADA);
                                        //Procurar na lista de colaboradores do SERVIDOR
                                        for (int x = 0; x < listaServidor.size(); x++){
                                            // Server entries whose effective rotation is "SUPRA",
                                            // in any letter case, are renamed "S" before matching.
                                            // The rename runs on every outer pass but changes
                                            // nothing after the first.
                                            Colaborador colbServidor = listaServidor.get(x);
                                            //Nomenclatura estranha do servidor, altera-a para S
                                            if(colbServidor.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")){
                                                colbServidor.setRotacaoEfetiva("S");
                                            }
                                            //Procurar o mesmo id no servidor para atualizar a rotacao atual
                                            if(colaborador.getColaboradorID() == colbServidor.getColaboradorID()){
                                                //Atualizar a rotacao efetiva da lista ANDROID com os dados do SERVIDOR
                                                colaborador.setRotacaoEfetiva(colbServidor.getRotacaoEfetiva());
                                                // The server's effective rotation and scale replace
                                                // the local ones. The hours are then recomputed from
                                                // them for today's date, as in the tap dialog,
                                                // including the entry/exit correction.
                                                colaborador.setEscalaEfetiva(colbServidor.getEscalaEfetiva());
                                                //Como atualizei a rotacao efetiva tenho que atualizar as horas para apresentar na lista
                                                Rotacao rotacaoColbAtual = CalculaRotacao.preencheVarsObjetoRotacao
                                                        (AlarmesInspetoresActivity.this, dia, mes, ano, dataTrabalho,
                                                                colaborador.getRotacaoDefault(),
                                                                RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()),
                                                                colaborador.getSemana(), colaborador.getEscalaDefault(),
                                                                colaborador.getEscalaEfetiva(), null, null, false, false, false);
                                                //Testar se a rotacao tem troca de entrada/saida quando muda a escala
                                                if (rotacaoColbAtual != null) {
                                                    if (rotacaoColbAtual.isVerfEntrdSaid()) {
                                                        CalculaRotacao.corrigeEntradaSaida
                                                                (AlarmesInspetoresActivity.this, dia, mes, ano, rotacaoColbAtual);
                                                    }
                                                }

                                                // A null entry place becomes "***" and a null entry
                                                // hour becomes "24:00", so the row sorts with the
                                                // other unknown hours. With no rotation at all, the
                                                // three fields become "***", and
                                                // ordenaHorasAscendente then rewrites that hour to
                                                // "24:00".
                                                if (rotacaoColbAtual != null){
                                                    colaborador.setLocalEntrada(rotacaoColbAtual.getLocalEntrada()!=null?rotacaoColbAtual.getLocalEntrada():"***");
                                                    colaborador.setHoraEntrada(rotacaoColbAtual.getHoraEntrada()!=null?rotacaoColbAtual.getHoraEntrada():"24:00");
                                                    colaborador.setServico(rotacaoColbAtual.getServico());
                                                }else{
                                                    colaborador.setLocalEntrada("***");
                                                    colaborador.setHoraEntrada("***");
                                                    colaborador.setServico("***");
                                                }

                                                //Atualizar o colaborador do indice respetivo da lista local Android
                                                todosColaboradoresList.set(indice, colaborador);
                                                //Forcar parar o loop secundario porque ja corrigi o elemento
                                                x = listaServidor.size();
                                            }
                                        }
                                    }
                                    //Ordenar por ordem ascendente de hora de entrada
                                    ordenaHorasAscendente();
                                    //Inicializar/construir o adaptador
                                    listView.setAdapter(new PesquisaColaboradoresAdapter(AlarmesInspetoresActivity.this, "9999-1006", arrayListFinal));
                                    // By this point the list has been re-sorted and rebound.
                                    // Setting listaOnLine to true makes later taps adopt each
                                    // collaborator's effective scale.
                                    listaOnLine = true;
                                    // The menu may not exist yet, so the icon changes only once
                                    // onCreateOptionsMenu has stored it.
                                    if(iconMenu != null){
                                        iconMenu.findItem(R.id.sincronizar).setIcon(R.drawable.account_convert_on_2);
                                    }
                                    toolbar_subtitle.setText("Lista On-Line");
                                    toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this,R.color.verde_5));
                                    // Passing null gives the arming dialog only its title, with no
                                    // message.
                                    controiAlerDialogAlarmes(null);
                                }else{
                                    //Sem atualizar lista de apresentacoes
                                    toolbar_subtitle.setText("Lista Off-Line");
                                    toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this,R.color.branco_1));
                                    controiAlerDialogAlarmes
                                            ("Não foi possível obter os dados On-Line!\n\nQuer ativar os alarmes por defeito?");
                                }
                            }
                        }else {
                            //Sem atualizar lista de apresentacoes
                            toolbar_subtitle.setText("Lista Off-Line");
                            toolbar_subtitle.setTextColor(ContextCompat.getColor(AlarmesInspetoresActivity.this,R.color.branco_1));
                            controiAlerDialogAlarmes
                                    ("Não foi possível obter os dados On-Line!\n\nQuer ativar os alarmes por defeito?");
                        }
                    }
                }
                ).execute(myurl);
            }else{
                // Shows the off-line notice on the root content view; no request is made.
                ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            }
            return true;
        }else if (id == R.id.mostrar_alarmes_hora) {
            // Lists the stored alarm rows, or explains why there are none.
            controiAlerDialogAlarmesDaHora();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * FIM DOS BOTOES DO TASKBAR
     *****************************************/

    private void controiAlerDialogAlarmes(String mensagem){
        // Asks whether to arm the alarms. Yes re-arms the hourly inspector alarm, empties the
        // alarm table, and walks arrayListFinal to schedule and store an alarm for each
        // collaborator whose entry is later today within the current hour. It then saves the
        // enabled flag. The hours are taken from the list as it stands when Yes is tapped, whether
        // off-line or synced.
        AlertDialog.Builder builder = new AlertDialog.Builder(AlarmesInspetoresActivity.this,R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.alarm_2);
        builder.setTitle("Ativar Alarmes?");
        if(mensagem != null){
            builder.setMessage(mensagem);
        }
        builder.setCancelable(true);
        builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Ativar o servico AlarmManager de inspetores
                Intent intent = ApoioIntents.criaIntentParaAlarmManagerInspetoresNovaHora
                        (AlarmesInspetoresActivity.this,"ACAO_INSPTR_NOVA_HORA");

                //cancelar e voltar a ativar o servico de inspetores
                ApoioAlarmes.cancelaAlarmManager(AlarmesInspetoresActivity.this,
                        27021974, intent);
                // The hourly inspector alarm is first cancelled and then armed again with the same
                // intent and fixed request code. Each arming therefore starts by cancelling the
                // previous one under that code.
                ApoioAlarmes.ativaAlarmManagerInspetoresNovaHora(AlarmesInspetoresActivity.this,
                        intent, 27021974);
                //Activa sistema de alarmes
                inspetoresAlarmesAtivo = true;
                //Criar objeto AlarmeSQL
                AlarmesInspetoresSQL sql = new AlarmesInspetoresSQL(AlarmesInspetoresActivity.this);
                //Eliminar todos os alarmes ao ativar
                sql.eliminaTodosAlarmes(AlarmesInspetoresActivity.this);
                // The table was emptied just before this loop, so existeAlarme below finds only
                // IDs stored earlier in this same pass.
                for (int indice = 0; indice < arrayListFinal.size(); indice++) {
                    Colaborador colaboradorAlarmes = arrayListFinal.get(indice);
                    //Obter Hora de entrada do colaborador
                    String horaEntrada = colaboradorAlarmes.getHoraEntrada();
                    // Effective rotations that start with "<" are skipped unless they also contain
                    // "/"; all other rotations pass. For example "<X>" is skipped and "<X/Y>"
                    // passes.
                    if (!colaboradorAlarmes.getRotacaoEfetiva().startsWith("<") ||
                            (colaboradorAlarmes.getRotacaoEfetiva().startsWith("<")
                                    && colaboradorAlarmes.getRotacaoEfetiva().contains("/"))) {
                        // Null, "***", "---" and "???" entry hours are not scheduled. "24:00" from
                        // ordenaHorasAscendente passes this check but never matches the current
                        // hour below, because HOUR_OF_DAY runs from 0 to 23.
                        if (horaEntrada != null && !horaEntrada.equals("***") && !horaEntrada.equals("---")
                                && !horaEntrada.equals("???")) {
                            //Este colaborador tem hora de entrada, posso por alarme
                            Intent intentColaborador = ApoioIntents.criaIntentParaAlarmManagerInsptrColbrAlarme
                                    (AlarmesInspetoresActivity.this, "ACAO_INSPTR_COLBORD_ALARME",
                                            colaboradorAlarmes.getNomeColaborador(),
                                            colaboradorAlarmes.getServico(),
                                            colaboradorAlarmes.getTelemovel(),
                                            colaboradorAlarmes.getColaboradorID());
                            //Cancelar o alarme associado ao colaborador
                            ApoioAlarmes.cancelaAlarmManager(AlarmesInspetoresActivity.this,
                                    colaboradorAlarmes.getColaboradorID(), intentColaborador);
                            //Preparar calendar para ativar alarme
                            String[] partesHoraEntrada = horaEntrada.split(":");
                            // The entry hour must be "HH:mm". The "???" placeholder is skipped
                            // above, and any other malformed hour skips this collaborator only.
                            int hora;
                            int minuto;
                            try {
                                hora = Integer.parseInt(partesHoraEntrada[0]);
                                minuto = Integer.parseInt(partesHoraEntrada[1]);
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                Log.i("Bruno", "Hora de entrada inválida: " + horaEntrada);
                                continue;
                            }
                            // Starts from ApoioDatasHoras.capturaObjetoCalendar and sets the hour,
                            // minute and seconds to the entry time.
                            Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                            calendar.set(Calendar.HOUR_OF_DAY, hora);
                            calendar.set(Calendar.MINUTE, minuto);
                            calendar.set(Calendar.SECOND, 0);
                            // Only entries still ahead of now and within the current hour are
                            // armed. For example, at 07:40, "07:55" is ahead and in hour 07, so it
                            // is armed. "08:10" is ahead but in hour 08, so it is skipped, and
                            // "07:20" has passed and is skipped. Both hour strings go through
                            // Apoio.regularizaNumero, so they are compared in the same form.
                            if (calendar.getTimeInMillis() > System.currentTimeMillis()) {
                                //So agenda alarmes cuja hora de entrada e a hora atual
                                String[] partesHora = horaEntrada.split(":");
                                int horas = ApoioDatasHoras.capturaObjetoCalendar().get(Calendar.HOUR_OF_DAY);
                                if (Apoio.regularizaNumero(partesHora[0]).equals(Apoio.regularizaNumero(String.valueOf(horas)))) {
                                    // The alarm uses the collaborator ID as its alarm ID and as
                                    // its request code, which matches the per-row cancel in
                                    // onPostExecute. The AlarmManager entry is set before the
                                    // table check, while the row is stored only when no row with
                                    // this ID exists yet.
                                    Alarme alarme = new Alarme();
                                    alarme.setTipoAlarme(3);
                                    alarme.setDataAlarme(dataTrabalho);
                                    alarme.setHoraAlarme(horaEntrada);
                                    alarme.setAlarmeID(colaboradorAlarmes.getColaboradorID());
                                    alarme.setNomeColbr(colaboradorAlarmes.getNomeColaborador());
                                    alarme.setServicoColbr(colaboradorAlarmes.getServico());
                                    alarme.setTelemovelColbr(colaboradorAlarmes.getTelemovel());

                                    //Ativar alarme através das classes Intent e AlarmManager
                                    ApoioAlarmes.ativaAlarmManagerInsptrColbrAlarme(AlarmesInspetoresActivity.this,
                                            intentColaborador, calendar, alarme);
                                    //Testar se ja existe um alarme feito a este colaborador - se existir nao o adiciono
                                    if (!sql.existeAlarme(AlarmesInspetoresActivity.this,
                                            String.valueOf(colaboradorAlarmes.getColaboradorID()))) {
                                        //Adicionar alarme à tabela de alarmes SQL
                                        sql.registaAlarme(AlarmesInspetoresActivity.this, alarme);
                                        Log.i("Bruno", "A-Novo Alarme para : " + alarme.getNomeColbr() + " - Hora: " +
                                                alarme.getHoraAlarme());
                                    }
                                }
                            }
                        }
                    }
                }
                // Closed only after the loop, because existeAlarme and registaAlarme use this
                // connection on each pass.
                sql.fechaLigacoes();

                //Guardo na sharedPreferences o servico como sendo ativo
                sharedpreferences.edit()
                        .putBoolean("inspetoresAlarmesAtivo", inspetoresAlarmesAtivo).apply();
                // The enabled flag is saved and the success toast shown however many alarms were
                // armed, zero included.
                Toast toast = Toast.makeText(AlarmesInspetoresActivity.this,"Sistema de " +
                        "alarmes ativado com sucesso!",Toast.LENGTH_SHORT);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        });

        builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.show();
    }

    /**
     * Shows the stored alarm rows only when the enabled flag is true; with the flag off it reports
     * the system as disabled, even if rows remain. Each row is listed as "*name -> hour".
     */
    private void controiAlerDialogAlarmesDaHora(){
        if (inspetoresAlarmesAtivo) {
            // This connection is closed right after listing.
            AlarmesInspetoresSQL sql = new AlarmesInspetoresSQL(this);
            ArrayList<Alarme> lstAlarmes = sql.listaTodosAlarmes(this);
            sql.fechaLigacoes();
            // With the flag on and an empty table, a fixed notice is shown instead of an empty
            // message.
            if(lstAlarmes.size()>0){
                StringBuilder stringBuilder = new StringBuilder();
                for (int x = 0; x < lstAlarmes.size(); x++) {
                    Alarme  alarme= lstAlarmes.get(x);
                    stringBuilder.append("*" + alarme.getNomeColbr() + " -> " +
                            alarme.getHoraAlarme() + "\n");
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.alarm_2);
                builder.setTitle("Alarmes desta Hora");
                builder.setMessage(stringBuilder.toString());
                builder.setCancelable(true);
                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.alarm_2);
                builder.setTitle("Alarmes desta Hora");
                builder.setMessage("Hora sem alarmes agendados!");
                builder.setCancelable(true);
                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
            }
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setTitle("Desativado");
            builder.setMessage("Sistema de alarmes está desativado!");
            builder.setCancelable(true);
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
        }
    }

    //Para guardar o estado dos objetos mal rotacione o ecra
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves what the restore branch of onCreate reads. The list keys require Colaborador to be
        // Parcelable. Open dialogs and the task's progress dialog are not saved, and iconMenu is
        // rebuilt by onCreateOptionsMenu.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putParcelableArrayList("todosColaboradoresList",todosColaboradoresList);
        savedInstanceState.putParcelableArrayList("arrayListFinal",
                arrayListFinal);
        savedInstanceState.putParcelable("colaborador",colaborador);
        savedInstanceState.putInt("dia",dia);
        savedInstanceState.putInt("mes",mes);
        savedInstanceState.putInt("ano",ano);
        savedInstanceState.putString("dataTrabalho",dataTrabalho);
        savedInstanceState.putInt("colaboradorID",colaboradorID);
        savedInstanceState.putString("escalaInicial",escalaInicial);
        savedInstanceState.putBoolean("listaOnLine",listaOnLine);
        savedInstanceState.putBoolean("mostraHorasComboios",mostraHorasComboios);
        savedInstanceState.putBoolean("inspetoresAlarmesAtivo",inspetoresAlarmesAtivo);
        savedInstanceState.putString("dataReferencia",dataReferencia);
        savedInstanceState.putInt("rotSemReferencia",rotSemReferencia);
    }

}
