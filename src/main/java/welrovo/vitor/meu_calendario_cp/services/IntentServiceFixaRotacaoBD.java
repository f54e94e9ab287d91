package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.FixaServico;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Each run fixes today's rotation in the DB if absent, otherwise schedules the entry-time alarms
 * and refreshes the widget; then re-arms the signal alarm, may upload the DB and asks for a Drive
 * backup.
 */
public class IntentServiceFixaRotacaoBD extends IntentService {

    //---dados de preferencias
    private SharedPreferences spreferences;
    private String escalaInicial;

    //---dados do colaborador
    private String  colaboradorEscala;
    private int     colaboradorID;
    private int     escalaID;

    //---verificadores
    private long minutosAntesAlarme;
    private boolean notificacaoPermanente;

    //---estado do serviço
    public static boolean intentServiceAtivo=false;

    public IntentServiceFixaRotacaoBD() {
        super("ThreadIntentServiceFixaRotacaoBD");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        intentServiceAtivo=false;
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.i("Zizi","IntentServiceFixaRotacaoBD foi executado");
        // Requests that arrive while intentServiceAtivo is true are dropped, not queued for later
        // work.
        if(!intentServiceAtivo) {
            intentServiceAtivo=true;

            //abre o sharedpreferences
            spreferences = getSharedPreferences("AplicacaoPreferencias", MODE_PRIVATE);

            //recolhe a data de hoje
            GregorianCalendar calendar = new GregorianCalendar();
            int dia = calendar.get(GregorianCalendar.DAY_OF_MONTH);
            int mes = calendar.get(GregorianCalendar.MONTH);
            int ano = calendar.get(GregorianCalendar.YEAR);

            //---------------------------------------------------\\
            //                  Rotaçãos Fixas                     \\
            //---------------------------------------------------\\
            //instancia ao RotacoesFixadasSQL
            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);

            String dataHoje=ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));
            // The connection is closed here only on the missing-date branch; the other branch
            // closes it after reading the rotation.
            if(!rotacoesFixadasSQL.existeDataTrabalho(this,dataHoje))
            {//a data não existe
                rotacoesFixadasSQL.fechaLigacoes();

                //obtem a preferencia: colaboradorEscala, colaboradorID e escalaID durante o processo de instalação da aplicação
                if(spreferences.contains("colaboradorEscala")) {
                    colaboradorEscala = spreferences.getString("colaboradorEscala", "00-0000");
                    // Expected form "colaboradorID-escalaID"; a part that is not a number makes
                    // parseInt throw, and nothing here catches it.
                    if(colaboradorEscala!=null && colaboradorEscala.contains("-"))
                    {//o colaboradorEscala existe. Separa os dados para se obter o colaboradorID e escalaID
                        String[] dadosSeparados=colaboradorEscala.split("-");
                        colaboradorID   =Integer.parseInt(dadosSeparados[0]);
                        escalaID        =Integer.parseInt(dadosSeparados[1]);
                    }
                    else
                    {//não se foi possivel separar os dados
                        if(spreferences.contains("colaboradorID") && spreferences.contains("escalaID"))
                        {//foi possivel obter a escalaID e o colaboradorID
                            colaboradorID   = spreferences.getInt("colaboradorID",0);
                            escalaID        = spreferences.getInt("escalaID",0);
                        }
                        else
                        {//não foi possivel obter a escalaID e o colaboradorID
                            colaboradorEscala   ="00-0000";
                            colaboradorID       =0;
                            escalaID            =0;
                        }
                    }
                }
                else
                {//certamente é uma instalação
                    // With no stored preference, everything falls back to "00-0000" and zero ids,
                    // and escalaInicial will usually be "escala_zero", so nothing gets fixed
                    // below.
                    colaboradorEscala   ="00-0000";
                    colaboradorID       =0;
                    escalaID            =0;
                }

                //escalaInicial
                if(spreferences.contains("escalaInicial"))
                    escalaInicial= spreferences.getString("escalaInicial","escala_zero");
                else
                    escalaInicial="escala_zero";//quer dizer que vem do procecimento de instalação da aplicação

                //escalas de folga fixa usam o colaborador 1
                if(escalaInicial!=null && ApoioEscalas.isEscalaFolgaFixaID(escalaID))
                    colaboradorID=1;

                //obtem a rotacaoFixa do colaborador na BD de "Colaboradores"
                ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(this);
                Colaborador colaborador=colaboradoresSQL.listaUmColaborador(this,colaboradorEscala);
                colaboradoresSQL.fechaLigacoes();
                String rotaFixa = null;
                if (colaborador != null)
                {
                    if(colaborador.getRotacaoFixa()!=null)
                        rotaFixa = colaborador.getRotacaoFixa();
                }

                //verifica se ja existe a preferencia "escalaInicial"
                if(escalaInicial!=null && !escalaInicial.equals("escala_zero"))
                {
                    FixaServico.fixaRotacao(this);
                }
            } else {//a data existe na BD
                //insere alarme
                try {
                    Rotacao rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataHoje);

                    // se existir a preferencia "notificacaoPermanente" com o valor a verdade então visualiza a rotação como uma notificação permanente
                    if (spreferences.contains("notificacaoPermanente"))
                        if (notificacaoPermanente = spreferences.getBoolean("notificacaoPermanente", notificacaoPermanente))
                            ApoioNotificacoes.notificaFixaRotacaoPermanente(this, rotacao);

                    //instacia a Intent para que possa executar a ação "ACAO_ROTACAO_ALARME"
                    Intent intentAlarmManagerRotacao = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(this, "ACAO_ROTACAO_ALARME");

                    // "---" and "***" mark entries with no entry time; the rotation must also
                    // start today and be a working day, or both rotation alarms are cancelled.
                    if (rotacao != null && rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equalsIgnoreCase("---") && !rotacao.getHoraEntrada().equalsIgnoreCase("***")
                            && rotacao.getDataEntrada().equals(dataHoje) && RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
                        // Without the preference, minutosAntesAlarme keeps its previous field
                        // value, zero on a fresh instance.
                        if (spreferences.contains("minutosAntesAlarme"))
                            minutosAntesAlarme = spreferences.getLong("minutosAntesAlarme", 1);

                        //se tiver activa a preferencia de Alarmes na Definicoes, então activa o alarme na hora de entrada
                        if (spreferences.contains("rotacaoAlarme")) {
                            if (spreferences.getBoolean("rotacaoAlarme", false)) {
                                //ativa o alarme para a hora de entrada
                                ApoioAlarmes.cancelaAlarmManager(this, 27021972, intentAlarmManagerRotacao);
                                ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(this, rotacao.getHoraEntrada(), minutosAntesAlarme, intentAlarmManagerRotacao, 27021972);
                            }
                        }

                        //activa os alarmes para a escala por encorageiamento sobre o tipo de servico
                        AlarmesSQL alarmesSQL = new AlarmesSQL(this);
                        List<Alarme> listaAlarmes = alarmesSQL.listaTodosAlarmes(this);
                        alarmesSQL.fechaLigacoes();

                        // Every stored alarm whose rotacaoEfetiva matches today's rotation re-arms
                        // the same code 27021975, so several matches still leave one alarm set 1
                        // minute before entry.
                        for (int u = 0; u < listaAlarmes.size(); u++) {
                            Alarme alarme = listaAlarmes.get(u);
                            if (alarme.getRotacaoEfetiva() != null) { //ignora alarmes sem rotação efetiva
                                if (alarme.getRotacaoEfetiva().equals(rotacao.getRotacaoEfetiva())) {
                                    //cancela o alarme a ser exibido
                                    ApoioAlarmes.cancelaAlarmManager(this, 27021975, intentAlarmManagerRotacao);
                                    ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(this, rotacao.getHoraEntrada(), 1, intentAlarmManagerRotacao, 27021975);
                                }//if
                            }//if
                        }//for
                    } else {
                        ApoioAlarmes.cancelaAlarmManager(this, 27021972, intentAlarmManagerRotacao);
                        ApoioAlarmes.cancelaAlarmManager(this, 27021975, intentAlarmManagerRotacao);
                        Log.i("Zizi", "IntentServiceFixaRotacaoBD: Rotação Alarme - Rotacao não válida");
                    }

                    //Altera o widget
                    boolean mostraHorasComboios = true;
                    if (spreferences.contains("mostraHorasComboios"))
                        mostraHorasComboios=spreferences.getBoolean("mostraHorasComboios", false);

                    SharedPreferences spreferencesWidget=getSharedPreferences("WidgetCalendarioPreference", MODE_PRIVATE);
                    int tamanhoTexto=14;
                    if(spreferencesWidget.contains("tamanhoTextoWidget"))
                        tamanhoTexto=spreferencesWidget.getInt("tamanhoTextoWidget",0);

                    String widgetNome=getPackageName();
                    // Any exception in this block, including a null rotation, is only logged, and
                    // the widget is not updated.
                    Widget.alteraWidget(spreferences,this,rotacao,widgetNome,dia,mes,ano,tamanhoTexto,mostraHorasComboios,false,false,false,true);
                } catch (Exception er) {
                    Log.i("Zizi", "IntentServiceFixaRotacaoBD: Erro ao ativar a Rotação Alarme!\n" + er.getMessage());
                } finally {
                    rotacoesFixadasSQL.fechaLigacoes();
                }
            }

            //---------------------------------------------------\\
            //                  SINALIZA ALARME                    \\
            //---------------------------------------------------\\
            AlarmesSQL alarmesSQL = null;
            try
            {
                //instacia a Intent para que possa executar a ação "ACAO_SINALIZA_ALARME"
                Intent intentAlarmManagerSinalizaAlarme = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(this, "ACAO_SINALIZA_CELULA_CALENDARIO");

                //cancela o alarme de Sinaliza Alarme que ja possa existir (Alarm Manager).
                ApoioAlarmes.cancelaAlarmManager(this, 27021973, intentAlarmManagerSinalizaAlarme);

                alarmesSQL = new AlarmesSQL(this);
                String horaAlarme="";
                Alarme alarme=alarmesSQL.listaAlarmeData(this,dataHoje);
                if(alarme!=null)
                {
                   horaAlarme  = alarme.getHoraAlarme();
                    if(horaAlarme!=null)
                    { //existe alarme para a data de hoje, então ativa-o
                        ApoioAlarmes.cancelaAlarmManager(this, 27021973, intentAlarmManagerSinalizaAlarme);
                        ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(this, dataHoje, horaAlarme, intentAlarmManagerSinalizaAlarme, 27021973);
                    }
                    else
                    {//a hora é nula, então elimina o alarme
                        alarmesSQL.eliminaAlarmeData(this,dataHoje);
                        ApoioAlarmes.cancelaAlarmManager(this, 27021973, intentAlarmManagerSinalizaAlarme);
                        // The notification with id 27021973 is removed only when no alarm rows
                        // remain.
                        int contalistaAlarmes=alarmesSQL.listaTodosAlarmes(this).size();
                        if(contalistaAlarmes<=0)
                            ApoioNotificacoes.apagaNotificacao(this,27021973);
                        Log.i("Zizi","IntentServiceFixaRotacaoBD: Sinaliza Alarme - A hora é nula");}
                }
                else
                {//cancela o alarme de sinaliza alarme que, porventura,  tenha sido activado pela existencia de uma data na BD
                    ApoioAlarmes.cancelaAlarmManager(this, 27021973, intentAlarmManagerSinalizaAlarme);
                    Log.i("Zizi","IntentServiceFixaRotacaoBD: Sinaliza Alarme - Não existe data na BD");
                }
            }
            catch (Exception e)
            {
                // Runs on the worker thread, so this Toast is shown from a non-UI thread.
                Toast.makeText(this, "IntentServiceFixaRotacaoBD: Erro ao ativar o Sinaliza Alarme!", Toast.LENGTH_SHORT).show();
                Log.i("Zizi","IntentServiceFixaRotacaoBD: Erro ao ativar o Sinaliza Alarme!\n"+e.getMessage());
            }
            finally
            {
                if (alarmesSQL != null)
                    alarmesSQL.fechaLigacoes();
            }

            //*****************************************************\\
            //                  Upload BD Servidor                 \\
            //*****************************************************\\
            //envia o ficheiro da BD para o Servidor
            if (!AtualizaEscalasTasck.atualizacaoDecorrer &&
                    !AtualizaComboiosTasck.atualizacaoDecorrer &&
                    !IntentServiceAtualizaEscalas.intentServiceAtivo &&
                    !IntentServiceLembreteBackupBD.intentServiceAtivo &&
                    !UploadBDservidor.uploadDecorrer &&
                    !UploadBDservidorTask.uploadDecorrer &&
                    !ApoioGoogleDrive.uploadDecorrer &&
                    !DownloadBDservidorTasck.downloadDecorrer)
                UploadBDservidor.uploadFicheiroBD(this,dia,mes,ano,false,MinhaApplication.getInstancia().getUtilizador(false));

            //*****************************************************\\
            //          Pede o backup para o Google Drive          \\
            //*****************************************************\\
            ApoioGoogleDrive.solicitaBackupGoogleDrive(this);
        }
    }
}
