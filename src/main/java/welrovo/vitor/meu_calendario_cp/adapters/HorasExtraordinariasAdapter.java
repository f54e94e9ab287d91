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
 * Shows one row per day: the date, the default rotation and an arrow, the effective rotation,
 * effective hours and overtime. The isEsclSupras flag hides the default and arrow on rows whose
 * default is S or any value other than D, but never when the default is D.
 */
public class HorasExtraordinariasAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Rotacao> rotacoesLista;
    private final boolean isEsclSupras;

    /**
     * The list is kept by reference, and getView writes normalised rotations back into its items.
     */
    public HorasExtraordinariasAdapter(Context context, ArrayList<Rotacao> rotacoesLista, boolean isEsclSupras) {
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
        return position;
    }

    /**
     * Binding changes the Rotacao in the list: "Descanso" becomes "D" and "Supra" becomes "S" in
     * both the default and the effective rotation. Repeating this is harmless, because the short
     * forms no longer match. Rotations and scales must not be null, or these calls throw.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.layout_itens_horas_extraordinarias, null);

            holder = new ViewHolder();
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);
            holder.textView5 = convertView.findViewById(R.id.textView5);
            holder.textView6 = convertView.findViewById(R.id.textView6);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every branch below sets both the text and the colour of textView2 to textView4, because
        // a recycled row keeps the previous day's values.
        Rotacao rotacao = rotacoesLista.get(position);

        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));

        // The holiday and non-holiday branches differ in two places. An unchanged working day on a
        // holiday is red unless its service is FERIADO, and a worked holiday forces red on changed
        // rows whose default is not D.
        if (rotacao.isDiaFeriado()) { // Verificamos se caso seja feriado

            // Fazemos assim por causa das 2 Rotações de Default e Efetivas:
            // -> Descanso e D, Supra e S

            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // Rotations are compared case-sensitively after normalising, and scales are compared
            // ignoring case. Both must match for the day to count as unchanged.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) &&
                    rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) { // Verificamos se é igual a Rotação e Escala Efetivas e Default

                // For an unchanged rest day, only the effective abbreviation is shown, in green,
                // with no default or arrow.
                if (rotacao.getRotacaoEfetiva().equals("D")) {

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1)); // Cor do resto da String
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

                    // When the default is S and unchanged, the effective abbreviation is shown in
                    // blue.
                    if (rotacao.getRotacaoDefault().equals("S")) {

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva())); // Verifica se a Rotação efetiva é ou não de dia de servico para apresentar

                    } else {

                        // The match uses trim and ignores case, so " feriado " also counts. That
                        // day stays white; any other unchanged working day on a holiday is red.
                        if (rotacao.getServico().trim().equalsIgnoreCase("FERIADO")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        }


                         holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }

            } else { // Caso não seja a mesma representação da Rotação e Escala Efetiva e Default

                // For a changed rest day, "D -> " is always shown in green, whatever isEsclSupras
                // says. The effective part is white when isDiaNaoPbPe accepts it and red
                // otherwise.
                if (rotacao.getRotacaoDefault().equals("D")) { // Verifica se é dia não trabalhado regular -> Todas os elementos que alterem o de Default fica representado com a cor verde e Dia de Descanso alterado

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1)); // Cor da Rotação Default
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1)); // Cor da seta

                    holder.textView2.setText(rotacao.getRotacaoDefault()); // Rotação Default
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1)); // Cor do resto da String
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva())); // Verifica se a Rotação efetiva é ou não de dia de servico para apresentar
                    } else { // Trabalho cuja abreviatura da Efetiva seja ou PB ou PE
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else if (rotacao.getRotacaoDefault().equals("S")) { // Verifica se é dia não trabalhado regular S

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16)); // Cor da Rotação Default
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16)); // Cor da seta

                    // With isEsclSupras set, the default and arrow are cleared rather than left
                    // alone, so a recycled row does not keep a stale default.
                    if (isEsclSupras) {

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    } else {

                        holder.textView2.setText(rotacao.getRotacaoDefault()); // Rotação Default
                        holder.textView3.setText(" -> ");
                    }

                    // Feriado trabalhado, PB ou PE ficam a vermelho
                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        // A worked holiday turns the effective part red even when it is D. PB and
                        // PE abbreviations are red on any holiday.
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    } else {
                        // Only an effective D is green; every other abbreviation is white.
                        if (rotacao.getRotacaoEfetiva().equals("D")) {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                        } else {
                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        }
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else {

                    // Any other changed default uses white for the default and the arrow.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1)); // Cor da Rotação Default
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1)); // Cor da seta

                    if (isEsclSupras) {

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    } else {

                        holder.textView2.setText(rotacao.getRotacaoDefault()); // Rotação Default
                        holder.textView3.setText(" -> ");

                    }

                    // Feriado trabalhado, PB ou PE ficam a vermelho
                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao) || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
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

        } else {

            // This is the same normalisation as in the holiday branch, and it also writes into the
            // list items.
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) &&
                    rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) { // Verificamos se é igual a Rotação e Escala Efetivas e Default

                if (rotacao.getRotacaoEfetiva().equals("D")) {

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1)); // Cor do resto da String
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

                    // An unchanged S default shows the effective part in blue. Any other unchanged
                    // working rotation stays white on a non-holiday day.
                    if (rotacao.getRotacaoDefault().equals("S")) {

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva())); // Verifica se a Rotação efetiva é ou não de dia de servico para apresentar

                    } else {

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva())); // Verifica se a Rotação efetiva é ou não de dia de servico para apresentar
                    }

                }

            } else { // Caso não seja a mesma representação da Rotação e Escala Efetiva e Default

                // As in the holiday case, "D -> " is shown in green, and the effective part is
                // white or red depending on isDiaNaoPbPe.
                if (rotacao.getRotacaoDefault().equals("D")) { // Verifica se é dia não trabalhado regular -> Todas os elementos que alterem o de Default fica representado com a cor verde e Dia de Descanso alterado

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1)); // Cor da Rotação Default
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1)); // Cor da seta

                    holder.textView2.setText(rotacao.getRotacaoDefault()); // Rotação Default
                    holder.textView3.setText(" -> ");

                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1)); // Cor do resto da String
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva())); // Verifica se a Rotação efetiva é ou não de dia de servico para apresentar
                    } else { // Trabalho cuja abreviatura da Efetiva seja ou PB ou PE
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else if (rotacao.getRotacaoDefault().equals("S")) { // Verifica se é dia não trabalhado regular S

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16)); // Cor da Rotação Default
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16)); // Cor da seta

                    if (isEsclSupras) {

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    } else {

                        holder.textView2.setText(rotacao.getRotacaoDefault()); // Rotação Default
                        holder.textView3.setText(" -> ");
                    }

                    // PB ou PE ficam a vermelho
                    if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        // Outside holidays, only PB or PE make the effective part red;
                        // isFeriadoTrabalhado is not checked here.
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

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1)); // Cor da Rotação Default
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1)); // Cor da seta

                    if (isEsclSupras) {

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    } else {

                        holder.textView2.setText(rotacao.getRotacaoDefault()); // Rotação Default
                        holder.textView3.setText(" -> ");

                    }

                    // PB ou PE ficam a vermelho
                    if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) {
                        // This uses the same colour rule as the S default case above.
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

        // Both effective hours and overtime are held in milliseconds.
        holder.textView5.setText(ApoioDatasHoras.converteMilisegundosParaHorasString(rotacao.getHorasTrabalhoEfetivasMS()));

        // Positive overtime shows in amber, and zero or negative overtime in grey. The colour is
        // set on both paths so a recycled row does not keep amber.
        if(rotacao.getTempoExtraordinarioMs() > 0){
            holder.textView6.setTextColor(ContextCompat.getColor(context, R.color.amarelo_13));
        } else holder.textView6.setTextColor(ContextCompat.getColor(context, R.color.cinza_15));

        holder.textView6.setText(ApoioDatasHoras.converteMilisegundosParaHorasString(rotacao.getTempoExtraordinarioMs()));

        return convertView;
    }


    private static class ViewHolder {
        TextView textView1;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        TextView textView6;

    }

}
