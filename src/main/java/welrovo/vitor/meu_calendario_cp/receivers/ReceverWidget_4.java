/*
 * Shows one day's duty rotation in a home-screen widget, for the collaborator and scale that are
 * active in "AplicacaoPreferencias". onUpdate reloads those preferences, obtains a Rotacao through
 * capturaObjetoRotacao and renders it with Widget.imprimeRotacao for every widget id. onReceive
 * handles "ACAO_WIDGET_ALTERA_DIA" by moving through today, next day and previous day, then calls
 * onUpdate on the same instance, so the fields dia, mes, ano and the flags carry the chosen date
 * into rendering. The cycle state and widget ids are kept in "WidgetCalendarioPreference", and the
 * flags are written after onUpdate returns.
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
 * The fields pass data from onReceive to onUpdate and capturaObjetoRotacao within one instance.
 * The collaborator and scale fields are reloaded from preferences on every onEnabled and onUpdate
 * call.
 */
public class ReceverWidget_4 extends AppWidgetProvider {

    /**
     * The rotation drawn for the chosen day. It comes from the fixed-rotations table or is
     * computed, and is left unchanged when no scale is active.
     */
    private Rotacao rotacao;
    /**
     * The date to display. mes is zero-based as in Calendar.MONTH, so 0 is January. All three at 0
     * means unset, and capturaObjetoRotacao then uses today. dia is never 0 for a real date, so
     * January is not confused with unset.
     */
    private int dia;
    private int mes;
    private int ano;
    /**
     * Position in the today / next / previous cycle, loaded and saved by onReceive. The next and
     * previous flags are also passed to the renderer.
     */
    private boolean mostraDiaAtual;
    private boolean mostraDiaSeguinte;
    private boolean mostraDiaAnterior;

    /**
     * The number before the first "-" of colaboradorEscala, so "12-0003" gives 12. The fallback
     * "00-0000" gives 0.
     */
    private int colaboradorID;
    private String colaboradorEscala;
    /**
     * The active scale key. "escala_zero", from a missing key or a stored value, means the app is
     * not activated and nothing is rendered.
     */
    private String escalaInicial;


    /**
     * Runs when this widget is enabled. It records this class name under "ReceverWidget", clears
     * the cycle flags so the next press starts from today, loads the collaborator and scale and
     * removes the stored widget ids.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.i("Widget","ReceverWidget_4: onEnabled()");

        // obtem o colaborador e/ou a escala ativos
        // "AplicacaoPreferencias" - possui dados da escala e dados de colaboradorEscala ativos
        SharedPreferences app_preferencias = context.getSharedPreferences("AplicacaoPreferencias",Context.MODE_PRIVATE);

        // "WidgetCalendarioPreference" - possui os dados do widget selecionado
        SharedPreferences definicoes = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);

        // no caso de o utilizador escolher este widget regista o widget selecionado
        definicoes.edit().putString("ReceverWidget","ReceverWidget_4").apply();

        // por defeito verifica o dia actual
        definicoes.edit().remove("mostraDiaAtual").apply();
        // With these keys gone, the contains checks in onReceive fail, so the flags are not read
        // from storage on the next day-change action.
        definicoes.edit().remove("mostraDiaSeguinte").apply();
        definicoes.edit().remove("mostraDiaAnterior").apply();

        // carrega os dados de app_preferencias
        if (app_preferencias.contains("colaboradorEscala")){
            // contains has already confirmed the key, so the default "00-0000" applies only if no
            // string is stored.
            colaboradorEscala = app_preferencias.getString("colaboradorEscala","00-0000");
            if (colaboradorEscala != null && colaboradorEscala.contains("-")) {
                // Integer.parseInt throws NumberFormatException if the part before the first "-"
                // is not a number. For example "-5" gives an empty first part.
                colaboradorID = Integer.parseInt(colaboradorEscala.split("-")[0]);
            } else if (app_preferencias.contains("colaboradorID") && app_preferencias.contains("escalaID")) {
                // Without a "-", colaboradorEscala keeps the stored text and only the id is read
                // from its own int key. Both "colaboradorID" and "escalaID" must exist, though
                // only the first is read.
                colaboradorID = app_preferencias.getInt("colaboradorID",0);
            } else {
                // Both fields are reset together so they stay consistent, since "00-0000" parses
                // to id 0 as well.
                colaboradorEscala="00-0000";
                colaboradorID=0;
            }
        } else {
            colaboradorEscala="00-0000";
            colaboradorID=0;
        }

        if (app_preferencias.contains("escalaInicial")){
            // The fallback equals the not-activated marker, so a missing scale and a non-activated
            // one are treated alike afterwards.
            escalaInicial = app_preferencias.getString("escalaInicial","escala_zero");
        } else {
            escalaInicial="escala_zero";
        }

        // limpa o array do id dos widgets
        if (definicoes.contains("widgetId_0")) {definicoes.edit().remove("widgetId_0").apply();}
        // Only slots widgetId_0 to widgetId_4 are cleared. onUpdate fills them by array index.
        if (definicoes.contains("widgetId_1")) {definicoes.edit().remove("widgetId_1").apply();}
        if (definicoes.contains("widgetId_2")) {definicoes.edit().remove("widgetId_2").apply();}
        if (definicoes.contains("widgetId_3")) {definicoes.edit().remove("widgetId_3").apply();}
        if (definicoes.contains("widgetId_4")) {definicoes.edit().remove("widgetId_4").apply();}

    }


    /**
     * Draws every id in appWidgetIds. It reloads the collaborator and scale as onEnabled does and
     * shows a toast if no scale is active. Otherwise it reads the display options, gets the
     * rotation for dia/mes/ano, draws it and may re-arm the FixaServico alarms. Called by the
     * framework and by onReceive.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("Widget","ReceverWidget_4: onUpdate()");

        // obtem o colaborador e/ou a escala ativos
        // "AplicacaoPreferencias" - possui dados da escala e dados de colaboradorEscala ativos
        SharedPreferences app_preferencias = context.getSharedPreferences("AplicacaoPreferencias",Context.MODE_PRIVATE);


        // carrega os dados de app_preferencias
        if (app_preferencias.contains("colaboradorEscala")){
            // The same parsing as in onEnabled, repeated so that rendering always uses the current
            // preferences.
            colaboradorEscala = app_preferencias.getString("colaboradorEscala","00-0000");
            if (colaboradorEscala != null && colaboradorEscala.contains("-")) {
                colaboradorID = Integer.parseInt(colaboradorEscala.split("-")[0]);
            } else if (app_preferencias.contains("colaboradorID") && app_preferencias.contains("escalaID")) {
                colaboradorID = app_preferencias.getInt("colaboradorID",0);
            } else {
                colaboradorEscala="00-0000";
                colaboradorID=0;
            }
        } else {
            colaboradorEscala="00-0000";
            colaboradorID=0;
        }

        if (app_preferencias.contains("escalaInicial")){
            escalaInicial = app_preferencias.getString("escalaInicial","escala_zero");
        } else {
            escalaInicial="escala_zero";
        }




        // se não houver escala ativada
        if (escalaInicial == null || escalaInicial.equals("escala_zero")) {
            // This branch builds no rotation, stores no widget ids and skips the FixaServico
            // check.
            Toast.makeText(context, "Aplicação não ativada!", Toast.LENGTH_LONG).show();

        } else {

            // obtem a opção para apresentar as horas dos comboios ou apenas as horas de serviço
            boolean mostraHorasComboios = app_preferencias.contains("mostraHorasComboios") ? app_preferencias.getBoolean("mostraHorasComboios",true) : true;


            // obtem o tamanho do texto do widget
            int tamanhoFonteWidgets = 14;
            // The font size falls back to 14 when not set. It is passed with the train-hours
            // option, which defaults to true, to the renderer unchanged.
            SharedPreferences definicoes = context.getSharedPreferences("WidgetCalendarioPreference",Context.MODE_PRIVATE);
            if (definicoes.contains("tamanhoTextoWidget")) {
                tamanhoFonteWidgets = definicoes.getInt("tamanhoTextoWidget",14);
            }

            // obtem (ou gera) o obj rotacao
            capturaObjetoRotacao(context);


            // actualiza o widget
            for (int i = 0; i < appWidgetIds.length; i++) {
                // Ids are stored by position, so ids [7, 9] become widgetId_0=7 and widgetId_1=9,
                // and any higher slots from earlier calls remain.
                definicoes.edit().putInt("widgetId_"+i,appWidgetIds[i]).apply();
                // capturaObjetoRotacao has already run, so the date is either the one chosen in
                // onReceive or today. The same rotation and date go to every widget.
                Widget.imprimeRotacao(context, appWidgetIds[i], rotacao, context.getPackageName(), dia, mes, ano, tamanhoFonteWidgets, mostraHorasComboios, mostraDiaSeguinte, mostraDiaAnterior, false, true);
            }


            /* ####### FixaServico #######
             * se não estiver activo o espelhamento verifica se é necessário reactivar os alarmes da fixaServico
             */
            boolean ativoServidor=false;
            // Each mirror flag is false when its key is missing, so the alarm check runs unless a
            // mirror is switched on.
            boolean ativoDrive=false;
            if (app_preferencias.contains("calendarioEspelhoServidor")) {
                ativoServidor = app_preferencias.getBoolean("calendarioEspelhoServidor",false);
            }
            if (app_preferencias.contains("calendarioEspelhoDrive")) {
                ativoDrive = app_preferencias.getBoolean("calendarioEspelhoDrive",false);
            }
            // se não houver espelhamento activo, verfica se deve actualizar fixaServico
            if (!ativoServidor && !ativoDrive) {
                // Runs only when both mirror flags are false.
                FixaServico.verificaFixaServicoAtivaAlarmes(context);
            }

        }
    }



    /* ******************************************************************************************
     * Regista as alterações a efectuar ao mostrar o dia anterior / seguinte
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, such as updates, to onEnabled
        // and onUpdate. The custom day-change action is handled after it.
        super.onReceive(context,intent);
        Log.i("Widget","ReceverWidget_4: onReceive()");

        if (intent.getAction() != null) {
            // The action is compared ignoring case. Other actions are left to the superclass.
            if (intent.getAction().equalsIgnoreCase("ACAO_WIDGET_ALTERA_DIA")) {
                SharedPreferences definicoes = context.getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
                // Each flag is read only if stored, otherwise the field keeps its value.
                // mostraDiaAtual is read with default true, the other two with false.
                if (definicoes.contains("mostraDiaAtual")) {
                    mostraDiaAtual = definicoes.getBoolean("mostraDiaAtual", true);
                }
                if (definicoes.contains("mostraDiaSeguinte")) {
                    mostraDiaSeguinte = definicoes.getBoolean("mostraDiaSeguinte", false);
                }
                if (definicoes.contains("mostraDiaAnterior")) {
                    mostraDiaAnterior = definicoes.getBoolean("mostraDiaAnterior", false);
                }


                // Each step starts from today rather than from the date last shown, so repeated
                // presses circle around today.
                GregorianCalendar calendario = new GregorianCalendar();
                dia = calendario.get(GregorianCalendar.DAY_OF_MONTH);
                mes = calendario.get(GregorianCalendar.MONTH);
                ano = calendario.get(GregorianCalendar.YEAR);

                // The current month's length, needed for the next-day rollover. For example it is
                // 31 for January.
                int ultimoDiaMes = calendario.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

                // por defeito - mostrar sempre o dia actual
                if (mostraDiaAtual) {
                    // When the previous day was shown (mostraDiaAtual true), all flags are cleared
                    // and the date stays on today. The cycle runs all false to next day, next to
                    // previous, previous to today. With next and previous both true and
                    // mostraDiaAtual false, no branch matches and today is shown with the flags
                    // unchanged.
                    mostraDiaAtual = false;
                    mostraDiaSeguinte = false;
                    mostraDiaAnterior = false;

                } else if (!mostraDiaSeguinte) {
                    // mostra o dia seguinte
                    if (++dia > ultimoDiaMes) {
                        // On the last day of December, day 32 is past 31, so the date becomes day
                        // 1 of January (mes 0) of ano+1. In other months only mes advances and dia
                        // becomes 1.
                        if (mes == GregorianCalendar.DECEMBER) {
                            ano++;
                            mes = GregorianCalendar.JANUARY;
                            dia = 1;
                        } else {
                            mes++;
                            dia = 1;
                        }
                    }
                    // This marks the next-day state. mostraDiaAtual stays false, so the following
                    // press takes the previous-day branch.
                    mostraDiaSeguinte = true;
                    mostraDiaAnterior = false;



                } else if (!mostraDiaAnterior) {
                    // mostra o dia anterior
                    if (--dia < 1) {
                        // On day 1 the decrement gives 0, so the month steps back, and January
                        // wraps to December of the previous year.
                        if (mes == GregorianCalendar.JANUARY) {
                            mes = GregorianCalendar.DECEMBER;
                            ano--;
                        } else {
                            mes--;
                        }
                        // dia becomes the real length of the previous month, read from a calendar
                        // on its first day. For example, stepping back from 1 March gives 28 or 29
                        // depending on the year.
                        GregorianCalendar cal1 = new GregorianCalendar(ano, mes, 1);
                        dia = cal1.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                    }
                    // mostraDiaAtual set to true sends the next press back to today.
                    mostraDiaAtual = true;
                    mostraDiaSeguinte = false;
                    mostraDiaAnterior = true;
                }



                // actualiza o widget
                AppWidgetManager appMan = AppWidgetManager.getInstance(context);
                // This collects every id of this provider class, so all placed copies are redrawn,
                // not only the widget that sent the action.
                ComponentName compName = new ComponentName(context.getPackageName(), ReceverWidget_4.class.getName());
                int[] appWidgetIds = appMan.getAppWidgetIds(compName);
                // onUpdate runs on this instance and uses the date and flag fields just set.
                // Saving the flags comes after it.
                onUpdate(context, appMan, appWidgetIds);

                // guarda os dados
                definicoes.edit().putBoolean("mostraDiaAtual", mostraDiaAtual).apply();
                // These writes follow onUpdate. Its capturaObjetoRotacao call found a date already
                // set and left the flags untouched, so these values fix the next press's state.
                definicoes.edit().putBoolean("mostraDiaSeguinte", mostraDiaSeguinte).apply();
                definicoes.edit().putBoolean("mostraDiaAnterior", mostraDiaAnterior).apply();
            }
        }
    }


    // captura os dados necessários para criar (ou ir buscar) o objeto Rotacao
    private void capturaObjetoRotacao(Context context) {
        // Builds the date key and first looks for a fixed rotation for that day. Only if none is
        // found does it compute one from the scale's reference data and the collaborator's fixed
        // cycle. It does nothing when no scale is active.
        String dataTrabalho;

        // se não houver escala ativada
        if (escalaInicial == null || escalaInicial.equals("escala_zero")) {
            // nada a fazer -- Rotacao não definido

        } else {

            // se não foi solicitado nenhum dia específico
            if ( dia == 0 && mes == 0 && ano == 0) {

                // obtem o dia de hoje
                GregorianCalendar calendario = new GregorianCalendar();
                // Reached when no date was chosen, such as a framework update on a fresh instance.
                // Today is used and the stored cycle is reset.
                dia = calendario.get(GregorianCalendar.DAY_OF_MONTH);
                mes = calendario.get(GregorianCalendar.MONTH);
                ano = calendario.get(GregorianCalendar.YEAR);

                // desactiva a opção de mostrar os dias próximos
                SharedPreferences definicoes = context.getSharedPreferences("WidgetCalendarioPreference",Context.MODE_PRIVATE);
                // Storing all flags as false restarts the cycle, so the next day-change press
                // shows the next day.
                definicoes.edit().putBoolean("mostraDiaAtual",false).apply();
                definicoes.edit().putBoolean("mostraDiaSeguinte",false).apply();
                definicoes.edit().putBoolean("mostraDiaAnterior",false).apply();
            }

            // data para efetuar prova na BD
            dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            // efetua prova na BD para localizar o obj rotacao
            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            // dataTrabalho joins year, month+1 and day with "-", each number passed through
            // Apoio.regularizaNumero. The +1 converts the zero-based mes, so mes 11 becomes 12.
            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
            // The connection is closed right after this one lookup, before the collaborator table
            // is opened.
            rotacoesFixadasSQL.fechaLigacoes();

            // se não encontrar na BD converte os dados para um obj Rotacao
            if (rotacao == null) {
                // The scale id is taken from escalaInicial and converted back to text to fetch the
                // Escala.
                int escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);
                String colaboradorCiclo;
                Escala escala = ApoioEscalas.capturaRotSemDataReferencia(context,String.valueOf(escalaID));
                String dataReferencia = escala.getDataReferencia();
                // Integer.parseInt throws NumberFormatException if the stored value is not a plain
                // integer.
                int rotAte1Jan = Integer.parseInt(escala.getRotSemReferencia());
                String quadrados = ApoioEscalas.capturaTabelaQuadrados(escalaID);

                // obtem a rotação fixa do colaborador, se existir
                ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
                // The collaborator is found by the full colaboradorEscala text, not by
                // colaboradorID. If none is found, or it has no fixed rotation, colaboradorCiclo
                // stays null.
                Colaborador colaborador = colaboradoresSQL.listaUmColaborador(context,colaboradorEscala);
                colaboradoresSQL.fechaLigacoes();
                if (colaborador != null && colaborador.getRotacaoFixa() != null) {
                    colaboradorCiclo = colaborador.getRotacaoFixa();
                } else {
                    colaboradorCiclo = null;
                }

                // This call gets the zero-based mes together with dataTrabalho, which holds the
                // one-based month. escalaInicial fills two arguments.
                rotacao = CalculaRotacao.calculaObjetoRotacao(context,dia,mes,ano,dataTrabalho,escalaInicial,escalaInicial,colaboradorID,dataReferencia,rotAte1Jan,quadrados,colaboradorCiclo);
            }
        }
    }


}
