/*
 * Robolectric tests for the app's two widget providers, the list rows that WidgetService builds,
 * the daily background run and the timetable screens the widgets open. Before each test,
 * WorkManager is set up and a stub server process starts over a temporary folder; after it, the
 * process is destroyed and ip.stub.url is cleared. Most tests fix a rotation for today through
 * fixaHoje and create a widget with ShadowAppWidgetManager. They then read TextViews from the
 * widget's current view and tap its views through toca, which returns the Intent of any started
 * activity. Views are fetched again with getViewFor after each action, so assertions see the
 * latest update and not a stale view.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.espera;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.concurrent.TimeUnit;

import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverWidget;
import welrovo.vitor.meu_calendario_cp.receivers.ReceverWidgetListView;
import welrovo.vitor.meu_calendario_cp.services.WidgetService;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** The daily WorkManager run, the two home-screen widgets and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit makes a fresh directory for each test and deletes it afterwards, so the server never
     * sees files left by another test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Set in prepara and destroyed in para; without the destroy, the server process would outlive
     * the test.
     */
    private Process servidor;
    private final Context ctx = ApoioTestes.ctx();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when JUnit builds the test instance, so every expected date in one test derives
     * from this single value.
     */
    private final LocalDate hoje = LocalDate.now();

    @Before
    public void prepara() throws Exception {
        // WorkManager has to be initialised before any code enqueues work, as ApoioTestes.arranca
        // does in the first test.
        MensagensTest.iniciaWorkManager();
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
    }

    @After
    public void para() {
        servidor.destroy();
        // horarioDoWidgetPdfEIp sets this property; clearing it keeps the value from leaking into
        // later tests in the same JVM.
        System.clearProperty("ip.stub.url");
    }

    /**
     * Lets tests create widget instances for a provider class and read back the view last set for
     * a widget id.
     */
    private ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(ctx));
    }

    private static String texto(View widget, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // view has no such id.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    /**
     * Reads the row that fixing wrote for today and closes the connection before returning; a null
     * result makes the caller's assertions fail with NullPointerException.
     */
    private Rotacao fixadaHoje() {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ctx);
        Rotacao r = sql.listaUmaDataTrabalho(hoje.toString());
        sql.fechaLigacoes();
        return r;
    }

    /** A tap on a widget view: its PendingIntent is sent, and a broadcast reaches the provider. */
    private Intent toca(View widget, int id) {
        // Idling the main looper runs work posted by the click, such as the broadcast delivery;
        // getNextStartedActivity then returns and consumes the next started activity, or null if
        // the tap only sent a broadcast.
        widget.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void trabalhoDiarioFixaNotificaArmaEAtualizaWidget() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        // With this flag set, the daily run is also expected to arm the rotation alarm.
        ApoioTestes.prefs().edit().putBoolean("rotacaoAlarme", true).apply();
        int id = widgets().createWidget(ReceverWidget.class, R.layout.layout_widget_simples);
        View widget = widgets().getViewFor(id);
        // The return value is ignored; only the day change that the tap triggers matters here.
        toca(widget, R.id.layoutDataRotacao);
        assertEquals("(Dia Seguinte)", texto(widgets().getViewFor(id), R.id.textView3));

        // the app's start enqueues the periodic work; the job scheduler then starts it
        ApoioTestes.arranca();
        MensagensTest.correTrabalhoDiario();
        Rotacao r = fixadaHoje();
        // Same pattern the notification uses, for example 2024-03-15 becomes 15/03/2024.
        String data = hoje.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first active notification, so exactly the one posted by the daily run is
        // expected.
        assertEquals("Fixado dia " + data + " - Rotação " + r.getRotacaoDefault(),
                shadowOf(nm.getActiveNotifications()[0].getNotification()).getContentText().toString());
        // the widget is back on today
        assertEquals("", texto(widgets().getViewFor(id), R.id.textView3));
        // An effective rotation of "D" is shown as "Descanso"; any other value is shown as it is.
        assertEquals(r.getRotacaoEfetiva().equals("D") ? "Descanso" : r.getRotacaoEfetiva(), texto(widgets().getViewFor(id), R.id.textView5));
    }

    /**
     * Writes a night shift for today, PSB 21:30 to PSB 05:30, with default rotation "3"; the
     * caller picks the effective rotation, for example "3" for a single shift or "3/2" for a
     * double one.
     */
    private void fixaHoje(String rotacaoEfetiva) {
        Rotacao r = new Rotacao();
        r.setDia(hoje.getDayOfMonth());
        r.setDataTrabalho(hoje.toString());
        r.setDataEntrada(hoje.toString());
        r.setAno(hoje.getYear());
        r.setAnoStr(String.valueOf(hoje.getYear()));
        r.setRotacaoDefault("3");
        r.setRotacaoEfetiva(rotacaoEfetiva);
        r.setLocalEntrada("PSB");
        r.setHoraEntrada("21:30");
        r.setServico("Manobras");
        r.setLocalSaida("PSB");
        r.setHoraSaida("05:30");
        r.setSemana("3");
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_psb");
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ctx);
        sql.registaRotacao(ctx, r);
        sql.fechaLigacoes();
    }

    /** The system delivering the widget's own broadcast to its provider. */
    private void alteraDia() {
        // Calls the provider directly with an explicit intent carrying the action, then idles the
        // looper so the redraw it posts is applied before the caller reads the view.
        new ReceverWidget().onReceive(ctx, new Intent(ctx, ReceverWidget.class).setAction("ACAO_WIDGET_ALTERA_DIA"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetSimplesMostraTurnoAlternaDiaEAbreEcras() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        fixaHoje("3");
        new ReceverWidget().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        // Both providers use the "ReceverWidget" key: on enable the simple one stores 0 and the
        // list one stores 1.
        assertEquals(0, ApoioTestes.prefs().getInt("ReceverWidget", -1));
        int id = widgets().createWidget(ReceverWidget.class, R.layout.layout_widget_simples);
        View widget = widgets().getViewFor(id);
        String formato = "dd/MM/yyyy";
        assertTrue(texto(widget, R.id.textView2).endsWith(hoje.format(DateTimeFormatter.ofPattern(formato))));
        assertEquals("3", texto(widget, R.id.textView5));
        assertTrue(texto(widget, R.id.textView6).contains("Manobras"));
        // Entry place and time are joined with one space; so is the exit pair on the next line.
        assertEquals("PSB 21:30", texto(widget, R.id.textView10));
        assertEquals("PSB 05:30", texto(widget, R.id.textView11));

        // the date cycles tomorrow, yesterday, today
        alteraDia();
        assertEquals("(Dia Seguinte)", texto(widgets().getViewFor(id), R.id.textView3));
        assertTrue(texto(widgets().getViewFor(id), R.id.textView2).endsWith(hoje.plusDays(1).format(DateTimeFormatter.ofPattern(formato))));
        alteraDia();
        assertEquals("(Dia Anterior)", texto(widgets().getViewFor(id), R.id.textView3));
        assertTrue(texto(widgets().getViewFor(id), R.id.textView2).endsWith(hoje.minusDays(1).format(DateTimeFormatter.ofPattern(formato))));
        alteraDia();
        assertEquals("3", texto(widgets().getViewFor(id), R.id.textView5));
        assertTrue(texto(widgets().getViewFor(id), R.id.textView2).endsWith(hoje.format(DateTimeFormatter.ofPattern(formato))));

        // the icons
        widget = widgets().getViewFor(id);
        // The service screen receives the fixed Rotacao as a Parcelable extra; the search screen
        // receives today's day of the month as "dia".
        Intent servico = toca(widget, R.id.imageView2);
        assertEquals(EditarVisualizarServicoActivity.class.getName(), servico.getComponent().getClassName());
        assertEquals("3", ((Rotacao) servico.getParcelableExtra("rotacao")).getRotacaoEfetiva());
        assertEquals(HorarioWidgetActivity.class.getName(), toca(widget, R.id.imageView3).getComponent().getClassName());
        Intent pesquisa = toca(widget, R.id.imageView1);
        assertEquals(PesquisarActivity.class.getName(), pesquisa.getComponent().getClassName());
        assertEquals(hoje.getDayOfMonth(), pesquisa.getIntExtra("dia", 0));
        assertEquals(SplashScreenActivity.class.getName(), toca(widget, R.id.linearLayoutServico).getComponent().getClassName());
        // the service screen opens from the widget's intent
        Robolectric.buildActivity(EditarVisualizarServicoActivity.class, servico).setup();

        // a user not activated gets a toast, no drawing
        Utilizador u = MinhaApplication.getInstancia().getUtilizador(false);
        // The edited user is saved and then fetched again with true before a new widget is
        // created; drawing is then expected to stop at the toast.
        u.setEscalaInicial("escala_zero");
        new UtilizadorSQL(ctx).editaUtilizador(ctx, u);
        MinhaApplication.getInstancia().getUtilizador(true);
        widgets().createWidget(ReceverWidget.class, R.layout.layout_widget_simples);
        assertEquals("Aplicação não ativada!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void widgetListaMostraMesEClicaDia() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        fixaHoje("3");
        new ReceverWidgetListView().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertEquals(1, ApoioTestes.prefs().getInt("ReceverWidget", -1));
        int id = widgets().createWidget(ReceverWidgetListView.class, R.layout.layout_widget_listview);
        assertEquals("3", texto(widgets().getViewFor(id), R.id.textView5));

        // the month's rows come from WidgetService
        Intent servico = new Intent(ctx, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // The factory comes from a service built by Robolectric; onCreate and then
        // onDataSetChanged must run before getCount or getViewAt.
        RemoteViewsService.RemoteViewsFactory linhas = Robolectric.buildService(WidgetService.class, servico).create().get()
                .onGetViewFactory(servico);
        linhas.onCreate();
        linhas.onDataSetChanged();
        // In March this is 31 + 15 = 46 rows.
        assertEquals(hoje.lengthOfMonth() + 15, linhas.getCount()); // the month and the first half of the next
        // Row index is day of month minus one; apply inflates the RemoteViews so its TextViews can
        // be read.
        View linha = linhas.getViewAt(hoje.getDayOfMonth() - 1).apply(ctx, null);
        assertEquals("3", ((TextView) linha.findViewById(R.id.textView4)).getText().toString());

        // a tap on another day's row: the row's fill-in intent reaches the provider, which shows that day on top
        LocalDate outro = hoje.getDayOfMonth() == 1 ? hoje.plusDays(1) : hoje.minusDays(1);
        Intent preenche = intentDaLinha(linhas.getViewAt(outro.getDayOfMonth() - 1));
        // Merges the row's fill-in extras into the template action, as the launcher would, and
        // delivers them to the provider.
        new ReceverWidgetListView().onReceive(ctx, new Intent(ctx, ReceverWidgetListView.class)
                .setAction("ACAO_WIDGET_CLICK_ITEM_LISTVIEW").putExtras(preenche));
        View widget = widgets().getViewFor(id);
        assertTrue(texto(widget, R.id.textView2).endsWith(outro.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))));
        // A day before today is labelled "(Montante)" and a later one "(Jusante)".
        assertEquals(outro.isBefore(hoje) ? "(Montante)" : "(Jusante)", texto(widget, R.id.textView3));
    }

    @Test
    public void widgetListaMostraEscalaDepoisDaPrimeiraAtualizacao() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        fixaHoje("3");
        // the list refreshes while the first train update has not finished yet
        ApoioTestes.prefs().edit().remove("comboiosPrimeiraVez").apply();
        int id = widgets().createWidget(ReceverWidgetListView.class, R.layout.layout_widget_listview);
        Intent servico = new Intent(ctx, WidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        RemoteViewsService.RemoteViewsFactory linhas = Robolectric.buildService(WidgetService.class, servico).create().get()
                .onGetViewFactory(servico);
        linhas.onCreate();
        linhas.onDataSetChanged();

        // once it has finished, the same list shows the scale again
        ApoioTestes.prefs().edit().putBoolean("comboiosPrimeiraVez", true).apply();
        linhas.onDataSetChanged();
        View linha = linhas.getViewAt(hoje.getDayOfMonth() - 1).apply(ctx, null);
        assertEquals("3", ((TextView) linha.findViewById(R.id.textView4)).getText().toString());
    }

    /** The fill-in intent a row sets with setOnClickFillInIntent (the launcher merges it into the list's template). */
    private static Intent intentDaLinha(android.widget.RemoteViews linha) throws Exception {
        java.lang.reflect.Field acoes = android.widget.RemoteViews.class.getDeclaredField("mActions");
        acoes.setAccessible(true);
        for (Object acao : (List<?>) acoes.get(linha)) {
            if (acao.getClass().getSimpleName().equals("SetOnClickResponse")) {
                java.lang.reflect.Field resposta = acao.getClass().getDeclaredField("mResponse");
                resposta.setAccessible(true);
                Object r = resposta.get(acao);
                java.lang.reflect.Field intent = r.getClass().getDeclaredField("mFillIntent");
                intent.setAccessible(true);
                return (Intent) intent.get(r);
            }
        }
        return null;
    }

    @Test
    public void horarioDoWidgetPdfEIp() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        HorarioWidgetActivity ecra = Robolectric.buildActivity(HorarioWidgetActivity.class).setup().get();
        ecra.findViewById(R.id.bt_positivo).performClick();
        // An empty train number stops at this toast and nothing is started.
        assertEquals("Por favor, indique um número de comboio válido?", ShadowToast.getTextOfLatestToast());

        // PDF: the timetable index names the file, the pages of that train are cut into comboio.pdf and opened
        ((android.widget.EditText) ecra.findViewById(R.id.editText1)).setText("15101");
        ecra.findViewById(R.id.bt_positivo).performClick();
        // The PDF path works in the background, so the test waits for the screen to finish before
        // checking the file.
        espera(() -> ecra.isFinishing());
        java.io.File comboio = new java.io.File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Horarios/comboio.pdf");
        assertTrue(comboio.length() > 0);
        // no PDF viewer on this host
        assertEquals("Não foi encontrada uma aplicação que permita abrir ficheiros do tipo PDF!", ShadowToast.getTextOfLatestToast());

        // IP: the rail operator's page, remembered for next time
        RotaHttps.instala();
        // Points the HTTP stub at the server address stored in preferences; the regex removes only
        // one trailing slash.
        System.setProperty("ip.stub.url", ApoioTestes.prefs().getString(welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes.PROTC_HTTP, "").replaceAll("/$", ""));
        HorarioWidgetActivity ip = Robolectric.buildActivity(HorarioWidgetActivity.class).setup().get();
        ip.findViewById(R.id.radioButton2).performClick();
        assertEquals("IP", ApoioTestes.prefs().getString("tipoHorarioWidget", null));
        ((android.widget.EditText) ip.findViewById(R.id.editText1)).setText("15101");
        ip.findViewById(R.id.bt_positivo).performClick();
        // The IP path finishes at once and hands the train number to HorariosActivity.
        assertTrue(ip.isFinishing());
        Intent horarios = shadowOf(ip).getNextStartedActivity();
        assertEquals("15101", horarios.getStringExtra("numeroComboio"));
        HorariosActivity lista = MensagensTest.criaAntesDaResposta(HorariosActivity.class, horarios);
        android.widget.ListView paragens = lista.findViewById(R.id.listView1);
        // Passes once the stops list has an adapter with at least one row.
        espera(() -> paragens.getAdapter() != null && paragens.getAdapter().getCount() > 0);
    }

    // A timetable download cut off part way leaves no partial file for a later offline search to read.
    @Test
    public void horarioDoWidgetPdfInterrompido() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        java.net.ServerSocket cortador = ApoioTestes.servidorQueCorta("[{\"id\":\"H_Linha_Exemplo\",\"c\":[15100,15101]}]",
                java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/servidor/dados/horarios/H_Linha_Exemplo.PDF")));
        try {
            HorarioWidgetActivity ecra = Robolectric.buildActivity(HorarioWidgetActivity.class).setup().get();
            ((android.widget.EditText) ecra.findViewById(R.id.editText1)).setText("15101");
            ecra.findViewById(R.id.bt_positivo).performClick();
            // The interrupted read must surface as this exact toast text.
            espera(() -> ("Erro!\nIOException").equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(!new java.io.File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Horarios/H_Linha_Exemplo.PDF").exists());
        } finally {
            cortador.close();
        }
    }

    @Test
    public void rotacaoDuplaDoWidgetEscolheMetade() throws Exception {
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
        fixaHoje("3/2");
        int id = widgets().createWidget(ReceverWidget.class, R.layout.layout_widget_simples);
        Intent dupla = toca(widgets().getViewFor(id), R.id.imageView2);
        assertEquals(RotacaoDuplaWidgetActivity.class.getName(), dupla.getComponent().getClassName());
        RotacaoDuplaWidgetActivity ecra = Robolectric.buildActivity(RotacaoDuplaWidgetActivity.class, dupla).setup().get();
        android.widget.RadioButton segunda = ecra.findViewById(R.id.radioButton2);
        // radioButton2 carries the second half of "3/2".
        assertEquals("2", segunda.getText().toString());
        segunda.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult servico = shadowOf(ecra).getNextStartedActivityForResult();
        // Picking a half starts the service screen for result with request code 7, a flag marking
        // a double-rotation edit, and a Rotacao whose effective value is only that half.
        assertEquals(7, servico.requestCode);
        assertTrue(servico.intent.getBooleanExtra("editRotacaoDupla", false));
        assertEquals("2", ((Rotacao) servico.intent.getParcelableExtra("rotacaoDupla")).getRotacaoEfetiva());
        assertTrue(ecra.isFinishing());
        // Checks that the service screen can build from the intent the choosing screen started.
        Robolectric.buildActivity(EditarVisualizarServicoActivity.class, servico.intent).setup();
    }
}
