/*
 * Feeds a ListView with one row per Rotacao. Each row shows the date, a count in brackets, and a
 * coloured pair of default and effective rotation. getCount, getItem and getView all index the
 * same caller-supplied list, so adapter positions match list positions. getView reuses rows
 * through a ViewHolder kept in the view's tag. It then rewrites the Rotacao's long rotation names
 * to single-letter codes before it picks texts and colours. Holidays and ordinary days each go
 * through their own decision tree, and the two trees differ only in when the effective-rotation
 * cell turns red or white.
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

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

public class ListaDeslocacoesAdapter extends BaseAdapter
{

    private final Context context;
    /**
     * Kept by reference, not copied. getView writes the normalised codes "D" and "S" back into
     * these Rotacao objects, so whoever shares this list sees the change.
     */
    private final ArrayList<Rotacao> rotacoesLista;
    /**
     * When true, the supra branch and the catch-all branch blank the default and arrow cells, so
     * the row shows only the effective rotation. The unchanged-rotation branch and the
     * rest-default branch ignore it.
     */
    private final boolean isEsclSupras;

    public ListaDeslocacoesAdapter(Context context, ArrayList<Rotacao> rotacoesLista, boolean isEsclSupras)
    {
        this.context = context;
        this.rotacoesLista = rotacoesLista;
        this.isEsclSupras = isEsclSupras;
    }

    @Override
    public int getCount()
    {
        return rotacoesLista.size();
    }

    @Override
    public Object getItem(int posicao)
    {
        return rotacoesLista.get(posicao);
    }

    @Override
    public long getItemId(int posicao)
    {
        // The position doubles as the id, so an id follows the position and not the Rotacao it
        // points at.
        return posicao;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int posicao, View view, ViewGroup parent)
    {

        View itemView = view;
        ViewHolder holder;

        // First bind of a new row: inflate the layout and cache its five TextViews, so later binds
        // of this view skip findViewById.
        if (view == null)
        {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.layout_itens_subs_refeicao_deslocacoes, null);

            holder = new ViewHolder();
            holder.textView1 = itemView.findViewById(R.id.textView1);
            holder.textView2 = itemView.findViewById(R.id.textView2);
            holder.textView3 = itemView.findViewById(R.id.textView3);
            holder.textView4 = itemView.findViewById(R.id.textView4);
            holder.textView5 = itemView.findViewById(R.id.textView5);

            itemView.setTag(holder);

        } else
            {

            // Recycled row: reuse the holder stored by setTag above. Every TextView still holds
            // the previous item's text and colour until it is overwritten below.
            holder = (ViewHolder) itemView.getTag();

        }

        Rotacao rotacao = rotacoesLista.get(posicao);

        // The stored work date is passed through ApoioDatasHoras.inverteData before display.
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));
        // The count is wrapped in brackets with a trailing space, so a count of 3 shows as "(3) ".
        holder.textView5.setText("(" + rotacao.getDeslocacoesQtd() + ")" + " ");

        // Holiday branch. Every path below sets both the text and the colour of textView2,
        // textView3 and textView4, so a recycled row never keeps values from the item it showed
        // before.
        if (rotacao.isDiaFeriado() == true)
            {
            // Normalises the long names to the single-letter codes that the comparisons below
            // test. Without this step, "Descanso" would never equal "D" and would drop into the
            // last branch. The setters change the Rotacao itself, so later reads of this item
            // already see the codes.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // Unchanged day: the rotation codes match case-sensitively and the escalas match
            // case-insensitively. Only the effective abbreviation is shown, and the default and
            // arrow cells are blank.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva()))
                {
                // Rest kept as rest shows all three cells in verde_1. For example, default and
                // effective both "Descanso" become "D" above and land here.
                if (rotacao.getRotacaoEfetiva().equals("D"))
                    {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // A supra kept as supra shows its effective abbreviation in azul_16.
                    if (rotacao.getRotacaoDefault().equals("S"))
                        {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                        else
                        {
                            // Any other unchanged rotation on a holiday is white only when the
                            // servico, trimmed and compared case-insensitively, reads FERIADO.
                            // Otherwise it is vermelho_2.
                            if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO"))
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            else
                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }

                    }

                }
            else if (rotacao.getRotacaoDefault().equals("D"))
                {
                // Changed day with a rest default: "D" and " -> " in verde_1, then the effective
                // abbreviation. isEsclSupras is not consulted here, so the default is always
                // shown.
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                holder.textView2.setText(rotacao.getRotacaoDefault());
                holder.textView3.setText(" -> ");

                // White when RotacoesEscalas.isDiaNaoPbPe returns true for the effective rotation,
                // red otherwise.
                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva()))
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }
            else if (rotacao.getRotacaoDefault().equals("S"))
                {
                // Changed day with a supra default: the default and arrow cells use azul_16 even
                // when isEsclSupras empties them.
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                // With isEsclSupras set, only textView4 carries visible text. Otherwise the row
                // reads like "S -> " followed by the effective abbreviation.
                if (isEsclSupras)
                    {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    }

                    else
                    {
                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                    }

                // Red when ApoioRotacoes.isFeriadoTrabalhado is true for this row, or when the
                // effective abbreviation is PB or PE. Otherwise the effective rotation is verde_1
                // if it is "D" and branco_1 for any other code.
                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE"))
                    {

                    if (rotacao.getRotacaoEfetiva().equals("D"))
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        else
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }
                else
                {
                // Any other changed default: white default and arrow cells, with the same hiding
                // rule and the same red test as the supra branch.
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                if (isEsclSupras)
                    {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    }

                    else
                    {
                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                    }

                if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE"))
                    {

                    if (rotacao.getRotacaoEfetiva().equals("D"))
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        else
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }

            }
            else
            {

            // Ordinary day: the same normalisation and the same four-way split as the holiday
            // branch. The effective cell's colour no longer depends on the servico or on
            // isFeriadoTrabalhado.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // Unchanged rotation on an ordinary day: the effective cell is verde_1 for "D",
            // azul_16 for "S" and branco_1 for the rest, never red.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva()))
                {
                if (rotacao.getRotacaoEfetiva().equals("D"))
                    {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    if (rotacao.getRotacaoDefault().equals("S"))
                        {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                        else
                        {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }

                    }

                }
            else if (rotacao.getRotacaoDefault().equals("D"))
                {
                // Changed day with a rest default, handled exactly as on a holiday.
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                holder.textView2.setText(rotacao.getRotacaoDefault());
                holder.textView3.setText(" -> ");

                // White when isDiaNaoPbPe accepts the effective rotation, red otherwise.
                if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva()))
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }
            else if (rotacao.getRotacaoDefault().equals("S"))
                {
                // Changed day with a supra default: azul_16 default and arrow cells, blanked when
                // isEsclSupras is set.
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                if (isEsclSupras)
                    {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    }

                    else
                    {
                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                    }

                // On an ordinary day, red depends only on the effective abbreviation being PB or
                // PE. Any other "D" is green and any other code is white.
                if (!RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE"))
                    {

                    if (rotacao.getRotacaoEfetiva().equals("D"))
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        else
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }
                else
                {
                // Any other changed default: white default and arrow cells, with the same PB/PE
                // red test as the supra branch above.
                holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                if (isEsclSupras)
                    {
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    }

                    else
                    {
                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");
                    }

                if (!RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE"))
                    {

                    if (rotacao.getRotacaoEfetiva().equals("D"))
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        else
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                    else
                    {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }

            }

        return itemView;

    }

    /**
     * Caches the row's TextViews. textView2 holds the default rotation, textView3 the " -> "
     * arrow, and textView4 the effective rotation's abbreviation.
     */
    private static class ViewHolder
    {

        TextView textView1; // Data
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5; // (xx) Quantidade de deslocações nesse dia

    }

}
