/*
 * Lets the user create a new calendar event or edit an existing one in a dialog. It writes the
 * event to the database through EventosSQL and then reports it to the host activity. The fragment
 * arguments supply the event and its list position on first creation; after recreation the saved
 * state supplies them instead. An event in the arguments puts the dialog in edit mode, and that
 * event's own date is used. The dia, mes and ano fields are shared by the date picker, the
 * annual-event check and the save button, so each of them works on the latest chosen date. The
 * host activity must implement Callback, which receives the saved event, the edit flag and the
 * position.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Evento;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;

public class DialogEvento extends DialogFragment {

	private MaterialDatePicker.Builder<Long> datepickerdialog1;
	/**
	 * mes is a zero-based Calendar month, where 0 is January, and 1 is added to it only when
	 * building the dataEvento text. posicao is never changed here and is only handed back through
	 * Callback.
	 */
	private int dia, mes, ano, posicao, eventoAnual;
	private String dataEvento, titulo, descricao;
	/**
	 * Instant of the chosen date, used to preselect the day when the date picker opens; it is
	 * replaced whenever the picker confirms a new date.
	 */
	private Long dataInMillis;
	private Evento evento;
	/**
	 * True when an Evento came in the arguments; it chooses the title, the save button text, and
	 * whether saving edits or inserts.
	 */
	private boolean isEditar;

	private Callback callback;

	public interface Callback{
		/** Chamado quando confirma a opção selecionada*/
		void criaEvento(Evento evento, boolean editar, int posicao);
	}

	/**
	 * Arguments may carry an Evento under "evento", which puts the dialog in edit mode, and
	 * "posicao", which is returned untouched through Callback.
	 */
	public static DialogEvento criaInstancia(Bundle argumentos){
		DialogEvento frag = new DialogEvento();
		frag.setArguments(argumentos);

		return frag;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		try {
			// If the host does not implement Callback, the cast fails and callback stays null.
			// Saving still writes to the database, but it then shows an error toast instead of
			// notifying the host.
			callback = (Callback)context;
		}catch (ClassCastException e) {
			Toast.makeText(getActivity(),context.getClass().getSimpleName()
							+" não implementa a Interface DialogEvento.Callback",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// On first creation the state comes from the arguments. After recreation every field is
		// restored from the bundle written by onSaveInstanceState, including an event that is
		// already being edited.
		if(savedInstanceState==null){

			evento = getArguments().getParcelable("evento");
			// A missing key defaults to the field's current value, which is 0 on a fresh instance.
			posicao = getArguments().getInt("posicao", posicao);
			dia = getArguments().getInt("dia", dia);
			mes = getArguments().getInt("mes", mes);
			ano = getArguments().getInt("ano", ano);

			if(evento!=null){
				isEditar = true;
				dia = evento.getDia();
				mes = evento.getMes();
				ano = evento.getAno();
			}
			else {
				isEditar = false;
			}

			// The picker preselection uses midnight UTC on the chosen day, as the picker works in
			// UTC. For example, ano 2021, mes 2 and dia 5 give 5 March 2021 at 00:00 UTC, because
			// GregorianCalendar months are zero-based like mes.
			dataInMillis = ApoioDatasHoras.dataMeiaNoiteUTCMillis(ano, mes, dia);
			// Date text is the year, the month plus one and the day, joined by hyphens, with each
			// month and day passed through Apoio.regularizaNumero. ApoioDatasHoras.inverteData
			// turns this text into the label shown in textView1.
			dataEvento = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes +1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));
		}
		else{
			evento = savedInstanceState.getParcelable("evento");
			posicao = savedInstanceState.getInt("posicao", posicao);
			dia = savedInstanceState.getInt("dia", dia);
			mes = savedInstanceState.getInt("mes", mes);
			ano = savedInstanceState.getInt("ano", ano);
			dataInMillis = savedInstanceState.getLong("dataInMillis");
			dataEvento = savedInstanceState.getString("dataEvento");
			isEditar = savedInstanceState.getBoolean("isEditar");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
		if(isEditar){
			builder.setTitle("Editar Evento");
		}else{
			builder.setTitle("Novo Evento");
		}
		builder.setIcon(R.drawable.ic_event_note_2);
		builder.setCancelable(true);

		View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_evento, null);
		builder.setView(view);

		final AlertDialog dialog = builder.create();
		// Keeps the soft keyboard hidden when the dialog opens, even though the dialog contains
		// text fields.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		final TextView textView1 = view.findViewById(R.id.textView1);
		final SwitchCompat switchCompat1 = view.findViewById(R.id.switchCompat1);
		final EditText editText1 = view.findViewById(R.id.editText1);
		final EditText editText2 = view.findViewById(R.id.editText2);
		final Button bt_neutro = view.findViewById(R.id.bt_neutro);
		final Button bt_positivo = view.findViewById(R.id.bt_positivo);

		textView1.setText(ApoioDatasHoras.inverteData(dataEvento));

		if(isEditar){

			// The switch starts from the stored annual flag. It is set before the change listener
			// is attached further down, so this initial state never triggers the duplicate
			// annual-event lookup.
			if(evento.getEventoAnual()==1){
				switchCompat1.setChecked(true);
			}else{
				switchCompat1.setChecked(false);
			}

			editText1.setText(evento.getTitulo());
			editText2.setText(evento.getDescricao());
			editText1.setSelection(editText1.getText().toString().length());

			bt_neutro.setText("Editar");

		}else{
			switchCompat1.setChecked(false);
			bt_neutro.setText("Criar");
		}

		textView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A new picker is built on every tap and preselected with dataInMillis, so it
				// opens on the date chosen last.
				datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
				datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
				datepickerdialog1.setSelection(dataInMillis);
				final MaterialDatePicker picker = datepickerdialog1.build();
				picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onPositiveButtonClick(Long selection) {
						// The picked instant replaces the stored date. It is read back through the
						// calendar from ApoioDatasHoras and split into day, zero-based month and
						// year, and then dataEvento and the label are rebuilt from those values.
						dataInMillis = selection;
						Calendar cal = ApoioDatasHoras.capturaObjetoCalendar();
						cal.setTimeInMillis(selection);
						dia = cal.get(Calendar.DAY_OF_MONTH);
						mes = cal.get(Calendar.MONTH);
						ano = cal.get(Calendar.YEAR);

						dataEvento = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));
						textView1.setText(ApoioDatasHoras.inverteData(dataEvento));
					}
				});
				picker.show(getChildFragmentManager(), null);
			}
		});

		bt_positivo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closes without saving: nothing is written and the callback is not called.
				ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_positivo);
				dialog.dismiss();
			}
		});

		switchCompat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
				ApoioTeclado.fechaTecladoVirtual(getActivity(), switchCompat1);
				// Only switching on triggers the check. Every stored event, other than the annual
				// event being edited, is scanned for one flagged annual (eventoAnual 1) on the same
				// day and month in any year. On a
				// match, that event's date is shown in a warning and the switch is turned back
				// off. Turning it off calls this listener again with false, which does nothing
				// more.
				if (isChecked) {

					String data = null;
					EventosSQL sql = new EventosSQL(getActivity());
					for (Evento e : sql.listaTodosEventos(getActivity())) {

						if (isEditar && evento.getEventoAnual() == 1 && e.getEventoAnual() == 1
								&& e.getDia() == evento.getDia() && e.getMes() == evento.getMes()) {
							continue;
						}
						if (e.getDia() == dia && e.getMes() == mes && e.getEventoAnual() == 1) {
							data = e.getDataEvento();
							break;
						}
					}

					if (data != null) {
						switchCompat1.setChecked(false);
						criaDialogExisteEventoAnual(data);
					}
				}
			}
		});

		bt_neutro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The title is the only required field; when it is empty, the dialog stays open
				// with focus on the title.
				if(editText1.getText().toString().isEmpty()){
					Toast.makeText(getActivity(),"Indique o titulo?", Toast.LENGTH_SHORT).show();
					editText1.requestFocus();
				}else{
					ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_neutro);
					dataEvento = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"+Apoio.regularizaNumero(String.valueOf(dia));
					titulo = editText1.getText().toString();
					descricao = editText2.getText().toString();

					if(titulo==null) titulo = "";
					if(descricao==null) descricao = "";

					// In edit mode, the Evento from the arguments is changed in place; otherwise a
					// new one is created. Its annual flag is set to 1 when the switch is on and 0
					// when it is off.
					if(evento==null) evento = new Evento();
					evento.setDia(dia);
					evento.setMes(mes);
					evento.setAno(ano);
					evento.setDataEvento(dataEvento);

					if(switchCompat1.isChecked()){
						evento.setEventoAnual(1);
					}else{
						evento.setEventoAnual(0);
					}
					evento.setTitulo(titulo);
					evento.setDescricao(descricao);

					EventosSQL sql = new EventosSQL(getActivity());
					// isEditar decides between editaEvento and registaEvento, because evento is
					// never null at this point.
					if(isEditar){
						sql.editaEvento(getActivity(), evento);
					}else{
						sql.registaEvento(getActivity(), evento);
					}

					if(callback!=null){
						callback.criaEvento(evento, isEditar, posicao);
					}
					else {
						Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
					}

					// The dialog is dismissed only after the database write and the callback.
					dialog.dismiss();
				}
			}
		});

		return dialog;
	}

	/**
	 * Only informs the user: "Fechar" just closes this dialog, because the caller has already
	 * turned the switch off.
	 */
	private void criaDialogExisteEventoAnual(String dataEventoAnual){

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
		builder.setTitle("Não Permitido");
		builder.setMessage("Já existe na base dados um evento anual para este dia e mês do ano!!\n\nData do evento anual: "+ApoioDatasHoras.inverteData(dataEventoAnual));
		builder.setIcon(R.drawable.ic_baseline_remove_circle_1);
		builder.setCancelable(true);
		builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id){}
		});
		builder.show();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in the savedInstanceState branch of onCreateDialog.
		outState.putParcelable("evento", evento);
		outState.putInt("posicao", posicao);
		outState.putInt("dia", dia);
		outState.putInt("mes", mes);
		outState.putInt("ano", ano);
		outState.putLong("dataInMillis", dataInMillis);
		outState.putString("dataEvento", dataEvento);

		outState.putBoolean("isEditar", isEditar);
	}
}
