/*
 * Binds every collaborator in the given list to one row of a list view for the rotation search.
 * getCount and getItem index straight into that list, and getView reads each row's fields again on
 * every bind. Each row shows the collaborator's name, highlighted when their scale matches
 * colaboradorEscala, and either the change from default to effective rotation or just the
 * effective rotation. A share icon marks an effective scale that differs from the default one.
 * Taps and long presses on parts of the row show toasts with more detail. The list is kept by
 * reference, not copied, so later changes to it show up in getCount.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

public class PesquisaComboioRotacaoAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Compared with each collaborator's getColaboradorEscala to colour the matching names yellow;
     * when null, every name stays white.
     */
    private final String colaboradorEscala;
    private final ArrayList<Colaborador> todosColaboradoresLista; // Lista com todos os Colaboradores

    public PesquisaComboioRotacaoAdapter(
            Context context,
            String colaboradorEscala,
            ArrayList<Colaborador> todosColaboradoresLista
    ){
        this.context = context;
        this.colaboradorEscala = colaboradorEscala;
        this.todosColaboradoresLista = todosColaboradoresLista;
    }
    @Override
    public int getCount() {
        return this.todosColaboradoresLista.size();
    }

    @Override
    public Object getItem(int position) {
        return this.todosColaboradoresLista.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so an ID follows the row's place and not the
        // collaborator if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Everything in getView runs inside this try, so an error while binding is caught below
        // and the row is still returned.
        try {
            ViewHolder holder;

            // A new row is inflated only when there is no recycled view; its child views are found
            // once and kept in a ViewHolder on the tag, and recycled rows read them back from
            // there.
            if (convertView == null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_itens_todos_colaboradores, null);
                holder = new ViewHolder();
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                holder.linearLayout2 = convertView.findViewById(R.id.linearLayout2);
                holder.textView1 = convertView.findViewById(R.id.textView1);
                holder.textView2 = convertView.findViewById(R.id.textView2);
                holder.textView3 = convertView.findViewById(R.id.textView3);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Colaborador desta posição da lista
            final Colaborador colaborador = todosColaboradoresLista.get(position);

            // Configura o layout do Colaborador
            holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, colaborador.getCorFundo()));

            holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context, colaborador.getCorFundo()));

            // Destaca o Colaborador que pertence à escala indicada
            if (colaboradorEscala != null && colaboradorEscala.equals(colaborador.getColaboradorEscala())) {
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.amarelo_6));
            }else {
                holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
            }
            // The check upper-cases the name, so "Vago 12" and "VAGO 12" both show as plain
            // "VAGO"; a bare "VAGO" with no trailing space is shown as it is.
            if (colaborador.getNomeColaborador().toUpperCase().startsWith("VAGO ")){
                holder.textView1.setText("VAGO");
            }else {
                holder.textView1.setText(colaborador.getNomeColaborador());
            }

            // The effective rotation differs from the default one, so both are shown. For example,
            // default "12" and effective "D" give textView2 the abbreviated "12" followed by " ->
            // ", and textView3 the abbreviated "D".
            if (!colaborador.getRotacaoEfetiva().equals(colaborador.getRotacaoDefault())){
                // Se o Colaborador for SUPRA, a sua posição é laranja, se estiver na rotação fixa a sua posição é branca
                if (colaborador.isEsclSupras()){
                    // A SUPRAS collaborator whose effective rotation equals their fixed rotation
                    // is shown in white; any other changed rotation is shown in orange.
                    if (!colaborador.getRotacaoEfetiva().equals(colaborador.getRotacaoFixa())){
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.laranja_1));
                    }else {
                        holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    }
                }else {
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.laranja_1));
                }

                holder.textView2.setText(RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoDefault()) + " -> ");
                holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));
            }else {
                // Cleared because a recycled row may still hold an arrow prefix from an earlier
                // bind. Each branch below sets both the colour and the text, so no stale styling
                // is left.
                holder.textView2.setText("");
                if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("D")){ // Quando o Colaborador está de Descanso
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.verde_1));
                    holder.textView3.setText("D");
                }else if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")){
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setText("S");
                }else if(colaborador.getRotacaoEfetiva().equalsIgnoreCase("S")){
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.azul_16));
                    holder.textView3.setText("S");
                }else { // Demais Rotações Efetivas
                    holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
                    holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));
                }
            }

            // Both branches set the drawables, so a recycled row loses a share icon that belonged
            // to a previous collaborator.
            if (colaborador.getEscalaDefault().equals(colaborador.getEscalaEfetiva())){
                holder.textView3.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0); // Remove as imagens à volta do texto
            }else {
                holder.textView3.setCompoundDrawablesWithIntrinsicBounds(null,null, ContextCompat.getDrawable(context, R.drawable.ic_share), null);
            }

            // Se o Colaborador estiver a cumprir o serviço de SUPRAS esta informação é colocado ou não conforme a rotação
            if (colaborador.isEsclSupras()){
                // For a SUPRAS collaborator, the default-rotation prefix is shown only when the
                // default rotation is "D" and is hidden otherwise, even if text was set above.
                if (colaborador.getRotacaoDefault().equalsIgnoreCase("D")){
                    holder.textView2.setVisibility(View.VISIBLE);
                }else {
                    holder.textView2.setVisibility(View.GONE);
                }
            }else {
                holder.textView2.setVisibility(View.VISIBLE);
            }

            // New listeners are attached on every bind and capture this bind's colaborador, so a
            // recycled row never reports the item it showed before. A tap shows the effective
            // deposit name only when the effective scale differs from the default one; otherwise
            // it does nothing.
            holder.textView3.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!colaborador.getEscalaDefault().equals(colaborador.getEscalaEfetiva())){
                                Toast toast= Toast.makeText(context, ApoioEscalas.regularizaNomeDeposito(colaborador.getEscalaEfetiva()), Toast.LENGTH_LONG);
                                toast.show();
                                toast.setGravity(Gravity.CENTER,0,0);
                            }
                        }
                    }
            );

            holder.linearLayout2.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The toast shows the week when the collaborator has a non-empty
                            // semana; otherwise it shows the default rotation position number.
                            if (colaborador.getSemana() == null || colaborador.getSemana().equals("")){
                                Toast toast = Toast.makeText(context, colaborador.getNomeColaborador() + " - Posição " + colaborador.getRotDefaultNum(), Toast.LENGTH_LONG);
                                toast.show();
                                toast.setGravity(Gravity.CENTER,0,0);
                            }else {
                                Toast toast = Toast.makeText(context, colaborador.getNomeColaborador() + " - Semana " + colaborador.getSemana(), Toast.LENGTH_LONG);
                                toast.show();
                                toast.setGravity(Gravity.CENTER,0,0);
                            }
                        }
                    }
            );

            holder.linearLayout2.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Toast toast= Toast.makeText(context, colaborador.getNomeColaborador() + " - ID " + colaborador.getColaboradorID(), Toast.LENGTH_LONG);
                            toast.show();
                            toast.setGravity(Gravity.CENTER,0,0);
                            // Returning true marks the long press as handled, so the plain click
                            // listener is not fired as well.
                            return true;
                        }
                    }
            );
        }
        catch(Exception ex){
            // Errors while binding are only logged with their message, and the row is returned as
            // far as it was filled in.
            Log.i("Maria", "Erro: " + ex.getMessage());

        }
        catch (Throwable th){

        }
        // This is the recycled or newly inflated row.
        return convertView;
    }

    // Holder utilizado para atualizar mais fácil e exigir menos recursos do aparelho
    private static class ViewHolder{
        /**
         * linearLayout1 takes the collaborator's background colour; linearLayout2 carries the
         * click and long-click toasts.
         */
        LinearLayout linearLayout1, linearLayout2;
        /**
         * textView1 holds the name, textView2 the default-rotation prefix, and textView3 the
         * effective rotation, its share icon and its tap toast.
         */
        TextView textView1, textView2, textView3;
    }
}
