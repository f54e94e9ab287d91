package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;

/**
 * Shows the given message in a dialog that cannot be cancelled, for as long as the schedule update
 * or a database backup/upload is running, so nothing is saved meanwhile. The dialog closes when
 * they end; the user then repeats the action.
 */
public class AguardaAtualizacoesTasck extends AsyncTask<Void, Void, Void> {

    private final Context context;
    private final String mensagem;
    private ProgressDialog progressDialog;

    public AguardaAtualizacoesTasck(Context context, String mensagem) {
        this.context = context;
        this.mensagem = mensagem;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (Build.VERSION.SDK_INT >= 21) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(mensagem);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            while (IntentServiceAtualizaEscalas.intentServiceAtivo || IntentServiceLembreteBackupBD.intentServiceAtivo
                    || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer) {
                Thread.sleep(500);
            }
        } catch (InterruptedException e) {
            // termina a espera
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
