/*
 * Builds the help dialog from LayoutDialogAjudaBinding inside an AlertDialog with the
 * MeuDialogThemeGeral theme; it has no callback and reports nothing to the host.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutDialogAjudaBinding;

/**
 * Help dialog: shows the text of layout_dialog_ajuda and a close button.
 */
public class DialogAjuda extends DialogFragment
{
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Inflated with no parent, because the AlertDialog supplies the container when the root is
        // passed to setView.
        LayoutDialogAjudaBinding binding = LayoutDialogAjudaBinding.inflate(getLayoutInflater());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.help_circle_1);
        builder.setTitle("Ajuda");
        builder.setView(binding.getRoot());
        // The only button just closes the dialog.
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
        });

        return builder.create();
    }
}
