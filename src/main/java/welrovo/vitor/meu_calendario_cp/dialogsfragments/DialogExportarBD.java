/*
 * Offers four export actions for the fixed-rotation data in a menu. The first opens
 * ExportarGoogleActivity; the others build a PDF, XML or JSON file through the matching task. The
 * year arrives in the arguments under "ano" and is kept across recreation through
 * onSaveInstanceState. Each file export first loads the rows through RotacoesFixadasSQL and closes
 * its connections. It then passes the loaded list to the task and starts the task with execute().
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

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.ExportarGoogleActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.adapters.AlertDialogAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroJsonTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroXmlTasck;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class DialogExportarBD extends DialogFragment {

	private String ano;
	private Utilizador utilizador;

	public static DialogExportarBD criaInstancia(Bundle argumentos){
		DialogExportarBD frag = new DialogExportarBD();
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

		utilizador = MinhaApplication.getInstancia().getUtilizador(false);

		if(savedInstanceState==null){

			if(getArguments()!=null) {
				ano = getArguments().getString("ano");
			}
		}
		else{
			ano = savedInstanceState.getString("ano");
		}

		// imagens and textoItens are parallel arrays: position i gives both the icon and the label
		// of row i. That same index is the item number handled in the click listener below, so all
		// three must be reordered together.
		int[] imagens = new int[]{R.drawable.ic_google, R.drawable.ic_file_export, R.drawable.ic_file_export, R.drawable.ic_file_export};
		String[] textoItens = new String[]{"Exportar Calendário Google", "Exportar Ficheiro PDF", "Exportar Ficheiro XML", "Exportar Ficheiro JSON"};

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
		builder.setTitle("Exportar Base Dados");
		builder.setIcon(R.drawable.export);
		AlertDialogAdapter adapter = new AlertDialogAdapter(getActivity(), imagens, textoItens);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {

				// Item 0 hands the export to ExportarGoogleActivity and loads no data here.
				if(item == 0){
					Intent intent = new Intent(getActivity(), ExportarGoogleActivity.class);
					startActivity(intent);
				}else if(item == 1){

					// The PDF covers only the year in ano, listed in descending order. Its title
					// is the year followed by " - Rotações Fixadas".
					RotacoesFixadasSQL sql = new RotacoesFixadasSQL(getActivity());
					ArrayList lista = sql.listaTodasDatasTrabalhoAno(ano, "DESC");
					sql.fechaLigacoes();

					ExportaFicheiroPdfTasck exportaPDF = new ExportaFicheiroPdfTasck(getActivity(), getActivity(), lista, ano+" - Rotações Fixadas", ano);
					exportaPDF.execute();

				}else if (item==2){
					// Unlike the PDF, the XML and JSON exports take every stored row in ascending
					// order, whatever the value of ano.
					RotacoesFixadasSQL sql = new RotacoesFixadasSQL(getActivity());
					ArrayList<Rotacao> lista = sql.listaTodasDatasTrabalho("ASC");
					sql.fechaLigacoes();

					ExportaFicheiroXmlTasck exportaXML = new ExportaFicheiroXmlTasck(getActivity(), getActivity(), lista);
					exportaXML.execute();
				}else if(item==3){
					RotacoesFixadasSQL sql = new RotacoesFixadasSQL(getActivity());
					ArrayList<Rotacao> lista = sql.listaTodasDatasTrabalho("ASC");
					sql.fechaLigacoes();

					ExportaFicheiroJsonTasck exportaJSON = new ExportaFicheiroJsonTasck(getActivity(), getActivity(), lista);
					exportaJSON.execute();
				}
			}
		});
		builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		AlertDialog dialog = builder.create();
		return  dialog;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saved under the same key that the arguments use, so onCreateDialog reads "ano" from
		// either source.
		outState.putString("ano", ano);
	}
}
