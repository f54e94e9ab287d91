/*
 * Asks which half of a double rotation number, such as "A/B", the user wants to edit, and reports
 * the answer to the host activity. The rotation text and a view id come in as arguments and
 * survive recreation through onSaveInstanceState. The two halves label two radio buttons. Checking
 * a button calls the host's Callback with 1 or 2 and the unchanged view id, then closes the
 * dialog.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;

public class DialogRotacoesDuplas extends DialogFragment
{
    /**
     * Expected to hold a "/" with a part on each side, since onCreateDialog reads both halves of
     * the split.
     */
    private String numeroRotacao;
    /**
     * Only passed back in the callback, so the host can tell which of its views opened the dialog.
     */
    private int viewID;
    private Callback callBack;


    /**
     * Implemented by the host activity; the number is 1 for the part before "/" and 2 for the part
     * after it.
     */
    public interface Callback
    {
        void rotacaoDuplaEscolhida(int numeroRotacaoEscolhida, int viewID);
    }



    public static DialogRotacoesDuplas criaInstancia(Bundle bundle)
    {
        DialogRotacoesDuplas dialogRotacoesDuplas = new DialogRotacoesDuplas();
        dialogRotacoesDuplas.setArguments(bundle);
        return dialogRotacoesDuplas;
    }



    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Only the attached context is tried; a host that does not implement Callback leaves
            // callBack null and gets a toast instead of an exception.
            callBack = (Callback) context;
        }

        catch (ClassCastException e)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName() + " não implementa a Interface DialogRotacoesDuplas.Callback", Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setCancelable(true);

        Dialog dialog = getDialog();
        Window janela = dialog.getWindow();
        janela.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            if (getArguments() != null)
            {
                numeroRotacao = getArguments().getString("numeroRotacao");
                viewID = getArguments().getInt("viewID");
            }
        }

        else
        {
            numeroRotacao = savedInstanceState.getString("numeroRotacao");
            viewID = savedInstanceState.getInt("viewID");
        }


        // Example: "12/34" gives rotacao1 "12" and rotacao2 "34"; the split needs index 1 to
        // exist.
        String[] divisao = numeroRotacao.split("/"); //separa a rotação dupla em duas partes
        final String rotacao1 = divisao[0]; //primeira parte do número de rotação
        final String rotacao2 = divisao[1]; //segunda parte do número de rotação


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        dialogBuilder.setTitle("Qual rotação pretende editar?");
        dialogBuilder.setCancelable(true);
        // The positive slot serves as cancel; its empty handler relies on the button's own
        // dismissal.
        dialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });


        // The layout must contain radioGroup1, whose first two children are the RadioButtons
        // radioButton1 and radioButton2.
        View vistaRadioGroup = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_rotacoes_duplas, null);

        final RadioGroup radioGroup = (RadioGroup) vistaRadioGroup.findViewById(R.id.radioGroup1);

        ((RadioButton)radioGroup.getChildAt(0)).setText(rotacao1);
        ((RadioButton)radioGroup.getChildAt(1)).setText(rotacao2);

        dialogBuilder.setView(vistaRadioGroup);

        AlertDialog dialog = dialogBuilder.create();


        // Checking a button acts at once, since there is no confirm button: the choice is reported
        // and the dialog closes.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Any id other than the second button falls back to option 1.
                int opcaoEscolhida = 1;

                if (checkedId == R.id.radioButton1) //primeira opção escolhida
                {
                    opcaoEscolhida = 1;
                    Toast.makeText(getActivity(), rotacao1, Toast.LENGTH_LONG).show();
                }

                else if (checkedId == R.id.radioButton2) //segunda opção escolhida
                {
                    opcaoEscolhida = 2;
                    Toast.makeText(getActivity(), rotacao2, Toast.LENGTH_LONG).show();
                }

                else
                {
                    opcaoEscolhida = 1;
                    Toast.makeText(getActivity(), rotacao1, Toast.LENGTH_LONG).show();
                }

                // callBack is null when the host failed the cast in onAttach; an error toast is
                // shown in place of the callback.
                if (callBack != null) //callBack não pode ser nulo
                {
                    callBack.rotacaoDuplaEscolhida(opcaoEscolhida, viewID);
                }

                else
                {
                    Toast toast = Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }

                // Closes the AlertDialog built above, which is the dialog this fragment hosts.
                dialog.dismiss(); //fecha o diálogo
            }
        });

        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("numeroRotacao", numeroRotacao);
        outState.putInt("viewID", viewID);
    }
}
