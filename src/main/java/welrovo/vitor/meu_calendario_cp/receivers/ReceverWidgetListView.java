/*
 * Works like ReceverWidget, cycling the shown day through today, tomorrow and yesterday, but for a
 * widget layout with a tappable list. onReceive handles two custom actions, and both end by
 * calling onUpdate. The day change steps the date using flags kept in the "AplicacaoPreferencias"
 * preferences. The list-item tap takes a Rotacao from the intent and shows its date. onUpdate
 * renders through Widget.imprimeRotacao and may start PeriodicWorkService. It looks the rotation
 * up with capturaObjetoRotacao unless listviewClick says a tap already supplied one, then clears
 * that flag at its end.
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
 * - mudança do dia do widget
 * - click's nos itens da lista do WIDGET
 */
public class ReceverWidgetListView extends AppWidgetProvider {
    /**
     * Set either by capturaObjetoRotacao or, after a list tap, from the intent extra. It can be
     * null when neither source yields one.
     */
    private Rotacao rotacao;
    /**
     * mes is zero-based. When all three are 0, capturaObjetoRotacao falls back to today.
     */
    private int dia, mes, ano;
    private boolean mostraDiaAtual;
    private boolean mostraDiaSeguinte;
    private boolean mostraDiaAnterior;
    /**
     * True only from a list-item tap in onReceive until the end of the onUpdate it triggers. While
     * true, onUpdate does not replace the tapped rotation with a looked-up one.
     */
    private boolean listviewClick;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i("Widget", "ReceverWidgetListView: onEnabled()");

        listviewClick = false;
        SharedPreferences prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // Removing the flags makes the first day-change tap go from today to tomorrow, because
        // onReceive keeps its false defaults for missing keys.
        prefs.edit().remove("mostraDiaAtual").apply();
        prefs.edit().remove("mostraDiaSeguinte").apply();
        prefs.edit().remove("mostraDiaAnterior").apply();
        prefs.edit().remove("widgetId").apply();

        /**
         * Regista este widget (1) como o widget ativo
         */
        SharedPreferences pref = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // ReceverWidget writes 0 under the same key, so the widget type enabled last wins.
        pref.edit().putInt("ReceverWidget", 1).apply();
    }

    /**
     * Metodo tanto para lancar o widget pela primeira vez como para os atualizar
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("Widget", "ReceverWidgetListView: onUpdate()");

        Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        // When the starting scale is "escala_zero", nothing is rendered and a toast is shown,
        // though listviewClick is still cleared at the end.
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

            // Buscar objeto Rotacao (!listviewClick == quando se clica no Widget: o Rotacao já esta atualizado)
            if (!listviewClick) {
                // Skipped after a list tap, because rotacao and the date were already taken from
                // the intent and a lookup here would overwrite them.
                capturaObjetoRotacao(context, utilizador, prefs);
            }

            // Enviar para a String formatada o texto, estilo e cores recebidas -> Widget.java
            for (int widgetId : appWidgetIds) {
                // Each id overwrites the stored one, so the last id in appWidgetIds remains.
                prefs.edit().putInt("widgetId", widgetId).apply();
                // listviewClick is passed on so that Widget.imprimeRotacao can tell the rotation
                // came from a tapped list item.
                Widget.imprimeRotacao(prefs, context, widgetId, rotacao, context.getPackageName(), dia, mes, ano, tamanhoTextoWidget, mostraHorasComboios, mostraDiaSeguinte, mostraDiaAnterior, listviewClick, true);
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

            // Started only when both mirror-calendar flags are off or missing.
            if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {
                PeriodicWorkService.ativaWorkManager(context, null, getClass().getSimpleName());
            }

        } else {
            Toast.makeText(context, "Aplica\u00e7\u00e3o n\u00e3o ativada!", Toast.LENGTH_LONG).show();
        }

        // Cleared even when nothing was rendered, so a later system update computes the rotation
        // again.
        listviewClick = false;
    }

    /**
     * Trata a mudança de dia e o click num item da lista do widget
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("Widget", "ReceverWidgetListView: onReceive()");
        Log.i("Widget", "ReceverWidgetListView-intent.getAction(): " + intent.getAction());

        // Ação rapida -> nao tem objeto rotacao (!listviewClick)
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACAO_WIDGET_ALTERA_DIA")) {

            SharedPreferences prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            if (prefs == null){
                prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            }
            if (prefs.contains("mostraDiaAtual")) {
                mostraDiaAtual = prefs.getBoolean("mostraDiaAtual", true);
            }
            if (prefs.contains("mostraDiaSeguinte")) {
                mostraDiaSeguinte = prefs.getBoolean("mostraDiaSeguinte", false);
            }
            if (prefs.contains("mostraDiaAnterior")) {
                mostraDiaAnterior = prefs.getBoolean("mostraDiaAnterior", false);
            }

            // The step is always counted from today, so the stored flags alone fix which day comes
            // next.
            GregorianCalendar hoje = new GregorianCalendar();
            dia = hoje.get(Calendar.DAY_OF_MONTH);
            mes = hoje.get(Calendar.MONTH);
            ano = hoje.get(Calendar.YEAR);

            // Trace from cleared flags: the first tap shows tomorrow and sets Seguinte. The second
            // shows yesterday and sets Atual and Anterior. The third clears all three and shows
            // today again.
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
                // Example: on 28 February 2023, max is 28 and dia becomes 29, so the date becomes
                // 1 March 2023.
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
                // Example: on 1 January 2025, dia becomes 0, so mes becomes December and ano 2024,
                // and dia is set to December's length, 31.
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
            ComponentName thisWidget = new ComponentName(context.getPackageName(), ReceverWidgetListView.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // Renders at once with the new date. Because dia is non-zero, capturaObjetoRotacao
            // keeps it and does not reset the flags.
            this.onUpdate(context, appWidgetManager, appWidgetIds);

            // The flags are saved after rendering, ready for the next tap.
            prefs.edit().putBoolean("mostraDiaAtual", mostraDiaAtual).apply();
            prefs.edit().putBoolean("mostraDiaSeguinte", mostraDiaSeguinte).apply();
            prefs.edit().putBoolean("mostraDiaAnterior", mostraDiaAnterior).apply();
        }
        // Pedido -> tem objeto rotacao
        else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACAO_WIDGET_CLICK_ITEM_LISTVIEW")) {
            // Set before onUpdate runs, so that it skips the lookup and keeps the rotation taken
            // from the intent.
            listviewClick = true;
            // The tapped item's Rotacao arrives as a parcelable extra under "diasMesApoio". If it
            // is absent, rotacao is null and is rendered as null.
            rotacao = (Rotacao) intent.getParcelableExtra("diasMesApoio");
            if (rotacao == null) Log.i("Widget", "ReceverWidgetListView-onReceive()-rotacao == null");

            /**
             * Em vez de sermos nos a definir o novo dia mes e ano, vamos buscar
             * diretamente atraves do Objeto rotacao
             */
            if (rotacao != null && rotacao.getDataTrabalho() != null) {
                // The work date is split on hyphens as year, month, day; for example, "2024-03-05"
                // gives dia 5, mes 2 (zero-based) and ano 2024. Without a rotation or a date, dia,
                // mes and ano keep their current values.
                String strRotacao = rotacao.getDataTrabalho();
                String[] dataSplit = strRotacao.split("-");
                dia = Integer.parseInt(dataSplit[2]);
                mes = Integer.parseInt(dataSplit[1]) - 1;
                ano = Integer.parseInt(dataSplit[0]);
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context.getPackageName(), ReceverWidgetListView.class.getName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            // listviewClick is still true at this point, so onUpdate renders the rotation from the
            // intent.
            this.onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Obtém o objeto Rotacao para a data do widget: primeiro das rotações fixadas,
     * senão calculado a partir da escala do utilizador
     */
    private void capturaObjetoRotacao(Context context, Utilizador utilizador, SharedPreferences prefs) {
        /**
         * Primeiro acesso
         */
        if (dia == 0 && mes == 0 && ano == 0) {
            // Reached when the date fields are still 0, as on a system update. Today is used, and
            // the stored flags are reset so the next tap moves to tomorrow. The method is called
            // only from onUpdate after its "escala_zero" check, which is why it does not repeat
            // that check.
            GregorianCalendar hoje = new GregorianCalendar();
            dia = hoje.get(Calendar.DAY_OF_MONTH);
            // 0 Janeiro
            mes = hoje.get(Calendar.MONTH);
            ano = hoje.get(Calendar.YEAR);
            prefs.edit().putBoolean("mostraDiaAtual", false).apply();
            prefs.edit().putBoolean("mostraDiaSeguinte", false).apply();
            prefs.edit().putBoolean("mostraDiaAnterior", false).apply();
        }

        // Builds the lookup key from the year, mes + 1 and the day, with the last two passed
        // through Apoio.regularizaNumero and joined by hyphens.
        String diaMesAno = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(context);
        // A fixed rotation stored for this date takes precedence. Only when the lookup returns
        // null is one computed below from the user's scale and the weekly rotations.
        this.rotacao = sql.listaUmaDataTrabalho(diaMesAno);
        sql.fechaLigacoes();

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

        // This is only logged; onUpdate still passes the null rotation on to
        // Widget.imprimeRotacao.
        if (rotacao == null) {
            Log.i("Widget", "ReceverWidgetListView: Objeto Rotacao \u00e9 NULO!!");
        }
    }

}
