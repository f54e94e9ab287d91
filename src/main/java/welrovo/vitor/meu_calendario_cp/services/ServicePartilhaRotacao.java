/*
 * A started service that, on each start command, sends the current user's rotation to the server
 * through PartilhaRotacao and then stops itself.
 */
package welrovo.vitor.meu_calendario_cp.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

// Serviço que partilha a rotação com o servidor e termina logo a seguir

public class ServicePartilhaRotacao extends Service {

    @Override
    public void onDestroy() {
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Zizi", "ServicePartilhaRotacao foi executado");
        // The exception is caught so that stopSelf below is still reached; the error is shown in a
        // long toast.
        try {
            // Partilha a rotação no servidor para controlo global
            PartilhaRotacao.partilhaRotacaoMySqlRemoto(this, MinhaApplication.getInstancia().getUtilizador(false), false);
        }catch (Exception e){
            Log.i("Rute", "Erro no Swipe.\n" + e.getMessage());
            Toast.makeText(this, "ServicePartilhaRotacao\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        stopSelf();
        // stopSelf has already been requested, so the restart mode returned here matters little.
        return super.onStartCommand(intent, flags, startId);
    }
}
