/*
 * Turns a list of Rotacao objects into rows that show the work date, the hours worked and the
 * original-to-effective rotation, with the rotation texts colored by how the day changed. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag. Before comparing, it rewrites
 * "Descanso" and "Supra" as "D" and "S" through the setters of the Rotacao objects held in the
 * list. It branches first on whether the day is a holiday, then on whether rotation and escala are
 * unchanged, then on the original rotation. The isEsclSupras flag hides the "original ->" prefix
 * on changed rows whose original rotation is not "D".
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

/*
 * Esta classe é utilizada para popular a lista que mostra as rotações e horas trabalhadas em um periodo
 * determinado
 */

public class ListaPeriodoHorasExtrdAdapter extends BaseAdapter {

    //Atributos
    private final Context context;
    /**
     * Kept by reference, not copied, so getCount and getView always read the caller's current
     * list, and the abbreviations written in getView land on these same objects.
     */
    private final List<Rotacao> listaRotacoes;
    /**
     * When true, changed rows whose original rotation is "S" or any other non-"D" value leave
     * textView2 and textView3 empty, so only the effective rotation shows.
     */
    private final boolean isEsclSupras;

    //Construtor
    public ListaPeriodoHorasExtrdAdapter(Context context, List<Rotacao> listaRotacoes, boolean isEsclSupras) {
        // Both the list and the flag are fixed for the adapter's lifetime; a different flag needs
        // a new adapter.
        this.context = context;
        this.listaRotacoes = listaRotacoes;
        this.isEsclSupras = isEsclSupras;
    }

    /**
     * The row count is read from the list on each call, so the list must already hold its items
     * before the adapter is asked for rows.
     */
    @Override
    public int getCount() {
        return listaRotacoes.size();
    }

    /**
     * Returns the Rotacao at that position, typed as Object as BaseAdapter requires; callers must
     * cast it.
     */
    @Override
    public Object getItem(int position) {
        return listaRotacoes.get(position);
    }

    /**
     * The position doubles as the id, so ids follow positions and are not stable if the list is
     * reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * Método que popula o layout e seta os itens do layout e da classe rotação dentro
     * da lista
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every path below sets both the text and the color of textView2, textView3 and textView4,
        // so a recycled row never keeps a previous row's values there.
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {
            // Inflar o layout de item de lista
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_itens_rotacoes_horas_extrd, null);
            // Criando um ViewHolder para armazenar referências aos TextViews
            holder = new ViewHolder();
            // The five views are found a single time per inflated row; later reuses read them from
            // the holder instead of searching the view tree again.
            holder.textView1 = convertView.findViewById(R.id.textView1);
            holder.textView2 = convertView.findViewById(R.id.textView2);
            holder.textView3 = convertView.findViewById(R.id.textView3);
            holder.textView4 = convertView.findViewById(R.id.textView4);
            holder.textView5 = convertView.findViewById(R.id.textView5);
            // Storing the holder in the tag is what lets the else branch below recover it when the
            // row is recycled.
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the ViewHolder set when it was inflated, so the cast
            // holds as long as only this adapter fills these rows.
            holder = (ViewHolder) convertView.getTag();
        }

        // Obtendo o objeto a ser exibido no TextView
        Rotacao rotacao = listaRotacoes.get(position);

        //Setando os textos dos textViews
        holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));

        //Setando as horas trabalhadas
        if(rotacao.getTempoTR() > 0){
            //Se há tempo de TR nesse dia, desconta das horas trabalhadas
            holder.textView5.setText("(" + ApoioDatasHoras.converteMilisegundosParaHorasString(rotacao.getHorasTrabalhoEfetivasMS() - rotacao.getTempoTR()) + ")");
        }else{
            // With no TR time the effective milliseconds are shown as they are; in the branch
            // above, 28,800,000 ms worked with 3,600,000 ms of TR shows the formatted 25,200,000
            // ms instead.
            holder.textView5.setText("(" + ApoioDatasHoras.converteMilisegundosParaHorasString(rotacao.getHorasTrabalhoEfetivasMS()) + ")");
        }

        //Setando as Rotações
        if(rotacao.isDiaFeriado()){

            //Converte os nomes por extenso das rotações em abreviações
            if(rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");

            // These rewrites run before any comparison, so a default of "Descanso" and an
            // effective "D" both become "D" and count as unchanged; on a later call for the same
            // item the fields are already abbreviated and the checks simply fail.
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");

            // "Supra" is matched ignoring case, so "SUPRA" also becomes "S".
            if(rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");

            // After this point the code below compares only against the exact strings "D" and "S".
            if(rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // Rotation equality is case-sensitive after the rewrites, while the escala is compared
            // ignoring case; both must match for the day to count as unchanged.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) { //Se a rotação e a escala efetivas são iguais às originais

                // An unchanged rest day shows no prefix and paints all three rotation views green.
                if (rotacao.getRotacaoEfetiva().equals("D")) { //Se é dia de descanso

                    // All three views are painted, including the two left blank, so none keeps an
                    // old color.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                } else { //Se não é dia de descanso

                    // An unchanged working day has no "original ->" prefix, so textView2 and
                    // textView3 are blanked and set to white.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // An unchanged "S" day is shown in blue on the holiday path.
                    if (rotacao.getRotacaoDefault().equals("S")) { //Se a rotação original é Supra

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {//Demais rotações originais

                        // The service text is trimmed and compared ignoring case, so " feriado "
                        // also counts as "FERIADO" and gives white; any other service gives red.
                        if(rotacao.getServico().trim().equalsIgnoreCase("FERIADO")){

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        }else{

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        }
                        // The text is the same whichever color was chosen.
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                }

            } else {
                //Se a escala original é diferente da escala efetiva ou seja, foram feitas alterações de trabalho

                if (rotacao.getRotacaoDefault().equals("D")) {//Se havia escala original de dia de descanso

                    // A changed day that was originally "D" always shows the prefix "D -> " in
                    // green, whatever isEsclSupras holds.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    // An effective rotation other than PB or PE is white; PB or PE falls to the
                    // else branch and turns red.
                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {//Se a rotação efetiva não é PB nem PE

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {//Se a rotação efetiva é PB ou PE
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else if (rotacao.getRotacaoDefault().equals("S")) {//Se a rotação original é Supra

                    // The prefix views turn blue even when they are left empty below.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                    // Hides the "S -> " prefix, leaving only the effective rotation.
                    if(isEsclSupras){

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    }else{

                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");

                    }

                    // On a holiday this check comes first, so a worked holiday is red even when
                    // its effective rotation is "D" or any other value.
                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao)) { //Se o feriado foi trabalhado

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    }else if(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")){

                        // PB and PE are detected after abbreviation, so both the abbreviated and
                        // any longer form that abreviaOutraRotacao turns into "PB" or "PE" turn
                        // red.
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else if(rotacao.getRotacaoEfetiva().equals("D")){
                        //Se descanso

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                        // Only a holiday that was not worked, with an effective rotation that is
                        // not PB or PE, can reach the green "D" case.
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {

                        // Any other effective rotation falls through to white.
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    }

                } else { //Demais rotações originais

                    // For original rotations other than "D" and "S" the prefix is white, and the
                    // effective view follows the same four-step order as the "S" case.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    // Same isEsclSupras rule as for "S": the prefix is hidden only for these
                    // non-"D" originals.
                    if(isEsclSupras){

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    }else{

                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");

                    }

                    // A worked holiday again takes priority over the PB/PE and "D" checks.
                    if (ApoioRotacoes.isFeriadoTrabalhado(rotacao)) { //Se o feriado foi trabalhado

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    }else if(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")){

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else if(rotacao.getRotacaoEfetiva().equals("D")){
                        //Se descanso

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    }

                }

            }

        }else {

            //Converte os nomes por extenso das rotações em abreviações
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoDefault("D");

            // The non-holiday path repeats the same rewrites because the holiday branch above did
            // not run for this item.
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso"))
                rotacao.setRotacaoEfetiva("D");

            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoDefault("S");

            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra"))
                rotacao.setRotacaoEfetiva("S");

            // Same unchanged test as on the holiday path: rotations equal case-sensitively and
            // escalas equal ignoring case.
            if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) { //Se a rotação e a escala efetivas são iguais às originais

                // An unchanged rest day outside holidays looks the same as on a holiday: all green
                // and no prefix.
                if (rotacao.getRotacaoEfetiva().equals("D")) { //Se é dia de descanso

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");
                    holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                } else { //Se não é dia de descanso

                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    holder.textView2.setText("");
                    holder.textView3.setText("");

                    // "S" stays blue on both paths when nothing changed.
                    if (rotacao.getRotacaoDefault().equals("S")){//Se a rotação original é Supra

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    }else{//Demais rotações originais

                        // Outside holidays an unchanged working day is always white; there is no
                        // service check here, unlike the holiday path.
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    }

                }

            } else {
                //Se a escala original é diferente da escala efetiva ou seja, foram feitas alterações de trabalho

                if (rotacao.getRotacaoDefault().equals("D")) {//Se havia escala original de dia de descanso

                    // Same as the holiday path: "D -> " in green, then white or red by PB/PE.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                    holder.textView2.setText(rotacao.getRotacaoDefault());
                    holder.textView3.setText(" -> ");

                    // isDiaNaoPbPe receives the unabbreviated effective rotation; its result alone
                    // picks white or red.
                    if (RotacoesEscalas.isDiaNaoPbPe(rotacao.getRotacaoEfetiva())) {//Se a rotação efetiva não é PB nem PE

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {//Se a rotação efetiva é PB ou PE
                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));

                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                    }

                } else if (rotacao.getRotacaoDefault().equals("S")) {//Se a rotação original é Supra

                    // Outside holidays there is no worked-holiday check, so the chain starts
                    // directly with PB/PE.
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));

                    if(isEsclSupras){

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    }else{

                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");

                    }

                    // PB or PE is red; otherwise "D" is green and anything else white.
                    if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) { //Se a rotação efetiva é PB ou PE

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {

                        // An effective "D" here means the day was changed from "S" to rest.
                        if(rotacao.getRotacaoEfetiva().equals("D")){
                            //Se descanso

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else {

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        }
                    }

                } else { //Demais rotações originais

                    // Non-"D", non-"S" originals outside holidays follow the same PB/PE, then "D",
                    // then white order as "S".
                    holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                    if(isEsclSupras){

                        holder.textView2.setText("");
                        holder.textView3.setText("");

                    }else{

                        holder.textView2.setText(rotacao.getRotacaoDefault());
                        holder.textView3.setText(" -> ");

                    }

                    // abreviaOutraRotacao runs twice per test; both calls receive the same input.
                    if (RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PB") || RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()).equals("PE")) { //Se a rotação efetiva é PB ou PE

                        holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
                        holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    } else {

                        if(rotacao.getRotacaoEfetiva().equals("D")){
                            //Se descanso

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.verde_1));

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        } else {

                            holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

                            holder.textView4.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                        }

                    }
                }

            }
        }

        // The returned row is either the new inflation or the recycled convertView, filled in for
        // this position.
        return convertView;
    }

    // Classe auxiliar para armazenar referências aos TextViews
    private static class ViewHolder {

        //Atributos
        TextView textView1, textView2, textView3, textView4, textView5;

    }

}
