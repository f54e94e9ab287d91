/*
 * Shows one person's phone options: the title is nome, the layout shows telemovel, and three icons
 * start a call, an SMS or abreAplicacaoWhatsApp, all routed through ApoioTelefone. Both strings
 * come from the arguments on first build and from saved state after recreation, under the keys
 * written by onSaveInstanceState. The same four-part test on telemovel decides the displayed text
 * and, in each listener, whether the number is used or a fallback runs with a toast, so changing
 * that rule means changing it in all four places.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;

public class DialogTelefonar extends DialogFragment {

    /**
     * Read in onCreateDialog and saved in onSaveInstanceState; both stay null when no arguments
     * were given.
     */
    private String nome, telemovel;


    public static DialogTelefonar criaInstancia(Bundle argumentos) {

        DialogTelefonar fragmento = new DialogTelefonar();
        fragmento.setArguments(argumentos);
        return fragmento;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true); // Classe SuperClasse
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Arguments on first build, saved bundle after recreation; the keys must match those in
        // onSaveInstanceState.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                this.nome = getArguments().getString("nome");
                this.telemovel = getArguments().getString("telemovel");
            }
        } else {
            this.nome = savedInstanceState.getString("nome");
            this.telemovel = savedInstanceState.getString("telemovel");
        }

        final AlertDialog.Builder builderTelefone = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builderTelefone.setIcon(R.drawable.ic_account);
        builderTelefone.setTitle(nome);
        builderTelefone.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // cancel() rather than dismiss() also fires any cancel listener set on the dialog.
                dialog.cancel();
            }
        });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View parts = inflater.inflate(R.layout.layout_telefonar, null);
        builderTelefone.setView(parts);
        TextView textViewTelemovel = parts.findViewById(R.id.textView1);
        ImageView imageViewTelefonar = parts.findViewById(R.id.imageView1);
        ImageView imageViewEnviarSMS = parts.findViewById(R.id.imageView2);
        ImageView imageViewWhatsUpp = parts.findViewById(R.id.imageView3);
        // A number counts as usable only when it is non-null, not "Sem número" in any letter case,
        // not "---" and not empty; the null test comes first so the later calls cannot throw. For
        // example "---" is shown as "Sem número", while a single space passes and is shown as it
        // is.
        if (telemovel != null && !telemovel.equalsIgnoreCase("Sem número") && !telemovel.equals("---") && !telemovel.isEmpty()) {
            textViewTelemovel.setText(telemovel);
        } else {
            textViewTelemovel.setText("Sem número");
        }

        imageViewTelefonar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same test as the label; without a usable number the contacts list opens and a
                // toast explains why.
                if (telemovel != null && !telemovel.equalsIgnoreCase("Sem número") && !telemovel.equals("---") && !telemovel.isEmpty()) {
                    ApoioTelefone.efetuaChamada(getActivity(), telemovel);
                } else {
                    ApoioTelefone.abreAgendaContactos(getActivity());
                    Toast.makeText(getActivity(), "Colaborador sem contacto!", Toast.LENGTH_SHORT).show();
                }
            }

        });
        imageViewEnviarSMS.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (telemovel != null && !telemovel.equalsIgnoreCase("Sem número") && !telemovel.equals("---") && !telemovel.isEmpty()) {
                    ApoioTelefone.enviaSMS(getActivity(), telemovel, null);
                } else {
                    // The SMS fallback opens the SMS app, unlike the other two icons, which fall
                    // back to the contacts list.
                    ApoioTelefone.abreAplicacaoEnvioSMS(getActivity());
                    Toast.makeText(getActivity(), "Colaborador sem contacto!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        imageViewWhatsUpp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (telemovel != null && !telemovel.equalsIgnoreCase("Sem número") && !telemovel.equals("---") && !telemovel.isEmpty()) {
                    ApoioTelefone.abreAplicacaoWhatsApp(getActivity(), telemovel);
                } else {
                    ApoioTelefone.abreAgendaContactos(getActivity());
                    Toast.makeText(getActivity(), "Colaborador sem contacto!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The dialog is built only here, after every listener has been attached to the inflated
        // view.
        return builderTelefone.create();
    }


    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nome", this.nome);
        outState.putString("telemovel", this.telemovel);
    }
}
