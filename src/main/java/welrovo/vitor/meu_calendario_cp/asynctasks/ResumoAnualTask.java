/*
 * Builds a yearly summary for one year by running fourteen data captures in a row on a background
 * thread and handing each resulting list of Rotacao entries to a Callback. onPreExecute locks the
 * screen orientation and shows a horizontal progress dialog. doInBackground runs each step the
 * same way: it sets the shared fields titulo, tipoCaptura and atualizaViews, fills rotacoesList
 * through one of the private captura methods, and calls publishProgress before and after.
 * onProgressUpdate runs on the UI thread, updates the dialog and, on the second call of each step,
 * passes tipoCaptura and rotacoesList to the callback. onPostExecute closes the dialog, reports
 * success or failure and may unlock the orientation.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Takes no input, reports the count of finished steps as progress, and returns the string
 * "sucesso" or "erro", which onPostExecute checks.
 */
public class ResumoAnualTask extends AsyncTask<Void, Integer, String>
{
    /**
     * Used for the dialogs, the Toasts and every data lookup.
     */
    private Context context;
    /**
     * Used only to lock and unlock the screen orientation.
     */
    private Activity activity;
    private ProgressDialog progressDialog;

    /**
     * Working list for the current step. Most captures replace it, but capturaLicenca25Dia,
     * capturaCovid_19 and capturaOutrasAusencias append to it, so each step clears it first.
     */
    private ArrayList<Rotacao> rotacoesList;
    /**
     * The year as text. Most lookups receive it as is; capturaLicenca25Dia and
     * capturaTodasRotacoesTrabalhadas parse it with Integer.parseInt, and a non-numeric value
     * throws there, so the run ends as "erro".
     */
    private final String ano;
    private Utilizador utilizador;

    /**
     * Steps finished so far, starting at the int default 0. Each step publishes it unchanged
     * before its capture and pre-incremented after, so it ends at 14.
     */
    private int contaProcessos;
    /**
     * titulo, atualizaViews and tipoCaptura are written by doInBackground and read by
     * onProgressUpdate. titulo labels the dialog, atualizaViews marks the after-capture update
     * that delivers the list, and tipoCaptura is the key sent along with it.
     */
    private String titulo;
    private boolean atualizaViews;
    private String tipoCaptura;


    private final Callback callBack;
    /**
     * Must equal the number of steps in doInBackground, because it is both the dialog maximum and
     * the denominator shown. Adding a step without raising it pushes the count past the bar.
     */
    private final int totalProcessos;


    /**
     * Receives each finished list keyed by tipoCaptura. Receivers must match the keys exactly as
     * written in doInBackground, for example "pbsCompesadosList" and "outrasLicençasList".
     */
    public interface Callback {
        void mensagem(String tipoCaptura, ArrayList<Rotacao> rotacoesList);
    }


    //===========================================================
    // Constructor
    //===========================================================
    public ResumoAnualTask(Context context, Activity activity, String anoStr, Callback callBack)
    {
        this.context = context;
        this.activity = activity;
        this.ano = anoStr;

        this.callBack = callBack;

        rotacoesList = new ArrayList<>();
        // The user is read once here. It picks the step 8 title and is passed to the feriados,
        // cláusulas and prémio lookups. A null user makes getEscalaID throw inside the try, so the
        // run ends as "erro".
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);


        totalProcessos = 14;
    }



    //===========================================================
    // Main Code
    //===========================================================
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //Bloqueia Rotação do Ecran
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        //Mostra progressDialog (14 processos)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        else
            progressDialog = new ProgressDialog(context);

        progressDialog.setMessage("Aguarde...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(totalProcessos);
        progressDialog.setProgress(0);
        // The text has no format placeholders, so the "n / 14" label is rebuilt by hand on each
        // progress update. It starts as "0 / 14".
        progressDialog.setProgressNumberFormat(0 + " / " + totalProcessos);
        // The back key cannot close the dialog; only onPostExecute dismisses it.
        progressDialog.setCancelable(false);

        progressDialog.show();
    }


    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Fixed pauses add 2200 ms to every run: 300 ms here, 100 ms after each of the first
            // thirteen steps and 600 ms after the last. An interruption during any of them ends in
            // the catch.
            Thread.sleep(300);

            //1 - PBs
            titulo = "Descansos Trabalhados";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "pbsList";
            capturaPBs(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //2 - Descansos Compensados
            titulo = "Descansos Compensados";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "pbsCompesadosList";
            capturaPBsCompensados(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //3 - PEs
            titulo = "Feriados Trabalhados";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "pesList";
            capturaPEs(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //4 - PEs Compensados
            titulo = "Feriados Compensados";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "pesCompensadosList";
            capturaPEsCompensados(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //5 - Licenças
            titulo = "Licenças";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "licencasList";
            capturaLicencas(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //6 - Licença (25º Dia)
            titulo = "Licença (25º Dia)";
            atualizaViews = false;
            publishProgress(contaProcessos);

            // This clear matters because capturaLicenca25Dia appends at most one entry to the
            // existing list instead of replacing it.
            rotacoesList.clear();
            tipoCaptura = "licenca25DiaList";
            capturaLicenca25Dia(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //7 - Outras Licenças
            titulo = "Outras Licenças";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "outrasLicençasList";
            capturaOutrasLicencas(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //8 - Clausulas
            if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()))
                titulo = "Dispensas Quadrimestrais";
            else
                titulo = "Cláusulas";

            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "clausulasList";
            capturaClausulas(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //9 - Greves
            titulo = "Greves";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "grevesList";
            // Greves uses the generic single-type capture with the type name "Greve".
            capturaDatasOutraRotacao(context, "Greve");

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //10 - Formações
            titulo = "Formações";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "formacoesList";
            capturaFormacoes(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //11 - Baixas Médicas
            titulo = "Baixas Médicas";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "baixasMedicasList";
            capturaBaixasMedicas(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //12 - COVID-19
            titulo = "Covid-19";
            atualizaViews = false;
            publishProgress(contaProcessos);

            // Needed because capturaCovid_19 appends six lookups to this list.
            rotacoesList.clear();
            tipoCaptura = "covid19List";
            capturaCovid_19(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //13 - Outras Ausências
            titulo = "Ausencias";
            atualizaViews = false;
            publishProgress(contaProcessos);

            // Needed because capturaOutrasAusencias appends twelve lookups to this list.
            rotacoesList.clear();
            tipoCaptura = "outrasAusenciasList";
            capturaOutrasAusencias(context);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(100);


            //14 - Dias Prémio Anual Produtividade
            titulo = "Dias Prémio Anual Produtividade";
            atualizaViews = false;
            publishProgress(contaProcessos);

            rotacoesList.clear();
            tipoCaptura = "diasPremAnualProdutvidList";
            // Step 14 passes the user explicitly and, unlike most steps, its list is not sorted.
            capturaTodasRotacoesTrabalhadas(context, utilizador);

            atualizaViews = true;
            publishProgress(++contaProcessos);

            Thread.sleep(600);

            return "sucesso";
        }
        catch (Exception e) {
            return "erro";
        }
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // The dialog is touched only while it is still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(titulo + "...");
            progressDialog.setProgress(values[0]);
            progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
        }

        // Only the second update of each step reaches the callback; the first one only relabels
        // the dialog.
        if (atualizaViews) {
            if (callBack != null)
                callBack.mensagem(tipoCaptura, rotacoesList);
            else {
                Toast toast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        }
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing())
          progressDialog.dismiss();

        // doInBackground returns only "sucesso" or "erro", so any value other than "erro" takes
        // the success path.
        if (result.equals("erro")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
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
        }
        else {
            Toast.makeText(context, "Concluído!", Toast.LENGTH_SHORT).show();
        }


        //Desbloqueia Rotação do Ecran
        if (ApoioEcran.rotacaoEcranAtiva(context))
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
    }




        //============================================================================
        // #CAPTURAS
        //============================================================================
        private void capturaPBs(Context context) {
            // Replaces the list with the lookup result and sorts it with
            // ordenaArrayObjetosRotacaoDatasDESC_1. Most captura methods below use this same
            // replace-then-sort shape.
            rotacoesList = ApoioRotacoes.capturaDescansosTrabalhadosList(context, ano, true);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaPBsCompensados(Context context) {
            rotacoesList = ApoioRotacoes.capturaDescancosCompensadosList(context, ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaPEs(Context context) {
            rotacoesList = ApoioRotacoes.capturaFeriadosTrabalhadosList(context, ano, true, utilizador);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaPEsCompensados(Context context) {
            rotacoesList = ApoioRotacoes.capturaFeriadosCompensadosList(context, ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaLicencas(Context context) {
            rotacoesList = ApoioRotacoes.capturaLicencasList(context, ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaLicenca25Dia(Context context) {
            if (rotacoesList == null)
                rotacoesList = new ArrayList<>();

            // Parses ano as an int; a non-numeric year throws NumberFormatException, which
            // doInBackground catches. The returned entry is added only when it is not null, so the
            // list holds zero or one element and is not sorted.
            Rotacao r = ApoioRotacoes.capturaLicenca25DiaJaGozada(context, "Licença (25º Dia)", Integer.parseInt(ano));
            if (r != null)
                rotacoesList.add(r);
        }

        private void capturaOutrasLicencas(Context context) {
            rotacoesList = ApoioRotacoes.capturaOutrasLicencasList(context, ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaFormacoes(Context context) {
            rotacoesList = ApoioRotacoes.capturaFormacoesList(context, ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaBaixasMedicas(Context context) {
            rotacoesList = ApoioRotacoes.capturaOutrasRotacoesList(context, "Baixa Médica", ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaCovid_19(Context context){
            // Merges six COVID-19 rotation types into the list that step 12 cleared, appending
            // each lookup result in turn. The combined list is sorted once at the end.
            ArrayList<Rotacao> rotB = ApoioRotacoes.capturaOutrasRotacoesList(context, "COVID-19[1]", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context, "COVID-19[2]", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context, "COVID-19[3]", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context, "COVID-19[4]", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context, "COVID-19[5]", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context, "COVID-19[6]", ano);
            rotacoesList.addAll(rotB);

            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaOutrasAusencias(Context context) {
            // Merges twelve absence types into the one list sent under "outrasAusenciasList",
            // appending each lookup result to the list that step 13 cleared. The combined list is
            // sorted once at the end.
            ArrayList<Rotacao> rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Exames Médicos", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Doar Sangue", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Acidente Trabalho", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Apoio Familia", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Parentalidade", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Nojo", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Comissão Trabalhadores", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Sindicato", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Tribunal-Empresa", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Tribunal-Particular", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Tolerância Ponto", ano);
            rotacoesList.addAll(rotB);

            rotB = ApoioRotacoes.capturaOutrasRotacoesList(context,"Outras Ausências", ano);
            rotacoesList.addAll(rotB);

            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaClausulas(Context context) {
            // Unlike the other replace-then-sort captures, this lookup also receives the user.
            rotacoesList = ApoioRotacoes.capturaClausulasList(context, ano, utilizador);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaDatasOutraRotacao(Context context, String tipoRotacao){
            // Generic single-type capture, used here only for "Greve" in step 9.
            rotacoesList = ApoioRotacoes.capturaOutrasRotacoesList(context, tipoRotacao, ano);
            Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(rotacoesList);
        }

        private void capturaTodasRotacoesTrabalhadas(Context context, Utilizador utilizador) {
             // Parses ano as an int, so a non-numeric year ends the run as "erro". The result is
             // kept in lookup order without sorting.
             rotacoesList = ApoioRotacoes.capturaTodasRotacoesPremioProdutividadeAnual(context, Integer.parseInt(ano), utilizador);
        }

}
