/*
 * Builds an A4 PDF expense form of transport allowances for one month off the UI thread, then
 * opens it in PDFViewActivity and records whether that month was delivered. onPreExecute shows a
 * progress dialog and locks the screen orientation. doInBackground writes eight tables in a fixed
 * order to Abonos_Transporte.pdf in the app's documents directory. onPostExecute either starts the
 * viewer and inserts or updates a MesesAno row through AbonosTranspSQL, or shows an error toast.
 * Every table is a 60-column grid whose spans must add up to 60 in each row. criaTabela_5 sums
 * totalKm and fills the distUnidade fields through calculaUnidadesDistc, so it must run before
 * criaTabela_7 reads the total.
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
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.PDFViewActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.MesesAno;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.AbonosTranspSQL;

/**
 * Type arguments are Void input, Integer progress and Boolean result. The Boolean returned by
 * doInBackground decides which branch onPostExecute takes. The constructor arguments, held in
 * fields, are the only input the table builders read.
 */
public class ExportaAbonoTransptPDFnovo extends AsyncTask<Void, Integer, Boolean> {

    //Variáveis gerais
    private final Context context;
    /**
     * The activity is used only for locking and unlocking orientation. The dialog, resources, file
     * directory, database and the viewer launch all go through context, so context must be able to
     * host a ProgressDialog.
     */
    private final Activity activity;
    /**
     * Rotations for the month; criaTabela_5 matches them to days by the day part of
     * getDataTrabalho, and each day uses at most one of them.
     */
    private ArrayList<Rotacao> rotacoesTransptList;
    private final String nomeCompleto;
    private final String numeroMatricula;
    /**
     * Home locality; it is the first half of every filled route cell, before the dash.
     */
    private final String localidadeAbitacao;
    private final String localidadeTrabalho;
    private final String matriculaViatura;
    private final String unidadeOrganizacional;
    private final String codigoCentroTrabalho;
    /**
     * Default distance, used on days whose rotation has no distance of its own; it reaches
     * Integer.parseInt, so it must hold only digits or the task fails.
     */
    private final String distanciaCasaTrabalho;
    /**
     * Price per kilometre; criaTabela_7 multiplies it by totalKm for both amount cells.
     */
    private final float abonoPorKM;
    private final String veiculo;
    /**
     * Only the value 1 prints dataImpressao and nomeCompleto in the worker signature row of
     * criaTabela_7; any other value leaves blanks to fill by hand.
     */
    private final int assinar;
    private String diaCalculo;
    private final String mesCalculo;
    private final String anoCalculo;
    private final String dataImpressao;
    /**
     * Stored in the database as "1" when true and "0" when false after a successful export.
     */
    private final boolean registarMesEntregue;

    //Formatação de números decimais
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    //Grupo de cores
    private final BaseColor verde_1 = new BaseColor(183, 203, 23);
    /**
     * verde_2 colours the header fonts of criaTabela_1, verde_1 fills title and header cells,
     * cinza_1 fills labels and cinza_2 fills values.
     */
    private final BaseColor verde_2 = new BaseColor(43, 120, 54);
    private final BaseColor cinza_1 = new BaseColor(216, 216, 216);
    private final BaseColor cinza_2 = new BaseColor(243, 243, 244);

    //TotalKms
    private int totalKm;

    //Ficheiro
    public static File ficheiroPdfPath;

    //Progress dialog
    private ProgressDialog progressDialog;

    //Construtor
    public ExportaAbonoTransptPDFnovo(Context context, Activity activity, ArrayList<Rotacao> rotacoesTransptList,
                                      String nomeCompleto, String numeroMatricula, String localidadeAbitacao, String localidadeTrabalho, String matriculaViatura, String unidadeOrganizacional,
                                      String codigoCentroTrabalho, String distanciaCasaTrabalho, float abonoPorKM, String veiculo, int assinar,
                                      String diaCalculo, String mesCalculo, String anoCalculo, String dataImpressao, boolean registarMesEntregue) {
        // Only stores the arguments; nothing is built until the task is executed, and onPreExecute
        // then runs on the UI thread before doInBackground.
        this.context = context;
        this.activity = activity;
        this.rotacoesTransptList = rotacoesTransptList;
        this.nomeCompleto = nomeCompleto;
        this.numeroMatricula = numeroMatricula;
        this.localidadeAbitacao = localidadeAbitacao;
        this.localidadeTrabalho = localidadeTrabalho;
        this.matriculaViatura = matriculaViatura;
        this.unidadeOrganizacional = unidadeOrganizacional;
        this.codigoCentroTrabalho = codigoCentroTrabalho;
        this.distanciaCasaTrabalho = distanciaCasaTrabalho;
        this.abonoPorKM = abonoPorKM;
        this.veiculo = veiculo;
        this.assinar = assinar;
        this.diaCalculo = diaCalculo;
        this.mesCalculo = mesCalculo;
        this.anoCalculo = anoCalculo;
        this.dataImpressao = dataImpressao;
        this.registarMesEntregue = registarMesEntregue;
    }

    //****************************************************************************************************** Métodos
    //Método executar ANTES de código
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread, so the dialog can be created and shown here before the background
        // work starts.
        super.onPreExecute();
        //Construtor da dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the dialog takes the app's own style; older versions get the
            // default look.
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        //Parâmetrizar dialog
        progressDialog.setMessage("A construir ficheiro pdf...");
        // Not cancellable, so the user cannot dismiss it while the file is being written;
        // onPostExecute dismisses it on both outcomes.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Locked here and unlocked at the end of onPostExecute, but only when
        // ApoioEcran.rotacaoEcranAtiva reports true.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Declared outside the try so the finally block can close the stream whichever exception
        // ends the build.
        OutputStream output = null;
        // The file path is stored in the static ficheiroPdfPath so onPostExecute can pass it to
        // the viewer; each run overwrites the same file name. Margins are 0 left and right, 30 top
        // and 10 bottom in points, so 100 % table width is the full page width and the left indent
        // comes from blank grid cells instead.
        try {
            //Criar e referenciar ficheiro pdf - Referenciamento do ficheiro static
            ficheiroPdfPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Abonos_Transporte.pdf");

            //Defenir e referenciar stream de escrita para o ficheiro
            output = new FileOutputStream(ficheiroPdfPath);

            //Definir objeto do tipo documento pdf - referenciar a dimensão do documento e margens
            Document document = new Document(PageSize.A4, 0, 0, 30, 10);

            //Definir e referenciar escritor para o documento pdf
            PdfWriter.getInstance(document, output);

            //Abrir documento
            document.open();

            //Definir e referenciar tabela_1
            PdfPTable tabela_1 = criaTabela_1();
            // Tables are added top to bottom in this order; PdfWriter must be attached and
            // document.open called first or add fails.
            document.add(tabela_1);

            //Definir e referenciar tabela_2
            PdfPTable tabela_2 = criaTabela_2();
            document.add(tabela_2);

            //Definir e referenciar tabela_3
            PdfPTable tabela_3 = criaTabela_3();
            document.add(tabela_3);

            //Definir e referenciar tabela_4
            PdfPTable tabela_4 = criaTabela_4();
            // criaTabela_4 is the column header row whose spans match the day rows that
            // criaTabela_5 adds next.
            document.add(tabela_4);

            //Definir e referenciar tabela_5
            PdfPTable tabela_5 = criaTabela_5();
            // criaTabela_5 adds to totalKm while building the day rows, so it must stay before
            // criaTabela_7, which prints the total and the amount.
            document.add(tabela_5);

            //Definir e referenciar tabela_6
            PdfPTable tabela_6 = criaTabela_6();
            document.add(tabela_6);

            //Definir e referenciar tabela_7
            PdfPTable tabela_7 = criaTabela_7();
            document.add(tabela_7);

            //Definir e referenciar tabela_8
            PdfPTable tabela_8 = criaTabela_8();
            // Footer images; after this the document is closed, which writes the PDF to the
            // stream.
            document.add(tabela_8);

            //Fechar documento
            document.close();

            //Fechar stream
            output.close();

            // Reached only when all eight tables were added and the document and stream closed
            // without an exception.
            return true;

        } catch (FileNotFoundException e) {
            // Raised when the output file cannot be opened for writing; the task then reports
            // false.
            e.printStackTrace();
            Log.i("Telma", "Erro-FileNotFoundException: " + e.getMessage());
            return false;
        } catch (DocumentException e) {
            // Raised by iText when a table cannot be added or the document cannot be written.
            e.printStackTrace();
            Log.i("Telma", "Erro-DocumentException: " + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Telma", "Erro-IOException: " + e.getMessage());
            return false;
        } catch (Exception e) {
            // Catch-all for exceptions thrown by criaTabela_5 and criaTabela_8, e.g.
            // NumberFormatException from a non-numeric day or distance, or ClassCastException from
            // adicionaImagem; each makes the task return false.
            e.printStackTrace();
            Log.i("Telma", "Erro-Exception: " + e.getMessage());
            return false;
        } finally {
            // Closes the stream on every path out of the try; an IOException here is swallowed so
            // it cannot replace the value already returned.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }

    }

    //Método para executar DEPOIS de código
    @Override
    protected void onPostExecute(Boolean retorno) {
        // Runs on the UI thread with the value doInBackground returned.
        super.onPostExecute(retorno);

        Log.i("Olga", "retorno: " + retorno);
        // Guarded so a dialog that is already gone is not dismissed twice.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // true means the file at ficheiroPdfPath is complete; false skips both the viewer and the
        // database write.
        if (retorno) {
            // The same month-name conversion is used for the title and for the MesesAno row, so
            // the title reads "Abonos Transporte (<month name> / <year>)".
            String mesNome = Apoio.capturaMesString(mesCalculo);
            String tituloDocumento = "Abonos Transporte (" + mesNome + " / " + anoCalculo + ")";

            // Reads the static path set in doInBackground; PDFViewActivity.criaIntent builds the
            // intent from the context, the file and the title.
            Intent intent = PDFViewActivity.criaIntent(context, ExportaAbonoTransptPDFnovo.ficheiroPdfPath, tituloDocumento);
            context.startActivity(intent);

            //---Registar a entrega do mês na base de dados
            //Criação de objeto apoio
            MesesAno mesesAno = new MesesAno();
            mesesAno.setMes(Apoio.capturaMesString(mesCalculo));
            mesesAno.setAno(anoCalculo);
            //Definir entregue
            if (registarMesEntregue) {
                mesesAno.setEntregue("1");
            } else {
                mesesAno.setEntregue("0");
            }
            //Referenciar DB
            AbonosTranspSQL abonosTranspSQL = new AbonosTranspSQL(context);
            if (abonosTranspSQL.existeEntrega(context, mesesAno)) abonosTranspSQL.alteraEntregaAbonoTranspt(context, mesesAno);
            else abonosTranspSQL.registaEntregaAbonoTranspt(context, mesesAno);
            //Fechar DB
            abonosTranspSQL.fechaLigacoes();
            //---------------------------------------------------------------------------------------

        } else {
            // Failure path: only a long toast is shown; no viewer is started and the database is
            // not touched.
            Toast.makeText(context, "Erro!\nNão foi possível construir o ficheiro pdf", Toast.LENGTH_LONG).show();
        }
        // Orientation is released only when system rotation is enabled; otherwise it stays locked.
        if (ApoioEcran.rotacaoEcranAtiva(context)) ApoioEcran.desbloqueiaOrientacaoEcran(activity);
    }

    //******************************************************************************************* criaTabela_1
    private PdfPTable criaTabela_1() throws IOException, DocumentException {
        //Grupo de acções
        // -- Definir tabela com 60 cols inestruturadas com 100% da width do documento a-4
        PdfPTable table = new PdfPTable(60);
        table.setWidthPercentage(100f);

        // -- Definir fonts
        Font font_1 = new Font(Font.FontFamily.HELVETICA, 13, Font.BOLD, verde_2);
        // Two bold green sizes: 13 pt for the department lines, 9 pt for the unit.
        Font font_2 = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, verde_2);

        // -- Definir e adicionar imagem_1
        Image image_1 = adicionaImagem(R.drawable.cp_logo_4, 100, 80);

        //Layout
        // -- 1ª linha
        //vazio
        PdfPCell cell_1 = new PdfPCell();
        // Left indent of 4 columns that spans all three rows of this block.
        cell_1.setColspan(4);
        cell_1.setRowspan(3);
        cell_1.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_1);

        //imagem
        PdfPCell cell_2 = new PdfPCell(image_1, false);
        // Logo cell of 26 columns over three rows; with cell_1 it fills columns 1 to 30 of rows 1
        // to 3, leaving 30 columns per row for the text and the right margin. The false argument
        // keeps the image at the size set in adicionaImagem instead of stretching it to the cell.
        cell_2.setColspan(26);
        cell_2.setRowspan(3);
        cell_2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_2.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell_2.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_2);

        //Empresa
        PdfPCell cell_3 = new PdfPCell(new Phrase("", font_1));
        // Empty phrase in the 13 pt font; it still gives row 1 its right-aligned text slot.
        cell_3.setColspan(26);
        cell_3.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_3.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell_3.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_3);

        // -- 2ª linha
        //vazio
        PdfPCell cell_4 = new PdfPCell();
        // Though commented as row 2, this 4-column blank closes row 1: 4 + 26 + 26 + 4 = 60.
        cell_4.setColspan(4);
        cell_4.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_4);

        //Departamento
        PdfPCell cell_5 = new PdfPCell(new Phrase("Direção de Operações e Produção", font_1));
        // First cell of row 2, placed after the 30 columns still taken by the logo and indent.
        cell_5.setColspan(26);
        cell_5.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_5.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell_5.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_5);

        // -- 3ª linha
        //vazio
        PdfPCell cell_6 = new PdfPCell();
        cell_6.setColspan(4);
        cell_6.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_6);

        //Centro de Trabalho
        PdfPCell cell_7 = new PdfPCell(new Phrase(unidadeOrganizacional, font_2));
        // The same unidadeOrganizacional value appears again in criaTabela_2.
        cell_7.setColspan(26);
        cell_7.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_7.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell_7.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_7);

        //vazio
        PdfPCell cell_8 = new PdfPCell();
        // Closes row 3: the 30 spanned columns + 26 + 4 = 60.
        cell_8.setColspan(4);
        cell_8.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_8);

        return table;
    }

    //**************************************************************************************** criaTabela_2
    private PdfPTable criaTabela_2() throws DocumentException {
        //Grupo de acções
        // -- Definir tabela com 60 cols inestruturadas com 100% da width do documento a-4
        PdfPTable table = new PdfPTable(60);
        // spacingBefore below adds 15 pt between the header block and this form block.
        table.setWidthPercentage(100f);

        // -- Margem cima
        table.setSpacingBefore(15f);

        // -- Definir fonts
        Font font_1 = new Font(Font.FontFamily.HELVETICA, 11, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.branco_1)));
        Font font_2 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //Layout
        // -- 1ª linha
        //vazio
        PdfPCell cell_1 = new PdfPCell();
        // A 6-column left indent; criaTabela_4, criaTabela_5 and criaTabela_7 use the same indent
        // so their columns line up.
        cell_1.setColspan(6);
        cell_1.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_1);

        //Nota Despesas com Deslocações em Viatura Própria ou Transportes Públicos
        PdfPCell cell_2 = new PdfPCell(new Paragraph("NOTA DE DESPESAS COM DESLOCAÇÕES EM VIATURA PRÓPRIA OU\n" +
                "TRANSPORTES PÚBLICOS", font_1));
        cell_2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_2.setPadding(6f);
        // Title band: 6 + 50 + 4 = 60 columns. The text has an explicit line break before its last
        // words.
        cell_2.setColspan(50);
        cell_2.setBorder(Rectangle.NO_BORDER);
        cell_2.setBackgroundColor(verde_1);
        table.addCell(cell_2);

        //vazio
        PdfPCell cell_3 = new PdfPCell();
        cell_3.setColspan(4);
        cell_3.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_3);

        // -- 2ª linha
        //vazio
        PdfPCell cell_4 = new PdfPCell();
        cell_4.setColspan(6);
        cell_4.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_4);

        //Nome (Label)
        PdfPCell cell_5 = new PdfPCell(new Phrase("Nome", font_2));
        cell_5.setBackgroundColor(cinza_1);
        cell_5.setBorder(Rectangle.NO_BORDER);
        cell_5.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_5.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_5.setBorderWidthBottom(2f);
        cell_5.setBorderColorBottom(BaseColor.WHITE);
        cell_5.setPadding(4f);
        cell_5.setColspan(4);
        // The "Nome" label spans two rows, so row 3 starts after its 4 columns. Row 2 is 6 + 4 +
        // 21 + 5 + 20 + 4 = 60.
        cell_5.setRowspan(2);
        table.addCell(cell_5);

        //Nome
        PdfPCell cell_6 = new PdfPCell(new Phrase(nomeCompleto, font_2));
        // Labels use cinza_1 and values cinza_2; the 2 pt white bottom border draws the gap
        // between stacked rows.
        cell_6.setBackgroundColor(cinza_2);
        cell_6.setBorder(Rectangle.NO_BORDER);
        cell_6.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_6.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_6.setBorderWidthBottom(2f);
        cell_6.setBorderColorBottom(BaseColor.WHITE);
        cell_6.setPadding(4f);
        cell_6.setColspan(21);
        table.addCell(cell_6);

        //Data (Label)
        PdfPCell cell_7 = new PdfPCell(new Phrase("Data", font_2));
        cell_7.setBackgroundColor(cinza_1);
        cell_7.setBorder(Rectangle.NO_BORDER);
        cell_7.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_7.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_7.setBorderWidthBottom(2f);
        cell_7.setBorderColorBottom(BaseColor.WHITE);
        cell_7.setPadding(4f);
        cell_7.setColspan(5);
        table.addCell(cell_7);

        //Data
        PdfPCell cell_8 = new PdfPCell(new Phrase(Apoio.capturaMesString(mesCalculo) + " / " + anoCalculo, font_2));
        // Shows the month name from Apoio.capturaMesString and the year.
        cell_8.setBackgroundColor(cinza_2);
        cell_8.setBorder(Rectangle.NO_BORDER);
        cell_8.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_8.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_8.setBorderWidthBottom(2f);
        cell_8.setBorderColorBottom(BaseColor.WHITE);
        cell_8.setPadding(4f);
        cell_8.setColspan(20);
        table.addCell(cell_8);

        //vazio
        PdfPCell cell_9 = new PdfPCell();
        cell_9.setColspan(4);
        cell_9.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_9);

        // -- 3ª linha
        //vazio
        PdfPCell cell_10 = new PdfPCell();
        // Row 3 is 6 + (4 held by the Nome label) + 21 + 6 + 19 + 4 = 60.
        cell_10.setColspan(6);
        cell_10.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_10);

        //vazio
        PdfPCell cell_11 = new PdfPCell(new Phrase(" ", new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL)));
        // A single space keeps the blank cell one text line high.
        cell_11.setBackgroundColor(cinza_2);
        cell_11.setBorder(Rectangle.NO_BORDER);
        cell_11.setBorderWidthBottom(2f);
        cell_11.setBorderColorBottom(BaseColor.WHITE);
        cell_11.setPadding(4f);
        cell_11.setColspan(21);
        table.addCell(cell_11);

        //Carimbo (Label)
        PdfPCell cell_12 = new PdfPCell(new Phrase("Carimbo", new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL)));
        cell_12.setBackgroundColor(cinza_1);
        cell_12.setBorder(Rectangle.NO_BORDER);
        cell_12.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_12.setBorderWidthBottom(2f);
        cell_12.setBorderColorBottom(BaseColor.WHITE);
        cell_12.setPadding(4f);
        cell_12.setColspan(6);
        // "Carimbo" and the blank stamp area next to it both span two rows, so they also fill
        // columns in row 4.
        cell_12.setRowspan(2);
        table.addCell(cell_12);

        //vazio
        PdfPCell cell_13 = new PdfPCell(new Phrase(" ", new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL)));
        cell_13.setBackgroundColor(cinza_2);
        cell_13.setBorder(Rectangle.NO_BORDER);
        cell_13.setBorderWidthBottom(2f);
        cell_13.setBorderColorBottom(BaseColor.WHITE);
        cell_13.setPadding(4f);
        cell_13.setColspan(19);
        cell_13.setRowspan(2);
        table.addCell(cell_13);

        //vazio
        PdfPCell cell_14 = new PdfPCell();
        cell_14.setColspan(4);
        cell_14.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_14);

        // -- 4ª linha
        //vazio
        PdfPCell cell_15 = new PdfPCell();
        // Row 4 is 6 + 7 + 18 + (6 + 19 held by the stamp cells) + 4 = 60.
        cell_15.setColspan(6);
        cell_15.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_15);

        //Nº Matrícula (Label)
        PdfPCell cell_16 = new PdfPCell(new Phrase("Nº Matrícula", font_2));
        cell_16.setBackgroundColor(cinza_1);
        cell_16.setBorder(Rectangle.NO_BORDER);
        cell_16.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_16.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_16.setBorderWidthBottom(2f);
        cell_16.setBorderColorBottom(BaseColor.WHITE);
        cell_16.setPadding(4f);
        cell_16.setColspan(7);
        table.addCell(cell_16);

        //Nº Matrícula
        PdfPCell cell_17 = new PdfPCell(new Phrase(numeroMatricula, font_2));
        cell_17.setBackgroundColor(cinza_2);
        cell_17.setBorder(Rectangle.NO_BORDER);
        cell_17.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_17.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_17.setBorderWidthBottom(2f);
        cell_17.setBorderColorBottom(BaseColor.WHITE);
        cell_17.setPadding(4f);
        cell_17.setColspan(18);
        table.addCell(cell_17);

        //vazio
        PdfPCell cell_18 = new PdfPCell();
        cell_18.setColspan(4);
        cell_18.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_18);

        // -- 5ª linha
        //vazio
        PdfPCell cell_19 = new PdfPCell();
        // Row 5 is 6 + 10 + 15 + 5 + 20 + 4 = 60; these last cells have no white bottom border.
        cell_19.setColspan(6);
        cell_19.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_19);

        //Unidade Organizacional (Label)
        PdfPCell cell_20 = new PdfPCell(new Phrase("Unidade Organizacional", font_2));
        cell_20.setBackgroundColor(cinza_1);
        cell_20.setBorder(Rectangle.NO_BORDER);
        cell_20.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_20.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_20.setPadding(4f);
        cell_20.setColspan(10);
        table.addCell(cell_20);

        //Unidade Organizacional
        PdfPCell cell_21 = new PdfPCell(new Phrase(unidadeOrganizacional, font_2));
        cell_21.setBackgroundColor(cinza_2);
        cell_21.setBorder(Rectangle.NO_BORDER);
        cell_21.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_21.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_21.setPadding(4f);
        cell_21.setColspan(15);
        table.addCell(cell_21);

        //Código (Label)
        PdfPCell cell_22 = new PdfPCell(new Phrase("Código", font_2));
        cell_22.setBackgroundColor(cinza_1);
        cell_22.setBorder(Rectangle.NO_BORDER);
        cell_22.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_22.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_22.setPadding(4f);
        cell_22.setColspan(5);
        table.addCell(cell_22);

        //Código
        PdfPCell cell_23 = new PdfPCell(new Phrase(codigoCentroTrabalho, font_2));
        cell_23.setBackgroundColor(cinza_2);
        cell_23.setBorder(Rectangle.NO_BORDER);
        cell_23.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_23.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_23.setPadding(4f);
        cell_23.setColspan(20);
        table.addCell(cell_23);

        //vazio
        PdfPCell cell_24 = new PdfPCell();
        cell_24.setColspan(4);
        cell_24.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_24);

        return table;
    }

    //**************************************************************************************** criaTabela_3
    private PdfPTable criaTabela_3() throws IOException, DocumentException {
        //Grupo de ações
        // -- Definir tabela com 60 cols inestruturadas com 100% da width do documento
        PdfPTable table = new PdfPTable(60);
        // Single image band: one 60-column cell, with 7 pt of spacing above and below.
        table.setWidthPercentage(100);

        // -- Margens topo e base
        table.setSpacingBefore(7f);
        table.setSpacingAfter(7f);

        // -- Adicionar imagem
        Image image_1 = adicionaImagem(R.drawable.cp_barra_1, 120, 6);

        //-- Layout
        PdfPCell cell_1 = new PdfPCell(image_1, false);
        // A colspan of 60 fills the whole row by itself.
        cell_1.setColspan(60);
        cell_1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_1.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_1);

        return table;

    }

    //**************************************************************************************** criaTabela_4
    private PdfPTable criaTabela_4() throws DocumentException {
        //Grupo de acções
        //-- Definir tabela com 60 cols inestruturadaas com 100% da width do documento
        PdfPTable table = new PdfPTable(60);
        // Column header row for the day list. Spans are 6 indent, 2 day, 12 localities, 8 km, 6
        // plate, 9 owner, 13 reason and 4 right margin, which add up to 60.
        table.setWidthPercentage(100f);

        //-- Definir font
        Font font_1 = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.branco_1)));

        //Layout
        //-- 1ª linha
        //vazio
        PdfPCell cell_1 = new PdfPCell();
        // The day rows in criaTabela_5 repeat these spans exactly; the 8 km columns hold four
        // 2-column digit cells there.
        cell_1.setColspan(6);
        cell_1.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_1);

        //Dia
        PdfPCell cell_2 = new PdfPCell(new Phrase("Dia", font_1));
        cell_2.setBackgroundColor(verde_1);
        cell_2.setBorder(Rectangle.NO_BORDER);
        cell_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_2.setBorderWidthRight(1f);
        cell_2.setBorderColorRight(BaseColor.WHITE);
        cell_2.setPadding(2f);
        cell_2.setColspan(2);
        cell_2.setRowspan(2);
        table.addCell(cell_2);

        //Localidades entre as quais se verificou a deslocação
        PdfPCell cell_3 = new PdfPCell(new Phrase("Localidades entre as\n" +
                "quais se verificou a\n" +
                "deslocação", font_1));
        // The explicit line breaks make this multi-line header fit its 12-column width.
        cell_3.setBackgroundColor(verde_1);
        cell_3.setBorder(Rectangle.NO_BORDER);
        cell_3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_3.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_3.setBorderWidthRight(1f);
        cell_3.setBorderColorRight(BaseColor.WHITE);
        cell_3.setPadding(2f);
        cell_3.setColspan(12);
        cell_3.setRowspan(2);
        table.addCell(cell_3);

        //Kms
        PdfPCell cell_4 = new PdfPCell(new Phrase("Kms", font_1));
        cell_4.setBackgroundColor(verde_1);
        cell_4.setBorder(Rectangle.NO_BORDER);
        cell_4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_4.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_4.setBorderWidthRight(1f);
        cell_4.setBorderColorRight(BaseColor.WHITE);
        cell_4.setPadding(2f);
        cell_4.setColspan(8);
        cell_4.setRowspan(2);
        table.addCell(cell_4);

        //Matrícula do veículo
        PdfPCell cell_5 = new PdfPCell(new Phrase("Matrícula\n" +
                "do\n" +
                "veículo", font_1));
        cell_5.setBackgroundColor(verde_1);
        cell_5.setBorder(Rectangle.NO_BORDER);
        cell_5.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_5.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_5.setBorderWidthRight(1f);
        cell_5.setBorderColorRight(BaseColor.WHITE);
        cell_5.setPadding(2f);
        cell_5.setColspan(6);
        cell_5.setRowspan(2);
        table.addCell(cell_5);

        //Proprietário / Transporte Público
        PdfPCell cell_6 = new PdfPCell(new Phrase("Proprietário\n" +
                "/ Transporte\n" +
                "Público", font_1));
        cell_6.setBackgroundColor(verde_1);
        cell_6.setBorder(Rectangle.NO_BORDER);
        cell_6.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_6.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_6.setBorderWidthRight(1f);
        cell_6.setBorderColorRight(BaseColor.WHITE);
        cell_6.setPadding(2f);
        cell_6.setColspan(9);
        cell_6.setRowspan(2);
        table.addCell(cell_6);

        //Justificação
        PdfPCell cell_7 = new PdfPCell(new Phrase("Justificação", font_1));
        cell_7.setBackgroundColor(verde_1);
        cell_7.setBorder(Rectangle.NO_BORDER);
        cell_7.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_7.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_7.setBorderWidthRight(1f);
        cell_7.setBorderColorRight(BaseColor.WHITE);
        cell_7.setPadding(2f);
        cell_7.setColspan(13);
        cell_7.setRowspan(2);
        table.addCell(cell_7);

        //vazio
        PdfPCell cell_8 = new PdfPCell();
        // The closing 4 columns make 60; without them the row would stay open.
        cell_8.setColspan(4);
        cell_8.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_8);

        return table;
    }

    //**************************************************************************************** criaTabela_5
    private PdfPTable criaTabela_5() throws Exception {
        //Grupo de acções
        //-- Definir tabela com 60 cols inestruturadaas com 100% da width do documento
        PdfPTable table = new PdfPTable(60);
        table.setWidthPercentage(100f);

        //-- Imagens
        Image image_varias = adicionaImagem(R.drawable.cp_barra_2, 100, 6);

        // The three images are made once and reused in their cells, so they are decoded only once
        // per run.
        Image image_segnda = adicionaImagem(R.drawable.cp_barra_3, 100, 6);

        Image image_qrta_qnta = adicionaImagem(R.drawable.cp_barra_4, 100, 6);

        //-- Font
        Font font_1 = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //Layout
        //-- ciclo for para os 31 dias do mês
        for (int i = 1; i <= 31; i++) {
            //-- Inserir imagem se for excessão. Se não inserir espaço vazio - x3 imagens
            PdfPCell cell_imagem;
            // The left 6-column indent holds an image on days 3, 6 and 16 only; every other day
            // gets an empty cell there.
            if (i == 3) cell_imagem = new PdfPCell(image_varias, false);
            else if (i == 6) cell_imagem = new PdfPCell(image_segnda, false);
            else if (i == 16) cell_imagem = new PdfPCell(image_qrta_qnta, false);
            else cell_imagem = new PdfPCell();
            cell_imagem.setBorder(Rectangle.NO_BORDER);
            cell_imagem.setVerticalAlignment(Element.ALIGN_BOTTOM);
            // Colspan 6 puts this cell in the same indent slot as the blank cells of the header
            // tables.
            cell_imagem.setColspan(6);
            table.addCell(cell_imagem);

            //Variáveis
            boolean existem = false;
            // These values are reset for each day, so a day never inherits the locality or
            // distance of an earlier day.
            String rotaEfectiva = "", diaTrab, locTrabRota = "", distancia = "";

            //Ciclo para inserir dados correspondente ao dia
            for (int j = 0; j < rotacoesTransptList.size(); j++) {
                //Captura objecto
                Rotacao rotacao = rotacoesTransptList.get(j);

                //Verificar se o os dias não coicidem
                diaTrab = rotacao.getDataTrabalho().split("-")[2];
                // The day is the third dash-separated field of getDataTrabalho, parsed as an int,
                // so a value ending in "-07" matches i = 7. A field that is missing or not numeric
                // throws, which fails the whole task.
                if (!(Integer.parseInt(diaTrab) == i)) continue;

                //Rota
                rotaEfectiva = rotacao.getRotacaoEfetiva();

                //Localidade trabalho
                if (rotacao.getLocalidadeTrabalho() != null && rotacao.getLocalidadeTrabalho().length() > 0) {
                    // A non-empty work locality from the rotation replaces the default
                    // localidadeTrabalho in the route cell.
                    locTrabRota = rotacao.getLocalidadeTrabalho();
                } else {
                    locTrabRota = "";
                }

                //Distancia localidades
                if (rotacao.getDistanciaCasaTrabalho() != null && rotacao.getDistanciaCasaTrabalho().length() > 0) {
                    // An empty or null rotation distance leaves distancia empty, so the default is
                    // chosen below.
                    distancia = rotacao.getDistanciaCasaTrabalho();
                }

                //Assinalar como encontrado
                existem = true;
                // Stops at the first rotation for this day; later rotations with the same day are
                // never shown or added to the total.
                break;
            }

            //Verificar se existem rotações para o dia
            if (existem) {
                //definir distância a usar (da rotação ou a distância por defeito)
                String distanciaInsere;
                // Chooses the rotation's own distance when present, otherwise
                // distanciaCasaTrabalho. The chosen string is split into digits by
                // calculaUnidadesDistc and added to totalKm with Integer.parseInt.
                if (distancia.length() > 0) distanciaInsere = distancia;
                else distanciaInsere = distanciaCasaTrabalho;

                //Dividir distancia em 4 unidades distintas
                calculaUnidadesDistc(distanciaInsere);

                //Somar a variavel totalKm os valores inseridos
                totalKm = totalKm + Integer.parseInt(distanciaInsere);

                //Dia
                PdfPCell cell_2 = new PdfPCell(new Phrase(String.valueOf(i), font_1));
                // By this point distUnidade1 to distUnidade4 hold this day's digits and totalKm
                // includes this day, e.g. 45 km on two days gives totalKm = 90. Every cell in the
                // row takes the stripe colour of its day.
                cell_2.setBackgroundColor(defineCorLista(i));
                cell_2.setBorder(Rectangle.NO_BORDER);
                cell_2.setVerticalAlignment(Element.ALIGN_TOP);
                cell_2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_2.setBorderWidthRight(1f);
                cell_2.setBorderColorRight(BaseColor.WHITE);
                cell_2.setPadding(2f);
                cell_2.setColspan(2);
                table.addCell(cell_2);

                //localidade trabalho do dia
                PdfPCell cell_3;
                if (locTrabRota.length() > 0) {
                    // Route text is "<home>-<work>": the rotation's locality when set, else the
                    // default work locality.
                    cell_3 = new PdfPCell(new Phrase(localidadeAbitacao + "-" + locTrabRota, font_1));
                } else {
                    cell_3 = new PdfPCell(new Phrase(localidadeAbitacao + "-" + localidadeTrabalho, font_1));
                }
                cell_3.setBackgroundColor(defineCorLista(i));
                cell_3.setBorder(Rectangle.NO_BORDER);
                cell_3.setVerticalAlignment(Element.ALIGN_TOP);
                cell_3.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_3.setBorderWidthRight(1f);
                cell_3.setBorderColorRight(BaseColor.WHITE);
                cell_3.setPadding(2f);
                cell_3.setColspan(12);
                table.addCell(cell_3);

                //primeira unidade de distancia
                PdfPCell cell_4 = new PdfPCell(new Phrase(distUnidade1, font_1));
                // Four 2-column digit cells, so a distance of "45" prints as 0 0 4 5.
                cell_4.setBackgroundColor(defineCorLista(i));
                cell_4.setBorder(Rectangle.NO_BORDER);
                cell_4.setVerticalAlignment(Element.ALIGN_TOP);
                cell_4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_4.setBorderWidthRight(1f);
                cell_4.setBorderColorRight(BaseColor.WHITE);
                cell_4.setPadding(2f);
                cell_4.setColspan(2);
                table.addCell(cell_4);

                //segunda unidade de distancia
                PdfPCell cell_5 = new PdfPCell(new Phrase(distUnidade2, font_1));
                cell_5.setBackgroundColor(defineCorLista(i));
                cell_5.setBorder(Rectangle.NO_BORDER);
                cell_5.setVerticalAlignment(Element.ALIGN_TOP);
                cell_5.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_5.setBorderWidthRight(1f);
                cell_5.setBorderColorRight(BaseColor.WHITE);
                cell_5.setPadding(2f);
                cell_5.setColspan(2);
                table.addCell(cell_5);

                //terceira unidade de distancia
                PdfPCell cell_6 = new PdfPCell(new Phrase(distUnidade3, font_1));
                cell_6.setBackgroundColor(defineCorLista(i));
                cell_6.setBorder(Rectangle.NO_BORDER);
                cell_6.setVerticalAlignment(Element.ALIGN_TOP);
                cell_6.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_6.setBorderWidthRight(1f);
                cell_6.setBorderColorRight(BaseColor.WHITE);
                cell_6.setPadding(2f);
                cell_6.setColspan(2);
                table.addCell(cell_6);

                //quarta unidade de distancia
                PdfPCell cell_7 = new PdfPCell(new Phrase(distUnidade4, font_1));
                cell_7.setBackgroundColor(defineCorLista(i));
                cell_7.setBorder(Rectangle.NO_BORDER);
                cell_7.setVerticalAlignment(Element.ALIGN_TOP);
                cell_7.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_7.setBorderWidthRight(1f);
                cell_7.setBorderColorRight(BaseColor.WHITE);
                cell_7.setPadding(2f);
                cell_7.setColspan(2);
                table.addCell(cell_7);

                //capturar matricula
                PdfPCell cell_8 = new PdfPCell(new Phrase(matriculaViatura, font_1));
                // The same vehicle plate is printed on every day that has a rotation.
                cell_8.setBackgroundColor(defineCorLista(i));
                cell_8.setBorder(Rectangle.NO_BORDER);
                cell_8.setVerticalAlignment(Element.ALIGN_TOP);
                cell_8.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_8.setBorderWidthRight(1f);
                cell_8.setBorderColorRight(BaseColor.WHITE);
                cell_8.setPadding(2f);
                cell_8.setColspan(6);
                table.addCell(cell_8);

                //capturar txt veiculo introduzido na tabela do pdf
                PdfPCell cell_9 = new PdfPCell(new Phrase(veiculo, font_1));
                // veiculo is also printed unchanged on every filled day.
                cell_9.setBackgroundColor(defineCorLista(i));
                cell_9.setBorder(Rectangle.NO_BORDER);
                cell_9.setVerticalAlignment(Element.ALIGN_TOP);
                cell_9.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_9.setBorderWidthRight(1f);
                cell_9.setBorderColorRight(BaseColor.WHITE);
                cell_9.setPadding(2f);
                cell_9.setColspan(9);
                table.addCell(cell_9);

                //capturar justificação introduzida na tabela do pdf
                PdfPCell cell_10 = new PdfPCell(new Phrase("Rotação " + rotaEfectiva, font_1));
                // The reason column reads "Rotação " followed by the rotation's getRotacaoEfetiva
                // value.
                cell_10.setBackgroundColor(defineCorLista(i));
                cell_10.setBorder(Rectangle.NO_BORDER);
                cell_10.setVerticalAlignment(Element.ALIGN_TOP);
                cell_10.setHorizontalAlignment(Element.ALIGN_LEFT);
                // The last data cell has no white right border; the 4-column blank after it closes
                // the row.
                cell_10.setPadding(2f);
                cell_10.setColspan(13);
                table.addCell(cell_10);

                //vazio
                PdfPCell cell_11 = new PdfPCell();
                // Right margin, bringing the row to 60.
                cell_11.setColspan(4);
                cell_11.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell_11);
            } else {
                //Dia
                PdfPCell cell_2 = new PdfPCell(new Phrase(String.valueOf(i), font_1));
                // Blank day: the day number is kept but centred vertically, unlike the top-aligned
                // filled rows; the other cells hold a space so the row keeps its height.
                cell_2.setBackgroundColor(defineCorLista(i));
                cell_2.setBorder(Rectangle.NO_BORDER);
                cell_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
                cell_2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_2.setBorderWidthRight(1f);
                cell_2.setBorderColorRight(BaseColor.WHITE);
                cell_2.setPadding(2f);
                cell_2.setColspan(2);
                table.addCell(cell_2);

                //localidade trabalho do dia
                PdfPCell cell_3 = new PdfPCell(new Phrase(" ", font_1));
                cell_3.setBackgroundColor(defineCorLista(i));
                cell_3.setBorder(Rectangle.NO_BORDER);
                cell_3.setVerticalAlignment(Element.ALIGN_TOP);
                cell_3.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_3.setBorderWidthRight(1f);
                cell_3.setBorderColorRight(BaseColor.WHITE);
                cell_3.setPadding(2f);
                cell_3.setColspan(12);
                table.addCell(cell_3);

                //primeira unidade de distancia
                PdfPCell cell_4 = new PdfPCell(new Phrase(" ", font_1));
                cell_4.setBackgroundColor(defineCorLista(i));
                cell_4.setBorder(Rectangle.NO_BORDER);
                cell_4.setVerticalAlignment(Element.ALIGN_TOP);
                cell_4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_4.setBorderWidthRight(1f);
                cell_4.setBorderColorRight(BaseColor.WHITE);
                cell_4.setPadding(2f);
                cell_4.setColspan(2);
                table.addCell(cell_4);

                //segunda unidade de distancia
                PdfPCell cell_5 = new PdfPCell(new Phrase(" ", font_1));
                cell_5.setBackgroundColor(defineCorLista(i));
                cell_5.setBorder(Rectangle.NO_BORDER);
                cell_5.setVerticalAlignment(Element.ALIGN_TOP);
                cell_5.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_5.setBorderWidthRight(1f);
                cell_5.setBorderColorRight(BaseColor.WHITE);
                cell_5.setPadding(2f);
                cell_5.setColspan(2);
                table.addCell(cell_5);

                //terceira unidade de distancia
                PdfPCell cell_6 = new PdfPCell(new Phrase(" ", font_1));
                cell_6.setBackgroundColor(defineCorLista(i));
                cell_6.setBorder(Rectangle.NO_BORDER);
                cell_6.setVerticalAlignment(Element.ALIGN_TOP);
                cell_6.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_6.setBorderWidthRight(1f);
                cell_6.setBorderColorRight(BaseColor.WHITE);
                cell_6.setPadding(2f);
                cell_6.setColspan(2);
                table.addCell(cell_6);

                //quarta unidade de distancia
                PdfPCell cell_7 = new PdfPCell(new Phrase(" ", font_1));
                cell_7.setBackgroundColor(defineCorLista(i));
                cell_7.setBorder(Rectangle.NO_BORDER);
                cell_7.setVerticalAlignment(Element.ALIGN_TOP);
                cell_7.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_7.setBorderWidthRight(1f);
                cell_7.setBorderColorRight(BaseColor.WHITE);
                cell_7.setPadding(2f);
                cell_7.setColspan(2);
                table.addCell(cell_7);

                //capturar matricula
                PdfPCell cell_8 = new PdfPCell(new Phrase("__-__-__", font_1));
                // A hand-fill placeholder instead of matriculaViatura on days without a rotation.
                cell_8.setBackgroundColor(defineCorLista(i));
                cell_8.setBorder(Rectangle.NO_BORDER);
                cell_8.setVerticalAlignment(Element.ALIGN_TOP);
                cell_8.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_8.setBorderWidthRight(1f);
                cell_8.setBorderColorRight(BaseColor.WHITE);
                cell_8.setPadding(2f);
                cell_8.setColspan(6);
                table.addCell(cell_8);

                //capturar txt veiculo introduzido na tabela do pdf
                PdfPCell cell_9 = new PdfPCell(new Phrase(" ", font_1));
                cell_9.setBackgroundColor(defineCorLista(i));
                cell_9.setBorder(Rectangle.NO_BORDER);
                cell_9.setVerticalAlignment(Element.ALIGN_TOP);
                cell_9.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell_9.setBorderWidthRight(1f);
                cell_9.setBorderColorRight(BaseColor.WHITE);
                cell_9.setPadding(2f);
                cell_9.setColspan(9);
                table.addCell(cell_9);

                //capturar justificação introduzida na tabela do pdf
                PdfPCell cell_10 = new PdfPCell(new Phrase(" ", font_1));
                cell_10.setBackgroundColor(defineCorLista(i));
                cell_10.setBorder(Rectangle.NO_BORDER);
                cell_10.setVerticalAlignment(Element.ALIGN_TOP);
                cell_10.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell_10.setPadding(2f);
                cell_10.setColspan(13);
                table.addCell(cell_10);

                //vazio
                PdfPCell cell_11 = new PdfPCell();
                // Right margin, bringing the blank row to 60.
                cell_11.setColspan(4);
                cell_11.setBorder(Rectangle.NO_BORDER);
                table.addCell(cell_11);
            }
        }

        // Returns a table of 31 day rows; totalKm now holds the sum that criaTabela_7 will print.
        return table;
    }

    /**
     * Striped rows: an even day gets (216, 216, 216), the same grey as cinza_1, and an odd day
     * gets (242, 242, 242); e.g. day 4 is darker than day 5. A new BaseColor is made on every
     * call.
     */
    private BaseColor defineCorLista(int p) {
        if (p % 2 == 0) {
            return new BaseColor(216, 216, 216);
        } else {
            return new BaseColor(242, 242, 242);
        }
    }

    //**************************************************************************************** criaTabela_6
    private PdfPTable criaTabela_6() throws IOException, DocumentException {
        //Grupo de ações
        // -- Definir tabela com 60 cols inestruturadas com 100% da width do documento
        PdfPTable table = new PdfPTable(60);
        // Second image band, built like criaTabela_3 but with 10 pt spacing and a 200 by 6 point
        // image box.
        table.setWidthPercentage(100);

        // -- Margens topo e base
        table.setSpacingBefore(10f);
        table.setSpacingAfter(10f);

        // -- Adicionar imagem
        Image image_1 = adicionaImagem(R.drawable.cp_barra_5, 200, 6);

        //-- Layout
        PdfPCell cell_1 = new PdfPCell(image_1, false);
        cell_1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_1.setBorder(Rectangle.NO_BORDER);
        // A colspan of 60 fills the whole row.
        cell_1.setColspan(60);
        table.addCell(cell_1);

        return table;
    }

    //**************************************************************************************** criaTabela_7
    private PdfPTable criaTabela_7() throws DocumentException {
        //Grupo de acções
        // -- Definir tabela com 60 cols inestruturadas com 100% da width do documento
        PdfPTable table = new PdfPTable(60);
        // Totals and signature block. Row 1 is 6 + 7 + 5 + 7 + 5 + 5 + 5 + 5 + 11 + 4 = 60.
        table.setWidthPercentage(100);

        // -- Definir font
        Font font_1 = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //Layout
        // -- 1ª linha
        // -- vazio
        PdfPCell cell_1 = new PdfPCell();
        cell_1.setColspan(6);
        cell_1.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_1);

        // -- Abono por Km (Label)
        PdfPCell cell_2 = new PdfPCell(new Phrase("Abono por Km", font_1));
        cell_2.setBackgroundColor(verde_1);
        cell_2.setBorder(Rectangle.NO_BORDER);
        cell_2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_2.setPadding(4f);
        cell_2.setColspan(7);
        table.addCell(cell_2);

        // -- Abono por Km
        PdfPCell cell_3 = new PdfPCell(new Phrase(decimalFormat.format(abonoPorKM) + "€", font_1));
        // Shows abonoPorKM with two decimals and a euro sign, e.g. 0.36f gives "0.36€" (the
        // separator follows the locale).
        cell_3.setBorder(Rectangle.NO_BORDER);
        cell_3.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_3.setPadding(4f);
        cell_3.setColspan(5);
        table.addCell(cell_3);

        // -- Total de Kms (Label)
        PdfPCell cell_4 = new PdfPCell(new Phrase("Total de Kms", font_1));
        cell_4.setBackgroundColor(verde_1);
        cell_4.setBorder(Rectangle.NO_BORDER);
        cell_4.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_4.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_4.setPadding(4f);
        cell_4.setColspan(7);
        table.addCell(cell_4);

        // -- Total de Kms
        PdfPCell cell_5 = new PdfPCell(new Phrase(String.valueOf(totalKm), font_1));
        // totalKm was summed in criaTabela_5; if this table were built first it would still be 0.
        cell_5.setBorder(Rectangle.NO_BORDER);
        cell_5.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_5.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_5.setPadding(4f);
        cell_5.setColspan(5);
        table.addCell(cell_5);

        // -- Valor a Abonar (Label)
        PdfPCell cell_6 = new PdfPCell(new Phrase("Valor a\nAbonar", font_1));
        cell_6.setBackgroundColor(verde_1);
        cell_6.setBorder(Rectangle.NO_BORDER);
        cell_6.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_6.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_6.setPadding(4f);
        cell_6.setColspan(5);
        table.addCell(cell_6);

        // -- Valor a Abonar
        PdfPCell cell_7 = new PdfPCell(new Phrase(decimalFormat.format(abonoPorKM * totalKm) + "€", font_1));
        // Amount = abonoPorKM × totalKm as a float, e.g. 0.36 × 450 = 162, printed "162.00€".
        cell_7.setBorder(Rectangle.NO_BORDER);
        cell_7.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_7.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_7.setPadding(4f);
        cell_7.setColspan(5);
        table.addCell(cell_7);

        // -- Total a Abonar (Label)
        PdfPCell cell_8 = new PdfPCell(new Phrase("Total a\nAbonar", font_1));
        cell_8.setBackgroundColor(verde_1);
        cell_8.setBorder(Rectangle.NO_BORDER);
        cell_8.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_8.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_8.setPadding(4f);
        cell_8.setColspan(5);
        table.addCell(cell_8);

        // -- Total a Abonar
        PdfPCell cell_9 = new PdfPCell(new Phrase(decimalFormat.format(abonoPorKM * totalKm) + "€", font_1));
        // Uses the same expression as "Valor a Abonar", so both cells always show the same amount.
        cell_9.setBorder(Rectangle.NO_BORDER);
        cell_9.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_9.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_9.setPadding(4f);
        cell_9.setColspan(11);
        table.addCell(cell_9);

        //vazio
        PdfPCell cell_10 = new PdfPCell();
        cell_10.setColspan(4);
        cell_10.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_10);

        // -- 2ª linha
        // -- vazio
        PdfPCell cell_11 = new PdfPCell();
        // Row 2 is 6 + 12 + 7 + 31 + 4 = 60.
        cell_11.setColspan(6);
        cell_11.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_11);

        // -- Assinatura do trabalhador (Label)
        PdfPCell cell_12 = new PdfPCell(new Phrase("Assinatura (do trabalhador)", font_1));
        cell_12.setBackgroundColor(cinza_2);
        cell_12.setBorder(Rectangle.NO_BORDER);
        cell_12.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_12.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_12.setBorderWidthRight(1f);
        cell_12.setBorderColorRight(BaseColor.WHITE);
        cell_12.setPadding(4f);
        cell_12.setColspan(12);
        table.addCell(cell_12);

        // -- Assinatura do trabalhador (Data)
        PdfPCell cell_13;
        // Only assinar == 1 prints dataImpressao; otherwise a date template is left for a
        // hand-written date.
        if (assinar == 1) {
            cell_13 = new PdfPCell(new Phrase(dataImpressao, font_1));
        } else {
            cell_13 = new PdfPCell(new Phrase("___/___/_____", font_1));
        }
        cell_13.setBackgroundColor(cinza_2);
        cell_13.setBorder(Rectangle.NO_BORDER);
        cell_13.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_13.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_13.setBorderWidthRight(1f);
        cell_13.setBorderColorRight(BaseColor.WHITE);
        cell_13.setPadding(4f);
        cell_13.setColspan(7);
        table.addCell(cell_13);

        // -- Assinatura do trabalhador (NomeCompleto)
        PdfPCell cell_14;
        // With assinar == 1 the worker's full name fills the signature field; otherwise it holds a
        // single space.
        if (assinar == 1) {
            cell_14 = new PdfPCell(new Phrase(nomeCompleto, font_1));
        } else {
            cell_14 = new PdfPCell(new Phrase(" ", font_1));
        }
        cell_14.setBackgroundColor(cinza_2);
        cell_14.setBorder(Rectangle.NO_BORDER);
        cell_14.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_14.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_14.setPadding(4f);
        cell_14.setColspan(31);
        table.addCell(cell_14);

        //vazio
        PdfPCell cell_15 = new PdfPCell();
        cell_15.setColspan(4);
        cell_15.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_15);

        // -- 3ª linha
        // -- vazio
        PdfPCell cell_16 = new PdfPCell();
        // Row 3 is the approval row; its date and name cells are always blank templates.
        cell_16.setColspan(6);
        cell_16.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_16);

        // -- Visto (Label)
        PdfPCell cell_17 = new PdfPCell(new Phrase("Visto", font_1));
        cell_17.setBackgroundColor(cinza_1);
        cell_17.setBorder(Rectangle.NO_BORDER);
        cell_17.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_17.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_17.setBorderWidthRight(1f);
        cell_17.setBorderColorRight(BaseColor.WHITE);
        cell_17.setPadding(4f);
        cell_17.setColspan(12);
        table.addCell(cell_17);

        // -- Visto da empresa (Data)
        PdfPCell cell_18 = new PdfPCell(new Phrase("___/___/_____", font_1));
        cell_18.setBackgroundColor(cinza_1);
        cell_18.setBorder(Rectangle.NO_BORDER);
        cell_18.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_18.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_18.setBorderWidthRight(1f);
        cell_18.setBorderColorRight(BaseColor.WHITE);
        cell_18.setPadding(4f);
        cell_18.setColspan(7);
        table.addCell(cell_18);

        // -- Visto da empresa (Nome)
        PdfPCell cell_19 = new PdfPCell(new Phrase(" ", font_1));
        cell_19.setBackgroundColor(cinza_1);
        cell_19.setBorder(Rectangle.NO_BORDER);
        cell_19.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_19.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_19.setPadding(4f);
        cell_19.setColspan(31);
        table.addCell(cell_19);

        //vazio
        PdfPCell cell_20 = new PdfPCell();
        cell_20.setColspan(4);
        cell_20.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_20);

        // -- 4ª linha
        // -- vazio
        PdfPCell cell_21 = new PdfPCell();
        // Row 4 uses the same 6 + 12 + 7 + 31 + 4 spans, with cinza_2 so the rows alternate with
        // row 3.
        cell_21.setColspan(6);
        cell_21.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_21);

        // -- Autorização (Label)
        PdfPCell cell_22 = new PdfPCell(new Phrase("Autorização", font_1));
        cell_22.setBackgroundColor(cinza_2);
        cell_22.setBorder(Rectangle.NO_BORDER);
        cell_22.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_22.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_22.setBorderWidthRight(1f);
        cell_22.setBorderColorRight(BaseColor.WHITE);
        cell_22.setPadding(4f);
        cell_22.setColspan(12);
        table.addCell(cell_22);

        // -- Autorização da Direção de Operações (Data)
        PdfPCell cell_23 = new PdfPCell(new Phrase("___/___/_____", font_1));
        cell_23.setBackgroundColor(cinza_2);
        cell_23.setBorder(Rectangle.NO_BORDER);
        cell_23.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_23.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_23.setBorderWidthRight(1f);
        cell_23.setBorderColorRight(BaseColor.WHITE);
        cell_23.setPadding(4f);
        cell_23.setColspan(7);
        table.addCell(cell_23);

        // -- Autorização da Direção de Operações (Nome)
        PdfPCell cell_24 = new PdfPCell(new Phrase(" ", font_1));
        cell_24.setBackgroundColor(cinza_2);
        cell_24.setBorder(Rectangle.NO_BORDER);
        cell_24.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_24.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell_24.setPadding(4f);
        cell_24.setColspan(31);
        table.addCell(cell_24);

        //vazio
        PdfPCell cell_25 = new PdfPCell();
        cell_25.setColspan(4);
        cell_25.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_25);

        return table;
    }

    //**************************************************************************************** criaTabela_8
    private PdfPTable criaTabela_8() throws Exception {
        //Grupo de ações
        // -- Definir tabela com 60 cols inestruturadas com 100% da width do documento
        PdfPTable table = new PdfPTable(60);
        // Footer with 18 pt of spacing above it.
        table.setWidthPercentage(100);

        // -- Margem topo
        table.setSpacingBefore(18f);

        // -- Adicionar imagem
        Image image_1 = adicionaImagem(R.drawable.cp_mod_80_033, 20, 50);
        // Two images in point boxes of 20 by 50 and 45 by 45; adicionaImagem keeps their aspect
        // ratios.
        Image image_2 = adicionaImagem(R.drawable.cp_eic_iso9001, 45, 45);

        //-- Layout
        // -- 1ª linha
        PdfPCell cell_1 = new PdfPCell(image_1, false);
        cell_1.setBorder(Rectangle.NO_BORDER);
        cell_1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_1.setVerticalAlignment(Element.ALIGN_BOTTOM);
        cell_1.setColspan(4);
        // This cell and cell_2 both span 4 rows, taking 4 + 52 = 56 columns in each; each of the 4
        // rows is closed by one of the 4-column cells below.
        cell_1.setRowspan(4);
        cell_1.setPadding(2f);
        table.addCell(cell_1);

        // -- Imagem iso 9001
        PdfPCell cell_2 = new PdfPCell(image_2, false);
        cell_2.setBorder(Rectangle.NO_BORDER);
        cell_2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // The false argument keeps the image at its scaled size within the 52 columns instead of
        // filling the cell.
        cell_2.setColspan(52);
        cell_2.setRowspan(4);
        cell_2.setPadding(2f);
        table.addCell(cell_2);

        // -- Vazio
        PdfPCell cell_3 = new PdfPCell(new Phrase(" "));
        // The " " phrase gives each of the 4 rows a text line of height, which sets how much
        // height the spanned images get.
        cell_3.setColspan(4);
        cell_3.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_3);

        // -- 2ª linha
        // -- Vazio
        PdfPCell cell_4 = new PdfPCell(new Phrase(" "));
        // Rows 2 to 4 have only these 4 right-hand columns free; each row gets one cell to reach
        // 60.
        cell_4.setColspan(4);
        cell_4.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_4);

        // -- 3ª linha
        // -- Vazio
        PdfPCell cell_5 = new PdfPCell(new Phrase(" "));
        cell_5.setColspan(4);
        cell_5.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_5);

        // -- 4ª linha
        // -- Vazio
        PdfPCell cell_6 = new PdfPCell(new Phrase(" "));
        cell_6.setColspan(4);
        cell_6.setBorder(Rectangle.NO_BORDER);
        table.addCell(cell_6);

        return table;
    }

    //Método auxiliar para adicionar imagens ao documento
    private Image adicionaImagem(int drawable, int largura, int altura) throws IOException, DocumentException {
        //Capturar imagem
        Drawable draw = ContextCompat.getDrawable(context, drawable);
        // The drawable must be a BitmapDrawable; any other kind makes the cast throw
        // ClassCastException, which fails the whole task.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) draw;
        Bitmap bitmap = bitmapDrawable.getBitmap();

        //Conversão de bitmap para imagem pdf
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 100 goes through an in-memory buffer; JPEG has no alpha channel, so any
        // transparency in the resource is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        // Image.getInstance detects the format from the bytes, so the JPEG buffer is read as an
        // iText image.
        Image imagem = Image.getInstance(stream.toByteArray());
        imagem.scaleAbsolute(PageSize.A4);
        // scaleToFit sets the final size, keeping the aspect ratio inside largura by altura
        // points; e.g. a 600 by 30 px bar fit into 120 by 6 becomes 120 by 6, and a square into 45
        // by 45 stays square.
        imagem.scaleToFit(largura, altura);

        return imagem;
    }

    //Distâncias
    private String distUnidade1;
    /**
     * The four digit fields are scratch state written by calculaUnidadesDistc and read straight
     * after in criaTabela_5; they hold only the last processed day's digits.
     */
    private String distUnidade2;
    private String distUnidade3;
    private String distUnidade4;

    /**
     * Pads a distance string on the left to four digit cells by its length: "7" gives 0,0,0,7;
     * "123" gives 0,1,2,3; "2500" gives 2,5,0,0. Characters are copied as they are and not checked
     * to be digits.
     */
    private void calculaUnidadesDistc(String p1) {
        //Definir 4 unidades para a distância capturada
        try {
            // Length 0 or more than 4 falls to default and shows all zeros; a null p1 throws at
            // length() and is caught below.
            switch (p1.length()) {
                case 1:
                    distUnidade1 = "0";
                    distUnidade2 = "0";
                    distUnidade3 = "0";
                    distUnidade4 = String.valueOf(p1.charAt(0));
                    break;
                case 2:
                    distUnidade1 = "0";
                    distUnidade2 = "0";
                    distUnidade3 = String.valueOf(p1.charAt(0));
                    distUnidade4 = String.valueOf(p1.charAt(1));
                    break;
                case 3:
                    distUnidade1 = "0";
                    distUnidade2 = String.valueOf(p1.charAt(0));
                    distUnidade3 = String.valueOf(p1.charAt(1));
                    distUnidade4 = String.valueOf(p1.charAt(2));
                    break;
                case 4:
                    distUnidade1 = String.valueOf(p1.charAt(0));
                    distUnidade2 = String.valueOf(p1.charAt(1));
                    distUnidade3 = String.valueOf(p1.charAt(2));
                    distUnidade4 = String.valueOf(p1.charAt(3));
                    break;
                default:
                    distUnidade1 = "0";
                    distUnidade2 = "0";
                    distUnidade3 = "0";
                    distUnidade4 = "0";
                    break;
            }
        } catch (Exception e) {
            // Any exception fills all four cells with "?", so the row is still built.
            distUnidade1 = "?";
            distUnidade2 = "?";
            distUnidade3 = "?";
            distUnidade4 = "?";
        }
    }
}
