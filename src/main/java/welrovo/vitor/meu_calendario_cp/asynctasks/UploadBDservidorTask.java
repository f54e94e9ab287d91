/*
 * Uploads the app's internal database file to a server as a multipart request and reports progress
 * through an optional progress dialog, an optional ongoing notification, or both. uploadBaseDados
 * checks the static uploadDecorrer flag and the database file, locks the screen orientation and
 * builds the progress UI. It then starts a background thread that waits for the update services
 * and tasks to finish, closes the database connections and enqueues the Retrofit call. While the
 * body is written, ProgressRequestBody calls back into onProgressUpdate. The response and failure
 * callbacks record or report the outcome, start a local backup, clear the flag and release the
 * orientation lock.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.BackupLocalBD;
import welrovo.vitor.meu_calendario_cp.dados.Servidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.retrofit.MeuUploadAPI;
import welrovo.vitor.meu_calendario_cp.retrofit.ProgressRequestBody;
import welrovo.vitor.meu_calendario_cp.retrofit.RetrofitClient;
import welrovo.vitor.meu_calendario_cp.retrofit.UploadCallback;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceVerifVersoesRemotas;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements UploadCallback so the ProgressRequestBody built over the database file can report
 * bytes and percentage back here. The UI fields of each instance are filled in by uploadBaseDados
 * and read by onProgressUpdate and the callbacks.
 */
public class UploadBDservidorTask implements UploadCallback {

    // 27021979 é usado na notificação de progresso do upload
    // 27021980 é usado para a notificação de "Executado com sucesso!" ou "Falhou o backup automático da sua base dados!"
    private static final String canalID = "backupBdIDServidor";
    /**
     * The progress, success and error notifications all post on this channel id and name, and each
     * one asks ApoioNotificacoes.criaCanal_LOW for the channel before posting.
     */
    private static final String canalNome = "Backup BD Servidor";

    /**
     * Every dialog and toast is built on this context, so when mostraProgressDialog is true it
     * must be one that can show dialogs.
     */
    private final Context context;
    private final Activity activity; // Pode vir a null
    /**
     * The two flags choose the feedback independently: either, both, or neither for a silent
     * upload.
     */
    private final boolean mostraProgressDialog;
    private final boolean mostraNotification;

    /**
     * These stay null until criaProgressDialog or criaNotificationDeProgresso runs, which is why
     * onProgressUpdate and fechaProgressDialog test them before use.
     */
    private ProgressDialog progressDialog;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    private final MeuUploadAPI meuUploadAPI;
    /**
     * Static, so the guard spans every instance: it is set at the start of uploadBaseDados and
     * cleared when the file is missing, in onResponse and in onFailure, and while it is true a new
     * call returns at once.
     */
    public static boolean uploadDecorrer;
    /**
     * Only read when the dialog is first built, so its starting label reads "0Kb / NKb".
     */
    private int sentBytes = 0;
    /**
     * The file length in bytes, cast to int. It is read for the dialog's Kb label and for the
     * notification's initial progress bar.
     */
    private int tamanhoFicheiro;


    public UploadBDservidorTask(Context context, Activity activity, boolean mostraProgressDialog, boolean mostraNotification){
        this.context = context;
        this.activity = activity;
        this.mostraProgressDialog = mostraProgressDialog;
        this.mostraNotification = mostraNotification;
        // Each instance builds its own Retrofit service on the upload URL that ApoioURLs provides.
        this.meuUploadAPI = RetrofitClient.getClient(ApoioURLs.criaURLUploadBD()).create(MeuUploadAPI.class);
    }


    /**
     * Returns soon after starting a background thread; the result arrives later through onResponse
     * or onFailure. Only the missing-file path ends synchronously, and it shows its failure right
     * here.
     */
    public void uploadBaseDados(){
        Log.i("BD", "UploadBDservidorTask-uploadBaseDados()");

        // Makes a second call return at once while an upload is in progress, without any dialog or
        // notification.
        if(uploadDecorrer) return;
        uploadDecorrer = true;

        // Backup da base de dados do ficheiro interno atual
        File bd_interna = context.getDatabasePath("calendario_cp.bd");
        // A missing path or a directory ends the attempt before the orientation is locked or any
        // thread starts. That is why only the flag is reset here, and why the error notification
        // gets no HTTP code.
        if(!bd_interna.exists() || !bd_interna.isFile()){
            // O ficheiro da BD não existe, sem a BD não há nada pra fazer aqui...
            uploadDecorrer = false;
            if(mostraProgressDialog){
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                alertDialog.setIcon(R.drawable.ic_cloud_upload_2);
                alertDialog.setTitle("Upload Falhou");
                alertDialog.setMessage("Não foi possível efetuar o backup da sua base de dados no Servidor!");
                alertDialog.setNegativeButton("Fechar", null);
                alertDialog.show();
            }
            if(mostraNotification){
                criaNotificationErro(context, null);
            }
            return;
        }

        // Bloqueia a orientação do ecrã enquanto o upload decorre
        if(activity != null){
            // The lock is released in onResponse and onFailure, and only when
            // ApoioEcran.rotacaoEcranAtiva reports that rotation is enabled.
            ApoioEcran.bloqueiaOrientacaoEcran(activity);
        }

        // This must be assigned before criaProgressDialog and criaNotificationDeProgresso run,
        // because both read it for their initial state.
        tamanhoFicheiro = (int) bd_interna.length();

        // Cria o diálogo de progresso
        if(mostraProgressDialog){
            criaProgressDialog(context);
        }
        if(mostraNotification){
            // Apaga uma notificação de progresso anterior SE EXISTIR!
            ApoioNotificacoes.apagaNotificacao(context, 27021979);
            criaNotificationDeProgresso(context);
        }

        // Espera que as atualizações em curso terminem para mandar o backup ao Servidor (numa thread à parte)
        new Thread(() -> {
        // Polls once a second until none of the four flags is set. There is no timeout, so the
        // upload waits as long as any of them stays true. An interrupt is only logged and the loop
        // goes on, and because the wait is on its own thread the caller is never blocked.
        while((IntentServiceAtualizaEscalas.intentServiceAtivo || IntentServiceVerifVersoesRemotas.intentServiceAtivo ||
                AtualizaEscalasTasck.atualizacaoDecorrer || AtualizaComboiosTasck.atualizacaoDecorrer)){
            Log.i("BD", "UploadBDservidorTask-uploadBaseDados()-Thread.sleep()");
            try{
                Thread.sleep(1000);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Fecha as ligações à BD antes de enviar o ficheiro
        ApoioBaseDados.fechaLigacoesEliminaDadosBD(context, false);

        // Cria o objeto multipart para enviar o ficheiro e os parâmetros
        // this é a instância do UploadCallback que o ProgressRequestBody necessita (UploadBDservidorTask)
        // Capturar a versão local da App e códigoAtvc para enviar para o servidor
        Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        // Prefers the activation code held by the Utilizador object and falls back to
        // ApoioURLs.capturaCodigoAtivacao only when that is null. keyAtvc below follows the same
        // rule.
        String codigoAtivacao;
        if(utilizador.getCodigoAtivacao() != null){
            codigoAtivacao = utilizador.getCodigoAtivacao();
        }
        else{
            codigoAtivacao = ApoioURLs.capturaCodigoAtivacao(context);
        }
        // The app version string from resources is sent with each upload as a separate request
        // parameter.
        String versaoApp = context.getResources().getString(R.string.versao_app_str);
        String keyAtvc;
        if(utilizador.getKeyAtvc() != null){
            keyAtvc = utilizador.getKeyAtvc();
        }
        else{
            keyAtvc = ApoioURLs.capturaKeyAtvc(context);
        }
        // Passing this as the callback lets the body report its writes to onProgressUpdate, so
        // both progress displays update as bytes leave.
        ProgressRequestBody fileBody = new ProgressRequestBody(bd_interna, this);
        // The form part is named "ficheiro_android" and uses the database file's own name as the
        // filename.
        MultipartBody.Part multiPartBody = MultipartBody.Part.createFormData("ficheiro_android", bd_interna.getName(), fileBody);
        // Executa o pedido e obtém a resposta, seja sucesso ou erro
        Call<String> call = meuUploadAPI.uploadFicheiro(multiPartBody, codigoAtivacao, versaoApp, keyAtvc);
        // The request runs asynchronously; this thread ends as soon as it is queued, and
        // cleanup happens only in onResponse or onFailure.
        call.enqueue(new Callback<String>(){
            // Runs for any HTTP reply. Only isSuccessful, a status from 200 to 299, counts as a
            // backup; for example, a 500 takes the else branch and shows "Código HTTP: 500".
            @Override
            public void onResponse(Call<String> call, Response<String> response){
                // Quando chega aqui a resposta foi devolvida pelo servidor
                Log.i("BD", "MeuUploadAPI-onResponse(): "+ response.isSuccessful() + " - Código Respósta: "+response.code());
                Log.i("BD", "MeuUploadAPI-onResponse(): "+ response.message());

                if(response.isSuccessful()){
                    // The current time and date are taken after the server confirms, so the stored
                    // values mark a completed backup.
                    String horaBackup = ApoioDatasHoras.capturaHoraAtualFormat();
                    String dataBackup = ApoioDatasHoras.capturaDataAtual("/", false);

                    BackupServidorSQL backupServidorSQL = new BackupServidorSQL(context);
                    // An existing config row keeps its other fields, and a new Servidor is used
                    // only when none is stored. Deleting every row before registering keeps the
                    // table at a single record with the latest backup time.
                    Servidor config = backupServidorSQL.capturaConfig(context);
                    if(config == null){
                        config = new Servidor();
                    }

                    config.setHoraBackup(horaBackup);
                    config.setDataBackup(dataBackup);
                    backupServidorSQL.eliminaTodosRegistos();
                    backupServidorSQL.registaConfig(config);
                    backupServidorSQL.fechaLigacoes();

                    // This id is cleared whether or not notifications are enabled;
                    // criaNotificationSucesso clears it again along with the others.
                    ApoioNotificacoes.apagaNotificacao(context, 27021978); // Apaga a notificação anterior no caso de existir
                    // Cria Notificação de sucesso
                    if(mostraNotification) criaNotificationSucesso(context);
                    // On success the dialog is closed and a centred toast confirms the result; no
                    // AlertDialog is shown.
                    if(mostraProgressDialog){
                        fechaProgressDialog();
                        Toast toast = Toast.makeText(context, "Concluido com sucesso!", Toast.LENGTH_SHORT);
                        // The gravity is set before show().
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                else{
                    // Não foi processado com sucesso
                    if(mostraProgressDialog){
                        // The dialog is dismissed before the error AlertDialog so the two are
                        // never shown together, and the HTTP code goes into both the dialog and
                        // the notification.
                        fechaProgressDialog();
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                        alertDialog.setIcon(R.drawable.ic_cloud_upload_2);
                        alertDialog.setTitle("Upload Falhou");
                        alertDialog.setMessage("Não foi possível efetuar o backup da sua base de dados no Servidor!\n\nCódigo HTTP: "+ response.code());
                        alertDialog.setNegativeButton("Fechar", null);
                        alertDialog.show();
                    }
                    if(mostraNotification){
                        criaNotificationErro(context, String.valueOf(response.code()));
                    }
                }
                // Backup local da BD numa thread à parte
                new Thread(() -> BackupLocalBD.backupBaseDadosArmazenamentoExterno(context, true)).start();
                // Cleared as soon as the reply is handled, so another upload may start while the
                // local backup thread is still running.
                uploadDecorrer = false;
                if(activity != null && ApoioEcran.rotacaoEcranAtiva(context)){
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }
            }

            // Runs when no HTTP reply was obtained, such as a network error. There is no status
            // code, so the error notification gets null and shows only its four fixed lines.
            @Override
            public void onFailure(Call<String> call, Throwable t){
                // Quando aqui chega ocorreu um erro
                Log.i("BD", "MeuUploadAPI-onFailure()-Erro: "+ t.getMessage());

                // Backup local da BD numa thread à parte
                new Thread(() -> {
                    BackupLocalBD.backupBaseDadosArmazenamentoExterno(context, true);
                }).start();

                // Called before the mostraProgressDialog check. It does nothing when no dialog was
                // created or the dialog is no longer showing.
                fechaProgressDialog();
                if(mostraProgressDialog){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    alertDialog.setIcon(R.drawable.ic_cloud_upload_2);
                    alertDialog.setTitle("Upload Falhou");
                    alertDialog.setMessage("Não foi possível efetuar o backup da sua base de dados no Servidor!");
                    alertDialog.setNegativeButton("Fechar", null);
                    alertDialog.show();
                }
                if(mostraNotification){
                    criaNotificationErro(context, null);
                }

                uploadDecorrer = false;
                if(activity != null && ApoioEcran.rotacaoEcranAtiva(context)){
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }
            }
        });
        }).start();
    }


    /**
     * Called by ProgressRequestBody while the file is written. The dialog and the notification are
     * updated from the same pair of numbers.
     */
    @Override
    public void onProgressUpdate(long numBytesTransferidos, int percentageComplete){
        if(mostraProgressDialog){
            if(progressDialog != null && progressDialog.isShowing()){
                // The dialog starts indeterminate and switches to a determinate bar at the first
                // percentage above zero. For example, 512000 of 2048000 bytes gives 25% and the
                // label "500Kb / 2000Kb"; integer division drops remainders, so 1500 bytes shows
                // as 1Kb.
                if(percentageComplete > 0) progressDialog.setIndeterminate(false); // Para parar a barra de indeterminada
                progressDialog.setProgress(percentageComplete);
                // Both numbers are byte counts (the transferred total as reported and the file
                // length from File.length()), divided by 1024 for the "Kb" label.
                progressDialog.setProgressNumberFormat(numBytesTransferidos / 1024 + "Kb / "+ tamanhoFicheiro / 1024 + "Kb");
            }
        }
        if(mostraNotification){
            // Each update rebuilds the shared builder with max 100 and reposts it on the progress
            // id, replacing the indeterminate bar set when the notification was created.
            if(builder != null && notificationManager != null){
                builder.setProgress(100, percentageComplete, false);
                builder.setContentText(percentageComplete + "%");
                notificationManager.notify(27021979, builder.build());
            }
        }
    }

    /**
     * The bar starts indeterminate with max 100, so the percentages from onProgressUpdate can be
     * passed in unchanged. Making it non-cancelable means only fechaProgressDialog closes it.
     */
    private void criaProgressDialog(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setIcon(R.drawable.ic_cloud_upload_3);
        progressDialog.setTitle("Upload Servidor");
        progressDialog.setMessage("A enviar os dados...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat(sentBytes / 1024 + "Kb / "+ tamanhoFicheiro / 1024 + "Kb");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so the response and failure paths
     * can call it whether or not one was created.
     */
    private void fechaProgressDialog(){
        // Fecha o progress dialog
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * Keeps the builder and the NotificationManager in fields so onProgressUpdate can repost on
     * the same id. The notification is ongoing, so the user cannot swipe it away, and it is
     * cleared through ApoioNotificacoes.apagaNotificacao by the success and error methods.
     */
    private void criaNotificationDeProgresso(Context context){
        // NotificationCompat.Builder nas versões >= Android Oreo tem que ter um id para identificar o canal da notificação
        NotificationChannel notificationChannel = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);

        // Tapping the notification opens the app's launch activity, with CLEAR_TOP and NEW_TASK
        // because the PendingIntent may fire from outside any task.
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent resultPendingIntent;
        // From API 31 a PendingIntent must state its mutability, so this one passes FLAG_MUTABLE,
        // while older versions take FLAG_UPDATE_CURRENT alone.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){ // API nível 31+
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else{
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        builder = new NotificationCompat.Builder(context, canalID);
        builder.setTicker("Backup automático no Servidor");
        builder.setContentTitle("Backup automático no Servidor");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int corVermlh2 = ContextCompat.getColor(context, R.color.vermelho_2);
            builder.setColor(corVermlh2);
            builder.setSmallIcon(R.drawable.ic_train_calendar_4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        }
        else{
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(false);
        builder.setOngoing(true); // Define a flag que mantem a notificação para aparecer sempre, mesmo que o utilizador a ignore
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // With indeterminate set to true the max and progress values are ignored. The notification
        // shows an animated bar until the first onProgressUpdate switches it to 0 to 100.
        builder.setProgress(tamanhoFicheiro, tamanhoFicheiro, true);
        builder.setContentText("Não desligue a internet...");

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and the channel is registered there only when the
        // helper returned one.
        if((notificationChannel != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(27021979, builder.build());
    }

    /**
     * Clears the progress notification, any earlier result notification and id 27021978, then
     * posts on the result id, so only the newest outcome stays visible.
     */
    private void criaNotificationSucesso(Context context){
        // Apaga as notificações que podem ter ficado ativas
        ApoioNotificacoes.apagaNotificacao(context, 27021979); // Apaga a notificação de progresso do upload, no caso de ainda existir
        ApoioNotificacoes.apagaNotificacao(context, 27021980); // Apaga a notificação anterior no caso de existir, para poder ser substituida por uma nova
        ApoioNotificacoes.apagaNotificacao(context, 27021978);

        NotificationChannel notificationChannel = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);

        // The tap action wraps an empty Intent, and from API 31 it is marked FLAG_IMMUTABLE
        // because nothing needs to change it.
        Intent resultIntent = new Intent();
        PendingIntent resultPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){ // API nível 31+
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setTicker("Backup automático no Servidor");
        builder.setContentTitle("Backup automático no Servidor");
        // Zero max and progress with indeterminate off remove the bar, and auto-cancel lets a tap
        // dismiss the notification.
        builder.setProgress(0, 0, false);
        builder.setContentText("Executado com sucesso!");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int corVerde15 = ContextCompat.getColor(context, R.color.verde_15);
            builder.setColor(corVerde15);
            builder.setSmallIcon(R.drawable.ic_train_calendar_4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        }
        else{
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(resultPendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if((notificationChannel != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(27021980, builder.build());
    }

    /**
     * codeHTTP is null for a missing file and for onFailure, and holds the status code when
     * onResponse got a non-2xx reply. The error is posted on the same result id as success, so it
     * replaces an earlier result notification.
     */
    private void criaNotificationErro(Context context, String codeHTTP){
        ApoioNotificacoes.apagaNotificacao(context, 27021979); // Apaga a notificação de progresso do upload, no caso de ainda existir

        NotificationChannel notificationChannel = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);

        Intent resultIntent = new Intent();
        PendingIntent resultPendingIntent;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){ // API nível 31+
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setTicker("Backup automático no Servidor");
        builder.setContentTitle("Backup automático no Servidor");
        builder.setProgress(0, 0, false);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            int corVermlh2 = ContextCompat.getColor(context, R.color.vermelho_2);
            builder.setColor(corVermlh2);
            builder.setSmallIcon(R.drawable.ic_train_calendar_4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        }
        else{
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(resultPendingIntent);
        builder.setOngoing(false);
        builder.setAutoCancel(true);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String[] events;
        // With a code the inbox shows five lines, for example "Código HTTP: 404" last; without one
        // it shows the same first four lines.
        if(codeHTTP != null){
            events = new String[]{"Falhou o backup automático da", " sua base dados!", "Na próxima vez que abrir aplicação, será feita",
                    " nova tentativa...", "Código HTTP: "+ codeHTTP};
        }
        else{
            events = new String[]{"Falhou o backup automático da", " sua base dados!", "Na próxima vez que abrir aplicação, será feita", " nova tentativa..."};
        }
        // Each array element becomes its own inbox line, so the message is split across lines, and
        // the continuation lines start with a space.
        for(String event : events){
            inboxStyle.addLine(event);
        }
        builder.setStyle(inboxStyle);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if((notificationChannel != null) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationManager.createNotificationChannel(notificationChannel);
        }
        notificationManager.notify(27021980, builder.build());
    }

}
