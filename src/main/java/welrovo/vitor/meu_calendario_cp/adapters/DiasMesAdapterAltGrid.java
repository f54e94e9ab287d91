/*
 * Binds each Rotacao in a month list to one calendar grid cell. Its day number, default and
 * effective rotation, week, flags and exit location become texts, colours and sizes. getView
 * either reuses a recycled cell through its ViewHolder tag or inflates a new one, and on each
 * successful call it rewrites the text of textView1 to textView10. The branch it takes depends on
 * whether the day is outside the month, is today, is a holiday, and whether the default and
 * effective rotations match. RotacoesEscalas, ApoioRotacoes and ApoioEscalas supply the
 * abbreviations and the tests. The in-month branches also rewrite long rotation names on the
 * Rotacao objects themselves, so the list's contents change as cells are drawn.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

/**
 * Keeps no per-cell state of its own: what a cell shows comes only from the Rotacao at that
 * position plus the values given to the constructor. All of these fields except utilizador are
 * final. Changing today's day, the sizes or the padding therefore means building a new adapter.
 */
public class DiasMesAdapterAltGrid extends BaseAdapter {
    private final Context context;
    /**
     * Only its escala ID is read, once per in-month or out-of-month cell. It decides whether
     * textView9 shows the workshop P mark or the exit location. If this is null, getView throws
     * into its catch.
     */
    private Utilizador utilizador;
    /**
     * Held by reference as passed in, not copied. getCount, getItem and getView all read this same
     * ArrayList, and getView writes shortened rotation names back into its Rotacao elements, so
     * the caller's list sees those changes.
     */
    private final ArrayList<Rotacao> arrayListDiasMes;//lista de dados
    /**
     * Day-of-month number compared with Rotacao.getDia() to choose the highlighted cell. It only
     * counts when diaMesAnoAtual is true, because the bare day number would otherwise match that
     * day in any month shown.
     */
    private final int diaAtual;
    /**
     * diaMesAnoAtual gates the today highlight. destHoraEntrdTurno decides whether textView11 is
     * shown with the shift colour or set to GONE, which frees its space in the layout.
     */
    private final boolean diaMesAnoAtual,destHoraEntrdTurno;
    /**
     * Text sizes in sp for textView1 to textView10, all derived from one base size in the
     * constructor. The last two fields are the top and bottom padding, in pixels as setPadding
     * takes them, applied to linearLayout2 on every bind.
     */
    private final int textView1Size, textView2Size, textView3Size, textView4Size, textView5Size, textView6Size, textView7Size, textView8Size, textView9Size, textView10Size, llPaddingTop, llPaddingBottom;

    /**
     * Holds the findViewById results for one inflated cell. It is stored as the cell's tag, so a
     * recycled convertView is rebound without searching the layout again. linearLayout1 takes the
     * background colour, linearLayout2 the padding, textView11 the shift colour strip, and
     * textView8 and textView10 the asterisk marks.
     */
    private static class ViewHolder {
        // Referencias para as views individuais no layout do item do GridView - CUSTOMIZADO
        TextView textView11, textView10, textView9, textView8, textView7, textView6, textView5, textView4, textView3, textView2, textView1;
        LinearLayout linearLayout1,linearLayout2;
    }

    // Construtor que recebe o contexto, o utilizador, a lista de dias e as dimensões de apresentação
    public DiasMesAdapterAltGrid(Context context, Utilizador utilizador, ArrayList<Rotacao> arrayListDiasMes, int diaAtual, boolean diaMesAnoAtual, int textView4Size, int llPaddingTop, int llPaddingBottom, boolean destHoraEntrdTurno) {
        // Stores the caller's values unchanged and validates none of them. A null list fails in
        // getCount, outside any catch. A null context or utilizador fails later, inside getView's
        // try.
        this.context = context;
        this.utilizador = utilizador;
        this.arrayListDiasMes = arrayListDiasMes;
        this.diaAtual = diaAtual;
        this.diaMesAnoAtual = diaMesAnoAtual;
        this.destHoraEntrdTurno = destHoraEntrdTurno;
        // tamanhos dos restantes TextView relativos ao textView4
        this.textView1Size = textView4Size - 1;
        // Worked example with a base of 14: textView1 and textView5 get 13 sp, textView2 gets 9,
        // textView3 and textView6 get 8, textView7 and textView9 get 10, and textView8 and
        // textView10 get 18. textView3 and textView6 only get a positive size when the base is at
        // least 7.
        this.textView2Size = textView4Size - 5;
        this.textView3Size = textView4Size - 6;
        this.textView4Size = textView4Size;
        this.textView5Size = textView4Size - 1;
        this.textView6Size = textView4Size - 6;
        this.textView7Size = textView4Size - 4;
        this.textView8Size = textView4Size + 4;
        this.textView9Size = textView4Size - 4;
        this.textView10Size = textView4Size + 4;
        this.llPaddingTop = llPaddingTop;
        this.llPaddingBottom = llPaddingBottom;
    }

    /**
     * One cell per Rotacao, including the entries flagged isDiaForaMes. An empty list gives an
     * empty grid.
     */
    @Override
    public int getCount() {
        return arrayListDiasMes.size();
    }

    /**
     * Returns the Rotacao element itself, not a copy, typed as Object. A position outside the list
     * throws IndexOutOfBoundsException from ArrayList.
     */
    @Override
    public Object getItem(int position) {
        return arrayListDiasMes.get(position);
    }

    /**
     * The id is just the position, so ids are not stable: after the list changes, the same id can
     * stand for a different day.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Android Lint's ResourceType check is suppressed for the whole method. The order of work is:
     * get the holder, apply padding and sizes, set the shift strip and the T, asterisk and week
     * slots, then take the month, today and holiday branches. The later branches only set the
     * colours of textView5 to textView7, so their texts must be written before those branches.
     */
    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared outside the try so that both the catch and the final return can reach it. It
        // stays null if the failure happens before a view is reused or inflated. In that case null
        // is what the catch passes on and what the method returns.
        View rowView = null;
        // Every call on the Rotacao below assumes non-null values. This includes
        // getRotacaoDefault, getRotacaoEfetiva, getEscalaDefault, getComplRotEfetiva, getServico
        // and getOutrasContabiliz. A null throws, the catch logs it, and the view is returned with
        // its texts blanked, so no field keeps what the recycled view showed last.
        try {
            // Both paths leave viewHolder pointing at this cell's views. A recycled cell brings
            // its holder in its tag. A new cell is inflated with a null root, so the root
            // element's layout_ attributes are not applied, and it gets a fresh holder.
            ViewHolder viewHolder;
            // Reutiliza a view reciclada e o seu holder
            if (convertView != null) {
                // The grid hands back cells this adapter made earlier, so the tag set below is a
                // ViewHolder. The cast relies on that.
                rowView = convertView;
                viewHolder = (ViewHolder) rowView.getTag();
            } else {
                // Recupera as views do layout
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // CUSTOMIZAR
                rowView = layoutInflater.inflate(R.layout.layout_itens_dias_mes_grid_alt, null);
                // cache view fields into the holder
                viewHolder = new ViewHolder();
                // Views para o objeto no layout - CUSTOMIZAR
                viewHolder.linearLayout1 = rowView.findViewById(R.id.linearLayout1);
                // Each of the eleven text views and both layouts is looked up once here. Attaching
                // the holder as the tag just below is what lets later binds of this cell skip
                // findViewById.
                viewHolder.linearLayout2 = rowView.findViewById(R.id.linearLayout2);
                viewHolder.textView1 = rowView.findViewById(R.id.textView1);
                viewHolder.textView2 = rowView.findViewById(R.id.textView2);
                viewHolder.textView3 = rowView.findViewById(R.id.textView3);
                viewHolder.textView4 = rowView.findViewById(R.id.textView4);
                viewHolder.textView5 = rowView.findViewById(R.id.textView5);
                viewHolder.textView6 = rowView.findViewById(R.id.textView6);
                viewHolder.textView7 = rowView.findViewById(R.id.textView7);
                viewHolder.textView8 = rowView.findViewById(R.id.textView8);
                viewHolder.textView9 = rowView.findViewById(R.id.textView9);
                viewHolder.textView10 = rowView.findViewById(R.id.textView10);
                viewHolder.textView11 = rowView.findViewById(R.id.textView11);
                // Guarda os dados do holder no rowView
                rowView.setTag(viewHolder);
            }
            //tamanho dos Padding Top e Bottom
            viewHolder.linearLayout2.setPadding(0, llPaddingTop,0, llPaddingBottom);
            //tamanhos dos TextView
            viewHolder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView1Size);
            // Sizes are applied again on every bind, even on recycled cells that already have
            // them. textView11 never gets a size set here and keeps the one from its layout.
            viewHolder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView2Size);
            viewHolder.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView3Size);
            viewHolder.textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView4Size);
            viewHolder.textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView5Size);
            viewHolder.textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView6Size);
            viewHolder.textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView7Size);
            viewHolder.textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView8Size);
            viewHolder.textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView9Size);
            viewHolder.textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView10Size);
            // Obtém a rotação do dia nesta posição
            final Rotacao rotacao = arrayListDiasMes.get(position);
            // COR de Hora Entrada Turno, se habilitado visivel verdade
            if(destHoraEntrdTurno){
                // getCorTurno is used directly as a colour int for the strip. When the option is
                // off the strip is GONE and its old background is left alone, since it is not
                // drawn.
                viewHolder.textView11.setVisibility(View.VISIBLE);
                viewHolder.textView11.setBackgroundColor(rotacao.getCorTurno());
            }else{
                viewHolder.textView11.setVisibility(View.GONE);
            }
            // T
            if(rotacao.getObservacoes()!= null && rotacao.getObservacoes().equalsIgnoreCase("b)")) {
                // textView5 shows T only when the observations equal b) ignoring case. Null
                // observations leave the slot empty. Its colour is set later by the month branch:
                // grey outside the month, vermelho_1 inside.
                viewHolder.textView5.setText("T");
            }else{
                viewHolder.textView5.setText("");
            }
            // * > sinalizada
            if (rotacao.getSinalizada() != null && rotacao.getSinalizada().equals("1")) {
                // Only the exact string 1 marks the day as signalled. Any other value, null
                // included, clears the asterisk, so a recycled cell does not keep an old one.
                // textView8's colour is never changed here.
                viewHolder.textView8.setText("*");
            } else {
                viewHolder.textView8.setText("");
            }
            // * > dia fixado
            if (rotacao.isMostraFixados() && rotacao.getRotFixada() != null && rotacao.getRotFixada().equals("1")) {
                // The fixed-day asterisk needs both the display option on the Rotacao and
                // rotFixada equal to 1. Because the option is tested first, rotFixada is not read
                // while the option is off.
                viewHolder.textView10.setText("*");
            } else {
                viewHolder.textView10.setText("");
            }

            // SEMANAS
            if (rotacao.getSemana()!= null && !rotacao.getSemana().equals("") && !rotacao.getSemana().equals("***")) {
                // A week value shows as S in textView6 and the value itself in textView7. For
                // example, semana 12 shows S and 12. Null, empty and the *** placeholder leave
                // both slots empty.
                viewHolder.textView6.setText("S");
                viewHolder.textView7.setText(rotacao.getSemana());
            } else {
                viewHolder.textView6.setText("");
                viewHolder.textView7.setText("");
            }
            // DIAS FORA DO MES
            if(rotacao.isDiaForaMes()){
                // Days outside the month get a white background and grey text, with no today,
                // selection or holiday colouring. Unlike the in-month branches, this branch does
                // not shorten the rotation names, so its comparisons see the stored values as they
                // are.
                viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.branco_1));
                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                viewHolder.textView5.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                viewHolder.textView6.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                viewHolder.textView7.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                // F (FERIADO)
                if (rotacao.isDiaFeriado()) {
                    viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                    viewHolder.textView1.setText("F");
                } else {
                    viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_32));
                    // Holiday or not, the colour is the same grey here; only the text differs,
                    // with F taking the place of the day number.
                    viewHolder.textView1.setText(String.valueOf(rotacao.getDia()));
                }
                // ROTAÇÃO DEFAULT IGUAL À EFETIVA
                if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                        // Reached when the rotation strings are equal (case-sensitive) and the
                        // scales are equal ignoring case. Only the effective abbreviation is
                        // shown; the default and arrow slots are cleared.
                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                } else {
                    //RotacaoDefault Efetiva NÃO É A MESMA
                    if (rotacao.getRotacaoDefault().equals("D")) {
                        // When the default is D, a differing day always shows the D > prefix, even
                        // on a supras scale. For any other default the prefix is hidden when
                        // isEsclSupras is true.
                        viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                        viewHolder.textView3.setText("> ");
                    } else {
                        if (rotacao.isEsclSupras()) {
                            viewHolder.textView2.setText("");
                            viewHolder.textView3.setText("");
                        } else {
                            viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                            viewHolder.textView3.setText("> ");
                        }
                    }
                    // textView4 gets the effective abbreviation in every outcome. With a default
                    // of D, textView2 to textView4 therefore read D, > and the new rotation.
                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                }
                // OFICINAS
                if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                    // Workshop-scale users get P in textView9 when getOutrasContabiliz equals P
                    // ignoring case, and nothing otherwise; the exit location is never shown for
                    // them. No colour is set here, so the grey from above remains.
                    if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                        viewHolder.textView9.setText("P");
                    } else {
                        viewHolder.textView9.setText("");
                    }
                }
                else {
                    // For other users the exit location is shown unless it is null, *** or ---. An
                    // empty string passes this test and simply shows as empty text.
                    if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") && !rotacao.getLocalSaida().equals("---")) {
                        viewHolder.textView9.setText(rotacao.getLocalSaida());
                    } else {
                        viewHolder.textView9.setText("");
                    }
                }
                // DENTRO DO MES
            }else{
                // Resets the colours that the out-of-month branch turns grey on textView5 to
                // textView7. textView1 to textView4 get their colours in the branches below.
                // textView9's text is always rewritten, but its colour is set only on the paths
                // that write it.
                viewHolder.textView5.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));//T
                viewHolder.textView6.setTextColor(ContextCompat.getColor(context, R.color.cinza_31));//6
                viewHolder.textView7.setTextColor(ContextCompat.getColor(context, R.color.cinza_31));//7
                // Igualdade DIA SISTEMA
                if (rotacao.getDia() == diaAtual && diaMesAnoAtual) {
                    if (rotacao.isItemClidado()) {
                        // Today's cell needs both a matching day number and diaMesAnoAtual. A
                        // selected cell turns green instead of yellow, so selection takes priority
                        // over the today highlight.
                        viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_17));//VERDE
                    } else {
                        viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.amarelo_2));//Amarelo
                    }
                    // F (FERIADO)
                    if (rotacao.isDiaFeriado()) {
                        // On a holiday textView1 shows F in red instead of the number. Before any
                        // comparison, the full names Descanso and Supra are rewritten to D and S,
                        // ignoring case, on the Rotacao itself.
                        viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        viewHolder.textView1.setText("F");
                        // Normaliza nomes longos para abreviaturas
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                            // The rewrite must come before the comparisons below, which test for D
                            // and S with case-sensitive equals. For example, a default of Descanso
                            // and an effective D both become D and take the same-rotation path.
                            // The change is stored in the list element, so later binds of this
                            // item find D already.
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
                        // ROTAÇÃO DEFAULT IGUAL À EFETIVA
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            // DESCANSO
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                // Same rotation and D: the rest day is drawn green with the prefix
                                // slots empty.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));//2
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));//3
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));//4
                                viewHolder.textView2.setText("");
                                viewHolder.textView3.setText("");
                                viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                            // DIAS UTEIS
                            else {
                                // A same-rotation working day on today's holiday shows no prefix.
                                // textView4's colour depends only on whether the default is S and
                                // on the service text; the complement is not read on this path.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView2.setText("");
                                viewHolder.textView3.setText("");
                                // SUPRA
                                if (rotacao.getRotacaoDefault().equals("S")) {
                                    // A default of S here implies an effective S as well, since
                                    // this branch requires the two to be equal.
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                                // serviço FERIADO a preto, restantes a vermelho
                                else {
                                    // The service text is trimmed before the case-insensitive
                                    // match, so surrounding spaces around FERIADO still select
                                    // black. Any other text selects vermelho_2.
                                    if(rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }else{
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    }
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                        // ROTAÇÃO DEFAULT DIFERENTE DA EFETIVA
                        else {
                            // PRIORIDADE APRESENTAR ROTACAO_DEFAULT
                            // DESCANSO
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                // Default D replaced by another rotation on a holiday: the prefix
                                // is a green D >. textView4 is black when isDiaNaoPbPe accepts the
                                // effective rotation and red otherwise; isFeriadoTrabalhado is not
                                // consulted on this path.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                viewHolder.textView3.setText("> ");
                                //Verifica dias não pbpe
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                                else{
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // SUPRA
                            else if (rotacao.getRotacaoDefault().equals("S")) {
                                // Default S replaced on a holiday: the prefix is blue. In the
                                // colour test below, PB and PE are looked for in two places, the
                                // complement field and the abbreviated effective rotation, and
                                // ApoioRotacoes.isFeriadoTrabalhado can force red on its own.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem feriado trabalhado nem PB/PE: verde se D, preto nos restantes; caso contrário vermelho
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    // Worked example: an effective D that is not a worked holiday
                                    // and has no PB or PE gives a green D. An effective rotation
                                    // whose abbreviation is PB gives red even when the complement
                                    // is empty.
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                                else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // DIAS UTEIS
                            else {
                                // A working default replaced on a holiday uses a black prefix.
                                // Apart from that colour, the hiding and the red test are the same
                                // as in the supra branch above.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem feriado trabalhado nem PB/PE: verde se D, preto nos restantes; caso contrário vermelho
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                                else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    }
                    // NÃO FERIADO
                    else {
                        viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_31));
                        viewHolder.textView1.setText(String.valueOf(rotacao.getDia()));
                        // Comparar se rotacao efetiva <-> rotacao default necessidade de trocar textos
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                            // The same rewrite as on holidays. The case-sensitive D and S tests
                            // below depend on it, and it is stored back into the list element.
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
                        // ROTAÇÃO DEFAULT IGUAL À EFETIVA
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            // DESCANSO
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                // Same rotation D outside a holiday: all three slots are green,
                                // and only the abbreviation is visible.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));//2
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));//3
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));//4
                                viewHolder.textView2.setText("");//2
                                viewHolder.textView3.setText("");//3
                                viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));//4
                            }
                            // DIAS UTEIS
                            else {
                                // For the same working rotation, only the complement field is
                                // checked for PB and PE. The abbreviated effective rotation is not
                                // tested on this path.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView2.setText("");//2
                                viewHolder.textView3.setText("");//3
                                // PB/PE -> vermelho
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));//4
                                }
                                // SUPRA -> azul; restantes -> preto
                                else {
                                    // Without PB or PE, blue marks a supra (default and effective
                                    // both S, since they are equal here) and black marks every
                                    // other rotation.
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));//4
                                    } else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));//4
                                    }
                                }
                            }
                        }
                        // ROTAÇÃO DEFAULT DIFERENTE DA EFETIVA
                        else {
                            // PRIORIDADE APRESENTAR ROTACAO_DEFAULT
                            // DESCANSO
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                // Default D replaced outside a holiday: the prefix is a green D >,
                                // and textView4 is black or red by isDiaNaoPbPe.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                viewHolder.textView3.setText("> ");
                                //Verifica dias não pbpe
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    //preto
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // SUPRA
                            else if (rotacao.getRotacaoDefault().equals("S")) {
                                // Default S replaced outside a holiday: the prefix is blue. Unlike
                                // on holidays, the red test below has no isFeriadoTrabalhado part;
                                // only PB and PE in the complement or in the abbreviation turn it
                                // red.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem PB/PE: verde se D, preto nos restantes; com PB/PE: vermelho
                                if (!rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    // For example, an effective D with an empty complement gives a
                                    // green D. Any other rotation without PB or PE gives black.
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // DIAS UTEIS
                            else {
                                // Working default replaced outside a holiday: the prefix is black.
                                // Everything else follows the supra branch just above.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem PB/PE: verde se D, preto nos restantes; com PB/PE: vermelho
                                if (!rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    }
                    // OFICINAS
                    if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                        // Both today sub-branches end here. Workshop users get P in violet, or an
                        // empty slot with the colour reset to azul_1, so a recycled cell never
                        // keeps the violet.
                        if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                            viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));//roxo
                            viewHolder.textView9.setText("P");
                        } else {
                            viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                            viewHolder.textView9.setText("");
                        }
                    }
                    // UTILIZADORES NORMAIS
                    else {
                        // Local de saída: roxo se houver repouso fora, azul nos restantes casos
                        if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") && !rotacao.getLocalSaida().equals("---")) {
                            // Vazio se D-D ou S-S
                            if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) || (rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))) {
                                // A day that stays a rest (D to D) or a supra (S to S) hides the
                                // exit location even when one exists. The test ignores case and
                                // runs on the already shortened names.
                                viewHolder.textView9.setText("");
                            } else {
                                // Otherwise the location is shown. A rest value counts as present
                                // when it is not null, not empty and not *** or ---. The sede
                                // check runs first, so when both rest values are present the text
                                // is blue, not violet.
                                viewHolder.textView9.setText(rotacao.getLocalSaida());
                                // sede
                                if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    viewHolder.textView9.setText(rotacao.getLocalSaida());
                                }
                                // repouso fora
                                else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));//roxo
                                    viewHolder.textView9.setText(rotacao.getLocalSaida());
                                } else {
                                    // Neither rest value present: the location stays in the
                                    // default blue.
                                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    viewHolder.textView9.setText(rotacao.getLocalSaida());
                                }
                            }
                        } else {
                            // No usable location: the text is cleared and the colour is left as it
                            // was, since nothing is drawn.
                            viewHolder.textView9.setText("");
                        }
                    }

                } else {
                    // Any other in-month day is green when selected and white otherwise. This also
                    // replaces a yellow or grey background left on a recycled cell.
                    if (rotacao.isItemClidado()) {
                        viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_17));
                    } else {
                        viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.branco_1));
                    }
                    // F (FERIADO)
                    if (rotacao.isDiaFeriado()) {
                        // A holiday on a non-today day gets the same F in red and the same rewrite
                        // of rotation names on the Rotacao before any comparison.
                        viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        viewHolder.textView1.setText("F");
                        // Normaliza nomes longos para abreviaturas
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                            // Must run before the equality test below. For example, a default of
                            // Supra and an effective S would otherwise count as different
                            // rotations.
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
                        // ROTAÇÃO DEFAULT IGUAL À EFETIVA
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            // DESCANSO
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                // Same rotation D: green, with the abbreviation only.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView2.setText("");
                                viewHolder.textView3.setText("");
                                viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                            // DIAS UTEIS
                            else {
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView2.setText("");
                                viewHolder.textView3.setText("");
                                // PB PE
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    // Same working rotation on a holiday: a PB or PE complement
                                    // gives vermelho_1 first. Otherwise a supra is blue, and any
                                    // other rotation is decided by the service text.
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                                //Horas/ SUPRA e resto
                                else {
                                    // SUPRA
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                    // Horas/resto
                                    else {
                                        // serviço FERIADO a preto, restantes a vermelho
                                        if(rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                                            // Trimmed, case-insensitive FERIADO gives black; any
                                            // other service text gives vermelho_2.
                                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                        }else{
                                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                        }
                                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                }
                            }
                        }
                        // ROTAÇÃO DEFAULT DIFERENTE DA EFETIVA
                        else {
                            // PRIORIDADE APRESENTAR ROTACAO_DEFAULT
                            // DESCANSO
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                // Default D replaced on a holiday: the prefix is a green D >, and
                                // textView4 is black or red by isDiaNaoPbPe.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                viewHolder.textView3.setText("> ");
                                //Verifica dias não pbpe
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    //preto
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // SUPRA
                            else if (rotacao.getRotacaoDefault().equals("S")) {
                                // Default S replaced on a holiday: the prefix is blue. textView4
                                // is red when the holiday counts as worked for ApoioRotacoes or PB
                                // or PE shows up in either place; otherwise it is green for D and
                                // black for anything else.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem feriado trabalhado nem PB/PE: verde se D, preto nos restantes; caso contrário vermelho
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // DIAS UTEIS
                            else {
                                // Working default replaced on a holiday: the prefix is black, with
                                // the same holiday red test as the supra case.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem feriado trabalhado nem PB/PE: verde se D, preto nos restantes; caso contrário vermelho
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    }
                    // NÃO FERIADO
                    else {
                        // Not a holiday: grey day number and the same rewrite of names. The colour
                        // rules that follow match the today non-holiday branch; only the
                        // background chosen above differs.
                        viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_31));
                        viewHolder.textView1.setText(String.valueOf(rotacao.getDia()));
                        // Comparar se rotacao efetiva <-> rotacao default necessidade de trocar textos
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
                        // ROTAÇÃO DEFAULT IGUAL À EFETIVA
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            // DESCANSO
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                // Same rotation D: all slots green.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView2.setText("");
                                viewHolder.textView3.setText("");
                                viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                            // DIAS UTEIS
                            else {
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView2.setText("");
                                viewHolder.textView3.setText("");
                                // PB PE
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    // Only the complement is checked for PB and PE here, giving
                                    // vermelho_1.
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                                // SUPRA -> azul; restantes -> preto
                                else {
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    } else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                }
                            }
                        }
                        // ROTAÇÃO DEFAULT DIFERENTE DA EFETIVA
                        else {
                            // PRIORIDADE APRESENTAR ROTACAO_DEFAULT
                            // DESCANSO
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                // Default D replaced: green D > prefix, with black or red decided
                                // by isDiaNaoPbPe.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                viewHolder.textView3.setText("> ");
                                //Verifica dias não pbpe
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    //preto
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // SUPRA
                            else if (rotacao.getRotacaoDefault().equals("S")) {
                                // Default S replaced: blue prefix, and the red test uses PB and PE
                                // only, with no worked-holiday check.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem PB/PE: verde se D, preto nos restantes; com PB/PE: vermelho
                                if (!rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                            // DIAS UTEIS
                            else {
                                // Working default replaced: black prefix, otherwise the same as
                                // the supra branch above.
                                viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                // Sem rotação default em escalas de supras
                                if (rotacao.isEsclSupras()) {
                                    viewHolder.textView2.setText("");
                                    viewHolder.textView3.setText("");
                                } else {
                                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                                    viewHolder.textView3.setText("> ");
                                }
                                // Sem PB/PE: verde se D, preto nos restantes; com PB/PE: vermelho
                                if (!rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    }
                                    // dias trabalhados = preto
                                    else {
                                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    //apresenta abreviatura
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    //vermelho
                                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                                    // apresenta rotação nova
                                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    }
                    // OFICINAS
                    if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                        // Workshop users: P in violet, or an empty slot with the colour reset to
                        // azul_1.
                        if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                            viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));//roxo
                            viewHolder.textView9.setText("P");
                        } else {
                            viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                            viewHolder.textView9.setText("");
                        }
                    }
                    // UTILIZADORES NORMAIS
                    else {
                        // Local de saída: roxo se houver repouso fora, azul nos restantes casos
                        if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") && !rotacao.getLocalSaida().equals("---")) {
                            // Vazio se D-D ou S-S
                            if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) || (rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))) {
                                // D to D or S to S: the location is hidden.
                                viewHolder.textView9.setText("");
                            } else {
                                viewHolder.textView9.setText(rotacao.getLocalSaida());
                                // sede
                                if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                                    // A present sede rest value wins and gives blue; it is checked
                                    // before the away rest value.
                                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    viewHolder.textView9.setText(rotacao.getLocalSaida());
                                }
                                // repouso fora
                                else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                                    // Only an away rest value is present: violet.
                                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));//roxo
                                    viewHolder.textView9.setText(rotacao.getLocalSaida());
                                } else {
                                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    viewHolder.textView9.setText(rotacao.getLocalSaida());
                                }
                            }
                        } else {
                            // Null or placeholder location: empty text.
                            viewHolder.textView9.setText("");
                        }
                    }
                }
            }
        } catch (Exception error) {
            // Logged with Log.i under tag Focus, with only the exception message and no stack
            // trace. When the message is null, the text ends in null.
            Log.i("Focus", "DiasMesAdapterGrid-Erro: " + error.getMessage());
            // rowView is passed as it stands, so it is null when the failure came before a cell
            // existed.
            DiasMesAdapterList.limpaTextos(rowView);
        }
        // The same return serves both the normal path and the catch path.
        return rowView;
    }
}
