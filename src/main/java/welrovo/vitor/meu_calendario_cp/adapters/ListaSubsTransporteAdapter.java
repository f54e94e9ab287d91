/*
 * Binds a list of Rotacao items to rows of four text views: the date, the default rotation, an
 * arrow and the effective rotation. getView reuses recycled rows through a ViewHolder kept in the
 * view's tag. It then shortens "Descanso"/"Supra" to "D"/"S" on the item itself. It picks texts
 * and colours from four inputs: whether the day is a holiday, whether default and effective
 * rotation and scale match, the default's value, and the isEsclSupras flag. The holiday path
 * differs from the ordinary one only in extra red and white cases, driven by
 * ApoioRotacoes.isFeriadoTrabalhado and the "FERIADO" service.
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

public class ListaSubsTransporteAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Stored as the reference the caller passes in, so getCount, getItem and getView read the
     * caller's list directly, and getView writes the shortened rotation codes back into its items.
     */
    private final ArrayList<Rotacao> rotacoesLista;
    /**
     * When true, rows whose default rotation differs from the effective one and is not "D" leave
     * textView2 and textView3 empty, so only the effective rotation shows; rows with a "D" default
     * always show the "D -> " prefix.
     */
    private final boolean isEsclSupras;

    public ListaSubsTransporteAdapter(Context context, ArrayList<Rotacao> rotacoesLista, boolean isEsclSupras) {
        this.context = context;
        this.rotacoesLista = rotacoesLista;
        this.isEsclSupras = isEsclSupras;
    }


    @Override
    public int getCount() {
        // The row count follows the list size at the moment the ListView asks, so an empty list
        // yields no rows.
        return rotacoesLista.size();
    }


    @Override
    public Object getItem(int position) {
        return rotacoesLista.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered or items
        // are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;

        // A null convertView means no recycled row exists, so one is inflated and its four views
        // are looked up once; otherwise the holder saved in the tag is reused. Because recycled
        // rows keep the previous row's state, every branch below sets both text and colour of
        // textView2, textView3 and textView4.
        if(convertView == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.layout_itens_subsidios_transporte, null);

            viewHolder = new ViewHolder();
            viewHolder.textView1 = view.findViewById(R.id.textView1);
            viewHolder.textView2 = view.findViewById(R.id.textView2);
            viewHolder.textView3 = view.findViewById(R.id.textView3);
            viewHolder.textView4 = view.findViewById(R.id.textView4);

            // Saving the holder in the tag is what lets the reuse branch skip findViewById on
            // later calls.
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        Rotacao rotacao = rotacoesLista.get(position);

        // The date column is filled the same way on every path, before any holiday or rotation
        // checks.
        viewHolder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));

        // The holiday and non-holiday paths start with the same normalisation, and they differ
        // only in which effective rotations are drawn red or white.
        if(rotacao.isDiaFeriado()){
            //se for feriado
            if(rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");
            if(rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // The rewrites above change the Rotacao object, not just the display, and the checks
            // below compare against "D" and "S" only. A row counts as unchanged when the rotations
            // are equal (case-sensitive after the rewrite) and the scales are equal ignoring case.
            // Example: default "Descanso" and effective "descanso" both become "D", so with the
            // same scale this branch is taken.
            if(rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())){
                // An unchanged rest day draws all three columns green with no prefix, so only the
                // effective code appears.
                if(rotacao.getRotacaoEfetiva().equals("D")){
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    viewHolder.textView2.setText("");
                    viewHolder.textView3.setText("");
                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                }else{
                    // Unchanged working days clear the prefix columns; only textView4 carries the
                    // code, and its colour is chosen below.
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    viewHolder.textView2.setText("");
                    viewHolder.textView3.setText("");
                    // An unchanged "S" day is blue; other unchanged holiday days are white if the
                    // service reads "FERIADO" and red otherwise.
                    if(rotacao.getRotacaoDefault().equals("S")){
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }else{
                        // The service is trimmed and compared ignoring case, so " feriado " also
                        // counts and draws white.
                        if(rotacao.getServico().trim().equalsIgnoreCase("FERIADO")){
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }else{
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        }
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            }else{
                // A changed day that was a rest day always shows "D -> " in green. The effective
                // code is white when RotacoesEscalas.isDiaNaoPbPe accepts it and red otherwise.
                if(rotacao.getRotacaoDefault().equals("D")){
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                    viewHolder.textView3.setText(" -> ");

                    if(RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())){
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }else{
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }else{
                    // A changed day whose default is "S" gets a blue prefix, and isEsclSupras
                    // decides whether that prefix is printed at all.
                    if(rotacao.getRotacaoDefault().equals("S")) {
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                        if (isEsclSupras) {
                            viewHolder.textView2.setText("");
                            viewHolder.textView3.setText("");
                        } else {
                            viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                            viewHolder.textView3.setText(" -> ");
                        }

                        // On a holiday, the effective code is red when isFeriadoTrabalhado is true
                        // for the item or when its abbreviation is "PB" or "PE". The abbreviation
                        // is computed again for each comparison and once more for the text.
                        if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB")
                               || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                            viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        } else {
                            // This check uses the raw effective value, not its abbreviation, so
                            // only an exact "D" turns green.
                            if (rotacao.getRotacaoEfetiva().equals("D")) {
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                            } else {
                                viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                            }
                            viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                        }
                    }else{
                        // Any other default gets the same rules as the "S" case above, except that
                        // the prefix is white instead of blue.
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        if (isEsclSupras) {
                            viewHolder.textView2.setText("");
                            viewHolder.textView3.setText("");
                        } else {
                            viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                            viewHolder.textView3.setText(" -> ");
                        }

                        if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB")
                                || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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
                }
            }
        }else{
            //se não for feriado
            if(rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");
            if(rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // This path mirrors the holiday one with two differences. Unchanged non-"S" days are
            // always white, with no service check. Changed days turn red only for "PB"/"PE", with
            // no isFeriadoTrabalhado check.
            if(rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())){
                if (rotacao.getRotacaoEfetiva().equals("D")) {
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    viewHolder.textView2.setText("");
                    viewHolder.textView3.setText("");
                    viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                }else{
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    viewHolder.textView2.setText("");
                    viewHolder.textView3.setText("");
                    if(rotacao.getRotacaoDefault().equals("S")){
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }else{
                        // Unlike the holiday path, the service text is not consulted here, so
                        // every unchanged ordinary working day is white.
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }
            }else{
                // This block is identical to the holiday case for a changed rest day: a green "D
                // -> " prefix, and the effective code white or red by isDiaNaoPbPe.
                if(rotacao.getRotacaoDefault().equals("D")){
                    viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                    viewHolder.textView3.setText(" -> ");

                    if(RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())){
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }else{
                        viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        viewHolder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }
                }else{
                    if(rotacao.getRotacaoDefault().equals("S")) {
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                        if (isEsclSupras) {
                            viewHolder.textView2.setText("");
                            viewHolder.textView3.setText("");
                        } else {
                            viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                            viewHolder.textView3.setText(" -> ");
                        }

                        // Only the "PB" and "PE" abbreviations make an ordinary day red. Example:
                        // default "S" and effective "PB" shows "S -> PB" with a blue prefix and a
                        // red code, or just "PB" when isEsclSupras is true.
                        if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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
                    }else{
                        // Any other default on an ordinary day gets a white prefix under the same
                        // isEsclSupras rule as the "S" case.
                        viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        if (isEsclSupras) {
                            viewHolder.textView2.setText("");
                            viewHolder.textView3.setText("");
                        } else {
                            viewHolder.textView2.setText(rotacao.getRotacaoDefault());
                            viewHolder.textView3.setText(" -> ");
                        }

                        if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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
                }
            }
        }

        // The same view object is returned whether it was inflated or recycled, now holding this
        // position's content.
        return view;
    }


    /**
     * Holds the row's four TextViews: textView1 gets the date, textView2 the default rotation,
     * textView3 the " -> " separator and textView4 the effective rotation.
     */
    private static class ViewHolder{
        TextView textView1, textView2, textView3, textView4;
    }
}
