/*
 * Collects an activation code for the host activity. onAttach casts the host to Callback.
 * onCreateDialog reads the "corrigirAtivacao" flag and builds an AlertDialog from
 * layout_dialog_ativacao. The layout's own button then checks the typed text, closes the dialog
 * and passes the code with the flag to the callback.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Dialog that asks for the activation code and hands it to the host through
 * Callback.ativaColaborador. The bundle key "corrigirAtivacao" is passed on as the second
 * argument.
 */
public class DialogAtivacao extends DialogFragment
{
    //DECLARACAO DO FRAMEWORK//
    private Callback callback;

    //DECLARACAO DA INTERFACE//
    public interface Callback
    {
        /**
         * The boolean is the "corrigirAtivacao" value read from the arguments, passed through
         * unchanged.
         */
        void ativaColaborador(String codigoAtivacao, boolean existemTodasRotacoes);
    }

    public static DialogAtivacao criaInstancia(Bundle bundle)
    {
        DialogAtivacao dialog = new DialogAtivacao();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        //TRATAMENTO DO CALLBACK//
        try
        {
            // If the host does not implement Callback, callback stays null, and a valid code then
            // only closes the dialog without being reported.
            this.callback = (DialogAtivacao.Callback) context;
        }catch (ClassCastException erro)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName()+" não implementa a Interface DialogAtivacao.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A missing bundle and a missing key both give false.
        final boolean corrigirAtivacao = getArguments() != null && getArguments().getBoolean("corrigirAtivacao");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.account_key_3);
        builder.setTitle("Ativação");

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_ativacao, null);
        builder.setView(view);

        final EditText editText = view.findViewById(R.id.editText1);
        // This button comes from the layout rather than from the builder, whose buttons always
        // close the dialog. That lets an empty code keep the dialog open with a toast.
        Button bt_positivo = view.findViewById(R.id.bt_positivo);

        //BLOCO QUE TRATA DO BOTAO ATIVAR//
        bt_positivo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trimmed, so a code of only spaces, such as "   ", becomes "" and is rejected as
                // empty.
                String codigo = editText.getText().toString().trim();

                if(codigo.isEmpty())
                {
                    Toast.makeText(getActivity(), "Por favor, indique o código de ativação!", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    dismiss();
                    if(callback != null)
                        callback.ativaColaborador(codigo, corrigirAtivacao);
                }
            }
        });

        Dialog dialog = builder.create();
        //BLOCO QUE FAZ O TECLADO APARECER//
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }
}
