/*
 * Runs the app's main screen: a navigation drawer and an options menu around a FragmentMain
 * calendar, plus the lifecycle wiring that keeps background updates and their on-screen badges in
 * step. onCreate takes the month data from the launching intent on a fresh start, or from the
 * saved bundle after recreation, and only on a fresh start checks activation and the anuidade
 * status. onSaveInstanceState writes the same keys back. onResume registers broadcast receivers
 * and starts update services once per instance, with fewer of them in mirror mode, and onPause
 * unregisters them. Service replies arrive through the receivers and processoTerminado, which set
 * badge flags that alteraIconHamburger folds into the drawer icon, while fragments register
 * SlideRodapeCallBack and CalendarioCallback here so menu choices and child results can refresh
 * the calendar.
 */
package welrovo.vitor.meu_calendario_cp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.AlertDialogAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtivacaoTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaAplicacaoTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroAeTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.AtualizacoesCallback;
import welrovo.vitor.meu_calendario_cp.dados.CalendarioCallback;
import welrovo.vitor.meu_calendario_cp.dados.DoubleClickListener;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.ExamesMedicos;
import welrovo.vitor.meu_calendario_cp.dados.Permissao;
import welrovo.vitor.meu_calendario_cp.dados.RepoeBdCloudExterna;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.SlideRodapeCallBack;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityMainBinding;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAjuda;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAtivacao;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAvisoAbonoTransporte;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAvisoExamesMedicos;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogBackupBD;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogCanaisSimplex;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogDonativos;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogExportarBD;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRestoreBD;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogSobre;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTelefonesUteis;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTodasAusencias;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogUtilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogVisualizarEscala;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverVerificaMudancaRede;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceVerifVersoesRemotas;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Besides being the screen, the activity is the callback target for the async tasks
 * (AtualizacoesCallback) and for five dialog fragments. Those dialogs hand their results back
 * here, where they become new dialogs, activities or preference writes. Several fields are public
 * static so that other classes can read the visibility, orientation, month list and mirror-mode
 * state without holding a reference to this instance.
 */
public class MainActivity extends AppCompatActivity implements AtualizacoesCallback, DialogAtivacao.Callback, DialogTodasAusencias.Callback,
										DialogVisualizarEscala.Callback, DialogAvisoExamesMedicos.Callback, DialogAvisoAbonoTransporte.Callback
{

	/**
	 * Set first in onCreate, before any other statement touches a view. Every listener, receiver
	 * and helper in the class reaches its views through this binding, so nothing may run before
	 * inflation.
	 */
	private ActivityMainBinding binding;

	/**
	 * Static, so services and other screens can test it without a reference to this activity.
	 * onResume sets it to true and onPause sets it to false; its initial value is true, so it also
	 * reads true before the first onResume.
	 */
	public static boolean atividadeVisivel = true;
	/**
	 * Assigned in onCreateOptionsMenu and used later by onOptionsItemSelected to swap the grid and
	 * list icons. It is null until the framework has built the options menu.
	 */
	private Menu iconMenu;
	/**
	 * Filled in onCreate from ApoioEcran.verificaOrientacao. The text-size and vertical-padding
	 * sliders read it to pick a landscape or a portrait preference key, so each orientation keeps
	 * its own saved sizes.
	 */
	public static int orientacaoEcran;
	/**
	 * One fade animation shared by every badge image and label. It is static and rebuilt in each
	 * onCreate. Every start call is guarded by a null check, so a null from Apoio.criaFadeAnimacao
	 * only means the badges show without animating.
	 */
	private static AlphaAnimation alfAlphaAnimation;
	/**
	 * Private preference file "AplicacaoPreferencias". It holds the mirror-mode switches, the
	 * union name, the calendar layout and size settings, the Wi-Fi-only update rule and the
	 * first-download markers that onCreate and onResume test.
	 */
	private SharedPreferences sharedpreferences;
	/**
	 * Set to true once onResume has started the background services, and kept through rotation by
	 * the saved bundle. This stops each rotation from starting the update and version services
	 * again. The services' own intentServiceAtivo flags cover a start made from somewhere else.
	 */
	private boolean servicosExecutados;
	/**
	 * True while the schedule-update badge (imageView23 and textView2) is shown. It is saved
	 * across recreation, so the badge and its animation come back after a rotation.
	 */
	private boolean imgAtualizaEscalas;
	/**
	 * True while the train-update badge (imageView24 and textView3) is shown. It is set by the
	 * version receiver or by processoTerminado, and saved across recreation.
	 */
	private boolean imgAtualizaComboios;
	/**
	 * True while the app-update badge (imageView41 and textView40) is shown. The version receiver
	 * sets it when the server reports a newer app.
	 */
	private boolean imgAtualizaAplicacao;
	/**
	 * True while the new-message badge (imageView5 and textView35) is shown. It is cleared when
	 * the messages item is opened, and saved across recreation.
	 */
	private boolean imgNovaMensagem;

	/**
	 * Fetched from the MinhaApplication singleton in onCreate and not saved in the bundle, so it
	 * is read again after each recreation. Almost every drawer item reads its escalaInicial and
	 * anuidade to decide whether the app counts as activated.
	 */
	private Utilizador utilizador;
	/**
	 * Created and registered in onResume only on Android N and later, and unregistered in onPause.
	 * A new instance is made on every resume.
	 */
	private ReceverVerificaMudancaRede receverVerificaMudancaRede;
	/**
	 * Static mirror-mode switch for the server source. A fresh start reads it from preferences; a
	 * recreation reads it from the bundle. When it or calendarioEspelhoDrive is true, schedule and
	 * train updates, export, backup and the later-dates check are all blocked and the toolbar
	 * shows "(Modo Espelho)".
	 */
	public static boolean calendarioEspelhoServidor;
	/**
	 * Static mirror-mode switch for the Drive source. Every guard in the class ORs it with
	 * calendarioEspelhoServidor, so either one alone is enough to switch on mirror behaviour.
	 */
	public static boolean calendarioEspelhoDrive;
	/**
	 * Drawer-icon flag for pending schedule updates. alteraIconHamburger shows the alternate
	 * hamburger icon while any of the four hamburg flags is true.
	 */
	private boolean hamburgEscalasNotify;
	/**
	 * Drawer-icon flag for pending train updates. processoTerminado and the version receiver set
	 * or clear it together with imgAtualizaComboios.
	 */
	private boolean hamburgComboiosNotify;
	/**
	 * Drawer-icon flag for unread messages. The version receiver sets it, and the message-centre
	 * activity sends back its new value as a result, so it is not tied to the imgNovaMensagem
	 * badge.
	 */
	private boolean hamburgMensagensNotify;
	/**
	 * Drawer-icon flag for an available app update. After recreation it is set again from
	 * imgAtualizaAplicacao rather than taken only from the bundle.
	 */
	private boolean hamburgAppNotify;
	/**
	 * Notification-permission launcher, registered only on Android 13 and later. It is handed to
	 * the "notifications disabled" dialog when the system still allows asking, so that dialog can
	 * launch the request again.
	 */
	private ActivityResultLauncher<String> resultLauncherParaNotificacoes;

	//Variaveis para o tamanho do calendario e espaco entre linhas do calendario
	private boolean listaGrelha;
	/**
	 * Read from the launch extras or from the saved bundle, and written back in
	 * onSaveInstanceState. It goes through the recreation path together with the grid/list flag.
	 */
	private boolean calendarioAlternativo;
	/**
	 * Static list of the month's Rotacao entries, received from the launching activity and carried
	 * through recreation as a parcelable list. Because it is static, FragmentMain and other
	 * classes can read it directly.
	 */
	public static ArrayList<Rotacao> arrayListDiasMes;
	/**
	 * Month layout values from the launch extras: the weekday on which the month starts and the
	 * month's length. Both are kept in the bundle across recreation.
	 */
	private int numeroDiaSemanaIniciaMes, quantidadeDiasMes;
	/**
	 * Working copy of the grid text size while the size slider is open. It is seeded from
	 * FragmentMain.tamanhoTextoCalendarioGrid and saved with a minimum of 8 when the drag ends.
	 */
	private int tamanhoTextoCalendario;
	/**
	 * List-mode counterpart of tamanhoTextoCalendario, seeded from
	 * FragmentMain.tamanhoTextoCalendarioList and kept at 8 or more when saved.
	 */
	private int tamanhoTextoCalendarioList;
	/**
	 * Working copy of the grid row top padding for the vertical-adjust slider. It is seeded from
	 * FragmentMain.llPaddingTop and saved with a minimum of 2.
	 */
	private int llPaddingTop;
	/**
	 * Shift colour table from the launch extras. It is passed on unchanged to
	 * DatasPosterioresFixadasActivity so that activity draws rotations in the same colours.
	 */
	private int[] arrayCorTurnos;
	/**
	 * Registered by a fragment through criaCallBackSlideRodape. onActivityResult calls it when the
	 * holidays, medical-exam or notes screens report that the footer pager must reload.
	 */
	private SlideRodapeCallBack slideRodapeCallBack;
	/**
	 * Registered through criaCallBackCalendario. Every use checks for null, so slider moves,
	 * layout switches and refresh requests made before a fragment registers are simply not passed
	 * on.
	 */
	private CalendarioCallback calendarioCallback;

	/**
	 * Union name chosen by the user. It stays null until one is set, which makes the drawer label
	 * read just "AE" and makes the AE item open the chooser instead of a file.
	 */
	private String nomeSindicato;
	/**
	 * Kept as a field so the delayed runnable can dismiss this slider dialog after the user stops
	 * touching it.
	 */
	private AlertDialog dialogTamanhoTexto;
	/**
	 * Same auto-dismiss arrangement as dialogTamanhoTexto, for the vertical-padding slider.
	 */
	private AlertDialog dialogPaddingTop;
	/**
	 * The two-option size menu. A runnable closes it after 3 seconds if it is still open.
	 */
	private AlertDialog dialogAjustaCalendario;

	/**
	 * Sets up the screen and, on a fresh start, runs the activation and anuidade checks; after
	 * recreation it restores the saved state and redraws the badges. The drawer header, drawer
	 * listeners, union label and the notification-permission request run in both cases.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The content view must come from the binding so that the binding's views are the ones on
		// screen.
		binding = ActivityMainBinding.inflate(getLayoutInflater());
		View v = binding.getRoot();
		setContentView(v);

		// The title and subtitle are cleared because the toolbar shows its own title and subtitle
		// TextViews, filled a few lines below.
		binding.content.toolbar.meuToolbar.setTitle("");
		binding.content.toolbar.meuToolbar.setSubtitle("");
		setSupportActionBar(binding.content.toolbar.meuToolbar);

		// The toggle links the drawer to the toolbar's navigation button. syncState draws the icon
		// for the drawer's current state, and alteraIconHamburger can replace it later.
		ActionBarDrawerToggle t = new ActionBarDrawerToggle(this, binding.drawerLayout, binding.content.toolbar.meuToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		binding.drawerLayout.addDrawerListener(t);
		t.syncState();

		// The user object comes from the application singleton, not from the intent, so every
		// screen shares the same instance.
		MinhaApplication aplicacao = MinhaApplication.getInstancia();
		utilizador = aplicacao.getUtilizador(false);

		sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
		// The fade is built before the saved-state branch because that branch may start it on
		// restored badges right away.
		alfAlphaAnimation = Apoio.criaFadeAnimacao(-1);

		//Prepara Toolbar
		binding.content.toolbar.toolbarTitle.setText(getResources().getString(R.string.app_name));
		// The version shown here comes from a string resource, not from the package manager.
		binding.content.toolbar.toolbarSubtitle.setText("V"+getResources().getString(R.string.versao_app_str));

		//Verifica orientacao atual do ecran
		orientacaoEcran = ApoioEcran.verificaOrientacao(this);

		// A null bundle means a fresh launch: data comes from the intent extras and preferences,
		// and the activation checks run. Otherwise every value is read back from the keys written
		// in onSaveInstanceState.
		if(savedInstanceState == null)
		{
			//Verifica se o modo "calendarioEspelhoServidor" esta ativo
			if(sharedpreferences.contains("calendarioEspelhoServidor"))
				calendarioEspelhoServidor = sharedpreferences.getBoolean("calendarioEspelhoServidor", false);

			//Verifica se o modo "calendarioEspelhoDrive" esta ativo
			if(sharedpreferences.contains("calendarioEspelhoDrive"))
				calendarioEspelhoDrive = sharedpreferences.getBoolean("calendarioEspelhoDrive", false);

			//Verifica se aplicacao se encontra em Modo Espelho
			imprimeToolbarSubTitleObsrv();

			//Recebe valores da Activity Anterior
			Bundle extras = getIntent().getExtras();
			// The launching activity must supply these extras; getExtras() would return null
			// otherwise and the first read would throw.
			arrayListDiasMes = extras.getParcelableArrayList("arrayListDiasMes");
			numeroDiaSemanaIniciaMes = extras.getInt("numeroDiaSemanaIniciaMes");
			quantidadeDiasMes = extras.getInt("quantidadeDiasMes");
			listaGrelha = extras.getBoolean("listaGrelha");
			calendarioAlternativo = extras.getBoolean("calendarioAlternativo");
			arrayCorTurnos = extras.getIntArray("arrayCorTurnos");

			//Carrega o FragmentMain
			FragmentMain fragmentMain = new FragmentMain();
			// FragmentMain gets the same extras, so it reads the same month list, layout flags and
			// colours as this activity.
			fragmentMain.setArguments(extras);
			// The fragment is added only on a fresh start. After recreation the FragmentManager
			// restores the existing FragmentMain, so this transaction stays inside this branch.
			FragmentTransaction fr = getSupportFragmentManager().beginTransaction();
			fr.replace(R.id.content_main, fragmentMain);
			fr.commit();

			//Verifica nome do Sindicato
			if(sharedpreferences.contains("nomeSindicato"))
				nomeSindicato = sharedpreferences.getString("nomeSindicato", null);

			//Verifica se O Utilizador tem um codigo de ativacao valido
			int qntdRegistoBD = extras.getInt("totalRegistosBD");
			// The activation check comes before anything else. When it reports a problem, rotation
			// is locked so a configuration change cannot tear down the non-cancelable dialog, and
			// no online activation or anuidade warning runs in this launch.
			if(Apoio.corrigeAtivacaoUtilizador(utilizador, qntdRegistoBD))
			{
				//Bloqueia rotacao do ecran ate que o utilizador resolva o problema
				ApoioEcran.bloqueiaOrientacaoEcran(this);
				//Apresenta Dialog a adergir novamente a app
				constroiDialogCorrigeAtivacaoUtilizador();
			}
			else if(ApoioInternet.isOnLine(this))
			{
				// Online, with a real schedule and one of the two first-download markers missing:
				// the activation success dialog is shown again. In every other online case,
				// including the "escala_zero" schedule, AtivacaoTasck is run again with the stored
				// code and both flags false.
				if(!utilizador.getEscalaInicial().equals("escala_zero") && (!sharedpreferences.contains("escalasPrimeiraVez") ||
																	!sharedpreferences.contains("comboiosPrimeiraVez")))
					AtivacaoTasck.controiDialogAtivacaoSucesso(this, this, this, utilizador.getNomeColaborador());
				else
				{
					//Ativa o utilizador novamente
					new AtivacaoTasck(this, this, this, utilizador.getCodigoAtivacao(), false, false).execute();
				}
			}
			else //Sem Internet
			{
				// Offline, only the anuidade value is checked; a null value means no warning at
				// all.
				if(utilizador.getAnuidade() != null)
				{
					if(utilizador.getAnuidade().equals("aviso"))
					{
						//Mostra aviso ao utilizador que a sua anuidade esta quase a caducar
						AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
						// The near-expiry warning can be dismissed and the app stays fully usable.
						builder.setCancelable(true);
						builder.setIcon(R.drawable.information_1);
						builder.setTitle("Aviso");
						builder.setMessage("A sua anuidade está a caducar.\nPor favor, regularize...");
						builder .setNegativeButton("Fechar", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int id) { dialog.dismiss(); }
						});
						builder.show();
					}
					else if(utilizador.getAnuidade().equals("caducado"))
					{
						//Bloqueia orientacao do ecran
						ApoioEcran.bloqueiaOrientacaoEcran(this);
						//Mostra aviso ao utilizador que a sua anuidade já caducou
						AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
						// An expired anuidade gives a non-cancelable dialog whose only button
						// finishes the activity. Rotation stays locked because the screen is going
						// away anyway.
						builder.setCancelable(false);
						builder.setIcon(R.drawable.information_1);
						builder.setTitle("Aviso");
						builder.setMessage("A sua anuidade caducou!\nPor favor, regularize...");
						builder .setNegativeButton("Fechar", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int id) { MainActivity.this.finish(); }
						});
						builder.show();
					}
				}
			}
		}
		else
		{
			//Verifica se deve mostrar o calendario no modo lista ou grelha
			listaGrelha = savedInstanceState.getBoolean("listaGrelha");
			//Verifica o tipo de calendario a ser mostrado
			calendarioAlternativo = savedInstanceState.getBoolean("calendarioAlternativo");
			//Recupera valores guardados
			arrayListDiasMes = savedInstanceState.getParcelableArrayList("arrayListDiasMes");
			// Restored with the other layout values, so FragmentMain and later screens see the
			// same month after rotation.
			numeroDiaSemanaIniciaMes = savedInstanceState.getInt("numeroDiaSemanaIniciaMes");
			quantidadeDiasMes = savedInstanceState.getInt("quantidadeDiasMes");
			//Verifica se o modo "calendarioEspelhoServidor" esta ativo
			calendarioEspelhoServidor = savedInstanceState.getBoolean("calendarioEspelhoServidor");
			//Verifica se o modo "calendarioEspelhoDrive" esta ativo
			calendarioEspelhoDrive = savedInstanceState.getBoolean("calendarioEspelhoDrive");
			//Verifica nome do Sindicato
			nomeSindicato = savedInstanceState.getString("nomeSindicato");
			//Verifica se os servicos em backgrounds ja foram executados
			servicosExecutados = savedInstanceState.getBoolean("servicosExecutados");
			//Verifica se deve mostrar a imagem ATUALIZA ESCALAS
			imgAtualizaEscalas = savedInstanceState.getBoolean("imgAtualizaEscalas");
			//Verifica se deve mostrar a imagem ATUALIZA COMBOIOS
			imgAtualizaComboios = savedInstanceState.getBoolean("imgAtualizaComboios");
			//Verifica se deve mostrar a imagem ATUALIZA APLICACAO
			imgAtualizaAplicacao = savedInstanceState.getBoolean("imgAtualizaAplicacao");
			//Verifica se deve mostrar a imagem NOVA MENSAGEM
			imgNovaMensagem = savedInstanceState.getBoolean("imgNovaMensagem");

			// The four drawer-icon flags are restored here, but the three update badges below
			// overwrite theirs from the matching img flag. Only the messages flag keeps its bundle
			// value.
			hamburgEscalasNotify = savedInstanceState.getBoolean("hamburgEscalasNotify");
			hamburgComboiosNotify = savedInstanceState.getBoolean("hamburgComboiosNotify");
			hamburgMensagensNotify = savedInstanceState.getBoolean("hamburgMensagensNotify");
			hamburgAppNotify = savedInstanceState.getBoolean("hamburgAppNotify");
			// Restored so the later-dates activity can still be given the colour table after a
			// rotation.
			arrayCorTurnos = savedInstanceState.getIntArray("arrayCorTurnos");

			//Verifica se aplicacao se encontra em Modo Espelho
			imprimeToolbarSubTitleObsrv();

			// Each badge block replays the state left before recreation: the image is made
			// visible, the fade restarts on image and label, and the drawer icon is recomputed. A
			// false flag hides the image and clears the drawer flag, so a stale flag cannot
			// survive.
			if(imgAtualizaEscalas)
			{
				// Schedule-update badge. For example, if imgAtualizaEscalas was true before
				// rotation, the image reappears, fades, and hamburgEscalasNotify becomes true
				// again.
				binding.imageView23.setVisibility(View.VISIBLE);
				if(alfAlphaAnimation != null)
				{
					binding.imageView23.startAnimation(alfAlphaAnimation);
					binding.textView2.startAnimation(alfAlphaAnimation);
				}
				hamburgEscalasNotify = true;
				alteraIconHamburger();
			}
			else
			{
				hamburgEscalasNotify = false;
				binding.imageView23.setVisibility(View.INVISIBLE);
			}

			// Train-update badge, restored the same way as the schedule badge.
			if(imgAtualizaComboios)
			{
				binding.imageView24.setVisibility(View.VISIBLE);
				if(alfAlphaAnimation != null)
				{
					binding.imageView24.startAnimation(alfAlphaAnimation);
					binding.textView3.startAnimation(alfAlphaAnimation);
				}
				hamburgComboiosNotify = true;
				alteraIconHamburger();
			}
			else
			{
				hamburgComboiosNotify = false;
				binding.imageView24.setVisibility(View.INVISIBLE);
			}

			// App-update badge, restored the same way.
			if(imgAtualizaAplicacao)
			{
				binding.imageView41.setVisibility(View.VISIBLE);
				if(alfAlphaAnimation != null)
				{
					binding.imageView41.startAnimation(alfAlphaAnimation);
					binding.textView40.startAnimation(alfAlphaAnimation);
				}
				hamburgAppNotify = true;
				alteraIconHamburger();
			}
			else
			{
				hamburgAppNotify = false;
				binding.imageView41.setVisibility(View.INVISIBLE);
			}

			// The message badge changes only visibility and animation. hamburgMensagensNotify
			// keeps the value restored from the bundle instead of following this flag.
			if(imgNovaMensagem)
			{
				binding.imageView5.setVisibility(View.VISIBLE);
				if(alfAlphaAnimation != null)
				{
					binding.imageView5.startAnimation(alfAlphaAnimation);
					binding.textView35.startAnimation(alfAlphaAnimation);
				}
			}
			else
				binding.imageView5.setVisibility(View.INVISIBLE);
		}

		//Ajustes no cabecalho do NavigationView
		binding.textViewTitulo.setText(utilizador.getNomeColaborador());
		// The drawer header shows the user's name and work centre. A click on the header opens the
		// user dialog, set up in navigationViewItemsListeners.
		binding.textViewSubTitulo.setText(utilizador.getNomeCentroTrabalho());
		//Listeners para navigationView
		navigationViewItemsListeners();
		//Verifica se a categoria e de InspetoresTraçao para mostrar icone Inspetores
		if(ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()))
			binding.linearLayout23.setVisibility(View.VISIBLE);
		//Ajustes menu
		if(nomeSindicato != null)
			binding.textView4.setText("AE "+nomeSindicato);
		else
			binding.textView4.setText("AE");

		//-------------------------------------------------------------------
		// Solicita acesso para Notificacoes
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			// registerForActivityResult must run before the activity is started, which is why this
			// sits in onCreate. It is registered again on each creation.
			resultLauncherParaNotificacoes = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ActivityResultCallback<Boolean>()
			{
				@Override
				public void onActivityResult(Boolean isGranted)
				{
					// A granted permission needs no further action. If it was already granted, the
					// system returns true without showing any prompt.
					if(isGranted)
					{
						//Tem permissao
						//nao faz nada...
					}
					else //Nao tem permissao
					{
						// When the system still allows a rationale, the dialog gets the launcher
						// so it can ask again. Otherwise it gets null and can only explain that
						// notifications are off.
						if(shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
							Apoio.criaDialogNotificacoesDesativadas(MainActivity.this, MainActivity.this, resultLauncherParaNotificacoes);
						else //Nao pede permissao
							Apoio.criaDialogNotificacoesDesativadas(MainActivity.this, MainActivity.this, null);
					}
				}
			});
			// The request is launched on every creation, rotations included, on Android 13 and
			// later.
			resultLauncherParaNotificacoes.launch(Manifest.permission.POST_NOTIFICATIONS);
		}
		//-------------------------------------------------------------------
    }

	/**
	 * Registers receivers and starts background services according to the mode. Nothing happens
	 * when anuidade is null or "caducado". The try block swallows any failure, so an exception
	 * skips the remaining registrations and service starts.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// Set again on every resume, so anything that reads this static flag sees the screen
			// as visible.
			atividadeVisivel = true;

			// The null check must come first: equals is called on anuidade only after it is known
			// to be non-null.
			if(utilizador.getAnuidade() != null && !utilizador.getAnuidade().equals("caducado"))
			{
				//Verifica se o modo "calendarioEspelhoServidor" nao esta ativo
				if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
				{
					//Ativa o Receiver no Escalas
					registerReceiver(rcvrVerifAtualizacoesEscalas, new IntentFilter("ACAO_ATUALIZA_ESCALAS"));
					//Ativa o Receiver nas Versoes Remotas
					registerReceiver(rcvrVerifVersoesRemotas, new IntentFilter("ACAO_VERSOES_REMOTAS"));
					//Ativa o Receiver no LembreteBackupBD
					registerReceiver(rcvrLembreteBackupBD, new IntentFilter("ACAO_BACKUP_BD"));

					// Full normal mode needs both an activated schedule and the two first-download
					// markers. Until both markers exist, the three receivers are registered but
					// the network receiver and the services are skipped.
					if(!utilizador.getEscalaInicial().equals("escala_zero") && sharedpreferences.contains("escalasPrimeiraVez")
							    								 && sharedpreferences.contains("comboiosPrimeiraVez"))
					{
						// On Android N and later a manifest-declared receiver no longer gets
						// CONNECTIVITY_ACTION, so the network-change receiver is registered here
						// at runtime.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
						{
							//Ativa Receiver no ReceverVerificaMudancaRede
							receverVerificaMudancaRede = new ReceverVerificaMudancaRede();
							registerReceiver(receverVerificaMudancaRede, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
						}

						// The services start at most once per activity instance, since
						// servicosExecutados survives rotation. If the device is offline now, a
						// later resume tries again because the flag stays false.
						if(ApoioInternet.isOnLine(this) && !servicosExecutados)
						{
							//Executa o IntentServiceAtualizaEscalas
							//Atualiza das Escalas pode ocorrer em background
							if(!IntentServiceAtualizaEscalas.intentServiceAtivo)
								startService(new Intent(this, IntentServiceAtualizaEscalas.class));
							//Executa o IntentServiceVerifVersoesRemotas
							//Verifica se existem novas versões da APP no servidor
							if(!IntentServiceVerifVersoesRemotas.intentServiceAtivo)
								startService(new Intent(this, IntentServiceVerifVersoesRemotas.class));

							// Set only after both start calls, and only inside the online branch.
							servicosExecutados = true;
						}
					}
				}
				else
				{
					//Ativa o Receiver nas Atualizacoes Disponiveis
					registerReceiver(rcvrVerifVersoesRemotas, new IntentFilter("ACAO_VERSOES_REMOTAS"));

					// In mirror mode only the version receiver and the network receiver are
					// registered. The schedule and backup receivers are left off because those
					// features are blocked in this mode.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
					{
						//Ativa Receiver no ReceverVerificaMudancaRede
						receverVerificaMudancaRede = new ReceverVerificaMudancaRede();
						registerReceiver(receverVerificaMudancaRede, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
					}

					// In mirror mode only the version check service runs, once per instance and
					// only when online.
					if(!servicosExecutados)
					{
						//Executa o IntentServiceVerifVersoesRemotas
						//Verifica se existem novas versões da APP no servidor
						if(ApoioInternet.isOnLine(this))
						{
							if(!IntentServiceVerifVersoesRemotas.intentServiceAtivo)
								startService(new Intent(this, IntentServiceVerifVersoesRemotas.class));

							// Set inside the online test, so resuming while offline leaves it
							// false and allows a retry on the next resume.
							servicosExecutados = true;
						}
					}
				}
			}
		}
		catch(Exception ignored){}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Every receiver registered in onResume is released here. Each one has its own try block
		// because unregistering a receiver that was never registered (for example in the branches
		// that skip some registrations) throws an IllegalArgumentException.
		atividadeVisivel = false;
		// Each unregister call is wrapped in its own try block.
		try
		{
			if(rcvrVerifAtualizacoesEscalas != null)
				unregisterReceiver(rcvrVerifAtualizacoesEscalas);
		}
		catch(Exception ignored){}
		try
		{
			if(rcvrVerifVersoesRemotas != null)
				unregisterReceiver(rcvrVerifVersoesRemotas);
		}
		catch(Exception ignored){}
		try
		{
			if(receverVerificaMudancaRede != null)
				unregisterReceiver(receverVerificaMudancaRede);
		}
		catch(Exception ignored){}
		try
		{
			if(rcvrLembreteBackupBD != null)
				unregisterReceiver(rcvrLembreteBackupBD);
		}
		catch(Exception ignored){}
	}

	/**
	 * The database consistency pass runs when the activity is destroyed, on a separate thread
	 * started by verificaErrosBaseDados. That thread keeps a reference to this activity while it
	 * works.
	 */
	@Override
	protected void onDestroy()
	{
		// super.onDestroy runs first; the check does not need any view.
		super.onDestroy();
		//Verifica se ha rotacoes erradas na BD
		verificaErrosBaseDados();
	}

	/**
	 * Wires every drawer item. Most items first call Apoio.appNaoAtivada and show
	 * R.string.mensg_63 when the app is not activated; network items then require a connection.
	 * Almost every path ends by closing the drawer. Restore and help test only for the
	 * "escala_zero" schedule instead of appNaoAtivada, while update-app, activation, settings,
	 * about, donations, privacy and the external-app items run with no activation test.
	 */
	@SuppressLint({"ClickableViewAccessibility", "NonConstantResourceId"})
	private void navigationViewItemsListeners()
	{
		// DoubleClickListener separates the two gestures: a single tap opens the user details
		// dialog with the name, centre, schedule and activation code, and a double tap opens the
		// server dialog with the shared preferences.
		binding.linearLayoutNavgViewTitulo.setOnClickListener(new DoubleClickListener()
		{
			@Override
			public void onSingleClick(View v)
			{
				Bundle bundle = new Bundle();
				bundle.putString("nomeColaborador", utilizador.getNomeColaborador());
				bundle.putString("nomeDeposito", utilizador.getNomeCentroTrabalho());
				bundle.putString("colaboradorEscala", utilizador.getColaboradorEscala());
				bundle.putString("codigoAtivacao", utilizador.getCodigoAtivacao());
				FragmentManager fm = getSupportFragmentManager();
				DialogUtilizador dialogUtilizador = DialogUtilizador.criaInstancia(bundle);
				dialogUtilizador.show(fm, null);
			}

			@Override
			public void onDoubleClick(View v) { Apoio.criaDialogServer(MainActivity.this, MainActivity.this, sharedpreferences); }
		});
		//-------------------------------------------------------------------------
		binding.linearLayoutNavgViewTitulo.setOnLongClickListener(new View.OnLongClickListener()
		{
			// A long press on the header drops the stored protocol overrides and resets the static
			// ApoioURLs values to the resource defaults. Both steps are needed: the first affects
			// the next launch, the second the current session. Returning true consumes the press
			// so no click follows.
			@Override
			public boolean onLongClick(View v)
			{
				sharedpreferences.edit().remove(ApoioConstantes.PROTC_HTTP).apply();
				sharedpreferences.edit().remove(ApoioConstantes.PROTC_HTTPS).apply();
				ApoioURLs.PROTC_HTTPS = getResources().getString(R.string.protcHttps);
				ApoioURLs.PROTC_HTTP = getResources().getString(R.string.protcHttp);
				return true;
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout2.setOnClickListener(new View.OnClickListener()
		{
			// Manual schedule update. The guards run in this order: activation, connection, mirror
			// mode, an update already running, then any backup or upload running. The Wi-Fi-only
			// preference is checked last.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
				else
				{
					// Offline, nothing is started and a "no internet" message is shown.
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						//Verifica se o modo "calendarioEspelhoServidor" esta ligado
						if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
						{
							//Verifica se o IntentServiceAtualizaEscalas ja esta a decorrer
							if(IntentServiceAtualizaEscalas.intentServiceAtivo)
								Apoio.criaMensagemGenerica(MainActivity.this, binding.content.layoutRoot,"Atualização das escalas já está a decorrer...");
							//Verifica se o BACKUP DA BADADOS METODO LOCAL ja esta a decorrer
							else if(IntentServiceLembreteBackupBD.intentServiceAtivo || UploadBDservidor.uploadDecorrer
												|| UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer)
							{
								//Avisa ao utilizador que algo vai correr mal
								Apoio.criaMensagemGenerica(MainActivity.this, binding.content.layoutRoot,"Por favor, tente mais tarde!\nBackup da Base Dados a decorrer...");
							}
							else
							{
								//Ve preferencia relativa a atualizacao das Escalas
								boolean atualizaEscalasWifi = false;
								// When the key is absent, updates are allowed on any network.
								if(sharedpreferences.contains("escalasWifi"))
									atualizaEscalasWifi = sharedpreferences.getBoolean("escalasWifi", false);

								//Verifica se tem conexao Wi-Fi ou Dados Moveis
								boolean isWifi = ApoioInternet.isWifi(MainActivity.this);

								//Nao permite a atualizacao das Escalas se nao tiver Wi-Fi
								if(atualizaEscalasWifi && !isWifi)
								{
									// Cria uma caixa de dialogo com um alerta para aviso
									AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
									builder.setTitle("Wi-Fi indisponível");
									builder.setIcon(R.drawable.wifi_off_2);
									builder.setMessage("Só são permitidas atualizações por Wi-Fi!\n\nExecutar mesmo assim?");
									builder.setCancelable(false);

									builder.setPositiveButton("Sim", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											// After confirmation the service also gets
											// "rede_movel_permitida", which tells it that mobile
											// data was accepted for this run.
											Apoio.mensagemVerificaNovasEscalas(MainActivity.this, binding.content.layoutRoot ,"A verificar escalas...");
											Intent i = new Intent(MainActivity.this, IntentServiceAtualizaEscalas.class);
											// The "mainactivity_button" extra marks the run as
											// started by hand from this screen, unlike the
											// automatic start in onResume.
											i.putExtra("mainactivity_button", "mainactivity_button");
											i.putExtra("rede_movel_permitida", "rede_movel_permitida");
											startService(i);
										}
									});
									builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id) {}
									});
									builder.show();
								}
								else //Permite a atualizacao das Escalas
								{
									Apoio.mensagemVerificaNovasEscalas(MainActivity.this, binding.content.layoutRoot, "A verificar escalas...");
									Intent i = new Intent(MainActivity.this, IntentServiceAtualizaEscalas.class);
									i.putExtra("mainactivity_button", "mainactivity_button");
									startService(i);
								}
							}
						}
						else
						{
							// In mirror mode the item only shows the mirror warning and removes
							// the pending notification under this id. The schedule receiver
							// removes the same id.
							Apoio.criaDialogAvisoCalendarioEspelho(MainActivity.this);
							ApoioNotificacoes.apagaNotificacao(MainActivity.this, 27021976);
						}
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout3.setOnClickListener(new View.OnClickListener()
		{
			// Manual train update. It uses the same guards and the same escalasWifi preference as
			// the schedule item, but runs AtualizaComboiosTasck directly instead of starting a
			// service.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
				else
				{
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						//Verifica se o modo "calendarioEspelhoServidor" esta ligado
						if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
						{
							//Verifica se o IntentServiceAtualizaEscalas ja esta a decorrer
							if(IntentServiceAtualizaEscalas.intentServiceAtivo)
								Apoio.criaMensagemGenerica(MainActivity.this, binding.content.layoutRoot, "Por favor, tente mais tarde!\nAtualização das escalas a decorrer...");
								//Verifica se o BACKUP DA BADADOS METODO LOCAL ja esta a decorrer
							else if(IntentServiceLembreteBackupBD.intentServiceAtivo || UploadBDservidor.uploadDecorrer
												|| UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer)
							{
								//Avisa ao utilizador que algo vai correr mal
								Apoio.criaMensagemGenerica(MainActivity.this, binding.content.layoutRoot,"Por favor, tente mais tarde!\nBackup da Base Dados a decorrer...");
							}
							else
							{
								//Ve preferencia relativa a atualizacao das Escalas
								boolean atualizaEscalasWifi = false;
								if(sharedpreferences.contains("escalasWifi"))
									atualizaEscalasWifi = sharedpreferences.getBoolean("escalasWifi", false);

								//Verifica se tem conexao Wi-Fi ou Dados Moveis
								boolean isWifi = ApoioInternet.isWifi(MainActivity.this);

								//Nao permite a atualizacao dos Comboios se nao tiver Wi-Fi
								if(atualizaEscalasWifi && !isWifi)
								{
									// Cria uma caixa de dialogo com um alerta para aviso
									AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
									builder.setTitle("Wi-Fi indisponível");
									builder.setIcon(R.drawable.wifi_off_2);
									builder.setMessage("Só são permitidas atualizações por Wi-Fi!\n\nExecutar mesmo assim?");
									builder.setCancelable(false);

									builder.setPositiveButton("Sim", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id)
										{
											// The task gets this activity three times: as context,
											// as activity and as AtualizacoesCallback. The last
											// lets processoTerminado receive the badge changes.
											new AtualizaComboiosTasck(MainActivity.this, MainActivity.this, false,MainActivity.this).execute();
										}
									});
									builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
									{
										public void onClick(DialogInterface dialog, int id) {}
									});
									builder.show();
								}
								else //Permite a atualizacao dos Comboios
									new AtualizaComboiosTasck(MainActivity.this, MainActivity.this, false, MainActivity.this).execute();
							}
						}
						else
						{
							Apoio.criaDialogAvisoCalendarioEspelho(MainActivity.this);
							// Same mirror-mode handling as the schedule item, with the train
							// update's own notification id.
							ApoioNotificacoes.apagaNotificacao(MainActivity.this, 27021977);
						}
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout40.setOnClickListener(new View.OnClickListener()
		{
			// App update check. It needs only a connection; there is no activation or mirror-mode
			// test.
			@Override
			public void onClick(View v)
			{
				if(ApoioInternet.isOnLine(MainActivity.this))
					new AtualizaAplicacaoTasck(MainActivity.this, MainActivity.this).execute();
				else
					ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout4.setOnClickListener(new View.OnClickListener()
		{
			// Opens the activation dialog in normal mode (corrigirAtivacao false). Its result
			// comes back through ativaColaborador.
			@Override
			public void onClick(View v)
			{
				//Chama o DialogAtivacao
				Bundle bundle = new Bundle();
				bundle.putBoolean("corrigirAtivacao", false);
				FragmentManager fm = getSupportFragmentManager();
				DialogAtivacao dialogAtivacao = DialogAtivacao.criaInstancia(bundle);
				dialogAtivacao.show(fm, null);
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout20.setOnClickListener(new View.OnClickListener()
		{
			// Shows the user's current schedule. Both index arguments are -1;
			// DialogVisualizarEscala later hands its choice back through alteraEscala.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						//Para Visualizar a Escala Atual
						Bundle bundle = new Bundle();
						bundle.putString("escalaInicial", utilizador.getEscalaInicial());
						bundle.putInt("indiceEscala", -1);
						bundle.putInt("posicaoAnterior", -1);
						FragmentManager fm = getSupportFragmentManager();
						DialogVisualizarEscala dVisualizarEscala = DialogVisualizarEscala.criaInstancia(bundle);
						dVisualizarEscala.show(fm, null);
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout6.setOnClickListener(new View.OnClickListener()
		{
			// Opens search on today's date. The locals shadow the fields of the same name and are
			// computed from today. mes is zero-based as Calendar.MONTH returns it.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					//Envia dados para a PesquisarActivity
					GregorianCalendar hoje = new GregorianCalendar();
					int diaHoje = hoje.get(Calendar.DAY_OF_MONTH);
					int mesHoje = hoje.get(Calendar.MONTH);
					int anoHoje = hoje.get(Calendar.YEAR);
					int numeroDiaSemanaIniciaMes = hoje.get(Calendar.DAY_OF_WEEK);
					// getActualMaximum gives the real length of the current month, for example 28
					// or 29 for February and 31 for July.
					int quantidadeDiasMes = hoje.getActualMaximum(Calendar.DAY_OF_MONTH);

					Bundle bundle = new Bundle();
					bundle.putInt("dia", diaHoje);
					bundle.putInt("mes", mesHoje);
					bundle.putInt("ano", anoHoje);
					bundle.putInt("posicao", 0);
					bundle.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
					bundle.putInt("quantidadeDiasMes", quantidadeDiasMes);
					bundle.putBoolean("listaGrelha", listaGrelha);

					Intent i = new Intent(MainActivity.this,  PesquisarActivity.class);
					i.putExtras(bundle);
					startActivity(i);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});
		//-------------------------------------------------------------------------
		binding.linearLayout15.setOnClickListener(new View.OnClickListener()
		{
			// Opens the fixed-service search on today's date, with the same zero-based month.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					//Envia dados para a PesquisarServicoFixadoActivity
					GregorianCalendar hoje = new GregorianCalendar();
					int diaHoje = hoje.get(Calendar.DAY_OF_MONTH);
					int mesHoje = hoje.get(Calendar.MONTH);
					int anoHoje = hoje.get(Calendar.YEAR);

					Bundle bundle = new Bundle();
					bundle.putInt("dia", diaHoje);
					bundle.putInt("mes", mesHoje);
					bundle.putInt("ano", anoHoje);

					Intent i = new Intent(MainActivity.this,  PesquisarServicoFixadoActivity.class);
					i.putExtras(bundle);
					startActivity(i);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Telefones Uteis
		binding.linearLayout22.setOnClickListener(new View.OnClickListener()
		{
			// Opens the useful-phones dialog. Returning from an activity started under
			// REQUESTCODE_ACTIVITY_TELEFONES_UTEIS reopens it in onActivityResult.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					FragmentManager f = getSupportFragmentManager();
					DialogTelefonesUteis dialogTelefonesUteis = new DialogTelefonesUteis();
					dialogTelefonesUteis.show(f, null);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Convel
		binding.linearLayout24.setOnClickListener(new View.OnClickListener()
		{
			// Opens the convel screen once activation is confirmed.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					Intent i = new Intent(MainActivity.this,  ConvelActivity.class);
					startActivity(i);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Canais Radio Solo
		binding.linearLayout27.setOnClickListener(new View.OnClickListener()
		{
			// Shows the two-choice radio channel list. Returning from the CP-N channels activity
			// shows the list again.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
					criaDialogRadioSolo();
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Notas
		binding.linearLayout16.setOnClickListener(new View.OnClickListener()
		{
			// Started for a result: onActivityResult may reload the footer pager and tell it
			// whether a note was added.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
				else
				{
					//Chama a NotasPessoaisActivity
					Intent i = new Intent(MainActivity.this, NotasPessoaisActivity.class);
					startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_NOTAS_PESSOAIS);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Eventos
		binding.linearLayout34.setOnClickListener(new View.OnClickListener()
		{
			// Opens events on today's date with a zero-based month.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
				else
				{
					//Envia parametros para a EventosActivity
					GregorianCalendar hoje = new GregorianCalendar();
					int diaHoje = hoje.get(Calendar.DAY_OF_MONTH);
					int mesHoje = hoje.get(Calendar.MONTH);
					int anoHoje = hoje.get(Calendar.YEAR);

					Intent i = new Intent(MainActivity.this, EventosActivity.class);
					i.putExtra("dia", diaHoje);
					i.putExtra("mes", mesHoje);
					i.putExtra("ano", anoHoje);
					// Request code 10 returns "editadoEvento", which makes the widget refresh for
					// today.
					startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_EVENTOS);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Atrasos Comboios
		binding.linearLayout19.setOnClickListener(new View.OnClickListener()
		{
			// The feature lives in a separate app. When its launch intent exists, that app is
			// started in a new task and this activity finishes; when it is missing, the user is
			// offered the download.
			@SuppressLint("QueryPermissionsNeeded")
			@Override
			public void onClick(View v)
			{
				Intent intentApp = getPackageManager().getLaunchIntentForPackage("example.autor.atrasos_comboios");
				if(intentApp != null)
				{
					intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentApp);
					MainActivity.this.finish();
				}
				else
				{
					// Cria uma caixa de dialogo com um alerta para aviso
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder.setCancelable(true);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Não instalado");
					builder.setMessage("Esta funcionalidade passou a fazer parte de uma aplicação independente que ainda não se encontra instalada no seu dispositivo..\n\nEfetuar download?");

					builder.setPositiveButton( "Download", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(ApoioInternet.isOnLine(MainActivity.this))
							{
								Intent intent;
								try
								{
									// The market URI needs a store app. When none handles it,
									// startActivity throws ActivityNotFoundException and the web
									// store page is opened instead. The activity finishes either
									// way.
									intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=example.autor.atrasos_comboios"));
									startActivity(intent);
								}
								catch(ActivityNotFoundException anfe)
								{
									intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=example.autor.atrasos_comboios"));
									startActivity(intent);
								}
								MainActivity.this.finish();
							}
							else
								ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
						}
					});
					builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
					});
					builder.show();
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Cloud
		binding.linearLayout7.setOnClickListener(new View.OnClickListener()
		{
			// Opens the cloud screen once activation is confirmed.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					Intent i = new Intent(MainActivity.this, CloudActivity.class);
					startActivity(i);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Cruzamento Mercadorias
		binding.linearLayout26.setOnClickListener(new View.OnClickListener()
		{
			// Same launch-or-download pattern. Here the download link comes from
			// ApoioURLs.criaUrlAppCruzamentos and is opened with no store fallback.
			@SuppressLint("QueryPermissionsNeeded")
			@Override
			public void onClick(View v)
			{
				Intent intentApp = getPackageManager().getLaunchIntentForPackage("example.dev.col_x_mercadorias");
				if(intentApp != null)
				{
					intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentApp);
					MainActivity.this.finish();
				}
				else
				{
					// Cria uma caixa de dialogo com um alerta para aviso
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder.setCancelable(true);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Não instalado");
					builder.setMessage("Esta funcionalidade passou a fazer parte de uma aplicação independente que ainda não se encontra instalada no seu dispositivo..\n\nEfetuar download?");

					builder.setPositiveButton( "Download", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(ApoioInternet.isOnLine(MainActivity.this))
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(ApoioURLs.criaUrlAppCruzamentos()));
								startActivity(intent);
								MainActivity.this.finish();
							}
							else
								ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
						}
					});
					builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
					});
					builder.show();
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//PK Alerta
		binding.linearLayout17.setOnClickListener(new View.OnClickListener()
		{
			// Same launch-or-download pattern, with the link from ApoioURLs.criaUrlAppPkAlerta.
			@SuppressLint("QueryPermissionsNeeded")
			@Override
			public void onClick(View v)
			{
				Intent intentApp = getPackageManager().getLaunchIntentForPackage("example.dev.pk_alerta_2");
				if(intentApp != null)
				{
					intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentApp);
					MainActivity.this.finish();
				}
				else
				{
					// Cria uma caixa de dialogo com um alerta para aviso
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder.setCancelable(true);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Não instalado");
					builder.setMessage("Esta funcionalidade passou a fazer parte de uma aplicação independente que ainda não se encontra instalada no seu dispositivo..\n\nEfetuar download?");

					builder.setPositiveButton( "Download", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(ApoioInternet.isOnLine(MainActivity.this))
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(ApoioURLs.criaUrlAppPkAlerta()));
								startActivity(intent);
								MainActivity.this.finish();
							}
							else
								ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
						}
					});
					builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
					});
					builder.show();
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//CP-Desempanagens
		binding.linearLayout32.setOnClickListener(new View.OnClickListener()
		{
			// Same launch-or-download pattern, with the link from
			// ApoioURLs.criaUrlAppDesempanagem.
			@SuppressLint("QueryPermissionsNeeded")
			@Override
			public void onClick(View v)
			{
				Intent intentApp = getPackageManager().getLaunchIntentForPackage("example.autor.desempanagem_cp");
				if(intentApp != null)
				{
					intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentApp);
					MainActivity.this.finish();
				}
				else
				{
					// Cria uma caixa de dialogo com um alerta para aviso
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder.setCancelable(true);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Não instalado");
					builder.setMessage("Esta funcionalidade passou a fazer parte de uma aplicação independente que ainda não se encontra instalada no seu dispositivo..\n\nEfetuar download?");

					builder.setPositiveButton( "Download", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(ApoioInternet.isOnLine(MainActivity.this))
							{
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(ApoioURLs.criaUrlAppDesempanagem()));
								startActivity(intent);
								MainActivity.this.finish();
							}
							else
								ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
						}
					});
					builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
					});
					builder.show();
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Rotacao em Alarme
		binding.linearLayout21.setOnClickListener(new View.OnClickListener()
		{
			// Started for a result: a true "atualizaCalendario" in the reply makes the calendar
			// redraw through CalendarioCallback.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					Intent intent = new Intent(MainActivity.this, RotacaoAlarmeActivity.class);
					startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ROTACAO_ALARME);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Inspetores
		binding.linearLayout23.setOnClickListener(new View.OnClickListener()
		{
			// Only visible for the inspector schedule, as set in onCreate. The activity gets
			// escalaInicial.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					Intent intent = new Intent(MainActivity.this, AlarmesInspetoresActivity.class);
					intent.putExtra("escalaInicial", utilizador.getEscalaInicial());
					startActivity(intent);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Centro Mensagens
		binding.linearLayout35.setOnClickListener(new View.OnClickListener()
		{
			// Opening the message centre clears the message badge at once. The drawer-icon flag is
			// set from the value the activity returns.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						binding.textView35.clearAnimation();
						binding.imageView5.clearAnimation();
						binding.imageView5.setVisibility(View.INVISIBLE);
						imgNovaMensagem = false;

						Bundle bundle = new Bundle();
						bundle.putBoolean("listaMensgsColaborador", false);

						Intent intent = new Intent(MainActivity.this, CentroMensagensActivity.class);
						intent.putExtras(bundle);
						startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_CENTRO_MENSAGENS);
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//eViriato
		binding.linearLayout29.setOnClickListener(new View.OnClickListener()
		{
			// Opens an external login page in the browser when online.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://eviriato.refer.pt/eviriato/eViriato.Authentication/FormGivePassword.aspx"));
						startActivity(intent);
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Portal CP
		binding.linearLayout28.setOnClickListener(new View.OnClickListener()
		{
			// The portal opens inside the app's own WebView activity, which gets its start address
			// as "urlHome".
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						String urlEndereco = "https://portal.cp.pt/";
						Intent intent = new Intent(MainActivity.this, WebViewPortalCpActivity.class);
						intent.putExtra("urlHome", urlEndereco);
						startActivity(intent);
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//PMI
		binding.linearLayout37.setOnClickListener(new View.OnClickListener()
		{
			// Opens an external site in the browser when online.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					if(ApoioInternet.isOnLine(MainActivity.this))
					{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://pmi.cp.pt/"));
						startActivity(intent);
					}
					else
						ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//App CP
		binding.linearLayout30.setOnClickListener(new View.OnClickListener()
		{
			// Same launch-or-download pattern as the other external apps, including the fallback
			// from the market URI to the web store page.
			@SuppressLint("QueryPermissionsNeeded")
			@Override
			public void onClick(View v)
			{
				Intent intentApp = getPackageManager().getLaunchIntentForPackage("pt.cp.mobiapp");
				if(intentApp != null)
				{
					intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentApp);
					MainActivity.this.finish();
				}
				else
				{
					// Cria uma caixa de dialogo com um alerta para aviso
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder.setCancelable(true);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Não instalado");
					builder.setMessage("Efetuar download?");

					builder.setPositiveButton( "Download", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							if(ApoioInternet.isOnLine(MainActivity.this))
							{
								Intent intent;
								try
								{
									intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pt.cp.mobiapp"));
									startActivity(intent);
								}
								catch(ActivityNotFoundException anfe)
								{
									intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pt.cp.mobiapp"));
									startActivity(intent);
								}
								MainActivity.this.finish();
							}
							else
								ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
						}
					});
					builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which) { dialog.dismiss();}
					});
					builder.show();
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//CloudCP
		binding.linearLayout31.setOnClickListener(new View.OnClickListener()
		{
			// Lets the user reach the cloud through its app or a browser. The app path checks the
			// connection only after confirming the app is installed; the browser path needs only a
			// connection. The drawer closes right after the choice dialog is shown.
			@SuppressLint("QueryPermissionsNeeded")
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
				builder.setCancelable(true);
				builder.setIcon(R.drawable.ic_ocloud_2);
				builder.setTitle("Cloud CP");
				builder.setMessage("O acesso à Cloud da CP pode ser efetuado tanto através da aplicação \"oCloud\" como através de um Navegador Web.\nPor favor, escolha o acesso da sua preferência?");

				builder.setPositiveButton("oCloud", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						//Verifica se existe a aplicacao para abrir
						Intent intentApp = getPackageManager().getLaunchIntentForPackage("com.ocloud24.android");
						if(intentApp != null)
						{
							if(ApoioInternet.isOnLine(MainActivity.this))
							{
								intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intentApp);
								MainActivity.this.finish();
							}
							else
								ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
						}
						else //A App nao se encontra instalada
						{
							// Cria uma caixa de dialogo com um alerta para aviso
							AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
							builder.setCancelable(true);
							builder.setIcon(R.drawable.information_1);
							builder.setTitle("Não instalado");
							builder.setMessage("Efetuar download?");

							builder.setPositiveButton("Download", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if(ApoioInternet.isOnLine(MainActivity.this))
									{
										Intent intent;
										try
										{
											intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ocloud24.android"));
											startActivity(intent);
										}
										catch(ActivityNotFoundException anfe)
										{
											intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ocloud24.android"));
											startActivity(intent);
										}
										MainActivity.this.finish();
									}
									else
										ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
								}
							});
							builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which) { dialog.dismiss(); }
							});
							builder.show();
						}
					}
				});
				builder.setNegativeButton("Navegador Web", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if(ApoioInternet.isOnLine(MainActivity.this))
						{
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("https://cloud.cp.pt"));
							startActivity(intent);
						}
						else
							ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));
					}
				});
				builder.show();
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//AE Sindicato
		binding.linearLayout33.setOnClickListener(new View.OnClickListener()
		{
			// With a union already chosen, its AE file opens from the cache or is downloaded;
			// otherwise the chooser opens. A long press always opens the chooser.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else if(nomeSindicato != null)
					abreFicheiroAE(nomeSindicato, false);
				else
					criaDialogDefineSindicato();

				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		binding.linearLayout33.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Opens the chooser even when a union is set, so the choice can be changed.
				// Returning true consumes the long press.
				criaDialogDefineSindicato();
				return true;
			}
		});

		//Explorador de Ficheiros
		binding.linearLayout25.setOnClickListener(new View.OnClickListener()
		{
			// Opens the file explorer once activation is confirmed.
			@Override
			public void onClick(View v)
			{
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					Intent i = new Intent(MainActivity.this,  ExploradorFicheirosActivity.class);
					startActivity(i);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Exportar BD
		binding.linearLayout18.setOnClickListener(new View.OnClickListener()
		{
			// Export is blocked in mirror mode. The dialog gets the schedule, the schedule id and
			// the year FragmentMain is showing, passed as a string.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					//Verifica se o modo "calendarioEspelhoServidor" esta ligado
					if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
					{
						//Bundle a ser enviado para o DialogFragment
						Bundle bundle = new Bundle();
						bundle.putString("colaboradorEscala", utilizador.getColaboradorEscala());
						bundle.putInt("escalaID", utilizador.getEscalaID());
						bundle.putString("ano", String.valueOf(FragmentMain.ano_anterior_ou_seguinte));

						//Mostra DialogExportarBD
						FragmentManager f = getSupportFragmentManager();
						DialogExportarBD dExportarBD = DialogExportarBD.criaInstancia(bundle);
						dExportarBD.show(f, null);
					}
					else
						Apoio.criaDialogAvisoCalendarioEspelho(MainActivity.this);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Backup
		binding.linearLayout8.setOnClickListener(new View.OnClickListener()
		{
			// Backup is blocked in mirror mode, since the backup dialog works on the local
			// database.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					//Verifica se o modo "calendarioEspelhoServidor" esta ligado
					if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
					{
						//Mostra o DialogBackupBD
						FragmentManager f = getSupportFragmentManager();
						DialogBackupBD dialogBackupBD = DialogBackupBD.criaInstancia();
						dialogBackupBD.show(f, null);
					}
					else
						Apoio.criaDialogAvisoCalendarioEspelho(MainActivity.this);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Restore
		binding.linearLayout9.setOnClickListener(new View.OnClickListener()
		{
			// Restore asks for confirmation first. The buttons sit in swapped slots: the positive
			// slot says "Não" and cancels, the negative slot says "Sim" and opens DialogRestoreBD.
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(utilizador.getEscalaInicial().equals("escala_zero"))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder2.setIcon(R.drawable.database_import_3);
					builder2.setTitle("Repor Base Dados?");
					builder2.setCancelable(true);

					builder2.setPositiveButton("Não", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{ dialog.cancel(); }
					});

					builder2.setNegativeButton("Sim", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							//Executa o DialogRestoreBD
							FragmentManager f = getSupportFragmentManager();
							DialogRestoreBD dialogRestoreBD = DialogRestoreBD.criaInstancia();
							dialogRestoreBD.show(f, null);
						}
					});
					AlertDialog alerta2 = builder2.create();
					alerta2.show();
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Definicoes
		binding.linearLayout10.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Settings are always reachable. A "reiniciaApp" flag in the result restarts the
				// app through onActivityResult.
				Intent i = new Intent(MainActivity.this, DefinicoesActivity.class);
				startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_DEFINICOES);
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Ajuda
		binding.linearLayout11.setOnClickListener(new View.OnClickListener()
		{
			// Help needs only a schedule other than "escala_zero".
			@Override
			public void onClick(View v)
			{
				//Verifica se ainda nao ativou o utilizador
				if(utilizador.getEscalaInicial().equals("escala_zero"))
					Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
				else
				{
					FragmentManager f = getSupportFragmentManager();
					DialogAjuda dialogAjuda = new DialogAjuda();
					dialogAjuda.show(f, null);
				}
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Sobre
		binding.linearLayout12.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// About gets escalaInicial and anuidade, so it can show the activation state; it
				// has no activation test.
				Bundle bundle = new Bundle();
				bundle.putString("escalaInicial", utilizador.getEscalaInicial());
				bundle.putString("anuidade", utilizador.getAnuidade());
				FragmentManager f = getSupportFragmentManager();
				DialogSobre dialogSobre = DialogSobre.criaInstancia(bundle);
				dialogSobre.show(f, null);
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Donativos
		binding.linearLayout14.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The donations dialog gets the user's schedule, name and anuidade.
				Bundle bundle = new Bundle();
				bundle.putString("escalaInicial", utilizador.getEscalaInicial());
				bundle.putString("colaboradorEscala", utilizador.getColaboradorEscala());
				bundle.putString("nomeColaborador", utilizador.getNomeColaborador());
				bundle.putString("anuidade", utilizador.getAnuidade());
				FragmentManager f = getSupportFragmentManager();
				DialogDonativos dialogDonativos = DialogDonativos.criaInstancia(bundle);
				dialogDonativos.show(f, null);
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Politica Privacidade
		binding.linearLayout36.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The privacy policy opens in the app's WebView activity and needs a connection.
				if(ApoioInternet.isOnLine(MainActivity.this))
				{
					Intent i = new Intent(MainActivity.this, WebViewPoliticaPrivacidadeActivity.class);
					startActivity(i);
				}
				else
					ApoioInternet.mensagemInternetOFF(MainActivity.this, findViewById(android.R.id.content));

				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		//Fechar APP
		binding.linearLayout13.setOnClickListener(new View.OnClickListener()
		{
			// Finishes only this activity. onDestroy still runs the database check.
			@Override
			public void onClick(View v) { MainActivity.this.finish(); }
		});
		//-------------------------------------------------------------------------
	}

	@Override
	public void onBackPressed()
	{
		// Back closes an open drawer first; a second back goes to the default behaviour.
		if(binding.drawerLayout.isDrawerOpen(GravityCompat.START))
			binding.drawerLayout.closeDrawer(GravityCompat.START);
		else
			super.onBackPressed();
	}

	/**
	 * Builds the action bar menu. listaGrelha true means grid mode, so the grid item is hidden and
	 * the list item is offered as the switch, and the reverse in list mode.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
		
		// Saved so onOptionsItemSelected can flip item visibility later without waiting for the
		// menu to be rebuilt.
		this.iconMenu = menu;
		iconMenu.findItem(R.id.menu_calendario_grid).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		iconMenu.findItem(R.id.menu_calendario_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		//Verifica se o icone deve mostrar a lista ou a grelha
		if(listaGrelha)
		{
			menu.findItem(R.id.menu_calendario_grid).setVisible(false);
			menu.findItem(R.id.menu_calendario_list).setVisible(true);
		}
		else
		{
			menu.findItem(R.id.menu_calendario_grid).setVisible(true);
			menu.findItem(R.id.menu_calendario_list).setVisible(false);
		}
		
		//Torna o menu do Receita visivel
		if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID()))
			menu.findItem(R.id.menu_receita).setVisible(true);
		else if(ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()))
			menu.findItem(R.id.menu_prevencoes).setVisible(true);

        return true;
    }
	
	/**
	 * Handles the options menu. Items that open features repeat the activation test from the
	 * drawer; the size item builds slider dialogs that close themselves; the grid and list items
	 * switch the layout and save it.
	 */
	@SuppressLint("InflateParams")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		//Alterar Tamanho Calendario
		if(id == R.id.tamanho_texto_calendario)
		{
			// Two-entry menu: index 0 adjusts text size, index 1 adjusts row padding. The arrays
			// must stay in this order because which is compared with 0 and 1.
			int[] arrayIcones = {R.drawable.ic_text_size_1, R.drawable.ic_arrow_duplo_vertical_1};
			String[] arrayTitulos = {"Tamanho Texto", "Ajuste Vertical"};

			// A Handler built on the UI thread posts to the main looper, so the runnable may
			// dismiss the dialog directly. Any failure while dismissing is ignored.
			final Handler timerHandler = new Handler();
			final Runnable timerRunnable = new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						if(dialogAjustaCalendario != null)
						{
							if(dialogAjustaCalendario.isShowing())
								dialogAjustaCalendario.dismiss();
						}
					}
					catch(Exception ignored){}
				}
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
			builder.setCancelable(true);

			ListAdapter adapter = new AlertDialogAdapter(MainActivity.this, arrayIcones, arrayTitulos);
			builder.setAdapter(adapter, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if(which == 0) //Tamanho Texto
					{
						// This inner handler shadows the outer one and only controls the text-size
						// dialog's auto-close.
						final Handler timerHandler = new Handler();
						final Runnable runnable = new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									if(dialogTamanhoTexto != null)
									{
										if(dialogTamanhoTexto.isShowing())
											dialogTamanhoTexto.dismiss();
									}
								} catch(Exception ignored){}
							}
						};
						
						AlertDialog.Builder builderTamTexto = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
						View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_dialog_tamanho_texto, null);
						
						//Componentes da UI
						TextView textView = (TextView)view.findViewById(R.id.textView1);
						final SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar1);
						// The slider runs from 0 to 100. The lower limit of 8 is applied only when
						// the drag ends.
						seekBar.setMax(100);
						
						// Grid mode edits tamanhoTextoCalendario, list mode edits
						// tamanhoTextoCalendarioList. Both start from the values FragmentMain
						// holds now.
						if(listaGrelha)
						{
							//Obtem valor atual do FragmentMain
							tamanhoTextoCalendario = FragmentMain.tamanhoTextoCalendarioGrid;
							seekBar.setProgress(tamanhoTextoCalendario);
							textView.setText(String.valueOf(tamanhoTextoCalendario));
						}
						else
						{
							//Obtem valor atual do FragmentMain
							tamanhoTextoCalendarioList = FragmentMain.tamanhoTextoCalendarioList;
							seekBar.setProgress(tamanhoTextoCalendarioList);
							textView.setText(String.valueOf(tamanhoTextoCalendarioList));
						}
						
						seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
						{
							@Override
							public void onProgressChanged(SeekBar sBar, int i, boolean b)
							{
								try
								{
									// Each change cancels the pending close, so the dialog stays
									// open while the user drags. Every value, including values
									// below 8, is passed straight to the calendar for a live
									// preview.
									timerHandler.removeCallbacks(runnable);
									if(listaGrelha)
									{
										tamanhoTextoCalendario = i;
										textView.setText(String.valueOf(tamanhoTextoCalendario));
										
										if(calendarioCallback != null)
											calendarioCallback.alteraTamanhoTextoCalendario(tamanhoTextoCalendario);
									}
									else
									{
										tamanhoTextoCalendarioList = i;
										textView.setText(String.valueOf(tamanhoTextoCalendarioList));
										
										if(calendarioCallback != null)
											calendarioCallback.alteraTamanhoTextoCalendario(tamanhoTextoCalendarioList);
									}
								}
								catch(Exception ex) {Log.i("Helena", "Tamanho Texto:\n"+ex.getMessage());}
							}
							
							@Override public void onStartTrackingTouch(SeekBar sBar) {}
							@Override
							public void onStopTrackingTouch(SeekBar sBar)
							{
								// Clamp and save when the drag ends. For example, a release at 3
								// becomes 8; setProgress(8) fires onProgressChanged again, so the
								// calendar is also set to 8 before the value is saved.
								if(listaGrelha)
								{
									if(tamanhoTextoCalendario < 8)
										tamanhoTextoCalendario = 8;
									
									seekBar.setProgress(tamanhoTextoCalendario);
									// Four keys keep separate sizes per orientation and per
									// layout: tamTextoCalLandGrid, tamTextoCalPortGrid,
									// tamTextoCalLandList and tamTextoCalPortList.
									if(orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE)
										sharedpreferences.edit().putInt("tamTextoCalLandGrid", tamanhoTextoCalendario).apply();
									else //Configuration.ORIENTATION_PORTRAIT
										sharedpreferences.edit().putInt("tamTextoCalPortGrid", tamanhoTextoCalendario).apply();
								}
								else
								{
									if(tamanhoTextoCalendarioList < 8)
										tamanhoTextoCalendarioList = 8;
									
									seekBar.setProgress(tamanhoTextoCalendarioList);
									if(orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE)
										sharedpreferences.edit().putInt("tamTextoCalLandList", tamanhoTextoCalendarioList).apply();
									else //Configuration.ORIENTATION_PORTRAIT
										sharedpreferences.edit().putInt("tamTextoCalPortList", tamanhoTextoCalendarioList).apply();
								}
							}
						});
						seekBar.setOnTouchListener(new View.OnTouchListener()
						{
							@Override
							public boolean onTouch(View v, MotionEvent event)
							{
								// Lifting the finger schedules the close 1.5 seconds later.
								// Returning false lets the SeekBar still handle the touch.
								if(event.getAction() == MotionEvent.ACTION_UP)
									timerHandler.postDelayed(runnable, 1500);

								return false;
							}
						});
						
						builderTamTexto.setView(view);
						// requestWindowFeature is called after create but before show, since a
						// window feature cannot be requested once content has been added.
						dialogTamanhoTexto = builderTamTexto.create();
						dialogTamanhoTexto.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
						dialogTamanhoTexto.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialogTamanhoTexto.show();
						// If the slider is never touched, the dialog closes itself 2 seconds after
						// opening.
						timerHandler.postDelayed(runnable, 2000);
					}
					else if(which == 1) //Ajuste Vertical
					{
						// The padding adjustment works only in grid mode; in list mode choosing
						// this entry does nothing.
						if(listaGrelha) //Ajuste Vertical so e valido no modo Grelha
						{
							final Handler finalTimerHandler = new Handler();
							final Runnable finalRunnable = new Runnable()
							{
								@Override
								public void run()
								{
									try
									{
										if(dialogPaddingTop != null)
										{
											if(dialogPaddingTop.isShowing())
												dialogPaddingTop.dismiss();
										}
									} catch(Exception ignored){}
								}
							};
							
							AlertDialog.Builder builderPadding = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
							View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_dialog_ajuste_vertical, null);
							
							//Componentes da UI
							TextView textView = (TextView)view.findViewById(R.id.textView1);
							final SeekBar seekBar = (SeekBar)view.findViewById(R.id.seekBar1);
							seekBar.setMax(100);
							
							//Obtem valor atual do FragmentMain
							llPaddingTop = FragmentMain.llPaddingTop;
							seekBar.setProgress(llPaddingTop);
							textView.setText(String.valueOf(llPaddingTop));
							
							seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener()
							{
								@Override
								public void onProgressChanged(SeekBar sBar, int i, boolean b)
								{
									try
									{
										// Same pattern as the text slider: cancel the pending
										// close, preview the value live, and clamp and save on
										// release.
										finalTimerHandler.removeCallbacks(finalRunnable);
										llPaddingTop = i;
										textView.setText(String.valueOf(llPaddingTop));
										
										if(calendarioCallback != null)
											calendarioCallback.alteraPaddingTop(llPaddingTop);
									}
									catch(Exception ex) {Log.i("Helena", "Tamanho Texto:\n"+ex.getMessage());}
								}
								
								@Override public void onStartTrackingTouch(SeekBar sBar){}
								@Override
								public void onStopTrackingTouch(SeekBar sBar)
								{
									// The minimum padding is 2. It is saved as llPaddingTopLand or
									// llPaddingTopPort according to orientacaoEcran.
									if(llPaddingTop < 2)
										llPaddingTop = 2;
									
									seekBar.setProgress(llPaddingTop);
									if(orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE)
										sharedpreferences.edit().putInt("llPaddingTopLand", llPaddingTop).apply();
									else //Configuration.ORIENTATION_PORTRAIT
										sharedpreferences.edit().putInt("llPaddingTopPort", llPaddingTop).apply();
								}
							});
							
							seekBar.setOnTouchListener(new View.OnTouchListener()
							{
								@Override
								public boolean onTouch(View v, MotionEvent event)
								{
									// Releasing the slider posts the close 1.5 seconds later;
									// returning false keeps normal SeekBar handling.
									if(event.getAction() == MotionEvent.ACTION_UP)
										finalTimerHandler.postDelayed(finalRunnable, 1500);

									return false;
								}
							});
							
							builderPadding.setView(view);
							dialogPaddingTop = builderPadding.create();
							dialogPaddingTop.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
							dialogPaddingTop.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialogPaddingTop.show();
							// An untouched padding dialog closes after 2 seconds.
							finalTimerHandler.postDelayed(finalRunnable, 2000);
						}
					}
				}
			});
			dialogAjustaCalendario = builder.create();
			dialogAjustaCalendario.show();
			// The menu closes itself after 3 seconds. Picking an entry also dismisses it, because
			// AlertDialog list items close the dialog.
			timerHandler.postDelayed(timerRunnable, 3000);
		}

		else if(id == R.id.menu_calendario_grid)
		{
			//Troca de icones no Menu
			iconMenu.findItem(R.id.menu_calendario_grid).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// Switching to grid hides the grid item, shows the list item, saves listaGrelha true
			// and tells the calendar. It returns true so the event stops here.
			iconMenu.findItem(R.id.menu_calendario_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			iconMenu.findItem(R.id.menu_calendario_grid).setVisible(false);
			iconMenu.findItem(R.id.menu_calendario_list).setVisible(true);
			
			//Guarda alteracao das preferencias
			listaGrelha = true;
			sharedpreferences.edit().putBoolean("listaGrelha", listaGrelha).apply();
			//Interface CalendarioCallback
			if(calendarioCallback != null)
				calendarioCallback.alteraTipoCalendario(listaGrelha);
			return true;
		}

		else if(id == R.id.menu_calendario_list)
		{
			//Troca de icones no Menu
			iconMenu.findItem(R.id.menu_calendario_grid).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			// Switching to list is the mirror of the grid case and saves listaGrelha false.
			iconMenu.findItem(R.id.menu_calendario_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			iconMenu.findItem(R.id.menu_calendario_grid).setVisible(true);
			iconMenu.findItem(R.id.menu_calendario_list).setVisible(false);
			
			//Guarda alteracao nas preferencias
			listaGrelha = false;
			sharedpreferences.edit().putBoolean("listaGrelha", listaGrelha).apply();
			//Interface CalendarioCallback
			if(calendarioCallback != null)
				calendarioCallback.alteraTipoCalendario(listaGrelha);
			return true;
		}
		
		else if(id == R.id.meus_pedidos)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
				startActivity(new Intent(this, MeusPedidosActivity.class));

			// Each feature item below returns true whether it opened its screen or only showed the
			// activation toast.
			return true;
		}
		
		else if(id == R.id.minhas_participacoes)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
				startActivity(new Intent(this, MinhasParticipacoesActivity.class));

			return true;
		}

		else if(id == R.id.alteracoes_sgpc)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
				startActivity(new Intent(this, AlteracoesSgpcActivity.class));

			return true;
		}

		else if(id == R.id.calculo_abonos)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				//Verifica se a categoria e suportada
				if(ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())
						|| ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
						|| ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID()))
					startActivity(new Intent(MainActivity.this, CalculaAbonosActivity.class));
				else //Categorias nao suportadas
				{
					// Cria uma caixa de dialogo com um alerta para aviso
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					// Reached for any schedule outside the six categories checked above; the
					// dialog only informs.
					builder.setCancelable(true);
					builder.setIcon(R.drawable.information_1);
					builder.setTitle("Categoria não suportada");
					builder.setMessage("A sua categoria ainda não se encontra suportada.\nAguarde pelas próximas revisões da app...");
					builder .setNegativeButton("Fechar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id) { dialog.dismiss(); }
					});
					builder.show();
				}
			}
			return true;
		}

		else if(id == R.id.menu_faltas_repouso)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				Intent i = new Intent(MainActivity.this, ListaFaltasRepousoActivity.class);
				startActivity(i);
			}
			return true;
		}

		else if(id == R.id.menu_repousos_fora)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				Intent i = new Intent(MainActivity.this, ListaRepousosForaSedeActivity.class);
				startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_REPOUSOS_FORA_SEDE);
			}
			return true;
		}

		else if(id == R.id.menu_horas_noturnas)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				Intent i = new Intent(MainActivity.this, ListaHorasNoturnasActivity.class);
				startActivity(i);
			}
			return true;
		}
		
		else if(id == R.id.menu_horas_extraordinarias)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				//Define as opcoes do Dialog
				AlertDialog.Builder builder =  new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
				// The only button is "Cancelar"; choosing a radio option itself opens the screen
				// and dismisses the dialog.
				builder.setCancelable(true);
				builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id) { }
				});
				//RadioGroup do Dialog
				View view = getLayoutInflater().inflate(R.layout.layout_dialog_horas_extraordinarias, null);
				// The first option is the overtime list; the second gets a title from the
				// schedule's week-based overtime period id.
				RadioGroup rgDialog = (RadioGroup)view.findViewById(R.id.radioGroup1);
				((RadioButton)rgDialog.getChildAt(0)).setText("Horas Extraordinárias");
				//Obtem o nome das Semanas Horas Extraordinarias
				int idHorasExtr = ApoioEscalas.getTempoSemanasHorasExtraordinariasMsID(utilizador.getEscalaID());
				String nomeTempoHoras = ApoioEscalas.getTituloSemanasHorasExtraordinarias(idHorasExtr);
				((RadioButton)rgDialog.getChildAt(1)).setText(nomeTempoHoras);
				builder.setView(view);
			
				final AlertDialog dialog = builder.create();
				//Listener RadioGroup
				rgDialog.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// Both screens get the year FragmentMain is showing as "anoConsulta".
						Intent i = null;
						
						Bundle bundle = new Bundle();
						bundle.putInt("anoConsulta", FragmentMain.ano_anterior_ou_seguinte);
						
						// radioButton1 opens the overtime list and radioButton2 opens the overtime
						// calculation.
						if(checkedId == R.id.radioButton1)
							i = new Intent(MainActivity.this, ListaHorasExtraordinariasActivity.class);

						else if(checkedId == R.id.radioButton2)
							i = new Intent(MainActivity.this, ListaComputoHorasExtraordActivity.class);
						
						i.putExtras(bundle);
						startActivity(i);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
			return true;
		}
		
		else if(id == R.id.menu_deslocacoes)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				Intent i = new Intent(MainActivity.this, ListaDeslocacoesActivity.class);
				startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_DESLOCACOES);
			}
			return true;
		}

		else if(id == R.id.menu_subsidios_transporte)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				Intent i = new Intent(MainActivity.this, ListaSubsidiosTransporteActivity.class);
				startActivity(i);
			}
			return true;
		}

		else if(id == R.id.menu_subsidios_refeicao)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
				startActivity(new Intent(this, ListaSubsidiosRefeicaoActivity.class));

			return true;
		}
		
		else if(id == R.id.menu_resumo_anual)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				//Envia o parametro para a proxima Activity
				Bundle b = new Bundle();
				b.putString("ano", String.valueOf(FragmentMain.ano_anterior_ou_seguinte));
				Intent i = new Intent(MainActivity.this, ResumoAnualActivity.class);
				i.putExtras(b);
				startActivity(i);
			}
			return true;
		}

		//Prevencoes
		else if(id == R.id.menu_prevencoes)
		{
			//Envia o parametro para a proxima Activity
			Bundle bundle = new Bundle();
			bundle.putString("titulo", "Prevenções");
			bundle.putString("outraRotacao", "Prevenções");
			bundle.putString("ano", String.valueOf(FragmentMain.ano_anterior_ou_seguinte));
			bundle.putString("escalaInicial", utilizador.getEscalaInicial());
			Intent i = new Intent(MainActivity.this, ListaDatasOutrasRotacoesActivity.class);
			i.putExtras(bundle);
			startActivity(i);
			return true;
		}

		else if(id == R.id.menu_todas_ausencias)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
			else
			{
				//Envia Ano para o Dialog
				Bundle bundle2 = new Bundle();
				bundle2.putString("escalaInicial", utilizador.getEscalaInicial());
				bundle2.putInt("ano", FragmentMain.ano_anterior_ou_seguinte);
				//Executa o DialogTodasAusencias
				FragmentManager f = getSupportFragmentManager();
				DialogTodasAusencias dialogTodasAusencias = DialogTodasAusencias.criaInstancia(bundle2);
				dialogTodasAusencias.show(f, null);
			}
			return true;
		}
		
		else if(id == R.id.menu_ferias)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
			else
			{
				Intent i = new Intent(MainActivity.this, FeriasActivity.class);
				startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_FERIAS);
			}
			return true;
		}

		else if(id == R.id.menu_exames_medicos)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
			else
			{
				Intent i = new Intent(MainActivity.this, ExamesMedicosActivity.class);
				startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_EXAMES_MEDICOS);
			}
			return true;
		}
		
		else if(id == R.id.rotacoes_fotos)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
			else
			{
				Intent i = new Intent(MainActivity.this, RotacoesFotosActivity.class);
				startActivity(i);
			}
			return true;
		}

		else if(id == R.id.menu_datas_posteriores)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
			else
			{
				//Verifica se o modo "calendarioEspelhoServidor" esta ligado
				if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
				{
					// Opens the later-fixed-dates check after an explanatory note. It is blocked
					// in mirror mode, because it rewrites rotations already fixed in the database.
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder.setIcon(R.drawable.ic_textsms_2);
					builder.setTitle("Nota");
					builder.setMessage("O modo de visualização \"Datas Posteriores Fixadas\" só deve ser utilizado para reinscrever as mesmas rotações após uma nova versão da escala de trabalho.\nEsta ação é importante porque na nova versão da escala, a descrição do serviço nas rotações posteriores que já foram fixadas na Base Dados pode ser diferente! ");
					builder.setCancelable(true);
					
					builder.setPositiveButton("Continuar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							// The second dialog asks where the check starts: today, or the date of
							// the last schedule update.
							AlertDialog.Builder dialogAlerDefineData = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
							dialogAlerDefineData.setTitle("Consultar a partir...");
							dialogAlerDefineData.setCancelable(true);
							dialogAlerDefineData.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int id) {}
							});
							
							@SuppressLint("InflateParams")
							View viewDialogRadioGroup = getLayoutInflater().inflate(R.layout.layout_dialog_datas_posteriores, null);
							//RadioGroup do Dialog
							RadioGroup rgDialogDatas = (RadioGroup)viewDialogRadioGroup.findViewById(R.id.radioGroup1);
							dialogAlerDefineData.setView(viewDialogRadioGroup);
							final AlertDialog dialogDatas = dialogAlerDefineData.create();
							// The dialog is shown before the listener is attached; nothing is
							// checked until the user taps, so no selection is missed.
							dialogDatas.show();

							//Listener RadioGroup
							rgDialogDatas.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
							{
								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId)
								{
									if(checkedId == R.id.radioButton1) //Data de Hoje
									{
										// Builds today as yyyy-MM-dd. The month gets +1 because
										// Calendar.MONTH is zero-based, and regularizaNumero pads
										// single digits, so day 3 and month 7 become 03 and 07.
										GregorianCalendar hoje = new GregorianCalendar();
										int dia = hoje.get(Calendar.DAY_OF_MONTH);
										int mes = hoje.get(Calendar.MONTH);
										int ano = hoje.get(Calendar.YEAR);
										
										//Formata Data de Hoje
										String diaFormatado = Apoio.regularizaNumero(String.valueOf(dia));
										String mesFormatado = Apoio.regularizaNumero(String.valueOf(mes+1));
										String anoFormatado = String.valueOf(ano);
										String dataAtual = anoFormatado+"-"+mesFormatado+"-"+diaFormatado;
										
										// false skips the explanation dialog and opens the
										// later-dates activity at once.
										verificaDatasPosterioresFixadas(false, dataAtual);
									}
									else if(checkedId == R.id.radioButton2) //Data da ultima atualizacao da escala
									{
										//Obtem a data da ultima atualizacao da escala
										String versao = ApoioEscalas.capturaVersaoEscala(MainActivity.this, utilizador.getEscalaID());

										//Separar String versao
										String[] arrayVersao = versao.split(" ");
										// The version string must split on spaces into exactly
										// three tokens, the third holding day-month-year joined by
										// hyphens. Any other shape shows the error dialog instead.
										if(arrayVersao.length == 3)
										{
											//Separa numeros da data
											String[] arrayString = arrayVersao[2].split("-");
											// The three parts are taken in day, month, year order
											// and rebuilt as year-month-day to match the other
											// dates.
											String diaStr = arrayString[0];
											String mesStr = arrayString[1];
											String anoStr = arrayString[2];

											//Corrige os numeros do dia e do mes, adicionando um zero a esquerda
											diaStr = Apoio.regularizaNumero(diaStr);
											mesStr = Apoio.regularizaNumero(mesStr);

											//Formata Data da Ultima atualizacao da Escala
											String dataAtual = anoStr+"-"+mesStr+"-"+diaStr;

											verificaDatasPosterioresFixadas(false, dataAtual);
										}
										else //Erro
										{
											AlertDialog.Builder builderErro = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
											builderErro.setCancelable(true);
											builderErro.setIcon(R.drawable.alert_1);
											builderErro.setTitle("Impossível");
											builderErro.setMessage("Não foi possível verificar a data da última atualização da sua escala.\nPor favor execute um reset nas escalas...");

											builderErro.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													dialog.dismiss();
												}
											});

											builderErro.show();
										}
									}
									// Runs after either choice, including the error path, so the
									// date dialog never stays open.
									dialogDatas.dismiss();
								}
							});
						}
					});
					builder.show();
				}
				else
					Apoio.criaDialogAvisoCalendarioEspelho(MainActivity.this);
			}
			return true;
		}

		else if(id == R.id.menu_receita)
		{
			//Verifica se ainda nao ativou o utilizador
			if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
				Toast.makeText(MainActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
			else
				startActivity(new Intent(this, ReceitaRevisaoActivity.class));

			return true;
		}

		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Every branch except the Drive sign-in needs RESULT_OK. Those branches read
		// data.getExtras() directly, so each child activity must return extras under its request
		// code.
		super.onActivityResult(requestCode, resultCode, data);
			
		if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_DEFINICOES)
		{
			//Reinicia a App se necessario
			Bundle extras = data.getExtras();
			// Settings, away-rest and travel lists can each ask for a full restart through
			// "reiniciaApp".
			if(extras.getBoolean("reiniciaApp"))
				Apoio.reiniciaApp(getBaseContext(), MainActivity.this);
		}

		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_REPOUSOS_FORA_SEDE)
		{
			//Reinicia a App se necessario
			Bundle extras = data.getExtras();
			if(extras.getBoolean("reiniciaApp"))
				Apoio.reiniciaApp(getBaseContext(), MainActivity.this);
		}

		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_DESLOCACOES)
		{
			//Reinicia a App se necessario
			Bundle extras = data.getExtras();
			if(extras.getBoolean("reiniciaApp"))
				Apoio.reiniciaApp(getBaseContext(), MainActivity.this);
		}

		//Repoe a Base Dados a partir do ficheiro escolhido
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_CLOUDS_EXTERNAS)
		{
			// Get the Uri of the selected file
			Uri uri = null;
			// The file picker returns the chosen file as the intent data; the database is restored
			// from that URI.
			if(data != null)
				uri = data.getData();

			if(uri != null)
				RepoeBdCloudExterna.obtemFicheiroBD(this, this, uri);
			else
				Toast.makeText(this, "Impossível!\nURI nulo", Toast.LENGTH_SHORT).show();
		}

		//Verifica se deve Atualizar o ViewPager
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_FERIAS)
		{
			//Executa a interface SlideRodapeCallBack
			Bundle extras = data.getExtras();
			// Holidays and medical exams both ask the footer pager to reload through
			// "atualizaViewPager".
			if(extras.getBoolean("atualizaViewPager"))
				slideRodapeCallBack.atualizaViewPager();
		}

		//Verifica se deve Atualizar o ViewPager
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EXAMES_MEDICOS)
		{
			//Executa a interface SlideRodapeCallBack
			Bundle extras = data.getExtras();
			if(extras.getBoolean("atualizaViewPager"))
				slideRodapeCallBack.atualizaViewPager();
		}

		//Verifica se deve Atualizar o Calendario
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_DATAS_POSTERIORES)
		{
			Bundle extras = data.getExtras();
			// The later-dates activity returns "atualizaCalendario" when rotations were rewritten;
			// the calendar redraws only if a callback is registered.
			if(extras.getBoolean("atualizaCalendario", false))
			{
				//Interface CalendarioCallback
				if(calendarioCallback != null)
					calendarioCallback.atualizaCalendario();
			}
		}

		//Verifica se deve Atualizar o ViewPager
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_NOTAS_PESSOAIS)
		{
			Bundle extras = data.getExtras();
			// The notes result also says whether a note was added to the footer, which is passed
			// to the pager.
			boolean atualizaViewPager = extras.getBoolean("atualizaViewPager");
			boolean adicionadaNotaSlid = extras.getBoolean("adicionadaNotaSlid");

			//Executa a interface SlideRodapeCallBack
			if(atualizaViewPager)
				slideRodapeCallBack.atualizaViewPager(adicionadaNotaSlid);
		}

		// Mostra DialogTelefonesUteis ao Colaborador
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_TELEFONES_UTEIS)
		{
			// Returning from the phone-list flow shows the dialog again, so the user lands back on
			// the list.
			FragmentManager f = getSupportFragmentManager();
			DialogTelefonesUteis dialogTelefonesUteis = new DialogTelefonesUteis();
			dialogTelefonesUteis.show(f, null);
		}

		// Mostra DialogCanais ao Colaborador
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX)
			criaDialogRadioSolo();

		// Mostra DialogCanais ao Colaborador
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_CPN)
			criaDialogRadioSolo();

		//Verifica se deve Atualizar o Widget
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EVENTOS)
		{
			Bundle extras = data.getExtras();
			// A changed event updates the widget for today only.
			boolean criadoEvento = extras.getBoolean("editadoEvento");

			//Se criou evento devera atualizar o widget
			if(criadoEvento)
				atulaizaWidget();
		}

		//Atualiza o icone do menu conforme as mensagens
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_CENTRO_MENSAGENS)
		{
			// The message centre returns whether unread messages remain; the drawer icon follows
			// that value.
			hamburgMensagensNotify = data.getBooleanExtra("hamburgMensagensNotify", false);
			alteraIconHamburger();
		}

		//Resultado do login no Google Drive
		else if(requestCode == ApoioConstantes.REQUEST_CODE_SIGN_IN)
		{
			// Sign-in is the one branch that also handles failure, with a toast. Success hands the
			// result intent to ApoioGoogleDrive.
			if(resultCode == RESULT_OK)
			{
				// Use the intent to get an account credential
				ApoioGoogleDrive.handleSignIntent(this, this, data);
			}
			else
				Toast.makeText(this, "Falhou o login no Google Drive!", Toast.LENGTH_SHORT).show();
		}

		//Verifica se deve Atualizar o Calendario
		else if(resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ROTACAO_ALARME)
		{
			// The alarm rotation screen may ask for a calendar redraw, forwarded only when a
			// callback is registered.
			boolean atualizaCalendario = data.getBooleanExtra("atualizaCalendario", false);

			if(atualizaCalendario)
			{
				//Interface CalendarioCallback
				if(calendarioCallback != null)
					calendarioCallback.atualizaCalendario();
			}
		}
	}

	/**
	 * Handles the runtime permission replies for storage and accounts.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch(requestCode)
		{
			case ApoioPermissoes.REQUEST_CODE_ARMAZENAMENTO: //Permissao de armazenamento
				// The storage warning appears only when the reply has exactly two results and both
				// are denied.
				if(grantResults.length == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED)
				{
					// Janela aviso-Mensagem
					ApoioPermissoes.controiAlerDialogPermissao(this, Permissao.PERMISSIONS_STORAGE);
				}
				break;

			case ApoioPermissoes.REQUEST_CODE_GET_ACCOUNTS: //Permissao de acesso as contas
				// A single denied result shows the accounts warning. Every other outcome continues
				// with Drive sign-in, using the parameters stored in ApoioGoogleDrive's static
				// fields by the code that asked for the permission.
				if(grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
				{
					// Janela aviso-Mensagem
					ApoioPermissoes.controiAlerDialogPermissao(this, Permissao.PERMISSIONS_GET_ACCOUNTS);
				}
				else //Tem permissao para o Drive
				{
					ApoioGoogleDrive.requestSignIn(this, this, ApoioGoogleDrive.downloadBaseDados, ApoioGoogleDrive.calendarioEspelhoDrive,
							ApoioGoogleDrive.mostraProgressDialog, ApoioGoogleDrive.calendarioCallback);
				}
				break;
		}
	}

	/**
	 * Receives badge changes from the async tasks. Schedule ids and train ids are tested
	 * separately, so one call can change at most one of each. The drawer icon is recomputed for
	 * any non-null id, even an unknown one.
	 */
	@Override
	public void processoTerminado(String identificador)
	{
		if(identificador != null)
		{
			//Servico-Verifica Atualizacoes Escalas
			if(identificador.equals("atualiza_escalas_mostra_view"))
			{
				binding.imageView23.setVisibility(View.VISIBLE);
				if(alfAlphaAnimation != null)
				{
					binding.imageView23.startAnimation(alfAlphaAnimation);
					binding.textView2.startAnimation(alfAlphaAnimation);
				}
				imgAtualizaEscalas = true;
				hamburgEscalasNotify = true;
			}
			else if(identificador.equals("atualiza_escalas_oculta_view"))
			{
				binding.textView2.clearAnimation();
				binding.imageView23.clearAnimation();
				binding.imageView23.setVisibility(View.INVISIBLE);
				imgAtualizaEscalas = false;
				hamburgEscalasNotify = false;
			}

			//Servico-Verifica Atualizacoes Comboios
			if(identificador.equals("atualiza_comboios_mostra_view"))
			{
				binding.imageView24.setVisibility(View.VISIBLE);
				if(alfAlphaAnimation != null)
				{
					binding.imageView24.startAnimation(alfAlphaAnimation);
					binding.textView3.startAnimation(alfAlphaAnimation);
				}
				imgAtualizaComboios = true;
				hamburgComboiosNotify = true;
			}
			else if(identificador.equals("atualiza_comboios_oculta_view"))
			{
				binding.textView3.clearAnimation();
				binding.imageView24.clearAnimation();
				binding.imageView24.setVisibility(View.INVISIBLE);
				imgAtualizaComboios = false;
				hamburgComboiosNotify = false;
			}

			alteraIconHamburger();
		}
	}

	@Override
	public void ativaColaborador(String codigoAtivacao, boolean existemTodasRotacoes)
	{
		// Called back from the activation dialog. The first flag is true here, unlike the
		// automatic reactivation in onCreate, and the dialog's existemTodasRotacoes is passed
		// through.
		new AtivacaoTasck(this, this, this, codigoAtivacao, true, existemTodasRotacoes).execute();
	}

	/**
	 * Holds the year chosen in the picker between the value listener and the "Alterar" button, and
	 * starts at the year the dialog was opened with.
	 */
	private int anoNumberPicker;
	@Override
	public void dialogTodasAusencAlteraAno(int ano)
	{
		// A year of 0 is rejected with a centred toast; any other year opens the picker.
		if(ano != 0)
		{
			anoNumberPicker = ano;

			final AlertDialog.Builder a_builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
			a_builder.setTitle("Alterar Ano");
			a_builder.setIcon(R.drawable.ic_format_line_2);
			a_builder.setCancelable(true);

			@SuppressLint("InflateParams") View viewNumberPicker = getLayoutInflater().inflate(R.layout.layout_numberpicker, null);
			a_builder.setView(viewNumberPicker);

			// "Alterar" reopens the absences dialog for the chosen year, using the same bundle
			// keys as the menu item.
			a_builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					//Envia Ano para o Dialog
					Bundle bundle2 = new Bundle();
					bundle2.putString("escalaInicial", utilizador.getEscalaInicial());
					bundle2.putInt("ano", anoNumberPicker);
					//Executa o DialogTodasAusencias
					FragmentManager f = getSupportFragmentManager();
					DialogTodasAusencias dialogTodasAusencias = DialogTodasAusencias.criaInstancia(bundle2);
					dialogTodasAusencias.show(f, null);
				}
			});
			a_builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id) {}
			});
			final AlertDialog alerta = a_builder.create();

			final NumberPicker numberPicker = (NumberPicker)viewNumberPicker.findViewById(R.id.numberPicker1);
			// The picker covers 2000 to 2100 and starts on the year received.
			numberPicker.setMinValue(2000);
			numberPicker.setMaxValue(2100);
			numberPicker.setValue(ano);
			numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
			{
				public void onValueChange(NumberPicker picker, int oldVal, int newVal)
				{
					// Reads the picker's current value, which equals newVal here.
					anoNumberPicker = numberPicker.getValue();
				}
			});
			alerta.show();
		}
		else
		{
			Toast toast = Toast.makeText(MainActivity.this, "Impossível!\nAno inválido", Toast.LENGTH_SHORT);
			toast.show();
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
	}

	@Override
	public void alteraEscala(Escala escala, Bundle bundle)
	{
		// The chosen Escala and the dialog's bundle are forwarded together to the WebView schedule
		// screen.
		Intent intent = new Intent(this, WebViewVisualizarEscalaActivity.class);
		intent.putExtra("escala", escala);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void medicosButtonClicado(Context context, String aviso)
	{
		// Only "ok" records the warning as done. It reads the stored exam record, sets
		// alertaRealizado to 1, saves it and closes the database connections.
		if(aviso.equals("ok"))
		{
			//Modifica o campo alertaRealizado
			ExamesMedicosSQL examesMedicosSQL = new ExamesMedicosSQL(context);
			ExamesMedicos exames = examesMedicosSQL.listaData(context);
			exames.setAlertaRealizado(1);
			examesMedicosSQL.editaData(this, exames);
			examesMedicosSQL.fechaLigacoes();
		}
	}

	@Override
	public void transptButtonClicado(String avisoTransporte, String aviso)
	{
		// Only "ok" stores anything. Each of the three known warning ids sets its own preference
		// to true; other ids, or null, change nothing.
		if(aviso.equals("ok"))
		{
			if(avisoTransporte != null && avisoTransporte.equals("avisoAbonoTransptEfetuado_1"))
				sharedpreferences.edit().putBoolean("avisoAbonoTransptEfetuado_1", true).apply();

			if(avisoTransporte != null && avisoTransporte.equals("avisoAbonoTransptEfetuado_2"))
				sharedpreferences.edit().putBoolean("avisoAbonoTransptEfetuado_2", true).apply();

			if(avisoTransporte != null && avisoTransporte.equals("avisoEntregas"))
				sharedpreferences.edit().putBoolean("avisoEntregas", true).apply();
		}
	}

	/**
	 * Shows "(Modo Espelho)" under the title while either mirror mode is on. Otherwise the line is
	 * removed from layout with GONE.
	 */
	private void imprimeToolbarSubTitleObsrv()
	{
		//Verifica se aplicacao se encontra em Modo Espelho
		if(calendarioEspelhoServidor || calendarioEspelhoDrive)
		{
			binding.content.toolbar.toolbarSubtitleObsv.setVisibility(View.VISIBLE);
			binding.content.toolbar.toolbarSubtitleObsv.setText("(Modo Espelho)");
		}
		else
		{
			binding.content.toolbar.toolbarSubtitleObsv.setVisibility(View.GONE);
			binding.content.toolbar.toolbarSubtitleObsv.setText("");
		}
	}

	/**
	 * Leads the user to DatasPosterioresFixadasActivity from dataRecevida onward, either after an
	 * explanation dialog (true) or directly (false). Rotation is locked on entry and unlocked when
	 * the activity is launched, or on error, but only when ApoioEcran.rotacaoEcranAtiva reports
	 * true.
	 */
	public void verificaDatasPosterioresFixadas(boolean mostraDialogDatas, String dataRecevida)
	{
		try
		{
			//Impede que o ecran rode enquanto existir o dialog
			ApoioEcran.bloqueiaOrientacaoEcran(MainActivity.this);

			if(mostraDialogDatas)
			{
				//Impede que o ecran rode enquanto existir o dialog
				ApoioEcran.bloqueiaOrientacaoEcran(MainActivity.this);

				final AlertDialog.Builder builderinformativo = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
				// Non-cancelable with one button, so the rotation lock ends only through "Ver
				// Datas".
				builderinformativo.setCancelable(false);
				builderinformativo.setIcon(R.drawable.ic_textsms_2);
				builderinformativo.setTitle("Escalas Atualizadas");
				String mensg = "A sua escala foi atualizada com sucesso, mas a sua Base de Dados possui datas posteriores fixadas!<br><br>" +
						"<font color='#FFFF00'>Por favor, volte a inserir as mesmas rotações nas datas que a seguir vão ser listadas...</font>";
				// The message is HTML so the second sentence can be coloured;
				// FROM_HTML_MODE_LEGACY keeps the line breaks.
				builderinformativo.setMessage(HtmlCompat.fromHtml(mensg, HtmlCompat.FROM_HTML_MODE_LEGACY));
				builderinformativo.setPositiveButton("Ver Datas", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int id)
					{
						//Executa a DatasPosterioresFixadasActivity
						Intent intent = new Intent(MainActivity.this, DatasPosterioresFixadasActivity.class);
						intent.putExtra("arrayCorTurnos", arrayCorTurnos);
						intent.putExtra("dataRecevida", dataRecevida);

						//Como e chamado atraves da Main Activity nao e necessario fecha-la
						startActivityForResult(intent, ApoioConstantes.REQUESTCODE_DATAS_POSTERIORES);

						//Desativa o botao Datas Posteriores
						sharedpreferences.edit().putBoolean("mostraDatasPosteriores", false).apply();
						//Autoriza a rotação do ecran
						if(ApoioEcran.rotacaoEcranAtiva(MainActivity.this))
							ApoioEcran.desbloqueiaOrientacaoEcran(MainActivity.this);
						//Fecha dialog
						dialog.dismiss();
					}
				});

				// Showing a dialog on a finishing activity throws a window-token error, so the
				// dialog is skipped once finish has started.
				if(!isFinishing())
					builderinformativo.show();
			}
			else
			{
				//Executa a DatasPosterioresFixadasActivity
				Intent intent = new Intent(MainActivity.this, DatasPosterioresFixadasActivity.class);
				// The direct path starts the activity with the same extras at once and releases
				// the rotation lock straight away.
				intent.putExtra("arrayCorTurnos", arrayCorTurnos);
				intent.putExtra("dataRecevida", dataRecevida);
				//Como e chamado atraves da Main Activity nao e necessario fecha-la
				startActivityForResult(intent, ApoioConstantes.REQUESTCODE_DATAS_POSTERIORES);

				//Autoriza a rotação do ecran
				if(ApoioEcran.rotacaoEcranAtiva(MainActivity.this))
					ApoioEcran.desbloqueiaOrientacaoEcran(MainActivity.this);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// On any failure the rotation lock is still released, so the screen cannot stay
			// locked.
			Log.i("Tobias", "verificaDatasPosterioresFixadas-erro: "+ex.getMessage());
			//Autoriza a rotação do ecran
			if(ApoioEcran.rotacaoEcranAtiva(MainActivity.this))
				ApoioEcran.desbloqueiaOrientacaoEcran(MainActivity.this);
		}
	}

	//Executa Dialog a Informar o Utilizador que o aplicativo foi Atualizado
	public void criaMensagemNovaVersaoAppInstalada()
	{
		// Shows the "new version installed" message in the main layout.
		Apoio.mensagemNovaVersaoAppInstalada(this, binding.content.layoutRoot, utilizador);
	}

	/**
	 * Called by the fragment that owns the footer pager. The reference is overwritten on each
	 * call.
	 */
	public void criaCallBackSlideRodape(SlideRodapeCallBack rodape)
	{ this.slideRodapeCallBack = rodape; }

	/**
	 * Called by the calendar fragment. Until then every calendar call is skipped by the null
	 * checks.
	 */
	public void criaCallBackCalendario(CalendarioCallback calendario)
	{ this.calendarioCallback = calendario; }

	private void abreFicheiroAE(String nomeSindicato, boolean atualizaFicheiro)
	{
		// The file name comes from the union name, and the file is looked for in the app's
		// external Documents directory.
		String novoString = Apoio.capturaNomeFicheiroAE(nomeSindicato);
		File pdf = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), novoString);
		// An existing file opens unless atualizaFicheiro is true. True comes from the chooser's
		// "Aplicar", which always downloads a new copy when online.
		if(pdf.exists() && !atualizaFicheiro)
		{
			//Apenas utilizadores com permissões podem aceder ao ficheiro
			if(pdf.canRead() || pdf.canExecute())
				ApoioObjetosFile.abreFicheiro(this, pdf);
			else //Acesso negado
				Toast.makeText(this, "Acesso Negado!", Toast.LENGTH_SHORT).show();
		}
		else if(ApoioInternet.isOnLine(this)) // download ficheiro
			new DownloadFicheiroAeTasck(this, this, novoString, utilizador.getCodigoAtivacao()).execute();
		else //Sem internet
			ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
	}

	private void criaDialogRadioSolo()
	{
		// Index 0 opens the simplex dialog and index 1 opens the CP-N activity; the array order
		// must match those comparisons.
		CharSequence[] values = {"Canais Simplex","Canais CP-N"};

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
		builder.setCancelable(true);
		builder.setItems(values, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int item)
			{
				if(item == 0)
				{
					//Mostra canais simplex
					FragmentManager f = getSupportFragmentManager();
					DialogCanaisSimplex dialogCanais = new DialogCanaisSimplex();
					dialogCanais.show(f, null);
				}
				else if(item == 1)
				{
					//Mostra canais Cpn
					Intent i = new Intent(MainActivity.this, CanaisCpnActivity.class);
					// Started for a result so that coming back shows this chooser again.
					startActivityForResult(i, ApoioConstantes.REQUESTCODE_ACTIVITY_CANAIS_CPN);
				}
			}
		});
		builder.show();
	}

	private void criaDialogDefineSindicato()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
		builder.setTitle("Sindicato");
		builder.setCancelable(true);

		@SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.layout_dialog_sindicato, null);
		final Spinner spinner1 = (Spinner)view.findViewById(R.id.spinner1);

		List<String> list = new ArrayList<>();
		// The six entries are the only names the chooser offers; each one is sent to
		// Apoio.capturaNomeFicheiroAE when a file is opened.
		list.add("SMAQ");
		list.add("SNTSF");
		list.add("SFRCI");
		list.add("SITRENS");
		list.add("SINFB");
		list.add("MEDWAY");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner1.setAdapter(dataAdapter);

		int indiceQueEu = 0;
		if(nomeSindicato != null)
		{
			try
			{
				// Finds the stored name's position so the spinner opens on the current union.
				for(int i=0; i<list.size(); i++)
				{
					indiceQueEu = i;
					if(list.get(i).equals(nomeSindicato))
						break;
				}
			}catch (Exception ignored){}
		}

		//Faz com que apareca o Sindicato caso ja exista
		spinner1.setSelection(indiceQueEu);

		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
			{
				// The field changes on every selection, including the first one made by
				// setSelection. Only "Aplicar" updates the label, saves the preference and opens
				// the file.
				nomeSindicato = spinner1.getSelectedItem().toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {}
		});

		builder.setView(view);

		builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {}
		});

		builder.setPositiveButton("Aplicar", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				//Define o text do Nome do Sindicato
				binding.textView4.setText("AE "+nomeSindicato);
				//Guarda o Nome do Sindicato nas preferencias
				sharedpreferences.edit().putString("nomeSindicato", nomeSindicato).apply();
				//Abre o Ficheiro AE do Sindicato
				abreFicheiroAE(nomeSindicato, true);
				//Fecha Menu NavigationView
				binding.drawerLayout.closeDrawer(GravityCompat.START);
			}
		});

		AlertDialog dialog = builder.create();
		// The window asks for the soft keyboard to be shown whenever the dialog has focus.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dialog.show();
	}

	private void constroiDialogCorrigeAtivacaoUtilizador()
	{
		// Non-cancelable. "Resolver" opens the activation dialog in correction mode, and "Fechar"
		// only releases the rotation lock set in onCreate.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.account_key_3);
		builder.setTitle("Ativação ");
		builder.setMessage("Existe um problema com o seu código de ativação.\nPor favor, execute novamente a ativação...");
		builder.setPositiveButton("Resolver", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				//Chama o DialogAtivacao
				Bundle bundle = new Bundle();
				bundle.putBoolean("corrigirAtivacao", true);
				FragmentManager fm = getSupportFragmentManager();
				DialogAtivacao dialogAtivacao = DialogAtivacao.criaInstancia(bundle);
				dialogAtivacao.show(fm, null);
			}});

		builder.setNegativeButton("Fechar",new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				//Autoriza a rotação do ecran
				if(ApoioEcran.rotacaoEcranAtiva(MainActivity.this))
					ApoioEcran.desbloqueiaOrientacaoEcran(MainActivity.this);
			}
		});
		builder.show();
	}

	private void atulaizaWidget()
	{
		//Captura valores para a data de hoje
		GregorianCalendar hoje = new GregorianCalendar();
		int diaAtual = hoje.get(Calendar.DAY_OF_MONTH);
		int mesAtual = hoje.get(Calendar.MONTH);
		int anoAtual = hoje.get(Calendar.YEAR);

		//Formata Data de Hoje
		String sdiaAtual = Apoio.regularizaNumero(String.valueOf(diaAtual));
		String smesAtual = Apoio.regularizaNumero(String.valueOf(mesAtual+1));
		String sanoAtual = String.valueOf(anoAtual);
		String dataAtual = sanoAtual+"-"+smesAtual+"-"+sdiaAtual;

		//Obtem objeto Rotacao
		RotacoesFixadasSQL rotacoesfixadasSQL = new RotacoesFixadasSQL(this);
		// With no rotation fixed for today the method returns without touching the widget or the
		// notification.
		Rotacao rotacao = rotacoesfixadasSQL.listaUmaDataTrabalho(dataAtual);

		//Verifica se a data existe na BD
		if(rotacao != null)
		{
			// Both settings have defaults when their keys are absent: train times shown, and text
			// size 14.
			boolean mostraHorasComboios = true;
			if(sharedpreferences.contains("mostraHorasComboios"))
				mostraHorasComboios = sharedpreferences.getBoolean("mostraHorasComboios", true);

			//Obtem tamanho do Texto do Widget
			int tamanhoTextoWidget = 14;
			if(sharedpreferences.contains("tamanhoTextoWidget"))
				tamanhoTextoWidget = sharedpreferences.getInt("tamanhoTextoWidget", 0);

			//Atualiza Widget
			Widget.alteraWidget(sharedpreferences, this, rotacao, this.getPackageName(), diaAtual, mesAtual, anoAtual, tamanhoTextoWidget, mostraHorasComboios, false, false, false, true);

			//Verifica se fixa rotacao
			if(sharedpreferences.contains("notificacaoPermanente"))
			{
				// The permanent notification is refreshed only when that preference exists and is
				// true.
				boolean notificacaoPermanente = sharedpreferences.getBoolean("notificacaoPermanente", false);
				if(notificacaoPermanente)
					ApoioNotificacoes.notificaFixaRotacaoPermanente(this, rotacao);
			}
		}
	}

	//Observer-Verifica Atualizacoes Escalas
	private final BroadcastReceiver rcvrVerifAtualizacoesEscalas = new BroadcastReceiver()
	{
		// Receives the "ACAO_ATUALIZA_ESCALAS" broadcasts. Each reply key is tested on its own, so
		// one broadcast may carry several results. Any exception is printed and dropped.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("Escalas", "BroadcastReceiver-rcvrVerifAtualizacoesEscalas");

			try
			{
				// Nothing runs once the activity is finishing, because most branches show dialogs
				// or change views.
				if(!isFinishing())
				{
				    //Obtem resposta do Servidor
					String mensagem_1 = intent.getStringExtra("resposta_1");
					String mensagem_2 = intent.getStringExtra("resposta_2");
					String mensagem_3 = intent.getStringExtra("resposta_3");
					String mensagem_4 = intent.getStringExtra("resposta_4");
					String mensagem_5 = intent.getStringExtra("resposta_5");
					String mensagem_6 = intent.getStringExtra("resposta_6");
					String mensagem_8 = intent.getStringExtra("resposta_8");
					String mensagem_9 = intent.getStringExtra("resposta_9");
					Log.i("Escalas", "rcvrVerifAtualizacoesEscalas-resposta_1: "+mensagem_1);
					Log.i("Escalas", "rcvrVerifAtualizacoesEscalas-resposta_3: "+mensagem_3);

					// On success a pending "reiniarAPP" preference is removed before the restart,
					// so the restart happens only once. The later-dates check, the "no updates"
					// message or a success toast then follows, and the schedule badge is cleared.
					if(mensagem_1 != null && mensagem_1.equals("atualiza_escalas_sucesso"))
				    {
					    //Verifica se e necessario reiniciar a app
					    if(sharedpreferences.contains("reiniarAPP"))
					    {
						    //Apaga a preferencia
						    sharedpreferences.edit().remove("reiniarAPP").apply();
						    Apoio.reiniciaApp(getBaseContext(), MainActivity.this);
					    }

						//Verifica se deve mostrar as datas posteriores fixadas
						if(mensagem_3 != null && mensagem_3.equals("mostra_datas_posteriores"))
						{
							//Obtem Versao da escala atual
							String versao = ApoioEscalas.capturaVersaoEscala(context, utilizador.getEscalaID());
							//Obtem a data da versao da escala
							String[] array = versao.split(" ");
							//Separa numeros da data
							String[] arrayString = array[2].split("-");
							String diaStr = arrayString[0];
							String mesStr = arrayString[1];
							String anoStr = arrayString[2];
							//Corrige os numeros do dia e do mes, adicionando um zero a esquerda
							diaStr = Apoio.regularizaNumero(diaStr);
							mesStr = Apoio.regularizaNumero(mesStr);

							//Formata Data da Versão da Escala
							String dataVersao = anoStr+"-"+mesStr+"-"+diaStr;

							//Captura valores para a data de hoje
							GregorianCalendar hoje = new GregorianCalendar();
							int diaAtual = hoje.get(Calendar.DAY_OF_MONTH);
							int mesAtual = hoje.get(Calendar.MONTH);
							int anoAtual = hoje.get(Calendar.YEAR);

							//Formata String da Data de Hoje
							String sdiaAtual = Apoio.regularizaNumero(String.valueOf(diaAtual));
							String smesAtual = Apoio.regularizaNumero(String.valueOf(mesAtual+1));
							String sanoAtual = String.valueOf(anoAtual);
							String dataAtual = sanoAtual+"-"+smesAtual+"-"+sdiaAtual;

							//Verifica se o atualizacao baseda na data da versao da escala devera ser feita a partir da data atual
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							// A result of -2 means a date could not be compared, and a toast
							// reports it. A result of 1 starts the check from the version date;
							// any other value starts it from today.
							int valorDevolvido = ApoioDatasHoras.verificaDataAnteriorPosterior(sdf.parse(dataVersao), sdf.parse(dataAtual));
							if(valorDevolvido != -2)
							{
								//Havendo atualizacao a partir da versao da escala
								if(valorDevolvido == 1)
									verificaDatasPosterioresFixadas(true, dataVersao);
								//Havendo atualizacao a partir da data atual
								else
									verificaDatasPosterioresFixadas(true, dataAtual);
							}
							else
							{
								//Mensagem no Toast
								Toast toast = Toast.makeText(MainActivity.this, "Erro!\nNão foi possível verificar as datas posteriores fixadas.\nData nula", Toast.LENGTH_SHORT);
								toast.show();
							}
						}
						//Sem atualizacoes disponiveis
						else if(mensagem_9 != null && mensagem_9.equals("sem_atualizacoes"))
						{
							//Apresenta mensagem em Snackabar
							Apoio.mensagemVerificaNovasEscalas(MainActivity.this, binding.content.layoutRoot, "Não existem atualizações nas Escalas!");

							//Apaga a notificacao de atualizacao das Escalas
							ApoioNotificacoes.apagaNotificacao(MainActivity.this, 27021976);
						}
						else //Escalas atualizadas
						{
							//Mensagem no Toast
							Toast toast = Toast.makeText(context, "Escalas atualizadas com sucesso!", Toast.LENGTH_SHORT);
							toast.show();
							toast.setGravity(Gravity.CENTER, 0, 0);
						}

						//Notificacao-Atualizacao Escalas
						binding.textView2.clearAnimation();
						binding.imageView23.clearAnimation();
						binding.imageView23.setVisibility(View.INVISIBLE);
						imgAtualizaEscalas = false;
						hamburgEscalasNotify = false;
						alteraIconHamburger();
				    }

				    // A "reinicia_app" reply asks for a restart. "Agora Não" leaves things as they
				    // are, and the dialog is skipped while finishing.
				    if(mensagem_5 != null && mensagem_5.equals("reinicia_app"))
				    {
					    //Mostra Dialog ao Utilizador para informa-lo que devera Reiniciar a APP
					    AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					    builder2.setTitle("Atualização de Escalas");
					    builder2.setIcon(R.drawable.ic_textsms_2);
					    builder2.setMessage("Por favor, reinicie a sua app para que o seu calendário seja corrigido...");
					    builder2.setCancelable(false);

					    builder2.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener()
					    {
						    public void onClick(DialogInterface dialog, int id)
						    { Apoio.reiniciaApp(MainActivity.this, MainActivity.this); }
					    });

					    builder2.setNegativeButton("Agora Não", new DialogInterface.OnClickListener()
					    {
						    public void onClick(DialogInterface dialog, int id) { }
					    });

					    if(!isFinishing())
							builder2.show();
				    }

				    // "resposta_4" marks an update in progress: badge, drawer flag and a "running"
				    // message. "resposta_6" below sets the same badge without the message.
				    if(mensagem_4 != null && mensagem_4.equals("atualiza_escalas_mostra_view"))
				    {
					    //Notificacao-Atualizacao Escalas
					    binding.imageView23.setVisibility(View.VISIBLE);
					    if(alfAlphaAnimation != null)
					    {
						    binding.imageView23.startAnimation(alfAlphaAnimation);
						    binding.textView2.startAnimation(alfAlphaAnimation);
					    }
					    imgAtualizaEscalas = true;
					    hamburgEscalasNotify = true;
					    alteraIconHamburger();

					    //mensagem em Snackabar
					    Apoio.criaMensagemGenerica(MainActivity.this, binding.content.layoutRoot,"Atualização das escalas a decorrer...");
				    }

					if(mensagem_6 != null && mensagem_6.equals("atualiza_escalas_mostra_view"))
					{
						//Notificacao-Atualizacao Escalas
						binding.imageView23.setVisibility(View.VISIBLE);
						if(alfAlphaAnimation != null)
						{
							binding.imageView23.startAnimation(alfAlphaAnimation);
							binding.textView2.startAnimation(alfAlphaAnimation);
						}
						imgAtualizaEscalas = true;
						hamburgEscalasNotify = true;
						alteraIconHamburger();
					}

					// A failed update keeps the badge and drawer flag on, so the update item stays
					// flagged, and shows an error toast.
					if(mensagem_2 != null && mensagem_2.equals("atualiza_escalas_mostra_erro"))
					{
						//Notificacao-Atualizacao Escalas
						binding.imageView23.setVisibility(View.VISIBLE);
						if(alfAlphaAnimation != null)
						{
							binding.imageView23.startAnimation(alfAlphaAnimation);
							binding.textView2.startAnimation(alfAlphaAnimation);
						}
						imgAtualizaEscalas = true;
						hamburgEscalasNotify = true;
						alteraIconHamburger();

					    //Mensagem no Toast
					    Toast toast = Toast.makeText(MainActivity.this, "Erro!\nA atualização das escalas falhou", Toast.LENGTH_SHORT);
					    toast.show();
				    }

					// The no-network reply turns on the badge only. It leaves the drawer flag and
					// icon as they were.
					if(mensagem_8 != null && mensagem_8.equals("escalas_erro_sem_rede"))
					{
						//Notificacao-Atualizacao Escalas
						binding.imageView23.setVisibility(View.VISIBLE);
						if(alfAlphaAnimation != null)
						{
							binding.imageView23.startAnimation(alfAlphaAnimation);
							binding.textView2.startAnimation(alfAlphaAnimation);
						}
						imgAtualizaEscalas = true;

						//Mensagem no Toast
						Toast toast = Toast.makeText(MainActivity.this, "Impossível. Sem rede!", Toast.LENGTH_LONG);
						toast.show();
					}
				}
			}
			catch(Exception ex){ex.printStackTrace();}
		}
	};

	//Observer-Verifica Versoes Remotas
	private final BroadcastReceiver rcvrVerifVersoesRemotas = new BroadcastReceiver()
	{
		// Receives the "ACAO_VERSOES_REMOTAS" broadcasts, which carry app, train and message
		// results under separate keys. Each key is handled on its own.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(!isFinishing())
			{
				//Notificacao-Atualizacao Aplicacao
				String mensagem_1 = intent.getStringExtra("app_resposta_1");
				String mensagem_2 = intent.getStringExtra("app_resposta_2");
				// A newer app version shows the update message, the app badge and the drawer flag.
				if(mensagem_1 != null && mensagem_1.equals("atualiza_aplicacao_mostra_view"))
				{
					//Executa Dialog para Informar o Utilizador se Deseja atualizar Aplicacao
					Apoio.mensagemNovaVersaoApp(MainActivity.this, MainActivity.this, binding.content.layoutRoot);
					binding.imageView41.setVisibility(View.VISIBLE);
					if(alfAlphaAnimation != null)
					{
						binding.imageView41.startAnimation(alfAlphaAnimation);
						binding.textView40.startAnimation(alfAlphaAnimation);
					}
					imgAtualizaAplicacao = true;
					hamburgAppNotify = true;
					alteraIconHamburger();
				}

				//Notificacao-Atualizacao Aplicacao
				if(mensagem_2 != null && mensagem_2.equals("atualiza_aplicacao_mostra_dialog"))
				{
					//Bloqueia orientacao do ecran
					ApoioEcran.bloqueiaOrientacaoEcran(MainActivity.this);
					//Mostra Dialog ao Utilizador a informá-lo que devera atualizar a APP
					AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this, R.style.MeuDialogThemeGeral);
					builder2.setCancelable(false);
					builder2.setIcon(R.drawable.ic_train_calendar_6);
					builder2.setTitle("APP Muito Desatualizada");
					String informacao = "A sua app encontra-se excessivamente desatualizada! Por favor, atualize app.";
					// The colour value is embedded with its quotes so the built string is a valid
					// font tag for HtmlCompat.
					String cor = "'#FD9D03'";
					String mensagem = "<font color="+cor+">"+informacao+"</font>";
					Spanned spanned = HtmlCompat.fromHtml(mensagem, HtmlCompat.FROM_HTML_MODE_LEGACY);
					builder2.setMessage(spanned);

					//Listener Cancelar
					builder2.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							//Autoriza a rotação do ecran
							if(ApoioEcran.rotacaoEcranAtiva(MainActivity.this))
								ApoioEcran.desbloqueiaOrientacaoEcran(MainActivity.this);
						}
					});

					//Listener-Atualizar App
					builder2.setPositiveButton("Atualizar", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							//Verifica se existe a Google Play Store
							Intent intentApp = Apoio.existePlayStore(context);
							if(intentApp != null)
							{
								Apoio.abrePlayStore(MainActivity.this, MainActivity.this);
								//Fecha Activity
								MainActivity.this.finish();
							}
							else //Google Play Store nao encontrada
							{
								//Mensagem no Toast
								Toast toast = Toast.makeText(MainActivity.this, "Impossivel!\nGoogle Play Store não foi encontrado", Toast.LENGTH_LONG);
								toast.show();
								toast.setGravity(Gravity.CENTER, 0, 0);
							}
						}
					});
					if(!isFinishing())
						builder2.show();
				}

				//Verifica se existem Atualizacoes Comboios
				String mensagem_3 = intent.getStringExtra("comboios_resposta_1");
				String mensagem_4 = intent.getStringExtra("comboios_resposta_2");
				// Train updates show the server's text as a toast, except for the workshop
				// schedule, and always turn on the train badge and drawer flag.
				if(mensagem_3 != null && mensagem_3.equals("atualiza_comboios_mostra_view"))
				{
					//Mensagem no Toast
					if(mensagem_4 != null)
					{
						//Se for categoria OFICINAS nao mostra Toast
						if(!ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()))
						{
							Toast mensagem_Toast = Toast.makeText(MainActivity.this, mensagem_4, Toast.LENGTH_LONG);
							mensagem_Toast.show();
						}
					}

					//Mostra Icones da atualizacao dos Comboios
					binding.imageView24.setVisibility(View.VISIBLE);
					if(alfAlphaAnimation != null)
					{
						binding.imageView24.startAnimation(alfAlphaAnimation);
						binding.textView3.startAnimation(alfAlphaAnimation);
					}
					imgAtualizaComboios = true;
					hamburgComboiosNotify = true;
					alteraIconHamburger();
				}

				//Verifica se existem novas mensagens
				mensagem_3 = intent.getStringExtra("centro_mensg_resposta_1");
				if(mensagem_3 != null)
				{
					hamburgMensagensNotify = true;
					imgNovaMensagem = true;
					alteraIconHamburger();

					Toast mensagem_Toast = Toast.makeText(MainActivity.this, mensagem_3, Toast.LENGTH_LONG);
					mensagem_Toast.show();

					//Mostra Icones da nova mensagem
					binding.imageView5.setVisibility(View.VISIBLE);
					if(alfAlphaAnimation != null)
					{
						binding.imageView5.startAnimation(alfAlphaAnimation);
						binding.textView35.startAnimation(alfAlphaAnimation);
					}
				}
			}
		}
	};

	//Observer-LembreteBackupBD
	private final BroadcastReceiver rcvrLembreteBackupBD = new BroadcastReceiver()
	{
		// Receives the "ACAO_BACKUP_BD" broadcasts. Only "backup_bd_necessario" shows the
		// reminder, with "resposta_2" filling in the number of days.
		@Override
		public void onReceive(Context context, Intent intent)
		{
			Log.i("BD", "rcvrLembreteBackupBD: "+intent.toString());

			if(!isFinishing())
			{
				//Obtem resposta do IntentService
				String mensagem_1 = intent.getStringExtra("resposta_1");
				String mensagem_2 = intent.getStringExtra("resposta_2");

				if(mensagem_1 != null && mensagem_1.equals("backup_bd_necessario"))
				{
					//Verifica se a mensagem vinda do IntentService devolveu null
					if(mensagem_2 == null)
						mensagem_2 = "???";
					// Cria uma caixa de dialogo com um alerta para aviso
					final AlertDialog.Builder builder6 = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
					builder6.setCancelable(true);
					builder6.setIcon(R.drawable.alert_1);
					builder6.setTitle("Backup Base Dados");
					builder6.setMessage("Já não faz uma cópia de segurança da sua Base Dados à "+mensagem_2+" dias!\n"+
							"Por favor, efetue agora um Backup da Base Dados...");

					builder6 .setNegativeButton("Agora Não", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id) { dialog.dismiss(); }
					});

					// Executa o Backup da Base Dados
					builder6.setPositiveButton("Executar", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							//Verifica se o modo "calendarioEspelhoServidor" esta ligado
							if(!calendarioEspelhoServidor && !calendarioEspelhoDrive)
							{
								//Executa o DialogBackupBD
								FragmentManager fm = getSupportFragmentManager();
								DialogBackupBD dBackupBD = DialogBackupBD.criaInstancia();
								dBackupBD.show(fm, null);
							}
							else
								Apoio.criaDialogAvisoCalendarioEspelho(MainActivity.this);
						}
					});

					//Mostra Dialog
					builder6.show();
				}
			}
		}
	};

	//Altera o icone do menu hamburger conforme as notificacoes pendentes
	private void alteraIconHamburger()
	{
		// Home-as-up is enabled so the replacement icon shows. The alternate icon appears while
		// any of the four flags is true and the plain one when all are false.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		if(hamburgEscalasNotify || hamburgComboiosNotify || hamburgMensagensNotify || hamburgAppNotify)
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_hamburger_2);
		else
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_hamburger_1);
	}

	/**
	 * Runs the database consistency pass only when nothing else is using the database: none of the
	 * eight static busy flags of the update, upload, backup and download tasks may be set. The
	 * work runs on a new thread, so onDestroy is not blocked.
	 */
	public void verificaErrosBaseDados()
	{
		//So verifica se a Base Dados nao estiver a ser manuseada
		if(!AtualizaEscalasTasck.atualizacaoDecorrer && !AtualizaComboiosTasck.atualizacaoDecorrer && !IntentServiceAtualizaEscalas.intentServiceAtivo
				&& !UploadBDservidor.uploadDecorrer && !UploadBDservidorTask.uploadDecorrer && !ApoioGoogleDrive.uploadDecorrer
				&& !IntentServiceLembreteBackupBD.intentServiceAtivo && !DownloadBDservidorTasck.downloadDecorrer)
		{
			//Verifica se ha rotacoes erradas na BD
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						// The pass is skipped until the app is activated, since there is no
						// schedule to check against.
						if(!Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
						{
							//Obtem valores da data de hoje
							Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
							int ano = calendar.get(Calendar.YEAR);
							int mes = calendar.get(Calendar.MONTH);

							//Recua 4 meses
							mes-=4;
							if(mes < 0)
								mes = 0;

							// Verifica se ha datas por fixar e corrige a Base Dados
							Apoio.verificaDatasPorFixar(MainActivity.this, 1, mes, ano);
							Apoio.eliminaDatasTrabalhoDuplicadas(MainActivity.this);
							Apoio.corrigeDescansosSupras(MainActivity.this);
						}
					}
					catch(Exception ex){Log.i("Rosalina", "MainActivity-verificaErrosBaseDados()-Erro: "+ex.getMessage());}
				}
			});
			t.start();
		}
	}

	//Guarda o estado da Activity
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Saves every key that the recreation branch of onCreate reads. The user object and
		// preferences are not saved because onCreate fetches them again; a key added in one place
		// must be added in the other.
		super.onSaveInstanceState(savedInstanceState);

		savedInstanceState.putBoolean("listaGrelha", listaGrelha);
		savedInstanceState.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
		savedInstanceState.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
		savedInstanceState.putInt("quantidadeDiasMes", quantidadeDiasMes);
		savedInstanceState.putBoolean("calendarioAlternativo", calendarioAlternativo);
		savedInstanceState.putString("nomeSindicato", nomeSindicato);
		savedInstanceState.putBoolean("calendarioEspelhoServidor", calendarioEspelhoServidor);
		savedInstanceState.putBoolean("calendarioEspelhoDrive", calendarioEspelhoDrive);
		savedInstanceState.putBoolean("imgAtualizaEscalas", imgAtualizaEscalas);
		savedInstanceState.putBoolean("imgAtualizaComboios", imgAtualizaComboios);
		savedInstanceState.putBoolean("imgAtualizaAplicacao", imgAtualizaAplicacao);
		savedInstanceState.putBoolean("imgNovaMensagem", imgNovaMensagem);
		savedInstanceState.putBoolean("servicosExecutados", servicosExecutados);
		savedInstanceState.putBoolean("hamburgEscalasNotify", hamburgEscalasNotify);
		savedInstanceState.putBoolean("hamburgComboiosNotify", hamburgComboiosNotify);
		savedInstanceState.putBoolean("hamburgMensagensNotify", hamburgMensagensNotify);
		savedInstanceState.putBoolean("hamburgAppNotify", hamburgAppNotify);
		savedInstanceState.putIntArray("arrayCorTurnos", arrayCorTurnos);
	}
}
