/*
 * Refreshes the locally stored active Escala entries from a remote source on a background worker
 * and reports the outcome through one notification and broadcasts with action
 * "ACAO_ATUALIZA_ESCALAS". Control runs from onHandleIntent to verificaNovasEscalas, then to
 * leFicheiroXMLEscalasAtivas. That method checks the Wi-Fi preference and may hand off to
 * executaAtualizacaoEscalas, which updates entries one by one while driving a progress
 * notification. The returned list means different things by size: empty means nothing was applied,
 * and a single element with a non-null erro is a failure marker rather than an update. Otherwise
 * the entries are written through EscalasAtivasSQL and a success notification follows. Instance
 * fields copied from the intent extras steer the later methods, and every notification reuses
 * channel canalID and id 27021976, so each one replaces the previous one.
 */
package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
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

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.ResumoActualzEscalasActivity;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;

/**
 * IntentService handles queued intents one at a time on a single worker thread. The instance
 * fields below therefore belong to whichever intent is being processed, and the service stops
 * itself once the queue is empty.
 */
public class IntentServiceAtualizaEscalas extends IntentService {

    /**
     * Each of these is null when the starting intent lacks that extra. The code only acts on them
     * when the value equals the literal string matching its own key, which is exactly what the
     * notification actions below put in.
     */
    private String rede_movel_permitida;
    private String notfication_button_erro;
    private String mainactivity_button;

    /**
     * The channel id and name are passed to ApoioNotificacoes.criaCanal_LOW by every notification
     * method. Together with the fixed notification id 27021976, this means progress, waiting,
     * success and error notifications all occupy one slot.
     */
    private final String canalID = "atualizacaEscalasID";
    private final String canalNome = "Atualização Escalas";

    /**
     * Static guard against overlapping runs. It is set at the start of handling but is only
     * cleared on an exception or in onDestroy. An intent queued while a run is in progress
     * therefore finds it still true and is skipped, because onDestroy is only reached after the
     * queue drains.
     */
    public static boolean intentServiceAtivo = false;

    /**
     * Public static counters for the current run. They are reset at the start of
     * executaAtualizacaoEscalas: totalProcessos holds the number of remote entries, and
     * contaProcessos counts successful updates so far.
     */
    public static int totalProcessos;
    public static int contaProcessos;

    /**
     * The string passed to super names the IntentService worker thread.
     */
    public IntentServiceAtualizaEscalas() {
        super("IntentServiceAtualizaEscalasBD2");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // When the guard is already true, the intent is ignored entirely, with no notification or
        // broadcast.
        if (!intentServiceAtivo) {
            Log.i("Escalas", "IntentServiceAtualizaEscalas foi executado");
            try {
                // The flag is set before the extras are read, so an exception anywhere below still
                // passes through the catch that clears it.
                intentServiceAtivo = true;
                rede_movel_permitida = intent.getStringExtra("rede_movel_permitida");
                notfication_button_erro = intent.getStringExtra("notfication_button_erro");
                mainactivity_button = intent.getStringExtra("mainactivity_button");
                Log.i("Escalas", "rede_movel_permitida   : " + rede_movel_permitida);
                Log.i("Escalas", "notfication_button_erro: " + notfication_button_erro);
                Log.i("Escalas", "mainactivity_button    : " + mainactivity_button);
                Context context = this;
                Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
                // Only the retry action of the error notifications sets this marker. That path
                // checks connectivity first and shows the no-internet notification instead of
                // attempting an update. The default path does no connectivity check here and
                // relies on the download failing.
                if (notfication_button_erro != null && notfication_button_erro.equals("notfication_button_erro")) {
                    if (!ApoioInternet.isOnLine(context)) {
                        escalasErroNotificationSemInternet(context);
                    } else {
                        verificaNovasEscalas(context, utilizador);
                    }
                } else {
                    verificaNovasEscalas(context, utilizador);
                }
            } catch (Exception e) {
                // Clearing the flag here lets the next queued intent run after a failure. On
                // normal completion the flag stays true until onDestroy.
                intentServiceAtivo = false;
                Log.i("Escalas", "onHandleIntent-Exception:\n" + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        intentServiceAtivo = false;
        Log.i("Escalas", "IntentServiceAtualizaEscalas foi destruido");
    }

    /*
        Método que verifica se existem novas escalas. Se existirem ou falhar a atualização
        envia uma notificação com o resultado da ação
         */
    private void verificaNovasEscalas(Context context, Utilizador utilizador) {
        // The result list from leFicheiroXMLEscalasAtivas decides the outcome by size. Zero means
        // the remote list was empty or the update is waiting for Wi-Fi. One can be either a
        // failure marker or a single updated entry. Two or more are always updated entries,
        // because every failure path reduces the list to one marker.
        try {
            ArrayList<Escala> escalasList = leFicheiroXMLEscalasAtivas(context, utilizador);
            Log.i("Escalas", "Quantidade Escalas Atualizadas: " + escalasList.size());
            if (escalasList.size() == 0) {
                // Only a run started with the mainactivity_button marker gets feedback when
                // nothing was updated. Other runs finish silently.
                if (mainactivity_button != null && mainactivity_button.equals("mainactivity_button")) {
                    // Waits 1.2 seconds on the worker thread before broadcasting the success reply
                    // with the extra "sem_atualizacoes".
                    Thread.sleep(1200);
                    Intent intent = new Intent("ACAO_ATUALIZA_ESCALAS");
                    intent.putExtra("resposta_1", "atualiza_escalas_sucesso");
                    intent.putExtra("resposta_9", "sem_atualizacoes");
                    sendBroadcast(intent);
                }
            } else if (escalasList.size() == 1) {
                Escala escala = escalasList.get(0);
                String erro = escala.getErro();
                // A non-null erro marks the single element as a failure marker built by one of the
                // catch blocks or by the failed-update branch, not as an updated entry.
                if (erro != null) {
                    Log.i("Escalas", "*verificaNovasEscalas()-erro: " + erro);
                    // Code 1 comes from a socket timeout. Code 2 comes from a malformed URL, an IO
                    // error or any other exception while reading or updating. Neither code shows a
                    // notification here.
                    if (erro.equals("atualizacao_erro_1") || erro.equals("atualizacao_erro_2")) {
                        // Erros de ligação ou de leitura não geram notificação
                    } else if (erro.equals("atualizacao_erro_2004")) {
                        // Code 2004 is set when ApoioEscalas.atualizaDados returns false for an
                        // entry. The error notification shown here replaces the ongoing progress
                        // notification, because they share the same id.
                        escalasErroNotification(context);
                    } else {
                        escalasErroNotification(context);
                    }
                } else {
                    // A single successful entry is written to the table before the success
                    // notification and broadcast go out, just as in the multi-entry branch below.
                    atualizaTabelaEscalasAtivas(context, escalasList);
                    escalasSucessoNotification(context, escalasList);
                }
            } else {
                atualizaTabelaEscalasAtivas(context, escalasList);
                escalasSucessoNotification(context, escalasList);
            }
        } catch (Exception e) {
            // This mainly catches failures from the table writes in atualizaTabelaEscalasAtivas,
            // since the reading methods catch their own exceptions and return markers instead.
            Log.i("Escalas", "onHandleIntent-Exception:\n" + e.getMessage());
            escalasErroNotification(context);
        }
    }


    private void atualizaTabelaEscalasAtivas(Context context, ArrayList<Escala> escalasAtualizadasList) {
        // One EscalasAtivasSQL helper serves the whole batch. isExisteEscalaBD on each entry picks
        // between alteraEscala for a stored entry and registaEscala for a new one. Any exception
        // propagates to verificaNovasEscalas.
        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(context);
        for (Escala escala : escalasAtualizadasList) {
            if (escala.isExisteEscalaBD()) {
                // A escala já existe na bd e então é alterada
                escalasAtivasSQL.alteraEscala(escala);
                Log.i("Escalas", "EscalasAtivas-Escala: " + escala.getEscalaID() + " - Foi Editada");
            } else {
                // A escala é nova e então adiciona
                escalasAtivasSQL.registaEscala(escala);
                Log.i("Escalas", "EscalasAtivas-Escala: " + escala.getEscalaID() + " - Foi Adicionada às Escalas Ativas");
            }
        }
        // Connections are closed only after the loop, once every entry in the list has been
        // written.
        escalasAtivasSQL.fechaLigacoes();
        Log.i("Escalas", "Quantidade Escalas Ativas atualizadas: " + escalasAtualizadasList.size());
        Log.i("Escalas", "-----------------------------------------------------------");
    }

    /*
    Método que lê o ficheiro XML e coloca-o em memória para ser possivel efetuar uma analise deste
     */
    private ArrayList<Escala> leFicheiroXMLEscalasAtivas(Context context, Utilizador utilizador) {
        // Returns one of three things: an empty list when the remote list is empty or the update
        // must wait for Wi-Fi, the list produced by executaAtualizacaoEscalas, or a one-element
        // marker list from the catch blocks below.
        Log.i("Escalas", "***leFicheiroXMLEscalasAtivas***");
        ArrayList<Escala> escalasAtualizadasList = new ArrayList<>();
        try {
            ArrayList<Escala> escalasAtivasList = ApoioEscalas.leFicheiroRemotoEscalasAtivas(context, false, utilizador);
            Log.i("Escalas", "-----------------------------------------------------------");
            Log.i("Escalas", "escalasAtivasList.size(): " + escalasAtivasList.size());
            // With an empty remote list, nothing is shown or broadcast here, and the caller
            // receives an empty list.
            if (escalasAtivasList.size() > 0) {
                SharedPreferences preferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
                boolean escalasWifi;
                // A missing preference is treated as false, so by default updates run on any
                // network.
                if (preferences.contains("escalasWifi")) {
                    escalasWifi = preferences.getBoolean("escalasWifi", false);
                } else {
                    escalasWifi = false;
                }
                boolean wifi = ApoioInternet.isWifi(context);
                // Mobile data is refused only when the preference demands Wi-Fi and the device is
                // not on Wi-Fi. Either marker extra overrides the refusal. Example: escalasWifi
                // true, wifi false and both extras null leads to the waiting notification and an
                // empty list of size 0.
                if (escalasWifi && !wifi) {
                    Log.i("Escalas", "Só permitido por Wi-Fi");
                    // rede_movel_permitida is set by the "Atualizar Escalas Agora" action of the
                    // waiting notification. Unlike the other marker checks, it is compared
                    // case-insensitively.
                    if (rede_movel_permitida != null && rede_movel_permitida.equalsIgnoreCase("rede_movel_permitida")) {
                        Log.i("Escalas", "Sem Wi-Fi - Permitida Atualização");
                        escalasAtualizadasList = executaAtualizacaoEscalas(context, escalasAtivasList, utilizador);
                    } else if (notfication_button_erro != null && notfication_button_erro.equals("notfication_button_erro")) {
                        Log.i("Escalas", "Sem Wi-Fi - Permitida Atualização");
                        escalasAtualizadasList = executaAtualizacaoEscalas(context, escalasAtivasList, utilizador);
                    } else {
                        // escalasAtualizadasList stays empty here, so the caller takes the size-0
                        // branch after this notification has been posted.
                        escalasNovaVersaoNotificationAguardaWifi(context);
                    }
                } else {
                    escalasAtualizadasList = executaAtualizacaoEscalas(context, escalasAtivasList, utilizador);
                }
            }
        } catch (SocketTimeoutException ste) {
            Log.i("Escalas", "leFicheiroXMLEscalasAtivas-SocketTimeoutException:\n" + ste.getMessage());
            // Clearing first guarantees the marker is the only element, which is the size-1 case
            // verificaNovasEscalas checks for.
            escalasAtualizadasList.clear();
            Escala escala = new Escala();
            escala.setErro("atualizacao_erro_1");
            escala.setReiniciarApp(false);
            escalasAtualizadasList.add(escala);
        } catch (MalformedURLException muex) {
            Log.i("Escalas", "leFicheiroXMLEscalasAtivas-MalformedURLException:\n" + muex.getMessage());
            escalasAtualizadasList.clear();
            Escala escala = new Escala();
            // MalformedURLException, IOException and any other exception all map to the same code
            // "atualizacao_erro_2", which the caller handles without a notification.
            escala.setErro("atualizacao_erro_2");
            escala.setReiniciarApp(false);
            escalasAtualizadasList.add(escala);
        } catch (IOException ioex) {
            Log.i("Escalas", "leFicheiroXMLEscalasAtivas-IOException:\n" + ioex.getMessage());
            escalasAtualizadasList.clear();
            Escala escala = new Escala();
            escala.setErro("atualizacao_erro_2");
            escala.setReiniciarApp(false);
            escalasAtualizadasList.add(escala);
        } catch (Exception e) {
            Log.i("Escalas", "leFicheiroXMLEscalasAtivas-Exception:\n" + e.getMessage());
            escalasAtualizadasList.clear();
            Escala escala = new Escala();
            escala.setErro("atualizacao_erro_2");
            escala.setReiniciarApp(false);
            escalasAtualizadasList.add(escala);
        }
        return escalasAtualizadasList;
    }

    private ArrayList<Escala> executaAtualizacaoEscalas(Context context, ArrayList<Escala> escalasAtivasList, Utilizador utilizador) {
        // Updates each remote entry in order and stops at the first failure. It returns either all
        // successfully updated entries or a single failure marker.
        Log.i("Escalas", "***executaAtualizacaoEscalas***");
        ArrayList<Escala> escalasAtualizadasList = new ArrayList<>();
        // Only reached with a non-empty list, so totalProcessos is at least 1 and the percentage
        // division below cannot divide by zero.
        totalProcessos = escalasAtivasList.size();
        contaProcessos = 0;
        try {
            // Enviar broadcast
            Intent intent = new Intent("ACAO_ATUALIZA_ESCALAS");
            intent.putExtra("resposta_4", "atualiza_escalas_mostra_view");
            sendBroadcast(intent);
            NotificationChannel id = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);
            // The content intent opens the app's launch activity.
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            // From Android 12 (API level 31) a PendingIntent must declare its mutability, so
            // FLAG_MUTABLE is added there. Older versions use FLAG_UPDATE_CURRENT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
            builder.setTicker("Atualizando Escalas...");
            builder.setContentTitle("Atualizando Escalas...");
            // Colour and the dedicated small icon apply from Lollipop, and the large icon from
            // Nougat. Earlier versions fall back to the launcher icon as the small icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
                builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setLargeIcon(bitmap);
                }
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setContentIntent(pendingIntent);
            // Ongoing and not auto-cancelled, so the progress notification stays until a later
            // notification with the same id replaces it.
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // Indeterminate progress is shown until the first entry succeeds.
            builder.setProgress(totalProcessos, contaProcessos, true);
            builder.setContentText("Não desligue a internet...");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A channel can only be created from Android O, and only when criaCanal_LOW returned
            // one.
            if (id != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(id);
            }
            notificationManager.notify(27021976, builder.build());
            // A single BigTextStyle is reused; only its title changes for each entry before the
            // notification is reposted.
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            int progressoPercentagem;
            for (int i = 0; i < escalasAtivasList.size(); i++) {
                Escala escala = escalasAtivasList.get(i);
                // The version is appended only when it is non-null, non-empty and not "0". For
                // example, name "X" with version "3" gives the title "X - 3", while version "0"
                // gives just "X".
                if (escala.getVersao() != null && !escala.getVersao().isEmpty() && !escala.getVersao().equals("0")) {
                    bigText.setBigContentTitle(escala.getEscalaNome() + " - " + escala.getVersao());
                } else {
                    bigText.setBigContentTitle(escala.getEscalaNome());
                }
                builder.setStyle(bigText);
                notificationManager.notify(27021976, builder.build());
                // Entries are updated sequentially on this worker thread, and each call blocks
                // until it returns.
                boolean sucessoAtualizacao = ApoioEscalas.atualizaDados(context, escala.getEscalaID(), utilizador);
                Log.i("Escalas", "Escala: " + escala.getEscalaID() + " - " + escala.getEscalaNome() + " - Atualizada: " + sucessoAtualizacao);
                if (sucessoAtualizacao) {
                    // Copies the current value of the static ApoioEscalas.reiniciarApp into the
                    // entry right after its update. escalasSucessoNotification later reads this
                    // value to decide whether to ask for an app restart.
                    escala.setReiniciarApp(ApoioEscalas.reiniciarApp);
                    escalasAtualizadasList.add(escala);
                    contaProcessos = contaProcessos + 1;
                    // Integer percentage of successful updates. Example: with 3 entries, after the
                    // second success 2*100/3 gives 66, so the text shows "66%".
                    progressoPercentagem = (contaProcessos * 100) / totalProcessos;
                    // Switches to a determinate bar once at least one entry has succeeded.
                    builder.setProgress(totalProcessos, contaProcessos, false);
                    builder.setContentText(progressoPercentagem + "%");
                    notificationManager.notify(27021976, builder.build());
                } else {
                    // On the first failed update, entries already added are discarded and only
                    // this entry is returned, carrying code 2004. The caller then writes none of
                    // them to the table and shows the error notification.
                    escala.setErro("atualizacao_erro_2004");
                    escala.setReiniciarApp(false);
                    escalasAtualizadasList.clear();
                    escalasAtualizadasList.add(escala);
                    break;
                }
            }
        } catch (Exception e) {
            Log.i("Escalas", "executaAtualizacaoEscalas-Exception:\n" + e.getMessage());
            // The error notification is shown here itself. The "atualizacao_erro_2" marker
            // returned afterwards falls into the caller's branch that shows no notification, so
            // the user sees only one.
            escalasErroNotification(context);
            escalasAtualizadasList.clear();
            Escala escala = new Escala();
            escala.setErro("atualizacao_erro_2");
            escala.setReiniciarApp(false);
            escalasAtualizadasList.add(escala);
        }
        return escalasAtualizadasList;
    }

    /*
    Método que envia uma notificação informando que existem escalas por atualizar e que estão a aguardar
    uma melhor rede, Wi-Fi
     */
    private void escalasNovaVersaoNotificationAguardaWifi(Context context) {
        // Posts an auto-cancelling notification saying updates are waiting for Wi-Fi, with an
        // action that runs this service again on mobile data. It also broadcasts "resposta_6" to
        // listeners.
        Log.i("Escalas", "IntentServiceAtualizaEscalasBD-escalasNovaVersaoNotificationAguardaWifi");
        try {
            NotificationChannel id = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
            builder.setTicker("Existem atualizações nas Escalas");
            builder.setContentTitle("Existem atualizações nas Escalas");
            builder.setContentText("A aguardar rede Wi-Fi...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
                builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setLargeIcon(bitmap);
                }
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // The restart intent carries only the rede_movel_permitida marker. The new run
            // therefore skips the Wi-Fi check, and without mainactivity_button its success takes
            // the branch that computes the restart and later-dates flags.
            Intent intent = new Intent(context, IntentServiceAtualizaEscalas.class);
            intent.putExtra("rede_movel_permitida", "rede_movel_permitida");
            PendingIntent pIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Both error notifications also build a service PendingIntent for this class with
                // request code 0. Android compares intents without their extras, so these resolve
                // to one PendingIntent, and FLAG_UPDATE_CURRENT leaves it carrying the extras of
                // whichever was built last.
                pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.addAction(R.drawable.ic_play_1, "Atualizar Escalas Agora", pIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (id != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(id);
            }
            // Replaces whatever notification with this id is showing, including a finished
            // progress notification.
            notificationManager.notify(27021976, builder.build());
            // Enviar broadcast
            Intent intent2 = new Intent("ACAO_ATUALIZA_ESCALAS");
            intent2.putExtra("resposta_6", "atualiza_escalas_mostra_view");
            sendBroadcast(intent2);
        } catch (Exception e) {
            // Failures while building or posting are only logged. The caller still returns an
            // empty list.
            Log.i("Escalas", "escalasNovaVersaoNotification-Exception:\n" + e.getMessage());
        }
    }

    /*
    Método que envia uma notificação informando que as escalas foram atualizadas com sucesso
     */
    private void escalasSucessoNotification(Context context, ArrayList<Escala> escalasAtualizadasList) {
        // Shows the success notification and sends the success broadcast. What goes into the
        // broadcast depends on whether the run started with the mainactivity_button marker.
        Log.i("Escalas", "IntentServiceAtualizaEscalasBD-escalasSucessoNotification");
        try {
            NotificationChannel id = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);
            // The branch for a run started from the main activity posts the notification and
            // broadcasts only "resposta_1", with no restart or later-dates checks.
            if (mainactivity_button != null && mainactivity_button.equals("mainactivity_button")) {
                Log.i("Escalas", "IntentServiceAtualizaEscalasBD-escalasSucessoNotification-ENTROU-1");
                Intent notificationIntent = new Intent(context, ResumoActualzEscalasActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The list is stored as a Serializable extra, so every Escala in it travels with
                // the intent to ResumoActualzEscalasActivity.
                notificationIntent.putExtra("descEscalasAtualizadasList", escalasAtualizadasList);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
                builder.setTicker("Escalas atualizadas com sucesso");
                builder.setContentTitle("Atualização Escalas");
                builder.setContentText("Escalas atualizadas com sucesso!");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
                    builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setLargeIcon(bitmap);
                    }
                } else {
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                }
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                // This intent targets the same activity with the same request code as the content
                // intent and differs only in extras. Android treats both as one PendingIntent, so
                // after FLAG_UPDATE_CURRENT both carry the list.
                Intent intent = new Intent(context, ResumoActualzEscalasActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("descEscalasAtualizadasList", escalasAtualizadasList);
                PendingIntent pIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.addAction(R.drawable.ic_play_3, "O que foi atualizado", pIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (id != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(id);
                }
                notificationManager.notify(27021976, builder.build());
                // Enviar broadcast
                Intent intent2 = new Intent("ACAO_ATUALIZA_ESCALAS");
                intent2.putExtra("resposta_1", "atualiza_escalas_sucesso");
                sendBroadcast(intent2);
            } else {
                Log.i("Escalas", "IntentServiceAtualizaEscalasBD-escalasSucessoNotification-ENTROU-2");
                // The user is fetched again here, so the comparison uses the current user's
                // escalaID.
                Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
                Log.i("Escalas", "escalaID: " + utilizador.getEscalaID());
                boolean mostraDatasPosteriores = false;
                boolean reiniciarApp = false;
                // One pass sets two independent flags: whether any updated entry is the user's
                // own, and whether any entry asked for an app restart.
                for (int i = 0; i < escalasAtualizadasList.size(); i++) {
                    Escala escala = escalasAtualizadasList.get(i);
                    if (escala.getEscalaID() == utilizador.getEscalaID()) {
                        mostraDatasPosteriores = true;
                    }
                    if (escala.isReiniciarApp()) {
                        reiniciarApp = true;
                    }
                }
                // The content intent gets no list extra here, but the action intent built below
                // has the same target and request code. Both resolve to one PendingIntent, which
                // after FLAG_UPDATE_CURRENT carries the list.
                Intent notificationIntent = new Intent(context, ResumoActualzEscalasActivity.class);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
                builder.setTicker("Escalas atualizadas com sucesso");
                builder.setContentTitle("Atualização Escalas");
                builder.setContentText("Escalas atualizadas com sucesso!");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
                    builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setLargeIcon(bitmap);
                    }
                } else {
                    builder.setSmallIcon(R.mipmap.ic_launcher);
                }
                builder.setContentIntent(pendingIntent);
                builder.setAutoCancel(true);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                Intent intent = new Intent(context, ResumoActualzEscalasActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("descEscalasAtualizadasList", escalasAtualizadasList);
                PendingIntent pIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                } else {
                    pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                builder.addAction(R.drawable.ic_play_3, "O que foi atualizado", pIntent);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (id != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(id);
                }
                notificationManager.notify(27021976, builder.build());
                Log.i("Escalas", "mostraDatasPosteriores: " + mostraDatasPosteriores);
                Log.i("Escalas", "reiniciarApp          : " + reiniciarApp);
                // Enviar broadcast
                Intent intent2 = new Intent("ACAO_ATUALIZA_ESCALAS");
                intent2.putExtra("resposta_1", "atualiza_escalas_sucesso");
                // The preference is only ever written as true here; this method never resets it to
                // false. Example: user escalaID 5 with updated entries 5 and 7, where entry 7
                // requests a restart, gives a broadcast with "resposta_1", "resposta_3" and
                // "resposta_5".
                if (mostraDatasPosteriores) {
                    intent2.putExtra("resposta_3", "mostra_datas_posteriores");
                    SharedPreferences preferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
                    preferences.edit().putBoolean("mostraDatasPosteriores", mostraDatasPosteriores).apply();
                }
                // The restart request is only passed on as an extra; this method does not restart
                // anything itself.
                if (reiniciarApp) {
                    intent2.putExtra("resposta_5", "reinicia_app");
                }
                sendBroadcast(intent2);
            }
        } catch (
                Exception e) {
            // Failures while building or posting are only logged; no error notification follows.
            Log.i("Escalas", "escalasSucessoNotification-Exception:\n" + e.getMessage());
        }

    }

    /*
    Método que envia uma notificação informando que a atualização das escalas falhou
     */
    private void escalasErroNotification(Context context) {
        // Posts the failure notification, which replaces the ongoing progress notification through
        // the shared id. Its "Reiniciar Atualização" action runs this service again with the error
        // marker, and that run checks connectivity and ignores the Wi-Fi-only preference.
        Log.i("Escalas", "IntentServiceAtualizaEscalasBD-escalasErroNotification");
        try {
            NotificationChannel id = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
            builder.setTicker("Atualização Escalas Falhou");
            builder.setContentTitle("Atualização Escalas Falhou");
            builder.setContentText("Atualização das escalas falhou!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
                builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setLargeIcon(bitmap);
                }
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            Intent intent = new Intent(context, IntentServiceAtualizaEscalas.class);
            intent.putExtra("notfication_button_erro", "notfication_button_erro");
            PendingIntent pIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.addAction(R.drawable.ic_play_1, "Reiniciar Atualização", pIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (id != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(id);
            }
            notificationManager.notify(27021976, builder.build());
            // Enviar broadcast
            Intent intent2 = new Intent("ACAO_ATUALIZA_ESCALAS");
            intent2.putExtra("resposta_2", "atualiza_escalas_mostra_erro");
            sendBroadcast(intent2);
        } catch (Exception e) {
            Log.i("Escalas", "escalasErroNotification-Exception:\n" + e.getMessage());
        }
    }

    private void escalasErroNotificationSemInternet(Context context) {
        // Same shape as escalasErroNotification, with its own text and the "resposta_8" broadcast.
        // It is only reached from the retry path when ApoioInternet.isOnLine reports no
        // connection.
        Log.i("Escalas", "IntentServiceAtualizaEscalasBD-escalasErroNotificationSemInternet");
        try {
            NotificationChannel id = ApoioNotificacoes.criaCanal_LOW(canalID, canalNome);
            Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, canalID);
            builder.setTicker("Atualização Escalas Falhou");
            builder.setContentTitle("Atualização Escalas Falhou");
            builder.setContentText("Sem conetividade com a Internet!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
                builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setLargeIcon(bitmap);
                }
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            Intent intent = new Intent(context, IntentServiceAtualizaEscalas.class);
            // The retry action uses the same marker, so pressing it again repeats the connectivity
            // check before any download.
            intent.putExtra("notfication_button_erro", "notfication_button_erro");
            PendingIntent pIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                pIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.addAction(R.drawable.ic_play_1, "Reiniciar Atualização", pIntent);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (id != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(id);
            }
            notificationManager.notify(27021976, builder.build());
            // Enviar broadcast
            Intent intent2 = new Intent("ACAO_ATUALIZA_ESCALAS");
            intent2.putExtra("resposta_8", "escalas_erro_sem_rede");
            // Unlike escalasErroNotification, this broadcast carries "resposta_8" instead of
            // "resposta_2", so listeners can tell the no-network failure apart.
            sendBroadcast(intent2);
        } catch (Exception e) {
            // Failures are only logged, and the service run ends without any further broadcast.
            Log.i("Escalas", "escalasErroNotificationSemInternet-Exception:\n" + e.getMessage());
        }
    }
}
