/*
 * Supplies the rows of a home-screen widget's list, one row per entry that
 * ApoioMes.constroiCalendarioWidget builds for the current month. When the widget host asks for a
 * refresh, onDataSetChanged calls constroiArrayList, which reads the user's preferences, records
 * today's date and replaces the row list. getViewAt then styles each row from that list, using the
 * text sizes, flags and today's date that the refresh stored in fields. getViewAt depends on a
 * refresh having run first; before one, the list is empty, so getCount returns 0 and no row is
 * drawn. getViewAt also rewrites the "Descanso" and "Supra" rotation names of each Rotacao to "D"
 * and "S" in place.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioMes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Every field except context and utilizador is written by constroiArrayList and read later by
 * getViewAt. This mutable state is shared between the refresh and row-building callbacks.
 */
public class ListViewWidgetAdapter implements RemoteViewsService.RemoteViewsFactory {
    private final Context context;
    /**
     * Starts empty and is replaced as a whole on each refresh. It is never edited element by
     * element, so positions stay valid until the next onDataSetChanged.
     */
    private ArrayList<Rotacao> arrayListDiasMes = new ArrayList<>();
    /**
     * Read once here and reused on every refresh. constroiArrayList takes the initial scale from
     * it, and getViewAt takes the scale ID from it.
     */
    private final Utilizador utilizador;
    private boolean escalaZero;
    /**
     * Assigned only when the preference key exists, so without the key it keeps its earlier value,
     * false at first. It is only passed on to constroiCalendarioWidget. getViewAt checks each
     * Rotacao's own isMostraFixados instead.
     */
    private boolean mostraFixados;
    /**
     * Controls whether textView12 is shown, filled with the row's shift colour. It is true when
     * the preference is missing.
     */
    private boolean destHoraEntrdTurno;
    /**
     * Sizes go through setFloat "setTextSize", that is TextView.setTextSize(float), which takes
     * scaled pixels. textView12 gets no size.
     */
    private int textView1Size;
    private int textView2Size;
    private int textView3Size;
    private int textView4Size;
    private int textView5Size;
    private int textView6Size;
    private int textView7Size;
    private int textView8Size;
    private int textView9Size;
    private int textView10Size;
    private int textView11Size;
    private int textView13Size;
    /**
     * The mesAtual field holds Calendar.MONTH, which is 0-based. The today check compares it
     * directly with rotacao.getMes(), so Rotacao months must use the same 0-based scheme.
     */
    private int diaAtual;
    private int mesAtual;
    private int anoAtual;

    public ListViewWidgetAdapter(Context applicationContext, Intent intent) {
        this.context = applicationContext;
        // The user is fetched once from the application singleton when the factory is created. A
        // user changed later is not seen by this instance.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
    }

    /**
     * Nothing is prepared here; the first data load happens in onDataSetChanged, which the host
     * calls before asking for rows.
     */
    @Override
    public void onCreate() {
    }

    /**
     * Rebuilding here re-reads preferences and today's date as well as the rows, so a change of
     * text size, a flag or the day shows up on the next notified refresh.
     */
    @Override
    public void onDataSetChanged() {
        constroiArrayList();
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Equals the number of entries constroiCalendarioWidget returned on the last refresh.
     */
    @Override
    public int getCount() {
        return arrayListDiasMes.size();
    }

    @Override
    public RemoteViews getViewAt(int i) {
        // The position comes from the host and is assumed to be below getCount. The Rotacao is the
        // same object held in the list, so changes made to it below persist.
        Rotacao rotacao = arrayListDiasMes.get(i);
        // criar interface com o layout para cada item da listView
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_itens_widget_listview);

        // Sizes are applied to every row because each row is inflated fresh from the layout. Any
        // size set in the layout XML is always overridden by the preference-derived values.
        rv.setFloat(R.id.textView1, "setTextSize", textView1Size);
        rv.setFloat(R.id.textView2, "setTextSize", textView2Size);
        rv.setFloat(R.id.textView3, "setTextSize", textView3Size);
        rv.setFloat(R.id.textView4, "setTextSize", textView4Size);
        rv.setFloat(R.id.textView5, "setTextSize", textView5Size);
        rv.setFloat(R.id.textView6, "setTextSize", textView6Size);
        rv.setFloat(R.id.textView7, "setTextSize", textView7Size);
        rv.setFloat(R.id.textView8, "setTextSize", textView8Size);
        rv.setFloat(R.id.textView9, "setTextSize", textView9Size);
        rv.setFloat(R.id.textView10, "setTextSize", textView10Size);
        rv.setFloat(R.id.textView11, "setTextSize", textView11Size);
        rv.setFloat(R.id.textView13, "setTextSize", textView13Size);

        // With the flag off, GONE removes textView12 from the layout instead of leaving blank
        // space.
        if (destHoraEntrdTurno) {
            rv.setViewVisibility(R.id.textView12, View.VISIBLE);
            rv.setInt(R.id.textView12, "setBackgroundColor", rotacao.getCorTurno());
        } else
            rv.setViewVisibility(R.id.textView12, View.GONE);

        // The observation "b)", compared without case, marks the row with "T". Any other or null
        // observation clears textView5.
        if (rotacao.getObservacoes() != null && rotacao.getObservacoes().equalsIgnoreCase("b)")) {
            rv.setTextViewText(R.id.textView5, "T");
        } else {
            rv.setTextViewText(R.id.textView5, "");
        }

        // Only the exact string "1" counts as flagged and shows an asterisk. Null or anything else
        // leaves textView8 empty.
        if (rotacao.getSinalizada() != null && rotacao.getSinalizada().equals("1")) {
            rv.setTextViewText(R.id.textView8, "*");
        } else {
            rv.setTextViewText(R.id.textView8, "");
        }
        // Relies on the flag stored in the Rotacao, set when the list was built, rather than this
        // factory's mostraFixados field.
        if (rotacao.isMostraFixados() && rotacao.getRotFixada() != null && rotacao.getRotFixada().equals("1")) {
            rv.setTextViewText(R.id.textView10, "*");
        } else {
            rv.setTextViewText(R.id.textView10, "");
        }

        // The week label appears only for a real week value; null, the empty string and the "***"
        // placeholder hide both the caption and the value.
        if (rotacao.getSemana() != null && !rotacao.getSemana().equals("") && !rotacao.getSemana().equals("***")) {
            rv.setViewVisibility(R.id.textView6, View.VISIBLE);
            rv.setViewVisibility(R.id.textView7, View.VISIBLE);
            rv.setTextViewText(R.id.textView6, "Semana");
            rv.setTextViewText(R.id.textView7, rotacao.getSemana());
        } else {
            rv.setViewVisibility(R.id.textView6, View.GONE);
            rv.setViewVisibility(R.id.textView7, View.GONE);
        }

        rv.setTextViewText(R.id.textView11, rotacao.getNomeDiaSemana());

        // Highlights the row for today with a partly transparent background. Every other row gets
        // a fully transparent one, so a row from a reused layout never keeps the highlight.
        if (rotacao.getDia() == diaAtual && rotacao.getMes() == mesAtual && rotacao.getAno() == anoAtual) {
            rv.setInt(R.id.linearLayout1, "setBackgroundColor", ContextCompat.getColor(context, R.color.quarto_transparente));
        } else {
            rv.setInt(R.id.linearLayout1, "setBackgroundColor", ContextCompat.getColor(context, R.color.total_transparente));
        }

        // On a holiday, textView1 shows a red "F" instead of the day and month. The rotation
        // styling below follows the same structure as the ordinary-day branch, with holiday-only
        // colour rules.
        if (rotacao.isDiaFeriado()) {
            rv.setTextColor(R.id.textView1, ContextCompat.getColor(context, R.color.vermelho_2));
            rv.setTextViewText(R.id.textView1, "F");

            // The long names are cut to "D" and "S" before any comparison, because the tests below
            // use case-sensitive equals("D")/("S"). Both rotation strings must be non-null here.
            // Because the Rotacao is changed in place, the short form stays in the list and in the
            // click intent.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                rotacao.setRotacaoDefault("D");
            }
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                rotacao.setRotacaoEfetiva("D");
            }
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                rotacao.setRotacaoDefault("S");
            }
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                rotacao.setRotacaoEfetiva("S");
            }

            // A day counts as unchanged when the planned and effective rotation match exactly and
            // the two scale names match ignoring case. In that case only textView4 shows text, and
            // textView2 and textView3 are blanked.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                // A rest day that was not changed is drawn entirely in green.
                if (rotacao.getRotacaoEfetiva().equals("D")) {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextViewText(R.id.textView2, "");
                    rv.setTextViewText(R.id.textView3, "");
                    rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                } else {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.branco_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.branco_1));
                    rv.setTextViewText(R.id.textView2, "");
                    rv.setTextViewText(R.id.textView3, "");
                    // An unchanged "S" day shows its abbreviation in blue.
                    if (rotacao.getRotacaoDefault().equals("S")) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.azul_16));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // On a holiday, any other unchanged rotation is red unless its service,
                        // trimmed and compared without case, is "FERIADO", which is drawn white.
                        // getServico must not be null here.
                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO"))
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        else
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            } else {
                // A changed day reads "planned > effective". For example, a planned "D" turned
                // into a working rotation shows "D", then "> ", then the abbreviation from
                // abreviaOutraRotacao.
                if (rotacao.getRotacaoDefault().equals("D")) {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.verde_1));

                    rv.setTextViewText(R.id.textView2, rotacao.getRotacaoDefault());
                    rv.setTextViewText(R.id.textView3, "> ");
                    // When isDiaNaoPbPe accepts the effective rotation it is drawn white;
                    // otherwise it is drawn red.
                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else if (rotacao.getRotacaoDefault().equals("S")) {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.azul_16));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.azul_16));

                    if (rotacao.isEsclSupras()) {
                        rv.setTextViewText(R.id.textView2, "");
                        rv.setTextViewText(R.id.textView3, "");
                    } else {
                        rv.setTextViewText(R.id.textView2, rotacao.getRotacaoDefault());
                        rv.setTextViewText(R.id.textView3, "> ");
                    }

                    // Only on holidays, a worked holiday also turns the effective value red, as do
                    // the abbreviations "PB" and "PE".
                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Otherwise an effective rest is green and anything else is white.
                        if (rotacao.getRotacaoEfetiva().equals("D"))
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                        else
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else {
                    // Any other planned rotation uses white for the prefix, with the same prefix
                    // and red/green/white rules as the Supra case.
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.branco_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.branco_1));

                    if (rotacao.isEsclSupras()) {
                        rv.setTextViewText(R.id.textView2, "");
                        rv.setTextViewText(R.id.textView3, "");
                    } else {
                        rv.setTextViewText(R.id.textView2, rotacao.getRotacaoDefault());
                        rv.setTextViewText(R.id.textView3, "> ");
                    }

                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        if (rotacao.getRotacaoEfetiva().equals("D"))
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                        else
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            }
        } else {
            // Ordinary days show the day number and an abbreviated month. getMes() is 0-based, so
            // 1 is added: getMes() 0 calls capturaMesAbrevid(1).
            rv.setTextColor(R.id.textView1, ContextCompat.getColor(context, R.color.branco_1));
            rv.setTextViewText(R.id.textView1, rotacao.getDia() + " " + Apoio.capturaMesAbrevid(rotacao.getMes() + 1));

            // Same in-place shortening as in the holiday branch, needed for the same
            // case-sensitive tests.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                rotacao.setRotacaoDefault("D");
            }
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                rotacao.setRotacaoEfetiva("D");
            }
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                rotacao.setRotacaoDefault("S");
            }
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                rotacao.setRotacaoEfetiva("S");
            }

            // Unlike on holidays, an unchanged ordinary working day is always white, whatever its
            // service.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                if (rotacao.getRotacaoEfetiva().equals("D")) {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextViewText(R.id.textView2, "");
                    rv.setTextViewText(R.id.textView3, "");
                    rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                } else {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.branco_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.branco_1));
                    rv.setTextViewText(R.id.textView2, "");
                    rv.setTextViewText(R.id.textView3, "");
                    if (rotacao.getRotacaoDefault().equals("S")) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.azul_16));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            } else {
                // Same changed-day layout and isDiaNaoPbPe colouring as on holidays.
                if (rotacao.getRotacaoDefault().equals("D")) {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.verde_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.verde_1));

                    rv.setTextViewText(R.id.textView2, rotacao.getRotacaoDefault());
                    rv.setTextViewText(R.id.textView3, "> ");
                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else if (rotacao.getRotacaoDefault().equals("S")) {
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.azul_16));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.azul_16));

                    if (rotacao.isEsclSupras()) {
                        rv.setTextViewText(R.id.textView2, "");
                        rv.setTextViewText(R.id.textView3, "");
                    } else {
                        rv.setTextViewText(R.id.textView2, rotacao.getRotacaoDefault());
                        rv.setTextViewText(R.id.textView3, "> ");
                    }

                    // Without a holiday, only the "PB" and "PE" abbreviations turn the effective
                    // value red; isFeriadoTrabalhado is not consulted.
                    if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        if (rotacao.getRotacaoEfetiva().equals("D"))
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                        else
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else {
                    // Remaining planned rotations get white prefixes and follow the same
                    // red/green/white rule as the Supra case above.
                    rv.setTextColor(R.id.textView2, ContextCompat.getColor(context, R.color.branco_1));
                    rv.setTextColor(R.id.textView3, ContextCompat.getColor(context, R.color.branco_1));

                    if (rotacao.isEsclSupras()) {
                        rv.setTextViewText(R.id.textView2, "");
                        rv.setTextViewText(R.id.textView3, "");
                    } else {
                        rv.setTextViewText(R.id.textView2, rotacao.getRotacaoDefault());
                        rv.setTextViewText(R.id.textView3, "> ");
                    }

                    if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.vermelho_2));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        if (rotacao.getRotacaoEfetiva().equals("D"))
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.verde_1));
                        else
                            rv.setTextColor(R.id.textView4, ContextCompat.getColor(context, R.color.branco_1));
                        rv.setTextViewText(R.id.textView4, RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            }
        }

        // The entry time is shown only when it is a real value. Null, "***", "---" and the empty
        // string all leave textView13 blank.
        if (rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equals("***") && !rotacao.getHoraEntrada().equals("---") && !rotacao.getHoraEntrada().equals("")) {
            rv.setTextViewText(R.id.textView13, rotacao.getHoraEntrada());
        } else
            rv.setTextViewText(R.id.textView13, "");

        // For scales that isEscalaOficinasID accepts, textView9 marks only the "P" accounting
        // value, in violet. Otherwise it is blanked, and the blue colour set then has no visible
        // effect. getOutrasContabiliz must not be null here.
        if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
            if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                rv.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.violeta_2));
                rv.setTextViewText(R.id.textView9, "P");
            } else {
                rv.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.azul_1));
                rv.setTextViewText(R.id.textView9, "");
            }
        } else {
            // For other scales textView9 shows the departure location, skipped when it is null or
            // one of the "***"/"---" placeholders.
            if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") && !rotacao.getLocalSaida().equals("---")) {
                // Because && binds tighter than ||, this reads (D and D) or (S and S): the
                // location is hidden only for days that stay rest or stay Supra. This works on the
                // strings already shortened above.
                if (rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D") ||
                        rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S")) {
                    rv.setTextViewText(R.id.textView9, "");
                } else {
                    rv.setTextViewText(R.id.textView9, rotacao.getLocalSaida());
                    // The colour depends on where the rest is taken. A rest at the base (sede) is
                    // checked first and drawn blue, so it wins when both are set. A rest away
                    // (fora) is violet, and with neither the location is blue.
                    if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                        rv.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.azul_1));
                        rv.setTextViewText(R.id.textView9, rotacao.getLocalSaida());
                    } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                        rv.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.violeta_2));
                        rv.setTextViewText(R.id.textView9, rotacao.getLocalSaida());
                    } else {
                        rv.setTextColor(R.id.textView9, ContextCompat.getColor(context, R.color.azul_1));
                        rv.setTextViewText(R.id.textView9, rotacao.getLocalSaida());
                    }
                }
            } else
                rv.setTextViewText(R.id.textView9, "");
        }

        // passar como parâmetro, um intent, para ser obtido o click
        Intent fillInintent = new Intent();
        // The row's Rotacao travels as the "diasMesApoio" extra. setOnClickFillInIntent only adds
        // this to the click pending-intent template set on the list view itself, and has no effect
        // without that template.
        fillInintent.putExtra("diasMesApoio", rotacao);
        rv.setOnClickFillInIntent(R.id.linearLayout1, fillInintent);

        return rv;
    }

    /**
     * Returning null makes the host use its default loading view while rows are built.
     */
    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row inflates the same layout, so one view type is enough.
        return 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, and hasStableIds below returns false, because the list is rebuilt on
        // each refresh and a position may refer to a different day afterwards.
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private void constroiArrayList() {
        // Reads the app's private "AplicacaoPreferencias" file on every refresh, so preference
        // changes are picked up without recreating the factory.
        SharedPreferences prefs = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        // escalaZero is worked out again on each refresh: true for escala_zero or a missing
        // first-run key, false otherwise.
        escalaZero = utilizador.getEscalaInicial().equals("escala_zero") || !prefs.contains("escalasPrimeiraVez") || !prefs.contains("comboiosPrimeiraVez");

        // No else branch, so when the key is missing the field keeps its value from the previous
        // refresh.
        if (prefs.contains("mostraFixados"))
            mostraFixados = prefs.getBoolean("mostraFixados", false);
        // An explicit default of true covers a preference that was never saved.
        if (prefs.contains("destHoraEntrdTurno"))
            destHoraEntrdTurno = prefs.getBoolean("destHoraEntrdTurno", true);
        else
            destHoraEntrdTurno = true;

        // The base size is 14 unless the widget text-size preference is set. The other sizes are
        // offsets from it: with 14, textView3 gets 12, and textView6 and textView7 get 10.
        int tamTexto = 14;
        if (prefs.contains("tamanhoTextoWidget")) {
            tamTexto = prefs.getInt("tamanhoTextoWidget", 14);
        }

        textView1Size = tamTexto;
        textView2Size = tamTexto;
        textView3Size = tamTexto - 2;
        textView4Size = tamTexto;
        textView5Size = tamTexto;
        textView6Size = textView7Size = tamTexto - 4;
        textView8Size = tamTexto;
        textView9Size = tamTexto;
        textView10Size = tamTexto;
        textView11Size = tamTexto;
        textView13Size = tamTexto;

        // obter a data atual
        Calendar cal = ApoioDatasHoras.capturaObjetoCalendar();
        // Today's date comes from ApoioDatasHoras and feeds both the highlight in getViewAt and
        // the month being built.
        diaAtual = cal.get(Calendar.DAY_OF_MONTH);
        mesAtual = cal.get(Calendar.MONTH);
        anoAtual = cal.get(Calendar.YEAR);

        // preencher conteudo do array dos dias do mes
        // criar um objeto calendar para o primeiro dia do mes atual
        GregorianCalendar gcal = new GregorianCalendar(anoAtual, mesAtual, 1);
        // determinar o dia da semana em que inicia o mes
        int primeiroDiaDaSemana = gcal.get(Calendar.DAY_OF_WEEK);
        // determinar o maximo de dias no mes atual
        int diasNoMes = gcal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // The month's first day gives primeiroDiaDaSemana as a Calendar.DAY_OF_WEEK value, from
        // SUNDAY (1) to SATURDAY (7). diasNoMes is that month's real length, 28 to 31, leap years
        // included. The returned list replaces the old one completely.
        arrayListDiasMes = ApoioMes.constroiCalendarioWidget(context, mesAtual, anoAtual,
                primeiroDiaDaSemana, diasNoMes, utilizador,
                escalaZero, mostraFixados, false, -1, prefs);
    }
}
