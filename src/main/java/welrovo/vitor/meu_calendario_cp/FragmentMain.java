/*
 * Drives the main month calendar screen. It works out which month is shown, asks
 * ApoioMes.constroiCalendario for that month's list of Rotacao objects, and hands the list to one
 * of four adapters chosen by two flags: grid or list, and standard or alternative layout. Arrows,
 * swipes, the date picker, taps on neighbouring-month cells and results from other activities all
 * follow the same order: disable the arrows, update the shown month and year, recompute the
 * month's first weekday and length, rebuild the list, redraw, and re-enable the arrows. A footer
 * pager shows yearly totals that a background thread gathers from several SQL helpers, and a timer
 * moves it on. Public static fields carry display settings, footer text and refresh flags that
 * onResume reads.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import welrovo.vitor.meu_calendario_cp.adapters.DiasMesAdapterAltGrid;
import welrovo.vitor.meu_calendario_cp.adapters.DiasMesAdapterAltList;
import welrovo.vitor.meu_calendario_cp.adapters.DiasMesAdapterGrid;
import welrovo.vitor.meu_calendario_cp.adapters.DiasMesAdapterList;
import welrovo.vitor.meu_calendario_cp.adapters.DiasSemanaAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioMes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPlanoFerias;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.CalendarioCallback;
import welrovo.vitor.meu_calendario_cp.dados.ExamesMedicos;
import welrovo.vitor.meu_calendario_cp.dados.MesesAno;
import welrovo.vitor.meu_calendario_cp.dados.NotaRodape;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.SlideRodapeCallBack;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAvisoExamesMedicos;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.services.PeriodicWorkService;
import welrovo.vitor.meu_calendario_cp.slidviewpager.SlideScrollerSpeed;
import welrovo.vitor.meu_calendario_cp.slidviewpager.SlideViewPager;
import welrovo.vitor.meu_calendario_cp.slidviewpager.SlideViewPagerAdapter;
import welrovo.vitor.meu_calendario_cp.sql.AbonosTranspSQL;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;
import welrovo.vitor.meu_calendario_cp.sql.FeriasSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaRodapeSQL;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Implements the gesture listener so that swipes can change month, and two callback interfaces
 * whose methods run on this instance after onCreateView hands it to MainActivity. Among the
 * gesture methods, only onFling does any work.
 */
public class FragmentMain extends Fragment
        implements GestureDetector.OnGestureListener, SlideRodapeCallBack, CalendarioCallback {

    /**
     * existeAbonoTransporte and abonoTransporteEntregue are written only by
     * verificaAbonoTransporte and verificaRegistoEntregaAbonoTransporte, and only ever set to
     * true, so on a new instance they start from the Java default of false.
     */
    private boolean avisoAbonoTransptEfetuado_1, avisoAbonoTransptEfetuado_2, avisoEntregas, existeAbonoTransporte,
                    abonoTransporteEntregue;
    /**
     * Month name and year of the month that verificaRegistoEntregaAbonoTransporte searched, used
     * to match the stored transport deliveries.
     */
    private String mesAnteriorabnTranspStr, anoAbnTranspStr;
    /**
     * listaGrelha picks grid drawing (true) or list drawing (false). calendarioAlternativo picks
     * the alternative layout and adapters. escalaZero is true when the user's initial scale is
     * "escala_zero". adicionadaNotaSlid records whether the footer pager was last built with a
     * personal-note page.
     */
    private boolean atualizaViewPager, adicionadaNotaSlid, listaGrelha, calendarioAlternativo, escalaZero;
    /**
     * slideRodape chooses the auto-advancing footer pager over the static footer that responds to
     * swipes. destHoraEntrdTurno is passed to every day adapter, and mostraFixados is passed to
     * every constroiCalendario call.
     */
    private boolean slideRodape, destHoraEntrdTurno, mostraFixados;
    private final String[] arrayDiasSemana = ApoioConstantes.ARRAY_DIAS_SEMANA;
    private final String[] arrayMeses = ApoioConstantes.ARRAY_MESES_ANO;
    /**
     * Read and cleared in onResume and never set to true in this class. They are public so that
     * code outside the class can ask for an app restart, a footer refresh or a calendar redraw,
     * which this fragment performs on its next resume.
     */
    public static boolean atualizaCalendario, notaSlidAtualizRodape, notaSlidReinicApp;
    private int mesAbonoTransporte, anoAbonoTransporte;
    /**
     * Colour array taken from the arguments, kept across recreation and forwarded unchanged to
     * EditaRotacaoActivity.
     */
    private int[] arrayCorTurnos;
    /**
     * Each desenhaCalendario call replaces whichever of these four matches the current flags. The
     * click handlers call notifyDataSetChanged on the same one, so any new handler must test
     * calendarioAlternativo and listaGrelha the way desenhaCalendario does.
     */
    private SlideViewPagerAdapter meuFragmentAdapter;
    private DiasMesAdapterGrid diasMesAdapterGrid;
    private DiasMesAdapterList diasMesAdapterList;
    private DiasMesAdapterAltGrid diasMesAdapterAltGrid;
    private DiasMesAdapterAltList diasMesAdapterAltList;
    private GridView gridViewSemana, gridViewMes;
    private MainActivity mainActivity;
    private TextView textViewMes;
    private SlideViewPager meuLoopViewPager;
    private LinearLayout layoutDiasSemanaGrid, layoutCalendarioGrid, layoutCalendarioList;
    private LinearLayout layoutRodape1, layoutRodape2;
    /**
     * Holds one Rotacao per grid cell or list row of the shown month. Click handlers index it by
     * adapter position and mark items on it, so it must be the same list that the current adapter
     * was built with.
     */
    private ArrayList<Rotacao> arrayListDiasMes = new ArrayList<>();
    private ImageView imageViewAnterior, imageViewSeguinte;
    private ListView listViewMes;
    private Utilizador utilizador;
    private GestureDetectorCompat gestureDetectorCompat;
    /**
     * Next footer page to show. The timer task shows this page and then increments it, and
     * onPageSelected overwrites it when the user swipes, so auto-advance carries on from the page
     * the user chose.
     */
    private int indiceFragment = 0;
    private float appVersaoPrefr;
    private Timer timer;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the fragment. Background work posts its UI changes through it.
     */
    private final Handler handler = new Handler();
    private SharedPreferences sharedpreferences;
    /**
     * Zero-based month and year now displayed. Every navigation path changes the two together and
     * handles the December/January roll-over itself.
     */
    public static int ano_anterior_ou_seguinte, mes_anterior_ou_seguinte;

    /**
     * Swipe limits used by onFling, in touch pixels and pixels per second. More than 250 of
     * vertical travel cancels a swipe, and a horizontal swipe needs more than 120 of travel and
     * more than 200 of speed.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Preselection for the date picker, in epoch milliseconds. It is set to now at startup, to the
     * picked value after a pick, and to the first of the shown month after each arrow tap.
     */
    private Long dataInMillis;
    private MaterialDatePicker.Builder<Long> datepickerdialog;

    //variáveis recebidas do Bundle
    private int numeroDiaSemanaIniciaMes;
    /**
     * Recomputed, together with numeroDiaSemanaIniciaMes, by
     * capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes before each rebuild. The grid click handler
     * depends on both values to map a cell position to a day.
     */
    public static int quantidadeDiasMes;
    private int diaAtual, mesAtual, anoAtual;
    /**
     * A value of -1 means nothing is selected. diaClicado is passed to constroiCalendario and
     * decides which list row desenhaCalendario scrolls to. posicaoItemClidado is the index of the
     * item currently marked as clicked, and each click unmarks it first.
     */
    private int diaRecebido, mesRecebido, anoRecebido, diaClicado, posicaoItemClidado;

    /**
     * llPaddingTop is a value in dp. The DP-suffixed fields hold that value multiplied by the
     * display density, and these products are what the grid adapters receive. llPaddingBottom is
     * the top value minus 4, with a floor of 2.
     */
    private int llPaddingTopDP, llPaddingBottomDP, llPaddingBottom;
    public static int llPaddingTop;

    //variáveis tamanho texto
    public static int tamanhoTextoCalendarioGrid, tamanhoTextoCalendarioList;
    /**
     * Text sizes and top paddings kept per orientation. A fresh start loads them from preferences
     * with defaults of 14 and 6. capturaTamanhoTextoPaddingCalendario copies the pair for the
     * current orientation into the live size fields and into llPaddingTop.
     */
    public static int tamTextoCalPortGrid, tamTextoCalLandGrid, tamTextoCalPortList, tamTextoCalLandList;
    public static int llPaddingTopPort, llPaddingTopLand;
    public static int tamanhoTextoRodape;
    /**
     * Footer texts filled on a background thread by capturaDadosSliderViewPager and
     * verificaExamesMedicos, then read on the handler thread when the pager adapter is rebuilt.
     * Because they are static, their values carry over to later instances of this fragment.
     */
    public static String licencas, licenca25Dia, clausulas, pbs, compensacoesPBs, pes, compensacoesPEs,
                planoFerias, receitaRevisaoMensal, receitaRevisaoAnual, dataExamesMedicos, notaPessoalRodape;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here. The reference is used later to register the callbacks and to
        // show MainActivity's messages.
        mainActivity = ((MainActivity) getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //verifica se existe um bundle
        if (getArguments() != null) {
            // Arguments are read only when present. On recreation, onCreateView overwrites these
            // values from the saved Bundle.
            listaGrelha = getArguments().getBoolean("listaGrelha");
            calendarioAlternativo =  getArguments().getBoolean("calendarioAlternativo");
            // A fresh start draws this list directly, without a rebuild, and the grid click
            // mapping uses the numeroDiaSemanaIniciaMes read just below, so both must describe the
            // same month.
            arrayListDiasMes = getArguments().getParcelableArrayList("arrayListDiasMes");
            numeroDiaSemanaIniciaMes = getArguments().getInt("numeroDiaSemanaIniciaMes");
            quantidadeDiasMes = getArguments().getInt("quantidadeDiasMes");
            arrayCorTurnos = getArguments().getIntArray("arrayCorTurnos");
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // The flag read in onCreate chooses between two layouts. Both layouts must contain every
        // view id looked up below, because the code uses those views without null checks.
        if (calendarioAlternativo) {
            root = inflater.inflate(R.layout.layout_frag_main_alt, container, false);
        }
        else {
            root = inflater.inflate(R.layout.layout_frag_main, container, false);
        }

        layoutDiasSemanaGrid =(LinearLayout)root.findViewById(R.id.layoutDiasSemanaGrid);
        layoutCalendarioGrid =(LinearLayout)root.findViewById(R.id.layoutCalendarioGrid);
        layoutCalendarioList =(LinearLayout)root.findViewById(R.id.layoutCalendarioList);
        layoutRodape1 =(LinearLayout)root.findViewById(R.id.layoutRodape1);
        layoutRodape2 =(LinearLayout)root.findViewById(R.id.layoutRodape2);
        gridViewSemana = (GridView)root.findViewById(R.id.gridView1);
        gridViewMes = (GridView)root.findViewById(R.id.gridView2);
        listViewMes = (ListView)root.findViewById(R.id.listView1);
        textViewMes = (TextView)root.findViewById(R.id.textView1);
        imageViewAnterior = (ImageView) root.findViewById(R.id.imageView1);
        imageViewSeguinte = (ImageView) root.findViewById(R.id.imageView2);
        meuLoopViewPager = root.findViewById(R.id.viewPager1);

        // The detector delivers flings to onFling. It only sees the touches that the listeners set
        // at the end of this method pass to it.
        gestureDetectorCompat = new GestureDetectorCompat(getActivity(), this);
        // Hands this instance to MainActivity as the target of both callback interfaces. This runs
        // on every view creation, so after a rotation MainActivity is given the new instance.
        mainActivity.criaCallBackSlideRodape(this);
        mainActivity.criaCallBackCalendario(this);

        sharedpreferences = getActivity().getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        // A null saved state means a fresh start: settings are loaded from preferences, today's
        // date is captured, the calendar is drawn and, when the app is active, background
        // synchronisation begins. The else branch restores every field from the Bundle and starts
        // no synchronisation.
        if (savedInstanceState == null) {

            // The folder is created under the app's external Documents directory. mkdirs does
            // nothing when the folder already exists.
            File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Base Dados");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            //capturar tamanho do texto
            if (sharedpreferences.contains("tamTextoCalPortGrid")) {
                // Each text size falls back to 14 and each padding to 6 when its key is missing.
                // The contains test and the getInt default give the same result.
                tamTextoCalPortGrid = sharedpreferences.getInt("tamTextoCalPortGrid", 14);
            }
            else {
                tamTextoCalPortGrid= 14; }
            if (sharedpreferences.contains("tamTextoCalLandGrid")) {
                tamTextoCalLandGrid = sharedpreferences.getInt("tamTextoCalLandGrid", 14);}
            else {
                tamTextoCalLandGrid= 14; }
            if (sharedpreferences.contains("tamTextoCalPortList")) {
                tamTextoCalPortList = sharedpreferences.getInt("tamTextoCalPortList", 14);}
            else {
                tamTextoCalPortList= 14; }
            if (sharedpreferences.contains("tamTextoCalLandList")) {
                tamTextoCalLandList = sharedpreferences.getInt("tamTextoCalLandList", 14);}
            else {
                tamTextoCalLandList= 14; }

            //capturar padding
            if (sharedpreferences.contains("llPaddingTopPort")) {
                llPaddingTopPort = sharedpreferences.getInt("llPaddingTopPort", 6);
            }
            else {
                llPaddingTopPort= 6; }
            if (sharedpreferences.contains("llPaddingTopLand")) {
                llPaddingTopLand = sharedpreferences.getInt("llPaddingTopLand", 6);}
            else {
                llPaddingTopLand= 6; }

            //capturar tamanho do texto rodapé
            if (sharedpreferences.contains("tamanhoTextoRodape")) {
                tamanhoTextoRodape = sharedpreferences.getInt("tamanhoTextoRodape", 14);}
            else {
                tamanhoTextoRodape= 14; }

            // With no stored key, mostraFixados keeps its field default of false, whereas
            // destHoraEntrdTurno below defaults to true.
            if (sharedpreferences.contains("mostraFixados")){
                mostraFixados = sharedpreferences.getBoolean("mostraFixados", false);
            }

            //destaque da hora de entrada do turno
            if (sharedpreferences.contains("destHoraEntrdTurno")){
                destHoraEntrdTurno = sharedpreferences.getBoolean("destHoraEntrdTurno", true);
            }
            else {
                destHoraEntrdTurno = true;;
            }

            // On the first start the footer slide is switched on and the choice is written back,
            // so later starts read the stored value instead.
            if (sharedpreferences.contains("slideRodape")){
                slideRodape = sharedpreferences.getBoolean("slideRodape", false); }
            else {
                sharedpreferences.edit().putBoolean("slideRodape", true).apply();
                slideRodape = true;
            }

            // escalaZero goes into every constroiCalendario call. The same string test, together
            // with an expired anuidade, gates the synchronisation block below.
            if(utilizador.getEscalaInicial().equals("escala_zero")){
                escalaZero = true;
            }

            // Today's date is captured once here and carried through saved state. mesAtual is
            // zero-based like Calendar.MONTH, so every date string built from it adds 1.
            Calendar c = ApoioDatasHoras.capturaObjetoCalendar();

            diaAtual = c.get(Calendar.DAY_OF_MONTH);
            mesAtual = c.get(Calendar.MONTH);
            anoAtual = c.get(Calendar.YEAR);
            dataInMillis = c.getTimeInMillis();

            // The shown month starts at the current one. Every navigation path changes this static
            // pair.
            mes_anterior_ou_seguinte = mesAtual;
            ano_anterior_ou_seguinte = anoAtual;

            // All selection markers start at -1, so in list mode the first draw scrolls to today's
            // row.
            diaClicado = diaRecebido = mesRecebido = anoRecebido = posicaoItemClidado = -1;
            textViewMes.setText(arrayMeses[mes_anterior_ou_seguinte] + " " + ano_anterior_ou_seguinte);
            // Must run before drawing, because desenhaCalendario passes the current text size and
            // the padding pixel values to the new adapter.
            capturaTamanhoTextoPaddingCalendario();
            desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

            //se a aplicação estiver ativa
            if (!utilizador.getEscalaInicial().equals("escala_zero") && !utilizador.getAnuidade().equals("caducado")) {

                // Runs only when the initial scale is not "escala_zero" and the anuidade is not
                // "caducado". If the later-dates preference exists, it may start that check. If it
                // does not exist, the branch only shows a notice while a scale update is running.
                if (sharedpreferences.contains("mostraDatasPosteriores")) {
                    //verifica se deve mostrar as datas posteriores ou não
                    if (sharedpreferences.getBoolean("mostraDatasPosteriores", false) &&
                            !MainActivity.calendarioEspelhoServidor && !MainActivity.calendarioEspelhoDrive) {

                        try {
                            // The version string is split on spaces, and its third word on
                            // hyphens, into day, month and year. These are reassembled year first
                            // so that the "yyyy-MM-dd" pattern can parse them. Any exception, for
                            // example when there are fewer than three words, is caught below and
                            // the check is skipped.
                            String versaoEscala = ApoioEscalas.capturaVersaoEscala(getActivity(), utilizador.getEscalaID());
                            String[] splitNomeEscala = versaoEscala.split(" ");
                            String[] splitSplitNomeEscala = splitNomeEscala[2].split("-");

                            String dia = splitSplitNomeEscala[0];
                            String mes = splitSplitNomeEscala[1];
                            String ano = splitSplitNomeEscala[2];

                            String dataEscala = ano + "-" + Apoio.regularizaNumero(mes) + "-" + Apoio.regularizaNumero(dia);
                            // mesAtual is zero-based, so a date in March has mesAtual 2 and the
                            // string receives 3.
                            String dataAtual = anoAtual + "-" + Apoio.regularizaNumero(String.valueOf(mesAtual + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtual));

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            Date dataZero = sdf.parse(dataEscala);
                            Date dataSistema = sdf.parse(dataAtual);
                            // A return of -2 is treated as a failed comparison and a toast is
                            // shown. Otherwise MainActivity receives the scale date when the code
                            // is 1 and today's date for any other code.
                            int codRetorno = ApoioDatasHoras.verificaDataAnteriorPosterior(dataZero, dataSistema);
                            if (codRetorno == -2) {
                                Toast.makeText(getActivity(), "Erro!\nNão foi possível verificar as datas posteriores fixadas", Toast.LENGTH_SHORT).show();
                            } else {
                                //datas zero posterior à data atual
                                if (codRetorno == 1) {
                                    mainActivity.verificaDatasPosterioresFixadas(true, dataEscala);
                                } else {
                                    mainActivity.verificaDatasPosterioresFixadas(true, dataAtual);
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                }
                else {
                    //avisa se a atualização das escalas estiver a decorrer
                    if (sharedpreferences.contains("escalasPrimeiraVez") && IntentServiceAtualizaEscalas.intentServiceAtivo) {
                        Apoio.criaMensagemGenerica(getActivity(), getActivity().findViewById(android.R.id.content), "Atualização das escalas a decorrer...");
                    }
                }

                // Gathers the footer data on a new thread. It runs whichever synchronisation
                // source is chosen below.
                capturaDadosSliderViewPager();

                // Only one source is used. The server mirror download runs when its MainActivity
                // flag is set and the device is online. The Drive sign-in runs when the Drive flag
                // is set. Otherwise periodic work is enabled, rotation and holiday data are
                // shared, and the backup-reminder service may start.
                if (MainActivity.calendarioEspelhoServidor) {
                    //verifica se está online
                    if (ApoioInternet.isOnLine(getActivity())) {
                        new DownloadBDservidorTasck(getActivity(), getActivity(), true, this).execute();
                    }
                }
                else if (MainActivity.calendarioEspelhoDrive) {
                    ApoioGoogleDrive.requestSignIn(getActivity(), getActivity(), true, true,
                            true, this);
                }
                else {
                    PeriodicWorkService.ativaWorkManager(getActivity(), getActivity(), getClass().getSimpleName());
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(getActivity(), utilizador, false);
                    ApoioPlanoFerias.partilhaFeriasMySQL(getActivity(), anoAtual, utilizador);
                    // The backup-reminder service is started only while its static
                    // intentServiceAtivo flag is false.
                    if (!IntentServiceLembreteBackupBD.intentServiceAtivo) {
                        Intent intentBackupBDservice = new Intent(getActivity(), IntentServiceLembreteBackupBD.class);
                        getActivity().startService(intentBackupBDservice);
                    }

                }

                //guarda a versao da app e avisa quando for instalada uma versao mais recente
                if (sharedpreferences != null) {
                    // The installed version is a string resource parsed as a float. If the stored
                    // value is lower, for example 1.5 stored against 1.6 installed, the new value
                    // is saved and MainActivity shows its new-version message. With no stored
                    // value, the version is saved silently. A resource that is not a float throws
                    // NumberFormatException.
                    if (sharedpreferences.contains("appVersaoPrefr")) {
                        appVersaoPrefr = sharedpreferences.getFloat("appVersaoPrefr", appVersaoPrefr);

                        if (appVersaoPrefr < Float.parseFloat(getResources().getString(R.string.versao_app_float))) {
                            sharedpreferences.edit().putFloat("appVersaoPrefr", Float.parseFloat(getResources().getString(R.string.versao_app_float))).apply();
                            mainActivity.criaMensagemNovaVersaoAppInstalada();
                        }
                    } else {
                        sharedpreferences.edit().putFloat("appVersaoPrefr",
                                Float.parseFloat(getResources().getString(R.string.versao_app_float))).apply();
                    }

                }

            }

            // Runs on every fresh start, outside the active-app test, and receives today's date
            // and the running flags of both services.
            ApoioGoogleDrive.verificaUploadBDGoogleDrive(getActivity(), getActivity(), diaAtual, mesAtual, anoAtual,
                                    IntentServiceAtualizaEscalas.intentServiceAtivo, IntentServiceLembreteBackupBD.intentServiceAtivo, utilizador);

        }

        else {
            //restaura o estado guardado
            listaGrelha = savedInstanceState.getBoolean("listaGrelha");
            calendarioAlternativo = savedInstanceState.getBoolean("calendarioAlternativo");
            // The restored list is drawn as it is. On this path the month is not rebuilt with
            // constroiCalendario.
            arrayListDiasMes = savedInstanceState.getParcelableArrayList("arrayListDiasMes");
            escalaZero = savedInstanceState.getBoolean("escalaZero");
            diaAtual = savedInstanceState.getInt("diaAtual");
            mesAtual = savedInstanceState.getInt("mesAtual");
            anoAtual = savedInstanceState.getInt("anoAtual");
            mes_anterior_ou_seguinte = savedInstanceState.getInt("mes_anterior_ou_seguinte");
            ano_anterior_ou_seguinte = savedInstanceState.getInt("ano_anterior_ou_seguinte");
            numeroDiaSemanaIniciaMes = savedInstanceState.getInt("numeroDiaSemanaIniciaMes");
            quantidadeDiasMes = savedInstanceState.getInt("quantidadeDiasMes");
            diaRecebido = savedInstanceState.getInt("diaRecebido");
            diaClicado = savedInstanceState.getInt("diaClicado");
            mesRecebido = savedInstanceState.getInt("mesRecebido");
            anoRecebido = savedInstanceState.getInt("anoRecebido");
            posicaoItemClidado = savedInstanceState.getInt("posicaoItemClidado");
            dataInMillis = savedInstanceState.getLong("dataInMillis");
            tamanhoTextoCalendarioGrid = savedInstanceState.getInt("tamanhoTextoCalendarioGrid");
            tamanhoTextoCalendarioList = savedInstanceState.getInt("tamanhoTextoCalendarioList");
            tamTextoCalPortGrid = savedInstanceState.getInt("tamTextoCalPortGrid");
            tamTextoCalLandGrid = savedInstanceState.getInt("tamTextoCalLandGrid");
            tamTextoCalPortList = savedInstanceState.getInt("tamTextoCalPortList");
            tamTextoCalLandList = savedInstanceState.getInt("tamTextoCalLandList");
            llPaddingTopPort = savedInstanceState.getInt("llPaddingTopPort");
            llPaddingTopLand = savedInstanceState.getInt("llPaddingTopLand");
            tamanhoTextoRodape = savedInstanceState.getInt("tamanhoTextoRodape");
            slideRodape = savedInstanceState.getBoolean("slideRodape");
            indiceFragment = savedInstanceState.getInt("indiceFragment");
            licencas = savedInstanceState.getString("licencas");
            licenca25Dia = savedInstanceState.getString("licenca25Dia");
            clausulas = savedInstanceState.getString("clausulas");
            pbs = savedInstanceState.getString("pbs");
            compensacoesPBs = savedInstanceState.getString("compensacoesPBs");
            pes = savedInstanceState.getString("pes");
            compensacoesPEs = savedInstanceState.getString("compensacoesPEs");
            planoFerias = savedInstanceState.getString("planoFerias");
            receitaRevisaoMensal = savedInstanceState.getString("receitaRevisaoMensal");
            receitaRevisaoAnual = savedInstanceState.getString("receitaRevisaoAnual");
            dataExamesMedicos = savedInstanceState.getString("dataExamesMedicos");
            notaPessoalRodape = savedInstanceState.getString("notaPessoalRodape");

            adicionadaNotaSlid = savedInstanceState.getBoolean("adicionadaNotaSlid");
            mostraFixados = savedInstanceState.getBoolean("mostraFixados");
            destHoraEntrdTurno = savedInstanceState.getBoolean("destHoraEntrdTurno");
            arrayCorTurnos = savedInstanceState.getIntArray("arrayCorTurnos");

            // The sizes are recomputed from the restored per-orientation values, which is how a
            // rotation switches between the portrait and landscape sizes and padding.
            textViewMes.setText(arrayMeses[mes_anterior_ou_seguinte] + " " + ano_anterior_ou_seguinte);
            capturaTamanhoTextoPaddingCalendario();
            desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

            if (!utilizador.getEscalaInicial().equals("escala_zero") && !utilizador.getAnuidade().equals("caducado")) {

                // The footer pager is rebuilt from the restored static strings, without querying
                // the database again. adicionadaNotaSlid decides whether it gets the note page.
                if (slideRodape) {
                    adicionaSlideViewPagerAdapter(adicionadaNotaSlid);
                }
            }

        }

        // Tapping the title opens a Material date picker preselected at dataInMillis. On confirm,
        // month, year and day are read from a Calendar set to the picked milliseconds, and the
        // month is rebuilt with that day as the clicked day.
        textViewMes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                datepickerdialog = MaterialDatePicker.Builder.datePicker();
                datepickerdialog.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog.setSelection(dataInMillis);
                final MaterialDatePicker mDatePicker = datepickerdialog.build();
                mDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Object selecao) {
                        Log.i("Berny", "selection: " + selecao);

                        desativaImagesViews(true);

                        // The selection arrives as a boxed Long of epoch milliseconds and is
                        // unboxed by the cast. The picked day goes into both diaRecebido and
                        // diaClicado, so the rebuild receives it and list mode scrolls to it.
                        dataInMillis = (long) selecao;
                        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
                        c.setTimeInMillis((long) selecao);
                        Log.i("Berny", "calendar.getTimeInMillis(): " + c.getTimeInMillis());
                        ano_anterior_ou_seguinte = c.get(Calendar.YEAR);
                        mes_anterior_ou_seguinte = c.get(Calendar.MONTH);
                        diaClicado = c.get(Calendar.DAY_OF_MONTH);
                        diaRecebido = c.get(Calendar.DAY_OF_MONTH);
                        Log.i("Berny", "diaClicado: " + diaClicado);
                        capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
                        arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                                numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
                        desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

                        //procura o objeto rotacao que esta clicado para setar a posicao
                        for (Rotacao rot : arrayListDiasMes) {
                            // Takes the position from the first rebuilt Rotacao that reports one
                            // other than -1. If none does, posicaoItemClidado keeps its previous
                            // value.
                            if (rot.getPosicaoItemClidado() != -1) {
                                posicaoItemClidado = rot.getPosicaoItemClidado();
                                break;
                            }
                        }

                        desativaImagesViews(false);
                    }
                });
                mDatePicker.show(getChildFragmentManager(), null);
            }
        });

        textViewMes.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                desativaImagesViews(true);

                // A long press returns to the current month with no clicked day.
                mes_anterior_ou_seguinte = mesAtual;
                ano_anterior_ou_seguinte = anoAtual;
                diaClicado = -1;

                // The month and year were just set to the current ones, so only listaGrelha
                // matters here: list mode receives today's day, and grid mode receives -1.
                if(!listaGrelha && mes_anterior_ou_seguinte == mesAtual && ano_anterior_ou_seguinte == anoAtual){
                    diaRecebido = diaAtual;
                }
                else{
                    diaRecebido = -1;
                }

                capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
                arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                        numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
                desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

                desativaImagesViews(false);

                return true;
            }
        });

        imageViewAnterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                desativaImagesViews(true);

                // January (0) rolls back to December (11) of the year before, so 0/2024 becomes
                // 11/2023. Any other month just decreases by one.
                if(mes_anterior_ou_seguinte == 0){
                    mes_anterior_ou_seguinte = 11;
                    ano_anterior_ou_seguinte -= 1;
                }
                else{
                    mes_anterior_ou_seguinte -= 1;
                }

                // Changing month clears the clicked day. In list mode desenhaCalendario then
                // scrolls to today's row when the current month is shown, and to the first row for
                // any other month.
                diaClicado = -1;

                //na visualizacao em lista, no mes atual, recebe o dia atual
                if(!listaGrelha && mes_anterior_ou_seguinte == mesAtual && ano_anterior_ou_seguinte == anoAtual){
                    diaRecebido = diaAtual;
                }
                else{
                    diaRecebido = -1;
                }

                // The first weekday and the month length must be recomputed before the rebuild,
                // because constroiCalendario receives them and the grid click handler later relies
                // on them.
                capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
                arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                        numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
                desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

                // Keeps the picker's starting selection at midnight UTC (the picker works in UTC)
                // on the 1st of the month now shown.
                dataInMillis = ApoioDatasHoras.dataMeiaNoiteUTCMillis(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte, 1);

                desativaImagesViews(false);
            }
        });

        imageViewSeguinte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                desativaImagesViews(true);

                // December (11) rolls over to January (0) of the next year, so 11/2024 becomes
                // 0/2025. Any other month just increases by one.
                if(mes_anterior_ou_seguinte == 11){
                    mes_anterior_ou_seguinte = 0;
                    ano_anterior_ou_seguinte += 1;
                }
                else{
                    mes_anterior_ou_seguinte += 1;
                }

                diaClicado = -1;

                //na visualizacao em lista, no mes atual, recebe o dia atual
                if(!listaGrelha && mes_anterior_ou_seguinte == mesAtual
                                && ano_anterior_ou_seguinte == anoAtual){
                    diaRecebido = diaAtual;
                }
                else{
                    diaRecebido = -1;
                }

                capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
                arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                        numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
                desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

                dataInMillis = ApoioDatasHoras.dataMeiaNoiteUTCMillis(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte, 1);

                desativaImagesViews(false);
            }
        });


        gridViewMes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item marked before is unmarked first, so at most one cell stays marked. Then
                // the new cell is marked and the adapter created for the current layout is
                // notified.
                if(posicaoItemClidado != -1){
                    arrayListDiasMes.get(posicaoItemClidado).setItemClidado(false);
                }

                Rotacao objRotacao = arrayListDiasMes.get(position);
                objRotacao.setItemClidado(true);


                if (calendarioAlternativo) {
                    diasMesAdapterAltGrid.notifyDataSetChanged();
                } else {
                    diasMesAdapterGrid.notifyDataSetChanged();
                }

                posicaoItemClidado = position;
                diaClicado = objRotacao.getDia();
                // Turns the cell position into a day of the shown month: day d sits at position d
                // plus the 1st's DAY_OF_WEEK minus 2, where Sunday is 1. If the 1st is a Wednesday
                // (4), positions 0 to 2 give values below 1 and belong to the previous month, and
                // position 3 gives day 1. In a 31-day month, position 34 gives 32, which is past
                // the end and belongs to the next month.
                int diaSemana = position - (numeroDiaSemanaIniciaMes - 2);
                if(diaSemana < 1){

                    // A leading cell from the previous month moves the calendar back one month.
                    // diaClicado keeps that cell's day, so the rebuild receives it, and no edit
                    // screen opens.
                    desativaImagesViews(true);

                    diaRecebido = -1;
                    if (mes_anterior_ou_seguinte == 0) {
                        mes_anterior_ou_seguinte = 11;
                        ano_anterior_ou_seguinte -= 1;
                    } else {
                        mes_anterior_ou_seguinte -= 1;
                    }

                    capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
                    arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                            numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);

                    desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

                    desativaImagesViews(false);
                }
                else if(diaSemana > quantidadeDiasMes){

                    // A trailing cell from the next month moves the calendar forward one month in
                    // the same way.
                    desativaImagesViews(true);

                    diaRecebido = -1;
                    if (mes_anterior_ou_seguinte == 11) {
                        mes_anterior_ou_seguinte = 0;
                        ano_anterior_ou_seguinte += 1;
                    } else {
                        mes_anterior_ou_seguinte += 1;
                    }

                    capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
                    arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                            numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
                    desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

                    desativaImagesViews(false);
                }
                else{

                    // A day inside the shown month opens EditaRotacaoActivity with the whole month
                    // list and the selection. Its answer comes back in onActivityResult under
                    // REQUESTCODE_ACTIVITY_EDITA_ROTACAO.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("modoDatasPosteriores", false);
                    bundle.putInt("dia", diaClicado);
                    bundle.putInt("mes", mes_anterior_ou_seguinte);
                    bundle.putInt("ano", ano_anterior_ou_seguinte);
                    bundle.putInt("posicao", position);
                    bundle.putInt("quantidadeDiasMes", quantidadeDiasMes);
                    bundle.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
                    bundle.putString("anuidade", utilizador.getAnuidade());
                    bundle.putString("nomeColaborador", utilizador.getNomeColaborador());
                    bundle.putBoolean("listaGrelha", listaGrelha);
                    bundle.putBoolean("isEsclSupras", utilizador.getIsEsclSupras()  == 1 ? true : false);
                    bundle.putIntArray("arrayCorTurnos", arrayCorTurnos);

                    Intent intent = new Intent(getActivity(), EditaRotacaoActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_EDITA_ROTACAO);
                }
            }
        });

        //long click para pesquisar
        gridViewMes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // The search screen opens only when Apoio.appNaoAtivada is false; otherwise a
                // message is shown. Returning true consumes the long press, so no item click
                // follows it. The cell's own day, month and year are sent, so a neighbouring-month
                // cell searches from its real date.
                if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())){
                    Toast.makeText(getActivity(), R.string.mensg_63, Toast.LENGTH_SHORT).show();
                    return true;
                }

                if(posicaoItemClidado != -1){
                    arrayListDiasMes.get(posicaoItemClidado).setItemClidado(false);
                }

                Rotacao objRotacao = arrayListDiasMes.get(position);
                objRotacao.setItemClidado(true);

                if (calendarioAlternativo) {
                    diasMesAdapterAltGrid.notifyDataSetChanged();
                } else {
                    diasMesAdapterGrid.notifyDataSetChanged();
                }

                posicaoItemClidado = position;
                diaClicado = objRotacao.getDia();

                Bundle bundle = new Bundle();
                bundle.putInt("dia", objRotacao.getDia());
                bundle.putInt("mes", objRotacao.getMes());
                bundle.putInt("ano", objRotacao.getAno());
                bundle.putInt("posicao", position);
                bundle.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
                bundle.putInt("quantidadeDiasMes", quantidadeDiasMes);
                bundle.putBoolean("listaGrelha", listaGrelha);

                Intent intent = new Intent(getActivity(), PesquisarActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_PESQUIZAR);

                return true;
            }
        });


        listViewMes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The size check skips unmarking when the stored position lies beyond the end of
                // the current list. Unlike the grid, the list does no neighbouring-month handling.
                if(posicaoItemClidado != -1 && posicaoItemClidado < arrayListDiasMes.size()){
                    arrayListDiasMes.get(posicaoItemClidado).setItemClidado(false);
                }

                Rotacao objRotacao = arrayListDiasMes.get(position);
                objRotacao.setItemClidado(true);

                if (calendarioAlternativo) {
                    diasMesAdapterAltList.notifyDataSetChanged();
                } else {
                    diasMesAdapterList.notifyDataSetChanged();
                }

                posicaoItemClidado = position;
                diaClicado = objRotacao.getDia();

                // Same bundle as the grid click, minus the isEsclSupras entry.
                Bundle bundle = new Bundle();
                bundle.putBoolean("modoDatasPosteriores", false);
                bundle.putInt("dia", diaClicado);
                bundle.putInt("mes", mes_anterior_ou_seguinte);
                bundle.putInt("ano", ano_anterior_ou_seguinte);
                bundle.putInt("posicao", position);
                bundle.putInt("quantidadeDiasMes", quantidadeDiasMes);
                bundle.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
                bundle.putString("anuidade", utilizador.getAnuidade());
                bundle.putString("nomeColaborador", utilizador.getNomeColaborador());
                bundle.putBoolean("listaGrelha", listaGrelha);
                bundle.putIntArray("arrayCorTurnos", arrayCorTurnos);

                Intent intent = new Intent(getActivity(), EditaRotacaoActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_EDITA_ROTACAO);
            }
        });


        //long click para pesquisar
        listViewMes.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Same search flow as the grid long press, applied to the list and its adapters.
                if(Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())){
                    Toast.makeText(getActivity(), R.string.mensg_63, Toast.LENGTH_SHORT).show();
                    return true;
                }

                if(posicaoItemClidado != -1 && posicaoItemClidado < arrayListDiasMes.size()){
                    arrayListDiasMes.get(posicaoItemClidado).setItemClidado(false);
                }

                Rotacao objRotacao = arrayListDiasMes.get(position);
                objRotacao.setItemClidado(true);

                if (calendarioAlternativo) {
                    diasMesAdapterAltList.notifyDataSetChanged();
                } else {
                    diasMesAdapterList.notifyDataSetChanged();
                }

                posicaoItemClidado = position;
                diaClicado = objRotacao.getDia();

                Bundle bundle = new Bundle();
                bundle.putInt("dia", objRotacao.getDia());
                bundle.putInt("mes", objRotacao.getMes());
                bundle.putInt("ano", objRotacao.getAno());
                bundle.putInt("posicao", position);
                bundle.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
                bundle.putInt("quantidadeDiasMes", quantidadeDiasMes);
                bundle.putBoolean("listaGrelha", listaGrelha);

                Intent intent = new Intent(getActivity(), PesquisarActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_PESQUIZAR);

                return true;
            }
        });

        // The footer mode decides which footer is visible. The pager footer tracks the selected
        // page in indiceFragment. The static footer passes its touches to the gesture detector, so
        // swipes on it change month as well.
        if (slideRodape) {
            layoutRodape1.setVisibility(View.VISIBLE);
            layoutRodape2.setVisibility(View.GONE);

            meuLoopViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    indiceFragment = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
        else {
            layoutRodape1.setVisibility(View.GONE);
            layoutRodape2.setVisibility(View.VISIBLE);

            layoutRodape2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return gestureDetectorCompat.onTouchEvent(event);
                }
            });
        }

        // Every gesture method here returns false, so the detector reports the touch as not
        // handled and the grid still processes it for its own clicks and scrolling.
        gridViewMes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetectorCompat.onTouchEvent(event);
            }
        });


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flags are tested in priority order and only the first one set is handled: a restart
        // comes before a footer refresh, which comes before a calendar redraw. Each flag is
        // cleared before its work is done.
        if(notaSlidReinicApp){
            notaSlidReinicApp = false;
            Apoio.reiniciaApp(getActivity(), getActivity());
        }
        else if(notaSlidAtualizRodape){
            notaSlidAtualizRodape = false;
            capturaDadosSliderViewPager();
        }
        else if(atualizaCalendario){

            desativaImagesViews(true);

            atualizaCalendario = false;

            // Jumps to the month and year held in CalculaAbonosActivity's static fields, with day
            // 1 as the clicked day.
            diaRecebido = 1;
            mesRecebido = CalculaAbonosActivity.mesAnteriorSeguinte;
            anoRecebido = CalculaAbonosActivity.anoAnteriorSeguinte;
            diaClicado = diaRecebido;
            mes_anterior_ou_seguinte = mesRecebido;
            ano_anterior_ou_seguinte = anoRecebido;

            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
            arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                    numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);

            // At this point mesRecebido and anoRecebido equal the shown month, so this draws the
            // month just rebuilt.
            desenhaCalendario(mesRecebido, anoRecebido);

            desativaImagesViews(false);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A redraw request set before this fragment pauses is discarded here. Only a request set
        // while the fragment is paused is acted on at the next onResume.
        atualizaCalendario = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the footer timer so that it no longer posts page changes after the fragment is
        // destroyed.
        cancelaViewPagerTimerTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EDITA_ROTACAO){

            // The edit screen returns the whole month list, which replaces the current one without
            // a rebuild, together with the day, month, year and position to select. When
            // alterarMes is set, no day stays clicked. When atualizaViewPager is set, the footer
            // data are gathered again.
            desativaImagesViews(true);

            if(arrayListDiasMes != null) {
                arrayListDiasMes.clear();
            }

            Bundle retornoBundle = data.getExtras();
            arrayListDiasMes = retornoBundle.getParcelableArrayList("arrayListDiasMes");
            diaRecebido = retornoBundle.getInt("dia");
            mesRecebido = retornoBundle.getInt("mes");
            anoRecebido = retornoBundle.getInt("ano");
            posicaoItemClidado = retornoBundle.getInt("posicao");
            atualizaViewPager = retornoBundle.getBoolean("atualizaViewPager", false);
            adicionadaNotaSlid = retornoBundle.getBoolean("adicionadaNotaSlid", false);
            boolean alterarMes = retornoBundle.getBoolean("alterarMes", false);

            diaClicado = diaRecebido;
            mes_anterior_ou_seguinte = mesRecebido;
            ano_anterior_ou_seguinte = anoRecebido;

            if (alterarMes) {
                textViewMes.setText(arrayMeses[mesRecebido] + " " + String.valueOf(anoRecebido));
                diaClicado = -1;
            }

            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
            desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

            if (atualizaViewPager) {
                capturaDadosSliderViewPager();
            }
            desativaImagesViews(false);
        }
        else if(resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_PESQUIZAR){

            desativaImagesViews(true);

            // The search screen returns only a date and a position. The month is rebuilt from
            // scratch and the item at that position is marked, so the position must exist in the
            // rebuilt list or get throws IndexOutOfBoundsException.
            Bundle retornoBundle = data.getExtras();
            diaRecebido = retornoBundle.getInt("dia");
            mesRecebido = retornoBundle.getInt("mes");
            anoRecebido = retornoBundle.getInt("ano");
            posicaoItemClidado = retornoBundle.getInt("posicao");

            diaClicado = diaRecebido;
            mes_anterior_ou_seguinte = mesRecebido;
            ano_anterior_ou_seguinte = anoRecebido;

            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
            arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                    numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
            arrayListDiasMes.get(posicaoItemClidado).setItemClidado(true);

            desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

            desativaImagesViews(false);
        }

    }

    //aciona quando fizer swipe no Gridview
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Ignores swipes with more than 250 px of vertical travel. A left swipe shows the next
        // month: for example, a finger moving from x 400 to x 250 (150 is more than 120) at 500
        // px/s. The opposite swipe shows the previous month. Both clear the selection, and the
        // method returns false in every case.
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            return false;
        }

        // left swipe
        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

            desativaImagesViews(true);

            diaClicado = -1;
            diaRecebido = -1;

            if(mes_anterior_ou_seguinte == 11){
                mes_anterior_ou_seguinte = 0;
                ano_anterior_ou_seguinte += 1;
            }
            else{
                mes_anterior_ou_seguinte += 1;
            }

            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
            arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                    numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
            desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

            desativaImagesViews(false);
        }
        // right swipe
        else if(e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

            desativaImagesViews(true);

            diaClicado = -1;
            diaRecebido = -1;

            if(mes_anterior_ou_seguinte == 0){
                mes_anterior_ou_seguinte = 11;
                ano_anterior_ou_seguinte -= 1;
            }
            else{
                mes_anterior_ou_seguinte -= 1;
            }

            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
            arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                    numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
            desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

            desativaImagesViews(false);
        }

        return false;
    }

    /**
     * true disables both arrows and false enables them. Each redraw path calls it with true before
     * its work and with false after.
     */
    private void desativaImagesViews(boolean estado) {
        if (estado) {
            imageViewSeguinte.setEnabled(false);
            imageViewAnterior.setEnabled(false);
        } else {
            imageViewSeguinte.setEnabled(true);
            imageViewAnterior.setEnabled(true);
        }
    }

    private void desenhaCalendario(int mes, int ano) {

        // Sets the title and wraps arrayListDiasMes in a new adapter for the current layout.
        // diaMesAnoAtual tells the adapter whether diaAtual falls in the shown month. Grid
        // adapters also receive the padding pixel values and list adapters do not.
        textViewMes.setText(arrayMeses[mes] + " " + ano);

        boolean diaMesAnoAtual = false;
        if (mes == mesAtual && ano == anoAtual) {
            diaMesAnoAtual = true;
        }

        Log.i("Calendario", "diaMesAnoAtual: " + diaMesAnoAtual);

        if (listaGrelha) {

            mostraLayoutCalendarioGrid();

            // The weekday header adapter is recreated on every grid draw from the constant
            // day-name array.
            gridViewSemana.setAdapter(new DiasSemanaAdapter(getActivity(), arrayDiasSemana));

            if (calendarioAlternativo) {
                diasMesAdapterAltGrid = new DiasMesAdapterAltGrid(getActivity(),
                        utilizador, arrayListDiasMes, diaAtual, diaMesAnoAtual,
                        tamanhoTextoCalendarioGrid, llPaddingTopDP,
                        llPaddingBottomDP, destHoraEntrdTurno);
                gridViewMes.setAdapter(diasMesAdapterAltGrid);
            } else {
                diasMesAdapterGrid = new DiasMesAdapterGrid(getActivity(),
                        utilizador, arrayListDiasMes, diaAtual, diaMesAnoAtual,
                        tamanhoTextoCalendarioGrid, llPaddingTopDP,
                        llPaddingBottomDP, destHoraEntrdTurno);
                gridViewMes.setAdapter(diasMesAdapterGrid);
            }

        } else {

            mostraLayoutCalendarioList();

            if (calendarioAlternativo) {
                diasMesAdapterAltList = new DiasMesAdapterAltList(getActivity(),
                        utilizador, arrayListDiasMes, diaAtual, diaMesAnoAtual,
                        tamanhoTextoCalendarioList, destHoraEntrdTurno);
                listViewMes.setAdapter(diasMesAdapterAltList);
            } else {
                diasMesAdapterList = new DiasMesAdapterList(getActivity(),
                        utilizador, arrayListDiasMes, diaAtual, diaMesAnoAtual,
                        tamanhoTextoCalendarioList, destHoraEntrdTurno);
                listViewMes.setAdapter(diasMesAdapterList);
            }

            //foca o dia clicado; se for o mesmo mes e ano do sistema foca o dia atual,
            //caso contrario mantem-se no dia 1
            if( diaClicado > 0){
                // Rows are indexed from zero, so a diaClicado of 15 scrolls to row 14.
                listViewMes.setSelection(diaClicado -1);
            }
            else if( mes_anterior_ou_seguinte == mesAtual && ano_anterior_ou_seguinte == anoAtual){
                listViewMes.setSelection(diaAtual-1);
            }
            else{
                listViewMes.setSelection(0);
            }

        }

    }

    /**
     * With the pager footer on, a new thread runs the exam check, fills every footer string for
     * the current year from the database, pauses, and then posts the pager rebuild to handler.
     * With the footer off, only the exam check runs. Each call starts a new thread, and any
     * exception logs its cause and skips the rest of that run, including the rebuild.
     */
    private void capturaDadosSliderViewPager() {

        if (slideRodape) {

            new Thread(new Runnable(){
                @Override
                public void run() {

                    try{
                        verificaExamesMedicos();

                        //** LICENCAS **//
                        List<Rotacao> listaTodasLicencas = ApoioRotacoes.capturaLicencasList(getActivity(), String.valueOf(anoAtual));
                        // A "Licença (1/2)" entry adds 0.5 and any other entry adds 1. Two full
                        // entries and one half give 2.5, shown as "2.5". Three full entries give
                        // 3.0, which is trimmed to "3".
                        float count = 0;
                        for (int i=0; i < listaTodasLicencas.size(); i++){
                            if (listaTodasLicencas.get(i).getRotacaoEfetiva().equals("Licença (1/2)")){
                                count += 0.5;
                            }
                            else{
                                count += 1;
                            }
                        }

                        String valor = String.valueOf(count);
                        if(valor.endsWith(".0")){
                            valor = valor.substring(0, valor.indexOf("."));
                        }
                        licencas = valor;

                        //** LICENCA 25 DIA **//
                        if (ApoioRotacoes.capturaLicenca25DiaJaGozada(getActivity(), "Licença (25º Dia)", anoAtual) != null) {
                            // A non-null result from the 25th-day lookup for the current year
                            // gives "Sim"; null gives "Não".
                            licenca25Dia = "Sim";
                        }
                        else{
                            licenca25Dia = "Não";
                        }
                        listaTodasLicencas.clear();

                        //** CLAUSULAS **//
                        List<Rotacao> listaTodasClausulas = ApoioRotacoes.capturaClausulasList(getActivity(), String.valueOf(anoAtual), utilizador);
                        // Each of the following totals is only the size of the list returned for
                        // the current year, stored as a string. The lists are needed only for
                        // their counts.
                        String quantidadeClausulas = String.valueOf(listaTodasClausulas.size());
                        clausulas = quantidadeClausulas;
                        listaTodasClausulas.clear();

                        //** TOTAL DESCANSOS TRABALHADOS OU PBs **//
                        List<Rotacao> listaTotalDescansosTrabalhados = ApoioRotacoes.capturaDescansosTrabalhadosList(getActivity(), String.valueOf(anoAtual), false);
                        String quantidadeDescansosTrab = String.valueOf(listaTotalDescansosTrabalhados.size());
                        pbs = quantidadeDescansosTrab;
                        listaTotalDescansosTrabalhados.clear();

                        //** TOTAL FERIADOS TRABALHADOS OU PEs **//
                        List<Rotacao> listaTotalFeriadosTrabalhados = ApoioRotacoes.capturaFeriadosTrabalhadosList(getActivity(), String.valueOf(anoAtual), false, utilizador);
                        String quantidadeFeriadosTrab = String.valueOf(listaTotalFeriadosTrabalhados.size());
                        pes = quantidadeFeriadosTrab;
                        listaTotalFeriadosTrabalhados.clear();

                        //** TOTAL DESCANSOS COMPENSADOS PBs **//
                        List<Rotacao> listaTotalDescansosCompensados = ApoioRotacoes.capturaDescancosCompensadosList(getActivity(), String.valueOf(anoAtual));
                        String quantidadeDescansosComp = String.valueOf(listaTotalDescansosCompensados.size());
                        compensacoesPBs = quantidadeDescansosComp;
                        listaTotalDescansosCompensados.clear();

                        //** TOTAL FERIADOS COMPENSADOS PEs **//
                        List<Rotacao> listaTotalFeriadosCompensados = ApoioRotacoes.capturaFeriadosCompensadosList(getActivity(), String.valueOf(anoAtual));
                        String quantidadeFeriadosTotal = String.valueOf(listaTotalFeriadosCompensados.size());
                        compensacoesPEs = quantidadeFeriadosTotal;

                        //** PLANO DE FERIAS **//
                        FeriasSQL feriasSQL = new FeriasSQL(getActivity());
                        TurnosFerias configInicial;
                        TurnosFerias novoTurno;
                        // The stored holiday-plan row for the current year supplies the fortnight
                        // shown in the footer.
                        TurnosFerias turnosFeriasSelecionado = feriasSQL.listaUmTurno(getActivity(), String.valueOf(anoAtual));

                        if (turnosFeriasSelecionado != null) {
                            planoFerias = turnosFeriasSelecionado.getQuinzenaEfetiva();
                        }

                        //se nao existir turno para o ano atual, calcula-o a partir da
                        //configuracao inicial e regista-o
                        else {
                            // With no row for the year, the turn is derived from the initial
                            // configuration. capturaIndiceDoTurno turns the reference index and
                            // year into an index into the scale's turn list. The chosen turn is
                            // then saved for the current year, after deleting any existing row, so
                            // the next run reads it directly. A missing configuration or turn list
                            // gives "não configurado".
                            configInicial = feriasSQL.listaConfigInicial(getActivity());
                            //verifica se fez a configuração do plano de ferias inicial
                            if (configInicial != null){
                                int ano_referencia = configInicial.getAnoReferencia();
                                int indiceReferencia = configInicial.getIndiceReferencia();

                                ArrayList<TurnosFerias> list_turnosFerias = ApoioPlanoFerias.listaEscalaTurnosFerias(utilizador.getEscalaID());
                                if (list_turnosFerias != null) {
                                    int indiceDoTurno = ApoioPlanoFerias.capturaIndiceDoTurno(indiceReferencia, ano_referencia, anoAtual, list_turnosFerias);

                                    turnosFeriasSelecionado = list_turnosFerias.get(indiceDoTurno);
                                    novoTurno = new TurnosFerias(turnosFeriasSelecionado.getTurnoDefault(),
                                                                turnosFeriasSelecionado.getQuinzenaDefault(),
                                                                turnosFeriasSelecionado.getMesDefault(),
                                                                turnosFeriasSelecionado.getTurnoEfetivo(),
                                                                turnosFeriasSelecionado.getQuinzenaEfetiva(),
                                                                turnosFeriasSelecionado.getMesEfetivo(),
                                                                String.valueOf(anoAtual));
                                    feriasSQL.eliminaTurno(getActivity(), String.valueOf(anoAtual));
                                    feriasSQL.registaTurno(getActivity(), novoTurno);
                                    planoFerias = novoTurno.getQuinzenaEfetiva();
                                }
                                else {
                                    planoFerias = "não configurado";
                                }
                            }
                            else {
                                planoFerias = "não configurado";
                            }
                        }
                        // Closes the holiday helper whichever branch ran.
                        feriasSQL.fechaLigacoes();

                        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(getActivity());
                        List<Receita> listaTodasReceitas = receitaORVsSQL.listaTodasReceitas(getActivity(), String.valueOf(anoAtual), "DESC");
                        receitaORVsSQL.fechaLigacoes();
                        String[] splitData;
                        int anoVetor;
                        // Each receipt date is split on "-", with the year first and the month as
                        // 1 to 12, so the month is compared with mesAtual + 1. The monthly total
                        // counts only entries of the current month and year. The yearly total adds
                        // every entry the year query returned. Both totals go through
                        // Apoio.corrigeValorMonetario_1 and get the euro sign.
                        float mensal = 0;
                        float anual = 0;
                        //soma as receitas do mes atual e do ano
                        for (Receita rec : listaTodasReceitas) {

                            splitData = rec.getData().split("-");
                            anoVetor = Integer.parseInt(splitData[0]);

                            if (Integer.parseInt(splitData[1]) == (mesAtual+1) && anoVetor == anoAtual){
                                mensal += rec.getValor();
                            }
                            anual += rec.getValor();

                        }
                        receitaRevisaoMensal = String.valueOf(Apoio.corrigeValorMonetario_1(mensal)) + "€";
                        receitaRevisaoAnual = String.valueOf(Apoio.corrigeValorMonetario_1(anual)) + "€";

                        //** NOTA PESSOAL RODAPE **//
                        NotaRodapeSQL notaRodapeSQL = new NotaRodapeSQL(getActivity());
                        // With no stored note, notaPessoalRodape keeps the value it already held,
                        // which may come from an earlier run or from restored state.
                        NotaRodape nota = notaRodapeSQL.listaUmaNotaRodape(getActivity());
                        if (nota != null) {
                            notaPessoalRodape = nota.getDescricao();
                        }

                        // The thread waits half a second before handing the rebuild to handler.
                        Thread.sleep(500);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // A non-empty note sets adicionadaNotaSlid and builds the
                                    // pager with the note page. A null or empty note builds it
                                    // without that page.
                                    if(notaPessoalRodape != null && notaPessoalRodape.length() > 0){
                                        adicionadaNotaSlid = true;
                                        adicionaSlideViewPagerAdapter(true);
                                    }
                                    else{
                                        adicionadaNotaSlid = false;
                                        adicionaSlideViewPagerAdapter(false);
                                    }
                                }
                                catch (Exception e){
                                    Log.i("ViewPager", "Handler" + "-Erro: " + e.getCause());
                                }
                            }
                        });

                    }
                    catch (Exception e){
                        Log.i("ViewPager", "capturaDadosSliderViewPager()" + "-Erro: " + e.getCause());
                    }


                    }
                }).start();

        }
        else{

            new Thread(new Runnable() {
                @Override
                public void run() {

                    try{
                        verificaExamesMedicos();

                    }
                    catch (Exception e){
                        Log.i("ViewPager", "capturaDadosSliderViewPager()" + "-Erro: " + e.getCause());
                    }

                }
            }).start();

        }

    }

    /**
     * Returns early when the pager view does not exist. The footer values and layout flags go to
     * SlideViewPagerAdapter in a Bundle built from the values as they are at this call. Only the
     * first call sets the scroll speed and starts the timer; later calls only install a new
     * adapter on the activity's fragment manager and leave the running timer in place.
     */
    private void adicionaSlideViewPagerAdapter(boolean slideNota) {

        if (meuLoopViewPager == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("existeNotaRodape", slideNota);
        bundle.putInt("tamanhoTexto", tamanhoTextoRodape);
        bundle.putString("licencas", licencas);
        bundle.putString("licenca25Dia", licenca25Dia);
        bundle.putString("clausulas", clausulas);
        bundle.putString("pbs", pbs);
        bundle.putString("compensacoesPBs", compensacoesPBs);
        bundle.putString("pes", pes);
        bundle.putString("compensacoesPEs", compensacoesPEs);
        bundle.putString("planoFerias", planoFerias);
        bundle.putString("receitaRevisaoMensal", receitaRevisaoMensal);
        bundle.putString("receitaRevisaoAnual", receitaRevisaoAnual);
        bundle.putString("dataExamesMedicos", dataExamesMedicos);
        bundle.putString("notaPessoalRodape", notaPessoalRodape);
        bundle.putBoolean("listaGrelha", listaGrelha);
        bundle.putBoolean("calendarioAlternativo", calendarioAlternativo);

        if (meuFragmentAdapter == null) {
            meuFragmentAdapter = new SlideViewPagerAdapter(getActivity().getSupportFragmentManager(), bundle);
            meuLoopViewPager.setAdapter(meuFragmentAdapter);
            defineViewPagerScrollSpeed();
            iniciaViewPagerTimerTask();
        }
        else{
            meuFragmentAdapter = new SlideViewPagerAdapter(getActivity().getSupportFragmentManager(), bundle);
            meuLoopViewPager.setAdapter(meuFragmentAdapter);
        }

    }

    /**
     * Uses reflection to replace ViewPager's private mScroller field with a SlideScrollerSpeed,
     * which changes how fast pages slide. If the field is missing or cannot be set, the exception
     * is ignored and the default scroller stays.
     */
    private void defineViewPagerScrollSpeed() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            SlideScrollerSpeed scroller = new SlideScrollerSpeed(meuLoopViewPager.getContext());
            mScroller.set(meuLoopViewPager, scroller);
        }
        catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
        }
    }

    /**
     * The task runs at once and then every 4000 ms. Each run posts to handler, which shows page
     * indiceFragment and then increments it, and exceptions from setCurrentItem are ignored. Call
     * cancelaViewPagerTimerTask before calling this again, because the field is overwritten and an
     * earlier Timer could no longer be cancelled.
     */
    public void iniciaViewPagerTimerTask(){
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            meuLoopViewPager.setCurrentItem(indiceFragment);
                            indiceFragment++;
                        }
                        catch (Exception e){}

                    }
                });

            }
        };

        timer.schedule(task, 0, 4000);

    }

    /**
     * Cancels the Timer and clears the field, so a second call does nothing and a new timer can be
     * started afterwards.
     */
    public void cancelaViewPagerTimerTask(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the footer thread. It sets dataExamesMedicos to the stored day and month name, or to
     * "não configurado" when none is stored. When alertar is 1, the exam day is placed in the
     * current year and compared with today.
     */
    private void verificaExamesMedicos() throws Exception {

        ExamesMedicos examesMedicos;
        ExamesMedicosSQL examesMedicosSQL = new ExamesMedicosSQL(getActivity());
        examesMedicos = examesMedicosSQL.listaData(getActivity());

        if(examesMedicos != null) {
            dataExamesMedicos = examesMedicos.getDia() + " " + examesMedicos.getMes();

            if (examesMedicos.getAlertar() == 0){
                //nao faz nada
            }
            else if(examesMedicos.getAlertar() == 1){

                String dataAtualStr = anoAtual + "-"
                            + Apoio.regularizaNumero(String.valueOf(mesAtual+1)) + "-"
                            + Apoio.regularizaNumero(String.valueOf(diaAtual));

                // capturaIndiceMes turns the stored month name into an index that is treated as
                // zero-based, since 1 is added before formatting.
                int mesNum = Apoio.capturaIndiceMes(examesMedicos.getMes());
                String dataExameStr = anoAtual + "-"
                            + Apoio.regularizaNumero(String.valueOf(mesNum+1)) + "-"
                            + Apoio.regularizaNumero(String.valueOf(examesMedicos.getDia()));


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date dataExameZero = sdf.parse(dataExameStr);
                Date dataAtualSistema = sdf.parse(dataAtualStr);
                int codRetorno = ApoioDatasHoras.verificaDataAnteriorPosterior(dataExameZero, dataAtualSistema);
                // -2 is treated as an unusable date: the footer shows "não configurado", and the
                // toast is posted to handler because this method runs off the main thread.
                if(codRetorno == -2){
                    dataExamesMedicos = "não configurado";
                    final Context contexto = getActivity();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(contexto, "Erro!\nData nula", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else{
                    // Any code other than 0 or 1 resets alertaRealizado to 0 and saves it, so the
                    // reminder can be raised again. For 0 or 1, the dialog opens when fewer than
                    // 30 days separate today from the exam and alertaRealizado is still 0.
                    if(!(codRetorno == 0 || codRetorno == 1)){
                        examesMedicos.setAlertaRealizado(0);
                        examesMedicosSQL.editaData(getActivity(), examesMedicos);
                    }

                    else {

                        //avisa quando faltarem menos de 30 dias para os exames
                        int quantidadeDias = ApoioDatasHoras.capturaQuantidadeDias(dataAtualSistema, dataExameZero);
                        if (quantidadeDias < 30 && examesMedicos.getAlertaRealizado() == 0) {

                            final Bundle bundle = new Bundle();
                            bundle.putInt("dia", examesMedicos.getDia());
                            bundle.putString("mes", examesMedicos.getMes());

                            // The dialog is shown only while the fragment is attached to an
                            // activity.
                            if (getActivity() != null) {
                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                DialogAvisoExamesMedicos dialog = DialogAvisoExamesMedicos.criaInstancia(bundle);
                                dialog.show(fm, null);
                            }
                        }
                    }

                }

            }

        }

        else {
            dataExamesMedicos = "não configurado";
        }

        // Closes the exam helper after either branch. An exception thrown earlier skips this close
        // and reaches the caller's catch.
        examesMedicosSQL.fechaLigacoes();

    }

    /**
     * Scans the shown month for an observation equal to "b)", ignoring case, and stops at the
     * first match. Null items and items without observations are skipped. It only ever sets
     * existeAbonoTransporte to true.
     */
    private void verificaAbonoTransporte() {

        for(Rotacao objRot : arrayListDiasMes){
            if(objRot != null){
                if(objRot.getObservacoes() == null){
                    continue;
                }
                if(objRot.getObservacoes().equalsIgnoreCase("b)") ){
                    existeAbonoTransporte = true;
                    break;
                }
            }
        }

    }

    /**
     * Searches the month before the current one for a "b)" observation, then checks the stored
     * transport deliveries for that month.
     */
    private void verificaRegistoEntregaAbonoTransporte() {

        boolean existeRegisto = false;

        //mes anterior ao atual; em Janeiro recua para Dezembro do ano anterior
        int mesAnterior = mesAtual;
        int anoAnterior = anoAtual;
        // Example: in January 2025 the month checked is December 2024, with mesAnterior 11 and
        // anoAnterior 2024.
        if(mesAnterior == 0){
            anoAnterior--;
            mesAnterior = 11;
        }
        else{
            mesAnterior--;
        }

        // This gives the loop its upper bound, so every day of that month is checked.
        int quantidadeDias = ApoioDatasHoras.capturaQuantidadeDiasMes(anoAnterior, mesAnterior, 1);
        String dataStr;
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(getActivity());
        Rotacao objRot;


        //procura um b) nas rotacoes fixadas ou, na falta destas, nas rotacoes calculadas
        for(int posicao = 1; posicao <= quantidadeDias; posicao++){

            dataStr = anoAnterior + "-" + Apoio.regularizaNumero(String.valueOf(mesAnterior + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(posicao));

            // A fixed rotation for the date decides that day by itself, even when it has no "b)".
            // Only days without one fall back to a calculated rotation, and the week list for that
            // calculation is fetched again for each such day.
            objRot = rotacoesFixadasSQL.listaUmaDataTrabalho(dataStr);
            if(objRot != null){
                if(objRot.getObservacoes() != null && objRot.getObservacoes().equalsIgnoreCase("b)") ){
                    existeRegisto = true;
                    break;
                }

            }
            else {
                List<Semana> semanaList = CalculaRotacao.capturaTodasRotacoesSemanasList(getActivity(), utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                Rotacao objRotacao = CalculaRotacao.calculaObjetoRotacao(getActivity(), posicao,
                        mesAnterior, anoAnterior,
                        dataStr, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(),
                        utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), semanaList);
                if (objRotacao != null) {
                    if(objRotacao.getObservacoes() != null && objRotacao.getObservacoes().equalsIgnoreCase("b)") ){
                        existeRegisto = true;
                        break;
                    }
                }
            }

        }
        rotacoesFixadasSQL.fechaLigacoes();

        // If a "b)" was found, the month name and year are matched against the stored deliveries,
        // and abonoTransporteEntregue becomes true only for an entry marked "1"; otherwise it is
        // left unchanged. If there was no "b)" in that month, it is set to true.
        if(existeRegisto){
            mesAnteriorabnTranspStr = Apoio.capturaMesString(String.valueOf(mesAnterior + 1));
            anoAbnTranspStr = String.valueOf(anoAnterior);

            //verifica se a entrega de abono transporte já foi efetuada ou não
            AbonosTranspSQL abSQL = new AbonosTranspSQL(getActivity());
            ArrayList<MesesAno> meses = abSQL.listarTodasEntregas(getActivity());
            MesesAno mesesAno;

            for(int index=0; index < meses.size(); index++){
                mesesAno = meses.get(index);

                if(mesesAno.getMes().equals(mesAnteriorabnTranspStr) && mesesAno.getAno().equals(anoAbnTranspStr)){

                    if(mesesAno.getEntregue().equals("1")){
                        abonoTransporteEntregue = true;
                        break;
                    }

                }

            }

        }
        else{
            abonoTransporteEntregue = true;
        }

    }

    /**
     * Callback entry point that gathers the footer data again on a new thread.
     */
    @Override
    public void atualizaViewPager() {
        capturaDadosSliderViewPager();
    }

    /**
     * With a note present, a true flag gathers the footer again and a false flag restarts the app.
     * With no note, a true flag restarts the app and a false flag does nothing.
     */
    @Override
    public void atualizaViewPager(boolean adicionadaNotaSlid) {

        this.adicionadaNotaSlid = adicionadaNotaSlid;

        if(notaPessoalRodape != null && notaPessoalRodape.length() > 0){
            if(adicionadaNotaSlid) {
                capturaDadosSliderViewPager();
            }
            else{
                Apoio.reiniciaApp(getActivity(), getActivity());
            }
        }
        else{
            if(adicionadaNotaSlid){
                Apoio.reiniciaApp(getActivity(), getActivity());
            }
        }

    }

    /**
     * Rebuilds and redraws the shown month while keeping diaClicado, so a clicked day stays
     * selected.
     */
    @Override
    public void atualizaCalendario() {

        desativaImagesViews(true);

        capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
        arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
        desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

        desativaImagesViews(false);
    }

    /**
     * Switches between grid and list. Entering list mode on the current month sets diaRecebido to
     * today, and every other case clears it. The month is rebuilt because listaGrelha is one of
     * constroiCalendario's inputs.
     */
    @Override
    public void alteraTipoCalendario(boolean listaGrelha) {

        this.listaGrelha = listaGrelha;

        desativaImagesViews(true);

        //na visualizacao em lista, no mes atual, recebe o dia atual
        if(!listaGrelha){
            if(mes_anterior_ou_seguinte == mesAtual && ano_anterior_ou_seguinte == anoAtual){
                diaRecebido = diaAtual;
            }
            else{
                diaRecebido = -1;
            }

        }
        else{
            diaRecebido = -1;
        }

        capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano_anterior_ou_seguinte, mes_anterior_ou_seguinte);
        arrayListDiasMes = ApoioMes.constroiCalendario(getActivity(), mes_anterior_ou_seguinte, ano_anterior_ou_seguinte,
                numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador, escalaZero, mostraFixados, listaGrelha, diaClicado, sharedpreferences);
        desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

        desativaImagesViews(false);
    }

    /**
     * Stores the size both as the live value for the current layout and under the current
     * orientation, so a later rotation picks it up again. Nothing is written to preferences here,
     * and the redraw creates new adapters with the size.
     */
    @Override
    public void alteraTamanhoTextoCalendario(int tamanhoTextoCalendario) {

        if (listaGrelha) {
            tamanhoTextoCalendarioGrid = tamanhoTextoCalendario;
            if (MainActivity.orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE) {
                tamTextoCalLandGrid = tamanhoTextoCalendario;
            }
            else{
                tamTextoCalPortGrid = tamanhoTextoCalendario;
            }

        }
        else {
            tamanhoTextoCalendarioList = tamanhoTextoCalendario;
            if (MainActivity.orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE) {
                tamTextoCalLandList = tamanhoTextoCalendario;
            }
            else{
                tamTextoCalPortList = tamanhoTextoCalendario;
            }

        }

        desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);
    }

    //altera o padding superior das celulas do calendario
    @Override
    public void alteraPaddingTop(int valorMarginTopDP) {

        // Uses the same arithmetic as capturaTamanhoTextoPaddingCalendario. At density 3.0, a top
        // of 6 dp gives 18 px and a bottom of max(6 - 4, 2) = 2 dp, which is 6 px. A top of 10 dp
        // gives 30 px and a bottom of 6 dp, which is 18 px.
        llPaddingTop = valorMarginTopDP;
        if (MainActivity.orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE) {
            llPaddingTopLand = valorMarginTopDP;
        }
        else{
            llPaddingTopPort = valorMarginTopDP;
        }

        final float scale = getActivity().getResources().getDisplayMetrics().density;
        llPaddingTopDP = (int) (llPaddingTop * scale);

        llPaddingBottom = llPaddingTop - 4;

        //nao deixa o padding inferior abaixo de 2
        if (llPaddingBottom < 2) {
            llPaddingBottom = 2;
        }

        llPaddingBottomDP = (int) (llPaddingBottom * scale);

        desenhaCalendario(mes_anterior_ou_seguinte, ano_anterior_ou_seguinte);

    }

    /**
     * The parameters shadow the fields of the same name and take a zero-based month. For February
     * 2024 the 1st is a Thursday, so numeroDiaSemanaIniciaMes becomes 5 (Sunday is 1), and
     * getActualMaximum gives 29 because it is a leap year.
     */
    private void capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(int anoAtual, int mesAtual) {

        GregorianCalendar calendar = new GregorianCalendar(anoAtual, mesAtual, 1);
        numeroDiaSemanaIniciaMes = calendar.get(GregorianCalendar.DAY_OF_WEEK);
        quantidadeDiasMes = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Grid mode shows the weekday header and the grid and hides the list.
     * mostraLayoutCalendarioList does the reverse.
     */
    private void mostraLayoutCalendarioGrid(){

        layoutDiasSemanaGrid.setVisibility(View.VISIBLE);
        layoutCalendarioGrid.setVisibility(View.VISIBLE);
        layoutCalendarioList.setVisibility(View.GONE);
    }

    private void mostraLayoutCalendarioList(){

        layoutDiasSemanaGrid.setVisibility(View.GONE);
        layoutCalendarioGrid.setVisibility(View.GONE);
        layoutCalendarioList.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the sizes and top padding stored for the orientation in MainActivity.orientacaoEcran,
     * then converts the padding to pixels. The int cast truncates, so 6 dp at density 2.625 gives
     * 15 px. Call it before desenhaCalendario whenever those values may have changed.
     */
    private void capturaTamanhoTextoPaddingCalendario(){

        if (MainActivity.orientacaoEcran == Configuration.ORIENTATION_LANDSCAPE) {
            tamanhoTextoCalendarioGrid = tamTextoCalLandGrid;
            tamanhoTextoCalendarioList = tamTextoCalLandList;
            llPaddingTop = llPaddingTopLand;
        } else {
            tamanhoTextoCalendarioGrid = tamTextoCalPortGrid;
            tamanhoTextoCalendarioList = tamTextoCalPortList;
            llPaddingTop = llPaddingTopPort;
        }

        final float density = getActivity().getResources().getDisplayMetrics().density;
        llPaddingTopDP = (int) (llPaddingTop * density);

        llPaddingBottom = llPaddingTop - 4;

        //nao deixa o padding inferior abaixo de 2
        if (llPaddingBottom < 2) {
            llPaddingBottom = 2;
        }

        llPaddingBottomDP = (int) (llPaddingBottom * density);

    }

    /**
     * Each key written here must match the key read in the restore branch of onCreateView. The
     * static size and footer fields are saved as well, so a restore brings back the values held at
     * save time.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("listaGrelha", listaGrelha);
        outState.putBoolean("calendarioAlternativo", calendarioAlternativo);
        outState.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
        outState.putBoolean("escalaZero", escalaZero);
        outState.putInt("diaAtual", diaAtual);
        outState.putInt("mesAtual", mesAtual);
        outState.putInt("anoAtual", anoAtual);
        outState.putInt("mes_anterior_ou_seguinte", mes_anterior_ou_seguinte);
        outState.putInt("ano_anterior_ou_seguinte", ano_anterior_ou_seguinte);
        outState.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
        outState.putInt("quantidadeDiasMes", quantidadeDiasMes);
        outState.putInt("diaRecebido", diaRecebido);
        outState.putInt("diaClicado", diaClicado);
        outState.putInt("mesRecebido", mesRecebido);
        outState.putInt("anoRecebido", anoRecebido);
        outState.putInt("posicaoItemClidado", posicaoItemClidado);
        outState.putLong("dataInMillis", dataInMillis);
        outState.putInt("tamanhoTextoCalendarioGrid", tamanhoTextoCalendarioGrid);
        outState.putInt("tamanhoTextoCalendarioList", tamanhoTextoCalendarioList);
        outState.putInt("tamTextoCalPortGrid", tamTextoCalPortGrid);
        outState.putInt("tamTextoCalLandGrid", tamTextoCalLandGrid);
        outState.putInt("tamTextoCalPortList", tamTextoCalPortList);
        outState.putInt("tamTextoCalLandList", tamTextoCalLandList);
        outState.putInt("llPaddingTopPort", llPaddingTopPort);
        outState.putInt("llPaddingTopLand", llPaddingTopLand);
        outState.putInt("tamanhoTextoRodape", tamanhoTextoRodape);
        outState.putBoolean("slideRodape", slideRodape);
        outState.putInt("indiceFragment", indiceFragment);
        outState.putString("licencas", licencas);
        outState.putString("licenca25Dia", licenca25Dia);
        outState.putString("clausulas", clausulas);
        outState.putString("pbs", pbs);
        outState.putString("compensacoesPBs", compensacoesPBs);
        outState.putString("pes", pes);
        outState.putString("compensacoesPEs", compensacoesPEs);
        outState.putString("planoFerias", planoFerias);
        outState.putString("receitaRevisaoMensal", receitaRevisaoMensal);
        outState.putString("receitaRevisaoAnual", receitaRevisaoAnual);
        outState.putString("dataExamesMedicos", dataExamesMedicos);
        outState.putString("notaPessoalRodape", notaPessoalRodape);
        outState.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
        outState.putBoolean("mostraFixados", mostraFixados);
        outState.putBoolean("destHoraEntrdTurno", destHoraEntrdTurno);
        outState.putBoolean("isEsclSupras", utilizador.getIsEsclSupras()  == 1 ? true : false);
        outState.putString("rotacaoFixa", utilizador.getRotacaoFixa());
        outState.putIntArray("arrayCorTurnos", arrayCorTurnos);

    }

    /**
     * The remaining gesture methods do nothing and return false, so only flings lead to any
     * action.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }
}
