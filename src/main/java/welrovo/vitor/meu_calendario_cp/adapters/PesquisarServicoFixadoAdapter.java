/*
 * Binds a list of Rotacao items to rows that show the work date and, for each day, the scheduled
 * rotation next to the effective one, each in its own colour. getView first rewrites the long
 * names "Descanso" and "Supra" to "D" and "S" on the item itself. It then branches on the holiday
 * flag, on whether default and effective rotation and scale agree, and on whether the default is D
 * or S. textView2 shows the default rotation, textView3 an arrow and textView4 the effective
 * rotation as abbreviated by RotacoesEscalas.abreviaOutraRotacao. The isEsclSupras flag given at
 * construction can hide the default-and-arrow pair.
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
 * The adapter keeps the caller's list itself, not a copy, so rotation names that getView shortens
 * to "D" or "S" stay shortened in the caller's data after a row has been drawn.
 */
public class PesquisarServicoFixadoAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Rotacao> rotacoesLista;
    /**
     * When true, rows whose default rotation differs from the effective one and is not "D" leave
     * textView2 and textView3 empty, so only the effective symbol shows. Rows with a "D" default
     * always show "D -> ".
     */
    private final boolean isEsclSupras;

    public PesquisarServicoFixadoAdapter(Context mContexto, ArrayList<Rotacao> mRotacoesLista, boolean isEscalaSupras) {
        this.context = mContexto;
        this.rotacoesLista = mRotacoesLista;
        isEsclSupras = isEscalaSupras;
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
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Row views are recycled. A new view is inflated only when none is offered, and its four
        // TextViews are looked up once and kept in the tag so later calls skip findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_itens_pesquisa_servico_fixado, null);

            holder = new ViewHolder();

            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets both the text and the colour of textView2, textView3 and
        // textView4. A recycled row can hold the previous item's values, so a new branch that
        // skips one of these would show stale text or colour.
        Rotacao rotacao = rotacoesLista.get(position);

        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));

        // The holiday branch differs from the non-holiday branch in two places. When the rotations
        // match and the default is not S, it picks the symbol colour from the service text. When
        // they differ and the default is not D, it also paints the symbol red if
        // ApoioRotacoes.isFeriadoTrabalhado holds.
        if (rotacao.isDiaFeriado()) {

            // These four checks must run before any comparison below, because the comparisons use
            // exact "D" and "S". The match ignores case, so "descanso" also becomes "D". Because
            // the item is changed in place, a second call for the same row finds "D" or "S"
            // already and the checks do nothing.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D"); //DESCANSO
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D"); //DESCANSO
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S"); //SUPRA
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S"); //SUPRA

            // A row counts as unchanged only if the normalised rotations are equal
            // (case-sensitive) and the scales are equal ignoring case. For example, default and
            // effective both "Descanso" on the same scale become "D" and "D", take this path and
            // show only the green effective symbol.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                if (rotacao.getRotacaoEfetiva().equals("D")) { //DESCANSO
                    //COR VERDE PARA SIMBOLO DESCANSO

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    // The default and arrow columns are cleared rather than left alone, since a
                    // recycled view may still hold "X -> " from another row.
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                } else {
                    //COR BRANCA

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // An unchanged Supra day shows its symbol in blue.
                    if (rotacao.getRotacaoDefault().equals("S")) { //SUPRA
                        //COR AZUL PARA SIMBOLO SUPRA
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else { //NENHUM DOS ANTERIORES

                        // The service text is trimmed and compared ignoring case. A holiday whose
                        // service is exactly "FERIADO" gets a white symbol, and any other service
                        // on a holiday gets dark red.
                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                            //COR BRANCA PARA SIMBOLO PB/PE
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        } else { //OUTRA DIFERENTE DE FERIADO
                            //COR VERMELHA ESCURA PARA SIMBOLO PB/PE
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        }

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            } else { //ROTACOES DIFERENTES
                // Rotation changed away from a rest day: the green "D -> " pair is always shown,
                // and the effective symbol is white when RotacoesEscalas.isDiaNaoPbPe accepts the
                // effective rotation, otherwise dark red.
                if (rotacao.getRotacaoDefault().equals("D")) { //DESCANSO
                    //COR VERDE PRO SIMBOLO DESCANSO
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) { //SAO TRABALHO
                        //COR BRANCA AO SIMBOLO

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else { //SERVICO PB/PE
                        //COR VERMELHA OSCURA AO SIMBOLO

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else {

                    // Rotation changed from Supra: the default and arrow are blue, and whether
                    // they appear depends on isEsclSupras.
                    if (rotacao.getRotacaoDefault().equals("S")) { //SUPRA
                        //COR AZUL PARA SIMBOLO SUPRA
                        holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                        if (isEsclSupras) {
                            holder.textView2.setText("");
                            holder.textView3.setText("");
                        } else {
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText(" -> ");
                        }

                        // The symbol is red for a worked holiday or when the abbreviated effective
                        // rotation is "PB" or "PE". The abbreviation is computed again for each
                        // comparison and again for the text.
                        if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                            //COR VERMELHA OSCURA AO SIMBOLO

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            // The red symbol is the same abbreviation tested in the condition
                            // above.
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else {
                            //ROTACOES EFETIVAS NAO NECESSARIAMENTE DIA TRABALHO (SUPRA, DESCANSO)

                            if (rotacao.getRotacaoEfetiva().equals("D")) { //DESCANSO
                                //COR VERDE PARA SIMBOLO EM ROTACAO EFETIVA

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            } else { //NENHUM DOS ANTERIORES
                                //COR BRANCA AO SIMBOLO

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            }

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }

                    } else { //ROTACOES DIFERENTES

                        // Any other default rotation that differs from the effective one gets a
                        // white default and arrow, again hidden when isEsclSupras is set.
                        holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        if (isEsclSupras) {
                            holder.textView2.setText("");
                            holder.textView3.setText("");
                        } else {
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText(" -> ");
                        }

                        // Same red rule as the Supra case: worked holiday, or an effective
                        // abbreviation of "PB" or "PE".
                        if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                            //COR VERMELHA AO SIMBOLO

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else { //ROTACOES EFETIVAS NAO NECESSARIAMENTE DIA TRABALHO (SUPRA, DESCANSO)

                            // Not red: an effective rest day is green, and anything else is white.
                            if (rotacao.getRotacaoEfetiva().equals("D")) { //DESCANSO
                                //COR VERDE PARA SIMBOLO EM ROTACAO EFETIVA

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            } else { //NENHUM DOS ANTERIORES
                                //COR BRANCA AO SIMBOLO

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            }

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                    }
                }
            }
        } else { //DIAS NAO FERIADO

            // The non-holiday branch repeats the same normalisation, so the equality tests below
            // also compare "D" and "S" rather than the long names.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D"); //DESCANSO
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D"); //DESCANSO
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S"); //SUPRA
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S"); //SUPRA

            // Same "unchanged" test as on holidays: exact rotation match plus a scale match that
            // ignores case.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {
                if (rotacao.getRotacaoEfetiva().equals("D")) { //DESCANSO
                    //COR VERDE PARA SIMBOLO DESCANSO

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                } else {
                    //COR BRANCA

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // On a normal day an unchanged Supra is blue and every other unchanged working
                    // rotation is white. The service text plays no part here.
                    if (rotacao.getRotacaoDefault().equals("S")) { //SUPRA
                        //COR AZUL PARA SIMBOLO SUPRA
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {
                        //COR BRANCA AO SIMBOLO

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            } else { //ROTACOES DIFERENTES
                // Rest day changed to something else: same colouring as on holidays, with the
                // white or red effective symbol decided by isDiaNaoPbPe.
                if (rotacao.getRotacaoDefault().equals("D")) { //DESCANSO
                    //COR VERDE PRO SIMBOLO DESCANSO
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) { //SAO TRABALHO
                        //COR BRANCA AO SIMBOLO

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else { //SERVICO PB/PE
                        //COR VERMELHA OSCURA AO SIMBOLO

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else {

                    // Supra changed to something else on a normal day: blue default and arrow,
                    // hidden when isEsclSupras is set.
                    if (rotacao.getRotacaoDefault().equals("S")) { //SUPRA
                        //COR AZUL PARA SIMBOLO SUPRA
                        holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                        if (isEsclSupras) {
                            holder.textView2.setText("");
                            holder.textView3.setText("");
                        } else {
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText(" -> ");
                        }

                        // Without the holiday there is no isFeriadoTrabalhado test. Only a "PB" or
                        // "PE" abbreviation turns the symbol red.
                        if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                            //COR VERMELHA OSCURA AO SIMBOLO

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else {
                            //ROTACOES EFETIVAS NAO NECESSARIAMENTE DIA TRABALHO (SUPRA, DESCANSO)

                            if (rotacao.getRotacaoEfetiva().equals("D")) { //DESCANSO
                                //COR VERDE PARA SIMBOLO EM ROTACAO EFETIVA

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            } else { //NENHUM DOS ANTERIORES
                                //COR BRANCA AO SIMBOLO

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            }

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                    } else { //ROTACOES DIFERENTES
                        // Any other changed default on a normal day: white default and arrow,
                        // hidden when isEsclSupras is set.
                        holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        if (isEsclSupras) {
                            holder.textView2.setText("");
                            holder.textView3.setText("");
                        } else {
                            holder.textView2.setText(rotacao.getRotacaoDefault());
                            holder.textView3.setText(" -> ");
                        }


                        // Red only for a "PB" or "PE" effective abbreviation. Otherwise the symbol
                        // is green for "D" and white for anything else.
                        if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                            //COR VERMELHA AO SIMBOLO

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else { //ROTACOES EFETIVAS NAO NECESSARIAMENTE DIA TRABALHO (SUPRA, DESCANSO)

                            if (rotacao.getRotacaoEfetiva().equals("D")) { //DESCANSO
                                //COR VERDE PARA SIMBOLO EM ROTACAO EFETIVA

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            } else { //NENHUM DOS ANTERIORES
                                //COR BRANCA AO SIMBOLO

                                holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            }

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                    }
                }
            }
        }
        // The same view is returned whether it was newly inflated or recycled.
        return convertView;
    }


    /**
     * Caches the four column views of one row. textView1 holds the date, textView2 the default
     * rotation, textView3 the arrow and textView4 the effective symbol.
     */
    private static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
    }
}
