/*
 * Runs the app's backup and restore flows end to end under Robolectric. Each test activates a user
 * and may seed a worked day into the fixed-rotations table. It then starts MainActivity and taps
 * drawer entries and list dialogs through the static helpers, waiting for toasts, dialogs or
 * notifications. Finally it checks files on disk, the request log of a separate test server
 * process and the backup config tables. Server and Drive tests start child processes whose data
 * live in the TemporaryFolder rule; @After destroys them and resets static state, so tests do not
 * see each other's ports, folders or mirror flags.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.arranca;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.corServico;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.dialogComTexto;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.espera;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.gaveta;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.log;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.notificacao;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import welrovo.vitor.meu_calendario_cp.asynctasks.LerFicheiroCsvTasck;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.retrofit.RetrofitClient;
import welrovo.vitor.meu_calendario_cp.sql.BackupLocalSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** Database backups (local, share, server, Drive), the reminder and the restores. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestauroTest {

    /**
     * Root for the server and Drive stub data folders and the stub log; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Child process started by iniciaServidor; stays null in tests that never start a server,
     * hence the null check on teardown.
     */
    private Process servidor;

    /**
     * The reflection below depends on the private static fields retrofitClient and sCache; if
     * either is renamed, every test here fails with NoSuchFieldException before it starts.
     */
    @Before
    public void prepara() throws Exception {
        ApoioTestes.iniciaWorkManager();
        // RetrofitClient keeps its first base URL for the whole process; each test has its own server port
        java.lang.reflect.Field f = RetrofitClient.class.getDeclaredField("retrofitClient");
        f.setAccessible(true);
        // Setting the static instance to null drops the client cached by an earlier test in the
        // same process.
        f.set(null, null);
        // FileProvider keeps the roots of the first test's data folder
        f = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // The cache is cleared rather than replaced, so the provider's own map object stays in
        // place.
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
        // Retrofit picks its Android platform (callbacks on the main looper, as on a device) only under Dalvik
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Class.forName with initialize=true runs Platform's static initialiser now, while the
            // VM name reads Dalvik. The finally block puts the real name back even if loading
            // throws.
            Class.forName("retrofit2.Platform", true, RetrofitClient.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    @After
    public void paraServidor() {
        // destroy() ends the server child process so it does not outlive the test.
        if (servidor != null) servidor.destroy();
        // the mirror flags are static and outlive the test
        MainActivity.calendarioEspelhoServidor = false;
        MainActivity.calendarioEspelhoDrive = false;
    }

    private Path iniciaServidor() throws Exception {
        // Each call makes a new "servidor" folder under the rule's root. The returned path is
        // where uploads land (backups/...) and where log(dados) reads the request log.
        Path dados = pasta.newFolder("servidor").toPath();
        servidor = ApoioTestes.iniciaServidor(dados);
        return dados;
    }

    /** Taps row pos of the shown list dialog titled titulo. */
    static void escolhe(String titulo, int pos) {
        // Drains the main looper first so a dialog posted by the previous click is already showing
        // when it is looked up by text.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) dialogComTexto(titulo);
        assertNotNull("sem dialog " + titulo, d);
        ListView lv = d.getListView();
        // performItemClick needs a row view, so one is built from the adapter for the given
        // position; the item id comes from the same adapter.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        // Lets the work posted by the click handler run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void carrega(Dialog d, int botao) {
        ((AlertDialog) d).getButton(botao).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void guardaDia(String data) {
        Rotacao r = new Rotacao();
        // data must be yyyy-MM-dd: substring(8) gives the day and substring(0, 4) the year, so
        // "2026-03-07" yields dia 7 and ano "2026".
        r.setDia(Integer.parseInt(data.substring(8)));
        r.setDataTrabalho(data);
        r.setRotacaoDefault("12");
        r.setRotacaoEfetiva("12");
        r.setLocalEntrada("PSB");
        r.setHoraEntrada("07:10");
        r.setServico("Serviço 4021");
        r.setLocalSaida("CAM");
        r.setHoraSaida("15:40");
        r.setAnoStr(data.substring(0, 4));
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        sql.registaRotacao(ApoioTestes.ctx(), r);
        // Each helper opens and closes its own connection, so nothing stays open while the app
        // copies or replaces the database file.
        sql.fechaLigacoes();
    }

    static boolean existeDia(String data) {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        // A day exists when listaUmaDataTrabalho returns non-null; tests check this before and
        // after a restore to see whether a deleted day came back.
        boolean existe = sql.listaUmaDataTrabalho(data) != null;
        sql.fechaLigacoes();
        return existe;
    }

    static void apagaDia(String data) {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        // Removing the day before a restore makes existeDia afterwards show that the restored file
        // replaced the live database.
        sql.eliminaDataTrabalho(ApoioTestes.ctx(), data);
        sql.fechaLigacoes();
    }

    static File copiaLocal() {
        // Only builds the File in the app-specific external Documents folder; the file may not
        // exist yet.
        return new File(ApoioTestes.ctx().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Base Dados/calendario_cp.bd");
    }

    /** Drawer "Backup" → "Criar Ficheiro Local" copies the DB to Documents/Base Dados and dates it. */
    @Test
    public void backupLocal() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // The seeded day makes the database non-empty, so the length check below shows that data
        // was copied.
        guardaDia("2026-03-07");
        MainActivity main = arranca();

        gaveta(main, R.id.linearLayout8).performClick();
        // Row 0 of the backup list is the local file option; espera polls until the dialog with
        // the file location is shown.
        escolhe("Backup Base Dados", 0);
        espera(() -> dialogComTexto("Localização do ficheiro criado:") != null);
        assertTrue(copiaLocal().length() > 0);
        BackupLocalSQL sql = new BackupLocalSQL(ApoioTestes.ctx());
        // The date stored in the local-backup config must equal today's date as formatted by the
        // same helper with "/" as separator.
        assertEquals(ApoioDatasHoras.capturaDataAtual("/", false), sql.capturaConfig(ApoioTestes.ctx()).getDataBackup());
        sql.fechaLigacoes();
    }

    /** "Enviar para Email" shares a fresh copy through the FileProvider with the Gmail app only. */
    @Test
    public void enviaCopiaEmail() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();

        gaveta(main, R.id.linearLayout8).performClick();
        // Row 1 is the share option; its intent is read from the activity's queue of started
        // activities.
        escolhe("Backup Base Dados", 1);
        Intent envio = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // The intent names a single mail app package instead of going through a chooser.
        assertEquals("com.google.android.gm", envio.getPackage());
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI authority must match the app's FileProvider authority, and the path must end
        // with the shared copy's relative path.
        assertEquals("welrovo.vitor.meu_calendario_cp.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Base Dados/calendario_cp.bd"));
        // Sharing also leaves the fresh copy in the local backup location.
        assertTrue(copiaLocal().exists());
    }

    /**
     * "Restore" → "Servidor da APP" with no copy there says so; "Enviar para Servidor da APP"
     * uploads the DB; the restore then brings it back over the live DB.
     */
    @Test
    public void backupServidorERestauro() throws Exception {
        Path dados = iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        guardaDia("2026-03-07");
        MainActivity main = arranca();
        // ainda sem cópia no servidor
        abreRestauro(main);
        // Row 3 of the location list is the app server; with an empty server folder the restore
        // ends with the not-found toast.
        escolhe("Localização do ficheiro?", 3);
        espera(() -> ShadowToast.showedToast("Erro!\nFicheiro não encontrado"));

        gaveta(main, R.id.linearLayout8).performClick();
        // Row 5 uploads to the server. The same 12345 appears as the file-name suffix and as the
        // user parameter of the upload request in the log.
        escolhe("Backup Base Dados", 5);
        espera(() -> ShadowToast.showedToast("Concluido com sucesso!"));
        File remoto = dados.resolve("backups/calendario_cp.bd_12345").toFile();
        assertTrue(remoto.length() > 0);
        assertTrue(log(dados).contains("UploadToServer.php?user=12345&versao="));
        BackupServidorSQL sql = new BackupServidorSQL(ApoioTestes.ctx());
        assertEquals(ApoioDatasHoras.capturaDataAtual("/", false), sql.capturaConfig(ApoioTestes.ctx()).getDataBackup());
        sql.fechaLigacoes();

        apagaDia("2026-03-07");
        // Confirms the delete worked, so the final existeDia can only pass if the restore brought
        // the day back.
        assertTrue(!existeDia("2026-03-07"));
        abreRestauro(main);
        escolhe("Localização do ficheiro?", 3);
        espera(() -> dialogComTexto("NOTA IMPORTANTE:") != null);
        // The log must show a successful GET for the user's file under the backups_bds path.
        assertTrue(log(dados).contains("GET /meucalendario/app_calendario_escalas_cp/backups_bds/calendario_cp.bd_12345 -> 200"));
        assertTrue(existeDia("2026-03-07"));
    }

    /** A restore from the server cut off part way leaves no partial copy in Downloads/Base Dados. */
    @Test
    public void restauroServidorInterrompido() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        // Both protocol prefixes are static, so they are saved before servidorQueCorta runs and
        // put back in finally, whether or not the assertions pass.
        String[] anteriores = {ApoioURLs.PROTC_HTTPS, ApoioURLs.PROTC_HTTP};
        // servidor que manda metade da cópia e corta a ligação
        java.net.ServerSocket cortador = ApoioTestes.servidorQueCorta(null, new byte[200000]);
        try {
            abreRestauro(main);
            escolhe("Localização do ficheiro?", 3);
            // The toast is the same one shown when no copy exists, so the missing partial file
            // checked next is what separates this case.
            espera(() -> ShadowToast.showedToast("Erro!\nFicheiro não encontrado"));
            assertTrue(!new File(main.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Base Dados/calendario_cp.bd").exists());
        } finally {
            // Closing the socket stops the cutting server before the prefixes are restored.
            cortador.close();
            ApoioURLs.PROTC_HTTPS = anteriores[0];
            ApoioURLs.PROTC_HTTP = anteriores[1];
        }
    }

    /**
     * "Backup Automático Servidor APP" → "Ativar" turns it on and uploads at once; the next run with the last
     * backup over a day old uploads again and notifies; Definições switchCompat9 turns it off.
     */
    @Test
    public void backupAutomaticoServidor() throws Exception {
        Path dados = iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();

        gaveta(main, R.id.linearLayout8).performClick();
        // Row 6 is the automatic server backup; the positive button on its dialog turns it on and
        // uploads at once.
        escolhe("Backup Base Dados", 6);
        carrega(dialogComTexto("Backup Automático"), AlertDialog.BUTTON_POSITIVE);
        espera(() -> ShadowToast.showedToast("Concluido com sucesso!"));
        BackupServidorSQL sql = new BackupServidorSQL(ApoioTestes.ctx());
        welrovo.vitor.meu_calendario_cp.dados.Servidor config = sql.capturaConfig(ApoioTestes.ctx());
        // ativo 1 means the automatic backup is on.
        assertEquals(1, config.getAtivo());
        config.setDataBackup("01/01/2026");
        // The config is rewritten by deleting every row and registering the edited object, leaving
        // one row dated 01/01/2026, which is over a day old.
        sql.eliminaTodosRegistos();
        sql.registaConfig(config);
        sql.fechaLigacoes();
        // With the first upload deleted, the length check below can only pass if the service
        // uploads again.
        new File(dados.toFile(), "backups/calendario_cp.bd_12345").delete();

        // corServico runs the reminder service directly; espera polls until the notification with
        // that id is posted.
        corServico(welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD.class);
        espera(() -> notificacao(27021980) != null);
        assertEquals("Executado com sucesso!", notificacao(27021980).extras.getString(android.app.Notification.EXTRA_TEXT));
        assertTrue(dados.resolve("backups/calendario_cp.bd_12345").toFile().length() > 0);

        gaveta(main, R.id.linearLayout10).performClick();
        // Definições is built from the intent MainActivity started, so it gets the same extras as
        // on a device.
        DefinicoesActivity def = Robolectric.buildActivity(DefinicoesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        androidx.appcompat.widget.SwitchCompat sw = def.findViewById(R.id.switchCompat9);
        assertTrue(sw.isChecked());
        // Unchecking the switch must store ativo 0 at once, with no dialog in between.
        sw.setChecked(false);
        sql = new BackupServidorSQL(ApoioTestes.ctx());
        assertEquals(0, sql.capturaConfig(ApoioTestes.ctx()).getAtivo());
        sql.fechaLigacoes();
    }

    /**
     * With no automatic backup and none for over 14 days, the service started by the calendar notifies,
     * makes a silent local copy, and MainActivity offers the backup dialog.
     */
    @Test
    public void lembreteBackup() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();

        // With no backup recorded yet, one run of the service posts the reminder notification and
        // writes the silent local copy checked next.
        corServico(welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD.class);
        assertNotNull(notificacao(27021978));
        assertTrue(copiaLocal().exists());
        Dialog aviso = dialogComTexto("Já não faz uma cópia de segurança da sua Base Dados");
        assertNotNull(aviso);
        // The positive button on the warning opens the backup list, found by its first row's text.
        carrega(aviso, AlertDialog.BUTTON_POSITIVE);
        assertNotNull(dialogComTexto("Criar Ficheiro Local"));
    }

    static void abreRestauro(MainActivity main) {
        // Opens the restore entry of the drawer. The negative button of the "Repor Base Dados?"
        // confirmation is the one that leads to the "Localização do ficheiro?" list the callers
        // use next.
        gaveta(main, R.id.linearLayout9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        carrega(dialogComTexto("Repor Base Dados?"), AlertDialog.BUTTON_NEGATIVE);
    }

    static void copia(File de, File para) throws Exception {
        // Creates any missing parent folders and overwrites an existing target; used to plant a
        // database file where a restore will look for it.
        para.getParentFile().mkdirs();
        Files.copy(de.toPath(), para.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** "Restore" → "Diretório Local da APP" puts Documents/Base Dados/calendario_cp.bd over the DB. */
    @Test
    public void restauroLocal() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        // sem cópia: avisa
        abreRestauro(main);
        // Row 0 is the app's local folder; with no file there, a not-found dialog is shown instead
        // of a restore.
        escolhe("Localização do ficheiro?", 0);
        assertNotNull(dialogComTexto("Ficheiro não encontrado!"));

        guardaDia("2026-03-07");
        // The live database file is copied after guardaDia so the copy holds the day; deleting the
        // day next leaves that copy as its only source.
        copia(ApoioTestes.ctx().getDatabasePath("calendario_cp.bd"), copiaLocal());
        apagaDia("2026-03-07");
        abreRestauro(main);
        escolhe("Localização do ficheiro?", 0);
        assertNotNull(dialogComTexto("NOTA IMPORTANTE:"));
        assertTrue(existeDia("2026-03-07"));
    }

    /** "OneDrive" → the document picker (result 32) → the picked file replaces the DB; a wrong name is refused. */
    @Test
    public void restauroFicheiroEscolhido() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // Registers a package record under the cloud app's name so the flow finds it installed.
        android.content.pm.PackageInfo onedrive = new android.content.pm.PackageInfo();
        onedrive.packageName = "com.microsoft.skydrive";
        shadowOf(ApoioTestes.ctx().getPackageManager()).installPackage(onedrive);
        android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
        info.authority = "welrovo.vitor.meu_calendario_cp.provider";
        info.grantUriPermissions = true;
        // The FileProvider is created by hand with the app's authority and the grant flag, so that
        // getUriForFile can resolve that authority below.
        Robolectric.buildContentProvider(androidx.core.content.FileProvider.class).create(info);
        MainActivity main = arranca();
        guardaDia("2026-03-07");
        // Both files hold the same bytes; only their names differ, and the assertions expect
        // "fotos.zip" to be refused and this name to be accepted.
        File escolhido = new File(ApoioTestes.ctx().getCacheDir(), "calendario_cp.bd(1)");
        copia(ApoioTestes.ctx().getDatabasePath("calendario_cp.bd"), escolhido);
        File outro = new File(ApoioTestes.ctx().getCacheDir(), "fotos.zip");
        copia(escolhido, outro);
        apagaDia("2026-03-07");

        // outro goes first, so its refusal happens while the day is still missing; only the second
        // pass can bring the day back.
        for (File f : new File[]{outro, escolhido}) {
            abreRestauro(main);
            escolhe("Localização do ficheiro?", 2);
            // The positive button launches ACTION_OPEN_DOCUMENT with request code 32. Its result
            // is fed back through receiveResult, as the document picker would do.
            carrega(dialogComTexto("seleccione o \"OneDrive\""), AlertDialog.BUTTON_POSITIVE);
            org.robolectric.shadows.ShadowActivity.IntentForResult pedido = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, pedido.intent.getAction());
            assertEquals(32, pedido.requestCode);
            Uri uri = androidx.core.content.FileProvider.getUriForFile(main, "welrovo.vitor.meu_calendario_cp.provider", f);
            // the provider's file descriptors need --add-opens on JDK 17: its bytes come as a stream
            shadowOf(main.getContentResolver()).registerInputStream(uri, new java.io.FileInputStream(f));
            shadowOf(main).receiveResult(pedido.intent, android.app.Activity.RESULT_OK, new Intent().setData(uri));
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each pass leaves its own dialog, so both the refusal and the success note must be found.
        assertNotNull(dialogComTexto("O nome do ficheiro remoto não parece ser válido..."));
        assertNotNull(dialogComTexto("NOTA IMPORTANTE:"));
        assertTrue(existeDia("2026-03-07"));
    }

    /** "Google Drive" → "Download Manual" without the Drive app opens its page in the Play Store. */
    @Test
    public void restauroDriveManualSemApp() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        abreRestauro(main);
        escolhe("Localização do ficheiro?", 1);
        // Row 0 of the manual download submenu.
        escolhe("Download Manual", 0);
        Intent loja;
        // Started activities are drained from the application queue until the first ACTION_VIEW
        // intent, skipping any others; loja ends null if there is none.
        do {
            loja = shadowOf(main.getApplication()).getNextStartedActivity();
        } while (loja != null && !Intent.ACTION_VIEW.equals(loja.getAction()));
        assertNotNull(loja);
        // The store URI carries the Drive app's package id and a pt_PT language parameter.
        assertEquals("market://details?id=com.google.android.apps.docs&hl=pt_PT", loja.getDataString());
    }

    /**
     * Child process of the Drive stub; stays null unless iniciaDrive ran.
     */
    private Process drive;

    @After
    public void paraDrive() {
        if (drive != null) drive.destroy();
        // The URL property is cleared so a later test in the same JVM does not point at a stopped
        // stub.
        System.clearProperty("drive.stub.url");
    }

    /** Starts stubs/drive/DriveStub.java on a free loopback port over an empty folder. */
    private Path iniciaDrive() throws Exception {
        Path dados = pasta.newFolder("drive").toPath();
        int porta;
        // Binding port 0 lets the system choose a free port. The socket is closed at once so the
        // stub can bind that port.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        // Runs the stub as a single-file source program on the same Java runtime as the tests.
        // Output and errors go to drive.log in the temporary folder.
        String jvm = java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        drive = new ProcessBuilder(jvm, "stubs/drive/DriveStub.java", String.valueOf(porta), dados.toString())
                .redirectErrorStream(true).redirectOutput(pasta.newFile("drive.log")).start();
        // Polls up to 100 times at 200 ms, about 20 seconds, until the stub accepts a connection;
        // if it never does, the loop just ends.
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        // Set only after the stub is reachable, with a trailing slash after the port.
        System.setProperty("drive.stub.url", "http://127.0.0.1:" + porta + "/");
        return dados;
    }

    /** Hands the Google sign-in intent (request 33) back to the activity as the account picker would. */
    static void devolveLogin(android.app.Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult pedido = shadowOf(activity).getNextStartedActivityForResult();
        // Fails if the next for-result request is not the sign-in one with code 33.
        assertEquals(33, pedido.requestCode);
        // The request's own intent is handed back as the result data, with RESULT_OK.
        shadowOf(activity).receiveResult(pedido.intent, android.app.Activity.RESULT_OK, pedido.intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static welrovo.vitor.meu_calendario_cp.dados.GoogleDrive configDrive() {
        // Opens a short-lived connection on each call, so assertions see rows rewritten in
        // between.
        welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL sql = new welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL(ApoioTestes.ctx());
        welrovo.vitor.meu_calendario_cp.dados.GoogleDrive g = sql.capturaConfig(ApoioTestes.ctx());
        sql.fechaLigacoes();
        return g;
    }

    /**
     * With no copy on Drive the restore says so; Definições switchCompat15 → "Ativar" asks for the
     * accounts permission (1947), then signs in and puts the DB into a new "Meu Calendário CP" folder; a day later
     * the calendar uploads again into it; switchCompat15 off revokes it; "Restore" → "Google Drive" → "Download
     * Automático" brings the newest copy back.
     */
    @Test
    public void backupERestauroGoogleDrive() throws Exception {
        Path dadosDrive = iniciaDrive();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        guardaDia("2026-03-07");
        android.app.Application app = (android.app.Application) ApoioTestes.ctx();
        // GET_ACCOUNTS is granted for the first restore, which asks to sign in without a
        // permission prompt.
        shadowOf(app).grantPermissions(android.Manifest.permission.GET_ACCOUNTS);
        MainActivity main = arranca();
        abreRestauro(main);
        escolhe("Localização do ficheiro?", 1);
        // Row 1 of the Drive submenu is automatic download. It starts the sign-in request that
        // devolveLogin answers, and the empty stub then has no backup to find.
        escolhe("Download Automático", 1);
        devolveLogin(main);
        espera(() -> dialogComTexto("Não foi encontrado o ficheiro de backup da sua base de dados.") != null);

        // The permission is denied again, so turning the switch on must ask for it.
        shadowOf(app).denyPermissions(android.Manifest.permission.GET_ACCOUNTS);
        DefinicoesActivity def = abreDefinicoes(main);
        androidx.appcompat.widget.SwitchCompat sw = def.findViewById(R.id.switchCompat15);
        sw.setChecked(true);
        carrega(dialogComTexto("Backup Automático"), AlertDialog.BUTTON_POSITIVE);
        // The request must carry code 1947. The grant and onRequestPermissionsResult with
        // PERMISSION_GRANTED are then applied by hand.
        assertEquals(1947, shadowOf(def).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(android.Manifest.permission.GET_ACCOUNTS);
        def.onRequestPermissionsResult(1947, new String[]{android.Manifest.permission.GET_ACCOUNTS},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        devolveLogin(def);
        espera(() -> ShadowToast.showedToast("Concluido com sucesso!"));
        assertEquals(1, configDrive().getAtivo());
        // Sign-in stores the account address under driveContaEmail in preferences.
        assertEquals("conta.local@gmail.com", ApoioTestes.prefs().getString("driveContaEmail", null));
        // The stub keeps one <fileId>.properties per file; its name and parents keys show the
        // upload went into the folder whose id the config holds.
        String ficheiro = new String(Files.readAllBytes(dadosDrive.resolve(configDrive().getFicheiroID() + ".properties")), "UTF-8");
        assertTrue(ficheiro, ficheiro.contains("name=calendario_cp.bd"));
        assertTrue(ficheiro, ficheiro.contains("parents=" + configDrive().getPastaID()));

        // cópia diária: último backup com mais de um dia → o calendário volta a enviar ao abrir
        welrovo.vitor.meu_calendario_cp.dados.GoogleDrive antigo = configDrive();
        // The saved config is dated over a day back and rewritten as its only row, so the next
        // start uploads again.
        antigo.setDataBackup("01/01/2026");
        welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL dsql = new welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL(ApoioTestes.ctx());
        dsql.eliminaTodosRegistos();
        dsql.registaConfig(antigo);
        dsql.fechaLigacoes();
        // A new MainActivity start runs the daily check, which asks to sign in again.
        main = arranca();
        devolveLogin(main);
        espera(() -> notificacao(27021981) != null
                && "Executado com sucesso!".equals(notificacao(27021981).extras.getString(android.app.Notification.EXTRA_TEXT)));
        // A new file id with the same folder id means the second upload added a file to the
        // existing folder.
        assertTrue(!antigo.getFicheiroID().equals(configDrive().getFicheiroID()));
        assertEquals(antigo.getPastaID(), configDrive().getPastaID());

        def = abreDefinicoes(main);
        sw = def.findViewById(R.id.switchCompat15);
        assertTrue(sw.isChecked());
        // Turning the switch off stores ativo 0 and removes the saved account address from
        // preferences.
        sw.setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, configDrive().getAtivo());
        assertNull(ApoioTestes.prefs().getString("driveContaEmail", null));

        apagaDia("2026-03-07");
        abreRestauro(main);
        escolhe("Localização do ficheiro?", 1);
        // This time the stub holds copies, so automatic download restores one and the deleted day
        // returns.
        escolhe("Download Automático", 1);
        devolveLogin(main);
        espera(() -> dialogComTexto("NOTA IMPORTANTE:") != null);
        assertTrue(existeDia("2026-03-07"));
    }

    static DefinicoesActivity abreDefinicoes(MainActivity main) {
        gaveta(main, R.id.linearLayout10).performClick();
        // MainActivity starts Definições for a result, so the intent is taken from the for-result
        // queue; the activity is then built and set up with it.
        return Robolectric.buildActivity(DefinicoesActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Definições switchCompat12 → "Servidor APP" → "Ativar" makes this a mirror of the master's server
     * backup: after the restart the calendar syncs the newer copy and backups are blocked; switching it off
     * clears the mode. Refused while an automatic backup is on.
     */
    @Test
    public void calendarioEspelhoServidor() throws Exception {
        Path dados = iniciaServidor();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        guardaDia("2026-03-07");
        // The server gets a copy that holds the day, while the live database loses it, so a later
        // sync shows up through existeDia.
        copia(ApoioTestes.ctx().getDatabasePath("calendario_cp.bd"), dados.resolve("backups/calendario_cp.bd_12345").toFile());
        apagaDia("2026-03-07");
        // An active automatic server backup is stored first, so the first try to turn on the
        // mirror is refused.
        welrovo.vitor.meu_calendario_cp.dados.Servidor config = new welrovo.vitor.meu_calendario_cp.dados.Servidor();
        config.setAtivo(1);
        BackupServidorSQL sql = new BackupServidorSQL(ApoioTestes.ctx());
        sql.registaConfig(config);
        sql.fechaLigacoes();
        MainActivity main = arranca();

        DefinicoesActivity def = abreDefinicoes(main);
        androidx.appcompat.widget.SwitchCompat espelho = def.findViewById(R.id.switchCompat12);
        espelho.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(dialogComTexto("Por favor, desative a funcionalidade \"Backup Automático da Base Dados\""));
        // The refusal turns the switch back off; the automatic backup switch is then turned off.
        assertTrue(!espelho.isChecked());
        ((androidx.appcompat.widget.SwitchCompat) def.findViewById(R.id.switchCompat9)).setChecked(false);

        espelho.setChecked(true);
        // With the automatic backup off, the mirror is confirmed. Row 0 of the source list dialog
        // is picked and the remote source is confirmed.
        carrega(dialogComTexto("Calendário Espelho"), AlertDialog.BUTTON_POSITIVE);
        escolhe("Google Drive", 0);
        carrega(dialogComTexto("Fonte Remota"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ApoioTestes.prefs().getBoolean("calendarioEspelhoServidor", false));
        // Going back sets a result on Definições. Passing it to MainActivity must start
        // SplashScreenActivity, as a restart.
        def.onBackPressed();
        shadowOf(main).receiveResult(new Intent(main, DefinicoesActivity.class), android.app.Activity.RESULT_OK, shadowOf(def).getResultIntent());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A new MainActivity stands for the restart; espera waits until the sync has stored its
        // timestamp preference.
        main = arranca();
        espera(() -> ApoioTestes.prefs().contains("dataUltmReposBDespelhoServidor"));
        // The server must have received the check_database query for the user before the day
        // reappears.
        assertTrue(log(dados).contains("backups_bds/?check_database=12345&"));
        assertTrue(existeDia("2026-03-07"));
        gaveta(main, R.id.linearLayout8).performClick();
        // While in mirror mode, the backup drawer entry shows the mirror notice instead of the
        // backup list.
        assertNotNull(dialogComTexto("Esta aplicação está a funcionar como \"Calendário Espelho\"."));

        def = abreDefinicoes(main);
        ((androidx.appcompat.widget.SwitchCompat) def.findViewById(R.id.switchCompat12)).setChecked(false);
        // Turning the switch off must remove the preference and clear the static flag.
        assertTrue(!ApoioTestes.prefs().contains("calendarioEspelhoServidor"));
        assertTrue(!MainActivity.calendarioEspelhoServidor);
    }

    /** LerFicheiroCsvTasck with no "Serviços Fixados.csv" in Documents: the failed import is told, not passed off as done. */
    @Test
    public void importaCsvSemFicheiro() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        new LerFicheiroCsvTasck(main, main).execute();
        // The test relies on the task finishing main when it ends; the toast is checked only after
        // that.
        espera(main::isFinishing);
        assertTrue(ShadowToast.showedToast("Erro!\nNão foi possível importar o ficheiro CSV"));
    }

    /** LerFicheiroCsvTasck stores every row of "Serviços Fixados.csv", not only the first. */
    @Test
    public void importaCsvDuasLinhas() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        File csv = new File(main.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Serviços Fixados.csv");
        // Two semicolon-separated rows written as UTF-8; the second has a fourth field with the
        // service name. Both dates must be stored.
        Files.write(csv.toPath(), "1;F;2026-03-07\n2;12;2026-03-08;Serviço 4021\n".getBytes("UTF-8"));
        new LerFicheiroCsvTasck(main, main).execute();
        espera(main::isFinishing);
        assertTrue(existeDia("2026-03-07"));
        assertTrue(existeDia("2026-03-08"));
    }
}
