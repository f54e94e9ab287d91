/*
 * Feeds a list view with one row per HorasNoturnas entry: the work date, the scheduled rotation,
 * an arrow, the rotation actually worked, and a night-hours figure with a label naming how it was
 * counted. getView reuses row views through a ViewHolder stored in each view's tag. It picks texts
 * and colors by walking a decision tree: whether the day is a holiday, whether the default and
 * effective rotation and scale match, and whether the default rotation is D, S or something else.
 * Before deciding, it rewrites "Descanso" and "Supra" to "D" and "S" on the item itself, so the
 * list given to the constructor is changed as rows are drawn.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.HorasNoturnas;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

/**
 * Every rendering path sets both text and color on textView2 to textView4, so a recycled row never
 * keeps values from the item it last showed; any new branch must do the same.
 */
public class HorasNoturnasAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Holds the caller's list reference, not a copy, so getCount and getView read whatever the
     * list holds at draw time, and getView writes normalized rotation codes back into its items.
     */
    private final ArrayList<HorasNoturnas> rotacoesLista;
    /**
     * Fixed for the adapter's lifetime; true hides the default rotation and arrow, but only in the
     * S and "other rotation" branches; the D branch always shows them.
     */
    private final boolean isEsclSupras;
    /**
     * Always prints two decimals, e.g. 1.5 becomes "1.50" and 0 becomes "0.00"; the decimal
     * separator comes from the default locale's symbols, so it may print "1,50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public HorasNoturnasAdapter(Context context, ArrayList<HorasNoturnas> itens, boolean isEsclSupras) {
        this.context = context;
        this.rotacoesLista = itens;
        this.isEsclSupras = isEsclSupras;
    }

    @Override
    public int getCount() {
        return rotacoesLista.size();
    }

    @Override
    public Object getItem(int position) {
        return rotacoesLista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list is reordered or
        // changed.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // six TextViews are looked up once and cached in the holder.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters on the row's root element are not
            // applied from the parent.
            view = inflater.inflate(R.layout.layout_itens_horas_noturnas, null);

            holder = new ViewHolder();
            holder.textView1 = view.findViewById(R.id.textView1); // data trabalho
            holder.textView2 = view.findViewById(R.id.textView2); // rotacao default
            holder.textView3 = view.findViewById(R.id.textView3); // seta ->
            holder.textView4 = view.findViewById(R.id.textView4); //rotação efetiva
            holder.textView5 = view.findViewById(R.id.textView5); //horas noturnas
            holder.textView6 = view.findViewById(R.id.textView6); //tipo de cálculo


            // The holder is stored in the tag so the else branch can recover the cached TextViews
            // without calling findViewById again.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Read again by position on every call; the same object is then mutated by the
        // normalization steps below.
        HorasNoturnas horasNoturnas = rotacoesLista.get(position);

        holder.textView1.setText(ApoioDatasHoras.inverteData(horasNoturnas.getDataTrabalho()));


        // The holiday branch differs from the non-holiday one only in extra checks that can color
        // the effective rotation vermelho_2: the service text "FERIADO" in the equal case, and
        // ApoioRotacoes.isFeriadoTrabalhado in the S and other cases.
        if (horasNoturnas.isDiaFeriado()) { //se a data faz parte da lista de datas de feriados
            // Both codes are normalized before any comparison, because the checks below compare
            // with case-sensitive equals against "D" and "S".
            if (horasNoturnas.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                horasNoturnas.setRotacaoDefault("D");
            }
            if (horasNoturnas.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                horasNoturnas.setRotacaoEfetiva("D");
            }

            if (horasNoturnas.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                horasNoturnas.setRotacaoDefault("S");
            }
            if (horasNoturnas.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                horasNoturnas.setRotacaoEfetiva("S");
            }

            // Rotation codes must match exactly after normalization, while scales match ignoring
            // case; e.g. default "Supra" and effective "SUPRA" both become "S", and scales "A" and
            // "a" then count as equal, so this branch runs.
            if (horasNoturnas.getRotacaoDefault().equals(horasNoturnas.getRotacaoEfetiva())
                    && horasNoturnas.getEscalaDefault().equalsIgnoreCase(horasNoturnas.getEscalaEfetiva())) { //rotacaoDefault = rotacaoEfetiva
                // A rest day that was kept as scheduled shows only the effective code, with all
                // three views in verde_1 and the default and arrow blank.
                if (horasNoturnas.getRotacaoEfetiva().equals("D")) { //rotacaoEfetiva é D (Descanso)
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    // Default and effective are equal here, so this tests the common code; an
                    // unchanged S day shows in azul_16.
                    if(horasNoturnas.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                    } else {
                        // The service text is trimmed and compared ignoring case, so " feriado "
                        // also counts; any other service on an unchanged holiday shift shows in
                        // vermelho_2.
                        if (horasNoturnas.getServico().trim().equalsIgnoreCase("FERIADO")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                    }
                }
            } else if (horasNoturnas.getRotacaoDefault().equals("D")) {  //se a rotacaoDefault é D (Descanso)
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                holder.textView2.setText(horasNoturnas.getRotacaoDefault());
                holder.textView3.setText(" -> ");

                // RotacoesEscalas.isDiaNaoPbPe decides the color alone: true gives branco_1, false
                // gives vermelho_2; the text is the same in both cases.
                if(RotacoesEscalas.isDiaNaoPbPe(horasNoturnas.getRotacaoEfetiva())) {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                }
            } else if (horasNoturnas.getRotacaoDefault().equals("S")) {  //se a rotacaoDefault é SUPRA
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                if (isEsclSupras) {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                } else {
                    holder.textView2.setText(horasNoturnas.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                }

                // Any one of three conditions turns the effective code vermelho_2: the holiday
                // counts as worked, or the abbreviated effective rotation is "PB" or "PE". Only
                // when none holds is the color chosen by whether the effective code is "D".
                if (!ApoioRotacoes.isFeriadoTrabalhado(horasNoturnas) &&
                        !RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PB") &&
                        !RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PE")) {
                    // Compared with the normalized raw code, not the abbreviation, so an effective
                    // rest day shows in verde_1.
                    if(horasNoturnas.getRotacaoEfetiva().equals("D")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    }
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                }
            } else {
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                if (isEsclSupras) {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                } else {
                    holder.textView2.setText(horasNoturnas.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                }

                // Same three-way test as the S branch, so a changed non-D, non-S holiday shift is
                // marked vermelho_2 when worked or turned into PB/PE.
                if (!ApoioRotacoes.isFeriadoTrabalhado(horasNoturnas) &&
                        !RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PB") &&
                        !RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PE")) {
                    if(horasNoturnas.getRotacaoEfetiva().equals("D")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    }
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                }
            }
        } else { //dia não é feriado
            if (horasNoturnas.getRotacaoDefault().equalsIgnoreCase("Descanso")) { //se a rotacaoDefault é Descanso
                horasNoturnas.setRotacaoDefault("D");
            }
            if (horasNoturnas.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                horasNoturnas.setRotacaoEfetiva("D");
            }

            if (horasNoturnas.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                horasNoturnas.setRotacaoDefault("S");
            }
            if (horasNoturnas.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                horasNoturnas.setRotacaoEfetiva("S");
            }

            // Same match rule as the holiday branch: exact rotation codes after normalization,
            // scale ignoring case.
            if (horasNoturnas.getRotacaoDefault().equals(horasNoturnas.getRotacaoEfetiva())
                    && horasNoturnas.getEscalaDefault().equalsIgnoreCase(horasNoturnas.getEscalaEfetiva())) { //rotacaoDefault = rotacaoEfetiva
                if (horasNoturnas.getRotacaoEfetiva().equals("D")) { //rotacaoEfetiva é D (Descanso)
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    // On a non-holiday, an unchanged non-rest shift is azul_16 for S and branco_1
                    // for every other code; no service check applies.
                    if(horasNoturnas.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                    }
                }
            } else if (horasNoturnas.getRotacaoDefault().equals("D")) {  //se a rotacaoDefault é D (Descanso)
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                holder.textView2.setText(horasNoturnas.getRotacaoDefault());
                holder.textView3.setText(" -> ");

                if(RotacoesEscalas.isDiaNaoPbPe(horasNoturnas.getRotacaoEfetiva())) {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                }
            } else if (horasNoturnas.getRotacaoDefault().equals("S")) {  //se a rotacaoDefault é SUPRA
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                if (isEsclSupras) {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                } else {
                    holder.textView2.setText(horasNoturnas.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                }

                // abreviaOutraRotacao is called for each comparison and again for the text, so its
                // result for one effective rotation is used in several places.
                if (!RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PB") &&
                        !RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PE")) {
                    if(horasNoturnas.getRotacaoEfetiva().equals("D")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    }
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                }
            } else {  //demais rotacoes
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                if (isEsclSupras) {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                } else {
                    holder.textView2.setText(horasNoturnas.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                }

                if (!RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PB") &&
                        !RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()).equals("PE")) {
                    if(horasNoturnas.getRotacaoEfetiva().equals("D")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    }
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                } else {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(horasNoturnas.getRotacaoEfetiva()));
                }
            }
        }

        // Only one figure is shown, in fixed priority: compensated PB/PE hours, then
        // non-compensated, then normal. E.g. values 0, 2.5 and 3 show "2.50" with "(PB/PE Não
        // Compensado)"; the 3 normal hours are not shown.
        if (horasNoturnas.getHorasNoctPBsPEsCompsd() > 0) {
            holder.textView5.setText(decimalFormat.format(horasNoturnas.getHorasNoctPBsPEsCompsd()));
            holder.textView6.setText("(PB/PE Compensado)");
        } else if (horasNoturnas.getHorasNoctPBsPEsNCompsd() > 0) {
            holder.textView5.setText(decimalFormat.format(horasNoturnas.getHorasNoctPBsPEsNCompsd()));
            holder.textView6.setText("(PB/PE Não Compensado)");
        } else if (horasNoturnas.getHorasNoctNormal() > 0) {
            holder.textView5.setText(decimalFormat.format(horasNoturnas.getHorasNoctNormal()));
            holder.textView6.setText("(Normal)");
        } else {
            holder.textView5.setText(decimalFormat.format(horasNoturnas.getHorasNoctNormal()));
            holder.textView6.setText("");
        }

        // The text colors of textView5 and textView6 are never set here, so they keep what the
        // layout defines.
        return view;
    }

    /**
     * Caches the six row views in a fixed role order: date, default rotation, arrow, effective
     * rotation, night hours, calculation type.
     */
    private static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        TextView textView6;
    }
}
