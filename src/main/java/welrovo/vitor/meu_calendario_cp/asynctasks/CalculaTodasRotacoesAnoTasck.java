/*
 * Scans every day of a given year and collects the Rotacao objects relevant to one report, chosen
 * by tipoCalculo, then opens the matching chart activity with that list and the year. For each day
 * it reads the fixed rotation stored in RotacoesFixadasSQL or, when there is none, computes it
 * from the user's scale data. Each of the four scans then filters or transforms that rotation in
 * its own way. Progress is published once per month to a horizontal ProgressDialog with twelve
 * steps, and the screen orientation is locked from onPreExecute until onPostExecute. An unknown
 * tipoCalculo or an exception ends in a Toast instead of a new activity.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.ListaDeslocacoesGraficoActivity;
import welrovo.vitor.meu_calendario_cp.ListaRepousosForaSedeGraficoActivity;
import welrovo.vitor.meu_calendario_cp.ListaSubsidiosRefeicaoGraficoActivity;
import welrovo.vitor.meu_calendario_cp.ListaSubsidiosTransporteGraficoActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDeslocacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioSubcidiosRefeicao;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Each instance runs once, as AsyncTask allows, so rotacoesLista holds only this run's results
 * when it is handed to the chart activity.
 */
public class CalculaTodasRotacoesAnoTasck extends AsyncTask<Void, Integer, String> {

    //Global
    private Context context;
    private Activity activity;
    private int ano;
    /**
     * Selects the scan; doInBackground and onPostExecute test the same four strings, and a null
     * value throws inside the try of doInBackground and ends as "erro".
     */
    private String tipoCalculo;
    private ProgressDialog progressDialog;
    /**
     * Fixed at 12, one progress step for each month scanned.
     */
    private int totalProcessos;
    private ArrayList<Rotacao> rotacoesLista = new ArrayList<>();
    private Utilizador utilizador;
    private String escalaInicial;
    private int colaboradorID;

    //================================================
    //Construtor
    public CalculaTodasRotacoesAnoTasck(Context context, Activity activity, int ano, String escalaInicial, int colaboradorID, String tipoCalculo) {
        this.context = context;
        this.activity = activity;
        this.ano = ano;
        this.escalaInicial = escalaInicial;
        this.colaboradorID = colaboradorID;
        this.tipoCalculo = tipoCalculo;

        // Every scan reads the scale data of this user, taken once from the application singleton
        // when the task is built.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        totalProcessos = 12;
    }

    //OnPre===========================================
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Locked for the whole run and released in onPostExecute only when
        // ApoioEcran.rotacaoEcranAtiva allows it.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        if (Build.VERSION.SDK_INT >= 21)
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        else
            progressDialog = new ProgressDialog(context);

        progressDialog.setTitle("A calcular " + ano);
        progressDialog.setMessage("Aguarde...");

        // Horizontal bar from 0 to 12; the counter text is set by hand as "0 / 12" and kept in the
        // same "n / 12" form by onProgressUpdate.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(totalProcessos);
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat("0 / " + totalProcessos);

        // Not cancelable, so it stays until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    //OnBackGround=================================
    @Override
    protected String doInBackground(Void... params) {
        try {

            // At most one scan runs; each fills rotacoesLista and returns "sucesso", and an
            // exception from any of them becomes "erro".
            if (tipoCalculo.equals("repousos_fora_sede")) {
                capturaRepousosForaSede(utilizador);
                return "sucesso";

            } else if (tipoCalculo.equals("subsidios_transporte")) {
                capturaSubsidiosTransporte(utilizador);
                return "sucesso";

            } else if (tipoCalculo.equals("subsidios_refeicao")) {
                capturaSubsidiosRefeicao(utilizador);
                return "sucesso";

            } else if (tipoCalculo.equals("deslocacoes")) {
                capturaDeslocacoes(utilizador);
                return "sucesso";
            }

            // Reached only for an unrecognised tipoCalculo, which onPostExecute reports with the
            // "Retorno nulo" Toast.
            return null;

        } catch (Exception e) {
            return "erro";
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Updates arriving after the dialog is dismissed, or while it is not showing, are ignored.
        if (progressDialog != null && progressDialog.isShowing()) {
            // A value above 12 shows the finishing message and fills the bar; values 1 to 12 show
            // the month name from Apoio.capturaMesString, e.g. 3 sets the bar to 3 and the counter
            // to "3 / 12".
            if (values[0] > totalProcessos) {
                progressDialog.setMessage("A finalizar, aguarde...");
                progressDialog.setProgress(totalProcessos);
                progressDialog.setProgressNumberFormat(totalProcessos + " / " + totalProcessos);

            } else {
                String mes = Apoio.capturaMesString(String.valueOf(values[0]));
                progressDialog.setMessage(mes);
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }
        }
    }

    //Apos termino=======================================
    @Override
    protected void onPostExecute(String retorno) {
        super.onPostExecute(retorno);

        //Fecha alerdialog
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Three outcomes: "sucesso" opens the activity matching tipoCalculo, "erro" shows the
        // error Toast and null the null Toast; the progress dialog, if showing, is dismissed
        // before any of them.
        if (retorno != null) {
            if (retorno.equals("sucesso")) {
                if (tipoCalculo.equals("repousos_fora_sede")) {
                    // Each chart activity gets the collected list under "rotacoesLista" and the
                    // year under "ano".
                    Intent intent = new Intent(context, ListaRepousosForaSedeGraficoActivity.class);
                    intent.putParcelableArrayListExtra("rotacoesLista", rotacoesLista);
                    intent.putExtra("ano", ano);
                    context.startActivity(intent);

                } else if (tipoCalculo.equals("subsidios_transporte")) {
                    Intent intent = new Intent(context, ListaSubsidiosTransporteGraficoActivity.class);
                    intent.putParcelableArrayListExtra("rotacoesLista", rotacoesLista);
                    intent.putExtra("ano", ano);
                    context.startActivity(intent);

                } else if (tipoCalculo.equals("subsidios_refeicao")) {
                    Intent intent = new Intent(context, ListaSubsidiosRefeicaoGraficoActivity.class);
                    intent.putParcelableArrayListExtra("rotacoesLista", rotacoesLista);
                    intent.putExtra("ano", ano);
                    context.startActivity(intent);

                } else if (tipoCalculo.equals("deslocacoes")) {
                    Intent intent = new Intent(context, ListaDeslocacoesGraficoActivity.class);
                    intent.putParcelableArrayListExtra("rotacoesLista", rotacoesLista);
                    intent.putExtra("ano", ano);
                    context.startActivity(intent);
                }

            } else {
                Toast.makeText(context, "Impossivel!\nRetorno erro", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "Impossivel!\nRetorno nulo", Toast.LENGTH_SHORT).show();
        }
        // If ApoioEcran.rotacaoEcranAtiva returns false the orientation lock from onPreExecute is
        // left in place.
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }

    //--------------------------------------
    private void capturaRepousosForaSede(Utilizador utilizador) {
        // Opens its own database connection and keeps only days whose getRepousoFora is "x",
        // ignoring case; a double rotation is split with ApoioRotacoes.separaRotacaoDupla and only
        // the part for index 0 is tested and added, so each day adds at most one entry.
        RotacoesFixadasSQL sqlExec = new RotacoesFixadasSQL(context);

        //Efetua uma varredura mês a mês
        for (int mes = 0; mes < 12; mes++) {

            //Calcula ultimo dia do mes
            GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
            // getActualMaximum gives the real length of the month, e.g. 30 for month index 3 and
            // 28 or 29 for month index 1 depending on the year.
            int ultimoDiaMes = calendar.getActualMaximum(Calendar.DATE);

            //Efetua varredura dos dias do mês
            for (int dia = 1; dia <= ultimoDiaMes; dia++) {

                // Lookup key built as year-month-day with the zero-based loop month made 1-based;
                // days with no stored entry rebuild the user's week list before computing the
                // rotation.
                String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                //Procura valor na ROTACOES DE TRABALHO FIXADAS
                Rotacao rotacao = sqlExec.listaUmaDataTrabalho(dataHoje);

                //Caso não encontre valor na DB calcula
                if (rotacao == null) {

                    //Carrega todas rotacoes por semana
                    List<Semana> rotacoesPossiveisDoUtilizadorList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                    //Calcula Rotacao
                    rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataHoje, utilizador.getEscalaInicial(),
                            utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                            utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                            utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), rotacoesPossiveisDoUtilizadorList);
                }

                //Se rotacao não encontrada avança para novo dia
                if (rotacao == null)
                    continue;

                //Se rotacao dupla, separa rotacoes
                if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/")) {
                    //Apenas uma rotacao
                    //============================

                    if (rotacao.getRepousoFora() != null && rotacao.getRepousoFora().equalsIgnoreCase("x")) {
                        //Adiciona objeto arraylist
                        rotacoesLista.add(rotacao);
                    }

                } else {
                    //Separa rotacoes
                    //============================
                    Rotacao rota = ApoioRotacoes.separaRotacaoDupla(context, rotacao, 0);

                    //Se houver repouso fora de sede, adiciona ao array
                    if (rota.getRepousoFora() != null && rota.getRepousoFora().equalsIgnoreCase("x"))
                        rotacoesLista.add(rota);
                }
            }
            // Published after the whole month is scanned, so the dialog moves from 1 to 12 and
            // never gets a value above 12 from this scan.
            publishProgress(mes + 1);
        }
        // Closed only after all twelve months have been scanned.
        sqlExec.fechaLigacoes();
    }

    private void capturaSubsidiosRefeicao(Utilizador utilizador) {
        // Adds one entry for each day that RotacoesEscalas.isDiaComDireitoSubcRefeicao accepts,
        // holding the object returned by ApoioSubcidiosRefeicao.calculaSubcidiosRefeicao rather
        // than the looked-up rotation; double rotations are passed whole, not split.
        RotacoesFixadasSQL sqlExec = new RotacoesFixadasSQL(context);

        //Efetua uma varredura mês a mês
        for (int mes = 0; mes < 12; mes++) {

            //Calcula ultimo dia do mes
            GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
            // The month length is reused below: the calculation for each accepted day receives it
            // along with the date.
            int ultimoDiaMes = calendar.getActualMaximum(Calendar.DATE);

            //Efetua varredura dos dias do mês
            for (int dia = 1; dia <= ultimoDiaMes; dia++) {

                // Same key and lookup as the other scans; a day with no rotation at all is
                // skipped.
                String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                //Procura valor na ROTACOES DE TRABALHO FIXADAS
                Rotacao rotacao = sqlExec.listaUmaDataTrabalho(dataHoje);

                //Caso não encontre valor na DB calcula
                if (rotacao == null) {

                    //Carrega todas rotacoes por semana
                    List<Semana> rotacoesPossiveisDoUtilizadorList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                    //Calcula Rotacao
                    rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataHoje, utilizador.getEscalaInicial(),
                            utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                            utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                            utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), rotacoesPossiveisDoUtilizadorList);
                }

                //Se rotacao não encontrada avança para novo dia
                if (rotacao == null)
                    continue;

                //Se o dia tem direito a subcidio refeicao, carrega dados
                if (RotacoesEscalas.isDiaComDireitoSubcRefeicao(rotacao.getRotacaoEfetiva())) {

                    //Calcula subsidio refeicao
                    Rotacao rotacaoNova = ApoioSubcidiosRefeicao.calculaSubcidiosRefeicao(context, rotacao, dia, mes, ano, ultimoDiaMes, utilizador);

                    // Whatever calculaSubcidiosRefeicao returns is added as it is, one entry per
                    // accepted day.
                    rotacoesLista.add(rotacaoNova);
                }
            }
            // One progress step per month, as in the other scans.
            publishProgress(mes + 1);
        }
        sqlExec.fechaLigacoes();
    }

    private void capturaDeslocacoes(Utilizador utilizador) {
        // Adds one entry for each day that RotacoesEscalas.isDiaTrabalhado counts as worked,
        // holding the object from ApoioDeslocacoes.calculaDeslocacoes; double rotations are passed
        // whole, not split.
        RotacoesFixadasSQL sqlExec = new RotacoesFixadasSQL(context);

        //Efetua uma varredura mês a mês
        for (int mes = 0; mes < 12; mes++) {

            //Calcula ultimo dia do mes
            GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
            int ultimoDiaMes = calendar.getActualMaximum(Calendar.DATE);

            //Efetua varredura dos dias do mês
            for (int dia = 1; dia <= ultimoDiaMes; dia++) {

                // Built the same way as in the other scans, e.g. day 5 of loop month 0 gives the
                // year, then regularizaNumero of "1" and of "5".
                String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                //Procura valor na ROTACOES DE TRABALHO FIXADAS
                Rotacao rotacao = sqlExec.listaUmaDataTrabalho(dataHoje);

                //Caso não encontre valor na DB calcula
                if (rotacao == null) {

                    //Carrega todas rotacoes por semana
                    List<Semana> rotacoesPossiveisDoUtilizadorList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                    //Calcula Rotacao
                    rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataHoje, utilizador.getEscalaInicial(),
                            utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                            utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                            utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), rotacoesPossiveisDoUtilizadorList);
                }

                //Se rotacao não encontrada avança para novo dia
                if (rotacao == null)
                    continue;

                //Se o dia trabalho efetivo carrega dados
                if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
                    //Calcula deslocação
                    Rotacao rotacaoNova = ApoioDeslocacoes.calculaDeslocacoes(context, rotacao, utilizador);

                    // Unlike capturaRepousosForaSede, a worked day is stored as the calculated
                    // object, not the looked-up rotation.
                    rotacoesLista.add(rotacaoNova);
                }
            }
            publishProgress(mes + 1);
        }
        // Closed after the twelfth month, before doInBackground returns "sucesso".
        sqlExec.fechaLigacoes();
    }

    /**
     * For double rotations only the part returned by separaRotacaoDupla with index 0 is kept. The
     * meal-allowance check for a double rotation is run on that part's effective rotation string.
     */
    private void capturaSubsidiosTransporte(Utilizador utilizador) {
        RotacoesFixadasSQL sqlExec = new RotacoesFixadasSQL(context);

        //Efetua uma varredura mês a mês
        for (int mes = 0; mes < 12; mes++) {

            //Calcula ultimo dia do mes
            GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
            int ultimoDiaMes = calendar.getActualMaximum(Calendar.DATE);

            //Efetua varredura dos dias do mês
            for (int dia = 1; dia <= ultimoDiaMes; dia++) {

                // Days without a stored rotation fall back to the computed one; a day that yields
                // neither is skipped.
                String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                //Procura valor na ROTACOES DE TRABALHO FIXADAS
                Rotacao rotacao = sqlExec.listaUmaDataTrabalho(dataHoje);

                //Caso não encontre valor na DB calcula
                if (rotacao == null) {

                    //Carrega todas rotacoes por semana
                    List<Semana> rotacoesPossiveisDoUtilizadorList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                    //Calcula Rotacao
                    rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataHoje, utilizador.getEscalaInicial(),
                            utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                            utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                            utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), rotacoesPossiveisDoUtilizadorList);
                }

                //Se rotacao não encontrada avança para novo dia
                if (rotacao == null)
                    continue;

                //Se rotacao dupla, separa rotacoes
                if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/")) {
                    //Apenas uma rotacao
                    //============================

                    //Se o dia tem direito a subcidio refeicao, carrega dados
                    if (RotacoesEscalas.isDiaComDireitoSubcRefeicao(rotacao.getRotacaoEfetiva())) {
                        // A single rotation is stored as looked up, with no further calculation.
                        rotacoesLista.add(rotacao);
                    }

                } else {
                    //Separa rotacoes
                    //============================
                    Rotacao rota = ApoioRotacoes.separaRotacaoDupla(context, rotacao, 0);

                    //Se o dia tem direito a subcidio refeicao, carrega dados
                    if (RotacoesEscalas.isDiaComDireitoSubcRefeicao(rota.getRotacaoEfetiva())) {
                        rotacoesLista.add(rota);
                    }
                }
            }
            // Progress reaches 12 after the last month, just before the connection is closed.
            publishProgress(mes + 1);
        }
        sqlExec.fechaLigacoes();
    }
}
