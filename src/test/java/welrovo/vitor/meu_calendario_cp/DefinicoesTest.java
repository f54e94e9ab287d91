/*
 * Robolectric tests for export to the device calendar and for the Definições screen reached from
 * the drawer. Some tests run against a local server process. Each test activates a user and seeds
 * the app's SQLite tables through its SQL helpers, mostly with fixa. It then starts MainActivity
 * with arranca, opens Definições through abreDefinicoes, and drives switches, seek bars, buttons
 * and dialogs. Checks cover shared preferences, tables, notifications, the home-screen widget,
 * toasts, and the files and log the server writes. prepara sets up WorkManager before each test.
 * para kills the server and resets the static mirror flag, so later tests in the same JVM do not
 * inherit either.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.arranca;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.dialogComTexto;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.espera;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.gaveta;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.log;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.notificacao;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.CalendarioGoogle;
import welrovo.vitor.meu_calendario_cp.dados.Comboio;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.GalpFrota;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverWidget;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosVersaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.ExportaGoogleSQL;
import welrovo.vitor.meu_calendario_cp.sql.GalpFrotaSQL;
import welrovo.vitor.meu_calendario_cp.sql.PartilhaRotacaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** Export to the device calendar and the Definições screen. */
@RunWith(RobolectricTestRunner.class)
public class DefinicoesTest {

    /**
     * Gives each test a fresh folder that JUnit deletes afterwards; the server keeps its data
     * there.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Stays null unless iniciaServidor ran; para only destroys a process that exists.
     */
    private Process servidor;
    /**
     * JUnit builds a new instance for every test, so each test's dates are relative to the moment
     * that test started.
     */
    private final LocalDate hoje = LocalDate.now();

    @Before
    public void prepara() {
        ApoioTestes.iniciaWorkManager();
    }

    @After
    public void para() {
        // Without this, the server process would outlive the test and hold on to its folder.
        if (servidor != null) servidor.destroy();
        // the mirror flags are static and outlive the test
        MainActivity.calendarioEspelhoServidor = false;
    }

    /**
     * Creates the "servidor" subfolder and starts the server on it. The path is returned so a test
     * can read the files and log the server writes.
     */
    private Path iniciaServidor() throws Exception {
        Path dados = pasta.newFolder("servidor").toPath();
        servidor = ApoioTestes.iniciaServidor(dados);
        return dados;
    }

    /** Drawer "Definições" → DefinicoesActivity (request 1). */
    static DefinicoesActivity abreDefinicoes(MainActivity main) {
        // gaveta returns the drawer's Definições item; clicking it makes MainActivity start the
        // settings for a result.
        gaveta(main, R.id.linearLayout10).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
        // The request code must be 1, because aparencia later delivers the result back to
        // MainActivity by this request.
        assertEquals(1, pedido.requestCode);
        // The activity is built from the intent that MainActivity started, so it gets the same
        // extras, and setup takes it through create, start and resume.
        return Robolectric.buildActivity(DefinicoesActivity.class, pedido.intent).setup().get();
    }

    static void carrega(Dialog d, int botao) {
        ((AlertDialog) d).getButton(botao).performClick();
        // Runs the work the button posted on the main looper, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A drag of the seek bar to valor, ending as the user lifts the finger. */
    static void arrasta(SeekBar barra, int valor) {
        // The listener is taken from the shadow, so the drag calls the same handler the screen
        // registered.
        SeekBar.OnSeekBarChangeListener l = shadowOf(barra).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(barra);
        // The start, progress, stop order mirrors a real touch; aparencia relies on the stored
        // value only after the stop. A drag to 3 ends with 6 stored.
        barra.setProgress(valor);
        l.onStopTrackingTouch(barra);
    }

    /**
     * Stores one fixed rotation: work, entry and exit all on that date; rotation and week "3"; PSB
     * 07:10 to CAM 15:40; scale escala_tracao_psb. Calling it twice for one day is how
     * verificaReparaBaseDados makes a duplicate work date.
     */
    private Rotacao fixa(LocalDate dia, String servico) {
        Rotacao r = new Rotacao();
        r.setDia(dia.getDayOfMonth());
        r.setDataTrabalho(dia.toString());
        r.setDataEntrada(dia.toString());
        r.setDataSaida(dia.toString());
        r.setAno(dia.getYear());
        r.setAnoStr(String.valueOf(dia.getYear()));
        r.setRotacaoDefault("3");
        r.setRotacaoEfetiva("3");
        r.setLocalEntrada("PSB");
        r.setHoraEntrada("07:10");
        r.setServico(servico);
        r.setLocalSaida("CAM");
        r.setHoraSaida("15:40");
        r.setSemana("3");
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_psb");
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        sql.registaRotacao(ApoioTestes.ctx(), r);
        // Each helper opens its own connection, so every use ends by closing it.
        sql.fechaLigacoes();
        return r;
    }

    /**
     * Counts stored rows whose work date equals the day in yyyy-MM-dd form, as LocalDate.toString
     * gives it. For example, two fixa calls for one day count 2 until the repair runs.
     */
    private static int linhasDia(LocalDate dia) {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        int n = 0;
        for (Rotacao r : sql.listaTodasDatasTrabalho("ASC")) {
            if (dia.toString().equals(r.getDataTrabalho())) n++;
        }
        sql.fechaLigacoes();
        return n;
    }

    /** The device calendar provider: two visible calendars, and the events the app inserts. */
    public static class Calendarios extends ContentProvider {
        /**
         * Static, so the test reads what the provider instance received. onCreate empties it, so
         * each registration of the provider starts from zero events.
         */
        static final List<ContentValues> eventos = new ArrayList<>();

        @Override
        public boolean onCreate() {
            eventos.clear();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projecao, String selecao, String[] args, String ordem) {
            // Every query returns the same two rows, whatever the URI or selection. MatrixCursor
            // requires each row to match the projection's length, so the app must ask for exactly
            // four columns, read in order as id, name, account and type.
            MatrixCursor c = new MatrixCursor(projecao);
            // Calendar 1, "Antigo", is the one recorded as the previous export. Calendar 2,
            // "Trabalho", is the one the test picks.
            c.addRow(new Object[]{1L, "Antigo", "conta.local@gmail.com", "com.google"});
            c.addRow(new Object[]{2L, "Trabalho", "conta.local@gmail.com", "com.google"});
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues valores) {
            // The values are kept as the app passed them, so tests can read the calendar id and
            // title of each event.
            eventos.add(valores);
            // The returned URI ends with the event count, so the first insert gets /1 and the
            // second /2.
            return Uri.withAppendedPath(uri, String.valueOf(eventos.size()));
        }

        @Override
        public String getType(Uri uri) {
            // No type, delete or update is needed by these tests, so these methods do nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Drawer "Exportar BD" → "Exportar Calendário Google" → pick the calendar → export inserts one event per
     * day after the last export up to yesterday and keeps the new last date (month zero-based).
     */
    @Test
    public void exportaCalendarioDispositivo() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // The previous export ended three days ago, so two days ago and yesterday are the days
        // still to export.
        LocalDate ultima = hoje.minusDays(3);
        CalendarioGoogle anterior = new CalendarioGoogle();
        anterior.setCalendar_id(1);
        anterior.setContaGoogle("Antigo");
        // Stored as dd/MM/yyyy with a zero-based month. For example, 5 March 2025 is "05/02/2025",
        // since getMonthValue is 3 and 3 - 1 = 2.
        anterior.setDataExportGoogle(String.format("%02d/%02d/%d", ultima.getDayOfMonth(), ultima.getMonthValue() - 1, ultima.getYear()));
        ExportaGoogleSQL sql = new ExportaGoogleSQL(ApoioTestes.ctx());
        sql.registaExportacao(ApoioTestes.ctx(), anterior);
        sql.fechaLigacoes();
        // Only the two days after the last export are fixed; nothing is fixed for today, which the
        // export does not reach.
        fixa(hoje.minusDays(2), "Serviço 4021");
        fixa(hoje.minusDays(1), "Serviço 5011");
        // Registers Calendarios under CalendarContract.AUTHORITY, so the app's calendar queries
        // and inserts reach it.
        Robolectric.buildContentProvider(Calendarios.class).create(CalendarContract.AUTHORITY);
        // Both permissions are granted before the app starts, so the calendar chooser can read the
        // calendars and the export can insert.
        shadowOf((Application) ApoioTestes.ctx()).grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        MainActivity main = arranca();

        gaveta(main, R.id.linearLayout18).performClick();
        // Runs the drawer click's posted work, so the "Exportar Base Dados" dialog exists before
        // it is searched for.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lista = ((AlertDialog) dialogComTexto("Exportar Base Dados")).getListView();
        // Row 0 is "Exportar Calendário Google", which starts ExportarGoogleActivity.
        lista.performItemClick(lista.getAdapter().getView(0, null, lista), 0, 0);
        ExportarGoogleActivity exp = Robolectric.buildActivity(ExportarGoogleActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        exp.findViewById(R.id.textView3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The chooser dialog is found by the name of the second calendar returned by
        // Calendarios.query.
        ListView calendarios = dialogComTexto("Trabalho").findViewById(R.id.listView1);
        // Position 1 is the "Trabalho" row, whose id is 2.
        calendarios.performItemClick(calendarios.getAdapter().getView(1, null, calendarios), 1, 1);
        assertEquals("Trabalho", ((TextView) exp.findViewById(R.id.textView3)).getText().toString());

        exp.findViewById(R.id.button1).performClick();
        // The toast reports two rotations, one for each fixed day after the last export.
        espera(() -> ShadowToast.showedToast("Exportadas 2 rotações"));
        assertEquals(2, Calendarios.eventos.size());
        // Events go to the chosen calendar 2, not to calendar 1 from the previous export.
        assertEquals(2L, (long) Calendarios.eventos.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        // The first inserted event is the older day, two days ago, whose service is "Serviço
        // 4021".
        assertTrue(Calendarios.eventos.get(0).getAsString(CalendarContract.Events.TITLE).contains("Serviço 4021"));
        sql = new ExportaGoogleSQL(ApoioTestes.ctx());
        LocalDate ontem = hoje.minusDays(1);
        assertEquals(String.format("%02d/%02d/%d", ontem.getDayOfMonth(), ontem.getMonthValue() - 1, ontem.getYear()),
                sql.listaUmaExportacao(ApoioTestes.ctx()).getDataExportGoogle());
        sql.fechaLigacoes();
    }

    /**
     * The appearance items store their preferences (the footer size never below 6, a long press puts a shift
     * colour back) and, on return, MainActivity restarts the app.
     */
    @Test
    public void aparencia() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // A stored morning colour gives the long press on button9 something to remove.
        ApoioTestes.prefs().edit().putInt("corTurnoManha", 0xFF123456).apply();
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        ((SwitchCompat) def.findViewById(R.id.switchCompat8)).setChecked(true);
        // The default false means the assertion fails unless the switch actually wrote true.
        assertTrue(ApoioTestes.prefs().getBoolean("calendarioAlternativo", false));
        arrasta(def.findViewById(R.id.seekBar3), 3);
        // Dragged to 3, the footer size is stored as 6, the smallest value kept.
        assertEquals(6, ApoioTestes.prefs().getInt("tamanhoTextoRodape", 0));
        // A long press on button9 removes the morning colour preference instead of opening the
        // picker.
        def.findViewById(R.id.button9).performLongClick();
        assertFalse(ApoioTestes.prefs().contains("corTurnoManha"));
        def.findViewById(R.id.button10).performClick();
        // AmbilWarnaDialog: "OK" keeps the colour shown
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the dialog's posted work before checking that the afternoon colour was stored.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApoioTestes.prefs().contains("corTurnoTarde"));

        def.onBackPressed();
        // Leaving the settings sets a result that asks for a restart.
        assertTrue(shadowOf(def).getResultIntent().getBooleanExtra("reiniciaApp", false));
        // The result is delivered to MainActivity for the request it started earlier, as if
        // returning from the settings.
        shadowOf(main).receiveResult(new Intent(main, DefinicoesActivity.class), Activity.RESULT_OK, shadowOf(def).getResultIntent());
        // MainActivity starts the splash screen and finishes itself.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** The widget colour and text size are stored and redraw the home-screen widget at once. */
    @Test
    public void aspetoWidget() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // Gives the widget a rotation for today to draw.
        fixa(hoje, "Manobras");
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ApoioTestes.ctx()));
        // Creates a widget of ReceverWidget with the simple layout; its id is used to read the
        // views drawn for it.
        int id = widgets.createWidget(ReceverWidget.class, R.layout.layout_widget_simples);
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        def.findViewById(R.id.button12).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // textView4 of the colour dialog is colour index 4, stored as corWidget.
        dialogComTexto("Cor Fundo Widget").findViewById(R.id.textView4).performClick();
        assertEquals(4, ApoioTestes.prefs().getInt("corWidget", 0));
        View fundo = widgets.getViewFor(id).findViewById(R.id.linearLayout1);
        // The widget's background must be the drawable for index 4, which proves it was redrawn at
        // once.
        assertEquals(Apoio.capturaDrawableCorWidget(4), shadowOf(fundo.getBackground()).getCreatedFromResId());

        arrasta(def.findViewById(R.id.seekBar2), 20);
        assertEquals(20, ApoioTestes.prefs().getInt("tamanhoTextoWidget", 0));
        TextView rotacao = widgets.getViewFor(id).findViewById(R.id.textView5);
        // 20 sp is converted to pixels with the device's display metrics; the 0.5 tolerance
        // absorbs rounding of the text size.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, def.getResources().getDisplayMetrics()), rotacao.getTextSize(), 0.5f);
    }

    /** switchCompat5 posts today's shift as an ongoing notification; off removes it. */
    @Test
    public void notificacaoPermanente() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        fixa(hoje, "Serviço 4021");
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);
        SwitchCompat sw = def.findViewById(R.id.switchCompat5);

        sw.setChecked(true);
        // 27021975 is the id under which the ongoing notification is posted and looked up.
        Notification n = notificacao(27021975);
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The title starts with the rotation number from fixa, and the text joins entry, service
        // and exit with newlines.
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).startsWith("Rotação 3 - "));
        assertEquals("PSB 07:10\nServiço 4021\nCAM 15:40", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        sw.setChecked(false);
        assertNull(notificacao(27021975));
        // The default true makes the assertion fail if the key was never written.
        assertFalse(ApoioTestes.prefs().getBoolean("notificacaoPermanente", true));
    }

    /**
     * With "only on Wi-Fi" on and a mobile network, the drawer update asks first ("Sim" starts it anyway),
     * and the service started without that consent only announces it waits for Wi-Fi.
     */
    @Test
    public void soPorWifi() throws Exception {
        // The server is started so the update service has somewhere to connect.
        iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        ConnectivityManager cm = (ConnectivityManager) ApoioTestes.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is active, so the Wi-Fi-only rule applies.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);
        ((SwitchCompat) def.findViewById(R.id.switchCompat6)).setChecked(true);
        assertTrue(ApoioTestes.prefs().getBoolean("escalasWifi", false));
        // Clears services started so far, so the next one read is the update's.
        shadowOf((Application) ApoioTestes.ctx()).clearStartedServices();

        gaveta(main, R.id.linearLayout2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "Sim" starts the update even on the mobile network.
        carrega(dialogComTexto("Só são permitidas atualizações por Wi-Fi!"), AlertDialog.BUTTON_POSITIVE);
        Intent pedido = shadowOf((Application) ApoioTestes.ctx()).getNextStartedService();
        // The consent is passed to the service as an extra whose key and value are both
        // "rede_movel_permitida".
        assertEquals("rede_movel_permitida", pedido.getStringExtra("rede_movel_permitida"));

        // The service is run with an intent without that extra, so it must only announce that it
        // waits for Wi-Fi.
        Robolectric.buildIntentService(IntentServiceAtualizaEscalas.class,
                new Intent(ApoioTestes.ctx(), IntentServiceAtualizaEscalas.class)).create().handleIntent().destroy();
        // 27021976 is the id of the update service's notification.
        assertEquals("A aguardar rede Wi-Fi...", notificacao(27021976).extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * switchCompat2 on sends the fixed rotations from today on to db_conn.php and empties the local queue;
     * switchCompat11 off removes the shared vacations; in server-mirror mode both are refused and stay as they were.
     */
    @Test
    public void partilhaRotacaoEFerias() throws Exception {
        Path dados = iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // Sharing starts off, so checking the switch is a real change that the app must act on.
        ApoioTestes.prefs().edit().putBoolean("partilharRotacao", false).apply();
        // The day lies after today, so it falls within the rotations that are sent.
        LocalDate dia = hoje.plusDays(2);
        fixa(dia, "Serviço 4021");
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        ((SwitchCompat) def.findViewById(R.id.switchCompat2)).setChecked(true);
        Path rotacoes = dados.resolve("registos/rotacoes.txt");
        // The server writes the file asynchronously; read errors while it is absent or
        // half-written count as not yet.
        espera(() -> {
            try {
                return Files.exists(rotacoes) && new String(Files.readAllBytes(rotacoes), "UTF-8").contains("dataTrabalho=" + dia);
            } catch (Exception e) {
                return false;
            }
        });
        String linha = new String(Files.readAllBytes(rotacoes), "UTF-8");
        // The form body is URL-encoded, so a space in the name arrives as "+"; the user's name, id
        // and the day's year must all be sent.
        assertTrue(linha, linha.contains("nome=Maria+Teste") && linha.contains("colaboradorID=611") && linha.contains("&ano=" + dia.getYear()));
        // Once the send succeeds the local queue must be empty.
        espera(() -> {
            PartilhaRotacaoSQL fila = new PartilhaRotacaoSQL(ApoioTestes.ctx());
            boolean vazia = fila.listaTodasRotacoes(ApoioTestes.ctx()).isEmpty();
            fila.fechaLigacoes();
            return vazia;
        });

        ((SwitchCompat) def.findViewById(R.id.switchCompat11)).setChecked(false);
        espera(() -> {
            try {
                // The server log must show the vacation removal request for this user.
                return log(dados).contains("db_conn.php?&user=12345&versao=1.85.3&key=chave&ferias&remove");
            } catch (Exception e) {
                return false;
            }
        });

        // With the mirror preference set, the screen is opened again so it is built with it.
        ApoioTestes.prefs().edit().putBoolean("calendarioEspelhoServidor", true).apply();
        def = abreDefinicoes(main);
        SwitchCompat rot = def.findViewById(R.id.switchCompat2);
        rot.setChecked(false);
        // Runs the posted work, so the refusal dialog and the reset of the switch are in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rot.isChecked());
        // The default false makes the assertion pass only if the stored value stayed true.
        assertTrue(ApoioTestes.prefs().getBoolean("partilharRotacao", false));
        assertNotNull(dialogComTexto("Calendário Espelho"));
    }

    /** button2 rewrites the active schedules from the server with version -1; a long press drops row 999001. */
    @Test
    public void resetVersoesEscalas() throws Exception {
        Path dados = iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        Escala colaboradores = new Escala();
        // A Colaboradores row with version 7 gives the long press something to remove.
        colaboradores.setEscalaID(999001);
        colaboradores.setEscalaNome("Colaboradores");
        colaboradores.setVersaoControle(7);
        EscalasAtivasSQL sql = new EscalasAtivasSQL(ApoioTestes.ctx());
        sql.registaEscala(colaboradores);
        sql.fechaLigacoes();
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        // A long press on button2 removes only the Colaboradores row and confirms it with a toast.
        def.findViewById(R.id.button2).performLongClick();
        assertTrue(ShadowToast.showedToast("Colaboradores Reset"));
        sql = new EscalasAtivasSQL(ApoioTestes.ctx());
        assertNull(sql.capturaEscalaID(ApoioTestes.ctx(), "999001"));
        sql.fechaLigacoes();

        // A plain click downloads the active schedules from the server and stores them again.
        def.findViewById(R.id.button2).performClick();
        espera(() -> dialogComTexto("Reset concluido!") != null);
        assertTrue(log(dados).contains("?xml=Escalas_Ativas&dir=escalas&user=12345"));
        // The reset also sets the "reiniarAPP" flag, under that key.
        assertTrue(ApoioTestes.prefs().getBoolean("reiniarAPP", false));
        sql = new EscalasAtivasSQL(ApoioTestes.ctx());
        List<Escala> escalas = sql.listaTodosRegistos();
        sql.fechaLigacoes();
        // More than one schedule comes back from the server, and every one is stored with version
        // -1.
        assertTrue(escalas.size() > 1);
        for (Escala e : escalas) assertEquals(-1, e.getVersaoControle());
    }

    /** button3 forgets the stored train version. */
    @Test
    public void resetVersaoComboios() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // An empty Comboio is enough to make the version table hold one row.
        Comboio versao = new Comboio();
        ComboiosVersaoSQL sql = new ComboiosVersaoSQL(ApoioTestes.ctx());
        sql.registaVersaoComboios(versao);
        assertEquals(1, sql.contaTodosregistos(ApoioTestes.ctx()));
        sql.fechaLigacoes();
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        def.findViewById(R.id.button3).performClick();
        // No wait is used, so the reset and its dialog must complete within the click.
        assertNotNull(dialogComTexto("Reset concluido!"));
        sql = new ComboiosVersaoSQL(ApoioTestes.ctx());
        assertEquals(0, sql.contaTodosregistos(ApoioTestes.ctx()));
        sql.fechaLigacoes();
    }

    /** button4 removes a duplicated work date and lists it; a clean DB says so. */
    @Test
    public void verificaReparaBaseDados() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        LocalDate ontem = hoje.minusDays(1);
        // Two identical fixes on yesterday create the duplicate work date that the check must
        // repair.
        fixa(ontem, "Serviço 4021");
        fixa(ontem, "Serviço 4021");
        fixa(hoje, "Serviço 5011");
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        def.findViewById(R.id.button4).performClick();
        // The check runs asynchronously, so the test polls for its result dialog.
        espera(() -> dialogComTexto("Datas Trabalho Corrigidas") != null);
        // The dialog's texts must include yesterday's date, the one corrected.
        assertTrue(String.join("\n", ApoioTestes.textos(dialogComTexto("Datas Trabalho Corrigidas").getWindow().getDecorView()))
                .contains(ontem.toString()));
        // One of the two rows for yesterday is left.
        assertEquals(1, linhasDia(ontem));

        // A second run on the repaired data finds nothing.
        def.findViewById(R.id.button4).performClick();
        espera(() -> dialogComTexto("Nenhum problema detectado.") != null);
    }

    /** With no work date fixed yet, button4 finds nothing to repair. */
    @Test
    public void verificaBaseDadosSemDatasFixadas() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        def.findViewById(R.id.button4).performClick();
        espera(() -> dialogComTexto("Nenhum problema detectado.") != null);
    }

    /** button5 asks type and monthly limit (both required), stores them, and offers to delete them next time. */
    @Test
    public void galpFrota() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);

        def.findViewById(R.id.button5).performClick();
        Dialog config = dialogComTexto("Configuração Galp Frota");
        // Confirming with no type chosen is refused with a toast.
        config.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Indique o tipo de consumo?", ShadowToast.getTextOfLatestToast());
        ((android.widget.RadioButton) config.findViewById(R.id.radioButton1)).setChecked(true);
        // With a type but no limit, confirming is refused again.
        config.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Indique o limite mensal?", ShadowToast.getTextOfLatestToast());
        ((EditText) config.findViewById(R.id.editText1)).setText("150");
        // "150" is stored as 150.0; radioButton1 stores the type "Euros".
        config.findViewById(R.id.bt_positivo).performClick();
        assertEquals("Configuração efetuada com sucesso!", ShadowToast.getTextOfLatestToast());
        GalpFrotaSQL sql = new GalpFrotaSQL(ApoioTestes.ctx());
        GalpFrota galp = sql.listaCongigInicial(ApoioTestes.ctx());
        sql.fechaLigacoes();
        assertEquals("Euros", galp.getTipoProtoclGALP());
        assertEquals(150f, galp.getLimiteProtoclGALP(), 0f);

        // With a configuration stored, button5 asks to delete it instead of opening the form.
        def.findViewById(R.id.button5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In this dialog the negative button deletes the configuration.
        carrega(dialogComTexto("Apagar a seguinte configuração do Cartão Galp Frota?"), AlertDialog.BUTTON_NEGATIVE);
        sql = new GalpFrotaSQL(ApoioTestes.ctx());
        assertNull(sql.listaCongigInicial(ApoioTestes.ctx()));
        sql.fechaLigacoes();
        // After deleting, the configuration form is shown again.
        assertNotNull(dialogComTexto("Configuração Galp Frota"));
    }

    /** "Avaliar" opens the app's store page. */
    @Test
    public void avaliarAplicacao() throws Exception {
        // No user is activated; rating the app does not need one.
        MainActivity main = arranca();
        DefinicoesActivity def = abreDefinicoes(main);
        def.findViewById(R.id.linearLayout4).performClick();
        Intent loja = shadowOf(def).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, loja.getAction());
        // The store link carries the app's package name.
        assertEquals("market://details?id=welrovo.vitor.meu_calendario_cp", loja.getDataString());
    }
}
