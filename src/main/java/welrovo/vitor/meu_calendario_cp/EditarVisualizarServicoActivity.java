/*
 * Lets the user view or edit the service description of one work day's rotation, and optionally of
 * a second rotation held in rotacaoDupla. When the launching intent carries a "rotacao" extra, the
 * day, the rotations and the flags come from the caller. Without it, the screen works out today's
 * rotation from the fixed-rotation table or from the user's scale. Two layouts are switched by
 * mostraLayoutEditarServico and mostraLayoutVisualizarServico, which share the visualizarServico
 * flag and the menu item visibility. The editor text is mirrored into servicoOriginalStr or
 * servicoQuebradoStr depending on servicoIsQuebrado. Saving writes the rotation to the database
 * and then either returns a result (tipoClasse 3 or 4) or refreshes the widget and notification
 * (tipoClasse 1 or 2).
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.DialogEtiquetasAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.AguardaAtualizacoesTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.EtiquetaPessoal;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.EtiquetasSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class EditarVisualizarServicoActivity extends AppCompatActivity {

    /**
     * Set only in onCreateOptionsMenu, so it is null until the menu is created; the layout
     * switchers check for null before touching menu items.
     */
    private Menu iconMenu;
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    /**
     * Exactly one of these two containers is visible at a time: the edit container holds the
     * EditText, the view container holds the text views.
     */
    private LinearLayout layoutEditarServc, layoutVisualizarServc;
    /**
     * textView1 renders the service as HTML in view mode, and a long press on it opens edit mode;
     * textView2 and textView3 show the entry and exit place with their hours.
     */
    private TextView textView1, textView2, textView3;
    private EditText editTextRotDescricao;
    private Button button1, button2;
    private LinearLayout linearLayout3;

    private Utilizador utilizador;

    /**
     * rotacao is the day being shown; rotacaoDupla is an optional second rotation for the same
     * day, and it receives the edited text only when editRotacaoDupla is true and it is non-null.
     */
    private Rotacao rotacao, rotacaoDupla;
    /**
     * mes is zero-based as in Calendar.MONTH, so January is 0; it is converted to 1-based only
     * when the shortcut path builds a date string.
     */
    private int dia, mes, ano;
    private String dataTrabalho, descriEvento;
    /**
     * When true, the toolbar is recoloured and no options menu is inflated, so the edit, view,
     * break and label menu actions are unavailable.
     */
    private boolean modoDatasPosteriores;
    private boolean mostraDiaSeguinte, mostraDiaAnterior, editRotacaoDupla;
    private boolean mostraHorasComboios;
    /**
     * Becomes true only when the save button writes to the database, and it is sent back to the
     * caller by criaIntentResposta.
     */
    private boolean rotacaoAlterada;
    /**
     * When either flag is set, saving and adding labels are blocked and a warning dialog is shown
     * instead.
     */
    private boolean calendarioEspelhoServidor, calendarioEspelhoDrive;
    private SharedPreferences sharedpreferences;
    /**
     * Text size used for the service views and the editor; it defaults to 17 and is clamped to at
     * least 7.
     */
    private int tamanhoTextoDescServico;
    private boolean aberturaShortcut;
    /**
     * Selects which string the editor mirrors: false means servicoOriginalStr (the text as
     * stored), true means servicoQuebradoStr (the same text split into one segment per line).
     */
    private boolean servicoIsQuebrado;
    private String servicoOriginalStr, servicoQuebradoStr;
    /**
     * True while the view layout is shown; the text watcher ignores editor changes while this is
     * true.
     */
    private boolean visualizarServico;

    /**
     * Identifies the caller kind: 0 is treated as an error on every exit path, 3 and 4 receive a
     * result intent, 1 and 2 trigger a widget refresh and remote sharing, and 1 also shows a
     * success toast.
     */
    private int tipoClasse;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_visualizar_servico);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        layoutEditarServc = findViewById(R.id.layoutEditarServc);
        layoutVisualizarServc = findViewById(R.id.layoutVisualizarServc);
        linearLayout3 = findViewById(R.id.linearLayout3);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        editTextRotDescricao = findViewById(R.id.editText1);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);




        // The toolbar's own title and subtitle are emptied because toolbar_title and
        // toolbar_subtitle, set by the layout methods, carry the text instead.
        toolBar.setTitle(""); // para ficar oculto no design do ToolBar

        // para ficar oculto no design do ToolBar
        toolBar.setSubtitle("");

        setSupportActionBar(toolBar);
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home and
        // follows the same exit rules as the back button.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedpreferences = getSharedPreferences("AplicacaoPreferencias",
                Context.MODE_PRIVATE);

        // A fresh start reads preferences and the intent; a recreation restores every field from
        // the bundle instead, so preferences changed in between are not reread.
        if (savedInstanceState == null) {
            if (sharedpreferences.contains("tamanhoTextoDescServico"))
                tamanhoTextoDescServico = sharedpreferences.getInt(
                        "tamanhoTextoDescServico", 17);
            else
                tamanhoTextoDescServico = 17;

            // A stored value below the minimum is corrected both in memory and in preferences; for
            // example, a stored 5 becomes 7 in both places.
            if (tamanhoTextoDescServico < 7) {
                tamanhoTextoDescServico = 7; // forçar o tamanho mínimo
                sharedpreferences.edit().putInt("tamanhoTextoDescServico",
                        tamanhoTextoDescServico).apply();
            }


            // Missing key means the train hours are shown by default.
            if (sharedpreferences.contains("mostraHorasComboios"))
                mostraHorasComboios = sharedpreferences.getBoolean(
                        "mostraHorasComboios", true);
            else
                mostraHorasComboios = true;


            // When the key is absent the field keeps its Java default of false.
            if (sharedpreferences.contains("calendarioEspelhoServidor"))
                calendarioEspelhoServidor = sharedpreferences.getBoolean("calendarioEspelhoServidor", false);
            if (sharedpreferences.contains("calendarioEspelhoDrive"))
                calendarioEspelhoDrive = sharedpreferences.getBoolean("calendarioEspelhoDrive", false);


            // Captura do Objeto "utilizador", através da Classe Singleton
            utilizador = MinhaApplication.getInstancia().getUtilizador(false);


            Intent intent = getIntent();
            // The "rotacao" extra marks an opening from another screen; its absence is taken as a
            // shortcut opening.
            if (intent.hasExtra("rotacao")) {
                Bundle bundle = intent.getExtras();

                // The current field value, which is 0 on a fresh instance, is the fallback when
                // the caller did not send the key.
                dia = bundle.getInt("dia", dia);
                mes = bundle.getInt("mes", mes);
                ano = bundle.getInt("ano", ano);
                dataTrabalho = bundle.getString("dataTrabalho");
                rotacao = bundle.getParcelable("rotacao");
                rotacaoDupla = bundle.getParcelable("rotacaoDupla");
                editRotacaoDupla = bundle.getBoolean("editRotacaoDupla", editRotacaoDupla);
                mostraDiaSeguinte = bundle.getBoolean("mostraDiaSeguinte");
                mostraDiaAnterior = bundle.getBoolean("mostraDiaAnterior");
                modoDatasPosteriores = bundle.getBoolean("modoDatasPosteriores");

                // variável essencial para definir para onde vai ser enviada a resposta da atividade
                tipoClasse = bundle.getInt("tipoClasse");

                // Decides which layout opens first once the rotation check below passes.
                visualizarServico = bundle.getBoolean("visualizarServico");

                aberturaShortcut = false;


            } else { // É uma abertura via *shortcut*

                // capturar objeto utilizador diretamente 'singleton'
                capturaObjetoUtilizador();


                // Captura a data do dia, através do objeto calendário
                final GregorianCalendar hoje = new GregorianCalendar();
                // The date string below uses mes + 1, so, for example, Calendar.MONTH 1 yields
                // month "2" before it is passed through Apoio.regularizaNumero.
                dia = hoje.get(Calendar.DAY_OF_MONTH);
                mes = hoje.get(Calendar.MONTH); // Janeiro é 0; Fevereiro é 1; etc
                ano = hoje.get(Calendar.YEAR);
                String dataTrabalhoHoje = ano + "-"
                        + Apoio.regularizaNumero(String.valueOf((mes + 1))) + "-"
                        + Apoio.regularizaNumero(String.valueOf(dia));

                // A fixed rotation stored for today takes precedence; the scale-based calculation
                // runs only when the table has no entry for that date.
                RotacoesFixadasSQL dbRotFixas = new RotacoesFixadasSQL(this);
                rotacao = dbRotFixas.listaUmaDataTrabalho(dataTrabalhoHoje);
                dbRotFixas.fechaLigacoes();
                if (rotacao == null) {
                    // Captura a rotação do dia (objeto), através da Escala Inicial e da data de referência (data-base)
                    List<Semana> listaModeloSems = CalculaRotacao.capturaTodasRotacoesSemanasList(this,
                            utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                    rotacao = CalculaRotacao.calculaObjetoRotacao(this, dia, mes, ano, dataTrabalhoHoje,
                            utilizador.getEscalaInicial(), utilizador.getEscalaInicial(),
                            utilizador.getColaboradorID(), utilizador.getDataReferencia(),
                            utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),
                            utilizador.getRotacaoFixa(), listaModeloSems);
                }
                // If neither source yields a rotation, dataTrabalho stays null and the null check
                // further down shows the "not activated" toast.
                if (rotacao != null)
                    dataTrabalho = rotacao.getDataTrabalho();


                // A shortcut behaves like caller type 1, so saving refreshes the widget and shows
                // the success toast.
                tipoClasse = 1;

                mostraDiaSeguinte = false;
                mostraDiaAnterior = false;
                modoDatasPosteriores = false;
                aberturaShortcut = true;


                visualizarServico = true; // abertura via *shortcut* começa no modo de visualização
            }


            // The original description is captured once per fresh start; on recreation it comes
            // back from the bundle together with any unsaved edits.
            capturaDescricaoServicoOriginal();

            rotacaoAlterada = false;


        } else {
            // o objeto 'utilizador' não é guardado no bundle
            capturaObjetoUtilizador();

            // Restores the same keys written in onSaveInstanceState; utilizador is not in the
            // bundle, so it was reloaded from the singleton just above.
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            rotacao = savedInstanceState.getParcelable("rotacao");
            rotacaoDupla = savedInstanceState.getParcelable("rotacaoDupla");
            editRotacaoDupla = savedInstanceState.getBoolean("editRotacaoDupla");
            mostraDiaSeguinte = savedInstanceState.getBoolean("mostraDiaSeguinte");
            mostraDiaAnterior = savedInstanceState.getBoolean("mostraDiaAnterior");
            modoDatasPosteriores = savedInstanceState.getBoolean("modoDatasPosteriores");
            aberturaShortcut = savedInstanceState.getBoolean("aberturaShortcut");


            tamanhoTextoDescServico = savedInstanceState.getInt("tamanhoTextoDescServico");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");
            calendarioEspelhoServidor = savedInstanceState.getBoolean("calendarioEspelhoServidor");
            calendarioEspelhoDrive = savedInstanceState.getBoolean("calendarioEspelhoDrive");

            servicoIsQuebrado = savedInstanceState.getBoolean("servicoIsQuebrado");
            servicoOriginalStr = savedInstanceState.getString("servicoOriginalStr");
            servicoQuebradoStr = savedInstanceState.getString("servicoQuebradoStr");

            visualizarServico = savedInstanceState.getBoolean("visualizarServico");

            tipoClasse = savedInstanceState.getInt("tipoClasse");

            rotacaoAlterada = savedInstanceState.getBoolean("rotacaoAlterada");
        }


        // The colour is applied in both the fresh-start and restore paths because
        // modoDatasPosteriores is kept in both.
        if (modoDatasPosteriores) {
            // -> nesta modalidade é para a barra da ToolBar ficar de cor diferente
            toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.amarelo_13));
        }


        // Text sizes are applied before either layout fills its views.
        defineTamanhoTextoServico();


        // Both layout methods dereference rotacao, so when there is no rotation or no initial
        // scale neither layout is prepared and only the toast appears.
        if (rotacao == null || utilizador.getEscalaInicial() == null) {
            Toast.makeText(this, "Aplicação não ativada!", Toast.LENGTH_LONG).show();
        } else {
            if (visualizarServico)
                mostraLayoutVisualizarServico();
            else
                mostraLayoutEditarServico();
        }


        // Mirrors each editor change into the active string, but only in edit mode.
        // mostraLayoutEditarServico clears visualizarServico before calling setText, so the
        // watcher writes the same value back and the two stay consistent.
        editTextRotDescricao.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (!visualizarServico) {
                    if (servicoIsQuebrado) {
                        servicoQuebradoStr = editTextRotDescricao.getText().toString();
                    } else {
                        servicoOriginalStr = editTextRotDescricao.getText().toString();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        // A long press on the rendered service switches to edit mode, even when the menu is absent
        // in modoDatasPosteriores.
        textView1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mostraLayoutEditarServico();
                return true;
            }
        });


        // Save button: writes the editor text into the chosen rotation and the database, then
        // notifies according to tipoClasse and closes the screen.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (calendarioEspelhoServidor || calendarioEspelhoDrive) {

                    Apoio.criaDialogAvisoCalendarioEspelho(EditarVisualizarServicoActivity.this);

                } else {

                    // se está a ser executada a atualização das escalas em *background*
                    if (IntentServiceAtualizaEscalas.intentServiceAtivo) {

                        // cria uma atividade assincrona que informa que os dados não podem ser gravados durante a atualização...
                        AguardaAtualizacoesTasck ataskEspera = new AguardaAtualizacoesTasck(EditarVisualizarServicoActivity.this,
                                "Aguarde, atualização das escalas a decorrer...");
                        // While a background scale update or database backup is running, the task
                        // only shows a waiting message; nothing is saved and the screen stays
                        // open.
                        ataskEspera.execute();


                    } else if (IntentServiceLembreteBackupBD.intentServiceAtivo) {
                        // verificar se o serviço de backup da BD está a decorrer!

                        // cria uma atividade assincrona que informa que os dados não podem ser gravados durante o backup...
                        AguardaAtualizacoesTasck ataskEspera = new AguardaAtualizacoesTasck(EditarVisualizarServicoActivity.this,
                                "Aguarde, backup da Base Dados a decorrer...");
                        ataskEspera.execute();


                    } else if (tipoClasse != 0) {
                        // Set before the write so the result intent built later reports the
                        // change.
                        rotacaoAlterada = true;

                        // The editor text goes to rotacaoDupla only when that rotation is being
                        // edited and exists; otherwise it replaces the main rotation's service.
                        if (editRotacaoDupla && rotacaoDupla != null) {
                            rotacaoDupla.setServico(editTextRotDescricao.getText().toString());
                        } else {
                            rotacao.setServico(editTextRotDescricao.getText().toString());
                        }


                        // Both rotations are passed, together with a bundle of user scale data
                        // from criaBundleDadosColaborador, so utilizador must be non-null at this
                        // point.
                        ApoioBaseDados.gravaDataTrabalhoBD(EditarVisualizarServicoActivity.this,
                                rotacao, rotacaoDupla, true, criaBundleDadosColaborador());


                        // Types 3 and 4 get the updated rotations back through the result; types 2
                        // and 1 refresh the home-screen widget instead.
                        if (tipoClasse == 3 || tipoClasse == 4) {
                            criaIntentResposta();

                        } else if (tipoClasse == 2 || tipoClasse == 1) {
                            // Widget text size falls back to 14 when no preference exists.
                            int txSizeWid = sharedpreferences.contains("tamanhoTextoWidget")
                                    ? sharedpreferences.getInt("tamanhoTextoWidget", 14)
                                    : 14;
                            Widget.alteraWidget(
                                    sharedpreferences,
                                    EditarVisualizarServicoActivity.this,
                                    rotacao, getPackageName(), dia, mes, ano, txSizeWid,
                                    mostraHorasComboios, mostraDiaSeguinte, mostraDiaAnterior,
                                    false, true);

                            // The permanent notification is rebuilt only when the user enabled it,
                            // so it shows the newly saved service.
                            if (sharedpreferences.contains("notificacaoPermanente") &&
                                    sharedpreferences.getBoolean("notificacaoPermanente", false))
                                ApoioNotificacoes.notificaFixaRotacaoPermanente(EditarVisualizarServicoActivity.this, rotacao);

                            if (tipoClasse == 1)
                                Toast.makeText(EditarVisualizarServicoActivity.this, "Gravado com sucesso!", Toast.LENGTH_SHORT).show();
                        }

                        // The keyboard is closed before finish() so it does not remain on screen
                        // over the next window.
                        ApoioTeclado.fechaTecladoVirtual(EditarVisualizarServicoActivity.this, button1);
                        finish();

                    } else
                        Toast.makeText(EditarVisualizarServicoActivity.this, "Erro!\nClasse nula", Toast.LENGTH_LONG).show();
                }
            }
        });


        // Cancel button: nothing is written. Only type 3 gets a result intent here, carrying the
        // rotations and the rotacaoAlterada flag.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApoioTeclado.fechaTecladoVirtual(EditarVisualizarServicoActivity.this, button2);

                if (tipoClasse != 0) {
                    if (tipoClasse == 3)
                        criaIntentResposta();

                    finish();
                } else
                    Toast.makeText(EditarVisualizarServicoActivity.this, "Erro!\nClasse nula", Toast.LENGTH_LONG).show();
            }
        });


        // Runs only on a fresh start, so a screen rotation does not share the rotation with the
        // remote server a second time; sharing happens only for types 1 and 2.
        if (savedInstanceState == null) {
            // enviar informação para o Servidor remoto
            if (tipoClasse != 0 && (tipoClasse == 2 || tipoClasse == 1))
                PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditarVisualizarServicoActivity.this, utilizador, false);
        }
    }


    /**
     * After EtiquetasActivity returns OK with etiquetasAlteradas set, the labels are reloaded from
     * the database and the picker dialog reopens with the new list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dados) {
        super.onActivityResult(requestCode, resultCode, dados);

        if (resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_ETIQUETAS) {// esperar por confirmação

            Bundle bundle = dados.getExtras();
            boolean etiquetasAlteradas = bundle.getBoolean("etiquetasAlteradas");

            if (etiquetasAlteradas) { // verifica se alguma etiqueta foi alterada
                List<String> titulosList;
                List<EtiquetaPessoal> etiquetasList;

                // capturar objeto utilizador diretamente 'singleton'
                capturaObjetoUtilizador();

                // Passa o nome das etiquetas dentro dum list de Strings
                titulosList = new ArrayList<>();
                EtiquetasSQL dbE_pessoais = new EtiquetasSQL(EditarVisualizarServicoActivity.this);
                etiquetasList = dbE_pessoais.listaTodasEtiquetaPessoaisOrdenado(EditarVisualizarServicoActivity.this);
                dbE_pessoais.fechaLigacoes();
                for (EtiquetaPessoal etiq : etiquetasList)
                    titulosList.add(etiq.getDescricao());

                // An empty list opens nothing, so returning after deleting every label simply
                // leaves the editor as it was.
                if (etiquetasList.size() > 0)
                    constroiDialogEtiquetas(titulosList);
            }
        }
    }



    /**
     * In modoDatasPosteriores nothing is inflated, so iconMenu holds an empty menu; the layout
     * methods skip their menu updates in that mode for this reason.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        iconMenu = menu;

        if (!modoDatasPosteriores) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_edita_servico, menu);

            // Same visibility pairs as in the two layout methods: view mode offers only "edit",
            // and edit mode offers break, add label and "view".
            if (visualizarServico) {
                iconMenu.findItem(R.id.quebrar_servico).setVisible(false);
                iconMenu.findItem(R.id.adicionar_etiqueta).setVisible(false);
                iconMenu.findItem(R.id.editar_servico).setVisible(true);
                iconMenu.findItem(R.id.visualizar_servico).setVisible(false);
            } else {
                iconMenu.findItem(R.id.quebrar_servico).setVisible(true);
                iconMenu.findItem(R.id.adicionar_etiqueta).setVisible(true);
                iconMenu.findItem(R.id.editar_servico).setVisible(false);
                iconMenu.findItem(R.id.visualizar_servico).setVisible(true);
            }


            // The icon shows the action the button will take next: a restore icon while the text
            // is broken, a line-break icon otherwise.
            if (servicoIsQuebrado) {
                // Obtem recurso ao menuItem e modifica o icon
                iconMenu.findItem(R.id.quebrar_servico).setIcon(R.drawable.ic_restore);
            } else {
                // Obtem recurso ao menuItem e modifica o icon
                iconMenu.findItem(R.id.quebrar_servico).setIcon(R.drawable.ic_keyboard_return);
            }
        }

        return true;
    }


    /**
     * Método lê a informação individualizada de cada tipo de elementos do menu
     * do "ActionBar", através do menuItem individual associado
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int mid = item.getItemId();
        // The up arrow exits with the same result rules as onBackPressed, including the error
        // toast for type 0.
        if (mid == android.R.id.home) { // quando é clicado o logotipo da Actionbar

            ApoioTeclado.fechaTecladoVirtual_2(this, this);

            if (tipoClasse != 0) {
                if (tipoClasse == 3 || tipoClasse == 4)
                    criaIntentResposta();

                finish();
            } else
                Toast.makeText(EditarVisualizarServicoActivity.this, "Erro!\nClasse nula", Toast.LENGTH_LONG).show();

            return true;
        } else if (mid == R.id.quebrar_servico) {

            // Toggles between the stored text and a line-per-segment version of it.
            if (rotacao != null) { // na hipótese de o dia não ter rotação

                // Un-breaking restores servicoOriginalStr; edits typed while broken stay only in
                // servicoQuebradoStr and are lost on the next break, because that rebuilds the
                // text from the original.
                if (servicoIsQuebrado) {
                    servicoIsQuebrado = false;

                    // Obtem recurso ao menuItem e modifica o icon
                    iconMenu.findItem(R.id.quebrar_servico).setIcon(R.drawable.ic_keyboard_return);

                    // Revert ao texto original
                    editTextRotDescricao.setText(servicoOriginalStr);
                    editTextRotDescricao.setSelection(editTextRotDescricao.length());

                } else {
                    // The flag is set before setText so the watcher stores the rebuilt text in
                    // servicoQuebradoStr rather than overwriting the original.
                    servicoIsQuebrado = true;

                    // Obtem recurso ao menuItem e modifica o icon
                    iconMenu.findItem(R.id.quebrar_servico).setIcon(R.drawable.ic_restore);

                    // re-construir de forma a colocar uma quebra de linha, após o traço ('-')
                    StringBuilder strBuild = new StringBuilder();

                    // Each original line is trimmed and split on '-'; each piece goes on its own
                    // line, keeping its trailing '-' except after the last piece of a line that
                    // did not end in '-'. For example, "A-B" becomes "A-\nB\n", and "A-B-" becomes
                    // "A-\nB-\n", since split drops the trailing empty piece.
                    String[] svcArraySplit = servicoOriginalStr.split("\n");

                    for (int j = 0; j < svcArraySplit.length; j++) {

                        String[] strExplode = svcArraySplit[j].trim().split("-");
                        for (int i = 0; i < strExplode.length; i++) {

                            strBuild.append(strExplode[i]);
                            // On traction scales, a piece that starts with a digit and contains no
                            // "s/s", no bracket and no "taxi" gets "[ ]-" instead of "-". For
                            // example, "10:00-X" becomes "10:00[ ]-\nX\n". The isEmpty test keeps
                            // charAt(0) from failing on pieces produced by "--".
                            if (i < (strExplode.length - 1) || svcArraySplit[j].endsWith("-")) {
                                // permite inserir as pausas na linha de CDS nas escalas de tração
                                if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) &&
                                        !strExplode[i].isEmpty() &&
                                        Character.isDigit(strExplode[i].charAt(0)) && !strExplode[i].toLowerCase().contains("s/s") &&
                                        !strExplode[i].contains("[") && !strExplode[i].contains("]") &&
                                        !strExplode[i].toLowerCase().contains("taxi")) {
                                    strBuild.append("[ ]-");
                                } else {
                                    strBuild.append("-");
                                }
                            }
                            // A newline follows every piece, so the broken text always ends with a
                            // line break.
                            strBuild.append("\n");
                        }
                    }

                    servicoQuebradoStr = strBuild.toString();
                    editTextRotDescricao.setText(servicoQuebradoStr);
                    editTextRotDescricao.setSelection(editTextRotDescricao.length());
                }
            }
            return true;
        } else if (mid == R.id.adicionar_etiqueta) {

            // Labels cannot be inserted while a mirror calendar is active, matching the save
            // button's rule.
            if (calendarioEspelhoServidor || calendarioEspelhoDrive) {

                Apoio.criaDialogAvisoCalendarioEspelho(EditarVisualizarServicoActivity.this);

            } else {

                List<String> titulosList;
                List<EtiquetaPessoal> etiquetasList;

                // capturar objeto utilizador diretamente 'singleton'
                capturaObjetoUtilizador();

                // Passa o nome das etiquetas dentro dum list de Strings
                titulosList = new ArrayList<>();
                EtiquetasSQL dbE_pessoais = new EtiquetasSQL(EditarVisualizarServicoActivity.this);
                etiquetasList = dbE_pessoais.listaTodasEtiquetaPessoaisOrdenado(EditarVisualizarServicoActivity.this);
                dbE_pessoais.fechaLigacoes();
                for (EtiquetaPessoal etiq : etiquetasList)
                    titulosList.add(etiq.getDescricao());


                // With labels, the picker opens directly; with none, an information dialog leads
                // to EtiquetasActivity, and onActivityResult opens the picker when the user
                // returns with changes.
                if (etiquetasList.size() > 0)
                    constroiDialogEtiquetas(titulosList);
                else {
                    ApoioTeclado.fechaTecladoVirtual_2(this, this);

                    AlertDialog.Builder dialogNotas = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    dialogNotas.setIcon(R.drawable.tag_text_outline_2);
                    dialogNotas.setTitle("Sem Etiquetas");
                    dialogNotas.setMessage
                            ("Você ainda não adicionou etiquetas na aplicação!" +
                                    "\nVai ser reencaminhado para a janela de edição das etiquetas...");
                    dialogNotas.setCancelable(true);
                    dialogNotas.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            abreAtividadeEtiquetasActivity();
                        }
                    });
                    dialogNotas.show();
                }
            }
            return true;
        } else if (mid == R.id.editar_servico) {

            // Menu switches between the two layouts reuse the same methods as the long press, so
            // title, menu and text handling stay identical.
            mostraLayoutEditarServico();

            return true;
        } else if (mid == R.id.visualizar_servico) {

            mostraLayoutVisualizarServico();

            return true;
        }

        return super.onOptionsItemSelected(item);
    } // fim de seleção das opções


    /**
     * A service text starting with "Serviço apagado" is a deleted marker, so the editor starts
     * empty. The marker test reads rotacao even when rotacaoDupla is the edited rotation. Without
     * a rotation or scale, servicoOriginalStr is left unchanged.
     */
    private void capturaDescricaoServicoOriginal() {

        if (rotacao != null && utilizador.getEscalaInicial() != null) {
            if (rotacao.getServico() != null && rotacao.getServico().startsWith("Serviço apagado")) {

                servicoOriginalStr = "";

            } else {
                if (editRotacaoDupla && rotacaoDupla != null) {
                    servicoOriginalStr = rotacaoDupla.getServico();

                } else {
                    servicoOriginalStr = rotacao.getServico();
                }
            }
        }
    }


    /**
     * The title shows the abbreviated effective rotation. When it does not start with '<' and
     * contains '/', only the part before the first '/' is used, so "A/B" is shown through
     * abreviaOutraRotacao("A"). rotacaoDupla's effective rotation is used whole.
     */
    private void mostraLayoutEditarServico() {

        visualizarServico = false;

        if (editRotacaoDupla && rotacaoDupla != null) {
            toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacaoDupla.getRotacaoEfetiva()));

        } else if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {

            // mostrar apenas a parte anterior a '/'
            String rotacaoBase = rotacao.getRotacaoEfetiva().split("/")[0];
            toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacaoBase));

        } else {
            toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
        }

        // The subtitle combines the reordered work date with the weekday derived from dia, mes and
        // ano.
        toolbar_subtitle.setText(ApoioDatasHoras.inverteData(dataTrabalho) + " (" +
                Apoio.capturaStringDiaSemana(ano, mes, dia) + ")");


        // Menu items are touched only when the menu exists and was inflated; in
        // modoDatasPosteriores findItem would find nothing.
        if (!modoDatasPosteriores) {
            if (iconMenu != null) {
                iconMenu.findItem(R.id.quebrar_servico).setVisible(true);
                iconMenu.findItem(R.id.adicionar_etiqueta).setVisible(true);
                iconMenu.findItem(R.id.editar_servico).setVisible(false);
                iconMenu.findItem(R.id.visualizar_servico).setVisible(true);
            }
        }


        layoutEditarServc.setVisibility(View.VISIBLE);
        layoutVisualizarServc.setVisibility(View.GONE);

        // Focus is requested before the text is set and before the keyboard is shown, so the
        // keyboard attaches to this field.
        editTextRotDescricao.requestFocus();


        // The editor receives whichever string is active; the cursor is then placed at the end of
        // it.
        if (servicoIsQuebrado)
            editTextRotDescricao.setText(servicoQuebradoStr);
        else
            editTextRotDescricao.setText(servicoOriginalStr);
        editTextRotDescricao.setSelection(editTextRotDescricao.length()); // posiciona o cursor no fim do texto


        // mostra o teclado virtual
        ApoioTeclado.mostraTecladoVirtual(this, editTextRotDescricao);
    }


    /**
     * Focus moves to textView1 first so the keyboard can be closed from a view that holds focus.
     */
    private void mostraLayoutVisualizarServico() {

        visualizarServico = true;

        // fecha o teclado virtual, caso esteja aberto
        textView1.requestFocus();
        ApoioTeclado.fechaTecladoVirtual(this, textView1);

        if (editRotacaoDupla && rotacaoDupla != null) {
            toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacaoDupla.getRotacaoEfetiva()));

        } else if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {

            // mostrar apenas a parte anterior a '/'
            String rotacaoBase = rotacao.getRotacaoEfetiva().split("/")[0];
            toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacaoBase));

        } else {
            toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
        }

        toolbar_subtitle.setText(ApoioDatasHoras.inverteData(dataTrabalho) + " (" +
                Apoio.capturaStringDiaSemana(ano, mes, dia) + ")");


        if (!modoDatasPosteriores) {
            if (iconMenu != null) {
                iconMenu.findItem(R.id.quebrar_servico).setVisible(false);
                iconMenu.findItem(R.id.adicionar_etiqueta).setVisible(false);
                iconMenu.findItem(R.id.editar_servico).setVisible(true);
                iconMenu.findItem(R.id.visualizar_servico).setVisible(false);
            }
        }


        layoutEditarServc.setVisibility(View.GONE);
        layoutVisualizarServc.setVisibility(View.VISIBLE);


        // A deleted service is shown only as a grey hint, with the place and hour views hidden.
        if (rotacao.getServico().startsWith("Serviço apagado")) { // serviço apagado
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            textView1.setText("");
            textView1.setHint(rotacao.getServico());

        } else if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva()) &&
                (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/"))) {

            // Places are shown only for a worked day whose effective rotation starts with '<' or
            // has no '/', and only when both places are known and neither is the "***"
            // placeholder.
            if (rotacao.getLocalEntrada() != null &&
                    rotacao.getLocalSaida() != null &&
                    !rotacao.getLocalEntrada().equals("***") &&
                    !rotacao.getLocalSaida().equals("***")) {

                textView2.setVisibility(View.VISIBLE);
                textView3.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);

                // Each line is the place name followed by its hour, separated by a space.
                textView2.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
                textView3.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());

            } else {
                textView2.setVisibility(View.GONE);
                textView3.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
            }

        } else {
            textView2.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
        }


        // Personal events for this day are reloaded each time the view opens, so they reflect
        // changes made elsewhere.
        descriEvento = Apoio.capturaDescrEventosPessoais(this, dia, mes, ano, false);


        // "---" is replaced with "***" only in the displayed copy; the stored strings keep their
        // original dashes.
        imprimeTextViewServico(servicoIsQuebrado ? servicoQuebradoStr.replaceAll("---", "***") :
                servicoOriginalStr.replaceAll("---", "***"));
    }


    /**
     * Builds the displayed text in three steps. First, if enabled, train hours are added for the
     * entry and exit places. Then personal events are appended after a blank line. Finally,
     * newlines become "<br />" and the result is parsed as legacy HTML, so any tags in the service
     * or event text are rendered rather than shown literally.
     */
    private void imprimeTextViewServico(String servicoArg) {
        String backupToAppend = null;
        String strToPrint;

        if (mostraHorasComboios) {
            servicoArg = Apoio.adicionaHorasComboios(this, rotacao.getLocalEntrada(), rotacao.getLocalSaida(),
                    servicoArg, true, true);

        }

        // acrescenta a descrição dos eventos pessoais, se existir
        if (descriEvento != null && !descriEvento.isEmpty())
            backupToAppend = servicoArg + "\n\n" + descriEvento;


        // converte as quebras de linha para HTML
        if (backupToAppend != null)
            strToPrint = backupToAppend.replaceAll("\n", "<br />");
        else
            strToPrint = servicoArg.replaceAll("\n", "<br />");

        textView1.setText(HtmlCompat.fromHtml(strToPrint, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }



    /**
     * O objeto 'utilizador' poderá ficar nulo se entretanto a app foi fechada ou se a memória
     * do sistemas chegou ao limite e foi então fechada pelo sistema
     */
    private void capturaObjetoUtilizador() {

        // Captura do Objeto "utilizador", através da Classe Singleton

        if (utilizador == null || utilizador.getEscalaInicial() == null ||
                utilizador.getColaboradorEscala() == null) {

            // The singleton is asked again only when the object or one of its two scale fields is
            // missing, so a valid instance is kept as is.
            utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        }
    }


    /**
     * Packs the user's scale data for the database write. The integer flag from getIsEsclSupras
     * becomes true only when it equals 1.
     */
    private Bundle criaBundleDadosColaborador() {
        Bundle bundleGrava = new Bundle();

        bundleGrava.putString("escalaInicial", utilizador.getEscalaInicial());
        bundleGrava.putString("colaboradorEscala", utilizador.getColaboradorEscala());
        bundleGrava.putInt("colaboradorID", utilizador.getColaboradorID());
        bundleGrava.putInt("escalaID", utilizador.getEscalaID());
        bundleGrava.putString("dataReferencia", utilizador.getDataReferencia());
        bundleGrava.putInt("rotSemReferencia", utilizador.getRotSemReferencia());
        bundleGrava.putString("escalaQuadrados", utilizador.getEscalaQuadrados());
        bundleGrava.putString("rotacaoFixa", utilizador.getRotacaoFixa());
        bundleGrava.putBoolean("isEsclSupras", utilizador.getIsEsclSupras() == 1);

        return bundleGrava;
    }


    /**
     * The same size is applied to all three service text views and the editor, so the view and
     * edit layouts match.
     */
    private void defineTamanhoTextoServico() {
        textView1.setTextSize(tamanhoTextoDescServico);
        textView2.setTextSize(tamanhoTextoDescServico);
        textView3.setTextSize(tamanhoTextoDescServico);

        editTextRotDescricao.setTextSize(tamanhoTextoDescServico);
    }


    // Abre a janela das etiquetas do utilizador
    private void abreAtividadeEtiquetasActivity() {
        // The request code lets onActivityResult recognise the return from the labels screen and
        // reopen the picker.
        Intent mainIntent = new Intent(EditarVisualizarServicoActivity.this, EtiquetasActivity.class);
        mainIntent.putExtra("escalaInicial", utilizador.getEscalaInicial());
        mainIntent.putExtra("escalaID", utilizador.getEscalaID());
        startActivityForResult(mainIntent, ApoioConstantes.REQUESTCODE_ACTIVITY_ETIQUETAS);
    }


    /**
     * Every caller runs this before finish() or super.onBackPressed(), which is needed for the
     * result to reach the launching screen.
     */
    private void criaIntentResposta() {
        Intent dados = new Intent();
        dados.putExtra("rotacao", rotacao);
        dados.putExtra("rotacaoDupla", rotacaoDupla);
        dados.putExtra("rotacaoAlterada", rotacaoAlterada);
        setResult(RESULT_OK, dados);
    }

    /**
     * Shows the user's labels in a list; a tap inserts the chosen label at the editor's cursor and
     * closes the dialog, while "Editar" opens the labels screen.
     */
    private void constroiDialogEtiquetas(List<String> titulosList) {

        AlertDialog.Builder dialogEtiquetas = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialogEtiquetas.setTitle("Etiquetas");
        dialogEtiquetas.setIcon(R.drawable.tag_text_outline_2);
        dialogEtiquetas.setCancelable(true);
        dialogEtiquetas.setNegativeButton("Editar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                abreAtividadeEtiquetasActivity();
            }
        });
        dialogEtiquetas.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final View view = getLayoutInflater().inflate(R.layout.layout_dialog_etiquetas, null);
        dialogEtiquetas.setView(view);

        final AlertDialog show = dialogEtiquetas.create();

        // Keeps the keyboard hidden while the dialog is open, so the list is not covered.
        show.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        ListView listView = view.findViewById(R.id.listView1);
        listView.setAdapter(new DialogEtiquetasAdapter(getBaseContext(), titulosList));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                String etiqueta = titulosList.get(position);
                boolean isEtiquetaComCodigoHorario;
                int getCaretIndex;

                // A label containing both '[' and ']' counts as carrying a time code, and the
                // cursor is then moved back two characters from the label's end.
                if (etiqueta.contains("[") && etiqueta.contains("]"))
                    isEtiquetaComCodigoHorario = true;
                else
                    isEtiquetaComCodigoHorario = false;

                // capturar o indice do cursor antes de alterar o texto
                int start = editTextRotDescricao.getSelectionStart();

                // divide o texto na posição do cursor para inserir a etiqueta
                CharSequence primeiraParte = editTextRotDescricao.getText().toString().subSequence(0, start);
                CharSequence segundaParte = editTextRotDescricao.getText().toString().subSequence(start,
                        editTextRotDescricao.getText().length());

                StringBuilder builder = new StringBuilder();
                // Both branches place the cursor at the end of the inserted label. For example,
                // inserting "X [ ]" at the end of "A" gives "AX [ ]" with length 6; moving back 2
                // puts the cursor at 4, right after '['.
                if (start < editTextRotDescricao.getText().length()) {

                    builder.append(primeiraParte);
                    builder.append(etiqueta);
                    builder.append(segundaParte);

                    getCaretIndex = primeiraParte.toString().concat(etiqueta).length();
                    if (isEtiquetaComCodigoHorario)
                        getCaretIndex -= 2;

                } else { // posição do cursor no final do texto

                    builder.append(primeiraParte);
                    builder.append(etiqueta);

                    if (isEtiquetaComCodigoHorario)
                        getCaretIndex = builder.toString().length() - 2; // para ficar mesmo antes do "]"
                    else
                        getCaretIndex = builder.toString().length();

                }

                // define o texto
                editTextRotDescricao.setText(builder.toString());

                // Focus is requested before setSelection so the cursor shows in the editor once
                // the dialog closes.
                editTextRotDescricao.requestFocus();

                // posiciona o cursor a seguir à etiqueta inserida
                editTextRotDescricao.setSelection(getCaretIndex);

                // fecha o dialog/popUp
                show.dismiss();
            }
        });
        show.show();
    }

    /**
     * For type 0 the screen stays open and only an error toast appears; otherwise types 3 and 4
     * get the result before the normal back handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        ApoioTeclado.fechaTecladoVirtual_2(this, this);

        if (tipoClasse != 0) {
            if (tipoClasse == 3 || tipoClasse == 4)
                criaIntentResposta();

            super.onBackPressed();
        } else
            Toast.makeText(this, "Erro!\nClasse nula", Toast.LENGTH_LONG).show();
    }


    /**
     * Saves every field that onCreate restores, using the same keys; utilizador is left out and is
     * reloaded from the singleton on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("dataTrabalho", dataTrabalho);
        outState.putParcelable("rotacao", rotacao);
        outState.putParcelable("rotacaoDupla", rotacaoDupla);
        outState.putBoolean("editRotacaoDupla", editRotacaoDupla);
        outState.putBoolean("mostraDiaSeguinte", mostraDiaSeguinte);
        outState.putBoolean("mostraDiaAnterior", mostraDiaAnterior);
        outState.putBoolean("modoDatasPosteriores", modoDatasPosteriores);
        outState.putBoolean("aberturaShortcut", aberturaShortcut);
        outState.putInt("tamanhoTextoDescServico", tamanhoTextoDescServico);
        outState.putBoolean("mostraHorasComboios", mostraHorasComboios);
        outState.putBoolean("calendarioEspelhoServidor", calendarioEspelhoServidor);
        outState.putBoolean("calendarioEspelhoDrive", calendarioEspelhoDrive);

        outState.putBoolean("servicoIsQuebrado", servicoIsQuebrado);
        outState.putString("servicoOriginalStr", servicoOriginalStr);
        outState.putString("servicoQuebradoStr", servicoQuebradoStr);

        outState.putBoolean("visualizarServico", visualizarServico);

        outState.putInt("tipoClasse", tipoClasse);

        outState.putBoolean("rotacaoAlterada", rotacaoAlterada);
    }
}
