/*
 * Lets the user choose a date range, works out the effective rotation for each day in it, and
 * lists the days that give a meal subsidy with the total quantity split into an IRS-exempt and an
 * IRS-taxable amount. The range starts as the month chosen in FragmentMain. Each pick from either
 * date picker calls capturaTodasRotacoes, which checks the order of the bounds, resets the screen
 * and starts CalculaSubcidiosRefeicaoTask. The task walks the range month by month on a background
 * thread, filling a staging list and quantity through capturaObjetosRotacao; its onPostExecute
 * copies them into the displayed fields and calls imprimeSubsidiosRefeicao. The displayed results,
 * bounds and unit value survive recreation through the saved instance state, so a restored
 * activity redraws without recomputing.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import welrovo.vitor.meu_calendario_cp.adapters.ListaSubsRefeicaoAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalculaTodasRotacoesAnoTasck;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioSubcidiosRefeicao;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * The bounds diaA/mesA/anoA and diaB/mesB/anoB are shared by the date pickers, the background task
 * and the saved state. Months are zero-based as in Calendar, so every label adds 1 to them.
 */
public class ListaSubsidiosRefeicaoActivity extends AppCompatActivity {

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2, textView3, textView4, textView5, textView6;
    private LinearLayout linearLayout1, linearLayout2;
    private ListView listView;
    private Utilizador utilizador;
    private int diaA, mesA, anoA, diaB, mesB, anoB;
    /**
     * These are picker selections in UTC-midnight milliseconds that only seed the next picker.
     * They are unboxed when saved, and both onCreate branches set them before that can happen.
     */
    private Long dataInMillisA, dataInMillisB;
    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
    private Abonos abonos;
    /**
     * subsidioRefeicao_Qtd is the displayed total quantity and subsRefeicaoAbnUnit the value per
     * unit. The two _Abono amounts are recomputed from those two each time
     * imprimeSubsidiosRefeicao shows results.
     */
    private float subsidioRefeicao_Qtd, subsRefeicaoAbnUnit, subsidioRefeicao_para_IRS_Abono, subsidioRefeicaoIsentoIRS_Abono;
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Holds the displayed results, read by the list adapter and the item click handler and saved
     * with the instance state.
     */
    private ArrayList<Rotacao> rotacoesSubsRefeicaoList = new ArrayList<>();
    /**
     * Holds the staging results, written only by capturaObjetosRotacao on the task's thread and
     * moved into rotacoesSubsRefeicaoList by onPostExecute. capturaTodasRotacoes gives it a new
     * list on each run, so after a run both fields point to the same list until the next run
     * starts.
     */
    private ArrayList<Rotacao> rotacoesEmCalculoList = new ArrayList<>();
    /**
     * Running quantity that matches rotacoesEmCalculoList; it is copied into subsidioRefeicao_Qtd
     * at the same point as the list.
     */
    private float subsidioRefeicaoEmCalculo_Qtd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_subsidios_refecao);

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
        textView6 = (TextView) findViewById(R.id.textView6);
        listView = (ListView)findViewById(R.id.listView1);

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar_title.setText("Subsidios Refeição");
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A fresh start builds the default range and computes it. A recreation restores the last
        // results and only redraws them, without the empty-result toast.
        if(savedInstanceState == null){

            // The default range runs from day 1 to FragmentMain.quantidadeDiasMes of the month and
            // year FragmentMain holds.
            diaA = 1;
            mesA = FragmentMain.mes_anterior_ou_seguinte;
            anoA = FragmentMain.ano_anterior_ou_seguinte;
            // Midnight UTC is used, as the date picker works in UTC. dataInMillisA only serves as
            // the initial selection of the date picker.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);

            diaB = FragmentMain.quantidadeDiasMes;
            mesB = FragmentMain.mes_anterior_ou_seguinte;
            anoB = FragmentMain.ano_anterior_ou_seguinte;
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);

            // The month is shown as mesA+1 because mesA is zero-based, so a mesA of 2 is written
            // as 3 once regularizaNumero formats it.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA+1)) + "/" + anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB+1)) + "/" + anoB);

            // The SQL connection is closed right after the single read, before abonos is used.
            final AbonosSQL abonosSQL = new AbonosSQL(ListaSubsidiosRefeicaoActivity.this);
            abonos = abonosSQL.listaAbono(ListaSubsidiosRefeicaoActivity.this);
            abonosSQL.fechaLigacoes();

            // A missing abonos row, or a unit value of zero or less, falls back to 7.6, so the IRS
            // split always gets a positive unit value.
            if(abonos != null && abonos.getSubsRefeicaoAbnUnit() > 0){
                subsRefeicaoAbnUnit = abonos.getSubsRefeicaoAbnUnit(); // Valor atualizado nos abonos
            }
            else{
                subsRefeicaoAbnUnit = 7.6F; // Valor fixo por omissão
            }

            // Starts the asynchronous calculation; results appear only when the task's
            // onPostExecute runs.
            capturaTodasRotacoes();

        }
        else{

            // Only the displayed list and total are restored; the staging fields stay empty until
            // the next run replaces them.
            rotacoesSubsRefeicaoList = savedInstanceState.getParcelableArrayList("rotacoesSubsRefeicaoList");
            abonos = savedInstanceState.getParcelable("abonos");
            subsidioRefeicao_Qtd = savedInstanceState.getFloat("subsidioRefeicao_Qtd");
            subsRefeicaoAbnUnit = savedInstanceState.getFloat("subsRefeicaoAbnUnit");

            diaA = savedInstanceState.getInt("diaA");
            mesA= savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");

            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");

            // getLong fills the boxed Long fields; onSaveInstanceState writes both keys every time
            // it runs.
            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");

            textView1.setText(Apoio.regularizaNumero(String.valueOf(diaA)) + "/" + Apoio.regularizaNumero(String.valueOf(mesA+1)) + "/" + anoA);
            textView2.setText(Apoio.regularizaNumero(String.valueOf(diaB)) + "/" + Apoio.regularizaNumero(String.valueOf(mesB+1)) + "/" + anoB);

            imprimeSubsidiosRefeicao(false);
        }

        imprimeSubtituloToolbar();

        // Opens a Material date picker seeded with dataInMillisA and, on confirm, stores the new
        // start bound and recomputes. The label is then written in the device locale's medium date
        // format, not the dd/mm/yyyy form used in onCreate.
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // configura a data inicial do datepickerdialog
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();

                // colocar a data que vem atualmente na app
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillisA);

                MaterialDatePicker materialDatePicker = datepickerdialog1.build();

                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {

                        dataInMillisA = (Long) selection;
                        Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
                        calendario.setTimeInMillis((Long) selection);
                        Date data = calendario.getTime();
                        int tipoFormato = DateFormat.MEDIUM;
                        String dataDeTrabalhoStr = DateFormat.getDateInstance(tipoFormato).format(data);
                        textView1.setText(dataDeTrabalhoStr);

                        // Day, month and year are read from the Calendar returned by
                        // ApoioDatasHoras.capturaObjetoCalendar after setting the picker's
                        // milliseconds, so they follow that calendar's time zone.
                        diaA = calendario.get(Calendar.DAY_OF_MONTH);
                        mesA = calendario.get(Calendar.MONTH);
                        anoA = calendario.get(Calendar.YEAR);

                        // The range check runs inside capturaTodasRotacoes, after these fields and
                        // the label have already been updated.
                        capturaTodasRotacoes();
                        imprimeSubtituloToolbar();
                    }
                });

                // abre o datepickerdialog
                materialDatePicker.show(getSupportFragmentManager(), null);


            }
        });

        // Same flow as the start picker, applied to the end bound B and dataInMillisB.
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // configura a data inicial do datepickerdialog
                datepickerdialog2 = MaterialDatePicker.Builder.datePicker();

                // colocar a data que vem atualmente na app
                datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog2.setSelection(dataInMillisB);

                MaterialDatePicker materialDatePicker = datepickerdialog2.build();

                materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selection) {

                        dataInMillisB = (Long) selection;
                        Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
                        calendario.setTimeInMillis((Long) selection);
                        Date data = calendario.getTime();
                        int tipoFormato = DateFormat.MEDIUM;
                        String dataDeTrabalhoStr = DateFormat.getDateInstance(tipoFormato).format(data);
                        textView2.setText(dataDeTrabalhoStr);

                        diaB = calendario.get(Calendar.DAY_OF_MONTH);
                        mesB = calendario.get(Calendar.MONTH);
                        anoB = calendario.get(Calendar.YEAR);

                        capturaTodasRotacoes();
                        imprimeSubtituloToolbar();
                    }
                });

                // abre o datepickerdialog
                materialDatePicker.show(getSupportFragmentManager(), null);

            }
        });

        // position indexes rotacoesSubsRefeicaoList, the list the adapter was built on in
        // imprimeSubsidiosRefeicao. Any exception raised while opening the details ends in a toast
        // with its message.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try{

                    Rotacao rotacaoAux = rotacoesSubsRefeicaoList.get(position);

                    // Abre a activity para visualizar a rotação
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        Intent it = new Intent(ListaSubsidiosRefeicaoActivity.this, VisualizaRotacaoActivity.class);
                        it.putExtra("rotacao", rotacaoAux);
                        it.putExtra("classe", "ListaSubsidiosRefeicaoActivity");

                        String transitionName = getString(R.string.transicao); // Pegar a String da transicao
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaSubsidiosRefeicaoActivity.this, view, transitionName);

                        ActivityCompat.startActivity(ListaSubsidiosRefeicaoActivity.this, it, options.toBundle());

                    }
                    else{

                        // The fallback dialog is titled with the abbreviated effective rotation
                        // and shows entry, exit and service text.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ListaSubsidiosRefeicaoActivity.this, R.style.MeuDialogThemeGeral);
                        builder.setTitle("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacaoAux.getRotacaoEfetiva()));
                        builder.setCancelable(true);
                        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // nada
                            }
                        });

                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.layout_dialog_lista_servico, null);
                        builder.setView(dialogView);

                        final AlertDialog dialogo = builder.create();

                        TextView textView1 = (TextView) dialogView.findViewById(R.id.textView1);
                        TextView textView2 = (TextView) dialogView.findViewById(R.id.textView2);
                        TextView textView3 = (TextView) dialogView.findViewById(R.id.textView3);

                        // "***" marks an absent place or time. The entry line is hidden unless
                        // both its place and time are present, and the exit line below follows the
                        // same rule.
                        if (!rotacaoAux.getLocalEntrada().equals("***") && !rotacaoAux.getHoraEntrada().equals("***")) {
                            textView1.setText(rotacaoAux.getLocalEntrada() + " " + rotacaoAux.getHoraEntrada());
                        } else {
                            textView1.setVisibility(View.GONE);
                        }

                        if (!rotacaoAux.getLocalSaida().equals("***") && !rotacaoAux.getHoraSaida().equals("***")) {
                            textView2.setText(rotacaoAux.getLocalSaida() + " " + rotacaoAux.getHoraSaida());
                        } else {
                            textView2.setVisibility(View.GONE);
                        }

                        textView3.setText(rotacaoAux.getServico().trim());

                        dialogo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialogo.show();
                    }

                }
                catch (Exception e){
                    // Toast
                    Toast.makeText(ListaSubsidiosRefeicaoActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Isabel", "Erro: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Redraws from rotacoesSubsRefeicaoList and subsidioRefeicao_Qtd. With results it shows the
     * list layout and the totals; with none it hides the totals, shows linearLayout2 and, when
     * mostraToast is true, a "Sem resultados!" toast. The adapter is set in both branches so the
     * list view drops rows from an earlier range.
     */
    private void imprimeSubsidiosRefeicao(boolean mostraToast){

        if(rotacoesSubsRefeicaoList.size() > 0){

            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            // The third adapter argument is true only when the user's getIsEsclSupras() equals 1.
            listView.setAdapter(new ListaSubsRefeicaoAdapter(ListaSubsidiosRefeicaoActivity.this, rotacoesSubsRefeicaoList, utilizador.getIsEsclSupras() == 1 ? true : false));

            // Calcula o valor dos subsidios e do IRS

            textView3.setVisibility(View.VISIBLE);
            textView4.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);

            // decimalFormat gives two decimals, so a quantity of 21.5 shows as 21.50 with the
            // locale's decimal separator.
            textView4.setText(String.valueOf(decimalFormat.format(subsidioRefeicao_Qtd)));

            // getCartaoRefeicao() equal to 1 selects the card formulas, while any other value or a
            // null abonos selects the cash ones. In each pair the exempt part is computed from the
            // quantity alone and the taxable part from the unit value and the quantity.
            if(abonos != null && abonos.getCartaoRefeicao() == 1){

                subsidioRefeicaoIsentoIRS_Abono = ApoioAbonos.calculaSubsidioRefeicaoPagoCartaoIsentoIRS(subsidioRefeicao_Qtd);
                subsidioRefeicao_para_IRS_Abono = ApoioAbonos.calculaSubsidioRefeicaoPagoCartaoIRS(subsRefeicaoAbnUnit, subsidioRefeicao_Qtd);
            }
            else{
                subsidioRefeicaoIsentoIRS_Abono = ApoioAbonos.calculaSubsidioRefeicaoPagoDinheiroIsentoIRS(subsidioRefeicao_Qtd);
                subsidioRefeicao_para_IRS_Abono = ApoioAbonos.calculaSubsidioRefeicaoPagoDinheiroIRS(subsRefeicaoAbnUnit, subsidioRefeicao_Qtd);
            }

            textView6.setVisibility(View.VISIBLE);
            // textView5 shows the exempt amount in parentheses, and textView6 shows the taxable
            // amount prefixed with IRS, both with two decimals.
            textView5.setText("(" + decimalFormat.format(subsidioRefeicaoIsentoIRS_Abono) + "€)");
            textView6.setText("IRS(" + decimalFormat.format(subsidioRefeicao_para_IRS_Abono) + "€)");

        }
        else{

            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
            textView5.setVisibility(View.GONE);
            textView6.setVisibility(View.GONE);

            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);

            listView.setAdapter(new ListaSubsRefeicaoAdapter(ListaSubsidiosRefeicaoActivity.this, rotacoesSubsRefeicaoList, utilizador.getIsEsclSupras() == 1 ? true : false));

            if(mostraToast){
                Toast.makeText(ListaSubsidiosRefeicaoActivity.this, "Sem resultados!", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * The subtitle names a month only when both bounds fall in the same month and year; for
     * example, mesA = mesB = 2 in one year passes "3" to capturaMesString. Any range crossing a
     * month boundary hides it.
     */
    private void imprimeSubtituloToolbar(){

        if(mesA == mesB && anoA ==anoB){

            toolbar_subtitle.setVisibility(View.VISIBLE);
            toolbar_subtitle.setText(Apoio.capturaMesString(String.valueOf(mesA+1)));
        }
        else{
            toolbar_subtitle.setVisibility(View.GONE);
        }

    }

    /**
     * Validates the range, resets the screen and both result sets, then starts
     * CalculaSubcidiosRefeicaoTask. Callers do not wait for it, since results arrive in
     * onPostExecute.
     */
    private void capturaTodasRotacoes() {

        // Verificar se é permitida a seleção

        if (anoB < anoA || (anoB == anoA && mesB < mesA) || (anoB == anoA && mesB == mesA && diaB < diaA)) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(ListaSubsidiosRefeicaoActivity.this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.information_1);
            builder.setCancelable(true);
            builder.setTitle("Não Permitido");
            builder.setMessage("A data final não pode ser inferior à data inicial!");
            builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // nada
                }
            });
            builder.show();

            return;
        }

        // The totals are hidden and the list layout is shown while the task runs.
        textView3.setVisibility(View.GONE);
        textView4.setVisibility(View.GONE);
        textView5.setVisibility(View.GONE);
        textView6.setVisibility(View.GONE);

        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.GONE);

        // Clears the displayed list in place, which after a previous run is also the staging list.
        // The staging field then gets a new object, so the task writes only into a list that
        // nothing displays until onPostExecute.
        rotacoesSubsRefeicaoList.clear();
        subsidioRefeicao_Qtd = 0;
        rotacoesEmCalculoList = new ArrayList<>();
        subsidioRefeicaoEmCalculo_Qtd = 0;

        // The adapter is reattached to an empty list, so no stale rows remain visible while
        // the task runs.
        listView.setAdapter(new ListaSubsRefeicaoAdapter(ListaSubsidiosRefeicaoActivity.this, new ArrayList<Rotacao>(), utilizador.getIsEsclSupras() == 1 ? true : false));

        CalculaSubcidiosRefeicaoTask cr = new CalculaSubcidiosRefeicaoTask();
        cr.execute();

    }

    /**
     * Adds one entry to rotacoesEmCalculoList for each day from diaInicial to diaFinal of a
     * single month that is entitled to a meal subsidy, and adds its quantity to
     * subsidioRefeicaoEmCalculo_Qtd. It runs on the background thread and mutates fields that are
     * copied to the UI fields only in onPostExecute.
     */
    private void capturaObjetosRotacao(int diaInicial, int mesInicial, int anoInicial, int diaFinal) {

        // Captura SQL
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ListaSubsidiosRefeicaoActivity.this);

        // Both ends of the day range are inclusive, so a diaFinal of 31 in a 31-day month reaches
        // the last day.
        for (int dia = diaInicial; dia <= diaFinal; dia++) {

            Log.i("Diamantina", "Dia: " + dia);

            // Data no formato aaaa-mm-dd
            String dataEstaticaStr = String.valueOf(anoInicial) + "-" + Apoio.regularizaNumero(String.valueOf(mesInicial + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            // A stored fixed rotation for the date takes priority. Only when the lookup returns
            // null is the rotation computed from the user's scale data, and the weekly list is
            // rebuilt for each such day.
            Rotacao rotacao = sql.listaUmaDataTrabalho(dataEstaticaStr);

            // Verifica se a rotação está fixada
            if (rotacao == null) {

                // Ainda não está fixada. Vou calcular a rotação efetiva

                List<Semana> todasRotacoesSemanaList = CalculaRotacao.capturaTodasRotacoesSemanasList(ListaSubsidiosRefeicaoActivity.this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                // Calcula a Rotacao
                rotacao = CalculaRotacao.calculaObjetoRotacao(
                        ListaSubsidiosRefeicaoActivity.this,
                        dia,
                        mesInicial,
                        anoInicial,
                        dataEstaticaStr,
                        utilizador.getEscalaInicial(),
                        utilizador.getEscalaInicial(),
                        utilizador.getColaboradorID(),
                        utilizador.getDataReferencia(),
                        utilizador.getRotSemReferencia(),
                        utilizador.getEscalaQuadrados(),
                        utilizador.getRotacaoFixa(),
                        todasRotacoesSemanaList);

            }

            // Verificar se no Dia é devido subsdidio de refeição

            if (rotacao != null && RotacoesEscalas.isDiaComDireitoSubcRefeicao(rotacao.getRotacaoEfetiva())) {

                // Calcular o subsdio de refeição devido nesta rotação

                Rotacao rotacaoAux = ApoioSubcidiosRefeicao.calculaSubcidiosRefeicao(ListaSubsidiosRefeicaoActivity.this, rotacao, dia, mesInicial, anoInicial, diaFinal, utilizador);
                // Only days whose effective rotation passes isDiaComDireitoSubcRefeicao are kept.
                // The entry added is the Rotacao returned by ApoioSubcidiosRefeicao, and its
                // getSbsRefeicaoQtd() feeds the running total.
                rotacoesEmCalculoList.add(rotacaoAux);
                subsidioRefeicaoEmCalculo_Qtd += rotacaoAux.getSbsRefeicaoQtd();
            }

        }

        // The connection opened for this month slice is closed once the day loop ends.
        sql.fechaLigacoes();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_subsidios_refeicao, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Home finishes the activity. The chart item starts CalculaTodasRotacoesAnoTasck for
        // FragmentMain's year, not for the year of the chosen range.
        if (id == android.R.id.home) {

            finish();
            return true;

        } else if (id == R.id.grafico) {

            // Gráfico
            CalculaTodasRotacoesAnoTasck calculaTodasRotacoesAnoTasck = new CalculaTodasRotacoesAnoTasck(ListaSubsidiosRefeicaoActivity.this, ListaSubsidiosRefeicaoActivity.this, FragmentMain.ano_anterior_ou_seguinte, utilizador.getEscalaInicial(), utilizador.getColaboradorID(), "subsidios_refeicao");
            calculaTodasRotacoesAnoTasck.execute();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the displayed results, the bounds and the unit value; the staging fields are not
        // saved.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("rotacoesSubsRefeicaoList", rotacoesSubsRefeicaoList);
        outState.putParcelable("abonos", abonos);
        outState.putFloat("subsidioRefeicao_Qtd", subsidioRefeicao_Qtd);
        outState.putFloat("subsRefeicaoAbnUnit", subsRefeicaoAbnUnit);
        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);
        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);
    }

    /**
     * Runs the month-by-month calculation off the main thread, with orientation locked and a
     * non-cancelable progress dialog for its duration. It returns "sucesso", or "erro" when any
     * exception is caught.
     */
    private class CalculaSubcidiosRefeicaoTask extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Bloqueia a orientação
            ApoioEcran.bloqueiaOrientacaoEcran(ListaSubsidiosRefeicaoActivity.this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progress = new ProgressDialog(ListaSubsidiosRefeicaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progress = new ProgressDialog(ListaSubsidiosRefeicaoActivity.this);
            }
            progress.setMessage("Aguarde...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected String doInBackground(Void... params) {

            try {

                // Local copies of the start bound advance month by month, while anoB, mesB and
                // diaB stay fixed as the end test.
                int diaInicial = diaA;
                int mesInicial = mesA;
                int anoInicial = anoA;

                // Meses completos
                GregorianCalendar calendarioA = new GregorianCalendar(anoA, mesA, diaA);
                GregorianCalendar calendarioB = new GregorianCalendar(anoB, mesB, diaB);
                // Devolve quantidade de meses completos à volta
                int quantidadeMeses = ApoioDatasHoras.capturaQuantidadeMeses(calendarioA, calendarioB);

                // Devolve quantidade de anos diferentes à volta
                int quantidadeAnos = (anoB > anoA) ? anoB - anoA : 0;

                int contaMeses = 0; // Inicia a contagem dos meses completos

                // Example: from day 15 of month 10 to day 10 of month 1 of the next year, with
                // quantidadeAnos 1 and quantidadeMeses 3. In year 0, m 0 covers days 15 to 30 of
                // month 10 and m 1 covers days 1 to 31 of month 11, then the wrap breaks out. In
                // year 1, m 2 covers days 1 to 31 of month 0 and m 3 covers days 1 to 10 of month
                // 1, where diaFinal becomes diaB. The walk stops after quantidadeMeses + 1 slices
                // or when the year loop ends, whichever comes first.
                for (int a = 0; a <= quantidadeAnos; a++) {

                    // Continua a contagem dos meses vinda do ano anterior
                    for (int m = contaMeses; m <= quantidadeMeses; m++) {

                        if(contaMeses > 0){
                            // Coloco o dia a "1" para todos os meses completos que estão no meio do Range
                            diaInicial = 1;
                        }

                        // Capturar meses Intermédios do Range definido
                        int diaFinal = (mesInicial == mesB && anoInicial == anoB) ? diaB : new GregorianCalendar(anoInicial, mesInicial, 1).getActualMaximum(Calendar.DATE);

                        // Captura as rotações para a Lista e Total
                        capturaObjetosRotacao(diaInicial, mesInicial, anoInicial, diaFinal);

                        // contaMeses counts the months already processed across years, so the next
                        // year's inner loop resumes at the same m.
                        contaMeses++;

                        // avança o mês
                        mesInicial++;

                        // After December the month wraps to 0 and the inner loop breaks, so the
                        // outer loop moves on to the next year. The year loop runs quantidadeAnos
                        // + 1 times, which is once when both bounds share a year.
                        if (mesInicial > 11) {
                            // Se passou Dezembro, volta a Janeiro e avança o Ano
                            mesInicial = 0;

                            // Para o ciclo do Ano
                            break;

                        }

                    }

                    // Avançar o ano
                    anoInicial++;
                }

                // An exception from any lookup or calculation ends the walk and returns "erro";
                // days already added stay in the staging list.
                return "sucesso";
            } catch (Exception e) {
                Log.i("Diamantina", "Erro: " + e.getMessage());
            }

            return "erro";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }

            // The staging results become the displayed ones even on error, so that partial list is
            // what gets saved if the activity is recreated. They are drawn only on success, with
            // the empty-result toast enabled.
            rotacoesSubsRefeicaoList = rotacoesEmCalculoList;
            subsidioRefeicao_Qtd = subsidioRefeicaoEmCalculo_Qtd;

            if (result.equals("erro")) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(ListaSubsidiosRefeicaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro");
                builder.setMessage("Aconteceu um erro durante a captura!");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();

            } else {

                // Imprime informação
                imprimeSubsidiosRefeicao(true);

            }

            // Orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva reports true;
            // otherwise the lock set in onPreExecute stays in place.
            if (ApoioEcran.rotacaoEcranAtiva(ListaSubsidiosRefeicaoActivity.this)) {
                // Desbloqueia a orientação
                ApoioEcran.desbloqueiaOrientacaoEcran(ListaSubsidiosRefeicaoActivity.this);
            }

        }
    }

}
