/*
 * Shows a list of ten phone-directory categories and opens the matching activity for the tapped
 * entry. Each branch packs the category into extras, then starts the activity for result through
 * the host activity with one shared request code, so results arrive at that activity rather than
 * at this fragment. The dialog keeps no state of its own, so nothing beyond the base state is
 * saved.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.jetbrains.annotations.NotNull;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.TelefonesBilheteirasActivity;
import welrovo.vitor.meu_calendario_cp.TelefonesCargaActivity;
import welrovo.vitor.meu_calendario_cp.TelefonesEstacoesActivity;
import welrovo.vitor.meu_calendario_cp.TelefonesUnidsActivity;
import welrovo.vitor.meu_calendario_cp.TelefonesUteisActivity;

public class DialogTelefonesUteis extends DialogFragment {

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        setCancelable(true); // Classe SuperClasse
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        // The listener picks its branch by index alone, so entries must stay in this order: 0 and
        // 1 go to TelefonesUteisActivity, 2 to 6 to TelefonesEstacoesActivity, 7 to
        // TelefonesBilheteirasActivity, 8 to TelefonesCargaActivity and 9 to
        // TelefonesUnidsActivity.
        final CharSequence[] items = { "Centros Operacionais", "Permanências e Depósitos", "Estações Linha Minho", "Estações Linha Douro",
                "Estações Linha Norte", "Estações Linha Oeste", "Estações Beira Alta", "Bilheteiras", "Contatos Carga", "Cabines UTD 592" };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);
        builder.setTitle("Telefones Úteis");
        builder.setIcon(R.drawable.phone_classic);
        // Tapping an item also closes the list dialog, as AlertDialog does for plain setItems
        // lists.
        builder.setItems(items,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {

                // The first two entries share one activity and differ only in the tipoContacto
                // string, which equals the list label.
                if (which == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tipoContacto","Centros Operacionais");
                    Intent intent = new Intent(getActivity(), TelefonesUteisActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tipoContacto","Permanências e Depósitos");
                    Intent intent = new Intent(getActivity(), TelefonesUteisActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 2) {
                    // Station entries send the line name as linha and a heading as titulo; for
                    // example index 4 sends linha "Norte" and titulo "Estações Linha Norte".
                    Bundle bundle = new Bundle();
                    bundle.putString("linha","Minho");
                    bundle.putString("titulo","Estações Linha Minho");
                    Intent intent = new Intent(getActivity(), TelefonesEstacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 3) {
                    Bundle bundle = new Bundle();
                    bundle.putString("linha","Douro");
                    bundle.putString("titulo","Estações Linha Douro");
                    Intent intent = new Intent(getActivity(), TelefonesEstacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 4) {
                    Bundle bundle = new Bundle();
                    bundle.putString("linha","Norte");
                    bundle.putString("titulo","Estações Linha Norte");
                    Intent intent = new Intent(getActivity(), TelefonesEstacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("linha","Oeste");
                    bundle.putString("titulo","Estações Linha Oeste");
                    Intent intent = new Intent(getActivity(), TelefonesEstacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 6) {
                    // Here titulo is "Estações Linha Beira Alta", while the list label is
                    // "Estações Beira Alta".
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Beira Alta");
                    bundle.putString("titulo", "Estações Linha Beira Alta");
                    Intent intent = new Intent(getActivity(), TelefonesEstacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 7) {
                    // Bilheteiras is started with no extras at all.
                    Intent intent = new Intent(getActivity(), TelefonesBilheteirasActivity.class);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 8) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tipoContacto","Contatos Carga");
                    Intent intent = new Intent(getActivity(), TelefonesCargaActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                } else if (which == 9) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tipoContacto","Cabines UTD 592");
                    Intent intent = new Intent(getActivity(), TelefonesUnidsActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS);
                }
            }
        });
        builder.setPositiveButton("Fechar",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                // Closes the list without opening any activity.
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        // Only the base state is saved; the item list is rebuilt in onCreateDialog on every
        // creation.
        super.onSaveInstanceState(outState);
    }
}
