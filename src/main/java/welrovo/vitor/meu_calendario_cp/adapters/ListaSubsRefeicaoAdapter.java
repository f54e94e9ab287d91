/*
 * Fills the rows of a list of days, one per Rotacao, showing the date, the meal-allowance count
 * and how the day's default rotation compares with the effective one. The list and the supras flag
 * come in through the constructor; getView reads one Rotacao per row and chooses texts and colours
 * from nested branches. The first split is whether the day is a holiday, then whether default and
 * effective rotation and scale match, then what the default rotation is. Before comparing, getView
 * rewrites "Descanso" and "Supra" in the Rotacao itself to "D" and "S", so the objects in the
 * caller's list are changed as rows are drawn.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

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

/**
 * BaseAdapter over a caller-owned list; counts, items and ids all come straight from that list by
 * position.
 */
public class ListaSubsRefeicaoAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference, not copied: getView changes rotation names on these same objects, and any
     * change the caller makes to the list shows on the next redraw.
     */
    private final ArrayList<Rotacao> rotacoesLista;
    /**
     * When true, rows whose default rotation is not "D" and differs from the effective one leave
     * textView2 and textView3 blank instead of showing "default -> ".
     */
    private final boolean isEsclSupras;

    public ListaSubsRefeicaoAdapter(Context context, ArrayList<Rotacao> rotacoesLista, boolean isEsclSupras) {
        this.context = context;
        this.rotacoesLista = rotacoesLista;
        this.isEsclSupras = isEsclSupras;
    }

    @Override
    public int getCount() {
        // The row count follows the live list size, so changes to the list appear after the
        // adapter is told to redraw.
        return this.rotacoesLista.size();
    }

    @Override
    public Object getItem(int position) {
        return this.rotacoesLista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position alone, so ids are not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available: inflate the layout once and cache
        // its five TextViews in a ViewHolder stored as the view's tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_itens_subs_refeicao_deslocacoes, null);
            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);
            holder.textView5 = convertView.findViewById(R.id.textView5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); // otimização
        }

        // The position comes from the list view and is expected to be within 0..getCount()-1;
        // otherwise ArrayList.get throws IndexOutOfBoundsException.
        Rotacao rotacao = rotacoesLista.get(position);

        // textView1 and textView5 are set on every call before branching; the branches below only
        // touch textView2 to textView4.
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));
        // For example, a quantity of 2 is shown as "(2) ", with a trailing space.
        holder.textView5.setText("(" + rotacao.getSbsRefeicaoQtd() + ") ");

        // Every path below sets both the text and the colour of textView2, textView3 and
        // textView4. A recycled row keeps the values of its last item, so a path that skipped one
        // of these would show stale text or colour. The rotation and scale getters must return
        // non-null strings, since they are dereferenced with equals.
        if (rotacao.isDiaFeriado()) {

            // normaliza os nomes longos para as abreviaturas 'D' e 'S'
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                // The normalization runs before the equality test so "Descanso" and "D" count as
                // the same rotation. The new value is written back into the Rotacao, so later
                // calls see only "D" or "S".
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

            // Unchanged day: the rotation text matches exactly and the scale matches ignoring
            // case. Only the effective rotation is then shown in textView4, with textView2 and
            // textView3 blank.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) &&
                    rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {

                // A rest day kept as rest is drawn all in green.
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

                    // For example, default and effective both "Supra" with equal scales become "S"
                    // and "S", reach this branch and show the abbreviation in blue.
                    if (rotacao.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // On a holiday, an unchanged working rotation is white when the service
                        // text, trimmed and ignoring case, is "FERIADO", and red otherwise.
                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }

            } else {
                // The default rotation was rest but something else takes effect: textView2 shows
                // "D" and textView3 an arrow, both green, before the effective rotation.
                if (rotacao.getRotacaoDefault().equals("D")) {   // ### deflt == 'D'
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    // White when isDiaNaoPbPe accepts the effective rotation, red otherwise.
                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else if (rotacao.getRotacaoDefault().equals("S")) {   // ### deflt == 'S'
                    // Default "S" differing from the effective rotation: the "S -> " prefix is
                    // blue, and is hidden when isEsclSupras is set.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) &&  // ## true se não for um feriado trabalhado ##
                            !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") &&
                            !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

                        // Here the effective rotation is not "PB" or "PE" after abbreviation and
                        // isFeriadoTrabalhado is false, so it is coloured green for rest and white
                        // for anything else.
                        if (rotacao.getRotacaoEfetiva().equals("D")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Red is used when isFeriadoTrabalhado is true or the abbreviation is "PB"
                        // or "PE".
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else { // ### deflt == rotação
                    // Any other default rotation differing from the effective one: the prefix is
                    // white and, as in the "S" case, is hidden when isEsclSupras is set.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    // Same test as the "S" branch; only the prefix colour differs between these
                    // two branches.
                    if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) &&  // ## true se não for um feriado trabalhado ##
                            !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") &&
                            !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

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

            // normaliza os nomes longos para as abreviaturas 'D' e 'S'
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                // The non-holiday side repeats the same normalization and the same branch layout.
                // Its differences are in the unchanged-day case and in dropping the
                // isFeriadoTrabalhado test.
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

            // Unchanged rotation and scale on a normal day; unlike the holiday side, the service
            // text is not consulted.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) &&
                    rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {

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

                    // Default "S": the effective abbreviation is blue.
                    if (rotacao.getRotacaoDefault().equals("S")) {
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                    // Any other unchanged working rotation is white on a normal day.
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }

            } else {
                // For example, default "Descanso" and effective "Supra" are normalized to "D" and
                // "S", differ, and land here: green "D" and " -> ", then the effective rotation in
                // white or red per isDiaNaoPbPe.
                if (rotacao.getRotacaoDefault().equals("D")) {   // ### deflt == 'D'
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                } else if (rotacao.getRotacaoDefault().equals("S")) {  // ### deflt == 'S'
                    // Default "S" on a normal day: blue prefix, hidden when isEsclSupras is set.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    // Only the "PB" and "PE" abbreviations turn textView4 red here; the
                    // worked-holiday check from the holiday side is not applied.
                    if (!RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") &&
                            !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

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
                } else { // ### deflt == rotação
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    // Same colour choice as the "S" branch above: red for "PB" or "PE", green for
                    // "D", white otherwise.
                    if (!RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") &&
                            !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {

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

        }

        // The returned view is either the newly inflated row or the recycled convertView, now
        // updated for this position.
        return convertView;
    }

    /**
     * Caches the five TextViews found once per inflated row, so later getView calls on a recycled
     * row skip findViewById.
     */
    private static class ViewHolder {
        TextView textView1, textView2, textView3, textView4, textView5;
    }
}
