/*
 * Shows a read-only dialog with two overtime totals, both held in milliseconds, and
 * ApoioDatasHoras turns each one into an hours string before it is displayed. The caller passes
 * both values as longs in the arguments Bundle given to criaInstancia. On first creation
 * onCreateDialog reads them from the arguments; after recreation it reads them from the saved
 * state instead. onSaveInstanceState writes them back under the same two keys, so the key strings
 * must stay identical in all three places.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;

public class DialogHorasExtraordinarias extends DialogFragment
{

    /**
     * Both totals are in milliseconds. They stay 0 when there are no arguments, and Bundle.getLong
     * also returns 0 for a missing key, so in either case the dialog shows the hours string for 0.
     */
    private long totalExtrdNormalMs, totalExtrdPBsPEsMs;

    public static DialogHorasExtraordinarias criaInstancia(Bundle bundle)
    {
        DialogHorasExtraordinarias dialog = new DialogHorasExtraordinarias();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);

        // requireNonNull throws a NullPointerException if the fragment has no dialog at this
        // point. Otherwise the keyboard is kept hidden because the layout only displays values.
        Objects.requireNonNull(getDialog()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //Bloco que inicia as variaveis caso haja rotacao do ecra ou com a aplicacao em 2 plano//
        if(savedInstanceState == null)
        {
            // Arguments are used only on first creation. After rotation the saved values take
            // over, and they equal whatever was last shown.
            if(getArguments() != null)
            {
                this.totalExtrdNormalMs = getArguments().getLong("totalExtrdNormalMs");
                this.totalExtrdPBsPEsMs = getArguments().getLong("totalExtrdPBsPEsMs");
            }
        }else
        {
            this.totalExtrdNormalMs = savedInstanceState.getLong("totalExtrdNormalMs");
            this.totalExtrdPBsPEsMs = savedInstanceState.getLong("totalExtrdPBsPEsMs");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_clock_1);
        builder.setTitle("Horas Extraordinárias");
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This button only closes the dialog; nothing is reported back to the host.
                dialog.cancel();
            }
        });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog_horas_extraord, null);
        builder.setView(view);

        TextView tvTotaisExtrdNormal = view.findViewById(R.id.textView1);
        TextView tvTotaisExtrdPBsPEs = view.findViewById(R.id.textView2);

        tvTotaisExtrdNormal.setText(ApoioDatasHoras.converteMilisegundosParaHorasString(totalExtrdNormalMs));
        tvTotaisExtrdPBsPEs.setText(ApoioDatasHoras.converteMilisegundosParaHorasString(totalExtrdPBsPEsMs));

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        //Bloco que memoriza o valor das variaveis caso haja rotacao do ecra ou com a aplicacao em 2 plano//
        outState.putLong("totalExtrdNormalMs", this.totalExtrdNormalMs);
        outState.putLong("totalExtrdPBsPEsMs", this.totalExtrdPBsPEsMs);
    }
}
