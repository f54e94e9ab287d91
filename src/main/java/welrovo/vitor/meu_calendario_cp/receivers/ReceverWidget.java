/*
 * Shows one day's work rotation on a home-screen widget, and lets a tap cycle the shown day
 * through today, tomorrow and yesterday. onUpdate turns the date into a Rotacao with
 * capturaObjetoRotacao, gives it to Widget.imprimeRotacao for each widget id, and may start
 * PeriodicWorkService. onReceive handles the custom day-change action. It reads three flags from
 * the "AplicacaoPreferencias" preferences, moves the date, calls onUpdate itself and then saves
 * the new flags. The fields carry the date and flags from onReceive into onUpdate, while state
 * kept between taps lives in the preferences.
 */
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
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.services.PeriodicWorkService;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * AppWidgetProvider que trata:
 * - ações do widget
 */
public class ReceverWidget extends AppWidgetProvider {
    private Rotacao rotacao;
    /**
     * The date to display, with mes zero-based as in Calendar (0 is January). When all three are
     * 0, no date has been chosen yet, so capturaObjetoRotacao falls back to today.
     */
    private int dia, mes, ano;
    /**
     * Together with the next two flags, this marks the position in the today, tomorrow, yesterday
     * cycle; onReceive loads and saves all three.
     */
    private boolean mostraDiaAtual;
    private boolean mostraDiaSeguinte;
    private boolean mostraDiaAnterior;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i("Widget", "ReceverWidget: onEnabled()");

        // Removing the stored flags makes the first tap after the widget is added go from today to
        // tomorrow. This works because onReceive keeps its false defaults for keys that are
        // missing.
        SharedPreferences prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        prefs.edit().remove("mostraDiaAtual").apply();
        prefs.edit().remove("mostraDiaSeguinte").apply();
        prefs.edit().remove("mostraDiaAnterior").apply();
        prefs.edit().remove("widgetId").apply();

        /**
         * Regista este widget (0) como o widget ativo
         */
        SharedPreferences pref = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // ReceverWidgetListView writes 1 under this same key, so it holds whichever widget type
        // was enabled last.
        pref.edit().putInt("ReceverWidget", 0).apply();
    }

    /**
     * Metodo tanto para lancar o widget pela primeira vez como para os atualizar
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("Widget", "ReceverWidget: onUpdate()");

        // When the user's starting scale is "escala_zero", nothing is rendered and a toast is
        // shown instead.
        Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        if (!utilizador.getEscalaInicial().equals("escala_zero")) {
            SharedPreferences prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            boolean mostraHorasComboios = true;
            if (prefs.contains("mostraHorasComboios")) {
                mostraHorasComboios = prefs.getBoolean("mostraHorasComboios", true);
            }

            // Definicoes uteis para a construção da String Widget
            int tamanhoTextoWidget = 14;
            if (prefs.contains("tamanhoTextoWidget")) {
                tamanhoTextoWidget = prefs.getInt("tamanhoTextoWidget", 14);
            }

            // Buscar objeto Rotacao
            capturaObjetoRotacao(context, utilizador, prefs);

            // Enviar para a String formatada o texto, estilo e cores recebidas -> Widget.java
            for (int widgetId : appWidgetIds) {
                // rotacao and the date must already have been set by the capturaObjetoRotacao call
                // just above. This preference is overwritten on each pass, so after the loop it
                // holds the last id in appWidgetIds.
                prefs.edit().putInt("widgetId", widgetId).apply();
                // Every instance of this widget gets the same rotacao and date. The false argument
                // is the list-click flag, which ReceverWidgetListView passes as true after a list
                // item is tapped.
                Widget.imprimeRotacao(prefs, context, widgetId, rotacao, context.getPackageName(), dia, mes, ano, tamanhoTextoWidget, mostraHorasComboios, mostraDiaSeguinte, mostraDiaAnterior, false, true);
            }

            //  ATIVAR O SERVIÇO PERIODICO -> PeriodicWorkService.java
            /**
             * Apenas quando não há calendário espelho (servidor ou Drive)
             */
            boolean calendarioEspelhoServidor = false, calendarioEspelhoDrive = false;
            if (prefs.contains("calendarioEspelhoServidor")){
                calendarioEspelhoServidor = prefs.getBoolean("calendarioEspelhoServidor", false);
            }
            if (prefs.contains("calendarioEspelhoDrive")){
                calendarioEspelhoDrive = prefs.getBoolean("calendarioEspelhoDrive", false);
            }

            // Periodic work starts only when neither mirror calendar (server or Drive) is switched
            // on; a missing key counts as off.
            if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {
                PeriodicWorkService.ativaWorkManager(context, null, getClass().getSimpleName());
            }

        } else {
            Toast.makeText(context, "Aplica\u00e7\u00e3o n\u00e3o ativada!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Trata a ação de mudar o dia mostrado no widget
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider.onReceive sends only the standard widget broadcasts to onUpdate and
        // the other callbacks. The custom action below is handled only here.
        super.onReceive(context, intent);
        Log.i("Widget", "ReceverWidget: onReceive()");

        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACAO_WIDGET_ALTERA_DIA")) {

            SharedPreferences prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            if (prefs.contains("mostraDiaAtual")) {
                mostraDiaAtual = prefs.getBoolean("mostraDiaAtual", true);
            }
            if (prefs.contains("mostraDiaSeguinte")) {
                mostraDiaSeguinte = prefs.getBoolean("mostraDiaSeguinte", false);
            }
            if (prefs.contains("mostraDiaAnterior")) {
                mostraDiaAnterior = prefs.getBoolean("mostraDiaAnterior", false);
            }

            // The new date is always counted from today, not from the day shown before, so the
            // stored flags alone decide which day appears.
            GregorianCalendar hoje = new GregorianCalendar();
            dia = hoje.get(Calendar.DAY_OF_MONTH);
            mes = hoje.get(Calendar.MONTH);
            ano = hoje.get(Calendar.YEAR);

            // max is used to detect the month rollover when moving to tomorrow. Trace from cleared
            // flags: the first tap shows tomorrow and sets Seguinte. The second shows yesterday
            // and sets Atual and Anterior. The third takes the first branch, clears all three and
            // leaves the date at today.
            int max = hoje.getActualMaximum(Calendar.DAY_OF_MONTH);//31, 28

            // 1º HOJE -> Seguinte
            // 2º Seguinte -> Anterior
            // 3º Anterior -> Hoje
            if (mostraDiaAtual){
                mostraDiaAtual = false;
                mostraDiaSeguinte = false;
                mostraDiaAnterior = false;
            }
            // PROXIMO DIA
            else if (!mostraDiaSeguinte) {
                // Example: on 31 December, dia becomes 32, which exceeds max 31, so the date
                // becomes 1 January of the next year.
                dia++;
                if (dia > max) {
                    if (mes == Calendar.DECEMBER) {
                        ano++;
                        mes = Calendar.JANUARY;
                        dia = 1;
                    } else {
                        mes++;
                        dia = 1;
                    }
                }
                mostraDiaSeguinte = true;
                mostraDiaAnterior = false;
            }
            // DIA ANTERIOR
            else if (!mostraDiaAnterior) {
                // Example: on 1 March 2024, dia becomes 0 and mes becomes February. The length of
                // February 2024 is read from a calendar set to its first day, giving 29 February.
                dia--;
                if (dia < 1) {
                    if (mes == Calendar.JANUARY) {
                        mes = Calendar.DECEMBER;
                        ano--;
                    } else {
                        mes -= 1;
                    }
                    // Define novo maximo de dias
                    GregorianCalendar hoje2 = new GregorianCalendar(ano, mes, 1);
                    max = hoje2.getActualMaximum(Calendar.DAY_OF_MONTH);

                    dia = max;
                }
                mostraDiaAtual = true;
                mostraDiaSeguinte = false;
                mostraDiaAnterior = true;
            }
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context.getPackageName(), ReceverWidget.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // Renders at once instead of waiting for a system update. Because dia is no longer 0,
            // capturaObjetoRotacao uses the date computed above and does not reset the stored
            // flags.
            this.onUpdate(context, appWidgetManager, appWidgetIds);

            // The flags are saved after rendering, and the next tap reads them to pick the next
            // step.
            prefs.edit().putBoolean("mostraDiaAtual", mostraDiaAtual).apply();
            prefs.edit().putBoolean("mostraDiaSeguinte", mostraDiaSeguinte).apply();
            prefs.edit().putBoolean("mostraDiaAnterior", mostraDiaAnterior).apply();
        }
    }

    /**
     * Obtém o objeto Rotacao para a data do widget: primeiro das rotações fixadas,
     * senão calculado a partir da escala do utilizador
     */
    private void capturaObjetoRotacao(Context context, Utilizador utilizador, SharedPreferences prefs) {
        if (!utilizador.getEscalaInicial().equals("escala_zero")) {
            /**
             * Primeiro acesso
             */
            if (dia == 0 && mes == 0 && ano == 0) {
                // Reached when onUpdate runs from a system update rather than a tap. Today is
                // used, and the stored flags are reset so the next tap moves to tomorrow.
                GregorianCalendar hoje = new GregorianCalendar();
                dia = hoje.get(Calendar.DAY_OF_MONTH);
                // 0 Janeiro
                mes = hoje.get(Calendar.MONTH);
                ano = hoje.get(Calendar.YEAR);
                prefs.edit().putBoolean("mostraDiaAtual", false).apply();
                prefs.edit().putBoolean("mostraDiaSeguinte", false).apply();
                prefs.edit().putBoolean("mostraDiaAnterior", false).apply();
            }

            // Builds the lookup key from the year, the month number (mes + 1) and the day, with
            // the last two passed through Apoio.regularizaNumero and joined by hyphens. For 5
            // March 2024 the inputs are 2024, "3" and "5".
            String diaMesAno = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            RotacoesFixadasSQL sqlFixa = new RotacoesFixadasSQL(context);
            // A fixed rotation stored for this date takes precedence. Only when the lookup returns
            // null is one computed below from the user's scale and the full list of weekly
            // rotations.
            this.rotacao = sqlFixa.listaUmaDataTrabalho(diaMesAno);
            sqlFixa.fechaLigacoes();

            /**
             * Buscar Objeto: Rotacao -> info para colocar no widget
             */
            // Rotacao fixada: -> nao existe na tabela
            if (this.rotacao == null) {
                // Buscar todas as rotações semanais
                List<Semana> listaRotacoes = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                // Se não houver nada calcular um novo objeto Rotacao
                this.rotacao = CalculaRotacao.calculaObjetoRotacao(context,
                                                        dia,
                                                        mes,
                                                        ano,
                                                        diaMesAno,
                                                        utilizador.getEscalaInicial(),
                                                        utilizador.getEscalaInicial(),
                                                        utilizador.getColaboradorID(),
                                                        utilizador.getDataReferencia(),
                                                        utilizador.getRotSemReferencia(),
                                                        utilizador.getEscalaQuadrados(),
                                                        utilizador.getRotacaoFixa(),
                                                        listaRotacoes);
            }
        }
    }

}
