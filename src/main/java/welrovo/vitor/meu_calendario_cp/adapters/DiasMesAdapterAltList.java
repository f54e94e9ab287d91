/*
 * Binds a list of Rotacao day entries to the rows of a month list, one row per entry. Each row
 * keeps a ViewHolder in its tag, so recycled rows skip the findViewById lookups. getView first
 * colours the row background by whether it is the current day, then shows the day number or a red
 * F for a holiday. It then fills the default-rotation prefix, the effective code, the entry hour
 * and either the departure location or a P mark. Text sizes come from one base size given to the
 * constructor. While binding, getView rewrites the long codes Descanso and Supra to D and S inside
 * the Rotacao objects, so the caller's list changes as rows are shown; errors during a bind are
 * caught and logged inside getView.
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
 * Item positions map straight to indices of arrayListDiasMes. Texts and visibilities are set on
 * both sides of each condition, so a recycled row does not keep the previous day's marks.
 */
public class DiasMesAdapterAltList extends BaseAdapter {

    /**
     * Used to get the LayoutInflater service and to resolve colour resources through
     * ContextCompat.
     */
    private final Context context;
    /**
     * Held by reference, not copied: getView reads entries by position and also writes the
     * normalised D/S codes back into them, so the caller sees those changes in its own list.
     */
    private final ArrayList<welrovo.vitor.meu_calendario_cp.dados.Rotacao> arrayListDiasMes;

    /**
     * Day of the month compared with Rotacao.getDia() to find the current day's row; it has an
     * effect only when diaMesAnoAtual is true.
     */
    private final int diaAtual;
    /**
     * Gate for the current-day highlight: with diaAtual 15 and this flag false, the row for day 15
     * is drawn like any other day, so a month other than the current one highlights nothing.
     */
    private final boolean diaMesAnoAtual;
    /**
     * When true, textView12 is shown and painted with the row's getCorTurno() colour; when false
     * it is GONE and takes no space in the row.
     */
    private final boolean destHoraEntrdTurno;
    /**
     * Per-view sizes in sp, fixed at construction from one base value and applied on each bind.
     */
    private final int tamanhoTexto1, tamanhoTexto2, tamanhoTexto3, tamanhoTexto4, tamanhoTexto5, tamanhoTexto6, tamanhoTexto7,
            tamanhoTexto8, tamanhoTexto9, tamanhoTexto10;
    private int tamanhoTexto11,tamanhoTexto13;
    /**
     * Read on every bind for its escala ID, which decides whether textView9 shows the P mark or
     * the departure location.
     */
    private welrovo.vitor.meu_calendario_cp.dados.Utilizador utilizador;

    /**
     * Stores references only; no view work happens until getView. All sizes come from
     * tamanhoTexto: with a base of 14, tamanhoTexto1, 4, 5, 8 and 10 get 18, tamanhoTexto2 and 3
     * get 14, 6 and 7 get 10, 9 and 13 get 16, and 11 gets 20.
     */
    public DiasMesAdapterAltList(Context context, Utilizador util, ArrayList<welrovo.vitor.meu_calendario_cp.dados.Rotacao> arrayListDiasMes,
                                 int diaAtual, boolean diaMesAnoAtual, int tamanhoTexto, boolean destHoraEntrdTurno) {
        this.context = context;
        this.utilizador = util;
        this.arrayListDiasMes = arrayListDiasMes;
        this.diaAtual = diaAtual;
        this.diaMesAnoAtual = diaMesAnoAtual;
        this.destHoraEntrdTurno = destHoraEntrdTurno;

        // Later fields copy earlier ones (4 from 1, 8 and 10 from 5, 13 from 9), so changing the
        // offset here or on tamanhoTexto5 moves several views together.
        tamanhoTexto1 = tamanhoTexto + 4;
        tamanhoTexto2 = tamanhoTexto;
        tamanhoTexto3 = tamanhoTexto;
        tamanhoTexto4 = tamanhoTexto1;
        tamanhoTexto5 = tamanhoTexto1;
        // A base of 4 or less makes this and tamanhoTexto7 zero or negative; they stay positive
        // only for bases above 4.
        tamanhoTexto6 = tamanhoTexto - 4;
        tamanhoTexto7 = tamanhoTexto6;
        tamanhoTexto8 = tamanhoTexto5;
        tamanhoTexto9 = tamanhoTexto + 2;
        tamanhoTexto10 = tamanhoTexto5;
        tamanhoTexto11 = tamanhoTexto + 6;
        tamanhoTexto13 = tamanhoTexto9;



    }


    /**
     * The row count follows the list size at call time, so after changing the list the caller has
     * to call notifyDataSetChanged for the AdapterView to see it.
     */
    @Override
    public int getCount() {
        return arrayListDiasMes.size();
    }

    /**
     * Returns the Rotacao at posicao; an index outside the list throws IndexOutOfBoundsException
     * from ArrayList.
     */
    @Override
    public Object getItem(int posicao) {
        return arrayListDiasMes.get(posicao);
    }

    /**
     * The position is also the id, so ids are not stable across insertions or removals in the
     * list.
     */
    @Override
    public long getItemId(int posicao) {
        return posicao;
    }


    /**
     * Binds one row in three stages: get or inflate the row and its ViewHolder; apply the sizes
     * and the marks shared by all days; then choose colours and texts by current day, holiday and
     * rotation match. Getters such as getRotacaoDefault, getRotacaoEfetiva, getEscalaDefault,
     * getComplRotEfetiva, getServico and getOutrasContabiliz are called on without null checks, so
     * a null from one of them sends the bind to the catch block.
     */
    @Override
    public View getView(int posicao, View convertView, ViewGroup parent) {

        // Starts as the recycled row and is replaced only when a new row is inflated.
        View view = convertView;
        ViewHolder holder;

        try {


            // Recycling test: a null convertView means the AdapterView has no spare row, so one is
            // inflated and its children are looked up once.
            if (convertView == null) {

                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


                // Inflating with a null root ignores the layout_* attributes of the layout's root
                // element; the AdapterView then gives the row its default layout params.
                view = inflater.inflate(R.layout.layout_itens_dias_mes_lista_alt, null);


                //Cache the views
                holder = new ViewHolder();

                holder.linearLayout1 = view.findViewById(R.id.linearLayout1);
                holder.linearLayout2 = view.findViewById(R.id.linearLayout2);
                holder.textView1 = view.findViewById(R.id.textView1);
                holder.textView2 = view.findViewById(R.id.textView2);
                holder.textView3 = view.findViewById(R.id.textView3);
                holder.textView4 = view.findViewById(R.id.textView4);
                holder.textView5 = view.findViewById(R.id.textView5);
                holder.textView6 = view.findViewById(R.id.textView6);
                holder.textView7 = view.findViewById(R.id.textView7);
                holder.textView8 = view.findViewById(R.id.textView8);
                holder.textView9 = view.findViewById(R.id.textView9);
                holder.textView10 = view.findViewById(R.id.textView10);
                holder.textView11 = view.findViewById(R.id.textView11);
                holder.textView12 = view.findViewById(R.id.textView12);
                holder.textView13 = view.findViewById(R.id.textView13);

                // The holder travels with the row, so later binds of this view reuse these
                // references instead of searching the hierarchy again.
                view.setTag(holder);
            } else {
                // Relies on every recycled view coming from the inflate above; a view with a
                // different tag makes this cast throw, and that is handled by the catch block.
                holder = (ViewHolder) view.getTag();
            }



            // The sizes stay the same for the adapter's whole life and are applied on each bind;
            // textView11, 12 and 13 keep the sizes set in the layout.
            holder.textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto1);
            holder.textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto2);
            holder.textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto3);
            holder.textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto4);
            holder.textView5.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto5);
            holder.textView6.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto6);
            holder.textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto7);
            holder.textView8.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto8);
            holder.textView9.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto9);
            holder.textView10.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto10);


            // Fetched after the holder is ready; an invalid position throws here and reaches the
            // catch block with the row still unbound.
            welrovo.vitor.meu_calendario_cp.dados.Rotacao rotacao = arrayListDiasMes.get(posicao);


            // textView12 gets the shift colour only when it is shown; a GONE view is not drawn, so
            // its colour does not matter then.
            if (destHoraEntrdTurno) {
                holder.textView12.setVisibility(View.VISIBLE);
                holder.textView12.setBackgroundColor(rotacao.getCorTurno());

            } else {
                holder.textView12.setVisibility(View.GONE);
            }



            // Null-safe test on observacoes: the T mark appears only for the exact text b) in any
            // letter case, and is cleared otherwise so a reused row loses an old T.
            if (rotacao.getObservacoes() != null && rotacao.getObservacoes().equalsIgnoreCase("b)")) {
                holder.textView5.setText("T");
            } else {
                holder.textView5.setText("");
            }

            // sinalizada is a string flag: only "1" counts, and any other value or null clears the
            // asterisk.
            if (rotacao.getSinalizada() != null && rotacao.getSinalizada().equals("1")) {
                holder.textView8.setText("*");
            } else {
                holder.textView8.setText("");
            }
            // The pinned asterisk needs both isMostraFixados() true and rotFixada equal to "1";
            // with rotFixada "1" but isMostraFixados() false it is cleared.
            if (rotacao.isMostraFixados() && rotacao.getRotFixada() != null && rotacao.getRotFixada().equals("1")) {
                holder.textView10.setText("*");
            } else {
                holder.textView10.setText("");
            }


            // Null, empty and the *** placeholder all hide both week views; any other value shows
            // the label Semana next to the value.
            if (rotacao.getSemana() != null && !rotacao.getSemana().equals("") && !rotacao.getSemana().equals("***")) {
                holder.textView6.setVisibility(View.VISIBLE);
                holder.textView7.setVisibility(View.VISIBLE);
                holder.textView6.setText("Semana");
                holder.textView7.setText(rotacao.getSemana());
            } else {
                holder.textView6.setVisibility(View.GONE);
                holder.textView7.setVisibility(View.GONE);
            }

            // The weekday name is set on every bind, so it never keeps a previous row's value.
            holder.textView11.setText(rotacao.getNomeDiaSemana());


            // Current-day branch. The rotation logic inside is written out again, with small
            // differences, in the other-days branch below, so a change to the colour rules has to
            // be checked in both copies.
            if (rotacao.getDia() == diaAtual && diaMesAnoAtual) {


                // A clicked row keeps the green selection colour even on the current day; only an
                // unclicked current-day row turns yellow.
                if (rotacao.isItemClidado()) {
                    holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_17));
                } else {
                    holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.amarelo_2));
                }

                // On a holiday a red F replaces the day number, so that row does not show its
                // date.
                if (rotacao.isDiaFeriado()) {
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                    holder.textView1.setText("F");
                    //Em modo antigo para outras escalas (Descanso, Supra)
                    if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) rotacao.setRotacaoDefault("D");
                    // Turns the long forms into one-letter codes before any comparison below,
                    // because those tests look for exactly D and S. The setters change the Rotacao
                    // in the shared list, and running this again on a code that is already short
                    // does nothing.
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) rotacao.setRotacaoEfetiva("D");
                    if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) rotacao.setRotacaoDefault("S");
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) rotacao.setRotacaoEfetiva("S");


                    // When default and effective rotation agree exactly and the scales agree
                    // ignoring case, only the effective code appears in textView4, and the prefix
                    // and arrow views are blanked.
                    if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                        // Both codes D: all three views go green.
                        if (rotacao.getRotacaoEfetiva().equals("D")) {
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            holder.textView2.setText("");
                            holder.textView3.setText("");
                            // In every branch the shown code is abreviaOutraRotacao of the
                            // effective rotation; the branches differ only in colours and in the
                            // prefix.
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else {

                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                            holder.textView2.setText("");
                            holder.textView3.setText("");

                            // Matching rotation on a current-day holiday: a default S paints the
                            // code blue. Otherwise the colour comes from servico, black when it
                            // reads FERIADO (trimmed, any case) and red otherwise, so getServico()
                            // must be non-null on this path.
                            if (rotacao.getRotacaoDefault().equals("S")) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));// red
                                }
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                        }

                    } else {


                        // Changed rotation with default D: the prefix shows "D> " in green, and
                        // the effective code is black when isDiaNaoPbPe accepts it and red when it
                        // does not.
                        if (rotacao.getRotacaoDefault().equals("D")) {
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText("> ");

                            if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }

                        } else if (rotacao.getRotacaoDefault().equals("S")) {

                            // Default S: the prefix is blue; for escalas where isEsclSupras() is
                            // true the "S> " prefix is hidden and only the effective code shows.
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));


                            if (rotacao.isEsclSupras()) {
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                            } else {
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                            }

                            // Red wins when ApoioRotacoes.isFeriadoTrabalhado accepts the entry,
                            // or when PB or PE appears in complRotEfetiva or as the abbreviated
                            // effective code; otherwise D is green and anything else black.
                            // Example: default S, effective D, different scales, isEsclSupras()
                            // false, no PB/PE and not a worked holiday gives a blue "S> " followed
                            // by a green D.
                            if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")|| RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                if (rotacao.getRotacaoEfetiva().equals("D")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                }
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }

                        } else {

                            // Any other default code follows the same rules as the S case, but
                            // with a black prefix.
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));

                            if (rotacao.isEsclSupras()) {
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                            } else {
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                            }

                            if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")  || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                if (rotacao.getRotacaoEfetiva().equals("D")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                }
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                        }
                    }
                } else {

                    // Current day that is not a holiday: the day number is shown in grey.
                    holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_31));
                    holder.textView1.setText(String.valueOf(rotacao.getDia()));

                    //Em modo antigo para outras escalas (Descanso, Supra)
                    if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) rotacao.setRotacaoDefault("D");
                    // Same normalisation as in the holiday path; it must stay ahead of the
                    // comparisons that follow.
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) rotacao.setRotacaoEfetiva("D");
                    if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) rotacao.setRotacaoDefault("S");
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) rotacao.setRotacaoEfetiva("S");


                    // Matching rotation on a non-holiday current day: the prefix is blanked as
                    // above. The code is red for PB or PE in complRotEfetiva, otherwise blue for
                    // default S and black for anything else; getServico is not read on this path.
                    if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                        if (rotacao.getRotacaoEfetiva().equals("D")) {
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            holder.textView2.setText("");
                            holder.textView3.setText("");
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else {

                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                            holder.textView2.setText("");
                            holder.textView3.setText("");

                            if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                if (rotacao.getRotacaoDefault().equals("S")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                }
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                        }
                    } else {

                        // Default D: the same green "D> " prefix and isDiaNaoPbPe test as in the
                        // holiday path.
                        if (rotacao.getRotacaoDefault().equals("D")) {
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText("> ");

                            if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }

                        } else if (rotacao.getRotacaoDefault().equals("S")) {

                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));


                            if (rotacao.isEsclSupras()) {
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                            } else {
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                            }

                            // On a non-holiday day red comes only from PB or PE, either in
                            // complRotEfetiva or as the abbreviated effective code;
                            // isFeriadoTrabalhado is not consulted.
                            if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                if (rotacao.getRotacaoEfetiva().equals("D")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                }
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }
                        } else {

                            // Fallback default: black prefix, hidden for escalas where
                            // isEsclSupras() is true.
                            holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                            holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));

                            if (rotacao.isEsclSupras()) {
                                holder.textView2.setText("");
                                holder.textView3.setText("");
                            } else {
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");
                            }

                            if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            } else {
                                if (rotacao.getRotacaoEfetiva().equals("D")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                }
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                            }

                        }
                    }
                }
                // The entry hour shows only real values: null, empty and the placeholders *** and
                // --- all leave textView13 empty. This runs after the rotation blocks for holidays
                // and normal days alike.
                if (rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equals("***") && !rotacao.getHoraEntrada().equals("---") && !rotacao.getHoraEntrada().equals("")) {
                    holder.textView13.setText(rotacao.getHoraEntrada());
                } else {

                    holder.textView13.setText("");
                }


                // For escalas that ApoioEscalas.isEscalaOficinasID accepts, textView9 shows a
                // purple P when outrasContabiliz is P (any case) and nothing otherwise, and the
                // departure location is not shown. getOutrasContabiliz() must be non-null on this
                // path.
                if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                    if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                        holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));// purple
                        holder.textView9.setText("P");
                    } else {
                        // The empty text still gets the blue colour, so a reused view that last
                        // showed the purple P starts from blue.
                        holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));// blue
                        holder.textView9.setText("");
                    }
                } else {

                    // The location is shown unless it is null or one of the placeholders *** and
                    // ---; an empty string passes the test and simply shows nothing.
                    if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") && !rotacao.getLocalSaida().equals("---")) {

                        // When default and effective are both D, or both S (case ignored), the
                        // location is hidden; a mixed pair such as D and S still shows it.
                        if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D"))
                                || (rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))
                        ) {

                            holder.textView9.setText("");

                        } else {
                            // The text is set here and again in each branch below, so those
                            // branches differ only in colour.
                            holder.textView9.setText(rotacao.getLocalSaida());

                            // Colour priority: a real repousoSede value (not null, empty, *** or
                            // ---) gives blue and wins over repousoFora; a real repousoFora alone
                            // gives purple; neither gives blue.
                            if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));// blue
                                holder.textView9.setText(rotacao.getLocalSaida());
                            } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));// purple
                                holder.textView9.setText(rotacao.getLocalSaida());
                            } else {
                                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));// blue
                                holder.textView9.setText(rotacao.getLocalSaida());
                            }
                        }
                    } else {
                        // Only the text is cleared; any colour from an earlier bind stays but has
                        // nothing to paint.
                        holder.textView9.setText("");
                    }
                }
            } else {


                    // Other days: clicked rows are green as on the current day, and unclicked ones
                    // are white instead of yellow.
                    if (rotacao.isItemClidado()) {
                        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_17));
                    } else {
                        holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.branco_1));
                    }

                    // Holiday on another day: a red F replaces the day number, as in the
                    // current-day branch.
                    if (rotacao.isDiaFeriado()) {
                        holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
                        holder.textView1.setText("F");

                        //Em modo antigo para outras escalas (Descanso, Supra)
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) rotacao.setRotacaoDefault("D");
                        // Normalisation to D and S, needed before the comparisons just below.
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) rotacao.setRotacaoEfetiva("D");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) rotacao.setRotacaoDefault("S");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) rotacao.setRotacaoEfetiva("S");

                        // Matching rotation on a holiday that is not the current day: blank
                        // prefix, and all green for D. Otherwise the code is red for PB or PE in
                        // complRotEfetiva, blue for default S, and for other defaults black if
                        // servico reads FERIADO and red if not.
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                            } else {

                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                holder.textView2.setText("");
                                holder.textView3.setText("");

                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    } else {
                                        // getServico() is trimmed before the comparison, so spaces
                                        // around FERIADO still give black; a null servico ends the
                                        // bind in the catch block.
                                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                        } else {
                                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));// red
                                        }
                                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                    }
                                }
                            }
                        } else {


                            // A changed rotation on a holiday that is not the current day follows
                            // the same three cases as on the current day: default D, default S,
                            // and any other default.
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");


                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }

                            } else if (rotacao.getRotacaoDefault().equals("S")) {

                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));


                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }

                                // isFeriadoTrabalhado is tested first; with short-circuit
                                // evaluation, a true result skips the PB/PE checks and the
                                // abbreviation calls.
                                if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")|| RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }

                            } else {

                                // Fallback default on a holiday: black prefix, hidden for escalas
                                // where isEsclSupras() is true.
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));

                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }

                                // Example: default N, effective T, complRotEfetiva PB and
                                // isEsclSupras() false gives a black "N> " and a red textView4
                                // holding the abbreviation of T.
                                if (ApoioRotacoes.isFeriadoTrabalhado(rotacao)
                                        || rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")
                                        || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        }
                    } else {

                        // A day that is neither the current day nor a holiday: grey day number.
                        holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.cinza_31));
                        holder.textView1.setText(String.valueOf(rotacao.getDia()));


                        //Em modo antigo para outras escalas (Descanso, Supra)
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) rotacao.setRotacaoDefault("D");
                        // The normalisation runs again here because each branch is a separate copy
                        // and does its own.
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) rotacao.setRotacaoEfetiva("D");
                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) rotacao.setRotacaoDefault("S");
                        if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) rotacao.setRotacaoEfetiva("S");


                        // Matching rotation: blank prefix, and all green for D; other codes are
                        // red for PB/PE in complRotEfetiva, else blue when the default is S and
                        // black otherwise. Example: Descanso/Descanso with equal scales becomes
                        // D/D and shows the green abbreviated D alone.
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                                holder.textView2.setText("");
                                holder.textView3.setText("");
                                holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                            } else {

                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));

                                holder.textView2.setText("");
                                holder.textView3.setText("");

                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoDefault().equals("S")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }
                            }
                        } else {

                            // Changed rotation with default D: green "D> " prefix, and the
                            // effective code is black if isDiaNaoPbPe accepts it, otherwise red.
                            if (rotacao.getRotacaoDefault().equals("D")) {
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                                holder.textView2.setText(rotacao.getRotacaoDefault());
                                holder.textView3.setText("> ");

                                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }

                            } else if (rotacao.getRotacaoDefault().equals("S")) {

                                // Default S on an ordinary day: blue prefix, hidden for escalas
                                // where isEsclSupras() is true.
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_6));//blue
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_6));


                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }

                                // With no worked-holiday test on an ordinary day, the code is red
                                // only for PB or PE, then green for effective D and black for the
                                // rest.
                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")
                                        || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }

                            } else {

                                // Any other default: black prefix, with the same PB/PE and D rules
                                // as the S case.
                                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.preto_1));//black
                                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.preto_1));

                                if (rotacao.isEsclSupras()) {
                                    holder.textView2.setText("");
                                    holder.textView3.setText("");
                                } else {
                                    holder.textView2.setText(rotacao.getRotacaoDefault());
                                    holder.textView3.setText("> ");
                                }

                                if (rotacao.getComplRotEfetiva().equals("PB") || rotacao.getComplRotEfetiva().equals("PE")
                                        || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));// red
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                } else {
                                    if (rotacao.getRotacaoEfetiva().equals("D")) {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));// green
                                    } else {
                                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.preto_1));// black
                                    }
                                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                                }

                            }
                        }
                    }

                // Entry hour for rows that are not the current day, with the same placeholder
                // filtering as for the current day.
                if (rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equals("***") && !rotacao.getHoraEntrada().equals("---") && !rotacao.getHoraEntrada().equals("")) {
                    holder.textView13.setText(rotacao.getHoraEntrada());
                } else {
                    holder.textView13.setText("");
                }

                // Same Oficinas rule as in the current-day branch: a P mark in place of the
                // departure location.
                if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                    if (rotacao.getOutrasContabiliz().equalsIgnoreCase("P")) {
                        holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));// purple
                        holder.textView9.setText("P");
                    } else {
                        holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));// blue
                        holder.textView9.setText("");
                    }
                } else {

                    // Location display for other escalas; the rules match the current-day branch
                    // exactly.
                    if (rotacao.getLocalSaida() != null && !rotacao.getLocalSaida().equals("***") && !rotacao.getLocalSaida().equals("---")) {


                        // Both codes D or both S hides the location, with case ignored.
                        if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("D"))
                                || (rotacao.getRotacaoDefault().equalsIgnoreCase("S") && rotacao.getRotacaoEfetiva().equalsIgnoreCase("S"))
                        ) {

                            holder.textView9.setText("");

                        } else {
                            holder.textView9.setText(rotacao.getLocalSaida());

                            // repousoSede is checked before repousoFora, giving blue, then purple,
                            // then blue as the fallback.
                            if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***") && !rotacao.getRepousoSede().equals("---")) {
                                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));// blue
                                holder.textView9.setText(rotacao.getLocalSaida());
                            } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***") && !rotacao.getRepousoFora().equals("---")) {
                                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.violeta_4));// purple
                                holder.textView9.setText(rotacao.getLocalSaida());
                            } else {
                                holder.textView9.setTextColor(ContextCompat.getColor(context, R.color.azul_1));// blue
                                holder.textView9.setText(rotacao.getLocalSaida());
                            }
                        }
                    } else {
                        // Clears the location text for null or placeholder values; the colour is
                        // left unchanged.
                        holder.textView9.setText("");
                    }
                }
            }

        }catch (Exception e){
            // The tag Focus and the message prefix mark this adapter in logcat; only the exception
            // message is logged, not the stack trace.
            Log.i("Focus", "DiasMesAdapterAltList-Erro: " + e.getMessage());
            // Clearing the row is handed to a static helper of DiasMesAdapterList. If inflation
            // threw, view still holds the null convertView when it is passed in.
            DiasMesAdapterList.limpaTextos(view);
        }finally {

            // Because the return sits in finally, getView never throws. Any exception caught above
            // is logged and the view is handed back with its texts blanked, so a recycled row
            // shows no text of the previous day (its colours may remain). If inflation itself
            // failed, the view returned is null.
            return view;
        }


    }


    /**
     * Reference holder filled once per inflated row; being static, it holds no reference to the
     * adapter.
     */
    private static class ViewHolder {
        /**
         * linearLayout1 carries the row background colour: clicked, current day or plain.
         */
        LinearLayout linearLayout1, linearLayout2;
        /**
         * textView1 shows the day or F; textView2 to 4 the default code, the arrow and the
         * effective code; textView5 the T mark; 6 and 7 the week label and value; 8 and 10 the
         * asterisks; 9 the location or P; 11 the weekday name; 12 the shift colour; 13 the entry
         * hour.
         */
        TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13;
    }
}
