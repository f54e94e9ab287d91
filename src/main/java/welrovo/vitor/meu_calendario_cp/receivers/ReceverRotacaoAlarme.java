package welrovo.vitor.meu_calendario_cp.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.RotacaoAlertaActivity;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Handles two cases. A null action or boot reschedules the native alarms for today's entry. Any
 * other action is the alarm firing, and it opens the alert screen.
 */
public class ReceverRotacaoAlarme extends BroadcastReceiver {
//Este metodo é receptor de quando o Alram Manager dispara a Notificação
//Esté metodo é acionado pela Notificação Android quando é disparada pelo Alram Manager Nativo do S.O.
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("Zizi", "ReceverRotacaoAlarme foi executado");
        Log.i("Zizi", "ReceverRotacaoAlarme - Intent: " + intent.toString());
        RotacoesFixadasSQL rotacoesFixadasSQL = null;
        try {
            // The user is needed only when the rotation is not stored and has to be calculated; a
            // null user then throws and is logged.
            Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
            SharedPreferences sharedPref = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            Rotacao rotacao = null;

            //Prepara data de hoje
            GregorianCalendar calendar = new GregorianCalendar();
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);
            // Used below to roll "tomorrow" over into the next month. For example, 31 with a limit
            // of 31 becomes day 1 of the next month.
            int diaLimiteDoMes = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
            // The month is zero-based in Calendar, hence +1. For example, 5 March 2024 gives
            // "2024-03-05".
            String dataHoje = String.valueOf(ano) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));//formato sqlite PHP-melhor

            //Verifica a rotação do dia//######################################################################################
            rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            // A rotation stored for the date takes precedence over the calculated one.
            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataHoje);
            if (rotacao == null) {
                //A rotação do dia não existe na BD
                //Calcula rotação//##############################################################################################################
                List<Semana> semanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                rotacao = CalculaRotacao.calculaObjetoRotacao(context,
                        dia, mes, ano,
                        dataHoje,
                        utilizador.getEscalaInicial(), // escala default actual
                        utilizador.getEscalaInicial(), // escala efetiva actual
                        utilizador.getColaboradorID(),
                        utilizador.getDataReferencia(),
                        utilizador.getRotSemReferencia(),
                        utilizador.getEscalaQuadrados(),
                        utilizador.getRotacaoFixa(),
                        semanas);
            }
            if (rotacao != null && rotacao.getHoraEntrada() != null && rotacao.getHoraEntrada().contains(":")) {
                //Prepara hora de entrada
                String[] arrayHora = rotacao.getHoraEntrada().split(":");
                // The entry time is expected as "HH:mm". A placeholder such as "***" skips this
                // block, so the cancel branch below handles it.
                int horaEntrada = Integer.parseInt(arrayHora[0]);
                int minutoEntrada = Integer.parseInt(arrayHora[1]);
                //Obtem o Calendario Atual
                Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
                calendario.set(Calendar.HOUR_OF_DAY, horaEntrada);
                calendario.set(Calendar.MINUTE, minutoEntrada);
                calendario.set(Calendar.SECOND, 0);
                //O gongo vai tocar antes ou depois do serviço?
                //obtém o valor da opção inserida pelo utilizador -  default=1
                long minutosNotificacao;
                if (sharedPref.contains("minutosAntesAlarme")) {
                    // The default is 1 minute before the entry time.
                    minutosNotificacao = sharedPref.getLong("minutosAntesAlarme", 1);
                } else {
                    minutosNotificacao = 1;
                }
                //Calcula a hora do aviso, para verificar se ainda está no futuro
                long diff = calendario.getTimeInMillis();
                // For example, 15 minutes is 15 * 1000 * 60 = 900000 ms.
                long minutosEmMiliSegundos = minutosNotificacao * 1000 * 60;
                Calendar cal = ApoioDatasHoras.capturaObjetoCalendar();
                if (diff>minutosEmMiliSegundos) {
                    cal.setTimeInMillis(diff - minutosEmMiliSegundos);
                }else{
                    cal.setTimeInMillis(minutosEmMiliSegundos - diff);
                }
                // Once today's warning time has passed, the next shift may still start today, for
                // example a night shift. In that case it is used instead.
                if (cal.getTimeInMillis()<System.currentTimeMillis()){
                    //Não faz sentido atualizar a notificação nativa para uma data que já passou
                    Rotacao rotacaoSeguinte;
                    // An effective rotation such as "a/b" that does not start with "<" carries the
                    // next one after the slash.
                    if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {
                        //Talvez esteja a proxima a ser trabalhada
                        String rotacaoAtiva = rotacao.getRotacaoEfetiva().split("/")[1];
                        rotacaoSeguinte = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano, dataHoje, rotacaoAtiva, rotacaoAtiva, rotacao.getSemana(), rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null,false,false,false);
                        if (rotacaoSeguinte != null) {
                            //corrige as horas de entrada e saída quando assinalado
                            if (rotacaoSeguinte.isVerfEntrdSaid()) {
                                CalculaRotacao.corrigeEntradaSaida(context, dia, mes, ano, rotacaoSeguinte);
                            }
                        }
                    } else {
                        //rotação seguinte pode estar na BD ou não
                        int auxDia = dia;
                        int auxMes = mes;
                        int auxAno = ano;
                        auxDia++;
                        // Rolls over the month and the year. For example, 31 December becomes 1
                        // January of the next year.
                        if (auxDia > diaLimiteDoMes) {
                            if (auxMes == 11) {
                                auxAno++;
                                auxDia = 1;
                                auxMes = 0;
                            } else {
                                auxMes++;
                                auxDia = 1;
                            }
                        }
                        String dataParaInserirStr = String.valueOf(auxAno) + "-" + Apoio.regularizaNumero(String.valueOf(auxMes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(auxDia));
                        rotacaoSeguinte = rotacoesFixadasSQL.listaUmaDataTrabalho(dataParaInserirStr);
                        if (rotacaoSeguinte == null) {
                            //Calcula rotação//##############################################################################################################
                            List<Semana> semanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                            rotacaoSeguinte = CalculaRotacao.calculaObjetoRotacao(context,
                                    auxDia, auxMes, auxAno,
                                    dataParaInserirStr,
                                    utilizador.getEscalaInicial(),
                                    utilizador.getEscalaInicial(),
                                    utilizador.getColaboradorID(),
                                    utilizador.getDataReferencia(),
                                    utilizador.getRotSemReferencia(),
                                    utilizador.getEscalaQuadrados(),
                                    utilizador.getRotacaoFixa(),
                                    semanas);
                        }
                    }
                    //A rotação seguinte só substitui a do dia se entrar hoje e tiver horas definidas
                    if (rotacaoSeguinte!=null){
                        // "***" marks a rotation with no defined times.
                        if (rotacaoSeguinte.getDataEntrada().equals(dataHoje) && !rotacaoSeguinte.getHoraEntrada().equals("***")){
                            rotacao=rotacaoSeguinte;
                        }
                    }
                }
            }
            //############################## Abre uma atividade com a notificação ##################################################
            if (intent.getAction() == null || intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
                Intent intentAlarme = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(context, "ACAO_ROTACAO_ALARME");
                // Scheduling needs a real entry time today on a working day; otherwise both alarms
                // are cancelled.
                if (rotacao != null && rotacao.getHoraEntrada()!=null && !rotacao.getHoraEntrada().equalsIgnoreCase("---") && !rotacao.getHoraEntrada().equalsIgnoreCase("***") && rotacao.getDataEntrada().equals(dataHoje) && RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())){
                    //################## Ativa o Alram Manager nativo do S.O.  SE A CHECKBOX ESTIVER TICKADA##########################
                    long minEntradaAviso;
                    if (sharedPref.contains("minutosAntesAlarme")) {//Verifica a opção inserida pelo utilizador
                        //obtém o valor da opção inserida pelo utilizador -  default=1
                        minEntradaAviso = sharedPref.getLong("minutosAntesAlarme", 1);
                    } else {
                        minEntradaAviso = 1;
                    }
                    if (sharedPref.contains("rotacaoAlarme")) {//verifica se o utilizador quer activar o Alarme de Notificação
                        boolean ativa_desativa_notificacao = sharedPref.getBoolean("rotacaoAlarme", false);
                        if (ativa_desativa_notificacao) {//Verifica se está ativada pelo utilizador
                            //Cancela primeiro para evitar Alarmes duplicados
                            ApoioAlarmes.cancelaAlarmManager(context, 27021971, intentAlarme);
                            ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(context, rotacao.getHoraEntrada(), minEntradaAviso, intentAlarme, 27021971);
                        }
                    }
                    //################## Ativa os Alarmes nativos do S.O. do Calendário###############################################
                    AlarmesSQL alarmesSQL = new AlarmesSQL(context);
                    ArrayList<Alarme> listaAlarmes = alarmesSQL.listaTodosAlarmes(context);
                    alarmesSQL.fechaLigacoes();
                    //Ativa e Cancela os Alarmes que estão definidos a partir da rotação a repetir...
                    for (int j = 0; j < listaAlarmes.size(); j++) {
                        Alarme alarme = listaAlarmes.get(j);
                        if (alarme.getTipoAlarme() == 2) {
                            if (alarme.getRotacaoEfetiva() != null) {
                                if (alarme.getRotacaoEfetiva().equals(rotacao.getRotacaoEfetiva())) {
                                    ApoioAlarmes.cancelaAlarmManager(context, 27021972, intentAlarme);
                                    ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(context, rotacao.getHoraEntrada(), minEntradaAviso, intentAlarme, 27021972);
                                }
                            }
                        }
                    }
                }else{
                    //Cancela os Alarmes nativos definidos por este mecanismo
                    ApoioAlarmes.cancelaAlarmManager(context, 27021971, intentAlarme);
                    ApoioAlarmes.cancelaAlarmManager(context, 27021972, intentAlarme);
                    Log.i("Zizi", "ReceverRotacaoAlarme: Rotação Alarme - Rotacao não válida");
                }
            } else {
                Log.i("Zizi", "ReceverRotacaoAlarme - Abre Atividade RotacaoAlertaActivity");
                // If no rotation could be found or calculated, nothing is shown.
                if (rotacao != null) {
                    Intent intentNotificacao = new Intent(context, RotacaoAlertaActivity.class);
                    intentNotificacao.putExtra("tipoAlarme", "alerta_entrada_rotacao");
                    intentNotificacao.putExtra("rotacaoDefault", rotacao.getRotacaoDefault());
                    intentNotificacao.putExtra("rotacaoEfetiva", rotacao.getRotacaoEfetiva());
                    intentNotificacao.putExtra("localEntrada", rotacao.getLocalEntrada());
                    intentNotificacao.putExtra("horaEntrada", rotacao.getHoraEntrada());
                    intentNotificacao.putExtra("servico", rotacao.getServico());
                    intentNotificacao.putExtra("localSaida", rotacao.getLocalSaida());
                    intentNotificacao.putExtra("horaSaida", rotacao.getHoraSaida());
                    intentNotificacao.putExtra("escalaDefault", rotacao.getEscalaDefault());
                    intentNotificacao.putExtra("escalaEfetiva", rotacao.getEscalaEfetiva());
                    intentNotificacao.putExtra("semana", rotacao.getSemana());
                    // Starting an activity from a receiver context requires a new task.
                    intentNotificacao.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentNotificacao);
                }
            }
        }catch(
                Exception e)

        {
            Log.i("Zizi", "ReceverRotacaoAlarme-Exception\n" + e.getMessage());
        } finally {
            // The connection is closed on every path, including exceptions.
            if (rotacoesFixadasSQL != null) {
                rotacoesFixadasSQL.fechaLigacoes();
            }
        }

    }
}
