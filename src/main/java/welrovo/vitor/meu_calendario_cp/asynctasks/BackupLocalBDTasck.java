/*
 * Writes a backup of the local database to external storage in the background while a cancelable
 * message dialog is shown, then reports the outcome in a dialog. The string returned by
 * BackupLocalBD.backupBaseDadosArmazenamentoExterno is read as a code: null or "erro" means
 * failure, and "diretorio_nao_criado" means the folder could not be created. Any other value is
 * taken as the created file's location. On success a notification is cleared and the dialog offers
 * to open ExploradorFicheirosActivity.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import welrovo.vitor.meu_calendario_cp.ExploradorFicheirosActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.BackupLocalBD;

public class BackupLocalBDTasck extends AsyncTask<Void, Integer, String> {

    private final Context context;
    private final Activity activity;

    private ProgressDialog progressDialog;

    public BackupLocalBDTasck(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (Build.VERSION.SDK_INT >= 21) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setIcon(R.drawable.sd);
        progressDialog.setTitle("Backup da Base de Dados");
        progressDialog.setMessage("A criar ficheiro, aguarde...");
        // Cancelable, so Back hides the dialog, but no cancel listener is set and the backup keeps
        // running.
        progressDialog.setCancelable(true);
        progressDialog.show();

    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // An interrupted pause only prints the stack trace, and the backup still runs
            // afterwards.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //EFETUA BACKUP---
        return BackupLocalBD.backupBaseDadosArmazenamentoExterno(context, true);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Null is tested first, so equals is never called on a null result.
        if (result == null || result.equals("erro")) {

            final AlertDialog.Builder alerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            alerta.setIcon(R.drawable.alert_1);
            alerta.setTitle("Erro!");
            alerta.setMessage("Não foi possivel efetuar o backup...");
            alerta.setNegativeButton("Fechar", null);
            alerta.show();

        } else {

            if (result.equals("diretorio_nao_criado")) {

                final AlertDialog.Builder erroDialogo = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                erroDialogo.setIcon(R.drawable.alert_1);
                erroDialogo.setTitle("Backup falhou!");
                erroDialogo.setMessage("Não foi possível criar o diretório para a Base de Dados!");
                erroDialogo.setNegativeButton("Fechar", null);
                erroDialogo.show();

            } else {

                //apaga a notificacao---
                ApoioNotificacoes.apagaNotificacao(context, 27021978);

                final AlertDialog.Builder dialogoRegistoCriado = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                dialogoRegistoCriado.setIcon(R.drawable.ic_check_2);
                dialogoRegistoCriado.setTitle("Sucesso!");
                // Any result other than the two codes is shown as the file location.
                dialogoRegistoCriado.setMessage("Localização do ficheiro criado:\n\n" + result);
                dialogoRegistoCriado.setNegativeButton("Explorador", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(context, ExploradorFicheirosActivity.class);
                        context.startActivity(intent);
                    }
                });
                dialogoRegistoCriado.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Closing only cancels this dialog. The Explorador button is the one that
                        // opens the file browser.
                        dialog.cancel();
                    }
                });
                dialogoRegistoCriado.show();
            }
        }
    }//onPostExecute


}//AsyncTask
