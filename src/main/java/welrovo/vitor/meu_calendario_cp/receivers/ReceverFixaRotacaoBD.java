/*
 * Receives broadcasts and either starts IntentServiceFixaRotacaoBD or sets an alarm again. An
 * intent whose action is anything other than BOOT_COMPLETED starts the service. A null action or
 * BOOT_COMPLETED instead builds an intent back to this receiver, with action ACAO_GRAVA_DIA_BD,
 * and passes it to ApoioAlarmes.ativaAlarmManagerFixaRotacao.
 */
package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceFixaRotacaoBD;

public class ReceverFixaRotacaoBD extends BroadcastReceiver {
    //=======================================================================
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Maria", "ReceverFixaRotacaoBD foi executado");
        Log.i("Maria", "ReceverFixaRotacaoBD - Intent: " + intent.toString());

        // Any exception from either branch is only logged, so a failure to start the service or
        // set the alarm is not rethrown to the caller.
        try {
            // Inicia o service
            if (intent.getAction() != null && !intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                context.startService(new Intent(context, IntentServiceFixaRotacaoBD.class));
            } else {
                // Sem action ou depois de um reboot/restart do dispositivo: volta a criar o alarme
                Intent intentAlarm = ApoioIntents.criaIntentParaAlarmManager(context, ReceverFixaRotacaoBD.class, "ACAO_GRAVA_DIA_BD");
                ApoioAlarmes.ativaAlarmManagerFixaRotacao(context, intentAlarm, 27021971);
            }
        } catch (Exception e) {
            Log.i("Maria", "ReceverFixaRotacaoBD-Exception:\n" + e.getMessage());
        }
    }
}
