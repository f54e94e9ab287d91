/*
 * Shows the two millisecond values faltaRepouso50PrctMs and faltaRepouso100PrctMs as hour text in
 * a read-only dialog that has a single close button. Both values arrive in the arguments and are
 * kept across recreation under the same keys.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;

public class DialogFaltasRepouso extends DialogFragment {

    /**
     * Durations in milliseconds; both stay 0 when the fragment has no arguments.
     */
    private long faltaRepouso50PrctMs, faltaRepouso100PrctMs;

    public static DialogFaltasRepouso criaInstancia(Bundle argumentos){
        DialogFaltasRepouso frag = new DialogFaltasRepouso();
        frag.setArguments(argumentos);

        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setCancelable(true);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if(savedInstanceState==null){

            if(getArguments()!=null) {
                // A missing key reads as 0.
                faltaRepouso50PrctMs = getArguments().getLong("faltaRepouso50PrctMs");
                faltaRepouso100PrctMs = getArguments().getLong("faltaRepouso100PrctMs");
            }
        }
        else{
            faltaRepouso50PrctMs = savedInstanceState.getLong("faltaRepouso50PrctMs");
            faltaRepouso100PrctMs = savedInstanceState.getLong("faltaRepouso100PrctMs");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_hotel);
        builder.setTitle("Faltas Repouso");
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_faltas_repouso, null);
        builder.setView(view);

        TextView textView1 = view.findViewById(R.id.textView1);
        TextView textView2 = view.findViewById(R.id.textView2);

        // textView1 shows the 50% value and textView2 the 100% value, each formatted by
        // ApoioDatasHoras.converteMilisegundosParaHorasString.
        textView1.setText(ApoioDatasHoras.converteMilisegundosParaHorasString(faltaRepouso50PrctMs));
        textView2.setText(ApoioDatasHoras.converteMilisegundosParaHorasString(faltaRepouso100PrctMs));

        AlertDialog dialog = builder.create();
        return  dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones read from the arguments and from the saved state, so one
        // spelling serves all three places.
        outState.putLong("faltaRepouso50PrctMs", faltaRepouso50PrctMs);
        outState.putLong("faltaRepouso100PrctMs", faltaRepouso100PrctMs);
    }
}
