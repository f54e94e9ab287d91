/*
 * Checks the download and update paths against a local server process. Before each test that
 * process starts in a temporary folder, writing every request to servidor.log, and it is destroyed
 * afterwards. Tests launch MainActivity, trigger updates from drawer items or startup, and run the
 * started services through corServico. They then count rows through the SQL helper classes, read
 * notifications by id and search the request log. Rewriting versoes.properties in the server
 * folder partway through a test raises the remote versions, so a second trigger follows the
 * newer-version path.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.arranca;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.corServico;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.dialogComTexto;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.espera;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.gaveta;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.log;
import static welrovo.vitor.meu_calendario_cp.ApoioTestes.notificacao;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceVerifVersoesRemotas;
import welrovo.vitor.meu_calendario_cp.sql.CentroMensagensSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosVersaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;
import welrovo.vitor.meu_calendario_cp.sql.LigacaoBD;

/** Schedule and train downloads from the server replacement, remote versions, the app update check. */
@RunWith(RobolectricTestRunner.class)
public class AtualizacoesTest {

    /**
     * A fresh folder per test, so each test's server log starts empty.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    private Process servidor;
    private Path dados;

    @Before
    public void prepara() throws Exception {
        // WorkManager is set up before the server and the launch, since both come later in the
        // test.
        ApoioTestes.iniciaWorkManager();
        dados = pasta.newFolder("servidor").toPath();
        servidor = ApoioTestes.iniciaServidor(dados);
    }

    @After
    public void paraServidor() {
        // Ends the server process that prepara started.
        servidor.destroy();
    }

    /**
     * Counts the rows of the PSB rotation table, whose name comes from capturaTabelaRotacoes, and
     * closes the connection before returning.
     */
    static int rotacoesPSB() {
        EscalasSQL sql = new EscalasSQL(ApoioTestes.ctx());
        int n = sql.contaTodosregistos(ApoioTestes.ctx(), ApoioEscalas.capturaTabelaRotacoes(ApoioTestes.ESCALA_PSB));
        sql.fechaLigacoes();
        return n;
    }

    static int comboios() {
        ComboiosSQL sql = new ComboiosSQL(ApoioTestes.ctx());
        return sql.listaTodosComboios(ApoioTestes.ctx()).size();
    }

    /**
     * An activated user who never downloaded answers "Não" to the restore question; the
     * first full download brings the schedules and then the trains from the server replacement.
     */
    @Test
    public void primeiroDownloadEscalasEComboios() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // Removing both first-time flags makes launch ask the restore question; the wait below
        // ends only when both flags are written back.
        ApoioTestes.prefs().edit().remove("escalasPrimeiraVez").remove("comboiosPrimeiraVez").apply();
        MainActivity main = arranca();

        Dialog sucesso = dialogComTexto("Possui alguma Base Dados que queira repor na aplicação?");
        assertNotNull(sucesso);
        ((AlertDialog) sucesso).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        espera(() -> ApoioTestes.prefs().contains("escalasPrimeiraVez") && ApoioTestes.prefs().contains("comboiosPrimeiraVez"));
        assertTrue(rotacoesPSB() > 0);
        assertTrue(comboios() > 0);
        // The log shows the schedule list was requested with the user's code, and then the train
        // file.
        assertTrue(log(dados).contains("?xml=Escalas_Ativas&dir=escalas&user=12345"));
        assertTrue(log(dados).contains("?xml=Marcha_P_Resumido&dir=comboios"));
    }

    /** Drawer "Atualizar escalas" → IntentServiceAtualizaEscalas downloads the newer PSB schedule and notifies. */
    @Test
    public void atualizaEscalas() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        // Clears the services started during launch, so corServico finds the one started by the
        // drawer click.
        shadowOf((Application) ApoioTestes.ctx()).clearStartedServices();

        gaveta(main, R.id.linearLayout2).performClick();
        Intent pedido = corServico(IntentServiceAtualizaEscalas.class);
        // The extra marks the request as coming from the drawer button.
        assertEquals("mainactivity_button", pedido.getStringExtra("mainactivity_button"));
        assertTrue(rotacoesPSB() > 0);
        EscalasAtivasSQL sql = new EscalasAtivasSQL(ApoioTestes.ctx());
        Escala psb = sql.capturaEscalaID(ApoioTestes.ctx(), String.valueOf(ApoioTestes.ESCALA_PSB));
        sql.fechaLigacoes();
        // The active PSB schedule now carries control version 3.
        assertEquals(3, psb.getVersaoControle());
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("Escalas atualizadas com sucesso!"));
        Notification n = notificacao(27021976);
        assertEquals("Escalas atualizadas com sucesso!", n.extras.getString(Notification.EXTRA_TEXT));
        // tocar na notificação abre o resumo com a escala atualizada
        Intent resumo = shadowOf(n.contentIntent).getSavedIntent();
        ResumoActualzEscalasActivity act = Robolectric.buildActivity(ResumoActualzEscalasActivity.class, resumo).setup().get();
        assertTrue(String.join("\n", ApoioTestes.textos(act.getWindow().getDecorView())).contains("Tração PSB"));
    }

    /**
     * The drawer's "Atualizar escalas" also brings the other updates of the list (999xxx) into their
     * tables, once per version; after "Colaboradores Reset" the next update brings the colleagues again.
     */
    @Test
    public void atualizaOutrasAtualizacoes() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        shadowOf((Application) ApoioTestes.ctx()).clearStartedServices();
        gaveta(main, R.id.linearLayout2).performClick();
        corServico(IntentServiceAtualizaEscalas.class);
        // A readable database handle opened directly, so tables outside the SQL helper classes can
        // be counted.
        android.database.sqlite.SQLiteDatabase bd = new LigacaoBD(ApoioTestes.ctx()).getReadableDatabase();
        for (String t : new String[]{"colaboradores", "tb_convel", "tb_retencao_irs", "tb_telefones_unidades", "tb_telefones_uteis",
                "tb_telefones_carga", "tb_telefones_estacoes", "tb_telefones_bilheteiras", "tb_canais_simplex", "tb_canais_cpn"}) {
            // colaboradores expects 4 rows and every other table 2; the table name is the failure
            // message.
            assertEquals(t, t.equals("colaboradores") ? 4 : 2, android.database.DatabaseUtils.queryNumEntries(bd, t));
        }
        Intent resumo = shadowOf(notificacao(27021976).contentIntent).getSavedIntent();
        ResumoActualzEscalasActivity act = Robolectric.buildActivity(ResumoActualzEscalasActivity.class, resumo).setup().get();
        ApoioTestes.desenha(act, null);
        assertTrue(ApoioTestes.textos(act.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Convel", "Atualizado")));
        main.findViewById(R.id.linearLayout24).performClick();
        // The intent started by the Convel entry builds ConvelActivity, whose list should show the
        // 2 stored rows.
        ConvelActivity convel = Robolectric.buildActivity(ConvelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(2, ((android.widget.ListView) convel.findViewById(R.id.listView1)).getAdapter().getCount());

        // the same versions: none downloaded again; after the reset the colleagues only
        gaveta(main, R.id.linearLayout2).performClick();
        corServico(IntentServiceAtualizaEscalas.class);
        // The long press on button2 in the settings is the "Colaboradores Reset" between the
        // second and third updates.
        DefinicoesTest.abreDefinicoes(main).findViewById(R.id.button2).performLongClick();
        gaveta(main, R.id.linearLayout2).performClick();
        corServico(IntentServiceAtualizaEscalas.class);
        String log = log(dados);
        // Occurrences equal split parts minus one, e.g. two matches give 3 parts → 2: colleagues
        // were fetched on the first update and again after the reset, Canais_CPN only once.
        assertEquals(2, log.split("contactos/\\?xml=Colaboradores&").length - 1);
        assertEquals(1, log.split("\\?xml=Canais_CPN&").length - 1);
        // Still 4 rows after the second colleague download, so the table is replaced rather than
        // appended to.
        assertEquals(4, android.database.DatabaseUtils.queryNumEntries(bd, "colaboradores"));
    }

    /**
     * Drawer "Atualizar comboios" → AtualizaComboiosTasck compares versions: stores the full train list, then
     * only the partial corrections when just their version rose.
     */
    @Test
    public void atualizaComboios() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();

        gaveta(main, R.id.linearLayout3).performClick();
        // Waits until both the train list and its version row are stored.
        espera(() -> comboios() > 0 && versaoComboios() != null);
        assertTrue(log(dados).contains("?atualizacao=comboios&user=12345"));
        assertTrue(log(dados).contains("?xml=Marcha_P_Resumido&dir=comboios"));
        assertEquals(3, versaoComboios().getVersaoContrlTotal());

        // uma correção parcial mais recente: só o ficheiro de correções
        Files.write(dados.resolve("versoes.properties"), "versao_app=0\ncomboios=3\ncomboios_parcial=2\n".getBytes("UTF-8"));
        // Only comboios_parcial rose (to 2, comboios stays 3), so this update should fetch only
        // the corrections file.
        gaveta(main, R.id.linearLayout3).performClick();
        espera(() -> versaoComboios().getVersaoContrlParc() == 2);
        assertTrue(log(dados).contains("?xml=Correcoes_Parciais&dir=comboios"));
    }

    /**
     * Can return null before any train download, which the wait in atualizaComboios allows for.
     */
    static welrovo.vitor.meu_calendario_cp.dados.Comboio versaoComboios() {
        ComboiosVersaoSQL sql = new ComboiosVersaoSQL(ApoioTestes.ctx());
        welrovo.vitor.meu_calendario_cp.dados.Comboio c = sql.capturaVersaoComboios(ApoioTestes.ctx());
        sql.fechaLigacoes();
        return c;
    }

    /**
     * The start's IntentServiceVerifVersoesRemotas reads ?check: a newer app, newer trains and the messages
     * count give their notifications and the drawer badges.
     */
    @Test
    public void versoesRemotas() throws Exception {
        // Written before launch so the startup version check already sees the higher app version.
        Files.write(dados.resolve("versoes.properties"), "versao_app=1.9\ncomboios=3\ncomboios_parcial=1\n".getBytes("UTF-8"));
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // a Play Store instalada
        android.content.ComponentName loja = new android.content.ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        android.content.IntentFilter filtro = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filtro.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ApoioTestes.ctx().getPackageManager()).addActivityIfNotPresent(loja);
        shadowOf(ApoioTestes.ctx().getPackageManager()).addIntentFilterForActivity(loja, filtro);
        MainActivity main = arranca();

        // Runs the version-check service started at launch; the checks below depend on its answer.
        corServico(IntentServiceVerifVersoesRemotas.class);
        assertTrue(log(dados).contains("&check"));
        assertNotNull(notificacao(27021982));
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView41).getVisibility());
        assertNotNull(notificacao(27021977));
        assertNotNull(notificacao(27021984));
        CentroMensagensSQL sql = new CentroMensagensSQL(ApoioTestes.ctx());
        // The message count from the check leaves one stored message.
        assertEquals(1, sql.contaTodosregistos(ApoioTestes.ctx()));
        sql.fechaLigacoes();
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView24).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageView5).getVisibility());
    }

    /** Drawer "Verificar atualização" → AtualizaAplicacaoTasck: up to date → toast; newer and no Play Store → dialog. */
    @Test
    public void verificaAtualizacaoAplicacao() throws Exception {
        MainActivity main = arranca();
        // With the server's default versions, the first check reports the app as up to date.
        gaveta(main, R.id.linearLayout40).performClick();
        espera(() -> org.robolectric.shadows.ShadowToast.showedToast("Aplicação está atualizada!"));

        // A higher app version with no Play Store registered in this test leads to the "Nova
        // Versão" dialog.
        Files.write(dados.resolve("versoes.properties"), "versao_app=1.9\ncomboios=3\ncomboios_parcial=1\n".getBytes("UTF-8"));
        gaveta(main, R.id.linearLayout40).performClick();
        espera(() -> dialogComTexto("Nova Versão") != null);
    }
}
