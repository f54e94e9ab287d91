/*
 * Robolectric tests that drive MainActivity, its export dialog and the scale web view with the
 * same clicks a user would make, then read back the PDF, XML and JSON files those exports write.
 * The static helpers are shared with FeriasEventosTest. They start the activity, store rotations
 * through RotacoesFixadasSQL, pump the main looper while background work finishes, and find
 * dialogs and list views in the view tree. Every wait helper polls at most 200 times with 50 ms
 * sleeps, which gives real worker threads time to run between idles. The PdfProcessor shadow lets
 * PDFViewActivity open an exported file, so its page views can be counted against iText's own page
 * count.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogExportarBD;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogVisualizarEscala;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/** The PDF, XML and JSON exports and the PDF viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExportacoesTest.SombraPdfProcessor.class)
public class ExportacoesTest {

    /**
     * Each test gets a fresh folder. Its root is handed to the server process as its working
     * directory, and the folder is deleted after the test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * Only tests that need the network start this process; elsewhere it stays null, and termina
     * checks for that.
     */
    private Process servidor;

    /**
     * Runs after every test. The static mirror flag can be set by a test or by arranca reading
     * preferences, so clearing it keeps mirror mode out of the next test.
     */
    @After
    public void termina() {
        if (servidor != null) servidor.destroy();
        MainActivity.calendarioEspelhoServidor = false;
    }

    /**
     * Robolectric has no pdfium: the PdfRenderer that PDFViewActivity uses reads the page count and sizes
     * through this stand-in for its hidden PdfProcessor, which reads the file with iText. Drawing is left out.
     */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    public static class SombraPdfProcessor {
        /**
         * One reader per processor instance. It is opened in create and closed in
         * ensurePdfDestroyed, and the page methods assume create has already run.
         */
        private PdfReader leitor;

        /**
         * An empty body keeps construction from doing anything beyond creating the shadow.
         */
        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected void create(ParcelFileDescriptor descritor, LoadParams parametros) throws IOException {
            // The stream wraps the same file descriptor the renderer was handed, so iText parses
            // exactly the file PDFViewActivity opened.
            leitor = new PdfReader(new FileInputStream(descritor.getFileDescriptor()));
        }

        @Implementation
        protected int getNumPages() {
            return leitor.getNumberOfPages();
        }

        @Implementation
        protected int getPageWidth(int pagina) {
            // Renderer page indices start at 0 and iText's start at 1, so page 0 maps to iText
            // page 1. The float size is truncated, for example 595.0 points becomes 595.
            return (int) leitor.getPageSize(pagina + 1).getWidth();
        }

        @Implementation
        protected int getPageHeight(int pagina) {
            return (int) leitor.getPageSize(pagina + 1).getHeight();
        }

        /**
         * Nothing is cached per page, so retaining and releasing have nothing to do.
         */
        @Implementation
        protected void retainPage(int pagina) {
        }

        @Implementation
        protected void releasePage(int pagina) {
        }

        @Implementation
        protected void renderPage(int pagina, Bitmap bitmap, Rect destino, Matrix transformacao, RenderParams parametros, boolean renderizaFormulario) {
        }

        @Implementation
        protected void ensurePdfDestroyed() {
            // Frees the reader opened in create.
            leitor.close();
        }
    }

    /**
     * Sets up WorkManager for tests before ApoioTestes.arranca launches MainActivity. It then
     * drains every intent queued during start-up, so a later getNextStartedActivity sees only
     * activities that the test's own actions launched.
     */
    static MainActivity arranca() throws Exception {
        ApoioTestes.iniciaWorkManager();
        MainActivity main = ApoioTestes.arranca();
        // The number of queued intents is not fixed, so the loop keeps taking them until the queue
        // returns null.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission requests of the start
        }
        return main;
    }

    /**
     * Builds a day with a fixed entry (PSB 07:10) and exit (CAM 15:40). The date must be
     * yyyy-MM-dd: for "2026-03-07" the day is parsed from index 8 on as 7 and the year string is
     * "2026". The default and the effective rotation both get the same value.
     */
    static Rotacao rotacao(String data, String efetiva, String servico) {
        Rotacao r = new Rotacao();
        r.setDia(Integer.parseInt(data.substring(8)));
        r.setDataTrabalho(data);
        r.setRotacaoDefault(efetiva);
        r.setRotacaoEfetiva(efetiva);
        r.setLocalEntrada("PSB");
        r.setHoraEntrada("07:10");
        r.setServico(servico);
        r.setLocalSaida("CAM");
        r.setHoraSaida("15:40");
        r.setAnoStr(data.substring(0, 4));
        return r;
    }

    /**
     * All days go through one connection, which is closed once at the end.
     */
    static void guardaDias(Rotacao... dias) {
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ApoioTestes.ctx());
        for (Rotacao r : dias) sql.registaRotacao(ApoioTestes.ctx(), r);
        sql.fechaLigacoes();
    }

    /**
     * Joins the extracted text of every page, running iText's 1-based pages from 1 to
     * getNumberOfPages inclusive. A newline after each page keeps words from adjacent pages from
     * running together.
     */
    static String textoPdf(File f) throws Exception {
        PdfReader leitor = new PdfReader(f.getAbsolutePath());
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= leitor.getNumberOfPages(); i++) {
            sb.append(PdfTextExtractor.getTextFromPage(leitor, i)).append('\n');
        }
        leitor.close();
        return sb.toString();
    }

    /** Idles the main looper (up to 10 s) while a background task works, until the activity starts another. */
    static Intent esperaAtividade(Activity a) throws Exception {
        // 200 rounds of 50 ms give about 10 s. Each idle lets a result posted by a worker thread
        // reach the main thread and start the activity.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent in = shadowOf(a).getNextStartedActivity();
            if (in != null) return in;
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma atividade iniciada");
    }

    /** Idles the main looper (up to 10 s) until an AlertDialog other than the given one is showing. */
    static AlertDialog esperaDialogo(android.app.Dialog anterior) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog d = ShadowDialog.getLatestDialog();
            // Excluding anterior stops a dialog that is still showing from an earlier step from
            // being taken for the new one.
            if (d instanceof AlertDialog && d != anterior && d.isShowing()) return (AlertDialog) d;
            Thread.sleep(50);
        }
        throw new AssertionError("nenhuma janela");
    }

    /**
     * Depth-first and in child order, so it returns the first ListView in the tree, or null when
     * there is none.
     */
    static ListView procuraLista(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = procuraLista(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    /** Opens the PDF the intent names in PDFViewActivity and checks that it shows one image per page. */
    static String verificaPdfView(Intent intent) throws Exception {
        // The PDF path comes from the "ficheiro" extra, which must hold a serializable File.
        assertEquals(PDFViewActivity.class.getName(), intent.getComponent().getClassName());
        File pdf = (File) intent.getSerializableExtra("ficheiro");
        PDFViewActivity vista = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        LinearLayout paginas = vista.findViewById(R.id.linearLayout1);
        PdfReader leitor = new PdfReader(pdf.getAbsolutePath());
        // One child view per page, counted against iText's page count of the same file. Only the
        // first child is then checked for a drawable.
        assertEquals(leitor.getNumberOfPages(), paginas.getChildCount());
        leitor.close();
        assertNotNull(((ImageView) paginas.getChildAt(0)).getDrawable());
        return textoPdf(pdf);
    }

    /** The dialog of the DialogFragment of that class that the activity shows. */
    static android.app.Dialog dialogoDe(androidx.fragment.app.FragmentActivity a, Class<?> classe) {
        // Idling first lets an asynchronously committed DialogFragment attach. Only the top-level
        // fragments of the support manager are searched, and the first match is returned.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (classe.isInstance(f)) return ((androidx.fragment.app.DialogFragment) f).getDialog();
        }
        throw new AssertionError(classe.getSimpleName() + " não está aberto");
    }

    /**
     * The row view is built fresh from the adapter with no recycled view, and the position is also
     * passed as the item id. The idle afterwards runs whatever the click posted.
     */
    static void clicaItem(android.app.Dialog dialogo, int posicao) {
        ListView lista = procuraLista(dialogo.getWindow().getDecorView());
        lista.performItemClick(lista.getAdapter().getView(posicao, null, lista), posicao, posicao);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Drawer "Exportar BD" → "Exportar Ficheiro PDF": one block per day of the shown year; a revisão
    // scale adds the day's revenue.
    @Test
    public void exportaAnoEmPdfComReceita() throws Exception {
        // The day from the previous year must not appear, because only the shown year is exported.
        ApoioTestes.ativaUtilizador(2003);
        String ano = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        guardaDias(rotacao(ano + "-03-07", "12", "Serviço 4021"), rotacao(ano + "-03-09", "14", "Serviço 5011"),
                rotacao((Integer.parseInt(ano) - 1) + "-03-09", "15", "Serviço 7777"));
        Receita receita = new Receita();
        receita.setData(ano + "-03-09");
        receita.setValor(123.5f);
        receita.setBilhetes(17);
        receita.setMultas(2);
        receita.setAno(ano);
        ReceitaORVsSQL receitas = new ReceitaORVsSQL(ApoioTestes.ctx());
        receitas.registaReceita(ApoioTestes.ctx(), receita);
        receitas.fechaLigacoes();

        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout18).performClick();
        // Item 1 of the export menu is the PDF export. The file is written in the background, so
        // esperaAtividade waits for PDFViewActivity to be started.
        clicaItem(dialogoDe(main, DialogExportarBD.class), 1);

        String texto = verificaPdfView(esperaAtividade(main));
        // The count in brackets is 2 because only the two days of this year are included.
        assertTrue(texto, texto.contains(ano + " - Rotações Fixadas (2)"));
        assertTrue(texto, texto.contains("07-03-" + ano + " - Rotação: 12"));
        assertTrue(texto, texto.contains("[ PSB 07:10 ---- CAM 15:40 ]") || texto.contains("[ PSB 07:10  ----  CAM 15:40 ]"));
        assertTrue(texto, texto.contains("Serviço 4021"));
        assertTrue(texto, texto.contains("09-03-" + ano + " - Rotação: 14"));
        // 123.5f is printed with two decimals; a decimal comma and a decimal point are both
        // accepted.
        assertTrue(texto, texto.contains("Valor: 123,50 €") || texto.contains("Valor: 123.50 €"));
        assertTrue(texto, texto.contains("Bilhetes: 17"));
        assertTrue(texto, texto.contains("Multas: 2"));
        // This holds only when "RECEITA" occurs at most once: only 09-03 has a revenue row, even
        // though both days are exported.
        assertEquals(texto.indexOf("RECEITA"), texto.lastIndexOf("RECEITA"));
        assertFalse(texto, texto.contains("Serviço 7777"));
    }

    // The drawer export sits behind the licence gate and is refused in mirror mode.
    @Test
    public void exportarBdBloqueadaSemAtivacaoOuEmEspelho() throws Exception {
        // With no activated user, the drawer entry shows the mensg_63 toast and opens no export
        // dialog.
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout18).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.mensg_63), ShadowToast.getTextOfLatestToast());
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof DialogExportarBD);
        }

        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // The mirror flag is stored as a preference, and the second arranca builds a new
        // MainActivity that reads it. Even an activated user then gets the "Não Permitido" alert.
        ApoioTestes.prefs().edit().putBoolean("calendarioEspelhoServidor", true).apply();
        main = arranca();
        main.findViewById(R.id.linearLayout18).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        assertEquals("Não Permitido", ((android.widget.TextView) aviso.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    // "Exportar Ficheiro XML" writes every fixed day (all years, ascending) and offers the file menu;
    // "Partilhar" sends the file through the FileProvider. With no days it only says so.
    @Test
    public void exportaXmlEPartilha() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout18).performClick();
        android.app.Dialog menu = dialogoDe(main, DialogExportarBD.class);
        // Item 2 is the XML export. At this point no days are stored, so only a toast appears.
        clicaItem(menu, 2);
        esperaToast();
        assertEquals("Base Dados sem registos!", ShadowToast.getTextOfLatestToast());

        guardaDias(rotacao("2026-05-02", "7", "Serviço 7002"), rotacao("2025-05-01", "6", "Serviço 6001"));
        main.findViewById(R.id.linearLayout18).performClick();
        menu = dialogoDe(main, DialogExportarBD.class);
        clicaItem(menu, 2);
        // The file menu is a separate AlertDialog, so the wait skips the export menu that is still
        // referenced.
        AlertDialog ficheiroMenu = esperaDialogo(menu);

        File xml = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Rotacões Fixadas.xml");
        String texto = new String(Files.readAllBytes(xml.toPath()), StandardCharsets.UTF_8);
        // Checks ascending order across years. If the 2025 entry were missing, indexOf would give
        // -1 and this comparison would still pass, which is why the next check requires a positive
        // index.
        assertTrue(texto.indexOf("<dataTrabalho>2025-05-01</dataTrabalho>") < texto.indexOf("<dataTrabalho>2026-05-02</dataTrabalho>"));
        assertTrue(texto.indexOf("<dataTrabalho>2025-05-01</dataTrabalho>") > 0);
        assertTrue(texto.contains("<servico>Serviço 7002</servico>"));
        // Parsing the file also proves it is well-formed XML, with one rotacao element for each of
        // the two stored days.
        assertEquals(2, org.w3c.dom.Document.class.cast(javax.xml.parsers.DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().parse(xml)).getElementsByTagName("rotacao").getLength());

        assertEquals(4, ficheiroMenu.getListView().getAdapter().getCount());
        // Item 1 of the four-item file menu is Partilhar. The share intent arrives wrapped in an
        // ACTION_CHOOSER intent under EXTRA_INTENT.
        clicaItem(ficheiroMenu, 1);
        Intent escolha = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        Intent partilha = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = partilha.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("welrovo.vitor.meu_calendario_cp.provider", uri.getAuthority());
        assertEquals("Rotacões Fixadas", partilha.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Rotacões Fixadas.xml", uri.getLastPathSegment());
    }

    /**
     * Stops as soon as any toast text exists. After about 10 s it returns without failing, and the
     * caller's assertion reports the missing toast.
     */
    static void esperaToast() throws Exception {
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    // "Exportar Ficheiro JSON" writes {"Rotacoes":[…]} in ascending date order and offers the file menu.
    @Test
    public void exportaJson() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        guardaDias(rotacao("2026-05-02", "7", "Serviço 7002"), rotacao("2025-05-01", "6", "Serviço 6001"));
        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout18).performClick();
        android.app.Dialog menu = dialogoDe(main, DialogExportarBD.class);
        // Item 3 is the JSON export.
        clicaItem(menu, 3);
        AlertDialog ficheiroMenu = esperaDialogo(menu);
        assertEquals(4, ficheiroMenu.getListView().getAdapter().getCount());

        File json = new File(main.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Rotacões Fixadas.json");
        JSONArray dias = new JSONObject(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8)).getJSONArray("Rotacoes");
        assertEquals(2, dias.length());
        assertEquals("2025-05-01", dias.getJSONObject(0).getString("dataTrabalho"));
        // The day is stored as a zero-padded string: 2025-05-01 gives "01".
        assertEquals("01", dias.getJSONObject(0).getString("dia"));
        assertEquals("Serviço 7002", dias.getJSONObject(1).getString("servico"));
        assertEquals("7", dias.getJSONObject(1).getString("rotacaoEfetiva"));
    }

    // Drawer "Visualizar Escala" → the user's scale → menu "Exportar Escala em PDF" → a table row per
    // rotation of the scale; then "Escala em Apreciação" downloads the draft scale from the server and
    // exports it the same way.
    @Test
    public void exportaEscalaEmPdf() throws Exception {
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
        // This server supplies the draft scale for the second half of the test.
        servidor = ApoioTestes.iniciaServidor(pasta.getRoot().toPath());
        EscalasSQL escalas = new EscalasSQL(ApoioTestes.ctx());
        Rotacao r = rotacao("2026-01-05", "4", "Serviço 15200");
        r.setDiasSemana("2 3 4");
        r.setHorasTrabalho("08:30");
        r.setRepousoSede("x");
        r.setRepousoFora("***");
        r.setObservacoes("Nota 4");
        // The scale table is emptied first, so the single rotation registered next is the only row
        // exported.
        escalas.eliminaTodasRotacoes("escala_tracao_psb");
        escalas.registaRotacao(r, "escala_tracao_psb");
        escalas.fechaLigacoes();

        MainActivity main = arranca();
        main.findViewById(R.id.linearLayout20).performClick();
        android.app.Dialog lista = dialogoDe(main, DialogVisualizarEscala.class);
        ListView listView = procuraLista(lista.getWindow().getDecorView());
        // Stays -1 if no row has escala_tracao_psb, and clicking position -1 would then fail
        // inside clicaItem.
        int posicao = -1;
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            if ("escala_tracao_psb".equals(((Escala) listView.getAdapter().getItem(i)).getEscalaNomeBD())) posicao = i;
        }
        clicaItem(lista, posicao);
        Intent intent = shadowOf(main).getNextStartedActivity();
        WebViewVisualizarEscalaActivity web = Robolectric.buildActivity(WebViewVisualizarEscalaActivity.class, intent).setup().get();

        // The menu handler is called directly with a fake item instead of opening the options
        // menu.
        web.onOptionsItemSelected(new RoboMenuItem(R.id.exportar_escala_pdf));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pergunta = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button of the question dialog is the one that leads to the PDF export.
        pergunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent pdf = esperaAtividade(web);
        String texto = verificaPdfView(pdf);
        assertEquals("Escala Tração PSB", pdf.getStringExtra("titulo"));
        assertTrue(texto, texto.contains("Serviço 15200"));
        // The extracted row text has the entry place and time, the exit place and time, and the
        // working hours, separated by single spaces.
        assertTrue(texto, texto.contains("PSB 07:10 CAM 15:40 08:30"));

        web.onOptionsItemSelected(new RoboMenuItem(R.id.obter_escala_apreciacao));
        // The offer to download the draft arrives as a new AlertDialog, so the wait ignores the
        // earlier question dialog.
        AlertDialog oferta = esperaDialogo(pergunta);
        oferta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        texto = verificaPdfView(esperaAtividade(web));
        assertTrue(texto, texto.contains("Versão 4 4-1-2027"));
        assertTrue(texto, texto.contains("15100 15101"));
        assertTrue(texto, texto.contains("Manobras"));
        // The local rotation is missing from this PDF, which shows the export used the downloaded
        // draft and not the stored scale.
        assertFalse(texto, texto.contains("Serviço 15200"));
    }
}
