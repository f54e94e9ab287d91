/*
 * Reminds the user of the coming medical exams, using a day and a month name from the arguments
 * bundle. The host activity is cast to Callback in onAttach. The dialog's two buttons report "ok"
 * or "depois" to that callback, together with the activity.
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
 * Reminder of the coming medical exams (bundle keys "dia" and "mes"). "Ok" reports "ok" to the
 * host, which then marks the reminder as done; "Lembrar depois" reports "depois".
 */
public class DialogAvisoExamesMedicos extends DialogFragment
{
    private Callback callback;

    public interface Callback
    {
        /**
         * Context receives getActivity() at click time. Aviso is "ok" or "depois".
         */
        void medicosButtonClicado(Context context, String aviso);
    }

    public static DialogAvisoExamesMedicos criaInstancia(Bundle bundle)
    {
        DialogAvisoExamesMedicos dialog = new DialogAvisoExamesMedicos();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);
        try
        {
            // When the host does not implement Callback, callback stays null and the buttons only
            // close the dialog.
            this.callback = (DialogAvisoExamesMedicos.Callback) context;
        }catch (ClassCastException erro)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName()+" não implementa a Interface DialogAvisoExamesMedicos.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // getInt returns 0 when "dia" is absent, so the message would show day 0.
        int dia = requireArguments().getInt("dia");
        String mes = requireArguments().getString("mes");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_bell);
        builder.setTitle("Exames Médicos");
        // With dia 12 and mes "março" this reads "…marcados para 12 de março.". If "mes" is
        // missing, the concatenation writes "null".
        builder.setMessage("Os seus exames médicos estão marcados para " + dia + " de " + mes + ".");
        // As with any builder button, the dialog closes after this listener returns.
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(callback != null)
                    callback.medicosButtonClicado(getActivity(), "ok");
            }
        });
        builder.setNegativeButton("Lembrar depois", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if(callback != null)
                    callback.medicosButtonClicado(getActivity(), "depois");
            }
        });

        return builder.create();
    }
}
