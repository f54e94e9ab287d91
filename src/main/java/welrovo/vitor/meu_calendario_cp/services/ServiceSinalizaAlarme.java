/*
 * A started service that builds today's date as a year-month-day string and asks AlarmesSQL for
 * the alarm stored under it. If one exists, it opens RotacaoAlertaActivity with that alarm's
 * message. It then removes a fixed-id status-bar notification once the alarm table is empty, and
 * stops itself after this single pass.
 */
package welrovo.vitor.meu_calendario_cp.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.RotacaoAlertaActivity;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;

public class ServiceSinalizaAlarme extends Service {

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @SuppressLint("Assert")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Zizi", "ServiceSinalizaAlarme foi executado");

        try {

            // VARIÁVEIS ----------------------------
            // Data de hoje
            GregorianCalendar calendar_hoje = new GregorianCalendar();
            int dia_mes_hoje = calendar_hoje.get(GregorianCalendar.DATE);
            // GregorianCalendar months start at 0, so the month is shifted by one when the string
            // is built; March is read as 2 and written as 3.
            int mes_hoje = calendar_hoje.get(GregorianCalendar.MONTH);
            int ano_hoje = calendar_hoje.get(GregorianCalendar.YEAR);

            String data = ano_hoje + "-"
                    + Apoio.regularizaNumero(String.valueOf(mes_hoje + 1)) + "-"
                    + Apoio.regularizaNumero(String.valueOf(dia_mes_hoje));

            // Captura alarme hoje da BD
            AlarmesSQL alarmesSQL = new AlarmesSQL(ServiceSinalizaAlarme.this);
            // A null result means no alarm is stored for today's date string, and in that case no
            // activity is opened.
            Alarme alarme = alarmesSQL.listaAlarmeData(ServiceSinalizaAlarme.this, data);

            if (alarme != null) {
                // Captura a mensagem que está no objeto de Alarme, caso esteja vazia
                // mostra uma mensagem por defeito
                String mensagemAlarme = alarme.getMensagem();
                // Only a null message is replaced with the default text; an empty message is
                // passed on as it is.
                if (mensagemAlarme == null) {
                    mensagemAlarme = "Existia um alarme agendado para esta hora, mas foi impossível capturar a sua mensagem!\nPor favor, consulte o serviço deste dia...";
                }

                // Definir Intent para RotacaoAlertaActivity
                Intent rotacao_intent_1 = new Intent(ServiceSinalizaAlarme.this, RotacaoAlertaActivity.class);

                // Fazer intent do tipo -> Sinaliza Celula
                rotacao_intent_1.putExtra("tipoAlarme", "sinaliza_celula_calendario");

                // Se passou por aqui, é porque foi possível capturar o alarme de hoje...
                rotacao_intent_1.putExtra("rotacaoDefault", "");
                // Only tipoAlarme, rotacaoEfetiva and servico carry values for this alarm type;
                // every other extra is set to an empty string.
                rotacao_intent_1.putExtra("rotacaoEfetiva", "Alarme Sinaliza");
                rotacao_intent_1.putExtra("localEntrada", "");
                rotacao_intent_1.putExtra("horaEntrada", "");
                rotacao_intent_1.putExtra("servico", mensagemAlarme);
                rotacao_intent_1.putExtra("localSaida", "");
                rotacao_intent_1.putExtra("horaSaida", "");
                rotacao_intent_1.putExtra("escalaDefault", "");
                rotacao_intent_1.putExtra("escalaEfetiva", "");
                rotacao_intent_1.putExtra("semana", "");

                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a
                // Service context, not from an Activity.
                rotacao_intent_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ServiceSinalizaAlarme.this.startActivity(rotacao_intent_1);
            }

            // Se não houver mais alarmes a seguir, elimina a notificação no Status Bar
            if (alarmesSQL.listaTodosAlarmes(this).size() <= 0)
                ApoioNotificacoes.apagaNotificacao(this, 27021973);

        } catch (Exception e) {
            // Any failure, including in the database calls, lands here, which skips the
            // notification removal for this run.
            Toast.makeText(this, "ServiceSinalizaAlarme: Erro no Sinaliza Alarme!", Toast.LENGTH_SHORT).show();
            Log.i("Zizi", "ServiceSinalizaAlarme: Erro no Sinaliza Alarme!\n" + e.getMessage());
        }

        // Runs on both the success and error paths, so the service never outlives this one
        // command.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
    }
}
