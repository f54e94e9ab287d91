/*
 * Drives the app's screens under Robolectric to check assorted features end to end: the update
 * check, the about and donation dialogs, the phone directories, the SGPC profile editor, the
 * online schedule viewer, schedule attachment, the cloud folder and the file explorer. Before each
 * test a WorkManager is set up, a server process is launched over a fresh temporary folder and the
 * PSB schedule is activated; after each test that process is destroyed. Tests start MainActivity,
 * click views or menu items, then run the main looper and read the newest dialog, toast or started
 * intent. Screens reached through intents are built with Robolectric from the captured intent,
 * since Robolectric only records started activities; helpers lay out lists, click rows, find rows
 * by name and dig out a dialog's text field.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.espera;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.textoDialogo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/** App update, cloud, file explorer, schedule viewer, attach schedules, about, donations, directories, SGPC profile. */
@RunWith(RobolectricTestRunner.class)
public class DiversosTest {

    /**
     * Each test gets its own empty folder: prepara hands it to the server as its data directory,
     * and iniciaDropbox copies the cloud data into a subfolder of it; JUnit deletes it after the
     * test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Started in prepara and destroyed in para; verificaAtualizacaoDaApp also destroys it midway
     * so the app gets no answer.
     */
    private Process servidor;
    /**
     * Root of the temporary folder, kept so versaoNoServidor can rewrite the server's
     * versoes.properties inside it.
     */
    private Path dados;
    /**
     * Used to open the app's SQL tables, its external files directory and the clipboard service
     * directly, outside any activity.
     */
    private final Context ctx = ApoioTestes.ctx();

    @Before
    public void prepara() throws Exception {
        // WorkManager is set up before the server starts and before the schedule is activated, so
        // it is in place for those steps and for the screens the tests open.
        MensagensTest.iniciaWorkManager();
        dados = pasta.getRoot().toPath();
        // After this call the folder holds the server's files, including the versoes.properties
        // that versaoNoServidor edits.
        servidor = ApoioTestes.iniciaServidor(dados);
        // The PSB schedule is active in every test; visualizaEscalaOnlineEApreciacao looks for it
        // as escala_tracao_psb.
        MensagensTest.ativaComEscala(ApoioTestes.ESCALA_PSB);
    }

    @After
    public void para() {
        // On a process that verificaAtualizacaoDaApp has already destroyed and waited for, this
        // second destroy has no effect.
        servidor.destroy();
    }

    /**
     * Runs the tasks queued on the main looper, so clicks that post dialogs or start activities
     * take effect before the test inspects them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity a screen started, skipping the permission requests and others of the start. */
    private static Intent iniciada(Activity a, Class<?> classe) {
        // Each call to getNextStartedActivity removes one intent from the shadow's queue, so
        // intents skipped here are gone for later checks.
        Intent i = shadowOf(a).getNextStartedActivity();
        // Implicit intents with no component, such as permission requests or URL views, and those
        // for other classes are skipped.
        while (i != null && (i.getComponent() == null || !classe.getName().equals(i.getComponent().getClassName()))) {
            i = shadowOf(a).getNextStartedActivity();
        }
        // When the queue runs out, the failure message is the simple class name, e.g.
        // CloudActivity.
        assertNotNull(classe.getSimpleName(), i);
        return i;
    }

    /**
     * Same search as iniciada, but over activities started for a result, so the caller can check
     * the request code (18 for the directories, 13 for schedule attachment).
     */
    private static org.robolectric.shadows.ShadowActivity.IntentForResult iniciadaParaResultado(Activity a, Class<?> classe) {
        org.robolectric.shadows.ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        while (i != null && (i.intent.getComponent() == null || !classe.getName().equals(i.intent.getComponent().getClassName()))) {
            i = shadowOf(a).getNextStartedActivityForResult();
        }
        assertNotNull(classe.getSimpleName(), i);
        return i;
    }

    /**
     * Replaces the whole versao_app line of the server's properties file: '.' does not match line
     * breaks, so .* stops at the end of the line; versaoNoServidor("99") turns that line into
     * versao_app=99 and leaves the other keys alone.
     */
    private void versaoNoServidor(String versao) throws Exception {
        Path p = dados.resolve("versoes.properties");
        Files.write(p, new String(Files.readAllBytes(p), StandardCharsets.UTF_8).replaceAll("versao_app=.*", "versao_app=" + versao)
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Covers the three outcomes of the update check: up to date, a newer version offered, and no
     * answer from the server.
     */
    @Test
    public void verificaAtualizacaoDaApp() throws Exception {
        // Each arranca gives a fresh MainActivity.
        MainActivity main = ApoioTestes.arranca();
        // the server's version is not newer
        main.findViewById(R.id.linearLayout40).performClick();
        // espera polls, because the answer comes back from a server request and not within the
        // click.
        espera(() -> "Aplicação está atualizada!".equals(ShadowToast.getTextOfLatestToast()));

        // a newer version and no Play Store: the dialog offers the download page
        versaoNoServidor("99");
        main.findViewById(R.id.linearLayout40).performClick();
        espera(() -> textoDialogo().contains("Nova Versão"));
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialogo.findViewById(R.id.checkBox1)).setChecked(true);
        // The positive button leads to a view of the download page; other intents may come first,
        // so the loop below skips until ACTION_VIEW.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent pagina = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(pagina.getAction())) pagina = shadowOf(main).getNextStartedActivity();
        assertEquals("https://servidor.example/?download=meucalendario", pagina.getDataString());
        // After opening the download page the app closes the main screen.
        assertTrue(main.isFinishing());

        // the server does not answer
        MainActivity outra = ApoioTestes.arranca();
        servidor.destroy();
        // waitFor makes sure the process is gone before the click, so the request fails rather
        // than racing a dying server.
        servidor.waitFor();
        outra.findViewById(R.id.linearLayout40).performClick();
        // The toast shows the exception's class name after "Erro!", here an IOException from the
        // refused connection.
        espera(() -> "Erro!\nIOException".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Walks the about dialog's links (page, share, phone, release notes) and the donation dialog's
     * three options.
     */
    @Test
    public void sobreEDonativos() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        main.findViewById(R.id.linearLayout12).performClick();
        idle();
        // Kept in a variable because later clicks open other dialogs, after which getLatestDialog
        // no longer returns this one.
        Dialog sobre = ShadowDialog.getLatestDialog();
        assertTrue(textoDialogo().contains("autor@correio.example"));
        sobre.findViewById(R.id.textView3).performClick();
        // getNextStartedActivity consumes intents in start order, so each click is checked against
        // exactly the intent it started.
        assertEquals("http://site-autor.example/?download=meucalendario", shadowOf(main).getNextStartedActivity().getDataString());
        sobre.findViewById(R.id.imageView1).performClick();
        Intent partilha = shadowOf(main).getNextStartedActivity();
        // A share goes through a chooser, which carries the actual send intent under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, partilha.getAction());
        assertTrue(((Intent) partilha.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Meu Calendário CP"));
        // The phone link asks for confirmation first; only its positive button starts the dial
        // intent checked below.
        sobre.findViewById(R.id.textView5).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("tel:900000000", shadowOf(main).getNextStartedActivity().getDataString());
        // the release notes, behind the licence gate
        sobre.findViewById(R.id.textView4).performClick();
        // The release notes screen is reached through iniciada, skipping any intents started
        // before it.
        Intent versoes = iniciada(main, WebViewAppVersoesActivity.class);
        WebViewAppVersoesActivity notas = Robolectric.buildActivity(WebViewAppVersoesActivity.class, versoes).setup().get();
        // The loaded page must begin with the HTTPS base URL the app keeps in its preferences
        // under PROTC_HTTPS.
        assertTrue(shadowOf((android.webkit.WebView) notas.findViewById(R.id.webView1)).getLastLoadedUrl().startsWith(ApoioTestes.prefs()
                .getString(welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes.PROTC_HTTPS, "")));

        main.findViewById(R.id.linearLayout14).performClick();
        idle();
        // Each of the three rows is checked by the intent it starts or, for the last, by the toast
        // and the clipboard text.
        Dialog doar = ShadowDialog.getLatestDialog();
        doar.findViewById(R.id.linearLayout2).performClick();
        assertEquals("https://www.paypal.me/doadorexemplo", shadowOf(main).getNextStartedActivity().getDataString());
        doar.findViewById(R.id.linearLayout1).performClick();
        assertEquals("market://details?id=pt.sibs.android.mbway", shadowOf(main).getNextStartedActivity().getDataString());
        doar.findViewById(R.id.linearLayout3).performClick();
        assertEquals("Copiado para área de transferência", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the copied number.
        assertEquals("900000000", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A tap on a list row as the user makes it: the row is laid out, then clicked. */
    private static void clicaLinha(ListView lista, int posicao) {
        // Measuring and laying out at 1080x1920 makes the ListView create its row views; without
        // it getChildAt returns null.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        // The child index is the position minus the first visible position, so the row must fall
        // within what a 1920-pixel-high list shows.
        lista.performItemClick(lista.getChildAt(posicao - lista.getFirstVisiblePosition()), posicao, 0);
        idle();
    }

    /**
     * Seeds one contact in each of three tables, then for each opens the directory menu, the list
     * and the contact's action dialog and checks the dial intent.
     */
    @Test
    public void listasTelefonicas() throws Exception {
        // Each table gets exactly one contact, so every list must show one row and row 0 is always
        // that contact.
        welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis centro = new welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis();
        centro.setTrafego("Centros Operacionais");
        centro.setOrgao("CCO Porto");
        centro.setLocal("Campanhã");
        centro.setHorarioFuncionamento("24h");
        centro.setDia("Todos");
        centro.setContactoInterno("1234");
        centro.setContactoExterno("225000000");
        new welrovo.vitor.meu_calendario_cp.sql.TelefonesUteisSQL(ctx).registaContacto(centro);
        welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis bilheteira = new welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis();
        bilheteira.setNomeEstacao("Ermesinde");
        bilheteira.setLinha("Minho");
        bilheteira.setContactoInterno("5678");
        bilheteira.setContactoExterno("229000000");
        new welrovo.vitor.meu_calendario_cp.sql.TelefonesBilheteirasSQL(ctx).registaContacto(bilheteira);
        welrovo.vitor.meu_calendario_cp.dados.TelefonesCarga carga = new welrovo.vitor.meu_calendario_cp.dados.TelefonesCarga();
        carga.setOrgao("Terminal Leixões");
        carga.setLocal("Leixões");
        carga.setHorarioFuncionamento("8h-20h");
        carga.setContactoInterno("9012");
        carga.setContactoFixo("229999999");
        carga.setContactoMovel("939999999");
        new welrovo.vitor.meu_calendario_cp.sql.TelefonesCargaSQL(ctx).registaContacto(carga);

        MainActivity main = ApoioTestes.arranca();
        // Each case: row in the directory dialog, screen it opens, text the list must show, row in
        // the contact's action dialog, expected dial URI. Traced: the first picks action 1 and
        // dials +351 with the external number 225000000, the second picks action 0 and dials +351
        // with internal 5678, the third picks action 2 and dials +351 with mobile 939999999.
        Object[][] casos = {{0, TelefonesUteisActivity.class, "CCO Porto", 1, "tel:+351225000000"},
                {7, TelefonesBilheteirasActivity.class, "Ermesinde", 0, "tel:+3515678"},
                {8, TelefonesCargaActivity.class, "Terminal Leixões", 2, "tel:+351939999999"}};
        for (Object[] caso : casos) {
            // The directory dialog is opened again for each case, since a pick leads away to
            // another screen.
            main.findViewById(R.id.linearLayout22).performClick();
            idle();
            clicaLinha(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), (int) caso[0]);
            org.robolectric.shadows.ShadowActivity.IntentForResult abre = iniciadaParaResultado(main, (Class<?>) caso[1]);
            // Every directory is opened for a result with request code 18.
            assertEquals(18, abre.requestCode);
            Activity lista = Robolectric.buildActivity((Class<? extends Activity>) caso[1], abre.intent).setup().get();
            ApoioTestes.desenha(lista, null);
            ListView linhas = lista.findViewById(R.id.listView1);
            assertEquals(1, linhas.getAdapter().getCount());
            assertTrue(ApoioTestes.textos(linhas).contains((String) caso[2]));
            clicaLinha(linhas, 0);
            clicaLinha(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), (int) caso[3]);
            // The dial intent is started by the list screen, not by the main screen.
            Intent chamada = shadowOf(lista).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, chamada.getAction());
            assertEquals(caso[4], chamada.getDataString());
        }

        // a directory with nothing downloaded yet offers the schedule update
        main.findViewById(R.id.linearLayout22).performClick();
        idle();
        // Row 1 opens TelefonesUteisActivity but finds none of the seeded contacts.
        clicaLinha(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        // Building the screen is enough: with no rows it shows the Sem Contactos! dialog by
        // itself.
        TelefonesUteisActivity vazia = Robolectric.buildActivity(TelefonesUteisActivity.class,
                iniciadaParaResultado(main, TelefonesUteisActivity.class).intent).setup().get();
        assertTrue(textoDialogo().contains("Sem Contactos!"));
    }

    @Test
    public void perfilSgpc() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        // The SGPC screen is reached from the main screen's options menu.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.alteracoes_sgpc));
        AlteracoesSgpcActivity sgpc = Robolectric.buildActivity(AlteracoesSgpcActivity.class, iniciada(main, AlteracoesSgpcActivity.class)).setup().get();
        sgpc.onOptionsItemSelected(new RoboMenuItem(R.id.colaborador_config));
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // "Editar" (the neutral button) saves; an empty name is refused
        ((EditText) d.findViewById(R.id.editText1)).setText("");
        // Saving with an empty name shows a toast and keeps the dialog open for the next attempt.
        d.findViewById(R.id.bt_neutro).performClick();
        assertEquals("Indique o seu Nome?", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.editText1)).setText("Maria Teste da Silva");
        ((EditText) d.findViewById(R.id.editText2)).setText("12345");
        ((EditText) d.findViewById(R.id.editText3)).setText("Maquinista");
        ((EditText) d.findViewById(R.id.editText4)).setText("Porto");
        ((android.widget.Spinner) d.findViewById(R.id.spinner1)).setSelection(2);
        ((CheckBox) d.findViewById(R.id.checkBox1)).setChecked(true);
        // Spinner position 2 is stored as "Urbanos Porto" and the ticked checkbox as assinar = 1,
        // as the assertions below check.
        d.findViewById(R.id.bt_neutro).performClick();
        idle();
        // A successful save closes the dialog.
        assertFalse(d.isShowing());
        // Reads the saved profile back from the database, not from the dialog.
        Utilizador guardado = new welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL(ctx).listaUtilizador(ctx);
        assertEquals("Maria Teste da Silva", guardado.getNomeColbrCompleto());
        assertEquals("12345", guardado.getNumMatricula());
        assertEquals("Urbanos Porto", guardado.getEmServicoNa());
        assertEquals(1, guardado.getAssinar());
        // "Fechar" (the positive button) only closes
        sgpc.onOptionsItemSelected(new RoboMenuItem(R.id.colaborador_config));
        idle();
        // The dialog is opened again and must come back filled with the saved values.
        d = ShadowDialog.getLatestDialog();
        assertEquals("Maria Teste da Silva", ((EditText) d.findViewById(R.id.editText1)).getText().toString());
        ((EditText) d.findViewById(R.id.editText2)).setText("99999");
        d.findViewById(R.id.bt_positivo).performClick();
        // The positive button closes without saving, so the typed 99999 is dropped and 12345
        // stays.
        assertEquals("12345", new welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL(ctx).listaUtilizador(ctx).getNumMatricula());
    }

    /**
     * Opens the PSB schedule online, switches between its views, downloads the schedule under
     * review and checks what back returns.
     */
    @Test
    public void visualizaEscalaOnlineEApreciacao() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        main.findViewById(R.id.linearLayout20).performClick();
        idle();
        AlertDialog escolhe = (AlertDialog) ShadowDialog.getLatestDialog();
        // The schedule picker uses a custom view whose first child is the ListView, so it is
        // reached through appcompat's custom container.
        ListView lista = (ListView) ((android.view.ViewGroup) escolhe.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        // The PSB row is found by its database name, since its position depends on the server's
        // list.
        int psb = 0;
        while (!((welrovo.vitor.meu_calendario_cp.dados.Escala) lista.getAdapter().getItem(psb)).getEscalaNomeBD().equals("escala_tracao_psb")) psb++;
        clicaLinha(lista, psb);
        Intent abre = iniciada(main, WebViewVisualizarEscalaActivity.class);
        WebViewVisualizarEscalaActivity ecra = Robolectric.buildActivity(WebViewVisualizarEscalaActivity.class, abre).setup().get();
        // Advances the looper clock by 100 ms, so delayed tasks posted by the screen run before
        // the URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        android.webkit.WebView web = ecra.findViewById(R.id.webView1);
        String base = ApoioTestes.prefs().getString(welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes.PROTC_HTTPS, "");
        // The start URL is the HTTPS base plus the rotation page, with xml set to the schedule's
        // name; the failing URL is shown as the message.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(base + "meucalendario/app_calendario_escalas_cp/escala_rotacao.php?xml=Escala_Tracao_PSB"));
        assertFalse(shadowOf(web).getLastLoadedUrl().contains("so_quadrados"));
        // The XML option switches the same page to the schedule's "Quadrados" variant.
        ecra.onOptionsItemSelected(new RoboMenuItem(R.id.escala_xml));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("Escala_Quadrados_Tracao_PSB"));
        ecra.onOptionsItemSelected(new RoboMenuItem(R.id.escala_pdf));
        // The PDF option loads the schedule's PDF through an embedding document viewer, with the
        // PDF URL at the end.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("https://docs.google.com/gview?embedded=true&url="));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("escalas_pdfs/Escala_Tracao_PSB.pdf"));

        // the schedule under review is downloaded into tb_escala_apreciacao
        ecra.onOptionsItemSelected(new RoboMenuItem(R.id.obter_escala_apreciacao));
        // The print-hours question only appears after the download completes, so waiting for it
        // also waits for the table to be filled.
        espera(() -> textoDialogo().contains("Imprimir horas nos serviços?"));
        java.util.List<welrovo.vitor.meu_calendario_cp.dados.Rotacao> apreciacao =
                new welrovo.vitor.meu_calendario_cp.sql.EscalasSQL(ctx).listaTodasRotacoes(ctx, "tb_escala_apreciacao");
        assertFalse(apreciacao.isEmpty());

        // back returns the shown schedule
        ecra.onBackPressed();
        // On back the screen sets as its result the database name of the schedule it showed.
        assertEquals("escala_tracao_psb", shadowOf(ecra).getResultIntent().getStringExtra("escalaInicial"));
    }

    /**
     * Reaches AnexarEscalasActivity through today's cell, the day editor and its schedules dialog,
     * toggles one schedule and checks it is stored only on leaving.
     */
    @Test
    public void anexaEscalas() throws Exception {
        // from the day editor: "Alterar" -> the schedules dialog -> "Anexar Escala"
        MainActivity main = ApoioTestes.arranca();
        // The month grid lives in the main screen's fragment, not in the activity's own layout.
        FragmentMain fragmento = (FragmentMain) main.getSupportFragmentManager().findFragmentById(R.id.content_main);
        android.widget.GridView grelha = fragmento.getView().findViewById(R.id.gridView2);
        java.util.Calendar c = java.util.Calendar.getInstance();
        // The day is read before the calendar is moved to the 1st; swapping the two lines would
        // always give day 1.
        int posicao = c.get(java.util.Calendar.DAY_OF_MONTH);
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Cell = day + weekday of the 1st (Sunday = 1) - 2, so the grid starts on Sunday with
        // blanks before the 1st; e.g. a month starting on Wednesday (4) puts day 10 at 10 + 4 - 2
        // = 12.
        posicao += c.get(java.util.Calendar.DAY_OF_WEEK) - 2;
        grelha.performItemClick(grelha.getChildAt(posicao - grelha.getFirstVisiblePosition()), posicao, posicao);
        EditaRotacaoActivity editor = Robolectric.buildActivity(EditaRotacaoActivity.class, iniciada(main, EditaRotacaoActivity.class)).setup().get();
        idle();
        editor.findViewById(R.id.button2).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult abre = iniciadaParaResultado(editor, AnexarEscalasActivity.class);
        // The day editor opens schedule attachment for a result with request code 13.
        assertEquals(13, abre.requestCode);
        AnexarEscalasActivity anexar = Robolectric.buildActivity(AnexarEscalasActivity.class, abre.intent).setup().get();
        ApoioTestes.desenha(anexar, null);
        ListView lista = anexar.findViewById(R.id.listView1);
        assertEquals(2, lista.getAdapter().getCount()); // PSB and COL LC, from the server's list
        // The schedule with ID 1001 is at row 0 or row 1, whichever the server's order gives.
        int col = ((welrovo.vitor.meu_calendario_cp.dados.Escala) lista.getAdapter().getItem(0)).getEscalaID() == 1001 ? 0 : 1;
        CheckBox marca = lista.getChildAt(col).findViewById(R.id.checkBox1);
        boolean antes = marca.isChecked();
        // A tap on the row's layout flips its checkbox.
        lista.getChildAt(col).findViewById(R.id.linearLayout1).performClick();
        assertEquals(!antes, marca.isChecked());
        // the menu lists the versions
        anexar.onOptionsItemSelected(new RoboMenuItem(R.id.menu_1));
        assertTrue(textoDialogo().contains("Versão 2 5-1-2026"));
        // kept only on leaving
        anexar.onBackPressed();
        // -1 stays if schedule 1001 has no record, which fails the assertion below.
        int ativa = -1;
        for (welrovo.vitor.meu_calendario_cp.dados.Escala e : new welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL(ctx).listaTodosRegistos()) {
            if (e.getEscalaID() == 1001) ativa = e.getAtiva();
        }
        // Back stores the flipped state: if the box was ticked before the tap it is stored as 0,
        // otherwise as 1.
        assertEquals(antes ? 0 : 1, ativa);
        assertEquals(Activity.RESULT_OK, shadowOf(anexar).getResultCode());
    }

    /** The Dropbox replacement on a free loopback port over a copy of its data; the https host routed to it. */
    private Process iniciaDropbox(Path copia) throws Exception {
        // A relative path, resolved against the working directory the tests run in.
        Path origem = java.nio.file.Paths.get("stubs/dropbox/dados");
        try (java.util.stream.Stream<Path> ficheiros = Files.walk(origem)) {
            // Files.walk visits a folder before its contents, so each folder is created before the
            // files copied into it; the cast lets the stream be walked with a for-each loop.
            for (Path p : (Iterable<Path>) ficheiros::iterator) {
                // Each path is rebuilt under the copy from its path relative to the source,
                // mirroring the tree.
                Path destino = copia.resolve(origem.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(destino);
                else Files.copy(p, destino);
            }
        }
        int porta;
        // Port 0 lets the system pick a free port; the socket is closed so the child process can
        // bind it.
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        // Runs the single source file with the same JDK's java launcher, passing the port and the
        // copied folder; output and errors go to dropbox.log inside the copy.
        Process p = new ProcessBuilder(java.nio.file.Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "stubs/dropbox/DropboxStub.java", String.valueOf(porta), copia.toString()).redirectErrorStream(true)
                .redirectOutput(copia.resolve("dropbox.log").toFile()).start();
        // Tries to connect up to 100 times, 200 ms apart (about 20 seconds); the first success
        // ends the wait, and after the last try the method goes on regardless.
        for (int i = 0; i < 100; i++) {
            try (java.net.Socket s = new java.net.Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        RotaHttps.instala();
        System.setProperty("dropbox.stub.url", "http://127.0.0.1:" + porta);
        return p;
    }

    /**
     * Syncs the cloud folder against a local copy, downloads a file, shows it offline and deletes
     * the local copies.
     */
    @Test
    public void cloudDocumentosCp() throws Exception {
        Process dropbox = iniciaDropbox(pasta.newFolder("dropbox").toPath());
        try {
            // The app keeps the cloud folder's local copies under Clouds/Documentos CP in its
            // external Documents directory.
            java.io.File local = new java.io.File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Clouds/Documentos CP");
            local.mkdirs();
            java.io.File antigo = new java.io.File(local, "Antigo.txt");
            // A local file absent from the cloud data, so the sync must remove it.
            Files.write(antigo.toPath(), "apagado na nuvem".getBytes(StandardCharsets.UTF_8));

            MainActivity main = ApoioTestes.arranca();
            main.findViewById(R.id.linearLayout7).performClick();
            idle();
            CloudActivity cloud = Robolectric.buildActivity(CloudActivity.class, iniciada(main, CloudActivity.class)).setup().get();
            ListView lista = cloud.findViewById(R.id.listView1);
            // The cloud data holds one file, so the list settles at one row.
            espera(() -> lista.getAdapter() != null && lista.getAdapter().getCount() == 1);
            // the local copy of a file no longer in the cloud is deleted
            espera(() -> !antigo.exists());
            ApoioTestes.desenha(cloud, null);
            assertTrue(ApoioTestes.textos(lista).contains("Leia-me.txt"));

            // a tap downloads the file into the local copy and opens it
            clicaLinha(lista, 0);
            java.io.File leiame = new java.io.File(local, "Leia-me.txt");
            // Waits until the download has written bytes, then compares it with the source file
            // byte for byte as text.
            espera(() -> leiame.length() > 0);
            assertEquals(new String(Files.readAllBytes(java.nio.file.Paths.get("stubs/dropbox/dados/Documentos CP/Leia-me.txt")), StandardCharsets.UTF_8),
                    new String(Files.readAllBytes(leiame.toPath()), StandardCharsets.UTF_8));

            // the offline tab shows the local copy
            com.google.android.material.bottomnavigation.BottomNavigationView abas = cloud.findViewById(R.id.bottomNavigationView);
            // The offline tab lists File objects from the local copy, not cloud entries.
            abas.setSelectedItemId(R.id.cloud_off_line);
            idle();
            assertEquals(1, lista.getAdapter().getCount());
            assertEquals("Leia-me.txt", ((java.io.File) lista.getAdapter().getItem(0)).getName());

            // the menu deletes every local copy ("Sim" is the negative button)
            cloud.onOptionsItemSelected(new RoboMenuItem(R.id.eliminar_cloud_local));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(leiame.exists());
        } finally {
            // The child process is destroyed even when an assertion fails.
            dropbox.destroy();
        }
    }

    /**
     * Browses to a PDF, copies it into a new folder, then renames, shares and deletes the copy.
     */
    @Test
    public void exploradorDeFicheiros() throws Exception {
        java.io.File documentos = ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        java.io.File pdfs = new java.io.File(documentos, "PDFs");
        pdfs.mkdirs();
        // Only a PDF header is written; no app handles PDFs in the test, so opening it shows the
        // toast below.
        Files.write(new java.io.File(pdfs, "ferias.pdf").toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));

        ExploradorFicheirosActivity explorador = abreExplorador();
        ListView lista = explorador.findViewById(R.id.listView1);

        // open folders down to the file, and the file itself
        clicaLinha(lista, linhaDe(lista, "Documents"));
        clicaLinha(lista, linhaDe(lista, "PDFs"));
        clicaLinha(lista, linhaDe(lista, "ferias.pdf"));
        assertEquals("Não foi encontrada uma aplicação que permita abrir ficheiros do tipo PDF!", ShadowToast.getTextOfLatestToast());

        // copy it into a new folder of Documents
        seleciona(lista, "ferias.pdf");
        // Copy only marks the selection; back goes up to Documents, where the new folder is made.
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.copiar));
        explorador.onBackPressed();
        idle();
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.novo_ficheiro_pasta));
        idle();
        // Row 1 of the new-item dialog is the folder choice; its name dialog confirms with the
        // negative button.
        clicaLinha(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1);
        AlertDialog nome = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextDe(nome.getWindow().getDecorView()).setText("Arquivo");
        nome.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        java.io.File arquivo = new java.io.File(documentos, "Arquivo");
        assertTrue(arquivo.isDirectory());
        // Paste writes into the folder now shown, so Arquivo is entered first.
        clicaLinha(lista, linhaDe(lista, "Arquivo"));
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.colar));
        assertEquals("Copiar, processo concluido com sucesso!", ShadowToast.getTextOfLatestToast());
        assertTrue(new java.io.File(arquivo, "ferias.pdf").isFile());
        // A copy leaves the source in PDFs.
        assertTrue(new java.io.File(pdfs, "ferias.pdf").isFile());

        // rename, share, delete ("Sim")
        renomeia(explorador, lista, "ferias.pdf", "recibo.pdf");
        java.io.File recibo = new java.io.File(arquivo, "recibo.pdf");
        assertTrue(recibo.isFile());
        seleciona(lista, "recibo.pdf");
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.parilhar));
        Intent partilha = shadowOf(explorador).getNextStartedActivity();
        // The share is a chooser wrapping a SEND_MULTIPLE intent with one stream for the one
        // selected file.
        Intent enviada = partilha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, enviada.getAction());
        assertEquals(1, enviada.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.eliminar));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(recibo.exists());
    }

    /**
     * Cuts a folder whose move cannot complete and checks that the source files survive.
     */
    @Test
    public void moverPastaQueFalhaGuardaOriginal() throws Exception {
        java.io.File documentos = ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS);
        java.io.File recibos = new java.io.File(documentos, "Recibos");
        recibos.mkdirs();
        Files.write(new java.io.File(recibos, "janeiro.pdf").toPath(), "janeiro".getBytes(StandardCharsets.UTF_8));
        Files.write(new java.io.File(recibos, "fevereiro.pdf").toPath(), "fevereiro".getBytes(StandardCharsets.UTF_8));
        // the destination holds a folder where janeiro.pdf must be written, so that copy fails
        new java.io.File(documentos, "Arquivo/Recibos/janeiro.pdf").mkdirs();

        ExploradorFicheirosActivity explorador = abreExplorador();
        ListView lista = explorador.findViewById(R.id.listView1);
        clicaLinha(lista, linhaDe(lista, "Documents"));
        seleciona(lista, "Recibos");
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.cortar));
        clicaLinha(lista, linhaDe(lista, "Arquivo"));
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.colar));
        // After the failed paste both original files are still in Recibos.
        assertTrue(new java.io.File(recibos, "janeiro.pdf").isFile());
        assertTrue(new java.io.File(recibos, "fevereiro.pdf").isFile());
    }

    /** The file explorer opened from the drawer, its list laid out on a phone-sized screen. */
    private ExploradorFicheirosActivity abreExplorador() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        main.findViewById(R.id.linearLayout25).performClick();
        idle();
        ExploradorFicheirosActivity explorador = Robolectric.buildActivity(ExploradorFicheirosActivity.class,
                iniciada(main, ExploradorFicheirosActivity.class)).setup().get();
        // Lets tasks posted up to 100 ms after start run before the list is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ApoioTestes.desenha(explorador, null);
        ListView lista = explorador.findViewById(R.id.listView1);
        // Lays the list out so its rows exist as child views for seleciona, which reads them
        // directly.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 1920);
        return explorador;
    }

    /**
     * Renames a file onto the name of another file in the same folder and checks nothing is lost.
     */
    @Test
    public void renomearParaUmNomeExistenteNaoApagaOOutro() throws Exception {
        java.io.File pdfs = new java.io.File(ctx.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "PDFs");
        pdfs.mkdirs();
        Files.write(new java.io.File(pdfs, "ferias.pdf").toPath(), "ferias".getBytes(StandardCharsets.UTF_8));
        java.io.File recibo = new java.io.File(pdfs, "recibo.pdf");
        Files.write(recibo.toPath(), "recibo".getBytes(StandardCharsets.UTF_8));

        ExploradorFicheirosActivity explorador = abreExplorador();
        ListView lista = explorador.findViewById(R.id.listView1);
        clicaLinha(lista, linhaDe(lista, "Documents"));
        clicaLinha(lista, linhaDe(lista, "PDFs"));

        // renaming onto another file's name keeps both files
        renomeia(explorador, lista, "ferias.pdf", "recibo.pdf");
        // The target keeps its own content and the source keeps its name, so neither file was
        // overwritten.
        assertEquals("recibo", new String(Files.readAllBytes(recibo.toPath()), StandardCharsets.UTF_8));
        assertTrue(new java.io.File(pdfs, "ferias.pdf").isFile());
    }

    /** Renames a row through the menu ("Renomear" is the dialog's negative button). */
    private static void renomeia(ExploradorFicheirosActivity explorador, ListView lista, String de, String para) {
        seleciona(lista, de);
        explorador.onOptionsItemSelected(new RoboMenuItem(R.id.renomear));
        idle();
        // The rename dialog is the newest one after the menu item; its text field is found by
        // walking its views.
        AlertDialog renomeia = (AlertDialog) ShadowDialog.getLatestDialog();
        editTextDe(renomeia.getWindow().getDecorView()).setText(para);
        renomeia.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /**
     * Returns the position of the first row whose file name equals nome; rows are ObjetosFile
     * items.
     */
    private static int linhaDe(ListView lista, String nome) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((welrovo.vitor.meu_calendario_cp.dados.ObjetosFile) lista.getAdapter().getItem(i)).getName().equals(nome)) return i;
        }
        throw new AssertionError(nome + " não está na lista");
    }

    /** A long press on a row selects it. */
    private static void seleciona(ListView lista, String nome) {
        int i = linhaDe(lista, nome);
        // Calls the long-press listener directly with the row's view, as a long press would.
        lista.getOnItemLongClickListener().onItemLongClick(lista, lista.getChildAt(i - lista.getFirstVisiblePosition()), i, 0);
        idle();
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when none is found.
     */
    private static EditText editTextDe(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editTextDe(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
