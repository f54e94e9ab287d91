/*
 * Turns a list of Rotacao day entries into calendar rows for an AdapterView, with one row per
 * entry and up to three lines of text in each row. The constructor works out every text size from
 * one base size. It also records the current day, whether the month shown is the current one, and
 * whether the shift-colour strip is shown. getView reuses a ViewHolder kept in each row's tag,
 * then sets every text, colour, visibility and background from the Rotacao at that position. While
 * binding, getView also writes the abbreviations "D" and "S" back into the Rotacao objects in
 * place of "Descanso" and "Supra", so binding changes the caller's items. Any exception during a
 * bind is logged and the row's texts are blanked through limpaTextos.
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
 * Keeps no copy of the rows: getCount, getItem and getView all read the ArrayList passed to the
 * constructor, so later changes to that list are seen by the next call.
 */
public class DiasMesAdapterList extends BaseAdapter {

    private final Context context;
    /**
     * Holds the row data by position. getView edits the Rotacao elements of this list: the
     * rotation names "Descanso" and "Supra" are replaced by "D" and "S".
     */
    private final ArrayList<Rotacao> arrayListDiasMes;
    private Utilizador utilizador;
    /**
     * Compared with Rotacao.getDia(). The current-day highlight needs this match and also
     * diaMesAnoAtual to be true, so a day number that matches in another month is not highlighted.
     */
    private final int diaAtual;
    private final boolean diaMesAnoAtual;
    /**
     * When true, textView12 is shown and painted with the row's shift colour. When false,
     * textView12 is removed from the layout with GONE.
     */
    private final boolean destHoraEntrdTurno;
    /**
     * All size fields are in sp, because getView applies them with TypedValue.COMPLEX_UNIT_SP.
     */
    private int textView1Size;
    private final int textView2Size, textView3Size;
    private final int textView4Size;
    private final int textView5Size;
    private final int textView6Size, textView7Size;
    private final int textView8Size, textView9Size;
    private final int textView10Size;
    private int textView11Size;
    private int textView13Size;

    /**
     * Sizes come from tamOTextView2 by fixed offsets. For tamOTextView2 = 14: textView1, 4, 5, 8
     * and 10 get 18; textView2 and 3 get 14; textView6 and 7 get 10; textView9 and 13 get 16;
     * textView11 gets 20. A base below 5 makes textView6 and 7 zero or negative.
     */
    public DiasMesAdapterList(Context c, Utilizador utilizador, ArrayList<Rotacao> arrayListDiasMes, int diaAtual,
                              boolean diaMesAnoAtual, int tamOTextView2, boolean destHoraEntTurno) {
        this.context = c;
        this.utilizador = utilizador;
        this.arrayListDiasMes = arrayListDiasMes;
        this.diaAtual = diaAtual;
        this.diaMesAnoAtual = diaMesAnoAtual;
        this.destHoraEntrdTurno = destHoraEntTurno;
        //Dimensão pré-definidas
        this.textView1Size = tamOTextView2 + 4;
        // textView1Size is assigned just above because textView4, 5, 8 and 10 copy it. Moving
        // those assignments above it would copy the default 0.
        this.textView2Size = tamOTextView2;
        this.textView3Size = tamOTextView2;
        this.textView4Size = textView1Size;
        this.textView5Size = textView1Size;
        this.textView6Size = tamOTextView2 - 4;
        this.textView7Size = tamOTextView2 - 4;
        this.textView8Size = textView1Size;
        this.textView9Size = tamOTextView2 + 2;
        this.textView10Size = textView1Size;
        this.textView11Size = tamOTextView2 + 6;
        // Copies textView9Size, so this assignment must stay after the one that sets
        // textView9Size.
        this.textView13Size = textView9Size;
    }

    @Override
    public int getCount() {
        // One row per list element. An empty list gives zero rows, and getView is then not asked
        // for any row.
        return arrayListDiasMes.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Rotacao itself, not a copy. A position outside 0..size-1 throws
        // IndexOutOfBoundsException from ArrayList.
        return arrayListDiasMes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a day if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Kept outside the try so the catch block can still blank this view when binding fails.
        View view = convertView;
        ViewHolder viewHolder;
        try {
            // Inflates a new row only when there is no recycled view to reuse. The lookups run
            // once per new row, and the results are kept in the holder.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_itens_dias_mes_lista, null);
                viewHolder = new ViewHolder();
                viewHolder.linearLayout1 = view.findViewById(R.id.linearLayout1);
                viewHolder.linearLayout2 = view.findViewById(R.id.linearLayout2);
                viewHolder.textView1 = view.findViewById(R.id.textView1);
                viewHolder.textView2 = view.findViewById(R.id.textView2);
                viewHolder.textView3 = view.findViewById(R.id.textView3);
                viewHolder.textView4 = view.findViewById(R.id.textView4);
                viewHolder.textView5 = view.findViewById(R.id.textView5);
                viewHolder.textView6 = view.findViewById(R.id.textView6);
                viewHolder.textView7 = view.findViewById(R.id.textView7);
                viewHolder.textView8 = view.findViewById(R.id.textView8);
                viewHolder.textView9 = view.findViewById(R.id.textView9);
                viewHolder.textView10 = view.findViewById(R.id.textView10);
                viewHolder.textView11 = view.findViewById(R.id.textView11);
                viewHolder.textView12 = view.findViewById(R.id.textView12);
                viewHolder.textView13 = view.findViewById(R.id.textView13);
                // Storing the holder in the tag lets the recycled-view branch get all fourteen
                // views back without calling findViewById again.
                view.setTag(viewHolder);
            } else {

                // Expects every convertView to be a row inflated above with a ViewHolder tag. Any
                // other view reaches the catch block.
                viewHolder = (ViewHolder) view.getTag();
            }

            // Sizes are set on every bind, not only when a row is inflated, so recycled rows
            // always carry this adapter's sizes.
            viewHolder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView2Size);
            viewHolder.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView3Size);
            viewHolder.textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView4Size);
            viewHolder.textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView5Size);
            viewHolder.textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView6Size);
            viewHolder.textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView7Size);
            viewHolder.textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView8Size);
            viewHolder.textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView9Size);
            viewHolder.textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView10Size);
            viewHolder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView1Size);
            viewHolder.textView11.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView11Size);
            viewHolder.textView13.setTextSize(TypedValue.COMPLEX_UNIT_SP, textView13Size);

            // Everything below is read from this one entry. The branches below set both text and
            // colour on each view they touch, so a recycled row does not keep the previous day's
            // look.
            Rotacao rotacao = arrayListDiasMes.get(position);

            // The strip colour comes straight from getCorTurno() as a colour int.
            if (destHoraEntrdTurno) {

                viewHolder.textView12.setVisibility(View.VISIBLE);
                viewHolder.textView12.setBackgroundColor(rotacao.getCorTurno());
            } else {
                viewHolder.textView12.setVisibility(View.GONE);
            }

            /*Se rotação for de Transição*/
            if (rotacao.getObservacoes() != null && rotacao.getObservacoes().equalsIgnoreCase("b)")) {
                // Only an observação equal to "b)", in any letter case, marks the day with "T". A
                // null observação clears the mark.
                viewHolder.textView5.setText("T");
            } else {
                viewHolder.textView5.setText("");
            }

            // An asterisk in textView8 needs getSinalizada() to be exactly "1". A null or any
            // other value clears it.
            if (rotacao.getSinalizada() != null && rotacao.getSinalizada().equals("1")) {
                viewHolder.textView8.setText("*");
            } else {
                viewHolder.textView8.setText("");
            }

            // The fixed-rotation asterisk needs both the isMostraFixados() flag and getRotFixada()
            // equal to "1".
            if (rotacao.isMostraFixados() && rotacao.getRotFixada() != null && rotacao.getRotFixada().equals("1")) {
                viewHolder.textView10.setText("*");
            } else {
                viewHolder.textView10.setText("");
            }

            // The "Semana" label and its value are shown or hidden together. They are hidden for
            // null, "" or "***".
            if (rotacao.getSemana() != null && !rotacao.getSemana().equals("") && !rotacao.getSemana().equals("***")) {
                viewHolder.textView6.setVisibility(View.VISIBLE);
                viewHolder.textView7.setVisibility(View.VISIBLE);
                viewHolder.textView6.setText("Semana");
                viewHolder.textView7.setText(rotacao.getSemana());
            } else {
                viewHolder.textView6.setVisibility(View.GONE);
                viewHolder.textView7.setVisibility(View.GONE);
            }

            //Nome do dia da semana
            viewHolder.textView11.setText(rotacao.getNomeDiaSemana());

            // Background order: selected (blue) beats current day (green), which beats the default
            // dark colour. A selected current day therefore shows blue.
            if (rotacao.getDia() == diaAtual && diaMesAnoAtual) {

                if (rotacao.isItemClidado()) {
                    // isItemClidado is checked inside the current-day test too, so that a
                    // selection still shows on today's row.
                    viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_10));//Itens Selec
                } else {
                    viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_19));//Dia atual
                }
            } else if (rotacao.isItemClidado()) {
                viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.azul_10));//Itens Selec
            } else {
                // Reached when the day is neither selected nor the current day of the current
                // month.
                viewHolder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.preto_11));
            }

            /*Se for Feriado*/
            if (rotacao.isDiaFeriado()) {
                /////1-Linha
                viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                // Holiday rows show a red "F" in place of the day number. The number itself
                // appears only on non-holiday rows.
                viewHolder.textView1.setText("F");
                ////2 Linhas
                if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                    //Altera para Descanso
                    rotacao.setRotacaoDefault("D");
                }
                // These four checks turn "Descanso" and "Supra", in any case, into "D" and "S"
                // inside the Rotacao. They must run before the tests below, which compare against
                // "D" and "S" exactly. A null default or effective rotation throws here and the
                // row is blanked by the catch.
                if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                    //Altera para Descanso
                    rotacao.setRotacaoEfetiva("D");
                }
                if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                    //Altera para Supra
                    rotacao.setRotacaoDefault("S");
                }
                if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                    //Altera para Supra
                    rotacao.setRotacaoEfetiva("S");
                }
                //Verifica se rotação e escala default são iguais às efetivas
                if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) &&
                        rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                    ////1-Linha
                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                        // Effective equals default, and the scale is unchanged (scale compared
                        // ignoring case, rotation compared exactly). For a rest day, all three
                        // views turn green and only textView4 shows the abbreviated rotation.
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                        // abreviaOutraRotacao supplies the text shown in textView4 in every branch
                        // of both the holiday and non-holiday paths.
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {//! = a Descanso
                        // A working day that was not changed hides textView2 and 3. textView4 is
                        // red for PB or PE complements, but only outside the current day.
                        // Otherwise it is blue for a default of "S", and otherwise white for a
                        // service of "FERIADO" and red for any other service.
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                        ////2 Linhas
                        if (!(rotacao.getDia() == diaAtual && diaMesAnoAtual)
                                && (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE"))) {
                            //Fora do dia atual, PB/PE a vermelho
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                            viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        } else if (rotacao.getRotacaoDefault().equals("S")) {
                            // Reached on the current day for PB/PE too, because the current-day
                            // case skips the red branch above.
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                            viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        } else {//se não é suprenumerário!!!!
                            //Serviço FERIADO a branco, restantes a vermelho
                            if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                                // The service name is trimmed and compared ignoring case, so "
                                // feriado " also counts. A null service throws and blanks the row.
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            } else {
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            }
                            viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                    }
                } else if (rotacao.getRotacaoDefault().equals("D")) { //Se Descansso

                    ////1-Linha
                    /*Alteração cor para Verde e text para Diferente*/
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    // Default and effective differ while the default is rest. The row reads "D > "
                    // followed by the effective code in textView4, with the first part in green.
                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());

                    viewHolder.textView3.setText("> ");

                    /////2-Linha
                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {

                        // isDiaNaoPbPe decides the colour: white when it accepts the effective
                        // rotation, and red otherwise.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {//Se trabalho
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else if (rotacao.getRotacaoDefault().equals("S")) {//Se Supra!!!

                    /////1-Linha
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    // When isEsclSupras() is set, the default and the arrow are hidden, so only
                    // the effective code is shown.
                    if (rotacao.isEsclSupras()) {
                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                    } else {
                        viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                        viewHolder.textView3.setText("> ");
                    }
                    /*SEGUNDA LINHA
                     * Feriado trabalhado ou PB/PE a vermelho*/

                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) ||
                            rotacao.getComplRotEfetiva().equals("PB") ||
                            rotacao.getComplRotEfetiva().equals("PE") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

                        // Red when the holiday was worked (per ApoioRotacoes.isFeriadoTrabalhado),
                        // or when either the complement or the abbreviated effective rotation is
                        // PB or PE. abreviaOutraRotacao is called again for each test with the
                        // same input.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Outside the red cases, an effective rest day is green and anything else
                        // is white.
                        if (rotacao.getRotacaoEfetiva().equals("D")) {

                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else {// se o dia não for supra

                    /////1-Linha
                    /*Alteração cor para branco*/
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    // This branch handles holidays whose default is neither "D" nor "S". It uses
                    // the same first-line rules as the Supra branch, but the first line is white
                    // instead of blue.
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    if (rotacao.isEsclSupras()) {
                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                    } else {
                        viewHolder.textView2.setText(rotacao.getRotacaoDefault());

                        viewHolder.textView3.setText("> ");
                    }

                    /*SEGUNDA LINHA
                     * Feriado trabalhado ou PB/PE a vermelho*/
                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) ||
                            rotacao.getComplRotEfetiva().equals("PB") ||
                            rotacao.getComplRotEfetiva().equals("PE") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        // Same red rule as the Supra branch above, including a worked holiday.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        if (rotacao.getRotacaoEfetiva().equals("D")) {

                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }
            } else {
                /////1-Linha

                viewHolder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_29));
                // Non-holiday rows show the day of the month in grey, for example "7" for getDia()
                // = 7.
                viewHolder.textView1.setText(String.valueOf(rotacao.getDia()));

                //dia não feriado!!!
                if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                    //Altera para Descanso
                    rotacao.setRotacaoDefault("D");
                }
                // The same normalisation as in the holiday path. It is needed here as well because
                // only one of the two paths runs for a row.
                if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                    //Altera para Descanso
                    rotacao.setRotacaoEfetiva("D");
                }
                if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                    //Altera para Supra
                    rotacao.setRotacaoDefault("S");
                }
                if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                    //Altera para Supra
                    rotacao.setRotacaoEfetiva("S");
                }
                //Verifica se rotação e escala default são iguais às efetivas
                if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) &&
                        rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                    /////1-Linha
                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                        // Unchanged rest day on a normal date: green, with textView2 and 3 empty
                        // and textView4 showing the code.
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Unchanged working day on a normal date. Unlike the holiday path, PB or
                        // PE turns textView4 red even on the current day, and the service name is
                        // not checked.
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                        ////2 Linhas

                        //PB/PE a vermelho
                        if (!rotacao.getComplRotEfetiva().equals("PB") && !rotacao.getComplRotEfetiva().equals("PE")) {
                            // Only a non-PB/PE day gets here. A default of "S" makes the code
                            // blue, and any other default makes it white.
                            if (rotacao.getRotacaoDefault().equals("S")) {
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                                viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {//se não é suprenumerário!!!!
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                                viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                        } else {
                            // PB or PE complement: red, whatever the default rotation.
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                            viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }

                    }
                } else if (rotacao.getRotacaoDefault().equals("D")) { //Se Descansso

                    ////1-Linha
                    /*Alteração cor para Verde e text para Diferente*/
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    // A rest day that was changed: the first line reads "D > " in green before the
                    // effective code.
                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());

                    viewHolder.textView3.setText("> ");

                    /////2-Linha

                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {

                        // Same isDiaNaoPbPe rule as in the holiday path: white when accepted, red
                        // otherwise.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        //Se trabalho
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else if (rotacao.getRotacaoDefault().equals("S")) {//Se Supra!!!

                    /////1-Linha
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    // Supra default on a normal date. isEsclSupras() hides "S > ", and otherwise
                    // it is shown in blue.
                    if (rotacao.isEsclSupras()) {
                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                    } else {

                        viewHolder.textView2.setText(rotacao.getRotacaoDefault());

                        viewHolder.textView3.setText("> ");
                    }

                    /*SEGUNDA LINHA
                     * PB/PE a vermelho*/
                    if (rotacao.getComplRotEfetiva().equals("PB") ||
                            rotacao.getComplRotEfetiva().equals("PE") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

                        // Unlike the holiday path, a worked holiday plays no part here. Only PB or
                        // PE, from the complement or from the abbreviated code, turns the code
                        // red.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Effective rest is green, and any other code is white.
                        if (rotacao.getRotacaoEfetiva().equals("D")) {

                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else {// se o dia não for supra

                    /////1-Linha
                    /*Alteração cor para branco*/
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    // The fallback for a normal date whose default is neither "D" nor "S". It
                    // follows the Supra branch, but with a white first line.
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    if (rotacao.isEsclSupras()) {
                        viewHolder.textView2.setText("");
                        viewHolder.textView3.setText("");
                    } else {
                        viewHolder.textView2.setText(rotacao.getRotacaoDefault());

                        viewHolder.textView3.setText("> ");
                    }

                    /*SEGUNDA LINHA
                     * PB/PE a vermelho*/
                    if (rotacao.getComplRotEfetiva().equals("PB") ||
                            rotacao.getComplRotEfetiva().equals("PE") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") ||
                            RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

                        // Same PB/PE red rule as the Supra branch just above.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Otherwise green for "D" and white for everything else.
                        if (rotacao.getRotacaoEfetiva().equals("D")) {

                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }

                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }
            }

            //////////////////////////////////////////////////Linha 3/////////////////////////////////////////////
            if (rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equals("***") && !rotacao.getHoraEntrada().equals("---")
                    && !rotacao.getHoraEntrada().equals("")) {
                // The entry time is shown unless it is null, "***", "---" or empty. These same
                // markers are treated as "no value" for the local fields below.
                viewHolder.textView13.setText(rotacao.getHoraEntrada());
            } else {
                viewHolder.textView13.setText("");
            }

            //Mostra local de saída, com cor conforme repouso na sede ou fora

            if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                // For a user whose scale ID is accepted by ApoioEscalas.isEscalaOficinasID,
                // textView9 shows an "P" mark in place of the exit place. The mark appears when
                // getOutrasContabiliz() is "P" in any case. A null utilizador or a null value
                // throws and blanks the row.
                if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));//Violeta

                    viewHolder.textView9.setText("P");
                } else {
                    // The colour is reset even though the text is empty, so that a recycled row
                    // starts from azul_1.
                    viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                    viewHolder.textView9.setText("");
                }
            } else if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") &&
                    !rotacao.getLocalSaida().equals("---")) {

                //Não se aplica a dias de Descanso nem supra (folga)
                if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D")
                        && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) ||
                        (rotacao.getRotacaoDefault().equalsIgnoreCase("S")
                                && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))) {
                    // An unchanged rest day (D/D) or Supra day (S/S) shows no exit place, even
                    // when one is stored. The comparison ignores case.
                    viewHolder.textView9.setText("");
                } else {
                    // The text is set before the colour is chosen, and each branch below sets it
                    // again together with its colour.
                    viewHolder.textView9.setText(rotacao.getLocalSaida());

                    if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") &&
                            !rotacao.getRepousoSede().equals("---")) {

                        // When a stay at the base is given, it wins: the place is shown in azul_1
                        // even if a stay away is also given.
                        viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                        viewHolder.textView9.setText(rotacao.getLocalSaida());
                    } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") &&
                            !rotacao.getRepousoFora().equals("---")) {
                        // Violet only when there is no stay at the base but there is a stay away.
                        viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));//Violeta

                        viewHolder.textView9.setText(rotacao.getLocalSaida());
                    } else {
                        // With neither stay given, the place keeps the default azul_1 colour.
                        viewHolder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
                        viewHolder.textView9.setText(rotacao.getLocalSaida());
                    }
                }

            } else {
                // A null, "***" or "---" exit place clears textView9 but leaves its last colour.
                // The empty text makes the colour invisible.
                viewHolder.textView9.setText("");
            }

        } catch (Exception e) {
            // Any failure in the bind is logged at info level under the tag "Focus", with the
            // exception message.
            Log.i("Focus", "DiasMesAdapterList-Erro: " + e.getMessage());
            // Only texts are cleared. Colours, visibility and backgrounds keep whatever was set
            // before the failure.
            limpaTextos(view);
        }

        // The same view object is returned whether it was reused or inflated, which lets the
        // AdapterView recycle it later.
        return view;
    }

    /**
     * Blanks the texts of a row whose bind did not complete, so it keeps no values from a
     * previous day. Also used by the alternative adapters.
     */
    static void limpaTextos(View view) {
        // Walks the tree depth-first. Any TextView subclass, such as a Button, is blanked too, and
        // other leaf views are left as they are. A null view matches neither test and is ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText("");
        } else if (view instanceof ViewGroup) {
            // Recurses into each child, so nested layouts at any depth are cleared.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) limpaTextos(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * One holder per inflated row, kept in the row's tag, so each field points at the views of
     * that row only.
     */
    private static class ViewHolder {
        LinearLayout linearLayout1;
        LinearLayout linearLayout2;
        TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10,
                textView11, textView12, textView13;
    }

}
