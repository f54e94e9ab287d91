/*
 * Shows the current user's collaborator name, depot, schedule ID and activation code as a
 * read-only message with a single close button. The four strings come from the arguments on first
 * creation and from the saved state after recreation, and onSaveInstanceState stores them under
 * the same keys so the message survives a rotation.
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
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;

public class DialogUtilizador extends DialogFragment {
    private String nomeColaborador;
    private String nomeDeposito;
    private String colaboradorEscala;
    private String codigoAtivacao;

    /**
     * The bundle should carry the four String keys read in onCreateDialog; a missing key yields
     * null, which the message prints as the text null.
     */
    public static DialogUtilizador criaInstancia(Bundle bundle){
        DialogUtilizador dialogUtilizador = new DialogUtilizador();
        dialogUtilizador.setArguments(bundle);
        return dialogUtilizador;
    }

    @Override
    public void onAttach(Context context){
        // Only defers to the superclass; this dialog needs no callback from its host.
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        // Keeps the soft keyboard hidden, since the dialog shows only a message.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if(savedInstanceState == null){
            if (getArguments() != null) {
                nomeColaborador = getArguments().getString("nomeColaborador");
                nomeDeposito = getArguments().getString("nomeDeposito");
                colaboradorEscala = getArguments().getString("colaboradorEscala");
                codigoAtivacao = getArguments().getString("codigoAtivacao");
            }
        } else {
            nomeColaborador = savedInstanceState.getString("nomeColaborador");
            nomeDeposito = savedInstanceState.getString("nomeDeposito");
            colaboradorEscala = savedInstanceState.getString("colaboradorEscala");
            codigoAtivacao = savedInstanceState.getString("codigoAtivacao");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_account);
                builder.setTitle("Utilizador");
                // The blank line separates the name and depot from the two identifiers below them.
                builder.setMessage(nomeColaborador + "\n" +
                                   nomeDeposito + "\n" +
                                   "\nID:  " + colaboradorEscala + "\n" +
                                   "Código Ativação:  " + codigoAtivacao);
                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses explicitly, though an AlertDialog button would close the
                        // dialog anyway.
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nomeColaborador", nomeColaborador);
        outState.putString("nomeDeposito", nomeDeposito);
        outState.putString("colaboradorEscala", colaboradorEscala);
        outState.putString("codigoAtivacao", codigoAtivacao);
    }
}
