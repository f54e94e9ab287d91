/*
 * Lets the user swap the rotation of one chosen day for another kind of entry picked from a
 * searchable list. Each pick is checked against rules for rest days, holidays, compensation
 * deadlines and yearly quotas, and the outcome goes back to the calling activity as RESULT_OK
 * extras. onCreate reads the day and its Rotacao from the launching Intent or from saved state. A
 * tap, or the long-press dialog, sets the shared flags and calls executaClickListView, which
 * either shows a refusal Toast, opens a follow-up dialog, or builds the result Bundle and
 * finishes. Fields such as horasEntrada, dataEntrada and registRotSequencialmente are shared by
 * every path, so their values when the Bundle is built decide what is sent.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ListaOutrasRotacoesAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFeriados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Feriado;
import welrovo.vitor.meu_calendario_cp.dados.FixaServico;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Holds the whole selection flow in one activity: the state fields are written by listeners and
 * dialogs and read when a result Bundle is assembled, and the two adapter classes at the end feed
 * the compensation pick lists.
 */
public class ListaOutrasRotacoesActivity extends AppCompatActivity {

	/**
	 * The main list of other rotations; a dialog ListView created inside executaClickListView is a
	 * local that hides this field only within that block.
	 */
	private ListView listView;
	/**
	 * Search action item, looked up in onCreateOptionsMenu and expanded there again when a filter
	 * survives a recreation.
	 */
	private MenuItem menuPesquisar;
	/**
	 * Action view of menuPesquisar; its query listener comes from pesquisar().
	 */
	private SearchView searchView;
	/**
	 * Current user, read once in onCreate; its escala ID decides the compensation window, the
	 * clause limit and the station preselected in the hours dialog.
	 */
	private Utilizador utilizador;
	/**
	 * Last search text, kept so onCreate and onCreateOptionsMenu can reapply it after a
	 * recreation.
	 */
	private String stringFiltro;
	/**
	 * True while the search text is not empty; it gates the restoring of stringFiltro.
	 */
	private boolean filtroAtivo;

	/**
	 * Rotation of the chosen day as passed in the Intent; the PA/PB/PE branch copies its stored
	 * service data straight into the result.
	 */
	private Rotacao rotacao;
	/**
	 * Date on which the activity was first created, taken from a GregorianCalendar and saved
	 * across recreations; the Natal and Ano Novo checks and the holiday list colours compare
	 * against it.
	 */
	private int diaAtual, mesAtual, anoAtual;
	/**
	 * The chosen day being edited; mes is zero-based as in Calendar, which is why every text date
	 * built from it uses mes + 1.
	 */
	private int dia, mes, ano;
	/**
	 * Working date received from the caller; dataEntrada and dataSaida start from it and return to
	 * it when their day-shift checkboxes are cleared.
	 */
	private String dataTrabalho;
	/**
	 * Name of the item last tapped or long-pressed; executaClickListView branches on it, and the
	 * Formação dialog may rename it to its "(não PB)" form.
	 */
	private String outraRotacao;
	/**
	 * Both become true on every path that builds a selection result and are sent back as they
	 * stand on back or Up.
	 */
	private boolean rotacaoAlterada, escolhidaRotacao;
	/**
	 * Values of the chosen day: rotacaoDefault "D" marks a rest day and tipoDia "F" a holiday in
	 * the checks of executaClickListView.
	 */
	private String escalaVersao, escalaEfetiva, titulo, rotacaoDefault, rotacaoEfetiva, escalaDefault, tipoDia;
	/**
	 * Set from the user's escala at each compensation pick: 60 for the oficinas escala, otherwise
	 * 21 plus the days left until that week's Saturday.
	 */
	private int quantDiasPermitidos;// Quantidade de dias previstos para o gozo do descanso compensador ou do feriado
	/**
	 * Working dates of entry and exit, reset to dataTrabalho in onCreate; the checkboxes of the
	 * hour dialogs move them one day back or forward.
	 */
	private String dataEntrada, dataSaida;
	/**
	 * Station chosen in the spinners, with "---" mapped to "***"; they are also copied into the
	 * dialog's shared Bundle.
	 */
	private String localEntrada, localSaida;
	/**
	 * Hour and minute fields use -1 as "not set", and the result Bundle then carries "***" instead
	 * of an hh:mm text; the hour dialogs set them and their Cancel buttons reset them to -1.
	 */
	private int horasEntrada = -1;
	private int minustosEntrada = -1;
	private int horasSaida = -1;
	private int minustosSaida = -1;
	/**
	 * Number of holiday days typed in controiDialogRegistaFerias, capped at 24 while typing; it
	 * stays 0 on every other path but is still sent with each result.
	 */
	private int feriasQtd;
	// Saber se o serviço vai iniciar no dia anterior
	private boolean iniciaDiaAnterior;
	// Saber se o registro da rotacao aplica-se somente ao proximo dia ou qualquer dia do mes
	private int registRotSequencialmente;//0-nada, 1-seguinte, 2-qualquer dia do mes

	/**
	 * Filled from the sequential dialog's text box; 0 means no sequential repetition.
	 */
	private int registRotSequencQtd;// Quantidade a aplicar-se o registro de uma rotacao sequencialmente.

	private Toolbar toolBarPrincipal;
	private TextView toolbar_title;
	private TextView toolbar_subtitle;

	/**
	 * Adapter of the main list; its getFilter() serves the search box, and getItem reads from it
	 * so that positions follow the filtered rows.
	 */
	private ListaOutrasRotacoesAdapter listaOutrasRotacoesAdapter;
	/**
	 * Rotation names offered, built by RotacoesEscalas.getOutrasRotacoes on first creation and
	 * saved as a string list so a recreation shows the same entries.
	 */
	private ArrayList<String> outrasRotacoesList;

	/**
	 * Builds the toolbar and the list, then either reads the request from the launching Intent
	 * (first start) or restores every saved field, and finally attaches the tap and long-press
	 * handlers that drive executaClickListView.
	 */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_lista_outras_rotacoes);

		toolBarPrincipal = (Toolbar) findViewById(R.id.toolbar);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);

		listView = (ListView) findViewById(R.id.listView1);

		// Title and subtitle of the Toolbar are blanked because the custom toolbar_title and
		// toolbar_subtitle TextViews show the text instead.
		toolBarPrincipal.setTitle("");
		toolBarPrincipal.setSubtitle("");
		setSupportActionBar(toolBarPrincipal);

		ActionBar actionBar = getSupportActionBar();
		// The Up arrow is handled in onOptionsItemSelected through android.R.id.home and returns
		// the same empty result as back.
		actionBar.setDisplayHomeAsUpEnabled(true);

		toolbar_title.setText("Outras Rotações");

		toolbar_subtitle.setText("");
		toolbar_subtitle.setVisibility(View.GONE);

		// The user must already be loaded; later code calls getEscalaInicial and getEscalaID on it
		// without a null check.
		utilizador = MinhaApplication.getInstancia().getUtilizador(false);

		// A null icicle means a fresh start, so the data comes from the Intent extras; otherwise
		// the same keys are read back from onSaveInstanceState.
		if (icicle == null){

			// Dados do constructor
			Calendar calendar = new GregorianCalendar();
			// The current date is taken only here and then carried in the saved state, so a
			// recreation keeps the same diaAtual, mesAtual and anoAtual.
			diaAtual = calendar.get(Calendar.DAY_OF_MONTH);
			mesAtual = calendar.get(Calendar.MONTH);
			anoAtual = calendar.get(Calendar.YEAR);

			// The caller must supply these extras; a missing "rotacao" would fail at
			// getRotacaoDefault below.
			Bundle bundle = this.getIntent().getExtras();

			rotacao = bundle.getParcelable("rotacao");
			dia = bundle.getInt("dia");
			mes = bundle.getInt("mes");
			ano = bundle.getInt("ano");
			dataTrabalho = bundle.getString("dataTrabalho");
			rotacaoAlterada = bundle.getBoolean("rotacaoAlterada");
			escalaVersao = bundle.getString("escalaVersao");
			escalaEfetiva = bundle.getString("escalaEfetiva");
			titulo = bundle.getString("titulo");
			// Only on first start are the defaults read from the Rotacao; on recreation they come
			// back as saved strings.
			rotacaoDefault = rotacao.getRotacaoDefault();
			rotacaoEfetiva = rotacao.getRotacaoEfetiva();
			escalaDefault = rotacao.getEscalaDefault();
			// The day type is computed with a one-based month, mes + 1, because mes is held
			// zero-based.
			tipoDia = Apoio.obtemTipoDia(dia, mes + 1, ano, utilizador.getEscalaInicial());
			escolhidaRotacao = false;

			// Long-press options start cleared; each tap and each long-press choice resets them
			// again before use.
			iniciaDiaAnterior = false;
			registRotSequencialmente = 0;
			registRotSequencQtd = 0;

			filtroAtivo = false;

			// The list is built once from the user's profile and then travels in the saved state
			// instead of being rebuilt.
			outrasRotacoesList = RotacoesEscalas.getOutrasRotacoes(utilizador);

			listaOutrasRotacoesAdapter = new ListaOutrasRotacoesAdapter(this, outrasRotacoesList);
			// Text filtering is switched on for the ListView, while the search box filters the
			// adapter directly.
			listView.setTextFilterEnabled(true);
			listView.setAdapter(listaOutrasRotacoesAdapter);
		} else {
			rotacao = icicle.getParcelable("rotacao");
			diaAtual = icicle.getInt("diaAtual");
			mesAtual = icicle.getInt("mesAtual");
			anoAtual = icicle.getInt("anoAtual");
			dia = icicle.getInt("dia");
			mes = icicle.getInt("mes");
			ano = icicle.getInt("ano");
			dataTrabalho = icicle.getString("dataTrabalho");
			// The default passed is the field's current value, false on a new instance, for when
			// the key is missing.
			rotacaoAlterada = icicle.getBoolean("rotacaoAlterada", rotacaoAlterada);
			escalaVersao = icicle.getString("escalaVersao");
			escalaEfetiva = icicle.getString("escalaEfetiva");
			titulo = icicle.getString("titulo");
			rotacaoDefault = icicle.getString("rotacaoDefault");
			rotacaoEfetiva = icicle.getString("rotacaoEfetiva");
			escalaDefault = icicle.getString("escalaDefault");
			tipoDia = icicle.getString("tipoDia");
			escolhidaRotacao = icicle.getBoolean("escolhidaRotacao");
			iniciaDiaAnterior = icicle.getBoolean("iniciaDiaAnterior");
			registRotSequencialmente = icicle.getInt("registRotSequencialmente");
			registRotSequencQtd = icicle.getInt("registRotSequencQtd");
			filtroAtivo = icicle.getBoolean("filtroAtivo");
			stringFiltro = icicle.getString("stringFiltro");

			// A new adapter always starts unfiltered, so the saved query has to be applied again
			// below.
			outrasRotacoesList = icicle.getStringArrayList("outrasRotacoesList");
			listaOutrasRotacoesAdapter = new ListaOutrasRotacoesAdapter(this, outrasRotacoesList);
			listView.setTextFilterEnabled(true);
			listView.setAdapter(listaOutrasRotacoesAdapter);

			// The filter is reapplied only when a non-empty query was saved, mirroring the rule in
			// onQueryTextChange.
			if (filtroAtivo){
				if (stringFiltro != null){
					if (stringFiltro.length() > 0){
						listaOutrasRotacoesAdapter.getFilter().filter(stringFiltro);
					}
				}
			}
		}

		// The entry and exit dates are not saved, so every creation starts them again from
		// dataTrabalho.
		dataEntrada = dataTrabalho;
		dataSaida = dataTrabalho;

		// A plain tap means a normal pick: the keyboard is closed and the long-press options are
		// cleared before the shared flow runs.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApoioTeclado.fechaTecladoVirtual(ListaOutrasRotacoesActivity.this, listView);
				// getItem on the filtered adapter gives the row actually shown at that position,
				// not the one at that index of outrasRotacoesList.
				outraRotacao = (String) listaOutrasRotacoesAdapter.getItem(position);

				// Dados de inicialização (valores default)
				iniciaDiaAnterior = false;
				registRotSequencialmente = 0;
				registRotSequencQtd = 0;

				// All checks and the result building for the picked item happen in
				// executaClickListView.
				executaClickListView();
			}
		});

		// A long press offers extra ways to register the item, and only for items that
		// RotacoesEscalas.clickLongoIsPossivel accepts.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ApoioTeclado.fechaTecladoVirtual(ListaOutrasRotacoesActivity.this, listView);
				outraRotacao = (String) listaOutrasRotacoesAdapter.getItem(position);
				// The static flag EditaRotacaoActivity.modoDatasPosteriores also blocks the menu;
				// when blocked, false is returned and the long press is not consumed.
				if (RotacoesEscalas.clickLongoIsPossivel(outraRotacao) && !EditaRotacaoActivity.modoDatasPosteriores){
					// The dialog has no message, only the inflated radio layout and a Cancelar
					// button.
					final AlertDialog.Builder builder = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
					builder.setCancelable(true);
					// Cancelar sits in the positive slot and only closes the dialog, with no field
					// changed.
					builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
					View layoutDialog = getLayoutInflater().inflate(R.layout.layout_dialog_lista_outras_rot, null);
					final RadioGroup radioGroup = (RadioGroup) layoutDialog.findViewById(R.id.radioGroup1);
					final RadioButton radioButton1 = (RadioButton) layoutDialog.findViewById(R.id.radioButton1);
					// The "day before" choice is hidden unless the item is one of those listed in
					// isPossivelEntradaDiaAnterior.
					if (!isPossivelEntradaDiaAnterior(outraRotacao)){
						radioButton1.setVisibility(View.GONE);//Tornar o radioButton invisivel
					}
					builder.setView(layoutDialog);
					// The dialog is created and shown before the radio listener is set, so the
					// listener can dismiss it through this reference.
					final AlertDialog dialog = builder.create();
					dialog.show();

					radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// radioButton1 marks the service as starting the day before and goes
							// straight into the normal pick flow.
							if (checkedId == R.id.radioButton1){
								iniciaDiaAnterior = true;
								registRotSequencialmente = 0;
								registRotSequencQtd = 0;

								executaClickListView();
							} else if (checkedId == R.id.radioButton2){
								iniciaDiaAnterior = false;
								registRotSequencialmente = 1;
								registRotSequencQtd = 0;

								controiDialogRegistaRotcaoSequencial();
							}

							// The choice dialog closes after either choice, so the follow-up
							// dialog or result is left on its own.
							dialog.dismiss();
						}
					});
					// Returning true consumes the long press, so the ordinary tap handler is not
					// also run for it.
					return true;
				} else {
					return false;
				}
			}
		});
	}

	/**
	 * Checks outraRotacao against the chosen day and dispatches on its name, testing in order:
	 * rest-day conflicts, holiday conflicts, then one branch per kind of entry. Each accepted
	 * branch builds the result Bundle and calls setResult(RESULT_OK) and finish; each refused one
	 * shows a centred long Toast and leaves the activity open. Names are matched with
	 * equalsIgnoreCase, and the first matching branch wins.
	 */
	private void executaClickListView(){
		// :::::::::::::::::::::::::::::::
		// Verificar se a rotacao é válida
		// :::::::::::::::::::::::::::::::
		if (rotacaoDefault.equalsIgnoreCase("D") && RotacoesEscalas.isOutraRotNaoPermtDiaDescFer(outraRotacao)){
			// First rule: on a rest day ("D") items flagged by isOutraRotNaoPermtDiaDescFer are
			// refused.
			Log.i("Zeca", "ENTROU-1");
			Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia de descanso...", Toast.LENGTH_LONG);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);

		} else if (tipoDia.equalsIgnoreCase("F") && (RotacoesEscalas.isOutraRotNaoPermtDiaDescFer(outraRotacao) || ((outraRotacao.equalsIgnoreCase("Descanso") || outraRotacao.equalsIgnoreCase("D")) && !rotacaoDefault.equalsIgnoreCase("D")))){
			// Second rule, on a holiday ("F"): flagged items are refused, and so are "Descanso" or
			// "D" when the day's default rotation is not itself a rest.
			Log.i("Zeca", "ENTROU-2");
			Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia feriado...", Toast.LENGTH_LONG);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);

		} else if (outraRotacao.equalsIgnoreCase("Feriado")){
			// "Feriado" can be placed on any working day, but on a day not marked as holiday the
			// user must confirm first.
			Log.i("Zeca", "ENTROU-3");
			// ::::::::
			// Feriados
			// ::::::::
			if (rotacaoDefault.equalsIgnoreCase("D")){
				// A rest day cannot become a holiday.
				Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia de descanso...", Toast.LENGTH_LONG);
				toast.show();
				toast.setGravity(Gravity.CENTER, 0, 0);
			} else { // Verifica se a data escolhida não é feriado
				// When tipoDia is not "F" a confirmation dialog appears; when it is already a
				// holiday the result is built at once in the else branch.
				if (!tipoDia.equalsIgnoreCase("F")){
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
					alertDialog.setIcon(R.drawable.alert_1);
					alertDialog.setTitle("Alerta!");
					alertDialog.setMessage("A data escolhida não é um dia de feriado!\nInserir feriado neste dia?");
					alertDialog.setCancelable(true);
					// "Não" only closes the dialog; as elsewhere in this activity the positive
					// slot holds the cancelling answer.
					alertDialog.setPositiveButton("Não", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setNegativeButton("Sim", new DialogInterface.OnClickListener() {
						// "Sim" builds the same result as the already-holiday path below.
						@Override
						public void onClick(DialogInterface dialog, int which) {
							rotacaoAlterada = true;
							escolhidaRotacao = true;

							// Dados a enviar à activity do destino (a escolher)
							Bundle bundle = new Bundle();
							// The keys put here form the result Intent read by the caller;
							// renaming one here changes what the receiver finds.
							bundle.putString("dataEntrada", dataEntrada);
							bundle.putString("dataSaida", dataSaida);
							bundle.putString("outraRotacao", outraRotacao);
							bundle.putString("servico", outraRotacao);
							bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
							bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

							// Hours are sent only when both parts were set by an earlier hours
							// dialog; otherwise "***" marks them as absent.
							if (horasEntrada != -1 && minustosEntrada != -1){
								String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
								bundle.putString("horaMinutosEntada", horasMinutosEntada);
							} else {
								bundle.putString("horaMinutosEntada", "***");
							}

							if (horasSaida != -1 && minustosSaida != -1){
								String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
								bundle.putString("horaMinutosSaida", horasMinutosSaida);
							} else {
								bundle.putString("horaMinutosSaida", "***");
							}

							// escalaVersao is handed back unchanged from the incoming extras.
							bundle.putString("escalaVersao", escalaVersao);

							// The long-press options travel with every result, so a holiday placed
							// from the sequential dialog keeps its count.
							bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
							bundle.putInt("registRotSequencialmente", registRotSequencialmente);
							bundle.putInt("registRotSequencQtd", registRotSequencQtd);

							// feriasQtd is 0 here unless the holiday-days dialog ran before.
							bundle.putInt("feriasQtd", feriasQtd);

							// Sai avançando
							Intent intent = new Intent();
							intent.putExtras(bundle);
							// RESULT_OK is followed by finish, so control returns to the caller at
							// once.
							setResult(RESULT_OK, intent);
							finish();
						}
					});
					alertDialog.show();
				} else {
					// The day is already a holiday, so no confirmation is asked.
					rotacaoAlterada = true;
					escolhidaRotacao = true;

					// Dados para a camada de dados
					Bundle bundle = new Bundle();

					// servico repeats the picked name for this kind of entry.
					bundle.putString("dataEntrada", dataEntrada);
					bundle.putString("dataSaida", dataSaida);
					bundle.putString("outraRotacao", outraRotacao);
					bundle.putString("servico", outraRotacao);

					bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
					bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

					if (horasEntrada != -1 && minustosEntrada != -1){
						String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
						bundle.putString("horaMinutosEntada", horasMinutosEntada);
					} else {
						bundle.putString("horaMinutosEntada", "***");
					}
					if (horasSaida != -1 && minustosSaida != -1){
						String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
						bundle.putString("horaMinutosSaida", horasMinutosSaida);
					} else {
						bundle.putString("horaMinutosSaida", "***");
					}
					bundle.putString("escalaVersao", escalaVersao);

					bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
					bundle.putInt("registRotSequencialmente", registRotSequencialmente);
					bundle.putInt("registRotSequencQtd", registRotSequencQtd);

					bundle.putInt("feriasQtd", feriasQtd);

					// Same exit sequence as in the confirmed case.
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		} else if (outraRotacao.equalsIgnoreCase("Compensação Descanso")){
			// Compensating a worked rest day: a list of rest days worked in the chosen year is
			// shown, and only a tap on one of them can produce a result.
			Log.i("Zeca", "ENTROU-4");
			// :::::::::::::::::::::::::::::::::::
			// Mostrar os descansos trabalhados...
			// :::::::::::::::::::::::::::::::::::
			final ArrayList<Rotacao> listaPBs = ApoioRotacoes.capturaDescansosTrabalhadosList(ListaOutrasRotacoesActivity.this, String.valueOf(ano), true);

			// The dialog title shows the year and the count of listed rest days.
			AlertDialog.Builder builder = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
			String titulo = "Descansos de " + ano + "   (" + listaPBs.size() + ")";
			builder.setTitle(titulo);
			builder.setCancelable(true);

			// This local ListView hides the listView field only inside this branch.
			ListView listView = new ListView(ListaOutrasRotacoesActivity.this);
			ItensPBsAdapter itensPBsAdapter = new ItensPBsAdapter(ListaOutrasRotacoesActivity.this, listaPBs);
			listView.setAdapter(itensPBsAdapter);

			// Each tap runs the full chain of checks for that rest day; on success the activity
			// finishes with the dialog still open over it.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						// Rest dates are read as yyyy-MM-dd, the same order used to split them
						// below.
						SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
						Rotacao rotacao = listaPBs.get(position);
						String dataDescanso = rotacao.getDataTrabalho();
						// The chosen day is rebuilt from dia, mes + 1 and ano in that same pattern
						// so both dates parse alike.
						String dataAtual = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

						// ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
						// Dias que faltam até ao sábado da semana do descanso
						// ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
						String[] partesData = dataDescanso.split("-");
						// Parts are indexed from the year-first layout: [0] year, [1] month, [2]
						// day.
						int diaDescanso = Integer.parseInt(partesData[2]);
						int mesDescanso = Integer.parseInt(partesData[1]);
						int anoDescanso = Integer.parseInt(partesData[0]);
						// GregorianCalendar takes a zero-based month, hence mesDescanso - 1.
						GregorianCalendar gc = new GregorianCalendar(anoDescanso, mesDescanso - 1, diaDescanso);

						// DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so 7 minus it is the
						// days left to Saturday; a rest on a Tuesday (3) gives 4.
						int diasSemana = gc.get(Calendar.DAY_OF_WEEK);
						int faltaDiasAteSabado = 7 - diasSemana;

						// Oficinas escalas get a flat 60 days; every other escala gets 21 plus the
						// days to Saturday, so the Tuesday rest above allows 25 days and a
						// Saturday rest 21.
						if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())){
							quantDiasPermitidos = 60;
						}  else if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaIpID(utilizador.getEscalaID())){
							quantDiasPermitidos = 21 + faltaDiasAteSabado;
						}  else {
							quantDiasPermitidos = 21 + faltaDiasAteSabado;
						}

						// Both dates are parsed with the same formatter; a ParseException jumps to
						// the catch below.
						Date da1 = formatador.parse(dataDescanso);
						Date da2 = formatador.parse(dataAtual);
						// qtd is the day count between the rest day and the chosen day, compared
						// with quantDiasPermitidos further on.
						int qtd = ApoioDatasHoras.capturaQuantidadeDias(da1, da2);

						// Rest-day and holiday conflicts of the chosen day are tested before the
						// rest day's own state.
						if (rotacaoDefault.equalsIgnoreCase("D")){
							Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia de descanso...", Toast.LENGTH_LONG);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						} else  if (tipoDia.equalsIgnoreCase("F")){
							Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia feriado...", Toast.LENGTH_LONG);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						} else if (rotacao.isCompensado()){
							// A rest day already compensated cannot be used twice; isCompensado on
							// the Rotacao decides.
							Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é de um descanso que já foi compensado...", Toast.LENGTH_LONG);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						} else { // Verificar se a data atual é igual ou inferior a data do PB
							// The comparison codes are read as: -2 null date, 0 same day, 1 chosen
							// day before the rest, anything else after it.
							int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
							// Only a chosen day after the worked rest day can compensate it.
							if (dataAntPost != -2){ // Sem problemas com as datas
								if (dataAntPost == 0){//Data atual é igual ao descanso
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é igual à data do descanso trabalhado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else if (dataAntPost == 1){//Data atual é anterior ao descanso
									// Compensating before the rest day was worked is refused.
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é anterior à data do descanso trabalhado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else {// Data atual posterior ao descanso trabalhado
									// The window is inclusive: with quantDiasPermitidos 25, qtd 25
									// is still accepted and 26 is not.
									if (qtd <= quantDiasPermitidos){ // Registar compensacao descanso
										// servico becomes the name plus the rest date with "/"
										// separators, run through ApoioDatasHoras.inverteData.
										String rotacaoEscolhida = outraRotacao + " do dia " + ApoioDatasHoras.inverteData(listaPBs.get(position).getDataTrabalho().replaceAll("-", "/"));
										// contabilizacoes carries the rest date through
										// inverteData, so the entry can later be matched to the
										// rest day it compensates.
										String dataDescansoAvancar = ApoioDatasHoras.inverteData(listaPBs.get(position).getDataTrabalho());
										rotacaoAlterada = true;
										escolhidaRotacao = true;

										// Dados para a camada de dados
										Bundle bundle = new Bundle();
										// Apart from servico and contabilizacoes the Bundle
										// matches the other results.
										bundle.putString("dataEntrada", dataEntrada);
										bundle.putString("dataSaida", dataSaida);
										bundle.putString("outraRotacao", outraRotacao);
										bundle.putString("servico", rotacaoEscolhida);
										// This extra key appears only in compensation results.
										bundle.putString("contabilizacoes", dataDescansoAvancar);

										bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
										bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

										if (horasEntrada != -1 && minustosEntrada != -1){
											String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
											bundle.putString("horaMinutosEntada", horasMinutosEntada);
										} else {
											bundle.putString("horaMinutosEntada", "***");
										}
										if (horasSaida != -1 && minustosSaida != -1){
											String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
											bundle.putString("horaMinutosSaida", horasMinutosSaida);
										} else {
											bundle.putString("horaMinutosSaida", "***");
										}
										bundle.putString("escalaVersao", escalaVersao);

										bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
										bundle.putInt("registRotSequencialmente", registRotSequencialmente);
										bundle.putInt("registRotSequencQtd", registRotSequencQtd);

										bundle.putInt("feriasQtd", feriasQtd);

										Intent intent = new Intent();
										intent.putExtras(bundle);
										setResult(RESULT_OK, intent);
										finish();
									} else {
										// The overrun shown is qtd minus the allowance, so qtd 28
										// against 25 reports 3 days.
										int diasExcedentes = qtd - quantDiasPermitidos;
										Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nEsta data excede " + diasExcedentes + " dias permitidos para a compensação do descanso...", Toast.LENGTH_LONG);
										toast.show();
										toast.setGravity(Gravity.CENTER, 0, 0);
									}
								}
							} else {//Data nula
								// Reached when the comparison helper returns -2.
								Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
								toast.show();
								toast.setGravity(Gravity.CENTER, 0, 0);
							}
						}
					} catch (Exception e) {
						// Parse or number errors are only logged; the user sees nothing and the
						// dialog stays open.
						Log.i("Lulu", "Erro\n " + e.getMessage());
					}
				}
			});

			// The list is the dialog's only content, with Cancelar and "Ano Anterior" as buttons.
			builder.setView(listView);

			// Cancelar closes the dialog with no change to any field.
			builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			// "Ano Anterior" closes this dialog and opens a second one listing rest days worked in
			// ano - 1, with the same checks.
			builder.setNegativeButton("Ano Anterior", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// ::::::::::::::::::::::::::::::::::::::::::::::::::
					// Mostrar os descansos do ano anteior trabalhados...
					// ::::::::::::::::::::::::::::::::::::::::::::::::::
					final ArrayList<Rotacao> listaPBs = ApoioRotacoes.capturaDescansosTrabalhadosList(ListaOutrasRotacoesActivity.this, String.valueOf(ano - 1), true);

					// Built like the first dialog but with only a Cancelar button, so one can go
					// back at most one year.
					AlertDialog.Builder dialog2 = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
					// The title uses ano - 1 while the list below comes from the same year.
					String titulo = "Descansos de " + (ano - 1) + "   (" + listaPBs.size() + ")";
					dialog2.setTitle(titulo);
					dialog2.setCancelable(true);

					// A second local list, so the first dialog's list is not touched.
					ListView listView2 = new ListView(ListaOutrasRotacoesActivity.this);
					ItensPBsAdapter itensPBsAdapter = new ItensPBsAdapter(ListaOutrasRotacoesActivity.this, listaPBs);
					listView2.setAdapter(itensPBsAdapter);

					// Repeats the checks of the current-year handler for a rest day of the
					// previous year.
					listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try{
								SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
								Rotacao rotacao = listaPBs.get(position);
								String dataDescanso = rotacao.getDataTrabalho();
								// The chosen day is still built from ano, so the gap to a
								// previous-year rest spans the change of year.
								String dataAtual = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

								// ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
								// Dias que faltam até ao sábado da semana do descanso
								// ::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::
								String[] partesData = dataDescanso.split("-");
								int diaDescanso = Integer.parseInt(partesData[2]);
								int mesDescanso = Integer.parseInt(partesData[1]);
								int anoDescanso = Integer.parseInt(partesData[0]);
								// Month is again made zero-based for GregorianCalendar.
								GregorianCalendar gc = new GregorianCalendar(anoDescanso, mesDescanso - 1, diaDescanso);

								int diasSemana = gc.get(Calendar.DAY_OF_WEEK);
								// Same allowance rule: days left to Saturday of the rest week,
								// added to 21 unless the escala is oficinas.
								int faltaDiasAteSabado = 7 - diasSemana;

								if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())){
									quantDiasPermitidos = 60;
								}  else if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaIpID(utilizador.getEscalaID())){
									quantDiasPermitidos = 21 + faltaDiasAteSabado;
								}  else {
									quantDiasPermitidos = 21 + faltaDiasAteSabado;
								}

								Date da1 = formatador.parse(dataDescanso);
								Date da2 = formatador.parse(dataAtual);
								// qtd for a previous-year rest day is usually larger, so the
								// window check below refuses more often.
								int qtd = ApoioDatasHoras.capturaQuantidadeDias(da1, da2);

								// Here the already-compensated test comes first, ahead of the
								// rest-day and holiday tests on the chosen day; only the order of
								// the refusal messages differs.
								if (rotacao.isCompensado()){
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é de um descanso que já foi compensado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else
								if (rotacaoDefault.equalsIgnoreCase("D")){
									// A rest day cannot take a compensation.
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia de descanso...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else  if (tipoDia.equalsIgnoreCase("F")){
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia feriado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else { // Verificar se a data atual é igual ou inferior a data do PB
									// Same reading of the comparison codes as in the current-year
									// handler.
									int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
									if (dataAntPost != -2){ // Sem problemas com as datas
										if (dataAntPost == 0){//Data atual é igual ao descanso
											Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é igual à data do descanso trabalhado...", Toast.LENGTH_LONG);
											toast.show();
											toast.setGravity(Gravity.CENTER, 0, 0);
										} else if (dataAntPost == 1){//Data atual é anterior ao descanso
											Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é anterior à data do descanso trabalhado...", Toast.LENGTH_LONG);
											toast.show();
											toast.setGravity(Gravity.CENTER, 0, 0);
										} else {// Data atual posterior ao descanso trabalhado
											// Same inclusive limit as for the current year.
											if (qtd <= quantDiasPermitidos){
												// Posso fixar outrasRotacoes...
												String rotacaoEscolhida = outraRotacao + " do dia " + ApoioDatasHoras.inverteData(listaPBs.get(position).getDataTrabalho().replaceAll("-", "/"));
												// The rest date is handed on through inverteData, as
												// in the current-year branch.
												String dataDescansoAvancar = ApoioDatasHoras.inverteData(listaPBs.get(position).getDataTrabalho());
												// Flags are set just before the Bundle so back or Up
												// from a refused pick leaves them as they were.
												rotacaoAlterada = true;
												escolhidaRotacao = true;

												// Dados para a camada de dados
												Bundle bundle = new Bundle();
												bundle.putString("dataEntrada", dataEntrada);
												bundle.putString("dataSaida", dataSaida);
												bundle.putString("outraRotacao", outraRotacao);
												// servico holds the name plus the slash-separated
												// rest date, for display.
												bundle.putString("servico", rotacaoEscolhida);
												// contabilizacoes links the entry to the compensated
												// rest day.
												bundle.putString("contabilizacoes", dataDescansoAvancar);

												bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
												bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

												if (horasEntrada != -1 && minustosEntrada != -1){
													String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
													bundle.putString("horaMinutosEntada", horasMinutosEntada);
												} else {
													bundle.putString("horaMinutosEntada", "***");
												}
												if (horasSaida != -1 && minustosSaida != -1){
													String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
													bundle.putString("horaMinutosSaida", horasMinutosSaida);
												} else {
													bundle.putString("horaMinutosSaida", "***");
												}
												bundle.putString("escalaVersao", escalaVersao);

												bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
												bundle.putInt("registRotSequencialmente", registRotSequencialmente);
												bundle.putInt("registRotSequencQtd", registRotSequencQtd);

												bundle.putInt("feriasQtd", feriasQtd);

												Intent intent = new Intent();
												intent.putExtras(bundle);
												setResult(RESULT_OK, intent);
												finish();
											} else {
												// Same overrun rule: qtd minus the allowance.
												int diasExcedentes = qtd - quantDiasPermitidos;
												Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nEsta data excede " + diasExcedentes + " dias permitidos para a compensação do descanso...", Toast.LENGTH_LONG);
												toast.show();
												toast.setGravity(Gravity.CENTER, 0, 0);
											}
										}
									} else {//Data nula
										Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
										toast.show();
										toast.setGravity(Gravity.CENTER, 0, 0);
									}
								}
							} catch (Exception e) {
								// Errors are logged only, as in the first handler.
								Log.i("Tito", "Erro\n " + e.getMessage());
							}
						}
					});
					// The list is the whole content of the second dialog.
					dialog2.setView(listView2);
					// Only one button: Cancelar closes this dialog and the first one is already
					// gone.
					dialog2.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					// The second dialog replaces the first, which the button click already
					// dismissed.
					dialog2.show();
				}
			});
			// The current-year dialog is shown; any result comes from its item handlers.
			builder.show();
		} else if (outraRotacao.equalsIgnoreCase("Compensação Feriado")){
			// Compensating a worked holiday: all holidays of the chosen year are listed, and a tap
			// checks it and fixes the rotation of that holiday to confirm it was worked.
			Log.i("Zeca", "ENTROU-5");
			// :::::::::::::::::::::::::::::::::::
			// Mostrar os feriados do ano...
			// :::::::::::::::::::::::::::::::::::
			final ArrayList<Feriado> todosFeriadosAnoList = ApoioRotacoes.capturaTodosFeriadosList(this, ano, utilizador);

			// Same dialog layout as the rest-day list: title, list, Cancelar and "Ano Anterior".
			AlertDialog.Builder builder = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
			// The title shows only the year, without a count.
			String titulo = "Feriados de " + ano;
			builder.setTitle(titulo);
			builder.setCancelable(true);

			// Local list for the dialog, separate from the main list.
			ListView listView = new ListView(this);
			// The adapter gets ano so it can colour dates by month against the chosen day.
			ItensPEsAdapter itensPEsAdapter = new ItensPEsAdapter(this, todosFeriadosAnoList, ano);
			listView.setAdapter(itensPEsAdapter);

			// Checks in order: rest day, holiday, already compensated, date order, window, then
			// that the holiday was actually worked.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try{
						// Holiday dates are handled day first here, because inverteData turns the
						// year-first text that the adapter splits into day-first order.
						SimpleDateFormat formatador = new SimpleDateFormat("dd-MM-yyyy");
						// The Feriado object is read by position from the list the adapter shows.
						Feriado feriado = todosFeriadosAnoList.get(position);
						// After inverteData, dataFeriado is split below with [0] as day, matching
						// the dd-MM-yyyy formatter.
						String dataFeriado = ApoioDatasHoras.inverteData(feriado.getDataFeriado());
						// The chosen day is built day-first too so both parse with the same
						// pattern.
						String dataAtual = Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano;

						// :::::::::::::::::::::::::::::::::::::::::::::::::::
						// Dias que faltam até ao sábado da semana do feriado
						// :::::::::::::::::::::::::::::::::::::::::::::::::::
						String[] partesData = dataFeriado.split("-");
						// Indexes follow the day-first order produced above.
						int diaFeriado = Integer.parseInt(partesData[0]);
						int mesFeriado = Integer.parseInt(partesData[1]);
						int anoFeriado = Integer.parseInt(partesData[2]);
						// Zero-based month for GregorianCalendar.
						GregorianCalendar gc = new GregorianCalendar(anoFeriado, mesFeriado - 1, diaFeriado);

						// Days left to Saturday of the holiday's week, from DAY_OF_WEEK with
						// Sunday = 1.
						int diasSemana = gc.get(Calendar.DAY_OF_WEEK);
						// A holiday on a Thursday (5) leaves 2 days, giving 23 allowed outside the
						// oficinas escala.
						int faltaDiasAteSabado = 7 - diasSemana;

						// Same allowance rule as for rest days.
						if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())){
							quantDiasPermitidos = 60;
						}  else if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaIpID(utilizador.getEscalaID())){
							quantDiasPermitidos = 21 + faltaDiasAteSabado;
						}  else {
							quantDiasPermitidos = 21 + faltaDiasAteSabado;
						}

						// Both dates use the dd-MM-yyyy pattern; a mismatch throws and is only
						// logged.
						Date da1 = formatador.parse(dataFeriado);
						Date da2 = formatador.parse(dataAtual);
						// Day count between the holiday and the chosen day.
						int qtd = ApoioDatasHoras.capturaQuantidadeDias(da1, da2);

						// Refused on a rest day.
						if (rotacaoDefault.equalsIgnoreCase("D")){
							Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia de descanso...", Toast.LENGTH_LONG);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						} else  if (tipoDia.equalsIgnoreCase("F")){
							Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia feriado...", Toast.LENGTH_LONG);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						} else if (feriado.getDataCompensacao() != null){
							// A non-null getDataCompensacao means the holiday was already
							// compensated; the adapter tests isCompensado for the same row
							// instead.
							Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é de um feriado que já foi compensado...", Toast.LENGTH_LONG);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						} else { // Verificar se a data atual é igual ou inferior a data do feriado
							// Same meaning of the comparison codes as for rest days.
							int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
							// -2 stands for a null date.
							if (dataAntPost != -2){ // Sem problemas com as datas
								if (dataAntPost == 0){//Data atual é igual ao feriado
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é igual à data do feriado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else if (dataAntPost == 1){//Data atual é anterior ao feriado
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é anterior à data do feriado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else {// Data atual posterior ao feriado
									if (qtd <= quantDiasPermitidos){ // Posso fixar outrasRotacoes...
										// Before accepting, the rotation of the holiday itself is
										// fixed through FixaServico.fixaRotacaoFeriado with its
										// one-based day, month and year; a null return shows an
										// error.
										Rotacao rotacao = FixaServico.fixaRotacaoFeriado(ListaOutrasRotacoesActivity.this, diaFeriado, mesFeriado, anoFeriado, utilizador);
										// A null rotation means the holiday's service could not be
										// fixed.
										if (rotacao != null){
											// Only a holiday that isFeriadoTrabalhado reports as
											// worked can be compensated.
											boolean trabalhado = ApoioRotacoes.isFeriadoTrabalhado(rotacao);
											// A holiday that was not worked is refused with its
											// own message.
											if (trabalhado){
												// servico is the name plus the holiday date,
												// inverted and with "/" separators.
												String rotacaoEscolhida = outraRotacao + " do dia " + ApoioDatasHoras.inverteData(todosFeriadosAnoList.get(position).getDataFeriado()).replaceAll("-", "/");
												// Unlike the rest-day branch, contabilizacoes takes
												// getDataFeriado as stored, without inverteData.
												String dataFeriadoAvancar = todosFeriadosAnoList.get(position).getDataFeriado();
												rotacaoAlterada = true;
												escolhidaRotacao = true;

												// Dados para a camada de dados
												Bundle bundle = new Bundle();
												bundle.putString("dataEntrada", dataEntrada);
												bundle.putString("dataSaida", dataSaida);
												bundle.putString("outraRotacao", outraRotacao);
												bundle.putString("servico", rotacaoEscolhida);
												bundle.putString("contabilizacoes", dataFeriadoAvancar);

												bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
												bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

												if (horasEntrada != -1 && minustosEntrada != -1){
													String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
													bundle.putString("horaMinutosEntada", horasMinutosEntada);
												} else {
													bundle.putString("horaMinutosEntada", "***");
												}

												if (horasSaida != -1 && minustosSaida != -1){
													String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
													bundle.putString("horaMinutosSaida", horasMinutosSaida);
												} else {
													bundle.putString("horaMinutosSaida", "***");
												}
												bundle.putString("escalaVersao", escalaVersao);

												bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
												bundle.putInt("registRotSequencialmente", registRotSequencialmente);
												bundle.putInt("registRotSequencQtd", registRotSequencQtd);

												bundle.putInt("feriasQtd", feriasQtd);

												Intent intent = new Intent();
												intent.putExtras(bundle);
												setResult(RESULT_OK, intent);
												finish();
											} else {
												// Reached when the holiday's fixed rotation does not
												// count as worked.
												Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nO serviço da rotação no dia de feriado não é válido...", Toast.LENGTH_LONG);
												toast.show();
												toast.setGravity(Gravity.CENTER, 0, 0);
											}
										} else {
											// Shown when fixing the holiday's rotation returns
											// null.
											Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro ao fixar rotação do feriado!", Toast.LENGTH_LONG);
											toast.show();
											toast.setGravity(Gravity.CENTER, 0, 0);
										}
									} else {
										// Overrun days: qtd minus quantDiasPermitidos.
										int diasExcedentes = qtd - quantDiasPermitidos;
										Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nEsta data excede " + diasExcedentes + " dias permitidos para a compensação do Feriado...", Toast.LENGTH_LONG);
										toast.show();
										toast.setGravity(Gravity.CENTER, 0, 0);
									}
								}
							} else {//Data nula
								Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
								toast.show();
								toast.setGravity(Gravity.CENTER, 0, 0);
							}
						}
					} catch (Exception e) {
						// Exceptions are logged and the dialog stays open.
						Log.i("Tito", "Erro\n " + e.getMessage());
					}
				}
			});

			// The holiday list is the dialog's body.
			builder.setView(listView);
			// Cancelar only closes the dialog.
			builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					dialog.cancel();
				}
			});
			// Opens the same holiday flow for ano - 1 and closes the current-year dialog.
			builder.setNegativeButton("Ano Anterior", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// ::::::::::::::::::::::::::::::::::::::::::
					// Mostrar os feriados do ano anteior...
					// ::::::::::::::::::::::::::::::::::::::::::
					final ArrayList<Feriado> todosFeriadosAnoList = ApoioRotacoes.capturaTodosFeriadosList(ListaOutrasRotacoesActivity.this, (ano - 1), utilizador);

					// Second dialog with a single Cancelar button.
					AlertDialog.Builder builder2 = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
					String titulo = "Feriados de " + (ano - 1);
					builder2.setTitle(titulo);
					builder2.setCancelable(true);

					ListView listView2 = new ListView(ListaOutrasRotacoesActivity.this);
					// The adapter gets ano - 1, which is before anoAtual in the usual case, so
					// every date is painted white.
					ItensPEsAdapter itensPEsAdapter = new ItensPEsAdapter(ListaOutrasRotacoesActivity.this, todosFeriadosAnoList, (ano - 1));
					listView2.setAdapter(itensPEsAdapter);

					// Same checks as the current-year handler, for a previous-year holiday.
					listView2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							try{
								SimpleDateFormat formatador = new SimpleDateFormat("dd-MM-yyyy");
								Feriado feriado = todosFeriadosAnoList.get(position);
								String dataFeriado = ApoioDatasHoras.inverteData(feriado.getDataFeriado());
								// The chosen day still uses ano, so the gap covers the change of
								// year.
								String dataAtual = Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano;

								// :::::::::::::::::::::::::::::::::::::::::::::::::::
								// Dias que faltam até ao sábado da semana do feriado
								// :::::::::::::::::::::::::::::::::::::::::::::::::::
								String[] partesData = dataFeriado.split("-");
								// Indexes follow the day-first text from inverteData.
								int diaFeriado = Integer.parseInt(partesData[0]);
								int mesFeriado = Integer.parseInt(partesData[1]);
								int anoFeriado = Integer.parseInt(partesData[2]);
								GregorianCalendar gc = new GregorianCalendar(anoFeriado, mesFeriado - 1, diaFeriado);

								int diasSemana = gc.get(Calendar.DAY_OF_WEEK);
								int faltaDiasAteSabado = 7 - diasSemana;

								if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())){
									quantDiasPermitidos = 60;
								}  else if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaIpID(utilizador.getEscalaID())){
									quantDiasPermitidos = 21 + faltaDiasAteSabado;
								}  else {
									quantDiasPermitidos = 21 + faltaDiasAteSabado;
								}

								// Same pattern for both parses.
								Date da1 = formatador.parse(dataFeriado);
								Date da2 = formatador.parse(dataAtual);
								int qtd = ApoioDatasHoras.capturaQuantidadeDias(da1, da2);

								if (rotacaoDefault.equalsIgnoreCase("D")){
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia de descanso...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else  if (tipoDia.equalsIgnoreCase("F")){
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é um dia feriado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else if (feriado.getDataCompensacao() != null) {
									Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é de um feriado que já foi compensado...", Toast.LENGTH_LONG);
									toast.show();
									toast.setGravity(Gravity.CENTER, 0, 0);
								} else { // Verificar se a data atual é igual ou inferior a data do feriado
									int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
									if (dataAntPost != -2){ // Sem problemas com as datas
										if (dataAntPost == 0){//Data atual é igual ao feriado
											Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é igual à data do feriado...", Toast.LENGTH_LONG);
											toast.show();
											toast.setGravity(Gravity.CENTER, 0, 0);
										} else if (dataAntPost == 1){//Data atual é anterior ao feriado
											Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é anterior à data do feriado...", Toast.LENGTH_LONG);
											toast.show();
											toast.setGravity(Gravity.CENTER, 0, 0);
										} else {// Data atual posterior ao feriado
											if (qtd <= quantDiasPermitidos){ // Posso fixar outrasRotacoes...
												// The previous-year holiday's rotation is fixed the
												// same way before it can count.
												Rotacao rotacao = FixaServico.fixaRotacaoFeriado(ListaOutrasRotacoesActivity.this, diaFeriado, mesFeriado, anoFeriado, utilizador);
												if (rotacao != null){
													boolean trabalhado = ApoioRotacoes.isFeriadoTrabalhado(rotacao);
													// Only a worked holiday passes.
													if (trabalhado){
														// servico text in the same form as in the
														// current-year branch.
														String rotacaoEscolhida = outraRotacao + " do dia " + ApoioDatasHoras.inverteData(todosFeriadosAnoList.get(position).getDataFeriado()).replaceAll("-", "/");
														// contabilizacoes again holds the stored holiday
														// date, not inverted.
														String dataFeriadoAvancar = todosFeriadosAnoList.get(position).getDataFeriado();
														rotacaoAlterada = true;
														escolhidaRotacao = true;

														// Dados para a camada de dados
														Bundle bundle = new Bundle();
														bundle.putString("dataEntrada", dataEntrada);
														bundle.putString("dataSaida", dataSaida);
														bundle.putString("outraRotacao", outraRotacao);
														bundle.putString("servico", rotacaoEscolhida);
														bundle.putString("contabilizacoes", dataFeriadoAvancar);

														bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
														bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

														if (horasEntrada != -1 && minustosEntrada != -1){
															String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
															bundle.putString("horaMinutosEntada", horasMinutosEntada);
														} else {
															bundle.putString("horaMinutosEntada", "***");
														}
														if (horasSaida != -1 && minustosSaida != -1){
															String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
															bundle.putString("horaMinutosSaida", horasMinutosSaida);
														} else {
															bundle.putString("horaMinutosSaida", "***");
														}
														bundle.putString("escalaVersao", escalaVersao);

														bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
														bundle.putInt("registRotSequencialmente", registRotSequencialmente);
														bundle.putInt("registRotSequencQtd", registRotSequencQtd);

														bundle.putInt("feriasQtd", feriasQtd);

														Intent intent = new Intent();
														intent.putExtras(bundle);
														setResult(RESULT_OK, intent);
														finish();
													} else {
														Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nO serviço da rotação no dia de feriado não é válido...", Toast.LENGTH_LONG);
														toast.show();
														toast.setGravity(Gravity.CENTER, 0, 0);
													}
												} else {
													Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro ao fixar rotação do feriado!", Toast.LENGTH_LONG);
													toast.show();
													toast.setGravity(Gravity.CENTER, 0, 0);
												}
											} else {
												int diasExcedentes = qtd - quantDiasPermitidos;
												Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nEsta data excede " + diasExcedentes + " dias permitidos para a compensação do Feriado...", Toast.LENGTH_LONG);
												toast.show();
												toast.setGravity(Gravity.CENTER, 0, 0);
											}
										}
									} else {//Data nula
										Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
										toast.show();
										toast.setGravity(Gravity.CENTER, 0, 0);
									}
								}
							} catch (Exception e) {
								Log.i("Tito", "Erro\n " + e.getMessage());
							}
						}
					});

					// The list fills the second dialog.
					builder2.setView(listView2);
					// The only button closes the dialog.
					builder2.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					// The current-year dialog has already closed through its button.
					builder2.show();
				}
			});
			// Results come only from the list handlers.
			builder.show();
		} else if (outraRotacao.equalsIgnoreCase("Compensação Natal")){
			// Compensação Natal is accepted only when isPermitidoGozoCompensacaoNatal passes; it
			// shows its own Toast when refusing.
			Log.i("Zeca", "ENTROU-6");
			// A refusal leaves the activity open and the fields untouched.
			if (isPermitidoGozoCompensacaoNatal(outraRotacao)){
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				// The servico text names December 24 of the compensated year, as in isPermitidoGozoCompensacaoNatal.
				int anoNatal = anoCompensado();
				String servico = "Compensação Natal 24/12/"+ anoNatal;
				// This key ties the entry to the compensated day.
				String contabilizacoes = "24-12-" + anoNatal;//Data de 24 de dezembro do ano compensado
				bundle.putString("servico", servico);
				bundle.putString("contabilizacoes", contabilizacoes);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}
				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				// feriasQtd is still sent, 0 on this path unless set earlier.
				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (outraRotacao.equalsIgnoreCase("Compensação Ano Novo")){
			// Compensação Ano Novo follows the Natal path with December 31 and its own check
			// method.
			Log.i("Zeca", "ENTROU-7");
			// isPermitidoGozoCompensacaoAnoNovo shows its own refusal Toast.
			if (isPermitidoGozoCompensacaoAnoNovo(outraRotacao)){
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				// servico names December 31 of the compensated year, as in isPermitidoGozoCompensacaoAnoNovo.
				int anoAnoNovo = anoCompensado();
				String servico = "Compensação Ano Novo 31/12/"+ anoAnoNovo;
				// This key identifies the compensated day.
				String contabilizacoes = "31-12-" + anoAnoNovo;//Data de 31 de dezembro do ano compensado
				bundle.putString("servico", servico);
				bundle.putString("contabilizacoes", contabilizacoes);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}
				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (outraRotacao.equalsIgnoreCase("TP-Quinta-Feira Pascoa") || outraRotacao.equalsIgnoreCase("TP-Segunda-Feira Pascoa")){
			// Gozar TP de 5ª ou 2ª feira de páscoa.
			Log.i("Zeca", "ENTROU-8");
			// The two Easter tolerance entries go through isPermitidoGozoTPsextaDomingoPascoa,
			// which checks the yearly repeat and the date range.
			if (isPermitidoGozoTPsextaDomingoPascoa(outraRotacao)){
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				String dataCompensacao = Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano;
				// Bundle with the same common keys as the other branches.
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				// servico takes a longer descriptive text chosen by the picked name.
				String servico = null;
				// The Thursday item gets its long text.
				if (outraRotacao.equalsIgnoreCase("TP-Quinta-Feira Pascoa")){
					servico = "Tolerância Ponto da Quinta-Feira Pascoa";
				} else if (outraRotacao.equalsIgnoreCase("TP-Segunda-Feira Pascoa")){
					servico = "Tolerância Ponto da Segunda-Feira Pascoa";
				} else {
					servico = outraRotacao;
				}
				// The descriptive text is what gets shown.
				bundle.putString("servico", servico);
				// contabilizacoes is the chosen date built from dia, mes + 1 and ano.
				bundle.putString("contabilizacoes", dataCompensacao);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}
				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}// else permanecer nesta activity
		} else if (outraRotacao.equalsIgnoreCase("Formação") || outraRotacao.equalsIgnoreCase("Formador Eventual")){
			// Training entries always go through the station and hours dialogs; on a rest day the
			// user first chooses whether it counts as PB.
			Log.i("Zeca", "ENTROU-9");
			// Only on a rest day is the PB question asked.
			if (rotacaoDefault.equalsIgnoreCase("D")){
				// The question dialog has no message, only the title and two buttons.
				AlertDialog.Builder alerta = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
				alerta.setTitle("Considerar Formação em PB?");
				alerta.setCancelable(true);
				// "Não" renames outraRotacao to its "(não PB)" form before the dialogs, so every
				// later check and the result use the new name.
				alerta.setPositiveButton("Não", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Neste caso o "outraRotacao" passa a ser a versão "(não PB)"
						if (outraRotacao.equalsIgnoreCase("Formação")){
							// The renamed value is listed in isDefenirHoraEntradaSaida, so the
							// 9:00 and 17:00 defaults still apply.
							outraRotacao = "Formação (não PB)";
						} else if (outraRotacao.equalsIgnoreCase("Formador Eventual")){
							outraRotacao = "Formador Eventual (não PB)";
						}
						// The activity is passed both as Context and as Activity.
						controiDialogDefenirLocalHoraEntradaSaida(ListaOutrasRotacoesActivity.this, ListaOutrasRotacoesActivity.this);
					}
				}).setNegativeButton("Sim", new DialogInterface.OnClickListener() {
					// "Sim" keeps the original name and opens the same dialogs.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Selecionar a estação, horas de entrada e saída, e o tipo de formação.
						controiDialogDefenirLocalHoraEntradaSaida(ListaOutrasRotacoesActivity.this, ListaOutrasRotacoesActivity.this);

					}
				});
				// Nothing changes until one of the buttons is pressed.
				alerta.show();
			} else {
				// On a working day no question is asked.
				controiDialogDefenirLocalHoraEntradaSaida(this, this);
			}
		} else if (outraRotacao.equalsIgnoreCase("Férias") || outraRotacao.equalsIgnoreCase("Licença") || outraRotacao.equalsIgnoreCase("Licença (25º Dia)") || outraRotacao.equalsIgnoreCase("Licença (1/2)")){
			// Aqui são tratadas "Ferias", "Licença", "Licença (25º Dia)" e Licença (1/2).
			Log.i("Zeca", "ENTROU-10-A");
			// Days of licence already taken in ano as a float, so half days count as 0.5.
			float licencaJaGozado = 0;
			// Only used for "Licença (25º Dia)"; null means the 25th day has not been registered
			// in ano.
			Rotacao licenca25DiaJaGozado = null;
			// After excluding the other three names only "Licença (25º Dia)" reaches the lookup;
			// the others read the yearly total.
			if (!outraRotacao.equalsIgnoreCase("Férias") && !outraRotacao.equalsIgnoreCase("Licença") && !outraRotacao.equalsIgnoreCase("Licença (1/2)")){
				// Looks up an earlier 25th-day registration in the same year.
				licenca25DiaJaGozado = ApoioRotacoes.capturaLicenca25DiaJaGozada(this, outraRotacao, ano);
			} else {
				// Total already taken; licenca25DiaJaGozado stays null on this path.
				licencaJaGozado = ApoioRotacoes.capturaQuantidadeLicencasJaGozadas(this, ano);
			}

			// Férias is allowed while under 24 days and opens a dialog asking how many days to
			// register.
			if (outraRotacao.equalsIgnoreCase("Férias")){
				// With 23.5 taken, the Férias dialog still opens.
				if (licencaJaGozado < 24){
					controiDialogRegistaFerias();
				} else {
					// From 24 days a blocking dialog shows the total.
					controiDialogLicencasAnuaisExedidas(licencaJaGozado);
				}
			} else if (outraRotacao.equalsIgnoreCase("Licença") && licencaJaGozado >= 23.5){
				// "Licença" is refused from 23.5 while "Licença (1/2)" is refused only from 24, so
				// at 23.5 only the half entry still goes through.
				controiDialogLicencasAnuaisExedidas(licencaJaGozado);
			} else if (outraRotacao.equalsIgnoreCase("Licença (1/2)") && licencaJaGozado >= 24){
				// The half-day licence stops at 24.
				controiDialogLicencasAnuaisExedidas(licencaJaGozado);
			} else if (outraRotacao.equalsIgnoreCase("Licença (25º Dia)") && licenca25DiaJaGozado != null){
				// A second 25th day in the same year is refused, showing the date of the first
				// one.
				controiDialogLicenca25DiaJaGosado(licenca25DiaJaGozado);
			} else {// Quando nenhuma das condições anteriores for cumprida
				// Every other case is within the limits and the entry is returned as picked.
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				// servico repeats the picked name.
				bundle.putString("servico", outraRotacao);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}
				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (outraRotacao.equalsIgnoreCase("Cláusula") || outraRotacao.equalsIgnoreCase("Dispensa Quadrimestral")){
			// Cláusula and Dispensa Quadrimestral have a yearly limit that can be exceeded only
			// after confirming.
			Log.i("Zeca", "ENTROU-10-B");
			// Aqui são tratadas "Cláusula" e "Dispensa Quadrimestral"
			float quantClausulasAnuaisJaRegistadas = ApoioRotacoes.capturaClausulasJaGozadas(this, outraRotacao, ano);

			// Limit per year from the escala: 3 for tração and inspetores tração, 4 otherwise.
			float clausulasAnuaisMax;
			// Tração and inspetores tração share the lower limit.
			if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())){
				clausulasAnuaisMax = 3;//Tração
			} else {
				// All other escalas, ip included, get 4.
				clausulasAnuaisMax = 4;
			}
			// At or over the limit the user is asked to confirm; for example 3 registered on a
			// tração escala asks about the 4th.
			if (quantClausulasAnuaisJaRegistadas >= clausulasAnuaisMax){
				// The extra one is added to the count only to number the next entry in the
				// message.
				float maisUmaxtraClausula = 1;
				// The confirmation dialog builds the result itself when "Adicionar" is pressed.
				controiDialogClausulasAnuaisExedidas(quantClausulasAnuaisJaRegistadas, maisUmaxtraClausula);

			} else {
				// Under the limit the entry is returned at once.
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				bundle.putString("servico", outraRotacao);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}

				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else if (outraRotacao.equalsIgnoreCase("PA (Descansos Alterados)") || outraRotacao.equalsIgnoreCase("PB (Descansos Alterados)") || outraRotacao.equalsIgnoreCase("PE (Outros Feriados)")){
			// PA, PB and PE variants reuse the service already stored in the incoming Rotacao
			// instead of asking for hours.
			Log.i("Zeca", "ENTROU-11");
			// Aqui a rotação já devia conter todos os dados do serviço
			rotacaoAlterada = true;
			// Both flags are set true, as for every other accepted pick.
			escolhidaRotacao = true;

			// Dados para a camada de dados
			String nomeRotacaoCompleto = outraRotacao;// Ex.: PA (Descansos Alterados)
			// The stored service text is wrapped below with the full item name in brackets.
			String servico = rotacao.getServico();
			Bundle bundle = new Bundle();
			bundle.putString("dataEntrada", dataEntrada);
			bundle.putString("dataSaida", dataSaida);
			// outraRotacao here is the day's effective rotation from the Rotacao, not the picked
			// name; the picked name is sent abbreviated as complRotEfetiva.
			bundle.putString("outraRotacao", rotacao.getRotacaoEfetiva());
			// Abbreviation done by RotacoesEscalas.abreviaOutraRotacao.
			bundle.putString("complRotEfetiva", RotacoesEscalas.abreviaOutraRotacao(outraRotacao));
			bundle.putString("diasSemana", rotacao.getDiasSemana());
			// Places and hours come from the Rotacao, so the horasEntrada and horasSaida fields
			// play no part here.
			bundle.putString("localEntrada", rotacao.getLocalEntrada());
			// Sent as stored, with no "***" substitution.
			bundle.putString("horaMinutosEntada", rotacao.getHoraEntrada());
			// Example: a picked "PA (Descansos Alterados)" gives "[ PA (Descansos Alterados) ]"
			// followed by a line break and the stored service.
			bundle.putString("servico", "[ " + nomeRotacaoCompleto + " ]\n" + servico);
			bundle.putString("localSaida", rotacao.getLocalSaida());
			bundle.putString("horaMinutosSaida", rotacao.getHoraSaida());
			bundle.putString("repousoSede", rotacao.getRepousoSede());
			bundle.putString("repousoFora", rotacao.getRepousoFora());
			bundle.putString("horasTrabalho", rotacao.getHorasTrabalho());
			bundle.putString("observacoes", rotacao.getObservacoes());
			// The effective escala is also returned from the Rotacao.
			bundle.putString("escalaEfetiva", rotacao.getEscalaEfetiva());

			bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
			bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

			bundle.putString("escalaVersao", escalaVersao);

			bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
			bundle.putInt("registRotSequencialmente", registRotSequencialmente);
			bundle.putInt("registRotSequencQtd", registRotSequencQtd);

			bundle.putInt("feriasQtd", feriasQtd);

			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		} else if (outraRotacao.equalsIgnoreCase("COVID-19")){
			// COVID-19 asks for a sub-type; the dialog returns the result as soon as one is
			// chosen.
			Log.i("Zeca", "ENTROU-12");
			// No other check runs for this item.
			controiDialogCOVID19();
		} else { // Rotações com serviço a introduzir a mão...
			// Any other name is a manual entry: some need places and hours, the rest are returned
			// as is.
			Log.i("Zeca", "ENTROU-13");
			// The names needing places and hours are the fixed ones in
			// isDefenirLocalHoraEntradaSaida, matched exactly and case-sensitive.
			if (isDefenirLocalHoraEntradaSaida(outraRotacao)){
				// Serão perguntados o local entrada e saida, hora entrada e saida.
				controiDialogDefenirLocalHoraEntradaSaida(ListaOutrasRotacoesActivity.this, ListaOutrasRotacoesActivity.this);

			} else {
				// Without hours the result carries "***" unless an earlier hours dialog left
				// values in the fields.
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				bundle.putString("servico", outraRotacao);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}
				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Inflates the search menu and, after a recreation with an active filter, expands the search
	 * view and puts the saved query back without submitting it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu holds the search item and the help item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_lista_outras_rotacoes, menu);//Camada de apresentação

		// The item and its action view are kept in fields so pesquisar() can close the keyboard
		// from the SearchView.
		menuPesquisar = menu.findItem(R.id.menu_pesquisar);
		// The cast requires the menu item's action view to be the androidx SearchView.
		searchView = (SearchView) menuPesquisar.getActionView();
		// Same three-level guard as in onCreate: active flag, non-null text, non-empty text.
		if (filtroAtivo){
			if (stringFiltro != null){
				if (stringFiltro.length() > 0){
					menuPesquisar.expandActionView();
					searchView.setQuery(stringFiltro, false);
				}
			}
		}
		// The listener is set after setQuery, so restoring the text does not go through
		// onQueryTextChange.
		searchView.setOnQueryTextListener(pesquisar());

		// true keeps the menu shown.
		return true;
	}

	/**
	 * Handles Up by returning an empty result, opens the help dialog, and leaves other items to
	 * the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem opItem) {
		int id = opItem.getItemId();

		// Up sends the same Bundle as onBackPressed, then finishes.
		if (id == android.R.id.home){
			// Dados a enviar à activity da apresentação
			Bundle bundle = new Bundle();
			bundle.putString("dataEntrada", dataEntrada);
			bundle.putString("dataSaida", dataSaida);
			// Empty outraRotacao and servico tell the receiver that nothing was picked.
			bundle.putString("outraRotacao", "");
			bundle.putString("servico", "");

			bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
			bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

			// Hours are sent as empty text, not "***", in the cancel result.
			bundle.putString("horaMinutosEntada", "");
			bundle.putString("horaMinutosSaida", "");
			bundle.putString("escalaVersao", escalaVersao);
			// iniciaDiaAnterior is forced false, while the sequential values are sent as they
			// stand; feriasQtd is not sent.
			bundle.putBoolean("iniciaDiaAnterior", false);
			bundle.putInt("registRotSequencialmente", registRotSequencialmente);
			bundle.putInt("registRotSequencQtd", registRotSequencQtd);

			// Sai avançando
			Intent intent = new Intent();
			intent.putExtras(bundle);
			// RESULT_OK is used even when nothing was chosen; the empty strings are what mark the
			// cancel.
			setResult(RESULT_OK, intent);
			finish();
			return true;
		} else if (id == R.id.menu_ajuda) {
			// Help text comes from the string resource msg_30.
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
			builder.setTitle("Ajuda");
			builder.setMessage(R.string.msg_30);
			builder.setIcon(R.drawable.help_circle_1);
			builder.setCancelable(true);

			// Fechar only closes the dialog.
			builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
				}
			});
			builder.show();
			return true;
		} else {
			// Unhandled items go to the default handling.
			return super.onOptionsItemSelected(opItem);
		}
	}

	/**
	 * Returns the listener that filters the main list as text changes and keeps the query for
	 * saving.
	 */
	private SearchView.OnQueryTextListener pesquisar() {
		return new SearchView.OnQueryTextListener() {

			// Submitting only hides the keyboard; returning false leaves the SearchView's own
			// submit handling in place.
			public boolean onQueryTextSubmit(String query) {
				ApoioTeclado.fechaTecladoVirtual(ListaOutrasRotacoesActivity.this, searchView);
				// false means the submit is not marked as handled.
				return false;
			}

			// Each change refilters and updates stringFiltro and filtroAtivo for
			// onSaveInstanceState.
			public boolean onQueryTextChange(String query) {
				// The adapter's Filter runs the match; the list shows the outcome when filtering
				// completes.
				listaOutrasRotacoesAdapter.getFilter().filter(query);
				// Typing "Lic" stores "Lic" and sets filtroAtivo; clearing the box stores "" and
				// clears it.
				stringFiltro = query;
				if (query.length() > 0){
					filtroAtivo = true;
				} else {
					filtroAtivo = false;
				}

				// false lets the SearchView run its default behaviour too.
				return false;
			}
		};
	}

	/**
	 * Back returns the same empty result as the Up button, then lets the default back handling
	 * finish the activity.
	 */
	@Override
	public void onBackPressed() {
		// Dados a enviar à activity da apresentação
		Bundle bundle = new Bundle();
		// Entry and exit dates are sent even when nothing was picked, possibly moved by a checkbox
		// in a cancelled hours dialog.
		bundle.putString("dataEntrada", dataEntrada);
		bundle.putString("dataSaida", dataSaida);
		bundle.putString("outraRotacao", "");
		bundle.putString("servico", "");

		bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
		bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

		// Empty hours rather than "***" in the cancel result.
		bundle.putString("horaMinutosEntada", "");
		bundle.putString("horaMinutosSaida", "");
		bundle.putString("escalaVersao", escalaVersao);
		bundle.putBoolean("iniciaDiaAnterior", false);
		bundle.putInt("registRotSequencialmente", registRotSequencialmente);
		bundle.putInt("registRotSequencQtd", registRotSequencQtd);

		// Sai avançando
		Intent intent = new Intent();
		intent.putExtras(bundle);
		// The result must be set before super.onBackPressed finishes the activity, or it would not
		// reach the caller.
		setResult(RESULT_OK, intent);
		// The default back handling finishes the activity.
		super.onBackPressed();
	}

	/**
	 * Chains up to four dialogs: stations for entry and exit, entry time with a day-before option,
	 * exit time with a day-after option, and for training entries a free-text training type. Each
	 * "Seguinte" builds and shows the next dialog from inside the previous click listener, and the
	 * last step puts everything into one Bundle shared by all of them and finishes. Cancel at a
	 * time step resets the matching time fields to -1.
	 */
	private void controiDialogDefenirLocalHoraEntradaSaida(final Context context, Activity activity){

		// The inflater is taken from the activity parameter and reused by every nested dialog.
		final LayoutInflater inflater = activity.getLayoutInflater();

		// Estações abreviadas
		final String[] estacoes = context.getResources().getStringArray(R.array.arrayEstacoesAbrv);
		// Arrays.asList returns a fixed-size list backed by estacoes, so sorting it reorders the
		// same array.
		List<String> listaEstacoes = Arrays.asList(estacoes);
		// Spinner indexes below refer to this sorted order.
		Apoio.ordenaListStringsASC(listaEstacoes);

		// Final so the nested listeners can add to it; the spinner handlers put the places in as
		// the user selects them.
		final Bundle bundle = new Bundle();

		// ::::::::::::::::::::::::::::::::::::::::::::::::::::::
		// Configuração das caixas de dialogo de spiners horarios
		// ::::::::::::::::::::::::::::::::::::::::::::::::::::::
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
		// Cancelable, so a tap outside closes it with nothing sent.
		builder.setCancelable(true);

		// Layout with the two station spinners.
		View layoutDialog = inflater.inflate(R.layout.layout_dialog_outras_rotacoes, null);
		// sp1 is the entry station and sp2 the exit station.
		Spinner sp1 = (Spinner) layoutDialog.findViewById(R.id.spinner1);
		Spinner sp2 = (Spinner) layoutDialog.findViewById(R.id.spinner2);

		//:::::::::::::::::::::::::::::::
		// Capturar todas as estações
		//:::::::::::::::::::::::::::::::
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
				android.R.layout.simple_spinner_item, listaEstacoes);
		// Dropdown rows use the platform simple dropdown item.
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		sp1.setAdapter(dataAdapter);
		// Both spinners share one adapter and so show the same station list.
		sp2.setAdapter(dataAdapter);

		// The user's work-centre station is preselected in both spinners when it is known, that is
		// not "---".
		String estCTrab = ApoioEscalas.abreviaEstacaoCentroTrabalho(utilizador.getEscalaID());
		// "---" means no work centre, and then the first sorted entry is selected instead.
		if (!estCTrab.equals("---")){
			// Case-insensitive search for the station; if it is absent the spinners keep their
			// default selection.
			for (int i = 0; i < listaEstacoes.size(); i++){
				if (estCTrab.equalsIgnoreCase(listaEstacoes.get(i))){
					sp1.setSelection(i);
					sp2.setSelection(i);
					break;
				}
			}
		} else {// Centro de trabalho ---
			// Index 0 of the sorted list.
			sp1.setSelection(0);
			sp2.setSelection(0);
		}

		// Entry station handler: keeps localEntrada and, when the exit still shows "---", copies
		// the same position to it.
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				// Taken from the spinner's selected item rather than from pos.
				localEntrada =  sp1.getSelectedItem().toString();
				// "---" becomes "***", the same no-value mark used for hours.
				if (localEntrada.equals("---")){
					localEntrada = "***";
				}
				// A blank exit follows the entry, so choosing only the entry fills both.
				if (sp2.getSelectedItem().toString().equals("---")){
					sp2.setSelection(pos);//A sair vai ficar a mesma estação que a entrada
				}
				// Stored in the shared Bundle that the last dialog returns.
				bundle.putString("localEntrada", localEntrada);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Exit station handler, the mirror of the entry one.
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos,
									   long id) {
				// The selected exit station text.
				localSaida = sp2.getSelectedItem().toString();
				if (localSaida.equals("---")){
					localSaida = "***";
				}
				// A blank entry follows the exit station.
				if (sp1.getSelectedItem().toString().equals("---")){
					sp1.setSelection(pos);//A entrada vai ficar a mesma estação que a saída
				}
				// Added to the same shared Bundle.
				bundle.putString("localSaida", localSaida);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		// Spinners are the content; buttons come next.
		builder.setView(layoutDialog);
		// "Seguinte" leaves the station step and builds the entry-time dialog.
		builder.setPositiveButton("Seguinte", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Start values for the entry picker, not yet the stored time.
				int horaEntrada, minutoEntrada;

				// Horario default
				if (isDefenirHoraEntradaSaida(outraRotacao)){
					// Names in isDefenirHoraEntradaSaida start at 9:00; others start at the hour
					// and minute of the Calendar from ApoioDatasHoras.capturaObjetoCalendar.
					horaEntrada = 9;
					minutoEntrada = 0;
				} else {
					// Only this Calendar's HOUR_OF_DAY and MINUTE are used.
					Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
					horaEntrada = calendar.get(Calendar.HOUR_OF_DAY);
					minutoEntrada = calendar.get(Calendar.MINUTE);
				}
				// Custom title view with a coloured background for the entry step.
				View layoutSimples = inflater.inflate(R.layout.layout_titulo_dialog_1, null);
				TextView tv = (TextView) layoutSimples.findViewById(R.id.textView1);
				tv.setText("Hora Entrada");
				tv.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
				final LinearLayout linearLayout = (LinearLayout) layoutSimples.findViewById(R.id.linearLayout1);
				// Red background for the entry step; the exit step uses green.
				linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.vermelho_4));

				// Layout holding the TimePicker and the day-before checkbox.
				View layoutAberto = inflater.inflate(R.layout.layout_timepicker_entrada, null);
				final TimePicker timePickerEntrada = (TimePicker) layoutAberto.findViewById(R.id.timePicker1);
				// 24-hour display, so values run 0 to 23.
				timePickerEntrada.setIs24HourView(true);
				// setHour and setMinute exist from API 23; older devices use the deprecated
				// setCurrentHour and setCurrentMinute.
				if (Build.VERSION.SDK_INT >= 23 ){
					timePickerEntrada.setHour(horaEntrada);
					timePickerEntrada.setMinute(minutoEntrada);
				}
				else{
					//noinspection deprecation
					timePickerEntrada.setCurrentHour(horaEntrada);
					//noinspection deprecation
					timePickerEntrada.setCurrentMinute(minutoEntrada);
				}
				// The checkbox moves dataEntrada to the day before the chosen day; unchecking puts
				// dataTrabalho back.
				final CheckBox checkBox = (CheckBox) layoutAberto.findViewById(R.id.checkBox1);
				// The change is written at once to the field, even if the dialog is later
				// cancelled.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Checked means the service starts the day before.
						if (isChecked){
							// Dia anterior ao em causa
							int diaAnt = dia;
							// Works on copies so dia, mes and ano stay the chosen day.
							int mesAnt = mes;
							int anoAnt = ano;
							// One day back; below 1 it steps into the previous month.
							diaAnt -= 1;
							// Example: dia 1 with mes 0 (January) gives the year before, mesAnt 11
							// and, from getActualMaximum, day 31.
							if (diaAnt < 1){// Obter o ultimo dia do mês anterior
								if (mesAnt == Calendar.JANUARY){
									anoAnt -= 1;
									mesAnt = Calendar.DECEMBER;
								} else {
									mesAnt -= 1;
								}
								// Day 1 of the target month is used only to ask for its length.
								GregorianCalendar gc = new GregorianCalendar(anoAnt, mesAnt, 1);//Dia 1 do mês
								// getActualMaximum accounts for month length and leap years, such
								// as 29 for a leap February.
								diaAnt = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
							}
							// Written as year-month-day with the month made one-based.
							dataEntrada = anoAnt + "-" + Apoio.regularizaNumero(String.valueOf(mesAnt + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAnt));
						} else {
							// Unchecked restores the original working date.
							dataEntrada = dataTrabalho;
						}
					}
				});
				// Entry-time dialog, cancelable.
				AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
				builder.setCancelable(true);
				builder.setTitle("Hora Entrada");
				// "Seguinte" stores the entry time and builds the exit-time dialog.
				builder.setPositiveButton("Seguinte", new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog, int which) {

						// API-dependent getters, mirroring the setters above.
						if (Build.VERSION.SDK_INT >= 23 ){
							horasEntrada = timePickerEntrada.getHour();
							minustosEntrada = timePickerEntrada.getMinute();
						}
						else{
							//noinspection deprecation
							horasEntrada = timePickerEntrada.getCurrentHour();
							//noinspection deprecation
							minustosEntrada = timePickerEntrada.getCurrentMinute();
						}
						// Start values for the exit picker.
						int horaSaida, minustoSaida;
						// Horário default para data de saída
						if (isDefenirHoraEntradaSaida(outraRotacao)){
							// Names with a fixed schedule start the exit at 17:00; others use the
							// Calendar's current fields again.
							horaSaida = 17;
							minustoSaida = 0;
						} else {
							// Same Calendar helper as for the entry time.
							Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
							horaSaida = calendar.get(Calendar.HOUR_OF_DAY);
							minustoSaida = calendar.get(Calendar.MINUTE);
						}

						// Title view for the exit step.
						View layoutSimples = inflater.inflate(R.layout.layout_titulo_dialog_1, null);
						TextView tv = (TextView) layoutSimples.findViewById(R.id.textView1);
						tv.setText("Hora Saida");
						tv.setTextColor(ContextCompat.getColor(context, R.color.branco_1));
						final LinearLayout linearLayout = (LinearLayout) layoutSimples.findViewById(R.id.linearLayout1);
						linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.verde_13));

						// Layout with the exit TimePicker and the day-after checkbox.
						View layoutAberto = inflater.inflate(R.layout.layout_timepicker_saida, null);
						final TimePicker timePickerSaida = (TimePicker) layoutAberto.findViewById(R.id.timePicker1);
						timePickerSaida.setIs24HourView(true);
						if (Build.VERSION.SDK_INT >= 23 ){
							timePickerSaida.setHour(horaSaida);
							timePickerSaida.setMinute(minustoSaida);
						}
						else{
							//noinspection deprecation
							timePickerSaida.setCurrentHour(horaSaida);
							//noinspection deprecation
							timePickerSaida.setCurrentMinute(minustoSaida);
						}
						// Checking moves dataSaida to the day after the chosen day; unchecking
						// restores dataTrabalho.
						final CheckBox checkBox = (CheckBox) layoutAberto.findViewById(R.id.checkBox1);
						// Written straight to the field, like the entry checkbox.
						checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// Checked means the service ends the day after.
								if (isChecked){
									// Dia posterior ao em causa
									int diaPost = dia;
									int mesPost = mes;
									int anoPost = ano;
									// The month length comes from the chosen month, mes being
									// zero-based as GregorianCalendar expects.
									GregorianCalendar gc = new GregorianCalendar(ano, mes, 1);//Dia 1 do mês
									int maxDiaMes = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
									// One day forward; past the month's last day it rolls to day 1
									// of the next month.
									diaPost += 1;
									// Example: dia 28 with mes 1 in a non-leap year gives 29 > 28,
									// so mesPost 2 and diaPost 1; from dia 31 with mes 11 it rolls
									// to January of ano + 1.
									if (diaPost > maxDiaMes){//Mudar para o dia 1 do mês seguinte
										if (mesPost == Calendar.DECEMBER){
											anoPost += 1;
											mesPost = Calendar.JANUARY;
										} else {
											mesPost += 1;
										}
										// The first day of the following month.
										diaPost = 1;
									}
									// Stored as year-month-day with the month made one-based.
									dataSaida = anoPost + "-" + Apoio.regularizaNumero(String.valueOf(mesPost + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaPost));
								} else {
									// Unchecked brings back the working date.
									dataSaida = dataTrabalho;
								}
							}
						});
						// Exit-time dialog, cancelable.
						AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
						builder.setCancelable(true);
						builder.setTitle("Hora Saida");
						// The button label tells whether a training-type step follows.
						String posButtonStr;
						// The four training names, both the PB and the "(não PB)" forms, get a
						// further step.
						if (outraRotacao.equalsIgnoreCase("Formação") || outraRotacao.equalsIgnoreCase("Formador Eventual") || outraRotacao.equalsIgnoreCase("Formação (não PB)") || outraRotacao.equalsIgnoreCase("Formador Eventual (não PB)")){
							posButtonStr = "Seguinte";
						} else {
							posButtonStr = "Finalizar";
						}
						// Reads the exit time, then either asks for the training type or finishes.
						builder.setPositiveButton(posButtonStr, new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog, int which) {

								// API-dependent getters for the exit time.
								if (Build.VERSION.SDK_INT >= 23 ){
									horasSaida = timePickerSaida.getHour();
									minustosSaida = timePickerSaida.getMinute();
								}
								else{
									//noinspection deprecation
									horasSaida = timePickerSaida.getCurrentHour();
									//noinspection deprecation
									minustosSaida = timePickerSaida.getCurrentMinute();
								}
								// Training entries still need the free-text type before the result
								// is built.
								if (outraRotacao.equalsIgnoreCase("Formação") || outraRotacao.equalsIgnoreCase("Formador Eventual") || outraRotacao.equalsIgnoreCase("Formação (não PB)") || outraRotacao.equalsIgnoreCase("Formador Eventual (não PB)")){
									// Title view for the training-type step.
									View layoutSimples = inflater.inflate(R.layout.layout_titulo_dialog_1, null);
									TextView tv = (TextView) layoutSimples.findViewById(R.id.textView1);
									tv.setText("Tipo de Formação");
									tv.setTextColor(ContextCompat.getColor(context, R.color.branco_1));

									// Training-type dialog with a text box.
									AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
									builder.setCancelable(true);

									// Layout holding the editText for the type.
									View layoutDialog = inflater.inflate(R.layout.layout_dialog_formacao, null);
									final EditText editText = (EditText) layoutDialog.findViewById(R.id.editText1);

									// "Finalizar" returns the result with tipoFormacao added to
									// the shared Bundle.
									builder.setPositiveButton("Finalizar", new DialogInterface.OnClickListener() {

										public void onClick(final DialogInterface dialog, int which) {

											// Both flags are set true just before the result is
											// built.
											rotacaoAlterada = true;
											escolhidaRotacao = true;

											// Free text, sent as typed; it may be empty.
											String tipoFormacao = editText.getText().toString();

											// Dados para a camada de dados
											bundle.putString("dataEntrada", dataEntrada);
											// Dates may have been moved by the two checkboxes.
											bundle.putString("dataSaida", dataSaida);
											// Only training results carry this key.
											bundle.putString("tipoFormacao", tipoFormacao);
											bundle.putString("outraRotacao", outraRotacao);

											bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
											bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

											if (horasEntrada != -1 && minustosEntrada != -1){
												String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
												bundle.putString("horaMinutosEntada", horasMinutosEntada);
											} else {
												bundle.putString("horaMinutosEntada", "***");
											}
											if (horasSaida != -1 && minustosSaida != -1){
												String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
												bundle.putString("horaMinutosSaida", horasMinutosSaida);
											} else {
												bundle.putString("horaMinutosSaida", "***");
											}

											// servico is the training name, possibly its "(não
											// PB)" form.
											bundle.putString("servico", outraRotacao);
											bundle.putString("escalaVersao", escalaVersao);

											bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
											bundle.putInt("registRotSequencialmente", registRotSequencialmente);
											bundle.putInt("registRotSequencQtd", registRotSequencQtd);

											bundle.putInt("feriasQtd", feriasQtd);

											// Sai avançando
											Intent intent = new Intent();
											intent.putExtras(bundle);
											setResult(RESULT_OK, intent);
											// finish is called before the keyboard is closed; the
											// dialog is not dismissed here.
											finish();
											// Hides the keyboard raised for the type field.
											ApoioTeclado.fechaTecladoVirtual(ListaOutrasRotacoesActivity.this, editText);
										}

									});
									// Cancel at the type step clears only the exit time, so a new
									// run starts with horasSaida at -1.
									builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

										public void onClick(final DialogInterface dialog, int which) {
											// The -1 marks the exit time as not set.
											horasSaida = -1;
											minustosSaida = -1;
										}
									});

									builder.setCustomTitle(layoutSimples);
									builder.setView(layoutDialog);
									builder.show();

								} else {
									// Non-training entries finish at the exit step.
									rotacaoAlterada = true;
									escolhidaRotacao = true;

									// Dados para a camada de dados
									bundle.putString("dataEntrada", dataEntrada);
									// Entry and exit dates as adjusted by the checkboxes.
									bundle.putString("dataSaida", dataSaida);
									bundle.putString("outraRotacao", outraRotacao);

									bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
									bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

									if (horasEntrada != -1 && minustosEntrada != -1){
										String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
										bundle.putString("horaMinutosEntada", horasMinutosEntada);
									} else {
										bundle.putString("horaMinutosEntada", "***");
									}
									if (horasSaida != -1 && minustosSaida != -1){
										String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
										bundle.putString("horaMinutosSaida", horasMinutosSaida);
									} else {
										bundle.putString("horaMinutosSaida", "***");
									}
									bundle.putString("servico", outraRotacao);
									bundle.putString("escalaVersao", escalaVersao);

									bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
									bundle.putInt("registRotSequencialmente", registRotSequencialmente);
									bundle.putInt("registRotSequencQtd", registRotSequencQtd);

									bundle.putInt("feriasQtd", feriasQtd);


									// Sai avançando
									Intent intent = new Intent();
									intent.putExtras(bundle);
									setResult(RESULT_OK, intent);
									// The shared Bundle, which also holds the stations, goes back
									// to the caller.
									finish();
								}
							}
						});
						// Cancel at the exit step clears the exit time; the entry time already
						// stored stays.
						builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

							public void onClick(final DialogInterface dialog, int which) {
								// -1 marks the exit time as unset.
								horasSaida = -1;
								minustosSaida = -1;
							}
						});

						// Custom title on top of the picker layout.
						builder.setCustomTitle(layoutSimples);
						builder.setView(layoutAberto);
						builder.show();
					}
				});
				// Cancel at the entry step clears the entry time.
				builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

					public void onClick(final DialogInterface dialog, int which) {
						// Both parts go back to the -1 sentinel.
						horasEntrada = -1;
						minustosEntrada = -1;
					}
				});
				// Title and picker layout for the entry dialog.
				builder.setCustomTitle(layoutSimples);
				builder.setView(layoutAberto);
				builder.show();
			}
		});
		// Cancel at the station step only closes; places already put in the shared Bundle are
		// dropped with it.
		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

			public void onClick(final DialogInterface dialog, int which) {
			}
		});
		// The dialog is created first so its window can be set up before show.
		AlertDialog alertDialog = builder.create();
		// Keeps the soft keyboard shown while the dialog is visible.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Later steps are built only from its "Seguinte" button.
		alertDialog.show();
	}

	/**
	 * Blocks a licence entry when the yearly total is reached, and shows the total.
	 */
	private void controiDialogLicencasAnuaisExedidas(float licenRegistDias){
		// Long-press options are cleared so the next pick starts from normal mode.
		iniciaDiaAnterior = false;
		registRotSequencialmente = 0;
		registRotSequencQtd = 0;
		// The float is shown without a trailing ".0".
		String licRegist = String.valueOf(licenRegistDias);
		// 24.0 becomes "24" while 23.5 stays "23.5".
		if (licRegist.endsWith(".0")){
			licRegist = licRegist.substring(0, licRegist.indexOf("."));
		}
		// Information dialog with no way to register the entry.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
		alertDialog.setTitle("Licenças anuais já registadas: " + licRegist);
		alertDialog.setMessage("Não é permitido adicionar mais licenças!");
		alertDialog.setCancelable(true);
		// Fechar only closes.
		alertDialog.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Blocks a second "Licença (25º Dia)" in the same year and shows when the first was
	 * registered.
	 */
	private void controiDialogLicenca25DiaJaGosado(Rotacao rotacao){
		// Long-press options reset, as in the other blocking dialogs.
		iniciaDiaAnterior = false;
		registRotSequencialmente = 0;
		registRotSequencQtd = 0;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
		alertDialog.setTitle("Licença (25º Dia)");
		// The earlier date goes through inverteData for display.
		alertDialog.setMessage("Não permitido!\nO 25º dia já foi registado em " + ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));
		alertDialog.setCancelable(true);
		alertDialog.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Warns that the yearly limit of Cláusula or Dispensa Quadrimestral is reached and lets the
	 * user add one more anyway.
	 */
	private void controiDialogClausulasAnuaisExedidas(float quantClausulasAnuaisJaRegistadas, float maisUmaxtraClausula){
		// Long-press options are cleared before asking.
		iniciaDiaAnterior = false;
		registRotSequencialmente = 0;
		registRotSequencQtd = 0;
		// The count is shown without ".0", so 3.0 becomes "3".
		String qClausulas = String.valueOf(quantClausulasAnuaisJaRegistadas);
		String quantClausulas = qClausulas;
		if (qClausulas.endsWith(".0")){
			quantClausulas = qClausulas.substring(0, qClausulas.indexOf("."));
		}
		// The next ordinal is count plus the extra one: 3.0 + 1 gives "4", so the message reads
		// "4ª".
		qClausulas = String.valueOf(quantClausulasAnuaisJaRegistadas + maisUmaxtraClausula);
		String proximaClausulaOrd = qClausulas;
		if (qClausulas.endsWith(".0")){
			proximaClausulaOrd = qClausulas.substring(0, qClausulas.indexOf("."));
		}

		// Plural label for the title, chosen by the exact name picked.
		String clausulaDispensa = "??";
		if (outraRotacao.equalsIgnoreCase("Cláusula")){
			clausulaDispensa = "Cláusulas";
		} else if (outraRotacao.equalsIgnoreCase("Dispensa Quadrimestral")){
			clausulaDispensa = "Dispensas Quadrimestrais";
		}
		// Confirmation dialog for going over the limit.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
		alertDialog.setTitle(clausulaDispensa + " anuais já registadas: " + quantClausulas);
		// Example message: "Quer adicionar a 4ª Cláusula?".
		alertDialog.setMessage("Quer adicionar a "  + proximaClausulaOrd + "ª " + outraRotacao + "?");
		alertDialog.setCancelable(true);
		// The positive slot cancels, as in the other dialogs here.
		alertDialog.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// "Adicionar" builds the normal result for the extra entry.
		alertDialog.setNegativeButton("Adicionar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Flags are set only when the user confirms.
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados para a camada de dados
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				bundle.putString("outraRotacao", outraRotacao);
				bundle.putString("servico", outraRotacao);

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				if (horasEntrada != -1 && minustosEntrada != -1){
					String horasMinutosEntada = Apoio.regularizaNumero(String.valueOf(horasEntrada)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosEntrada));
					bundle.putString("horaMinutosEntada", horasMinutosEntada);
				} else {
					bundle.putString("horaMinutosEntada", "***");
				}
				if (horasSaida != -1 && minustosSaida != -1){
					String horasMinutosSaida = Apoio.regularizaNumero(String.valueOf(horasSaida)) + ":" + Apoio.regularizaNumero(String.valueOf(minustosSaida));
					bundle.putString("horaMinutosSaida", horasMinutosSaida);
				} else {
					bundle.putString("horaMinutosSaida", "***");
				}

				bundle.putString("escalaVersao", escalaVersao);

				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		alertDialog.show();
	}

	/**
	 * Asks how many holiday days to register from the chosen day and returns a Férias result
	 * carrying that count.
	 */
	private void controiDialogRegistaFerias(){
		// The chosen date shown at the top, day first, with the month made one-based.
		final String dataCompleta = Apoio.regularizaNumero(String.valueOf(dia)) + "-" +  Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + String.valueOf(ano);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
		alertDialog.setTitle("Férias");
		alertDialog.setIcon(R.drawable.ic_sunbed_1);

		// Not cancelable, so only its own buttons close it.
		alertDialog.setCancelable(false);

		// Custom layout with its own buttons instead of the dialog's.
		View layoutDialog = getLayoutInflater().inflate(R.layout.layout_dialog_quantidade_ferias, null);

		alertDialog.setView(layoutDialog);
		// The dialog is built before its views are wired so the buttons can dismiss it.
		final AlertDialog dialog = alertDialog.create();
		// The keyboard opens with the dialog for typing the number.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final TextView textView = (TextView) layoutDialog.findViewById(R.id.textView1);
		final EditText editText = (EditText) layoutDialog.findViewById(R.id.editText1);
		// bt_neutro confirms and bt_positivo only closes, whatever the names suggest.
		Button bt_neutro = (Button) layoutDialog.findViewById(R.id.bt_neutro);
		final Button bt_positivo = (Button) layoutDialog.findViewById(R.id.bt_positivo);

		// The TextView shows the start date of the holidays.
		textView.setText(dataCompleta);

		// :::::::::::::::::::::::::::::::::::::::::::::::::::
		// Obeter a quantidade de dias introduzidos
		// :::::::::::::::::::::::::::::::::::::::::::::::::::
		editText.requestFocus();//Obrigatório
		// The cursor goes to the end of any text present.
		editText.setSelection(editText.getText().length());
		// On each key release the typed value is read into feriasQtd and capped at 24.
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up events are handled, so each key is counted once.
				if (event.getAction() == KeyEvent.ACTION_UP){

					// Empty or non-digit text counts as 0.
					if (editText.getText() != null && editText.getText().toString().length() > 0 && Apoio.isDigito(editText.getText().toString())){
						feriasQtd = Integer.parseInt(editText.getText().toString());
					} else {
						feriasQtd = 0;
					}

					// Typing 30 becomes 24, with a Toast, and the text is rewritten to "24".
					if (feriasQtd > 24){
						feriasQtd = 24;
						Toast.makeText(ListaOutrasRotacoesActivity.this, "A quantidade de dias não pode ser superior a 24!", Toast.LENGTH_LONG).show();
						// The text is rewritten so the box shows the capped value.
						editText.setText("24");
						editText.requestFocus();//Obrigatório
						editText.setSelection(editText.getText().length());
					}
				}

				// false lets the EditText still process the key.
				return false;
			}
		});
		// Confirm: the text is read again, and a result is sent only for a count above 0.
		bt_neutro.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Same parse rule as the key listener.
				if (editText.getText() != null && editText.getText().toString().length() > 0 && Apoio.isDigito(editText.getText().toString())){
					feriasQtd = Integer.parseInt(editText.getText().toString());
				} else {
					feriasQtd = 0;
				}

				// Zero or empty input shows "Quantidade de dias não válida!" and keeps the dialog
				// open.
				if (feriasQtd > 0){

					// The keyboard is closed through the button's window before leaving.
					ApoioTeclado.fechaTecladoVirtual(ListaOutrasRotacoesActivity.this, bt_positivo);

					rotacaoAlterada = true;
					escolhidaRotacao = true;

					// Dados para a camada de dados
					Bundle bundle = new Bundle();
					bundle.putString("dataEntrada", dataEntrada);
					bundle.putString("dataSaida", dataSaida);
					// outraRotacao is fixed as "Férias" and servico as "Licença (Férias)".
					bundle.putString("outraRotacao", "Férias");
					String servico = "Licença (Férias)";
					bundle.putString("servico", servico);

					bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
					bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

					// Holidays never carry hours.
					bundle.putString("horaMinutosEntada", "***");
					bundle.putString("horaMinutosSaida", "***");

					bundle.putString("escalaVersao", escalaVersao);

					bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
					bundle.putInt("registRotSequencialmente", registRotSequencialmente);
					bundle.putInt("registRotSequencQtd", registRotSequencQtd);

					// The number of days is the key extra of this result.
					bundle.putInt("feriasQtd", feriasQtd);

					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					// finish comes before dismiss, so the dialog is closed while the activity
					// ends.
					finish();
					dialog.dismiss();
				} else {
					Toast.makeText(ListaOutrasRotacoesActivity.this, "Quantidade de dias não válida!", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Just closes the dialog, leaving feriasQtd as last typed.
		bt_positivo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Nothing is sent; the list stays open.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Asks how many times the long-pressed entry should be registered in sequence and whether any
	 * day of the month may be used, then reruns the normal pick flow with those settings.
	 */
	private void controiDialogRegistaRotcaoSequencial(){
		// The chosen date, day first, shown as a label.
		final String dataCompleta = Apoio.regularizaNumero(String.valueOf(dia)) + "-" +  Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
		alertDialog.setTitle("Fixar sequencialmente");

		// Not cancelable; only its buttons close it.
		alertDialog.setCancelable(false);

		View layoutDialog = getLayoutInflater().inflate(R.layout.layout_dialog_regista_rot_sequencial, null);

		alertDialog.setView(layoutDialog);
		final AlertDialog dialog = alertDialog.create();
		// The keyboard opens with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		final TextView textView = (TextView) layoutDialog.findViewById(R.id.textView1);
		final EditText editText = (EditText) layoutDialog.findViewById(R.id.editText1);
		final CheckBox checkBox = (CheckBox) layoutDialog.findViewById(R.id.checkBox1);
		Button bt_neutro = (Button) layoutDialog.findViewById(R.id.bt_neutro);
		final Button bt_positivo = (Button) layoutDialog.findViewById(R.id.bt_positivo);

		textView.setText(dataCompleta);

		// :::::::::::::::::::::::::::::::::::::::::::::::::::
		// Obeter a quantidade de dias introduzidos
		// :::::::::::::::::::::::::::::::::::::::::::::::::::
		editText.requestFocus();//Obrigatório
		// The cursor is put at the end of the text.
		editText.setSelection(editText.getText().length());
		// Key releases keep registRotSequencQtd in step with the text.
		editText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only key-up is handled.
				if (event.getAction() == KeyEvent.ACTION_UP){

					// Empty or non-digit text gives 0.
					if (!editText.getText().toString().isEmpty() && Apoio.isDigito(editText.getText().toString())){
						registRotSequencQtd = Integer.parseInt(editText.getText().toString());
					} else {
						registRotSequencQtd = 0;
					}
				}
				// false lets the EditText handle the key normally.
				return false;
			}
		});
		// The checkbox switches between 2, any day of the month, and 1, next day.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means "qualquer dia do mês".
				if (isChecked){
					registRotSequencialmente = 2; //Qualquer dia do mês
				} else {
					registRotSequencialmente = 1; //Seguinte
				}
			}
		});
		// Confirm: requires a count above 0, then calls executaClickListView with the settings in
		// place.
		bt_neutro.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Guards against 0 when the checkbox was never touched.
				if (registRotSequencialmente == 0){
					registRotSequencialmente = 1;//Por defeito "Seguinte"
				}

				// The text is read again on confirm, so the count does not rely only on the key
				// listener.
				if (editText.getText() != null && editText.getText().toString().length() > 0 && Apoio.isDigito(editText.getText().toString())){
					registRotSequencQtd = Integer.parseInt(editText.getText().toString());
				} else {
					registRotSequencQtd = 0;
				}

				// A count of 0 keeps the dialog open with a Toast.
				if (registRotSequencQtd > 0){

					// Closes the keyboard before moving on.
					ApoioTeclado.fechaTecladoVirtual(ListaOutrasRotacoesActivity.this, bt_positivo);

					// Flags are set before the pick flow runs, even if it then refuses the entry.
					rotacaoAlterada = true;
					escolhidaRotacao = true;

					// outraRotacao is still the long-pressed item, so the normal checks and the
					// result apply with registRotSequencialmente and registRotSequencQtd carried
					// along.
					executaClickListView();

					// Dismissed after the flow, whether or not it finished the activity.
					dialog.dismiss();
				} else {
					Toast.makeText(ListaOutrasRotacoesActivity.this, "Quantidade de dias não válida!", Toast.LENGTH_LONG).show();
				}
			}
		});
		// Closes without registering; the values typed so far stay in the fields.
		bt_positivo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the COVID-19 sub-types and returns the result as soon as one is selected.
	 */
	private void controiDialogCOVID19() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(ListaOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
		alertDialog.setCancelable(true);
		// Cancelar sits in the positive slot and only closes.
		alertDialog.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, int which) {

			}
		});
		View layoutDialog = getLayoutInflater().inflate(R.layout.layout_dialog_covid_19, null);
		// Choosing a radio button is what sends the result; there is no confirm button.
		RadioGroup radioGroup = (RadioGroup) layoutDialog.findViewById(R.id.radioGroup1);
		alertDialog.setView(layoutDialog);
		// Created first so the listener can dismiss it.
		final AlertDialog dialog = alertDialog.create();
		// Any checked change builds and returns the result at once.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Both flags become true for any sub-type.
				rotacaoAlterada = true;
				escolhidaRotacao = true;

				// Dados a enviar à activity do editar
				Bundle bundle = new Bundle();
				bundle.putString("dataEntrada", dataEntrada);
				bundle.putString("dataSaida", dataSaida);
				// radioButton1 to radioButton6 map to "COVID-19[1]" to "COVID-19[6]", each with
				// its own servico text.
				if (checkedId == R.id.radioButton1){
					bundle.putString("outraRotacao", "COVID-19[1]");
					bundle.putString("servico", "Doença por COVID-19");
				} else  if (checkedId == R.id.radioButton2){
					bundle.putString("outraRotacao", "COVID-19[2]");
					bundle.putString("servico", "Quarentena");
				} else  if (checkedId == R.id.radioButton3){
					bundle.putString("outraRotacao", "COVID-19[3]");
					bundle.putString("servico", "Isolamento voluntário");
				} else  if (checkedId == R.id.radioButton4){
					bundle.putString("outraRotacao", "COVID-19[4]");
					bundle.putString("servico", "Apoio a filhos menores");
				} else  if (checkedId == R.id.radioButton5){
					bundle.putString("outraRotacao", "COVID-19[5]");
					bundle.putString("servico", "Dispensa Serviço Reserva Covid-19");
				} else  if (checkedId == R.id.radioButton6){
					bundle.putString("outraRotacao", "COVID-19[6]");
					bundle.putString("servico", "Dispensa Serviço Risco Covid-19");
				}

				bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
				bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);

				// COVID-19 não tem hora de entrada/saída
				bundle.putString("horaMinutosEntada", "***");
				bundle.putString("horaMinutosSaida", "***");

				// escalaVersao is returned as received.
				bundle.putString("escalaVersao", escalaVersao);

				// Long-press options are carried as in the other results.
				bundle.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
				bundle.putInt("registRotSequencialmente", registRotSequencialmente);
				bundle.putInt("registRotSequencQtd", registRotSequencQtd);

				bundle.putInt("feriasQtd", feriasQtd);

				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				// The activity finishes before the dialog is dismissed.
				finish();
				// The dialog is dismissed after finish.
				dialog.dismiss();
			}
		});
		// No result leaves until a sub-type is picked.
		dialog.show();
	}

	/**
	 * Year of the compensated December 24/31. Because && binds tighter than ||, this reads: December
	 * of anoAtual, or December of anoAtual - 1, gives ano (the day within the chosen year); other
	 * months give ano - 1.
	 */
	private int anoCompensado(){
		return (ano == anoAtual && mes == Calendar.DECEMBER || ano == (anoAtual - 1) && mes == Calendar.DECEMBER) ? ano : (ano - 1);
	}

	/**
	 * Decides whether Compensação Natal may be taken on the chosen day: checks the limit date,
	 * then looks in RotacoesFixadasSQL for an earlier use with the same contabilizacoes key. Every
	 * refusal or error shows a Toast and returns false.
	 */
	private boolean isPermitidoGozoCompensacaoNatal(String outraRotacao){
		try{
			// Both dates use yyyy-MM-dd.
			SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
			// The limit is March 31 of the chosen year.
			String dataBloqueio = ano + "-" + "03-31";
			// Chosen day in the same pattern, month made one-based.
			String dataAtual = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

			Date da1 = formatador.parse(dataBloqueio);
			Date da2 = formatador.parse(dataAtual);
			// Same comparison codes as elsewhere: -2 null, -1 taken here as past the limit.
			int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
			// Anything other than -2 can go on.
			if (dataAntPost != -2){// Sem problemas com as datas
				// Past the limit the request is refused unless the day of month is 24 or later.
				if (dataAntPost == -1){// A data atual está para lá da data limite
					// The month part of the test holds for any zero-based month, so only dia
					// decides.
					if (dia < 24 && mes <= Calendar.DECEMBER){
						Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é posterior a 31-03-" + ano, Toast.LENGTH_LONG);
						toast.show();
						toast.setGravity(Gravity.CENTER, 0, 0);
						return false;
					}
				}
				// contabilizacoes is the key looked up to detect an earlier use.
				String contabilizacoes = "24-12-" + anoCompensado();

				// :::::::::::::::::::::::::::::::::::::::::
				// Verificar se o serviço não foi já gozado
				// :::::::::::::::::::::::::::::::::::::::::
				Rotacao rotExistente = new RotacoesFixadasSQL(this).listaOutraRotacaoContabilizacoes(outraRotacao, contabilizacoes);
				// An existing record means the compensation was already taken, and its date is
				// shown.
				if (rotExistente != null){
					// The date of the earlier use goes through inverteData.
					Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA \"" + outraRotacao + "\" já foi gozada em " + ApoioDatasHoras.inverteData(rotExistente.getDataTrabalho()), Toast.LENGTH_LONG);
					toast.show();
					toast.setGravity(Gravity.CENTER, 0, 0);
					return false;
				}
				// No limit problem and no earlier use.
				return true;
			} else {//Data nula
				Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
				toast.show();
				toast.setGravity(Gravity.CENTER, 0, 0);
				return false;
			}
		} catch (Exception e){
			// A parse or database error is logged and shown, and refuses the request.
			Log.i("Zeca", "isPermitidoGozoCompensacaoNatal()-erro: " + e.getMessage());
			Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\n" + e.getMessage(), Toast.LENGTH_LONG);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);
			return false;
		}
	}

	/**
	 * Same rules as the Natal check, with December 31 as the compensated day and day 31 as the
	 * threshold past the March 31 limit.
	 */
	private boolean isPermitidoGozoCompensacaoAnoNovo(String outraRotacao){
		try{
			SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
			// The limit is again March 31 of the chosen year.
			String dataBloqueio = ano + "-" + "03-31";
			String dataAtual = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

			Date da1 = formatador.parse(dataBloqueio);
			Date da2 = formatador.parse(dataAtual);
			// Same comparison as in the Natal check.
			int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
			// The comparison code is logged.
			Log.i("Zeca", "dataAntPost: " + dataAntPost);
			if (dataAntPost != -2){// Sem problemas com as datas
				// -1 means past the limit.
				if (dataAntPost == -1){// A data atual está para lá da data limite
					// Past the limit only day 31 gets through; the month test again holds for any
					// zero-based month.
					if (dia < 31 && mes <= Calendar.DECEMBER){
						Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é posterior a 31-03-" + ano, Toast.LENGTH_LONG);
						toast.show();
						toast.setGravity(Gravity.CENTER, 0, 0);
						return false;
					}
				}

				String contabilizacoes = "31-12-" + anoCompensado();

				// :::::::::::::::::::::::::::::::::::::::::
				// Verificar se o serviço não foi já gozado
				// :::::::::::::::::::::::::::::::::::::::::
				Rotacao rotExistente = new RotacoesFixadasSQL(this).listaOutraRotacaoContabilizacoes(outraRotacao, contabilizacoes);
				// A record found means already taken.
				if (rotExistente != null){
					Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA \"" + outraRotacao + "\" já foi gozada em " + ApoioDatasHoras.inverteData(rotExistente.getDataTrabalho()), Toast.LENGTH_LONG);
					toast.show();
					toast.setGravity(Gravity.CENTER, 0, 0);
					return false;
				}

				return true;
			} else {//Data nula
				Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
				toast.show();
				toast.setGravity(Gravity.CENTER, 0, 0);
				return false;
			}
		} catch (Exception e){
			// Any failure refuses the request with a Toast.
			Log.i("Zeca", "isPermitidoGozoCompensacaoAnoNovo()-erro: " + e.getMessage());
			Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\n" + e.getMessage(), Toast.LENGTH_LONG);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);
			return false;
		}
	}

	/**
	 * Decides whether an Easter tolerance entry may be registered on the chosen day. It must not
	 * already exist in the year, the day must not pass November 30, and it must not come before
	 * the Thursday or Monday derived from the dates returned by ApoioFeriados.
	 */
	private boolean isPermitidoGozoTPsextaDomingoPascoa(String outraRotacao){
		try{
			// :::::::::::::::::::::::::::::::::::::::::::::::::::::::
			// Verificar se a tolerância de ponto já foi registada no ano
			// :::::::::::::::::::::::::::::::::::::::::::::::::::::::
			String anoStr = String.valueOf(ano);
			// Searched by name and year, so each tolerance entry is allowed once per year.
			Rotacao rotExistente =  new RotacoesFixadasSQL(this).listaOutraRotacaoAno(outraRotacao, anoStr);
			// An earlier registration blocks this one.
			if (rotExistente != null){
				// Shows the contabilizacoes of the earlier record, with no reformatting.
				Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA \"" + outraRotacao + "\" já foi gozada em " + rotExistente.getContabilizacoes(), Toast.LENGTH_LONG);
				toast.show();
				toast.setGravity(Gravity.CENTER, 0, 0);
				return false;
			} else { // :::::::::::::::::::::::::::::::::::::::
				// Verificar se é uma data dentro dos prazos
				// :::::::::::::::::::::::::::::::::::::::::::
				SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
				// Só é possível registar até 30 de novembro do ano da data escolhida.
				String dataBloqueio = ano + "-" + "11-30";
				// Chosen day in yyyy-MM-dd.
				String dataAtual = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

				Date da1 = formatador.parse(dataBloqueio);
				Date da2 = formatador.parse(dataAtual);
				// Comparison of the limit and the chosen day; -1 means past the limit.
				int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(da1, da2);
				// :::::::::::::::::::::::::::::::::::::::::::::::
				// Capturar data de 6ª feira santa ou dimingo de páscoa
				// :::::::::::::::::::::::::::::::::::::::::::::::
				String dataCaptur = null;
				// Which reference date is taken depends on the exact entry name; any other name
				// leaves dataCaptur null.
				if (outraRotacao.equalsIgnoreCase("TP-Quinta-Feira Pascoa")){
					// Capturar dados do 6ª feira santa no ano da data a trabalhar
					dataCaptur = ApoioFeriados.capturaSextaFeiraSanta(ano);
				} else if (outraRotacao.equalsIgnoreCase("TP-Segunda-Feira Pascoa")){
					// Capturar dados do domingo de Pascoa no ano da data a trabalhar
					dataCaptur = ApoioFeriados.capturaDomingoPascoa(ano);
				}

				// Both a usable comparison and a reference date are required.
				if (dataAntPost != -2 && dataCaptur != null){// Sem problemas com as datas
					// O registro de Tolerância Ponto só será possível a partir do dia de quinta-feira/segunda-feira de páscoa
					String[] partesData = dataCaptur.split("-");
					// The reference date is split day first: [0] day, [1] month, [2] year.
					int dia2 = Integer.parseInt(partesData[0]);
					int mes2 = Integer.parseInt(partesData[1]);
					int ano2 = Integer.parseInt(partesData[2]);
					// For the Thursday entry one day is subtracted from the date given by
					// capturaSextaFeiraSanta.
					if (outraRotacao.equalsIgnoreCase("TP-Quinta-Feira Pascoa")){// Fixar o dia da 5ª feira de Páscoa.
						// Encontrar o dia de quinta feire antes da sexta damesma semana.
						dia2 -= 1;
						// Day 0 steps into the previous month's last day, and from January into
						// December of the year before.
						if (dia2 < 1){// Obter o ultimo dia do mês anterior
							if (mes2 == 1){
								ano2 -= 1;
								mes2 = 12;
							} else {
								mes2 -= 1;
							}
							// Only the month length is needed from this calendar.
							GregorianCalendar gc = new GregorianCalendar(ano2, mes2 - 1, 1);//Dia 1 do mês
							// The last day becomes dia2.
							dia2 = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
						}
					} else if (outraRotacao.equalsIgnoreCase("TP-Segunda-Feira Pascoa")){// Fixar o dia da 2ª feira de Páscoa.
						// Encontrar o dia de segunda feire depois do domingo da mesma semana.
						GregorianCalendar gc = new GregorianCalendar(ano2, mes2 - 1, 1);//Dia 1 do mês
						// For the Monday entry one day is added to the date given by
						// capturaDomingoPascoa, with a roll into the next month.
						int maxDiaMes = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
						// One day after the Sunday.
						dia2 += 1;
						// Past the month length it goes to day 1 of the next month.
						if (dia2 > maxDiaMes){//Mudar para o dia 1 do mês seguinte
							if (mes2 == 12){
								ano2 += 1;
								mes2 = 1;
							} else {
								mes2 += 1;
							}
							dia2 = 1;
						}
					}

					// After November 30 the entry is refused.
					if (dataAntPost == -1){// A data atual está para lá da data limite
						// The limit is shown through inverteData.
						Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é posterior a " + ApoioDatasHoras.inverteData(dataBloqueio), Toast.LENGTH_LONG);
						toast.show();
						toast.setGravity(Gravity.CENTER, 0, 0);
						return false;
					} else if (mes < (mes2 - 1) || (mes == (mes2 - 1) && dia < dia2)) {// A data atual é anterior à data da tolerância de ponto
						String diaC = Apoio.regularizaNumero(String.valueOf(dia2));
						String mesC = Apoio.regularizaNumero(String.valueOf(mes2));
						Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Não permitido!\nA data escolhida é anterior a " + diaC + "-" + mesC + "-" + ano2, Toast.LENGTH_LONG);
						toast.show();
						toast.setGravity(Gravity.CENTER, 0, 0);
						return false;

					}
					// Passed every check.
					return true;
				} else {// Data nula na análise
					// A null reference date or a -2 comparison ends here.
					Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\nData nula", Toast.LENGTH_LONG);
					toast.show();
					toast.setGravity(Gravity.CENTER, 0, 0);
					return false;
				}
			}
		} catch (Exception e){
			Log.i("Zeca", "isPermitidoGosoSextaFeiraSanta()-erro: " + e.getMessage());
			Toast toast = Toast.makeText(ListaOutrasRotacoesActivity.this, "Erro!\n" + e.getMessage(), Toast.LENGTH_LONG);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);
			return false;
		}
	}

	/**
	 * Lists, by exact case-sensitive match, the entries for which the long-press dialog offers a
	 * start on the day before.
	 */
	private boolean isPossivelEntradaDiaAnterior(String outraRotacao){
		// A switch on a String throws NullPointerException on null, so outraRotacao must be set
		// before this call.
		switch (outraRotacao){
			case "Serviço Especial":
				return true;
			case "Reserva":
				return true;
			case "Manobras":
				return true;
			case "Serviço Acompanhamento":
				return true;
			case "Acompanhamento":
				return true;
			case "Prevenção":
				return true;
			case "Brigada":
				return true;
			default:
				// Any other name hides the day-before option.
				return false;
		}
	}

	// Rotações em que se pedem o local e as horas de entrada e de saída
	private boolean isDefenirLocalHoraEntradaSaida(String outraRotacao){
		// Exact-match list of manual entries that open the station and hours dialogs from the
		// final branch of executaClickListView.
		switch (outraRotacao){
			case "Exames Médicos":
				return true;
			case "Brigada":
				return true;
			case "Prevenção":
				return true;
			case "Exame Psicológico":
				return true;
			case "Manobras":
				return true;
			case "Serviço Acompanhamento":
				return true;
			case "Acompanhamento":
				return true;
			case "Reserva":
				return true;
			case "Serviço Especial":
				return true;
			case "Exame Psicotécnico":
				return true;
			case "Tribunal-Particular":
				return true;
			case "Tribunal-Empresa":
				return true;
			default:
				return false;
		}
	}

	// Rotações com horário default de entrada (9:00) e de saída (17:00)
	private boolean isDefenirHoraEntradaSaida(String outraRotacao){
		// Exact-match list of entries whose time pickers start at 9:00 and 17:00 instead of the
		// Calendar's current fields.
		switch (outraRotacao){
			case "Exames Médicos":
				return true;
			case "Exame Psicológico":
				return true;
			case "Exame Psicotécnico":
				return true;
			case "Formação":
				return true;
			case "Formação não PB":
				return true;
			case "Formação (não PB)":
				return true;
			case "Formador Eventual":
				return true;
			case "Formador Eventual (não PB)":
				return true;
			case "Tribunal-Particular":
				return true;
			case "Tribunal-Empresa":
				return true;
			default:
				return false;
		}
	}

	/**
	 * Saves the list, the request data, the flags and the search state. dataEntrada, dataSaida,
	 * the hour fields, feriasQtd and outraRotacao are not saved, so after recreation they come
	 * back to their initial values.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {//Save data to Bundle when screen rotates

		// The superclass saves the view state first.
		super.onSaveInstanceState(outState);

		// The list is saved so onCreate does not rebuild it from the user.
		outState.putStringArrayList("outrasRotacoesList", outrasRotacoesList);

		// The Rotacao needs to be Parcelable for this call.
		outState.putParcelable("rotacao", rotacao);
		// Saving the creation date keeps diaAtual, mesAtual and anoAtual fixed across rotations.
		outState.putInt("diaAtual", diaAtual);
		outState.putInt("mesAtual", mesAtual);
		outState.putInt("anoAtual", anoAtual);
		outState.putInt("dia", dia);
		outState.putInt("mes", mes);
		outState.putInt("ano", ano);
		outState.putString("dataTrabalho", dataTrabalho);
		outState.putBoolean("rotacaoAlterada", rotacaoAlterada);
		outState.putString("escalaVersao", escalaVersao);
		outState.putString("escalaEfetiva", escalaEfetiva);
		outState.putString("titulo", titulo);
		outState.putString("rotacaoDefault", rotacaoDefault);
		outState.putString("rotacaoEfetiva", rotacaoEfetiva);
		outState.putString("escalaDefault", escalaDefault);
		outState.putString("tipoDia", tipoDia);
		outState.putBoolean("escolhidaRotacao", escolhidaRotacao);
		outState.putBoolean("iniciaDiaAnterior", iniciaDiaAnterior);
		outState.putInt("registRotSequencialmente", registRotSequencialmente);
		outState.putInt("registRotSequencQtd", registRotSequencQtd);

		// Search state read back in onCreate and onCreateOptionsMenu.
		outState.putBoolean("filtroAtivo", filtroAtivo);
		outState.putString("stringFiltro", stringFiltro);
	}

	/**
	 * Caches the two TextViews of a row in its tag so recycled rows skip findViewById; both dialog
	 * adapters share it.
	 */
	private static class ViewHolder {
		TextView textView1;
		TextView textView2;
	}

	/**
	 * Holiday rows for the Compensação Feriado dialogs. It is an inner class because it reads the
	 * activity's anoAtual and mes to colour each date.
	 */
	private class ItensPEsAdapter extends BaseAdapter {

		/**
		 * Context used to reach the inflater and the colours.
		 */
		private Context contexto;
		private ArrayList<Feriado> datasLista;
		/**
		 * Year whose holidays are listed; compared with anoAtual to choose the colouring.
		 */
		int anoPesquisa;

		/**
		 * The list is kept by reference, so the item handlers and the adapter read the same
		 * objects by position.
		 */
		public ItensPEsAdapter(Context contexto, ArrayList<Feriado> datasLista, int anoPesquisa) {

			this.contexto = contexto;
			this.datasLista = datasLista;
			this.anoPesquisa = anoPesquisa;
		}

		@Override
		public int getCount() {
			// One row per holiday.
			return datasLista.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the Feriado at that position.
			return datasLista.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id.
			return position;
		}

		/**
		 * Fills a row with the holiday date and either its compensation date or its weekday,
		 * colouring the date by month against the chosen day.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row is inflated only when there is none to reuse.
			if (convertView == null) {
				// The inflater is fetched from the system service of the context.
				LayoutInflater inflater = (LayoutInflater) contexto
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

				// Inflated with no parent, so the layout's root parameters are not applied from a
				// parent.
				convertView = inflater.inflate(R.layout.layout_itens_dialog_comps, null);

				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);

				// The holder travels with the row for reuse.
				convertView.setTag(holder);
			} else {
				// A reused row already has its holder in the tag.
				holder = (ViewHolder) convertView.getTag();
			}

			// The holiday for this row.
			Feriado feriado = datasLista.get(position);
			// Stored holiday dates are read year first: [0] year, [1] month, [2] day.
			String[] partesData = feriado.getDataFeriado().split("-");
			int anoFeriado = Integer.parseInt(partesData[0]);
			// Month made zero-based for the weekday helper and for comparing with mes.
			int mesFeriado = Integer.parseInt(partesData[1]) -1;
			int diaFeriado = Integer.parseInt(partesData[2]);
			// Shown through inverteData.
			holder.textView1.setText(ApoioDatasHoras.inverteData(feriado.getDataFeriado()));
			// Compensated holidays show their compensation date in blue instead of the weekday.
			if (feriado.isCompensado()){
				holder.textView2.setTextColor(ContextCompat.getColor(contexto, R.color.azul_16));//Azul
				holder.textView2.setText("(Compsd. " + ApoioDatasHoras.inverteData(feriado.getDataCompensacao()) + ")");
			} else {
				// The weekday abbreviation is produced by Apoio.capturaStringDiaSemanaAbrevid.
				String nomeDiaSemanaAbrevid = Apoio.capturaStringDiaSemanaAbrevid(anoFeriado, mesFeriado, diaFeriado);
				holder.textView2.setTextColor(ContextCompat.getColor(contexto, R.color.branco_3));//Cor default
				holder.textView2.setText("(" + nomeDiaSemanaAbrevid + ")");
			}
			// Colorir a data consoante o ano e o mês
			if (anoPesquisa == anoAtual){
				// Pintar de branco os feriados anteriores ao mês, pintar de amarelo o feriado do mês, e pintar cinzento os posteriores ao mês.
				if (mesFeriado < mes){
					// Within the same year, holidays before the chosen day's month are white, that
					// month's are yellow, and later ones grey; mes is the edited day's month, not
					// today's.
					holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.branco_1));//Branco
				} else if (mesFeriado == mes){
					// Holidays in the month being edited.
					holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.amarelo_12));
				} else {
					// Holidays after that month.
					holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.cinza_30));//cinzento
				}
			} else if (anoPesquisa < anoAtual){
				// pintar de branco os anteriores ao ano atual
				holder.textView1.setTextColor(ContextCompat.getColor(contexto, R.color.branco_1));//Branco
			}

			// The filled row is returned.
			return convertView;
		}
	}

	/**
	 * Worked rest days for the Compensação Descanso dialogs; static because it needs nothing from
	 * the activity.
	 */
	private static class ItensPBsAdapter extends BaseAdapter {

		/**
		 * Context for the inflater and the colours.
		 */
		private Context contexto;
		private ArrayList<Rotacao> datasLista;

		/**
		 * Kept by reference, shared with the item handlers.
		 */
		public ItensPBsAdapter(Context contexto, ArrayList<Rotacao> datasLista) {

			this.contexto = contexto;
			this.datasLista = datasLista;
		}

		@Override
		public int getCount() {
			// One row per rest day.
			return datasLista.size();
		}

		@Override
		public Object getItem(int position) {
			return datasLista.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Same inflate-or-reuse pattern as the holiday adapter.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) contexto
						.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.layout_itens_dialog_comps, null);

				holder = new ViewHolder();
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The rest day for this row.
			Rotacao rotacao = datasLista.get(position);
			// The working date is shown through inverteData.
			holder.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()));
			// Compensated rest days show their compensation date in blue.
			if (rotacao.isCompensado()){
				holder.textView2.setTextColor(ContextCompat.getColor(contexto, R.color.azul_16));//Azul
				holder.textView2.setText("(Compsd. " + ApoioDatasHoras.inverteData(rotacao.getDataCompensacao()) + ")");
			} else {
				// The working date is split year first.
				String[] partesData = rotacao.getDataTrabalho().split("-");
				int diaDescanso = Integer.parseInt(partesData[2]);
				// Zero-based month for the weekday helper.
				int mesDescanso = Integer.parseInt(partesData[1]) - 1;
				int anoDescanso = Integer.parseInt(partesData[0]);
				String nomeDiaSemanaAbrevid = Apoio.capturaStringDiaSemanaAbrevid(anoDescanso, mesDescanso, diaDescanso);
				holder.textView2.setTextColor(ContextCompat.getColor(contexto, R.color.branco_3));//Cor default
				holder.textView2.setText("(" + nomeDiaSemanaAbrevid + ")");
			}

			// The row is returned with no colouring of the date itself.
			return convertView;
		}
	}
}
