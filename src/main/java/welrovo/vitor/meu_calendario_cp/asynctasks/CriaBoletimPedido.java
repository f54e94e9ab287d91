/*
 * Builds a one-page A5 PDF request form from a user's data and one request, then opens it in a
 * viewer screen. The work runs as an Android AsyncTask. onPreExecute locks screen rotation and
 * shows a blocking progress dialog. doInBackground writes the file, adding three 200-column iText
 * tables in order: header, applicant data, then the supervisor's section. onPostExecute closes the
 * dialog and either opens the file or shows an error toast. The file path passes from the
 * background step to onPostExecute through a static field, and the table builders reuse one
 * instance list to hold wrapped text lines.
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

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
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
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.Pedido;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

/**
 * The Void parameters mean execute() takes no arguments, and all input comes through the
 * constructor. The Boolean result tells onPostExecute whether the file was fully written. The task
 * never calls publishProgress, so the Integer progress type carries nothing.
 */
public class CriaBoletimPedido extends AsyncTask<Void, Integer, Boolean> {

    /**
     * context resolves colours, drawables and the app's external files directory, and it also owns
     * the dialog and starts the viewer. activity is used only to lock and unlock screen
     * orientation.
     */
    private final Context context;
    private final Activity activity;
    private final Utilizador utilizador;
    private final Pedido pedido;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null until the task has
     * been executed.
     */
    private ProgressDialog progressDialog;
    /**
     * Scratch list overwritten by each divideDescricao call in criaTabela_2. Each section reads it
     * right after filling it, before the next field replaces it.
     */
    private ArrayList<String> linhasList = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. doInBackground sets it and onPostExecute reads
     * it. Each run points it at the same file name and overwrites the previous PDF.
     */
    public static File ficheiroPdfPath;

    // caracteres maximos por linha
    public final int linhaCaratMax = 77;
    /**
     * Per-field limits for the first line of a field. They are shorter than linhaCaratMax because
     * that line also holds the field's label, and sometimes a number field. Fields drawn on one
     * line pass nLinhas 1, so only these limits apply to them and linhaCaratMax is ignored.
     */
    public final int nomeNoCartMax = 56;
    public final int categoriaNoCartMax = 61;
    public final int pertencenteNoCartMax = 40;
    public final int emServicoNoCartMax = 63;
    public final int situacaoCaratMax = 65;
    public final int pedidoCaratMax = 68;
    public final int fundamentosCaratMax = 63;
    public final int assinaturaCaratMax = 40;

    /**
     * Only stores the inputs. Nothing is read from utilizador or pedido until doInBackground
     * builds the tables.
     */
    public CriaBoletimPedido(Context context,
                             Activity activity,
                             Utilizador utilizador,
                             Pedido pedido) {
        this.context = context;
        this.activity = activity;
        this.utilizador = utilizador;
        this.pedido = pedido;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // bloquear rotação do ecrã do dispositivo
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        // Android 21 (Lollipop) and later use the app's own dialog style. Older versions fall back
        // to the default dialog look.
        if (Build.VERSION.SDK_INT >= 21)
            this.progressDialog = new ProgressDialog(this.context, R.style.MeuProgressDialogStyle);
        else
            this.progressDialog = new ProgressDialog(this.context);

        this.progressDialog.setMessage("A construir ficheiro pdf...");
        // Not cancelable, so the user cannot dismiss it. Only onPostExecute closes it, once the
        // file is finished or has failed.
        this.progressDialog.setCancelable(false);
        this.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        OutputStream out = null;
        try {
            // Uses the app-specific Documents folder under external storage. The leading "/" in
            // the child name still places the file inside that folder, as java.io.File joins
            // parent and child paths.
            ficheiroPdfPath = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/" + "Boletim Pedido" + ".pdf");
            out = new FileOutputStream(ficheiroPdfPath);

            // A5 with zero left and right margins lets the 100% width tables span the full page
            // width. The 30 and 10 point top and bottom margins keep a small gap from the page
            // edges.
            Document document = new Document(PageSize.A5, 0f, 0f, 30f, 10f);
            // The writer must be attached before open(), so that everything added later is written
            // to out.
            PdfWriter.getInstance(document, out);
            document.open();

            // The tables stack top to bottom in the order added: header with logo and date,
            // applicant data, then the supervisor's section. Reordering these calls reorders the
            // printed form.
            document.add(criaTabela_1());
            document.add(criaTabela_2());
            document.add(criaTabela_3());

            // Closing the document writes the final PDF structure. Until then the file on disk is
            // incomplete, so the success result comes only after both closes.
            document.close();
            out.close();
            return true;

        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Rute", "Erro-IOException: " + e.getMessage());

        } catch (DocumentException e) {
            e.printStackTrace();
            Log.i("Rute", "Erro-DocumentException: " + e.getMessage());

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Rute", "Erro-Exception: " + e.getMessage());
        } finally {
            // Closes the stream when an exception skipped the close inside try. After a success
            // the stream is already closed, and a second close on a FileOutputStream has no
            // effect.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean construido) {
        // Runs on the UI thread with the value returned by doInBackground.
        super.onPostExecute(construido);

        // fechar progressbar
        if (this.progressDialog != null && this.progressDialog.isShowing()) this.progressDialog.dismiss();

        // abrir ficheiro pdf
        if (construido) {
            // The static ficheiroPdfPath holds the file just written by this run. The viewer
            // receives that path plus the title shown for it.
            Intent intent = PDFViewActivity.criaIntent(this.context, ficheiroPdfPath, "Boletim de Pedido 39-033");
            this.context.startActivity(intent);
        } else
            Toast.makeText(this.context, "Erro!\nNão foi possível construir o ficheiro pdf", Toast.LENGTH_LONG).show();

        // desbloqueiar ao rotação do ecrã do dispositivo
        if (ApoioEcran.rotacaoEcranAtiva(context)) ApoioEcran.desbloqueiaOrientacaoEcran(this.activity);
    }

    /**
     * Cuts text into at most nLinhas pieces for fixed writing lines. The first piece holds up to
     * text1limSup characters and each later piece up to textlimSup. Example: 200 characters,
     * nLinhas 4, limits 68 and 77. That gives 68 characters (132 left), then 77 (55 left), then
     * the last 55, for three pieces. Text beyond the total capacity is not returned; with those
     * limits that is anything past 68+77+77+77 = 299 characters. Cuts fall at exact character
     * positions, so a word can be split across two lines.
     */
    private ArrayList<String> divideDescricao(String descricao,
                                              int nLinhas,
                                              int text1limSup,
                                              int textlimSup) {
        ArrayList<String> treeListString = new ArrayList<>();
        // Text that is null or has no letter, digit or underscore yields an empty list, and
        // callers then fall back to the raw text. matches() needs the whole string to match, and
        // "." does not cross line terminators, so a text containing a newline also fails this
        // check.
        if (descricao != null && descricao.matches(".*\\w.*")) {
            String part = descricao;
            for (int k = 0; k < nLinhas; k++) {
                if (k == 0) {
                    // The comparison is strict, so text exactly text1limSup long takes the else
                    // branch. That leaves part empty, and if a second line is allowed, it becomes
                    // an empty piece.
                    if (descricao.length() < text1limSup) {
                        treeListString.add(descricao);
                        return treeListString;
                    } else {
                        // Both pieces are cut from descricao itself, which equals part on the
                        // first pass.
                        treeListString.add(part.substring(0, text1limSup));
                        part = descricao.substring(text1limSup, descricao.length());
                    }
                } else {
                    // The loop returns as soon as a piece is shorter than the limit. When every
                    // piece is full, it stops after nLinhas pieces and the rest of part is
                    // dropped.
                    if (part.length() < textlimSup) {
                        treeListString.add(part);
                        return treeListString;
                    } else {
                        treeListString.add(part.substring(0, textlimSup));
                        part = part.substring(textlimSup, part.length());
                    }
                }
            }
        }
        return treeListString;
    }

    /**
     * Makes a borderless filler cell spanning colspan by rowspan grid cells. These reserve the
     * side margins of each 200-column table. The rotation, 0 or 90 at the call sites, lets the
     * left margin carry vertical text such as the form model code.
     */
    private PdfPCell criaPdfPCellEspacamento(String frase,
                                             Font font,
                                             int colspan,
                                             int rowspan,
                                             int rotacao,
                                             int paddingBottom) {

        PdfPCell pdfPCell;

        // With a font the phrase uses it, and without one the phrase uses iText's default font. A
        // null frase gives an empty cell whose size comes only from the span and padding.
        if (frase != null && font != null) {
            pdfPCell = new PdfPCell(new Phrase(frase, font));
        } else if (frase != null) {
            pdfPCell = new PdfPCell(new Phrase(frase));
        } else {
            pdfPCell = new PdfPCell();
        }

        pdfPCell.setColspan(colspan);
        pdfPCell.setRowspan(rowspan);
        pdfPCell.setBorder(Rectangle.NO_BORDER);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingRight(4f);
        pdfPCell.setRotation(rotacao);
        pdfPCell.setPaddingBottom(paddingBottom);
        return pdfPCell;
    }

    /**
     * Makes one full-width writing line for text that continues over several rows. Its 170 columns
     * are the form's content width between the 20-column left margin and the 10-column right
     * margin.
     */
    private PdfPCell criaLinhaHorizontal(String frase,
                                         Font font) {

        PdfPCell pdfPCell;

        if (frase != null && font != null) {
            pdfPCell = new PdfPCell(new Phrase(frase, font));
        } else if (frase != null) {
            pdfPCell = new PdfPCell(new Phrase(frase));
        } else {
            pdfPCell = new PdfPCell();
        }

        pdfPCell.setColspan(170);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(4f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);

        // The 2-point left and right borders continue the thick frame drawn down the form's sides.
        // The 0.5-point bottom border draws the thin line the text sits on, and the top border is
        // 0 so stacked lines do not double up.
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        return pdfPCell;
    }

    /**
     * Builds the header: logo, title and request date. The first grid row, 20 + 50 + 10 + 110 + 10
     * columns, adds up to 200. The logo and the three fillers span two rows, so the second row has
     * only the 110-column gap under the title, which the date table fills.
     */
    private PdfPTable criaTabela_1() throws IOException, DocumentException {
        // preencher mes
        Font fonte_1 = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
        // boletim de pedido
        Font fonte_2 = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        // The logo is scaled to fit within 70 by 60 points while keeping its proportions, and sits
        // centred inside its 50-column cell.
        Image emblemaCp = adicionaImagem(this.context, R.drawable.logo_cp, 70, 60);
        emblemaCp.setAlignment(Element.ALIGN_CENTER);

        // 200 relative columns at 100% width, so each span is a share of the page width (50
        // columns is a quarter).
        PdfPTable pdfPTable = new PdfPTable(200);
        pdfPTable.setWidthPercentage(100);

        // 1º coluna
        pdfPTable.addCell(criaPdfPCellEspacamento(null, null, 20, 2, 0, 0));

        // 2º coluna: emblema cp
        PdfPCell pdfPCell = new PdfPCell(emblemaCp, false);
        pdfPCell.setColspan(50);
        pdfPCell.setRowspan(2);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        pdfPTable.addCell(pdfPCell);

        // 3º coluna
        pdfPTable.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));

        //4º coluna
        pdfPCell = new PdfPCell(new Phrase("BOLETIM  DE  PEDIDO", fonte_2));
        pdfPCell.setColspan(110);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        // ALIGN_MIDDLE centres the title vertically, as in the other cells that use it for
        // vertical centring.
        pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        pdfPCell.setPaddingTop(3f);
        pdfPCell.setPaddingBottom(4f);
        pdfPTable.addCell(pdfPCell);

        // 5º coluna
        pdfPTable.addCell(criaPdfPCellEspacamento(null, null, 10, 2, 0, 0));

        // 6º coluna: preencher mes
        PdfPTable pdfPTable_1 = new PdfPTable(110);

        // 6.1º coluna
        pdfPCell = new PdfPCell(new Phrase(String.valueOf(pedido.getDia()), fonte_1));
        pdfPCell.setColspan(13);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable_1.addCell(pdfPCell);

        // 6.2º coluna: texto "de"
        pdfPCell = new PdfPCell(new Phrase("de", fonte_1));
        pdfPCell.setColspan(10);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable_1.addCell(pdfPCell);

        // 6.3º coluna (mes)
        pdfPCell = new PdfPCell(new Phrase(Apoio.capturaMesString(pedido.getMes() + 1), fonte_1));
        pdfPCell.setColspan(55);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable_1.addCell(pdfPCell);

        // 6.4º coluna: texto "de"
        pdfPCell = new PdfPCell(new Phrase("de", fonte_1));
        pdfPCell.setColspan(10);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable_1.addCell(pdfPCell);

        // 6.5º coluna
        pdfPCell = new PdfPCell(new Phrase(String.valueOf(pedido.getAno()), fonte_1));
        pdfPCell.setColspan(22);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable_1.addCell(pdfPCell);

        // The container cell takes the title's 110-column slot in the second header row. The
        // nested date table is added as an element, so the cell's padding spaces it below the
        // title.
        pdfPCell = new PdfPCell();
        pdfPCell.setColspan(110);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(8f);
        pdfPCell.setPaddingBottom(4f);

        pdfPCell.addElement(pdfPTable_1);
        pdfPTable.addCell(pdfPCell);

        return pdfPTable;
    }

    /**
     * Builds the framed applicant section, 17 rows high. A 20-column left margin and a 10-column
     * right margin each span all 17 rows, so each content row must total exactly 170 columns. For
     * example, row one is 15 + 125 + 7 + 23. Changing a colspan without rebalancing its row shifts
     * every later cell.
     */
    private PdfPTable criaTabela_2() throws DocumentException {
        // dados textos
        Font fonte_1 = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
        // mod.
        Font fonte_2 = new Font(Font.FontFamily.HELVETICA, 5, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        PdfPTable pdfPTable = new PdfPTable(200);
        pdfPTable.setWidthPercentage(100);
        // Adds 8 points of space between the header table and this framed section.
        pdfPTable.setSpacingBefore(8);

        // 1º coluna
        pdfPTable.addCell(criaPdfPCellEspacamento("Mod. 39-033", fonte_2, 20, 17, 90, 25));

        /* 2º coluna - linha 1 - nome */
        // 2.1 celula - nome
        PdfPCell pdfPCell = new PdfPCell(new Phrase("Nome", fonte_1));
        pdfPCell.setColspan(15);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(2f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - nome do utilizador
        linhasList = divideDescricao(utilizador.getNomeColbrCompleto(), 1, nomeNoCartMax, linhaCaratMax);
        // An empty list means the name was null or had no letter or digit, so the raw value is
        // printed as is.
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(utilizador.getNomeColbrCompleto(), fonte_1));
        }
        pdfPCell.setColspan(125);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(2f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.3 celula
        pdfPCell = new PdfPCell(new Phrase("Nº", fonte_1));
        pdfPCell.setColspan(7);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(2f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.4 celula - numero mecanografico do utilizador
        pdfPCell = new PdfPCell(new Phrase(utilizador.getNumMatricula(), fonte_1));
        pdfPCell.setColspan(23);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(2f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        /* coluna de preenchimento à direita */
        pdfPTable.addCell(criaPdfPCellEspacamento(null, null, 10, 17, 0, 0));



        /* 2º coluna - linha 2 - categoria */
        // 2.1 celula - Categoria
        pdfPCell = new PdfPCell(new Phrase("Categoria", fonte_1));
        pdfPCell.setColspan(22);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - categoria
        linhasList = divideDescricao(utilizador.getCategoria(), 1, categoriaNoCartMax, linhaCaratMax);
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(utilizador.getCategoria(), fonte_1));
        }
        pdfPCell.setColspan(148);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        /* 2º coluna - linha 3 - pertencente a */
        // 2.1 celula - Pertencente à
        pdfPCell = new PdfPCell(new Phrase("Pertencente à", fonte_1));
        pdfPCell.setColspan(30);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - pertence a
        linhasList = divideDescricao(utilizador.getPertencente(), 1, pertencenteNoCartMax, linhaCaratMax);
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(utilizador.getPertencente(), fonte_1));
        }
        pdfPCell.setColspan(92);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.3 celula - texto "desde"
        pdfPCell = new PdfPCell(new Phrase("desde", fonte_1));
        pdfPCell.setColspan(14);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.4 celula - data admissao
        pdfPCell = new PdfPCell(new Phrase(utilizador.getDataAdmissao(), fonte_1));
        pdfPCell.setColspan(26);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.5 celula - a
        pdfPCell = new PdfPCell(new Phrase("(a)", fonte_1));
        pdfPCell.setColspan(8);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(6f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        /* 2º coluna - linha 4 - em serviço na */
        // 2.1 celula - Em serviço na
        pdfPCell = new PdfPCell(new Phrase("Em serviço na", fonte_1));
        pdfPCell.setColspan(30);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - em serviço na
        linhasList = divideDescricao(utilizador.getEmServicoNa(), 1, emServicoNoCartMax, linhaCaratMax);
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(utilizador.getEmServicoNa(), fonte_1));
        }
        pdfPCell.setColspan(140);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        /* 2º coluna - linha 5 e 6 - Situacao */
        // 2.1 celula - Situacao
        pdfPCell = new PdfPCell(new Phrase("Situação (1)", fonte_1));
        pdfPCell.setColspan(27);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - situacao
        linhasList = divideDescricao(utilizador.getSituacao(), 2, situacaoCaratMax, linhaCaratMax);
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(utilizador.getSituacao(), fonte_1));
        }
        pdfPCell.setColspan(143);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.3 celula - linha reservada à situação
        if (linhasList.size() > 0) {
            if (1 < linhasList.size() && linhasList.get(1) != null && linhasList.get(1).matches(".*\\w.*")) {
                pdfPTable.addCell(criaLinhaHorizontal(linhasList.get(1), fonte_1));
            } else {
                pdfPTable.addCell(criaLinhaHorizontal(" ", fonte_1));
            }
        } else {
            pdfPTable.addCell(criaLinhaHorizontal(utilizador.getSituacao(), fonte_1));
        }

        //--------------------------------------------------------------------------------------
        /* 2º coluna - linha 7 - Pedido */
        // 2.1 celula - Pedido
        pdfPCell = new PdfPCell(new Phrase("Pedido", fonte_1));
        pdfPCell.setColspan(17);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - pedido
        linhasList = divideDescricao(pedido.getPedido().replaceAll("\n", " "), 4, pedidoCaratMax, linhaCaratMax);
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(pedido.getPedido().replaceAll("\n", " "), fonte_1));
        }
        pdfPCell.setColspan(153);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.3 celula - linha reservada ao pedido
        if (linhasList.size() > 0) {
            // Always adds three continuation lines, k = 1 to 3, filling missing pieces with a
            // blank. The request therefore always occupies rows seven to ten, whatever its length.
            for (int k = 1; k < 4; k++) {
                if (k < linhasList.size() && linhasList.get(k) != null && linhasList.get(k).matches(".*\\w.*")) {
                    pdfPTable.addCell(criaLinhaHorizontal(linhasList.get(k), fonte_1));
                } else {
                    pdfPTable.addCell(criaLinhaHorizontal(" ", fonte_1));
                }
            }
        } else {
            // Only reached when the request has no letter, digit or underscore, so the same
            // non-word text is repeated on each reserved line.
            for (int k = 1; k < 4; k++) {
                pdfPTable.addCell(criaLinhaHorizontal(pedido.getPedido().replaceAll("\n", " "), fonte_1));
            }
        }
        //-------------------------------------------------------------------------------

        /* 2º coluna - linha 11 a 15 - Fundamento */
        // 2.1 celula - Fundamentos
        pdfPCell = new PdfPCell(new Phrase("Fundamentos", fonte_1));
        pdfPCell.setColspan(30);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - fundamnetos
        linhasList = divideDescricao(pedido.getFundamentos().replaceAll("\n", " "), 5, fundamentosCaratMax, linhaCaratMax);
        if (linhasList.size() > 0) {
            pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
        } else {
            pdfPCell = new PdfPCell(new Phrase(pedido.getFundamentos().replaceAll("\n", " "), fonte_1));
        }
        pdfPCell.setColspan(140);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.3 celula - linhas reservadas aos fundamentos
        if (linhasList.size() > 0) {
            // Four continuation lines, k = 1 to 4, always added with blanks as needed. This keeps
            // rows 12 to 15 present so the 17-row count holds.
            for (int k = 1; k < 5; k++) {
                if (k < linhasList.size() && linhasList.get(k) != null && linhasList.get(k).matches(".*\\w.*")) {
                    pdfPTable.addCell(criaLinhaHorizontal(linhasList.get(k), fonte_1));
                } else {
                    pdfPTable.addCell(criaLinhaHorizontal(" ", fonte_1));
                }
            }
        } else {
            for (int k = 1; k < 5; k++) {
                pdfPTable.addCell(criaLinhaHorizontal(pedido.getFundamentos().replaceAll("\n", " "), fonte_1));
            }
        }
        //--------------------------------------------------------------------------------------------------------
        /* 2º coluna - linha 16 - Assinatura do interessado */
        // celula - Assinatura do interessado
        pdfPCell = new PdfPCell(new Phrase("Assinatura do interessado", fonte_1));
        pdfPCell.setColspan(53);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.2 celula - nome do utilizador
        if (utilizador.getAssinar() == 1) {
            linhasList = divideDescricao(utilizador.getNomeColbrCompleto(), 1, assinaturaCaratMax, linhaCaratMax);
            if (linhasList.size() > 0) {
                pdfPCell = new PdfPCell(new Phrase(linhasList.get(0), fonte_1));
            } else {
                pdfPCell = new PdfPCell(new Phrase(utilizador.getNomeColbrCompleto(), fonte_1));
            }
        } else {
            pdfPCell = new PdfPCell(new Phrase(" ", fonte_1));
        }
        pdfPCell.setColspan(87);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // 2.3 celula - texto "Nº"
        pdfPCell = new PdfPCell(new Phrase("Nº", fonte_1));
        pdfPCell.setColspan(7);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPTable.addCell(pdfPCell);

        // 2.4 celula - numero mecanografico
        pdfPCell = new PdfPCell(new Phrase(utilizador.getNumMatricula(), fonte_1));
        pdfPCell.setColspan(23);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(3f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0.5f);
        pdfPTable.addCell(pdfPCell);

        // linha de separacao de assinaturas
        pdfPCell = new PdfPCell(new Phrase(" ", new Font(Font.FontFamily.HELVETICA, 1, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)))));
        pdfPCell.setColspan(170);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(0f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(4f);
        pdfPCell.setPaddingBottom(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(2f);
        pdfPTable.addCell(pdfPCell);

        return pdfPTable;
    }

    /**
     * Builds the supervisor's section, 11 rows high. A 20-column left margin and a 10-column right
     * margin each span all 11 rows. In row one, a two-row titled box sits between two 45-column
     * cells. Rows three to nine are seven note lines, and rows ten and eleven hold the date,
     * signature title, footnotes and number line, each split 85 + 85.
     */
    private PdfPTable criaTabela_3() throws IOException, DocumentException {
        // Seven pre-drawn underscore lines for the handwritten note. Their count must match the
        // loop below and the 11-row margins. The "(2)" prefix refers to the second footnote.
        final String[] notas = {
                "(2)___________________________________________________________________",
                "______________________________________________________________________",
                "______________________________________________________________________",
                "______________________________________________________________________",
                "______________________________________________________________________",
                "______________________________________________________________________",
                "______________________________________________________________________"
        };
        PdfPCell pdfPCell;
        Font fonte_1 = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
        // informacao do chefe imediato
        Font fonte_2 = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
        // notas no rodape
        Font fonte_4 = new Font(Font.FontFamily.HELVETICA, 6, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        PdfPTable pdfPTable = new PdfPTable(200);
        pdfPTable.setWidthPercentage(100);
        pdfPTable.setSpacingBefore(8);

        // 1º coluna
        pdfPTable.addCell(criaPdfPCellEspacamento(null, null, 20, 11, 90, 15));

        // 2º coluna
        pdfPCell = new PdfPCell(new Phrase(" "));
        pdfPCell.setColspan(45);
        pdfPCell.setRowspan(1);
        pdfPCell.setFixedHeight(8f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(1f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPTable.addCell(pdfPCell);

        // 3º coluna
        pdfPCell = new PdfPCell(new Phrase("Informação do Chefe imediato", fonte_2));
        pdfPCell.setColspan(80);
        pdfPCell.setRowspan(2);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        pdfPCell.setPaddingTop(0f);
        pdfPCell.setPaddingBottom(2f);
        pdfPCell.setBorderWidthTop(2f);
        pdfPCell.setBorderWidthBottom(2f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPTable.addCell(pdfPCell);

        // 4º coluna
        pdfPCell = new PdfPCell(new Phrase(" "));
        pdfPCell.setColspan(45);
        pdfPCell.setRowspan(1);
        pdfPCell.setFixedHeight(8f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(1f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPTable.addCell(pdfPCell);

        // 5º coluna
        pdfPTable.addCell(criaPdfPCellEspacamento(null, null, 10, 11, 0, 0));

        // 6º coluna
        pdfPCell = new PdfPCell(new Phrase(" "));
        pdfPCell.setColspan(45);
        pdfPCell.setRowspan(1);
        pdfPCell.setFixedHeight(8f);
        pdfPCell.setBorderWidthTop(1f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPTable.addCell(pdfPCell);

        // 7º coluna
        pdfPCell = new PdfPCell(new Phrase(" "));
        pdfPCell.setColspan(45);
        pdfPCell.setRowspan(1);
        pdfPCell.setFixedHeight(8f);
        pdfPCell.setBorderWidthTop(1f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPTable.addCell(pdfPCell);

        // notas sobre a informação do chefe imediato
        for (int k = 0; k < 7; k++) {
            pdfPCell = new PdfPCell(new Phrase(notas[k], fonte_1));
            pdfPCell.setColspan(170);
            pdfPCell.setRowspan(1);
            pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
            pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            pdfPCell.setPaddingLeft(4f);
            pdfPCell.setPaddingRight(0f);
            pdfPCell.setPaddingTop(5f);
            pdfPCell.setPaddingBottom(3f);
            pdfPCell.setBorderWidthTop(0f);
            pdfPCell.setBorderWidthBottom(0f);
            pdfPCell.setBorderWidthLeft(2f);
            pdfPCell.setBorderWidthRight(2f);
            pdfPTable.addCell(pdfPCell);
        }

        // preencher data
        pdfPCell = new PdfPCell(new Phrase("_____de_______________de 20________", fonte_1));
        pdfPCell.setColspan(85);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(6f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(2f);
        pdfPCell.setBorderWidthLeft(2f);
        pdfPCell.setBorderWidthRight(0f);
        pdfPTable.addCell(pdfPCell);

        // título
        pdfPCell = new PdfPCell(new Phrase("O Chefe", fonte_2));
        pdfPCell.setColspan(85);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(0f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(0f);
        pdfPCell.setPaddingBottom(0f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPTable.addCell(pdfPCell);

        // notas
        pdfPCell = new PdfPCell(new Phrase("(1) Ao serviço, doente, em gozo de licença com ou sem vencimento, licenciado.\n(2) Informar se " +
                "é feito pelo interessado.\n(a) Preencher obrigatoriamente no caso de pedido de transferência", fonte_4));
        pdfPCell.setColspan(85);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(4f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(5f);
        pdfPCell.setPaddingBottom(1f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(0f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPTable.addCell(pdfPCell);

        // preencher número mecanográfico
        pdfPCell = new PdfPCell(new Phrase("________________________Nº____________", fonte_1));
        pdfPCell.setColspan(85);
        pdfPCell.setRowspan(1);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        pdfPCell.setPaddingLeft(0f);
        pdfPCell.setPaddingRight(0f);
        pdfPCell.setPaddingTop(0f);
        pdfPCell.setPaddingBottom(1f);
        pdfPCell.setBorderWidthTop(0f);
        pdfPCell.setBorderWidthBottom(2f);
        pdfPCell.setBorderWidthLeft(0f);
        pdfPCell.setBorderWidthRight(2f);
        pdfPTable.addCell(pdfPCell);

        return pdfPTable;
    }

    private PdfPTable criaTabela_() throws IOException, DocumentException {
        PdfPTable pdfPTable = new PdfPTable(200);
        pdfPTable.setWidthPercentage(100);

        return pdfPTable;
    }

    /**
     * Turns a drawable resource into an iText image by encoding its bitmap as a JPEG at quality
     * 100 in memory. iText then reads those bytes. scaleToFit keeps the aspect ratio, so the
     * result fits within largura by altura points without stretching.
     */
    private Image adicionaImagem(Context context, int idRecurso, int largura, int altura) throws IOException, DocumentException {
        Drawable d = ContextCompat.getDrawable(context, idRecurso);
        // The cast needs a bitmap drawable. Any other drawable type throws a ClassCastException,
        // and doInBackground reports that as a failed build.
        BitmapDrawable bitDw = ((BitmapDrawable) d);
        Bitmap bmp = bitDw.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image image = Image.getInstance(stream.toByteArray());
        image.scaleToFit(largura, altura);
        return image;
    }
}
