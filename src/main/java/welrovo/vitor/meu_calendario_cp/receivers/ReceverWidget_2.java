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
 * Widget da aplicação Meu Calendário
 */
public class ReceverWidget_2 extends AppWidgetProvider {

    private String colaboradorEscala;           // Número(ID) do colaborador
    private int    colaboradorID;               // ID do colaborador
    private String escalaInicial;               // Nome da escala (tabela) que será utilizada nos cálculos da escala
    private int dia;                            // Dia da rotação
    private int mes;                            // Mês da rotação
    private int ano;                            // Ano da rotação
    private Rotacao rotacao;                    // Objeto onde estão todos os atributos da Rotação
    private boolean mostraDiaAtual;             // Booleano que irá ativar o botão de vizualizar o dia atual
    private boolean mostraDiaSeguinte;          // Booleano que irá ativar o botão de vizualizar o dia seguinte
    private boolean mostraDiaAnterior;          // Booleano que irá ativar o botão de vizualizar o dia anterior

    /**
     * Invocado quando o widget é inicialmente adicionado ao ambiente de execução.
     *
     * @param context Objeto Context que possibilita realizar acções de sistema
     */
    @Override
    public void onEnabled(Context context) {
        // Records which provider class is in use, under the key ReceverWidget in the widget
        // preferences. This shares the same preferences file as the other provider class.
        super.onEnabled(context);
        Log.i("Widget", "ReceverWidget_2: onEnabled()");

        // Criar objeto para obter preferências do utilizador, referentes à aplicação em geral
        SharedPreferences preference = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // Criar objetos para obter preferências
        SharedPreferences preferenceWidget = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);

        // Guardar o nome da classe com o código do widget
        preferenceWidget.edit().putString("ReceverWidget", "ReceverWidget_2").apply();

        // Corrigir o valor dos objetos do tipo boolean
        preferenceWidget.edit().remove("mostraDiaAtual").apply();
        preferenceWidget.edit().remove("mostraDiaSeguinte").apply();
        preferenceWidget.edit().remove("mostraDiaAnterior").apply();

        // Obtêm o número(ID) do colaborador
        if (preference.contains("colaboradorEscala")) {
            colaboradorEscala = preference.getString("colaboradorEscala", "00-0000");
            if (colaboradorEscala != null && colaboradorEscala.contains("-")) {
                String[] arrayColabEscala = colaboradorEscala.split("-");
                // Obter o ID do colaborador
                colaboradorID = Integer.parseInt(arrayColabEscala[0]);
            } else {
                // Sem o formato esperado em colaboradorEscala, usar o ID do colaborador guardado como int
                if (preference.contains("colaboradorID") && preference.contains("escalaID")) {
                    colaboradorID = preference.getInt("colaboradorID", 0);
                } else {
                    colaboradorEscala = "00-0000";
                    colaboradorID = 0;
                }
            }
        } else {
            colaboradorEscala = "00-0000";
            colaboradorID = 0;
        }

        // Obter a Escala que irá servir de cálculos para o widget
        if (preference.contains("escalaInicial")) {  // O nome da Escala inicial está guardado em SharedPreferences
            escalaInicial = preference.getString("escalaInicial", "escala_zero");
        } else {
            escalaInicial = "escala_zero";
        }

        // Eliminar os id's de widgets antigos
        if (preferenceWidget.contains("widgetId_0")) preferenceWidget.edit().remove("widgetId_0").apply();
        if (preferenceWidget.contains("widgetId_1")) preferenceWidget.edit().remove("widgetId_1").apply();
        if (preferenceWidget.contains("widgetId_2")) preferenceWidget.edit().remove("widgetId_2").apply();
        if (preferenceWidget.contains("widgetId_3")) preferenceWidget.edit().remove("widgetId_3").apply();
        if (preferenceWidget.contains("widgetId_4")) preferenceWidget.edit().remove("widgetId_4").apply();
    }

    /**
     * Método invocado onde o widget é atualizado
     * @param context Objeto Context que possibilita realizar acções de sistema
     * @param appWidgetManager Este objeto praticamente fornece métodos para interagir com widgets
     * @param appWidgetIds Este é um array de id,s de todos os widgets activados
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("Widget", "ReceverWidget_2: onUpdate()");

        // Criar objeto para obter preferências do utilizador, referentes à aplicação em geral
        SharedPreferences preference = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        // Obter o número(ID) do colaborador
        if (preference.contains("colaboradorEscala")) {
            colaboradorEscala = preference.getString("colaboradorEscala", "00-0000");
            if (colaboradorEscala != null && colaboradorEscala.contains("-")) {
                String[] arrayColabEscala = colaboradorEscala.split("-");
                // Obter o ID do colaborador
                colaboradorID = Integer.parseInt(arrayColabEscala[0]);
            } else {
                // Sem o formato esperado em colaboradorEscala, usar o ID do colaborador guardado como int
                if (preference.contains("colaboradorID") && preference.contains("escalaID")) {
                    colaboradorID = preference.getInt("colaboradorID", 0);
                } else {
                    colaboradorEscala = "00-0000";
                    colaboradorID = 0;
                }
            }
        } else {
            colaboradorEscala = "00-0000";
            colaboradorID = 0;
        }

        // Obter a Escala que irá servir de cálculos para o widget
        if (preference.contains("escalaInicial")) {  // O nome da Escala inicial está guardado em SharedPreferences
            escalaInicial = preference.getString("escalaInicial", "escala_zero");
        } else {
            escalaInicial = "escala_zero";
        }

        // Validar se temos as variáveis obrigátorias para imprimir o calendário
        if (escalaInicial == null || escalaInicial.equals("escala_zero")) {
            // Apresentar mensagem a informar que o utilizador deve ativar a aplicação
            Toast.makeText(context, "Aplica\u00e7\u00e3o n\u00e3o ativada!", Toast.LENGTH_LONG).show();
        } else {

            // Obter a preferência que indica se o widget deve imprimir as horas dos comboios
            // Se preferenciaMostraHoras = true, irá ser impresso no calendário a hora do comboio
            boolean preferenciaMostraHoras = true;
            if (preference.contains("mostraHorasComboios")) { // Mostrar Horas dos comboios
                preferenciaMostraHoras = preference.getBoolean("mostraHorasComboios", true);
            }

            // Objetos para obtenção dos dados do Widget
            int tamanhoTextoWidget = 14;                // Tamanho do texto do widget (textos)
            // Criar objeto para obter preferências do utilizador, referentes ao widget
            SharedPreferences widgetPreferencia = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);

            // Tamanho da letra do widget
            if (widgetPreferencia.contains("tamanhoTextoWidget")) {
                tamanhoTextoWidget = widgetPreferencia.getInt("tamanhoTextoWidget", 14);
            }

            // Obter objeto Rotacao de acordo com a data definida em ano, mes e dia
            capturaObjetoRotacao(context);

            // Loop para tratar todos os widgets existentes desta classe ReceverWidget
            // Este caso poderá ocorrer se utilizador instalar mais que um widget desta classe em simultaneo
            for (int i = 0; i < appWidgetIds.length; i++) {
                // Os id's de todos os widgets irão ser guardados em Preferences
                widgetPreferencia.edit().putInt("widgetId_" + i, appWidgetIds[i]).apply();
                // Imprimir dados do objeto rotacao para o componente visual widget
                Widget.imprimeRotacao(context, appWidgetIds[i], rotacao, context.getPackageName(),
                        dia, mes, ano, tamanhoTextoWidget, preferenciaMostraHoras, mostraDiaSeguinte,
                        mostraDiaAnterior, false, true);
            }

            // Obter as preferências do utilizador quanto a espelho do calendário
            boolean calendarioEspelhoServidor = false;
            if (preference.contains("calendarioEspelhoServidor")) {
                calendarioEspelhoServidor = preference.getBoolean("calendarioEspelhoServidor", false);
            }
            boolean calendarioEspelhoDrive = false;
            if (preference.contains("calendarioEspelhoDrive")) {
                calendarioEspelhoDrive = preference.getBoolean("calendarioEspelhoDrive", false);
            }

            // Somente definir os alarmes caso não exista espelho do calendário.
            if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {

                // Validar se os alarmes para o serviço FixaServico estão definidos
                // Os alarmes são definidos pela classe FixaServico
                FixaServico.verificaFixaServicoAtivaAlarmes(context);
            }
        }
    }

    /**
     * Este método recebe todos os Intents.
     * @param context Objeto Context que possibilita realizar accções de sistema
     * @param intent Objeto Intent com dados para tratamento da accção pretendida
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("Widget", "ReceverWidget_2: onReceive()");

        // Este if irá validar que intent.getAction não é nulo
        // Caso não seja vamos validar que este Intent é proveniente de um componente Widget
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACAO_WIDGET_ALTERA_DIA")) {

            // Obter as preferências do widget
            SharedPreferences widgetPreferencia = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
            // Obter Preferências que identificam a tipo de calendário a ser imprimindo no widget
            if (widgetPreferencia.contains("mostraDiaAtual")) {
                mostraDiaAtual = widgetPreferencia.getBoolean("mostraDiaAtual", true);
            }
            if (widgetPreferencia.contains("mostraDiaSeguinte")) {
                mostraDiaSeguinte = widgetPreferencia.getBoolean("mostraDiaSeguinte", false);
            }
            if (widgetPreferencia.contains("mostraDiaAnterior")) {
                mostraDiaAnterior = widgetPreferencia.getBoolean("mostraDiaAnterior", false);
            }

            // Obter Calendário com a data atual
            GregorianCalendar calendario = new GregorianCalendar();

            // The target date is always rebuilt from the system date, so tomorrow and yesterday
            // are relative to today and never to the last date shown. mes is zero-based (0 is
            // January).
            dia = calendario.get(Calendar.DAY_OF_MONTH);         // O dia atual do sistema
            mes = calendario.get(Calendar.MONTH);                // O mes atual do sistema
            ano = calendario.get(Calendar.YEAR);                 // O ano atual do sistema
            // Necessário para operação referentes ao último dia do mês ou o primeiro dia do mês
            int ultimoDiaMes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Botão do dia atual ativo: voltar a mostrar o dia atual
            if (mostraDiaAtual) {
                mostraDiaAtual = false;
                mostraDiaSeguinte = false;
                mostraDiaAnterior = false;
            } else {
                if (!mostraDiaSeguinte) {
                    // Incrementar mais um dia à data atual
                    dia++;

                    // Validar se a data por mês já ultrapassou o último dia do mês
                    if (dia > ultimoDiaMes) {
                        if (mes == 11) {        // Em dezembro
                            ano++;              // Incrementar um ano
                            mes = 0;            // Passar para janeiro
                            dia = 1;
                        } else {
                            mes++;        // Incrementar um mês
                            dia = 1;
                        }
                    }

                    // Trocar o boleeano para mostar o dia seguinte
                    mostraDiaSeguinte = true;
                    mostraDiaAnterior = false;

                } else {

                    // Only reached after tomorrow was shown. Setting mostraDiaAtual here makes the
                    // next tap return to today.
                    if (!mostraDiaAnterior) {
                        // Decrementar um dia à data atual
                        dia--;

                        // Validar se a data passou para o mês anterior
                        if (dia < 1) {
                            if (mes == 0) {    // Se mes de Janeiro
                                mes = 11;      // Definir mês para Dezembro
                                ano--;          // Reduzir um ano
                            } else {
                                mes--;
                            }
                            // Temos de obter o último dia do mês
                            calendario = new GregorianCalendar(ano, mes, 1);
                            ultimoDiaMes = calendario.getActualMaximum(Calendar.DAY_OF_MONTH);
                            dia = ultimoDiaMes;
                        }
                        // Trocar o boleeano para mostar o dia anterior
                        mostraDiaAtual = true;
                        mostraDiaSeguinte = false;
                        mostraDiaAnterior = true;

                    }
                }
            }

            // Obter o AppWidgetManager associado com este evento
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // Only instances of this provider class are refreshed; other widget classes keep their
            // own state.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), ReceverWidget_2.class.getName()));
            // Atualizar os widgets com a data definida
            onUpdate(context, appWidgetManager, appWidgetIds);

            // Guardar preferências
            widgetPreferencia.edit().putBoolean("mostraDiaAtual", mostraDiaAtual).apply();
            widgetPreferencia.edit().putBoolean("mostraDiaSeguinte", mostraDiaSeguinte).apply();
            widgetPreferencia.edit().putBoolean("mostraDiaAnterior", mostraDiaAnterior).apply();
        }
    }

    /**
     * Método para obter o Objeto Rotacao através do painel de dados ApoioEscalas
     *
     * @param context Objeto Context que possibilita realizar acções de sistema
     */
    private void capturaObjetoRotacao(Context context) {

        // Validar os dados que serão utilizados para o cálculo da escala.
        if (escalaInicial != null && !escalaInicial.equals("escala_zero")) {

            // Verificar se a data dia, mes e ano são iguais a 0.
            // Definir o dia, mes e ano como atual
            if (dia == 0 && mes == 0 && ano == 0) {
                // Obter Calendário com a data atual
                GregorianCalendar calendario = new GregorianCalendar();
                // Entrar com os valores do calendário
                dia = calendario.get(Calendar.DAY_OF_MONTH);         // O dia atual do sistema
                mes = calendario.get(Calendar.MONTH);                // O mes atual do sistema
                ano = calendario.get(Calendar.YEAR);                 // O ano atual do sistema

                // Corrigir o objeto que indica o tipo de calendário a ser apresentado
                // Obter as preferências do widget
                SharedPreferences widgetPreferencia = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
                widgetPreferencia.edit().putBoolean("mostraDiaAtual", false).apply();
                widgetPreferencia.edit().putBoolean("mostraDiaSeguinte", false).apply();
                widgetPreferencia.edit().putBoolean("mostraDiaAnterior", false).apply();
            }

            String dataReferencia;      // Data de referência da escala inicial, escalaInicial
            int rotSemReferencia;       // Sequência de rotações sem referência da escala inicial, escalaInicial
            String stringEscalaQuadrado; // String com a indicação do(s) quadrado(s)
            // mes is zero-based, hence mes + 1. The result is ano-month-day, built with
            // Apoio.regularizaNumero for the month and day parts.
            String dataFormato = Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" +
                    Apoio.regularizaNumero(String.valueOf(dia));
            dataFormato = ano + "-" + dataFormato;

            // Verificar se temos apontamentos manuais para a data do dia
            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            // A date set manually by the user takes precedence over the computed rotation.
            Rotacao rotacaoDataFixada = rotacoesFixadasSQL.listaUmaDataTrabalho(dataFormato);
            rotacoesFixadasSQL.fechaLigacoes();

            // Por omissão não temos esta data limitada, por parte do utilizador através da aplicação
            rotacao = null;
            // Validar se foi encontrado o objeto rotacaoDataFixada
            // Caso não tenhamos encontra esta data, objeto rotacaoDataFixada será nulo
            if (rotacaoDataFixada != null) {
                rotacao = rotacaoDataFixada;
            }
            // Caso não tenhamos encontrado objecto associado a data, então vamos calcular o objeto rotação
            else {
                Escala escala;
                int escalaIDReferencia;

                // Não temos objeto Rotacacao preenchido com a data fixada pela aplicação
                // Os passos seguintes a serem executados: calcular o objeto Rotação
                escalaIDReferencia = ApoioEscalas.capturaEscalaID(escalaInicial);
                escala = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escalaIDReferencia));
                dataReferencia = escala.getDataReferencia();
                // rotSemReferencia must be a numeric string, or parseInt throws and the widget is
                // not drawn.
                rotSemReferencia = Integer.parseInt(escala.getRotSemReferencia());
                stringEscalaQuadrado = ApoioEscalas.capturaTabelaQuadrados(escalaIDReferencia);

                // Obter somente o colaborador identificado por colaboradorEscala
                ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
                // colaboradorEscala may be the placeholder 00-0000. A null collaborator, or one
                // without a fixed rotation, leaves rotacaoFixa null.
                Colaborador colaborador = colaboradoresSQL.listaUmColaborador(context, colaboradorEscala);
                colaboradoresSQL.fechaLigacoes();
                String rotacaoFixa = null;
                if (colaborador != null) {
                    if (colaborador.getRotacaoFixa() != null) rotacaoFixa = colaborador.getRotacaoFixa();
                }

                // Calcular o objeto Rotação
                rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataFormato,
                        escalaInicial, escalaInicial, colaboradorID, dataReferencia, rotSemReferencia,
                        stringEscalaQuadrado, rotacaoFixa);
            }
        }
    }
}
