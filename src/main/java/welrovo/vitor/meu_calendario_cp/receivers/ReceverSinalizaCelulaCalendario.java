package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.services.ServiceSinalizaAlarme;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;

//Este metodo é receptor de quando o Alram Manager dispara a Notificação
//Esté metodo é acionado pela Notificação Android quando é disparada pelo Alram Manager Nativo do S.O.
public class ReceverSinalizaCelulaCalendario extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Like the rotation receiver, a null action or boot reschedules the alarm, and any other
        // action starts the signalling service.
        Log.i("Zizi","ReceverSinalizaAlarme foi executado");
        Log.i("Zizi","ReceverSinalizaAlarme - Intent: "+intent.toString());
        try {

            //Prepara data de hoje
            GregorianCalendar calendar = new GregorianCalendar();
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);
            String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));//formato sqlite PHP-melhor

            AlarmesSQL alarmesSQL = new AlarmesSQL(context);
            try {
            // Looks up the calendar alarm for today, keyed by the "yyyy-MM-dd" date.
            Alarme alarme = alarmesSQL.listaAlarmeData(context, dataHoje);
            if (intent.getAction() == null || intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                Intent intentAlarme = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(context,"ACAO_SINALIZA_CELULA_CALENDARIO");
                if (alarme != null) {
                    String horaAlarme=alarme.getHoraAlarme();
                    // "--:--" means no time was set, so the alarm is cancelled instead of
                    // scheduled.
                    if (horaAlarme!=null && !horaAlarme.equals("--:--")) {
                        //Ativa o Alram Manager nativo do S.O.
                        ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentAlarme);
                        ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(context, dataHoje, horaAlarme, intentAlarme, 27021973);
                    }else{
                        //Cancela o Alram Manager nativo do S.O.
                        ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentAlarme);
                        Log.i("Zizi","ReceverSinalizaAlarme: Sinaliza Alarme - A hora é nula");
                    }
                } else {
                    //Cancela o Alram Manager nativo do S.O.
                    ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentAlarme);
                    Log.i("Zizi","ReceverSinalizaAlarme: Sinaliza Alarme - Não existe data na BD");
                }
            } else {
                Log.i("Zizi","ReceverSinalizaAlarme: Iniciou o Service da Classe ServiceSinalizaAlarme");
                // The service is started only if today still has an alarm in the database.
                if (alarme!=null) {
                    Intent serviceIntent = new Intent(context, ServiceSinalizaAlarme.class);
                    context.startService(serviceIntent);
                }
            }
            } finally {
                // The connection is closed even when an exception is thrown earlier.
                alarmesSQL.fechaLigacoes();
            }
        } catch (Exception e) {
            Log.i("Zizi","ReceverSinalizaAlarme-Exception:\n"+e.getMessage());
        }
    }
}
