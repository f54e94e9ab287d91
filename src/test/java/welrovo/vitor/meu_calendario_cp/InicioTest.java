/*
 * Robolectric tests that drive the app's startup the way a device would, then check what the app
 * does on its own: the calendar grid, startup dialogs, background services, scheduled work and
 * database cleanup on close. Each test first sets up preferences or database rows, then calls
 * arranca, which builds SplashScreenActivity, waits for it to start MainActivity and builds that
 * activity from the same Intent. Before each test a WorkManager with synchronous executors is
 * installed. Some tests also start a local test server rooted in a temporary folder; teardown
 * destroys that process. The helpers at the end poll the main looper in 100 ms steps with real
 * sleeps, so background threads can finish.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.GoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAtivacao;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogBackupBD;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverVerificaMudancaRede;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceVerifVersoesRemotas;
import welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.PartilhaRotacaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

/** The start of the app and what it does by itself. */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    // Grelha do servidor de teste (Escala_Quadrados_Tracao_PSB): uma linha por semana, dia0 = segunda-feira
    static final String[][] QUADRADOS_PSB = {
            {"1", "1", "1", "1", "1", "D", "D"},
            {"2", "2", "2", "2", "S", "2", "D"},
            {"D", "3", "3", "3", "3", "3", "D"}};

    /**
     * The folder root is handed to the test server, and tests read or place files under it, such
     * as registos/rotacoes.txt and backups/calendario_cp.bd_12345.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Stays null in tests that do not start the server; termina only destroys it when set.
     */
    private Process servidor;

    /**
     * Runs before every test, so any WorkManager.getInstance call made by the app gets the
     * synchronous instance built in iniciaWorkManagerDoTeste.
     */
    @Before
    public void iniciaWorkManager() {
        iniciaWorkManagerDoTeste();
    }

    /**
     * Undoes the shared state a test may leave behind, so each test starts from the same point.
     */
    @After
    public void termina() {
        if (servidor != null) servidor.destroy();
        // Clearing the delegate drops this test's WorkManager and the work it queued before the
        // next test installs a new one.
        WorkManagerImpl.setDelegate(null);
        // The mirror flag is a static field, so a value set by a mirror-mode test could otherwise
        // carry into the next test.
        MainActivity.calendarioEspelhoServidor = false;
    }

    /**
     * Runs with no activation and no server, so the grid is built only from the local calendar.
     */
    @Test
    public void arranqueDeUtilizadorNovoMostraMesAtualComDiasEFeriados() throws Exception {
        MainActivity main = arranca();
        LocalDate hoje = LocalDate.now();

        // The month names array is zero-based, so month value 3 (March) reads index 2, followed by
        // a space and the year.
        assertEquals(ApoioConstantes.ARRAY_MESES_ANO[hoje.getMonthValue() - 1] + " " + hoje.getYear(), texto(main, R.id.textView1));
        // não ativado: o cabeçalho do menu mostra o nome da app e não um colaborador
        assertEquals(main.getString(R.string.app_name), texto(main, R.id.textViewTitulo));
        // nem rodapé de estatísticas
        assertNull(((ViewPager) main.findViewById(R.id.viewPager1)).getAdapter());

        // Gathers the days whose cell shows "F" instead of the day number, then checks them
        // against the fixed holidays.
        List<Integer> feriados = new ArrayList<>();
        int dias = 0;
        GridView grelha = main.findViewById(R.id.gridView2);
        for (int i = 0; i < grelha.getAdapter().getCount(); i++) {
            Rotacao dia = (Rotacao) grelha.getAdapter().getItem(i);
            // Cells that pad the first and last week belong to other months and are neither
            // counted nor checked.
            if (dia.isDiaForaMes()) continue;
            dias++;
            // a primeira célula do mês fica na coluna do seu dia da semana (Domingo = 0)
            if (dia.getDia() == 1) assertEquals(hoje.withDayOfMonth(1).getDayOfWeek().getValue() % 7, i);
            // The cell view is built from the adapter with no recycled view, the same way the grid
            // would render it.
            String numero = texto(grelha.getAdapter().getView(i, null, grelha), R.id.textView1);
            if (numero.equals("F")) feriados.add(dia.getDia());
            else assertEquals(String.valueOf(dia.getDia()), numero);
        }
        // Only in-month cells were counted, so this must equal the month length, e.g. 30 for
        // April.
        assertEquals(hoje.lengthOfMonth(), dias);
        // containsAll, not equals, because movable holidays that depend on Easter can add more "F"
        // days in the same month.
        assertTrue("feriados: " + feriados, feriados.containsAll(feriadosFixos(hoje.getMonthValue())));
    }

    @Test
    public void arranqueAtivadoDescarregaEscalaDoServidorEMostraRotacaoDeCadaDia() throws Exception {
        // The server serves the scale grid and the train data the first downloads ask for.
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // ativado, mas as primeiras transferências (escalas e comboios) ainda não foram feitas
        ApoioTestes.prefs().edit().remove("escalasPrimeiraVez").remove("comboiosPrimeiraVez").apply();

        // The first start finds the user activated but with both first-download flags missing, so
        // it shows the activation success dialog.
        MainActivity main = arranca();
        AlertDialog ativacao = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textosDialogo(ativacao).contains("Ativação Sucesso!"));
        // "Não" (nenhuma base de dados a repor): AtualizaEscalasTasck, depois AtualizaComboiosTasck e reinício
        ativacao.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits up to 60 s for the downloads to end in a restart through SplashScreenActivity.
        Intent reinicio = aguardaActividade(main, SplashScreenActivity.class, 60);
        assertNotNull("a app não reiniciou depois das transferências", reinicio);

        // The second start reads the scale that the first run downloaded and stored.
        main = arranca();
        assertEquals(ApoioConstantes.ARRAY_MESES_ANO[LocalDate.now().getMonthValue() - 1] + " " + LocalDate.now().getYear(),
                texto(main, R.id.textView1));
        // Checks every in-month day against QUADRADOS_PSB through the week cycle.
        verificaRotacoesDoMes(main.findViewById(R.id.gridView2));
    }

    /**
     * One start per state: unactivated with data, then two stored annuity states with no network.
     */
    @Test
    public void arranqueVerificaAtivacaoEAnuidade() throws Exception {
        // por ativar (código "0") mas com dias fixados: pede nova ativação
        RotacoesFixadasSQL fixadas = new RotacoesFixadasSQL(ApoioTestes.ctx());
        // A fixed day in the database while the user is still unactivated is what makes the start
        // ask for activation again.
        fixadas.registaRotacao(ApoioTestes.ctx(), fixada(LocalDate.of(2026, 3, 2), "Férias"));
        fixadas.fechaLigacoes();
        MainActivity main = arranca();
        AlertDialog ativacao = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textosDialogo(ativacao).contains("Existe um problema com o seu código de ativação.\nPor favor, execute novamente a ativação..."));
        // The positive button opens DialogAtivacao; idling the looper lets the fragment
        // transaction commit before it is looked up.
        ativacao.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogoAberto(main, DialogAtivacao.class));

        // sem rede, a anuidade guardada decide: "aviso" avisa, "caducado" só deixa fechar
        shadowOf((ConnectivityManager) ApoioTestes.ctx().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, the start has only the annuity value stored in the user row to
        // decide which warning to show.
        guardaAnuidade("aviso");
        // Dialogs from the earlier starts in this test stay shown, so the warning is found by text
        // through dialogoCom and not as the latest dialog.
        arranca();
        assertNotNull(dialogoCom("A sua anuidade está a caducar.\nPor favor, regularize..."));

        guardaAnuidade("caducado");
        main = arranca();
        AlertDialog caducado = dialogoCom("A sua anuidade caducou!\nPor favor, regularize...");
        // The negative button on the expired notice finishes MainActivity, which the looper idle
        // lets happen before the check.
        caducado.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    /**
     * Activates the user, stores the given annuity state in the user table, then calls
     * getUtilizador(true) on the application singleton after the write, before the next start
     * reads the user.
     */
    private static void guardaAnuidade(String anuidade) {
        Utilizador u = ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        u.setAnuidade(anuidade);
        new UtilizadorSQL(ApoioTestes.ctx()).editaUtilizador(ApoioTestes.ctx(), u);
        MinhaApplication.getInstancia().getUtilizador(true);
    }

    /**
     * Cada dia do mês mostrado tem a rotação da grelha na linha da sua semana (a célula mostra "S n") e na coluna do
     * seu dia da semana; a semana avança uma linha em cada segunda-feira, em ciclo de 3.
     */
    static void verificaRotacoesDoMes(GridView grelha) {
        // The Monday of the first in-month day anchors the week count; the week number shown on
        // that day anchors the cycle.
        LocalDate primeiraSegunda = null;
        int primeiraSemana = 0;
        int dias = 0;
        for (int i = 0; i < grelha.getAdapter().getCount(); i++) {
            Rotacao dia = (Rotacao) grelha.getAdapter().getItem(i);
            if (dia.isDiaForaMes()) continue;
            View celula = grelha.getAdapter().getView(i, null, grelha);
            // getMes is zero-based, hence the plus one to build a LocalDate.
            LocalDate data = LocalDate.of(dia.getAno(), dia.getMes() + 1, dia.getDia());
            // The cell shows the week number of the grid in this text view, and the check reads it
            // back as an integer.
            int semana = Integer.parseInt(texto(celula, R.id.textView7));
            if (primeiraSegunda == null) {
                primeiraSegunda = data.with(DayOfWeek.MONDAY);
                primeiraSemana = semana;
            }
            // Expected week = (first week - 1 + Mondays passed) % 3 + 1; e.g. the first day shows
            // 3 and the date is two Mondays later, so (3 - 1 + 2) % 3 + 1 = 2.
            assertEquals(data.toString(), (primeiraSemana - 1 + ChronoUnit.WEEKS.between(primeiraSegunda, data.with(DayOfWeek.MONDAY))) % 3 + 1, semana);
            // Row is the week minus one, column is the ISO day minus one (Monday = 0); e.g. week 2
            // on a Friday reads "S", and on a Saturday reads "2".
            String rotacao = QUADRADOS_PSB[semana - 1][data.getDayOfWeek().getValue() - 1];
            assertEquals(data.toString(), rotacao, texto(celula, R.id.textView4));
            // um serviço (não descanso nem supra) mostra o local de saída da escala
            assertEquals(data.toString(), Character.isDigit(rotacao.charAt(0)) ? "PSB" : "", texto(celula, R.id.textView9));
            dias++;
        }
        // Item 14 is the first cell of the third grid row, and it always lands in the shown month,
        // since the first row holds at most six padding cells; its year and month give the
        // expected day count.
        assertEquals(LocalDate.of(((Rotacao) grelha.getAdapter().getItem(14)).getAno(),
                ((Rotacao) grelha.getAdapter().getItem(14)).getMes() + 1, 1).lengthOfMonth(), dias);
    }

    /**
     * The services started by the resume are not run by Robolectric, so the test builds each one
     * from its recorded Intent and waits for the effects.
     */
    @Test
    public void retomaVerificaEscalasEVersoesEmSegundoPlano() throws Exception {
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        // Reading the started services drains Robolectric's queue, so the list is taken once and
        // reused for both services.
        List<Intent> servicos = servicosIniciados();

        // Escalas: as duas escalas do servidor são novas; a do utilizador pede o reinício da app
        ServiceController<IntentServiceAtualizaEscalas> escalas = Robolectric.buildService(IntentServiceAtualizaEscalas.class,
                servico(servicos, IntentServiceAtualizaEscalas.class)).create().startCommand(0, 1);
        // a notificação sai antes do broadcast que abre o diálogo: espera pelos dois
        aguarda(() -> "Escalas atualizadas com sucesso!".equals(textoNotificacao(27021976)) && dialogoCom("Atualização de Escalas") != null, 60);
        // Destroying the service after the wait keeps it from outliving the test; the idle that
        // follows delivers any pending broadcast to the activity.
        escalas.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Escalas atualizadas com sucesso!", textoNotificacao(27021976));
        // The reference date stored for the user's scale must now be the one served by the test
        // server, which shows the download replaced the local row.
        Escala psb = new EscalasAtivasSQL(main).capturaRotSemDataReferencia(String.valueOf(ApoioTestes.ESCALA_PSB));
        assertEquals("05/01/2026", psb.getDataReferencia());
        assertTrue(textosDialogo(ShadowDialog.getLatestDialog()).contains("Atualização de Escalas"));

        // Versões: o servidor tem comboios numa versão mais recente -> ícone a piscar no menu
        ServiceController<IntentServiceVerifVersoesRemotas> versoes = Robolectric.buildService(IntentServiceVerifVersoesRemotas.class,
                servico(servicos, IntentServiceVerifVersoesRemotas.class)).create().startCommand(0, 1);
        // The versions service answers through a broadcast, so the icon becomes visible only after
        // the looper runs it; 30 s is the limit.
        aguarda(() -> main.findViewById(R.id.imageView24).getVisibility() == View.VISIBLE, 30);
        versoes.destroy();
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView24).getVisibility());
    }

    /**
     * Sets up a queued shared rotation and an older stored app version, then checks everything the
     * first fragment start does in one pass.
     */
    @Test
    public void inicioDoFragmentoAgendaTrabalhoPartilhaRotacoesELembreteBackup() throws Exception {
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // A shared rotation waiting in the local queue; the start is expected to send it to the
        // server and clear it from the queue.
        Colaborador partilha = new Colaborador();
        partilha.setNomeColaborador("Maria Teste");
        partilha.setColaboradorID(611);
        partilha.setDataTrabalho("2026-03-02");
        partilha.setRotacaoDefault("1");
        partilha.setRotacaoEfetiva("Férias");
        partilha.setEscalaDefault("escala_tracao_psb");
        partilha.setEscalaEfetiva("escala_tracao_psb");
        partilha.setAno("2026");
        new PartilhaRotacaoSQL(ApoioTestes.ctx()).registaRotacao(ApoioTestes.ctx(), partilha);
        // A stored version of 1.0 is older than the installed one, which is what triggers the
        // new-version notice.
        ApoioTestes.prefs().edit().putFloat("appVersaoPrefr", 1.0f).apply();

        MainActivity main = arranca();

        // The unique periodic work must exist once and be ENQUEUED; a second enqueue under the
        // same name would not add a second entry.
        List<WorkInfo> trabalho = WorkManager.getInstance(main).getWorkInfosForUniqueWork("alarmeUniquePeriodicWorkName").get();
        assertEquals(1, trabalho.size());
        assertEquals(WorkInfo.State.ENQUEUED, trabalho.get(0).getState());
        assertNotNull(servico(servicosIniciados(), IntentServiceLembreteBackupBD.class));
        // a rotação partilhada em fila chega ao servidor e sai da fila
        Path rotacoes = pasta.getRoot().toPath().resolve("registos/rotacoes.txt");
        // The queue empties only after the upload, so waiting on it also orders the check of the
        // server's record file.
        aguarda(() -> new PartilhaRotacaoSQL(ApoioTestes.ctx()).listaTodasRotacoes(ApoioTestes.ctx()).isEmpty(), 30);
        assertTrue(new String(Files.readAllBytes(rotacoes), StandardCharsets.UTF_8).contains("dataTrabalho=2026-03-02"));
        assertTrue(new PartilhaRotacaoSQL(ApoioTestes.ctx()).listaTodasRotacoes(ApoioTestes.ctx()).isEmpty());
        // versão instalada mais recente que a guardada: aviso e a versão fica guardada
        assertTrue(ApoioTestes.textos(main.getWindow().getDecorView()).contains("Nova versão da app instalada. Veja notas sobre as versões."));
        // The stored version must now equal the installed version string parsed as a float; the
        // zero delta asks for an exact match.
        assertEquals(Float.parseFloat(main.getString(R.string.versao_app_float)), ApoioTestes.prefs().getFloat("appVersaoPrefr", 0), 0);
    }

    /**
     * Shows that the reminder dialog appears only when the service runs after MainActivity has
     * registered its receiver.
     */
    @Test
    public void lembreteBackupAbreDialogoDeBackup() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        // o aviso do arranque (verificaUploadBDGoogleDrive) chega antes de o recetor estar registado: só a notificação
        assertFalse(textosDialogo(ShadowDialog.getLatestDialog()).contains("Backup Base Dados"));

        ServiceController<IntentServiceLembreteBackupBD> lembrete = Robolectric.buildService(IntentServiceLembreteBackupBD.class,
                servico(servicosIniciados(), IntentServiceLembreteBackupBD.class)).create().startCommand(0, 1);
        // The service posts both a notification and a broadcast; the dialog appears only once the
        // looper delivers the broadcast.
        aguarda(() -> textosDialogo(ShadowDialog.getLatestDialog()).contains("Backup Base Dados"), 30);
        lembrete.destroy();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textosDialogo(aviso).contains("Backup Base Dados"));
        assertNotNull(shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(27021978));

        // The positive button opens DialogBackupBD; the idle lets that fragment commit.
        aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialogoAberto(main, DialogBackupBD.class));
    }

    @Test
    public void backupAutomaticoNaDrivePedeSessaoGoogleNoArranque() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // The account permission is granted up front so the start can go on to ask for a sign-in
        // without a permission request in between.
        shadowOf((android.app.Application) ApoioTestes.ctx()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        GoogleDrive drive = new GoogleDrive();
        // An active Drive config row with a past backup date is what the start checks before
        // asking for a session.
        drive.setAtivo(1);
        drive.setDataBackup("01/01/2026");
        new BackupDriveSQL(ApoioTestes.ctx()).registaConfig(drive);

        MainActivity main = arranca();

        // Passes once an activity is started for result with request code 33 within the helper's
        // 100 polls.
        assertNotNull(aguardaPedido(main, 33));
    }

    @Test
    public void modoEspelhoDoServidorMostraBaseDadosRemota() throws Exception {
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // a base de dados do outro aparelho, com um dia fixado, está no servidor
        LocalDate hoje = LocalDate.now();
        // A fixed day on the 10th is written to the local database only so the copy made next
        // holds it.
        RotacoesFixadasSQL fixadas = new RotacoesFixadasSQL(ApoioTestes.ctx());
        fixadas.registaRotacao(ApoioTestes.ctx(), fixada(hoje.withDayOfMonth(10), "Férias"));
        fixadas.fechaLigacoes();
        // The whole database file is copied to the server's backups folder under the name the
        // mirror mode fetches.
        File bd = ApoioTestes.ctx().getDatabasePath("calendario_cp.bd");
        Path remota = pasta.getRoot().toPath().resolve("backups/calendario_cp.bd_12345");
        Files.createDirectories(remota.getParent());
        Files.copy(bd.toPath(), remota);
        // Clearing the local rows leaves the fixed day only in the remote copy, so seeing it in
        // the grid proves the remote database was used.
        fixadas = new RotacoesFixadasSQL(ApoioTestes.ctx());
        fixadas.eliminaTodasRotacoes(ApoioTestes.ctx());
        fixadas.fechaLigacoes();
        assertNull(new RotacoesFixadasSQL(ApoioTestes.ctx()).listaUmaDataTrabalho(hoje.withDayOfMonth(10).toString()));
        // The preference turns on mirror mode at the next start; termina resets the static flag it
        // sets.
        ApoioTestes.prefs().edit().putBoolean("calendarioEspelhoServidor", true).apply();

        MainActivity main = arranca();
        assertEquals("(Modo Espelho)", texto(main, R.id.toolbar_subtitle_obsv));
        GridView grelha = main.findViewById(R.id.gridView2);
        // The remote database arrives in the background, so the grid is polled until day 10 shows
        // the fixed rotation.
        aguarda(() -> "Férias".equals(rotacaoDoDia(grelha, 10)), 30);
        assertEquals("Férias", rotacaoDoDia(grelha, 10));
    }

    @Test
    public void pausaEmModoEspelhoLibertaOsRecetores() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        ApoioTestes.prefs().edit().putBoolean("calendarioEspelhoServidor", true).apply();
        // The controller, not the activity, is kept so the test can drive the pause itself.
        ActivityController<MainActivity> main = arrancaControlador();
        // Confirms at least the versions receiver was registered before the pause.
        assertTrue(shadowOf((android.app.Application) ApoioTestes.ctx()).hasReceiverForIntent(new Intent("ACAO_VERSOES_REMOTAS")));

        // em modo espelho o recetor das escalas nunca foi registado: os outros saem à mesma na pausa
        main.pause();
        List<String> registados = new ArrayList<>();
        // Receivers whose class name starts with MainActivity's name are its inner and anonymous
        // classes; the network-change receiver is counted too.
        for (ShadowApplication.Wrapper w : shadowOf((android.app.Application) ApoioTestes.ctx()).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            if (r.getClass().getName().startsWith(MainActivity.class.getName()) || r instanceof ReceverVerificaMudancaRede) registados.add(r.toString());
        }
        // Comparing with an empty list prints the receivers that were left registered when the
        // check fails.
        assertEquals(new ArrayList<String>(), registados);
    }

    @Test
    public void aoFecharCorrigeBaseDados() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        RotacoesFixadasSQL fixadas = new RotacoesFixadasSQL(ApoioTestes.ctx());
        // The same day is written twice, and a rest day is stored with the long text, both shapes
        // the cleanup on close is expected to change.
        fixadas.registaRotacao(ApoioTestes.ctx(), fixada(LocalDate.of(2026, 3, 2), "Férias"));
        fixadas.registaRotacao(ApoioTestes.ctx(), fixada(LocalDate.of(2026, 3, 2), "Férias"));
        fixadas.registaRotacao(ApoioTestes.ctx(), fixada(LocalDate.of(2026, 3, 3), "DESCANSO"));
        fixadas.fechaLigacoes();
        ActivityController<MainActivity> main = arrancaControlador();
        // Three rows before closing prove the duplicate reached the database and the start itself
        // did not clean it up.
        assertEquals(3, new RotacoesFixadasSQL(ApoioTestes.ctx()).listaTodasDatasTrabalho("ASC").size());

        // The full pause, stop and destroy sequence is what starts the cleanup on close.
        main.pause().stop().destroy();
        // The cleanup runs in the background, so this waits until the duplicate is gone and the
        // long rest text is stored as "D".
        aguarda(() -> new RotacoesFixadasSQL(ApoioTestes.ctx()).listaTodasDatasTrabalho("ASC").size() == 2
                && "D".equals(new RotacoesFixadasSQL(ApoioTestes.ctx()).listaUmaDataTrabalho("2026-03-03").getRotacaoEfetiva()), 30);
        assertEquals(2, new RotacoesFixadasSQL(ApoioTestes.ctx()).listaTodasDatasTrabalho("ASC").size());
        assertEquals("D", new RotacoesFixadasSQL(ApoioTestes.ctx()).listaUmaDataTrabalho("2026-03-03").getRotacaoEfetiva());
    }

    @Test
    public void permissaoDeNotificacoesRecusadaMostraExplicacao() throws Exception {
        MainActivity main = arranca();
        // The start is expected to ask for the notifications permission; the request code and
        // permissions are reused to answer it.
        ShadowActivity.PermissionsRequest pedido = shadowOf(main).getLastRequestedPermission();
        assertTrue(Arrays.asList(pedido.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
        // Answers the request as denied without a real system dialog; the idle lets the
        // explanation dialog show.
        main.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textosDialogo(ShadowDialog.getLatestDialog()).contains("Notificações desativadas"));
    }

    /*------------------------------ apoio ------------------------------*/

    /** WorkManager como o InitializationProvider o criaria no aparelho (Robolectric não cria os providers). */
    static void iniciaWorkManagerDoTeste() {
        // Running both executors on the calling thread makes enqueued work and its bookkeeping
        // finish before the enqueue call returns.
        Configuration c = new Configuration.Builder().setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ApoioTestes.ctx(), c, new WorkManagerTaskExecutor(c.getTaskExecutor()), true));
    }

    /** ApoioTestes.arranca com espera real pela thread do SplashScreenActivity (o calendário ativado leva tempo a construir). */
    static MainActivity arranca() throws Exception {
        // Returns the MainActivity built once the splash screen hands over.
        return arrancaControlador().get();
    }

    static ActivityController<MainActivity> arrancaControlador() throws Exception {
        // setup runs the splash activity through create, start and resume, which starts its
        // thread.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Waits up to 20 s of polling for the splash screen to start MainActivity; any other
        // started activity is skipped.
        Intent seguinte = aguardaActividade(splash, MainActivity.class, 20);
        assertNotNull("SplashScreenActivity não abriu a MainActivity", seguinte);
        // Building from the splash Intent keeps any extras it put there for MainActivity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, seguinte).setup();
        // The idle runs posted work, such as fragment transactions, so the views exist before they
        // are drawn.
        shadowOf(Looper.getMainLooper()).idle();
        ApoioTestes.desenha(main.get(), null);
        return main;
    }

    /**
     * Checks the condition before each step and gives up after seconds times ten steps, e.g. 30 s
     * means 300 steps; it returns on timeout without failing, so callers assert the condition
     * again afterwards.
     */
    static void aguarda(BooleanSupplier condicao, int segundos) throws InterruptedException {
        for (int i = 0; i < segundos * 10 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
    }

    /**
     * Each call takes the next started activity from the queue, so non-matching intents are
     * consumed; it waits only when the queue is empty and returns null after seconds times ten
     * tries.
     */
    static Intent aguardaActividade(Activity activity, Class<?> classe, int segundos) throws InterruptedException {
        for (int i = 0; i < segundos * 10; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(classe.getName())) {
                return intent;
            }
            if (intent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        }
        return null;
    }

    /**
     * Same pattern for activities started for result, with a fixed limit of 100 tries, about 10 s
     * of real sleeps plus looper time.
     */
    static Intent aguardaPedido(Activity activity, int pedido) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowActivity.IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
            if (intent != null && intent.requestCode == pedido) return intent.intent;
            if (intent == null) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(100);
            }
        }
        return null;
    }

    /**
     * Drains the queue of started services, so a later call sees only services started after this
     * one.
     */
    static List<Intent> servicosIniciados() {
        List<Intent> lista = new ArrayList<>();
        for (Intent i = shadowOf((android.app.Application) ApoioTestes.ctx()).getNextStartedService(); i != null;
             i = shadowOf((android.app.Application) ApoioTestes.ctx()).getNextStartedService()) {
            lista.add(i);
        }
        return lista;
    }

    /**
     * Returns the first Intent aimed at the class, or null when none was started.
     */
    static Intent servico(List<Intent> servicos, Class<?> classe) {
        for (Intent i : servicos) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(classe.getName())) return i;
        }
        return null;
    }

    /**
     * Casts the view to TextView, so an id of any other view type throws ClassCastException.
     */
    static String texto(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String texto(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * A null dialog gives an empty list, so contains checks fail the assertion instead of
     * throwing.
     */
    static List<String> textosDialogo(android.app.Dialog dialogo) {
        return dialogo == null ? new ArrayList<>() : ApoioTestes.textos(dialogo.getWindow().getDecorView());
    }

    /** O último diálogo mostrado com este texto (os arranques anteriores do mesmo teste continuam abertos). */
    static AlertDialog dialogoCom(String texto) {
        // Keeps the last match, which is the newest shown dialog with that text; the cast assumes
        // it is an AlertDialog.
        AlertDialog encontrado = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (textosDialogo(d).contains(texto)) encontrado = (AlertDialog) d;
        }
        return encontrado;
    }

    /**
     * True when any fragment of the activity's support manager is an instance of the class,
     * including subclasses.
     */
    static boolean dialogoAberto(MainActivity main, Class<? extends DialogFragment> classe) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (classe.isInstance(f)) return true;
        }
        return false;
    }

    static String textoNotificacao(int id) {
        // Null when no notification with that id was posted; otherwise the text extra, turned into
        // a String.
        Notification n = shadowOf((NotificationManager) ApoioTestes.ctx().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Skips padding cells, so a day number matches only the shown month; null if that day is
     * absent.
     */
    static String rotacaoDoDia(GridView grelha, int dia) {
        for (int i = 0; i < grelha.getAdapter().getCount(); i++) {
            Rotacao r = (Rotacao) grelha.getAdapter().getItem(i);
            if (!r.isDiaForaMes() && r.getDia() == dia) return r.getRotacaoEfetiva();
        }
        return null;
    }

    /**
     * Builds a fixed rotation for one date on the PSB traction scale, with default rotation "1"
     * and the given effective rotation.
     */
    static Rotacao fixada(LocalDate data, String rotacaoEfetiva) {
        Rotacao r = new Rotacao();
        r.setDia(data.getDayOfMonth());
        r.setDataTrabalho(data.toString());
        r.setAno(data.getYear());
        r.setAnoStr(String.valueOf(data.getYear()));
        r.setRotacaoDefault("1");
        r.setRotacaoEfetiva(rotacaoEfetiva);
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_psb");
        return r;
    }

    // Feriados nacionais de data fixa (os móveis dependem da Páscoa)
    static List<Integer> feriadosFixos(int mes) {
        // Pairs of {day, month}; e.g. month 12 gives [1, 8, 25] and month 2 gives an empty list.
        int[][] fixos = {{1, 1}, {25, 4}, {1, 5}, {10, 6}, {15, 8}, {5, 10}, {1, 11}, {1, 12}, {8, 12}, {25, 12}};
        List<Integer> dias = new ArrayList<>();
        for (int[] f : fixos) {
            if (f[1] == mes) dias.add(f[0]);
        }
        return dias;
    }
}
