/*
 * Shows a transport-allowance notice whose key and text come from the arguments bundle. onAttach
 * casts the host activity to Callback. Each of the two builder buttons sends the notice key back
 * with "ok" or "depois", and the host decides what to do with the answer.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Transport-allowance reminder. The bundle carries the notice key ("avisoTransporte", e.g.
 * "avisoEntregas") and the text ("mensagem"). "Ok" reports "ok" with the key, so the host stops
 * showing that notice; "Lembrar depois" reports "depois".
 */
public class DialogAvisoAbonoTransporte extends DialogFragment
{
    private Callback callback;

    public interface Callback
    {
        /**
         * The first argument echoes the bundle's "avisoTransporte" value. The second argument is
         * "ok" or "depois".
         */
        void transptButtonClicado(String avisoTransporte, String aviso);
    }

    public static DialogAvisoAbonoTransporte criaInstancia(Bundle bundle)
    {
        DialogAvisoAbonoTransporte dialog = new DialogAvisoAbonoTransporte();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try
        {
            // If the cast fails, callback stays null, so both buttons then only close the dialog.
            this.callback = (DialogAvisoAbonoTransporte.Callback) context;
        }catch (ClassCastException erro)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName()+" não implementa a Interface DialogAvisoAbonoTransporte.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // requireArguments throws IllegalStateException when no bundle was set. An absent key
        // gives null, which is then passed to the callback as the notice key.
        final String avisoTransporte = requireArguments().getString("avisoTransporte");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Abono Transporte");
        builder.setMessage(requireArguments().getString("mensagem"));
        // Builder buttons close the dialog by themselves after their listener runs, so the
        // listeners only report the choice.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(callback != null)
                    callback.transptButtonClicado(avisoTransporte, "ok");
            }
        });
        // Any dismissal other than these two buttons, such as back or a touch outside, calls
        // neither listener, so the host gets no answer.
        builder.setNegativeButton("Lembrar depois", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(callback != null)
                    callback.transptButtonClicado(avisoTransporte, "depois");
            }
        });

        return builder.create();
    }
}
