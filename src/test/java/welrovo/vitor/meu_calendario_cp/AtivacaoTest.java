/*
 * Drives the real MainActivity under Robolectric through the activation flows. Tests that need the
 * network start a local server process in a temporary folder before launching the app. Each test
 * arranges user data or database rows, launches, and clicks drawer items or dialog buttons. It
 * then checks toasts, the server's request log and the stored Utilizador. The static helpers find
 * open dialogs by view id or by text and throw AssertionError when none matches, so a missing
 * dialog fails the test at the lookup itself.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.arranca;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.espera;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.gaveta;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/** Activation refused by the licence server replacement, re-check at start, user data, server address. */
@RunWith(RobolectricTestRunner.class)
public class AtivacaoTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so one test's server data never
     * reaches another.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Set only by iniciaServidor; tests that never call it leave it null, hence the check in
     * paraServidor.
     */
    private Process servidor;

    @After
    public void paraServidor() {
        if (servidor != null) servidor.destroy();
    }

    /**
     * Must run before arranca so the requests made at startup reach this server; the returned
     * folder is where log() reads servidor.log.
     */
    private Path iniciaServidor() throws Exception {
        Path dados = pasta.newFolder("servidor").toPath();
        servidor = ApoioTestes.iniciaServidor(dados);
        return dados;
    }

    @Before
    public void wm() {
        ApoioTestes.iniciaWorkManager();
    }

    /** The shown dialog that holds the view id. */
    static Dialog dialogCom(int id) {
        // The shown list also keeps dialogs that were dismissed, so isShowing limits the search to
        // open ones; the first match in list order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        throw new AssertionError("nenhum dialog com a vista pedida");
    }

    /** The shown dialog whose texts hold the given text. */
    static Dialog dialogComTexto(String texto) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's texts are joined with newlines so a search can span lines, as
            // dadosUtilizador does.
            if (d.isShowing() && String.join("\n", ApoioTestes.textos(d.getWindow().getDecorView())).contains(texto)) return d;
        }
        throw new AssertionError("nenhum dialog com: " + texto);
    }

    /**
     * showedToast matches any toast shown during the test, not only the latest one.
     */
    static boolean toast(String texto) {
        return ShadowToast.showedToast(texto);
    }

    /**
     * Any read failure, such as a log not yet written, yields "" so the contains checks fail
     * instead of throwing.
     */
    static String log(Path dados) {
        try {
            return new String(Files.readAllBytes(dados.resolve("servidor.log")), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** Drawer "Ativação" → DialogAtivacao → AtivacaoTasck → the licence server refuses the typed code. */
    @Test
    public void ativacaoCodigoRecusada() throws Exception {
        Path dados = iniciaServidor();
        MainActivity main = arranca();

        gaveta(main, R.id.linearLayout4).performClick();
        // Runs the pending main-looper work so the dialog is shown before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // campo vazio: pede o código, nada é enviado
        dialog.findViewById(R.id.bt_positivo).performClick();
        // With the field empty, only the toast appears and the dialog stays open.
        assertTrue(toast("Por favor, indique o código de ativação!"));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.editText1)).setText(" XYZ987 ");
        // The code was typed with spaces around it, and the log check below expects
        // "user=XYZ987&", so the sent code is trimmed.
        dialog.findViewById(R.id.bt_positivo).performClick();
        // The refusal toast only follows the server round trip, so the test waits for it instead
        // of asserting at once.
        espera(() -> toast("Código Inválido!"));
        assertTrue(log(dados).contains("activation.php?&user=XYZ987&"));
        // After the refusal the stored user keeps escala_zero and code "0", so nothing from the
        // refused code is saved.
        Utilizador u = MinhaApplication.getInstancia().getUtilizador(true);
        assertEquals("escala_zero", u.getEscalaInicial());
        assertEquals("0", u.getCodigoAtivacao());
    }

    /**
     * Forced correction: fixed days in the DB with code "0" → a non-cancelable dialog; "Resolver" opens
     * DialogAtivacao for a correction, whose code the licence server refuses too.
     */
    @Test
    public void ativacaoCorrigidaRecusada() throws Exception {
        Path dados = iniciaServidor();
        // A fixed day written to the database before launch, with no activation code stored, is
        // what brings up the forced-correction warning at start.
        welrovo.vitor.meu_calendario_cp.dados.Rotacao r = new welrovo.vitor.meu_calendario_cp.dados.Rotacao();
        r.setDia(7);
        r.setDataTrabalho("2026-03-07");
        r.setRotacaoDefault("12");
        r.setRotacaoEfetiva("12");
        r.setAnoStr("2026");
        welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL sql = new welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL(ApoioTestes.ctx());
        sql.registaRotacao(ApoioTestes.ctx(), r);
        // The connection is closed before arranca so the app opens the database itself.
        sql.fechaLigacoes();
        arranca();

        AlertDialog aviso = (AlertDialog) dialogComTexto("Existe um problema com o seu código de ativação.");
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Found by its field rather than by getLatestDialog, because the warning dialog is also in
        // the shown list.
        Dialog dialog = dialogCom(R.id.editText1);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("ABC111");
        dialog.findViewById(R.id.bt_positivo).performClick();
        espera(() -> toast("Código Inválido!"));
        assertTrue(log(dados).contains("activation.php?&user=ABC111&"));
        assertEquals("0", MinhaApplication.getInstancia().getUtilizador(true).getCodigoAtivacao());
    }

    /** Gate: a gated drawer item refuses a user who is not activated. */
    @Test
    public void portaoLicenca() throws Exception {
        // No user is activated and no server is started, so the gated item refuses with mensg_63.
        MainActivity main = arranca();
        gaveta(main, R.id.linearLayout2).performClick();
        assertEquals(main.getString(R.string.mensg_63), ShadowToast.getTextOfLatestToast());
    }

    /** At each online start the stored code is checked again; the refusal keeps the stored data. */
    @Test
    public void reverificacaoNoArranque() throws Exception {
        Path dados = iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        arranca();
        // The server refuses the stored code at launch; the single toast joins both messages.
        espera(() -> toast("Código Inválido!\nNão foi possível verificar a anuidade."));
        assertTrue(log(dados).contains("activation.php?&user=12345&"));
        // The re-check request also carries the key parameter.
        assertTrue(log(dados).contains("key=chave"));
        // The annuity read back after the refusal is still "ok".
        assertEquals("ok", MinhaApplication.getInstancia().getUtilizador(true).getAnuidade());
    }

    /** Offline: a stored "caducado" gives a non-cancelable dialog whose button closes the app. */
    @Test
    public void arranqueSemRedeAnuidadeCaducada() throws Exception {
        Utilizador u = ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        u.setAnuidade("caducado");
        // The changed user is written to the database before the singleton reads it again, so
        // launch sees "caducado".
        welrovo.vitor.meu_calendario_cp.dados.Apoio.gravaObjetoUtilizadorBD(ApoioTestes.ctx(), u);
        MinhaApplication.getInstancia().getUtilizador(true);
        ConnectivityManager cm = (ConnectivityManager) ApoioTestes.ctx().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline, so the stored annuity alone decides.
        shadowOf(cm).setActiveNetworkInfo(null);

        MainActivity main = arranca();
        AlertDialog dialog = (AlertDialog) dialogComTexto("A sua anuidade caducou!");
        // The negative button finishes the activity, which isFinishing confirms.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /** A single tap on the drawer header shows the user's data. */
    @Test
    public void dadosUtilizador() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayoutNavgViewTitulo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // These lookups throw when the text is absent, so they act as assertions.
        dialogComTexto("Maria Teste\n");
        dialogComTexto("ID:  611-" + ApoioTestes.ESCALA_PSB + "\nCódigo Ativação:  12345");
    }

    /** A double tap on the header sets the server address; a long press puts the defaults back. */
    @Test
    public void enderecoServidor() throws Exception {
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayoutNavgViewTitulo).performClick();
        // Two clicks in a row count as the double tap.
        main.findViewById(R.id.linearLayoutNavgViewTitulo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the server-address dialog has editText2, which tells it apart.
        Dialog dialog = dialogCom(R.id.editText2);
        ((EditText) dialog.findViewById(R.id.editText1)).setText("https://outro.example/");
        ((EditText) dialog.findViewById(R.id.editText2)).setText("http://outro.example/");
        dialog.findViewById(R.id.bt_positivo).performClick();
        assertFalse(dialog.isShowing());
        // The HTTPS address goes into the static field, while the HTTP one is checked in the
        // preferences.
        assertEquals("https://outro.example/", ApoioURLs.PROTC_HTTPS);
        assertEquals("http://outro.example/", ApoioTestes.prefs().getString(ApoioConstantes.PROTC_HTTP, null));

        // The long press restores the resource default and removes the stored HTTPS key.
        main.findViewById(R.id.linearLayoutNavgViewTitulo).performLongClick();
        assertEquals(main.getString(R.string.protcHttps), ApoioURLs.PROTC_HTTPS);
        assertFalse(ApoioTestes.prefs().contains(ApoioConstantes.PROTC_HTTPS));
    }
}
