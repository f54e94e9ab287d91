package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Daily routine that fixes today's rotation in the database once, then rebuilds notifications,
 * alarms, the widget and the backup uploads from that single rotation.
 */
public class FixaServico {

    /**
     * Safe to run more than once a day: when today's date is already stored, the rotation is only
     * read back and nothing is calculated or written again.
     */
    public static void fixaRotacao(Context context) {

        Log.i("Worker", "FixaRotacao foi executado");

        SharedPreferences shared = context.getSharedPreferences("AplicacaoPreferencias",Context.MODE_PRIVATE);
        Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Garante a rotina diaria de  Fixar a Rotacao atual na base de dados.
        Rotacao rotacao;
        GregorianCalendar todayCalendar = new GregorianCalendar();

        //TEMOS DE ALTERAR O MES, POIS OS MESES INICIAM NO ZERO, ASSIM SERÁ 0-11... PORTANTO SOMO + 1 PARA FICAR CORRETO!
        int dia = todayCalendar.get(Calendar.DAY_OF_MONTH); //Retorna o dia. Ex. 1 a 31
        // Calendar.MONTH counts 0 to 11, so March comes back as 2 and becomes 3 here; calls that
        // take a Calendar-style month below get mes-1 back.
        int mes = todayCalendar.get(Calendar.MONTH) + 1; /* +1 -->> TEMOS DE ALTERAR O MES, POIS OS MESES INICIAM NO ZERO, ASSIM SERÁ 0-11... PORTANTO SOMO + 1 */
        int ano = todayCalendar.get(Calendar.YEAR); //Retorna o ano. Ex.: 2023

        // Builds the yyyy-MM-dd key used by both database tables, e.g. 2023, 3, 7 gives
        // "2023-03-07", assuming regularizaNumero pads to two digits.
        String dataTrabalho = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes))+"-"+Apoio.regularizaNumero(String.valueOf(dia));

        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //NÃO existe a DATA na BD temos de fixar a rotação na BD...
        if (!rotacoesFixadasSQL.existeDataTrabalho(context,dataTrabalho)){
            //Efetua:  Calculo e Fixa na BD
            Log.i("Worker", "FixaRotacao - A data ainda não foi fixada na BD");
            // Gets mes-1 because the calculation takes the zero-based month, while dataTrabalho
            // already holds the one-based month.
            rotacao = calculaFixaObjetoRotacaoBD(context,dia, mes-1, ano, dataTrabalho, utilizador.getEscalaInicial(), utilizador.getColaboradorID(),utilizador.getEscalaID(),
                    utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),utilizador.getRotacaoFixa(),rotacoesFixadasSQL);
            if (rotacao != null) {
                // The permanent notification is shown only when the preference exists and is true;
                // every other case shows just the normal notification.
                if (shared.contains("notificacaoPermanente")) {
                    if (shared.getBoolean("notificacaoPermanente", false)) {
                        ApoioNotificacoes.notificaFixaRotacaoPermanente(context, rotacao); //Fas a Notificação Permanente na parte de cima do telemovel
                        ApoioNotificacoes.notificaFixadaRotacao(context, dataTrabalho, rotacao); //Notificação Normal
                    } else {
                        ApoioNotificacoes.notificaFixadaRotacao(context, dataTrabalho, rotacao); //Notificação Normal
                    }
                } else {
                    ApoioNotificacoes.notificaFixadaRotacao(context, dataTrabalho, rotacao); //Notificação Normal
                }
            } else {
                ApoioNotificacoes.notificaFixaRotacaoNulo(context, dataTrabalho);  //Notificação Normal
            }
        }else{
            //Apenas lê a base dados: Lista a Rotação
            Log.i("Worker", "FixaRotacao - A data já foi fixada na BD");
            // May return null; the alarm check below tests rotacao for null before using it.
            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
            if (shared.contains("notificacaoPermanente")) {
                if (shared.getBoolean("notificacaoPermanente", false)) {
                    ApoioNotificacoes.notificaFixaRotacaoPermanente(context, rotacao); //Fas a Notificação Permanente na parte de cima do telemovel
                }
            }
        }

        // Closed before the alarm and widget steps, which open their own connections.
        rotacoesFixadasSQL.fechaLigacoes();

        //###################################################################################
//CRIA NOVO ALARME PARA O ALARMMANAGER de ALARMES - ALARME(ROTACAO) | CANCELA SE O PUSHER(DADOS) NÃO FOI ÚTIL #####

        Intent intentParaRotacaoAlarme = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(context,"ACAO_ROTACAO_ALARME");

        //NÃO EXISTE OU SAO DIAS: (Folga / Ferias / Servicoo) -> cancela o alarme no Alarmmanager
        if( rotacao == null || rotacao.getHoraEntrada() == null  || rotacao.getHoraEntrada().equalsIgnoreCase("---") || rotacao.getHoraEntrada().equalsIgnoreCase("***")
                || !rotacao.getDataEntrada().equals(dataTrabalho) || !RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())){
            // Both rotation alarm codes are cleared so that no alarm left from an earlier day
            // fires on a rest day, holiday or service day.
            ApoioAlarmes.cancelaAlarmManager(context, 27021971, intentParaRotacaoAlarme);
            ApoioAlarmes.cancelaAlarmManager(context, 27021972, intentParaRotacaoAlarme);
            Log.i("Worker", "FixaRotacao: Rotação Alarme - Rotacao não válida");
        }else {
            //### ROTAÇÃO ALARME DE SERVIÇO
            long tMinutosAntes = 1; //Alarme antes 1 minuto da Rotação
            // The stored value is read as a long, so the preference must be saved with putLong or
            // this read fails.
            if (shared.contains("minutosAntesAlarme")) {
                tMinutosAntes = shared.getLong("minutosAntesAlarme", 1);
            }
            if (shared.contains("rotacaoAlarme")) {
                if (shared.getBoolean("rotacaoAlarme", false)) {

                    // Cancelling first keeps code 27021971 to a single pending alarm, whatever was
                    // set before.
                    ApoioAlarmes.cancelaAlarmManager(context, 27021971, intentParaRotacaoAlarme);
                    ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(context, rotacao.getHoraEntrada(), tMinutosAntes, intentParaRotacaoAlarme, 27021971);
                }
            }

            AlarmesSQL alarmesSQL = new AlarmesSQL(context);
            ArrayList<Alarme> alarmeArrayList = alarmesSQL.listaTodosAlarmes(context);//Lê a BD e verifica se já existe algum alarme criado...
            alarmesSQL.fechaLigacoes();

            //Ativa o alarme quando existe um alarme de rotação igual à rotação efetiva do dia
            for (int i = 0; i < alarmeArrayList.size(); i++) { //PERCORRE TODOS os alarmes da tabela ALARMES
                Alarme dadosAlarme = alarmeArrayList.get(i);

                // Only type 2 rows, rotation alarms, are matched here; type 1 rows are handled by
                // the calendar-cell alarm below.
                if (dadosAlarme.getTipoAlarme() == 2) { //TIPO=2 -> é uma rotação
                    if (dadosAlarme.getRotacaoEfetiva() != null && dadosAlarme.getRotacaoEfetiva().equals(rotacao.getRotacaoEfetiva())) {
                        // All matching rows share code 27021972, so several matches still leave a
                        // single alarm.
                        ApoioAlarmes.cancelaAlarmManager(context, 27021972, intentParaRotacaoAlarme); //Cancela um anterior
                        ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(context, rotacao.getHoraEntrada(), tMinutosAntes, intentParaRotacaoAlarme, 27021972); //Cria Alarme
                    }
                }
            } //Fim Do FOR
        }
        //###################################################################################
//CRIA NOVO ALARME PARA O ALARMMANAGER de ALARMES - SINALIZA CELULA CALENDARIO #####

        Intent intentParaSinalizaCelula = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(context,"ACAO_SINALIZA_CELULA_CALENDARIO");
        // Always cancelled first, so yesterday's cell alarm cannot survive when today has no
        // entry.
        ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentParaSinalizaCelula); //Cancela um anterior

        //##LE A BD TABELA ALARMES E CRIA ALARME PARA AVISAR DO DIA MARCADO NO CALENDARIO ##
        //############
        AlarmesSQL alarmesSQL = new AlarmesSQL(context);
        Alarme alarmes = alarmesSQL.listaAlarmeData(context, dataTrabalho);

        alarmesSQL.fechaLigacoes();
        //###################

        if (alarmes != null && alarmes.getTipoAlarme() == 1) { //TIPO=1 -> é um Dia de Calendario
            String hora = alarmes.getHoraAlarme();

            // "--:--" marks an entry without an hour; it is treated like a null hour.
            if (hora != null && !hora.equals("--:--")) {
                ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(context, dataTrabalho, hora, intentParaSinalizaCelula, 27021973);
            }else {
                ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentParaSinalizaCelula); //Cancela um anterior
                ApoioNotificacoes.apagaNotificacao(context,27021973); //APAGA A NOTIFICAÇÃO
                Log.i("Worker", "FixaRotacao: Sinaliza Alarme - A hora é nula");
            }
        }else{
            ApoioAlarmes.cancelaAlarmManager(context, 27021973, intentParaSinalizaCelula); //Cancela um anterior
            ApoioNotificacoes.apagaNotificacao(context,27021973); //APAGA A NOTIFICAÇÃO
            Log.i("Worker", "FixaRotacao: Sinaliza Alarme - Não existe data na BD dos alarmes");
        }

        //###################################################################################
//Atualiza Widget Calendário #####
//############### Configuracoes WIDGET
        //Atualiza o WIDGET

        boolean mostraHoras = true; //Assume que mostra as Horas é True
        if (shared.contains("mostraHorasComboios")){
            mostraHoras = shared.getBoolean("mostraHorasComboios",true);
        }

        int tamanhoTexto = 14; //Assume que o tamanho do também é 14
        if (shared.contains("tamanhoTextoWidget")){
            tamanhoTexto = shared.getInt("tamanhoTextoWidget",14);
        }

        // Month is passed zero-based (mes-1); rotacao may be null here.
        Widget.alteraWidget(shared,context, rotacao,context.getPackageName(),dia,mes-1,ano,tamanhoTexto,mostraHoras,false,false,false,true);

        //Verifica se está a corrar alguma atualização dos dados se SIM vagueia se NÃO realiza o upload
        if (!AtualizaEscalasTasck.atualizacaoDecorrer && !AtualizaComboiosTasck.atualizacaoDecorrer && !IntentServiceAtualizaEscalas.intentServiceAtivo && !IntentServiceLembreteBackupBD.intentServiceAtivo && !UploadBDservidor.uploadDecorrer && !UploadBDservidorTask.uploadDecorrer && !ApoioGoogleDrive.uploadDecorrer && !DownloadBDservidorTasck.downloadDecorrer) {
            UploadBDservidor.uploadFicheiroBD(context, dia, mes-1, ano, false, utilizador);
        }

        //##########################################################################
        //Atualiza via Google Drive dados da aplicacao.
        ApoioGoogleDrive.solicitaBackupGoogleDrive(context);
    }


    /**
     * Takes a one-based month for the date key and passes month-1 to the calculation. Returns the
     * stored rotation if there is one; otherwise it calculates it and stores it.
     */
    public static Rotacao fixaRotacaoFeriado(Context context,int dia, int month, int ano,Utilizador utilizador){ //A Base de dados NÃO EXISTE DATA DE ENTRADA...SAO CALCULARDOS DE FORMA "CAMUFLADA"
            //Efetua: Calculo e Fixa na BD
        Rotacao rotacao;
        String dataTrabalho = ano+"-"+Apoio.regularizaNumero(String.valueOf(month))+"-"+Apoio.regularizaNumero(String.valueOf(dia));

        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        Rotacao rotacao2 = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
        if (rotacao2==null) {
            rotacao = calculaFixaObjetoRotacaoBD(context,dia, month-1, ano, dataTrabalho, utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                    utilizador.getEscalaID(),utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),utilizador.getRotacaoFixa(),rotacoesFixadasSQL);
        }else{
            rotacao = rotacao2;
        }
        rotacoesFixadasSQL.fechaLigacoes();

        return rotacao;
    }


    /**
     * mes is zero-based. Returns null, and stores nothing, when no rotation can be calculated. The
     * caller owns rotacoesFixadasSQL and closes it.
     */
    public static Rotacao calculaFixaObjetoRotacaoBD(Context context,int dia, int mes, int ano, String dataTrabalho, String escalaInicial, int colabID, int escalaID, String dataRef, int rotSemRef, String escalaQuadrados, String rotacaoFixa, RotacoesFixadasSQL rotacoesFixadasSQL ){

        // escalaInicial is passed twice, in both escala positions of the call.
        Rotacao rotacao = CalculaRotacao.calculaObjetoRotacao(context,dia, mes, ano, dataTrabalho, escalaInicial, escalaInicial, colabID, dataRef, rotSemRef, escalaQuadrados,rotacaoFixa,CalculaRotacao.capturaTodasRotacoesSemanasList(context, escalaInicial, escalaQuadrados));
        if (rotacao != null) {
            String versaoEscala = ApoioEscalas.capturaVersaoEscala(context,escalaID);
            rotacao.setEscalaVersao(versaoEscala);

            /*Neste ponto temos de
            *
            * 1 -   calcular a rotação e guardar na BD;
            *
            * 2 -   quando a Rotação é dupla ex: 25/25 retira a primeira rotação calcula "caso" tenha o conducao caso "nao" tenha vai a semana seguinte  a segunda rotação
            *       gerar um nova Rotação
            *       */
            rotacao.setRotacaoDupla(0);

            Rotacao rotacaoDupla = null;
            // Only values that contain "/" and do not start with "<" are treated as double, e.g.
            // "25/25".
            if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/")) {
                //Não faz nada
            } else {

                rotacaoDupla = ApoioRotacoes.capturaRotacaoDupla(context, rotacao);

                if (rotacaoDupla != null) {
                    rotacaoDupla.setEscalaVersao(versaoEscala);
                    rotacaoDupla.setRotacaoDupla(1);

                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacaoDupla, escalaID);
                }

            }

            //####################### REGISTA OS MINUTOS DE CONDUCAO
            RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao,escalaID); //Registo do km e Revisao
            //#######################

            rotacoesFixadasSQL.registaRotacao(context,rotacao); //Fix rotacao on BD

            if (rotacaoDupla != null){
                rotacoesFixadasSQL.registaRotacao(context,rotacaoDupla); //Fix rotacao on BD
            }
            Log.i("Diamantina", rotacao.getRotacaoDefault() +" - FIXADO NA BD" );

            return rotacao;

        } else {
            return null;
        }
    }
}
