/*
 * Lets the user search colleagues by name or mobile number through a dialog and lists the matches.
 * Tapping a match opens a call dialog, or offers the personal contacts app when there is no usable
 * number. The search dialog, the list click listener and the state save and restore all share four
 * fields: the search type, the name flag, the searched text and the result list. When onCreate has
 * no results to show, it opens the search dialog at once.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.PesquisarColaboradorAdapter;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTelefonar;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;

public class PesquisaColaboradoresActivity extends AppCompatActivity {
	/**
	 * These two strings each serve two purposes: they tell the search types apart, compared with
	 * equals, and they become the toolbar title once a search runs.
	 */
	private static final String PESQUISAR_NOME = "Pesquisar Nome";
	private static final String PESQUISAR_TELEMOVEL = "Pesquisar Número Telemóvel";
	/**
	 * Vars globais.
	 */
	private String tipoPesquisa;
	private Toolbar toolBar;
	private TextView toolbar_title, toolbar_subtitle;
	private LinearLayout linearLayout1, linearLayout2;
	private ListView listView1;
	/**
	 * Holds the current results, and the list click listener indexes it by row position. Each
	 * search replaces the reference, and the adapter is rebuilt from the new list.
	 */
	private ArrayList<Colaborador> colaboradoresList = new ArrayList<>();
	private String strPesquisada;
	/**
	 * True for a name search and false for a mobile search; it always follows tipoPesquisa and is
	 * passed to the adapter with strPesquisada.
	 */
	private boolean pesqNome;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pesquisa_colaboradores);
		/**
		 * Bindings.
		 */
		toolBar = findViewById(R.id.toolbar);
		toolbar_title = findViewById(R.id.toolbar_title);
		toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
		linearLayout1 = findViewById(R.id.linearLayout1);
		linearLayout2 = findViewById(R.id.linearLayout2);
		listView1 = findViewById(R.id.listView1);
		/**
		 * Config da ActionBar.
		 */
		toolBar.setTitle("");
		toolBar.setSubtitle("");
		setSupportActionBar(toolBar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar_title.setText("Pesquisar Nome / Telemóvel");
		toolbar_subtitle.setText("");
		toolbar_subtitle.setVisibility(View.GONE);
		/**
		 * Get de strings guardadas em Bundle.
		 */
		if(savedInstanceState != null) {
			// Restores what onSaveInstanceState stored, under the same keys, so a rotation shows
			// the last results instead of reopening the dialog.
			colaboradoresList = savedInstanceState.getParcelableArrayList("colaboradoresList");
			tipoPesquisa = savedInstanceState.getString("tipoPesquisa");
			strPesquisada = savedInstanceState.getString("strPesquisada");
			pesqNome = savedInstanceState.getBoolean("pesqNome");
		}
		/**
		 * Imprime resultados da pesquisa.
		 */
		if(colaboradoresList.size() > 0) {
			// On a restored state the title is the saved search type, matching the title set when
			// that search first ran.
			toolbar_title.setText(tipoPesquisa);
			listView1.setAdapter(new PesquisarColaboradorAdapter(this, colaboradoresList, strPesquisada, pesqNome));
		} else {
			/**
			 *  Pesquisa o Nome ou Telemóvel do colaborador.
			 */
			criaDialogPesquisar();
		}
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicada, int position, long id) {
				Colaborador colaborador = colaboradoresList.get(position);
				// A number counts as unusable if it is null, empty, the text "Sem número" in any
				// letter case, or "---". For example, "---" goes to the else branch and offers the
				// contacts app.
				if(
						colaborador.getTelemovel() != null
								&&
								!colaborador.getTelemovel().isEmpty()
								&&
								!colaborador.getTelemovel().equalsIgnoreCase("Sem número")
								&&
								!colaborador.getTelemovel().equals("---")
				) {
					/**
					 * Envia o número para a Diag. Telefonar.
					 */
					Bundle bundle = new Bundle(); // Cria um objeto Bundle.
					// DialogTelefonar receives the name and number under the keys "nome" and
					// "telemovel".
					bundle.putString("nome", colaborador.getNomeColaborador()); // Armazena o nome.
					bundle.putString("telemovel", colaborador.getTelemovel()); // Armazena o telemovel.
					/**
					 * Mostra uma Diag. com opções.
					 */
					FragmentManager fragmentManager = getSupportFragmentManager();
					DialogTelefonar.criaInstancia(bundle).show(fragmentManager, null);
				} else {
					// Without a usable number, a cancelable question asks whether to open the
					// device's contacts agenda instead.
					AlertDialog.Builder builder = new AlertDialog.Builder(PesquisaColaboradoresActivity.this, R.style.MeuDialogThemeGeral);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Colaborador sem contacto!");
					builder.setMessage("Abrir a sua agenda pessoal de contactos?");
					builder.setCancelable(true);
					builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							/**
							 * Abre a aplicação de agenda.
							 */
							ApoioTelefone.abreAgendaContactos(PesquisaColaboradoresActivity.this);
						}
					});
					builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}
			}
		});
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_pesq_colaborador, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The Up arrow closes the screen; the "nova_pesquisa" item reopens the search dialog with
		// the last search type preselected.
		switch (id) {
			case android.R.id.home:
				finish();
				return true;
			case R.id.nova_pesquisa:
				criaDialogPesquisar();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Shows linearLayout1 with a fresh adapter when there are matches, otherwise hides it and
	 * shows linearLayout2; each successful search calls it.
	 */
	private void imprimePesquisa() {
		if(colaboradoresList.size() > 0) {
			linearLayout1.setVisibility(View.VISIBLE);
			linearLayout2.setVisibility(View.GONE);
			listView1.setAdapter(new PesquisarColaboradorAdapter(this, colaboradoresList, strPesquisada, pesqNome));
		} else {
			linearLayout1.setVisibility(View.GONE);
			linearLayout2.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Pesquisa o Nome ou Telemóvel do colaborador.
	 */
	private void criaDialogPesquisar() {
		// The first dialog defaults to a name search, so tipoPesquisa is never null once the
		// dialog is built.
		if(tipoPesquisa == null) {
			tipoPesquisa = PESQUISAR_NOME;
		}
		// Keeps the choice in effect before the dialog opens, so cancelling can restore it.
		final String tipoPesquisaAnterior = tipoPesquisa;
		final boolean pesqNomeAnterior = pesqNome;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
		builder.setTitle("Pesquisar Colega");
		builder.setIcon(R.drawable.ic_account_search_2);
		builder.setCancelable(true);
		View view = getLayoutInflater().inflate(R.layout.layout_dialog_pesqs_colaborador, null);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		// Runs on back, outside touch and the cancel button, which calls cancel(). It undoes any
		// radio change made in the dialog. A successful search calls dismiss() instead, so the new
		// type is kept.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				tipoPesquisa = tipoPesquisaAnterior;
				pesqNome = pesqNomeAnterior;
			}
		});
		RadioGroup radioGroup1 = view.findViewById(R.id.radioGroup1);
		RadioButton radioButtonNome = view.findViewById(R.id.radioButton1);
		RadioButton radioButtonTelemovel = view.findViewById(R.id.radioButton2);
		final EditText editText1 = view.findViewById(R.id.editText1);
		Button button2 = view.findViewById(R.id.bt_neutro);
		Button button3 = view.findViewById(R.id.bt_positivo);
		/**
		 * Config do RadioButton de acordo com a escolha.
		 */
		if(tipoPesquisa.equals(PESQUISAR_NOME)) {
			radioButtonNome.setChecked(true);
			radioButtonTelemovel.setChecked(false);
			pesqNome = true;
		} else if(tipoPesquisa.equals(PESQUISAR_TELEMOVEL)) {
			radioButtonNome.setChecked(false);
			radioButtonTelemovel.setChecked(true);
			pesqNome = false;
		}
		/**
		 * Eventos onClick.
		 */
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching type changes the keyboard to a person-name or phone layout and clears
				// the typed text, so a name is not carried into a number search.
				if(checkedId == R.id.radioButton1){
					tipoPesquisa = PESQUISAR_NOME;
					pesqNome = true;
					editText1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				} else if(checkedId == R.id.radioButton2) {
					tipoPesquisa = PESQUISAR_TELEMOVEL;
					pesqNome = false;
					editText1.setInputType(InputType.TYPE_CLASS_PHONE);
				}
				editText1.setText("");
			}
		});
		/**
		 * Ao clicar ENTER, prossegue...
		 */
		editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search; returning true consumes it,
				// and any other action falls through with false.
				if(actionId == EditorInfo.IME_ACTION_SEARCH){
					if(tipoPesquisa == null) {
						Toast toast = Toast.makeText(PesquisaColaboradoresActivity.this, "Por favor, defina o tipo de pesquisa?", Toast.LENGTH_SHORT);
						toast.show();
						toast.setGravity(Gravity.CENTER, 0, 0);
						radioGroup1.requestFocus();
					} else if(editText1.getText().toString().isEmpty()) {
						Toast toast = Toast.makeText(PesquisaColaboradoresActivity.this, "Por favor, informe os caractéres de pesquisa?", Toast.LENGTH_SHORT);
						toast.show();
						toast.setGravity(Gravity.CENTER, 0, 0);
						editText1.requestFocus();
					} else {
						// Both search paths run the same steps: validate, query ColaboradoresSQL
						// for the chosen type, store the text, set the title, refresh the view,
						// then close the dialog.
						colaboradoresList.clear();
						/**
						 * Realiza a pesquisa.
						 */
						ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(PesquisaColaboradoresActivity.this);
						/**
						 * Imprime os resultados.
						 */
						if(tipoPesquisa.equals(PESQUISAR_NOME)) {
							// strPesquisada is stored before the query, so the adapter and the
							// saved state get the text that produced these results.
							strPesquisada = editText1.getText().toString();
							colaboradoresList = colaboradoresSQL.pesquisaNome(strPesquisada);
							toolbar_title.setText(PESQUISAR_NOME);
							imprimePesquisa();
						} else if(tipoPesquisa.equals(PESQUISAR_TELEMOVEL)) {
							strPesquisada = editText1.getText().toString();
							colaboradoresList = colaboradoresSQL.pesquisaTelemovel(strPesquisada);
							toolbar_title.setText(PESQUISAR_TELEMOVEL);
							imprimePesquisa();
						}
						// The dialog closes only after a search has run; on validation errors it
						// stays open with the focus moved to the field that needs input.
						dialog.dismiss();
					}
					return true;
				}
				return false;
			}
		});
		/**
		 * Confirma a pesquisa.
		 */
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same checks and search as the keyboard search action, started by the positive
				// button instead.
				if(tipoPesquisa == null) {
					Toast toast = Toast.makeText(PesquisaColaboradoresActivity.this, "Por favor, defina o tipo de pesquisa?", Toast.LENGTH_SHORT);
					toast.show();
					toast.setGravity(Gravity.CENTER, 0, 0);
					radioGroup1.requestFocus();
				} else if(editText1.getText().toString().isEmpty()) {
					Toast toast = Toast.makeText(PesquisaColaboradoresActivity.this, "Por favor, informe os caractéres de pesquisa?", Toast.LENGTH_SHORT);
					toast.show();
					toast.setGravity(Gravity.CENTER, 0, 0);
					editText1.requestFocus();
				} else {
					colaboradoresList.clear();
					/**
					 * Realiza a pesquisa.
					 */
					ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(PesquisaColaboradoresActivity.this);
					/**
					 * Imprime os resultados.
					 */
					if(tipoPesquisa.equals(PESQUISAR_NOME)) {
						// The searched text, the results and the title are set together, as in the
						// keyboard path, so that saving and restoring stay consistent.
						strPesquisada = editText1.getText().toString();
						colaboradoresList = colaboradoresSQL.pesquisaNome(strPesquisada);
						toolbar_title.setText(PESQUISAR_NOME);
						imprimePesquisa();
					} else if(tipoPesquisa.equals(PESQUISAR_TELEMOVEL)) {
						strPesquisada = editText1.getText().toString();
						colaboradoresList = colaboradoresSQL.pesquisaTelemovel(strPesquisada);
						toolbar_title.setText(PESQUISAR_TELEMOVEL);
						imprimePesquisa();
					}
					dialog.dismiss();
				}
			}
		});
		/**
		 * Cancela a pesquisa.
		 */
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss() triggers the cancel listener, which restores the
				// previous search type.
				dialog.cancel();
			}
		});
		/**
		 * Coloca o foco na EditText e aciona o Teclado.
		 */
		editText1.requestFocus();
		// Asks for the soft keyboard to be visible when the dialog window appears, so the focused
		// field can be typed into right away.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		/**
		 * Mostra a janela.
		 */
		dialog.show();
	}
	@Override
	protected void onSaveInstanceState(@NonNull Bundle outState) {
		// The keys written here must match those read in onCreate. colaboradoresList is put as a
		// parcelable list, so Colaborador must be Parcelable.
		super.onSaveInstanceState(outState);
		/**
		 * Guarda os valores correntes.
		 */
		outState.putParcelableArrayList("colaboradoresList", colaboradoresList);
		outState.putString("tipoPesquisa", tipoPesquisa);
		outState.putString("strPesquisada", strPesquisada);
		outState.putBoolean("pesqNome", pesqNome);
	}
	
}
