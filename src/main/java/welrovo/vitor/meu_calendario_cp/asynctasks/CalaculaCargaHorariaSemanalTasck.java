/*
 * Works out the working hours of the week around a given day and shows them in
 * DialogCargaHorariaSemanal. In the background it collects Rotacao objects for up to six days
 * before the day, the day itself and up to six days after. In each direction it stops at the first
 * day whose default rotation is "D", and split rotations become one entry per part. On the UI
 * thread it closes the database links, sorts the list by date, fills each entry's daily hours,
 * sums them into a weekly total and passes the list and total to the dialog. The screen
 * orientation is locked while the task runs and released afterwards when ApoioEcran allows it.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.EditaRotacaoActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogCargaHorariaSemanal;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Each instance runs once, as AsyncTask allows, so diasSemanaList and tempoSemanalTrabalhoMs are
 * filled by that single run and never reset.
 */
public class CalaculaCargaHorariaSemanalTasck extends AsyncTask<Void, Integer, String> {

    //Global
    private Context context;
    private Activity activity;
    private int dia;
    /**
     * Zero-based month, as GregorianCalendar expects; it becomes 1-based only where a date string
     * is built.
     */
    private int mes;
    private int ano;
    private RotacoesFixadasSQL sqlExec;
    private Utilizador utilizador;
    private boolean mostraProgressDialog;
    private ProgressDialog progressDialog;
    /**
     * Written on the background thread and read on the UI thread in onPostExecute; AsyncTask makes
     * the background writes visible to onPostExecute.
     */
    private ArrayList<Rotacao> diasSemanaList = new ArrayList<>();
    /**
     * Sum of the millisecond differences of worked days only, starting from the field default of
     * zero.
     */
    private long tempoSemanalTrabalhoMs;
    private String horasSemanaisTrabalho;
    private EditaRotacaoActivity editaRotacaoActivity;

    //================================================
    //Construtor
    public CalaculaCargaHorariaSemanalTasck(Context context, Activity activity, int dia, int mes, int ano,
                                            Utilizador utilizador, boolean mostraProgressDialog) {
        this.context = context;
        this.activity = activity;
        this.utilizador = utilizador;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;
        this.mostraProgressDialog = mostraProgressDialog;
        // Opened at construction and closed in onPostExecute whether or not the background run
        // failed.
        sqlExec = new RotacoesFixadasSQL(context);
        // The context must be an EditaRotacaoActivity or this cast throws ClassCastException; its
        // fragment manager shows the result dialog.
        editaRotacaoActivity = (EditaRotacaoActivity) context;
    }

    //OnPre===========================================
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Locked here and released in onPostExecute only when ApoioEcran.rotacaoEcranAtiva allows
        // it.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        if (mostraProgressDialog) {
            if (android.os.Build.VERSION.SDK_INT >= 21)
                progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
            else
                progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("A calcular horas...");

            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    //OnBackGround=================================
    @Override
    protected String doInBackground(Void... params) {
        // Days are added before, on and after the given day in that order, but the order does not
        // matter because onPostExecute sorts the list by date.
        try {
            //Pesquisa dias anteriores (inicio da semana)
            calculaDiasAnteriores(dia, mes, ano);

            //Calcula dia local
            Rotacao rotacao = calculaRotacao(dia, mes, ano);
            if (rotacao != null) {

                //Adiciona apenas se a rotacao default for diferente de "D"
                if (!rotacao.getRotacaoDefault().equalsIgnoreCase("D")) {
                    adicionaRotacaoArrayList(rotacao, dia, mes, ano);
                }
            }

            //Pesquisa dias posteriores (fim da semana)
            calculaDiasPosteriores(dia, mes, ano);

            return "concluido";

        } catch (Exception e) {
            Log.e("Maria", "Erro:\n" + e.getMessage());
            // Null makes onPostExecute skip the hours and the dialog, while the database links are
            // still closed and the orientation handled.
            return null;
        }
    }

    //Apos termino=======================================
    @Override
    protected void onPostExecute(String retorno) {
        super.onPostExecute(retorno);

        //Fecha alerdialog
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        sqlExec.fechaLigacoes();

        if (retorno != null) {

            //Ordena array por sequencia de datas ASC
            Apoio.ordenaArrayObjetosRotacaoDatasASC_1(diasSemanaList);

            //Efetua varredura array
            for (int i = 0; i < diasSemanaList.size(); i++) {
                try {
                    Rotacao obj = diasSemanaList.get(i);
                    Log.i("Maria", "- DataTrabalho: " + obj.getDataTrabalho() + " - RotacaoEfetiva: " + obj.getRotacaoEfetiva());

                    // A day that RotacoesEscalas does not count as worked, or whose effective
                    // rotation starts with "<" and has no "/", is recorded with "0" hours and adds
                    // nothing to the weekly total.
                    if (obj == null || !RotacoesEscalas.isDiaTrabalhado(obj.getRotacaoEfetiva())) {
                        obj.setHorasTrabalho("0");
                        diasSemanaList.set(i, obj);
                    } else if (obj.getRotacaoEfetiva().startsWith("<") && !obj.getRotacaoEfetiva().contains("/")) {
                        obj.setHorasTrabalho("0");
                        diasSemanaList.set(i, obj);
                    } else {

                        //Corrige hora saida a meia noite
                        String horaSaidaCorrigida = ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(obj.getHoraSaida());

                        //Calcula diferencao tempo
                        long difMilisegundos = ApoioDatasHoras.calculaDiferencaTempoMs(obj.getDataEntrada(),
                                obj.getDataSaida(), obj.getHoraEntrada(), horaSaidaCorrigida);

                        //Guarda valor diario
                        String horasString = ApoioDatasHoras.converteMilisegundosParaHorasString(difMilisegundos);
                        // The daily string is stored before its milliseconds join the total; e.g.
                        // days of 8 h and 7 h 30 min add 28,800,000 and 27,000,000 for 55,800,000
                        // ms.
                        obj.setHorasTrabalho(horasString);

                        //Guarda total semanal
                        tempoSemanalTrabalhoMs = tempoSemanalTrabalhoMs + difMilisegundos;

                        //Guarda no array
                        diasSemanaList.set(i, obj);
                    }
                } catch (Exception e) {
                    // A failure on one day is logged and that day's milliseconds are not added;
                    // the loop goes on with the next day.
                    Log.i("Maria", "Erro: " + e.getMessage());
                }
            }

            //Prepara total de horas
            horasSemanaisTrabalho = ApoioDatasHoras.converteMilisegundosParaHorasString(tempoSemanalTrabalhoMs);

            //Chama janela de total de horas
            DialogCargaHorariaSemanal dialogCargaHorariaSemanal = new DialogCargaHorariaSemanal();
            Bundle extras = new Bundle();
            extras.putParcelableArrayList("diasSemanaList", diasSemanaList);
            extras.putString("horasSemanaisTrabalho", horasSemanaisTrabalho);
            // The dialog reads the sorted, hour-filled list and the total string from its
            // arguments under these two keys.
            dialogCargaHorariaSemanal.setArguments(extras);

            FragmentTransaction ft = editaRotacaoActivity.getSupportFragmentManager().beginTransaction();
            // Create and show the dialog.
            ft.add(dialogCargaHorariaSemanal, null);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, though it is then not kept if that saved state is restored.
            ft.commitAllowingStateLoss();

        }
        // If ApoioEcran.rotacaoEcranAtiva returns false, the lock from onPreExecute is left in
        // place.
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }

    //--------------------------------------
    //Funcoes apoio
    private void calculaDiasAnteriores(int dia, int mes, int ano) {

        // At most six steps back; a null rotation is skipped but still uses a step, and a default
        // "D" ends the walk at once without adding that day.
        for (int i = 0; i < 6; i++) {

            dia--;
            // Going below day 1 moves to the last day of the previous month, found with
            // getActualMaximum; from month 0 it wraps to month 11 of the previous year, e.g. day 1
            // of month 0 becomes day 31 of month 11.
            if (dia < 1) {
                if (mes == 0) {
                    mes = 11;
                    ano--;
                } else {
                    mes--;
                }
                GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
                dia = calendar.getActualMaximum(Calendar.DATE);
            }

            Rotacao rotacao = calculaRotacao(dia, mes, ano);
            if (rotacao == null)
                continue;
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("D"))
                return;

            adicionaRotacaoArrayList(rotacao, dia, mes, ano);
        }
    }

    private void calculaDiasPosteriores(int dia, int mes, int ano) {
        GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
        // The month length is read once from the starting month; after a rollover the day restarts
        // at 1 and can reach at most 6 in the remaining steps, so the old limit is never hit
        // again.
        int ultimoDiaMes = calendar.getActualMaximum(Calendar.DATE);

        for (int i = 0; i < 6; i++) {

            dia++;
            // Passing the last day moves to day 1 of the next month, or of month 0 of the next
            // year after month 11; e.g. from day 30 of 30-day month 3 the next step is day 1 of
            // month 4.
            if (dia > ultimoDiaMes) {
                if (mes == 11) {
                    mes = 0;
                    dia = 1;
                    ano++;
                } else {
                    mes++;
                    dia = 1;
                }
            }

            Rotacao rotacao = calculaRotacao(dia, mes, ano);
            if (rotacao == null)
                continue;
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("D"))
                return;

            adicionaRotacaoArrayList(rotacao, dia, mes, ano);
        }
    }

    /**
     * Prefers the rotation stored for the date and only computes one from the user's scale data
     * when the database has none, reloading the week list on each such miss; callers treat a null
     * result as no rotation.
     */
    private Rotacao calculaRotacao(int dia, int mes, int ano) {
        // Builds the lookup key as year-month-day with the month made 1-based, so mes 0 is written
        // from "1".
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
        return rotacao;
    }

    /**
     * A rotation starting with "<" or holding no "/" is added as one entry; otherwise the
     * effective string is split on "/" and each part becomes a new Rotacao for the same date, e.g.
     * "A/B" gives one entry built from A and one from B.
     */
    private void adicionaRotacaoArrayList(Rotacao rotacao, int dia, int mes, int ano) {
        if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/")) {
            //Adiciona objeto arraylist
            diasSemanaList.add(rotacao);

        } else {
            String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            String[] rotacoesEfetivasSepList = rotacao.getRotacaoEfetiva().split("/");

            for (int i = 0; i < rotacoesEfetivasSepList.length; i++) {

                //Primeira iteracao usa a primeira rotacao, as seguintes a segunda
                String rotAux;
                if (i == 0) {
                    rotAux = rotacoesEfetivasSepList[0];
                } else {
                    rotAux = rotacoesEfetivasSepList[1];
                }

                //Cria novo objeto para cada rotacao separada
                Rotacao rotacaoNova = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano, dataHoje, rotacao.getRotacaoDefault(), rotAux,
                        rotacao.getSemana(), rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null,
                        null, false, false, false);

                //Corrige entrada/saida quando necessario
                if (rotacaoNova != null) {
                    // Entry and exit times are adjusted only when the new object flags that it
                    // needs the adjustment. A null result from the split is not added to the
                    // list.
                    if (rotacaoNova.isVerfEntrdSaid()) {
                        CalculaRotacao.corrigeEntradaSaida(context, dia, mes, ano, rotacaoNova);
                    }
                }

                //Adiciona objeto arraylist
                if (rotacaoNova != null)
                    diasSemanaList.add(rotacaoNova);
            }
        }
    }
}
