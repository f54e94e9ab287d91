/*
 * Drives the day's service screen, EditarVisualizarServicoActivity, under Robolectric against the
 * local server replacement that prepara starts in a fresh temporary folder before each test.
 * abrePeloWidget activates a user, downloads the PSB schedule and taps the service button of a
 * home-screen widget, so the screen opens on today's rotation; atalho reaches the same screen
 * through the launcher shortcut declared in the manifest. The tests then use the screen's menu
 * (edit, break lines, labels) and save, and check the result in RotacoesFixadasSQL or in the log
 * file the server writes. Work that finishes off the main thread is awaited by polling the main
 * looper.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverWidget;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** The service text of a day, opened from the home-screen widget (the editor's way is in EditorDiaTest). */
@RunWith(RobolectricTestRunner.class)
public class ServicoTest {

    /**
     * Root of the server replacement's files; registosServidor reads the log the server writes
     * inside it.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private Process servidor;
    /**
     * LocalDate.toString gives the ISO form, for example 2026-01-07, which is the form compared
     * with Rotacao.getDataTrabalho and used as the key for fixada.
     */
    private final String hoje = LocalDate.now().toString();

    @Before
    public void prepara() throws Exception {
        // what the androidx.startup provider of the manifest does on a device
        ApoioTestes.iniciaWorkManager();
        // The server runs as a separate OS process with its files under the temporary folder, so
        // every test starts from an empty server state.
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
    }

    @After
    public void termina() {
        // Ends the process started in prepara; without this it would keep running after the test.
        servidor.destroy();
    }

    /**
     * Runs every task already queued on the main looper without moving the shadow clock, so clicks
     * and posted UI updates take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for work on other threads, such as the upload to the server. It makes at most 200
     * rounds, each advancing the looper's clock 50 ms and sleeping 50 ms of real time, so it gives
     * up after about 10 s, and the final assert fails the test if the condition never held.
     */
    private static void espera(BooleanSupplier condicao) {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        assertTrue(condicao.getAsBoolean());
    }

    private static AlertDialog dialogo() {
        // Takes the most recently shown dialog of the whole application and casts it, so a dialog
        // of another class would throw ClassCastException here.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void menu(android.app.Activity a, int id) {
        // clickMenuItem returns false when the activity does not handle the item, so a missing or
        // disabled menu entry fails here instead of silently doing nothing.
        assertTrue(shadowOf(a).clickMenuItem(id));
        idle();
    }

    private static Rotacao fixada(String data) {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        // Reads the rotation stored for that date and closes the connection right away, so the
        // database holds no open handle between checks.
        Rotacao r = sql.listaUmaDataTrabalho(data);
        sql.fechaLigacoes();
        return r;
    }

    private String registosServidor() throws Exception {
        Path p = pasta.getRoot().toPath().resolve("registos/rotacoes.txt");
        // Returns an empty string until the server has written its first record, so a polling
        // caller gets false instead of an exception.
        return Files.exists(p) ? new String(Files.readAllBytes(p), "UTF-8") : "";
    }

    /** Activated user with the schedule downloaded, a widget on the home screen; taps its service button. */
    private EditarVisualizarServicoActivity abrePeloWidget() throws Exception {
        Utilizador u = ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        ApoioEscalas.leFicheiroRemotoEscalasAtivas(ApoioTestes.ctx(), true, u);
        // The schedule must be downloaded and stored first; the widget button opens today's
        // service from this stored data.
        assertTrue(ApoioEscalas.atualizaDados(ApoioTestes.ctx(), ApoioTestes.ESCALA_PSB, u));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ApoioTestes.ctx()));
        int id = widgets.createWidget(ReceverWidget.class, R.layout.layout_widget_simples);
        widgets.getViewFor(id).findViewById(R.id.imageView2).performClick();
        idle();
        // Robolectric only records the intent the widget fired, so the activity is built by hand
        // from that same intent below.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditarVisualizarServicoActivity.class.getName(), intent.getComponent().getClassName());
        // The widget marks its launch with tipoClasse 2; 0 is the value returned when the extra is
        // missing.
        assertEquals(2, intent.getIntExtra("tipoClasse", 0));
        EditarVisualizarServicoActivity servico = Robolectric.buildActivity(EditarVisualizarServicoActivity.class, intent).setup().get();
        idle();
        return servico;
    }

    /**
     * Shares one rotation with the offline queue, then checks that opening the screen from the
     * widget sends it, and that the text can be edited, broken into lines and restored, and saved
     * for today.
     */
    @Test
    public void widgetVisualizaEditaQuebraEGrava() throws Exception {
        // a rotation shared while offline waits in the queue; opening from the widget sends it
        Colaborador pendente = new Colaborador();
        pendente.setNomeColaborador("Maria Teste");
        pendente.setColaboradorID(611);
        pendente.setDataTrabalho("2026-01-07");
        pendente.setRotacaoDefault("1");
        pendente.setRotacaoEfetiva("2");
        pendente.setEscalaDefault("escala_tracao_psb");
        pendente.setEscalaEfetiva("escala_tracao_psb");
        pendente.setAno("2026");
        PartilhaRotacao.gravaPartilhaRotacaoBD(ApoioTestes.ctx(), pendente, 7, 0, 2026);

        EditarVisualizarServicoActivity servico = abrePeloWidget();
        // The queued share reaches the server in the background; the test waits for the server's
        // log to contain its date.
        espera(() -> { try { return registosServidor().contains("dataTrabalho=2026-01-07"); } catch (Exception e) { return false; } });

        // it opens on today's service, to view
        Rotacao r = (Rotacao) servico.getIntent().getParcelableExtra("rotacao");
        assertEquals(hoje, r.getDataTrabalho());
        assertEquals(View.VISIBLE, servico.findViewById(R.id.textView1).getVisibility());
        assertTrue(((TextView) servico.findViewById(R.id.textView1)).getText().toString().startsWith(r.getServico()));

        menu(servico, R.id.editar_servico);
        EditText texto = servico.findViewById(R.id.editText1);
        // Break example: "15100-15101-Levar lanterna" becomes "15100[ ]-", "15101[ ]-" and "Levar
        // lanterna", one part per line, and a second break joins them back to the exact original
        // text.
        texto.setText("15100-15101-Levar lanterna");
        menu(servico, R.id.quebrar_servico);
        assertEquals("15100[ ]-\n15101[ ]-\nLevar lanterna\n", texto.getText().toString());
        menu(servico, R.id.quebrar_servico);
        assertEquals("15100-15101-Levar lanterna", texto.getText().toString());

        // The save button closes the screen; the text is then read back from the fixed rotations
        // stored for today.
        servico.findViewById(R.id.button1).performClick();
        idle();
        assertTrue(servico.isFinishing());
        assertEquals("15100-15101-Levar lanterna", fixada(hoje).getServico());
    }

    /**
     * Expected result: the train of the first line gets its departure from AVR (080000 gives
     * 08:00) and its arrival at BEJ (093000 gives 09:30), giving "15100[ 08:00-09:30 ] BEJ" even
     * though the last line is "(Cont.)".
     */
    @Test
    public void horasDosComboiosComContinuacaoNaUltimaLinha() throws Exception {
        // today's service ends with a "(Cont.)" line; the train of its first line still gets its times
        welrovo.vitor.meu_calendario_cp.sql.ComboiosSQL comboios = new welrovo.vitor.meu_calendario_cp.sql.ComboiosSQL(ApoioTestes.ctx());
        comboios.registaComboio(ApoioTestes.ctx(), paragem("15100", "AVR", "0", "080000"));
        comboios.registaComboio(ApoioTestes.ctx(), paragem("15100", "BEJ", "093000", "0"));
        comboios.fechaLigacoes();
        Rotacao r = new Rotacao();
        LocalDate dia = LocalDate.now();
        r.setDia(dia.getDayOfMonth());
        r.setDataTrabalho(hoje);
        r.setAno(dia.getYear());
        r.setAnoStr(String.valueOf(dia.getYear()));
        r.setRotacaoDefault("1");
        r.setRotacaoEfetiva("1");
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_psb");
        r.setLocalEntrada("AVR");
        r.setServico("15100 BEJ-Manobras\n(Cont.)");
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        sql.registaRotacao(ApoioTestes.ctx(), r);
        sql.fechaLigacoes();

        EditarVisualizarServicoActivity servico = abrePeloWidget();
        String texto = ((TextView) servico.findViewById(R.id.textView1)).getText().toString();
        assertTrue(texto, texto.startsWith("15100[ 08:00-09:30 ] BEJ"));
    }

    /**
     * Builds one stop of a train; the station code also serves as its name, and times are HHmmss
     * strings with "0" at the end that has no arrival or departure.
     */
    private static welrovo.vitor.meu_calendario_cp.dados.Comboio paragem(String numero, String estacao, String chegada, String partida) {
        welrovo.vitor.meu_calendario_cp.dados.Comboio c = new welrovo.vitor.meu_calendario_cp.dados.Comboio();
        c.setNum_comboio(numero);
        c.setCod_estacao(estacao);
        c.setNome_estacao(estacao);
        c.setHora_chegada(chegada);
        c.setHora_partida(partida);
        return c;
    }

    /**
     * Starts from an empty text so that, after a label is picked, the field holds exactly that
     * label.
     */
    @Test
    public void etiquetasPessoais() throws Exception {
        EditarVisualizarServicoActivity servico = abrePeloWidget();
        menu(servico, R.id.editar_servico);
        EditText texto = servico.findViewById(R.id.editText1);
        texto.setText("");

        // no labels yet: the labels screen opens and offers the default ones
        menu(servico, R.id.adicionar_etiqueta);
        dialogo().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult pedido = shadowOf(servico).getNextStartedActivityForResult();
        // The labels screen is started for a result with request code 25, so the result can be
        // delivered back to the service screen by hand.
        assertEquals(25, pedido.requestCode);
        EtiquetasActivity etiquetas = Robolectric.buildActivity(EtiquetasActivity.class, pedido.intent).setup().get();
        idle();
        // In this dialog the button labelled "Sim" is the negative one; it accepts the default
        // labels.
        dialogo().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "Sim"
        idle();
        etiquetas.onBackPressed();
        idle();
        // Robolectric does not route results between activities on its own; this line passes the
        // labels screen's result code and intent back to the service screen.
        shadowOf(servico).receiveResult(pedido.intent, shadowOf(etiquetas).getResultCode(), shadowOf(etiquetas).getResultIntent());
        idle();

        ListView lista = dialogo().findViewById(R.id.listView1);
        String primeira = lista.getItemAtPosition(0).toString();
        // A tap on the first label of the reopened list inserts it into the empty text.
        lista.performItemClick(lista.getChildAt(0), 0, 0);
        idle();
        assertEquals(primeira, texto.getText().toString());
    }

    /** The intent of the launcher shortcut that the manifest declares on the launcher activity. */
    private static Intent atalho() throws Exception {
        android.content.Context ctx = ApoioTestes.ctx();
        // Reads the shortcuts XML resource named in the launcher activity's android.app.shortcuts
        // meta-data.
        int xml = ctx.getPackageManager().getActivityInfo(new android.content.ComponentName(ctx, SplashScreenActivity.class),
                android.content.pm.PackageManager.GET_META_DATA).metaData.getInt("android.app.shortcuts");
        android.content.res.XmlResourceParser p = ctx.getResources().getXml(xml);
        while (!"intent".equals(p.getName())) p.next();
        // Builds the Intent from the first intent element of that XML; the shortcut carries no
        // extras.
        return Intent.parseIntent(ctx.getResources(), p, p);
    }

    @Test
    public void atalhoAbreServicoDeHoje() throws Exception {
        // the shortcut way (no extras) with no activated user
        Intent atalho = atalho();
        assertEquals(EditarVisualizarServicoActivity.class.getName(), atalho.getComponent().getClassName());
        EditarVisualizarServicoActivity servico = Robolectric.buildActivity(EditarVisualizarServicoActivity.class, atalho).setup().get();
        idle();
        // Without an activated user the screen only shows this toast.
        assertEquals("Aplicação não ativada!", ShadowToast.getTextOfLatestToast());
        // activated, it opens today's service to view
        Utilizador u = ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        ApoioEscalas.leFicheiroRemotoEscalasAtivas(ApoioTestes.ctx(), true, u);
        assertTrue(ApoioEscalas.atualizaDados(ApoioTestes.ctx(), ApoioTestes.ESCALA_PSB, u));
        servico = Robolectric.buildActivity(EditarVisualizarServicoActivity.class, atalho).setup().get();
        idle();
        // The subtitle starts with today's date in the form ApoioDatasHoras.inverteData gives,
        // which shows the screen opened on today's service.
        assertTrue(((TextView) servico.findViewById(R.id.toolbar_subtitle)).getText().toString()
                .startsWith(welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras.inverteData(hoje)));
        assertEquals(View.VISIBLE, servico.findViewById(R.id.textView1).getVisibility());
    }
}
