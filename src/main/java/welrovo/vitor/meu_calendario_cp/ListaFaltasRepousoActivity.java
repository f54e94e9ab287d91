/*
 * Lists the rest-shortfall ("falta de repouso") entries for a date range that the user picks, and
 * totals the shortfall time. The range starts as the whole month held in FragmentMain's static
 * fields and is changed with two Material date pickers. Each change goes through capturaRotacoes,
 * which rejects an end date before the start date and otherwise runs CalculaFaltasRepousoTask.
 * That task walks the range month by month and day by day through capturaObjetosRotacao, collects
 * the resulting Repouso entries and splits the shortfall into two totals. The list and the dates
 * are kept across recreation through onSaveInstanceState and restored in onCreate instead of being
 * recalculated.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.FaltasRepousoAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRepousos;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Repouso;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogFaltasRepouso;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Range start A and end B are kept as separate day, month and year ints, with 0-based months as in
 * Calendar. They are also kept as picker millis, and every computation reads the ints.
 */
public class ListaFaltasRepousoActivity extends AppCompatActivity {

    //Instrumentos...
    private Toolbar toolBarPrincipal;
    /**
     * toolbar_subtitle shows a month name only when A and B fall in the same month; linearLayout1
     * holds the list and linearLayout2 is shown instead when a calculation finds nothing.
     */
    private TextView toolbar_title, toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2;
    private TextView textView1, textView2;
    private ListView listView;

    /**
     * Builders are recreated on every tap, so each picker opens preselected on the current
     * dataInMillisA or dataInMillisB.
     */
    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;

    //Variáveis privadas...
    private int diaA, mesA, anoA, diaB, mesB, anoB;
    /**
     * Picker selections as millis, used only to preselect the pickers; they must be set before
     * onSaveInstanceState runs, because they are unboxed into the Bundle there.
     */
    private Long dataInMillisA, dataInMillisB;
    private Utilizador utilizador;

    /**
     * Entries shown in listView, saved in the instance state and indexed directly by list position
     * in the item click handler. It is cleared on the main thread and refilled in doInBackground.
     */
    private ArrayList<Repouso> rotacoesFaltaRepousoLista = new ArrayList<>();

    /**
     * Shortfall totals in milliseconds, reset and summed in doInBackground and passed to
     * DialogFaltasRepouso in onPostExecute.
     */
    private long faltaRepouso50PrctMs, faltaRepouso100PrctMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_faltas_repouso);
        toolBarPrincipal = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        listView = (ListView) findViewById(R.id.listView1);

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Faltas de Repousos");

        // The user's scale settings read here feed the pattern calculation in
        // capturaObjetosRotacao whenever no fixed rotation exists for a day.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A fresh start calculates the default range; a recreation only restores the saved list
        // and dates, with no new calculation.
        if (savedInstanceState==null){

            diaA = 1;
            // The default range runs from day 1 to FragmentMain.quantidadeDiasMes of the month and
            // year held in FragmentMain's static fields.
            mesA = FragmentMain.mes_anterior_ou_seguinte;
            anoA = FragmentMain.ano_anterior_ou_seguinte;
            // Midnight UTC of the day, as the date picker works in UTC; the value is only used as
            // the date picker's initial selection.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);

            diaB = FragmentMain.quantidadeDiasMes;
            mesB = FragmentMain.mes_anterior_ou_seguinte;
            anoB = FragmentMain.ano_anterior_ou_seguinte;
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);

            // mesA + 1 turns the 0-based month into its calendar number for the text, so January
            // (0) is shown as month 1.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA))
                    +"/"+Apoio.regularizaNumero(String.valueOf(mesA+1))+"/"+anoA);

            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB))
                    +"/"+Apoio.regularizaNumero(String.valueOf(mesB+1))+"/"+anoB);

            // Runs the range check and the background calculation for the default range.
            capturaRotacoes();

        }else{

            //Recuperamos as rotações da lista...
            rotacoesFaltaRepousoLista = savedInstanceState.getParcelableArrayList("rotacoesRepousosLista");

            //Recuperamos as datas...
            diaA = savedInstanceState.getInt("diaA");
            // The keys read here must match those written in onSaveInstanceState.
            mesA = savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");

            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");

            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");

            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA +1))+"/"+anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB +1))+"/"+anoB);

            // With an empty saved list the layouts stay as the layout resource defines them, and
            // no toast or dialog is shown.
            if (rotacoesFaltaRepousoLista.size()>0){
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                listView.setAdapter(new FaltasRepousoAdapter(ListaFaltasRepousoActivity.this, rotacoesFaltaRepousoLista));
            }
        }

        // Called in both branches so the subtitle matches the restored or default range.
        imprimeSubtituloToolbar();

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the start date opens a picker; a confirmed choice replaces the start
                // date and reruns the whole calculation.
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);//set a default selection

                final MaterialDatePicker datePicker = datepickerdialog1.build();

                datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {

                        // The stored millis also preselect the picker the next time it opens.
                        // After a pick the text uses the locale's medium date format instead of
                        // the dd/MM/yyyy used in onCreate.
                        dataInMillisA = selection;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(selection);
                        Date date = calendar.getTime();
                        String formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
                        textView1.setText(formattedDate);

                        // Calendar.MONTH is 0-based, matching the convention that mesA already
                        // uses elsewhere.
                        diaA = calendar.get(Calendar.DATE);
                        mesA = calendar.get(Calendar.MONTH);
                        anoA = calendar.get(Calendar.YEAR);

                        // If the new start falls after the end, capturaRotacoes only shows a
                        // warning and the previous list stays on screen.
                        capturaRotacoes();
                        imprimeSubtituloToolbar();
                    }

                });
                datePicker.show(getSupportFragmentManager(), null);

            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the start-date picker, applied to end date B.
                datepickerdialog2 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);//set a default selection

                final MaterialDatePicker datePicker = datepickerdialog2.build();

                datePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
                    @Override
                    public void onPositiveButtonClick(Long selection) {

                        dataInMillisB = selection;
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        calendar.setTimeInMillis(selection);
                        Date date = calendar.getTime();
                        String formattedDate = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
                        textView2.setText(formattedDate);

                        diaB = calendar.get(Calendar.DATE);
                        mesB = calendar.get(Calendar.MONTH);
                        anoB = calendar.get(Calendar.YEAR);

                        capturaRotacoes();
                        imprimeSubtituloToolbar();
                    }

                });
                datePicker.show(getSupportFragmentManager(), null);

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int posicao, long arg3) {

                // The position indexes rotacoesFaltaRepousoLista directly, so the adapter must
                // show the entries in the same order.
                Repouso repouso = rotacoesFaltaRepousoLista.get(posicao);

                final AlertDialog.Builder builder = new AlertDialog.Builder(ListaFaltasRepousoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(true);
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                final LayoutInflater inflater = getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.layout_dialog_lista_servico_falta_repouso, null);
                builder.setView(dialoglayout);

                final AlertDialog dialog = builder.create();

                TextView textView1 = (TextView) dialoglayout.findViewById(R.id.textView1);
                TextView textView2 = (TextView) dialoglayout.findViewById(R.id.textView2);
                TextView textView3 = (TextView) dialoglayout.findViewById(R.id.textView3);
                TextView textView4 = (TextView) dialoglayout.findViewById(R.id.textView4);
                TextView textView5 = (TextView) dialoglayout.findViewById(R.id.textView5);
                TextView textView6 = (TextView) dialoglayout.findViewById(R.id.textView6);
                TextView textView7 = (TextView) dialoglayout.findViewById(R.id.textView7);
                TextView textView8 = (TextView) dialoglayout.findViewById(R.id.textView8);
                TextView textView9 = (TextView) dialoglayout.findViewById(R.id.textView9);
                TextView textView10 = (TextView) dialoglayout.findViewById(R.id.textView10);

                // A "x" in repousoFora, in any case, selects str_2 in violet; null or any other
                // value selects str_1 in blue.
                if (repouso.getRepousoFora()!=null && repouso.getRepousoFora().equalsIgnoreCase("x")){
                    textView9.setTextColor(ContextCompat.getColor(ListaFaltasRepousoActivity.this, R.color.violeta_2));
                    textView9.setText(getResources().getString(R.string.str_2));
                }else{
                    textView9.setTextColor(ContextCompat.getColor(ListaFaltasRepousoActivity.this, R.color.azul_1));
                    textView9.setText(getResources().getString(R.string.str_1));
                }

                // The text "Não" in tempoFaltaRepousoHoras means there is no shortfall, so the
                // field is left blank. Any other value is shown in red.
                if (repouso.getTempoFaltaRepousoHoras().equals("Não")){
                    textView10.setTextColor(ContextCompat.getColor(ListaFaltasRepousoActivity.this, R.color.branco_1));
                    textView10.setText("");
                }else{
                    textView10.setTextColor(ContextCompat.getColor(ListaFaltasRepousoActivity.this, R.color.vermelho_1));
                    textView10.setText(repouso.getTempoFaltaRepousoHoras());
                }


                // These local textViews shadow the activity's date fields and refer to the
                // inflated dialog layout. Views 1 to 4 show the leaving side of the rest and views
                // 5 to 8 show the entry side.
                textView1.setText(RotacoesEscalas.abreviaOutraRotacao(repouso.getRotacaoEfetivaSaida()));
                textView5.setText(RotacoesEscalas.abreviaOutraRotacao(repouso.getRotacaoEfetivaEntrd()));

                textView3.setText(repouso.getLocalSaida()+" "+repouso.getHorasSaida());
                textView7.setText(repouso.getLocalEntrada()+" "+repouso.getHorasEntrada());

                textView4.setText(repouso.getServicoSaida().trim());
                textView8.setText(repouso.getServicoEntrada().trim());

                // The soft keyboard is kept hidden while the detail dialog is open.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                dialog.show();
            }

        });
    }

    private void imprimeSubtituloToolbar(){
        // Example: A = 1/3 and B = 31/3 of one year show month "3" passed to capturaMesString; A =
        // 1/3 and B = 1/4 hide the subtitle.
        if (mesA==mesB && anoA==anoB) {
            toolbar_subtitle.setVisibility(View.VISIBLE);
            toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA + 1)));
        }else{
            toolbar_subtitle.setVisibility(View.GONE);
        }
    }

    /**
     * Checks that B is not before A by comparing year, then month, then day; any failing level
     * shows the same "Não Permitido" dialog and starts no calculation.
     */
    private void capturaRotacoes(){

        // A later year at B is accepted here without looking at months or days.
        if (anoB<anoA){
            final AlertDialog.Builder builder = new AlertDialog.Builder(ListaFaltasRepousoActivity.this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();

        }else{
            // Only reached when anoB is at least anoA, so months matter only within the same year.
            if (anoB==anoA && mesB<mesA){

                final AlertDialog.Builder builder = new AlertDialog.Builder(ListaFaltasRepousoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.information_1);
                builder.setCancelable(true);
                builder.setTitle("Não Permitido");
                builder.setMessage("A data final não pode ser inferior à data inicial!");
                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();

            }else{
                // Equal dates are allowed, which gives a one-day range.
                if (anoB==anoA && mesB==mesA && diaB<diaA){

                    final AlertDialog.Builder builder = new AlertDialog.Builder(ListaFaltasRepousoActivity.this, R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.information_1);
                    builder.setCancelable(true);
                    builder.setTitle("Não Permitido");
                    builder.setMessage("A data final não pode ser inferior à data inicial!");
                    builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
                    builder.show();

                }else{

                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);

                    // Empties the list and the adapter before the task starts, so the old entries
                    // disappear even if the new calculation fails.
                    rotacoesFaltaRepousoLista.clear();
                    listView.setAdapter(new FaltasRepousoAdapter(ListaFaltasRepousoActivity.this, new ArrayList<Repouso>()));

                    // A new task instance is needed for each run, because an AsyncTask executes
                    // only once.
                    CalculaFaltasRepousoTask calculaFaltasRepousoTask = new CalculaFaltasRepousoTask();
                    calculaFaltasRepousoTask.execute();
                }
            }
        }
    }

    /**
     * Runs the range calculation off the main thread while a non-cancelable progress dialog blocks
     * the UI. It returns "sucesso" or "erro" to onPostExecute, which shows the outcome.
     */
    private class CalculaFaltasRepousoTask extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Locks orientation so the activity is not recreated while the task still refers to
            // it; onPostExecute releases the lock.
            ApoioEcran.bloqueiaOrientacaoEcran(ListaFaltasRepousoActivity.this);
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(ListaFaltasRepousoActivity.this, R.style.MeuProgressDialogStyle);
            }else{
                progressDialog = new ProgressDialog(ListaFaltasRepousoActivity.this);
            }
            progressDialog.setMessage("Aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            String resultado;

            try{

                int dia, mes, ano, i, nr_meses, qt_anos, maximo_dias_mes;

                //Vamos limpar estas listas
                ApoioRepousos.limpaArrayList();
                // The totals are reset on each run, so they cover only the current range.
                faltaRepouso50PrctMs=0;
                faltaRepouso100PrctMs=0;

                dia = diaA;
                mes = mesA;
                ano = anoA;

                // The loops below visit months with k from 0 to nr_meses in total, so the last
                // month visited is nr_meses months after mesA.
                nr_meses = ApoioDatasHoras.capturaQuantidadeMeses(
                        new GregorianCalendar(anoA, mesA, diaA),
                        new GregorianCalendar(anoB, mesB, diaB)
                );

                // The outer loop runs once per calendar year touched, with qt_anos + 1 passes; a
                // range within one year gives one pass.
                if (anoB>anoA) qt_anos = anoB-anoA;
                else qt_anos = 0;

                i = 0;
                // i counts the months already processed across all years, so each new year's inner
                // loop resumes where the previous one stopped. Example with nr_meses 3, A = 15/Nov
                // and B = 10/Feb of the next year: Nov 15-30, Dec 1-31, then break; next year Jan
                // 1-31 and Feb 1-10.
                for (int p=0; p<=qt_anos; p++){
                    // Only the first month starts on diaA; every later one starts on day 1.
                    for (int k=i; k<=nr_meses; k++){
                        //A partir do segundo mês começa-se no dia 1
                        if (k>0) dia=1;
                        // Only the month of B stops at diaB. Every other month runs to its actual
                        // length, taking leap years into account for February.
                        if (mes==mesB && ano==anoB){
                            maximo_dias_mes = diaB;
                        }else{
                            GregorianCalendar calendario_2 = new GregorianCalendar(ano, mes, 1);
                            maximo_dias_mes = calendario_2.getActualMaximum(Calendar.DAY_OF_MONTH);
                        }
                        capturaObjetosRotacao(dia, mes, ano, maximo_dias_mes);

                        // i and mes advance before the year-end check, so the break does not make
                        // the next pass repeat December.
                        i++;
                        mes++;
                        //No fim do ano passa-se ao ano seguinte
                        if (mes>=12) {
                            mes=0;
                            break;
                        }

                    }
                    ano++;
                }

                // Copies the entries left in ApoioRepousos's static list, which limpaArrayList was
                // called to reset at the start of this run.
                rotacoesFaltaRepousoLista.addAll(ApoioRepousos.rotacoesFaltaRepousoLista);

                // Null entries and entries with zero or negative shortfall are skipped.
                for (Repouso repouso: rotacoesFaltaRepousoLista){

                    if (repouso!=null){
                        long falta = repouso.getTempoFaltaRepousoMs();
                        if (falta>0){
                            // A shortfall whose entry-side rotation is a rest day counts toward
                            // the 50% total; any other counts toward the 100% total.
                            if (repouso.isRotacaoEntradIsDescanso()){
                                faltaRepouso50PrctMs = faltaRepouso50PrctMs + falta;
                            }else{
                                faltaRepouso100PrctMs = faltaRepouso100PrctMs + falta;
                            }
                        }
                    }
                }

                resultado="sucesso";
            }catch (Exception e){
                // Any exception in the calculation is only logged, and "erro" makes onPostExecute
                // show the error dialog; the list may then hold the entries added before the
                // failure.
                Log.i("Diamantina", "Erro: "+e.getMessage());
                resultado="erro";
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            // The progress dialog is dismissed first, whatever the outcome.
            if (progressDialog!=null){
                if (progressDialog.isShowing()) progressDialog.dismiss();
            }

            // The error dialog is not cancelable, so the user has to tap "Fechar".
            if (resultado.equals("erro")){

                final AlertDialog.Builder builder = new AlertDialog.Builder(ListaFaltasRepousoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro");
                builder.setMessage("Aconteceu um erro durante a captura!");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            }else{
                // With results, the list is shown together with DialogFaltasRepouso, which
                // receives the two totals in milliseconds.
                if (rotacoesFaltaRepousoLista.size()>0) {

                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                    listView.setAdapter(new FaltasRepousoAdapter(ListaFaltasRepousoActivity.this, rotacoesFaltaRepousoLista));

                    Bundle args = new Bundle();
                    args.putLong("faltaRepouso50PrctMs", faltaRepouso50PrctMs);
                    args.putLong("faltaRepouso100PrctMs", faltaRepouso100PrctMs);

                    FragmentManager fm = getSupportFragmentManager();
                    DialogFaltasRepouso dialogFaltasRepouso = DialogFaltasRepouso.criaInstancia(args);
                    // commitAllowingStateLoss lets the dialog be added even if the activity's
                    // state has already been saved by the time the task finishes.
                    fm.beginTransaction().add(dialogFaltasRepouso, null).commitAllowingStateLoss();

                }else{
                    // With no results, the empty-state layout replaces the list and a toast says
                    // so.
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    listView.setAdapter(new FaltasRepousoAdapter(ListaFaltasRepousoActivity.this, rotacoesFaltaRepousoLista));
                    Toast.makeText(ListaFaltasRepousoActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                }
            }

            // liberta a rotação do ecrã e deixa como estava
            if (ApoioEcran.rotacaoEcranAtiva(ListaFaltasRepousoActivity.this)) {
                // The orientation lock is released only when ApoioEcran.rotacaoEcranAtiva returns
                // true; otherwise the screen stays locked after the task.
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaFaltasRepousoActivity.this);
            }

        }
    }

    /**
     * Runs on the task's background thread for one month: day by day from dia to maximo_dias_mes,
     * it finds that day's rotation and passes it to ApoioRepousos.calculaTempoRepouso.
     */
    private void capturaObjetosRotacao(int dia, int mes, int ano, int maximo_dias_mes){

        String dataTrabalho;
        Rotacao rotacao = null;

        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);

        // A start day above maximo_dias_mes means the loop body never runs.
        for (int i=dia; i<=maximo_dias_mes; i++){

            // Builds a yyyy-MM-dd key from the 0-based month, so 5 March is looked up with month
            // number 3.
            dataTrabalho = ano+"-"+ Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(i));

            //Vamos pesquisar por uma rotação fixada...
            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);

            //Se o objeto 'rotação' for nulo quer dizer que não foi encontrada nenhuma rotação fixada para a data
            //de trabalho em análise, pelo que vamos calcular uma rotação conforme o padrão.
            if (rotacao==null){

                // The week list is rebuilt for every day that has no fixed rotation.
                List<Semana> semanas =  CalculaRotacao.capturaTodasRotacoesSemanasList(this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                rotacao = CalculaRotacao.calculaObjetoRotacao(
                        this, i, mes, ano, dataTrabalho,
                        utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(),
                        utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(),
                        semanas);
            }

            // Days for which neither lookup gives a rotation are skipped without adding anything.
            if (rotacao!=null) {

                Log.i("Diamantina", "==dataTrabalho: "+dataTrabalho);
                Log.i("Diamantina", "==rotacao     : "+rotacao.getRotacaoEfetiva());

                // The same maximo_dias_mes that limits the loop is passed on with the day, month
                // and year.
                ApoioRepousos.calculaTempoRepouso(this, rotacao, i, mes, ano, maximo_dias_mes, false, utilizador);

                Log.i("Diamantina", "--------------------------------------");
            }

        }

        //Fechar a ligação à DB...
        rotacoesFixadasSQL.fechaLigacoes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_faltas_repouso, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }else{
            // The help item shows the msg_34 text in a cancelable dialog.
            if (item.getItemId()==R.id.menu_ajuda){

                final AlertDialog.Builder builder = new AlertDialog.Builder(ListaFaltasRepousoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setTitle("Ajuda");
                builder.setMessage(R.string.msg_34);
                builder.setIcon(R.drawable.help_circle_1);
                builder.setCancelable(true);
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                builder.show();
                return true;

            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the list and both date forms under the keys that onCreate reads back on
        // recreation.
        super.onSaveInstanceState(outState);

        //Guardamos a lista de rotações
        outState.putParcelableArrayList("rotacoesRepousosLista", rotacoesFaltaRepousoLista);

        //Guardamos as datas...
        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);

        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);

        // Unboxes the Long fields, so both must be non-null at this point; onCreate always sets
        // them.
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);

    }
}
