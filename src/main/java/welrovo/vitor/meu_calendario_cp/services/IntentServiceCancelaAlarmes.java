/*
 * Handles the action button of an alarm notification: when the request's "notfication_button"
 * extra matches, it deletes today's alarm row from the database, cancels the matching AlarmManager
 * alarm, removes the notification and shows a toast. The work runs on the IntentService worker
 * thread, one request at a time.
 */
package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;

public class IntentServiceCancelaAlarmes extends IntentService {

    public IntentServiceCancelaAlarmes() {
        super("IntentServiceCancelaAlarmes");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("Lala","IntentServiceCancelaAlarmes");

        // Absent int extras fall back to 0, so a request without IDs would cancel alarm 0 and
        // remove notification 0.
        String notficationButton=intent.getStringExtra("notfication_button");
        int notificacaoID=intent.getIntExtra("notificacaoID",0);
        int alarmManagerID=intent.getIntExtra("alarmManagerID",0);
        String acaoIntent=intent.getStringExtra("acaoIntent");
        Log.i("Lala","notfication_button: "+notficationButton);
        Log.i("Lala","notificacaoID     : "+notificacaoID);
        Log.i("Lala","alarmManagerID    : "+alarmManagerID);
        Log.i("Lala","acaoIntent        : "+acaoIntent);

        // Any other intent, or one with no button extra, is ignored; the null check keeps
        // equalsIgnoreCase from failing.
        if(notficationButton!=null && notficationButton.equalsIgnoreCase("notfication_button"))
        {
            //recolhe a data de hoje
            GregorianCalendar calendar = new GregorianCalendar();
            int dia     =calendar.get(GregorianCalendar.DAY_OF_MONTH);
            int mes     =calendar.get(GregorianCalendar.MONTH);
            int ano     =calendar.get(GregorianCalendar.YEAR);
            // MONTH is zero-based, so March yields 2 and 3 is passed on; the date key follows the
            // year-month-day order used by the alarm table.
            String dataHoje=ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));

            Log.i("Lala","dataHoje: "+dataHoje);
            //elimina o alarme da BD
            AlarmesSQL alarmesSQL= new AlarmesSQL(this);
            // The row is chosen by today's date, not by alarmManagerID.
            alarmesSQL.eliminaAlarmeData(this,dataHoje);
            alarmesSQL.fechaLigacoes();

            //desativa os alarmes do Alarme Manager
            ApoioAlarmes.cancelaAlarmManager(this,alarmManagerID, ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(this, "ACAO_ROTACAO_ALARME"));


            //eliminar a notificacao
            ApoioNotificacoes.apagaNotificacao(this,notificacaoID);

            //Mostrar aviso
            Toast.makeText(this, "Alarme Cancelado!",Toast.LENGTH_SHORT).show();

        }
    }
}
