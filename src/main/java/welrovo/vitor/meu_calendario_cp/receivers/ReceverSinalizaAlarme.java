/*
 * Handles alarm broadcasts for today's date. It builds today's date as year-month-day, looks up
 * the alarm stored for that date through AlarmesSQL, then acts on the intent's action. Any action
 * other than BOOT_COMPLETED starts ServiceSinalizaAlarme, but only if an alarm exists for today. A
 * null action or BOOT_COMPLETED reschedules the alarm from its stored hour. When there is no hour
 * or no alarm, it cancels the alarm instead, and a record whose hour is null is deleted. The
 * database connection is closed in a finally block, and exceptions are only logged.
 */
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

public class ReceverSinalizaAlarme extends BroadcastReceiver {

    //=======================================================================
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Zizi", "ReceverSinalizaAlarme foi executado");
        Log.i("Zizi", "ReceverSinalizaAlarme - Intent: " + intent.toString());

        Alarme umAlarme;

        try {

            // Localiza no Calendario a data/hora atual
            GregorianCalendar dataH = new GregorianCalendar();
            int diaAtual = dataH.get(Calendar.DAY_OF_MONTH);
            int mesAtual = dataH.get(Calendar.MONTH);
            int anoAtual = dataH.get(Calendar.YEAR);

            // Calendar.MONTH is zero-based, so 1 is added before formatting; for example, month
            // index 2 becomes 3. The hyphen-joined result is the key used both for the lookup and
            // for the deletion below.
            String dataAtual = anoAtual + "-" +
                    Apoio.regularizaNumero(String.valueOf((mesAtual + 1))) +
                    "-" + Apoio.regularizaNumero(String.valueOf(diaAtual));

            AlarmesSQL bdAlarmesSQL = new AlarmesSQL(context);
            try {
            // Returns null when no alarm is stored for today, and both branches below check for
            // that.
            umAlarme = bdAlarmesSQL.listaAlarmeData(context, dataAtual);

            // Verifica se o ALARME foi gerado pelo AlarmManager
            if (intent.getAction() != null && !intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                Log.i("Zizi", "ReceverSinalizaAlarme: Iniciou o Service da Classe ServiceSinalizaAlarme");
                // Inicia o Serviço se existir alarme para hoje
                if (umAlarme != null) {
                    Intent it = new Intent(context, ServiceSinalizaAlarme.class);
                    context.startService(it);
                }
            } else {
                // Sem action ou depois de um reboot/restart do dispositivo: volta a programar o alarme
                Intent intentAlarm = ApoioIntents.criaIntentParaAlarmManager(context, ReceverSinalizaAlarme.class, "ACAO_SINALIZA_ALARME");

                // Verifica se existem alarmes na BD
                if (umAlarme != null) {
                    String horaAlarme = umAlarme.getHoraAlarme();
                    if (horaAlarme != null) {
                        // edita alarme para proxima data/hora
                        ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentAlarm);
                        // The alarm is cancelled first with the same 27021973 value, then set
                        // again for today's date and the stored hour.
                        ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(context, dataAtual, horaAlarme, intentAlarm, 27021973);
                    } else {
                        // sem hora definida o alarme é removido da BD
                        bdAlarmesSQL.eliminaAlarmeData(context, dataAtual);
                        ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentAlarm);
                        Log.i("Zizi", "ReceverSinalizaAlarme: Sinaliza Alarme - A hora é nula");
                    }
                }else{
                    // No alarm exists for today, so any pending alarm for this intent is
                    // cancelled.
                    ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentAlarm);
                    Log.i("Zizi", "ReceverSinalizaAlarme: Sinaliza Alarme - Não existe data na BD");
                }
            }
            } finally {
                // The connection is closed even when an exception is thrown earlier.
                bdAlarmesSQL.fechaLigacoes();
            }

        } catch (Exception e) {
            Log.i("Zizi", "ReceverSinalizaAlarme-Exception:\n" + e.getMessage());
        }
    }
}
