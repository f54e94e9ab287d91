/*
 * Fills a home-screen widget's RemoteViews with one day's rotation and pushes it through
 * AppWidgetManager. The views cover the date header, a before/after-today notice, the default and
 * effective rotation, entry and exit places and hours, the holiday name, and the service text with
 * optional train times and personal events. The same pass wires the tap targets and the month list
 * adapter. alteraWidget is the entry point: it looks up the stored widget id and calls
 * imprimeRotacao only when one is stored. imprimeRotacao picks the list or simple layout, and the
 * matching broadcast receiver, from the "ReceverWidget" preference. The static size fields and
 * utilizador are overwritten on every call, so they only carry state within a single refresh.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.EditarVisualizarServicoActivity;
import welrovo.vitor.meu_calendario_cp.HorarioWidgetActivity;
import welrovo.vitor.meu_calendario_cp.PesquisarActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.RotacaoDuplaWidgetActivity;
import welrovo.vitor.meu_calendario_cp.SplashScreenActivity;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverWidget;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverWidgetListView;
import welrovo.vitor.meu_calendario_cp.services.WidgetService;

public class Widget {
    /**
     * Current user, reloaded at the start of each imprimeRotacao call; its starting scale and
     * scale id feed the holiday lookup, the whole-week check and the extras of the service and
     * search intents.
     */
    private static Utilizador utilizador;
    /**
     * Text size for each TextView, derived from the requested letter size at the top of
     * imprimeRotacao and applied only when alterouTamanhoLetra is true.
     */
    private static int textView2Size;
    private static int textView3Size;
    private static int textView4Size;
    private static int textView5Size;
    private static int textView6Size;
    private static int textView7Size;
    private static int textView8Size;
    private static int textView10Size;
    private static int textView11Size;

    /**
     * Builds the whole view state for one widget instance in a single RemoteViews. Text, colours
     * and sizes are written only when alterouTamanhoLetra is true and are then sent with
     * updateAppWidget; otherwise only the click intents, list adapter and scroll position are sent
     * with partiallyUpdateAppWidget. mes is a zero-based month index: it is compared with
     * Calendar.MONTH and shown as mes + 1. Any exception, including a date ParseException or a
     * null field of rotacao, is caught, logged and shown as a toast, and no later step runs.
     */
    public static void imprimeRotacao(SharedPreferences sharedPref, Context context, int appWidgetId, Rotacao rotacao, String packageName,
                                      int dia, int mes, int ano, int tamanhoLetra,
                                      boolean addComboios, boolean mostraDiaSeguinte, boolean mostraDiaAnterior, boolean preservaPosicaoListView, boolean alterouTamanhoLetra) {
        try {

            // Sizes are offsets from tamanhoLetra: with 14, the date line gets 13, the labels
            // textView4 and textView8 get 11, and every other view gets 14.
            textView2Size = tamanhoLetra - 1;
            textView3Size = tamanhoLetra;
            textView4Size = tamanhoLetra - 3;
            textView5Size = tamanhoLetra;
            textView6Size = tamanhoLetra;
            textView7Size = tamanhoLetra;
            textView8Size = tamanhoLetra - 3;
            textView10Size = tamanhoLetra;
            textView11Size = tamanhoLetra;

            utilizador = MinhaApplication.getInstancia().getUtilizador(false);
            // A value of 1 selects the list layout and the list receiver; any other value,
            // including a missing key, selects the simple layout.
            int receverWidget = 0;
            if (sharedPref.contains("ReceverWidget")) {
                receverWidget = sharedPref.getInt("ReceverWidget", 0);
            }
            Log.i("Widget", "receverWidget: " + receverWidget);
            Intent intentAlteraDia;
            int layoutResId = receverWidget == 1 ? R.layout.layout_widget_listview : R.layout.layout_widget_simples;
            // The background colour preference is mapped to a drawable resource; the list layout
            // has a second container that needs the same background.
            int drawableCorWidget = Apoio.capturaDrawableCorWidget(Apoio.capturaCorFundoWidget(sharedPref));
            RemoteViews remoteViews = new RemoteViews(packageName, layoutResId);
            remoteViews.setInt(R.id.linearLayout1, "setBackgroundResource", drawableCorWidget);
            if (receverWidget == 1) {
                remoteViews.setInt(R.id.linearLayout2, "setBackgroundResource", drawableCorWidget);
            }

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);

            Rotacao objRotacaoDupla = null;
            // After the placeholder texts and the toast, the method returns before the update
            // calls below; alteraWidget already screens out a null rotation.
            if (rotacao == null) {
                Log.i("Widget", "Objeto Rotacao é NULO!!");
                remoteViews.setTextViewText(R.id.textView2, "00-00-0000");
                remoteViews.setTextViewText(R.id.textView3, "");
                remoteViews.setTextViewText(R.id.textView4, "");
                remoteViews.setTextViewText(R.id.textView5, "0");
                remoteViews.setTextViewText(R.id.textView6, "Serviço");
                remoteViews.setTextViewText(R.id.textView8, "Rotação:");
                remoteViews.setTextViewText(R.id.textView9, ">>");
                remoteViews.setTextViewText(R.id.textView10, "COL 00:00");
                remoteViews.setTextViewText(R.id.textView11, "COL 00:00");
                String msg = "Objeto Rotacao é NULO!!";
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                return;
            } else {
                String rotacaoDefault = rotacao.getRotacaoDefault();
                String rotacaoEfetiva = rotacao.getRotacaoEfetiva();
                String servico = rotacao.getServico();
                String escalaDefault = rotacao.getEscalaDefault();
                String escalaEfetiva = rotacao.getEscalaEfetiva();

                // A null effective rotation becomes empty so the startsWith, contains and equals
                // checks below cannot throw. "D" is expanded to "Descanso" for display, which is
                // why the rest-day test further down also accepts "Descanso".
                if (rotacaoEfetiva == null) {
                    rotacaoEfetiva = "";
                } else {
                    if (rotacaoEfetiva.equals("D")) {
                        rotacaoEfetiva = "Descanso";
                    }
                }
                if (servico == null) {
                    servico = "???";
                }
                if (escalaEfetiva == null) {
                    escalaEfetiva = "";
                }
                // The normalised local is read here. A value that
                // contains "/" and does not start with "<" is treated as a double rotation. Its
                // companion object then decides the service text and which activity the service
                // tap opens.
                if (!rotacaoEfetiva.startsWith("<")) {
                    if (rotacaoEfetiva.contains("/")) {
                        objRotacaoDupla = ApoioRotacoes.capturaRotacaoDupla(context, rotacao);
                    }
                }
                //prepara o texto do serviço (rotação dupla ou simples)
                String newServico;
                // For a double rotation the service text is composed from both objects; otherwise
                // the plain service text is used, which is "???" when it was null.
                if (objRotacaoDupla != null) {
                    newServico = Apoio.constroiServicoRotDuplas(rotacao, objRotacaoDupla, true);
                } else {
                    newServico = servico;
                }
                // All text content sits inside this branch, so a call with alterouTamanhoLetra
                // false changes no text on the widget.
                if (alterouTamanhoLetra) {
                    remoteViews.setFloat(R.id.textView2, "setTextSize", textView2Size);
                    remoteViews.setFloat(R.id.textView3, "setTextSize", textView3Size);
                    remoteViews.setFloat(R.id.textView4, "setTextSize", textView4Size);
                    remoteViews.setFloat(R.id.textView5, "setTextSize", textView5Size);
                    remoteViews.setFloat(R.id.textView6, "setTextSize", textView6Size);
                    remoteViews.setFloat(R.id.textView7, "setTextSize", textView7Size);
                    remoteViews.setFloat(R.id.textView8, "setTextSize", textView8Size);
                    remoteViews.setFloat(R.id.textView10, "setTextSize", textView10Size);
                    remoteViews.setFloat(R.id.textView11, "setTextSize", textView11Size);
                    // The day type stays "N" when the user has no starting scale, which also keeps
                    // the holiday-only red colouring further down from firing.
                    String tipoDia = "N";
                    // Apoio.obtemTipoDia and the holiday lookup take a one-based month, hence mes
                    // + 1; for example, month index 0 is passed as 1.
                    if (utilizador.getEscalaInicial() != null) {
                        tipoDia = Apoio.obtemTipoDia(dia, mes + 1, ano, utilizador.getEscalaInicial());
                        //se der Feriado, altera fonte da legenda o dia
                        if (tipoDia.equals("F")) {
                            String jsonNomeFeriado = ApoioFeriados.capturaNomeFeriado(dia, mes + 1, ano, utilizador.getEscalaInicial());
                            remoteViews.setFloat(R.id.textView7, "setTextSize", textView7Size);
                            remoteViews.setTextViewText(R.id.textView7, jsonNomeFeriado);
                        } else {
                            // On a non-holiday the holiday line is emptied and shrunk to size 4 so
                            // it takes almost no height; holiday days restore textView7Size.
                            remoteViews.setFloat(R.id.textView7, "setTextSize", 4);
                            remoteViews.setTextViewText(R.id.textView7, "");
                        }

                    } else {
                        remoteViews.setFloat(R.id.textView7, "setTextSize", 4);
                        remoteViews.setTextViewText(R.id.textView7, "");
                    }
                    // When the scale covers the whole week, the "default >>" prefix is hidden in
                    // the general rotation case below.
                    boolean isEscalaTodaSemana = ApoioEscalas.isEscalaTodaSemanaSupraID(utilizador.getEscalaID());
                    //imprime o dia da semana e a data da Rotacao
                    String diaDaSemana = Apoio.capturaStringDiaSemanaAbrevid(ano, mes, dia);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(diaDaSemana);
                    sb2.append(", ");
                    // The header reads weekday, then day/month/year with the one-based month; each
                    // number is passed through Apoio.regularizaNumero.
                    String numDataStr = Apoio.regularizaNumero(String.valueOf(dia)) + "/" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/" + ano;
                    sb2.append(numDataStr);
                    // Today's date comes from the device clock; its month is zero-based like mes,
                    // so the equality test below needs no shift.
                    GregorianCalendar hojeG = new GregorianCalendar();
                    int diaAtual = hojeG.get(Calendar.DAY_OF_MONTH);
                    int mesAtual = hojeG.get(Calendar.MONTH);
                    int anoAtual = hojeG.get(Calendar.YEAR);
                    //se for dia atual, altera cor do fonte...
                    if (dia == diaAtual && mes == mesAtual && ano == anoAtual) {
                        remoteViews.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.branco_1));
                        remoteViews.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.branco_1));
                    } else {
                        remoteViews.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.amarelo_6));
                        remoteViews.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.amarelo_6));
                    }
                    // This branch adds a notice only when neither the next-day nor the
                    // previous-day flag is set.
                    boolean isDiaPassadoOuDiaFuturo = mostraDiaSeguinte || mostraDiaAnterior;
                    if (!isDiaPassadoOuDiaFuturo) {
                        //converte as datas da rotacao e da data atual para comparar e ver se úma é posterior (jusante/futura) ou anterior (montante)
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Both dates are rebuilt as yyyy-MM-dd strings and parsed at midnight, so
                        // only the calendar day is compared, not the time of day.
                        String dateStr1 = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
                        String dateStr2 = anoAtual + "-" + Apoio.regularizaNumero(String.valueOf(mesAtual + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtual));
                        Date date1 = format.parse(dateStr1);
                        Date date2 = format.parse(dateStr2);
                        // In the checks below, -1 means the rotation day is before today, 1 means
                        // after, -2 means a null date, and any other value is treated as today and
                        // hides the notice.
                        int i = ApoioDatasHoras.verificaDataAnteriorPosterior(date1, date2);
                        if (i != -2) { //-2 indica data nula
                            remoteViews.setTextViewText(R.id.textView2, sb2.toString()); //data do cabeçalho
                            if (i == -1) { //se for menor que a actual
                                remoteViews.setTextViewText(R.id.textView3, "(Montante)"); //aviso informativo
                                remoteViews.setInt(R.id.textView3, "setVisibility", View.VISIBLE);
                            } else if (i == 1) { //se for maior (futura) que a data actual...
                                remoteViews.setTextViewText(R.id.textView3, "(Jusante)"); //aviso informativo
                                remoteViews.setInt(R.id.textView3, "setVisibility", View.VISIBLE);
                            } else { //se FOR a data actual
                                remoteViews.setTextViewText(R.id.textView3, ""); //em branco...
                                remoteViews.setInt(R.id.textView3, "setVisibility", View.GONE);
                            }
                        } else {
                            // On -2 the error notice is shown and the header date is not written.
                            remoteViews.setTextViewText(R.id.textView3, "(Erro! Data Nula)");
                            remoteViews.setInt(R.id.textView3, "setVisibility", View.VISIBLE);
                        }
                    } else {
                        remoteViews.setTextViewText(R.id.textView2, sb2.toString()); //data do cabeçalho
                        if (mostraDiaSeguinte) {
                            remoteViews.setTextViewText(R.id.textView3, "(Dia Seguinte)");
                        }
                        // If both flags are set, this text overwrites "(Dia Seguinte)".
                        if (mostraDiaAnterior) {
                            remoteViews.setTextViewText(R.id.textView3, "(Dia Anterior)");
                        }
                        remoteViews.setInt(R.id.textView3, "setVisibility", View.VISIBLE);
                    }

                    // Four display cases are tried in order. A rest day both by default and in
                    // effect shows only the rest text in green, with no label. An unchanged
                    // rotation and scale shows only the effective rotation in white. A changed
                    // rest day shows "default >> effective", with the effective part red unless
                    // RotacoesEscalas.isDiaNaoPbPe accepts it. Every other change shows white
                    // text, with the prefix hidden for whole-week scales.
                    if ((rotacaoDefault.equalsIgnoreCase("D") && rotacaoEfetiva.equalsIgnoreCase("D")) ||
                            (rotacaoDefault.equalsIgnoreCase("D") && rotacaoEfetiva.equalsIgnoreCase("Descanso"))) {

                        remoteViews.setTextViewText(R.id.textView8, "");
                        remoteViews.setTextViewText(R.id.textView4, "");
                        remoteViews.setTextViewText(R.id.textView9, "");
                        remoteViews.setTextColor(R.id.textView5, ContextCompat.getColor(context, R.color.verde_1));
                        String rotEfetivaDivide = rotacaoEfetiva;
                        remoteViews.setTextViewText(R.id.textView5, rotEfetivaDivide);
                    } else if (rotacaoDefault.equals(rotacaoEfetiva) && escalaDefault.equals(escalaEfetiva)) {
                        remoteViews.setTextViewText(R.id.textView8, "Rotação:");
                        remoteViews.setTextViewText(R.id.textView4, "");
                        remoteViews.setTextViewText(R.id.textView9, "");
                        remoteViews.setTextColor(R.id.textView5, ContextCompat.getColor(context, R.color.branco_1));
                        String rotEfetivaDivide = rotacaoEfetiva;
                        remoteViews.setTextViewText(R.id.textView5, rotEfetivaDivide);
                    } else if (rotacaoDefault.equalsIgnoreCase("D") || rotacaoDefault.equalsIgnoreCase("Descanso")) {

                        remoteViews.setTextViewText(R.id.textView8, "Rotação:");
                        remoteViews.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                        remoteViews.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.verde_1));
                        remoteViews.setTextViewText(R.id.textView4, rotacaoDefault);
                        remoteViews.setTextViewText(R.id.textView9, ">>");
                        if (RotacoesEscalas.isDiaNaoPbPe(rotacaoEfetiva)) {
                            remoteViews.setTextColor(R.id.textView5, ContextCompat.getColor(context, R.color.branco_1));
                        } else {
                            remoteViews.setTextColor(R.id.textView5, ContextCompat.getColor(context, R.color.vermelho_2));
                        }
                        // In the two changed-rotation cases the effective rotation is passed
                        // through RotacoesEscalas.abreviaOutraRotacao; the first two cases show it
                        // unmodified.
                        String rotEfetivaDivide = RotacoesEscalas.abreviaOutraRotacao(rotacaoEfetiva);
                        remoteViews.setTextViewText(R.id.textView5, rotEfetivaDivide);
                    } else {

                        remoteViews.setTextViewText(R.id.textView8, "Rotação:");
                        remoteViews.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        remoteViews.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.branco_1));
                        remoteViews.setTextColor(R.id.textView5, ContextCompat.getColor(context, R.color.branco_1));
                        if (isEscalaTodaSemana) {
                            remoteViews.setTextViewText(R.id.textView4, "");
                            remoteViews.setTextViewText(R.id.textView9, "");
                        } else {
                            remoteViews.setTextViewText(R.id.textView4, rotacaoDefault);
                            remoteViews.setTextViewText(R.id.textView9, ">>");
                        }
                        String rotEfetivaDivide = RotacoesEscalas.abreviaOutraRotacao(rotacaoEfetiva);
                        remoteViews.setTextViewText(R.id.textView5, rotEfetivaDivide);
                    }
                    //se for um dia trabalhado num feriado, o TextView5 fica a vermelho
                    if (tipoDia.equals("F") && ApoioRotacoes.isFeriadoTrabalhado(rotacao)) {
                        // Applied after the four display cases so a worked holiday shows the
                        // effective rotation in red, whatever colour those cases chose.
                        remoteViews.setTextColor(R.id.textView5, ContextCompat.getColor(context, R.color.vermelho_2));
                    }
                    //imprime as horas de trabalho no textView10 e textView11
                    //APENAS se o serviço tiver impresso Local e Hora Entrada/Saida
                    if (RotacoesEscalas.isDiaTrabalhado(rotacaoEfetiva)) {
                        // This test is the opposite of the double-rotation detection above, so the
                        // hour lines are shown only for worked single rotations and are hidden for
                        // double rotations.
                        if (rotacaoEfetiva.startsWith("<") || !rotacaoEfetiva.contains("/")) {
                            remoteViews.setInt(R.id.textView10, "setVisibility", View.VISIBLE);
                            remoteViews.setInt(R.id.textView11, "setVisibility", View.VISIBLE);

                            // "***" marks a missing place or hour, and the space is added only
                            // when both parts exist. Local "COL" with hour "08:00" gives "COL
                            // 08:00", while local "***" gives just "08:00".
                            StringBuilder sb3 = new StringBuilder();
                            boolean flag = false;
                            if (!rotacao.getLocalEntrada().equals("***")) {
                                sb3.append(rotacao.getLocalEntrada());
                                flag = true;
                            }
                            if (!rotacao.getHoraEntrada().equals("***")) {
                                if (flag) {
                                    sb3.append(" ");
                                }
                                sb3.append(rotacao.getHoraEntrada());
                            }
                            StringBuilder sb4 = new StringBuilder();
                            // The flag is reset so the exit line's separator depends only on the
                            // exit place.
                            flag = false;
                            if (!rotacao.getLocalSaida().equals("***")) {
                                sb4.append(rotacao.getLocalSaida());
                                flag = true;
                            }
                            if (!rotacao.getHoraSaida().equals("***")) {
                                if (flag) {
                                    sb4.append(" ");
                                }
                                sb4.append(rotacao.getHoraSaida());
                            }

                            remoteViews.setTextViewText(R.id.textView10, sb3.toString());
                            remoteViews.setTextViewText(R.id.textView11, sb4.toString());
                        } else {
                            remoteViews.setInt(R.id.textView10, "setVisibility", View.GONE);
                            remoteViews.setInt(R.id.textView11, "setVisibility", View.GONE);
                        }
                    } else {
                        remoteViews.setInt(R.id.textView10, "setVisibility", View.GONE);
                        remoteViews.setInt(R.id.textView11, "setVisibility", View.GONE);
                    }

                    // The day's personal events, looked up with the zero-based mes, follow the
                    // service or train text after one blank line.
                    String descrEventosPessoais = Apoio.capturaDescrEventosPessoais(context, dia, mes, ano, true);
                    if (addComboios) {
                        // When trains are requested, this text replaces the service text;
                        // adicionaHorasComboios receives the entry and exit places together with
                        // the current service text.
                        String addComboiosText = Apoio.adicionaHorasComboios(context, rotacao.getLocalEntrada(), rotacao.getLocalSaida(), newServico, false, true);
                        if (!descrEventosPessoais.isEmpty()) {
                            // Line breaks become <br /> because the text is rendered through
                            // HtmlCompat.fromHtml, which would collapse plain newlines into
                            // spaces.
                            newServico = (addComboiosText + "\n" + "\n" + descrEventosPessoais).replaceAll("\n", "<br />");
                        } else {
                            newServico = addComboiosText.replaceAll("\n", "<br />");
                        }
                    } else {
                        if (!descrEventosPessoais.isEmpty()) {
                            newServico = (newServico + "\n" + "\n" + descrEventosPessoais).replaceAll("\n", "<br />");
                        } else {
                            newServico = newServico.replaceAll("\n", "<br />");
                        }
                    }
                    remoteViews.setTextViewText(R.id.textView6, HtmlCompat.fromHtml(newServico, HtmlCompat.FROM_HTML_MODE_LEGACY));
                }
            }

            // The day-change tap broadcast goes to the receiver that matches the chosen layout and
            // carries the widget id, so the receiver knows which instance was tapped.
            if (receverWidget == 1) {
                intentAlteraDia = new Intent(context, ReceverWidgetListView.class);
            } else {
                intentAlteraDia = new Intent(context, ReceverWidget.class);
            }
            intentAlteraDia.setAction("ACAO_WIDGET_ALTERA_DIA");
            intentAlteraDia.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Using appWidgetId as the request code keeps one distinct PendingIntent per
                // widget instance; with a shared code, FLAG_UPDATE_CURRENT would overwrite one
                // widget's extras with another's. From Android 12 (S) a mutability flag is
                // required, hence the split.
                pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentAlteraDia, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentAlteraDia, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.layoutDataRotacao, pendingIntent);
            //cria Intent para o EditarVisualizarServico (ou para a rotação dupla)
            Intent intent3;
            // A double rotation opens the double-rotation screen and a single one opens the
            // service view screen; both receive the same extras.
            if (objRotacaoDupla != null) {
                intent3 = new Intent(context, RotacaoDuplaWidgetActivity.class);
            } else {
                intent3 = new Intent(context, EditarVisualizarServicoActivity.class);
            }
            intent3.putExtra("dia", dia);
            intent3.putExtra("mes", mes);
            intent3.putExtra("ano", ano);
            intent3.putExtra("dataTrabalho", rotacao.getDataTrabalho());

            // Rotacao travels as an extra, so it must be Serializable or Parcelable; the
            // double-rotation extra is null for a single rotation.
            intent3.putExtra("rotacao", rotacao);
            intent3.putExtra("rotacaoDupla", objRotacaoDupla);
            intent3.putExtra("editRotacaoDupla", false);

            intent3.putExtra("modoDatasPosteriores", false);

            if (mostraDiaAnterior) {
                intent3.putExtra("mostraDiaAnterior", true);
            } else {
                intent3.putExtra("mostraDiaAnterior", false);
            }
            if (mostraDiaSeguinte) {
                intent3.putExtra("mostraDiaSeguinte", true);
            } else {
                intent3.putExtra("mostraDiaSeguinte", false);
            }

            intent3.putExtra("escalaInicial", utilizador.getEscalaInicial());
            intent3.putExtra("escalaID", utilizador.getEscalaID());

            intent3.putExtra("visualizarServico", true);
            intent3.putExtra("tipoClasse", 2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The activity intents share request code 0, but each targets a different class,
                // so their PendingIntents stay separate; FLAG_UPDATE_CURRENT refreshes extras such
                // as the date on every redraw.
                pendingIntent = PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.imageView2, pendingIntent);
            //cria Intent para o Calcular Horario se certificar que usou o botão H...
            Intent intent4 = new Intent(context, HorarioWidgetActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent4, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.imageView3, pendingIntent);

            //cria Intent para a Pesquisa de Serviço
            Bundle parametros = new Bundle();
            parametros.putInt("dia", dia);
            parametros.putInt("mes", mes);
            parametros.putInt("ano", ano);
            parametros.putString("escalaInicial", utilizador.getEscalaInicial());
            parametros.putInt("escalaID", utilizador.getEscalaID());
            // The search starts from the widget's day and the user's scale.
            Intent intent5 = new Intent(context, PesquisarActivity.class);
            intent5.putExtras(parametros);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent5, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent5, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            remoteViews.setOnClickPendingIntent(R.id.imageView1, pendingIntent);

            //Esse pendingIntent servirá para levar à "Splash Screen" para abrir o Meu Calendário original via o widget (direto no Serviço Atual)
            Intent launchIntent = new Intent(context, SplashScreenActivity.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // A tap on the service area opens the splash screen.
            int textoFini = R.id.linearLayoutServico;
            remoteViews.setOnClickPendingIntent(textoFini, pendingIntent);
            // The list rows come from WidgetService, and the widget id extra tells it which
            // instance it serves.
            Intent svcIntent = new Intent(context, WidgetService.class);
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            remoteViews.setRemoteAdapter(R.id.listView1, svcIntent);

            //aqui faz a rolagem para a posição do dia atual...
            //indico no -1 pois a listview tem index 0 em sua origem
            if (!preservaPosicaoListView) {
                remoteViews.setScrollPosition(R.id.listView1, dia - 1);
            }

            // All list rows share this broadcast template. A row's fill-in intent is merged into
            // it, which on S and later requires FLAG_MUTABLE.
            Intent clickIntent = new Intent(context, ReceverWidgetListView.class);
            clickIntent.setAction("ACAO_WIDGET_CLICK_ITEM_LISTVIEW");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            remoteViews.setPendingIntentTemplate(R.id.listView1, pendingIntent);

            // A full update replaces the whole view tree, which is needed after texts and sizes
            // were written.
            if (alterouTamanhoLetra) {
                widgetManager.updateAppWidget(appWidgetId, remoteViews);
            } else {
                // Sem textos escritos: atualização parcial, mantém os textos que o widget já mostra
                widgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
            }
            // Makes the list adapter reload its rows, so the list content refreshes on every call,
            // even when no text was written.
            widgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.listView1);
            String msg = "Layout Remoto com o ID  " + appWidgetId + " foi atualizado";
            Log.i("Widget", msg);

        } catch (Exception e) {
            Log.i("Widget", "Widget-Erro: " + e.getMessage());
            Toast.makeText(context, "Erro ao fixar rotação no Widget!\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads the widget id stored under "widgetId". With 0, which is also the value when none is
     * stored, nothing is drawn, and a null rotation only produces a toast.
     */
    public static void alteraWidget(SharedPreferences sharedPref, Context context, Rotacao rotacao, String packageName,
                                    int dia, int mes, int ano, int tamanhoLetra,
                                    boolean addComboios, boolean mostraDiaSeguinte, boolean mostraDiaAnterior, boolean preservaPosicaoListView, boolean alterouTamanhoLetra) {
        if (rotacao != null) {
            int appWidgetId = 0;
            if (sharedPref.contains("widgetId")) {
                appWidgetId = sharedPref.getInt("widgetId", 0);
            }
            Log.i("Widget", "widgetId: " + appWidgetId);

            if (appWidgetId != 0) {
                imprimeRotacao(sharedPref, context, appWidgetId, rotacao, packageName, dia, mes, ano, tamanhoLetra, addComboios, mostraDiaSeguinte, mostraDiaAnterior, preservaPosicaoListView, alterouTamanhoLetra);
            }

        } else {
            String msg = "Erro ao tentar alterar Widget!" + "\n" + "Objeto Rotação é nulo.";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
