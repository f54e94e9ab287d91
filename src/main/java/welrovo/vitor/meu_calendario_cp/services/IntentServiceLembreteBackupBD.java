package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * IntentService que efetua o backup (upload) do ficheiro da Base de Dados (BD)
 * da aplicação para o servidor remoto.
 */
public class IntentServiceLembreteBackupBD extends IntentService {


    //variaveis e objetos globais
    //----------------------------
    //flag para identificar se o intent está ativo ou NÃO (por defeito é false)
    public static boolean intentServiceAtivo = false;


    //metodos e construtores
    //-----------------------

    /**
     * Construtor da classe
     */
    public IntentServiceLembreteBackupBD() {
        // This name labels the worker thread.
        super("ThreadIntentServiceLembreteBackupBD"); // Used to name the worker thread, important only for debugging.

    }


    @Override
    public void onCreate() {
        super.onCreate();
    }


    /**
     * Método herdado necessário para o serviço (IntentService) que é executado numa THREAD própria.
     * Se nenhuma atualização, upload ou download estiver a decorrer, faz o upload do ficheiro da BD.
     *
     * @param intentRecebida (objeto Intent)
     */
    @Override
    protected void onHandleIntent(Intent intentRecebida) {

        Log.i("BD", "IntentServiceLembreteBackupBD-onHandleIntent");

        //se já estiver em execução alguma atualização, upload ou download, não faz nada
        if (intentServiceAtivo ||
                AtualizaEscalasTasck.atualizacaoDecorrer ||
                AtualizaComboiosTasck.atualizacaoDecorrer ||
                UploadBDservidor.uploadDecorrer ||
                UploadBDservidorTask.uploadDecorrer ||
                DownloadBDservidorTasck.downloadDecorrer) {

            //não faz nada, sai
            return;
        }

        //enquanto a IntentServiceAtualizaEscalas estiver ativa, esta thread espera 2 segundos para fazer o teste de novo
        while (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            //debug
            Log.i("BD", "IntentServiceLembreteBackupBD-Thread.sleep()");
            //thread aguarda 2 segundos até o valor passar a false
            try {
                // An interrupt is only printed and the loop keeps waiting.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        //obtem a data de hoje
        GregorianCalendar calendario = new GregorianCalendar();
        // Month is 0-based here. uploadFicheiroBD receives it as given by GregorianCalendar.
        int diaMes = calendario.get(GregorianCalendar.DAY_OF_MONTH);
        int mes = calendario.get(GregorianCalendar.MONTH);
        int ano = calendario.get(GregorianCalendar.YEAR);

        //com flag de alarme true
        UploadBDservidor.uploadFicheiroBD(this, diaMes, mes, ano, true, MinhaApplication.getInstancia().
                getUtilizador(false));


    }


    /**
     * onDestroy()-Invocado quando o Intent Service(Android) está prestes a ser
     * destruído.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //debug
        Log.i("BD", "IntentServiceLembreteBackupBD-onDestroy");

        // The flag is cleared when the service is destroyed. Nothing in this class sets it to
        // true.
        intentServiceAtivo = false;


    }


}
