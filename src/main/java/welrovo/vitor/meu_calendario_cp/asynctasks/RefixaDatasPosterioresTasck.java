/*
 * Rewrites stored working days after the user's rotation data has changed. The work runs on a
 * background thread behind a non-cancelable horizontal progress dialog, with the screen
 * orientation locked. For each entry of the given list whose refixarData is 1, doInBackground
 * recomputes the user's rotation for that date and keeps any stored effective rotation that
 * differed from the default. It then deletes the day and writes the new rotation, plus a paired
 * rotation when the effective value is split by "/". Entries that fail are collected as text
 * lines, and onPostExecute shows them in a dialog, or shows a completion toast when there are
 * none. dataTrabalhoInvertd and contaProcessos are written by the worker and read by the UI-thread
 * methods.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class RefixaDatasPosterioresTasck extends AsyncTask<Void, Integer, String> {


    /**
     * One line per failed entry, built by capturaRotacoesFalhadas and shown in onPostExecute.
     */
    private final ArrayList<String> datasFalhadasList = new ArrayList<>();
    /**
     * This is the caller's own list. Processed entries are replaced in place, so the caller sees
     * the rewritten rotations after the task.
     */
    private final ArrayList<Rotacao> datasPosterioresList;
    private final Context context;
    private final Activity activity;
    private final Callback callBack;
    private ProgressDialog progressDialog;
    /**
     * Date text of the entry being refixed, read by onProgressUpdate and capturaRotacoesFalhadas.
     * It changes only for flagged entries and is cleared for null ones.
     */
    private String dataTrabalhoInvertd = "";
    /**
     * Counts entries that reached the end of the loop body, including skipped and null ones but
     * not those that threw. onPostExecute compares it with totalProcessos.
     */
    private int contaProcessos;
    private final int totalProcessos;

    public RefixaDatasPosterioresTasck(Context c, Activity a, ArrayList<Rotacao> dpList, Callback cb) {
        this.context = c;
        this.activity = a;
        this.datasPosterioresList = dpList;
        this.callBack = cb;
        // Fixed at construction. Both the progress maximum and the "n / total" text use it.
        totalProcessos = datasPosterioresList.size();
    }

    protected void onPreExecute() {
        super.onPreExecute();

        //bloquear a orientacao do ecran
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        //ProgressDialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("a reinscrever dia ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(datasPosterioresList.size());
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat("0" + " / " + totalProcessos);
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();


    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // values[0] is contaProcessos. E.g. after 3 of 10 entries the counter reads "3 /
                // 10".
                progressDialog.setMessage("a reinscrever dia " + dataTrabalhoInvertd);
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }
        }

        // The Callback is told "sucesso" on every progress step, not only at the end. Without a
        // Callback, a centered toast appears at each step.
        if (callBack != null)
            callBack.mensagem("sucesso");
        else {
            Toast toast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER,0,0);
            toast.show();
        }


    }

    @Override
    protected String doInBackground(Void... params) {


        try {

            // Brief pause before the first entry. An interrupt here ends the whole task with
            // "erro".
            Thread.sleep(200);

            // The user is read once and used for every entry. The scale, reference date, square
            // table and fixed rotation all come from the user, not from the stored entry.
            Utilizador user = MinhaApplication.getInstancia().getUtilizador(false);
            RotacoesFixadasSQL rotSql = new RotacoesFixadasSQL(context);


            for (int i = 0; i < datasPosterioresList.size(); i++) {

                Rotacao r = null;
                try {
                    r = datasPosterioresList.get(i);

                    if (r != null) {
                        //verificar se é suposto fazer refixação da data
                        if (r.getRefixarData() == 1) {

                            // Set before any work, so that a failure later in this entry reports
                            // this date.
                            dataTrabalhoInvertd = ApoioDatasHoras.inverteData(r.getDataTrabalho());

                            int escalaIDFixada = ApoioEscalas.capturaEscalaID(r.getEscalaEfetiva());
                            // Version of the stored entry's effective scale. It is written onto
                            // the new rotation and onto its pair.
                            String escalaVersao = ApoioEscalas.capturaVersaoEscala(context,escalaIDFixada);

                            String dataTrabalho = r.getDataTrabalho();

                            //parse data a data para int (mes com base zero)
                            String[] datasplit = dataTrabalho.split("-");

                            // dataTrabalho is year-month-day. E.g. parts year, "03", "15" give dia
                            // 15 and mes 2, the zero-based month that calculaObjetoRotacao is
                            // given.
                            int dia = Integer.parseInt(datasplit[2]);
                            int mes = Integer.parseInt(datasplit[1]) - 1;
                            int ano = Integer.parseInt(datasplit[0]);


                            //Capturar todas as rotacoes da escala numa lista de objectos do tipo Semana
                            List<Semana> rotacoesSemanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(context,user.getEscalaInicial(), user.getEscalaQuadrados());

                            Rotacao rotacaoNova = CalculaRotacao.calculaObjetoRotacao(context,dia, mes, ano, dataTrabalho,  user.getEscalaInicial(), user.getEscalaInicial(), user.getColaboradorID(), user.getDataReferencia(), user.getRotSemReferencia(), user.getEscalaQuadrados(),user.getRotacaoFixa(), rotacoesSemanasList);

                            if (rotacaoNova!=null) {

                                // A stored default equal to the stored effective value, for both
                                // rotation and scale, means the day had no change of its own. In
                                // that case the freshly computed rotation is kept as it is.
                                if (r.getRotacaoDefault().equals(r.getRotacaoEfetiva()) && r.getEscalaDefault().equals(r.getEscalaEfetiva())) {
                                    rotacaoNova.setDataRefixada(1);
                                } else {

                                    //inserir as defaults do objeto rotacaoNova nas variaveis finais
                                    String rotacaoDefNova = rotacaoNova.getRotacaoDefault();
                                    String semanaNovaFinal = rotacaoNova.getSemana();

                                    //Verificar se a rotacaoEfetiva da rotaçao refixada é outra rotação
                                    if (RotacoesEscalas.isOutraRotacao(r.getRotacaoEfetiva())) {

                                        //inserir a default datareferencia (rotacao e semana) nova dentro do objeto refixado
                                        rotacaoNova = r;
                                        // Here the stored object r itself is kept. Only its
                                        // default rotation and week are replaced, and it is marked
                                        // with dataRefixada 2.
                                        rotacaoNova.setRotacaoDefault(rotacaoDefNova);
                                        rotacaoNova.setSemana(semanaNovaFinal);
                                        rotacaoNova.setDataRefixada(2);

                                    } else {

                                        // Rebuilds the rotation from the new defaults and the
                                        // stored effective rotation and scale. It may return null,
                                        // which is reported as a failure below.
                                        rotacaoNova = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano, dataTrabalho, rotacaoNova.getRotacaoDefault(), r.getRotacaoEfetiva(), rotacaoNova.getSemana(), rotacaoNova.getEscalaDefault(), r.getEscalaEfetiva(), null, null, false, false, false);

                                        if (rotacaoNova != null) {
                                            if (rotacaoNova.isVerfEntrdSaid()) {

                                         // Entry and exit times are corrected only when the
                                         // rebuilt object asks for it.
                                         CalculaRotacao.corrigeEntradaSaida(context,dia, mes, ano, rotacaoNova);

                                            }
                                        }

                                        // The default and week saved before the rebuild are
                                        // written back, so the object carries the recomputed
                                        // values whatever the rebuild set.
                                        if (rotacaoNova != null) {
                                            //inserir a default datareferencia (rotacao e semana) nova dentro do objeto refixado
                                            rotacaoNova.setRotacaoDefault(rotacaoDefNova);
                                            rotacaoNova.setSemana(semanaNovaFinal);
                                            rotacaoNova.setDataRefixada(1);

                                        }
                                    }

                                }

                                if (rotacaoNova != null) {

                                    // The stored day is deleted only once the new rotation is
                                    // ready, and is then rewritten.
                                    ApoioBaseDados.eliminaDataTrabalho(context, dataTrabalho);

                                    // If any later step throws, the day stays deleted, and the
                                    // inner catch adds the entry to the failure list.
                                    rotacaoNova.setEscalaVersao(escalaVersao);
                                    // 0 marks the main rotation and 1 marks its pair.
                                    rotacaoNova.setRotacaoDupla(0);

                                    Rotacao rDupla = null;
                                    // Only a split effective value not starting with "<", such as
                                    // "3/7", has a pair. The pair is registered after the main
                                    // rotation.
                                    if (!rotacaoNova.getRotacaoEfetiva().startsWith("<") && rotacaoNova.getRotacaoEfetiva().contains("/")) {
                                       rDupla = ApoioRotacoes.capturaRotacaoDupla(context,rotacaoNova);
                                        if (rDupla != null) {

                                        rDupla.setEscalaVersao(escalaVersao);
                                        rDupla.setRotacaoDupla(1);
                                        rDupla.setDataRefixada(1);
                                            // Km and driving or revision minutes use the user's
                                            // scale ID, for the pair as for the main rotation.
                                            RotacoesEscalas.registaKmMinutosConducaoRevisao(rDupla, user.getEscalaID());

                                        }

                                    }


                                    // registar conducao/revisao e kms
                                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacaoNova, user.getEscalaID());

                                    //registar rotacao atualizada
                                    rotSql.registaRotacao(context, rotacaoNova);

                                    if (rDupla != null) {
                                        rotSql.registaRotacao(context, rDupla);
                                    }

                                    if (r.getRefixarData() == 1) {
                                        rotacaoNova.setRefixarData(1);
                                    } else {
                                        rotacaoNova.setRefixarData(0);
                                    }


                                    datasPosterioresList.set(i, rotacaoNova);

                                }else{
                                    // Failures from a null rebuild or a null recompute are still
                                    // counted in contaProcessos below, unlike entries that throw.
                                    capturaRotacoesFalhadas(r);
                                }

                            } else {
                                capturaRotacoesFalhadas(r);
                            }
                        }

                    } else {
                        // A null entry has no date, so its failure line is empty. It still counts
                        // as processed.
                        dataTrabalhoInvertd = "";
                        capturaRotacoesFalhadas(r);
                    }

                    contaProcessos += 1;
                    publishProgress(contaProcessos);


                    // Pause between entries. An interrupt here reaches the inner catch, so the
                    // entry, already counted, is also recorded as a failure.
                    Thread.sleep(100);

                } catch (Exception e) {
                    // Any exception for one entry is recorded, and the loop goes on with the next
                    // entry. r is null if reading the entry threw.
                    capturaRotacoesFalhadas(r);
                }

            }

            rotSql.fechaLigacoes();


            return "sucesso";
        } catch (Exception e) {
            // Only failures outside the per-entry try reach here, such as reading the user or
            // opening RotacoesFixadasSQL. onPostExecute then shows the general error dialog.
            return "erro";
        }

    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);


        // The progress dialog is closed first, and the result dialog or toast follows.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();


        if (result.equals("sucesso")) {

            // With failures, a non-cancelable dialog lists one line per failure. With none, the
            // toast appears only when the counter equals the list size taken at construction.
            if (datasFalhadasList.size() > 0) {

                StringBuilder strFalhas = new StringBuilder("Não foi possível reintroduzir as seguinte rotações de trabalho:\n\n");

                for (String s : datasFalhadasList) {

                    strFalhas.append(s);
                    strFalhas.append("\n");
                }

                AlertDialog.Builder dialogo = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                dialogo.setCancelable(false);
                dialogo.setIcon(R.drawable.alert_1);
                dialogo.setTitle("Rotações Falhadas");
                dialogo.setMessage(strFalhas.toString());
                dialogo.setPositiveButton("Fechar", (dialogInterface, i) -> dialogInterface.dismiss());
                dialogo.show();

            } else if (contaProcessos == totalProcessos) {
                Toast.makeText(context, "Concluído!", Toast.LENGTH_SHORT).show();
            }


        } else {

            AlertDialog.Builder dialogo = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            dialogo.setCancelable(false);
            dialogo.setIcon(R.drawable.alert_1);
            dialogo.setTitle("Erro!");
            dialogo.setMessage("Aconteceu um erro durante a reintrodução das rotações!\n\nPor favor, reintroduza manualmente as rotações em falta...");
            dialogo.setPositiveButton("Fechar", (dialogInterface, i) -> dialogInterface.dismiss());
            dialogo.show();
        }


        //Se rotação do Ecran estiver ativa desbloqueia a orientacao
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }


    }
    /**
     * Builds "date (effective)", e.g. date text D and effective "3/7" give "D (3/7)". The
     * bracketed part is left out when the entry or its effective rotation is null.
     */
    private void capturaRotacoesFalhadas(Rotacao r){
        // Uses the date text set when the current date began its refix. A null entry has no date,
        // so the text is empty.
        StringBuilder s=new StringBuilder().append(dataTrabalhoInvertd);
        if (r!=null && r.getRotacaoEfetiva()!=null) {
            s.append(" (").append(r.getRotacaoEfetiva()).append(")");
        }
        //capturar o dia da falha
        datasFalhadasList.add(s.toString());
    }


    /**
     * Receives "sucesso" through mensagem at each progress step, on the UI thread.
     */
    public interface Callback {

        void mensagem(String msg);

    }
}
