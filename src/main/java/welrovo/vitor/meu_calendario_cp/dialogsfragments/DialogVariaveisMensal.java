/*
 * Shows one month's allowance amounts. It takes a Parcelable Abonos plus month and year from the
 * arguments or the saved state, and asks ApoioVariaveis.capturaVariaveisMensal to compute a
 * Variaveis result for the current user. The result fills a custom layout with euro amounts to two
 * decimals: positive amounts are coloured white, and zero or negative ones red. "Ver Anual" opens
 * ListaVariaveisActivity with the year and the same Abonos, while "Fechar" dismisses. Only the
 * three inputs are saved, so the month result is recomputed each time the dialog is created.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;

import welrovo.vitor.meu_calendario_cp.ListaVariaveisActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioVariaveis;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Variaveis;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class DialogVariaveisMensal extends DialogFragment {

    private Utilizador utilizador;
    /**
     * Input to the monthly calculation, also forwarded to the yearly screen. Being Parcelable lets
     * it travel in both a Bundle and an Intent.
     */
    private Abonos abonos;
    /**
     * Both mes and ano are handed unchanged to capturaVariaveisMensal; ano also appears in the
     * month heading.
     */
    private int mes;
    private int ano;
    /**
     * The pattern always prints two decimals, for example 45.5 becomes "45.50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Keeps the bundle as the fragment arguments, so a re-created fragment sees the same abonos,
     * mes and ano.
     */
    public static DialogVariaveisMensal criaInstancia(final Bundle bundle){
        DialogVariaveisMensal fragment = new DialogVariaveisMensal();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor for re-creation by the framework.
     */
    public DialogVariaveisMensal(){

    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Fazer com que o dialog seja cancelável.
        setCancelable(true);

        //Manter o teclado sempre escondido.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {

        //Vamos obter a instancia do utilizador atual.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // Saved state takes priority over arguments. If the arguments are null on first creation,
        // abonos stays null and mes and ano stay 0, and those values reach the calculation as they
        // are.
        if(savedInstanceState == null){
            if(getArguments()!=null){

                abonos = getArguments().getParcelable("abonos");
                mes = getArguments().getInt("mes");
                ano = getArguments().getInt("ano");

            }
        }else{

            abonos = savedInstanceState.getParcelable("abonos");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
        }

        //Calcular as variáveis do mês.
        Variaveis variaveis = ApoioVariaveis.capturaVariaveisMensal(getActivity(), mes, ano, abonos, utilizador);

        //Criar o construtor, personalizado.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
        builder.setTitle("Variaveis Mensal");

        //Capturar o botão Negativo.
        builder.setNegativeButton("Ver Anual", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                //Passar para a Activity de visualização da lista de variáveis anuais.
                Intent intent = new Intent(getActivity(), ListaVariaveisActivity.class);
                // The activity receives the year and the same Abonos under the keys "ano" and
                // "abonos". AlertDialog dismisses itself after a button click, so the dialog
                // closes as the activity opens.
                intent.putExtra("ano", ano);
                intent.putExtra("abonos", abonos);
                startActivity(intent);
            }
        });

        //Capturar o botão Positivo.
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Closes the dialog and does nothing else.
                dialog.dismiss();
            }
        });

        //Vamos agora inflar o layout personalizado.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_variaveis, null);
        builder.setView(view);

        // The layout must provide textView1 to textView8. They map to: month heading,
        // displacement, bonus or failure amount, overtime, night work, that amount's label, total,
        // and the amount to receive.
        TextView mesID = view.findViewById(R.id.textView1);
        TextView deslocacoesID = view.findViewById(R.id.textView2);
        TextView premioOuFalhasID = view.findViewById(R.id.textView3);
        TextView extraID = view.findViewById(R.id.textView4);
        TextView noturnoID = view.findViewById(R.id.textView5);
        TextView labelFalhasID = view.findViewById(R.id.textView6);
        TextView totalID = view.findViewById(R.id.textView7);
        TextView receberID = view.findViewById(R.id.textView8);

        //Deslocações:
        if(variaveis.getDeslocacoesAbono() > 0){
            // The colour rule used for every amount: above 0 is branco_1, and 0 or less is
            // vermelho_2. So 0.00 shows in red.
            deslocacoesID.setTextColor(ContextCompat.getColor(getActivity(), R.color.branco_1));
        }else{
            deslocacoesID.setTextColor(ContextCompat.getColor(getActivity(), R.color.vermelho_2));
        }

        //Cor do prémio de condução ou do abono de falhas, conforme a escala.
        if(ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
            // The escala branches run in the same order as the labelling below. The final white
            // branch only applies to views that are hidden later anyway.
            if(variaveis.getPremioConducaoAbono() > 0){
                premioOuFalhasID.setTextColor(ContextCompat.getColor(getActivity(), R.color.branco_1));
            }else{
                premioOuFalhasID.setTextColor(ContextCompat.getColor(getActivity(), R.color.vermelho_2));
            }
        }else if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())){
            if(variaveis.getReceitaOrvsAbono() > 0){
                premioOuFalhasID.setTextColor(ContextCompat.getColor(getActivity(), R.color.branco_1));
            }else{
                premioOuFalhasID.setTextColor(ContextCompat.getColor(getActivity(), R.color.vermelho_2));
            }
        }else{
            premioOuFalhasID.setTextColor(ContextCompat.getColor(getActivity(), R.color.branco_1));
        }

        //Horas extra:
        if(variaveis.getPbsPesHorasExtrAbono() > 0){
            extraID.setTextColor(ContextCompat.getColor(getActivity(), R.color.branco_1));
        }else{
            extraID.setTextColor(ContextCompat.getColor(getActivity(), R.color.vermelho_2));
        }

        //Trabalho noturno:
        if(variaveis.getTrabalhoNoturnoAbono() > 0){
            noturnoID.setTextColor(ContextCompat.getColor(getActivity(), R.color.branco_1));
        }else{
            noturnoID.setTextColor(ContextCompat.getColor(getActivity(), R.color.vermelho_2));
        }

        //Colocar os valores de cada item.
        mesID.setText(variaveis.getMes() + " " + ano);
        // The heading uses the month name from the result plus the year. Each amount gets a euro
        // sign, for example 45.5 becomes "45.50€".
        deslocacoesID.setText(decimalFormat.format(variaveis.getDeslocacoesAbono()) + "€");

        //Caso seja da escala de tração, apresentamos a view do prémio de condução.
        if(ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
            // The label text is swapped to match the amount chosen by the same escala test.
            labelFalhasID.setText("Prémio Condução:");
            premioOuFalhasID.setText(decimalFormat.format(variaveis.getPremioConducaoAbono()) + "€");
        }else if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())){
            labelFalhasID.setText("Abono Falhas:");
            premioOuFalhasID.setText(decimalFormat.format(variaveis.getReceitaOrvsAbono()) + "€");
        }else{
            // GONE removes both the label and the amount from the layout, so they leave no empty
            // gap.
            labelFalhasID.setVisibility(View.GONE);
            premioOuFalhasID.setVisibility(View.GONE);
        }

        //Horas extra:
        extraID.setText(decimalFormat.format(variaveis.getPbsPesHorasExtrAbono()) + "€");

        //Trabalho noturno:
        noturnoID.setText(decimalFormat.format(variaveis.getTrabalhoNoturnoAbono()) + "€");

        //Valor Total:
        totalID.setText(decimalFormat.format(variaveis.getTotalVariaveisAbono()) + "€");

        //Valor A Receber:
        receberID.setText(decimalFormat.format((variaveis.getTotalVariaveisAbono() / 12)) + "€");

        //Devolver o dialog:
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores only the inputs, not the computed Variaveis. These keys must match the reads in
        // onCreateDialog.
        outState.putParcelable("abonos", abonos);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
    }

}//Fim da classe.
