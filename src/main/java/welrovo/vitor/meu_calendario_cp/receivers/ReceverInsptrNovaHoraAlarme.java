/*
 * Handles the inspector new-time alarm broadcast. If the user's preference inspetoresAlarmesAtivo
 * is on, it starts IntentServiceInsptrNovaHoraAlarme. Otherwise it cancels the native alarm
 * registered under request code 27021974 with the ACAO_INSPTR_NOVA_HORA intent, so that alarm
 * stops firing.
 */
package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceInsptrNovaHoraAlarme;

public class ReceverInsptrNovaHoraAlarme extends BroadcastReceiver {
    private SharedPreferences sharedpreferences;
    /**
     * Defaults to false, so when the preference key is absent the else branch cancels the alarm.
     */
    private boolean inspetoresAlarmesAtivo;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            sharedpreferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            //obtém o valor da opção inserida pelo utilizador -  default=false
            if (sharedpreferences.contains("inspetoresAlarmesAtivo")) {
                inspetoresAlarmesAtivo = sharedpreferences.getBoolean("inspetoresAlarmesAtivo",false);
            }
            if (inspetoresAlarmesAtivo) {//Verifica se a opção está ativada pelo utilizador
                Intent intent2 = new Intent(context, IntentServiceInsptrNovaHoraAlarme.class);
                // The service intent carries no extras or action.
                context.startService(intent2);
            }else{
                //Cancela o Alarme nativo do Android
                ApoioAlarmes.cancelaAlarmManager(context,27021974,
                        ApoioIntents.criaIntentParaAlarmManagerInspetoresNovaHora(context, "ACAO_INSPTR_NOVA_HORA"));
            }
        } catch (Exception e) {
            // Failures reading preferences or starting or cancelling are logged and swallowed.
            Log.i("Cassandra","ReceverInsptrNovaHoraAlarme-Exception:\n"+e.getMessage());
        }
    }
}
