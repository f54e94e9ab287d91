/*
 * Starts background services on any broadcast it receives, but only when ApoioInternet.isOnLine
 * reports a connection. IntentServiceAtualizaEscalas and IntentServiceVerifVersoesRemotas are each
 * started only while their static intentServiceAtivo flag is false. ServicePartilhaRotacao is
 * started every time. When offline, nothing happens.
 */
package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceVerifVersoesRemotas;
import welrovo.vitor.meu_calendario_cp.services.ServicePartilhaRotacao;

public class ReceverVerificaMudancaRede extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Versoes", "ReceverVerificaMudancaRede-onReceive()");
        try {
            if (ApoioInternet.isOnLine(context)) {
                // The flag is a static field on the service class, so this check only sees its
                // state within the same process.
                if (!IntentServiceAtualizaEscalas.intentServiceAtivo){
                    //só arranca o serviço se não estiver a funcionar
                    Intent intent1 = new Intent(context,IntentServiceAtualizaEscalas.class);
                    context.startService(intent1);
                }
                if (!IntentServiceVerifVersoesRemotas.intentServiceAtivo){
                    //só arranca o serviço se não estiver a funcionar
                    Intent intent2 = new Intent(context,IntentServiceVerifVersoesRemotas.class);
                    context.startService(intent2);
                }
                // Unlike the two above, this service has no running check; if it is already
                // running, startService delivers the new start to that same instance.
                Intent intent3 = new Intent(context,ServicePartilhaRotacao.class);
                context.startService(intent3);
            }
        } catch (Exception e) {
            // Exceptions are logged under the "Versoes" tag and not rethrown.
            Log.i("Versoes","ReceverVerificaMudancaRede-Exception:\n"+e.getMessage());
        }
    }
}
