package welrovo.vitor.meu_calendario_cp.dados;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Schedules, checks and cancels broadcast alarms; each alarm is identified by its request code and
 * intent action.
 */
public class ApoioAlarmes
{
    /**Método responsável por ativar um Alarme do tipo AlarmManager*/
    public static void ativaAlarmManagerFixaRotacao(Context context, Intent intent, int requestCode)
    {
        // Scheduling is skipped if a PendingIntent with this request code and action already
        // exists, so an existing alarm is not rescheduled.
        if (!alarmManagerIsAtivo(context, requestCode, intent.getAction()))
        {
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must declare whether it is mutable, so the flag is
            // added only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                /*This parameter can be null. PendingIntent.getBroadcast:FLAG_MUTABLE -> Flag requesting the PendingIntent to be mutable, any fields from the intent template can be filled in later.
                 * PendingIntent.getBroadcast:FLAG_UPDATE_CURRENT -> Flag indicating that if the described PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent. */
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // Only the time of day is changed, so if 00:02 has already passed today the first
            // trigger time lies in the past and the alarm fires as soon as it is registered.
            Calendar alarmStartTime = ApoioDatasHoras.capturaObjetoCalendar();

            //Altera a data de disparo do Alarme. O objetivo é que seja todos os dias às 00:02
            alarmStartTime.set(Calendar.HOUR_OF_DAY, 0);
            alarmStartTime.set(Calendar.MINUTE, 2);
            alarmStartTime.set(Calendar.SECOND, 0);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // An inexact daily repeat means the system can shift the moment it fires in order to
            // batch alarms.
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - Foi criado um novo AlarmManager");
        }
        else
        {
            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - AlarmManager já estava ativo!");
        }
    }

    public static void ativaAlarmManagerRotacaoAlarme(Context context, String horaAlarme, long minutosAntecedencia, Intent intent, int requestCode)
    {
        //Este método é usado para Rotação Alarme e Rotação Específica
        if (!alarmManagerIsAtivo(context, requestCode, intent.getAction()))
        {
            //Acerta hora de disparo
            String[] horaAlarmeSplit = horaAlarme.split(":");
            int hora = Integer.parseInt(horaAlarmeSplit[0]);
            int minuto = Integer.parseInt(horaAlarmeSplit[1]);

            Calendar horaDeDisparo = ApoioDatasHoras.capturaObjetoCalendar();
            horaDeDisparo.set(Calendar.HOUR_OF_DAY, hora);
            horaDeDisparo.set(Calendar.MINUTE, minuto);
            horaDeDisparo.set(Calendar.SECOND, 0);

            //minutosAntecedencia para milissegundos
            long cincoMinString = minutosAntecedencia * 60 * 1000;
            //Criar alarme
            Calendar timeAlarmManager = ApoioDatasHoras.capturaObjetoCalendar();
            // For any real current-date timestamp this is true, so the trigger time becomes the
            // shift start minus the advance notice.
            if (horaDeDisparo.getTimeInMillis() > cincoMinString)
            {
                timeAlarmManager.setTimeInMillis(horaDeDisparo.getTimeInMillis() - cincoMinString);
            }
            else
            {
                // This branch is only reached if the advance is larger than the epoch timestamp
                // itself, which gives a time near the epoch; that time is then rejected by the
                // check below.
                timeAlarmManager.setTimeInMillis(cincoMinString - horaDeDisparo.getTimeInMillis());
            }

            //Nota: A hora de disparo apenas pode ser superior à Hora Atual
            if (timeAlarmManager.getTimeInMillis() > System.currentTimeMillis())
            {
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    /*This parameter can be null. PendingIntent.getBroadcast:FLAG_MUTABLE -> Flag requesting the PendingIntent to be mutable, any fields from the intent template can be filled in later.
                     * PendingIntent.getBroadcast:FLAG_UPDATE_CURRENT -> Flag indicating that if the described PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent. */
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else
                {
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // From API 23 onwards, setAndAllowWhileIdle lets the alarm fire while the device
                // is in Doze mode, at the cost of exact timing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//A partir do nível 23 não é exato o momento de disparo
                {
                    manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeAlarmManager.getTimeInMillis(), pendingIntent);
                }
                else
                {
                    manager.set(AlarmManager.RTC_WAKEUP, timeAlarmManager.getTimeInMillis(), pendingIntent);
                }

                Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - Foi criado um novo AlarmManager para as " + horaAlarme + " horas");
            }
            else
            {
                cancelaAlarmManager(context, requestCode, intent);
                Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - O AlarmManager não foi criado porque Hora de Disparo é inferior à Hora Atual");
            }
        }
        else
        {
            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - AlarmManager já estava ativo!");
        }
    }

    /**
     * dataAlarme is not used; the trigger is always set for today at horaAlarme.
     */
    public static void ativaAlarmManagerSinalizaCelulaCalendario(Context context, String dataAlarme, String horaAlarme, Intent intent, int requestCode)
    {
        if (!alarmManagerIsAtivo(context, requestCode, intent.getAction()))
        {
            //Acerta hora de disparo
            String[] horaAlarmeSplit = horaAlarme.split(":");
            int hora = Integer.parseInt(horaAlarmeSplit[0]);
            int minuto = Integer.parseInt(horaAlarmeSplit[1]);

            Calendar horaDeDisparo = ApoioDatasHoras.capturaObjetoCalendar();
            horaDeDisparo.set(Calendar.HOUR_OF_DAY, hora);
            horaDeDisparo.set(Calendar.MINUTE, minuto);
            horaDeDisparo.set(Calendar.SECOND, 0);

            //Nota: A hora de disparo apenas pode ser superior à Hora Atual
            if (horaDeDisparo.getTimeInMillis() > System.currentTimeMillis())
            {
                PendingIntent pendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                {
                    /*This parameter can be null. PendingIntent.getBroadcast:FLAG_MUTABLE -> Flag requesting the PendingIntent to be mutable, any fields from the intent template can be filled in later.
                     * PendingIntent.getBroadcast:FLAG_UPDATE_CURRENT -> Flag indicating that if the described PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent. */
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else
                {
                    pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//A partir do nível 23 não é exato o momento de disparo
                {
                    manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, horaDeDisparo.getTimeInMillis(), pendingIntent);
                }
                else
                {
                    manager.set(AlarmManager.RTC_WAKEUP, horaDeDisparo.getTimeInMillis(), pendingIntent);
                }

                //Notifica o Alarme
                ApoioNotificacoes.notificaSinalizaCelulaCalendario(context, horaAlarme, requestCode);

                Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - Foi criado um novo AlarmManager para as " + horaAlarme + " horas");
            }
            else
            {
                //Elimina notificação
                ApoioNotificacoes.apagaNotificacao(context, 27021973);

                cancelaAlarmManager(context, requestCode, intent);
                Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - O AlarmManager não foi criado porque Hora de Disparo é inferior à Hora Atual");
            }
        }
        else
        {
            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - AlarmManager já estava ativo!");

            //Notifica o Alarme
            ApoioNotificacoes.notificaSinalizaCelulaCalendario(context, horaAlarme, requestCode);
        }
    }

    public static void ativaAlarmManagerInspetoresNovaHora(Context context, Intent intent, int requestCode)
    {
        if (!alarmManagerIsAtivo(context, requestCode, intent.getAction()))
        {
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                /*This parameter can be null. PendingIntent.getBroadcast:FLAG_MUTABLE -> Flag requesting the PendingIntent to be mutable, any fields from the intent template can be filled in later.
                 * PendingIntent.getBroadcast:FLAG_UPDATE_CURRENT -> Flag indicating that if the described PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent. */
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // The first trigger is today at 02:00 and then roughly every hour; if 02:00 has
            // already passed today, the first trigger fires immediately.
            Calendar alarmStartTime = ApoioDatasHoras.capturaObjetoCalendar();

            //Altera a data de disparo do Alarme. O objetivo é que dispare a partir das 02:00, de hora a hora
            alarmStartTime.set(Calendar.HOUR_OF_DAY, 2);
            alarmStartTime.set(Calendar.MINUTE, 0);
            alarmStartTime.set(Calendar.SECOND, 0);

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);

            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - Foi criado um novo AlarmManager");
        }
        else
        {
            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - AlarmManager já stava ativo!");
        }
    }

    public static void ativaAlarmManagerInsptrColbrAlarme(Context context, Intent intent, Calendar timeAlarmManager, Alarme alarme)
    {
        // The alarm ID is used as the request code, so each alarm record gets its own
        // PendingIntent.
        if (!alarmManagerIsAtivo(context, alarme.getAlarmeID(), intent.getAction()))
        {
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                /*This parameter can be null. PendingIntent.getBroadcast:FLAG_MUTABLE -> Flag requesting the PendingIntent to be mutable, any fields from the intent template can be filled in later.
                 * PendingIntent.getBroadcast:FLAG_UPDATE_CURRENT -> Flag indicating that if the described PendingIntent already exists, then keep it but replace its extra data with what is in this new Intent. */
                pendingIntent = PendingIntent.getBroadcast(context, alarme.getAlarmeID(), intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else
            {
                pendingIntent = PendingIntent.getBroadcast(context, alarme.getAlarmeID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)//A partir do nível 23 não é exato o momento de disparo
            {
                manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeAlarmManager.getTimeInMillis(), pendingIntent);
            }
            else
            {
                manager.set(AlarmManager.RTC_WAKEUP, timeAlarmManager.getTimeInMillis(), pendingIntent);
            }

            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + alarme.getAlarmeID() + " - Foi criado um novo AlarmManager para as " + alarme.getHoraAlarme() + " horas");
        }
        else
        {
            Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + alarme.getAlarmeID() + " - AlarmManager já estava ativo!");
        }
    }

    /**
     * Cancelling only works if the intent matches the scheduled one in action, data and component;
     * extras are ignored.
     */
    public static void cancelaAlarmManager(Context context, int requestCode, Intent intent)
    {
        PendingIntent pendingIntent;
        // FLAG_CANCEL_CURRENT also invalidates the existing PendingIntent, so alarmManagerIsAtivo
        // then reports it as inactive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            /*This parameter can be null. PendingIntent.getBroadcast:FLAG_MUTABLE|FLAG_CANCEL_CURRENT -> If the described PendingIntent already exists, then the current one will be canceled and a new one will be created in its place after canceling the old. */
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
        }
        else
        {
            pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pendingIntent);

        Log.i("Zizi", "ApoioAlarmes: " + intent.getAction() + " - ID: " + requestCode + " - AlarmManager foi cancelado!");
    }

    /**
     * Existence is checked with a bare Intent holding only the action. It matches only if the
     * stored intent's data, type, component and categories also match the bare one, because extras
     * are ignored.
     */
    public static boolean alarmManagerIsAtivo(Context context, int requestCode, String intentAction)
    {
        PendingIntent pendingIntent;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            /*PendingIntent.getBroadcast: This parameter cannot be null.
             * PendingIntent.getBroadcast: Single action that will be performed by the pending intent
             * PendingIntent.getBroadcast: Flag indicating that if the described PendingIntent does not already exist, then simply return null instead of creating it.
             * PendingIntent.getBroadcast: Flag requesting the PendingIntent to be mutable, any fields from the intent template can be filled in later.
             * Intent.setAction: Specify the general action to be performed*/
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, new Intent(intentAction), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        }
        else
        {
            pendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), requestCode, new Intent(intentAction), PendingIntent.FLAG_NO_CREATE);
        }

        //Devolve se existe AlarmManager ativo
        return pendingIntent != null;
    }

    /**
     * Reschedules today's pre-shift alarm from the fixed rotation, or from the calculated one when
     * none is fixed.
     */
    public static void ativaAlarmManagerRotacaoAlarme(Context context, long minutosAntecedencia)
    {
        Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerRotacaoAlarme()");

        try
        {
            //Garantir que existem dados para trabalhar
            GregorianCalendar calendar = new GregorianCalendar();
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);
            String dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            //Verifica se existe Rotacao na BD Rotacoes Fixadas
            RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            Rotacao rotacao = objRotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
            objRotacoesFixadasSQL.fechaLigacoes();

            if (rotacao == null)//Não existe rotacao fixa na BD
            {
                Utilizador user = MinhaApplication.getInstancia().getUtilizador(false);
                // With the placeholder scale "escala_zero" no rotation is calculated, so the alarm
                // is simply cancelled.
                if (!user.getEscalaInicial().equals("escala_zero"))
                {
                    List<Semana> semanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, user.getEscalaInicial(), user.getEscalaQuadrados());
                    //Cria a rotação
                    rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataTrabalho, user.getEscalaInicial(),
                            user.getEscalaInicial(), user.getColaboradorID(), user.getDataReferencia(),
                            user.getRotSemReferencia(), user.getEscalaQuadrados(), user.getRotacaoFixa(), semanas);
                }
            }

            //Criar Intent
            Intent intent = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(context, "ACAO_ROTACAO_ALARME");

            // Requires a real entry time and a worked day. The entry date must also be today, so
            // shifts entered on another date do not trigger the alarm.
            if (rotacao != null && rotacao.getHoraEntrada() != null
                    && !rotacao.getHoraEntrada().equalsIgnoreCase("---")
                    && !rotacao.getHoraEntrada().equalsIgnoreCase("***")
                    && rotacao.getDataEntrada().equals(dataTrabalho)
                    && RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva()))
            {
                //Cancela AlarmManager
                cancelaAlarmManager(context, 27021971, intent);

                //Acerta hora de disparo
                ativaAlarmManagerRotacaoAlarme(context, rotacao.getHoraEntrada(), minutosAntecedencia, intent, 27021971);
            }
            else
            {
                //Cancela AlarmManager
                cancelaAlarmManager(context, 27021971, intent);
                Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Rotação Alarme - Rotacao não é válida");
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Erro ao ativar a Rotação Alarme!", Toast.LENGTH_SHORT).show();
            Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Erro ao ativar a Rotação Alarme!\n" + e.getMessage());
        }
    }

    /**
     * Similar to the rotation alarm, but it only fires when a stored alarm record matches today's
     * effective rotation, and it uses its own request code.
     */
    public static void ativaAlarmManagerRotacaoEspecifica(Context context, long minutosAntecedencia)
    {
        try
        {
            //Garantir que existem dados para trabalhar
            GregorianCalendar calendar = new GregorianCalendar();
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);
            String dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            //Verifica se existe Rotacao na BD Rotacoes Fixadas
            RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            Rotacao rotacao = objRotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
            objRotacoesFixadasSQL.fechaLigacoes();

            if (rotacao == null)//Não existe rotacao fixa na BD
            {
                Utilizador user = MinhaApplication.getInstancia().getUtilizador(false);
                List<Semana> semanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, user.getEscalaInicial(), user.getEscalaQuadrados());
                //Cria a rotação
                rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataTrabalho, user.getEscalaInicial(),
                        user.getEscalaInicial(), user.getColaboradorID(), user.getDataReferencia(),
                        user.getRotSemReferencia(), user.getEscalaQuadrados(), user.getRotacaoFixa(), semanas);
            }

            //Criar Intent
            Intent intent = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(context, "ACAO_ROTACAO_ALARME");

            // Unlike the rotation alarm, this does not require the entry date to be today.
            if (rotacao != null && rotacao.getHoraEntrada() != null
                    && !rotacao.getHoraEntrada().equalsIgnoreCase("---")
                    && !rotacao.getHoraEntrada().equalsIgnoreCase("***")
                    && RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva()))
            {
                AlarmesSQL objAlarmesSQL = new AlarmesSQL(context);
                ArrayList<Alarme> listaAlarmes = objAlarmesSQL.listaTodosAlarmes(context);
                objAlarmesSQL.fechaLigacoes();

                Alarme alarme;
                for (int i = 0; i < listaAlarmes.size(); i++)
                {
                    alarme = listaAlarmes.get(i);
                    // If several records match, the alarm is cancelled and scheduled again for
                    // each one, with the same result every time.
                    if (alarme.getRotacaoEfetiva() != null
                            && alarme.getRotacaoEfetiva().equals(rotacao.getRotacaoEfetiva()))
                    {
                        //Cancela AlarmManager
                        cancelaAlarmManager(context, 27021972, intent);

                        //Acerta hora de disparo
                        ativaAlarmManagerRotacaoAlarme(context, rotacao.getHoraEntrada(), minutosAntecedencia, intent, 27021972);
                    }
                }
            }
            else
            {
                //Cancela AlarmManager
                cancelaAlarmManager(context, 27021972, intent);
                Log.i("Zizi", "MainActivity: Rotação Alarme - Rotacao não é válida");
            }
        }
        catch (Exception e)
        {
            Toast.makeText(context, "RotacaoAlarmeActivity: Erro ao ativar o Alarme!", Toast.LENGTH_SHORT).show();
            Log.i("Zizi", "RotacaoAlarmeActivity: Erro ao ativar o Alarme!\n" + e.getMessage());
        }
    }

    public static void ativaAlarmManagerSinalizaCelulaCalendario(Context context)
    {
        Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme()");

        try
        {
            //Criar Intent
            Intent intent = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(context, "ACAO_SINALIZA_CELULA_CALENDARIO");

            //Garantir que existem dados para trabalhar
            GregorianCalendar calendar = new GregorianCalendar();
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);
            String dataHoje = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            AlarmesSQL alarmesSQL = new AlarmesSQL(context);
            // The connection is only closed on the normal path; if an exception occurs before
            // fechaLigacoes, it stays open.
            Alarme alarme = alarmesSQL.listaAlarmeData(context, dataHoje);
            if (alarme != null)
            {
                String horaAlarme = alarme.getHoraAlarme();

                // "--:--" marks an alarm record without a set time, so it is handled like a
                // missing time and the alarm is cancelled.
                if (horaAlarme != null && !horaAlarme.equals("--:--"))
                {
                    ativaAlarmManagerSinalizaCelulaCalendario(context, dataHoje, horaAlarme, intent, 27021973);
                }
                else
                {
                    //Cancela AlarmManager
                    cancelaAlarmManager(context, 27021973, intent);
                    Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Sinaliza Alarme - A hora é nula");
                }
            }
            else
            {
                //Cancela AlarmManager
                cancelaAlarmManager(context, 27021973, intent);
                Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Sinaliza Alarme - Não existe data na BD dos alarmes");
            }

            alarmesSQL.fechaLigacoes();
        }
        catch (Exception e)
        {
            Toast.makeText(context, "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Erro ao ativar o Sinaliza Alarme!", Toast.LENGTH_SHORT).show();
            Log.i("Zizi", "ApoioAlarmes-ativaAlarmManagerSinalizaAlarme(): Erro ao ativar o Sinaliza Alarme!\n" + e.getMessage());
        }
    }
}
