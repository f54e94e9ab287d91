/*
 * Backs up the app's SQLite database file to the user's Google Drive and restores it from there,
 * driven by static methods and static fields. requestSignIn stores the mode flags and starts the
 * Google sign-in activity, and the activity result goes to handleSignIntent, which builds a Drive
 * client and picks a branch from those flags. For restore or mirror sync, listaFicheirosSQL finds
 * the newest remote copy and downloadFicheiroBaseDados writes it over the local database path. For
 * upload, executaBackupGoogleDrive runs a worker thread that waits for the services, then calls
 * listaTudo, which prunes old copies and calls criaFicheiroInPasta, either directly or through
 * criaPastaNaRaizDoDrive, to upload and record the result. verificaUploadBDGoogleDrive decides
 * when an automatic upload is due, and the flags, the shared progress dialog and uploadDecorrer
 * carry state between these asynchronous steps.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;

/**
 * All members are static, so the flags set by requestSignIn are what the later asynchronous
 * callbacks read; a second call before the first flow finishes overwrites the flags those earlier
 * callbacks will see.
 */
@SuppressLint("SimpleDateFormat")
public class ApoioGoogleDrive {

    /**
     * One dialog is shared by every flow: criaProgressDialog stores the new one here and
     * fechaProgressDialog dismisses whatever is stored, so the callbacks can close the dialog
     * without being handed a reference.
     */
    @SuppressLint("StaticFieldLeak")
    private static ProgressDialog progressDialog;

    /**
     * Set to true in listaTudo's success handler and set back to false by the success and failure
     * handlers of criaPastaNaRaizDoDrive and criaFicheiroInPasta; while it is true,
     * verificaUploadBDGoogleDrive does nothing.
     */
    public static boolean uploadDecorrer = false;
    /**
     * The progress, success and error notifications are all built on this channel, and
     * verificaUploadBDGoogleDrive also passes it to the missing-backup reminder.
     */
    private static final String canalID = "backupBdIDDrive";
    private static final String canalNome = "Backup BD Drive";

    /**
     * Copied from the requestSignIn argument of the same name; in handleSignIntent it selects the
     * restore branch, but only when calendarioEspelhoDrive is false.
     */
    public static boolean downloadBaseDados = false;
    /**
     * Read in handleSignIntent to decide whether an upload shows a dialog, and in
     * criaFicheiroInPasta to choose between a toast and a success notification.
     */
    public static boolean mostraProgressDialog = false;
    /**
     * Takes precedence over downloadBaseDados. It also makes listaFicheirosSQL compare timestamps
     * before downloading, and makes criaProgressDialog leave out the icon and title.
     */
    public static boolean calendarioEspelhoDrive = false;
    /**
     * Called after a successful mirror download in place of restarting the app; when it is null,
     * the app is restarted instead.
     */
    public static CalendarioCallback calendarioCallback = null;


    /**
     * Nothing is initialised here, because every field is static and is set by requestSignIn.
     */
    public ApoioGoogleDrive(){
        // Construtor vazio
    }


    /**
     * Starts a Drive operation whose kind is chosen by the three flags. The result comes back
     * later through the activity's result for REQUEST_CODE_SIGN_IN, and handleSignIntent expects
     * that result as its data argument. If GET_ACCOUNTS is not granted, no sign-in starts, but the
     * flags stay stored.
     */
    public static void requestSignIn(final Context context, final Activity activity, final boolean downloadBaseDados,
                                     final boolean calendarioEspelhoDrive, final boolean mostraProgressDialog,
                                     final CalendarioCallback calendarioCallback) {
        Log.i("BD", "requestSignIn()");

        // The flags are stored before the permission check and before sign-in, because
        // handleSignIntent and every callback after it read these static fields, not parameters.
        ApoioGoogleDrive.downloadBaseDados = downloadBaseDados;
        ApoioGoogleDrive.mostraProgressDialog = mostraProgressDialog;
        ApoioGoogleDrive.calendarioEspelhoDrive = calendarioEspelhoDrive;
        ApoioGoogleDrive.calendarioCallback = calendarioCallback;

        int codigoPermissaoAccounts = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        if (codigoPermissaoAccounts != PackageManager.PERMISSION_GRANTED) {
            // When Android says a rationale should be shown, the explanatory dialog comes first;
            // otherwise the permission is requested straight away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
                ApoioPermissoes.mostraDialogAvisoPerms(context, activity, ApoioPermissoes.PERMISSIONS_GET_ACCOUNTS, ApoioPermissoes.REQUEST_CODE_GET_ACCOUNTS, null);
            }
            else{
                ApoioPermissoes.verificaPermissaoAccounts(activity);
            }
        }
        else{
            // The DRIVE_FILE scope limits access to files this app created or opened, so the
            // listings used here only see the app's own folder and database copies. The email is
            // requested so the success handler can store it.
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(new Scope(DriveScopes.DRIVE_FILE)).build();             // Ficheiros criados pela nossa APP.
            GoogleSignInClient client = GoogleSignIn.getClient(context, signInOptions);
            // The sign-in screen returns to this activity, which must forward the result Intent to
            // handleSignIntent for the flow to continue.
            activity.startActivityForResult(client.getSignInIntent(), ApoioConstantes.REQUEST_CODE_SIGN_IN);
        }
    }


    /**
     * Resolves the signed-in account from the sign-in result. On success it builds a Drive client
     * for that account and branches on the stored flags. On failure it only shows a toast, because
     * no dialog or orientation lock exists yet at that point.
     */
    public static void handleSignIntent(final Context context, final Activity activity, final Intent data){
        Log.i("BD", "handleSignIntent()");
        GoogleSignIn.getSignedInAccountFromIntent(data).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount googleSignInAccount) {
                Log.i("BD", "handleSignIntent()-onSuccess()");
                Log.d("BD","Conta de Loguin: "+googleSignInAccount.getEmail());

                // The lock is applied before any asynchronous Drive call, so the activity and
                // dialog held by the callbacks are not recreated by a rotation. Each path that
                // ends the flow unlocks again, but only when ApoioEcran.rotacaoEcranAtiva returns
                // true.
                ApoioEcran.bloqueiaOrientacaoEcran(activity); // Bloqueia a Rotação do ecran.

                // The credential uses the same DRIVE_FILE scope as the sign-in request and is tied
                // to the account just returned, so the Drive calls run as that user.
                GoogleAccountCredential credencials = GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));
                credencials.setSelectedAccount(googleSignInAccount.getAccount());
                Drive googleDriveService = new Drive.Builder(new NetHttpTransport(),new GsonFactory(),credencials).setApplicationName("Meu Calendario CP").build();
                // DriveServiceHelper wraps the client, and each of its operations returns a Task;
                // the private methods below attach success and failure listeners to those Tasks.
                DriveServiceHelper driveServiceHelper = new DriveServiceHelper(googleDriveService);

                // Guarda o e-mail da conta que iniciou sessão com sucesso...
                SharedPreferences sharedPreferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
                // Saved under driveContaEmail in the AplicacaoPreferencias file; the same
                // preferences object is passed to listaFicheirosSQL, which keeps the mirror
                // timestamp there.
                sharedPreferences.edit().putString("driveContaEmail", googleSignInAccount.getEmail()).apply(); // guarda e-mail.

                Log.i("BD", "calendarioEspelhoDrive: "+calendarioEspelhoDrive);
                Log.i("BD", "downloadBaseDados     : "+downloadBaseDados);

                // Order of precedence: mirror sync, then restore, then upload. Mirror sync and
                // restore both go through listaFicheirosSQL and only differ inside it.
                if (calendarioEspelhoDrive) {
                    criaProgressDialog(context, "Sincronização da BD", "A sincronizar base dados...");
                    listaFicheirosSQL(context, activity, driveServiceHelper, sharedPreferences);
                }
                else if (downloadBaseDados) {
                    criaProgressDialog(context, "Download Google Drive", "A obter os dados...");
                    listaFicheirosSQL(context, activity, driveServiceHelper, sharedPreferences);
                } else {
                    // verificaUploadBDGoogleDrive calls requestSignIn with mostraProgressDialog
                    // false, so automatic uploads run without a dialog and report only through
                    // notifications.
                    if (mostraProgressDialog) {
                        criaProgressDialog(context, "Upload Google Drive", "A enviar os dados...");
                    }
                    // Backup da BD automático do Google Drive durante a utilização da APP...
                    executaBackupGoogleDrive(context, activity, driveServiceHelper);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "handleSignIntent()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());
                // Only a toast is shown here, since the progress dialog and the orientation lock
                // are only set up in the success path.
                Toast.makeText(context, "Verificar Google Drive API Key", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Uses the same permission gate and the same sign-in options as requestSignIn, then revokes
     * the app's Drive access for the current account. Completion is only logged, whether or not
     * the revoke succeeded.
     */
    public static void revogarAcesso(final Context context, final Activity activity){
        Log.i("BD", "revogarAcesso()");
        int codigoPermissaoAccounts = ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS);
        if (codigoPermissaoAccounts != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
                ApoioPermissoes.mostraDialogAvisoPerms(context, activity, ApoioPermissoes.PERMISSIONS_GET_ACCOUNTS, ApoioPermissoes.REQUEST_CODE_GET_ACCOUNTS, null);
            }
            else{
                ApoioPermissoes.verificaPermissaoAccounts(activity);
            }
        }
        else{
            GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestScopes(new Scope(DriveScopes.DRIVE_FILE)).build();
            GoogleSignInClient client = GoogleSignIn.getClient(context, signInOptions);

            // Passing the activity scopes the listener to it, so the listener is dropped if the
            // activity stops before the Task completes.
            client.revokeAccess().addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    Log.i("BD", "Conta Revogada");
                }
            });
        }
    }


    /**
     * Called from listaTudo when no app folder was found. It posts the progress notification
     * itself, then uploads the database into the new folder with notificaProgresso false, so that
     * notification is not posted twice.
     */
    private static void criaPastaNaRaizDoDrive(final Context context, final Activity activity, DriveServiceHelper driveServiceHelper){
        criaNotificationDeProgresso(context);
        driveServiceHelper.criaPastaNaRaizDoDrive().addOnSuccessListener(new OnSuccessListener<File>() {
            @Override
            public void onSuccess(File pasta) {
                Log.i("BD", "criaPastaNaRaizDoDrive()-onSuccess()");
                // getDatabasePath gives the location of calendario_cp.bd in the app's databases
                // directory, and that file is uploaded as it is.
                java.io.File file = context.getDatabasePath("calendario_cp.bd");
                criaFicheiroInPasta(context, activity, driveServiceHelper, file, pasta.getId(), false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "criaPastaNaRaizDoDrive()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());

                // The error notification is posted with the same id as the progress notification,
                // so it replaces the progress bar instead of appearing beside it.
                ApoioGoogleDrive.criaNotificationErro(context);

                fechaProgressDialog();

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_google_drive_3);
                builder.setTitle("Upload Falhou");
                builder.setMessage("Não foi possível efetuar o backup da sua base de dados no Google Drive.\n"+
                        "Por favor, execute o processo manualmente...");
                builder.setNegativeButton("Fechar", null);
                builder.show();

                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                }
                // Clearing the flag lets the next verificaUploadBDGoogleDrive call try again.
                uploadDecorrer = false;
            }
        });
    }


    /**
     * Uploads ficheiroParaEnviar into the folder idPasta. On success it replaces the stored Drive
     * configuration with the new file and folder ids and the current date and time, then ends the
     * upload flow.
     */
    private static void criaFicheiroInPasta(final Context context, final Activity activity, DriveServiceHelper driveServiceHelper,
                                            java.io.File ficheiroParaEnviar, final String idPasta, final boolean notificaProgresso){
        // listaTudo passes true because it has posted nothing yet; criaPastaNaRaizDoDrive passes
        // false because it already posted the progress notification.
        if (notificaProgresso) {
            criaNotificationDeProgresso(context);
        }
        driveServiceHelper.criaFicheiroInPasta(ficheiroParaEnviar, idPasta).addOnSuccessListener(new OnSuccessListener<File>() {
            @Override
            public void onSuccess(File ficheiro) {
                Log.i("BD", "criaFicheiroInPasta()-onSuccess()");

                // The time is taken when the upload succeeds, not when it started. The date is in
                // the dd/MM/yyyy format that verificaUploadBDGoogleDrive later parses as the last
                // backup date.
                String horaAtual = ApoioDatasHoras.capturaHoraAtualFormat();
                String dataAtual = ApoioDatasHoras.capturaDataAtual("/", false); // Retorna a data no formato (dd/MM/yyyy).

                GoogleDrive googleDrive = new GoogleDrive();
                googleDrive.setFicheiroID(ficheiro.getId());
                googleDrive.setPastaID(idPasta);
                googleDrive.setHoraBackup(horaAtual);
                googleDrive.setDataBackup(dataAtual);
                // 1 is the value verificaUploadBDGoogleDrive checks to treat Drive backup as
                // enabled, so any successful upload, manual or automatic, turns automatic Drive
                // backups on.
                googleDrive.setAtivo(1); // Ligado...

                BackupDriveSQL backupDriveSQL = new BackupDriveSQL(context);
                // All rows are deleted before registering, so the table holds only this upload's
                // record when capturaConfig reads it later.
                backupDriveSQL.eliminaTodosRegistos();
                backupDriveSQL.registaConfig(googleDrive);
                backupDriveSQL.fechaLigacoes();

                // Uploads with a dialog get a toast, and their progress notification is removed.
                // Automatic uploads get a success notification posted with the same id, which
                // replaces the progress bar.
                if (mostraProgressDialog) {
                    Toast toast = Toast.makeText(context, "Concluido com sucesso!", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);
                    ApoioNotificacoes.apagaNotificacao(context, 27021981);
                }
                else{
                    criaNotificationSucesso(context);
                }
                // The notification with this other id is cleared on both branches before the
                // dialog is closed.
                ApoioNotificacoes.apagaNotificacao(context, 27021978);
                fechaProgressDialog();

                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                }
                // The flag is cleared last, after the configuration row is written, so a new check
                // cannot start an upload before the record of this one is saved.
                uploadDecorrer = false;
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "criaFicheiroInPasta()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());

                ApoioGoogleDrive.criaNotificationErro(context);

                fechaProgressDialog();

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_google_drive_3);
                builder.setTitle("Upload Falhou");
                builder.setMessage("Não foi possível efetuar o backup da sua base de dados no Google Drive.\n"+
                        "Por favor, execute o processo manualmente...");
                builder.setNegativeButton("Fechar", null);
                builder.show();

                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                }
                uploadDecorrer = false;
            }
        });
    }


    /**
     * Downloads the Drive file ficheiroID into ficheiroRecebido; both callers pass the live
     * database path, so a successful download replaces the local database. A mirror sync then
     * refreshes the calendar or restarts the app, while a restore shows a dialog whose only button
     * restarts the app.
     */
    private static void downloadFicheiroBaseDados(final Context context, final Activity activity, DriveServiceHelper driveServiceHelper,
                                                  String ficheiroID, java.io.File ficheiroRecebido){
        Log.i("BD", "downloadFicheiroBaseDados()");
        driveServiceHelper.downloadFicheiro(context, ficheiroID, ficheiroRecebido).addOnSuccessListener(new OnSuccessListener<java.io.File>() {
            @Override
            public void onSuccess(java.io.File file) {
                Log.i("BD", "downloadFicheiroBaseDados()-onSuccess()");
                Log.i("BD", "file: "+file.toString());
                // A mirror sync skips the date adjustment and the warning dialog, so a routine
                // sync is silent apart from the refresh.
                if (calendarioEspelhoDrive) {
                    fechaProgressDialog();
                    if(calendarioCallback!=null){
                        calendarioCallback.atualizaCalendario();
                    }
                    else {
                        // With no callback to refresh the screen, getUtilizador(true) is called on
                        // the application instance and the app is restarted, so the replaced
                        // database is read again.
                        MinhaApplication.getInstancia().getUtilizador(true);
                        Apoio.reiniciaApp(context, activity);
                    }
                }
                else {
                    // Only the restore path calls regularizaDatasBackupBaseDados; the mirror path
                    // leaves the stored backup dates as they are.
                    ApoioBaseDados.regularizaDatasBackupBaseDados(context, true, true, true, true);
                    fechaProgressDialog();

                    AlertDialog.Builder builder;
                    builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.ic_check_2);
                    // The dialog cannot be dismissed, so leaving it means pressing the restart
                    // button, which is also the only place this path unlocks the orientation.
                    builder.setCancelable(false);
                    builder.setTitle("Sucesso!");
                    builder.setMessage(HtmlCompat.fromHtml("<font color='#FFFF00'><b>NOTA IMPORTANTE:</b><br>" +
                            "Caso a cópia de segurança da Base de Dados que acabou de repor seja anterior à data da última atualização que saiu da sua escala, " +
                            "é necessário que vá às \"Definições\" e efectue um Reset na versão das escalas a fim de poder descarregar os últimos dados que estão On-Line!</font>", 0));
                    builder.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MinhaApplication.getInstancia().getUtilizador(true);
                            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                            }
                            Apoio.reiniciaApp(context, activity);
                        }
                    });
                    builder.show();
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            // A failed download leaves the local database file as it was before this call.
            // uploadDecorrer is not touched because no upload is involved.
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "downloadFicheiroBaseDados()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());

                fechaProgressDialog();

                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_google_drive_3);
                builder.setTitle("Download Falhou");
                builder.setMessage("Não foi encontrado o ficheiro de backup da sua base de dados.\n"+
                        "Por favor, execute o processo manualmente...");
                builder.setNegativeButton("Fechar", null);
                builder.show();

                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                }
            }
        });
    }


    /**
     * Lists the SQL files the scope can see, keeps those named calendario_cp.bd… with an
     * application/sql type, and picks the newest. A restore downloads that file whenever one
     * exists; a mirror sync downloads it only when its creation time is later than the last one
     * restored.
     */
    private static void listaFicheirosSQL(final Context context, final Activity activity, DriveServiceHelper driveServiceHelper,
                                          SharedPreferences sharedPreferences){
        Log.i("BD", "listaFicheirosSQL()");
        driveServiceHelper.listaPastasOuFicheirosSQL(false).addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList fileList) {
                Log.i("BD", "listaFicheirosSQL()-onSuccess()");
                // Filtrar os ficheiros da base de dados pelo nome e tipo...
                ArrayList<File> meuObjtSqllist = new ArrayList<>();
                for (File file : fileList.getFiles()) {
                    Log.i("BD", file.getName()+" - ID: "+file.getId()+" - MimeType: "+file.getMimeType()+" - CreatedTime: "+file.getCreatedTime().getValue()+"\n");
                    // The name check is case-sensitive and prefix-based, so both
                    // "calendario_cp.bd" and "calendario_cp.bd (1)" match; the MIME type is
                    // compared without regard to case.
                    if(file.getName().startsWith("calendario_cp.bd") && file.getMimeType().equalsIgnoreCase("application/sql")){
                        meuObjtSqllist.add(file);
                    }
                }
                // The choice below depends on this sort putting the newest copy at index 0.
                Apoio.ordenaArrayListObjetosDriveDESC(meuObjtSqllist);
                Log.i("BD","meuObjtSqllist.size(): "+meuObjtSqllist.size());
                // With no matching file, the time stays 0 and the id stays null; in mirror mode 0
                // is not greater than the stored value, which is at least its default of 0, so
                // nothing is downloaded and no error is shown.
                long dataFicheiroSqlRemotoMs = 0;
                String ficheiroSqlRemotoID = null;
                if(meuObjtSqllist.size() > 0){
                    // Em primeiro lugar na lista como é o mais recente...
                    File file = meuObjtSqllist.get(0);
                    ficheiroSqlRemotoID = file.getId();
                    dataFicheiroSqlRemotoMs = file.getCreatedTime().getValue();
                    Log.i("BD","FICHEIRO: "+file.getName()+" - ID: "+file.getId()+" - MimeType: "+file.getMimeType()+" - CreatedTime: "+file.getCreatedTime().getValue());
                }
                Log.i("BD","dataFicheiroSqlRemotoMs: "+dataFicheiroSqlRemotoMs);
                Log.i("BD","FicheiroSqlRemotoID    : "+ficheiroSqlRemotoID);

                java.io.File file = context.getDatabasePath("calendario_cp.bd");

                //Se for Espelho Drive...
                if(calendarioEspelhoDrive){
                    // The creation time of the last mirrored file is kept in preferences. For
                    // example, with 1000 stored and a remote time of 1500, 1500 is saved and the
                    // file is downloaded; on the next sync 1500 is not greater than 1500, so
                    // nothing happens.
                    long dataUltmReposBDMs = sharedPreferences.getLong("dataUltmReposBDespelhoDriveMs", 0);
                    Log.i("BD", "dataUltmReposBDespelhoDriveMs: "+dataUltmReposBDMs);
                    if(dataFicheiroSqlRemotoMs > dataUltmReposBDMs){
                        if (ficheiroSqlRemotoID != null) {
                            // The timestamp is written before the download result is known, so if
                            // this download fails, the same file is not tried again until a newer
                            // copy appears.
                            sharedPreferences.edit().putLong("dataUltmReposBDespelhoDriveMs", dataFicheiroSqlRemotoMs).apply(); // guarda data...
                            downloadFicheiroBaseDados(context, activity, driveServiceHelper, ficheiroSqlRemotoID, file);
                        }
                        else{
                            fechaProgressDialog();
                            AlertDialog.Builder builder;
                            builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                            builder.setIcon(R.drawable.ic_google_drive_3);
                            builder.setTitle("Download Falhou");
                            builder.setMessage("Não foi encontrado o ficheiro de backup da sua base de dados.\n"+
                                    "Por favor, execute o processo manualmente...");
                            builder.setNegativeButton("Fechar", null);
                            builder.show();

                            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                            }
                        }
                    }
                    else{
                        // The remote copy is not newer than the one already mirrored, so the local
                        // database is kept and the flow ends quietly.
                        fechaProgressDialog();
                        if (ApoioEcran.rotacaoEcranAtiva(context)) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                        }
                    }
                }
                else {
                    // A restore ignores the stored mirror timestamp and always takes the newest
                    // remote copy when one exists.
                    if (ficheiroSqlRemotoID != null) {
                        downloadFicheiroBaseDados(context, activity, driveServiceHelper, ficheiroSqlRemotoID, file);
                    }
                    else{
                        fechaProgressDialog();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(context);
                        builder.setIcon(R.drawable.ic_google_drive_3);
                        builder.setTitle("Download Falhou");
                        builder.setMessage("Não foi encontrado o ficheiro de backup da sua base de dados.\n"+
                                "Por favor, execute o processo manualmente...");
                        builder.setNegativeButton("Fechar", null);
                        builder.show();

                        if (ApoioEcran.rotacaoEcranAtiva(context)) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "listaFicheirosSQL()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());
                fechaProgressDialog();
                // The toast includes the exception message so the cause shows up without reading
                // the logs.
                Toast.makeText(context, "Lista Ficheiros SQL Erro!\n"+e.getMessage(), Toast.LENGTH_SHORT).show();
                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                }
            }
        });
    }



    /**
     * Runs the upload: it lists every file the scope can see, finds the app folder and the
     * database copies, deletes the copies beyond the 21 newest, and then uploads into the existing
     * folder or creates the folder first. uploadDecorrer is set as soon as the listing succeeds.
     */
    private static void listaTudo(final Context context, final Activity activity, DriveServiceHelper driveServiceHelper){
        Log.i("BD", "listaTudo()");
        driveServiceHelper.listaTudo().addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList fileList) {
                Log.i("BD", "listaTudo()-onSuccess()");
                Log.i("BD", "fileList.getFiles().size(): "+fileList.getFiles().size());
                // From here until criaFicheiroInPasta or criaPastaNaRaizDoDrive finishes,
                // verificaUploadBDGoogleDrive will not start another upload.
                uploadDecorrer = true;
                boolean existePastaNaRaizDoDrive = false;
                File meuObjtPastaRoot = null;
                ArrayList<File> meuObjtSqllist = new ArrayList<>();
                for (int i = 0; i < fileList.getFiles().size(); i++) {
                    File file = fileList.getFiles().get(i);
                    Log.i("BD", file.getName()+" - ID: "+file.getId()+" - MimeType: "+file.getMimeType()+
                            " - CreatedTime: "+file.getCreatedTime().getValue()+" - Parents: "+file.getParents()+
                            " - Description: "+file.getDescription()+"\n");
                    // A folder needs both the exact name and the Drive folder MIME type; if
                    // several match, the last one in the listing is the one used.
                    if (file.getName().equals("Meu Calendário CP") && file.getMimeType().equalsIgnoreCase("application/vnd.google-apps.folder")) {
                        existePastaNaRaizDoDrive = true;
                        meuObjtPastaRoot = file;
                    }
                    else if(file.getName().startsWith("calendario_cp.bd") && file.getMimeType().equalsIgnoreCase("application/sql")){
                        meuObjtSqllist.add(file);
                    }
                }
                Log.i("BD", "existePastaNaRaizDoDrive: "+existePastaNaRaizDoDrive);
                Log.i("BD", "---------------------------------------------------");

                // Organizar a lista de Ficheiros SQL e eliminar os ficheiros em excesso, manter apenas os 21 mais recentes...
                Apoio.ordenaArrayListObjetosDriveDESC(meuObjtSqllist);
                for (int i = 0; i < meuObjtSqllist.size(); i++) {
                    File file = meuObjtSqllist.get(i);
                    Log.i("BD", file.getName()+" - ID: "+file.getId()+" - MimeType: "+file.getMimeType()+" - CreatedTime: "+file.getCreatedTime().getValue()+"\n");
                    // Indexes 21 and up are deleted. For example, with 25 copies, indexes 21 to 24
                    // go and 21 remain; the upload that follows adds one more, giving 22 until the
                    // next run.
                    if (i > 20) { // Mantém apenas os 21 ficheiros mais recentes...
                        // Deletions are started without waiting for them, and a failed delete does
                        // not stop the upload below.
                        eliminaFicheirosOuPastas(driveServiceHelper, file);
                    }
                }

                Log.i("BD", "---------------------------------------------------");

                if(existePastaNaRaizDoDrive){
                    java.io.File ficheiro = context.getDatabasePath("calendario_cp.bd");
                    // true is passed here because nothing has posted the progress notification yet
                    // on this path.
                    criaFicheiroInPasta(context, activity, driveServiceHelper, ficheiro, meuObjtPastaRoot.getId(), true);
                }
                else{
                    criaPastaNaRaizDoDrive(context, activity, driveServiceHelper);
                }
            }
        }).addOnFailureListener(new OnFailureListener(){
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "listaTudo()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());
                // The error notification is posted even for uploads that showed a dialog, so the
                // failure stays visible after the dialog closes.
                ApoioGoogleDrive.criaNotificationErro(context);
                fechaProgressDialog();
                Toast.makeText(context, "Listar Erro!\n"+e.getMessage(), Toast.LENGTH_SHORT).show();
                if (ApoioEcran.rotacaoEcranAtiva(context)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity); // Desbloqueia a Rotação do ecran.
                }
            }
        });
    }


    /**
     * Deletes one Drive file or folder in the background; the result is only logged, and the
     * caller does not wait for it.
     */
    private static void eliminaFicheirosOuPastas(DriveServiceHelper driveServiceHelper, File ficheiroOuPasta) {
        driveServiceHelper.eliminaFicheirosOuPastas(ficheiroOuPasta).addOnSuccessListener(new OnSuccessListener<File>() {
            @Override
            public void onSuccess(File file) {
                Log.i("BD", "eliminaFicheirosOuPastas()-onSuccess()");
                Log.d("BD", "Eliminado: "+file.getName()+" - ID: "+file.getId());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.i("BD", "eliminaFicheirosOuPastas()-onFailure()");
                Log.d("BD", "Exception: "+e.getMessage());
            }
        });
    }


    /**
     * The wait loop and the local backup run on a new thread so the one-second sleeps do not block
     * the UI thread. The Task listeners that listaTudo attaches without an executor run on the
     * main thread, which is why its callbacks can show dialogs and toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private static void executaBackupGoogleDrive(final Context context, final Activity activity, final DriveServiceHelper driveServiceHelper) {

        Log.i("BD", "executaBackupGoogleDrive()");
        // Iniciar Thread-------------------------------------------------------------------------------------------------------------------------
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run(){

                // Espera que os serviços terminem antes de enviar a BD...
                while (IntentServiceAtualizaEscalas.intentServiceAtivo || IntentServiceLembreteBackupBD.intentServiceAtivo) {
                    Log.i("BD", "executaBackupGoogleDrive-Thread.sleep()");
                    try {
                        Thread.sleep(1000); // 1 segundo.
                    }
                    catch (InterruptedException ie) {
                        // An interrupt is only logged; the loop goes on checking the flags, so the
                        // thread cannot be stopped early this way.
                        ie.printStackTrace();
                    }
                }
                // A copy is made in external storage before the Drive listing starts, so a local
                // copy exists even if the Drive upload later fails.
                BackupLocalBD.backupBaseDadosArmazenamentoExterno(context, true);
                listaTudo(context, activity, driveServiceHelper);
            }
        });
        thread.start();
        //-----------------------------------------------------------------------------------------------------------------------------------------
    }


    /**
     * Decides, for the date chosen in the calendar (month 0-based), whether an automatic Drive
     * upload is due and whether to warn that no backup exists. It returns without acting while an
     * upload is running, when the user has no activation code or it is "0", or when either service
     * is running. Any exception, including a date parse failure or a null utilizador, ends in a
     * toast.
     */
    public static void verificaUploadBDGoogleDrive(final Context context, final Activity activity,
                                                   int selectedDay, int selectedMonth, int selectedYear, boolean meuIsMyServiceRunning, boolean meuIsMyServiceRunningLembreteBackup, Utilizador utilizador){
        Log.i("BD", "verificaUploadBDGoogleDrive()");
        try {
            if (!uploadDecorrer) {
                // Apagar a notificação de progresso de cópia da Base de Dados no Google Drive...
                ApoioNotificacoes.apagaNotificacao(context, 27021981);

                // Apenas para utilizadores com Código de Ativação...
                if ((utilizador.getCodigoAtivacao() != null) && !utilizador.getCodigoAtivacao().equals("0")) {
                    if (!meuIsMyServiceRunning && !meuIsMyServiceRunningLembreteBackup) { // Verifica se os serviços não estão a executar ainda...

                        // Variáveis de verificação...
                        boolean existeBackupServidor = false;
                        boolean existeBackupDrive = false;
                        // This fallback is used when no Drive configuration row exists; it keeps
                        // the parse below valid and makes the day count start from it, while
                        // existeBackupDrive stays false, so no upload follows.
                        String dataBackupDrive = "18/02/2004";
                        // This only changes when the comparison returns -1, so the missing-backup
                        // warning below also depends on that result.
                        int diferencaDias = 0;

                        // BACKUP BD SERVIDOR...----------------------------------------------------------------------------------------------
                        BackupServidorSQL backupServidorSQL = new BackupServidorSQL(context);
                        Servidor servidor = backupServidorSQL.capturaConfig(context);
                        backupServidorSQL.fechaLigacoes();
                        if (servidor != null && servidor.getAtivo() == 1) {
                            existeBackupServidor = true;
                        }
                        //--------------------------------------------------------------------------------------------------------------------

                        // BACKUP BD GOOGLE DRIVE...-------------------------------------------------------------------------------------------
                        BackupDriveSQL backupDriveSQL = new BackupDriveSQL(context);
                        GoogleDrive googleDrive = backupDriveSQL.capturaConfig(context);
                        backupDriveSQL.fechaLigacoes();
                        if (googleDrive !=null){
                            if (googleDrive.getAtivo() == 1) {
                                existeBackupDrive = true;
                            }
                            dataBackupDrive = googleDrive.getDataBackup();
                        }
                        //--------------------------------------------------------------------------------------------------------------------

                        Log.i("BD", "backupBDAutomaticoServidor   : " + existeBackupServidor);
                        Log.i("BD", "backupBDAutomaticoGoogleDrive: " + existeBackupDrive);
                        // Built as dd/MM/yyyy to match the stored backup date; for example,
                        // selectedMonth 0 gives month 01.
                        String dataAtual = Apoio.regularizaNumero(String.valueOf(selectedDay)) + "/" + Apoio.regularizaNumero(String.valueOf(selectedMonth + 1)) + "/" + selectedYear; // ...mês + 1...
                        Log.i("BD", "dataBackupDrive      : " + dataBackupDrive);
                        Log.i("BD", "GoogleDrive-dataAtual: " + dataAtual);

                        @SuppressLint("SimpleDateFormat")
                        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy");

                        Date dataDB = formatador.parse(dataBackupDrive);
                        Date dataAtualDate = formatador.parse(dataAtual);
                        // Only -1 and -2 are acted on; -1 leads to counting the days since the
                        // last Drive backup, -2 posts the error notification, and any other value
                        // leaves diferencaDias at 0.
                        int resultadoGoogleDrive = ApoioDatasHoras.verificaDataAnteriorPosterior(dataDB, dataAtualDate); // Compara a data do último backup com a data atual...
                        Log.i("BD", "GoogleDrive-DataAntPost: " + resultadoGoogleDrive);

                        if (resultadoGoogleDrive == -1) {
                            // Obter a diferença de dias desde o último backup feito no Google Drive...
                            diferencaDias = ApoioDatasHoras.capturaQuantidadeDias(dataDB, dataAtualDate);
                            Log.i("BD", "GoogleDrive-Dias para Backup: " + diferencaDias);

                            // More than one day is required: a gap of 1 does nothing, while a gap
                            // of 2 starts an upload, but only if Drive backup is enabled. All
                            // three flags are false, which selects the upload branch with no
                            // dialog.
                            if (diferencaDias > 1 && existeBackupDrive) {
                                //############################ BACKUP PARA O GOOGLE DRIVE ###################################
                                requestSignIn(context, activity, false, false, false, null);
                            }
                        } else if (resultadoGoogleDrive == -2) { // Mandar notificação de Anomalia...
                            // NOTIFICAÇÃO de Anomalia!------------------------------------------------------------------
                            ApoioGoogleDrive.criaNotificationErro(context);
                            //--------------------------------------------------------------------------------------------
                        }
                        // Condição de verificação para dar aviso de falta de backup...
                        if (!existeBackupServidor && !existeBackupDrive && (diferencaDias > 14)) {
                            int diff = ApoioBaseDados.capturaQuantidadeDiasBackupArmazenamentoLocal(context, dataAtual);
                            if (diff > 14) {
                                Log.i("BD", "DRIVE-criaNotificationAvisoBackup");
                                ApoioBaseDados.criaNotificationLembreteFaltaBackup(context, canalID, canalNome, diferencaDias);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // Catching Exception here covers both ParseException from the date parsing and any
            // runtime failure, so one failed check only shows a toast and does not crash the
            // caller.
            Log.i("BD", "verificaUploadBDGoogleDrive()-Erro\n: "+e.getMessage());
            Toast.makeText(context, "Backup Google Drive Erro!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts an ongoing notification with an indeterminate progress bar, and tapping it relaunches
     * the app. It uses the same id as the success and error notifications, so each of those
     * replaces it.
     */
    private static void criaNotificationDeProgresso(final Context context){
        // Criar o canal notificação caso seja necessário (Android a partir da versão 8 - nível API 26) apenas uma vez...
        NotificationChannel notificationChannel = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);

        // Acção a ser executada ao carregar na Notificação...
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With CLEAR_TOP, a tap brings back the launch activity and closes anything above it,
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Fecha as activities que estão por cima da activity que deve ser aberta.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Inicia numa nova tarefa...
        // Pendingintent
        PendingIntent pendingIntent = null;
        // From API 31, a PendingIntent must say whether it is mutable or immutable; this one is
        // mutable, while the success and error notifications use immutable ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Bitmap icone = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Criar as definições da Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
        builder.setTicker("Backup automático no Drive");
        builder.setContentTitle("Backup automático no Drive");
        builder.setContentText("Não desligue a internet...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android Lollipop 5.0 (API 21):
            builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
            builder.setSmallIcon(R.drawable.ic_train_calendar_4); // Tem de ser totalmente Branco...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android Nougat 7.0 (API 24):
                builder.setLargeIcon(icone);
            }
        }
        else{ // Até Android KitKat (API 20)
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(false); // Não apaga a Notificação ao ser clicada.
        builder.setOngoing(true); // Ficará em execução enquanto não se apagar...
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        // A max of 0 with indeterminate set to true shows a moving bar with no percentage.
        builder.setProgress(0, 0, true); // Barra de progresso...

        // Enviar a notificação
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationChannel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(notificationChannel);
        }
        manager.notify(27021981, builder.build()); // Enviar/Publicar a Notification.
    }


    /**
     * Clears the notification with the other id, then posts a dismissible success notice with the
     * device's default sound, vibration and lights. Its content intent wraps an empty Intent, so
     * unlike the progress notification, a tap does not open the app.
     */
    private static void criaNotificationSucesso(final Context context){
        ApoioNotificacoes.apagaNotificacao(context, 27021978);
        // Criar o canal notificação caso seja necessário (Android a partir da versão 8 - nível API 26) apenas uma vez...
        NotificationChannel notificationChannel = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);

        // Acção a ser executada ao carregar na Notificação...
        Intent intent = new Intent();
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Bitmap icone = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Criar as definições da Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
        builder.setDefaults(Notification.DEFAULT_ALL); // Define Sons, vibração, luzes ... padrão do dispositivo...
        builder.setTicker("Backup automático no Drive");
        builder.setContentTitle("Backup automático no Drive");
        builder.setContentText("Executado com sucesso!");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android Lollipop 5.0 (API 21):
            builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
            builder.setSmallIcon(R.drawable.ic_train_calendar_4); // Tem de ser totalmente Branco...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android Nougat 7.0 (API 24):
                builder.setLargeIcon(icone);
            }
        }
        else{ // Até Android KitKat (API 20)
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true); // Se for clicado apaga a Notificação.

        // Enviar a notificação
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationChannel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(notificationChannel);
        }
        // Uses the shared id, so the ongoing progress notification is replaced and the ongoing
        // state goes with it.
        manager.notify(27021981, builder.build()); // Enviar/Publicar a Notification.
    }


    /**
     * Posts a dismissible failure notice in the same slot as the progress notification. No content
     * text is set; the message is carried by the InboxStyle lines shown when the notification is
     * expanded.
     */
    private static void criaNotificationErro(final Context context){
        // Criar o canal notificação caso seja necessário (Android a partir da versão 8 - nível API 26) apenas uma vez...
        NotificationChannel notificationChannel = ApoioNotificacoes.criaCanal_LOW(canalID,canalNome);

        // Acção a ser executada ao carregar na Notificação...
        Intent intent = new Intent();
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Bitmap icone = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

        // Criar as definições da Notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setTicker("Backup automático no Drive");
        builder.setContentTitle("Backup automático no Drive");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android Lollipop 5.0 (API 21):
            builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
            builder.setSmallIcon(R.drawable.ic_train_calendar_4); // Tem de ser totalmente Branco...
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //Android Nougat 7.0 (API 24):
                builder.setLargeIcon(icone);
            }
        }
        else{ // Até Android KitKat (API 20)
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);

        NotificationCompat.InboxStyle meuNotificationCompat_InboxStyleM = new NotificationCompat.InboxStyle();
        // Each array entry becomes one inbox row, so the sentence is split into short pieces that
        // fit on a row.
        String [] linhas = {"Não foi possível efetuar o backup automático", " da sua base dados!", "Na próxima vez que abrir aplicação, será feita", " nova tentativa..."};
        for (String linha : linhas) {
            meuNotificationCompat_InboxStyleM.addLine(linha);
        }
        builder.setStyle(meuNotificationCompat_InboxStyleM);
        // Enviar a notificação
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationChannel != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(notificationChannel);
        }
        // This id is the same one used for progress and success, so an error always replaces
        // whichever of those is showing.
        manager.notify(27021981, builder.build()); // Enviar/Publicar a Notification.
    }


    /**
     * Builds a new dialog, stores it in the shared field and shows it. In mirror mode only the
     * message is set, without icon or title. With null number and percent formats, the horizontal
     * bar shows no counters.
     */
    private static void criaProgressDialog(final Context context, final String titulo, final String msg){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //Android Lollipop 5.0 (API 21):
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        }
        else {
            progressDialog = new ProgressDialog(context);
        }
        if(!calendarioEspelhoDrive) {
            progressDialog.setIcon(R.drawable.ic_google_drive_2);
            progressDialog.setTitle(titulo);
        }
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setProgressNumberFormat(null);
        progressDialog.setProgressPercentFormat(null);
        // Cancelable means the user can close the dialog with Back while the Drive Task keeps
        // running; fechaProgressDialog then finds it no longer showing and does nothing.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }


    /**
     * Called from paths where no dialog was ever created, such as automatic uploads, or where the
     * user already closed it; the null and isShowing checks make those calls do nothing.
     */
    private static void fechaProgressDialog(){
        // Fechar o progressDialog...
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Does not talk to Drive: it tells Android's BackupManager that the app's data changed, so the
     * system schedules its own backup, and it returns right away.
     */
    public static void solicitaBackupGoogleDrive(Context context){
        Log.i("Zizi", "solicitaBackupGoogleDrive()");
        // Informa o Android que os dados da APP mudaram, para que seja feito um novo backup...
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();
    }
}
