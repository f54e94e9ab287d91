/*
 * Decides, for a given day, whether to back up the app database to a server, and otherwise makes a
 * local copy or reminds the user. uploadFicheiroBD is guarded by the static flag uploadDecorrer
 * and does nothing when the user's activation code is "0" or when calendar mirroring to the server
 * or Drive is enabled. It reads the stored server and Drive backup settings, counts the days since
 * the last server backup and, depending on the date comparison, posts an error notification or
 * hands off to executaUploadFicheiroBD. That method checks connectivity and the Wi-Fi-only
 * preference before starting UploadBDservidorTask or falling back to a local backup. When neither
 * automatic option is on, a local backup runs and a reminder may be posted once both server and
 * local copies are more than 14 days old.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;

public class UploadBDservidor {

    /**
     * Channel id and name shared by the error notification and the backup reminder notifications.
     */
    private static final String canalID = "backupBdID";
    private static final String canalNome = "Backup BD";

    /**
     * Set true while uploadFicheiroBD runs so a second call in that window skips the work; cleared
     * both on normal completion and in the catch block.
     */
    public static boolean uploadDecorrer;

    /**
     * mesHoje is expected to be zero-based, like Calendar.MONTH, since one is added when the date
     * string is built. mostraLembreteFaltaBackupBD gates only the reminder notification, not the
     * backups themselves.
     */
    public static void uploadFicheiroBD(Context contexto, int diaHoje, int mesHoje, int anoHoje,
                                        boolean mostraLembreteFaltaBackupBD, Utilizador utilizador) {

        // Faz backup automático da Base Dados [se configuração existir]

        BackupServidorSQL backupServidorSQL;
        Servidor captarConfigServidor;

        BackupDriveSQL backupBdDrive;
        GoogleDrive captarConfigGoogleDrive;

        Log.i("BD", "uploadFicheiroBD()");

        try {

            // When a run is already in progress the method only logs and returns, without queuing
            // the call.
            if (!uploadDecorrer) {

                uploadDecorrer = true;

                ApoioNotificacoes.apagaNotificacao(contexto, 27021979);

                SharedPreferences sharedPreferences = contexto.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

                // An activation code of "0" skips all backup logic, but the flag is still cleared
                // below.
                if (!utilizador.getCodigoAtivacao().equals("0")) {

                    boolean calendarioEspelhoServidor = false;
                    boolean calendarioEspelhoDrive = false;

                    // Verifica se está ativo o espelho do calendário no Servidor ou na Drive

                    if (sharedPreferences.contains("calendarioEspelhoServidor")) {
                        calendarioEspelhoServidor = sharedPreferences.getBoolean("calendarioEspelhoServidor", false);
                    }

                    if (sharedPreferences.contains("calendarioEspelhoDrive")) {
                        calendarioEspelhoDrive = sharedPreferences.getBoolean("calendarioEspelhoDrive", false);
                    }

                    // Backups are considered only when neither mirror is enabled; with either on,
                    // nothing else in this method runs.
                    if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {

                        boolean backupBDAutomaticoServidor = false;
                        // Fallback date used when no server configuration is stored, so the day
                        // gap is large and the last backup counts as old.
                        String dataUltimoBackupBDservidorString = "18/02/2004";

                        backupServidorSQL = new BackupServidorSQL(contexto);
                        captarConfigServidor = backupServidorSQL.capturaConfig(contexto);
                        // Connection is closed right after reading the settings, before any upload
                        // starts.
                        backupServidorSQL.fechaLigacoes();

                        if (captarConfigServidor != null) {
                            // Only a stored value of exactly 1 counts as enabled; any other value
                            // leaves automatic server backup off.
                            backupBDAutomaticoServidor = captarConfigServidor.getAtivo() == 1;
                            dataUltimoBackupBDservidorString = captarConfigServidor.getDataBackup();
                        }

                        boolean backupBDAutomaticoGoogleDrive = false;
                        backupBdDrive = new BackupDriveSQL(contexto);
                        captarConfigGoogleDrive = backupBdDrive.capturaConfig(contexto);
                        // Drive settings are read only to know whether Drive backup is enabled;
                        // the Drive date is not used in the day count.
                        backupBdDrive.fechaLigacoes();

                        if (captarConfigGoogleDrive != null) {
                            if (captarConfigGoogleDrive.getAtivo() == 1) {
                                backupBDAutomaticoGoogleDrive = true;
                            }
                        }

                        Log.i("BD", "backupBDAutomaticoServidor   : " + backupBDAutomaticoServidor);
                        Log.i("BD", "backupBDAutomaticoGoogleDrive: " + backupBDAutomaticoGoogleDrive);
                        Log.i("BD", "mostraLembreteFaltaBackupBD  : " + mostraLembreteFaltaBackupBD);


                        // Primeiro verifica se já existe Backup para hoje

                        int quantidadeDiasDesdeUltimoBackup = 0;
                        // Built in day/month/year order to match the dd/MM/yyyy pattern used for
                        // parsing; for example, diaHoje 5 with mesHoje 0 refers to day 5 of month
                        // 1.
                        String dataAtualSERVIDOR = Apoio.regularizaNumero(String.valueOf(diaHoje)) + "/" +
                                Apoio.regularizaNumero(String.valueOf(mesHoje + 1)) + "/" + anoHoje;

                        Log.i("BD", "dataBackupServidor: " + dataUltimoBackupBDservidorString);
                        Log.i("BD", "Servidor-dataAtual: " + dataAtualSERVIDOR);

                        // Converter a data atual e data da BD para Date com hora 0:0:0
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        Date dataUltimoBackupBDservidorDate = sdf.parse(dataUltimoBackupBDservidorString);
                        Date dataAtualDate = sdf.parse(dataAtualSERVIDOR);

                        int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(dataUltimoBackupBDservidorDate, dataAtualDate);

                        Log.i("BD", "Servidor-DataAntPost: " + dataAntPost);

                        // Only results -2 and -1 are acted on; any other value from the comparison
                        // leaves the day count at 0 and skips the upload.
                        switch (dataAntPost) {
                            case -2:
                                // A -2 result posts the error notification telling the user a
                                // retry will happen next time.
                                criaNotificationErro(contexto);
                                break;
                            case -1:
                                quantidadeDiasDesdeUltimoBackup = ApoioDatasHoras.capturaQuantidadeDias(dataUltimoBackupBDservidorDate, dataAtualDate);
                                Log.i("BD", "Servidor-Dias para Backup: " + quantidadeDiasDesdeUltimoBackup);

                                // A gap of 1 day does not upload; 2 or more does, and only if
                                // automatic server backup is enabled.
                                if (quantidadeDiasDesdeUltimoBackup > 1) {
                                    if (backupBDAutomaticoServidor) {
                                        executaUploadFicheiroBD(contexto, dataAtualSERVIDOR, quantidadeDiasDesdeUltimoBackup,
                                                mostraLembreteFaltaBackupBD, backupBDAutomaticoGoogleDrive, utilizador);
                                    }
                                }
                                break;
                        }

                        // With no automatic backup configured, a local copy is always made; the
                        // reminder additionally needs a server gap over 14 days, the reminder
                        // option on, and a local copy also older than 14 days.
                        if (!backupBDAutomaticoServidor && !backupBDAutomaticoGoogleDrive) {
                            if (quantidadeDiasDesdeUltimoBackup > 14) {
                                if (mostraLembreteFaltaBackupBD) {
                                    if (ApoioBaseDados.capturaQuantidadeDiasBackupArmazenamentoLocal(contexto, dataAtualSERVIDOR) > 14) {
                                        Log.i("BD", "A-SERVIDOR-criaNotificationAvisoBackup");
                                        ApoioBaseDados.criaNotificationLembreteFaltaBackup(contexto, canalID, canalNome, quantidadeDiasDesdeUltimoBackup);
                                    }
                                }
                            }

                            // Runs after the reminder check, so that check sees the age of the
                            // local copy before this new one is written.
                            BackupLocalBD.backupBaseDadosArmazenamentoExterno(contexto, false);
                        }
                    }
                }

                // Reached on the normal path whether or not any backup ran.
                uploadDecorrer = false;
            }

        } catch (Exception e) {
            // Any exception, including date parsing failures, is logged and swallowed; the flag is
            // reset so a later call can try again.
            Log.i("BD", "Erro Backup Base Dados\n: " + e.getMessage());
            uploadDecorrer = false;
        }

        Log.i("BD", "uploadFicheiroBD - Terminou a execução");
    }

    /**
     * Called only when automatic server backup is enabled and more than one day has passed since
     * the last server backup.
     */
    private static void executaUploadFicheiroBD(Context contexto, String dataAtualSERVIDOR, int quantidadeDiasDesdeUltimoBackup,
                                                boolean mostraLembreteFaltaBackupBD, boolean backupBDAutomaticoGoogleDrive,
                                                Utilizador utilizador) {

        Log.i("BD", "executaUploadFicheiroBD");

        // Verifica se está ligado a uma rede e se o upload só deve ser feito por Wi-Fi

        if (ApoioInternet.isOnLine(contexto)) {

            SharedPreferences sharedPreferences = contexto.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

            boolean escalasWifi = false;

            // The escalasWifi preference restricts network transfer to Wi-Fi; a missing key means
            // mobile data is allowed.
            if (sharedPreferences.contains("escalasWifi")) {
                escalasWifi = sharedPreferences.getBoolean("escalasWifi", false);
            }

            boolean isWifi = ApoioInternet.isWifi(contexto);

            // On a non-Wi-Fi connection with Wi-Fi-only set, a local copy is made instead of the
            // upload, followed by the same over-14-day reminder check.
            if (escalasWifi && !isWifi) {

                BackupLocalBD.backupBaseDadosArmazenamentoExterno(contexto, false);

                if (quantidadeDiasDesdeUltimoBackup > 14) {
                    // The reminder is suppressed when Drive backup is enabled.
                    if (mostraLembreteFaltaBackupBD && !backupBDAutomaticoGoogleDrive) {
                        if (ApoioBaseDados.capturaQuantidadeDiasBackupArmazenamentoLocal(contexto, dataAtualSERVIDOR) > 14) {
                            Log.i("BD", "B-SERVIDOR-criaNotificationAvisoBackup");
                            ApoioBaseDados.criaNotificationLembreteFaltaBackup(contexto, canalID, canalNome, quantidadeDiasDesdeUltimoBackup);
                        }
                    }
                }

            } else {
                // Any other online case, including Wi-Fi or Wi-Fi-only turned off, hands the
                // upload to the task.
                UploadBDservidorTask uploadBaseDadosServidor = new UploadBDservidorTask(contexto, null,
                        false, true);
                uploadBaseDadosServidor.uploadBaseDados();
            }
        } else {
            if (quantidadeDiasDesdeUltimoBackup > 14) {
                if (mostraLembreteFaltaBackupBD && !backupBDAutomaticoGoogleDrive) {
                    if (ApoioBaseDados.capturaQuantidadeDiasBackupArmazenamentoLocal(contexto, dataAtualSERVIDOR) > 14) {
                        Log.i("BD", "C-SERVIDOR-criaNotificationAvisoBackup");
                        ApoioBaseDados.criaNotificationLembreteFaltaBackup(contexto, canalID, canalNome, quantidadeDiasDesdeUltimoBackup);
                    }
                }
            }
        }
    }


    /**
     * Builds and posts a four-line inbox-style notification saying the automatic backup failed and
     * will be retried, on the shared low-priority backup channel.
     */
    private static void criaNotificationErro(Context contexto) {

        // Cria Notification - não foi possível efetuar o backup automático
        // informa que na próxima vez que abrir a aplicação vai tentar novamente

        // Configura a Notification para fechar no fim
        // Define Canal da Notification

        NotificationChannel canal = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);

        // The intent names no target; setAutoCancel below removes the notification when it is
        // tapped.
        Intent notificationIntent = new Intent();
        PendingIntent pendingIntent;

        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(contexto, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(contexto, 0,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(contexto.getResources(),
                R.mipmap.ic_launcher);

        NotificationManager notificationManager;

        String[] aTextoLista = new String[]{
                "Não foi possível efetuar o backup automático",
                " da sua base dados!",
                "Na próxima vez que abrir aplicação, será feita",
                " nova tentativa..."
        };

        // Must equal the length of aTextoLista: a larger value throws
        // ArrayIndexOutOfBoundsException, a smaller one drops lines.
        final int TAMANHO_ARRAY = 4;
        int i;

        // Cria objeto

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(contexto, canalID);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
        mBuilder.setTicker("Backup automático no Servidor");
        mBuilder.setContentTitle("Backup automático no Servidor");

        // Accent colour and the drawable small icon are set from Lollipop on, the large icon only
        // from Nougat; older versions fall back to the launcher icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mBuilder.setColor(ContextCompat.getColor(contexto, R.color.vermelho_2));
            mBuilder.setSmallIcon(R.drawable.ic_train_calendar_4);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                mBuilder.setLargeIcon(bitmap);
            }
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setAutoCancel(true);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        for (i = 0; i < TAMANHO_ARRAY; i++) {
            inboxStyle.addLine(aTextoLista[i]);
        }

        mBuilder.setStyle(inboxStyle);

        // Cria a Notification
        notificationManager = (NotificationManager) contexto.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O, and a null channel from criaCanal_LOW is skipped
        // rather than registered.
        if (canal != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(canal);
        }
        // A fixed id, so a repeated failure replaces the earlier notification instead of adding
        // another one.
        notificationManager.notify(27021980, mBuilder.build());
    }

}
