/*
 * Fills a list view with one row per Rotacao. textView1 shows the date, and textView2 to textView4
 * show how the effective rotation compares with the default one. getView first shortens "Descanso"
 * and "Supra" to "D" and "S" by writing them back into the Rotacao objects, so drawing a row
 * changes the list that was passed in. It then picks texts and colors from four things: whether
 * the day is a holiday, whether rotation and scale are unchanged, the default code and the
 * isEsclSupras flag. The holiday and non-holiday branches mirror each other and differ only in a
 * few color rules.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

public class ListaDatasOutrasRotacoesAdapter extends BaseAdapter {
    private final Context context;
    private final List<Rotacao> rotacoesLista;
    /**
     * When true, rows whose default is not "D" leave textView2 and textView3 empty, which hides
     * the "default -> " prefix but keeps its color; rows with default "D" always show the prefix.
     */
    private final boolean isEsclSupras;

    public ListaDatasOutrasRotacoesAdapter(Context context, List<Rotacao> rotacoesLista, boolean isEsclSupras) {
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
        // Returns the Rotacao held in the list itself, the same object getView normalizes in
        // place.
        return rotacoesLista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflates and caches the four text views only when no recycled row is offered; otherwise
        // the holder is read back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_itens_outras_rotacoes, null);

            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets both the text and the color of textView2, textView3 and
        // textView4. This matters because rows are recycled: a path that skipped one would show
        // the previous row's value.
        Rotacao rotacao = rotacoesLista.get(position);
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));

        // Holiday rows differ from non-holiday rows in two places. An unchanged rotation other
        // than "D" or "S" is white only when the service is "FERIADO". A changed rotation with a
        // default other than "D" also turns red when ApoioRotacoes.isFeriadoTrabalhado is true.
        if (rotacao.isDiaFeriado()) {
            // These four checks rewrite the Rotacao in place, ignoring case, so "descanso" also
            // becomes "D". The comparisons below rely on these short codes, and a null default or
            // effective rotation throws NullPointerException here.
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

            // A row counts as unchanged only when the codes match exactly after shortening and the
            // scales match ignoring case. A change of scale alone takes the else branch and shows
            // the prefix.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva())
                    && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                // An unchanged rest day shows only the abbreviated code, in green in all three
                // views.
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
                    if (rotacao.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // The service is trimmed and compared ignoring case: "FERIADO" gives
                        // white, and any other service gives red.
                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            } else {
                // A changed day whose default was rest shows "D -> " in green, whatever
                // isEsclSupras says. The effective code is white when RotacoesEscalas.isDiaNaoPbPe
                // accepts it and red otherwise.
                if (rotacao.getRotacaoDefault().equals("D")) {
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
                } else if (rotacao.getRotacaoDefault().equals("S")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }
                    // Red when the day is a worked holiday or the effective code abbreviates to
                    // "PB" or "PE"; otherwise green for "D" and white for anything else. Example:
                    // default "Supra" and effective "Descanso" become "S" and "D". The codes
                    // differ, so the row shows "S -> " in blue (empty with isEsclSupras) and the
                    // abbreviation of "D" in green, unless a red condition holds.
                    if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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
                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }
                    if (!ApoioRotacoes.isFeriadoTrabalhado(rotacao) && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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

            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva())
                    && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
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
                    if (rotacao.getRotacaoDefault().equals("S")) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Unlike holiday rows, an unchanged rotation other than "D" or "S" is
                        // always white, whatever the service.
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            } else {
                // Same rules as the holiday case for a changed day whose default was rest.
                if (rotacao.getRotacaoDefault().equals("D")) {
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
                } else if (rotacao.getRotacaoDefault().equals("S")) {
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }
                    // Without a holiday, only a "PB" or "PE" abbreviation turns the effective code
                    // red; isFeriadoTrabalhado is not checked here.
                    if (!RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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
                    if (isEsclSupras) {
                        holder.textView2.setText("");
                        holder.textView3.setText("");
                    } else {
                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");
                    }
                    // Same effective-code rules as for default "S", with the prefix in white.
                    if (!RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") && !RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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

        // Returns the recycled or newly inflated row once all four text views are set.
        return convertView;
    }

    private static class ViewHolder {
        TextView textView1, textView2, textView3, textView4;
    }
}
