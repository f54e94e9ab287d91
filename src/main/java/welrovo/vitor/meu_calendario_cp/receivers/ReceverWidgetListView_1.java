package welrovo.vitor.meu_calendario_cp.receivers;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.FixaServico;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * The fields hold the widget state between callbacks, but the system may create a new instance for
 * each broadcast. The navigation flags are therefore also kept in WidgetCalendarioPreference and
 * read back on each day change.
 */
public class ReceverWidgetListView_1 extends AppWidgetProvider {

    private String colaboradorEscala, escalaInicial;
    private int colaboradorID, dia, mes, ano;
    private Rotacao rotacao;
    private boolean listviewClick, mostraDiaAtual, mostraDiaSeguinte, mostraDiaAnterior;

    //=======================================================================
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i("Widget", "ReceverWidgetListView_1: onEnabled()");
        // Inicializa a variável para apresentar a rotacao na listview
        listviewClick = false;

        // Define uma referência para as preferências partilhadas em Modo Privado
        final SharedPreferences preferencias = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // Define uma referência para as preferências do WidgetCalendario (apenas necessárias no widget)
        final SharedPreferences refPreferenciasWidget = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
        // Records which provider class owns the widget, under the key "ReceverWidget".
        refPreferenciasWidget.edit().putString("ReceverWidget", "ReceverWidgetListView_1").apply();

        // Limpa os estados de navegação do widget
        refPreferenciasWidget.edit().remove("mostraDiaAtual").apply();
        refPreferenciasWidget.edit().remove("mostraDiaSeguinte").apply();
        refPreferenciasWidget.edit().remove("mostraDiaAnterior").apply();


        // Inicializa o colaborador e o escalaInicial a partir das preferências partilhadas
        if (preferencias.contains("colaboradorEscala")) {
            colaboradorEscala = preferencias.getString("colaboradorEscala", "00-0000");
            if (colaboradorEscala != null && colaboradorEscala.contains("-")) {
                // colaboradorEscala has the form "<id>-<escala>", for example "12-0003" gives id
                // 12. A non-numeric prefix makes parseInt throw.
                colaboradorID = Integer.parseInt(colaboradorEscala.split("-")[0]);    // ID do colaborador
            } else if (preferencias.contains("colaboradorID") && preferencias.contains("escalaID")) {
                colaboradorID = preferencias.getInt("colaboradorID", 0);
            } else {
                colaboradorEscala = "00-0000";
                colaboradorID = 0;
            }
        } else {
            colaboradorEscala = "00-0000";
            colaboradorID = 0;
        }

        if (preferencias.contains("escalaInicial")) {
            escalaInicial = preferencias.getString("escalaInicial", "escala_zero");

        } else {
            escalaInicial = "escala_zero";
        }

        // Limpa as preferencias/registos
        if (refPreferenciasWidget.contains("widgetId_0")) {
            refPreferenciasWidget.edit().remove("widgetId_0").apply();
        }
        if (refPreferenciasWidget.contains("widgetId_1")) {
            refPreferenciasWidget.edit().remove("widgetId_1").apply();
        }
        if (refPreferenciasWidget.contains("widgetId_2")) {
            refPreferenciasWidget.edit().remove("widgetId_2").apply();
        }
        if (refPreferenciasWidget.contains("widgetId_3")) {
            refPreferenciasWidget.edit().remove("widgetId_3").apply();
        }
        if (refPreferenciasWidget.contains("widgetId_4")) {
            refPreferenciasWidget.edit().remove("widgetId_4").apply();
        }
    }

    /**
     * Atualiza todas as instâncias do widget com a rotação do dia selecionado.
     *
     * @param context --- A classe aplicacao.
     * @param appWidgetManager --- uma instancia de AppWidgetManager
     * @param appWidgetIds --- os IDs das instâncias do widget
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("Widget", "ReceverWidgetListView_1: onUpdate()");

        // Define uma referência para as preferências partilhadas em Modo Privado
        final SharedPreferences preferencias = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        // Same collaborator and scale reading as in onEnabled. Both copies must be changed
        // together.
        if (preferencias.contains("colaboradorEscala")) {
            colaboradorEscala = preferencias.getString("colaboradorEscala", "00-0000");
            if (colaboradorEscala != null && colaboradorEscala.contains("-")) {
                colaboradorID = Integer.parseInt(colaboradorEscala.split("-")[0]);    // ID do colaborador
            } else if (preferencias.contains("colaboradorID") && preferencias.contains("escalaID")) {
                colaboradorID = preferencias.getInt("colaboradorID", 0);
            } else {
                colaboradorEscala = "00-0000";
                colaboradorID = 0;
            }
        } else {
            colaboradorEscala = "00-0000";
            colaboradorID = 0;
        }

        if (preferencias.contains("escalaInicial")) {
            escalaInicial = preferencias.getString("escalaInicial", "escala_zero");

        } else {
            escalaInicial = "escala_zero";
        }

        int tamanhoTexto = 14;
        boolean mostraHorasComboios;

        // "escala_zero" means no scale has been chosen yet. In that case nothing is drawn and only
        // a notice is shown.
        if (escalaInicial != null && !escalaInicial.equals("escala_zero")) {

            // Verifica se a preferencia está feita e qual é o valor (o default é "true")
            if (preferencias.contains("mostraHorasComboios")) {
                mostraHorasComboios = preferencias.getBoolean("mostraHorasComboios", true);
            } else {
                mostraHorasComboios = true;
            }

            final SharedPreferences preferenciasWidget = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
            // Verifica se a preferencia está feita e qual é o valor (o default é "14")
            if (preferenciasWidget.contains("tamanhoTextoWidget")) {
                tamanhoTexto = preferenciasWidget.getInt("tamanhoTextoWidget", 14);
            }

            // Executa a rotina que vai ler a BD e incializar o objecto Rotação
            if (!listviewClick) {
                capturaObjetoRotacao(context);
            }

            for (int i = 0; i < appWidgetIds.length; i++) {
                // Stores each instance id by position, as widgetId_0, widgetId_1 and so on.
                preferenciasWidget.edit().putInt("widgetId_" + i, appWidgetIds[i]).apply();

                Widget.imprimeRotacao(context, appWidgetIds[i], rotacao, context.getPackageName(), dia, mes, ano, tamanhoTexto, mostraHorasComboios, mostraDiaSeguinte, mostraDiaAnterior, listviewClick, true);
            }

            boolean calendarioEspelhoServidor = false, calendarioEspelhoDrive = false;
            if (preferencias.contains("calendarioEspelhoServidor")) {
                calendarioEspelhoServidor = preferencias.getBoolean("calendarioEspelhoServidor", false);
            }

            if (preferencias.contains("calendarioEspelhoDrive")) {
                calendarioEspelhoDrive = preferencias.getBoolean("calendarioEspelhoDrive", false);
            }

            // Shift alarms are armed only when no mirror calendar (server or Drive) is on.
            if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {
                // Executa a rotina que vai ler a BD e despoletar os alarmes para quando chegar a hora dos turnos
                FixaServico.verificaFixaServicoAtivaAlarmes(context);
            }
        }else{
            Toast.makeText(context, "Aplicação não ativada!", Toast.LENGTH_LONG).show();
        }

        // Inicializa a variável para apresentar a rotacao na listview
        listviewClick = false;
    }

    /**
     * Neste método devemos determinar a acao que veio do clique dos botões
     *
     * @param context --- A classe aplicacao.
     * @param intent --- O intent que é usado para invocar esta função aparece com o action que veio do clique
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The super call dispatches the system widget actions to onUpdate, onEnabled and the rest.
        // The custom actions are handled below.
        super.onReceive(context, intent);
        Log.i("Widget", "ReceverWidgetListView_1: onReceive()");
        Log.i("Widget", "ReceverWidgetListView_1-intent.getAction(): " + intent.getAction());
        // check action
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACAO_WIDGET_ALTERA_DIA")) {

            final SharedPreferences preferenciasWidget = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
            // Ler os valores das preferencias dos WidgetCalendario
            if (preferenciasWidget.contains("mostraDiaAtual")) {
                mostraDiaAtual = preferenciasWidget.getBoolean("mostraDiaAtual", true);
            }
            if (preferenciasWidget.contains("mostraDiaSeguinte")) {
                mostraDiaSeguinte = preferenciasWidget.getBoolean("mostraDiaSeguinte", false);
            }
            if (preferenciasWidget.contains("mostraDiaAnterior")) {
                mostraDiaAnterior = preferenciasWidget.getBoolean("mostraDiaAnterior", false);
            }

            // Navigation always starts from today, not from the day last shown.
            GregorianCalendar dataH = new GregorianCalendar();
            dia = dataH.get(Calendar.DAY_OF_MONTH);
            mes = dataH.get(Calendar.MONTH);
            ano = dataH.get(Calendar.YEAR);
            int maximoDias = dataH.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Alterna entre o dia atual, o dia seguinte e o dia anterior
            if(mostraDiaAtual) {
                mostraDiaAtual = false;
                mostraDiaSeguinte = false;
                mostraDiaAnterior = false;
            }else if(!mostraDiaSeguinte){
                // Passa para o dia seguinte, mudando de mês/ano se necessário
                if(++dia>maximoDias){
                    if(mes==11){
                        mes=0;
                        dia=1;
                        ano++;
                    }else{
                        mes++;
                        dia=1;
                    }
                }

                mostraDiaSeguinte = true;
                mostraDiaAnterior = false;
            }else if(!mostraDiaAnterior){
                // Passa para o dia anterior, mudando de mês/ano se necessário
                if(--dia<1){
                    if(mes==0){
                        mes=11;
                        ano--;
                    }else{
                        mes--;
                    }
                    maximoDias = new GregorianCalendar(ano,mes,1).getActualMaximum(Calendar.DAY_OF_MONTH);
                    dia = maximoDias;
                }

                mostraDiaAtual = true;
                mostraDiaSeguinte = false;
                mostraDiaAnterior = true;
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidgetComponentName = new ComponentName(context.getPackageName(), ReceverWidgetListView_1.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidgetComponentName);

            // onUpdate reads dia, mes and ano, so the new date must be set before this call.
            onUpdate(context, appWidgetManager, appWidgetIds);

            // Guarda os valores atuais nas preferencias
            preferenciasWidget.edit().putBoolean("mostraDiaAtual", mostraDiaAtual).apply();
            preferenciasWidget.edit().putBoolean("mostraDiaSeguinte", mostraDiaSeguinte).apply();
            preferenciasWidget.edit().putBoolean("mostraDiaAnterior", mostraDiaAnterior).apply();

        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACAO_WIDGET_CLICK_ITEM_LISTVIEW")) {

            listviewClick = true;

            // Captura a rotacao para apresentar a informação na listview
            rotacao = intent.getParcelableExtra("diasMesApoio");

            if (rotacao == null) {
                Log.i("Widget", "ReceverWidgetListView_1-onReceive()-rotacao == null");
            }

            // Captura o dia e mês para apresentar a informação na listview
            if (rotacao != null && rotacao.getDataTrabalho() != null) {
                // dataTrabalho is expected as yyyy-MM-dd. For example, "2024-07-09" gives dia 9,
                // mes 6 and ano 2024. Another format throws.
                String[] separaDatas = rotacao.getDataTrabalho().split("-");
                dia = Integer.parseInt(separaDatas[2]);
                mes = Integer.parseInt(separaDatas[1]) - 1;
                ano = Integer.parseInt(separaDatas[0]);
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), ReceverWidgetListView_1.class.getName()));

            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Este método é executado para calcular a rotação para o dia, mès e ano selecionado
     *
     * @param context --- A aplicação.
     */
    private void capturaObjetoRotacao(Context context) {

        // Localiza no Calendario a data/hora atual
        GregorianCalendar dataH;

        // Se ainda não há data definida, usa a data de hoje
        if (dia == 0 && mes == 0 && ano == 0) {
            dataH = new GregorianCalendar();
            dia = dataH.get(Calendar.DAY_OF_MONTH);
            mes = dataH.get(Calendar.MONTH);
            ano = dataH.get(Calendar.YEAR);

            final SharedPreferences preferenciasWidget = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
            preferenciasWidget.edit().putBoolean("mostraDiaAtual", false).apply();
            preferenciasWidget.edit().putBoolean("mostraDiaSeguinte", false).apply();
            preferenciasWidget.edit().putBoolean("mostraDiaAnterior", false).apply();
        }

        String dataAProcurar = ano + "-" +
                Apoio.regularizaNumero(String.valueOf((mes + 1))) +
                "-" + Apoio.regularizaNumero(String.valueOf(dia));

        // Procura a rotação fixada na BD para a data
        RotacoesFixadasSQL bdRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // A rotation fixed in the database takes priority over calculating one from the scale.
        rotacao = bdRotacoesFixadasSQL.listaUmaDataTrabalho(dataAProcurar);
        bdRotacoesFixadasSQL.fechaLigacoes();

        // Se não existir, calcula a rotação a partir da escala
        if (rotacao == null) {
            // escalaInicial is passed twice. The calculation uses the same scale as both the
            // initial and the current one.
            int escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);
            Escala umaEscala = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escalaID));
            String dataReferencia = umaEscala.getDataReferencia();
            // The reference value is stored as text. A non-numeric value makes parseInt throw.
            int rotSemReferencia = Integer.parseInt(umaEscala.getRotSemReferencia());
            String tabelaQuadrados = ApoioEscalas.capturaTabelaQuadrados(escalaID);

            ColaboradoresSQL bdColaboradoresSQL = new ColaboradoresSQL(context);
            Colaborador umColaborador = bdColaboradoresSQL.listaUmColaborador(context, colaboradorEscala);
            bdColaboradoresSQL.fechaLigacoes();

            String rotFixa = null;
            // Only a collaborator with a fixed rotation passes one to the calculation. Otherwise
            // null is passed.
            if (umColaborador != null && umColaborador.getRotacaoFixa() != null) {
                rotFixa = umColaborador.getRotacaoFixa();
            }

            rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataAProcurar, escalaInicial, escalaInicial,
                    colaboradorID, dataReferencia, rotSemReferencia, tabelaQuadrados, rotFixa);
        }


        if (rotacao == null) {
            Log.i("Widget", "ReceverWidgetListView_1: Objeto Rotacao é NULO!!");
        }
    }
}
