/*
 * Robolectric tests drive the message centre against a server process that each test starts over
 * its own temporary folder. The server's message log is seeded before the actions and read back
 * after them. prepara seeds two messages, one by collaborator 7 and one by collaborator 611, and
 * stores a local collaborator record for 611, so the second message counts as the user's own.
 * Helpers open the centre from the drawer, poll by idling the main looper and sleeping, type into
 * the latest dialog and fire row popup items. The tests then assert on list counts, toasts, dialog
 * text, started intents and the log file.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dados.Mensagem;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.CentroMensagensSQL;

/** The message centre of a depot, over the server replacement; calling a message's author. */
@RunWith(RobolectricTestRunner.class)
public class MensagensTest {

    /**
     * Each test gets a fresh root, so server data and the message log never carry over from an
     * earlier test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Started in prepara and destroyed in para; one test also destroys it midway to show the retry
     * view.
     */
    private Process servidor;
    private Path dados;

    @Before
    public void prepara() throws Exception {
        // Runs before the user is activated, so every test starts from the same WorkManager and
        // FileProvider state.
        iniciaWorkManager();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        dados = pasta.getRoot().toPath();
        // Files.write below creates no folders, so registos must already exist under dados when it
        // runs.
        servidor = ApoioTestes.iniciaServidor(dados);
        // Both seeded lines carry the current year in data and ano, so the seed matches the
        // running year whenever the tests run.
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        // One message per line as &-joined key=value pairs, with + standing for a space (see the
        // Procuro+troca check); id=2 is by 611 with phone 930000000.
        Files.write(dados.resolve("registos/mensagens.txt"), ("id=1&colaboradorID=7&escalaID=1006&escala=escala_tracao_psb"
                + "&nome=Colega&telemovel=920000000&mensagem=Ola&data=" + ano + "-01-02&dataMs=1798880000000&ano=" + ano + "\n"
                + "id=2&colaboradorID=611&escalaID=1006&escala=escala_tracao_psb&nome=Maria+Teste&telemovel=930000000"
                + "&mensagem=Troco+a+folga+de+sabado&data=" + ano + "-01-03&dataMs=1798980000000&ano=" + ano + "\n")
                .getBytes(StandardCharsets.UTF_8));
        // The record's ID 611 and phone match the author of id=2, so that row offers edit and
        // delete, and new messages carry the same ID and phone.
        ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(ApoioTestes.ctx());
        Colaborador eu = new Colaborador();
        eu.setNomeColaborador("Maria Teste");
        eu.setColaboradorID(611);
        eu.setEscalaID(ApoioTestes.ESCALA_PSB);
        eu.setTelemovel("930000000");
        colaboradoresSQL.registaColaborador(eu);
        // Closes the connections before the app opens the same database.
        colaboradoresSQL.fechaLigacoes();
    }

    @After
    public void para() {
        servidor.destroy();
    }

    /**
     * What a freshly started app process has: WorkManager as the manifest's startup provider sets it up (FragmentMain
     * enqueues the daily work), and a FileProvider that has not yet cached the file folders of an earlier test.
     */
    static void iniciaWorkManager() throws Exception {
        // Runnable::run executors run enqueued work and its bookkeeping inline on the calling
        // thread, so it completes within the call.
        androidx.work.Configuration c = new androidx.work.Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // The delegate becomes what WorkManager.getInstance returns, in place of an instance a
        // startup provider would create.
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(ApoioTestes.ctx(), c,
                new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(c.getTaskExecutor()), true));
        // sCache is static and survives between tests in the same JVM; clearing it makes
        // FileProvider resolve its folders again for this test's app.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** The job scheduler starting the unique periodic work that the app enqueued (PeriodicWorkService.ativaWorkManager). */
    static void correTrabalhoDiario() throws Exception {
        // The name must match the one the app enqueues; anything other than exactly one entry
        // fails the assertion.
        java.util.List<androidx.work.WorkInfo> trabalho = androidx.work.WorkManager.getInstance(ApoioTestes.ctx())
                .getWorkInfosForUniqueWork("alarmeUniquePeriodicWorkName").get();
        assertEquals(1, trabalho.size());
        // Starting by id runs the worker at once, ignoring its period; with the inline executors
        // it runs here, and the idle then drains what it posted to the main thread.
        androidx.work.impl.WorkManagerImpl.getInstance(ApoioTestes.ctx()).startWork(trabalho.get(0).getId().toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An activated user whose schedule the app's own download read from the server replacement. */
    static Utilizador ativaComEscala(int escalaID, int... outrasEscalas) throws Exception {
        Utilizador u = ApoioTestes.ativaUtilizador(escalaID);
        // Reads the list of active schedules before any single schedule's data is updated.
        ApoioEscalas.leFicheiroRemotoEscalasAtivas(ApoioTestes.ctx(), true, u);
        // Without extra IDs, only the user's own schedule is updated; ativaComEscala(1006, 1001)
        // updates 1001 only, not 1006.
        for (int id : outrasEscalas.length > 0 ? outrasEscalas : new int[]{escalaID}) {
            assertTrue(ApoioEscalas.atualizaDados(ApoioTestes.ctx(), id, u));
        }
        // The user is fetched again from the application singleton instead of returning the object
        // activated above.
        return MinhaApplication.getInstancia().getUtilizador(true);
    }

    /**
     * Builds an activity whose onCreate starts an AsyncTask, holding the task back until the first frame has drawn
     * the toolbar menu: on a device the network reply never comes before that frame, on this host it can.
     */
    static <T extends android.app.Activity> T criaAntesDaResposta(Class<T> classe, Intent intent) {
        java.util.List<Runnable> pendentes = new java.util.ArrayList<>();
        // AsyncTask submissions are collected into the list instead of running, so no reply can
        // arrive during setup.
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(pendentes::add);
        T activity;
        try {
            activity = Robolectric.buildActivity(classe, intent).setup().get();
            // 100 ms of looper time lets the first frame, with the toolbar menu, draw.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        } finally {
            // Restored in finally so a failing setup does not leave later tests with a collecting
            // executor.
            org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // The held tasks then run on the real pool in the order they were submitted.
        for (Runnable r : pendentes) android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(r);
        return activity;
    }

    static void espera(BooleanSupplier condicao) throws InterruptedException {
        // Up to 200 rounds of 50 ms of looper time plus 50 ms of real sleep, about 10 s in all;
        // the sleep lets the network threads progress, and the idle delivers their results to the
        // UI.
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(condicao.getAsBoolean());
    }

    private String registos() throws Exception {
        // Read whole on each call, so every assertion sees the server's latest write.
        return new String(Files.readAllBytes(dados.resolve("registos/mensagens.txt")), StandardCharsets.UTF_8);
    }

    /** Opens the centre from the drawer and waits for the server's list. */
    private CentroMensagensActivity abreCentro(MainActivity main) throws Exception {
        main.findViewById(R.id.linearLayout35).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records startActivityForResult, so the centre is built by hand from the
        // recorded intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(CentroMensagensActivity.class.getName(), intent.getComponent().getClassName());
        CentroMensagensActivity centro = Robolectric.buildActivity(CentroMensagensActivity.class, intent).setup().get();
        ListView lista = centro.findViewById(R.id.listView1);
        // Assumes the centre has shown a dialog while loading, since getLatestDialog would
        // otherwise be null here.
        espera(() -> lista.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        // Drawing lays out the rows so that getChildAt returns views.
        ApoioTestes.desenha(centro, null);
        return centro;
    }

    static String textoDialogo() {
        // The texts of the latest dialog's whole view tree, one per line, for contains checks.
        return String.join("\n", ApoioTestes.textos(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private void escreve(String texto) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.editText1)).setText(texto);
        // The neutral button submits even blank text; the activity itself rejects it with a toast.
        d.findViewById(R.id.bt_neutro).performClick();
    }

    private void menuDaLinha(ListView lista, int linha, int item) {
        lista.getChildAt(linha).findViewById(R.id.imageView1).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly, bypassing the shown menu, so the visibility check is
        // what makes a hidden item fail the test.
        assertTrue(popup.getMenu().findItem(item).isVisible());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void centroMensagensListaPublicaEditaElimina() throws Exception {
        CentroMensagensSQL centroSQL = new CentroMensagensSQL(ApoioTestes.ctx());
        Mensagem alerta = new Mensagem();
        // A stored message flagged for alert, which opening the centre should reset to 0.
        alerta.setAlertar(1);
        centroSQL.registaMensagens(alerta);
        MainActivity main = ApoioTestes.arranca();
        CentroMensagensActivity centro = abreCentro(main);
        ListView lista = centro.findViewById(R.id.listView1);
        // Only the two seeded messages are listed.
        assertEquals(2, lista.getAdapter().getCount());
        assertTrue(ApoioTestes.textos(lista).contains("Ola"));
        assertEquals(0, new CentroMensagensSQL(ApoioTestes.ctx()).capturaMensagens(ApoioTestes.ctx()).getAlertar());

        // a colleague's message can only be reported
        lista.getChildAt(0).findViewById(R.id.imageView1).performClick();
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_editar).isVisible());

        // edit own message
        menuDaLinha(lista, 1, R.id.menu_editar);
        // The edit dialog is prefilled with the message's current text.
        assertEquals("Troco a folga de sabado", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editText1)).getText().toString());
        escreve("Troco a folga de domingo");
        espera(() -> "Sucesso!".equals(ShadowToast.getTextOfLatestToast()));
        // The edit rewrote the line id=2 in place, so the old word is gone from the log.
        assertTrue(registos().contains("id=2&") && registos().contains("domingo") && !registos().contains("sabado"));

        // new message (FAB)
        centro.findViewById(R.id.fab).performClick();
        // Spaces only count as empty; no new dialog opens, so the next call types into the same
        // one.
        escreve("   ");
        assertEquals("Por favor, escreva a sua mensagem...", ShadowToast.getTextOfLatestToast());
        escreve("Procuro troca para dia 5");
        espera(() -> lista.getAdapter().getCount() == 3);
        // The new message gets the next id, 3, and the ID and phone of the local record.
        assertTrue(registos().contains("id=3&") && registos().contains("colaboradorID=611&") && registos().contains("telemovel=930000000")
                && registos().contains("Procuro+troca+para+dia+5"));
        ApoioTestes.desenha(centro, null);
        // The first text drawn is the user's own name, so the new message heads the list.
        assertEquals("Maria Teste", ApoioTestes.textos(lista).get(0));

        // delete own message ("Sim" is the negative button)
        menuDaLinha(lista, 1, R.id.menu_eliminar);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Deleting the edited row brings the count back to 2.
        espera(() -> lista.getAdapter().getCount() == 2);
        assertFalse(registos().contains("domingo"));

        // back returns the badge flag to the drawer (request 23)
        centro.onBackPressed();
        // Back ends the centre with RESULT_OK and the badge flag cleared.
        assertEquals(Activity.RESULT_OK, shadowOf(centro).getResultCode());
        assertFalse(shadowOf(centro).getResultIntent().getBooleanExtra("hamburgMensagensNotify", true));
    }

    @Test
    public void centroMensagensOutraEscalaSemRedeEspelho() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        CentroMensagensActivity centro = abreCentro(main);

        // no messages in another depot, and no publishing there
        centro.alteraEscala("escala_tracao_col_lc", 1001, "COL LC", false);
        espera(() -> centro.findViewById(R.id.linearLayout2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, centro.findViewById(R.id.linearLayout1).getVisibility());
        centro.findViewById(R.id.fab).performClick();
        assertTrue(textoDialogo().contains("Só é permitido publicar mensagens na sua própria escala..."));

        // mirror calendar: no publishing
        MainActivity.calendarioEspelhoServidor = true;
        try {
            centro.alteraEscala("escala_tracao_psb", 1006, "PSB", false);
            // Switching back to the own depot reloads both seeded messages before the FAB is
            // tried.
            espera(() -> ((ListView) centro.findViewById(R.id.listView1)).getAdapter().getCount() == 2);
            centro.findViewById(R.id.fab).performClick();
            assertTrue(textoDialogo().contains("Calendário Espelho"));
        } finally {
            MainActivity.calendarioEspelhoServidor = false;
        }

        // server down: the retry view
        servidor.destroy();
        // waitFor makes sure the process has exited, so the retry really finds no server.
        servidor.waitFor();
        // The icon inside the empty view triggers a reload, which then fails and shows
        // linearLayout3.
        centro.findViewById(R.id.linearLayout2).findViewById(R.id.imageView1).performClick();
        espera(() -> centro.findViewById(R.id.linearLayout3).getVisibility() == View.VISIBLE);

        // no network: the drawer item does not open the centre
        ConnectivityManager cm = (ConnectivityManager) ApoioTestes.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connectivity.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.linearLayout35).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ApoioTestes.textos(main.getWindow().getDecorView()).contains("Não existe conetividade com a Internet!"));
        // Drains every recorded start-for-result; abreCentro already consumed the earlier one, so
        // any centre intent here would be new.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            assertFalse(String.valueOf(i.intent.getComponent()).contains("CentroMensagens"));
        }
    }

    /** A tap on a message offers to call, text or WhatsApp its author. */
    @Test
    public void telefonaAoAutorDeUmaMensagem() throws Exception {
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        // Replaces the seed: the second author's phone is ---, which the dialog shows as having no
        // number.
        Files.write(dados.resolve("registos/mensagens.txt"), ("id=1&colaboradorID=7&escalaID=1006&escala=escala_tracao_psb"
                + "&nome=Colega&telemovel=920000000&mensagem=Ola&data=" + ano + "-01-02&dataMs=1798880000000&ano=" + ano + "\n"
                + "id=2&colaboradorID=8&escalaID=1006&escala=escala_tracao_psb&nome=Outro&telemovel=---"
                + "&mensagem=Sem+numero&data=" + ano + "-01-03&dataMs=1798980000000&ano=" + ano + "\n").getBytes(StandardCharsets.UTF_8));
        CentroMensagensActivity centro = abreCentro(ApoioTestes.arranca());
        ListView lista = centro.findViewById(R.id.listView1);
        // Tapping the row itself, not its menu icon, opens the contact dialog.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(textoDialogo().contains("Colega") && textoDialogo().contains("920000000"));
        d.findViewById(R.id.imageView1).performClick();
        Intent chamada = shadowOf(centro).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, chamada.getAction());
        // Dial and SMS use the stored number as it is.
        assertEquals("tel:920000000", chamada.getDataString());
        d.findViewById(R.id.imageView2).performClick();
        Intent sms = shadowOf(centro).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:920000000", sms.getDataString());
        d.findViewById(R.id.imageView3).performClick();
        // The WhatsApp link puts 351 in front of the stored number.
        assertEquals("https://wa.me/351920000000", shadowOf(centro).getNextStartedActivity().getDataString());
        // Dismissed so that the next row's dialog becomes the latest one.
        d.dismiss();

        // no number: the contacts open instead, with a toast
        lista.performItemClick(lista.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        d = ShadowDialog.getLatestDialog();
        assertTrue(textoDialogo().contains("Sem número"));
        d.findViewById(R.id.imageView1).performClick();
        // With no number, the call icon opens the contacts list and shows a toast.
        assertEquals(android.provider.ContactsContract.Contacts.CONTENT_URI, shadowOf(centro).getNextStartedActivity().getData());
        assertEquals("Colaborador sem contacto!", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.imageView2).performClick();
        // The SMS icon falls back to the default messaging app through a selector with
        // CATEGORY_APP_MESSAGING.
        assertEquals(Intent.CATEGORY_APP_MESSAGING, shadowOf(centro).getNextStartedActivity().getSelector().getCategories().iterator().next());
    }
}
