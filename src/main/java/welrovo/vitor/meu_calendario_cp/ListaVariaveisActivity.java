/*
 * Shows one year's Variaveis records in a list and a yearly abono total in the toolbar, computed
 * off the UI thread by the inner CalculaVariaveisTask. The year and Abonos come from the launching
 * Intent, or from saved state after recreation. The menu lets the user pick another year, which
 * starts a new task. Each task resets the shared counters and list on the UI thread, then fills
 * and sums them in the background while ApoioVariaveis reports progress through the callback. When
 * it finishes, it rebinds the adapter, updates the toolbar and opens DialogVariaveisAnual with the
 * yearly counters.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ListaVariaveisAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioVariaveis;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Variaveis;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogVariaveisAnual;

public class ListaVariaveisActivity extends AppCompatActivity
{
    /**
     * Read from MinhaApplication on every onCreate and never written to the bundle; handed to each
     * adapter and to the calculation.
     */
    private Utilizador utilizador;
    private Abonos abonos;
    private int ano;
    private String anoNumberPicker;
    /**
     * Shared with the task: cleared on the UI thread, appended to and summed on the worker thread,
     * then bound to the adapter. Not final because restoring state replaces it with the saved
     * list.
     */
    private ArrayList<Variaveis> variaveisAnoList = new ArrayList<>();
    /**
     * True from onPreExecute until onPostExecute; while it is set, onSaveInstanceState stores a
     * null list instead of a half-filled one.
     */
    private boolean calculoEmCurso;

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    private ListView listView;

    /**
     * Yearly counters accumulated by the task; each one is compared with 11 to decide whether its
     * category's abono amounts enter the total.
     */
    private int deslocacoesCont = 0, premioConducaoCont = 0, receitaOrvsCont = 0, pbsPesHorasExtrCont = 0, trabalhoNoturnoCont = 0;
    /**
     * Yearly abono total; the toolbar shows it and a twelfth of it as the amount to receive.
     */
    private float variaveisAnuais_Abono = 0;

    /**
     * Two decimals with the default locale's separator; e.g. a total of 1500 shows as 1500.00 and
     * the twelfth as 125.00.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Built while the activity is constructed on the main thread, so runnables posted from the
     * calculation callback run on the main thread.
     */
    private final Handler handler = new Handler();



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_variaveis);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        listView = findViewById(R.id.listView1);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        if (savedInstanceState == null)
        {
            Intent intentCaptura = getIntent();
            // The default is the field's current value, which is 0 on a fresh instance, so a
            // missing extra calculates year 0.
            ano = intentCaptura.getIntExtra("ano", ano);

            // Assumes the Intent carries extras; the Abonos read here are handed to every
            // calculation.
            abonos = intentCaptura.getExtras().getParcelable("abonos");
            anoNumberPicker = String.valueOf(ano);

            toolbar_title.setText("Variaveis " + ano);
            // The total is still 0 at this point, so both amounts show 0.00 until the task
            // finishes.
            toolbar_subtitle.setText("Total: " + decimalFormat.format(variaveisAnuais_Abono) + "€" + " - Receber: " + decimalFormat.format(variaveisAnuais_Abono / 12) + "€");
            toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.azul_16));

            // The activity is passed twice: as the Context for the progress dialog and colours,
            // and as the Activity given to ApoioEcran.
            new CalculaVariaveisTask(this, this).execute();
        }
        else
        {
            // After recreation the saved list and total are shown as they were, without
            // recalculating, unless the state was saved while a calculation ran. This works only
            // because every field the screen depends on is saved in onSaveInstanceState.
            variaveisAnoList = savedInstanceState.getParcelableArrayList("variaveisAnoList");
            abonos = savedInstanceState.getParcelable("abonos");
            ano = savedInstanceState.getInt("ano");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            variaveisAnuais_Abono = savedInstanceState.getFloat("totalVariaveis_Abono");

            toolbar_title.setText("Variaveis " + ano);
            toolbar_subtitle.setText("Total: " + decimalFormat.format(variaveisAnuais_Abono) + "€" + " - Receber: " + decimalFormat.format(variaveisAnuais_Abono / 12) + "€");
            toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.azul_16));

            if (variaveisAnoList == null)
            {
                // Lista não guardada durante o cálculo: calcula novamente.
                variaveisAnoList = new ArrayList<>();
                new CalculaVariaveisTask(this, this).execute();
            }
            else
            {
                listView.setAdapter(new ListaVariaveisAdapter(this, variaveisAnoList, utilizador));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_variaveis, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }

        if (id == R.id.alterar_ano)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaVariaveisActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Alterar Ano");
            builder.setIcon(R.drawable.ic_format_line_2);
            builder.setCancelable(true);

            // Get the layout inflater
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_numberpicker, null);

            builder.setView(layout);

            // Add the "Alterar" button, which recalculates for the chosen year
            builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    NumberPicker numberPickerEscolhido = layout.findViewById(R.id.numberPicker1);
                    // Reads the picker when the button is pressed, so it gets the shown value
                    // whether or not the change listener fired.
                    ano = numberPickerEscolhido.getValue();
                    anoNumberPicker = String.valueOf(ano);
                    // Each press starts a new task; its onPreExecute clears the list and counters
                    // first, so the new year's results replace the old ones instead of adding to
                    // them.
                    new CalculaVariaveisTask(ListaVariaveisActivity.this, ListaVariaveisActivity.this).execute();
                }
            });

            // Add the "Cancelar" button
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // User cancelled the dialog
                }
            });

            AlertDialog dialog = builder.create();

            // The picker starts at the current year. The listener below writes anoNumberPicker on
            // every change, before either button is pressed. ano is set and the recalculation
            // started only from "Alterar".
            final NumberPicker numberPicker = layout.findViewById(R.id.numberPicker1);
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            numberPicker.setValue(ano);
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    anoNumberPicker = String.valueOf(numberPicker.getValue());
                }
            });

            dialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // A null list records that the calculation was running; onCreate then starts a new one for
        // the saved ano rather than showing a partial list.
        outState.putParcelableArrayList("variaveisAnoList", calculoEmCurso ? null : variaveisAnoList);
        outState.putParcelable("abonos", abonos);
        outState.putInt("ano", ano);
        outState.putString("anoNumberPicker", anoNumberPicker);
        outState.putFloat("totalVariaveis_Abono", variaveisAnuais_Abono);
    }


    /**
     * Runs one year's calculation and receives progress from ApoioVariaveis through the Callback
     * interface. The result string "sucesso" selects the success path in onPostExecute.
     */
    private class CalculaVariaveisTask extends AsyncTask<String, Integer, String> implements ApoioVariaveis.Callback
    {
        private Context context;
        private int totalProcessos;
        private ProgressDialog progressDialog;
        private Activity activity;

        public CalculaVariaveisTask(Context context, Activity activity)
        {
            this.context = context;
            this.activity = activity;
            // Maximum of the progress bar; the progresso values from the callback are shown
            // against it.
            this.totalProcessos = 12;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The ApoioEcran calls bracket the run: bloqueiaOrientacaoEcran here, and
            // desbloqueiaOrientacaoEcran in onPostExecute only when rotacaoEcranAtiva is true.
            ApoioEcran.bloqueiaOrientacaoEcran(activity);
            calculoEmCurso = true;

            // doInBackground adds into these fields, so they must start at zero on each run;
            // without this a year change would add the new year onto the previous figures.
            variaveisAnuais_Abono = 0;
            deslocacoesCont = 0;
            premioConducaoCont = 0;
            receitaOrvsCont = 0;
            pbsPesHorasExtrCont = 0;
            trabalhoNoturnoCont = 0;
            // The list is cleared before the background run appends to it. The adapter shows an
            // empty list while the dialog is up.
            variaveisAnoList.clear();
            listView.setAdapter(new ListaVariaveisAdapter(ListaVariaveisActivity.this, new ArrayList<Variaveis>(), utilizador));

            toolbar_title.setText("Variaveis " + ano);
            toolbar_subtitle.setText("Total: " + decimalFormat.format(variaveisAnuais_Abono) + "€" + " - Receber: " + decimalFormat.format(variaveisAnuais_Abono / 12) + "€");
            toolbar_subtitle.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

            // The styled dialog is used from Android 5.0 (API 21) up; older versions get the
            // default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
            }
            else
            {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setTitle("Calculando variaveis " + ano);

            progressDialog.setMessage("Aguarde...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            // Shows "0 / 12" until the first callback replaces it.
            progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            // Not cancelable, so it stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            // Runs on the worker thread and writes the activity's fields directly; onPostExecute
            // reads them after this returns. Passing this task as the callback routes
            // ApoioVariaveis progress to mensagem.
            variaveisAnoList.addAll(ApoioVariaveis.capturaVariaveisAno(ListaVariaveisActivity.this, ano, abonos, utilizador, this));

            // Calcula contadores anuais para posteriormente calcular abonos devidos
            for (Variaveis v : variaveisAnoList)
            {
                deslocacoesCont = deslocacoesCont + v.getDeslocacoesCont();
                premioConducaoCont = premioConducaoCont + v.getPremioConducaoCont();
                receitaOrvsCont = receitaOrvsCont + v.getReceitaOrvsCont();
                // Unlike the other counters, this adds at most 1 per record: a record with 2 PBS
                // and 3 extra hours counts once.
                if ((v.getPbsCont() + v.getPesCont() + v.getHorasExtrdCont() + v.getFaltasRepousoAbonoCont()) > 0)
                {
                    pbsPesHorasExtrCont++;
                }
                trabalhoNoturnoCont = trabalhoNoturnoCont + v.getTrabalhoNoturnoCont();
            }

            // A category's amounts from every record are added only when its yearly counter is at
            // least 11. For example, deslocacoesCont of 10 adds nothing, while 11 adds each
            // record's deslocações abono, including records whose own count is 0.
            for (Variaveis v : variaveisAnoList)
            {
                // Abono de deslocacoes
                if (deslocacoesCont >= 11)
                {
                    variaveisAnuais_Abono = variaveisAnuais_Abono + v.getDeslocacoesAbono();
                }

                // Abono de premio de conducao
                if (premioConducaoCont >= 11)
                {
                    variaveisAnuais_Abono = variaveisAnuais_Abono + v.getPremioConducaoAbono();
                }

                // Abono de receita orvs
                if (receitaOrvsCont >= 11)
                {
                    variaveisAnuais_Abono = variaveisAnuais_Abono + v.getReceitaOrvsAbono();
                }

                // Abono de pbs,pes,horas_extr e faltas de repouso
                if (pbsPesHorasExtrCont >= 11)
                {
                    variaveisAnuais_Abono = variaveisAnuais_Abono + (v.getPbsAbono() + v.getPesAbono() + v.getHorasExtrdAbono() + v.getFaltasRepousoAbono());
                }

                // Abono de trabalho noturno
                if (trabalhoNoturnoCont >= 11)
                {
                    variaveisAnuais_Abono = variaveisAnuais_Abono + v.getTrabalhoNoturnoAbono();
                }
            }
            // The only value this method returns; onPostExecute compares it to choose the success
            // branch.
            return "sucesso";
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Cleared before anything else, so a state save from here on stores the finished list.
            calculoEmCurso = false;

            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if (result != null && result.equals("sucesso"))
            {
                // Replaces the empty adapter set in onPreExecute with the filled list.
                listView.setAdapter(new ListaVariaveisAdapter(ListaVariaveisActivity.this, variaveisAnoList, utilizador));

                toolbar_title.setText("Variaveis " + ano);
                toolbar_subtitle.setText("Total: " + decimalFormat.format(variaveisAnuais_Abono) + "€" + " - Receber: " + decimalFormat.format(variaveisAnuais_Abono / 12) + "€");
                toolbar_subtitle.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                // Preparação do bundle com os contadores anuais
                Bundle bundle = new Bundle();
                bundle.putInt("ano", ano);
                bundle.putInt("deslocacoesCont", deslocacoesCont);
                bundle.putInt("premioConducaoCont", premioConducaoCont);
                bundle.putInt("receitaOrvsCont", receitaOrvsCont);
                bundle.putInt("pbsPesHorasExtrCont", pbsPesHorasExtrCont);
                bundle.putInt("trabalhoNoturnoCont", trabalhoNoturnoCont);
                // The dialog gets the counters and the same total shown in the toolbar, so it can
                // show which categories reached 11.
                bundle.putFloat("totalVariaveis_Abono", variaveisAnuais_Abono);

                FragmentManager mFragmentManager = getSupportFragmentManager();
                DialogFragment dialogVariaveisAnual = DialogVariaveisAnual.criaInstancia(bundle);
                // commitAllowingStateLoss lets the dialog be added even if the activity state has
                // already been saved; in that case the dialog can be lost when the activity is
                // recreated.
                mFragmentManager.beginTransaction().add(dialogVariaveisAnual, null).commitAllowingStateLoss();
            }
            else
            {
                // Empties the list, or creates one if it is null, so the screen shows no records
                // next to the total as it stands.
                if (variaveisAnoList != null)
                {
                    variaveisAnoList.clear();
                }
                else
                {
                    variaveisAnoList = new ArrayList<>();
                }
                listView.setAdapter(new ListaVariaveisAdapter(ListaVariaveisActivity.this, variaveisAnoList, utilizador));

                toolbar_title.setText("Variaveis " + ano);
                toolbar_subtitle.setText("Total: " + decimalFormat.format(variaveisAnuais_Abono) + "€" + " - Receber: " + decimalFormat.format(variaveisAnuais_Abono / 12) + "€");
                toolbar_subtitle.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                Toast.makeText(ListaVariaveisActivity.this, "Não foi possível calcular os variaeis!", Toast.LENGTH_SHORT).show();
            }

            if (ApoioEcran.rotacaoEcranAtiva(context))
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }
        }

        @Override
        public void mensagem(final String mes, final int progresso)
        {
            // Progress updates arrive from the background thread; apply them on the UI thread
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted runnables run after the callback returns and can arrive once
                    // onPostExecute has dismissed the dialog, so updates are applied only while it
                    // is showing.
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.setMessage(mes);
                        progressDialog.setProgress(progresso);
                        // E.g. progresso 5 shows as "5 / 12".
                        progressDialog.setProgressNumberFormat(progresso + " / " + totalProcessos);
                    }
                }
            });
        }
    } // CalculaVariaveisTask
}
