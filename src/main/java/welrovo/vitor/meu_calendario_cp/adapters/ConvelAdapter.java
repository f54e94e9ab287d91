/*
 * Feeds a list widget one text row per Convel item, colouring the text with the colour resource
 * the item supplies. A code is shown unchanged if it already contains "EC"; otherwise "EC - " is
 * put in front. Rows are recycled through a ViewHolder kept in the view tag.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Convel;

public class ConvelAdapter extends BaseAdapter {
	private final Context context;
	private final List<Convel> arrayListErros;

	public ConvelAdapter(Context context, List<Convel> arrayListErros) {
		this.context = context;
		this.arrayListErros = arrayListErros;
	}

	@Override
	public int getCount() {
		return arrayListErros.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayListErros.get(position);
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
			rowView = inflater.inflate(R.layout.layout_itens_convel, null);
			holder = new ViewHolder();

			holder.textView1 = rowView.findViewById(R.id.textView1);

			rowView.setTag(holder);
		} else holder = (ViewHolder) rowView.getTag();

		Convel rotacaoLinha = arrayListErros.get(position);

		// getErroCor is used as a colour resource id and resolved through the context, so it must
		// be a valid R.color id.
		holder.textView1.setTextColor(ContextCompat.getColor(context, rotacaoLinha.getErroCor()));

		// "EC" anywhere in the code counts: "123" is shown as "EC - 123", while "EC123" stays as
		// it is.
		if (rotacaoLinha.getCodigo().contains("EC")) holder.textView1.setText(rotacaoLinha.getCodigo());
		else holder.textView1.setText("EC - " + rotacaoLinha.getCodigo());

		return rowView;
	}

	private static class ViewHolder {
		TextView textView1;
	}
}
