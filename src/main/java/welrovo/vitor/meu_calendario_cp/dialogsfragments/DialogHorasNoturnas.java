/*
 * Shows a read-only dialog with three night-hour totals, each displayed both as hours and as the
 * percentage that ApoioDatasHoras.converteHorasParaPercent derives from those hours. The totals
 * arrive as floats in the arguments Bundle passed to criaInstancia and are restored from the saved
 * state after recreation. onSaveInstanceState writes them back under the same three keys. Only the
 * hour values are stored; the percentages are recomputed on every onCreateDialog, so they always
 * follow the stored hours.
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

import java.text.DecimalFormat;
import java.util.Objects;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;

public class DialogHorasNoturnas extends DialogFragment
{

    /**
     * The totals are hours held as floats. Each stays 0 if the arguments are null, and getFloat
     * returns 0 for a missing key.
     */
    private float totalHorasNoctNormal;
    private float totalHorasNoctPBsPEsCompsd;
    private float totalHorasNoctPBsPEsNCompsd;

    /**
     * The pattern 0.00 forces exactly two decimals, so 7.5 shows as 7.50 and 0 shows as 0.00. It
     * uses the default locale's decimal separator, so a Portuguese locale gives 7,50. Ties round
     * half-even, so 0.125 shows as 0.12.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public static DialogHorasNoturnas criaInstancia(Bundle bundle)
    {
        DialogHorasNoturnas dialog = new DialogHorasNoturnas();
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

        // requireNonNull throws a NullPointerException when no dialog exists at this point.
        Objects.requireNonNull(getDialog()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //Bloco que inicia as variaveis caso haja rotacao do ecra ou com a aplicacao em 2 plano//
        if(savedInstanceState == null)
        {
            // Saved state takes precedence. On first creation the arguments are the only source,
            // and without them all three totals remain 0.
            if(getArguments() != null)
            {
                this.totalHorasNoctNormal = getArguments().getFloat("totalHorasNoctNormal");
                this.totalHorasNoctPBsPEsCompsd = getArguments().getFloat("totalHorasNoctPBsPEsCompsd");
                this.totalHorasNoctPBsPEsNCompsd = getArguments().getFloat("totalHorasNoctPBsPEsNCompsd");
            }
        }else
        {
            this.totalHorasNoctNormal = savedInstanceState.getFloat("totalHorasNoctNormal");
            this.totalHorasNoctPBsPEsCompsd = savedInstanceState.getFloat("totalHorasNoctPBsPEsCompsd");
            this.totalHorasNoctPBsPEsNCompsd = savedInstanceState.getFloat("totalHorasNoctPBsPEsNCompsd");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()), R.style.MeuDialogThemeGeral);
        builder.setTitle("Totais - Horas Noturnas");
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // This button only closes the dialog; nothing is reported back to the host.
                dialog.cancel();
            }
        });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog_horas_noturnas, null);
        builder.setView(view);

        // textView1, 3 and 5 hold hours and textView2, 4 and 6 hold the matching percentages, so
        // the id pairing must match the rows of the layout.
        TextView tvTotalNormal = view.findViewById(R.id.textView1);
        TextView tvPercNormal = view.findViewById(R.id.textView2);
        TextView tvTotalCompsd = view.findViewById(R.id.textView3);
        TextView tvPercCompsd = view.findViewById(R.id.textView4);
        TextView tvTotalNCompsd = view.findViewById(R.id.textView5);
        TextView tvPercNCompsd = view.findViewById(R.id.textView6);

        //Bloco que faz o display dos valores em horas//
        tvTotalNormal.setText(String.format("%s", decimalFormat.format(totalHorasNoctNormal)));
        tvTotalCompsd.setText(String.format("%s", decimalFormat.format(totalHorasNoctPBsPEsCompsd)));
        tvTotalNCompsd.setText(String.format("%s", decimalFormat.format(totalHorasNoctPBsPEsNCompsd)));

        //Bloco que faz o pre-processamento dos valores em %, sem alterar as horas memorizadas//
        float percNormal = ApoioDatasHoras.converteHorasParaPercent(totalHorasNoctNormal);
        float percCompsd = ApoioDatasHoras.converteHorasParaPercent(totalHorasNoctPBsPEsCompsd);
        float percNCompsd = ApoioDatasHoras.converteHorasParaPercent(totalHorasNoctPBsPEsNCompsd);

        //Bloco que faz o display dos valores em %//
        tvPercNormal.setText(String.format("%s", decimalFormat.format(percNormal)));
        tvPercCompsd.setText(String.format("%s", decimalFormat.format(percCompsd)));
        tvPercNCompsd.setText(String.format("%s", decimalFormat.format(percNCompsd)));

        AlertDialog alertDialog = builder.create();
        // The keyboard stays hidden since nothing is typed here.
        Objects.requireNonNull(alertDialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        //Bloco que memoriza o valor das variaveis caso haja rotacao do ecra ou com a aplicacao em 2 plano//
        outState.putFloat("totalHorasNoctNormal", this.totalHorasNoctNormal);
        outState.putFloat("totalHorasNoctPBsPEsCompsd", this.totalHorasNoctPBsPEsCompsd);
        outState.putFloat("totalHorasNoctPBsPEsNCompsd", this.totalHorasNoctPBsPEsNCompsd);
    }
}
