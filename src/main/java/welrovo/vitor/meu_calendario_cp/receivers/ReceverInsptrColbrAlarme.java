/*
 * Turns a fired inspector alarm into an on-screen alert. It copies the colleague's name, service
 * and phone extras into RotacaoAlertaInspetorActivity, or uses fixed placeholder text when any of
 * them is missing. It then deletes the stored alarm row matching the alarmeManagersID extra and
 * closes the database connection. Boot-completed broadcasts and intents with no action do nothing.
 */
package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import welrovo.vitor.meu_calendario_cp.RotacaoAlertaInspetorActivity;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL;

public class ReceverInsptrColbrAlarme extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            if (intent.getAction()!=null) {
                // Boot-completed is skipped, so only the alarm's own action opens the activity and
                // deletes a row.
                if (!intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                    Log.i("Zizi","ReceverInsptrColbrAlarme: vai abrir atividade");
                    String colbrNome = intent.getStringExtra("nomeColbr");
                    String servico = intent.getStringExtra("servicoColbr");
                    String colbrTlmvl = intent.getStringExtra("telemovelColbr");
                    // With no ID extra this falls back to 0, and the lookup below then searches
                    // for alarm "0".
                    int alarmeManagersID = intent.getIntExtra("alarmeManagersID", 0);
                    // All three extras must be non-null; if even one is missing, the generic
                    // lost-data message is shown instead of partial values.
                    if (colbrNome != null && servico != null && colbrTlmvl != null) {
                        Intent intent2 = new Intent(context, RotacaoAlertaInspetorActivity.class);
                        intent2.putExtra("nomeColbr", colbrNome);
                        intent2.putExtra("servicoColbr", servico);
                        intent2.putExtra("telemovelColbr", colbrTlmvl);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the receiver's context is not
                        // an activity.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    } else {
                        Intent intent2 = new Intent(context, RotacaoAlertaInspetorActivity.class);
                        intent2.putExtra("nomeColbr", "Alarme");
                        intent2.putExtra("servicoColbr", "Foi capturado um alarme mas os seus dados foram perdidos!\nPor favor, confirme a lista que possui as horas de apresentação...");
                        intent2.putExtra("telemovelColbr", "---");
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                    AlarmesInspetoresSQL alarmesInspetoresSQL = new AlarmesInspetoresSQL(context);
                    // The delete runs only when listaUmAlarmeID finds the row, and only after the
                    // activity has been started.
                    if (alarmesInspetoresSQL.listaUmAlarmeID(context,String.valueOf(alarmeManagersID))!=null){
                        alarmesInspetoresSQL.eliminaAlarme(context, String.valueOf(alarmeManagersID));
                    }
                    alarmesInspetoresSQL.fechaLigacoes();
                }
            }
        } catch (Exception e) {
            // Any exception from reading extras, starting the activity or the database calls is
            // logged and not rethrown.
            Log.i("Cassandra","ReceverInsptrColbrAlarme-Exception:\n"+e.getMessage());
        }
    }
}
