/*
 * Shows a holiday plan of twenty consecutive years, from nine years before the current one to ten
 * after it, for the user's shift rotation, and lets the user set or reset each year's holiday
 * start. onCreate chooses between a setup panel and the year list. It fills turnosListFinal either
 * from stored rows or from the rotation through ApoioPlanoFerias, anchored on a saved reference
 * year and index. The click handlers then edit single years through FeriasSQL, and
 * constroiDialogConfigInicial rewrites the anchor and refills the same list in place. Changes
 * reach partilhaFerias, and the atualizaViewPager flag goes back to the caller as the result when
 * the user leaves by the up button or back.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.adapters.FeriasAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPlanoFerias;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.FeriasSQL;

/**
 * Working state lives in fields because the list click, picker and dialog callbacks are created at
 * different moments but read and update the same clicked row, anchor and result flag.
 */
public class FeriasActivity extends AppCompatActivity {

    //Widgets janela
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    /**
     * linearLayout1 holds the year list and linearLayout2 the panel shown while no initial setup
     * is stored; onCreate and the setup dialog switch them so only one is visible, and tapping
     * imageView1 opens the setup dialog.
     */
    private LinearLayout linearLayout1, linearLayout2;
    private ImageView imageView1;
    private ListView listView1;

    //Manipular dados
    private Utilizador utilizador;
    /**
     * Holiday shifts of the user's rotation as returned by ApoioPlanoFerias. Null means the
     * rotation has none, which switches taps to free date picking, hides the setup menu item and
     * makes the setup dialog show only an information note.
     */
    private ArrayList<TurnosFerias> turnosList;
    /**
     * Rows shown by the adapter, one per year starting at the current year minus nine. The same
     * instance is cleared and refilled rather than replaced, so an adapter built on it stays valid
     * and notifyDataSetChanged is enough after a rebuild.
     */
    private final ArrayList<TurnosFerias> turnosListFinal = new ArrayList<>();
    private FeriasAdapter feriasAdapter;
    /**
     * The tapped row and the day, month and year parsed from it are captured on each tap, so the
     * picker and dialog callbacks that fire later still know which year they are editing.
     */
    private TurnosFerias turnoClicado;
    private MaterialDatePicker.Builder<Long> datepickerdialog;
    /**
     * Initial picker selection as UTC midnight in milliseconds, recomputed on every tap and
     * overwritten with the picked value when the user confirms.
     */
    private Long dataInMillis;
    /**
     * Name of the shift picked in the setup spinner, used only to find the matching index in
     * turnosList.
     */
    private String turnoDoColaborador;
    /**
     * Index in turnosList chosen in the setup spinner but not yet saved; it becomes
     * indiceReferencia only when the setup is confirmed.
     */
    private int indiceSelecionado;
    /**
     * anoReferencia and indiceReferencia form the stored anchor: a year and the turnosList index
     * that held in that year, from which capturaIndiceDoTurno derives the index for any other
     * year.
     */
    private int anoAtual, anoReferencia, indiceReferencia, diaTurnoClicado, mesTurnoClicado, anoTurnoClicado;
    /**
     * Set whenever the current year's row is recomputed or edited, and returned to the caller
     * under the key "atualizaViewPager".
     */
    private boolean atualizaViewPager;

    /**
     * Builds the screen in a fixed order: widgets and toolbar, then user and rotation. Next the
     * stored anchor decides which panel shows and how turnosListFinal is filled, and only then are
     * the listeners attached. The connection opened here is closed once loading ends, and every
     * later handler opens its own FeriasSQL.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ferias);

        //Recuperar widgets
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        imageView1 = findViewById(R.id.imageView1);
        listView1 = findViewById(R.id.listView1);

        //Cria a Toolbar
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Plano de Férias");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        //Captura os dados do utilizador
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Inicializar variaveis
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        // anoAtual is read once at creation; the list window, every current-year check and the
        // sharing use this value rather than rereading the clock.
        anoAtual = gregorianCalendar.get(GregorianCalendar.YEAR);
        turnosList = ApoioPlanoFerias.listaEscalaTurnosFerias(utilizador.getEscalaID());

        //Recupera os dados
        FeriasSQL feriasSQL = new FeriasSQL(FeriasActivity.this);
        // listaConfigInicial gives the saved anchor, or null when no setup has been saved.
        TurnosFerias feriasBD = feriasSQL.listaConfigInicial(FeriasActivity.this);
        // Three outcomes. A rotation with shifts but no saved setup shows the setup panel and
        // leaves the list empty. A rotation without shifts builds the list from stored rows. A
        // rotation with shifts and a saved setup derives each year from the anchor, and in that
        // last branch feriasBD cannot be null, since null with a non-null turnosList is caught
        // here.
        if (feriasBD == null && turnosList != null) {//Caso o utilizador ainda não tenha configurado o seu plano de férias, mas a sua escala tem suporte
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);

            anoReferencia = anoAtual;

        } else {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            // Starts one below the first year because each loop increments before use: with
            // anoAtual = Y the rows run from Y-9 at index 0 to Y+10 at index 19, so the current
            // year sits at index 9.
            int ano = anoAtual - 10;
            if (turnosList == null) {
                /*Caso a escala do colaborador não tenha turnos de férias associados, cria lista-base com 20 anos,
                 * usando os que já constam da base de dados*/
                for (int i = 0; i < 20; i++) {
                    ano++;
                    //Verifica se já está na base de dados
                    TurnosFerias turnosFerias = feriasSQL.listaUmTurno(FeriasActivity.this, String.valueOf(ano));
                    // A year with no stored row gets placeholder text in every field; the "Não
                    // configurado" month is also what the tap handler checks, so such a row opens
                    // the picker on the current month.
                    if (turnosFerias == null) {
                        turnosFerias = new TurnosFerias();
                        turnosFerias.setTurnoDefault("Não configurado");
                        turnosFerias.setQuinzenaDefault("Não configurado");
                        turnosFerias.setMesDefault("Não configurado");
                        turnosFerias.setTurnoEfetivo("Não configurado");
                        turnosFerias.setQuinzenaEfetiva("Não configurado");
                        turnosFerias.setMesEfetivo("Não configurado");//Serve tb para detetar que o utilizador não configurou o plano
                        turnosFerias.setAno(String.valueOf(ano));
                    }

                    turnosListFinal.add(turnosFerias);

                    // Only the current year's row is shared during loading, once per creation.
                    if (ano == anoAtual) {//Partilha o turno do ano corrente com os restantes colaboradores
                        partilhaFerias(turnosFerias, ano);
                    }

                }

            } else {
                //Recupera o indice e ano de referência indicado pelo utilizador
                anoReferencia = feriasBD.getAnoReferencia();
                indiceReferencia = feriasBD.getIndiceReferencia();

                // An anchor index not below the size of the current shift list means the rotation
                // no longer matches the saved setup, so no year is built.
                if (indiceReferencia < turnosList.size()) {//Validar indice obtido da base de dados

                    for (int i = 0; i < 20; i++) {
                        ano++;
                        //Captura o indice da lista de turnos do colaborador
                        int indice = ApoioPlanoFerias.capturaIndiceDoTurno(indiceReferencia, anoReferencia, ano, turnosList);
                        // A stored row wins over the computed one, so years the user edited keep
                        // their dates while the other years follow the rotation.
                        if (indice < turnosList.size()) {//Caso seja superior, a lista de turnos do colaborador sofreu alterações e o plano de férias tem de ser gerado de novo...
                            //Valida se existe o turno na base de dados
                            TurnosFerias turnosFerias = feriasSQL.listaUmTurno(FeriasActivity.this, String.valueOf(ano));

                            if (turnosFerias == null) {
                                turnosFerias = ApoioPlanoFerias.constroiTurnoFerias(indice, ano, turnosList);
                            }

                            turnosListFinal.add(turnosFerias);

                            if (ano == anoAtual) {//Partilha o turno do ano corrente com os restantes colaboradores
                                partilhaFerias(turnosFerias, ano);
                            }

                        } else {
                            /*O indice é inválido para a lista de turnos atual, por isso o utilizador deve
                             * refazer a config inicial para criar de novo o plano com os turnos certos.*/

                            turnosListFinal.clear();
                            criaDialogProblemaTurno();
                            break;

                        }

                    }

                } else {
                    // The saved index itself is out of range: nothing is built, the user is sent
                    // to the error dialog and the adapter below is attached to an empty list.
                    criaDialogProblemaTurno();
                }
            }

            // In the setup-pending branch no adapter is created here; later handlers create one on
            // first use when feriasAdapter is still null.
            feriasAdapter = new FeriasAdapter(FeriasActivity.this, turnosListFinal, String.valueOf(anoAtual));
            listView1.setAdapter(feriasAdapter);

            //Posiciona a view do ListView para o ano atual.
            listView1.setSelection(anoAtual - (anoAtual - 9));
        }

        feriasSQL.fechaLigacoes();


        // Each tap first turns the row's stored texts into a day, month and year for the picker's
        // start date. It then opens the picker directly when the rotation has no holiday shifts,
        // or offers change and reset when it has.
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {

                turnoClicado = turnosListFinal.get(position);
                Calendar calendar1 = ApoioDatasHoras.capturaObjetoCalendar();

                //Recupera dia selecionado no turno
                if (turnoClicado != null && turnoClicado.getQuinzenaEfetiva() != null) {
                    // The first space-separated token of the effective start text is taken as the
                    // day; a text beginning "05 " gives 5. A non-numeric token, or a missing row
                    // or text, falls back to day 1.
                    String[] part = turnoClicado.getQuinzenaEfetiva().split(" ");
                    if (Apoio.isDigito(part[0].trim())) {
                        diaTurnoClicado = Integer.parseInt(part[0].trim());
                    } else {
                        diaTurnoClicado = 1;
                    }
                } else {
                    diaTurnoClicado = 1;
                }

                //Recupera indice do mês selecionado no turno
                if (turnoClicado != null && turnoClicado.getMesEfetivo() != null &&
                        !turnoClicado.getMesEfetivo().equals("Opção") && !turnoClicado.getMesEfetivo().equals("Não configurado")) {
                    mesTurnoClicado = Apoio.capturaIndiceMes(turnoClicado.getMesEfetivo().trim());
                    if (mesTurnoClicado < 0) {
                        mesTurnoClicado = calendar1.get(Calendar.MONTH);
                    }
                } else {
                    mesTurnoClicado = calendar1.get(Calendar.MONTH);
                }

                //Recupera ano selecionado no turno
                if (turnoClicado != null && turnoClicado.getAno() != null) {
                    if (Apoio.isDigito(turnoClicado.getAno().trim())) {
                        anoTurnoClicado = Integer.parseInt(turnoClicado.getAno().trim());
                    } else {
                        anoTurnoClicado = calendar1.get(Calendar.YEAR);
                    }
                } else {
                    anoTurnoClicado = calendar1.get(Calendar.YEAR);
                }

                // Midnight UTC is set, as the picker works in UTC, and this date is only used as
                // the picker's initial selection.
                dataInMillis = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoTurnoClicado, mesTurnoClicado, diaTurnoClicado);

                if (turnosList == null) {//Ou seja, se a escala do utilizador não tem turnos de férias associados

                    //Cria widget picker date para que o utilizador possa adicionar uma data a um turno
                    datepickerdialog = MaterialDatePicker.Builder.datePicker();
                    datepickerdialog.setTheme(R.style.MaterialCalendarTheme);
                    datepickerdialog.setSelection(dataInMillis);
                    final MaterialDatePicker materialDatePicker = datepickerdialog.build();

                    materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                        @Override
                        public void onPositiveButtonClick(Long selection) {
                            dataInMillis = selection;
                            Calendar calendar2 = ApoioDatasHoras.capturaObjetoCalendar();
                            calendar2.setTimeInMillis(selection);
                            FeriasSQL feriasSQL = new FeriasSQL(FeriasActivity.this);
                            // The stored row for this year decides between update and insert, so a
                            // year that is already stored is updated instead of inserted a second
                            // time.
                            TurnosFerias feriasBD = feriasSQL.listaUmTurno(FeriasActivity.this, turnoClicado.getAno());

                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(Apoio.regularizaNumero(String.valueOf(calendar2.get(Calendar.DAY_OF_MONTH))));
                            stringBuilder.append(" ");
                            // Calendar.MONTH is zero-based, hence the +1 before converting the
                            // month to text.
                            stringBuilder.append(Apoio.capturaMesString(String.valueOf(calendar2.get(Calendar.MONTH) + 1)));

                            // With no rotation the picked date is the whole entry: both shift
                            // fields get "***", and the default and effective start and month
                            // fields all get the same picked values.
                            TurnosFerias turnosFerias = new TurnosFerias("***", stringBuilder.toString(), Apoio.capturaMesString(String.valueOf(calendar2.get(Calendar.MONTH) + 1)),
                                    "***", stringBuilder.toString(), Apoio.capturaMesString(String.valueOf(calendar2.get(Calendar.MONTH) + 1)), turnoClicado.getAno());

                            if (feriasBD != null) {
                                //Edita na base de dados
                                feriasSQL.editaTurno(FeriasActivity.this, turnosFerias);
                            } else {
                                //Regista o turno na base de dados
                                feriasSQL.registaTurno(FeriasActivity.this, turnosFerias);
                            }

                            feriasSQL.fechaLigacoes();

                            // The new row replaces the tapped position in place, so the existing
                            // adapter only needs a refresh.
                            turnosListFinal.set(position, turnosFerias);
                            if (feriasAdapter != null) {
                                feriasAdapter.notifyDataSetChanged();
                            } else {
                                feriasAdapter = new FeriasAdapter(FeriasActivity.this, turnosListFinal, String.valueOf(anoAtual));
                                listView1.setAdapter(feriasAdapter);
                            }

                            if (Integer.parseInt(turnoClicado.getAno()) == anoAtual) {
                                //Atualiza o viewPager para que reflita o novo turno de férias do ano atual
                                atualizaViewPager = true;
                            }

                            // partilhaFerias uses the row only for its null checks and shares by
                            // year and user, so it runs here for whichever year was edited,
                            // passing that year.
                            partilhaFerias(turnoClicado, anoTurnoClicado);
                        }
                    });
                    materialDatePicker.show(getSupportFragmentManager(), null);


                } else {
                    // Item 0 is change and item 1 is reset, matching the which checks below.
                    final CharSequence[] items = {"Alterar Turno", "Repor Turno"};
                    final FeriasActivity feriasActivity = FeriasActivity.this;
                    final AlertDialog.Builder builder = new AlertDialog.Builder(feriasActivity, R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.ic_sunbed_1);
                    builder.setTitle(turnoClicado.getAno());
                    builder.setCancelable(true);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {//Alterar turno

                                datepickerdialog = MaterialDatePicker.Builder.datePicker();
                                datepickerdialog.setTheme(R.style.MaterialCalendarTheme);
                                datepickerdialog.setSelection(dataInMillis);
                                final MaterialDatePicker materialDatePicker = datepickerdialog.build();

                                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                                    @Override
                                    public void onPositiveButtonClick(Long selection) {
                                        dataInMillis = selection;
                                        Calendar calendar2 = ApoioDatasHoras.capturaObjetoCalendar();
                                        calendar2.setTimeInMillis(selection);

                                        /*Valida se o ano é igual ao do turno selecionado. Caso não seja indica ao utilizador que se
                                         * alterou o ano, as férias não foram alteradas*/
                                        if (calendar2.get(Calendar.YEAR) != anoTurnoClicado) {

                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(FeriasActivity.this, R.style.MeuDialogThemeGeral);
                                            builder1.setIcon(R.drawable.ic_textsms_2);
                                            builder1.setTitle("Nota");
                                            builder1.setMessage("As férias não foram alteradas porque você alterou indevidamente o ano...");
                                            builder1.setNegativeButton("Fechar", null);
                                            builder1.show();

                                        } else if (calendar2.get(Calendar.DAY_OF_MONTH) == diaTurnoClicado && calendar2.get(Calendar.MONTH) == mesTurnoClicado) {
                                            /*Valida se o dia e o mês são iguais à data do turno selecionado.
                                             * Se forem, indica ao utilizador que não alterou a data, as férias não foram alteradas*/
                                            AlertDialog.Builder builder1 = new AlertDialog.Builder(FeriasActivity.this, R.style.MeuDialogThemeGeral);
                                            builder1.setIcon(R.drawable.ic_textsms_2);
                                            builder1.setTitle("Nota");
                                            builder1.setMessage("As férias não foram alteradas porque você não selecionou o dia...");
                                            builder1.setNegativeButton("Fechar", null);
                                            builder1.show();

                                        } else {
                                            FeriasSQL feriasSQL = new FeriasSQL(FeriasActivity.this);
                                            TurnosFerias feriasBD = feriasSQL.listaUmTurno(FeriasActivity.this, turnoClicado.getAno());

                                            String dia = Apoio.regularizaNumero(String.valueOf(calendar2.get(Calendar.DAY_OF_MONTH)));
                                            String mes = Apoio.capturaMesString(String.valueOf(calendar2.get(Calendar.MONTH) + 1));
                                            // The rotation's default fields are carried over from
                                            // the tapped row; only the effective fields change,
                                            // with "Turno" as the effective shift text and the
                                            // picked day and month.
                                            TurnosFerias turnosFerias = new TurnosFerias(turnoClicado.getTurnoDefault(), turnoClicado.getQuinzenaDefault(),
                                                    turnoClicado.getMesDefault(), "Turno", dia + " " + mes, Apoio.capturaMesString(String.valueOf(calendar2.get(Calendar.MONTH) + 1)), turnoClicado.getAno());

                                            if (feriasBD != null) {
                                                feriasSQL.editaTurno(FeriasActivity.this, turnosFerias);//Edita na base de dados
                                            } else {
                                                //Regista o turno na base de dados
                                                feriasSQL.registaTurno(FeriasActivity.this, turnosFerias);
                                            }

                                            feriasSQL.fechaLigacoes();

                                            turnosListFinal.set(position, turnosFerias);

                                            if (feriasAdapter != null) {
                                                feriasAdapter.notifyDataSetChanged();
                                            } else {
                                                feriasAdapter = new FeriasAdapter(FeriasActivity.this, turnosListFinal, String.valueOf(anoAtual));
                                                listView1.setAdapter(feriasAdapter);
                                            }

                                            if (Integer.parseInt(turnoClicado.getAno()) == anoAtual) {
                                                //Atualiza o viewPager para que reflita o novo turno de férias do ano atual
                                                atualizaViewPager = true;
                                            }

                                            partilhaFerias(turnoClicado, anoTurnoClicado);

                                        }

                                    }
                                });
                                materialDatePicker.show(getSupportFragmentManager(), null);

                            } else if (which == 1) {//Repor turno
                                // Reset removes the year's stored row and rebuilds the row from
                                // the anchor, discarding the user's date for that year.
                                FeriasSQL feriasSQL = new FeriasSQL(FeriasActivity.this);
                                feriasSQL.eliminaTurno(FeriasActivity.this, String.valueOf(anoTurnoClicado));
                                feriasSQL.fechaLigacoes();

                                // Uses the anchor fields as they are now, so a setup confirmed
                                // earlier in this session is applied.
                                int indice = ApoioPlanoFerias.capturaIndiceDoTurno(indiceReferencia, anoReferencia, anoTurnoClicado, turnosList);
                                if (indice < turnosList.size()) {
                                    TurnosFerias turnosFerias = ApoioPlanoFerias.constroiTurnoFerias(indice, anoTurnoClicado, turnosList);

                                    turnosListFinal.set(position, turnosFerias);

                                    if (feriasAdapter != null) {
                                        feriasAdapter.notifyDataSetChanged();
                                    } else {
                                        feriasAdapter = new FeriasAdapter(FeriasActivity.this, turnosListFinal, String.valueOf(anoAtual));
                                        listView1.setAdapter(feriasAdapter);
                                    }

                                    if (Integer.parseInt(turnoClicado.getAno()) == anoAtual) {
                                        //Atualiza o viewPager para que reflita o novo turno de férias do ano atual
                                        atualizaViewPager = true;
                                    }

                                    partilhaFerias(turnoClicado, anoTurnoClicado);

                                } else {
                                    /*O indice é inválido para a lista de turnos atual, por isso o utilizador deve
                                     * refazer a config inicial para criar de novo o plano com os turnos certos.*/
                                    criaDialogProblemaTurno();

                                }
                            }
                        }
                    });
                    builder.show();
                }
            }
        });


        // A long press only shows the row's effective start text; returning true consumes the
        // gesture, so the normal tap handler does not also run.
        listView1.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                turnoClicado = turnosListFinal.get(position);
                String dataInicio = turnoClicado.getQuinzenaEfetiva();

                final FeriasActivity feriasActivity = FeriasActivity.this;
                AlertDialog.Builder builder = new AlertDialog.Builder(feriasActivity, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_sunbed_1);
                builder.setTitle(turnoClicado.getAno());
                builder.setMessage("Data Inicio: " + dataInicio);
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
                builder.show();
                return true;
            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constroiDialogConfigInicial();
            }
        });
    }


    /**
     * The setup item is hidden when the rotation has no holiday shifts, judged from the turnosList
     * that onCreate loaded.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_ferias, menu);

        if (turnosList == null) {
            menu.findItem(R.id.configuracao_ferias).setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Up and back both return RESULT_OK carrying the flag, so the caller receives it whichever
        // way the user leaves.
        if (id == android.R.id.home) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("atualizaViewPager",atualizaViewPager);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }

        // Both shared-holiday menu ids open the same screen.
        if (id == R.id.ferias_partilhadas_1) {
            abreJanelaFeriasPartilhadas();
            return true;
        }

        if (id == R.id.ferias_partilhadas_2) {
            abreJanelaFeriasPartilhadas();
            return true;
        }

        if (id == R.id.configuracao_ferias) {
            constroiDialogConfigInicial();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The result is set before super.onBackPressed, which finishes the activity, so the caller
     * receives the flag.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("atualizaViewPager",atualizaViewPager);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /**
     * The shared screen opens only with a connection; otherwise a no-connection message is shown
     * on the content view.
     */
    private void abreJanelaFeriasPartilhadas() {
        boolean ligacao = ApoioInternet.isOnLine(FeriasActivity.this);
        if (ligacao) {
            Intent intent = new Intent(FeriasActivity.this, FeriasPartilhadasActivity.class);
            startActivity(intent);
        } else {
            ApoioInternet.mensagemInternetOFF(FeriasActivity.this, findViewById(android.R.id.content));
        }
    }


    /**
     * Shown when the saved anchor no longer fits the shift list; its positive button leads
     * straight to setup, which writes a new anchor and rebuilds the plan.
     */
    private void criaDialogProblemaTurno() {
        AlertDialog.Builder builder = new AlertDialog.Builder(FeriasActivity.this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.alert_1);
        builder.setTitle("Erro!");
        builder.setMessage("Existe algum problema com a configuração do seu mapa de férias.\n" +
                "Por favor, execute novamente a configuração inicial para corrigir o problema...");
        builder.setPositiveButton("Configuração Inicial", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                constroiDialogConfigInicial();
            }

        });

        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
        builder.show();
    }


    /**
     * Shows the setup dialog only when the rotation has holiday shifts, otherwise an information
     * note. Confirming stores a new anchor made of the current year and the chosen turnosList
     * index, then refills the twenty-year list in place and switches to the list panel.
     */
    private void constroiDialogConfigInicial() {
        if (turnosList != null) {
            /*Constroi a interface do dialog*/
            AlertDialog.Builder builder = new AlertDialog.Builder(FeriasActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Configuração Inicial");
            builder.setIcon(R.drawable.account_settings_variant_2);
            builder.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.layout_dialog_ferias_configuracao, null);
            builder.setView(view);

            final Spinner spinner = view.findViewById(R.id.spinner1);
            final TextView button1 = view.findViewById(R.id.textView1);
            final TextView button2 = view.findViewById(R.id.textView2);
            final TextView textView3 = view.findViewById(R.id.textView3);

            final AlertDialog dialog = builder.create();
            // Keeps the soft keyboard hidden when the dialog opens, since it holds only a spinner
            // and text buttons.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            textView3.setText("Indique o turno de férias a que pertence no corrente ano " + anoAtual + "?");
            // The pending choice starts at the saved index.
            indiceSelecionado = indiceReferencia;

            //Constroi lista com as opções de escolha do utilizador no spinner
            ArrayList<TurnosFerias> turnosFerias = ApoioPlanoFerias.listaTurnosFeriasOrdenados(utilizador.getEscalaID());

            ArrayAdapter<TurnosFerias> adapter = new ArrayAdapter<>(FeriasActivity.this, android.R.layout.simple_spinner_item, turnosFerias);

            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // Apply the adapter to the spinner
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Position 0 counts as no choice: confirm stays disabled and grey until
                    // another entry is picked.
                    if (position > 0) {
                        TurnosFerias selecionado = (TurnosFerias) parent.getSelectedItem();
                        turnoDoColaborador = selecionado.getTurnoDefault();
                        // The anchor must be the index in turnosList, not in the spinner's ordered
                        // list, so the index is looked up by shift name. If no name matches,
                        // the pending index keeps its previous value.
                        for (int i = 0; i < turnosList.size(); i++) {
                            if (turnosList.get(i).getTurnoDefault().equals(turnoDoColaborador)) {
                                indiceSelecionado = i;
                                break;
                            }
                        }

                        button1.setEnabled(true);
                        button1.setTextColor(ContextCompat.getColor(FeriasActivity.this, R.color.verde_17));

                    } else {
                        button1.setEnabled(false);
                        button1.setTextColor(ContextCompat.getColor(FeriasActivity.this, R.color.cinza_1));
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This one connection serves all the confirm dialog's callbacks, and each path
                    // that ends the flow closes it.
                    FeriasSQL feriasSQLEXC = new FeriasSQL(FeriasActivity.this);
                    final TurnosFerias turnosConfigInicial = feriasSQLEXC.listaConfigInicial(FeriasActivity.this);

                    // With a saved setup the user must confirm first, because the rebuild deletes
                    // stored rows from the current year on; without one, everything is wiped and
                    // rebuilt at once.
                    if (turnosConfigInicial != null) {
                        dialog.dismiss();
                        final FeriasActivity feriasActivity = FeriasActivity.this;

                        AlertDialog.Builder builder1 = new AlertDialog.Builder(FeriasActivity.this, R.style.MeuDialogThemeGeral);
                        builder1.setCancelable(true);
                        builder1.setIcon(R.drawable.alert_2);
                        builder1.setTitle("Atenção!");
                        builder1.setMessage("Foi detectado que já existe uma configuração inicial realizada.\n" +
                                "Esta ação vai eliminar na base dados o ano atual e seguintes!\n\nQuer continuar?");

                        // "Fechar" is the positive button and "Continuar" the negative one;
                        // closing and cancelling both close the connection without writing
                        // anything.
                        builder1.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                feriasSQLEXC.fechaLigacoes();
                                dialog.dismiss();
                            }

                        });

                        builder1.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                feriasSQLEXC.fechaLigacoes();
                            }
                        });

                        builder1.setNegativeButton("Continuar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {

                                // The anchor moves to the current year with the chosen index
                                // before any row is derived from it.
                                anoReferencia = anoAtual;
                                indiceReferencia = indiceSelecionado;

                                //Registo do turno na base de dados
                                TurnosFerias turnosConfigNova = new TurnosFerias();
                                turnosConfigNova.setAnoReferencia(anoReferencia);
                                turnosConfigNova.setIndiceReferencia(indiceReferencia);

                                if (turnosConfigInicial != null) {
                                    feriasSQLEXC.eliminaCongigInicial();
                                }
                                feriasSQLEXC.registaCongigInicial(FeriasActivity.this, turnosConfigNova);

                                turnosListFinal.clear();

                                // Past years keep their stored row when one exists, while the
                                // current and later years lose theirs and are recomputed, so only
                                // past edits survive a new setup.
                                int ano = anoAtual - 10;
                                for (int i = 0; i < 20; i++) {
                                    ano++;
                                    int indice = ApoioPlanoFerias.capturaIndiceDoTurno(indiceReferencia, anoReferencia, ano, turnosList);
                                    // A year whose derived index is not below the list size is
                                    // skipped rather than filled, so the list can then hold fewer
                                    // than twenty rows.
                                    if (indice < turnosList.size()) {
                                        TurnosFerias turnosFerias;

                                        if (ano < anoAtual) {//Se o ano for menor que o ano atual, atualiza só a listaFinal
                                            turnosFerias = feriasSQLEXC.listaUmTurno(FeriasActivity.this, String.valueOf(ano));
                                        } else {//Se for o ano atual ou futuro substitui a config na base de dados
                                            feriasSQLEXC.eliminaTurno(FeriasActivity.this, String.valueOf(ano));
                                            turnosFerias = null;
                                        }

                                        if (turnosFerias == null) {
                                            turnosFerias = ApoioPlanoFerias.constroiTurnoFerias(indice, ano, turnosList);
                                        }

                                        turnosListFinal.add(turnosFerias);

                                        // The current year was recomputed, so the caller is told
                                        // to refresh and the new row is shared.
                                        if (ano == anoAtual) {//Partilha o turno para o ano corrente com os restantes colaboradores
                                            atualizaViewPager = true;
                                            partilhaFerias(turnosFerias, ano);
                                        }
                                    }
                                }

                                feriasSQLEXC.fechaLigacoes();

                                //Esconde a vista de configuração e mostra o calendario de ferias
                                linearLayout1.setVisibility(View.VISIBLE);
                                linearLayout2.setVisibility(View.GONE);

                                // Setup can run from the setup-pending panel, where no adapter
                                // exists yet, so one is created on first use.
                                if (feriasAdapter != null) {
                                    feriasAdapter.notifyDataSetChanged();
                                } else {
                                    feriasAdapter = new FeriasAdapter(FeriasActivity.this, turnosListFinal, String.valueOf(anoAtual));
                                    listView1.setAdapter(feriasAdapter);
                                }

                                //Posiciona a view do ListView para o ano atual.
                                listView1.setSelection(anoAtual - (anoAtual - 9));

                                dialog.dismiss();
                            }

                        });
                        builder1.show();


                    } else {
                        // No saved setup: any leftover anchor and every stored row are deleted
                        // before the new anchor is written, so each year is computed fresh from
                        // the rotation.
                        anoReferencia = anoAtual;
                        indiceReferencia = indiceSelecionado;
                        TurnosFerias turnosConfigInicial1 = new TurnosFerias();
                        turnosConfigInicial1.setAnoReferencia(anoReferencia);
                        turnosConfigInicial1.setIndiceReferencia(indiceReferencia);
                        feriasSQLEXC.eliminaCongigInicial();
                        feriasSQLEXC.eliminaTodosTurnos();
                        feriasSQLEXC.registaCongigInicial(FeriasActivity.this, turnosConfigInicial1);
                        turnosListFinal.clear();

                        int ano = anoAtual - 10;
                        for (int i = 0; i < 20; i++) {
                            ano++;
                            int indice = ApoioPlanoFerias.capturaIndiceDoTurno(indiceReferencia, anoReferencia, ano, turnosList);
                            if (indice < turnosList.size()) {
                                TurnosFerias turnosFerias = ApoioPlanoFerias.constroiTurnoFerias(indice, ano, turnosList);

                                turnosListFinal.add(turnosFerias);

                                if (ano == anoAtual) {//Partilha o turno para o ano corrente com os restantes colaboradores
                                    atualizaViewPager = true;
                                    partilhaFerias(turnosFerias, ano);
                                }
                            }

                        }

                        feriasSQLEXC.fechaLigacoes();
                        //Esconde a vista de configuração e mostra o calendario de ferias
                        linearLayout1.setVisibility(View.VISIBLE);
                        linearLayout2.setVisibility(View.GONE);

                        if (feriasAdapter != null) {
                            feriasAdapter.notifyDataSetChanged();
                        } else {
                            feriasAdapter = new FeriasAdapter(FeriasActivity.this, turnosListFinal, String.valueOf(anoAtual));
                            listView1.setAdapter(feriasAdapter);
                        }

                        //Posiciona a view do ListView para o ano atual.
                        listView1.setSelection(anoAtual - (anoAtual - 9));

                        dialog.dismiss();

                    }
                }
            });

            // Cancel only closes the dialog; nothing has been stored at this point.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();

        } else {
            //A sua escala não possui suporte a Plano de Férias
            AlertDialog.Builder builder = new AlertDialog.Builder(FeriasActivity.this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setTitle("Mapa de Férias");
            builder.setMessage("A sua escala não possui suporte a mapa de férias!");
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }

    }

    /**
     * Sharing is skipped for a null row or one without a year, and while
     * MainActivity.calendarioEspelhoServidor or MainActivity.calendarioEspelhoDrive is true.
     * Otherwise ApoioPlanoFerias.partilhaFeriasMySQL shares the given year for this user, and the
     * row itself is not passed on.
     */
    private void partilhaFerias(TurnosFerias turnosFerias, int anoCorrente) {
        //Partilha o turno do ano corrente com os restantes colaboradores
        if(turnosFerias != null && turnosFerias.getAno() != null && !MainActivity.calendarioEspelhoServidor && !MainActivity.calendarioEspelhoDrive){
            ApoioPlanoFerias.partilhaFeriasMySQL(FeriasActivity.this, anoCorrente, utilizador);
        }
    }
}
