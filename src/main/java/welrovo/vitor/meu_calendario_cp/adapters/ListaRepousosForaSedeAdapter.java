/*
 * Renders a list of Rotacao entries as rows, one row per entry, comparing each entry's default and
 * effective rotation. getView inflates a row or reuses a recycled one, caching its five TextViews
 * in a ViewHolder kept as the view's tag. It then fills in the date, the departure place in
 * brackets and a "default -> effective" pair. The colours depend on whether the day is a holiday,
 * whether default and effective agree, and the isEsclSupras flag. Rendering also writes back into
 * the items, turning "Descanso" into "D" and "Supra" into "S" in the caller's own list.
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

public class ListaRepousosForaSedeAdapter extends BaseAdapter {

    /**
     * Used both to get the LayoutInflater and to resolve colour resources through ContextCompat.
     */
    private final Context context;

    /**
     * Stored by reference, not copied, so getCount, getItem and getView always read the caller's
     * current list, and the code rewrites made in getView land in the caller's objects.
     */
    private final ArrayList<Rotacao> rotacoesLista;

    /**
     * When true, rows whose default rotation differs from the effective one, and whose default is
     * not "D", leave the default and arrow columns empty and show only the effective rotation.
     */
    private final boolean isEsclSupras;

    public ListaRepousosForaSedeAdapter(Context context, ArrayList<Rotacao> rotacoesLista, boolean isEsclSupras) {
        this.context = context;
        this.rotacoesLista = rotacoesLista;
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
        // The id is just the position, so it identifies a row only for the current order of the
        // list and changes whenever items are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        ListaRepousosForaSedeAdapter.ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated;
        // otherwise the holder stored in its tag is reused and no findViewById call is needed.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means layout parameters from the list are not applied
            // to the row's root element.
            view = inflater.inflate(R.layout.layout_itens_repousos_fora_sede, null);

            holder = new ViewHolder();
            holder.textView1 = view.findViewById(R.id.textView1);
            holder.textView2 = view.findViewById(R.id.textView2);
            holder.textView3 = view.findViewById(R.id.textView3);
            holder.textView4 = view.findViewById(R.id.textView4);
            holder.textView5 = view.findViewById(R.id.textView5);
            // The tag is what the else branch casts back, so every row this adapter hands out must
            // carry a ViewHolder here.
            view.setTag(holder);
        } else {
            holder = (ListaRepousosForaSedeAdapter.ViewHolder) convertView.getTag();
            view = convertView;
        }

        Rotacao item = rotacoesLista.get(position);
        // Each item must return non-null values from getDataTrabalho, getRotacaoDefault,
        // getRotacaoEfetiva, getEscalaDefault and getServico, because their results are used
        // directly in calls and comparisons below.
        holder.textView1.setText(ApoioDatasHoras.inverteData(item.getDataTrabalho()));
        // The departure place is wrapped in brackets with a trailing space, so a place "X" shows
        // as "(X) ".
        holder.textView5.setText("(" + item.getLocalSaida() + ") ");

        // Holiday and ordinary days follow the same structure. The holiday branch adds two extra
        // checks: the FERIADO service test and ApoioRotacoes.isFeriadoTrabalhado. Every path sets
        // both the text and the colour of textView2, textView3 and textView4, because a recycled
        // row still holds the previous item's values. Any new branch has to do the same.
        if (item.isDiaFeriado()) {

            // The long forms are shortened before any comparison, so the equality test below
            // treats "Descanso" and "D" alike. For example, default "Descanso" and effective
            // "DESCANSO" both become "D" and count as unchanged. These setters change the item
            // itself, so the short form persists in the list.
            if (item.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                item.setRotacaoDefault("D");
            }
            if (item.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                item.setRotacaoEfetiva("D");
            }
            if (item.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                item.setRotacaoDefault("S");
            }
            if (item.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                item.setRotacaoEfetiva("S");
            }

            // A row counts as unchanged only when the rotations are equal, which is case-sensitive
            // after shortening, and the scales are equal ignoring case. Unchanged rows show only
            // the effective abbreviation, with no default column and no arrow.
            if (item.getRotacaoDefault().equals(item.getRotacaoEfetiva()) && item.getEscalaDefault().equalsIgnoreCase(item.getEscalaEfetiva())) {

                // An unchanged rest day is shown entirely in green.
                if (item.getRotacaoEfetiva().equals("D")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                } else {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // On a holiday, an unchanged rotation is blue when it is "S". Otherwise it is
                    // white when the trimmed service is "FERIADO" in any case, and red in every
                    // other case.
                    if (item.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        if (item.getServico().trim().equalsIgnoreCase("FERIADO")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                        }
                    }
                }
            } else {
                // A changed day whose default is "D" always shows the "D -> " prefix in green,
                // even when isEsclSupras is set. The effective value is white when
                // RotacoesEscalas.isDiaNaoPbPe accepts it, and red when it does not.
                if (item.getRotacaoDefault().equals("D")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText(item.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(item.getRotacaoEfetiva())) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }

                } else if (item.getRotacaoDefault().equals("S")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(item.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    // On a holiday, the effective value is red when
                    // ApoioRotacoes.isFeriadoTrabalhado reports the item or its abbreviation is
                    // "PB" or "PE". Otherwise it is green for "D" and white for anything else.
                    if (ApoioRotacoes.isFeriadoTrabalhado(item) || RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PE")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        if (item.getRotacaoEfetiva().equals("D")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }
                } else {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(item.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    if (ApoioRotacoes.isFeriadoTrabalhado(item) || RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PE")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        if (item.getRotacaoEfetiva().equals("D")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }
                }
            }

        } else {

            if (item.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                item.setRotacaoDefault("D");
            }
            if (item.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                item.setRotacaoEfetiva("D");
            }
            if (item.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                item.setRotacaoDefault("S");
            }
            if (item.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                item.setRotacaoEfetiva("S");
            }

            if (item.getRotacaoDefault().equals(item.getRotacaoEfetiva()) && item.getEscalaDefault().equalsIgnoreCase(item.getEscalaEfetiva())) {

                if (item.getRotacaoEfetiva().equals("D")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                } else {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // On an ordinary day, an unchanged rotation is blue for "S" and white
                    // otherwise, with no service check.
                    if (item.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }
                }
            } else {
                if (item.getRotacaoDefault().equals("D")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText(item.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(item.getRotacaoEfetiva())) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }
                } else if (item.getRotacaoDefault().equals("S")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(item.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    // On an ordinary day, red is reserved for the "PB" and "PE" abbreviations
                    // only, without the isFeriadoTrabalhado test used on holidays.
                    if (RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PE")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        if (item.getRotacaoEfetiva().equals("D")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }
                } else {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(item.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }

                    // Same rule as the "S" case above, but the prefix was coloured white instead
                    // of blue.
                    if (RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()).equals("PE")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    } else {
                        if (item.getRotacaoEfetiva().equals("D")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(item.getRotacaoEfetiva()));
                    }
                }
            }
        }

        return view;
    }

    /**
     * Keeps the row's views so that a recycled row skips findViewById. textView1 holds the date
     * from ApoioDatasHoras.inverteData, textView5 the bracketed departure place, textView2 the
     * default rotation, textView3 the arrow and textView4 the effective abbreviation.
     */
    private static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
    }
}
