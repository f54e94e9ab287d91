/*
 * Refreshes the user's schedules in the background behind a modal progress dialog: it fetches the
 * list of active schedules, updates each one through ApoioEscalas.atualizaDados, and reports the
 * outcome as "sucesso", "atualizacao_incompleta" or "erro". The static flag atualizacaoDecorrer is
 * raised on construction and lowered when the background work fails, when the task succeeds, or
 * when a failure dialog is closed with Fechar. Screen orientation and keep-on are locked in
 * onPreExecute. They are released by desbloqueiaEcran only from the failure dialogs, and only when
 * AtualizaComboiosTasck is not running. On success the task marks the first run as done in shared
 * preferences and starts AtualizaComboiosTasck with the same arguments.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.AtualizacoesCallback;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;

public class AtualizaEscalasTasck extends AsyncTask<Void, Integer, String> {

    /**
     * Static, so every instance shares it and other classes can read it. It turns true as soon as
     * a task object is built, even before execute is called.
     */
    public static boolean atualizacaoDecorrer = false;
    private final Context context;
    private final Activity activity;
    private final boolean primeiraVez;
    private Utilizador utilizador;
    /**
     * Counts the steps published so far. The background loop pre-increments it, so the first step
     * published is 1.
     */
    private int contaProcessos;
    /**
     * Set only in doInBackground, to the number of active schedules plus one closing step. It
     * stays 0 until then.
     */
    private int totalProcessos;
    private ProgressDialog progressDialog;
    private SharedPreferences sharedpreferences;
    /**
     * Label of the schedule being processed. The background loop writes it just before
     * publishProgress, and onProgressUpdate reads it on the UI thread to build the dialog message.
     */
    private String ficheiro = "";
    private final AtualizacoesCallback callback;

    public AtualizaEscalasTasck(Context context, Activity activity, boolean primeiraVez, AtualizacoesCallback callback) {

        this.context = context;
        this.activity = activity;
        this.primeiraVez = primeiraVez;
        this.callback = callback;
        // Reads the user with false here. On a first run the user is read again with true after
        // the remote list has been fetched.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        contaProcessos = 0;
        atualizacaoDecorrer = true;


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        bloqueiaEcran();

        // The themed ProgressDialog constructor is used only on API 21 and above. Older devices
        // get the default look.
        if (Build.VERSION.SDK_INT >= 21) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setIcon(R.drawable.file_import);

        if (primeiraVez) {
            progressDialog.setTitle("Escalas");
        } else {
            progressDialog.setTitle("Atualizando Escalas");
        }

        progressDialog.setMessage("Aguarde, a obter escalas...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Starts as indeterminate because the step count is unknown until the background thread
        // has fetched the list. onProgressUpdate switches it to determinate on the first positive
        // step.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        // totalProcessos is still 0 at this point, so the label reads "0 / 0" until the first
        // update arrives.
        progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
        // Not cancelable, so the user cannot dismiss the dialog while schedules are being written.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Loaded here because onPostExecute and desbloqueiaEcran both need these preferences
        // later.
        sharedpreferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(Void... voids) {

        try {

            Thread.sleep(1500);

            //A CALCULAR O NÚMERO DE PROCESSOS---------------------------------------------------------------------------------------------------------------
            //ESCALAS ATIVAS
            ArrayList<Escala> escalasAtivasList = ApoioEscalas.leFicheiroRemotoEscalasAtivas(context, true, utilizador);
            Log.i("Escalas", "-----------------------------------------------------------");
            Log.i("Escalas", "escalasAtivasList.size(): " + escalasAtivasList.size());

            // An empty list gives 1, so the only step published is the closing one, which shows "A
            // concluir ...".
            totalProcessos = escalasAtivasList.size() + 1;
            progressDialog.setMax(totalProcessos);

            // On a first run the user is read again with true, after the remote read, so the
            // updates below use refreshed user data.
            if (primeiraVez) {
                //ATUALIZA DADOS DE UTILIZADOR DEPOIS DE LER O DADOS REMOTOS
                utilizador = MinhaApplication.getInstancia().getUtilizador(true);
            }

            // Failures are collected instead of stopping the loop, so every schedule is still
            // attempted after one fails.
            boolean existiuFalha = false;

            for (int i = 0; i < escalasAtivasList.size(); i++) {

                Escala escalaActual = escalasAtivasList.get(i);

                // The version goes on a second line only when it is non-null, non-empty and not
                // "0". For example, name "X" with version "2" gives "X\n2", while version "0"
                // gives just "X".
                if (escalaActual.getVersao() != null && !escalaActual.getVersao().isEmpty() && !escalaActual.getVersao().equals("0")) {
                    ficheiro = escalaActual.getEscalaNome() + "\n" + escalaActual.getVersao();
                } else {
                    ficheiro = escalaActual.getEscalaNome();
                }

                // Publishing before the update lets the dialog show this schedule's label while
                // its data is being written.
                publishProgress(++contaProcessos);

                Log.i("Escalas", "contaProcessos: " + contaProcessos);
                boolean atualizado = ApoioEscalas.atualizaDados(context, escalaActual.getEscalaID(), utilizador);

                Log.i("Escalas", "Escala: " + escalaActual.getEscalaID() + " - " + escalaActual.getEscalaNome() +
                        " - Atualizada: " + atualizado);

                if (!atualizado) {
                    //O TOAST TEM DE SER MOSTRADO NA THREAD DA INTERFACE
                    final String nomeEscala = escalaActual.getEscalaNome();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, nomeEscala + ", não foi atualizada!", Toast.LENGTH_LONG).show();
                        }
                    });
                    existiuFalha = true;
                }
            }

            //SIMULAÇÃO DE ATRASAR O FIM DA TAREFA
            publishProgress(++contaProcessos);
            Thread.sleep(2000);
            //------------------------------------------------------------------------------------------

            //SE ATUALIZAÇÃO FALHAR EM ALGUM CALENDÁRIO MOSTRA DIÁLOGO

            if (existiuFalha) {
                // A failed schedule does not make the whole task an error. It yields the partial
                // code, which onPostExecute answers with a retry dialog.
                return "atualizacao_incompleta";
            }

            return "sucesso";

        } catch (SocketTimeoutException e) {
            // The catches differ only in their log text. Any other exception, including an
            // interrupted sleep, reaches the last catch and also ends in "erro" with the flag
            // cleared.
            Log.e("Escalas", "Erro SocketTimeoutException:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } catch (MalformedURLException e) {
            Log.e("Escalas", "Erro MalformedURLException:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } catch (IOException e) {
            Log.e("Escalas", "Erro IOException:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } catch (Exception e) {
            Log.e("Escalas", "Erro Exception:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Updates that arrive when the dialog is missing or no longer showing are ignored.
        if (progressDialog != null && progressDialog.isShowing()) {

            if (values[0] > 0) {
                progressDialog.setIndeterminate(false);
            }

            // Steps from 1 to total-1 show the schedule label. With 3 schedules (total 4), steps 1
            // to 3 show each schedule and step 4 shows "A concluir ...".
            if (values[0] > 0 && values[0] < totalProcessos) {
                progressDialog.setMessage("A registar dados na base de dados:\n" + ficheiro);
            } else if (values[0] == totalProcessos) {
                progressDialog.setMessage("A concluir ...");
            }

            progressDialog.setProgress(values[0]);
            progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);

        }

    }


    @Override
    protected void onPostExecute(String retorno) {
        super.onPostExecute(retorno);


        Log.i("Escalas", "retorno: " + retorno);

        // Closed before any branch runs, so a result dialog never stacks on top of the progress
        // dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {

            // doInBackground returns only one of these three strings. Any exception thrown while
            // handling them falls to the generic dialog in the catch below.
            if (retorno.equals("sucesso")) {

                if (callback != null) {
                    // The callback gets a different code in each branch: "oculta" on success,
                    // "mostra" on a partial update.
                    callback.processoTerminado("atualiza_escalas_oculta_view");
                }

                //INDICA QUE JÁ TERMINOU A ATUALIZAÇÃO---------------------------------------------
                sharedpreferences.edit().putInt("escalasPrimeiraVez", 1).apply();
                // Cleared before chaining, so the train task starts with this flag already false.
                // This path never calls desbloqueiaEcran, so the screen stays locked when the next
                // task starts.
                atualizacaoDecorrer = false;
                // The next task gets the same context, activity, first-run flag and callback.
                new AtualizaComboiosTasck(context, activity, primeiraVez, callback).execute();

            } else if (retorno.equals("atualizacao_incompleta")) {

                if (callback != null) {
                    callback.processoTerminado("atualiza_escalas_mostra_view");
                }

                final AlertDialog.Builder alerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                alerta.setCancelable(false);
                alerta.setIcon(R.drawable.alert_1);
                alerta.setTitle("Erro!");
                alerta.setMessage("A quantidade de processos não foi devidamente concluida!\n" +
                        "Por favor, volte a repetir...");
                alerta.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        atualizacaoDecorrer = false;
                        desbloqueiaEcran();
                    }
                });
                alerta.setNegativeButton("Repetir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Repetir builds a fresh task only if the intent service is not already
                        // updating schedules. Otherwise it shows a message and releases the
                        // screen.
                        if (!IntentServiceAtualizaEscalas.intentServiceAtivo) {
                            new AtualizaEscalasTasck(context, activity, primeiraVez, callback).execute();
                        } else {
                            Apoio.criaMensagemGenerica(context, activity.findViewById(android.R.id.content),
                                    "Atualização das escalas já está a decorrer...");
                            atualizacaoDecorrer = false;
                            desbloqueiaEcran();
                        }
                    }
                });
                alerta.show();


            } else if (retorno.equals("erro")) {
                final AlertDialog.Builder alerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                alerta.setCancelable(false);
                alerta.setIcon(R.drawable.alert_1);
                alerta.setTitle("Erro!");
                // The message is chosen from the current connectivity, so an offline failure is
                // reported as a connection problem.
                if (ApoioInternet.isOnLine(context)) {
                    alerta.setMessage("Aconteceu um erro na atualização das Escalas!\nPor favor, volte a repetir...");
                } else {
                    alerta.setMessage("A conetividade com a Internet falhou!\nPor favor, volte a repetir...");
                }
                alerta.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        atualizacaoDecorrer = false;
                        desbloqueiaEcran();
                    }
                });
                alerta.setNegativeButton("Repetir", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (!IntentServiceAtualizaEscalas.intentServiceAtivo) {
                            new AtualizaEscalasTasck(context, activity, primeiraVez, callback).execute();
                        } else {
                            Apoio.criaMensagemGenerica(context, activity.findViewById(android.R.id.content),
                                    "Atualização das escalas já está a decorrer...");
                            desbloqueiaEcran();
                        }
                    }
                });
                alerta.show();
            }
        } catch (Exception e) {
            // Reached only if handling a result throws. Its dialog only dismisses itself, leaving
            // the running flag and the screen lock as they were.
            Log.i("Escalas", "B-AtualizaEscalasTasck-Exception: " + e.getMessage());

            final AlertDialog.Builder alerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            alerta.setCancelable(false);
            alerta.setIcon(R.drawable.alert_1);
            alerta.setTitle("Erro!");
            alerta.setMessage("Aconteceu um erro na atualização dos dados!\n" +
                    "Por favor, reinicie a app para que ocorra uma nova actualização...");
            alerta.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alerta.show();

        }
    }

    /**
     * Locks the current orientation and keeps the screen on for the length of the refresh. Called
     * once, from onPreExecute.
     */
    private void bloqueiaEcran() {
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
        ApoioEcran.ecranSempreLigado(activity);
        Log.i("Escalas", "ATUALIZA ESCALAS - ECRAN FOI BLOQUEADO");
    }

    /**
     * Skips everything while AtualizaComboiosTasck is running, and skips when the
     * "orientacaoEcranBloqueado" key exists, whatever its value. Orientation is freed only if
     * system rotation is on, while keep-on is cleared in either case.
     */
    private void desbloqueiaEcran() {

        if (!AtualizaComboiosTasck.atualizacaoDecorrer) {

            //SE PREFERÊNCIA PARA O BLOQUEIO NÃO ESTIVER ATIVA
            if (!sharedpreferences.contains("orientacaoEcranBloqueado")) {

                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }

                ApoioEcran.ecranVoltaDesligar(activity);
                Log.i("Escalas", "ATUALIZA ESCALAS - ECRAN FOI DESBLOQUEADO");

            }

        }

    }

}
