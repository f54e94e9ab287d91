package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;

/**
 * IntentService criado para atualizar os alarmes dos colaboradores para a hora atual
 */
public class IntentServiceInsptrNovaHoraAlarme extends IntentService {


    //variaveis e objetos globais
    //----------------------------

    private String escalaInicial;
    private String escalaColaborador;
    private Colaborador colaborador;
    private int ano;
    private int mes;
    private int dia;
    private int colaboradorID;
    private String rotacaoFixa;
    private Context context;


    //metodos e construtores
    //-----------------------

    /**
     * Construtor da classe
     */
    public IntentServiceInsptrNovaHoraAlarme() {
        super("IntentServiceInsptrNovaHoraAlarme"); // Used to name the worker thread, important only for debugging.
    }




    /**
     * Metodo herdado invocado quando inicia (start) ou relança (restart) o IntentService.
     *
     * @param intent, é o intent responsavel pelo servço.
     * @param flags flags do pedido.
     * @param startId identificador do pedido para o servço.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Método herdado necessário para o serviço (IntentService) que é executado numa THREAD própria.
     * Calcula a rotação de hoje de cada colaborador e define os alarmes da hora atual.
     *
     * @param intentRecebida(objeto Intent)
     */
    @Override
    protected void onHandleIntent(Intent intentRecebida) {

        Log.i("Zizi", "IntentService-IntentServiceInsptrNovaHoraAlarme foi executado");

        try {

            context = this;

            // A null utilizador or a null escala inicial throws here and ends in the catch below,
            // so no alarms are rebuilt.
            Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
            //obtem o nome da escala default para pesquisa dos comboios
            if (utilizador.getEscalaInicial().equals("escala_tracao_inspetores_psb")){
                //tem que ser definido o nome da tabela dos quadrados da escala
                //para poder criar o objeto, com referencia à tabela no SQL de Desvios Rotação
                escalaInicial = "escala_tracao_psb";
                // Each branch sets two names: the escala table used for the rotation lookup, and
                // the label used to list collaborators. They must stay in step.
                escalaColaborador = "Tra\u00e7\u00e3o PSB";
            }
            else if (utilizador.getEscalaInicial().equals("escala_tracao_inspetores_lsa")){
                //tem que ser definido o nome da tabela dos quadrados da escala
                //para poder criar o objeto, com referencia à tabela no SQL de Desvios Rotação
                escalaInicial = "escala_tracao_lsa_lc";
                escalaColaborador = "Tra\u00e7\u00e3o LSA LC";
            }
            else {
                // Any unknown escala inicial falls back to the PSB pair.
                escalaInicial = "escala_tracao_psb";
                escalaColaborador = "Tra\u00e7\u00e3o PSB";
            }

            //pega dia hoje e a respetiva data sem hora (String dataHoje)
            GregorianCalendar calendario = new GregorianCalendar();
            // These fields are shared with capturaObjetoRotacao, which reads dia, mes and ano from
            // them. They must be set before the loop.
            dia = calendario.get(GregorianCalendar.DAY_OF_MONTH);
            mes = calendario.get(GregorianCalendar.MONTH);
            ano = calendario.get(GregorianCalendar.YEAR);
            //regulariza o mês com 2 dígitos
            String strMes2Digts = Apoio.regularizaNumero(String.valueOf(mes + 1));
            //regulariza o dia com 2 dígitos
            String strDia2Digts = Apoio.regularizaNumero(String.valueOf(dia) );
            //constrói a data #yyyy-mm-dd(String) de hoje sem hora
            String dataHoje = ano + "-" + strMes2Digts + "-" + strDia2Digts;


            //obtem uma lista com TODOS os colaboradores ordenados
            ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(this);
            // The list is loaded for the ID of the depot chosen above.
            ArrayList<Colaborador> listaColaboradores = colaboradoresSQL.listaTodosColaboradoresOrdenado(context, String.valueOf(ApoioEscalas.capturaEscalaID(escalaInicial)));

            //ciclo para definir a Rotação Efetiva, Horario, etc... de cada colaboradores
            //e atualiza essa posição do colaborador com rotação
            for (int i = 0; i < listaColaboradores.size(); i++){
                //colaborador
                colaborador = listaColaboradores.get(i);

                // colaboradorID, rotacaoFixa and colaborador are fields because
                // capturaObjetoRotacao reads and writes them. They must be set before each call.
                colaboradorID = colaborador.getColaboradorID();
                rotacaoFixa = colaborador.getRotacaoFixa();

                //captura o objeto rotação do colaborador para hoje
                capturaObjetoRotacao(dataHoje);

                //atualiza a posição da lista com o colaborador com a nova Rotação
                listaColaboradores.set(i, colaborador);
            }

            //obtem referencia ao SQL Tabela alarmes dos colaboradores
            AlarmesInspetoresSQL alarmesSQL = new AlarmesInspetoresSQL(context);

            //apaga todos os alarmes ativos
            alarmesSQL.eliminaTodosAlarmes(context);

            //percorre a lista dos colaboradores e define o alarme
            for (int i = 0; i < listaColaboradores.size(); i++){
                // This local shadows the field of the same name, which still points at the last
                // collaborator of the first loop.
                Colaborador colaborador = listaColaboradores.get(i);

                //obtem a hora de entrada
                String horaEntrada = colaborador.getHoraEntrada();

                //ignorar os colaboradores de fora ou de recolha
                //e se horaEntrada for nula ou sem hora válida
                if(((!colaborador.getRotacaoEfetiva().startsWith("<"))
                        || (colaborador.getRotacaoEfetiva().contains("/")))
                        && (horaEntrada != null) && (!horaEntrada.equals("***"))
                        && (!horaEntrada.equals("---")) && (!horaEntrada.equals("???"))){

                    //cria intent para ligar/desligar alarmes associado ao AlarmManager
                    //que cria a noticacao
                    Intent intentForAlarmReceiver = ApoioIntents.criaIntentParaAlarmManagerInsptrColbrAlarme(
                            context, "ACAO_INSPTR_COLBORD_ALARME", colaborador.getNomeColaborador(),
                            colaborador.getServico(), colaborador.getTelemovel(), colaborador.getColaboradorID());

                    //desativar todos os possíveis alarmes associados ao id do colaborador
                    ApoioAlarmes.cancelaAlarmManager(context, colaborador.getColaboradorID(), intentForAlarmReceiver);

                    // The hour must look like "HH:MM". A value without ":" or with non-numbers
                    // skips this collaborator, and the remaining collaborators still get alarms.
                    String[] separa = horaEntrada.split(":");
                    int horaInt;
                    int minutoInt;
                    try {
                        horaInt = Integer.parseInt(separa[0]);
                        minutoInt = Integer.parseInt(separa[1]);
                    } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                        Log.i("Zizi", "IntentServiceInsptrNovaHoraAlarme: hora de entrada inválida: " + horaEntrada);
                        continue;
                    }

                    //gera um objeto Calendar
                    Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                    calendar.set(Calendar.HOUR_OF_DAY, horaInt);
                    calendar.set(Calendar.MINUTE, minutoInt);
                    calendar.set(Calendar.SECOND, 0);

                    //se o calendar for MAIOR que a hora actual, cria o alarme
                    if (calendar.getTimeInMillis() > System.currentTimeMillis()){

                        // An alarm is only set when the entry hour falls in the current hour. With
                        // the time at 14:20, an entry of "14:45" is scheduled, while "15:10" is
                        // left for a later run.
                        String[] separa2 = horaEntrada.split(":");
                        String horaHoje = String.valueOf(ApoioDatasHoras.capturaObjetoCalendar().get(Calendar.HOUR_OF_DAY));

                        //regulariza e verifica se tem o mesmo número
                        if (Apoio.regularizaNumero(separa2[0]).equals(Apoio.regularizaNumero(horaHoje))){

                            //objeto alarme para o sql guardar
                            Alarme alarme = new Alarme();
                            alarme.setDataAlarme(dataHoje);
                            alarme.setHoraAlarme(horaEntrada); //colocar a hora de entrada!!! se for igual à hora actual
                            alarme.setAlarmeID(colaborador.getColaboradorID());
                            alarme.setNomeColbr(colaborador.getNomeColaborador());
                            alarme.setServicoColbr(colaborador.getServico());
                            alarme.setTelemovelColbr(colaborador.getTelemovel());

                            //ativar o alarme do colaborador
                            ApoioAlarmes.ativaAlarmManagerInsptrColbrAlarme(context, intentForAlarmReceiver, calendar, alarme);

                            // The alarm manager is armed before the existence check, so it is
                            // rescheduled even when the row already exists. Only the database
                            // insert is guarded against duplicates.
                            if (!alarmesSQL.existeAlarme(context, String.valueOf(colaborador.getColaboradorID()))){
                                //registar o objeto no SQL
                                alarmesSQL.registaAlarme(context, alarme);

                                //debug
                                Log.i("Vitor", "B-Novo Alarme para : " + alarme.getNomeColbr()+
                                        " - Hora: " + alarme.getHoraAlarme());
                            }

                        } //verifica se a hora é o mesmo que a hora do alarme para o colaborador
                    } //se a hora for menor não executa o alarme
                } //se for igual a null ou "---"
            } //fim for colaboradores


            //fecha ligacão ao SQL
            alarmesSQL.fechaLigacoes();


        }catch (Exception e){
            //o Toast tem de ser mostrado na thread principal
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(getApplicationContext(), "IntentServiceInsptrNovaHoraAlarme: Erro no Sinaliza Alarme!", Toast.LENGTH_SHORT).show());
            // Any failure shows one toast and logs the message. The alarms deleted above stay
            // deleted.
            Log.i("Zizi", "IntentServiceInsptrNovaHoraAlarme: Erro no Sinaliza Alarme!\n" + e.getMessage());
        }

    } //fim onHandleIntent



    /**
     * Método privado para capturar/criar um objeto rotação do colaborador, retirando-o do SQL
     */
    private void capturaObjetoRotacao(String dataHoje) {

        //###################### captura dados gerais da coluna da escala

        int escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);


        //capturar os dados da escala através do id como referencia
        Escala escala = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escalaID));

        //captura a dataReferencia e rotSemReferencia desta escala
        String dataReferenciaEscala = escala.getDataReferencia();
        // A rotSemReferencia that is not a number throws here and is caught in onHandleIntent.
        int rotSemReferenciaEscala = Integer.parseInt(escala.getRotSemReferencia());
        String tabelaQuadrados = ApoioEscalas.capturaTabelaQuadrados(escalaID);




        //################### capturar todas as rotações das semanas da escala
        List<Semana> listaTodasSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, escalaInicial, tabelaQuadrados);



        //################### obtem o objeto rotação do colaborador hoje sem atender à hora
        Rotacao rotacaoEfetiva = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataHoje, escalaInicial,
                escalaInicial, colaboradorID, dataReferenciaEscala, rotSemReferenciaEscala,
                tabelaQuadrados, rotacaoFixa, listaTodasSemanas);


        //se a rotação é diferente de null,
        //copia todos os dados da rotação do colaborador para hoje
        if (rotacaoEfetiva != null){
            //todos os dados capturados do objeto rotação efetiva
            colaborador.setLocalEntrada(rotacaoEfetiva.getLocalEntrada()); //nome da local de entrada do colaborador na rotação capturada
            colaborador.setLocalSaida(rotacaoEfetiva.getLocalSaida()); //nome da local de saida do colaborador na rotação capturada
            // The fields copied here drive the filters in onHandleIntent, mainly horaEntrada and
            // rotacaoEfetiva.
            colaborador.setHoraEntrada(rotacaoEfetiva.getHoraEntrada());
            colaborador.setHoraSaida(rotacaoEfetiva.getHoraSaida());
            colaborador.setRotacaoDefault(rotacaoEfetiva.getRotacaoDefault());
            colaborador.setRotacaoEfetiva(rotacaoEfetiva.getRotacaoEfetiva());
            colaborador.setServico(rotacaoEfetiva.getServico());
            colaborador.setEscalaDefault(rotacaoEfetiva.getEscalaDefault());
            colaborador.setEscalaEfetiva(rotacaoEfetiva.getEscalaEfetiva());
            colaborador.setSemana(rotacaoEfetiva.getSemana());
            colaborador.setRotDefaultNum(rotacaoEfetiva.getRotDefaultNum());
            colaborador.setRepousoSede(rotacaoEfetiva.getRepousoSede());
            colaborador.setRepousoFora(rotacaoEfetiva.getRepousoFora());
        }
        //se a rotação efetiva é null
        else {
            //todos colocados a ???
            colaborador.setLocalEntrada("???");
            colaborador.setLocalSaida("???");
            // "???" in horaEntrada makes onHandleIntent skip this collaborator when setting
            // alarms.
            colaborador.setHoraEntrada("???");
            colaborador.setHoraSaida("???");
            colaborador.setRotacaoDefault("???");
            colaborador.setRotacaoEfetiva("???");
            colaborador.setServico("???");
            colaborador.setEscalaDefault("???");
            colaborador.setEscalaEfetiva("???");
            colaborador.setSemana("???");
            colaborador.setRotDefaultNum("???");
            colaborador.setRepousoSede("???");
            colaborador.setRepousoFora("???");
        }

    }


}
