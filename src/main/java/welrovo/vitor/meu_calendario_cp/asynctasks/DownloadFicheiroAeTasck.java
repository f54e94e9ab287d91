/*
 * Downloads a PDF named by the caller from a URL built by ApoioURLs, saves it in the app's
 * external Documents folder, and opens it when the download finishes. Android runs the AsyncTask
 * hooks in order. onPreExecute locks orientation, keeps the screen on and shows a progress dialog.
 * doInBackground streams the file and publishes percentages, which onProgressUpdate shows in the
 * dialog. onPostExecute turns the result string into an opened file, a toast or an alert, then
 * releases the screen. The file, byte counters and dialog are fields shared between the background
 * thread and the UI-thread hooks.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;

public class DownloadFicheiroAeTasck extends AsyncTask<Void, Integer, String> {
    private ProgressDialog progressDialog;
    /**
     * Set in doInBackground and read in onPostExecute; it stays null if the task fails before the
     * target path is built.
     */
    private File file;
    private final Context context;
    private final Activity activity;
    private final String ficheiroRemotoURL;
    private final String nomeFicheiro;
    /**
     * Byte length reported by the server. It is still 0 when onPreExecute runs, so the dialog
     * starts without a real size.
     */
    private int tamanhoFicheiro;
    /**
     * Running total of bytes written. It is updated on the background thread and read by
     * onProgressUpdate to build the Kb label.
     */
    private int valorRecebido;
    private float percentagem;

    public DownloadFicheiroAeTasck(Context context, Activity activity, String ficheiroLocalIntent, String url) {
        this.context = context;
        this.activity = activity;
        this.nomeFicheiro = ficheiroLocalIntent;
        // The remote URL is derived only from the file name, so the saved local file and the
        // requested remote file share that name.
        this.ficheiroRemotoURL = ApoioURLs.criaURLficheiroPdfAE(context, ficheiroLocalIntent);
        Log.i("Maria", "URL Remota: " + ficheiroRemotoURL);
    }



    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Runs before the dialog appears so rotation cannot restart the activity mid-download and
        // the screen stays on while the task runs.
        bloqueiaEcran();

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setMessage("A obter ficheiro...");
        // Starts indeterminate because the size is unknown until the connection opens;
        // onProgressUpdate switches to a determinate bar once a positive percentage arrives.
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat(valorRecebido + "Kb / " + tamanhoFicheiro + "Kb");
        progressDialog.setMax(tamanhoFicheiro);
        // Not cancelable, so the user cannot dismiss the dialog while the download still writes
        // the file.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }//onPreExecute()




    @Override
    protected String doInBackground(Void... voids) {
        String resultado;
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;

        try {
            //await
            Thread.sleep(1000);

            //connect with server
            URL url = new URL(ficheiroRemotoURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(10000 /* milliseconds */);
            connection.setConnectTimeout(10000 /* milliseconds */);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.connect();

            //file references and deletion (if old files)
            file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), nomeFicheiro);

            if (file.exists()) {
                file.delete();
                Log.i("Maria", "Ficheiro antigo eliminado");
            }

            //input stream to read file
            in = connection.getInputStream();

            //to write file to system
            out = new FileOutputStream(file);

            //size file
            tamanhoFicheiro = connection.getContentLength();
            Log.i("Maria", "tamanhoFicheiro : " + tamanhoFicheiro);

            //declare buffer
            byte data[] = new byte[1024];
            int bytesLidos;

            while ((bytesLidos = in.read(data)) > 0) {
                out.write(data, 0, bytesLidos);

                valorRecebido += bytesLidos;
                // The float cast avoids integer division. For example, a 524288-byte file with
                // 262144 bytes received gives 262144 / 524288 * 100 = 50.
                percentagem = (float) valorRecebido / tamanhoFicheiro * 100;

                publishProgress((int) percentagem);

            }//while

            //Clean up and connection close
            out.flush();
            out.close();
            in.close();
            connection.disconnect();

            resultado = "sucesso";


        } catch (SocketTimeoutException e) {
            Log.i("Maria", "SocketTimeoutException: " + e.getMessage());
            resultado = "SocketTimeoutException";
        } catch (MalformedURLException e) {
            Log.i("Maria", "MalformedURLException: " + e.getMessage());
            resultado = "MalformedURLException";
        } catch (IOException e) {
            Log.i("Maria", "IOException: " + e.getMessage());
            resultado = "IOException";
        } catch (Exception e) {
            Log.i("Maria", "Exception: " + e.getMessage());
            resultado = "Exception";
        } finally {
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
            if (in != null) {
                try { in.close(); } catch (IOException ignored) { }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        //Apaga o ficheiro incompleto de uma descarga falhada, para não ser aberto mais tarde
        if (!resultado.equals("sucesso") && file != null) {
            file.delete();
        }

        return resultado;
    }//doInBackground()




    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // The check skips updates after the dialog has been dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {

            // Only a positive percentage switches the bar to determinate, so a 0 or negative value
            // from an unknown length keeps the spinner style.
            if (values[0] > 0) {
                progressDialog.setIndeterminate(false);
            }

            progressDialog.setProgress(values[0]);
            // valorRecebido and tamanhoFicheiro are byte counts written by the background thread,
            // divided by 1024 for the "Kb" label.
            progressDialog.setProgressNumberFormat(valorRecebido / 1024 + "Kb / " + tamanhoFicheiro / 1024 + "Kb");
        }//if (progressDialog != null && progressDialog.isShowing())

    }//onProgressUpdate()




    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i("Maria", "onPostExecute-result: " + result);

        // onPostExecute runs on the UI thread, so the dialog is closed here before any toast,
        // alert or file viewer appears.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }//if (progressDialog != null && progressDialog.isShowing())


        // The branch is chosen by comparing strings without regard to case, so the labels must
        // match the strings returned by doInBackground.
        if (result.equalsIgnoreCase("sucesso")) {

            // This checks again that the file still exists before handing it to ApoioObjetosFile
            // to open.
            if (file != null && file.exists()) {
                ApoioObjetosFile.abreFicheiro(context, file);
            } else {
                Toast toast = Toast.makeText(context, "Impossível!\nPor favor, volte a repetir...", Toast.LENGTH_LONG);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
            }

        } else if (result.equalsIgnoreCase("tamanho_zero")) {

            Toast toast = Toast.makeText(context, "Erro!\nO tamanho do ficheiro não é válido", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);

        } else if (result.equalsIgnoreCase("SocketTimeoutException")) {

            Toast toast = Toast.makeText(context, "Erro!\nSocketTimeoutException", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);

        } else if (result.equalsIgnoreCase("MalformedURLException")) {

            Toast toast = Toast.makeText(context, "Erro!\nMalformedURLException", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);

        } else if (result.equalsIgnoreCase("IOException")) {

            // An IOException, which includes a missing remote file, is taken to mean this document
            // is not yet published for the chosen union, so a dialog is shown instead of a toast.
            AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            dialog.setCancelable(true);
            dialog.setIcon(R.drawable.information_1);
            dialog.setTitle("Ficheiro não encontrado");
            dialog.setMessage("AE ainda não disponível para o sindicato escolhido...");
            dialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else if (result.equalsIgnoreCase("Exception")) {

            Toast toast = Toast.makeText(context, "Erro!\nException", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);

        } else if (result.equalsIgnoreCase("cartao_impossivel")) {

            Toast toast = Toast.makeText(context, "Impossível!\nLeitura e escrita não permitida no armazenamento externo", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }//if (result.equalsIgnoreCase("sucesso"))

        // Runs after every outcome so the orientation lock and screen-on flag set in onPreExecute
        // are always released.
        desbloqueiaEcran();

    }//onPostExecute(String result




    private void bloqueiaEcran() {
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
        ApoioEcran.ecranSempreLigado(activity);//keep screen on
    }//bloqueiaEcran()




    private void desbloqueiaEcran() {
        //desbloqueia só se a rotação automática estiver ativa
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
        ApoioEcran.ecranVoltaDesligar(activity);
    }//desbloqueiaEcran()




}//class
