/*
 * Builds one row per Repouso record describing a rest period between leaving and returning. Each
 * row shows a label for the kind of rest, the work date, the exit and entry dates with their
 * rotations, places and hours, the rest length, and the missing rest. Text colours mark the kind
 * of rest and whether any rest is missing. Rows are recycled through a ViewHolder that caches all
 * twelve text views.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Repouso;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

public class FaltasRepousoAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Each element is one Repouso, read by position in list order.
	 */
	private final ArrayList<Repouso> rotacoesLista;

	public FaltasRepousoAdapter(Context context, ArrayList<Repouso> rotacoesLista) {
		this.context = context;
		this.rotacoesLista = rotacoesLista;
	}

	@Override
	public int getCount() {
		return rotacoesLista.size();
	}

	@Override
	public Object getItem(int position) {
		return rotacoesLista.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.layout_itens_falta_repouso, null);
			holder = new ViewHolder();

			holder.textView1 = rowView.findViewById(R.id.textView1);
			holder.textView2 = rowView.findViewById(R.id.textView2);
			holder.textView3 = rowView.findViewById(R.id.textView3);
			holder.textView4 = rowView.findViewById(R.id.textView4);
			holder.textView5 = rowView.findViewById(R.id.textView5);
			holder.textView6 = rowView.findViewById(R.id.textView6);
			holder.textView7 = rowView.findViewById(R.id.textView7);
			holder.textView8 = rowView.findViewById(R.id.textView8);
			holder.textView9 = rowView.findViewById(R.id.textView9);
			holder.textView10 = rowView.findViewById(R.id.textView10);
			holder.textView11 = rowView.findViewById(R.id.textView11);
			holder.textView12 = rowView.findViewById(R.id.textView12);

			rowView.setTag(holder);
		} else holder = (ViewHolder) rowView.getTag();

		Repouso itemLinha = rotacoesLista.get(position);

		// A null getRepousoFora is handled like any value other than "x" and gets the str_1 label
		// in azul_1.
		if (itemLinha.getRepousoFora() != null) {
			// The match ignores case, so "X" also selects the violeta_2 colour and the str_2
			// label.
			if (itemLinha.getRepousoFora().equalsIgnoreCase("x")) {
				holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.violeta_2));
				holder.textView1.setText(context.getResources().getString(R.string.str_2));
			} else {
				holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
				holder.textView1.setText(context.getResources().getString(R.string.str_1));
			}
		} else {
			holder.textView1.setTextColor(ContextCompat.getColor(context, R.color.azul_1));
			holder.textView1.setText(context.getResources().getString(R.string.str_1));
		}

		// textView12 holds the work date; textView2 to textView5 hold the exit data and textView6
		// to textView9 the entry data.
		holder.textView12.setText(ApoioDatasHoras.inverteData(itemLinha.getDataTrabalho()));
		holder.textView2.setText(ApoioDatasHoras.inverteData(itemLinha.getDataSaida()));
		// abreviaOutraRotacao shortens the rotation before display; the entry rotation below goes
		// through the same call.
		holder.textView3.setText(RotacoesEscalas.abreviaOutraRotacao(itemLinha.getRotacaoEfetivaSaida()));
		holder.textView4.setText(itemLinha.getLocalSaida());
		holder.textView5.setText(itemLinha.getHorasSaida());

		holder.textView6.setText(ApoioDatasHoras.inverteData(itemLinha.getDataEntrada()));
		holder.textView7.setText(RotacoesEscalas.abreviaOutraRotacao(itemLinha.getRotacaoEfetivaEntrd()));
		holder.textView8.setText(itemLinha.getLocalEntrada());
		holder.textView9.setText(itemLinha.getHorasEntrada());

		holder.textView10.setText(itemLinha.getTempoRepousoHoras());

		// Exactly "Não" means no rest is missing and is drawn in verde_17; any other text is drawn
		// in vermelho_1. The colour is set on every call so a recycled row never keeps the
		// previous colour.
		if (itemLinha.getTempoFaltaRepousoHoras().equals("Não"))
			holder.textView11.setTextColor(ContextCompat.getColor(context, R.color.verde_17));
		else
			holder.textView11.setTextColor(ContextCompat.getColor(context, R.color.vermelho_1));
		holder.textView11.setText(itemLinha.getTempoFaltaRepousoHoras());

		return rowView;
	}

	private static class ViewHolder {
		/**
		 * Twelve views, matched to the ids textView1 to textView12 of the row layout.
		 */
		TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12;
	}
}
