/*
 * Drives MainActivity under Robolectric by tapping drawer rows, read from the activity's private
 * binding, and by selecting options-menu items, then checks what follows: toasts, dialogs, started
 * intents, database rows, preferences and files. After every tap the helpers drain the main
 * looper, so that posted work and dialogs settle before any assertion. seguinte pops started
 * intents past the permission requests the start fires. Most tests activate a user through
 * arrancaAtivado before the start, while the gate test starts unactivated. Tests that need HTTP
 * start a local server process in servidor, and the @After hook destroys it.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.NotaPessoal;
import welrovo.vitor.meu_calendario_cp.dados.RadioSolo;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityMainBinding;
import welrovo.vitor.meu_calendario_cp.sql.CanaisCpnSQL;
import welrovo.vitor.meu_calendario_cp.sql.CanaisSimplexSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaPessoalSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaRodapeSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** The navigation drawer and the options menu of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards; tests that need
     * HTTP hand a new subfolder of it to the local server.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /**
     * Set only by tests that call ApoioTestes.iniciaServidor; it stays null in the others.
     */
    private Process servidor;

    @Before
    public void iniciaWorkManager() {
        // FragmentMain schedules WorkManager for an activated user; Robolectric runs no androidx.startup provider
        ApoioTestes.iniciaWorkManager();
    }

    @After
    public void paraServidor() {
        // Most tests never start a server, so the null check lets their teardown do nothing.
        if (servidor != null) servidor.destroy();
    }

    // ---------------------------------------------------------------------------------------- apoio

    private static void espera() {
        // Robolectric's main looper is paused, so nothing a click posts runs until this drains the
        // queue; without it, dialogs, toasts and started intents posted by listeners would not yet
        // exist when asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer rows as MainActivity binds them (FragmentMain's layout reuses some of their ids). */
    private static ActivityMainBinding gaveta(MainActivity main) throws Exception {
        // binding is private, so reflection reads it. Going through the binding reaches the
        // drawer's own row, where findViewById on the activity could return FragmentMain's view
        // that reuses the same id.
        java.lang.reflect.Field campo = MainActivity.class.getDeclaredField("binding");
        campo.setAccessible(true);
        return (ActivityMainBinding) campo.get(main);
    }

    private static void clica(View view) {
        // performClick runs the listener synchronously; espera then runs whatever that listener
        // posted.
        view.performClick();
        espera();
    }

    /** The next activity the screen started, past the permission requests of the start. */
    private static Intent seguinte(Activity activity) {
        Intent intent;
        do {
            // Each call to getNextStartedActivity removes one intent from the queue, so an intent
            // read here is gone for every later call. The loop drops only intents with no
            // component and the REQUEST_PERMISSIONS action. An implicit ACTION_VIEW intent also
            // has no component, but its other action ends the loop and it is returned. An empty
            // queue gives null.
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    private static <T extends Activity> T abre(Class<T> classe, Intent intent) {
        // A null intent or a different target class fails here with a clear message instead of
        // building the wrong screen.
        assertNotNull("no activity started", intent);
        assertEquals(classe.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before the test
        // reads its views.
        T activity = Robolectric.buildActivity(classe, intent).setup().get();
        espera();
        return activity;
    }

    private static AlertDialog dialogo() {
        // getLatestDialog keeps returning the last dialog even after it is dismissed, hence the
        // isShowing check. The cast assumes an androidx AlertDialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String textoDialogo() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        // The texts are joined with "|" so that a test can match the whole dialog as one string,
        // e.g. a two-row chooser reads "Canais Simplex|Canais CP-N". The order is the one
        // ApoioTestes.textos returns.
        return String.join("|", ApoioTestes.textos(dialog.getWindow().getDecorView()));
    }

    private static void botao(int qual) {
        // qual is a DialogInterface button constant such as BUTTON_POSITIVE, and the dialog must
        // have that button.
        dialogo().getButton(qual).performClick();
        espera();
    }

    private static void item(int posicao) {
        ListView lista = dialogo().getListView();
        // getChildAt only has rows that the list has already laid out. The position doubles as the
        // row id.
        lista.performItemClick(lista.getChildAt(posicao), posicao, posicao);
        espera();
    }

    private static String textos(Activity activity) {
        return String.join("|", ApoioTestes.textos(activity.getWindow().getDecorView()));
    }

    private static EditText campo(View view) {
        // Depth-first search that returns the first EditText in child order, or null when the
        // subtree holds none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText e = campo(((ViewGroup) view).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static void rede(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) ApoioTestes.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting null makes getActiveNetworkInfo return null, which the tests use to put the app
        // offline.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    private static NetworkInfo semRede() {
        ConnectivityManager cm = (ConnectivityManager) ApoioTestes.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous value is returned so that a test can restore it with rede(anterior), as
        // acordoEmpresaPdf does.
        NetworkInfo anterior = cm.getActiveNetworkInfo();
        rede(null);
        return anterior;
    }

    private static void guardaRotacao(String data, String efetiva) {
        Rotacao r = new Rotacao();
        // data must be yyyy-MM-dd: substring(8) gives the day (…-02-03 → 3) and substring(0, 4)
        // gives the year.
        r.setDia(Integer.parseInt(data.substring(8)));
        r.setDataTrabalho(data);
        // Default and effective rotation are equal, so the day is stored as fixed with no change.
        // efetiva may be an absence label such as "Licença" or a rotation number such as "12".
        r.setRotacaoDefault(efetiva);
        r.setRotacaoEfetiva(efetiva);
        r.setLocalEntrada("PSB");
        r.setHoraEntrada("07:10");
        r.setLocalSaida("CAM");
        r.setHoraSaida("15:40");
        r.setAnoStr(data.substring(0, 4));
        // Opens its own helper for this single insert and closes it afterwards.
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        sql.registaRotacao(ApoioTestes.ctx(), r);
        sql.fechaLigacoes();
    }

    private static MainActivity arrancaAtivado() throws Exception {
        // The user must be activated before arranca, because the gated entries refuse on a screen
        // started unactivated (see the gate test).
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        return ApoioTestes.arranca();
    }

    // ---------------------------------------------------------------------------------------- gate

    /** Gate: every gated drawer row and menu item refuses with mensg_63 while the app is not activated. */
    @Test
    public void semAtivacaoAsEntradasProtegidasRecusam() throws Exception {
        // Deliberately starts without ApoioTestes.ativaUtilizador.
        MainActivity main = ApoioTestes.arranca();
        String recusa = main.getString(R.string.mensg_63);
        ActivityMainBinding g = gaveta(main);
        View[] linhas = {g.linearLayout2, g.linearLayout3, g.linearLayout20, g.linearLayout6, g.linearLayout15,
                g.linearLayout22, g.linearLayout24, g.linearLayout27, g.linearLayout16, g.linearLayout34,
                g.linearLayout7, g.linearLayout21, g.linearLayout35, g.linearLayout29, g.linearLayout28,
                g.linearLayout37, g.linearLayout33, g.linearLayout25, g.linearLayout18, g.linearLayout8,
                g.linearLayout9, g.linearLayout11};
        int[] menus = {R.id.meus_pedidos, R.id.minhas_participacoes, R.id.alteracoes_sgpc, R.id.calculo_abonos,
                R.id.menu_faltas_repouso, R.id.menu_repousos_fora, R.id.menu_horas_noturnas, R.id.menu_horas_extraordinarias,
                R.id.menu_deslocacoes, R.id.menu_subsidios_transporte, R.id.menu_subsidios_refeicao, R.id.menu_resumo_anual,
                R.id.menu_todas_ausencias, R.id.menu_ferias, R.id.menu_exames_medicos, R.id.rotacoes_fotos,
                R.id.menu_datas_posteriores};
        for (View linha : linhas) {
            // Toasts and dialogs are reset for each entry, so a refusal left by the previous entry
            // cannot satisfy this entry's assertions.
            ShadowToast.reset();
            ShadowDialog.reset();
            clica(linha);
            // The resource entry name is the assertion message, so a failure names the row that
            // did not refuse.
            String nome = main.getResources().getResourceEntryName(linha.getId());
            assertEquals(nome, recusa, ShadowToast.getTextOfLatestToast());
            // A refusal must start nothing. The permission intents of the start are skipped by
            // seguinte and do not count.
            assertNull(nome, seguinte(main));
            assertNull(nome, ShadowDialog.getLatestDialog());
        }
        for (int id : menus) {
            ShadowToast.reset();
            ShadowDialog.reset();
            // The menu handler must report the item as handled even when it refuses.
            assertTrue(main.onOptionsItemSelected(new RoboMenuItem(id)));
            espera();
            String nome = main.getResources().getResourceEntryName(id);
            assertEquals(nome, recusa, ShadowToast.getTextOfLatestToast());
            assertNull(nome, seguinte(main));
            assertNull(nome, ShadowDialog.getLatestDialog());
        }
    }

    // ---------------------------------------------------------------------------------------- drawer

    /** Radio channels, Simplex per line (request 19) and CP-N (request 20); both reopen the chooser on return. */
    @Test
    public void canaisRadio() throws Exception {
        // Seeds one row in each channel table before the start, so that both lists have something
        // to show.
        RadioSolo simplex = new RadioSolo();
        simplex.setLinha("Douro");
        simplex.setNomeEstacao("Régua");
        simplex.setCanalSimplex("S-61");
        CanaisSimplexSQL simplexSQL = new CanaisSimplexSQL(ApoioTestes.ctx());
        simplexSQL.registaCanalSimplex(simplex);
        simplexSQL.fechaLigacoes();
        RadioSolo cpn = new RadioSolo();
        cpn.setLinha("Linha do Norte");
        cpn.setTrocoIni("Porto");
        cpn.setTrocoFim("Aveiro");
        cpn.setCanalCPN("CPN-3");
        CanaisCpnSQL cpnSQL = new CanaisCpnSQL(ApoioTestes.ctx());
        cpnSQL.registaCanalCPN(cpn);
        cpnSQL.fechaLigacoes();
        MainActivity main = arrancaAtivado();

        clica(gaveta(main).linearLayout27);
        // The first tap opens the two-row chooser.
        assertEquals("Canais Simplex|Canais CP-N", textoDialogo());
        // Row 0 opens a second dialog, and picking row 1 of that dialog starts
        // CanaisSimplexActivity.
        item(0);
        assertTrue(textoDialogo().contains("RSC - Canais Simplex"));
        item(1);
        Intent intent = seguinte(main);
        CanaisSimplexActivity canais = abre(CanaisSimplexActivity.class, intent);
        String ecra = textos(canais);
        assertTrue(ecra, ecra.contains("Simplex Douro") && ecra.contains("Régua") && ecra.contains("S-61"));
        canais.onBackPressed();
        // Reset before delivering the result, so that textoDialogo sees the chooser reopened by
        // the result and not the one already shown.
        ShadowDialog.reset();
        // Hands the finished screen's result code and intent to main's onActivityResult under the
        // request code of the original intent.
        shadowOf(main).receiveResult(intent, shadowOf(canais).getResultCode(), shadowOf(canais).getResultIntent());
        espera();
        assertEquals("Canais Simplex|Canais CP-N", textoDialogo());

        // Row 1 of the reopened chooser goes straight to CanaisCpnActivity with no intermediate
        // dialog.
        item(1);
        intent = seguinte(main);
        CanaisCpnActivity canaisCpn = abre(CanaisCpnActivity.class, intent);
        ecra = textos(canaisCpn);
        assertTrue(ecra, ecra.contains("Linha do Norte") && ecra.contains("Porto") && ecra.contains("Aveiro") && ecra.contains("CPN-3"));
        canaisCpn.onBackPressed();
        ShadowDialog.reset();
        shadowOf(main).receiveResult(intent, shadowOf(canaisCpn).getResultCode(), shadowOf(canaisCpn).getResultIntent());
        espera();
        assertEquals("Canais Simplex|Canais CP-N", textoDialogo());
    }

    /** Personal notes are written to informacoes_uteis; a new footer note comes back (request 15) and restarts the app. */
    @Test
    public void notasPessoais() throws Exception {
        MainActivity main = arrancaAtivado();
        clica(gaveta(main).linearLayout16);
        Intent intent = seguinte(main);
        NotasPessoaisActivity notas = abre(NotasPessoaisActivity.class, intent);
        assertTrue(textos(notas).contains("Não existem notas pessoais"));

        // The fab opens a dialog with a title field and a description field; the positive button
        // saves the note.
        clica(notas.findViewById(R.id.fab));
        ((EditText) dialogo().findViewById(R.id.editText1)).setText("Cacifo");
        ((EditText) dialogo().findViewById(R.id.editText2)).setText("Código 4411");
        botao(AlertDialog.BUTTON_POSITIVE);
        // Reads the database directly, so the test checks the stored row and not only what the
        // list shows.
        List<NotaPessoal> guardadas = new NotaPessoalSQL(ApoioTestes.ctx()).listaTodasNotasPessoaisOrdenado(ApoioTestes.ctx());
        assertEquals(1, guardadas.size());
        assertEquals("Código 4411", guardadas.get(0).getDescricao());
        assertTrue(textos(notas).contains("Cacifo"));

        shadowOf(notas).clickMenuItem(R.id.nota_rodape);
        // The footer-note dialog's field is found by search, since the test uses no id for it.
        EditText rodape = campo(dialogo().getWindow().getDecorView());
        rodape.setText("Levar colete");
        botao(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Levar colete", new NotaRodapeSQL(ApoioTestes.ctx()).listaUmaNotaRodape(ApoioTestes.ctx()).getDescricao());

        notas.onBackPressed();
        // Back finishes the notes screen. Its result after a footer note makes main start
        // SplashScreenActivity and finish itself.
        assertTrue(notas.isFinishing());
        shadowOf(main).receiveResult(intent, shadowOf(notas).getResultCode(), shadowOf(notas).getResultIntent());
        espera();
        Intent reinicio = seguinte(main);
        assertNotNull(reinicio);
        assertEquals(SplashScreenActivity.class.getName(), reinicio.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** eViriato and PMI in the browser, Portal CP in the app's WebView, Cloud CP through the oCloud app or the browser. */
    @Test
    public void paginasExternas() throws Exception {
        MainActivity main = arrancaAtivado();
        clica(gaveta(main).linearLayout29);
        Intent intent = seguinte(main);
        // The browser entry sends an implicit ACTION_VIEW intent; seguinte returns it because its
        // action is not the permission request.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://eviriato.refer.pt/"));
        clica(gaveta(main).linearLayout37);
        assertEquals("https://pmi.cp.pt/", seguinte(main).getDataString());

        clica(gaveta(main).linearLayout28);
        WebViewPortalCpActivity portal = abre(WebViewPortalCpActivity.class, seguinte(main));
        assertEquals("https://portal.cp.pt/", shadowOf((WebView) portal.findViewById(R.id.webView1)).getLastLoadedUrl());

        // This row first asks whether to use a companion app. The negative button opens the web
        // page. The positive button, with the app absent, shows "Não instalado", and that dialog's
        // positive button opens the store listing and finishes main.
        clica(gaveta(main).linearLayout31);
        assertTrue(textoDialogo().contains("Cloud CP"));
        botao(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("https://cloud.cp.pt", seguinte(main).getDataString());
        clica(gaveta(main).linearLayout31);
        botao(AlertDialog.BUTTON_POSITIVE);
        assertTrue(textoDialogo().contains("Não instalado"));
        botao(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.ocloud24.android", seguinte(main).getDataString());
        assertTrue(main.isFinishing());

        // offline: the browser entries stay closed
        main = arrancaAtivado();
        semRede();
        clica(gaveta(main).linearLayout29);
        clica(gaveta(main).linearLayout28);
        // One check covers both taps, since seguinte would return the first intent that either tap
        // queued.
        assertNull(seguinte(main));
    }

    /** Companion apps start when installed (closing this app), otherwise their download page is offered. */
    @Test
    public void aplicacoesCompanheiras() throws Exception {
        ComponentName appCp = new ComponentName("pt.cp.mobiapp", "pt.cp.mobiapp.Inicio");
        // The activity and its MAIN/LAUNCHER filter are registered so that a launch-intent lookup
        // for that package resolves, which makes the app look installed.
        shadowOf(ApoioTestes.ctx().getPackageManager()).addActivityIfNotPresent(appCp);
        IntentFilter lancador = new IntentFilter(Intent.ACTION_MAIN);
        lancador.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ApoioTestes.ctx().getPackageManager()).addIntentFilterForActivity(appCp, lancador);
        MainActivity main = arrancaAtivado();
        clica(gaveta(main).linearLayout30);
        Intent intent = seguinte(main);
        assertEquals("pt.cp.mobiapp", intent.getComponent().getPackageName());
        assertTrue(main.isFinishing());

        // The names are read as public fields of the binding class by reflection. The two arrays
        // are paired by index: row i must lead to page i.
        String[] linhas = {"linearLayout19", "linearLayout26", "linearLayout17", "linearLayout32"};
        String[] paginas = {"market://details?id=example.autor.atrasos_comboios", ApoioURLs.criaUrlAppCruzamentos(),
                ApoioURLs.criaUrlAppPkAlerta(), ApoioURLs.criaUrlAppDesempanagem()};
        for (int i = 0; i < linhas.length; i++) {
            // Each iteration starts a new MainActivity, because every download offer finishes the
            // previous one.
            main = arrancaAtivado();
            clica((View) ActivityMainBinding.class.getField(linhas[i]).get(gaveta(main)));
            assertTrue(textoDialogo().contains("Não instalado"));
            botao(AlertDialog.BUTTON_POSITIVE);
            assertEquals(paginas[i], seguinte(main).getDataString());
            assertTrue(main.isFinishing());
        }
    }

    /** Without a store app, Download opens the store's web page (companion app and Cloud CP). */
    @Test
    public void semLojaDownloadAbrePaginaWeb() throws Exception {
        // Only an https VIEW handler is registered, so an intent with the market scheme resolves
        // to no activity.
        ComponentName navegador = new ComponentName("com.navegador", "com.navegador.Navegador");
        shadowOf(ApoioTestes.ctx().getPackageManager()).addActivityIfNotPresent(navegador);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(ApoioTestes.ctx().getPackageManager()).addIntentFilterForActivity(navegador, web);
        String[] linhas = {"linearLayout19", "linearLayout31"};
        String[] paginas = {"example.autor.atrasos_comboios", "com.ocloud24.android"};
        for (int i = 0; i < linhas.length; i++) {
            // With checking on, Robolectric throws ActivityNotFoundException for an intent that
            // nothing resolves. It is off only while arranca runs and back on for the tap, so the
            // store intent fails and the app falls back to the web page.
            shadowOf((android.app.Application) ApoioTestes.ctx()).checkActivities(false);
            MainActivity main = arrancaAtivado();
            shadowOf((android.app.Application) ApoioTestes.ctx()).checkActivities(true);
            clica((View) ActivityMainBinding.class.getField(linhas[i]).get(gaveta(main)));
            // Cloud CP first asks whether to use its app
            if (i == 1) botao(AlertDialog.BUTTON_POSITIVE);
            botao(AlertDialog.BUTTON_POSITIVE);
            assertEquals("https://play.google.com/store/apps/details?id=" + paginas[i], seguinte(main).getDataString());
            assertTrue(main.isFinishing());
        }
    }

    /** The union agreement PDF is downloaded once into Documents and opened; later taps open the copy. */
    @Test
    public void acordoEmpresaPdf() throws Exception {
        // The server gets a fresh subfolder of the temporary folder as its data directory.
        servidor = ApoioTestes.iniciaServidor(pasta.newFolder().toPath());
        // a PDF reader on the device
        ComponentName leitor = new ComponentName("com.leitor.pdf", "com.leitor.pdf.Leitor");
        // A PDF viewer is registered so that the ACTION_VIEW intent for application/pdf resolves.
        shadowOf(ApoioTestes.ctx().getPackageManager()).addActivityIfNotPresent(leitor);
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW);
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        pdfs.addDataType("application/pdf");
        shadowOf(ApoioTestes.ctx().getPackageManager()).addIntentFilterForActivity(leitor, pdfs);
        MainActivity main = arrancaAtivado();
        clica(gaveta(main).linearLayout33);
        // The first tap asks for confirmation before downloading.
        assertTrue(textoDialogo().startsWith("Sindicato"));
        botao(AlertDialog.BUTTON_POSITIVE);
        File pdf = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ae_smaq.pdf");
        Intent intent = null;
        // The download runs off the main thread, so the loop polls up to 200 times 50 ms (about 10
        // s) and drains the looper each time until the open intent appears.
        for (int i = 0; i < 200 && intent == null; i++) {
            Thread.sleep(50);
            espera();
            intent = seguinte(main);
        }
        assertNotNull(intent);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/pdf", intent.getType());
        assertTrue(pdf.length() > 0);
        // A successful download also stores the union name in preferences and relabels the drawer
        // row.
        assertEquals("SMAQ", ApoioTestes.prefs().getString("nomeSindicato", null));
        assertEquals("AE SMAQ", gaveta(main).textView4.getText().toString());

        // the stored copy opens without the network
        NetworkInfo ligada = semRede();
        // The modification time is pinned at 1000 ms. It is still 1000 after the offline tap,
        // which shows the stored copy was opened and not written again.
        pdf.setLastModified(1000);
        clica(gaveta(main).linearLayout33);
        assertEquals(Intent.ACTION_VIEW, seguinte(main).getAction());
        assertEquals(1000, pdf.lastModified());

        // a union whose agreement the server lacks: "Ficheiro não encontrado"
        rede(ligada);
        // A long click opens the union chooser. Index 1 picks another union, whose agreement the
        // server does not have.
        gaveta(main).linearLayout33.performLongClick();
        espera();
        Spinner sindicatos = dialogo().findViewById(R.id.spinner1);
        sindicatos.setSelection(1);
        espera();
        botao(AlertDialog.BUTTON_POSITIVE);
        // Waits up to about 10 s for the failure dialog. isShowing is tested first, so a stale
        // dialog does not end the wait.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog().isShowing() && textoDialogo().contains("Ficheiro não encontrado")); i++) {
            Thread.sleep(50);
            espera();
        }
        assertTrue(textoDialogo(), textoDialogo().contains("Ficheiro não encontrado"));
        // The chosen union is stored even though its file could not be fetched.
        assertEquals("SNTSF", ApoioTestes.prefs().getString("nomeSindicato", null));
    }

    /** A download cut off part way leaves no partial agreement behind to be opened on the next tap. */
    @Test
    public void acordoEmpresaDescargaInterrompida() throws Exception {
        MainActivity main = arrancaAtivado();
        // The server socket from ApoioTestes.servidorQueCorta is handed the bytes of the real
        // agreement file. The test expects the transfer to be cut off part way.
        java.net.ServerSocket cortador = ApoioTestes.servidorQueCorta(null, java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/servidor/dados/a_e/ae_smaq.pdf")));
        try {
            clica(gaveta(main).linearLayout33);
            botao(AlertDialog.BUTTON_POSITIVE);
            for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog().isShowing() && textoDialogo().contains("Ficheiro não encontrado")); i++) {
                Thread.sleep(50);
                espera();
            }
            assertTrue(textoDialogo(), textoDialogo().contains("Ficheiro não encontrado"));
            // After the failed transfer, no file may remain where the next tap would open it.
            assertTrue(!new File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "ae_smaq.pdf").exists());
        } finally {
            // Closed in finally, so the socket is released even when an assertion fails.
            cortador.close();
        }
    }

    /** Help dialog (refused only for escala_zero). */
    @Test
    public void ajuda() throws Exception {
        MainActivity main = arrancaAtivado();
        clica(gaveta(main).linearLayout11);
        assertTrue(textoDialogo().startsWith("Ajuda"));
    }

    /** The privacy policy page of the app's server in a WebView; offline nothing opens. */
    @Test
    public void politicaPrivacidade() throws Exception {
        servidor = ApoioTestes.iniciaServidor(pasta.newFolder().toPath());
        // Starts unactivated: the privacy-policy entry is not gated.
        MainActivity main = ApoioTestes.arranca();
        clica(gaveta(main).linearLayout36);
        WebViewPoliticaPrivacidadeActivity politica = abre(WebViewPoliticaPrivacidadeActivity.class, seguinte(main));
        String url = shadowOf((WebView) politica.findViewById(R.id.webView1)).getLastLoadedUrl();
        assertEquals(ApoioURLs.PROTC_HTTPS + "meucalendario/politica_privacidade.html", url);
        // Requests the loaded URL directly, to confirm that the page it names is served with
        // status 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(url).openConnection()).getResponseCode());
        // Once offline, the same row must start nothing.
        semRede();
        clica(gaveta(main).linearLayout36);
        assertNull(seguinte(main));
    }

    /** Close the app. */
    @Test
    public void fechaAplicacao() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        clica(gaveta(main).linearLayout13);
        assertTrue(main.isFinishing());
    }

    // ---------------------------------------------------------------------------------------- menu

    /** Counts of every absence kind of the year shown; "Alterar Ano" picks another year and reopens. */
    @Test
    public void todasAusencias() throws Exception {
        // Dates are built on the current year, the year the dialog shows first. That year holds 2
        // Licença, 1 Greve and 1 Doar Sangue, which counts under Outras Ausências: total 4. The
        // previous year holds only the Baixa Médica.
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        guardaRotacao(ano + "-02-03", "Licença");
        guardaRotacao(ano + "-02-04", "Licença");
        guardaRotacao(ano + "-03-10", "Greve");
        guardaRotacao(ano + "-04-11", "Doar Sangue");
        guardaRotacao((ano - 1) + "-05-12", "Baixa Médica");
        MainActivity main = arrancaAtivado();
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_todas_ausencias)));
        espera();
        String texto = textoDialogo();
        assertTrue(texto, texto.startsWith("Todas Ausências " + ano));
        assertTrue(texto, texto.contains("Licenças:|2|") && texto.contains("Greves:|1|") && texto.contains("Outras Ausências:|1|")
                && texto.contains("Baixas Médicas:|0|") && texto.contains("Total:|4|"));

        // The negative button ("Alterar Ano") opens a dialog with a NumberPicker that starts at
        // the year shown.
        botao(AlertDialog.BUTTON_NEGATIVE);
        NumberPicker picker = dialogo().findViewById(R.id.numberPicker1);
        assertEquals(ano, picker.getValue());
        picker.setValue(ano - 1);
        // NumberPicker.setValue does not notify the listener, so the test calls the change
        // listener by hand with the old and new values.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, ano, ano - 1);
        // In the picker dialog the negative button applies the chosen year and reopens the counts.
        botao(AlertDialog.BUTTON_NEGATIVE);
        texto = textoDialogo();
        assertTrue(texto, texto.startsWith("Todas Ausências " + (ano - 1)));
        assertTrue(texto, texto.contains("Licenças:|0|") && texto.contains("Baixas Médicas:|1|") && texto.contains("Total:|1|"));
    }

    /** "Datas Posteriores" lists the rotations fixed from today on (request 35). */
    @Test
    public void datasPosteriores() throws Exception {
        // Builds tomorrow as yyyy-MM-dd. Calendar months are zero-based, hence the +1.
        Calendar amanha = Calendar.getInstance();
        amanha.add(Calendar.DAY_OF_MONTH, 1);
        String data = String.format("%04d-%02d-%02d", amanha.get(Calendar.YEAR), amanha.get(Calendar.MONTH) + 1, amanha.get(Calendar.DAY_OF_MONTH));
        guardaRotacao(data, "12");
        // An old date that must stay out of a list running from today on.
        guardaRotacao("2001-01-05", "14");
        MainActivity main = arrancaAtivado();
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_datas_posteriores)));
        espera();
        // The positive button leads to a choice; radioButton1 starts the list from today.
        botao(AlertDialog.BUTTON_POSITIVE);
        dialogo().findViewById(R.id.radioButton1).performClick();
        espera();
        DatasPosterioresFixadasActivity datas = abre(DatasPosterioresFixadasActivity.class, seguinte(main));
        ListView lista = datas.findViewById(R.id.listView1);
        // Only tomorrow's row qualifies; the old date is filtered out.
        assertEquals(1, lista.getAdapter().getCount());
        assertEquals(data, ((Rotacao) lista.getAdapter().getItem(0)).getDataTrabalho());

        // from the date of the last schedule update: without a stored version it cannot be read
        ShadowDialog.reset();
        assertTrue(main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_datas_posteriores)));
        espera();
        botao(AlertDialog.BUTTON_POSITIVE);
        // radioButton2 starts from the last schedule update. With no stored version, the app shows
        // an "Impossível…" dialog and starts nothing.
        dialogo().findViewById(R.id.radioButton2).performClick();
        espera();
        assertTrue(textoDialogo().startsWith("Impossível"));
        assertNull(seguinte(main));
    }
}
