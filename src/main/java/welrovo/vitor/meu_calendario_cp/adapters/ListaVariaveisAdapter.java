/*
 * Binds a list of Variaveis, one per month and year, to cards that show money amounts with two
 * decimals and a "€" suffix. The constructor captures the current month name and year once, and
 * getView gives the card for that month a different background. The user's scale, checked through
 * ApoioEscalas on utilizador.getEscalaID(), picks which amount and label fill the third field.
 * Amounts above zero are drawn white, and zero or negative ones red.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Variaveis;

public class ListaVariaveisAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Variaveis> mesesAnoList;
    private Utilizador utilizador;

    /**
     * With the pattern "0.00", 12.5 prints "12.50" and 0 prints "0.00", using the device's default
     * locale for the decimal separator.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Calendar.MONTH counts from 0, hence the +1 before the lookup; in March, MONTH is 2 and 3 is
     * passed to Apoio.capturaMesString. Both values are fixed when the adapter is created, so an
     * adapter kept past a month's end still highlights the earlier month.
     */
    private final String mesAtual;
    private final int anoAtual;

    public ListaVariaveisAdapter(Context context, ArrayList<Variaveis> mesesAnoList, Utilizador utilizador) {
        this.context = context;
        this.mesesAnoList = mesesAnoList;
        this.utilizador = utilizador;

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        this.mesAtual = Apoio.capturaMesString(gregorianCalendar.get(Calendar.MONTH) + 1);
        this.anoAtual = gregorianCalendar.get(Calendar.YEAR);
    }


    @Override
    public int getCount() {
        return mesesAnoList.size();
    }


    @Override
    public Object getItem(int position) {
        return mesesAnoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder;

        // A missing convertView means the row is inflated and its nine views looked up once;
        // otherwise the holder saved in the tag is reused.
        if(view == null){
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.layout_itens_variaveis, null);

            viewHolder = new ViewHolder();
            viewHolder.cardView = view.findViewById(R.id.cardView1);
            viewHolder.textView1 = view.findViewById(R.id.textView1);
            viewHolder.textView2 = view.findViewById(R.id.textView2);
            viewHolder.textView3 = view.findViewById(R.id.textView3);
            viewHolder.textView4 = view.findViewById(R.id.textView4);
            viewHolder.textView5 = view.findViewById(R.id.textView5);
            viewHolder.textView6 = view.findViewById(R.id.textView6);
            viewHolder.textView7 = view.findViewById(R.id.textView7);
            viewHolder.textView8 = view.findViewById(R.id.textView8);

            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        Variaveis variaveis = mesesAnoList.get(position);

        // The month matches only if getMes() returns exactly the string capturaMesString produced,
        // and the year must also match.
        if(variaveis.getMes().equals(mesAtual) && variaveis.getAno() == anoAtual){
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.verde_21));
        }else{
            viewHolder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.preto_7));
        }

        // The test is strictly greater than zero, so an amount of exactly zero is shown red.
        if(variaveis.getDeslocacoesAbono() > 0){
            viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
        }else{
            viewHolder.textView2.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
        }

        // Traction is checked first, so a scale ID accepted by both checks is treated as traction.
        // The revision and ticket-office scales share one rule.
        if(ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
            //se for maquinista
            if(variaveis.getPremioConducaoAbono() > 0){
                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
            }else{
                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
            }
        }else if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())){
            //se for bilheteiro ou revisor
            if(variaveis.getReceitaOrvsAbono() > 0){
                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
            }else{
                viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
            }

        }else{
            //outras escalas
            viewHolder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
        }

        if(variaveis.getPbsPesHorasExtrAbono() > 0){
            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
        }else{
            viewHolder.textView4.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
        }

        if(variaveis.getTrabalhoNoturnoAbono() > 0){
            viewHolder.textView5.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
        }else{
            viewHolder.textView5.setTextColor(ContextCompat.getColor(context, R.color.vermelho_2));
        }


        // Colours are set before texts; the two blocks are independent, and the order only matters
        // for readability.
        viewHolder.textView1.setText(variaveis.getMes());
        viewHolder.textView2.setText(decimalFormat.format(variaveis.getDeslocacoesAbono()) + "€");

        // The same scale checks as in the colour block run again here, so the label and amount
        // always belong to the same branch as their colour.
        if(ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
            //se for maquinista, mostra pr. condução
            viewHolder.textView6.setText("Prémio Condução:");
            viewHolder.textView3.setText(decimalFormat.format(variaveis.getPremioConducaoAbono()) + "€");

        }else if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())){
            //se for bilheteiro ou revisor, mostra abono falhas
            viewHolder.textView6.setText("Abono Falhas:");
            viewHolder.textView3.setText(decimalFormat.format(variaveis.getReceitaOrvsAbono()) + "€");

        }else{
            //outras escalas: esconde o campo
            viewHolder.textView6.setVisibility(View.GONE);
            viewHolder.textView3.setVisibility(View.GONE);
        }

        viewHolder.textView4.setText(decimalFormat.format(variaveis.getPbsPesHorasExtrAbono()) + "€");
        viewHolder.textView5.setText(decimalFormat.format(variaveis.getTrabalhoNoturnoAbono()) + "€");
        // The total comes straight from the Variaveis item and is not summed from the fields shown
        // above.
        viewHolder.textView7.setText(decimalFormat.format(variaveis.getTotalVariaveisAbono()) + "€");
        // The last field shows one twelfth of the total, so a total of 600 prints "50.00€".
        viewHolder.textView8.setText(decimalFormat.format((variaveis.getTotalVariaveisAbono() / 12)) + "€");

        return view;
    }


    /**
     * Holds the card and eight TextViews. textView6 is the label for the scale-dependent amount in
     * textView3, textView7 holds the total and textView8 its twelfth.
     */
    private static class ViewHolder{
        CardView cardView;

        TextView textView1, textView2, textView3, textView4, textView5,
                textView6, textView7, textView8;
    }
}
