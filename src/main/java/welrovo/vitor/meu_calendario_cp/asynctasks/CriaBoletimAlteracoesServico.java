/*
 * Builds a one-page landscape A5 PDF form from a Utilizador and a list of Sgpc rows on a
 * background thread, then opens it in PDFViewActivity. onPreExecute shows a blocking progress
 * dialog. doInBackground creates the fonts and writes nine tables plus two drawn boxes, in a fixed
 * order, into the file held by the static ficheiroPdfPath. onPostExecute closes the dialog and
 * either starts the viewer with that path or shows an error toast. Every table uses the same
 * 200-column grid with a blank 10-column margin on each side, so the content cells of each row
 * must add up to 180 columns.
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
import welrovo.vitor.meu_calendario_cp.dados.Sgpc;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

/**
 * The Integer progress type is declared, but no progress is published here; the Boolean result
 * only tells onPostExecute whether the whole file was written without an exception.
 */
public class CriaBoletimAlteracoesServico extends AsyncTask<Void, Integer, Boolean> {

    private final Activity activity;
    private final Context context;
    private final Utilizador utilizador;
    /**
     * Public and static, so the path set in doInBackground is read back in onPostExecute. Each run
     * builds the same directory and file name, so a new export overwrites the previous file.
     */
    public static File ficheiroPdfPath;
    /**
     * Only the first ten rows are printed in the grid, and the first row also supplies the date
     * shown in the header, so the list must not be empty.
     */
    private ArrayList<Sgpc> linhasSgpcList;

    private ProgressDialog progressDialog;
    private BaseFont arialFont;
    /**
     * The number is the point size, the suffix a means normal and b means bold. These are null
     * until doInBackground creates them, so every table builder below depends on that step having
     * run first.
     */
    private Font font7a, font7b, font8a, font8b, font10a, font11a, font11b, font14a, font14b, font16a, font16b;


    /**
     * Only stores references; no work happens until execute. The context is used for resources,
     * the dialog, colours and starting the viewer, while the activity is used only to release the
     * screen orientation at the end.
     */
    public CriaBoletimAlteracoesServico(Context context, Activity activity, Utilizador utilizador,
                                        ArrayList<Sgpc> linhasSgpcList) {
        this.context = context;
        this.activity = activity;
        this.utilizador = utilizador;
        this.linhasSgpcList = linhasSgpcList;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The overload that takes a theme is used only on Lollipop and later; older versions get
        // the default dialog look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("A construir ficheiro pdf...");
        // Not cancelable, so the user cannot close the dialog while the file is being written; it
        // is dismissed only in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        boolean retorno = true;

        try {
            // The file goes in the app-specific Documents folder on external storage and always
            // has the same name, so each run replaces it.
            ficheiroPdfPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Pedido Alteração SGPC.pdf");
            // CP1252 with embedding turned on lets the accented Portuguese characters in the
            // labels render with the embedded TrueType font. A missing font file raises an
            // IOException, which ends the run with false.
            arialFont = BaseFont.createFont("assets/fontes/arial.ttf", BaseFont.CP1252, true);
            //Font(arialFont, tamanho, tipo(normal(0), bold(1)), cor)
            font7a = new Font(arialFont, 7, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font7b = new Font(arialFont, 7, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font8a = new Font(arialFont, 8, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font8b = new Font(arialFont, 8, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font10a = new Font(arialFont, 10, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font11a = new Font(arialFont, 11, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font11b = new Font(arialFont, 11, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font14a = new Font(arialFont, 14, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font14b = new Font(arialFont, 14, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font16a = new Font(arialFont, 16, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            font16b = new Font(arialFont, 16, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
            // Opening the stream creates the file, or truncates an existing one, before any
            // content is written.
            OutputStream output = new FileOutputStream(ficheiroPdfPath);

            //define tamanho e margens da pagina
            Document document = new Document(PageSize.A5.rotate(), 0.0f, 0.0f, 9.0f, 9.0f);
            // The writer must be attached before open(), otherwise the document has no output to
            // write to.
            PdfWriter.getInstance(document, output);
            document.open();

            // Tables are stacked top to bottom in the order they are added, so this sequence is
            // the page layout: header, titles, depot and date, name and number, the section box,
            // the column headers, the ten-row grid, two outline boxes, and the note.
            document.add(criaTabela_1());

            document.add(criaTabela_2());

            document.add(criaTabela_3());

            document.add(criaTabela_4());

            document.add(criaTabela_5());

            document.add(criaTabela_6());

            document.add(criaTabela_7());

            document.add(criaTabela_8());

            // Two open-topped boxes with 16 pt and then 2 pt of space before them, drawn below the
            // data grid.
            document.add(criaLinhaHorizontal(16f));

            document.add(criaLinhaHorizontal(2f));

            document.add(criaTabela_9());

            // Closing the document finishes the PDF structure; the stream is closed only after
            // that so the writer can flush the last bytes.
            document.close();
            output.close();
        } catch (IOException e) {
            retorno = false;
            e.printStackTrace();
            Log.i("Ines", "Erro-IOException: " + e.getMessage());
        } catch (DocumentException e) {
            retorno = false;
            e.printStackTrace();
            Log.i("Ines", "Erro-DocumentException: " + e.getMessage());
        } catch (Exception e) {
            retorno = false;
            e.printStackTrace();
            Log.i("Ines", "Erro-Exception: " + e.getMessage());
        }

        return retorno;
    }

    @Override
    protected void onPostExecute(Boolean retorno) {
        super.onPostExecute(retorno);
        Log.i("Ines", "retorno: " + retorno);
        // The dialog is closed before any navigation, so it does not remain on top of the viewer
        // or the toast.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (retorno) {
            // Title string handed to the viewer together with the file path.
            String phTt = "Pedido Alteração SGPC 11-002";
            Intent tentarLer = PDFViewActivity
                    .criaIntent(context, ficheiroPdfPath, phTt);
            context.startActivity(tentarLer);
        } else {
            Toast.makeText(context, "Erro!\nNão foi possível construir o ficheiro pdf", Toast.LENGTH_LONG).show();
        }
        // The orientation is released only when ApoioEcran reports that rotation is active.
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }

    /**
     * Cuts text to at most tamanhoMaximo characters so it fits a fixed-width column. Example with
     * a limit of 14: a 16-character value keeps its first 14 characters, and a 10-character value
     * is returned unchanged. A null text would throw, so callers pass values through
     * verificaVarNula first.
     */
    private String limitaNumeroCarateres(String texto, int tamanhoMaximo) {
        String retorno = texto;
        if (texto.length() >= tamanhoMaximo) {
            retorno = texto.substring(0, tamanhoMaximo);
        }
        return retorno;
    }

    /**
     * Makes a borderless, bottom-left-aligned cell, mainly used for the blank margin columns. With
     * null text the cell is empty; with text but no font the Phrase uses the default font.
     * Rotation and bottom padding are used only by the rotated label in criaTabela_8.
     */
    private PdfPCell criaPdfPCellEspacamento(String texto, Font font, int colspan, int rowspan, int rotacao, int paddingInferior) {
        PdfPCell cell;
        if (texto != null && font != null)
            cell = new PdfPCell(new Phrase(texto, font));
        else if (texto != null) {
            cell = new PdfPCell(new Phrase(texto));
        } else {
            cell = new PdfPCell();
        }
        cell.setColspan(colspan);
        cell.setRowspan(rowspan);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingRight(4);
        cell.setRotation(rotacao);
        cell.setPaddingBottom(paddingInferior);
        return cell;
    }

    /**
     * Draws a box that spans the full content width, with left, right and bottom borders of 1.2 pt
     * and no top border. The result is a U-shaped outline whose height comes only from the empty
     * cell's padding.
     */
    private PdfPTable criaLinhaHorizontal(float espacamento) {
        int totalColunas = 200;

        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(espacamento);

        // Left margin of 10 columns; together with the 180-column box and the 10-column right
        // margin the row fills exactly 200 columns.
        PdfPCell cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell();
        cell.setColspan(totalColunas - 20);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        //largura das bordas da célula
        cell.setBorderWidthLeft(1.2f);
        cell.setBorderWidthRight(1.2f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(1.2f);
        tabela.addCell(cell);

        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    // adiciona uma tabela com a imagem e o título do folheto
    private PdfPTable criaTabela_1() throws IOException, DocumentException {
        // Builds the header row: left margin, logo, organisation name, form title, a filler cell
        // and the right margin. The logo is loaded and scaled to fit within 50 by 40 pt before it
        // is placed in its cell.
        Image imagemPdf = adicionaImagem(context, R.drawable.logo_cp_preto, 50, 40);
        imagemPdf.setAlignment(Element.ALIGN_CENTER);

        int totalColunas = 200;
        PdfPCell cell;
        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        // The false flag keeps the image at its scaled size instead of stretching it to the cell
        // width, so the 17-column cell only positions it.
        cell = new PdfPCell(imagemPdf, false);
        cell.setColspan(17);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // Using the ascender makes vertical centring measure from the top of the glyphs, which
        // lines the text up with the logo instead of leaving extra space above it.
        cell.setUseAscender(true);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Comboios de Portugal, E.P.E.", font8b));
        cell.setColspan(totalColunas * 4 / 20);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("BOLETIM DE ALTERAÇÕES AO SERVIÇO (SGPC)", font11b));
        cell.setColspan(totalColunas * 9 / 20);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase(""));
        // Filler that brings the content cells to 180 columns: 180 minus (17 + 200*4/20 +
        // 200*9/20) = 180 minus (17 + 40 + 90) = 33.
        cell.setColspan(totalColunas - 20 - (17 + totalColunas * 4 / 20 + totalColunas * 9 / 20));
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }


    /**
     * Single centred bold title row across the 180 content columns, with 5 pt of space before it.
     */
    private PdfPTable criaTabela_2() {
        int totalColunas = 200;

        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(5f);

        PdfPCell cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Pessoal de Tracção", font11b));
        cell.setColspan(totalColunas - 20);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        // célula vazia ao lado
        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Same layout as criaTabela_2 but in the normal weight and with only 2 pt of space before it.
     */
    private PdfPTable criaTabela_3() {
        int totalColunas = 200;

        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(2f);

        PdfPCell cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Diário do Trabalho Realizado", font11a));
        cell.setColspan(totalColunas - 20);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        // célula vazia ao lado
        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Row with the depot label and value and the date label and value. The widths 18 + 114 + 11 +
     * 37 add up to 180 columns between the margins.
     */
    private PdfPTable criaTabela_4() {
        int totalColunas = 200;
        PdfPCell cell;

        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(5f);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        int distanciaAntes = 3;
        cell = new PdfPCell(new Phrase("Depósito:", font11a));
        cell.setColspan(18);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        // The same 3 pt bottom padding on labels and values keeps their baselines level, because
        // each cell is aligned to the bottom.
        cell.setPaddingBottom(distanciaAntes);
        tabela.addCell(cell);

        // Only a 0.5 pt bottom border is drawn, so the value appears written on a line, like a
        // field on a paper form.
        cell = new PdfPCell(new Phrase(utilizador.getPertencente(), font11a));
        cell.setColspan(114);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        //largura das bordas da célula
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(0.5f);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Data:", font11a));
        cell.setColspan(11);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        tabela.addCell(cell);

        // The date comes from the first row only. get(0) throws on an empty list, which ends the
        // whole run as failed; a null date becomes an empty string before it is passed to
        // ApoioDatasHoras.inverteData.
        cell = new PdfPCell(new Phrase(ApoioDatasHoras.inverteData(verificaVarNula(linhasSgpcList.get(0).getDataPedido())), font11a));
        cell.setColspan(37);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        //largura das bordas da célula
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(0.5f);
        tabela.addCell(cell);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Row with name and number fields; the widths 14 + 118 + 18 + 30 add up to 180 columns. 6 pt
     * of space separates it from the row above.
     */
    private PdfPTable criaTabela_5() {
        int totalColunas = 200;
        PdfPCell cell;

        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(6);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        int distanciaAntes = 3;
        cell = new PdfPCell(new Phrase("Nome:", font11a));
        cell.setColspan(14);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        tabela.addCell(cell);

        // The full name is printed only when getAssinar() returns 1. Otherwise a single space
        // keeps the underlined cell at a normal text height, so the line is still drawn at the
        // same level.
        if (utilizador.getAssinar() == 1) {
            cell = new PdfPCell(new Phrase(utilizador.getNomeColbrCompleto(), font11a));
        } else {
            cell = new PdfPCell(new Phrase(" ", font11a));
        }
        cell.setColspan(118);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        //largura das bordas da célula
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(0.5f);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Matricula:", font11a));
        cell.setColspan(18);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase(utilizador.getNumMatricula(), font11a));
        cell.setColspan(30);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell.setPaddingBottom(distanciaAntes);
        //largura das bordas da célula
        cell.setBorderWidthLeft(0f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(0.5f);
        tabela.addCell(cell);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Section title in a grey box with a 2 pt border on all four sides. The 19 pt gap before it
     * separates the header fields from the work grid.
     */
    private PdfPTable criaTabela_6() {
        int totalColunas = 200;
        PdfPCell cell;
        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(19);

        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Trabalho Realizado", font11b));
        cell.setColspan(totalColunas - 20);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(2f);
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(2f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        BaseColor baseColor = new BaseColor(ContextCompat.getColor(context, R.color.cinza_14));
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);

        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Column header row placed directly under the section box with no spacing. Top borders are 0
     * because the box above already draws that line.
     */
    private PdfPTable criaTabela_7() {
        int totalColunas = 200;
        PdfPCell cell;
        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);


        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("OS Prevista", font11b));
        // 200*29/200 gives 29 columns for five of the headers and 200*35/200 gives 35 for the
        // service column; 5*29 + 35 = 180, which fills the content width.
        cell.setColspan(totalColunas * 29 / 200);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(0f);
        // Each header draws only its left border, so neighbouring cells share a single vertical
        // line; only the last header also draws the right edge.
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        BaseColor baseColor = new BaseColor(ContextCompat.getColor(context, R.color.cinza_14));
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);


        cell = new PdfPCell(new Phrase("Serviço Efectuado", font11b));
        cell.setColspan(totalColunas * 35 / 200);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Local Inicio", font11b));
        cell.setColspan(totalColunas * 29 / 200);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Local Fim", font11b));
        cell.setColspan(totalColunas * 29 / 200);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Hora inicio", font11b));
        cell.setColspan(totalColunas * 29 / 200);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(0f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Hora Fim", font11b));
        cell.setColspan(totalColunas * 29 / 200);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(2);
        cell.setPaddingRight(2);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthTop(0f);
        // The closing right border that completes the grid outline on the right-hand side.
        cell.setBorderWidthLeft(2f);
        cell.setBorderWidthRight(2f);
        cell.setBorderWidthBottom(2f);

        //Background cor de fundo célula
        cell.setBackgroundColor(baseColor);
        tabela.addCell(cell);

        cell = criaPdfPCellEspacamento(null, null, 10, 1, 0, 0);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Always produces exactly ten data rows so the printed form has the same height whatever the
     * number of records. Rows beyond the list size are blank, and records after the tenth are not
     * printed.
     */
    private PdfPTable criaTabela_8() {
        int totalColunas = 200;
        PdfPCell cell;
        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        //adiciona as 10 linhas da tabela, vazias quando não há registo
        Sgpc sgpc;
        String texto;

        for (int x = 0; x < 10; x++) {
            if (x < linhasSgpcList.size()) {
                sgpc = linhasSgpcList.get(x);
                // The rotated label and the right margin span all ten rows with rowspan 10, so
                // they are added only once, with the first row. Later rows therefore need only
                // their six data cells to reach 200 columns.
                if (x == 0) {
                    // The text is rotated 90 degrees inside the left margin, and a 95 pt bottom
                    // padding pushes it up from the bottom of the tall cell.
                    cell = criaPdfPCellEspacamento("Modelo 11-002", font7a, 10, 10, 90, 95);
                    tabela.addCell(cell);
                }

                // Character limits follow the column widths: 14 characters for the 29-column cells
                // and 17 for the 35-column service cell. This keeps each value on a single line so
                // every row has the same height.
                texto = limitaNumeroCarateres(verificaVarNula(sgpc.getOsPrevista()), 14);
                cell = criaTabela_Desc(texto, totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);

                texto = limitaNumeroCarateres(verificaVarNula(sgpc.getServicoEfd()), 17);
                cell = criaTabela_Desc(texto, totalColunas * 35 / 200, 2f, 0f);
                tabela.addCell(cell);

                texto = limitaNumeroCarateres(verificaVarNula(sgpc.getLocalIni()), 14);
                cell = criaTabela_Desc(texto, totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);

                texto = limitaNumeroCarateres(verificaVarNula(sgpc.getLocalFim()), 14);
                cell = criaTabela_Desc(texto, totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);

                texto = limitaNumeroCarateres(verificaVarNula(sgpc.getHoraIni()), 14);
                cell = criaTabela_Desc(texto, totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);

                texto = limitaNumeroCarateres(verificaVarNula(sgpc.getHoraFim()), 14);
                cell = criaTabela_Desc(texto, totalColunas * 29 / 200, 2f, 2f);
                tabela.addCell(cell);

                if (x == 0) {
                    cell = criaPdfPCellEspacamento(null, null, 10, 10, 0, 0);
                    tabela.addCell(cell);
                }
            } else {
                cell = criaTabela_Desc(" ", totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);
                cell = criaTabela_Desc(" ", totalColunas * 35 / 200, 2f, 0f);
                tabela.addCell(cell);
                cell = criaTabela_Desc(" ", totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);
                cell = criaTabela_Desc(" ", totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);
                cell = criaTabela_Desc(" ", totalColunas * 29 / 200, 2f, 0f);
                tabela.addCell(cell);
                cell = criaTabela_Desc(" ", totalColunas * 29 / 200, 2f, 2f);
                tabela.addCell(cell);
            }
        }
        return tabela;
    }

    /**
     * Note block. The 10-column left margin and the 29-column label both span three rows, followed
     * by three stacked 151-column lines of text: 10 + 29 + 151 + 10 = 200.
     */
    private PdfPTable criaTabela_9() {
        int totalColunas = 200;
        PdfPCell cell;

        PdfPTable tabela = new PdfPTable(totalColunas);
        tabela.setWidthPercentage(100);
        tabela.setSpacingBefore(2f);

        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("Nota", font8b));
        cell.setColspan(totalColunas * 29 / 200);
        cell.setRowspan(3);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("A preencher e entregar com urgência no depósito, sempre que acompanhem comboios ou marchas especiais não previstos", font8a));
        cell.setColspan(totalColunas * 151 / 200);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        // The right margin is added after the first text line and spans three rows, so it closes
        // the first row and also covers the two rows that follow. The next two text cells then
        // fill only the 151 columns left free in those rows.
        cell = criaPdfPCellEspacamento(null, null, 10, 3, 0, 0);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("inicialmente no periodo de trabalho que efectuam ou quando não realizem comboios ou marchas que estavam inicialmente", font8a));
        cell.setColspan(totalColunas * 151 / 200);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        cell = new PdfPCell(new Phrase("previstos ou quando terminam o serviço em táxi ou autocarro atrasados.", font8a));
        cell.setColspan(totalColunas * 151 / 200);
        cell.setRowspan(1);
        cell.setBorder(0);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_TOP);
        cell.setUseAscender(true);
        tabela.addCell(cell);

        return tabela;
    }

    /**
     * Builds one grid data cell in 10 pt centred text. The caller chooses the left and right
     * borders: every cell draws its left edge and only the last column draws its right edge, so
     * the vertical rules are not doubled. The 2 pt bottom border separates the rows.
     */
    private PdfPCell criaTabela_Desc(String texto, int colspan, float borda_E, float borda_D) {
        PdfPCell cell = new PdfPCell(new Phrase(texto, font10a));
        cell.setColspan(colspan);
        cell.setRowspan(1);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setUseAscender(true);
        cell.setPaddingLeft(1);
        cell.setPaddingRight(1);
        cell.setPaddingTop(6);
        cell.setPaddingBottom(6);

        //largura das bordas da célula
        cell.setBorderWidthLeft(borda_E);
        cell.setBorderWidthRight(borda_D);
        cell.setBorderWidthTop(0f);
        cell.setBorderWidthBottom(2f);

        return cell;
    }

    // adiciona uma imagem ao pdf
    private Image adicionaImagem(Context context, int recursoDrawble, int largura, int altura) throws IOException, DocumentException {
        // Turns a drawable resource into an iText Image. The cast requires a bitmap-based
        // drawable; any other type throws at runtime, and the catch in doInBackground turns that
        // into a failed run.
        Drawable d = ContextCompat.getDrawable(context, recursoDrawble);
        BitmapDrawable bitDw = ((BitmapDrawable) d);
        Bitmap bmp = bitDw.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at maximum quality because Image.getInstance needs
        // encoded image bytes. JPEG has no alpha channel, so any transparent areas lose their
        // transparency.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        Image imagem = Image.getInstance(stream.toByteArray());
        // scaleToFit keeps the aspect ratio, so the logo ends up as large as possible within 50 by
        // 40 pt without being distorted.
        imagem.scaleToFit(largura, altura);
        return imagem;
    }

    /**
     * Turns null into an empty string so the truncation, the date call and Phrase always receive a
     * real string; other values are returned unchanged.
     */
    private String verificaVarNula(String Texto) {
        if (Texto == null) {
            return "";
        }
        return Texto;
    }
}
