/*
 * Builds and posts Android status-bar notifications for fixed rotations, for scheduled alarms and
 * for incoming phone calls, and removes them by id. Every posting method follows the same
 * sequence: get a channel from criaCanal_LOW, wrap an intent in a PendingIntent, configure a
 * NotificationCompat.Builder with colour and icons chosen by Android version, register the channel
 * on Android O and later, then call notify. The three fixed-rotation methods fall back to
 * notificaFixaRotacaoNulo when given a null Rotacao. Five methods share the channel in canalID and
 * post under one constant id, so each replaces whatever the others last showed. The alarm method
 * uses its own channel and an id supplied by the caller.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceCancelaAlrmSinalizaCelulaCalendario;

/**
 * Holds only static helpers and two channel constants, so it keeps no per-instance state and
 * callers pass a Context on every call.
 */
public class ApoioNotificacoes {

    /**
     * Display name users see for the shared channel in system settings;
     * notificaFixaChamadaTelefonica passes the same text as a literal rather than using this
     * field.
     */
    private static final String canalNome = "Fixa Rotação";
    /**
     * Id under which the shared low-importance channel is registered, and which each builder on
     * that channel must name; on Android O and later, a notification sent to a channel id that was
     * never created is not shown.
     */
    private static final String canalID = "fixaRotacaoID";

    /**
     * Posts a notice, dismissed when tapped, that the given day had already been fixed. dataFixada
     * must hold at least three dash-separated parts, or the indexing after split throws.
     */
    public static void notificaRotacaoJaFixada(Context context, String dataFixada){

        Log.i("Worker", "notificaRotacaoJaFixada foi executado");
        NotificationChannel canal = criaCanal_LOW(canalID, canalNome);

        //converte a data de ano-mes-dia para dia/mes/ano
        String[] partesData = dataFixada.split("-");
        // Reverses the three parts: split gives [year, month, day], so the text becomes
        // day/month/year; the values are neither padded nor validated here.
        dataFixada = partesData[2] + "/" + partesData[1] + "/" + partesData[0];

        // Tapping relaunches the app through its launcher intent; FLAG_ACTIVITY_NEW_TASK is
        // required to start an activity from a non-activity context, and CLEAR_TOP brings a
        // running instance forward by closing the activities above it.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //o flag FLAG_MUTABLE é necessário para o API 31 em diante
        PendingIntent pendingIntent;
        // Request code 0 with FLAG_UPDATE_CURRENT means every method here that wraps this same
        // launch intent reuses one PendingIntent and only refreshes its extras.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //cria o bitmap para usar no setLargeIcon
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

        // The builder is bound to canalID; below Android O that id is ignored, which is why no
        // channel needs registering there.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                ApoioNotificacoes.canalID);
        builder.setTicker("O dia " + dataFixada + " já estava fixado");
        builder.setContentTitle("Calendário CP - Fixa Serviço");
        builder.setContentText("O dia " + dataFixada + " já estava fixado");
        // setColor and the vector small icon apply only from Lollipop on, and older releases get
        // the launcher mipmap as the small icon; the large icon is attached only from Nougat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
            builder.setSmallIcon(R.drawable.ic_train_calendar_4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true); //para remover notificação do painel quando o usuário apertar nela

        //seleciona o servico do sistema
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //cria canal caso o SDK seja Android O ou superior
        if (canal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the channel must exist before notify or nothing appears;
            // repeating the call for an existing channel keeps the importance that was set the
            // first time.
            notificationManager.createNotificationChannel(canal);
        }

        //Constrói a notificação e a envia para o sistema operacional.
        int idNotificacao = 27021975;
        // This constant id is shared with notificaFixadaRotacao, notificaFixaRotacaoPermanente,
        // notificaFixaRotacaoNulo and notificaFixaChamadaTelefonica, so this notice replaces any
        // of theirs still showing, including the ongoing one.
        notificationManager.notify(idNotificacao, builder.build());
    }

    /**
     * Posts a confirmation that the day was fixed, naming the rotation from getRotacaoDefault;
     * with a null rotacaoDes it ignores dataFixada and reports an error for today instead.
     */
    public static void notificaFixadaRotacao(Context context, String dataFixada,
                                               Rotacao rotacaoDes){

        Log.i("Worker", "notificaFixadaRotacao foi executado");
        NotificationChannel canal = criaCanal_LOW(canalID, canalNome);

        if(rotacaoDes != null){
            //converte a data de ano-mes-dia para dia/mes/ano
            String[] partesData = dataFixada.split("-");
            dataFixada = partesData[2] + "/" + partesData[1] + "/" + partesData[0];

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //o flag FLAG_MUTABLE é necessário para o API 31 em diante
            PendingIntent pendingIntent;
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            //cria o bitmap para usar no setLargeIcon
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    ApoioNotificacoes.canalID);
            // The message shows the default rotation, whereas notificaFixaRotacaoPermanente shows
            // the effective one.
            builder.setTicker("Fixado dia " + dataFixada + " - Rotação " + rotacaoDes.getRotacaoDefault());
            builder.setContentTitle("Calendário CP - Fixa Serviço");
            builder.setContentText("Fixado dia " + dataFixada + " - Rotação " + rotacaoDes.getRotacaoDefault());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
                builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    builder.setLargeIcon(largeIcon);
                }
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true); //para remover notificação do painel quando o usuário apertar nela

            //seleciona o servico do sistema
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //cria canal caso o SDK seja Android 8ou superior
            if (canal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(canal);
            }

            //Constrói a notificação e a envia para o sistema operacional.
            int idNotificacao = 27021975;
            notificationManager.notify(idNotificacao, builder.build());
        }else{
            String dataFormatada = "";
            // GregorianCalendar uses the device's default time zone and locale, so the error
            // refers to the local date at the moment this runs.
            GregorianCalendar gregCalendar = new GregorianCalendar();
            int dia = gregCalendar.get(Calendar.DAY_OF_MONTH);
            int mes = gregCalendar.get(Calendar.MONTH);
            int ano = gregCalendar.get(Calendar.YEAR);

            // Calendar.MONTH is zero-based, hence mes + 1. The parts are joined with dashes in
            // day-month-year order, and that text is what the error message prints.
            dataFormatada = Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) +
                    "-" + String.valueOf(ano);
            notificaFixaRotacaoNulo(context, dataFormatada);
        }
    }

    /**
     * Posts the persistent entry describing today's rotation: the title gives the rotation label,
     * weekday and date, and the body gives entry place and time, the service, and exit place and
     * time. The entry is marked ongoing, so it stays until another notice replaces it under the
     * shared id or apagaNotificacao removes it. A null rotacaoDes produces the error notice for
     * today instead.
     */
    public static void notificaFixaRotacaoPermanente(Context context, Rotacao rotacaoDes){

        NotificationChannel canal = criaCanal_LOW(canalID, canalNome);

        String dataFormatada = "";
        GregorianCalendar gregCalendar = new GregorianCalendar();
        int dia = gregCalendar.get(Calendar.DAY_OF_MONTH);
        int mes = gregCalendar.get(Calendar.MONTH);
        int ano = gregCalendar.get(Calendar.YEAR);
        // This date uses slashes, unlike the dash form in notificaFixadaRotacao, because it is
        // also printed in the title after the weekday.
        dataFormatada = Apoio.regularizaNumero(String.valueOf(dia)) + "/" +
                Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/" + String.valueOf(ano);

        if(rotacaoDes != null) {
            //PEGA O NOME DA ROTAÇÃO PARA INSERIR NO TÍTULO DA NOTIFICAÇÃO
            String rotacaoEfetiva = rotacaoDes.getRotacaoEfetiva();

            String descricaoRotacao = "";

            StringBuilder stringBuilderRot = new StringBuilder();

            // When getRotacaoEfetiva is null the label is never built, so descricaoRotacao stays
            // empty and the notification shows an empty title and ticker.
            if(rotacaoEfetiva != null) {
                // The checks run in order. A rest day (D, Descanso, or a service named Descanso)
                // wins over Supra. A rotation accepted by RotacoesEscalas.isOutraRotacao is shown
                // bare, and any other value gets the prefix 'Rotação '. Matching ignores case.
                if (rotacaoEfetiva.equalsIgnoreCase("D") ||
                        rotacaoEfetiva.equalsIgnoreCase("Descanso") ||
                        rotacaoDes.getServico().equalsIgnoreCase("Descanso")) {
                    stringBuilderRot.append("Descanso");
                } else if (rotacaoEfetiva.equalsIgnoreCase("S") ||
                        rotacaoEfetiva.equalsIgnoreCase("Supra") ||
                        rotacaoDes.getServico().equalsIgnoreCase("Supra")) {
                    stringBuilderRot.append("Supra");
                } else if (RotacoesEscalas.isOutraRotacao(rotacaoEfetiva)) {
                    stringBuilderRot.append(rotacaoEfetiva);
                } else {
                    stringBuilderRot.append("Rotação ");
                    stringBuilderRot.append(rotacaoDes.getRotacaoEfetiva());
                }

                stringBuilderRot.append(" - ");
                // Passes mes exactly as read from Calendar.MONTH, zero-based rather than mes + 1,
                // together with year and day. The resulting title has the shape 'Descanso -
                // <weekday>, dd/MM/yyyy'.
                stringBuilderRot.append(Apoio.capturaStringDiaSemanaAbrevid(ano, mes, dia));

                stringBuilderRot.append(", ");
                stringBuilderRot.append(dataFormatada);

                descricaoRotacao = stringBuilderRot.toString();
            }

            //PEGA O NOME DO SERVIÇO PARA INSERIR NO TEXTO DA NOTIFICAÇÃO
            StringBuilder stringBuilder = new StringBuilder();

            // '***' marks an absent place. Then the whole entry line, time included, is omitted
            // and the body starts with the service name; getLocalEntrada and getLocalSaida must
            // not be null here.
            if(!rotacaoDes.getLocalEntrada().equals("***")) {
                stringBuilder.append(rotacaoDes.getLocalEntrada());
                stringBuilder.append(" ");
                stringBuilder.append(rotacaoDes.getHoraEntrada());
                stringBuilder.append("\n");
            }
            // Called unconditionally, so getServico must not be null. Newlines inside the service
            // text are removed, which keeps the body to at most three lines: entry, service and
            // exit.
            stringBuilder.append(rotacaoDes.getServico().replaceAll("\n", "").trim());
            if(!rotacaoDes.getLocalSaida().equals("***")) {
                stringBuilder.append("\n");
                stringBuilder.append(rotacaoDes.getLocalSaida());
                stringBuilder.append(" ");
                stringBuilder.append(rotacaoDes.getHoraSaida());
            }

            String nomeServico = stringBuilder.toString();

            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //o flag FLAG_MUTABLE é necessário para o API 31 em diante
            PendingIntent pendingIntent;
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent = PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            //cria o bitmap para usar no setLargeIcon
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    ApoioNotificacoes.canalID);

            //configura a notificação dependendo da versão do Android
            builder.setTicker(descricaoRotacao);
            // The title and the ticker both use the rotation label built above, while the service
            // details go only in the body.
            builder.setContentTitle(descricaoRotacao);
            builder.setContentText(nomeServico);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
                builder.setSmallIcon(R.drawable.ic_train_calendar_4);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    builder.setLargeIcon(largeIcon);
                }
            } else {
                builder.setSmallIcon(R.mipmap.ic_launcher);
            }
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(false); //false porque a notificação será fixa e não removida ao pressioná-la
            builder.setOngoing(true); //true para a notificação não poder ser retirada da barra de status

            //configura a visibilidade em qualquer tela do dispositivo móvel
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            //configura o texto longo (acima de 1 linha)
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // BigTextStyle lets the multi-line body expand; the collapsed view shows only what
            // fits of setContentText.
            bigTextStyle.bigText(nomeServico);
            builder.setStyle(bigTextStyle);

            //seleciona o servico do sistema
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //cria canal caso o SDK seja Android O ou superior
            if (canal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(canal);
            }

            //Constrói a notificação e a envia para o sistema operacional.
            int idNotificacao = 27021975;
            notificationManager.notify(idNotificacao, builder.build());

        }else{
            // dataFormatada here is the slash form, so this error notice shows dd/MM/yyyy rather
            // than the dash form used by notificaFixadaRotacao.
            notificaFixaRotacaoNulo(context, dataFormatada);
        }
    }

    /**
     * Posts the notice that the rotation could not be fixed for dataFixada, printed exactly as
     * given. It uses the alert icon and red colour, shares the fixed id, and disappears when
     * tapped.
     */
    public static void notificaFixaRotacaoNulo(Context context, String dataFixada){

        NotificationChannel canal = criaCanal_LOW(canalID, canalNome);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //o flag FLAG_MUTABLE é necessário para o API 31 em diante
        PendingIntent pendingIntent;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //cria o bitmap para usar no setLargeIcon
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                ApoioNotificacoes.canalID);
        builder.setTicker("Erro ao fixar rotação!!!");
        builder.setContentTitle("Calendário CP - Fixa Serviço");
        builder.setContentText("ERRO!!! Não foi possível fixar a rotação do dia " + dataFixada);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The red colour and alert icon are what set this error notice apart from the green
            // success notices on the same channel.
            builder.setColor(ContextCompat.getColor(context, R.color.vermelho_2));
            builder.setSmallIcon(R.drawable.ic_comment_alert);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true); //para remover notificação do painel quando o usuário apertar nela

        //seleciona o servico do sistema
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //cria canal caso o SDK seja Android O ou superior
        if (canal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(canal);
        }

        //Constrói a notificação e a envia para o sistema operacional.
        int idNotificacao = 27021975;
        notificationManager.notify(idNotificacao, builder.build());
    }

    /**
     * Posts a scheduled-alarm notice on its own low-importance channel, with a 'Cancelar Alarme'
     * action that starts IntentServiceCancelaAlrmSinalizaCelulaCalendario. notificacaoID serves as
     * the notification id and is also sent to the service as an extra, so the service receives the
     * id of the notification it came from.
     */
    public static void notificaSinalizaCelulaCalendario(Context context, String horaFormatada,
                                                        int notificacaoID){

        NotificationChannel canal = criaCanal_LOW("sinalizaCelulaCalendarioID",
                "Sinaliza Célula Calendário");

        // horaFormatada must contain a colon. 'H:M' splits into an hour and a minute, each passed
        // through Apoio.regularizaNumero before being shown as hour:minute; any parts after a
        // second colon are ignored.
        String[] horaMinuto = horaFormatada.split(":");
        String horaNotificacao = Apoio.regularizaNumero(horaMinuto[0]);
        String minutoNotificacao = Apoio.regularizaNumero(horaMinuto[1]);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        //o flag FLAG_MUTABLE é necessário para o API 31 em diante
        PendingIntent pendingIntent;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //cria o bitmap para usar no setLargeIcon
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);

        // This channel id must equal the one passed to criaCanal_LOW above; both are separate
        // literals, so they must be changed together.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                "sinalizaCelulaCalendarioID");
        builder.setTicker("Alarme Agendado");
        builder.setContentTitle("Alarme Agendado");
        builder.setContentText("Hoje, ás " + horaNotificacao + ":" +
                minutoNotificacao + " horas");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
            builder.setSmallIcon(R.drawable.ic_train_calendar_4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true); //para remover notificação do painel quando o usuário apertar nela

        //configura a visibilidade em qualquer tela do dispositivo móvel
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        //define o intent que será lançado para cancelar o alarme caso seja pressionado
        Intent iCancelarAlarme = new Intent(context, IntentServiceCancelaAlrmSinalizaCelulaCalendario.class);
        // These are the extras the cancel service reads: a marker, the notification id, a fixed
        // alarm id and an action name. Renaming any key means changing the service that reads it.
        iCancelarAlarme.putExtra("notfication_button", "notfication_button");
        iCancelarAlarme.putExtra("notificacaoID", notificacaoID);
        iCancelarAlarme.putExtra("alarmManagerID", 27021973);
        iCancelarAlarme.putExtra("acaoIntent", "ACAO_SINALIZA_CELULA_CALENDARIO");

        //adiciona o Intent a notificação como uma ação dela
        PendingIntent pendingIntent2;
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // The request code is the notification id, so each alarm notification keeps its own
            // cancel intent and the button carries its own notificacaoID.
            pendingIntent2 = PendingIntent.getService(context, notificacaoID,
                    iCancelarAlarme, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }else{
            pendingIntent2 = PendingIntent.getService(context, notificacaoID, iCancelarAlarme, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.addAction(R.drawable.ic_close_circle, "Cancelar Alarme",
                pendingIntent2);

        //seleciona o servico do sistema
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //cria canal caso o SDK seja Android 8ou superior
        if (canal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Unlike the other methods, the post below uses the caller's id, so it never replaces
            // the shared-id notifications and can only be cancelled with that same id.
            notificationManager.createNotificationChannel(canal);
        }

        //Constrói a notificação e a envia para o sistema operacional.
        notificationManager.notify(notificacaoID, builder.build());
    }

    /**
     * Posts an incoming-call notice with the display name, an optional control tag in parentheses
     * and the number. It adds a 'Ligar' action when some app can handle dialing and shows the same
     * text as a short toast. Because of the toast, it must run on a thread with a Looper, such as
     * the main thread.
     */
    public static void notificaFixaChamadaTelefonica(Context context, String numeroChamdo, String nomeExibicao,
                                                       String controle){

        // Example: name N, controle C and number P give 'N (C) ', then a newline, then P; when
        // both name and controle are null, the text is just a newline followed by the number.
        StringBuilder stringBuilder = new StringBuilder();
        if(nomeExibicao != null)
            stringBuilder.append(nomeExibicao);
        if(controle != null) {
            stringBuilder.append(" (");
            stringBuilder.append(controle);
            stringBuilder.append(") ");
        }
        stringBuilder.append("\n");
        stringBuilder.append(numeroChamdo);

        NotificationChannel canal = criaCanal_LOW(canalID, "Fixa Rotação");

        PendingIntent pendingIntent;
        //o flag FLAG_IMMUTABLE é necessário para o API 31 em diante
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // Here the tap target wraps an empty Intent, made immutable on Android S and later,
            // instead of the launch intent used by the other methods.
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                ApoioNotificacoes.canalID);
        builder.setTicker("Chamada recebida");
        builder.setContentTitle("Chamada recebida");
        builder.setContentText(stringBuilder.toString());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(ContextCompat.getColor(context, R.color.verde_15));
            builder.setSmallIcon(R.drawable.ic_train_calendar_4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                builder.setLargeIcon(largeIcon);
            }
        } else {
            builder.setSmallIcon(R.mipmap.ic_launcher);
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true); //para remover notificação do painel quando o usuário apertar nela

        //configura o texto longo (acima de 1 linha)
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(stringBuilder.toString());
        builder.setStyle(bigTextStyle);

        //adiciona a função "Ligar" a notificação
        Intent oIntent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is involved.
        Uri fone = Uri.parse("tel:" + numeroChamdo);
        oIntent.setData(fone);
        PendingIntent pendingIntent2 = null;
        // resolveActivity returns null when no installed app handles the dial intent, and in that
        // case no action button is added.
        if(oIntent.resolveActivity(context.getPackageManager()) != null){
            //o flag FLAG_IMMUTABLE é necessário para o API 31 em diante
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                pendingIntent2 = PendingIntent.getActivity(context, 0, oIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingIntent2 = PendingIntent.getActivity(context, 0, oIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            builder.addAction(R.drawable.ic_play_1, "Ligar", pendingIntent2);
        }

        //seleciona o servico do sistema
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        //cria canal caso o SDK seja Android 8ou superior
        if (canal != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(canal);
        }

        //Constrói a notificação e a envia para o sistema operacional.
        int idNotificacao = 27021975;
        // This shares the fixed id, so a call notice replaces the ongoing rotation notification
        // from notificaFixaRotacaoPermanente.
        notificationManager.notify(idNotificacao, builder.build());

        Toast.makeText(context, stringBuilder.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the notification posted under idNotificacao. Pass the shared constant to clear the
     * rotation, error or call notice, or the caller's id for an alarm notice; the system ignores
     * ids with nothing showing.
     */
    public static void apagaNotificacao(Context context, int idNotificacao){

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //remove a notificação do painel
        notificationManager.cancel(idNotificacao);
    }

    /**
     * Each channel factory returns null below Android O, where channels do not exist, so callers
     * must check for null before registering. The factories differ only in importance, and each
     * sets lock-screen visibility to public. High importance allows sound and heads-up display.
     */
    public static NotificationChannel criaCanal_HIGH(String id, String canalNome){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel(id, canalNome, NotificationManager.IMPORTANCE_HIGH);
            canal.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            return canal;
        }else{
            return null;
        }
    }

    /**
     * Default importance lets the channel make sound without popping up on screen.
     */
    public static NotificationChannel criaCanal_DEFAULT(String id, String canalNome){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel(id, canalNome, NotificationManager.IMPORTANCE_DEFAULT);
            canal.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            return canal;
        }else{
            return null;
        }
    }

    /**
     * Used by every posting method in this class; low importance shows notifications without
     * sound, and the same id always maps to the same channel.
     */
    public static NotificationChannel criaCanal_LOW(String id, String canalNome){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel canal = new NotificationChannel(id, canalNome, NotificationManager.IMPORTANCE_LOW);
            canal.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            return canal;
        }else{
            return null;
        }
    }
}
