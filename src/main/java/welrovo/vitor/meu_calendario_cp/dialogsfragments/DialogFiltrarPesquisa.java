/*
 * Presents five search filters as a plain list and passes the chosen one to the host activity as a
 * Pesquisar constant, through PesquisarCallback.pesquisaColaboradoresClickLongo. The host is
 * captured in onAttach. If the host does not implement PesquisarCallback, choosing an item only
 * shows an error toast. The dialog keeps no state of its own, so nothing extra is saved on
 * recreation.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.PesquisarCallback;

public class DialogFiltrarPesquisa extends DialogFragment {

    private PesquisarCallback callback;
	
	public static DialogFiltrarPesquisa criaInstancia(Bundle argumentos){
		DialogFiltrarPesquisa frag = new DialogFiltrarPesquisa();
		frag.setArguments(argumentos);

		return frag;
	}
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
            // A failed cast leaves callback null, and the item listener checks for that before
            // using it.
            callback = (PesquisarCallback) context;
		} catch (ClassCastException e) {
			Toast.makeText(getActivity(), context.getClass().getSimpleName() + " não implementa a Interface DialogFiltrarPesquisa.Callback", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.setCancelable(true);
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

	    Log.i("Joana", "DialogFiltrarPesquisa-onCreateDialog()");

		// Each label's position is the which value handled in the switch below. For example,
		// tapping "Ver Repousos Sede" gives 2 and sends Pesquisar.REPOUSOS_SEDE, so labels and
		// cases must be reordered together.
		CharSequence[] listaItens = new CharSequence[]{"Ver Horas-Local Entrada", "Ver Horas-Local Saida", "Ver Repousos Sede", "Ver Repousos Fora", "Ver Descansos e Supras"};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
		builder.setItems(listaItens, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// AlertDialog closes this plain item list once an item is tapped, so the filter is
				// sent and the dialog goes away in one step.
				if(callback!=null) {
					switch(which){
						case 0:
                            callback.pesquisaColaboradoresClickLongo(Pesquisar.HORAS_LOCAL_ENTRADA);
							break;
						case 1:
                            callback.pesquisaColaboradoresClickLongo(Pesquisar.HORAS_LOCAL_SAIDA);
							break;
						case 2:
                            callback.pesquisaColaboradoresClickLongo(Pesquisar.REPOUSOS_SEDE);
							break;
						case 3:
                            callback.pesquisaColaboradoresClickLongo(Pesquisar.REPOUSOS_FORA);
							break;
						case 4:
                            callback.pesquisaColaboradoresClickLongo(Pesquisar.DESCANSOS_SUPRAS);
							break;
					}
				}
				else{
					Toast toast = Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
					toast.show();
					toast.setGravity(Gravity.CENTER,0,0);
				}
			}
		});
		// The listener is empty because AlertDialog dismisses the dialog on any button press, so
		// this button only closes it.
		builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		Dialog dialog = builder.create();
		return  dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
