/*
 * Binds a list of Rotacao day entries to the cells of a calendar grid, one cell per entry. Each
 * cell is built from a layout holding two LinearLayouts and eleven TextViews. The constructor
 * turns one base text size into ten per-view sizes, and getView applies these and the padding on
 * every bind before it picks texts and colours. The choice walks a decision tree: is the day
 * outside the month, is it today, is it a holiday, and do the default and effective rotation and
 * escala agree. In the in-month branches getView also calls setRotacaoDefault and
 * setRotacaoEfetiva on the list's own entries, replacing "Descanso" and "Supra" with "D" and "S".
 * Any exception during a bind is logged and the cell's texts are blanked.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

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
 * The grid recycles cell views, so a bind must write every text that can differ between days. That
 * is why nearly every setText below is paired with an else branch that writes "". Otherwise a
 * recycled cell would keep a marker or label left by the day it showed before.
 */
public class DiasMesAdapterGrid extends BaseAdapter {
    /**
     * Used to get the LayoutInflater for new cells and to resolve every colour resource through
     * ContextCompat.getColor.
     */
    private final Context context;
    /**
     * The backing data, kept by reference. getCount, getItem and getView all read it by position.
     * getView also calls setters on its Rotacao entries, so the caller's list is changed as cells
     * are drawn.
     */
    private final ArrayList<Rotacao> arrayListDiasMes;
    /**
     * Together with diaAtual, decides whether a cell gets the today background. When false, no
     * cell is treated as today, even one whose day number equals diaAtual.
     */
    private final boolean diaMesAnoAtual;
    /**
     * Day-of-month number that getView compares with Rotacao.getDia() to find today's cell. It
     * only has an effect while diaMesAnoAtual is true.
     */
    private final int diaAtual;
    /**
     * Only getEscalaID() is read from it. That value decides whether textView9 shows the "P"
     * marker from getOutrasContabiliz or the value of getLocalSaida.
     */
    private Utilizador utilizador;
    /**
     * The ten sizes below are in sp and are passed with COMPLEX_UNIT_SP. All are derived from the
     * single base size in the constructor, so the cell keeps its proportions when the base
     * changes.
     */
    private final int textView1Size;
    private final int textView2Size;
    private final int textView3Size;
    private final int textView4Size;
    private final int textView5Size;
    private final int textView6Size;
    private final int textView7Size;
    private final int textView8Size;
    private final int textView9Size;
    private final int textView10Size;
    /**
     * Top and bottom padding applied to linearLayout2 on every bind. View.setPadding takes pixels,
     * so the caller must pass pixel values, not dp.
     */
    private final int llPaddingTop;
    private final int llPaddingBottom;
    /**
     * When true, textView11 is shown as a coloured strip filled with Rotacao.getCorTurno(); when
     * false it is set to GONE and takes no space in the cell.
     */
    private final boolean destHoraEntrdTurno;


    /**
     * Only textView4Size is passed in; the other nine sizes are offsets from it. Worked example
     * with a base of 14: textView1 13, textView2 9, textView3 8, textView4 14, textView5 13,
     * textView6 8, textView7 10, textView8 18, textView9 10, textView10 18. textView11 gets no
     * size because it never carries text. A base of 6 gives textView3Size and textView6Size of 0.
     */
    public DiasMesAdapterGrid(Context context, Utilizador utilizador, ArrayList<Rotacao> arrayListDiasMes, int diaAtual, boolean isDiaMesAnoAtual, int textView4Size, int llPaddingTop, int llPaddingBottom, boolean destHoraEntrdTurno) {
        this.context = context;
        this.utilizador = utilizador;
        this.arrayListDiasMes = arrayListDiasMes;
        this.diaAtual = diaAtual;
        this.diaMesAnoAtual = isDiaMesAnoAtual;
        this.destHoraEntrdTurno = destHoraEntrdTurno;
        // textView5 reuses textView1's size, textView6 reuses textView3's, textView9 reuses
        // textView7's and textView10 reuses textView8's. Changing one of these offsets therefore
        // also changes its paired view.
        this.textView1Size = textView4Size - 1;
        this.textView2Size = textView4Size - 5;
        this.textView3Size = textView4Size - 6;
        this.textView4Size = textView4Size;
        // Assigned from this.textView1Size, which was set two lines above. The order of these
        // assignments matters, because the paired fields read values computed earlier.
        this.textView5Size = this.textView1Size;
        this.textView6Size = this.textView3Size;
        this.textView7Size = textView4Size - 4;
        this.textView8Size = textView4Size + 4;
        this.textView9Size = this.textView7Size;
        this.textView10Size = this.textView8Size;
        this.llPaddingTop = llPaddingTop;
        this.llPaddingBottom = llPaddingBottom;
    }

    @Override
    public int getCount() {
        // One grid cell per list entry. The list is read live, so a caller that changes it must
        // tell the grid to redraw for the count to be used again.
        return arrayListDiasMes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Rotacao at that position as Object; callers cast it back. An out-of-range
        // position throws IndexOutOfBoundsException from ArrayList.get.
        return arrayListDiasMes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the grid, not a particular day,
        // and changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The whole bind runs inside this try. An exception from any getter or helper, such as
        // equalsIgnoreCase called on a null value, ends the bind early and goes to the catch
        // below.
        try {
            ViewHolder holder;
            // A recycled cell already carries its ViewHolder as its tag, so the view lookups below
            // are skipped and only the data binding runs again.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The layout is inflated with no parent; the grid attaches it and gives it layout
                // params when the view is returned.
                convertView = inflater.inflate(R.layout.layout_itens_dias_mes_grid, null);

                // The holder is filled once per new cell, and setTag stores it on the view. The
                // catch block's limpaCelula depends on this tag to find the TextViews.
                holder = new ViewHolder();
                holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                holder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
                holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                holder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                holder.textView6 = (TextView) convertView.findViewById(R.id.textView6);
                holder.textView7 = (TextView) convertView.findViewById(R.id.textView7);
                holder.textView8 = (TextView) convertView.findViewById(R.id.textView8);
                holder.textView9 = (TextView) convertView.findViewById(R.id.textView9);
                holder.textView10 = (TextView) convertView.findViewById(R.id.textView10);
                holder.textView11 = (TextView) convertView.findViewById(R.id.textView11);
                convertView.setTag(holder);
            }

            // Padding and text sizes are applied on every bind, not only when the cell is created.
            // Since the fields are final, the values are the same each time, so new and recycled
            // cells look alike.
            holder.linearLayout2.setPadding(0, llPaddingTop, 0, llPaddingBottom);
            holder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView1Size);
            holder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView2Size);
            holder.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView3Size);
            holder.textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView4Size);
            holder.textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView5Size);
            holder.textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView6Size);
            holder.textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView7Size);
            // Only textView8 and textView10 never get a colour from this method in any branch.
            // Their colour comes from the layout, and setText alone sets their content.
            holder.textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView8Size);
            holder.textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView9Size);
            holder.textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView10Size);

            // The entry drawn in this cell. Everything below reads it, and the in-month branches
            // also call its setters.
            Rotacao rotacao = arrayListDiasMes.get(position);

            // textView11 shows a colour strip and no text. With the flag off it goes GONE, not
            // INVISIBLE, so it takes no space in the cell.
            if (destHoraEntrdTurno) {
                holder.textView11.setVisibility(View.VISIBLE);
                holder.textView11.setBackgroundColor(rotacao.getCorTurno());
            } else {
                holder.textView11.setVisibility(View.GONE);
            }

            // Only an observation equal to "b)", ignoring case, puts "T" in textView5. Null or any
            // other value clears the view, so a recycled cell does not keep the marker.
            if (rotacao.getObservacoes() != null && rotacao.getObservacoes().equalsIgnoreCase("b)")) {
                holder.textView5.setText("T");
            } else {
                holder.textView5.setText("");
            }

            // Exact, case-sensitive match on "1" puts "*" in textView8. Null, "0" or anything else
            // clears it.
            if (rotacao.getSinalizada() != null && rotacao.getSinalizada().equals("1")) {
                holder.textView8.setText("*");
            } else {
                holder.textView8.setText("");
            }

            // textView10 shows "*" only when both conditions hold: the entry allows fixed markers
            // through isMostraFixados, and getRotFixada is exactly "1". isMostraFixados is checked
            // first, so getRotFixada is not read when it is false.
            if (rotacao.isMostraFixados() && rotacao.getRotFixada() != null && rotacao.getRotFixada().equals("1")) {
                holder.textView10.setText("*");
            } else {
                holder.textView10.setText("");
            }

            // The week label is shown only for a real value. Null, an empty string and "***" all
            // count as absent and clear both textView6 and textView7. Example: semana "2" shows
            // "S" and "2"; semana "***" shows nothing.
            if (rotacao.getSemana() != null && !rotacao.getSemana().equals("") && !rotacao.getSemana().equals("***")) {
                holder.textView6.setText("S");
                holder.textView7.setText(rotacao.getSemana());
            } else {
                holder.textView6.setText("");
                holder.textView7.setText("");
            }

            // Days outside the month use the same background colour as an ordinary unclicked day,
            // preto_11, with most texts in cinza_30. Click and today state are not checked in this
            // branch. Unlike the in-month branches, no "Descanso"/"Supra" normalisation happens
            // here, so all comparisons see the values as stored.
            if (rotacao.isDiaForaMes()) {
                holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.preto_11));
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                holder.textView5.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                holder.textView6.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                holder.textView7.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                // A holiday shows "F" in place of the day number. Both cases use the same grey, so
                // only the text differs.
                if (rotacao.isDiaFeriado()) {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                    holder.textView1.setText("F");
                } else {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_30));
                    holder.textView1.setText(String.valueOf(rotacao.getDia()));
                }
                // An unchanged day means the default rotation equals the effective one
                // (case-sensitive) and the escalas match ignoring case. Only the abbreviated
                // effective rotation is then shown, and the "default > " prefix in
                // textView2/textView3 is cleared.
                if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                } else {
                    // When the default rotation is "D", the "D > " prefix is always shown, even
                    // for isEsclSupras entries. Any other default shows the prefix only when
                    // isEsclSupras is false.
                    if (rotacao.getRotacaoDefault().equals("D")) {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText("> ");
                    } else {
                        if (rotacao.isEsclSupras()) {
                            holder.textView2.setText("");
                            holder.textView3.setText("");
                        } else {
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText("> ");
                        }
                    }
                    // In every changed-day case textView4 shows the effective rotation passed
                    // through RotacoesEscalas.abreviaOutraRotacao, the same as in the unchanged
                    // case.
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                }

                // What textView9 holds depends on the user's escala. For an escala that
                // ApoioEscalas.isEscalaOficinasID accepts, it shows only a "P" marker. For any
                // other escala it shows the value of getLocalSaida. A null getOutrasContabiliz
                // throws here and goes to the catch.
                if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                    if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                        holder.textView9.setText("P");
                    } else {
                        holder.textView9.setText("");
                    }
                } else {
                    // Caso seja uma escala de não OFC
                    if (rotacao.getLocalSaida() == null || rotacao.getLocalSaida().equals("***") || rotacao.getLocalSaida().equals("---")) {
                        // Null, "***" and "---" are all treated as no value and clear the view. An
                        // empty string is passed through, and setting it also shows nothing.
                        holder.textView9.setText("");
                    } else {
                        holder.textView9.setText(rotacao.getLocalSaida());
                    }
                }
            } else {
                // Se não for um dia "fora" do mês
                holder.textView5.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                holder.textView6.setTextColor(ContextCompat.getColor(context, R.color.cinza_29));
                holder.textView7.setTextColor(ContextCompat.getColor(context, R.color.cinza_29));

                // Today needs both a matching day number and diaMesAnoAtual. Example: with
                // diaAtual 15 and diaMesAnoAtual true, the cell for day 15 gets verde_19, or
                // azul_10 if clicked. With diaMesAnoAtual false, the same cell takes the ordinary
                // branch further down. The today and ordinary branches repeat the same rules. They
                // differ in the unclicked background and in the holiday, unchanged, non-rest case,
                // where only the ordinary branch checks PB/PE first.
                if (rotacao.getDia() == (diaAtual) && diaMesAnoAtual) {
                    // Se estiver clicado
                    if (rotacao.isItemClidado()) {
                        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_10));
                    } else {
                        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_19));
                    }
                    // Holiday on today's cell: "F" in vermelho_2 replaces the day number, and the
                    // rotation texts are chosen by the rules below.
                    if (rotacao.isDiaFeriado()) {
                        holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView1.setText("F");
                        // These four checks rewrite "Descanso" as "D" and "Supra" as "S", ignoring
                        // case, through the entry's setters. They run before any comparison, so a
                        // default "descanso" and an effective "D" count as the same rotation at
                        // the next check. Because the list's own objects are changed, later binds
                        // and other readers of the list get the short codes.
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoDefault("D");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoEfetiva("D");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoDefault("S");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoEfetiva("S");
                        // Same unchanged-day test as for days outside the month, but applied after
                        // the normalisation above.
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            // An unchanged rest day draws all three rotation views in verde_1 and
                            // shows only the abbreviated effective rotation.
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                // An unchanged holiday with default "S" is drawn in azul_16.
                                // Unlike the ordinary-day copy of this branch, PB/PE complements
                                // are not checked first here.
                                if (rotacao.getRotacaoDefault().equals("S")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    // getServico is trimmed and compared to "FERIADO" ignoring
                                    // case. A match draws textView4 in branco_1, anything else in
                                    // vermelho_2. A null servico throws and goes to the catch.
                                    if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO"))
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    else
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        } else {
                            // A changed day whose default is rest shows "D > " in verde_1. The
                            // effective rotation is drawn in branco_1 when
                            // RotacoesEscalas.isDiaNaoPbPe accepts it and in vermelho_2 otherwise.
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else if (rotacao.getRotacaoDefault().equals("S")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                // The effective rotation turns vermelho_2 when any one of these
                                // holds: ApoioRotacoes.isFeriadoTrabalhado is true, the complement
                                // is "PB" or "PE", or the abbreviation of the effective rotation
                                // is "PB" or "PE". Otherwise it is verde_1 for "D" and branco_1
                                // for anything else. The comparisons are case-sensitive, and a
                                // null getComplRotEfetiva throws.
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else {
                                // Any default other than "D" or "S" draws the prefix in branco_1,
                                // with the same isEsclSupras rule and the same red test as the "S"
                                // case.
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    } else {
                        // Non-holiday on today's cell: the day number is drawn in cinza_29, and
                        // the same normalisation runs before the comparisons.
                        holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_29));
                        holder.textView1.setText(String.valueOf(rotacao.getDia()));
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoDefault("D");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoEfetiva("D");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoDefault("S");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoEfetiva("S");
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                // Even an unchanged, non-rest day turns vermelho_2 when its
                                // effective complement is exactly "PB" or "PE". This check comes
                                // before the azul_16 colour for default "S", so it takes priority.
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                }
                            }
                        } else {
                            // Changed non-holiday days follow the holiday rules, except that the
                            // red test below leaves out isFeriadoTrabalhado.
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else if (rotacao.getRotacaoDefault().equals("S")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                // The same four PB/PE tests as the holiday branch, written in
                                // positive form with the branches swapped, and without the
                                // isFeriadoTrabalhado term.
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    }

                    // Unlike the out-of-month branch, the in-month textView9 also gets a colour:
                    // violeta_2 for the "P" marker and azul_1 otherwise. A recycled cell therefore
                    // never keeps an old colour through this path.
                    if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                        if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                            holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));
                            holder.textView9.setText("P");
                        } else {
                            holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                            holder.textView9.setText("");
                        }
                    } else {
                        // Caso seja uma escala de não OFC
                        if (rotacao.getLocalSaida() == null || rotacao.getLocalSaida().equals("***") || rotacao.getLocalSaida().equals("---")) {
                            holder.textView9.setText("");
                        } else {
                            // The && operators bind tighter than ||, so the view is blanked only
                            // when both rotations are "D" or both are "S", ignoring case. Example:
                            // default "D" with effective "d" is blank; default "D" with effective
                            // "S" shows the location. This runs after normalisation, so a stored
                            // "Descanso" already reads as "D".
                            if (rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D") || rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))
                                holder.textView9.setText("");
                            else {
                                // The text is set once here and again in each colour branch below;
                                // only the colour differs between the branches.
                                holder.textView9.setText(rotacao.getLocalSaida());
                                // A real getRepousoSede, meaning not null, not empty, not "***"
                                // and not "---", is checked first and draws azul_1. violeta_2 is
                                // used only when that is absent and getRepousoFora is real. With
                                // neither, the colour falls back to azul_1. Example: repousoSede
                                // "---" and repousoFora "X" give violeta_2.
                                if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                                    holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    holder.textView9.setText(rotacao.getLocalSaida());
                                } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                                    holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));
                                    holder.textView9.setText(rotacao.getLocalSaida());
                                } else {
                                    holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    holder.textView9.setText(rotacao.getLocalSaida());
                                }
                            }
                        }
                    }
                } else {
                    // Normal Day
                    // Se estiver clicado
                    if (rotacao.isItemClidado()) {
                        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_10));
                    } else {
                        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.preto_11));
                    }
                    // Holiday on an ordinary day: the same rules as today's holiday branch, apart
                    // from the PB/PE check in the unchanged, non-rest case.
                    if (rotacao.isDiaFeriado()) {
                        holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView1.setText("F");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoDefault("D");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoEfetiva("D");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoDefault("S");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoEfetiva("S");
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                // Here, unlike on today's cell, a "PB" or "PE" complement on an
                                // unchanged holiday wins over the azul_16 and servico-based
                                // colours that follow.
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    } else {
                                        // After the PB/PE and default "S" checks, the trimmed
                                        // servico decides between branco_1 for "FERIADO" and
                                        // vermelho_2 for anything else.
                                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO"))
                                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                        else
                                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                }
                            }
                        } else {
                            // A changed holiday on an ordinary day uses the same three
                            // default-rotation cases and the isFeriadoTrabalhado red test as
                            // today's holiday branch.
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else if (rotacao.getRotacaoDefault().equals("S")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    } else {
                        // Non-holiday on an ordinary day, matching today's non-holiday branch rule
                        // for rule, including the in-place "Descanso"/"Supra" normalisation below.
                        holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_29));
                        holder.textView1.setText(String.valueOf(rotacao.getDia()));
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoDefault("D");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                            rotacao.setRotacaoEfetiva("D");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoDefault("S");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                            rotacao.setRotacaoEfetiva("S");
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                }
                            }
                        } else {
                            // Changed non-holiday days: the prefix colour follows the default
                            // rotation, and the effective rotation is red for PB/PE;
                            // isFeriadoTrabalhado is not checked here.
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else if (rotacao.getRotacaoDefault().equals("S")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            } else {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    }

                    // The textView9 rules repeat those of today's cell: oficinas escalas show "P",
                    // other escalas show the location coloured by repousoSede and repousoFora.
                    if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                        if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                            holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));
                            holder.textView9.setText("P");
                        } else {
                            holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                            holder.textView9.setText("");
                        }
                    } else {
                        // Caso seja uma escala de não OFC
                        if (rotacao.getLocalSaida() == null || rotacao.getLocalSaida().equals("***") || rotacao.getLocalSaida().equals("---")) {
                            holder.textView9.setText("");
                        } else {
                            // Blank when default and effective are both "D" or both "S", ignoring
                            // case; see the worked example in today's branch.
                            if (rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D") || rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))
                                holder.textView9.setText("");
                            else {
                                holder.textView9.setText(rotacao.getLocalSaida());
                                // The priority is the same as above: a real repousoSede gives
                                // azul_1, then a real repousoFora gives violeta_2, and otherwise
                                // azul_1.
                                if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                                    holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    holder.textView9.setText(rotacao.getLocalSaida());
                                } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                                    holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));
                                    holder.textView9.setText(rotacao.getLocalSaida());
                                } else {
                                    holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                                    holder.textView9.setText(rotacao.getLocalSaida());
                                }
                            }
                        }
                    }
                }
            }

            // The normal exit. The finally block below runs after this return and returns the same
            // convertView.
            return convertView;
        } catch (Exception error) {
            // Errors are logged under the "Focus" tag and the cell is blanked. The finally block still returns the
            // cell, so the grid keeps drawing.
            Log.i("Focus", "DiasMesAdapterGrid-Erro: " + error.getMessage());
            // Only texts are cleared. Background, colours and textView11's visibility stay as the
            // failed bind left them.
            limpaCelula(convertView);
        } finally {
            // A return in finally runs on every path and discards any exception still pending from
            // the catch block. The method therefore returns convertView whether or not the bind
            // failed. The value is null only when the failure came before the inflate at the start
            // of the else branch assigned it.
            return convertView;
        }
    }

    /**
     * Blanks the texts of a cell whose bind did not complete, so it keeps no values from a
     * previous day.
     */
    private static void limpaCelula(View convertView) {
        // Nothing to clear if there is no view, or if the failure happened before setTag stored
        // the holder, which leaves the tag without a ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) return;
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // textView11 is left out because getView gives it only a background colour and visibility,
        // never text.
        TextView[] textViews = {holder.textView1, holder.textView2, holder.textView3, holder.textView4, holder.textView5, holder.textView6, holder.textView7, holder.textView8, holder.textView9, holder.textView10};
        for (TextView textView : textViews) {
            // Each entry is checked for null because findViewById returns null for an id the
            // inflated layout does not contain.
            if (textView != null) textView.setText("");
        }
    }

    /**
     * Caches the view lookups for one inflated cell. One instance is created per new cell and
     * stored as its tag, and every later bind of that cell and limpaCelula read it back from
     * there. The fields match the layout ids of the same names.
     */
    private static class ViewHolder {
        LinearLayout linearLayout1;
        LinearLayout linearLayout2;
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        TextView textView6;
        TextView textView7;
        TextView textView8;
        TextView textView9;
        TextView textView10;
        TextView textView11;
    }
}
