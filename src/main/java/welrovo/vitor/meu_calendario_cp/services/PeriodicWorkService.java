/*
 * A WorkManager worker whose every run calls FixaServico.fixaRotacao with the application context,
 * returning success if it completes and failure if it throws. The static ativaWorkManager
 * schedules this worker as unique periodic work, keeping any work already queued under the same
 * name. When it is given a lifecycle owner, it also logs the state of every work item with the
 * tag. The private helpers cancel that unique work by the same name and post a notification on a
 * "workManagerID" channel. The name and tag strings must stay identical across these methods, or
 * cancelling and observing will miss the scheduled work.
 */
package welrovo.vitor.meu_calendario_cp.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;
import java.util.concurrent.TimeUnit;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.FixaServico;

public class PeriodicWorkService extends Worker {

    public PeriodicWorkService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on the worker thread that WorkManager supplies. Any exception from fixaRotacao is
     * caught here and logged, so it never reaches WorkManager. Result.retry is never returned, so
     * a failed run is not retried with backoff.
     */
    @NonNull
    @Override
    public ListenableWorker.Result doWork() {
        Log.i("Worker", "PeriodicWorkService-doWork()");
        try {
            // Passa o contexto do Worker para a função
            FixaServico.fixaRotacao(getApplicationContext());

            return Result.success();
        } catch (Exception e) {
            Log.i("Worker", "PeriodicWorkService-Erro: " + e.getMessage());
            return Result.failure();
        }
    }

    // Ativa o trabalho periódico do WorkManager
    public static void ativaWorkManager(Context contextoPadrao, LifecycleOwner lifecycleOwner, String nomeDaClasse) {

        // nomeDaClasse is only used in this log, to tell which caller did the scheduling. The
        // request below repeats every 15 * 60 * 1000 = 900000 ms, which is 15 minutes, and its
        // first run waits 6 * 1000 = 6000 ms.
        Log.i("Worker", "PeriodicWorkService-ativaWorkManager()-CLASSE: " + nomeDaClasse);

        // Pedido periódico a cada 15 minutos
        PeriodicWorkRequest alarmePeriodicWorkRequest =
                new PeriodicWorkRequest.Builder(PeriodicWorkService.class, 15 * 60 * 1000L, TimeUnit.MILLISECONDS)
                        // Atraso inicial
                        .setInitialDelay(6 * 1000L, TimeUnit.MILLISECONDS)
                        // Tag
                        .addTag("alarmePeriodicWorkRequestTAG")
                        .build();

        // WorkManager
        WorkManager workManager = WorkManager.getInstance(contextoPadrao);
        // enqueueUniquePeriodicWork() - Mantém o trabalho já existente com o mesmo nome
        workManager.enqueueUniquePeriodicWork("alarmeUniquePeriodicWorkName", ExistingPeriodicWorkPolicy.KEEP, alarmePeriodicWorkRequest);

        // LiveData
        // Observador do LiveData
        if (lifecycleOwner != null) {
            // Because of the KEEP policy, if work named "alarmeUniquePeriodicWorkName" already
            // exists, the new request is dropped. A changed interval or delay therefore only
            // applies after that work is cancelled. The observer is bound to lifecycleOwner, so it
            // stops receiving updates when that owner is destroyed; with a null owner nothing is
            // observed.
            workManager.getWorkInfosByTagLiveData("alarmePeriodicWorkRequestTAG")
                    // Passar o ciclo de vida da Atividade dona deste observador
                    .observe(lifecycleOwner, new Observer<List<WorkInfo>>() {
                        @Override
                        public void onChanged(List<WorkInfo> workInfos) {
                            // The list holds every WorkInfo tagged "alarmePeriodicWorkRequestTAG",
                            // which can include earlier cancelled runs, so several states may be
                            // logged at once.
                            for (WorkInfo wi : workInfos) {
                                Log.i("Worker", "PeriodicWorkRequest-getWorkInfosByTagLiveData() State: " + wi.getState());
                            }
                        }
                    });
        }

    }

    // FUNÇÕES ====================================================
    private void cancelaWorkManager(Context contexto) {
        Log.i("Worker", "PeriodicWorkRequest-cancelaWorkManager()");
        // Uses the same unique name as enqueueUniquePeriodicWork, so it stops the schedule set up
        // by ativaWorkManager. A later call to ativaWorkManager will enqueue it again.
        WorkManager.getInstance(contexto).cancelUniqueWork("alarmeUniquePeriodicWorkName");
    }

    // MÉTODO DE TESTE DAS NOTIFICAÇÕES ============================================
    private static void criaNotificationTestes(Context contextoPadrao, String ticker, String texto) {
        // VARIÁVEIS
        // Ícone grande que aparece no canto superior esquerdo da notificação
        Bitmap largeIconBitmap = BitmapFactory.decodeResource(contextoPadrao.getResources(), R.mipmap.ic_launcher);

        // Cria Construtor para compatibilidade com OREO
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(contextoPadrao, "workManagerID");

        // The coloured train icon, and the large icon from API 24, are set only on newer APIs;
        // older devices get the launcher icon as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(ContextCompat.getColor(contextoPadrao, R.color.verde_15));
            mBuilder.setSmallIcon(R.drawable.ic_train_calendar_4);

            // Ícone grande apenas a partir do Android 7 (API 24)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBuilder.setLargeIcon(largeIconBitmap);
            }
        } else {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        }

        mBuilder.setTicker(ticker);
        mBuilder.setContentTitle(ticker);
        mBuilder.setContentText(texto);

        // A notificação desaparece assim que é premida
        mBuilder.setAutoCancel(true);

        // Pega instância do Gestor de Notificações e manda a notificação
        NotificationManager notifiManager = (NotificationManager) contextoPadrao.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered only on Android O and later and only when criaCanal_LOW
        // returns non-null; the builder already names "workManagerID".
        NotificationChannel mChannel = ApoioNotificacoes.criaCanal_LOW("workManagerID", "Verifica WorkManager");
        // Canal de notificação compatível com OREO
        if (mChannel != null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notifiManager.createNotificationChannel(mChannel);
            }
        // The fixed id 0 makes each new notification from this method replace the previous one
        // instead of stacking.
        int idNotificacao = 0;

        notifiManager.notify(idNotificacao, mBuilder.build());
    }
}
