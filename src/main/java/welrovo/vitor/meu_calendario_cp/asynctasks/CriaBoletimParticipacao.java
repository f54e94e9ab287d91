/*
 * Renders a PDF incident report from a Participacao record and the Utilizador filling it in, as an
 * AsyncTask so the file is written off the UI thread. onPreExecute shows a progress dialog.
 * doInBackground sets up the fonts and the agent checkbox marks, then appends dozens of full-width
 * 200-column tables to an A4 document in a fixed order. onPostExecute opens the file in
 * PDFViewActivity or shows an error toast. Blank side cells in every table act as page margins, so
 * each row's colspans must add up to 200. Fonts and agent marks are fields written in
 * doInBackground before any table builder reads them.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.PDFViewActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.Participacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

/**
 * The type arguments are no input, Integer progress and a Boolean result. doInBackground returns
 * true only when every table was added and both the document and the stream closed without
 * throwing. That Boolean alone decides whether onPostExecute opens the viewer or shows the failure
 * toast. No progress values are published, so the dialog shows only its fixed message.
 */
public class CriaBoletimParticipacao extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Used both for resources (colours, drawables, the external files directory) and as the host
     * of the dialog, toast and startActivity calls. Those UI calls run on the UI thread in
     * onPreExecute and onPostExecute, while doInBackground only reads resources through it.
     */
    private final Context context;
    /**
     * Kept only so onPostExecute can hand it to ApoioEcran.desbloqueiaOrientacaoEcran once the
     * file is built or has failed.
     */
    private final Activity activity;
    /**
     * Assigned in onPreExecute and dismissed in onPostExecute, the only place that closes it,
     * since setCancelable(false) stops the user from dismissing it. The null and isShowing check
     * there keeps dismiss off a dialog that is already gone.
     */
    private ProgressDialog progressDialog;
    /**
     * Static and public, so every run overwrites the same shared value and other classes can read
     * the last path. doInBackground assigns it on the worker thread and onPostExecute reads it on
     * the UI thread to build the viewer Intent, so it holds this run's file only while another run
     * has not started.
     */
    public static File ficheiroPdfPath;


    /**
     * Supplies the service area, depot, full name, staff number and the signing flag. Several
     * getters are passed through verificaVarNula first, others straight into a Phrase.
     */
    private final Utilizador utilizador;
    /**
     * Source of every answer printed in the form. The table builders read it only while
     * doInBackground runs; nothing here changes it.
     */
    private final Participacao participacao;
    /**
     * Loaded once in doInBackground and shared by all ten Font fields below, so the font file is
     * read one time per run.
     */
    private BaseFont arialFont;

    /**
     * The number is the point size; suffix a means Font.NORMAL and b means Font.BOLD, all in
     * colour R.color.preto_1. They stay null until doInBackground assigns them, so every table
     * builder depends on that step having run first.
     */
    private Font font7a;
    private Font font7b;
    private Font font8a;
    private Font font8b;
    private Font font11a;
    private Font font11b;
    private Font font15a;
    private Font font15b;
    private Font font16a;
    private Font font16b;

    /**
     * Checkbox text for the agent section: after defineAgente7 exactly one holds "X" or all four
     * hold " ". criaTabela_37 and criaTabela_38 print them in boxes and also test them to decide
     * whether the user's name and staff number appear.
     */
    private String agente7MAQ;
    private String agente7ORV;
    private String agente7OVC;
    private String agente7Outro;



    /**
     * Only stores the four references; nothing is read from participacao or utilizador until the
     * task executes. The caller must call execute for the dialog, the file and the viewer to
     * appear.
     */
    public CriaBoletimParticipacao(Context context, Activity activity, Utilizador utilizador, Participacao participacao) {
        this.context = context;
        this.activity = activity;
        this.utilizador = utilizador;
        this.participacao = participacao;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so the dialog is on screen for the
        // whole build.
        super.onPreExecute();
        // cria janela de progresso
        if (Build.VERSION.SDK_INT >= 21){
            // From API 21 the dialog takes the app style R.style.MeuProgressDialogStyle; older
            // devices get the default look. Both branches leave progressDialog non-null before
            // show.
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("A construir ficheiro pdf...");
        // Not cancellable, so back presses cannot close it mid-build; only onPostExecute dismisses
        // it, which keeps the user from leaving the screen before the PDF exists.
        progressDialog.setCancelable(false);
        progressDialog.show();

    }


    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // The report goes into the app-specific external Documents folder. File joins the
            // leading slash of the child name onto the parent directory, so the result sits inside
            // that folder. Each run uses the same file name, so a new report replaces the previous
            // one.
            ficheiroPdfPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS),  "/Participação.pdf");


            // Must run before criaTabela_37 and criaTabela_38, which read the agent marks.
            // verificaVarNula turns a missing value into "", which falls to the default branch and
            // blanks all four marks.
            defineAgente7(verificaVarNula(participacao.getAgente7()));

            // fontes
            arialFont = BaseFont.createFont("assets/fontes/arial.ttf", BaseFont.CP1252, true);
            // The BaseFont above comes from the app assets with CP1252 encoding and embedding
            // switched on (true), so accented Portuguese labels such as "Não" or "OCORRÊNCIA" are
            // drawn from glyphs stored in the PDF itself. Each Font here wraps that one BaseFont
            // with a size, weight and colour, and ContextCompat resolves the colour resource to an
            // ARGB int for BaseColor.
            font7a = new Font(arialFont, 7, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font7b = new Font(arialFont, 7, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font8a = new Font(arialFont, 8, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font8b = new Font(arialFont, 8, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font11a = new Font(arialFont, 11, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font11b = new Font(arialFont, 11, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font15a = new Font(arialFont, 15, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font15b = new Font(arialFont, 15, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font16a = new Font(arialFont, 16, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font16b = new Font(arialFont, 16, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));


            // Created before the Document so PdfWriter.getInstance can bind the two; nothing
            // reaches the file until document.open() writes the header.
            OutputStream outputStreamPDF = new FileOutputStream(ficheiroPdfPath);
            //cria template
            Document document = new Document(PageSize.A4, 0f, 0f, 30f, 20f);
            // A4 with zero left and right margins and 30 pt top, 20 pt bottom. Horizontal white
            // space therefore comes entirely from the 10- and 20-column blank side cells each
            // table adds, and every table uses setWidthPercentage(100) to span the full page
            // width.
            PdfWriter.getInstance(document, outputStreamPDF);
            // Each document.add below appends one block at the current position and iText starts a
            // new page when a block does not fit, so the order of these calls is the order on
            // paper. Subtitle tables take indentation flags: true for sections 1 to 3, which use a
            // 20-column left margin, false for sections 4 onward, which use 10. Spacer and rule
            // tables sit between blocks to keep the thick left bar of the bordered sections
            // continuous.
            document.open();

            // Tabela 1
            document.add(criaTabela_1());

            // Tabela 2a (subtítulo)
            document.add(criaTabelaSubTitulo("1 – IDENTIFICAÇÃO DA CIRCULAÇÃO", 15f, 10f, true));

            // Tabela 2
            document.add(criaTabela_2());

            // Tabela 3
            document.add(criaTabela_3());

            // Tabela 4
            document.add(criaTabela_4());

            // Tabela 5a (subtítulo)
            document.add(criaTabelaSubTitulo("2 – IDENTIFICAÇÃO DA OCORRÊNCIA", 10f, 10f, true));

            // Tabela 5
            document.add(criaTabela_5());

            // Tabela 6
            document.add(criaTabela_6());

            // Tabela 7a (subtítulo)
            document.add(criaTabelaSubTitulo("3 – DESCRIÇÃO DA OCORRÊNCIA", 10f, 4f, true));

            // Tabela 7
            document.add(criaTabela_7());

            // Tabela 8
            document.add(criaTabela_8());

            // Tabela 9a
            document.add(criaTabela_9a());

            // Tabela 9b
            document.add(criaTabela_9b());

            // Tabela 9c
            document.add(criaTabela_9c());

            // Tabela 10
            document.add(criaTabela_10());

            // Tabela 11a (subtítulo)
            document.add(criaTabelaSubTitulo("4 – ULTRAPASSAGEM DE SINAL FECHADO", 0f, 10f, false));

            // Tabela 11a1 (subtítulo2)
            document.add(criaTabelaSubTituloComFundo("RESPONSÁVEL DE CONDUÇÃO", 10f, 10f, 0f, false));

            // Tabela 11
            document.add(criaTabela_11());

            // Tabela 12 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 12
            document.add(criaTabela_12());

            // Tabela 13
            document.add(criaTabela_13());

            // Tabela 14
            document.add(criaTabela_14());

            // Tabela 15 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 15
            document.add(criaTabela_15());

            // Tabela 16 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 16 - linha horizontal
            document.add(criaLinhaBaseHorizontal());

            // Tabela 16a (subtítulo2)
            document.add(criaTabelaSubTituloComFundo("AGENTE DE ACOMPANHAMENTO", 10f, 10f, 4f, false));

            // Tabela 16a
            document.add(criaTabela_16());

            // Tabela 17 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 17
            document.add(criaTabela_17());

            // Tabela 18
            document.add(criaTabela_18());

            // Tabela 19 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 19
            document.add(criaTabela_19());

            // Tabela 20 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 20
            document.add(criaTabela_20());

            // Tabela 21 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 21 - linha horizontal
            document.add(criaLinhaBaseHorizontal());

            // Tabela 21a (subtítulo)
            document.add(criaTabelaSubTitulo("5 – QUEDAS DE CLIENTES NO EMBARQUE/DESEMBARQUE", 10f, 10f, false));

            // Tabela 21a1 (subtítulo2)
            document.add(criaTabelaSubTituloComFundo("RESPONSÁVEL DE CONDUÇÃO", 10f, 10f, 0f, false));

            // Tabela 21a
            document.add(criaTabela_21());

            // Tabela 22
            document.add(criaTabela_22());

            // Tabela 23
            document.add(criaTabela_23());

            // Tabela 24 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 24 - linha horizontal
            document.add(criaLinhaBaseHorizontal());

            // Tabela 24a (subtítulo2)
            document.add(criaTabelaSubTituloComFundo("AGENTE DE ACOMPANHAMENTO", 10f, 10f, 4f, false));

            // Tabela 24b
            document.add(criaTabela_24());

            // Tabela 25
            document.add(criaTabela_25());

            // Tabela 26
            document.add(criaTabela_26());

            // Tabela 27
            document.add(criaTabela_27());

            // Tabela 28
            document.add(criaTabela_28());

            // Tabela 29 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 29
            document.add(criaTabela_29());

            // Tabela 30 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 30 - linha horizontal
            document.add(criaLinhaBaseHorizontal());

            // Tabela 30a (subtítulo)
            document.add(criaTabelaSubTitulo("6 – NÃO CONFORMIDADE NA PARAGEM", 10f, 10f, false));

            // Tabela 30a1 (subtítulo2)
            document.add(criaTabelaSubTituloComFundo("RESPONSÁVEL DE CONDUÇÃO", 10f, 10f, 0f, false));

            // Tabela 30a
            document.add(criaTabela_30());

            // Tabela 31
            document.add(criaTabela_31());

            // Tabela 32
            document.add(criaTabela_32());

            // Tabela 33 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 33
            document.add(criaTabela_33());

            // Tabela 34
            document.add(criaTabela_34());

            // Tabela 35 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 35 - linha horizontal
            document.add(criaLinhaBaseHorizontal());

            // Tabela 35a (subtítulo2)
            document.add(criaTabelaSubTituloComFundo("AGENTE DE ACOMPANHAMENTO", 10f, 10f, 4f, false));

            // Tabela 35b
            document.add(criaTabela_35());

            // Tabela 36 - espaçamento horizontal
            document.add(criaEspacamentoHorizontal());

            // Tabela 36 - linha horizontal
            document.add(criaLinhaBaseHorizontal());

            // Tabela 36a (subtítulo)
            document.add(criaTabelaSubTitulo("7 - IDENTIFICAÇÃO", 10f, 10f, false));

            // Tabela 36
            document.add(criaTabela_36());

            // Tabela 37
            document.add(criaTabela_37());

            // Tabela 38
            document.add(criaTabela_38());


            // The document is closed first because that is when the writer finishes the file; the
            // stream close follows it.
            document.close();
            outputStreamPDF.close();
            // Reached only when every builder ran and every add succeeded; any exception above
            // skips straight to a catch and the result becomes false.
            return true;

        } catch (IOException ioException) {
            // Covers failures opening the font, creating the output file and reading image bytes.
            // Each catch prints the trace, logs the message and returns false so onPostExecute
            // shows the error toast instead of opening a broken file.
            ioException.printStackTrace();
            Log.i("Bruna", "Erro-IOException: " + ioException.getMessage());
            return false;
        } catch (DocumentException documentException) {
            // Thrown by iText when an element cannot be added or the document cannot be written.
            documentException.printStackTrace();
            Log.i("Bruna", "Erro-DocumentException: " + documentException.getMessage());
            return false;
        } catch (Exception e) {
            // Catch-all for runtime failures inside the builders, such as a failed drawable cast
            // in adicionaImagem, so the task still ends with false rather than crashing.
            e.printStackTrace();
            Log.i("Bruna", "Erro-Exception: " + e.getMessage());
            return false;
        }
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Runs on the UI thread with the value returned by doInBackground; the dialog is closed
        // before either outcome so it never stays over the viewer or the toast.
        Log.i("Bruna", "retorno: " + aBoolean);
        // fecha janela de progresso
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // On success the static path set in doInBackground is passed to PDFViewActivity.criaIntent
        // with the title "Participação 11-057", and the resulting Intent is started from the
        // stored context.
        if (aBoolean) {
            Intent intent = PDFViewActivity.criaIntent(context, ficheiroPdfPath, "Participação 11-057");
            context.startActivity(intent);
        } else {
            // Long toast so the user has time to read that the file could not be built.
            Toast.makeText(context, "Erro!\nNão foi possível construir o ficheiro pdf", Toast.LENGTH_LONG).show();
        }
        // Runs for both outcomes, so the screen orientation is released whether or not the PDF was
        // produced, but only when ApoioEcran.rotacaoEcranAtiva(context) returns true.
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }


    // Divide um String em ArrayList para melhor preencher as tabelas
    // "primeira" é o número de caracteres da primeira linha; "outras" é o número de caracteres de cada uma das outras linhas
    private ArrayList<String> divideDescricao(String strOriginal, int numLimiteLinhas, int primeira, int outras){
        // Chunks text by character count, not by words. Example with "abcdefghij", numLimiteLinhas
        // 3, primeira 4, outras 3: first chunk "abcd" leaves "efghij", second "efg" leaves "hij",
        // third "hij" leaves "", giving three lines. With numLimiteLinhas 2 the same input stops
        // after "efg" and "hij" is dropped.
        Log.i("Bruna", "strOriginal.length(): " + strOriginal.length());
        ArrayList<String> strLinhas = new ArrayList<>();
        // Returns an empty list for empty text or text with no word character anywhere, such as
        // only spaces or dashes, because matches needs the whole string to fit the pattern.
        if (strOriginal == null || strOriginal.isEmpty() || !strOriginal.matches(".*\\w.*")) {
            return strLinhas;
        }
        String str = strOriginal;
        // At most numLimiteLinhas entries are produced; any text left after the last pass is
        // discarded rather than appended.
        for (int i = 0; i <  numLimiteLinhas; i++) {
            if (i == 0){
                // On the first pass a text shorter than primeira goes out whole as the only line.
                if (strOriginal.length() < primeira) {
                    strLinhas.add(strOriginal);
                    return strLinhas;
                }
                strLinhas.add(str.substring(0, primeira));
                // Slices from strOriginal, which is the same text str holds on this first pass.
                str = strOriginal.substring(primeira, strOriginal.length());
            } else {
                // Later passes take outras characters each; the remainder shorter than outras
                // becomes the final line and ends the loop.
                if (str.length() < outras) {
                    strLinhas.add(str);
                    return strLinhas;
                }
                strLinhas.add(str.substring(0, outras));
                str = str.substring(outras, str.length());
            }
        }
        return strLinhas;
    }


    // Cria uma celula PdfPCell
    private PdfPCell criaPdfPCellEspacamento(String texto, Font font, int espaco, int numRows, int rotation, int paddingBottom){
        // Builds the blank or labelled cells used as page margins. With text and font it gets a
        // styled Phrase, with text only a Phrase in the default font, and with null text an empty
        // cell. espaco becomes the colspan and numRows the rowspan, so a margin can cover every
        // row of a multi-row table.
        PdfPCell celula;
        if (texto != null && font != null){
            celula = new PdfPCell(new Phrase(texto, font));
        } else {
            if (texto != null) {
                celula = new PdfPCell(new Phrase(texto));
            } else {
                celula = new PdfPCell();
            }
        }
        // The colspan must match what the caller reserves, since each row must total 200: left
        // margins take 10 or 20 columns and right margins the other value of the pair.
        celula.setColspan(espaco);
        celula.setRowspan(numRows);
        // No border keeps margin cells invisible, unlike content cells, which keep PdfPCell's
        // default box.
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_BOTTOM);
        celula.setVerticalAlignment(Rectangle.ALIGN_BOTTOM);
        celula.setPaddingRight(4f);
        // Rotation in degrees; criaTabela_10 passes 90 so the "Mod. 11-057" label runs vertically
        // down the left margin across its three rows.
        celula.setRotation(rotation);
        celula.setPaddingBottom(paddingBottom);
        return celula;
    }


    private PdfPTable criaTabelaSubTitulo(String strTitulo, float paddingTop, float paddingBottom, boolean recuado){
        // Three cells over 200 columns: a margin, the bold 11 pt title across 170 columns, and the
        // opposite margin. recuado true gives 20 left and 10 right, lining up with sections 1 to
        // 3; false gives 10 and 20, lining up with sections 4 onward.
        PdfPTable tabela = new PdfPTable(200);
        tabela.setWidthPercentage(100);

        if (recuado){
            tabela.addCell(criaPdfPCellEspacamento(null, null, 20, 2, 0, 0));
        } else {
            tabela.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));
        }

        PdfPCell celula = new PdfPCell(new Phrase(strTitulo, font11b));
        celula.setColspan(170);
        // All three cells span two rows, so the table is one two-row band whose rows are both
        // complete; paddingTop and paddingBottom set the gap above and below the title.
        celula.setRowspan(2);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingTop(paddingTop);
        celula.setPaddingBottom(paddingBottom);
        tabela.addCell(celula);

        if (recuado){
            tabela.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));
        } else {
            tabela.addCell(criaPdfPCellEspacamento(null, null, 20, 2, 0, 0));
        }
        return tabela;
    }


    private PdfPTable criaTabelaSubTituloComFundo(String strTitulo, float paddingTop, float paddingBottom, float spacingBefore, boolean recuado){
        // Grey band naming who fills a subsection. Columns: a 10 or 20 margin, 23 for "A preencher
        // pelo", 147 for the title, then the other margin, totalling 200. spacingBefore lets the
        // call sites add 4 pt of space when the band follows a horizontal rule.
        PdfPTable tabela = new PdfPTable(200);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(spacingBefore);

        if (recuado){
            tabela.addCell(criaPdfPCellEspacamento(null, null, 20, 2, 0, 0));
        } else {
            tabela.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));
        }

        // celula1
        PdfPCell celula = new PdfPCell(new Phrase("A preencher pelo", font8b));
        // Only this first cell gets a visible left edge, 2 pt wide, which starts the thick
        // vertical bar that the bordered rows of the subsection continue below.
        celula.setColspan(23);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(6f);
        celula.setPaddingTop(paddingTop);
        celula.setPaddingBottom(paddingBottom);
        celula.setBorderWidthLeft(2f);
        celula.setBorderWidthRight(0f);
        celula.setBorderWidthTop(0f);
        celula.setBorderWidthBottom(0f);
        celula.setPaddingRight(0f);
        celula.setPaddingTop(3f);
        celula.setPaddingBottom(3f);
        // The same grey, R.color.cinza_14, fills both text cells so they read as one continuous
        // band.
        celula.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        tabela.addCell(celula);

        // celula2
        celula = new PdfPCell(new Phrase(strTitulo, font8b));
        // No borders on any side, so the second cell joins the first without a dividing line and
        // the band keeps only its left bar.
        celula.setColspan(147);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingTop(paddingTop);
        celula.setPaddingBottom(paddingBottom);
        celula.setBorderWidthLeft(0f);
        celula.setBorderWidthRight(0f);
        celula.setBorderWidthTop(0f);
        celula.setBorderWidthBottom(0f);
        celula.setPaddingLeft(0f);
        celula.setPaddingTop(3f);
        celula.setPaddingBottom(3f);
        celula.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        tabela.addCell(celula);

        if (recuado){
            tabela.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));
        } else {
            tabela.addCell(criaPdfPCellEspacamento(null, null, 20, 2, 0, 0));
        }
        return tabela;
    }


    private PdfPTable criaTabela_1() throws IOException, BadElementException {
        // The logo drawable is scaled inside adicionaImagem to fit 50 by 40 points and centred; a
        // non-bitmap drawable fails there and ends the whole build with false.
        Image imgLogoCP = adicionaImagem(context, R.drawable.logo_cp_preto, 50, 40);
        imgLogoCP.setAlignment(Element.ALIGN_CENTER);

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // One band of three rows: 20 margin, 24 logo, 122 title, 24 blank and 10 margin, 200
        // columns in all. Every cell spans the three rows so they share one height.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 3, 0, 0));

        // The false argument keeps the image at its scaled size instead of stretching it to fill
        // the cell.
        PdfPCell celula = new PdfPCell(imgLogoCP, false);
        celula.setColspan(24);
        celula.setRowspan(3);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        // linha 2
        celula = new PdfPCell(new Phrase("PARTICIPAÇÃO", font15b));
        celula.setColspan(122);
        celula.setRowspan(3);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        // linha 3
        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(24);
        celula.setRowspan(3);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 3, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_2() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Three checkbox pairs for the user's service area. Each box shows "X" only when
        // utilizador.getEmServicoNa() equals its option text exactly, via
        // retanguloEmServicoNaIsAtivo; any other value, or null turned into "", leaves all three
        // blank. Columns: 20+4+7+48+7+48+7+49+10 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        // Criação da celula "REGIONAL"
        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(4);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        // Box cells keep the default border so they draw as outlined squares in bold 16 pt; the
        // label cells beside them set NO_BORDER.
        celula = new PdfPCell(new Phrase(retanguloEmServicoNaIsAtivo("Regional / Longo Curso", verificaVarNula(utilizador.getEmServicoNa())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // Label cells get 6 pt top and bottom padding to sit level with the taller 16 pt box text.
        celula = new PdfPCell(new Phrase("REGIONAL / LONGO CURSO", font8a));
        celula.setColspan(48);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // Criação da celula "LISBOA"
        celula = new PdfPCell(new Phrase(retanguloEmServicoNaIsAtivo("Urbanos Lisboa", verificaVarNula(utilizador.getEmServicoNa())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("URBANOS LISBOA", font8a));
        celula.setColspan(48);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // Criação da celula "PORTO"
        celula = new PdfPCell(new Phrase(retanguloEmServicoNaIsAtivo("Urbanos Porto", verificaVarNula(utilizador.getEmServicoNa())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("URBANOS PORTO", font8a));
        celula.setColspan(49);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_3() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Train number and traction unit on one row: 20+2+32+25+55+56+10 = 200.
        // setSpacingBefore(4f) leaves a small gap under the previous block.
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(2);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Nº DO COMBOIO", font8a));
        celula.setColspan(32);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // Line breaks in the stored value become spaces, so a multi-line entry flows as one
        // paragraph inside its box instead of forcing breaks.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getNumComboio1()).replaceAll("\n", " "), font8a));
        celula.setColspan(25);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("UNIDADE MOTORA/AUTOMORA", font8a));
        celula.setColspan(55);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getUnidadeMotora1()).replaceAll("\n", " "), font8a));
        celula.setColspan(56);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_4() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Two rows: row 1 has the 20 margin, a 2-column blank, the 57-column label, the 111-column
        // value and the 10 margin, the blanks and value spanning both rows, for 200. Row 2 then
        // has only 57 free columns, which the "(nº veículos por série)" note fills beneath the
        // label.
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 2, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(2);
        celula.setRowspan(2);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("CONSTITUIÇÃO DA COMPOSIÇÃO", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_BOTTOM);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(2f);
        table.addCell(celula);

        // Spans both rows so the composition text sits beside the label and its note as one tall
        // box.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getConstComposicao1()).replaceAll("\n", " "), font8a));
        celula.setColspan(111);
        celula.setRowspan(2);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));

        // Aligned to the top with 2 pt above so the note sits close under the bottom-aligned label
        // of row 1.
        celula = new PdfPCell(new Phrase("(nº veículos por série)", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_TOP);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(2f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        return table;
    }


    private PdfPTable criaTabela_5() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Occurrence type row: 20+2+24+144+10 = 200; the value box takes most of the width.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(2);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("OCORRÊNCIA", font8a));
        celula.setColspan(24);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // Newlines flattened to spaces, as in the other single-field boxes.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getOcorrencia2()).replaceAll("\n", " "), font8a));
        celula.setColspan(144);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_6() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Date, hour and place on one row: 20+2+24+22+24+24+24+50+10 = 200.
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(2);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("DATA", font8a));
        celula.setColspan(24);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // The stored date goes through ApoioDatasHoras.inverteData before printing; a null date
        // becomes "" first.
        celula = new PdfPCell(new Phrase(ApoioDatasHoras.inverteData(verificaVarNula(participacao.getDataOcorrencia())), font8a));
        celula.setColspan(22);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("HORA", font8a));
        celula.setColspan(24);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // The hour is printed as stored, without the newline replacement used for the free-text
        // fields.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getHora2()), font8a));
        celula.setColspan(24);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("LOCAL", font8a));
        celula.setColspan(24);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getLocal2()).replaceAll("\n", " "), font8a));
        celula.setColspan(50);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_7() {
        Font font;
        PdfPCell celula;

        // celula saltar
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Instruction paragraph for the description box: 20+6+164+10 = 200; the label wraps inside
        // its 164 columns.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(6);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        font = font8a;
        celula = new PdfPCell(new Phrase("Ações desenvolvidas antes e depois da ocorrência, distância a que avistou o obstáculo, encontrava-se parado " +
                "ou em movimento, qual a visibilidade, dia ou noite, se fez uso dos sinais sonoros, se utilizou o freio, circunstâncias anormais, fatores " +
                "que possam ter contribuído para a ocorrência, etc.", font));
        celula.setColspan(164);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_8() {
        PdfPCell celula;

        // celula saltar
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // The description box is fixed at 370 pt high in 11 pt text, so its height does not follow
        // the text length; text that needs more room than that is cut at the box edge. Margins and
        // the 4-column blank span 18 rows beside it.
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 18, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(4);
        celula.setRowspan(18);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_TOP);
        table.addCell(celula);

        // Unlike the short fields, the description keeps its line breaks, so paragraphs typed by
        // the user show as written.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getDescrOcorrencia3()), font11a));
        celula.setFixedHeight(370f);
        celula.setColspan(166);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_TOP);
        celula.setPaddingLeft(4f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(3f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 10, 18, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_9a() {
        PdfPCell celula;
        // tabela 9a

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Yes/No/N-A row for the CONVEL: 20+4+6+91, then three pairs of a 16-column label and a
        // 7-column box, then 10, for 200. Each box asks retanguloSNisAtivo whether getCovelOprc3()
        // equals that option, so at most one shows "X".
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(4);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("3.1", font8b));
        celula.setColspan(6);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("– CONVEL OPERACIONAL", font8a));
        celula.setColspan(91);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Sim", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // The same stored answer is compared against all three options; a value outside "Sim",
        // "Não" and "N/A" leaves every box empty.
        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getCovelOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Não", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("Não", verificaVarNula(participacao.getCovelOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("N/A", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getCovelOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_9b() {
        PdfPCell celula;
        // tabela 9b

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same 200-column layout as criaTabela_9a, driven by getRadioSoloOprc3() instead.
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(4);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("3.2", font8b));
        celula.setColspan(6);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("– COMUNICAÇÃO SOLO-COMBOIO OPERACIONAL", font8a));
        celula.setColspan(91);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Sim", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getRadioSoloOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Não", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("Não", verificaVarNula(participacao.getRadioSoloOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("N/A", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getRadioSoloOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_9c() {
        PdfPCell celula;
        // tabela 9c

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same layout again, driven by getBuzinaOprc3().
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(4);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("3.3", font8b));
        celula.setColspan(6);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("– BUZINA OPERACIONAL", font8a));
        celula.setColspan(91);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Sim", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getBuzinaOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("Não", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("Não", verificaVarNula(participacao.getBuzinaOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("N/A", font8a));
        celula.setColspan(16);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getBuzinaOprc3())), font16b));
        celula.setColspan(7);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_10() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Three rows. Row 1: the rotated 20-column margin and the 10-column margin span all three
        // rows, and the 110-column weather value spans two, with 4+6+50 for the number and label,
        // giving 200. Row 2 has 60 free columns, which the blank cell fills; row 3 has 170, which
        // "v. s. f. f." fills at the bottom right.
        table.setWidthPercentage(100);
        table.setSpacingBefore(4f);
        // Margin cell with text, rotated 90 degrees, so the form reference prints vertically in
        // the left margin.
        table.addCell(criaPdfPCellEspacamento("Mod. 11-057", font7a, 20, 3, 90, 0));

        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(4);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("3.4", font8b));
        celula.setColspan(6);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("– CONDIÇÕES ATMOSFÉRICAS", font8a));
        celula.setColspan(50);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_BOTTOM);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getCondAtmosfericas3()).replaceAll("\n", " "), font8a));
        celula.setColspan(110);
        celula.setRowspan(2);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(2f);
        celula.setPaddingBottom(2f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 10, 3, 0, 0));

        // Fills exactly the 60 columns left in row 2 under the number and label.
        celula = new PdfPCell(new Phrase(" "));
        celula.setColspan(60);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        table.addCell(celula);

        // Fills the 170 columns left in row 3, right-aligned and bottom-aligned at the foot of the
        // block.
        celula = new PdfPCell(new Phrase("v. s. f. f.", font8a));
        celula.setColspan(170);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_BOTTOM);
        table.addCell(celula);

        return table;
    }


    private PdfPTable criaTabela_11() {
        PdfPCell celula;

        // celula saltar
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // From section 4 on the margins swap to 10 left and 20 right: 10+65+105+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("IDENTIFICAÇÃO DO SINAL ULTRAPASSADO", font8a));
        celula.setColspan(65);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        // Left border of 2 pt on a NO_BORDER cell draws just that side, which forms the thick
        // vertical bar running down the bordered subsection.
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getIndSinalUltrp4a()).replaceAll("\n", " "), font8a));
        celula.setColspan(105);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_12() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Two questions share one table row: 10, then 40 for the first label plus three pairs of
        // an 8-column label and 6-column box (42) for 92, then 46 plus 42 for 88, then the 20
        // margin, for 200. Keeping the 14-column pair width fixed is what makes these rows add up.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Aspecto do sinal confirmado?", font8a));
        celula.setColspan(40);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim",verificaVarNula(participacao.getAsptSinalConfrm4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não",verificaVarNula(participacao.getAsptSinalConfrm4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getAsptSinalConfrm4()))));

        // linha 2
        celula = new PdfPCell(new Phrase("Foi dado sinal de serviço concluído?", font8a));
        // The second question has no left bar; only the first cell of each row continues it.
        celula.setColspan(46);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getDadoServConcl4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não",verificaVarNula(participacao.getDadoServConcl4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getDadoServConcl4()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_13() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same two-question layout as criaTabela_12, for getNecesRecuo4() and
        // getAtuouTeclAlrmRSC4().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Foi necessário recuo?", font8a));
        celula.setColspan(40);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim",verificaVarNula(participacao.getNecesRecuo4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não",verificaVarNula(participacao.getNecesRecuo4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getNecesRecuo4()))));

        // linha 2
        celula = new PdfPCell(new Phrase("Actuou na tecla de alarme do RSC?", font8a));
        celula.setColspan(46);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getAtuouTeclAlrmRSC4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não",verificaVarNula(participacao.getAtuouTeclAlrmRSC4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getAtuouTeclAlrmRSC4()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_14() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // One question instead of two: the blank 88-column cell takes the place of the second
        // question so the row still reaches 10+40+42+88+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Informou o CCO?", font8a));
        celula.setColspan(40);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getInfrmCCO4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não",verificaVarNula(participacao.getInfrmCCO4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getInfrmCCO4()))));

        // linha 2
        celula = new PdfPCell(new Phrase(" ", font8a));
        celula.setColspan(88);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_15() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+60+110+20 = 200; the label carries its own \n so it breaks into two lines in its 60
        // columns.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));


        celula = new PdfPCell(new Phrase("Se acompanhado na cabine de condução,\nindique por quem e qual o motivo", font8a));
        celula.setColspan(60);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(2f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        // The companion answer box is the only value cell on this row; its newlines become spaces
        // like the other fields.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getAcompCabinCond4()).replaceAll("\n", " "), font8a));
        celula.setColspan(110);
        celula.setRowspan(2);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(2f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_16() {
        PdfPCell celula;

        // celula saltar
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same signal-identification field as criaTabela_11 but for the accompanying agent,
        // reading getIndSinalUltrp4b() in a 60/110 split: 10+60+110+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("IDENTIFICAÇÃO DO SINAL ULTRAPASSADO", font8a));
        celula.setColspan(60);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getIndSinalUltrp4b()).replaceAll("\n", " "), font8a));
        celula.setColspan(110);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(6f);
        celula.setPaddingBottom(6f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_17() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // One long question with three options: 10+128+42+20 = 200; the 16 pt right padding keeps
        // the label clear of the first option.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Sinal de serviço concluído transmitido ao Responsável de Condução?", font8a));
        celula.setColspan(128);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim",verificaVarNula(participacao.getSinlServConclTrmtd4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getSinlServConclTrmtd4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getSinlServConclTrmtd4()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_18() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same layout as criaTabela_17, driven by getAsptSinalConfrmAntTrmServConc4().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Aspecto do sinal confirmado antes de transmitir o sinal de serviço concluído?", font8a));
        celula.setColspan(128);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getAsptSinalConfrmAntTrmServConc4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getAsptSinalConfrmAntTrmServConc4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getAsptSinalConfrmAntTrmServConc4()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_19() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+83+73 then a single 8+6 N/A pair and 20, for 200. The box is derived from the
        // location field, not from a separate stored answer.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Local da composição onde efectuou o sinal de serviço concluído", font8a));
        celula.setColspan(83);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(6f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getLocalSinlServConclTrmtd4()).replaceAll("\n", " "), font8a));
        celula.setColspan(73);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(2f);
        table.addCell(celula);

        // marca N/A quando o local não foi preenchido
        String marcaN_A = participacao.getLocalSinlServConclTrmtd4() == null || participacao.getLocalSinlServConclTrmtd4().isEmpty()
                || !participacao.getLocalSinlServConclTrmtd4().matches(".*\\w.*") ? "N/A" : " ";
        // marcaN_A is "N/A" when the location is null, empty or has no word character, and " "
        // otherwise. Passing it as the selected value marks the N/A box only in the first case,
        // because " " matches no option.
        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", marcaN_A)));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_20() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same layout as criaTabela_17, driven by getLocalTinhVisivld4().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        celula = new PdfPCell(new Phrase("Do local, tinha visibilidade sobre o sinal ultrapassado?", font8a));
        celula.setColspan(128);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getLocalTinhVisivld4()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getLocalTinhVisivld4()))));

        table.addCell(criaCelulaSimNao("N/A"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("N/A", verificaVarNula(participacao.getLocalTinhVisivld4()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_21() {
        Font font;
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Boarding or alighting marks, then a yes/no question: 10+23+6+23+6+84 and two 14-column
        // pairs and 20, for 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Embarque
        font = font8a;
        celula = new PdfPCell(new Phrase("Embarque", font));
        celula.setColspan(23);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        // retanguloEmbarqueDesembarqueIsAtivo marks the box only on an exact, case-sensitive match
        // with the stored value.
        table.addCell(criaCelulaRetanguloX(retanguloEmbarqueDesembarqueIsAtivo("Embarque", verificaVarNula(participacao.getEmbrqDesbrq5a()))));

        // Desembarque
        celula = new PdfPCell(new Phrase("Desembarque", font));
        celula.setColspan(23);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloEmbarqueDesembarqueIsAtivo("Desembarque", verificaVarNula(participacao.getEmbrqDesbrq5a()))));

        // Sinal de serviço concluído transmitido pelo Agente de Acomp.?
        celula = new PdfPCell(new Phrase("Sinal de serviço concluído transmitido pelo Agente de Acomp.?", font));
        celula.setColspan(84);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getSinlServConclTrmtd5a()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getSinlServConclTrmtd5a()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_22() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+142+28+20 = 200: a long label and a yes/no pair without an N/A option.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Confirmado o fecho de portas?
        celula = new PdfPCell(new Phrase("Confirmado o fecho de portas?", font8a));
        celula.setColspan(142);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getConfrmFechPorts5a()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getConfrmFechPorts5a()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_23() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same two-option layout as criaTabela_22, driven by getInfrmCCO5().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // O CCO foi informado?
        celula = new PdfPCell(new Phrase("Informou o CCO?", font8a));
        celula.setColspan(142);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getInfrmCCO5()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getInfrmCCO5()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_24() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+23+6+23+6+40+28+24+20+20 = 200: boarding marks for the agent, then vehicle and door
        // identifiers.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Embarque
        celula = new PdfPCell(new Phrase("Embarque", font8a));
        celula.setColspan(23);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloEmbarqueDesembarqueIsAtivo("Embarque", verificaVarNula(participacao.getEmbrqDesbrq5b()))));

        // Desembarque
        celula = new PdfPCell(new Phrase("Desembarque", font8a));
        celula.setColspan(23);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloEmbarqueDesembarqueIsAtivo("Desembarque", verificaVarNula(participacao.getEmbrqDesbrq5b()))));

        // ID veículo
        celula = new PdfPCell(new Phrase("ID veículo/carruagem", font8a));
        celula.setColspan(40);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // Vehicle and door ID are free text flattened to one paragraph; null values print as empty
        // boxes.
        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getVeiculoID5()).replaceAll("\n", " "), font8a));
        celula.setColspan(28);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // ID porta
        celula = new PdfPCell(new Phrase("ID porta", font8a));
        celula.setColspan(24);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getPortaID5()).replaceAll("\n", " "), font8a));
        celula.setColspan(20);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_25() {
        Font font;
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+19+4+6+11+6+52+28+44+20 = 200: gender boxes, age text, then a blank 44-column filler.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Género
        font = font8a;
        celula = new PdfPCell(new Phrase("Género   ", font));
        celula.setColspan(19);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(6f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase("M", font));
        celula.setColspan(4);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(0f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(0f);
        table.addCell(celula);

        // retanguloMFisAtivo marks "M" or "F" only on an exact match with getGenero5(); lowercase
        // or other values leave both boxes empty.
        table.addCell(criaCelulaRetanguloX(retanguloMFisAtivo("M", verificaVarNula(participacao.getGenero5()))));

        celula = new PdfPCell(new Phrase("F", font));
        celula.setColspan(11);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloMFisAtivo("F", verificaVarNula(participacao.getGenero5()))));

        // Idade/faixa etária
        celula = new PdfPCell(new Phrase("Idade/faixa etária", font8a));
        celula.setColspan(52);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getIdade5()).replaceAll("\n", " "), font8a));
        celula.setColspan(28);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // espaço
        celula = new PdfPCell(new Phrase(" ", font8a));
        celula.setColspan(44);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_26() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same two-option layout as criaTabela_22, driven by getSinlServConclTrmtd5b().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Sinal de serviço concluído transmitido ao Responsável de Condução?
        celula = new PdfPCell(new Phrase("Sinal de serviço concluído transmitido ao Responsável de Condução?", font8a));
        celula.setColspan(142);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getSinlServConclTrmtd5b()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getSinlServConclTrmtd5b()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_27() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same two-option layout, driven by getConfrmFechPorts5b().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Confirmado o fecho de todas as portas?
        celula = new PdfPCell(new Phrase("Confirmado o fecho de todas as portas?", font8a));
        celula.setColspan(142);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getConfrmFechPorts5b()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getConfrmFechPorts5b()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_28() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+58+27+57+28+20 = 200: a location text box and a yes/no pair on one row.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Local onde efectuou o sinal de serviço concluído
        celula = new PdfPCell(new Phrase("Local de onde efectuou sinal de serv. concl.", font8a));
        celula.setColspan(58);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getLocalSinlServConcl5()).replaceAll("\n", " "), font8a));
        celula.setColspan(27);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // Tem visibilidade sobre todas as portas?
        celula = new PdfPCell(new Phrase("Tinha visibilidade sobre todas as portas?", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getVisiSobrPortas5()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getVisiSobrPortas5()))));


        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_29() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+36+134+20 = 200: one wide free-text box for the floor or platform condition.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Estado Piso/Plataforma
        celula = new PdfPCell(new Phrase("Estado do piso/plataforma", font8a));
        celula.setColspan(36);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getEstdPiso5()).replaceAll("\n", " "), font8a));
        celula.setColspan(134);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_30() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Three mutually exclusive stop outcomes, each a label plus a 6-column box:
        // 10+57+6+45+6+50+6+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // tipo de ocorrencia
        celula = new PdfPCell(new Phrase("Ultrapassagem do local de paragem", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        // retanguloParagemIsAtivo compares the full label text with getUltrpsLocalParg6a(), so the
        // stored value must match these strings character for character, accents and hyphen
        // included.
        table.addCell(criaCelulaRetanguloX(retanguloParagemIsAtivo("Ultrapassagem do local de paragem", verificaVarNula(participacao.getUltrpsLocalParg6a()))));

        celula = new PdfPCell(new Phrase("Paragem aquém do local", font8a));
        celula.setColspan(45);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloParagemIsAtivo("Paragem aquém do local", verificaVarNula(participacao.getUltrpsLocalParg6a()))));

        celula = new PdfPCell(new Phrase("Não-paragem", font8a));
        celula.setColspan(50);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloParagemIsAtivo("Não-paragem", verificaVarNula(participacao.getUltrpsLocalParg6a()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_31() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Two yes/no questions on one row: 10+49+28+65+28+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Iniciou a frenagem atempadamente?
        celula = new PdfPCell(new Phrase("Iniciou frenagem atempadamente?", font8a));
        celula.setColspan(49);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(14f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getFerngAtmpd6()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getFerngAtmpd6()))));

        // Foi necessário recuo?
        celula = new PdfPCell(new Phrase("Necessário recuo?", font8a));
        celula.setColspan(65);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        // Width 0 on the left keeps the second question free of the vertical bar.
        celula.setBorderWidthLeft(0f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getNecesRecuo6()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getNecesRecuo6()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_32() {
        Font font;
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Yes/no for informing the CCO, then the retreat distance: 10+49+28+40+28+25+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // O CCO foi informado?
        celula = new PdfPCell(new Phrase("Informou o CCO?", font8a));
        celula.setColspan(49);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(14f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaSimNao("Sim"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Sim", verificaVarNula(participacao.getInfrmCCO6()))));

        table.addCell(criaCelulaSimNao("Não"));
        table.addCell(criaCelulaRetanguloX(retanguloSNisAtivo("Não", verificaVarNula(participacao.getInfrmCCO6()))));

        // Distancia recuo
        font = font8a;
        celula = new PdfPCell(new Phrase("Distância aproximada de recuo", font));
        celula.setColspan(40);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(0f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getDistcRecuo6()).replaceAll("\n", " "), font8a));
        celula.setColspan(28);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(" ", font));
        celula.setColspan(25);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(16f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_33() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // 10+57+113+20 = 200: one free-text box for the track condition.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // Estado da via
        celula = new PdfPCell(new Phrase("Estado da via", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getEstdVia6()).replaceAll("\n", " "), font8a));
        celula.setColspan(113);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_34() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same label as criaTabela_15 but split 57/113 to line up with section 6: 10+57+113+20 =
        // 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // se acompanhado
        celula = new PdfPCell(new Phrase("Se acompanhado na cabine de condução,\nindique por quem e qual o motivo", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(2f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        celula = new PdfPCell(new Phrase(verificaVarNula(participacao.getAcompCabinCond6()).replaceAll("\n", " "), font8a));
        celula.setColspan(113);
        celula.setRowspan(2);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(2f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_35() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Same three-outcome layout as criaTabela_30, for the accompanying agent's answer in
        // getUltrpsLocalParg6b().
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // tipo de ocorrencia
        celula = new PdfPCell(new Phrase("Ultrapassagem do local de paragem", font8a));
        celula.setColspan(57);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(2f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloParagemIsAtivo("Ultrapassagem do local de paragem", verificaVarNula(participacao.getUltrpsLocalParg6b()))));

        celula = new PdfPCell(new Phrase("Paragem aquém do local", font8a));
        celula.setColspan(45);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloParagemIsAtivo("Paragem aquém do local", verificaVarNula(participacao.getUltrpsLocalParg6b()))));

        celula = new PdfPCell(new Phrase("Não-paragem", font8a));
        celula.setColspan(50);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(retanguloParagemIsAtivo("Não-paragem", verificaVarNula(participacao.getUltrpsLocalParg6b()))));

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_36() {
        PdfPCell celula;

        // celula saltar
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Depot and date, with no left bar since section 7 is not a bordered subsection:
        // 10+63+62+20+25+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));


        // deposito
        celula = new PdfPCell(new Phrase("Depósito", font8a));
        celula.setColspan(63);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        // The depot goes straight into the Phrase without verificaVarNula.
        celula = new PdfPCell(new Phrase(utilizador.getPertencente(), font8a));
        celula.setColspan(62);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // data
        celula = new PdfPCell(new Phrase("Data", font8a));
        celula.setColspan(20);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        celula.setBorderWidthLeft(0f);
        table.addCell(celula);

        // The report date is passed to ApoioDatasHoras.inverteData as stored, without the
        // null-to-"" step used for the occurrence date.
        celula = new PdfPCell(new Phrase(ApoioDatasHoras.inverteData(participacao.getDataParticipacao()), font8a));
        celula.setColspan(25);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);


        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_37() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Name and staff number for the driver: 10+48+15+62+20+25+20 = 200.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        // responsável
        celula = new PdfPCell(new Phrase("Responsável de Condução", font8a));
        celula.setColspan(48);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        // nome
        celula = new PdfPCell(new Phrase("Nome", font8a));
        celula.setColspan(15);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        // The name needs both getAssinar() == 1 and the MAQ mark; otherwise the box is left blank.
        if (utilizador.getAssinar() == 1 && agente7MAQ != null && !agente7MAQ.equals(" ")) {
            celula = new PdfPCell(new Phrase(utilizador.getNomeColbrCompleto(), font8a));
        } else {
            celula = new PdfPCell(new Phrase(" ", font8a));
        }
        celula.setColspan(62);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // matricula
        celula = new PdfPCell(new Phrase("Matrícula", font8a));
        celula.setColspan(20);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        // The staff number depends only on the MAQ mark, so with MAQ chosen and getAssinar() not 1
        // the number prints while the name stays blank.
        if (agente7MAQ != null && !agente7MAQ.equals(" ")) {
            celula = new PdfPCell(new Phrase(utilizador.getNumMatricula(), font8a));
        } else {
            celula = new PdfPCell(new Phrase(" ", font8a));
        }
        celula.setColspan(25);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPTable criaTabela_38() {
        PdfPCell celula;

        // linha 1
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Three rows. Row 1: 10 margin, 30 label, 12 "ORV", 6 box, then 15+62+20+25 for name and
        // number and the 20 margin, all but the ORV pair spanning three rows, for 200. Rows 2 and
        // 3 then have only 18 free columns each, filled by the OVC and Outro pairs.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 3, 0, 0));

        // Agente de Acomp.
        celula = new PdfPCell(new Phrase("Agente de\nAcompanhamento", font8a));
        celula.setColspan(30);
        celula.setRowspan(3);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        // A 1 pt right edge separates the label from the three agent options.
        celula.setBorderWidthRight(1f);
        table.addCell(celula);


        // ORV
        // Retangulo
        celula = new PdfPCell(new Phrase("ORV", font8a));
        celula.setColspan(12);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(1f);
        table.addCell(celula);

        // The mark from defineAgente7 is printed as is, so the box shows "X" or stays blank.
        table.addCell(criaCelulaRetanguloX(agente7ORV));

        // nome
        celula = new PdfPCell(new Phrase("Nome", font8a));
        celula.setColspan(15);
        celula.setRowspan(3);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        // Name and number print when any of ORV, OVC or Outro holds "X". MAQ alone leaves this row
        // blank, and the driver row in criaTabela_37 carries the user instead.
        if ((agente7ORV != null && !agente7ORV.equals(" ")) ||
            (agente7OVC != null && !agente7OVC.equals(" ")) ||
            (agente7Outro != null && !agente7Outro.equals(" "))) {
            celula = new PdfPCell(new Phrase(utilizador.getNomeColbrCompleto(), font8a));
        } else {
            celula = new PdfPCell(new Phrase(" ", font8a));
        }
        celula.setColspan(62);
        celula.setRowspan(3);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // matricula
        celula = new PdfPCell(new Phrase("Matrícula", font8a));
        celula.setColspan(20);
        celula.setRowspan(3);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        table.addCell(celula);

        if ((agente7ORV != null && !agente7ORV.equals(" ")) ||
            (agente7OVC != null && !agente7OVC.equals(" ")) ||
            (agente7Outro != null && !agente7Outro.equals(" "))) {
            celula = new PdfPCell(new Phrase(utilizador.getNumMatricula(), font8a));
        } else {
            celula = new PdfPCell(new Phrase(" ", font8a));
        }
        celula.setColspan(25);
        celula.setRowspan(3);
        celula.setHorizontalAlignment(Rectangle.ALIGN_LEFT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(2f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        table.addCell(celula);

        // linha saltar
        table.addCell(criaPdfPCellEspacamento(null, null, 20, 3, 0, 0));


        // OVC
        // Retangulo
        celula = new PdfPCell(new Phrase("OVC", font8a));
        // Fills 12 of the 18 columns free in row 2; the OVC box takes the other 6.
        celula.setColspan(12);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(1f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(agente7OVC));

        // Retangulo
        celula = new PdfPCell(new Phrase("Outro", font8a));
        // Row 3 gets the same 12+6 split for the "Outro" option.
        celula.setColspan(12);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(1f);
        celula.setPaddingBottom(1f);
        table.addCell(celula);

        table.addCell(criaCelulaRetanguloX(agente7Outro));


        return table;
    }


    private PdfPTable criaTabela_() {
        // celula saltar
        PdfPTable table = new PdfPTable(200); //construtor cria o numero de colunas
        // Only the two margin cells are added, 10 and 20 columns, with no content cell between
        // them.
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0, 0));

        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0, 0));

        return table;
    }


    private PdfPCell criaCelulaSimNao(String string){
        PdfPCell celula;

        // Option label of 8 columns, right-aligned and borderless; paired with the 6-column box
        // from criaCelulaRetanguloX it takes the 14 columns the yes/no rows budget per option.
        celula = new PdfPCell(new Phrase(string, font8a));
        celula.setColspan(8);
        celula.setRowspan(1);
        celula.setBorder(Rectangle.NO_BORDER);
        celula.setHorizontalAlignment(Rectangle.ALIGN_RIGHT);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(2f);
        celula.setPaddingRight(4f);
        celula.setPaddingTop(4f);
        celula.setPaddingBottom(4f);
        return celula;
    }


    // Cria uma celula (Retangulo) que contem apenas um X
    private PdfPCell criaCelulaRetanguloX(String string){
        PdfPCell celula;

        // Keeps PdfPCell's default box border so the cell draws as a checkbox, 6 columns wide,
        // with the given text centred in bold 15 pt. Any string is accepted; criaTabela_38 passes
        // the agent marks straight through.
        celula = new PdfPCell(new Phrase(string, font15b));
        celula.setColspan(6);
        celula.setRowspan(1);
        celula.setHorizontalAlignment(Rectangle.ALIGN_CENTER);
        celula.setVerticalAlignment(Rectangle.ALIGN_MIDDLE);
        celula.setPaddingLeft(1f);
        celula.setPaddingRight(1f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(2f);
        return celula;
    }


    private PdfPTable criaEspacamentoHorizontal(){
        // A 2 pt spacer whose only visible edge is the 2 pt left border, so the vertical bar of a
        // bordered subsection continues through the gap: 10+170+20 = 200.
        PdfPTable table = new PdfPTable(200);
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0,0));

        PdfPCell celula = new PdfPCell(new Phrase(""));
        celula.setColspan(170);
        celula.setFixedHeight(2f);
        celula.setPaddingLeft(0f);
        celula.setPaddingRight(0f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        celula.setBorderWidthRight(0f);
        celula.setBorderWidthTop(0f);
        celula.setBorderWidthBottom(0f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0,0));

        return table;
    }


    private PdfPTable criaLinhaBaseHorizontal(){
        // Same shape as criaEspacamentoHorizontal but with all four borders at 2 pt, which draws a
        // solid rule across the 170 content columns and closes the bar of the subsection above.
        PdfPTable table = new PdfPTable(200);
        table.setWidthPercentage(100);
        table.addCell(criaPdfPCellEspacamento(null, null, 10, 1, 0,0));

        PdfPCell celula = new PdfPCell(new Phrase(""));
        celula.setColspan(170);
        celula.setFixedHeight(2f);
        celula.setPaddingLeft(0f);
        celula.setPaddingRight(0f);
        celula.setPaddingTop(0f);
        celula.setPaddingBottom(0f);
        celula.setBorderWidthLeft(2f);
        celula.setBorderWidthRight(2f);
        celula.setBorderWidthTop(2f);
        celula.setBorderWidthBottom(2f);
        table.addCell(celula);

        table.addCell(criaPdfPCellEspacamento(null, null, 20, 1, 0,0));

        return table;
    }


    // Adiciona uma imagem ao PDF
    private Image adicionaImagem(Context context, int drawableId, int alturaEscalon, int larguraEscalon) throws IOException, BadElementException {
        // The cast requires a BitmapDrawable; any other drawable type throws ClassCastException,
        // which the catch-all in doInBackground turns into a false result.
        Drawable drawableImagem = ContextCompat.getDrawable(context, drawableId);
        Bitmap bitmap = ((BitmapDrawable)drawableImagem).getBitmap();
        ByteArrayOutputStream streamPNG = new ByteArrayOutputStream();
        // The bitmap is encoded as JPEG at quality 100 into memory, and iText reads those bytes
        // back as its Image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamPNG);
        Image imagem = Image.getInstance(streamPNG.toByteArray());
        // scaleToFit takes width first, then height, and keeps the aspect ratio: criaTabela_1
        // passes 50 and 40, so the logo fits inside a box 50 points wide and 40 high.
        imagem.scaleToFit(alturaEscalon, larguraEscalon);
        return imagem;
    }


    private String retanguloSNisAtivo(String opcao, String opcaoDefault){
        // Returns "X" when opcao equals the stored value opcaoDefault, else " ". The cases fall
        // through, but every check compares the same opcao, so opcao "Sim" with stored "Não" tests
        // "Sim" against "Não" three times and returns " ". An opcao outside the three cases goes
        // straight to " ".
        switch (opcao) {
            case "Sim":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "Não":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "N/A":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
        }
        return " ";
    }


    private String retanguloEmbarqueDesembarqueIsAtivo(String opcao, String opcaoDefault){
        // Same fall-through pattern as retanguloSNisAtivo; the match is exact and case-sensitive,
        // so a stored "embarque" marks neither box.
        switch (opcao) {
            case "Embarque":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "Desembarque":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
        }
        return " ";
    }


    private String retanguloMFisAtivo(String opcao, String opcaoDefault){
        // Same pattern for "M" and "F"; a null gender turned into "" by verificaVarNula marks
        // neither.
        switch (opcao) {
            case "M":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "F":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
        }
        return " ";
    }


    private String retanguloParagemIsAtivo(String opcao, String opcaoDefault){
        // Same pattern; the case labels must be identical to the cell labels in criaTabela_30 and
        // criaTabela_35, since the caller passes those exact strings.
        switch (opcao) {
            case "Ultrapassagem do local de paragem":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "Paragem aquém do local":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "Não-paragem":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
        }
        return " ";
    }


    private String retanguloEmServicoNaIsAtivo(String opcao, String opcaoDefault){
        // Same pattern for the three service areas shown in criaTabela_2.
        switch (opcao) {
            case "Regional / Longo Curso":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "Urbanos Lisboa":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
            case "Urbanos Porto":
                if (opcao.equals(opcaoDefault)) {
                    return "X";
                }
        }
        return " ";
    }


    private void defineAgente7(String agente7){
        // Resets all four marks on every call, so at most one is "X". Any value other than the
        // four exact codes, including "" from a null, leaves all blank, and then neither
        // criaTabela_37 nor criaTabela_38 prints the user's name or number.
        switch (agente7) {
            case "MAQ":
                agente7MAQ = "X"; agente7ORV = " "; agente7OVC = " "; agente7Outro = " ";
                break;
            case "ORV":
                agente7MAQ = " "; agente7ORV = "X"; agente7OVC = " "; agente7Outro = " ";
                break;
            case "OVC":
                agente7MAQ = " "; agente7ORV = " "; agente7OVC = "X"; agente7Outro = " ";
                break;
            case "Outro":
                agente7MAQ = " "; agente7ORV = " "; agente7OVC = " "; agente7Outro = "X";
                break;
            default:
                agente7MAQ = " "; agente7ORV = " "; agente7OVC = " "; agente7Outro = " ";
        }
    }


    private String verificaVarNula(String strParaVerificar){
        // Maps null to "" and returns any other value unchanged, so callers can run replaceAll,
        // equals or a switch on the result without a null check.
        if (strParaVerificar == null) {
            strParaVerificar = "";
        }
        return strParaVerificar;
    }

}
