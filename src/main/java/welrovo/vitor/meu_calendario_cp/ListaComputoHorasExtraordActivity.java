/*
 * Shows the current user's overtime periods for one chosen year, with the time worked in each
 * period and any excess over the scale's contractual weekly time. onCreate takes the year from the
 * intent extras or the saved state and starts CalculaHorasExtraordinarias. Its background step
 * fetches the year's periods and walks every day of each period month by month through
 * capturaObjetoRotacao. It then totals each period in calculaHorasExtraordinariasComputo, and the
 * last step puts the resulting list on screen. The task and both helpers share instance fields,
 * namely the current period, its dates and the running total, so they work only in the order
 * doInBackground sets these.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ComputoHorasExtraordAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioHorasExtraordinarias;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.HoraExtraordinaria;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ListaComputoHorasExtraordActivity extends AppCompatActivity {
    //declaração do objetos
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle;
    private ListView listView1;
    private LinearLayout linearLayout1, linearLayout2;
    private TextView textView1;

    //declaração das variaveis
    private int anoNumberPicker;
    /**
     * The period the background loop is working on; isPeriudoAtual reads its dates and
     * calculaHorasExtraordinariasComputo fills and appends it, so it must be assigned before
     * either is called.
     */
    private HoraExtraordinaria horasExtraordinarias;
    /**
     * Start and end of the current period split into numbers, with months zero-based for
     * GregorianCalendar, so a start of "2024-03-15" gives mesInc 2.
     */
    private int diaInc, mesInc, anoInc, diaFim, mesFim, anoFim;
    /**
     * Label and bounds of the current period, copied onto every Rotacao kept for that period.
     */
    private String periodoHorasExtr, dataInicPerdHorExtr, dataFinalPerdHorExtr;
    private boolean isPeriudoAtual;
    private int anoConsulta;
    SimpleDateFormat dateFormat;
    /**
     * The first value is the weekly threshold in milliseconds for the user's scale. The second is
     * the worked time summed for one period, reset to zero before each period.
     */
    private long tempoSemanasHorasExtraordinarias, tempoPeriudoHorasExtrMs;

    //defenição das Arrays
    private final ArrayList<Rotacao> todasRotacoesList = new ArrayList<>();
    /**
     * One entry per period, cleared when each background run starts; the adapter and the item
     * click both index into this same list.
     */
    private final ArrayList<HoraExtraordinaria> rotacoesHorasExtrdComputoList = new ArrayList<>();

    private Utilizador utilizador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_computo_horas_extraord);

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        listView1 = findViewById(R.id.listView1);
        textView1 = findViewById(R.id.textView1);

        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        //voltar atrás
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Horas Extraordinárias");


        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A fresh launch expects the intent to carry anoConsulta and looks up the threshold from
        // the scale; a recreation restores all three values from onSaveInstanceState instead.
        if (savedInstanceState == null) {

            Bundle extras = getIntent().getExtras();
            anoConsulta = extras.getInt("anoConsulta");
            anoNumberPicker = anoConsulta;
            tempoSemanasHorasExtraordinarias = ApoioEscalas.getTempoSemanasHorasExtraordinariasMsID(utilizador.getEscalaID());

        } else { //rotação
            anoConsulta = savedInstanceState.getInt("anoConsulta");
            anoNumberPicker = savedInstanceState.getInt("anoNumberPicker");
            tempoSemanasHorasExtraordinarias = savedInstanceState.getLong("tempoSemanasHorasExtraordinarias");

        }

        // The subtitle needs anoConsulta and the threshold, both set just above.
        imprimeToolBarSubTitle();
        // Must be set before the task runs, because isPeriudoAtual parses dates with this format.
        dateFormat = ApoioHorasExtraordinarias.dateFormat;
        // The computed list is not saved across recreation, so every onCreate, including after a
        // rotation, recomputes it.
        new CalculaHorasExtraordinarias().execute();


        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The row position matches the period's index because the adapter shows this same
                // list in order.
                HoraExtraordinaria extraordinaria = rotacoesHorasExtrdComputoList.get(position);
                Intent i = new Intent(ListaComputoHorasExtraordActivity.this, ListaPeriodoHorasExtrdActivity.class);
                i.putExtra("horasExtraordinarias", extraordinaria);
                i.putExtra("anoConsulta", anoConsulta);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_horas_extraordinarias, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.alterar_ano) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(ListaComputoHorasExtraordActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Alterar Ano");
            builder.setIcon(R.drawable.ic_format_line_2);
            builder.setCancelable(true);

            LayoutInflater inflater = getLayoutInflater();
            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            final View view = inflater.inflate(R.layout.layout_numberpicker, null);
            builder.setView(view);

            // The negative button, labelled "Alterar", is the one that applies the picked year;
            // the positive "Cancelar" button only closes the dialog.
            builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // anoConsulta changes only here, and the task then rebuilds the list for the
                    // new year.
                    anoConsulta = anoNumberPicker;
                    new CalculaHorasExtraordinarias().execute();

                }
            });
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });

            AlertDialog alert = builder.create();

            final NumberPicker numberPicker = view.findViewById(R.id.numberPicker1);
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            // The picker starts on the current year, and so does anoNumberPicker each time the
            // dialog opens; pressing Alterar without moving the picker keeps that year.
            numberPicker.setValue(anoConsulta);
            anoNumberPicker = anoConsulta;
            // Keeps anoNumberPicker in step with the wheel, so the "Alterar" handler reads the
            // last value chosen.
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    anoNumberPicker = numberPicker.getValue(); //pega o ano selecionado
                }
            });

            alert.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    //método para capturar o objeto
    private void capturaObjetoRotacao(int dia, int mes, int ano, int limiteDia) {

        Rotacao rotacao;
        String item;
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);

        // If dia is already past limiteDia, nothing is added for this month.
        while (dia <= limiteDia) {

            //formatação da data para o valor total
            String mesPrint = Apoio.regularizaNumero(String.valueOf(mes + 1));
            String diaPrint = Apoio.regularizaNumero(String.valueOf(dia));
            item = ano + "-" + mesPrint + "-" + diaPrint;

            //verifica se tem uma rotação fixa
            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(item);

            if (rotacao == null) { //não tem rotação
                // The week list is rebuilt for every day that has no fixed rotation.
                List<Semana> todasRotacoesSemanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                rotacao = CalculaRotacao.calculaObjetoRotacao(this, dia, mes, ano, item, utilizador.getEscalaInicial(),
                        utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                        utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), todasRotacoesSemanasList);
            }

            // Days where neither source yields a rotation are left out of the period.
            if (rotacao != null) {
                todasRotacoesList.add(rotacao);
            }

            dia++;

        }//do while

        // The database helper is opened once per month and closed after that month's last day.
        rotacoesFixadasSQL.fechaLigacoes();
    }

    //método para calcular as horas extraordinárias do período
    private void calculaHorasExtraordinariasComputo(ArrayList<Rotacao> rotacoesList) {

        ArrayList<Rotacao> rotacaoList2 = new ArrayList<>();

        for (Rotacao rotacao : rotacoesList) {

            if (rotacao != null) {

                // Only effective rotations that do not start with "<" and contain "/" are rebuilt;
                // every other rotation is used as it came.
                if (!rotacao.getRotacaoEfetiva().startsWith("<")) { //rotação rotativa
                    if (rotacao.getRotacaoEfetiva().contains("/")) {
                        String rotacaoEfetiva = rotacao.getRotacaoEfetiva();
                        String dataTrabalho = rotacao.getDataTrabalho();

                        // Only the text before the first "/" is used, so "A/B" is rebuilt as "A".
                        String varRotacao = rotacaoEfetiva.split("/")[0];
                        String[] valoresdata = dataTrabalho.split("-");
                        int dia = Integer.parseInt(valoresdata[2]);
                        int mes = Integer.parseInt(valoresdata[1]);
                        // The work date is expected in year-month-day order; the month is reduced
                        // by one below because the rotation helpers take zero-based months.
                        int ano = Integer.parseInt(valoresdata[0]);

                        //atualiza o objeto comn a rotação correta
                        rotacao = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes - 1, ano, dataTrabalho, varRotacao,
                                varRotacao, rotacao.getSemana(), rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(),
                                null, null, false, false, false);

                        //corrige Entrada/saída
                        if (rotacao != null) {
                            // When the rebuilt rotation is flagged for it, the entry and exit
                            // times are corrected in place; a null rotation skips this and is
                            // dropped by the check below.
                            if (rotacao.isVerfEntrdSaid()) {
                                CalculaRotacao.corrigeEntradaSaida(this, dia, mes - 1, ano, rotacao);
                            }
                        }

                    }
                }

                //verifica se é um dia que deve-se calcular horas extraordinárias
                if (rotacao != null && !RotacoesEscalas.isDiaNaoHorasExtraordinarias(rotacao.getRotacaoDefault()) &&
                        !RotacoesEscalas.isDiaNaoHorasExtraordinarias(rotacao.getRotacaoEfetiva())) {

                    rotacao.setPeriodoHorasExtr(periodoHorasExtr);
                    rotacao.setDataInicPerdHorExtr(dataInicPerdHorExtr);
                    rotacao.setDataFinalPerdHorExtr(dataFinalPerdHorExtr);

                    //calcula o total de tempo gasto em trabalho
                    long tempoTrabalhoMS = calculaTempoTrabalhoMS(rotacao);

                    //define o tempo de trabalho
                    rotacao.setHorasTrabalhoEfetivasMS(tempoTrabalhoMS);

                    //somar todas as horas trabalhadas
                    if (ApoioEscalas.isEscalaDescontaTempoTR_ID(utilizador.getEscalaID())) {

                        //se o serviço for TR desconta uma hora
                        if (rotacao.getServico().contains("(TR)") || rotacao.getServico().contains("-TR-")) {
                            rotacao.setTempoTR(3600000);
                            tempoPeriudoHorasExtrMs += rotacao.getHorasTrabalhoEfetivasMS() - rotacao.getTempoTR();
                        } else {
                            tempoPeriudoHorasExtrMs += rotacao.getHorasTrabalhoEfetivasMS();
                        }
                    } else {
                        tempoPeriudoHorasExtrMs += rotacao.getHorasTrabalhoEfetivasMS();
                    }

                    rotacaoList2.add(rotacao);
                }

            }
        }// for

        //atualiza a arrayList com só as rotações para este período
        horasExtraordinarias.setTodasRotacoesList(rotacaoList2);

        horasExtraordinarias.setTempoPeriodoHorasExtr(tempoPeriudoHorasExtrMs);

        // The excess is set only when the total is strictly greater. With a 40 h threshold
        // (144,000,000 ms) and 42 h worked (151,200,000 ms) it is 7,200,000 ms, two hours;
        // otherwise setHorasExtraordinarias is not called.
        if (tempoPeriudoHorasExtrMs > tempoSemanasHorasExtraordinarias) { //se trabalha mais que as semana contratual
            long tempoExtra = tempoPeriudoHorasExtrMs - tempoSemanasHorasExtraordinarias;
            horasExtraordinarias.setHorasExtraordinarias(tempoExtra);
        }

        // Periods are appended in the order of listaPeriodosList, so index i holds the (i+1)º
        // period.
        rotacoesHorasExtrdComputoList.add(horasExtraordinarias);

    }

    //método para calcular o tempo de trabalho
    private long calculaTempoTrabalhoMS(Rotacao rotacao) {

        Log.i("Black", "==DataTrabalho : " + rotacao.getDataTrabalho());

        String horaSaida = ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(rotacao.getHoraSaida());
        long totalTrabalhoMS = ApoioDatasHoras.calculaDiferencaTempoMs(rotacao.getDataEntrada(),
                rotacao.getDataSaida(), rotacao.getHoraEntrada(), horaSaida);
        if (totalTrabalhoMS > 0) {

            if (totalTrabalhoMS < ApoioDatasHoras.SEIS_HORAS_MS) { //se o total de trabalho for inferior a 6 horas conta 6 horas!
                totalTrabalhoMS = ApoioDatasHoras.SEIS_HORAS_MS;
            }
        } else {
            totalTrabalhoMS = ApoioDatasHoras.OITO_HORAS_MS; //conta 8 horas de trabalho!
        }

        return totalTrabalhoMS;
    }

    //método para verificar se é periodo atual
    private boolean isPeriudoAtual(String dataAtual) throws Exception {

        boolean isPeriudoAtual;
        Date dataManuteca2 = dateFormat.parse(dataAtual);

        Date dataInic = dateFormat.parse(horasExtraordinarias.getDataInic());
        Date dataFinal = dateFormat.parse(horasExtraordinarias.getDataFinal());

        int anteriorIni = ApoioDatasHoras.verificaDataAnteriorPosterior(dataManuteca2, dataInic);
        int anteriorFim = ApoioDatasHoras.verificaDataAnteriorPosterior(dataManuteca2, dataFinal);

        isPeriudoAtual = (anteriorIni == 0 || anteriorIni == 1) &&
                (anteriorFim == -1 || anteriorFim == 0);

        return isPeriudoAtual;
    }

    //Sub Classes
    private class CalculaHorasExtraordinarias extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The screen orientation is locked while the computation runs, and a progress dialog
            // is shown that cannot be cancelled.
            ApoioEcran.bloqueiaOrientacaoEcran(ListaComputoHorasExtraordActivity.this);

            //mostra o progresse bar
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar = new ProgressDialog(ListaComputoHorasExtraordActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressBar = new ProgressDialog(ListaComputoHorasExtraordActivity.this);
            }

            progressBar.setMessage("A calcular " + anoConsulta + "...");
            progressBar.setCancelable(false);
            progressBar.show();
        }

        @Override
        protected String doInBackground(Void... voids) {

            String result;

            try {

                // Clearing here stops a rerun for another year from keeping the previous year's
                // periods.
                rotacoesHorasExtrdComputoList.clear(); //limpa os períodos calculados

                ArrayList<HoraExtraordinaria> listaPeriodosList;
                Calendar calendar = new GregorianCalendar(); //data atual
                Calendar calendarioInicio, calendarioFim;

                int diaLimit;
                int contaMes;

                int diaRec = calendar.get(GregorianCalendar.DAY_OF_MONTH);
                int mesRec = calendar.get(GregorianCalendar.MONTH);
                int anoRec = calendar.get(GregorianCalendar.YEAR);

                //formatação da data
                String mesPrintRec = Apoio.regularizaNumero(String.valueOf(mesRec + 1));
                String diaPrintRec = Apoio.regularizaNumero(String.valueOf(diaRec));

                // Today as year-month-day, the form dateFormat parses in isPeriudoAtual.
                String dataAtual = anoRec + "-" + mesPrintRec + "-" + diaPrintRec;
                Log.i("Black", "dataAtual: " + dataAtual);

                // The periods whose overtime is computed for the chosen year.
                listaPeriodosList = ApoioHorasExtraordinarias.obtemTodasDatasComputo(utilizador, anoConsulta);
                int posicaoAtual;
                for (int i = 0; i < listaPeriodosList.size(); i++) {
                    // The per-period accumulators are reset, because capturaObjetoRotacao and
                    // calculaHorasExtraordinariasComputo add to them.
                    todasRotacoesList.clear(); //limpa o array das rotações
                    tempoPeriudoHorasExtrMs = 0;

                    horasExtraordinarias = listaPeriodosList.get(i); //período atual da lista
                    posicaoAtual = i + 1;
                    // Labels are one-based: index 0 becomes "1º Período".
                    periodoHorasExtr = posicaoAtual + "º Período";
                    Log.i("Black", "periodoHorasExtr: " + periodoHorasExtr);
                    horasExtraordinarias.setPeriodoHorasExtr(periodoHorasExtr);

                    dataInicPerdHorExtr = horasExtraordinarias.getDataInic();
                    dataFinalPerdHorExtr = horasExtraordinarias.getDataFinal();
                    Log.i("Black", "DataInic: " + dataInicPerdHorExtr);
                    Log.i("Black", "DataFim : " + dataFinalPerdHorExtr);

                    //separa as datas de início e fim do período
                    String dtInicioList[] = horasExtraordinarias.getDataInic().split("-");
                    String dtFimList[] = horasExtraordinarias.getDataFinal().split("-");

                    diaInc = Integer.parseInt(dtInicioList[2]);
                    mesInc = Integer.parseInt(dtInicioList[1]) - 1; //calendario começa em zero
                    anoInc = Integer.parseInt(dtInicioList[0]);

                    diaFim = Integer.parseInt(dtFimList[2]);
                    mesFim = Integer.parseInt(dtFimList[1]) - 1; //calendario começa em zero
                    anoFim = Integer.parseInt(dtFimList[0]);

                    // These cursors step through the period; day and month change inside the loops
                    // below.
                    int mesTrabalho = mesInc, anoTrabalho = anoInc, diaTrabalho = diaInc;

                    calendarioInicio = new GregorianCalendar(anoInc, mesInc, diaInc); //data inicio
                    calendarioFim = new GregorianCalendar(anoFim, mesFim, diaFim); //data final

                    //verfica se é período atual
                    isPeriudoAtual = isPeriudoAtual(dataAtual);
                    Log.i("Black", "isPeriodoAtual: " + isPeriudoAtual);
                    horasExtraordinarias.setPeriodoAtual(isPeriudoAtual);

                    contaMes = ApoioDatasHoras.capturaQuantidadeMeses(calendarioInicio, calendarioFim);

                    // Counts the year boundaries the period crosses, so 2023-11-20 to 2024-01-10
                    // gives 1 and the year loop runs twice.
                    int totalAno = 0;
                    if (anoFim > anoInc) {
                        totalAno = anoFim - anoInc;
                    }

                    // m is declared outside both loops so the month count carries on in the next
                    // year instead of restarting at zero.
                    int m = 0; //contador de meses do período, continua entre anos
                    for (int a = 0; a <= totalAno; a++) { // ano

                        // Tracing 2023-11-20 to 2024-01-10: m 0 reads 20 to 30 November, and m 1
                        // reads 1 to 31 December, then wraps the month and breaks. The year loop
                        // then resumes at m 2 with January, which is read 1 to 10 when contaMes is
                        // at least 2.
                        for (; m <= contaMes; m++) {  //mês

                            // Only the first month starts at the period's start day; later months
                            // start on day 1.
                            if (m > 0) {
                                diaTrabalho = 1; //primeiro dia do més
                            }
                            // The end month stops at diaFim; any other month runs to its real
                            // length from getActualMaximum, for example 29 for February 2024.
                            if (mesTrabalho == mesFim && anoTrabalho == anoFim) {
                                diaLimit = diaFim;
                            } else {
                                calendarioInicio = new GregorianCalendar(anoTrabalho, mesTrabalho, 1);
                                diaLimit = calendarioInicio.getActualMaximum(Calendar.DAY_OF_MONTH);
                            }

                            capturaObjetoRotacao(diaTrabalho, mesTrabalho, anoTrabalho, diaLimit);
                            mesTrabalho++;
                            if (mesTrabalho > 11) {
                                mesTrabalho = 0;
                                // The break skips the for-increment, so m is advanced here to
                                // count December before moving to the next year.
                                m++; //conta o mês de dezembro antes de mudar de ano
                                break; //sai do cilo e muda para o próximo cilo do ano
                            }

                        }//do for mén
                        anoTrabalho++;

                    }//do for ano

                    // Runs once per period, after all of that period's days are in
                    // todasRotacoesList.
                    calculaHorasExtraordinariasComputo(todasRotacoesList);
                    Log.i("Black", "----------------------------------------------------");

                } //do for (i = 0; i < listaPeriodosList.size(); i++)

                result = "sucesso";

            } catch (Exception ex) {
                ex.printStackTrace();
                result = "erro";
                Log.i("Black", "Erro: " + ex.getMessage());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The progress dialog is closed before either the error dialog or the list appears.
            if (progressBar != null && progressBar.isShowing()) {
                progressBar.dismiss();
            }

            if (result.equals("erro")) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(ListaComputoHorasExtraordActivity.this, R.style.MeuDialogThemeGeral);
                dialog.setCancelable(false);
                dialog.setIcon(R.drawable.alert_1);
                dialog.setTitle("Erro");
                dialog.setMessage("Aconteceu um erro durante a captura!");
                dialog.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                // The subtitle is refreshed because anoConsulta may have been changed by the year
                // dialog.
                imprimeToolBarSubTitle();
                // An empty result shows the second layout with the year text in place of the list.
                if (rotacoesHorasExtrdComputoList.size() > 0) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);

                    //mostra os períodos no listview
                    listView1.setAdapter(new ComputoHorasExtraordAdapter(ListaComputoHorasExtraordActivity.this, rotacoesHorasExtrdComputoList));
                } else {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    textView1.setText("Ano " + anoConsulta);
                }
            }
        }
    }

    /**
     * Builds a subtitle such as "2024 ( description )" from the year and the scale's weekly time.
     */
    private void imprimeToolBarSubTitle() {

        String descSemanadas = ApoioEscalas.getTituloSemanasHorasExtraordinarias(tempoSemanasHorasExtraordinarias);
        String subTitulo = anoConsulta + " ( " + descSemanadas + " )";
        toolbar_subtitle.setText(subTitulo);
    }

    /**
     * Saves the three values onCreate restores after a recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putInt("anoConsulta", anoConsulta);
        savedInstanceState.putInt("anoNumberPicker", anoNumberPicker);
        savedInstanceState.putLong("tempoSemanasHorasExtraordinarias", tempoSemanasHorasExtraordinarias);

    }
}
