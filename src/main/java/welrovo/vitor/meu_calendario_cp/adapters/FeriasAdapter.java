/*
 * Shows one card per year of holiday shifts, each with a default shift and fortnight and, where
 * the fortnights differ, the effective shift and fortnight as well. The year equal to anoAtual
 * gets a vermelho_6 card and every other year gets preto_7. getView chooses between a single-line
 * layout and a two-line comparison. Both branches set the visibility, typeface, colour and text of
 * every view, so recycled rows carry nothing over.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;

public class FeriasAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<TurnosFerias> turnosList;
	/**
	 * Compared as a string with each row's getAno, so it must match that format exactly.
	 */
	private final String anoAtual;

	public FeriasAdapter(Context context, ArrayList<TurnosFerias> turnosList, String anoAtual) {
		this.context = context;
		this.turnosList = turnosList;
		this.anoAtual = anoAtual;
	}

	@Override
	public int getCount() {
		return turnosList.size();
	}

	@Override
	public Object getItem(int position) {
		return turnosList.get(position);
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
			rowView = inflater.inflate(R.layout.layout_itens_ferias, null);
			holder = new ViewHolder();

			holder.cardView = rowView.findViewById(R.id.cardView1);
			holder.linearLayout2 = rowView.findViewById(R.id.linearLayout2);
			holder.linearLayout3 = rowView.findViewById(R.id.linearLayout3);
			holder.textView1 = rowView.findViewById(R.id.textView1);
			holder.textView2 = rowView.findViewById(R.id.textView2);
			holder.textView3 = rowView.findViewById(R.id.textView3);
			holder.textView4 = rowView.findViewById(R.id.textView4);
			holder.textView5 = rowView.findViewById(R.id.textView5);

			rowView.setTag(holder);
		} else holder = (ViewHolder) rowView.getTag();

		TurnosFerias turnosFeriasLinha = turnosList.get(position);

		if (turnosFeriasLinha.getAno().equals(anoAtual))
			holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.vermelho_6));
		else
			holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.preto_7));

		// Only the fortnights are compared, so an effective shift that differs from the default
		// but keeps the same fortnight still takes this single-line branch.
		if (turnosFeriasLinha.getQuinzenaDefault().equals(turnosFeriasLinha.getQuinzenaEfetiva())) {
			// Hiding both extra lines leaves one line with only the default values.
			holder.linearLayout2.setVisibility(View.GONE);
			holder.linearLayout3.setVisibility(View.GONE);

			// Here the default shift is bold; in the other branch bold moves to the effective
			// shift and fortnight, marking which pair applies.
			holder.textView2.setTypeface(null, Typeface.BOLD);
			holder.textView3.setTypeface(null, Typeface.NORMAL);
			holder.textView4.setTypeface(null, Typeface.NORMAL);
			holder.textView5.setTypeface(null, Typeface.NORMAL);

			holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
			holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
			holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_4));
			holder.textView5.setTextColor(ContextCompat.getColor(context, R.color.branco_4));

			holder.textView1.setText(turnosFeriasLinha.getAno());
			// A default shift of "Não configurado" or "***" drops the shift label, so only the
			// fortnight text is shown, with no "shift: " prefix.
			if ((turnosFeriasLinha.getTurnoDefault().equals("Não configurado")) || (turnosFeriasLinha.getTurnoDefault().equals("***"))) {
				holder.textView2.setText("");
				holder.textView3.setText(turnosFeriasLinha.getQuinzenaDefault());
			} else {
				holder.textView2.setText(turnosFeriasLinha.getTurnoDefault() + ": ");
				holder.textView3.setText(turnosFeriasLinha.getQuinzenaDefault());
			}

			// Cleared so a row recycled from the two-line case does not keep old effective values
			// in these views.
			holder.textView4.setText("");
			holder.textView5.setText("");

		} else {
			// Both extra lines must be made visible again, because a recycled row may have hidden
			// them.
			holder.linearLayout2.setVisibility(View.VISIBLE);
			holder.linearLayout3.setVisibility(View.VISIBLE);

			holder.textView2.setTypeface(null, Typeface.NORMAL);
			holder.textView3.setTypeface(null, Typeface.NORMAL);
			holder.textView4.setTypeface(null, Typeface.BOLD);
			holder.textView5.setTypeface(null, Typeface.BOLD);

			// branco_4 dims the default pair and branco_1 brightens the effective pair, the
			// reverse of the single-line branch.
			holder.textView2.setTextColor(ContextCompat.getColor(context, R.color.branco_4));
			holder.textView3.setTextColor(ContextCompat.getColor(context, R.color.branco_4));
			holder.textView4.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
			holder.textView5.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

			holder.textView1.setText(turnosFeriasLinha.getAno());
			// In this branch the default shift is always written with ": ", because the "Não
			// configurado" and "***" check only exists in the single-line branch.
			holder.textView2.setText(turnosFeriasLinha.getTurnoDefault() + ": ");
			holder.textView3.setText(turnosFeriasLinha.getQuinzenaDefault());
			holder.textView4.setText(turnosFeriasLinha.getTurnoEfetivo() + ": ");
			holder.textView5.setText(turnosFeriasLinha.getQuinzenaEfetiva());
		}

		return rowView;
	}

	/**
	 * Caches the card, the two optional lines and five text views, found once when the row is
	 * inflated.
	 */
	private static class ViewHolder {
		CardView cardView;
		LinearLayout linearLayout2, linearLayout3;
		TextView textView1, textView2, textView3, textView4, textView5;
	}
}
