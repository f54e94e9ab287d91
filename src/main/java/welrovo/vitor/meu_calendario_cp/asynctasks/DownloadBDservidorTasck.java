/*
 * Downloads a database file from a server and installs it as the app's local calendario_cp.bd
 * database on a background thread while a progress dialog is shown. In mirror mode it first reads
 * a remote timestamp line and downloads only when that time is later than the one saved after the
 * last install. In the other mode it always downloads. Each download streams into a kept copy
 * under external Downloads and a cache temp file, and the temp file is then copied over the
 * database path. AsyncTask fixes the call order: lock screen and show dialog, work, progress, then
 * map the status string to UI and release the screen.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.CalendarioCallback;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * The task takes no input, publishes Integer percentages and returns a String status. An AsyncTask
 * instance executes only once, so each download needs a new object.
 */
public class DownloadBDservidorTasck extends AsyncTask<Void, Integer, String> {

    /**
     * Download address, built once in the constructor from the user loaded there.
     */
    private final String ficheiroRemotoURL;
    private ProgressDialog progressDialog;
    /**
     * Last computed percentage, written on the worker thread before each publishProgress.
     */
    private float percentagem;
    /**
     * The server's content length and the bytes received so far, read by the UI thread to build
     * the "Kb / Kb" label. Both are still 0 when onPreExecute runs, so the first label reads 0Kb /
     * 0Kb.
     */
    private int tamanhoFicheiro, valorRecebido;
    /**
     * Static and shared by all instances. It is set true when a task is constructed and set false
     * at the end of onPostExecute.
     */
    public static boolean downloadDecorrer;
    private final Context context;
    private Utilizador utilizador;
    private final Activity activity;
    /**
     * True runs the timestamp-checked mirror sync. False downloads unconditionally and ends with
     * the restore dialog.
     */
    private final boolean calendarioEspelhoServidor;
    /**
     * The first holds the timestamp stored in preferences after the last mirror install. The
     * second holds the raw first line read from the timestamp URL. Both are expected as
     * "dd-MM-yyyy HH:mm:ss", the format calculaDiferencaTempo parses.
     */
    private String dataUltmReposBDespelhoServidor, dataHoraFicheiroBDRemoto;
    /**
     * existeNovoBackupRemoto keeps the timestamp comparison. modoEspelhoReiniciaApp turns true
     * only after a mirror-mode file has really been installed, and it gates the refresh or restart
     * in onPostExecute.
     */
    private boolean existeNovoBackupRemoto, modoEspelhoReiniciaApp;
    private final SharedPreferences sharedpreferences;
    /**
     * May be null. In that case a successful mirror install restarts the app instead of refreshing
     * the calendar.
     */
    private final CalendarioCallback calendarioCallback;

    /**
     * Loads the current user with false, builds the download URL from it, and opens the private
     * preferences file that holds the last mirror timestamp. downloadDecorrer is raised here,
     * before execute is even called.
     */
    public DownloadBDservidorTasck(Context context, Activity activity, boolean calendarioEspelhoServidor, CalendarioCallback calendarioCallback) {
        this.context = context;
        this.activity = activity;
        this.calendarioEspelhoServidor = calendarioEspelhoServidor;
        this.calendarioCallback = calendarioCallback;
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        this.ficheiroRemotoURL = ApoioURLs.criaURLDownloadBD(context,utilizador);
        Log.i("BD", "BD Remota: " + ficheiroRemotoURL);
        sharedpreferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        downloadDecorrer = true;
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog starts indeterminate, non-cancelable
     * and with max 100, so published values are percentages. onProgressUpdate makes it determinate
     * on the first positive value.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Locks orientation and keeps the screen on. desbloqueiaEcran undoes both at the end of
        // onPostExecute.
        bloqueiaEcran();
        // The themed constructor is used only from API 21 upwards; older devices get the default
        // dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        // Mirror mode shows only a message. Manual download also sets an icon and a title.
        if (calendarioEspelhoServidor) {
            progressDialog.setMessage("A sincronizar base dados...");
        } else {
            progressDialog.setIcon(R.drawable.ic_cloud_download_2);
            progressDialog.setTitle("Download Servidor");
            progressDialog.setMessage("A obter os dados...");
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat(valorRecebido / 1024 + "Kb / " + tamanhoFicheiro / 1024 + "Kb");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs on a worker thread and reports its outcome as a string that onPostExecute compares
     * case-insensitively. Every exception is caught and turned into a status, so no exception
     * reaches the UI thread. An HTTP error status makes HttpURLConnection.getInputStream throw an
     * IOException, which ends up as "IOException".
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            // Called with false in both modes, before any network request and before the mirror
            // timestamp check.
            ApoioBaseDados.fechaLigacoesEliminaDadosBD(context, false);
            if (calendarioEspelhoServidor) {
                Log.i("BD", "ENTROU-A");
                // Mirror step one: fetch a single text line holding the server's backup timestamp.
                String urlVerificaData = ApoioURLs.criaURLVerificaDataUltimoBackupBD(context,utilizador);
                Log.i("BD", "BD Remota-Data Último Backup: " + urlVerificaData);
                URL url = new URL(urlVerificaData);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                InputStream entrada = null;
                BufferedReader bufferedReader = null;
                try {
                    // 25-second connect and read timeouts. Exceeding either throws
                    // SocketTimeoutException, which is returned as its own status.
                    con.setConnectTimeout(25000);
                    con.setReadTimeout(25000);
                    con.connect();
                    entrada = con.getInputStream();
                    bufferedReader = new BufferedReader(new InputStreamReader(entrada, "UTF-8"));
                    // Only the first line is used. An empty body gives null, which leads to
                    // data_hora_remota_nula.
                    dataHoraFicheiroBDRemoto = bufferedReader.readLine();
                    Log.i("BD", "dataHoraFicheiroBDRemoto: " + dataHoraFicheiroBDRemoto);
                    // The streams are closed here and again in finally through fecha. fecha
                    // ignores nulls and close errors, so the connection is released even when
                    // readLine throws.
                    bufferedReader.close();
                    entrada.close();
                } finally {
                    fecha(bufferedReader);
                    fecha(entrada);
                    con.disconnect();
                }
                if (dataHoraFicheiroBDRemoto != null) {
                    // Splits the line at a space into date and time; trim removes only outer
                    // whitespace. A line without a space makes the index-1 access throw, and the
                    // generic catch then returns "Exception".
                    String[] dataHoraRemota = dataHoraFicheiroBDRemoto.trim().split(" ");
                    String dataRemota = dataHoraRemota[0];
                    String horaRemota = dataHoraRemota[1];
                    // Reads the timestamp stored after the previous successful mirror install, if
                    // the key exists.
                    if (sharedpreferences.contains("dataUltmReposBDespelhoServidor")) {
                        dataUltmReposBDespelhoServidor = sharedpreferences.getString("dataUltmReposBDespelhoServidor", null);
                    }
                    String dataVerificar;
                    String horaVerificar;
                    if (dataUltmReposBDespelhoServidor != null) {
                        String[] dataHoraEscala = dataUltmReposBDespelhoServidor.trim().split(" ");
                        dataVerificar = dataHoraEscala[0];
                        horaVerificar = dataHoraEscala[1];
                    } else {
                        dataVerificar = "01-01-1972";
                        horaVerificar = "00:00:00";
                    }
                    // True only when the remote time is strictly later than the stored one. Equal
                    // times, or strings that fail to parse, give false.
                    existeNovoBackupRemoto = calculaDiferencaTempo(dataRemota, dataVerificar, horaRemota, horaVerificar);
                    Log.i("BD", "existeNovoBackupRemoto: " + existeNovoBackupRemoto);
                    // When false, the method returns "sucesso" without downloading.
                    // modoEspelhoReiniciaApp stays false, so onPostExecute only dismisses the
                    // dialog and releases the screen.
                    if (existeNovoBackupRemoto) {
                        Thread.sleep(1000);
                        URL urlFicheirobd = new URL(ficheiroRemotoURL);
                        HttpURLConnection conexaoFichBD = (HttpURLConnection) urlFicheirobd.openConnection();
                        conexaoFichBD.setReadTimeout(25000);
                        conexaoFichBD.setConnectTimeout(25000);
                        conexaoFichBD.setRequestMethod("GET");
                        conexaoFichBD.setDoInput(true);
                        conexaoFichBD.setDoOutput(false);
                        conexaoFichBD.connect();
                        // Folder for the kept copy under the app's external Downloads directory.
                        // If it is missing and mkdirs cannot create it, the task returns
                        // diretorio_local_nao_existe before any bytes are read.
                        File directorioLocalFicheiroBD = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Base Dados");
                        if (!directorioLocalFicheiroBD.exists()) {
                            //noinspection ResultOfMethodCallIgnored
                            directorioLocalFicheiroBD.mkdirs();
                        }
                        if (directorioLocalFicheiroBD.exists()) {
                            File localFicheiroBD = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Base Dados/calendario_cp.bd");
                            long bytesCopiados;
                            // Removes the previous kept copy before the new one is written.
                            if (localFicheiroBD.exists()) {
                                //noinspection ResultOfMethodCallIgnored
                                localFicheiroBD.delete();
                                Log.i("BD", "Ficheiro BD antigo eliminado");
                            }
                            // Cache file that receives the same bytes. It becomes the source of
                            // the database copy and is deleted after that copy.
                            File ficheiroTemporario = new File(context.getCacheDir(), "calendario_cp.bd");
                            InputStream inputStream = null;
                            OutputStream outputStream = null;
                            OutputStream outputStreamTemporario = null;
                            boolean descarregado = false;
                            try {
                                inputStream = conexaoFichBD.getInputStream();
                                outputStream = new FileOutputStream(localFicheiroBD);
                                outputStreamTemporario = new FileOutputStream(ficheiroTemporario);
                                bytesCopiados = 0L;
                                // getContentLength returns -1 when the server sends no length. The
                                // percentage below then goes negative, so the dialog stays
                                // indeterminate, and the size label shows 0Kb.
                                tamanhoFicheiro = conexaoFichBD.getContentLength();
                                Log.i("BD", "tamanhoFicheiro : " + tamanhoFicheiro);
                                byte[] buffer = new byte[1024];
                                int count;
                                // Each chunk, up to 1024 bytes, is written to both files. Example:
                                // 512000 of 1024000 bytes gives 512000 / 1024000 × 100 = 50.0, and
                                // 50 is published.
                                while ((count = inputStream.read(buffer)) > 0) {
                                    outputStream.write(buffer, 0, count);
                                    outputStreamTemporario.write(buffer, 0, count);
                                    bytesCopiados += count;
                                    valorRecebido = (int) bytesCopiados;
                                    percentagem = ((float) bytesCopiados / tamanhoFicheiro) * 100;
                                    publishProgress((int) percentagem);
                                }
                                outputStream.flush();
                                outputStream .close();
                                outputStreamTemporario.flush();
                                outputStreamTemporario.close();
                                inputStream.close();
                                // Set only after every stream was flushed and closed without
                                // error.
                                descarregado = true;
                            } finally {
                                fecha(outputStream);
                                // On failure the partial kept copy is deleted and the exception
                                // goes on to the outer catch. The database copy below then never
                                // runs, so the existing database file is not overwritten.
                                if (!descarregado) {
                                    //noinspection ResultOfMethodCallIgnored
                                    localFicheiroBD.delete();
                                }
                                fecha(outputStreamTemporario);
                                fecha(inputStream);
                                conexaoFichBD.disconnect();
                            }
                            // The app's database path for calendario_cp.bd. FileOutputStream
                            // truncates it and then writes the temp file's contents.
                            File ficheiroDestino = context.getDatabasePath("calendario_cp.bd");
                            FileInputStream fileInputStream = null;
                            FileOutputStream fileOutputStream = null;
                            try {
                                fileInputStream = new FileInputStream(ficheiroTemporario);
                                fileOutputStream = new FileOutputStream(ficheiroDestino);
                                final byte[] buffer2 = new byte[1024];
                                int count2;
                                while ((count2 = fileInputStream.read(buffer2)) > 0) {
                                    fileOutputStream.write(buffer2, 0, count2);
                                }
                                fileOutputStream.flush();
                                fileOutputStream.close();
                                fileInputStream.close();
                            } finally {
                                fecha(fileOutputStream);
                                fecha(fileInputStream);
                            }
                            //noinspection ResultOfMethodCallIgnored
                            ficheiroTemporario.delete();
                            // The remote timestamp is saved only after the database file was
                            // replaced. A run that fails earlier keeps the old value, so the next
                            // sync compares against the last real install.
                            sharedpreferences.edit().putString("dataUltmReposBDespelhoServidor", dataHoraFicheiroBDRemoto).apply();
                            // Lets onPostExecute refresh the calendar or restart the app for the
                            // newly installed data.
                            modoEspelhoReiniciaApp = true;
                            return "sucesso";
                        } else {
                            // Returned when the external folder could not be created.
                            // onPostExecute reports it with the same dialog in both modes.
                            return "diretorio_local_nao_existe";
                        }
                    } else {
                        return "sucesso";
                    }
                } else {
                    return "data_hora_remota_nula";
                }
            } else {
                // Non-mirror branch: the same download, kept copy and install steps, with no
                // timestamp check and no preference update.
                Log.i("BD", "ENTROU-B");
                Thread.sleep(1000);
                URL urlFicheirobd = new URL(ficheiroRemotoURL);
                HttpURLConnection conexaoFichBD = (HttpURLConnection) urlFicheirobd.openConnection();
                conexaoFichBD.setReadTimeout(25000);
                conexaoFichBD.setConnectTimeout(25000);
                conexaoFichBD.setRequestMethod("GET");
                conexaoFichBD.setDoInput(true);
                conexaoFichBD.setDoOutput(false);
                conexaoFichBD.connect();
                File directorioLocalFicheiroBD = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Base Dados");
                if (!directorioLocalFicheiroBD.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    directorioLocalFicheiroBD.mkdirs();
                }
                if (directorioLocalFicheiroBD.exists()) {
                    File localFicheiroBD = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "/Base Dados/calendario_cp.bd");
                    long bytesCopiados;
                    if (localFicheiroBD.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        localFicheiroBD.delete();
                        Log.i("BD", "Ficheiro BD antigo eliminado");
                    }
                    File ficheiroTemporario = new File(context.getCacheDir(), "calendario_cp.bd");
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    OutputStream outputStreamTemporario = null;
                    boolean descarregado = false;
                    try {
                        inputStream = conexaoFichBD.getInputStream();
                        outputStream = new FileOutputStream(localFicheiroBD);
                        outputStreamTemporario = new FileOutputStream(ficheiroTemporario);
                        bytesCopiados = 0L;
                        tamanhoFicheiro = conexaoFichBD.getContentLength();
                        Log.i("BD", "tamanhoFicheiro : " + tamanhoFicheiro);
                        byte[] buffer = new byte[1024];
                        int count;
                        while ((count = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, count);
                            outputStreamTemporario.write(buffer, 0, count);
                            bytesCopiados += count;
                            valorRecebido = (int) bytesCopiados;
                            percentagem = ((float) bytesCopiados / tamanhoFicheiro) * 100;
                            publishProgress((int) percentagem);
                        }
                        outputStream.flush();
                        outputStream.close();
                        outputStreamTemporario.flush();
                        outputStreamTemporario.close();
                        inputStream.close();
                        descarregado = true;
                    } finally {
                        fecha(outputStream);
                        if (!descarregado) {
                            //noinspection ResultOfMethodCallIgnored
                            localFicheiroBD.delete();
                        }
                        fecha(outputStreamTemporario);
                        fecha(inputStream);
                        conexaoFichBD.disconnect();
                    }
                    File ficheiroDestino = context.getDatabasePath("calendario_cp.bd");
                    FileInputStream fileInputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        fileInputStream = new FileInputStream(ficheiroTemporario);
                        fileOutputStream = new FileOutputStream(ficheiroDestino);
                        final byte[] buffer2 = new byte[1024];
                        int count2;
                        while ((count2 = fileInputStream.read(buffer2)) > 0) {
                            fileOutputStream.write(buffer2, 0, count2);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        fileInputStream.close();
                    } finally {
                        fecha(fileOutputStream);
                        fecha(fileInputStream);
                    }
                    //noinspection ResultOfMethodCallIgnored
                    ficheiroTemporario.delete();
                    // Runs after the database file was replaced, with all four flags true, in
                    // place of the mirror mode's preference write.
                    ApoioBaseDados.regularizaDatasBackupBaseDados(context, true, true, true, true);
                    return "sucesso";
                } else {
                    return "diretorio_local_nao_existe";
                }
            }
        } catch (SocketTimeoutException e) {
            Log.i("BD", "SocketTimeoutException: " + e.getMessage());
            return "SocketTimeoutException";
        } catch (MalformedURLException e) {
            Log.i("BD", "MalformedURLException: " + e.getMessage());
            return "MalformedURLException";
        } catch (IOException e) {
            Log.i("BD", "IOException: " + e.getMessage());
            return "IOException";
        } catch (Exception e) {
            Log.i("BD", "Exception: " + e.getMessage());
            return "Exception";
        }
    }

    /**
     * Runs on the UI thread for each publishProgress. It does nothing once the dialog is null or
     * no longer showing.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                // The bar leaves indeterminate mode only on a positive value, so zero or negative
                // percentages keep the animation.
                if (progress[0] > 0) {
                    progressDialog.setIndeterminate(false);
                }
                progressDialog.setProgress(progress[0]);
                // Integer division by 1024 truncates. Example: 1536000 bytes gives 1500Kb.
                progressDialog.setProgressNumberFormat(valorRecebido / 1024 + "Kb / " + tamanhoFicheiro / 1024 + "Kb");
            }
        }
    }

    /**
     * Runs on the UI thread with doInBackground's status. The progress dialog is dismissed first
     * so result dialogs and toasts are not shown behind it.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.i("BD", "onPostExecute-result: " + result);
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (result.equalsIgnoreCase("tamanho_zero")) {
            if (calendarioEspelhoServidor) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Sincronização da BD");
                builder.setMessage("Não foi possível sincronizar a base dados, porque o tamanho do ficheiro não é válido!");
                builder.setNegativeButton("Fechar", null);
                builder.show();
            } else {
                final Toast toast = Toast.makeText(context, "Erro!" + "\nO tamanho do ficheiro não é válido", Toast.LENGTH_LONG);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else if (result.equalsIgnoreCase("sucesso")) {
            // Mirror success acts only when a file was installed. With no new backup, nothing is
            // shown.
            if (calendarioEspelhoServidor) {
                if (modoEspelhoReiniciaApp) {
                    // A given callback refreshes the calendar in place; without one, the app is
                    // restarted through Apoio.reiniciaApp.
                    if (calendarioCallback != null) {
                        calendarioCallback.atualizaCalendario();
                    } else {
                        Apoio.reiniciaApp(context, activity);
                    }
                }
            } else {
                // Manual download success clears two notifications by id, then shows a
                // non-cancelable dialog whose only button restarts the app.
                ApoioNotificacoes.apagaNotificacao(context, 27021979);
                ApoioNotificacoes.apagaNotificacao(context, 27021978);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_check_2);
                builder.setCancelable(false);
                builder.setTitle("Sucesso!");
                String html2 = "<font color='#FFFF00'><b>NOTA IMPORTANTE:</b>" + "<br>Caso a cópia de segurança da Base de Dados que acabou de repor seja anterior à data da última atualização que saiu da sua escala, é necessário que vá às \"Definições\" e efectue um Reset na versão das escalas a fim de poder descarregar os últimos dados que estão On-Line!</font>";
                builder.setMessage(HtmlCompat.fromHtml(html2, HtmlCompat.FROM_HTML_MODE_LEGACY));
                builder.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calls getUtilizador with true before Apoio.reiniciaApp runs.
                        MinhaApplication.getInstancia().getUtilizador(true);
                        Apoio.reiniciaApp(context, activity);
                    }
                });
                builder.show();
            }
        } else if (result.equalsIgnoreCase("SocketTimeoutException")) {
            final Toast toast = Toast.makeText(context, "Erro!" + "\nSocketTimeoutException", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (result.equalsIgnoreCase("MalformedURLException")) {
            final Toast toast = Toast.makeText(context, "Erro!" + "\nMalformedURLException", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else if (result.equalsIgnoreCase("IOException")) {
            if (calendarioEspelhoServidor) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Sincronização da BD");
                builder.setMessage("Não foi possível sincronizar a base dados, porque não existe uma cópia no servidor!");
                builder.setNegativeButton("Fechar", null);
                builder.show();
            } else {
                final Toast toast = Toast.makeText(context, "Erro!" + "\nFicheiro não encontrado", Toast.LENGTH_LONG);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else if (result.equalsIgnoreCase("data_hora_remota_nula")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Sincronização da BD");
            builder.setMessage("Não foi possível sincronizar a base dados, porque no servidor ainda não existe data e hora do ficheiro remoto!");
            builder.setNegativeButton("Fechar", null);
            builder.show();
        } else if (result.equalsIgnoreCase("Exception")) {
            if (calendarioEspelhoServidor) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Sincronização da BD");
                builder.setMessage("Não foi possível sincronizar a base dados!" + "\n\nErro Exception");
                builder.setNegativeButton("Fechar", null);
                builder.show();
            } else {
                final Toast toast = Toast.makeText(context, "Erro!" + "\nException", Toast.LENGTH_LONG);
                toast.show();
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else if (result.equalsIgnoreCase("diretorio_local_nao_existe")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Impossível sincronizar BD");
            builder.setMessage("Não foi possível criar o directório local!");
            builder.setNegativeButton("Fechar", null);
            builder.show();
        } else if (result.equalsIgnoreCase("cartao_impossivel")) {
            final Toast toast = Toast.makeText(context, "Impossível!" + "\nLeitura e escrita não permitida no armazenamento externo", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // Cleared at the end for every status, then the orientation lock and keep-screen-on are
        // released.
        downloadDecorrer = false;
        desbloqueiaEcran();
    }

    /**
     * Locks the activity's orientation and keeps its screen on while the task runs.
     */
    private void bloqueiaEcran() {
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
        ApoioEcran.ecranSempreLigado(activity);
    }

    /**
     * The orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva returns true. The
     * screen-on flag is always released.
     */
    private void desbloqueiaEcran() {
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
        ApoioEcran.ecranVoltaDesligar(activity);
    }

    /**
     * Closes a stream or reader, accepting null and ignoring any IOException from close. This lets
     * finally blocks release resources that an exception left open, even after an earlier explicit
     * close.
     */
    private static void fecha(Closeable recurso) {
        if (recurso != null) {
            try {
                recurso.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Parses "dd-MM-yyyy" dates and "HH:mm:ss" times into two calendars in the default time zone.
     * It returns true only when the first moment is strictly later. Example: same day, remote
     * 14:00:00 against stored 13:59:59 gives true, and equal times give false. Any parse or index
     * error is caught and gives false, so no download happens.
     */
    private boolean calculaDiferencaTempo(String remota, String verificar, String horaRemota, String horaVerificar) {
        Log.i("BD", "data1: " + remota);
        Log.i("BD", "data2: " + verificar);
        Log.i("BD", "hora1: " + horaRemota);
        Log.i("BD", "hora2: " + horaVerificar);
        try {
            String[] data_remota = remota.split("-");
            int d1 = Integer.parseInt(data_remota[0]);
            int m1 = Integer.parseInt(data_remota[1]);
            int a1 = Integer.parseInt(data_remota[2]);
            String[] data_verificar = verificar.split("-");
            int d2 = Integer.parseInt(data_verificar[0]);
            int m2 = Integer.parseInt(data_verificar[1]);
            int a2 = Integer.parseInt(data_verificar[2]);
            String[] hora_inicio = horaRemota.split(":");
            int hz = Integer.parseInt(hora_inicio[0]);
            int mz = Integer.parseInt(hora_inicio[1]);
            int sz = Integer.parseInt(hora_inicio[2]);
            String[] hora_fim = horaVerificar.split(":");
            int hy = Integer.parseInt(hora_fim[0]);
            int my = Integer.parseInt(hora_fim[1]);
            int sy = Integer.parseInt(hora_fim[2]);
            // Calendar months are zero-based, hence m1 - 1. GregorianCalendar is lenient by
            // default, so out-of-range values such as month 13 roll over instead of throwing.
            Calendar data1_alarme = new GregorianCalendar(a1, m1 - 1, d1);
            data1_alarme.set(Calendar.HOUR_OF_DAY, hz);
            data1_alarme.set(Calendar.MINUTE, mz);
            data1_alarme.set(Calendar.SECOND, sz);
            Calendar data2_alarme = new GregorianCalendar(a2, m2 - 1, d2);
            data2_alarme.set(Calendar.HOUR_OF_DAY, hy);
            data2_alarme.set(Calendar.MINUTE, my);
            data2_alarme.set(Calendar.SECOND, sy);
            // Milliseconds below one second are not set here, so the instant of construction can
            // leave them unequal. The strict comparison is made on full millisecond values.
            return data1_alarme.getTimeInMillis() > data2_alarme.getTimeInMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
