/*
 * Lists the worked days in a chosen date range, each with its deslocações computed, along with
 * their summed quantity and a money value. On a fresh start, onCreate sets the range to the month
 * held in FragmentMain's static fields. When the activity is recreated, it restores the list and
 * dates from the Bundle instead. Every date-picker confirmation calls capturaDeslocacoes, which
 * checks that the end is not before the start and then starts CalculaDeslocacoesTask. The task
 * walks each month of the range on a background thread, calling capturaObjetosRotacao per month to
 * fill deslocacoesList, and then imprimeDeslocacoes draws the rows and totals.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ListaDeslocacoesAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalculaTodasRotacoesAnoTasck;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDeslocacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ListaDeslocacoesActivity extends AppCompatActivity {

    /**
     * Filled on the task's background thread by capturaObjetosRotacao and read on the UI thread.
     * Additions and the copy in onSaveInstanceState both synchronize on this list. It is cleared
     * before every new search.
     */
    private ArrayList<Rotacao> deslocacoesList = new ArrayList<>();
    private Utilizador utilizador;
    private Abonos abonos;
    /**
     * Value per deslocação passed to ApoioAbonos when pricing the total. It comes from the stored
     * Abonos record when that value is positive; otherwise onCreate uses its fixed fallback.
     */
    private float deslocacaoAbonoUnit;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private TextView textView1, textView2, textView3, textView4, textView5;
    private LinearLayout linearLayout1, linearLayout2;
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle;
    private ListView listView;
    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
    /**
     * Bounds of the range. Months are zero-based as in Calendar, hence the + 1 wherever a month is
     * displayed or turned into a date string.
     */
    private int diaA, mesA, anoA, diaB, mesB, anoB;
    /**
     * Picker selections in milliseconds, used to preselect the date when a picker is reopened and
     * saved across recreation.
     */
    private Long dataInMillisA, dataInMillisB;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_deslocacoes);

        toolBarPrincipal = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        listView = (ListView) findViewById(R.id.listView1);
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Deslocações");

        // Read once here. The adapter flag, the pricing branch and the rotation calculation all
        // take this user's scale settings.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);


        // Fresh start: the range runs from day 1 to FragmentMain.quantidadeDiasMes of the month
        // and year FragmentMain currently holds.
        if (savedInstanceState == null) {

            diaA = 1;
            mesA = FragmentMain.mes_anterior_ou_seguinte;
            anoA = FragmentMain.ano_anterior_ou_seguinte;
            // Midnight UTC of the day, as the date picker works in UTC; the value only seeds the
            // date picker's selection.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);

            diaB = FragmentMain.quantidadeDiasMes;
            mesB = FragmentMain.mes_anterior_ou_seguinte;
            anoB = FragmentMain.ano_anterior_ou_seguinte;
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);

            // The month is shown as mesA + 1 because it is stored zero-based, so January (0) is
            // printed from 1.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA + 1)) + "/" + anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB + 1)) + "/" + anoB);

            // The connection is closed right after reading the single Abonos record.
            AbonosSQL abonosSQL = new AbonosSQL(ListaDeslocacoesActivity.this);
            abonos = abonosSQL.listaAbono(ListaDeslocacoesActivity.this);
            abonosSQL.fechaLigacoes();
            // A null record or a stored unit of zero or less falls back to 6.86.
            if (abonos != null && abonos.getDeslocacaoAbonoUnit() > 0) {
                deslocacaoAbonoUnit = abonos.getDeslocacaoAbonoUnit();
            } else {
                deslocacaoAbonoUnit = 6.86f;
            }

            capturaDeslocacoes();

        } else {
            // Restoring: list, allowance data and dates come back from the Bundle under the keys
            // written in onSaveInstanceState, so no query or task runs again.
            deslocacoesList = savedInstanceState.getParcelableArrayList("rotacoesDeslocLista");
            abonos = savedInstanceState.getParcelable("abonos");
            deslocacaoAbonoUnit = savedInstanceState.getFloat("deslocacaoAbonoUnit");

            diaA = savedInstanceState.getInt("diaA");
            mesA = savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");
            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");

            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");

            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA + 1)) + "/" + anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB + 1)) + "/" + anoB);


            // false suppresses the 'Sem resultados!' toast when the restored list is empty.
            imprimeDeslocacoes(false);
        }

        // Runs on both paths so the subtitle matches the restored or default range.
        imprimeSubtituloToolbar();


        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Opens a Material date picker preselected with the current start millis. On confirm, the
        // start fields are updated from the picked value and the search reruns.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);
                MaterialDatePicker dialogo = datepickerdialog1.build();
                dialogo.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        dataInMillisA = selection;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(selection);
                        Date dataSelecionada = calendar.getTime();
                        // After a pick the label switches to the locale's medium date format,
                        // unlike the dd/MM/yyyy text written in onCreate.
                        String dataFormatada = DateFormat.getDateInstance(DateFormat.MEDIUM).format(dataSelecionada);
                        textView1.setText(dataFormatada);
                        // Day, month and year are read back from the Calendar so
                        // capturaDeslocacoes and the subtitle see the new start; the month stays
                        // zero-based.
                        diaA = calendar.get(Calendar.DAY_OF_MONTH);
                        mesA = calendar.get(Calendar.MONTH);
                        anoA = calendar.get(Calendar.YEAR);

                        // Reruns the order check and the search; if the new start is after the
                        // end, the dialog shows and the displayed list is left as it was.
                        capturaDeslocacoes();
                        imprimeSubtituloToolbar();
                    }
                });
                dialogo.show(getSupportFragmentManager(), null);
            }
        });



        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the start picker, writing the end fields and preselecting
                // dataInMillisB.
                datepickerdialog2 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);
                MaterialDatePicker dialogo = datepickerdialog2.build();
                dialogo.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {
                        dataInMillisB = selection;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(selection);
                        Date dataSelecionada = calendar.getTime();
                        String dataFormatada = DateFormat.getDateInstance(DateFormat.MEDIUM).format(dataSelecionada);
                        textView2.setText(dataFormatada);
                        diaB = calendar.get(Calendar.DAY_OF_MONTH);
                        mesB = calendar.get(Calendar.MONTH);
                        anoB = calendar.get(Calendar.YEAR);

                        capturaDeslocacoes();
                        imprimeSubtituloToolbar();
                    }
                });
                dialogo.show(getSupportFragmentManager(), null);
            }
        });



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int posicao, long l) {
                try {
                    // The position indexes deslocacoesList directly, matching the adapter that
                    // imprimeDeslocacoes builds from the same list.
                    Rotacao rotacao = deslocacoesList.get(posicao);

                    // From Lollipop on, the detail screen opens with a shared-element transition
                    // from the tapped row. Older versions show the rotation's places, times and
                    // service in a dialog instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        Intent intent = new Intent(ListaDeslocacoesActivity.this, VisualizaRotacaoActivity.class);
                        intent.putExtra("rotacao", rotacao);
                        intent.putExtra("classe","ListaDeslocacoesActivity"); // dessa forma detecto a classe que invocou!!
                        String nomeTransicao = getString(R.string.transicao);
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaDeslocacoesActivity.this, view, nomeTransicao);
                        ActivityCompat.startActivity(ListaDeslocacoesActivity.this, intent, activityOptionsCompat.toBundle());
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListaDeslocacoesActivity.this, R.style.MeuDialogThemeGeral);
                        builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        builder.setCancelable(true);
                        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        View dialogo = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);
                        builder.setView(dialogo);
                        AlertDialog dialog = builder.create();

                        TextView textView1 = (TextView) dialogo.findViewById(R.id.textView1);
                        TextView textView2 = (TextView) dialogo.findViewById(R.id.textView2);
                        TextView textView3 = (TextView) dialogo.findViewById(R.id.textView3);

                        // '***' marks an entry place or time with no value, so the whole line is
                        // hidden rather than showing the placeholder. The exit line below follows
                        // the same rule.
                        if (rotacao.getLocalEntrada().equals("***") || rotacao.getHoraEntrada().equals("***")) {
                            textView1.setVisibility(View.GONE);
                        } else {
                            String localEntrada = rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada();
                            textView1.setText(localEntrada);
                        }

                        if (rotacao.getLocalSaida().equals("***") || rotacao.getHoraSaida().equals("***")) {
                            textView2.setVisibility(View.GONE);
                        } else {
                            String localSaida = rotacao.getLocalSaida() + " " + rotacao.getHoraSaida();
                            textView2.setText(localSaida);
                        }
                        textView3.setText(rotacao.getServico().trim());

                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialog.show();
                    }

                } catch (Exception e) {
                    // Any exception while building either view is reported in a short toast and
                    // logged, so a bad row does not end the activity.
                    Toast.makeText(ListaDeslocacoesActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Isabel", "Erro: " + e.getMessage());
                }

            }
        });
    }




    /**
     * Redraws the list and totals from deslocacoesList. mensagem is true only after a finished
     * search, so a restored empty list shows the empty layout silently.
     */
    private void imprimeDeslocacoes(boolean mensagem) {
        if (deslocacoesList.size() > 0) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            listView.setAdapter(new ListaDeslocacoesAdapter(ListaDeslocacoesActivity.this, deslocacoesList, utilizador.getIsEsclSupras() == 1));
            // Sums the per-day quantity as a float; for example, three days with 1, 2 and 1 give
            // 4.0, which textView4 shows as "4.0".
            float totalDeslocacoes = 0;
            for (Rotacao rotacao1 : deslocacoesList) {
                totalDeslocacoes += rotacao1.getDeslocacoesQtd();
            }
            textView3.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            textView4.setText(String.valueOf(totalDeslocacoes));

            // The money total is ApoioAbonos.calculaDeslocacoesItinerancia applied to the unit
            // value and the summed quantity, with the branch picked by the user's scale ID.
            float totalValor = 0;
            if ( ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) ){
                totalValor = ApoioAbonos.calculaDeslocacoesItinerancia(deslocacaoAbonoUnit, totalDeslocacoes);
            }
            else if ( ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) ){
                totalValor = ApoioAbonos.calculaDeslocacoesItinerancia(deslocacaoAbonoUnit, totalDeslocacoes);
            }
            else{
                totalValor = ApoioAbonos.calculaDeslocacoesItinerancia(deslocacaoAbonoUnit, totalDeslocacoes);
            }

            // Two decimals from the "0.00" pattern, so 27.4 shows as (27.40€); the decimal
            // separator follows the default locale.
            textView5.setText("(" + decimalFormat.format(totalValor) + "€)");

        } else {
            // Empty result: the list area is hidden and the empty-state layout shown. The adapter
            // is still reset so no stale rows remain.
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            listView.setAdapter(new ListaDeslocacoesAdapter(ListaDeslocacoesActivity.this, deslocacoesList, utilizador.getIsEsclSupras() == 1));
            if (mensagem) {
                Toast.makeText(ListaDeslocacoesActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Shows a month name only when both dates fall in the same month and year. For example,
     * 05/03/2024 to 20/03/2024 passes "3" to capturaMesString, while a range crossing months hides
     * the subtitle.
     */
    private void imprimeSubtituloToolbar() {
        if (mesA == mesB && anoA == anoB) {
            toolbar_subtitle.setVisibility(View.VISIBLE);
            toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA + 1)));
        } else {
            toolbar_subtitle.setVisibility(View.GONE);
        }
    }


 // USA AS VARIAVEIS COM A DATA DE INICIO E COM A DATA FINAL
    private void capturaDeslocacoes() {

        // Checks order by year, then month, then day. Because && binds tighter than ||, the inner
        // test reads (same year and earlier end month) or (same month and earlier end day). For
        // example, start 20/03/2024 and end 05/03/2024 meets the second part and shows the dialog
        // without starting a search.
        if (anoB >= anoA) {
            if (anoB == anoA && mesB < mesA || anoB == anoA && mesB == mesA && diaB < diaA) {
                // DATA B É INFERIOR À DATA A
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaDeslocacoesActivity.this, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.information_1);
                builder.setCancelable(true);
                builder.setTitle("Não Permitido");
                builder.setMessage("A data final não pode ser inferior à data inicial!");
                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();
            } else {
                // A ORDEM ENTRE AS DUAS DATAS CONDIZ (A INICIAL SEMPRE SEGUIDA PELA FINAL)
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
                textView5.setVisibility(View.GONE);
                // Totals are hidden and the list emptied before the task starts, so no old rows or
                // totals show while it runs. The adapter gets a separate empty list, not
                // deslocacoesList, which the task fills.
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                deslocacoesList.clear();
                listView.setAdapter(new ListaDeslocacoesAdapter(ListaDeslocacoesActivity.this, new ArrayList<Rotacao>(), utilizador.getIsEsclSupras() == 1));
                // A new task object per search, since an AsyncTask instance can be executed only
                // once.
                new CalculaDeslocacoesTask().execute();
            }
        } else {
            // DATA B É INFERIOR À DATA A
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaDeslocacoesActivity.this, R.style.MeuDialogThemeGeral);
            // Reached when the end year is before the start year, which is out of order whatever
            // the months and days are.
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            });
            builder.show();
        }
    }



    /**
     * Called from the task's background thread once per month, for days diaInicial to diaFinal
     * inclusive, with mes zero-based. One RotacoesFixadasSQL connection serves the whole month and
     * is closed after the loop.
     */
    private void capturaObjetosRotacao(int diaInicial, int mes, int ano, int diaFinal) {
        String data;
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(ListaDeslocacoesActivity.this);
        Rotacao rotacao;
        for (int dia = diaInicial; dia <= diaFinal; dia++) {
            Log.i("Diamantina", "Dia: " + dia);
            // Builds the date key for the fixed-rotations lookup in year-month-day order, with mes
            // + 1 because the month is zero-based here.
            data = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
            // A stored entry for this date takes precedence over the calculated rotation.
            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(data);
            if (rotacao == null) { // a data não está marcada como rotação alterada
                // Without a stored entry, the rotation is derived from the user's scale, reference
                // date and fixed-rotation settings. The week list is rebuilt for each such day.
                List<Semana> todasSemanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(ListaDeslocacoesActivity.this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                rotacao = CalculaRotacao.calculaObjetoRotacao(ListaDeslocacoesActivity.this, dia, mes, ano, data,
                        utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                        utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),
                        utilizador.getRotacaoFixa(), todasSemanasList);
            }
            if (rotacao != null) {
                // Only worked days are kept. Their deslocações are computed by ApoioDeslocacoes
                // before the Rotacao is added, so the adapter and the totals read the computed
                // values.
                if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
                    rotacao = ApoioDeslocacoes.calculaDeslocacoes(ListaDeslocacoesActivity.this, rotacao, utilizador); // calcula as deslocações
                    // Locked because onSaveInstanceState may copy the list on the UI thread while
                    // this thread appends.
                    synchronized (deslocacoesList) {
                        deslocacoesList.add(rotacao);
                    }
                }
            }
        }
        rotacoesFixadasSQL.fechaLigacoes();
    }





    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_deslocacoes, menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        if (id == R.id.grafico) {
            // The chart action starts CalculaTodasRotacoesAnoTasck for FragmentMain's year, not
            // the chosen range, passing "deslocacoes" as its last argument.
            new CalculaTodasRotacoesAnoTasck(ListaDeslocacoesActivity.this, ListaDeslocacoesActivity.this, FragmentMain.ano_anterior_ou_seguinte, utilizador.getEscalaInicial(), utilizador.getColaboradorID(), "deslocacoes").execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves every value the restore branch of onCreate reads, under the same keys.
        super.onSaveInstanceState(outState);
        synchronized (deslocacoesList) {
            // The copy is taken under the list's lock, since the task may still be appending.
            outState.putParcelableArrayList("rotacoesDeslocLista", new ArrayList<>(deslocacoesList));
        }
        outState.putParcelable("abonos", abonos);
        outState.putFloat("deslocacaoAbonoUnit", deslocacaoAbonoUnit);
        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);
        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);
        // dataInMillisA and dataInMillisB are unboxed here, so both must be non-null; onCreate
        // assigns them on either path.
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);
    }

/* *********************************************************************************************************************************************************
                    ************************************************************************
                    ***********    T  A  S  K     -    D  E  S  L  O  C  A  C  O  E  S     ***********
                    ************************************************************************
 *********************************************************************************************************************************************************** */

    private class CalculaDeslocacoesTask extends AsyncTask<Void, Integer, String> {
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute. It is not cancelable,
         * so the user waits for the whole month walk to finish.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Locking orientation keeps the activity from being recreated by a rotation while this
            // task still refers to it and its views.
            ApoioEcran.bloqueiaOrientacaoEcran(ListaDeslocacoesActivity.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(ListaDeslocacoesActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(ListaDeslocacoesActivity.this);
            }
            progressDialog.setMessage("Aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(Void... voids) {
            String resultado;
            try {
                // Local copies let the loop move the first day to 1 after the first month without
                // changing diaA.
                int diaInicialX = diaA, mesInicialX = mesA, anoInicialX = anoA;

                GregorianCalendar gDataInicial = new GregorianCalendar(anoA, mesA, diaA);
                GregorianCalendar gDataFinal = new GregorianCalendar(anoB, mesB, diaB);
                // The while loop below runs while contador is at most this value, so it has to
                // count the months after the start month. For example, 15/11/2023 to 10/02/2024
                // needs 3 to reach February.
                int quantidadeMeses = ApoioDatasHoras.capturaQuantidadeMeses(gDataInicial, gDataFinal);
                int quantidadeAnos = 0;
                if (anoB > anoA) {
                    quantidadeAnos = anoB - anoA;
                }
                // percorre os meses de cada ano, do mês inicial até ao mês final
                int contador = 0, mes = mesInicialX, diaL;
                // contador and mes carry over between years: mes wraps from 11 to 0 and break
                // moves on to the next year. Trace for 15/11/2023 to 10/02/2024 with
                // quantidadeMeses 3: in 2023 it covers 15–30 Nov, then 1–31 Dec, where mes wraps,
                // contador becomes 2 and the loop breaks. In 2024 it covers 1–31 Jan, then 1–10
                // Feb, after which contador is 4 and the loop ends.
                for (int cAno = 0; cAno <= quantidadeAnos; cAno++) {
                    int ano = anoInicialX + cAno;
                    while (contador <= quantidadeMeses) {
                        // Only the first month starts at the chosen start day; each later month
                        // starts at 1.
                        if (contador > 0) {
                            diaInicialX = 1;
                        }
                        // The end month stops at diaB; every other month runs to its actual
                        // length, for example 29 for February 2024.
                        if (mes == mesB && ano == anoB) {
                            diaL = diaB;
                        } else {
                            GregorianCalendar data = new GregorianCalendar(ano, mes, 1);
                            diaL = data.getActualMaximum(Calendar.DAY_OF_MONTH);
                        }
                        capturaObjetosRotacao(diaInicialX, mes, ano, diaL);
                        mes++;
                        if (mes > 11) {
                            mes = 0;
                            contador++;
                            break;
                        }
                        contador++;
                    }
                }

                // Holds the progress dialog on screen for an extra half second before the result
                // is reported.
                Thread.sleep(500);
                resultado = "sucesso";
            } catch (Exception e) {
                // Any exception, for example from a database read or a rotation calculation, ends
                // the walk and reports "erro". Days already added stay in deslocacoesList but are
                // not drawn.
                resultado = "erro";
                Log.i("Diamantina", "Erro: " + e.getMessage());
            }
            return resultado;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // s is one of the two literals returned by doInBackground, so equals cannot meet null
            // here.
            if (s.equals("erro")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaDeslocacoesActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro");
                builder.setMessage("Aconteceu um erro durante a captura!");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            } else { // imprimir!!!
                // true so that an empty result raises the 'Sem resultados!' toast.
                imprimeDeslocacoes(true);
            }
            // Orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva reports true;
            // otherwise it stays as locked in onPreExecute.
            if (ApoioEcran.rotacaoEcranAtiva(ListaDeslocacoesActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaDeslocacoesActivity.this);
            }
        }
    }
}
