/*
 * Lets the user pick a start and end date and lists the work rotations in that range that
 * ApoioHorasExtraordinarias collects, plus two millisecond totals it computes. On first launch the
 * range is the whole month held in FragmentMain's static fields; after recreation the dates and
 * the result list come back from the saved Bundle. Each confirmed date change goes through
 * capturaRotacoes, which checks the order of the dates and starts CalculaHorasExtraordTask. The
 * task's background step walks every day in the range month by month and resolves one Rotacao per
 * day, then hands the whole list to calculaHorasExtraordinarias. Its UI-thread step shows the
 * resulting list and opens a dialog with the totals. The lists and totals are fields written on
 * the background thread and read only after the task finishes.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import welrovo.vitor.meu_calendario_cp.adapters.HorasExtraordinariasAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFeriados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioHorasExtraordinarias;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogHorasExtraordinarias;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ListaHorasExtraordinariasActivity extends AppCompatActivity {

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2;
    private TextView textView1, textView2;
    private ListView listView;

    private Utilizador utilizador;

    /**
     * Every day's Rotacao in the current range, rebuilt on each run by capturaObjetosRotacao on
     * the background thread; it is never saved, because only the filtered result is kept across
     * recreation.
     */
    private final ArrayList<Rotacao> todasRotacoesList = new ArrayList<>();

    /**
     * Filtered result shown by the list view and saved in onSaveInstanceState; it is not final
     * because onCreate replaces it with the restored list.
     */
    private ArrayList<Rotacao> rotacoesHorasExtrdList = new ArrayList<>();

    /**
     * A is the start date and B the end date; months are zero-based like Calendar.MONTH, which is
     * why every display adds 1.
     */
    private int diaA, mesA, anoA, diaB, mesB, anoB;

    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
    /**
     * Picker selections in UTC-midnight millis, used to preselect each picker's date; they are
     * assigned in both onCreate branches, so the unboxing in onSaveInstanceState sees non-null
     * values.
     */
    private Long dataInMillisA, dataInMillisB;

    /**
     * Totals copied from ApoioHorasExtraordinarias after a run and passed to
     * DialogHorasExtraordinarias; they are not saved, so a recreated activity does not reopen that
     * dialog.
     */
    private long totalExtrdNormalMs, totalExtrdPBsPEsMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_horas_extraordinarias);

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        listView = findViewById(R.id.listView1);

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);

        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Horas Extraordinárias");

        // The user supplies the scale data used to compute rotations and the flag passed to every
        // adapter.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // First launch: the range covers all of FragmentMain's month, for example month 1 with
        // quantidadeDiasMes 28 gives day 1 through day 28 of that month.
        if (savedInstanceState == null){
            diaA = 1;
            mesA = FragmentMain.mes_anterior_ou_seguinte;
            anoA = FragmentMain.ano_anterior_ou_seguinte;
            // GregorianCalendar months are zero-based. The time is midnight UTC, as the date
            // pickers work in UTC, and these millis seed the date pickers.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);
            diaB = FragmentMain.quantidadeDiasMes;
            mesB = FragmentMain.mes_anterior_ou_seguinte;
            anoB = FragmentMain.ano_anterior_ou_seguinte;
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);
            // The month is shown one-based, so mesA 0 is written as 1; this format differs from
            // the medium locale format used after a picker selection.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA))+"/"+Apoio.regularizaNumero(String.valueOf(mesA+1))+"/"+anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB))+"/"+Apoio.regularizaNumero(String.valueOf(mesB+1))+"/"+anoB);

            capturaRotacoes();
        }else {
            // Restoring reuses the saved list without running the task again; an empty list leaves
            // both layouts at their layout defaults.
            rotacoesHorasExtrdList = savedInstanceState.getParcelableArrayList("rotacoesHorasExtrdList");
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

            if (rotacoesHorasExtrdList.size()>0){
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                listView.setAdapter(new HorasExtraordinariasAdapter(ListaHorasExtraordinariasActivity.this, rotacoesHorasExtrdList, utilizador.getIsEsclSupras() == 1));
            }
        }
        imprimeSubtituloToolbar();

        // Opens a picker preselected with the current start date; only a positive click changes
        // anything.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);
                final MaterialDatePicker picker = datepickerdialog1.build();
                picker.addOnPositiveButtonClickListener(
                        new MaterialPickerOnPositiveButtonClickListener<Long>() {
                            @Override
                            public void onPositiveButtonClick(Long selection) {
                                dataInMillisA = selection;
                                Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                                calendar.setTimeInMillis(selection);
                                Date date = calendar.getTime();
                                String dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
                                textView1.setText(dateString);
                                // The day, month and year fields are re-read from the calendar so
                                // that capturaRotacoes and the subtitle use the new start date.
                                diaA = calendar.get(Calendar.DAY_OF_MONTH);
                                mesA = calendar.get(Calendar.MONTH);
                                anoA = calendar.get(Calendar.YEAR);
                                // The new start date is kept even when it falls after the end
                                // date; in that case capturaRotacoes only shows an alert and the
                                // old results stay cleared or shown as they were.
                                capturaRotacoes();
                                imprimeSubtituloToolbar();
                            }
                        });
                picker.show(getSupportFragmentManager(), null);
            }
        });

        // Mirror of the start-date picker for the end date, updating the B fields and rerunning
        // the calculation.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepickerdialog2 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);
                final MaterialDatePicker picker = datepickerdialog2.build();
                picker.addOnPositiveButtonClickListener(
                        new MaterialPickerOnPositiveButtonClickListener<Long>() {
                            @Override
                            public void onPositiveButtonClick(Long selection) {
                                dataInMillisB = selection;
                                Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                                calendar.setTimeInMillis(selection);
                                Date date = calendar.getTime();
                                String dateString = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
                                textView2.setText(dateString);
                                diaB = calendar.get(Calendar.DAY_OF_MONTH);
                                mesB = calendar.get(Calendar.MONTH);
                                anoB = calendar.get(Calendar.YEAR);
                                capturaRotacoes();
                                imprimeSubtituloToolbar();
                            }
                        });
                picker.show(getSupportFragmentManager(), null);
            }
        });

        // The position indexes rotacoesHorasExtrdList, the same list given to the current adapter,
        // so the two must stay in step.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Rotacao rotacao = rotacoesHorasExtrdList.get(position);

                AlertDialog.Builder builder = new AlertDialog.Builder(ListaHorasExtraordinariasActivity.this, R.style.MeuDialogThemeGeral);
                builder.setTitle("Rotação: "+ RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                builder.setCancelable(true);
                // The handler is empty because AlertDialog buttons already dismiss the dialog.
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                View view1 = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);
                builder.setView(view1);
                AlertDialog dialog = builder.create();

                TextView textoEntrada = (TextView) view1.findViewById(R.id.textView1);
                TextView textoSaida = (TextView) view1.findViewById(R.id.textView2);
                TextView textoServico = (TextView) view1.findViewById(R.id.textView3);

                // Entry and exit each show place and time; the service text is trimmed of
                // surrounding whitespace.
                textoEntrada.setText(rotacao.getLocalEntrada()+" "+rotacao.getHoraEntrada());
                textoSaida.setText(rotacao.getLocalSaida()+" "+rotacao.getHoraSaida());
                textoServico.setText(rotacao.getServico().trim());

                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();

            }
        });
    }

    /**
     * The month name appears only when both dates fall in the same month of the same year, for
     * example mesA = mesB = 4 passes "5" to capturaMesString; otherwise the subtitle is hidden.
     */
    private void imprimeSubtituloToolbar(){
        if (mesA == mesB && anoA == anoB){
            toolbar_subtitle.setVisibility(View.VISIBLE);
            toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA+1)));
        }else {
            toolbar_subtitle.setVisibility(View.GONE);
        }
    }

    private void capturaRotacoes(){
        // True when (anoB, mesB, diaB) is on or after (anoA, mesA, diaA) compared year, then
        // month, then day; for start 15/3 and end 10/3 of the same year the day test fails and the
        // alert shows, while equal dates pass.
        if ( ((anoB >= anoA) && ((anoB != anoA || mesB >= mesA) && (anoB != anoA || mesB != mesA || diaB >= diaA))) ){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            // Old results are cleared and an empty adapter is set so stale rows are not shown or
            // clicked while the task runs.
            rotacoesHorasExtrdList.clear();
            listView.setAdapter(new HorasExtraordinariasAdapter(ListaHorasExtraordinariasActivity.this, new ArrayList<Rotacao>(), utilizador.getIsEsclSupras() == 1));
            new CalculaHorasExtraordTask().execute();
        }else {
            AlertDialog.Builder builder = new AlertDialog.Builder(ListaHorasExtraordinariasActivity.this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial...");
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();
        }
    }

    /**
     * Runs on the background thread. ApoioHorasExtraordinarias keeps static state, so
     * limpaVariaveis must come first; without it the previous run's rotations and totals would be
     * added to this run's.
     */
    private void calculaHorasExtraordinarias(ArrayList<Rotacao> todasRotacoes){
        ApoioHorasExtraordinarias.limpaVariaveis();
        for (Rotacao rotacao : todasRotacoes){
            ApoioHorasExtraordinarias.calculaHorasTrabalho(ListaHorasExtraordinariasActivity.this, rotacao, true, utilizador);
        }
        // addAll copies the entries into this activity's own list, which doInBackground has
        // already emptied.
        rotacoesHorasExtrdList.addAll(ApoioHorasExtraordinarias.todasRotacoesHorasExtrdList);
        totalExtrdNormalMs = ApoioHorasExtraordinarias.totalExtrdNormalMs;
        totalExtrdPBsPEsMs = ApoioHorasExtraordinarias.totalExtrdPBsPEsMs;
    }

    /**
     * Shows a non-cancelable progress dialog and locks orientation so the activity is not
     * recreated mid-run, builds the lists off the UI thread, then publishes them; the String
     * result is "sucesso" or "erro".
     */
    private class CalculaHorasExtraordTask extends AsyncTask<Void, Integer, String>{
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ApoioEcran.bloqueiaOrientacaoEcran(ListaHorasExtraordinariasActivity.this);
            // The styled ProgressDialog constructor is used on API 21 and up, and the plain one
            // below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(ListaHorasExtraordinariasActivity.this, R.style.MeuProgressDialogStyle);
            }else {
                progressDialog = new ProgressDialog(ListaHorasExtraordinariasActivity.this);
            }
            progressDialog.setMessage("Aguarde...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            String valor;
            try {
                // Both lists are emptied at the start of each run so that repeated date changes do
                // not pile up rotations.
                todasRotacoesList.clear();
                rotacoesHorasExtrdList.clear();

                //Percorre, mês a mês, os dias entre a data inicial e a data final...
                int diaAux = diaA;
                int mesAux = mesA;
                int anoAux = anoA;
                // The outer loop steps through years and the inner loop through months, and dif
                // carries the count of months already done across years. If the helper returns 3
                // for a start of 15 Nov (mes 10) and an end of 10 Feb of the next year: x=0 covers
                // Nov 15–30, then Dec 1–31, and mesAux wraps to 0 and breaks with dif=2; x=1
                // covers Jan 1–31 and then Feb 1–10.
                int quantidadeMeses = ApoioDatasHoras.capturaQuantidadeMeses(new GregorianCalendar(anoA, mesA, diaA), new GregorianCalendar(anoB, mesB, diaB));
                int diferencaAnos = anoB > anoA ? (anoB - anoA) : 0;
                int dif = 0;

                for (int x = 0; x <= diferencaAnos; x++){
                    for (int j = dif; j <= quantidadeMeses; j++) {

                        // Only the first month starts at diaA; every later month starts at day 1.
                        if (j > 0) {
                            diaAux = 1;
                        }

                        // The end month stops at diaB; any other month runs to its actual length,
                        // so February follows the leap-year rule.
                        int diaMaximo = mesAux == mesB && anoAux == anoB ? diaB : new GregorianCalendar(anoAux, mesAux, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                        capturaObjetosRotacao(ListaHorasExtraordinariasActivity.this, diaAux, mesAux, anoAux, diaMaximo);

                        dif++;
                        mesAux++;
                        if (mesAux > 11) {
                            mesAux = 0;
                            break;
                        }
                    }
                    anoAux++;
                }
                calculaHorasExtraordinarias(todasRotacoesList);
                Thread.sleep(500);
                valor = "sucesso";
            }catch (Exception e){
                e.printStackTrace();
                Log.i("Clara", "Erro: "+e.getMessage());
                valor = "erro";
            }
            return valor;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // On error, a non-cancelable alert is shown and the list view is not refreshed.
            if (s.equals("erro")){
                AlertDialog.Builder builder = new AlertDialog.Builder(ListaHorasExtraordinariasActivity.this, R.style.MeuDialogThemeGeral);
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
            }else {//sucesso
                // With results, the list is shown and the totals dialog is added;
                // commitAllowingStateLoss lets the transaction commit even if the state was saved
                // while the task ran.
                if (rotacoesHorasExtrdList.size()>0){
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                    listView.setAdapter(new HorasExtraordinariasAdapter(ListaHorasExtraordinariasActivity.this, rotacoesHorasExtrdList, utilizador.getIsEsclSupras() == 1));
                    Bundle bundle = new Bundle();
                    bundle.putLong("totalExtrdNormalMs", totalExtrdNormalMs);
                    bundle.putLong("totalExtrdPBsPEsMs", totalExtrdPBsPEsMs);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    fragmentManager.beginTransaction().add(DialogHorasExtraordinarias.criaInstancia(bundle), null).commitAllowingStateLoss();
                }else {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    listView.setAdapter(new HorasExtraordinariasAdapter(ListaHorasExtraordinariasActivity.this, rotacoesHorasExtrdList, utilizador.getIsEsclSupras() == 1));
                    Toast.makeText(ListaHorasExtraordinariasActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
                }
            }
            // Orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva returns true;
            // otherwise the lock from onPreExecute stays in place.
            if (ApoioEcran.rotacaoEcranAtiva(ListaHorasExtraordinariasActivity.this)){
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaHorasExtraordinariasActivity.this);
            }
        }
    }

    /**
     * Resolves one Rotacao for each day from diaAux through diaMaximo of a single month, opening
     * one RotacoesFixadasSQL per call and closing it when the loop ends. A rotation stored for the
     * date takes priority over one computed from the user's scale, and days with neither are
     * skipped.
     */
    private void capturaObjetosRotacao(Context context, int diaAux, int mesAux, int anoAux, int diaMaximo){
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(context);
        Rotacao rotacao;
        for (int p = diaAux; p <= diaMaximo; p++) {

            // The lookup key is year-month-day with a one-based month, for example anoAux-03-07
            // for mesAux 2 and p 7.
            String data = anoAux+"-"+Apoio.regularizaNumero(String.valueOf(mesAux+1))+"-"+Apoio.regularizaNumero(String.valueOf(p));
            rotacao = sql.listaUmaDataTrabalho(data);
            if (rotacao == null) {
                // The rotation is computed from the user's scale and reference data only when no
                // stored rotation exists for the date.
                List<Semana> semanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                rotacao = CalculaRotacao.calculaObjetoRotacao(context, p, mesAux, anoAux, data, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                        utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), semanasList);
            }

            if (rotacao != null){
                // ApoioFeriados takes a one-based month; the holiday flag is set explicitly either
                // way, so each object carries this lookup's result.
                if (ApoioFeriados.isDiaFeriado(p, mesAux+1, anoAux, utilizador.getEscalaInicial())){
                    rotacao.setDiaFeriado(true);
                }else {
                    rotacao.setDiaFeriado(false);
                }
                todasRotacoesList.add(rotacao);
            }
        }
        sql.fechaLigacoes();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen instead of navigating elsewhere.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("rotacoesHorasExtrdList", rotacoesHorasExtrdList);
        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);
        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);
    }

}
