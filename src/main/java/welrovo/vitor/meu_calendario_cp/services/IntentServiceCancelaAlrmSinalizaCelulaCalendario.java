package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;

/**
 * IntentService para cancelar o alarme criado pelo utilizador.
 */
public class IntentServiceCancelaAlrmSinalizaCelulaCalendario extends IntentService {


    /**
     * Construtor default
     */
    public IntentServiceCancelaAlrmSinalizaCelulaCalendario() {
        // This name labels the worker thread.
        super("IntentServiceCancelaAlarmes");
    }


    /**
     * 1-Método herdado, necessário para dar processo ao IntentService.
     * Implementado para cancelar o alarme criado pelo utilizador.
     * @param intentRecebida (objeto Intent)
     */
    @Override
    protected void onHandleIntent(Intent intentRecebida) {
        //debug
        Log.i("Rute", "IntentServiceCancelaAlarmes");

        //captura o intent, e o respectivo valor associado à key
        String notfication_button = intentRecebida.getStringExtra("notfication_button");
        // A missing extra gives 0, and 0 is then passed as the notification and alarm id in the
        // else branch.
        int notificacaoID = intentRecebida.getIntExtra("notificacaoID", 0); //valor default será 0
        int alarmManagerID = intentRecebida.getIntExtra("alarmManagerID", 0); //valor default será 0
        String acaoIntent = intentRecebida.getStringExtra("acaoIntent");

        //debug
        Log.i("Rute", "notfication_button: " + notfication_button);
        Log.i("Rute", "notificacaoID     : " + notificacaoID);
        Log.i("Rute", "alarmManagerID    : " + alarmManagerID);
        Log.i("Rute", "acaoIntent        : " + acaoIntent);

        //se notfication_button tem o valor "notfication_button", o intent
        //traz a flag para efetuar o cancelamento de alarmes
        if ((notfication_button != null) &&
                (notfication_button.equalsIgnoreCase("notfication_button"))){

            //obtém a referencia ao alarme que foi criado pelo utilizador para hoje
            GregorianCalendar calendario = new GregorianCalendar();
            // The date is read at the moment the intent is handled, so a cancel tapped just after
            // midnight looks up the alarm of the new day.
            int diaMes = calendario.get(GregorianCalendar.DAY_OF_MONTH);
            int mes = calendario.get(GregorianCalendar.MONTH);
            int ano = calendario.get(GregorianCalendar.YEAR);
            //regulariza o mês 
            String strMes2Digts = Apoio.regularizaNumero(String.valueOf(mes + 1));
            //regulariza o dia do mês 
            String strDia2Digts = Apoio.regularizaNumero(String.valueOf(diaMes) );
            // Month is 0-based in GregorianCalendar, hence mes + 1. For example, 5 March 2024
            // gives the key "2024-03-05" when regularizaNumero pads to two digits.
            String dataHoje = ano+ "-"+ strMes2Digts + "-" + strDia2Digts;

            //debug
            Log.i("Rute", "dataHoje: " + dataHoje);

            // A null result means no alarm is stored for today, and the code then takes the
            // rotation-alarm branch.
            Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(this, dataHoje);

            //verifica se o alarme foi definido pelo utilizador, se NÃO foi,
            //não existe o objeto alarme
            if ((alarme != null) && (alarme.getTipoAlarme() == 1)){
                //desliga o alarme e atualiza tudo menos a data!
                alarme.setHoraAlarme("--:--");
                //obtem a referencia ao SQL
                AlarmesSQL alarmesSQL = new AlarmesSQL(this);
                //atualiza o alarme no SQL
                alarmesSQL.editaAlarme(this, alarme);
                //fecha a ligacao ao SQL
                alarmesSQL.fechaLigacoes();

                //desliga o alarme no AlarmManager associado a mensagem para remover a linha
                //nas sinalizacoes do utilizador deste dia
                ApoioAlarmes.cancelaAlarmManager(this, 27021973,
                        ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(this,
                        "ACAO_SINALIZA_CELULA_CALENDARIO"));
                //apaga o ícone de notificação associado a este alarme
                ApoioNotificacoes.apagaNotificacao(this, 27021973);
            }
            else {
                //desliga o alarme no AlarmManager associado a mensagem
                //para rotação
                ApoioAlarmes.cancelaAlarmManager(this, alarmManagerID,
                        ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(this, "ACAO_ROTACAO_ALARME"));
                //apaga o ícone de notificação associado a este alarme 
                ApoioNotificacoes.apagaNotificacao(this, notificacaoID);
            }

            //o Toast tem de ser mostrado na thread principal
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(getApplicationContext(), "Alarme Cancelado!", Toast.LENGTH_SHORT).show());

        }
    }


}
