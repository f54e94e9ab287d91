/*
 * Shows night-hour entries for a date range the user chooses, and opens a totals dialog once they
 * are calculated. onCreate seeds the range from the month held in FragmentMain's static fields, or
 * restores it from the saved bundle. It also wires two Material date pickers whose picks rewrite
 * the day, month and year fields and rerun capturaRotacoes. capturaRotacoes checks that the end is
 * not before the start, then starts CalculaHorasNocturnasTask, which walks the range month by
 * month on a background thread and calls capturaObjetoRotacao for each month's span of days.
 * Per-day results accumulate in ApoioHorasNoturnas's static lists and totals, which the task
 * copies into this activity's fields before onPostExecute fills the list view.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.HorasNoturnasAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFeriados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioHorasNoturnas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.HorasNoturnas;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogHorasNoturnas;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ListaHorasNoturnasActivity extends AppCompatActivity
{
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;
    private ListView listView;
    private LinearLayout linearLayout1, linearLayout2;

    private Utilizador utilizador;
    /**
     * Rows shown in the list view and indexed by the item click handler. They are filled only from
     * ApoioHorasNoturnas at the end of a successful background run, and saved across recreation.
     */
    private ArrayList<HorasNoturnas> todasRotacoesHorasNoturnasLista = new ArrayList<>();
    /**
     * A second result list, copied from ApoioHorasNoturnas and saved with the first; this activity
     * never reads it for display.
     */
    private ArrayList<HorasNoturnas> rotacoesHorasNoturnasLista = new ArrayList<>();
    /**
     * Range bounds as day, zero-based month and year, with A as the start and B as the end. Every
     * label and lookup key adds 1 to the month, and capturaRotacoes rejects a B that falls before
     * A.
     */
    private int diaA, mesA, anoA, diaB, mesB, anoB;
    /**
     * Picker selections in millis, fed back to the pickers as the preselected day. They are boxed
     * Longs that are unboxed when written to the saved bundle.
     */
    private Long dataInMillisA, dataInMillisB;
    /**
     * Night-hour totals copied from ApoioHorasNoturnas by the task and handed to
     * DialogHorasNoturnas; they are not put in the saved state.
     */
    private float totalHorasNoctNormal, totalHorasNoctPBsPEsCompsd, totalHorasNoctPBsPEsNCompsd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_horas_noturnas);

        toolBarPrincipal = (Toolbar)findViewById(R.id.toolbar);
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView)findViewById(R.id.toolbar_subtitle);

        linearLayout1 = (LinearLayout)findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout)findViewById(R.id.linearLayout2);
        textView1 = (TextView)findViewById(R.id.textView1);
        textView2 = (TextView)findViewById(R.id.textView2);
        listView = (ListView)findViewById(R.id.listView1);

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Horas Noturnas");

        // The user's scale data read here feeds both the adapter flag and every per-day rotation
        // lookup, so it must be loaded before any calculation starts.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A fresh start defaults the range to the whole month held in FragmentMain's static
        // fields, from day 1 to quantidadeDiasMes, and calculates at once. A restore reuses the
        // saved results and does not recalculate.
        if (savedInstanceState == null)
        {
            diaA = 1;
            mesA = FragmentMain.mes_anterior_ou_seguinte;
            anoA = FragmentMain.ano_anterior_ou_seguinte;
            // The bounds are built at midnight UTC, as the date pickers work in UTC, and their
            // millis are only used to preselect the date pickers. The calculation itself works
            // from the day, month and year ints.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);
            diaB = FragmentMain.quantidadeDiasMes;
            mesB = FragmentMain.mes_anterior_ou_seguinte;
            anoB = FragmentMain.ano_anterior_ou_seguinte;
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);

            // Labels start as day/month/year built from the ints, with the month shifted from
            // zero-based; after a pick they switch to the locale's medium date format.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA))+"/"+Apoio.regularizaNumero(String.valueOf(mesA+1))+"/"+anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB))+"/"+Apoio.regularizaNumero(String.valueOf(mesB+1))+"/"+anoB);

            capturaRotacoes();
        }
        else
        {
            // The results come back as Parcelable lists, so the list view can be refilled without
            // touching the database.
            todasRotacoesHorasNoturnasLista = savedInstanceState.getParcelableArrayList("todasRotacoesHorasNoturnasLista");
            rotacoesHorasNoturnasLista = savedInstanceState.getParcelableArrayList("rotacoesHorasNoturnasLista");
            diaA = savedInstanceState.getInt("diaA");
            mesA = savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");
            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");
            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");

            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA))+"/"+Apoio.regularizaNumero(String.valueOf(mesA+1))+"/"+anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB))+"/"+Apoio.regularizaNumero(String.valueOf(mesB+1))+"/"+anoB);

            // An empty saved list leaves both layouts as freshly inflated, and no totals dialog is
            // shown again on restore.
            if (todasRotacoesHorasNoturnasLista.size() > 0)
            {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                listView.setAdapter(new HorasNoturnasAdapter(this, todasRotacoesHorasNoturnasLista, utilizador.getIsEsclSupras() == 1));
            }
        }

        // Called after both branches because the subtitle depends only on the month and year
        // fields, whether defaulted or restored.
        imprimeSubtituloToolbar();

        textView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new builder is made on each click, so the picker opens on the current
                // dataInMillisA rather than on an earlier selection.
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);
                MaterialDatePicker datePicker = datepickerdialog1.build();

                datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>()
                {
                    @Override
                    public void onPositiveButtonClick(Long time)
                    {
                        // The millis are stored before any validation, so the next opening
                        // preselects this day even if capturaRotacoes then rejects the range.
                        dataInMillisA = time;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(time);
                        Date data = calendar.getTime();

                        DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                        String data_atual = mediumDateFormat.format(data);
                        textView1.setText(data_atual);

                        // The ints used by the calculation are read from the helper's Calendar.
                        // The fields and the label change before capturaRotacoes validates them,
                        // so a rejected pick still stays in both.
                        diaA = calendar.get(Calendar.DAY_OF_MONTH);
                        mesA = calendar.get(Calendar.MONTH);
                        anoA = calendar.get(Calendar.YEAR);

                        // Recalculates at once with no separate confirm step, so every accepted
                        // pick replaces the list.
                        capturaRotacoes();
                        imprimeSubtituloToolbar();
                    }
                });

                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        textView2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                datepickerdialog2 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);
                MaterialDatePicker datePicker = datepickerdialog2.build();

                datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>()
                {
                    @Override
                    public void onPositiveButtonClick(Long time)
                    {
                        // Mirror of the start picker, writing the B fields in the same order:
                        // millis, label and ints first, then validation and recalculation.
                        dataInMillisB = time;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(time);
                        Date data = calendar.getTime();

                        DateFormat mediumDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
                        String data_atual = mediumDateFormat.format(data);
                        textView2.setText(data_atual);

                        diaB = calendar.get(Calendar.DAY_OF_MONTH);
                        mesB = calendar.get(Calendar.MONTH);
                        anoB = calendar.get(Calendar.YEAR);

                        capturaRotacoes();
                        imprimeSubtituloToolbar();
                    }
                });

                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        // The position indexes todasRotacoesHorasNoturnasLista directly, which matches the adapter
        // because every adapter built with data wraps that same list. While a run is pending the
        // adapter holds a separate empty list, so no row can be clicked.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                HorasNoturnas obj = todasRotacoesHorasNoturnasLista.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(ListaHorasNoturnasActivity.this, R.style.MeuDialogThemeGeral);
                // The title abbreviates the effective rotation; the body shows entry place and
                // time, exit place and time, and the trimmed service text.
                builder.setTitle("Rotação: "+RotacoesEscalas.abreviaOutraRotacao(obj.getRotacaoEfetiva()));
                builder.setCancelable(true);
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });

                View view1 = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);

                builder.setView(view1);
                final AlertDialog dialogo = builder.create();

                TextView textView1 = (TextView)view1.findViewById(R.id.textView1);
                TextView textView2 = (TextView)view1.findViewById(R.id.textView2);
                TextView textView3 = (TextView)view1.findViewById(R.id.textView3);

                textView1.setText(obj.getLocalEntrada()+" "+obj.getHoraEntrada());
                textView2.setText(obj.getLocalSaida()+" "+obj.getHoraSaida());
                textView3.setText(obj.getServico().trim());

                Window window = dialogo.getWindow();
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialogo.show();
            }
        });
    }

    /**
     * A month name shows only when both bounds fall in the same month of the same year. For
     * example, a start and end both in zero-based month 4 of one year show the name for month 5,
     * while any range crossing a month boundary hides the subtitle.
     */
    private void imprimeSubtituloToolbar()
    {
        if (mesA == mesB && anoA == anoB)
        {
            toolbar_subtitle.setVisibility(View.VISIBLE);
            toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA+1)));
        }
        else
            toolbar_subtitle.setVisibility(View.GONE);
    }

    // ************************************************************************************************************
    // ************************************************************************************************************
    // ********************* MÉTODO: valida o intervalo de datas e inicia o cálculo
    // ************************************************************************************************************
    private void capturaRotacoes()
    {
        // Rejects an end before the start by comparing year, then month, then day. For example, a
        // start on day 15 and an end on day 10 of the same month and year reach the diaB < diaA
        // branch and only show the warning, so the previous list stays on screen.
        if (anoB >= anoA)
        {
            if (anoB == anoA && mesB < mesA)
            {comparaDatasInvalidas();}
            else if (anoB == anoA && mesB == mesA && diaB < diaA)
            {comparaDatasInvalidas();}
            else
            {
                // Before the run, the list area is shown, both result lists are emptied, and the
                // list view gets a separate empty list. This way the view never reads the list
                // that the background thread is appending to.
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                todasRotacoesHorasNoturnasLista.clear();
                rotacoesHorasNoturnasLista.clear();
                listView.setAdapter(new HorasNoturnasAdapter(this, new ArrayList<HorasNoturnas>(), utilizador.getIsEsclSupras() == 1));

                // Each valid range builds a new task instance, since an AsyncTask can be executed
                // only once.
                new CalculaHorasNocturnasTask().execute();
            }
        }
        else
            comparaDatasInvalidas();
    }

    /**
     * Only warns; it changes no field or list, so the bounds keep the values the picker wrote.
     */
    private void comparaDatasInvalidas()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ListaHorasNoturnasActivity.this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.information_1);
        builder.setCancelable(true);
        builder.setTitle("Não Permitido");
        builder.setMessage("A data final não pode ser inferior à data inicial...");
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {}
        });
        builder.show();
    }

    // ************************************************************************************************************
    // ************************************************************************************************************
    // ******************************** AsyncTask
    // ************************************************************************************************************
    private class CalculaHorasNocturnasTask extends AsyncTask<Void, Integer, String>
    {
        /**
         * Created and shown in onPreExecute and dismissed in onPostExecute; it is not cancelable,
         * so it stays up until the run ends.
         */
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            // Orientation is locked for the run so that a rotation does not recreate the activity
            // while the background thread writes into this instance's fields; onPostExecute may
            // release the lock.
            ApoioEcran.bloqueiaOrientacaoEcran(ListaHorasNoturnasActivity.this);

            // API 21 and above get the custom progress dialog style; older versions use the
            // default.
            if (Build.VERSION.SDK_INT >= 21)
                progressDialog = new ProgressDialog(ListaHorasNoturnasActivity.this, R.style.MeuProgressDialogStyle);
            else
                progressDialog = new ProgressDialog(ListaHorasNoturnasActivity.this);
            progressDialog.setMessage("Aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            String resultado;
            try
            {
                // Resets ApoioHorasNoturnas before the per-day calls, because its static lists and
                // totals are read after the loop as the result of this run.
                ApoioHorasNoturnas.limpaVariaveis();

                // Calendário com o dia/mês/ano inicial
                int diaNew = diaA;
                int mesNew = mesA;
                int anoNew = anoA;

                // These Calendar objects are used only to count the months in the range; the loop
                // itself steps the int values.
                Calendar calendarIni = new GregorianCalendar(anoA, mesA, diaA);
                Calendar calendarFim = new GregorianCalendar(anoB, mesB, diaB);
                int quantidadeMeses = ApoioDatasHoras.capturaQuantidadeMeses(calendarIni, calendarFim);
                // The number of calendar years the range crosses; the outer loop runs once more
                // than this, once per year touched.
                int quantidadeAnos = anoB > anoA ? anoB - anoA : 0;
                // Contador de meses já processados, mantido entre os anos
                int iMes = 0;

                // Example with quantidadeMeses at 3, a start on day 20 of zero-based month 10 and
                // an end on day 5 of month 1 the next year. In the first year, iMes 0 covers days
                // 20 to 30 and iMes 1 covers month 11, days 1 to 31; then mesNew passes December,
                // resets to 0 and breaks. In the second year, iMes 2 covers month 0 and iMes 3
                // covers month 1, days 1 to 5, and the while exits at iMes 4.
                for (int j = 0; j <= quantidadeAnos; j++)
                {
                    while (iMes <= quantidadeMeses)
                    {
                        // Only the first month processed starts at diaA; every later month starts
                        // on day 1.
                        if (iMes > 0)
                            diaNew = 1;

                        int diaTermina;
                        // The final month stops at diaB, while any other month runs to its actual
                        // length, so a leap-year February gives 29 days.
                        if (mesNew == mesB && anoNew == anoB)
                            diaTermina = diaB;
                        else
                        {
                            Calendar meuCalendario = new GregorianCalendar(anoNew, mesNew, 1);
                            diaTermina = meuCalendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                        }

                        // Processes one month's span of days, with the results accumulating in
                        // ApoioHorasNoturnas.
                        capturaObjetoRotacao(ListaHorasNoturnasActivity.this, diaNew, mesNew, anoNew, diaTermina);

                        iMes++;
                        mesNew++;
                        // Past December the month wraps to 0 and the while loop is left, so the
                        // outer loop can advance anoNew. iMes is not reset, so the month count
                        // carries across years.
                        if (mesNew > (Calendar.DECEMBER))
                        {
                            mesNew = 0;
                            break;
                        }
                    }

                    anoNew++;
                }

                // Copies the accumulated static results into this activity's lists, which
                // capturaRotacoes emptied before the run.
                for (HorasNoturnas obj: ApoioHorasNoturnas.todasRotacoesHorasNoturnasLista)
                    todasRotacoesHorasNoturnasLista.add(obj);

                for (HorasNoturnas obj: ApoioHorasNoturnas.rotacoesHorasNoturnasLista)
                    rotacoesHorasNoturnasLista.add(obj);

                totalHorasNoctNormal = ApoioHorasNoturnas.totalHorasNoctNormal;
                totalHorasNoctPBsPEsCompsd = ApoioHorasNoturnas.totalHorasNoctPBsPEsCompsd;
                totalHorasNoctPBsPEsNCompsd = ApoioHorasNoturnas.totalHorasNoctPBsPEsNCompsd;

                // Adds a fixed half-second pause before the result is returned; an interruption
                // here lands in the catch like any other exception.
                Thread.sleep(500);
                resultado = "sucesso";
            }
            catch (Exception e)
            {
                // Any exception from the date loop, the database or the helpers turns into the
                // erro result, which onPostExecute shows as an alert.
                e.printStackTrace();
                Log.i("RegistoErro", "Erro: "+e.getMessage());
                resultado = "erro";
            }

            return resultado;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);

            // The progress dialog is dismissed first, on both outcomes.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (s.equals("erro"))
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaHorasNoturnasActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro");
                builder.setMessage("Aconteceu um erro durante a captura!");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                final AlertDialog meuDialogo = builder.create();

                meuDialogo.show();
            }
            else
            {
                // A non-empty result shows the list and adds DialogHorasNoturnas with the three
                // totals; an empty one switches to the second layout and shows a toast.
                if (todasRotacoesHorasNoturnasLista.size() > 0)
                {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);

                    listView.setAdapter(new HorasNoturnasAdapter(ListaHorasNoturnasActivity.this, todasRotacoesHorasNoturnasLista, utilizador.getIsEsclSupras() == 1));

                    Bundle bundle = new Bundle();
                    bundle.putFloat("totalHorasNoctNormal", totalHorasNoctNormal);
                    bundle.putFloat("totalHorasNoctPBsPEsCompsd", totalHorasNoctPBsPEsCompsd);
                    bundle.putFloat("totalHorasNoctPBsPEsNCompsd", totalHorasNoctPBsPEsNCompsd);

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // commitAllowingStateLoss lets the transaction go through even if the
                    // activity's state has already been saved, at the cost that the dialog may not
                    // be restored afterwards.
                    fragmentManager.beginTransaction().add(DialogHorasNoturnas.criaInstancia(bundle), null).commitAllowingStateLoss();
                }
                else
                {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    listView.setAdapter(new HorasNoturnasAdapter(ListaHorasNoturnasActivity.this, todasRotacoesHorasNoturnasLista, utilizador.getIsEsclSupras() == 1));

                    Toast.makeText(ListaHorasNoturnasActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                }
            }

            // The orientation lock from onPreExecute is released only when
            // ApoioEcran.rotacaoEcranAtiva reports true for this activity.
            if (ApoioEcran.rotacaoEcranAtiva(ListaHorasNoturnasActivity.this))
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaHorasNoturnasActivity.this);
        }
    }

    /**
     * Handles days diaNew to diaTermina of one month, both inclusive, using a single
     * RotacoesFixadasSQL instance that is closed after the loop. A rotation stored for the day
     * takes priority; otherwise the rotation is computed from the user's scale settings.
     */
    private void capturaObjetoRotacao(Context context, int diaNew, int mesNew, int anoNew, int diaTermina)
    {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(context);

        for (int k=diaNew; k<=diaTermina; k++)
        {
            // The lookup key joins the year, the month shifted to one-based, and the day with
            // hyphens, passing month and day through Apoio.regularizaNumero.
            String data = anoNew+"-"+ Apoio.regularizaNumero(String.valueOf(mesNew+1))+"-"+Apoio.regularizaNumero(String.valueOf(k));
            Rotacao objRotacao = sql.listaUmaDataTrabalho(data);

            if (objRotacao == null)
            {
                // The week list is rebuilt for every day that has no stored rotation.
                List<Semana> todasRotacoesLista = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                objRotacao = CalculaRotacao.calculaObjetoRotacao(context, k, mesNew, anoNew, data, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), todasRotacoesLista);
            }

            // Days where neither source yields a rotation are skipped and add nothing to the lists
            // or totals.
            if (objRotacao != null)
            {
                Log.i("RegistoCalculo", "==dataTrabalho: "+data);
                Log.i("RegistoCalculo", "==rotacao     : "+objRotacao.getRotacaoEfetiva());

                // The holiday check takes a one-based month, unlike the zero-based mesNew. The
                // flag is set on the rotation before calculaTempoNocturno receives it.
                boolean isDiaFeriado = ApoioFeriados.isDiaFeriado(k, mesNew+1, anoNew, utilizador.getEscalaInicial());
                objRotacao.setDiaFeriado(isDiaFeriado);
                ApoioHorasNoturnas.calculaTempoNocturno(context, objRotacao, String.valueOf(anoNew), utilizador);

                Log.i("RegistoCalculo", "--------------------------------------");
            }
        }

        sql.fechaLigacoes();
    }

    // ************************************************************************************************************
    // ************************************************************************************************************
    // ********************* Método para os botões do ActionBar
    // ************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow, enabled in onCreate, closes the activity.
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // ************************************************************************************************************
    // ************************************************************************************************************
    // ********************* MÉTODO: guarda o estado para a rotação do ecrã
    // ************************************************************************************************************
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);

        // Saves the lists, the range ints and the picker millis. The totals are not saved, so
        // after recreation they are zero until the next run.
        savedInstanceState.putParcelableArrayList("todasRotacoesHorasNoturnasLista", todasRotacoesHorasNoturnasLista);
        savedInstanceState.putParcelableArrayList("rotacoesHorasNoturnasLista", rotacoesHorasNoturnasLista);
        savedInstanceState.putInt("diaA", diaA);
        savedInstanceState.putInt("mesA", mesA);
        savedInstanceState.putInt("anoA", anoA);
        savedInstanceState.putInt("diaB", diaB);
        savedInstanceState.putInt("mesB", mesB);
        savedInstanceState.putInt("anoB", anoB);
        savedInstanceState.putLong("dataInMillisA", dataInMillisA);
        savedInstanceState.putLong("dataInMillisB", dataInMillisB);
    }

    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
}
