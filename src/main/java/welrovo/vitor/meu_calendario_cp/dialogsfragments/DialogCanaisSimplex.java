/*
 * Lists seven regions and opens CanaisSimplexActivity for the one tapped. Each row index maps to
 * one branch that builds a Bundle with the region name under "linha" and "Simplex " plus that name
 * under "titulo". It then starts the activity for a result from the host activity, so the result
 * comes back to that activity's onActivityResult and not to this fragment. The dialog can be
 * cancelled with the back button or an outside tap.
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

import welrovo.vitor.meu_calendario_cp.CanaisSimplexActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;

public class DialogCanaisSimplex extends DialogFragment {

    /**
     * Required no-argument constructor. The fragment takes no arguments, because the region list
     * is fixed in code.
     */
    public DialogCanaisSimplex() {
    }


    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
    }


    /**
     * Runs after onCreateView. It keeps the dialog cancelable, hides the keyboard and assumes
     * getDialog() is non-null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setCancelable(true);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Row order sets the index each branch tests: opcao 0 is Minho, up to opcao 6 for Sul.
        // Adding a region needs both a new entry here and a new branch.
        CharSequence[] vLinhas = {"Minho","Douro","Norte","Beira Alta","Beira Baixa","Oeste","Sul"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MeuDialogThemeGeral);

        builder.setTitle("RSC - Canais Simplex");
        builder.setIcon(R.drawable.ic_radio_tower_2);

        builder.setItems(vLinhas, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int opcao) {
                // Example: opcao 3 gives linha "Beira Alta" and titulo "Simplex Beira Alta". An
                // index with no branch does nothing.
                if(opcao==0){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Minho");
                    bundle.putString("titulo", "Simplex Minho");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    // Calling the activity's startActivityForResult means the activity, not this
                    // fragment, receives the result under REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX.
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
                else if(opcao==1){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Douro");
                    bundle.putString("titulo", "Simplex Douro");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
                else if(opcao==2){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Norte");
                    bundle.putString("titulo", "Simplex Norte");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
                else if(opcao==3){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Beira Alta");
                    bundle.putString("titulo", "Simplex Beira Alta");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
                else if(opcao==4){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Beira Baixa");
                    bundle.putString("titulo", "Simplex Beira Baixa");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
                else if(opcao==5){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Oeste");
                    bundle.putString("titulo", "Simplex Oeste");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
                else if(opcao==6){
                    Bundle bundle = new Bundle();
                    bundle.putString("linha", "Sul");
                    bundle.putString("titulo", "Simplex Sul");
                    Intent intent = new Intent(getActivity(), CanaisSimplexActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent,ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX);
                }
            }
        });

        // The listener is empty. AlertDialog still closes the dialog on the button click by
        // default.
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        return builder.create();
    }


    /**
     * Only delegates, since the dialog keeps no state of its own to save.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }
}
