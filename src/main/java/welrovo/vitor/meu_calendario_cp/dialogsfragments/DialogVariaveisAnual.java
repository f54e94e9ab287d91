/*
 * Shows a yearly summary of allowance counts. On first creation it reads six month counters and a
 * yearly total from the fragment arguments; after recreation it reads them from the saved state.
 * It builds an HTML message that marks each item OK once its count reaches 11 months, and shows it
 * in an AlertDialog with a single close button. onSaveInstanceState writes the same keys that
 * onCreateDialog reads, so the values survive recreation. The user's escala ID, taken from the
 * application singleton, decides whether the driving-bonus line, the failure-allowance line, or
 * neither appears.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;

import java.text.DecimalFormat;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class DialogVariaveisAnual extends DialogFragment {

    private Utilizador utilizador;
    private int ano;
    /**
     * Month counts for each item, each compared against 11 when the message is built. Callers
     * supply them under the keys read in onCreateDialog.
     */
    private int deslocacoesCont;
    private int premioConducaoCont;
    private int receitaOrvsCont;
    private int pbsPesHorasExtrCont;
    private int trabalhoNoturnoCont;
    /**
     * Yearly total in euros. The dialog shows this total and one twelfth of it.
     */
    private float totalVariaveis_Abono;
    /**
     * The pattern always prints two decimals and no grouping, so 1234.5 becomes "1234.50". The
     * decimal separator follows the default locale.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Stores the bundle as the fragment arguments, so the framework can rebuild the fragment with
     * the same values. The bundle must carry the keys read in onCreateDialog.
     */
    public static DialogVariaveisAnual criaInstancia(final Bundle bundle){
        DialogVariaveisAnual fragment = new DialogVariaveisAnual();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor because the framework re-creates them by
     * reflection.
     */
    public DialogVariaveisAnual(){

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

        // Arguments are used only on first creation; afterwards the saved bundle wins. A missing
        // key reads as 0, and null arguments leave every field at its default of 0.
        if(savedInstanceState == null){
            if(getArguments()!=null){

                ano = getArguments().getInt("ano");
                deslocacoesCont = getArguments().getInt("deslocacoesCont");
                premioConducaoCont = getArguments().getInt("premioConducaoCont");
                receitaOrvsCont = getArguments().getInt("receitaOrvsCont");
                pbsPesHorasExtrCont = getArguments().getInt("pbsPesHorasExtrCont");
                trabalhoNoturnoCont = getArguments().getInt("trabalhoNoturnoCont");
                totalVariaveis_Abono = getArguments().getFloat("totalVariaveis_Abono");

            }
        }else{

            ano = savedInstanceState.getInt("ano");
            deslocacoesCont = savedInstanceState.getInt("deslocacoesCont");
            premioConducaoCont = savedInstanceState.getInt("premioConducaoCont");
            receitaOrvsCont = savedInstanceState.getInt("receitaOrvsCont");
            pbsPesHorasExtrCont = savedInstanceState.getInt("pbsPesHorasExtrCont");
            trabalhoNoturnoCont = savedInstanceState.getInt("trabalhoNoturnoCont");
            totalVariaveis_Abono = savedInstanceState.getFloat("totalVariaveis_Abono");
        }

        //StringBuilder que vai conter as mensagens a apresentar, específicas.
        StringBuilder string = new StringBuilder();

        //Deslocações:
        string.append("<font color='#cccccc'>-Deslocações: </font>")
            .append(deslocacoesCont)
            .append(" meses ");

        //Verificar se recebeu ou não.
        if(deslocacoesCont >= 11){
            // With the threshold of 11, a count of 11 or 12 shows green "OK" and 10 shows red
            // "Não". The font tag opened in either branch is closed right after the branch.
            string.append("<font color='#16b004'>OK");
        }else{
            string.append("<font color='#ff0e01'>Não");
        }

        string.append("</font>");

        //Prémio de condução.
        if(ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())){
            // A traction escala is checked first, so it takes precedence. Revision or
            // ticket-office escalas show the receitaOrvsCont count instead, and any other escala
            // adds neither line. Each line starts with <br> so it sits below the previous item.
            string.append("<font color='#cccccc'><br>-Prémio Condução: </font>")
                    .append(premioConducaoCont)
                    .append(" meses ");

            //Verificar se recebeu ou não.
            if(premioConducaoCont >= 11){
                string.append("<font color='#16b004'>OK");
            }else{
                string.append("<font color='#ff0e01'>Não");
            }

            string.append("</font>");
        }else if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())){

            // This count is labelled as the failure allowance, but it uses the same 11-month rule
            // and the same colours.
            string.append("<font color='#cccccc'><br>-Abono Falhas: </font>")
                    .append(receitaOrvsCont)
                    .append(" meses ");

            //Verificar se recebeu ou não.
            if(receitaOrvsCont >= 11){
                string.append("<font color='#16b004'>OK");
            }else{
                string.append("<font color='#ff0e01'>Não");
            }

            string.append("</font>");
        }

        //Trabalho extraordinário:
        string.append("<font color='#cccccc'><br>-Trabalho Extraordinário: </font>")
                .append(pbsPesHorasExtrCont)
                .append(" meses ");

        //Verificar se recebeu ou não.
        if(pbsPesHorasExtrCont >= 11){
            string.append("<font color='#16b004'>OK");
        }else{
            string.append("<font color='#ff0e01'>Não");
        }

        string.append("</font>");

        //Trabalho noturno:
        string.append("<font color='#cccccc'><br>-Trabalho Noturno: </font>")
                .append(trabalhoNoturnoCont)
                .append(" meses ");

        //Verificar se recebeu ou não.
        if(trabalhoNoturnoCont >= 11){
            string.append("<font color='#16b004'>OK");
        }else{
            string.append("<font color='#ff0e01'>Não");
        }

        // Closes the last item, then adds the total and its twelfth, both with two decimals. For
        // example, 1200.0 gives "1200.00€" and "100.00€". The &nbsp; entities pad the second
        // label.
        string.append("</font>")

                //Total:
                .append("<br><br><font color='#cccccc'>Valor Total: </font><font color='#fbac2d'><b>")
                .append(String.valueOf(decimalFormat.format(totalVariaveis_Abono)))
                .append("€</b></font>")

                //A receber:
                .append("<br><font color='#cccccc'>A receber&nbsp;&nbsp;: </font><font color='#fbac2d'><b>")
                .append(String.valueOf(decimalFormat.format(totalVariaveis_Abono / 12)))
                .append("€</b></font>");

        //Criar o construtor, personalizado.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);

        //A mensagem é apresentada em formato HTML.
        builder.setTitle("Variaveis " + ano);
        // Flag 0 is the legacy mode, in which the font color and <b> tags become coloured and bold
        // spans in the message.
        builder.setMessage(HtmlCompat.fromHtml(string.toString(), 0));
        // The close button only dismisses the dialog; nothing is returned to the caller.
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the reads in onCreateDialog exactly. A renamed key would silently
        // read back as 0 after recreation.
        outState.putInt("ano", ano);
        outState.putInt("deslocacoesCont", deslocacoesCont);
        outState.putInt("premioConducaoCont", premioConducaoCont);
        outState.putInt("receitaOrvsCont", receitaOrvsCont);
        outState.putInt("pbsPesHorasExtrCont", pbsPesHorasExtrCont);
        outState.putInt("trabalhoNoturnoCont", trabalhoNoturnoCont);
        outState.putFloat("totalVariaveis_Abono", totalVariaveis_Abono);
    }

}//Fim da classe.
