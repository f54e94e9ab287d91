/*
 * Lists calendar events as cards showing a date and a title, and highlights events whose date
 * equals the working date given at construction. Each row also offers a yearly-event hint and a
 * delete button. Deletion asks for confirmation, removes the event through EventosSQL and from the
 * list the adapter was given, and refreshes the widget. It then tells the host through Callback
 * whether the list became empty.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Evento;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;

public class EventosAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<Evento> eventoList;
	private final String dataTrabalho;
	/**
	 * Implemented by the host screen; atualizaLayout receives true once the last event is deleted
	 * and false while events remain.
	 */
	public interface Callback {
		//Dentro da interface, colocam-se os métodos que queremos comunicar com a Activity
		void atualizaLayout(boolean controlo);
	}
	//Criar um atributo do tipo Callback
	private final Callback callBack;

	/**
	 * callBack may be null; deletion then still happens, but a toast reports the null callback
	 * instead of updating the layout.
	 */
	public EventosAdapter(Context context, ArrayList<Evento> eventoList, String dataTrabalho, Callback callBack) {
		this.context = context;
		this.eventoList = eventoList;
		this.dataTrabalho = dataTrabalho;
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return eventoList.size();
	}

	@Override
	public Object getItem(int position) {
		return eventoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View rowView = convertView;

		if (rowView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.layout_itens_eventos, null);
			holder = new ViewHolder();

			holder.cardView1 = rowView.findViewById(R.id.cardView1);
			holder.textView1 = rowView.findViewById(R.id.textView1);
			holder.textView2 = rowView.findViewById(R.id.textView2);
			holder.imageView1 = rowView.findViewById(R.id.imageView1);
			holder.imageView2 = rowView.findViewById(R.id.imageView2);

			rowView.setTag(holder);
		} else holder = (ViewHolder) rowView.getTag();

		final Evento eventoLinha = eventoList.get(position);

		// The working date is compared as a string with the stored event date, so both must use
		// the same format for the azul_19 highlight to appear.
		if (eventoLinha.getDataEvento().equals(dataTrabalho))
			holder.cardView1.setCardBackgroundColor(ContextCompat.getColor(context, R.color.azul_19));
		else
			holder.cardView1.setCardBackgroundColor(ContextCompat.getColor(context, R.color.preto_7));

		// inverteData turns the stored date into the displayed form; the dialog title uses the
		// same conversion.
		holder.textView1.setText(ApoioDatasHoras.inverteData(eventoLinha.getDataEvento()));
		holder.textView2.setText(eventoLinha.getTitulo());

		// Only eventoAnual equal to 1 shows the yearly icon; every other value hides it.
		if (eventoLinha.getEventoAnual() == 1) holder.imageView1.setVisibility(View.VISIBLE);
		else holder.imageView1.setVisibility(View.GONE);

		// Listeners are set again on every getView call, replacing those left by the entry this
		// recycled row showed before.
		holder.imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast mensagemToast = Toast.makeText(context, "Este evento será imprimido todos os anos", Toast.LENGTH_SHORT);
				mensagemToast.show();
				mensagemToast.setGravity(Gravity.CENTER, 0, 0);
			}
		});

		// The delete dialog captures this call's eventoLinha and position for use when the user
		// confirms.
		holder.imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
				builder.setTitle("Eliminar evento com data " + ApoioDatasHoras.inverteData(eventoLinha.getDataEvento()) + "?");
				builder.setIcon(R.drawable.delete_1);
				builder.setCancelable(true);
				// "Sim" sits on the negative button and "Não" on the positive one, so confirming
				// deletion goes through the negative slot.
				builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The stored event is deleted first; the in-memory list is then shortened
						// and notifyDataSetChanged makes the widget redraw.
						EventosSQL eventosSQL = new EventosSQL(context);
						eventosSQL.eliminaEvento(context, eventoLinha);
						eventoList.remove(position);
						notifyDataSetChanged();

						if (callBack != null) {
							// Deleting the only event, for example, leaves size 0, so
							// atualizaLayout(true) is sent.
							if (eventoList.size() > 0) callBack.atualizaLayout(false);
							else callBack.atualizaLayout(true);
						} else {
							Toast mensagemToast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
							mensagemToast.show();
							mensagemToast.setGravity(Gravity.CENTER, 0, 0);
						}
					}
				});
				// "Não" has an empty handler and only closes the dialog; setCancelable(true) also
				// lets back or a tap outside dismiss it.
				builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {}
				});
				builder.show();
			}
		});
		return rowView;
	}

	private static class ViewHolder {
		CardView cardView1;
		TextView textView1, textView2;
		ImageView imageView1, imageView2;
	}
}
