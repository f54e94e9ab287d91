/*
 * Lists the days of a chosen range whose rotation passes
 * RotacoesEscalas.isDiaComDireitoSubcRefeicao, with their count and a transport allowance total
 * from ApoioAbonos. onCreate seeds the range from FragmentMain's month or restores it from saved
 * state. Each date pick goes through capturaRotacoes, which checks the date order and starts
 * CalculaSubsidiosTransporteTask. Its doInBackground walks the range month by month via
 * capturaObjetosRotacao, appending Rotacao objects to rotacoesSubsTranspLista, and onPostExecute
 * builds the adapter and totals on the UI thread. calculoEmCurso decides whether a recreated
 * activity reuses the saved list or rescans. Other dialogs edit profile fields, one listed day, or
 * dataImpressao.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ListaSubsTransporteAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalculaTodasRotacoesAnoTasck;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Permissao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

/**
 * The inner task reads the range fields and fills rotacoesSubsTranspLista directly, and its
 * non-cancelable progress dialog covers the screen while a scan runs, so no new date can be picked
 * until the task has finished.
 */
public class ListaSubsidiosTransporteActivity extends AppCompatActivity {

    // Variaveis globais:
    private Toolbar toolBarPrincipal;
    /**
     * Custom caption views; the toolbar's own title and subtitle are cleared in onCreate, so these
     * are the only captions shown.
     */
    private TextView toolbar_title;
    private TextView toolbar_subtitle;
    /**
     * linearLayout1 is made visible when a scan has results and linearLayout2 when it has none;
     * after each scan exactly one of the two is visible.
     */
    private LinearLayout linearLayout1, linearLayout2;
    /**
     * textView1 and textView2 show and open the start and end dates; textView4 holds the day count
     * and textView5 the allowance, and textView3 is shown and hidden together with them.
     */
    private TextView textView1, textView2, textView3, textView4,  textView5;
    private ListView listView;
    /**
     * Both builders are recreated on each click, so their only lasting effect is the preselection
     * taken from dataInMillisA or dataInMillisB.
     */
    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
    /**
     * Unit value handed with the day count to ApoioAbonos; taken from the stored Abonos only when
     * positive, otherwise the fixed default set in onCreate.
     */
    private float subsTransporteAbnUnit;
    /**
     * Range ends A (start) and B (end). Months are 0-based as in Calendar, so every display adds
     * 1, and capturaRotacoes refuses to scan when B falls before A.
     */
    private int diaA, mesA, anoA, diaB, mesB, anoB;
    /**
     * Delivery date as day/month/year text; defaults to range end B in onCreate and is replaced
     * only by the picker in alterarDataEntrega.
     */
    private String dataImpressao;
    /**
     * Millis for each range end, from ApoioDatasHoras.dataMeiaNoiteUTCMillis or from the picker's
     * own selection, used only to preselect the matching date picker.
     */
    private Long dataInMillisA, dataInMillisB;
    /**
     * Days that passed the eligibility test, in date order. Cleared at the start of each scan,
     * appended to from the worker thread in capturaObjetosRotacao, and handed to an adapter only
     * in onPostExecute or on restore.
     */
    private ArrayList<Rotacao> rotacoesSubsTranspLista = new ArrayList<>();
    /**
     * True from just before a task starts until its onPostExecute; while true, onSaveInstanceState
     * stores null for the list, which onCreate reads as a signal to scan again.
     */
    private boolean calculoEmCurso = false;
    /**
     * Taken from MinhaApplication on every onCreate, including after a restore; its escala
     * settings drive both the rotation calculation and the choice of allowance formula.
     */
    private Utilizador utilizador;
    /**
     * Loaded through AbonosSQL on first creation and carried through the saved state; it can be
     * null, which onCreate handles by using the default unit.
     */
    private Abonos abonos;
    // Dados Utilizador:
    private String nomeCompleto = "", numeroMatricula = "", localidadeAbitacao = "",
            localidadeTrabalho = "", matriculaViatura = "", unidadeOrganizacional = "",
            codigoCentroTrabalho = "", distanciaCasaTrabalho = "";
    /**
     * Working copies of the user's profile, shown in the configuration dialog and written back to
     * utilizador on save; a per-km value of 0 or less is treated as unset and shown as an empty
     * field.
     */
    private float  abonoPorKM = 0;
    private String veiculo = "";
    /**
     * 1 checks checkBox1 in the configuration dialog; any other value leaves it unchecked.
     */
    private int assinar = 0;
    /**
     * One of the two model labels tested in constroiDialogConfiguracao; saving that dialog
     * requires it to be non-null.
     */
    private String modeloCP;


    /**
     * Always two decimals and at least one integer digit, using the default locale's separator, so
     * 4.5 becomes "4.50" or "4,50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");


    /**
     * Binds the views, then either seeds a fresh range or restores the saved one, and last wires
     * the two date pickers and the list clicks; the listeners are attached on both paths, so they
     * must stay after the if/else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_subsidios_transporte);

        // Cast:
        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        listView = findViewById(R.id.listView1);

        // With the toolbar's own title and subtitle empty, only toolbar_title and toolbar_subtitle
        // show text.
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Subsidios Transporte");


        // Read before the branch because both paths need it: the fresh path copies its profile
        // fields, and the restore path uses its escala settings for the adapter and totals.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A null bundle means first creation: the range defaults to the whole month FragmentMain
        // is showing, e.g. mes_anterior_ou_seguinte 2 with quantidadeDiasMes 31 gives day 1 to day
        // 31 of March.
        if (savedInstanceState == null) {

            // 1º dia do mes
            this.diaA = 1;
            this.mesA = FragmentMain.mes_anterior_ou_seguinte;
            this.anoA = FragmentMain.ano_anterior_ou_seguinte;

            // Associa data A a millis:
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);


            // último dia mês
            this.diaB = FragmentMain.quantidadeDiasMes;
            this.mesB = FragmentMain.mes_anterior_ou_seguinte;
            this.anoB = FragmentMain.ano_anterior_ou_seguinte;

            // Associa data B a millis:
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);

            // Imprime datas nas text views
            this.textView1.setText(Apoio.regularizaNumero(String.valueOf(this.diaA)) + "/" +
                    Apoio.regularizaNumero(String.valueOf(this.mesA + 1)) + "/" + this.anoA);

            // Both text views start in day/month/year form with the month shifted to 1-based;
            // after a pick they switch to the locale's medium date format.
            this.textView2.setText(Apoio.regularizaNumero(String.valueOf(this.diaB)) + "/" +
                    Apoio.regularizaNumero(String.valueOf(this.mesB + 1)) + "/" + this.anoB);

            // Inicializa dados Utilizador:
            this.nomeCompleto = this.utilizador.getNomeColbrCompleto();
            this.numeroMatricula = this.utilizador.getNumeroMatricula();
            this.localidadeAbitacao = this.utilizador.getLocalidadeAbitacao();
            this.localidadeTrabalho = this.utilizador.getLocalidadeTrabalho();
            this.matriculaViatura = this.utilizador.getMatriculaViatura();
            this.unidadeOrganizacional = this.utilizador.getUnidadeOrganizacional();
            this.codigoCentroTrabalho = this.utilizador.getCodigoCentroTrabalho();
            this.distanciaCasaTrabalho = this.utilizador.getDistanciaCasaTrabalho();
            this.abonoPorKM = this.utilizador.getAbonoPorKM();
            this.veiculo = this.utilizador.getVeiculo();
            this.assinar = this.utilizador.getAssinar();
            this.modeloCP = this.utilizador.getModeloCP();

            // Inicializa data impressao :
            this.dataImpressao = Apoio.regularizaNumero(String.valueOf(this.diaB)) + "/" +
                    Apoio.regularizaNumero(String.valueOf(this.mesB + 1)) + "/" + this.anoB;

            // Captura info Abonos diverssos:
            AbonosSQL abonosSQL = new AbonosSQL(this);
            // listaAbono can yield null; the connection is closed right after reading, before the
            // value is used.
            abonos = abonosSQL.listaAbono(this);
            abonosSQL.fechaLigacoes();

            // Only a positive stored unit is accepted; null Abonos, zero or a negative value all
            // fall back to the default below.
            if (abonos != null && abonos.getSubsTransporteAbnUnit() > 0){
                subsTransporteAbnUnit = abonos.getSubsTransporteAbnUnit();
            } else { // Valor por defeito
                subsTransporteAbnUnit = 4.91f;
            }

            // Captura rotação e converte
            capturaRotacoes();


        } else {
            // Restaura valores:
            rotacoesSubsTranspLista = savedInstanceState.getParcelableArrayList("rotacoesAbonTranspLista");
            // Read under the same keys that onSaveInstanceState writes; a key renamed on one side
            // only would give null, 0 or 0L here without any error.
            abonos = savedInstanceState.getParcelable("abonos");
            subsTransporteAbnUnit = savedInstanceState.getFloat("subsTransporteAbnUnit");

            diaA = savedInstanceState.getInt("diaA");
            mesA = savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");

            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");

            // getLong returns 0 for a missing key; onSaveInstanceState always writes both, so the
            // pickers keep their preselection after recreation.
            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");

            // Inicializa dados Utilizador:
            nomeCompleto = savedInstanceState.getString("nomeCompleto");
            numeroMatricula = savedInstanceState.getString("numeroMatricula");
            localidadeAbitacao = savedInstanceState.getString("localidadeAbitacao");
            localidadeTrabalho = savedInstanceState.getString("localidadeTrabalho");
            matriculaViatura = savedInstanceState.getString("matriculaViatura");
            unidadeOrganizacional = savedInstanceState.getString("unidadeOrganizacional");
            codigoCentroTrabalho = savedInstanceState.getString("codigoCentroTrabalho");
            distanciaCasaTrabalho = savedInstanceState.getString("distanciaCasaTrabalho");
            abonoPorKM = savedInstanceState.getFloat("abonoPorKM");
            veiculo = savedInstanceState.getString("veiculo");
            assinar = savedInstanceState.getInt("assinar");
            modeloCP = savedInstanceState.getString("modeloCP");

            // Inicializa data impressao :
            dataImpressao = savedInstanceState.getString("dataImpressao");



            // Imprime datas nas text views
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" +
                    Apoio.regularizaNumero(String.valueOf(mesA + 1)) + "/" + anoA);

            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" +
                    Apoio.regularizaNumero(String.valueOf(mesB + 1)) + "/" + anoB);


            // Lista dados lista:
            if (rotacoesSubsTranspLista == null) {
                // Lista não guardada durante o cálculo: calcula novamente.
                rotacoesSubsTranspLista = new ArrayList<>();
                // A null list means the activity was saved mid-scan, so the range is scanned again
                // instead of showing a partial result.
                capturaRotacoes();
            } else if (rotacoesSubsTranspLista.size() > 0) {

                // A non-empty list is shown exactly as onPostExecute shows it, including the
                // choice of allowance formula, so the two blocks must change together; an empty
                // restored list sets no visibility here.
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);

                // The third adapter argument is true only when getIsEsclSupras() returns exactly
                // 1.
                listView.setAdapter(new ListaSubsTransporteAdapter(this, rotacoesSubsTranspLista,
                        (utilizador.getIsEsclSupras() != 1)? false: true));

                // Mostra totais:
                textView3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.VISIBLE);

                // Imprime total de dias:
                textView4.setText(String.valueOf(rotacoesSubsTranspLista.size()));

                // Imprime subsidio transporte:
                float subisTransp = 0F;
                // Tracção escalas use the Tracao formula; every other escala, whether in the
                // listed groups or not, uses the Geral formula with the same unit and day count.
                if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
                    subisTransp = ApoioAbonos.calculaSubsidioTransporteTracao(subsTransporteAbnUnit,
                            rotacoesSubsTranspLista.size());
                } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) ||
                        ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) ||
                        ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                    subisTransp = ApoioAbonos.calculaSubsidioTransporteGeral(subsTransporteAbnUnit,
                            rotacoesSubsTranspLista.size());
                }else {
                    subisTransp = ApoioAbonos.calculaSubsidioTransporteGeral(subsTransporteAbnUnit,
                            rotacoesSubsTranspLista.size());
                }
                // With the "0.00" pattern a result of 49.1 is shown as "(49.10€)", or with a comma
                // in locales that use one.
                textView5.setText("(" + decimalFormat.format(subisTransp) + "€)");


            }

        }


        // Runs on both paths so the subtitle matches the default or restored range from the start.
        imprimeSubtituloToolbar();


        // clique 1ª textview:
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // Configura dialog pick 1:
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);

                MaterialDatePicker materialDatePicker = datepickerdialog1.build();
                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {

                        // The picker returns a Long of millis; it is kept as the next preselection
                        // before the day fields are derived from it.
                        dataInMillisA = (Long)selection;

                        // The first Date is replaced by calendar.getTime(); day, month and year
                        // come from the Calendar returned by
                        // ApoioDatasHoras.capturaObjetoCalendar, so its time zone decides which
                        // day the picked millis fall on.
                        Date dateT = new Date((Long)selection);
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis((Long)selection);
                        dateT = calendar.getTime();

                        String formattedDateT = DateFormat.getDateInstance(DateFormat.MEDIUM).format(dateT);


                        // Imprime data pick na text view:
                        textView1.setText(formattedDateT);

                        // Captura dados:
                        diaA = calendar.get(Calendar.DAY_OF_MONTH);
                        // MONTH is 0-based, matching the convention of mesA everywhere else in
                        // this activity.
                        mesA = calendar.get(Calendar.MONTH);
                        anoA = calendar.get(Calendar.YEAR);

                        // The fields already hold the new date when capturaRotacoes checks the
                        // order, so a rejected range keeps that date in the fields and text view
                        // while the list keeps its previous content.
                        capturaRotacoes();
                        // Runs right after the scan is started, not after it ends; the subtitle
                        // depends only on the range fields.
                        imprimeSubtituloToolbar();

                    }
                });

                materialDatePicker.show(getSupportFragmentManager(), null);
            }
        });


        // clique 2ª textview:
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Configura dialog pick 2:
                datepickerdialog2 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                // Same flow as the start picker, acting on dataInMillisB and the B fields.
                datepickerdialog2.setSelection(dataInMillisB);

                MaterialDatePicker materialDatePicker = datepickerdialog2.build();
                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {

                        dataInMillisB = (Long)selection;

                        Date dateT = new Date((Long)selection);
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis((Long)selection);
                        dateT = calendar.getTime();

                        String formattedDateT = DateFormat.getDateInstance(DateFormat.MEDIUM).format(dateT);


                        // Imprime data pick na text view:
                        textView2.setText(formattedDateT);

                        // Captura dados:
                        diaB = calendar.get(Calendar.DAY_OF_MONTH);
                        mesB = calendar.get(Calendar.MONTH);
                        anoB = calendar.get(Calendar.YEAR);


                        capturaRotacoes();
                        imprimeSubtituloToolbar();
                    }
                });

                materialDatePicker.show(getSupportFragmentManager(), null);
            }
        });


        // clique item lista:
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               try {
                   // position indexes rotacoesSubsTranspLista directly; this matches the rows
                   // because every adapter is built on that same list, or on an empty list while a
                   // scan runs.
                   Rotacao rotacao = rotacoesSubsTranspLista.get(position);

                   // Verifica se versão superior a liolipop nota: Transitions. API 21
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                       // On API 21 and up the Rotacao goes as an extra to
                       // VisualizaRotacaoActivity, with "classe" naming this activity as the
                       // caller.
                       Intent intent = new Intent(ListaSubsidiosTransporteActivity.this, VisualizaRotacaoActivity.class);
                       intent.putExtra("rotacao", rotacao);
                       intent.putExtra("classe", "ListaSubsidiosTransporteActivity");

                       String transicao = getString(R.string.transicao);  // declarar String em res/values file strings.xml
                       // Cria opção para transição de elemento compartilhado entre activities
                       ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaSubsidiosTransporteActivity.this, view, transicao);
                       // The clicked row is the shared element, paired with the target screen
                       // through the name in R.string.transicao.
                       ActivityCompat.startActivity(ListaSubsidiosTransporteActivity.this, intent, activityOptions.toBundle());

                   } else {

                       // Configura dialog:
                       AlertDialog.Builder builder = new AlertDialog.Builder(ListaSubsidiosTransporteActivity.this, R.style.MeuDialogThemeGeral);
                       builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                       builder.setCancelable(true);
                       builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                           @Override
                           public void onClick(DialogInterface dialogInterface, int i) {

                           }
                       });

                       // Acede ao Layout, infla e cria layout:
                       View layout_dialog = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);
                       builder.setView(layout_dialog);

                       final AlertDialog dialog = builder.create();


                       // cast Layout:
                       TextView textViewEntrada = layout_dialog.findViewById(R.id.textView1);
                       TextView textViewSaida = layout_dialog.findViewById(R.id.textView2);
                       TextView textViewServico = layout_dialog.findViewById(R.id.textView3);


                       // "***" in either the place or the time hides that row rather than printing
                       // half an entry; e.g. a place with time "***" hides textViewEntrada.
                       if(!rotacao.getLocalEntrada().equals("***") && !rotacao.getHoraEntrada().equals("***")){
                           textViewEntrada.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
                       } else {
                           // ocultar text view
                           textViewEntrada.setVisibility(View.GONE);

                       }

                       if(!rotacao.getLocalSaida().equals("***") && !rotacao.getHoraSaida().equals("***")){
                           textViewSaida.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                       } else {
                           // ocultar text view
                           textViewSaida.setVisibility(View.GONE);

                       }
                       // trim() throws when getServico() returns null; the surrounding catch turns
                       // that, like any other failure here, into a toast.
                       textViewServico.setText(rotacao.getServico().trim());

                       dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                       dialog.show();

                   }

               } catch (Exception error){
                   // A failure while opening the details only produces a short toast and a log
                   // line; the list is left unchanged.
                   Toast.makeText(ListaSubsidiosTransporteActivity.this, "Erro:\n" + error.getMessage(), Toast.LENGTH_SHORT).show();
                   Log.i("Helena", "Erro: " + error.getMessage());
               }

            }
        });



    }

    /**
     * Checks that B is not before A, resets the totals, list and adapter, and starts a new
     * CalculaSubsidiosTransporteTask; results appear only when that task's onPostExecute runs.
     */
    private void capturaRotacoes() {

        // Verificar intervalo de dias selecionado:
        if ((anoB >= anoA) &&
                !((anoB == anoA) && (mesB < mesA)) &&
                !((anoB == anoA) && (mesB == mesA) && (diaB < diaA))) {

            // Tudo legal...
        } else {
            // Algo errado:

            // Configura dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            // Reached when B is before A. Example: A on day 20 and B on day 3 of the same month
            // and year pass the year and month tests, but diaB < diaA fails the last clause, so
            // this dialog shows and no scan starts.
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

            // Returning here leaves the list, adapter and totals of the previous scan on screen.
            return;
        }

        // ocultar textvoews
        textView3.setVisibility(View.GONE);
        // Totals stay hidden until onPostExecute shows them again for a non-empty result.
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);

        // Mostra lista e oculta layout sem resultados
        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.GONE);

        // Limpar lista antes de preencher novamente:
        rotacoesSubsTranspLista.clear();
        // lista manual
        listView.setAdapter(new ListaSubsTransporteAdapter(this, new ArrayList<Rotacao>(),
                (utilizador.getIsEsclSupras() != 1)? false: true));

        // Inicia AsyncTask
        calculoEmCurso = true;
        // The flag is raised before execute so that a save during the scan stores null for the
        // list; execute runs AsyncTasks one at a time on the shared serial executor.
        new CalculaSubsidiosTransporteTask().execute();


    }

    /**
     * Scans days diaA to diaB of month mesA of year anoA and appends each qualifying Rotacao to
     * rotacoesSubsTranspLista. The parameters shadow the fields of the same names, so here they
     * are the month slice passed by doInBackground, not the selected range. It runs on the worker
     * thread and opens and closes its own RotacoesFixadasSQL.
     */
    private void capturaObjetosRotacao(int diaA, int mesA, int anoA, int diaB) {


        // Cria objeto SQL
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);


            // diaB is inclusive; doInBackground passes either the range end day or the month's
            // last day.
            for (int dia = diaA; dia <= diaB; dia++) {  // percorre lista dias no intervalo:

                // Key in year-month-day order with a 1-based month; e.g. mesA 0 and dia 5 give the
                // year, "-", regularizaNumero("1"), "-", regularizaNumero("5").
                String dataT = String.valueOf(anoA + "-" + Apoio.regularizaNumero(String.valueOf(mesA + 1)) +
                        "-" + Apoio.regularizaNumero(String.valueOf(dia)));

                // A stored fixed rotation for the date takes priority; calculation runs only when
                // none is found.
                Rotacao rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataT);
                if (rotacao == null) { // Sem rotação guardada, calcula:

                    // Captura todas as rotações para a escala selecionada
                    List<Semana> semanas_lista = null;
                    // Recomputed for every day that has no stored rotation, since it sits inside
                    // the day loop.
                    semanas_lista = CalculaRotacao.capturaTodasRotacoesSemanasList(this,
                            utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                    // getEscalaInicial() fills two parameters of calculaObjetoRotacao; a null
                    // result means the day is skipped below.
                    rotacao = CalculaRotacao.calculaObjetoRotacao(this,
                            dia,mesA,anoA, dataT,
                            utilizador.getEscalaInicial(),
                            utilizador.getEscalaInicial(),
                            utilizador.getColaboradorID(),
                            utilizador.getDataReferencia(),
                            utilizador.getRotSemReferencia(),
                            utilizador.getEscalaQuadrados(),
                            utilizador.getRotacaoFixa(),
                            semanas_lista);
                }


                // Days are appended in date order, because this loop runs by day and
                // doInBackground calls it month by month, so the list and its adapter stay
                // chronological.
                if (rotacao != null) {

                    // Neste ponto existe rotação guardada no SQLite ou calculada
                    int caboDuplo = 0;
                    // A rotation containing "/" and not starting with "<" is treated as double;
                    // only the separated part is added, and eligibility is tested on that part.
                    if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")){
                        Rotacao rotacaoSeparada = ApoioRotacoes.separaRotacaoDupla(this, rotacao, caboDuplo);
                        if (RotacoesEscalas.isDiaComDireitoSubcRefeicao(rotacaoSeparada.getRotacaoEfetiva())){
                            rotacoesSubsTranspLista.add(rotacaoSeparada);
                        }
                    } else {
                        if (RotacoesEscalas.isDiaComDireitoSubcRefeicao(rotacao.getRotacaoEfetiva())){
                            rotacoesSubsTranspLista.add(rotacao);
                        }
                    }
                }

            }


        // fecha ligações:
        rotacoesFixadasSQL.fechaLigacoes();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_subsidios_transporte, menu);
        return true;
    }

    /**
     * Home closes the activity; the grafico item starts CalculaTodasRotacoesAnoTasck for the whole
     * year in FragmentMain.ano_anterior_ou_seguinte, not for the selected range, tagged
     * "subsidios_transporte"; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){

            // Voltar atras
            finish();
            return true;
        }

        if (id == R.id.grafico) {

            // Inicia  AsynkTask para clcular todas rotações para fixa e escala e ANO selecionado:
            new CalculaTodasRotacoesAnoTasck(this, this, FragmentMain.ano_anterior_ou_seguinte,
                    utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                    "subsidios_transporte").execute();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a month name only when A and B fall in the same month and year; the month is passed
     * 1-based, so both ends in month 2 ask Apoio.capturaMesString for "3", while A in month 2 and
     * B in month 3 hide the subtitle.
     */
    private void imprimeSubtituloToolbar() {
        if (mesA == mesB && anoA == anoB) {
            this.toolbar_subtitle.setVisibility(View.VISIBLE);
            this.toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA + 1)));
        }
        else {
            this.toolbar_subtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Edits locality and distance of one listed day in memory only: the Rotacao in
     * rotacoesSubsTranspLista is changed in place and nothing is written to storage here. posicao
     * must be a valid index of that list.
     */
    private void constroiDialogAlteraAbonoTransporrte(int posicao) {


        // Captura rotação da lista:
        final Rotacao rotacao = rotacoesSubsTranspLista.get(posicao);

        // getDataTrabalho() must hold three parts separated by "-"; they are reversed for display,
        // so a value of year-03-07 is shown as 07-03-year.
        String [] dataSubstring = rotacao.getDataTrabalho().split("-");
        final String data = dataSubstring[2] + "-" + dataSubstring[1] + "-" + dataSubstring[0];


        // Configura dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setTitle("Edita Abono Transporte");
        builder.setIcon(R.drawable.pencil_1);
        builder.setCancelable(true);

        // Acede ao Layout, infla e cria layout:
        View layout_dialog = getLayoutInflater().inflate(R.layout.layout_dialog_corrige_abono_transporte, null);
        builder.setView(layout_dialog);

        final AlertDialog dialog = builder.create();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // liga objetos do Layout à activity.
        TextView textView1 = layout_dialog.findViewById(R.id.textView1);

        EditText editText1 = layout_dialog.findViewById(R.id.editText1);
        EditText editText2 = layout_dialog.findViewById(R.id.editText2);

        // bt_neutro saves the edits and bt_positivo only closes the dialog without changing
        // anything.
        Button butao1 = layout_dialog.findViewById(R.id.bt_neutro);
        Button butao2 = layout_dialog.findViewById(R.id.bt_positivo);




        // Preenche os campos:
        textView1.setText("Rotação: " + rotacao.getRotacaoEfetiva() + ", dia " + data);

        // Null values leave the fields empty as inflated, so saving would then store empty
        // strings.
        if (rotacao.getLocalidadeTrabalho() != null) editText1.setText(rotacao.getLocalidadeTrabalho());
        if (rotacao.getDistanciaCasaTrabalho() != null) editText2.setText(rotacao.getDistanciaCasaTrabalho());


        butao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    rotacao.setLocalidadeTrabalho(editText1.getText().toString());
                    rotacao.setDistanciaCasaTrabalho(editText2.getText().toString());
                    // set stores the same object already at posicao; the setters on rotacao are
                    // what change the entry.
                    rotacoesSubsTranspLista.set(posicao, rotacao);
                    dialog.dismiss();

                } catch (Exception error){
                    Toast.makeText(ListaSubsidiosTransporteActivity.this, "Erro:\n" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Helena", "Erro: " + error.getMessage());
                }



            }

        });

        butao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });



        dialog.show();
    }

    /**
     * Shows the profile fields for editing and, once validated, copies them into this activity's
     * fields, into utilizador and into storage through UtilizadorSQL. Checks run in order:
     * digit-only distance, non-empty per-km value, one model box checked, modeloCP set.
     */
    private void constroiDialogConfiguracao() {

        // Configura dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setTitle("Configuração");
        builder.setIcon(R.drawable.account_settings_variant_2);
        builder.setCancelable(true);

        // Acede ao Layout, infla e cria layout:
        View layout_dialog = getLayoutInflater().inflate(R.layout.layout_dialog_abonos_transp_config, null);
        builder.setView(layout_dialog);
        final AlertDialog dialog = builder.create();

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // liga objetos do Layout à activity.
        EditText editText1 = layout_dialog.findViewById(R.id.editText1);
        EditText editText2 = layout_dialog.findViewById(R.id.editText2);
        EditText editText3 = layout_dialog.findViewById(R.id.editText3);
        EditText editText4 = layout_dialog.findViewById(R.id.editText4);
        EditText editText5 = layout_dialog.findViewById(R.id.editText5);
        EditText editText6 = layout_dialog.findViewById(R.id.editText6);
        EditText editText7 = layout_dialog.findViewById(R.id.editText7);
        EditText editText8 = layout_dialog.findViewById(R.id.editText8);
        EditText editText9 = layout_dialog.findViewById(R.id.editText9);
        Spinner spinner1 = layout_dialog.findViewById(R.id.spinner1);
        CheckBox checkBox1 = layout_dialog.findViewById(R.id.checkBox1);
        CheckBox checkBox2 = layout_dialog.findViewById(R.id.checkBox2);
        CheckBox checkBox3 = layout_dialog.findViewById(R.id.checkBox3);
        // finalDialog is the same dialog as dialog, so dismissing either closes it.
        final AlertDialog finalDialog = dialog;
        Button butao1 = layout_dialog.findViewById(R.id.bt_neutro);
        Button butao2 = layout_dialog.findViewById(R.id.bt_positivo);


        // Preenche campos:

        editText1.setText(this.nomeCompleto);
        editText2.setText(this.numeroMatricula);
        editText3.setText(this.localidadeAbitacao);
        editText4.setText(this.localidadeTrabalho);
        editText5.setText(this.matriculaViatura);
        editText6.setText(this.unidadeOrganizacional);
        editText7.setText(this.codigoCentroTrabalho);
        editText8.setText(this.distanciaCasaTrabalho);

        // Zero or negative means no value; the empty field forces the user to type one before the
        // save passes validation.
        if (abonoPorKM > 0){
            editText9.setText(String.valueOf(abonoPorKM));


        } else {
            editText9.setText("");
        }

        // Coloca cursor:
        editText1.requestFocus();
        editText1.setSelection(editText1.getText().length());


        // Spinner
        List<String> lista = new ArrayList<String>();
        lista.add("Proprietário");
        lista.add("Transporte Público");

        // Style and populate o spinner
        ArrayAdapter<String> dataAdapter;
        dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,lista);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner1.setAdapter(dataAdapter);

        // An unknown label selects the first entry and also rewrites utilizador and veiculo in
        // memory before any save; a null utilizador or label selects the first entry and sets
        // veiculo only.
        if (utilizador != null && utilizador.getVeiculo() != null ) {
            if (utilizador.getVeiculo().equals("Proprietário")) {
                spinner1.setSelection(0);
            } else if (utilizador.getVeiculo().equals("Transporte Público")) {
                spinner1.setSelection(1);
            } else {
                spinner1.setSelection(0);
                utilizador.setVeiculo("Proprietário");
                this.veiculo = "Proprietário";
            }
        }
        else {
            spinner1.setSelection(0);
            this.veiculo = "Proprietário";
        }

        // Only veiculo is updated here; utilizador receives it when the save button passes
        // validation.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // pos 0 - Proprietário;   pos 1 - Transporte Público
                int posicao = spinner1.getSelectedItemPosition();
                switch(posicao) {
                    case 0:
                        veiculo = "Proprietário";
                        break;
                    case 1:
                        veiculo = "Transporte Público";
                        break;
                    default:
                        veiculo = "Proprietário";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Any value other than 1 leaves checkBox1 unchecked.
        if(assinar == 1) {
            checkBox1.setChecked(true);
        } else {
            checkBox1.setChecked(false);
        }

        // A null modeloCP skips this block and leaves both boxes as the layout inflates them; an
        // unknown label checks checkBox2 and sets modeloCP to its label.
        if (modeloCP != null) {
            if (modeloCP.equals("Modelo 31-092")){
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);

            } else if (modeloCP.equals("Modelo 80-033")){
                checkBox2.setChecked(false);
                checkBox3.setChecked(true);

            } else {
                // Assume Modelo 31-092
                checkBox2.setChecked(true);
                checkBox3.setChecked(false);
                modeloCP = "Modelo 31-092";
            }
        }

        // After any toggle exactly one of the two boxes is checked: each listener sets the other
        // box to the opposite state, and the nested callback stops because setChecked with an
        // unchanged state fires no listener. Example: checking checkBox2 while checkBox3 is on
        // unchecks checkBox3, whose listener re-checks checkBox2 as a no-op, and modeloCP ends on
        // checkBox2's label.
        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    checkBox3.setChecked(false);
                    modeloCP = "Modelo 31-092";
                } else {
                    checkBox3.setChecked(true);
                    modeloCP = "Modelo 80-033";
                }
            }
        });


        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b == true) {
                    checkBox2.setChecked(false);
                    modeloCP = "Modelo 80-033";
                } else {
                    checkBox2.setChecked(true);
                    modeloCP = "Modelo 31-092";
                }
            }
        });


    // The string fields are copied into this activity before the per-km text is parsed, so a parse
    // failure shows "Erro!" and keeps the dialog open with those fields already changed but
    // utilizador and storage untouched.
    butao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validação campos:
                if(editText8.getText().toString().length() > 0 &&
                        verificaStringNumerica(editText8.getText().toString())){

                    if(editText9.getText().toString().length() > 0){


                        if(checkBox2.isChecked() || checkBox3.isChecked()) {

                            // modeloCP is set only by the box listeners or the prefill block, so a
                            // box checked by the layout alone can still leave it null.
                            if (modeloCP != null) {


                                try {

                                    nomeCompleto = editText1.getText().toString();
                                    numeroMatricula = editText2.getText().toString();
                                    localidadeAbitacao = editText3.getText().toString();
                                    localidadeTrabalho = editText4.getText().toString();
                                    matriculaViatura= editText5.getText().toString();
                                    unidadeOrganizacional = editText6.getText().toString();
                                    codigoCentroTrabalho = editText7.getText().toString();
                                    distanciaCasaTrabalho = editText8.getText().toString();
                                    // Float.parseFloat accepts only a dot as decimal separator and
                                    // throws on anything else, e.g. "0,36", which lands in the
                                    // catch below.
                                    abonoPorKM = Float.parseFloat(editText9.getText().toString());
                                    if(checkBox1.isChecked()) {
                                        assinar = 1;
                                    } else {
                                        assinar = 0;
                                    }

                                    // transfere valores para objeto utilizador
                                    utilizador.setNomeColbrCompleto(nomeCompleto);
                                    utilizador.setNumeroMatricula(numeroMatricula);
                                    utilizador.setLocalidadeAbitacao(localidadeAbitacao);
                                    utilizador.setLocalidadeTrabalho(localidadeTrabalho);
                                    utilizador.setMatriculaViatura(matriculaViatura);
                                    utilizador.setUnidadeOrganizacional(unidadeOrganizacional);
                                    utilizador.setCodigoCentroTrabalho(codigoCentroTrabalho);
                                    utilizador.setDistanciaCasaTrabalho(distanciaCasaTrabalho);
                                    utilizador.setAbonoPorKM(abonoPorKM);
                                    utilizador.setVeiculo(veiculo);
                                    utilizador.setAssinar(assinar);
                                    utilizador.setModeloCP(modeloCP);


                                    // Edita utilizador SQL:
                                    UtilizadorSQL utilizadorSQL = new UtilizadorSQL(ListaSubsidiosTransporteActivity.this);
                                    // Persists the whole utilizador and closes the connection; the
                                    // dialog closes only when both steps succeed.
                                    utilizadorSQL.editaUtilizador(ListaSubsidiosTransporteActivity.this, utilizador);
                                    utilizadorSQL.fechaLigacoes();

                                    finalDialog.dismiss();


                                } catch (Exception error){
                                    // Mensagem de erro
                                    Toast.makeText(ListaSubsidiosTransporteActivity.this, "Erro!", Toast.LENGTH_SHORT).show();
                                    Log.i("Sofia", "Erro:\n" + error.getMessage());
                                }

                            }  else {

                                // Mensagem de erro
                                Toast.makeText(ListaSubsidiosTransporteActivity.this, "Por favor, defina o Modelo CP a imprimir?", Toast.LENGTH_SHORT).show();
                                checkBox2.requestFocus();
                            }


                        }  else {

                            // Mensagem de erro
                            Toast.makeText(ListaSubsidiosTransporteActivity.this, "Por favor, defina o Modelo CP a imprimir?", Toast.LENGTH_SHORT).show();
                            checkBox2.requestFocus();
                        }

                    }  else {

                        // Mensagem de erro
                        Toast.makeText(ListaSubsidiosTransporteActivity.this, "Indique o valor do Abono por KM?", Toast.LENGTH_SHORT).show();
                        editText9.requestFocus();
                    }

                }  else {

                    // Mensagem de erro
                    Toast.makeText(ListaSubsidiosTransporteActivity.this, "Indique um valor Distância Abitação-Trabalho válido?", Toast.LENGTH_SHORT).show();
                    editText8.requestFocus();
                }

            }

        });

        // Cancel discards the typed text, but veiculo and modeloCP, changed by the spinner and box
        // listeners as soon as they were touched, keep their new values.
        butao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                Toast.makeText(ListaSubsidiosTransporteActivity.this, "Cancelado", Toast.LENGTH_SHORT).show();
            }
        });

        finalDialog.show();

    }

    /**
     * Offers to open the configuration dialog; dismissing it any other way does nothing more.
     */
    private void criaDialogFaltaModeloCP() {

        // Configura dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_textsms_2);
        builder.setTitle("Modelo CP?");
        builder.setMessage("Por favor, na configuração defina o Modelo CP a imprimir...");
        builder.setCancelable(true);

        builder.setPositiveButton("Abrir", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                constroiDialogConfiguracao();
            }
        });
        builder.show();
    }

    /**
     * Replaces dataImpressao with a picked day, leaving the default of range end B otherwise; the
     * picker opens at the current time from ApoioDatasHoras.capturaObjetoCalendar.
     */
    private void alterarDataEntrega (){

        // Configura dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_textsms_2);
        builder.setTitle("Data Entrega");
        builder.setMessage("Por defeito, app imprime no ficheiro PDF o último dia do mês " +
                "como data de entrega.\n\n" +
                "Quer alterar esta data antes de imprimir o modelo?");
        builder.setCancelable(true);

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Long date = ApoioDatasHoras.capturaObjetoCalendar().getTimeInMillis();

                // Configura dialog pick:
                MaterialDatePicker.Builder<Long> datepickerdialog = MaterialDatePicker.Builder.datePicker();
                datepickerdialog.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog.setSelection(date);

                MaterialDatePicker materialDatePicker = datepickerdialog.build();
                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {

                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis((Long)selection);

                        // Same day/month/year form as the default built in onCreate, with the
                        // 0-based month shifted by one.
                        String dia = Apoio.regularizaNumero(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                        String mes = Apoio.regularizaNumero(String.valueOf(calendar.get(Calendar.MONTH) + 1));
                        int ano = calendar.get(Calendar.YEAR);

                        dataImpressao = dia + "/" + mes + "/" + ano;

                        Log.i("Tomas", "dataImpressao: " + dataImpressao);
                        Toast.makeText(ListaSubsidiosTransporteActivity.this, dataImpressao, Toast.LENGTH_LONG).show();

                    }
                });

                materialDatePicker.show(getSupportFragmentManager(), null);

            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}});
        builder.show();
    }

    /**
     * True when every character passes Character.isDigit, which also accepts non-ASCII digits:
     * "12" passes, "12.5" fails at the dot, and an empty string passes because the loop never
     * runs, which is why the caller checks the length first.
     */
    private boolean verificaStringNumerica(String cadeia) {
        boolean numero = false;
        for (int i = 0; i < cadeia.length(); i++) {
            //Comprobamos que todos los caracteres sean numeros
            if (!Character.isDigit(cadeia.charAt(i))) {
                return numero;
            }
        }
        numero = true;
        return numero;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the storage request code is handled; the explanation dialog appears only when
        // exactly two results arrive and both are denied, so one grant with one denial shows
        // nothing.
        switch (requestCode) {
            case ApoioPermissoes.REQUEST_CODE_ARMAZENAMENTO:
                if (grantResults.length == 2 &&
                        grantResults[0] != PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] != PackageManager.PERMISSION_GRANTED) {

                    ApoioPermissoes.controiAlerDialogPermissao(this, Permissao.PERMISSIONS_STORAGE);
                }

                break;

        }
    }


    /**
     * Writes every value the restore branch of onCreate reads. The list goes under
     * "rotacoesAbonTranspLista", which differs from the field name and must match the read in
     * onCreate, and it is stored as null while calculoEmCurso is true so a recreated activity
     * rescans.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Guarda dados:
        outState.putParcelableArrayList("rotacoesAbonTranspLista", calculoEmCurso ? null : rotacoesSubsTranspLista);
        outState.putParcelable("abonos", abonos);
        outState.putFloat("subsTransporteAbnUnit", subsTransporteAbnUnit);

        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);

        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);

        // putLong unboxes dataInMillisA and dataInMillisB; both onCreate paths assign them before
        // a save can happen.
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);

        // Dados Utilizador:
        outState.putString("nomeCompleto", nomeCompleto);
        outState.putString("numeroMatricula", numeroMatricula);
        outState.putString("localidadeAbitacao", localidadeAbitacao);
        outState.putString("localidadeTrabalho", localidadeTrabalho);
        outState.putString("matriculaViatura", matriculaViatura);
        outState.putString("unidadeOrganizacional", unidadeOrganizacional);
        outState.putString("codigoCentroTrabalho", codigoCentroTrabalho);
        outState.putString("distanciaCasaTrabalho", distanciaCasaTrabalho);
        outState.putFloat("abonoPorKM", abonoPorKM);
        outState.putString("veiculo", veiculo);
        outState.putInt("assinar", assinar);
        outState.putString("modeloCP", modeloCP);

        // Data impressao :
        outState.putString("dataImpressao", dataImpressao);
    }


    /**
     * Runs one scan of the selected range: onPreExecute locks the orientation and shows a blocking
     * progress dialog, doInBackground fills rotacoesSubsTranspLista through capturaObjetosRotacao,
     * and onPostExecute clears calculoEmCurso, shows the outcome and unlocks the orientation when
     * ApoioEcran.rotacaoEcranAtiva allows. The result string is "sucesso" or "erro".
     */
    private class CalculaSubsidiosTransporteTask extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Bloqueia orientação ecrã:
            ApoioEcran.bloqueiaOrientacaoEcran(ListaSubsidiosTransporteActivity.this);

            // Mostra progress dialog
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // pre Material Design
                progressDialog = new ProgressDialog(ListaSubsidiosTransporteActivity.this);
            } else {
                // Material Design
                progressDialog = new ProgressDialog(ListaSubsidiosTransporteActivity.this, R.style.MeuProgressDialogStyle);
            }
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.setMessage("Aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Walks the months from A to B, calling capturaObjetosRotacao once per month with that
         * month's first and last scanned day; any exception turns the result into "erro".
         */
        @Override
        protected String doInBackground(Void... voids) {
            String resultado = "";

            try {
                // Calcula quantidade meses intervalo selecionado
                int diaT = diaA;
                int mesT = mesA;
                int anoT = anoA;
                // qntdMeses is the last value of j, so capturaQuantidadeMeses decides how many
                // months after the first are scanned; j counts months across the whole range
                // through contadorMeses.
                int qntdMeses = ApoioDatasHoras.capturaQuantidadeMeses(new GregorianCalendar(anoA, mesA, diaA),
                        new GregorianCalendar(anoB, mesB, diaB));  // qntd meses p/ lista
                // Number of extra calendar years, e.g. 1 when A and B lie in consecutive years,
                // giving two outer passes.
                int qntdAnosT = 0;
                if (anoB > anoA) {
                    qntdAnosT = anoB - anoA;  // Se em anos diferentes
                }
                int contadorMeses = 0;
                // Example with qntdMeses 3, A on day 15 of November and B on day 10 of February of
                // the next year: i=0 scans November 15..30 (j=0) and December 1..31 (j=1), then
                // mesT passes December, resets to January and breaks; i=1 resumes at j=2 with
                // January 1..31 and ends at j=3 with February 1..10.
                for (int i = 0; i <= qntdAnosT; i++) {
                    for (int j = contadorMeses; j <=  qntdMeses; j++ ) {

                        contadorMeses++;

                        // From the second month of the range on, scanning starts at day 1.
                        if(j > 0){
                            diaT = 1;
                        }
                        // The end day is diaB only in B's own month and year; every other month
                        // runs to its last day, e.g. 29 for a leap-year February.
                        int diaB2 = (mesT == mesB && anoT == anoB) ? diaB : (new GregorianCalendar(anoT, mesT, 1)).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                        capturaObjetosRotacao(diaT, mesT, anoT, diaB2);

                        // Incrementa um mes; meses de 0 a 11, passa ao ano seguinte.
                        mesT++;
                        // break ends this year's months; contadorMeses already holds the next j,
                        // so the next outer pass continues the month count where this one stopped.
                        if (mesT > GregorianCalendar.DECEMBER) {
                            mesT = GregorianCalendar.JANUARY;
                            break;
                        }
                    }
                    // anoT advances after each outer pass, whether or not the inner loop broke at
                    // December.
                    anoT++;
                }

                // A fixed half-second pause before reporting success, so the progress dialog stays
                // visible at least that long.
                Thread.sleep(500);
                resultado = "sucesso";

            } catch (Exception error){
                Log.i("Clara", "Erro: " + error.getMessage());

                resultado = "erro";

            }


            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Cleared first so that any later save stores the list instead of null.
            calculoEmCurso = false;

            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On "erro" the list may hold days from months scanned before the failure, but the
            // views are not updated from it and keep the empty adapter set in capturaRotacoes.
            if (result.equals("erro")) {

                // Configura dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaSubsidiosTransporteActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro");
                builder.setMessage("Aconteceu um erro durante a captura!");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            } else {
                // Same display as the restore branch of onCreate: a fresh adapter over the list,
                // the day count in textView4 and the formatted allowance in textView5.
                if (rotacoesSubsTranspLista.size() > 0) {

                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);

                    // Lista manual
                    listView.setAdapter(new ListaSubsTransporteAdapter(ListaSubsidiosTransporteActivity.this, rotacoesSubsTranspLista,
                            (utilizador.getIsEsclSupras() != 1)? false: true));

                    // Imprime total de dias:
                    textView3.setVisibility(View.VISIBLE);
                    textView4.setVisibility(View.VISIBLE);
                    textView5.setVisibility(View.VISIBLE);

                    textView4.setText(String.valueOf(rotacoesSubsTranspLista.size()));

                    // Imprime subsidio transporte:
                    float subisTransp = 0F;
                    // Tracção escalas use the Tracao formula; any other escala ID uses the Geral
                    // formula.
                    if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
                        subisTransp = ApoioAbonos.calculaSubsidioTransporteTracao(subsTransporteAbnUnit,
                                rotacoesSubsTranspLista.size());
                    } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) ||
                            ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) ||
                            ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                        subisTransp = ApoioAbonos.calculaSubsidioTransporteGeral(subsTransporteAbnUnit,
                                rotacoesSubsTranspLista.size());
                    }else {
                        subisTransp = ApoioAbonos.calculaSubsidioTransporteGeral(subsTransporteAbnUnit,
                                rotacoesSubsTranspLista.size());
                    }
                    textView5.setText("(" + decimalFormat.format(subisTransp) + "€)");


                } else {
                    // An empty result hides the totals, shows linearLayout2 and still attaches an
                    // adapter over the empty list.
                    textView3.setVisibility(View.GONE);
                    textView4.setVisibility(View.GONE);
                    textView5.setVisibility(View.GONE);

                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);

                    // lista:
                    listView.setAdapter(new ListaSubsTransporteAdapter(ListaSubsidiosTransporteActivity.this, rotacoesSubsTranspLista,
                            (utilizador.getIsEsclSupras() != 1)? false: true));

                    Toast.makeText(ListaSubsidiosTransporteActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                }
            }


            // The orientation stays locked unless ApoioEcran.rotacaoEcranAtiva returns true.
            if (ApoioEcran.rotacaoEcranAtiva(ListaSubsidiosTransporteActivity.this)) {
                // Activa sensor do sistema
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaSubsidiosTransporteActivity.this);
            }
        }

    }


}
