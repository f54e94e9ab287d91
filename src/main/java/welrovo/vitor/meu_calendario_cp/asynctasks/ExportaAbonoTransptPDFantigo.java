package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
 * AsyncTask that builds a one-page A4 PDF with the monthly transport-allowance form, opens it in
 * PDFViewActivity and records in SQL whether the month was delivered. Every table in it uses a
 * 60-column grid, so each row's colspans must add up to 60.
 */
public class ExportaAbonoTransptPDFantigo extends AsyncTask<Void, Integer, Boolean> {

    /**
     * This context is used for resources, the file path, the dialog, starting the viewer and SQL
     * access. It must be able to show a dialog and start an activity.
     */
    private final Context context;

    // Caminho do ficheiro pdf de destino (public static, acessivel fora desta classe)
    public static File ficheiroPdfPath;

    // Custom ProgressDialog
    private ProgressDialog progressDialog;

    //As rotacoesTransptList recebidas pelo fragmento
    private final ArrayList<Rotacao> rotacoesTransptList;


    //Dados do trabalhador
    private String nomeCompleto;
    /**
     * These worker fields are printed as given. A null value reaches a Phrase, and a null
     * distanciaCasaTrabalho also reaches Integer.parseInt.
     */
    private String numeroMatricula;
    private String localidadeAbitacao;
    private String localidadeTrabalho;
    private String matriculaViatura;
    private String unidadeOrganizacional; // ex: CT(Sul)
    private String codigoCentroTrabalho;  // ex: 111
    /**
     * This distance is the fallback for days whose rotation has no distance of its own. It must be
     * a plain integer string of up to 4 digits, because it is both parsed and split into digits.
     */
    private String distanciaCasaTrabalho;
    /**
     * The rate per km. It is multiplied by totalKm in criaTabela_6 and printed with two decimals.
     */
    private float abonoPorKM;

    private String veiculo;
    /**
     * diaCalculo is stored but not read in this class. Only mesCalculo and anoCalculo feed the
     * date cell, the viewer title and the delivery record.
     */
    private String diaCalculo;
    private String mesCalculo;
    private String anoCalculo;
    /**
     * This date is printed in the signature date cell only when assinar is 1.
     */
    private String dataImpressao;

    // Documentar o mesAno como "entregue" ou nao
    // true= marcar como entregue. false= documentar como nao entregue
    private boolean registarMesEntregue;


    // Formatar os preços
    private final DecimalFormat decimalFormat= new DecimalFormat("0.00");


    /**
     * This field starts at 0 and only criaTabela_5 adds to it, one distance per day with a
     * rotation. criaTabela_6 reads it, so tabela_5 must be built before tabela_6. For example, 20
     * days at 45 km each gives 900.
     */
    private int totalKm;

    // Separar o numero de km por unidades.
    // Cada distc. tem 4 unidades: milhares, centena, dezena e unidade
    // Ex.: Se a distancia diaria for de 105km:
    // distUnidade1= 0, porque nao temos milhares
    // distUnidade2= 1, porque temos uma centena
    // distUnidade3= 0, porque nao temos dezenas
    // distUnidade4= 5, porque temos 5 unidades
    private String distUnidade1;
    /**
     * These digit strings are overwritten by calculaUnidadesDistc before every day row that has a
     * rotation. Empty days print blanks and never read them.
     */
    private String distUnidade2;
    private String distUnidade3;
    private String distUnidade4;

    /**
     * Only the value 1 prints the print date and the worker's name in the signature row. Any other
     * value leaves blank fields to fill by hand.
     */
    private int assinar;

    /**
     * The screen orientation is unlocked on this activity when the task ends, whether it succeeded
     * or failed.
     */
    private final Activity activity;

    //=================================== Construtor ===================================


    // Construtor da classe
    public ExportaAbonoTransptPDFantigo(Context context, Activity activity,
                                        ArrayList<Rotacao> rotacoesTransptList, String nomeCompleto,
                                        String numeroMatricula, String localidadeAbitacao,
                                        String localidadeTrabalho, String matriculaViatura,
                                        String unidadeOrganizacional, String codigoCentroTrabalho,
                                        String distanciaCasaTrabalho, float abonoPorKM,
                                        String veiculo, int assinar, String diaCalculo, String mesCalculo,
                                        String anoCalculo, String dataImpressao,
                                        boolean registarMesEntregue) {
        // The constructor only stores its arguments. All validation happens later, when the PDF is
        // built.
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
        // If this flag is true, the month is stored with entregue "1"; otherwise it is stored with
        // "0". This happens only after the PDF was built successfully.
        this.registarMesEntregue = registarMesEntregue;
    }


    //=================================== Metodo onPreExecute ===================================


    @Override
    protected void onPreExecute() {
        // This runs on the UI thread before doInBackground.
        super.onPreExecute();
        // Instanciar a progressDialog (para depois mostrar) com estilo para API's >=21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The styled dialog constructor is used only from API 21 up, because the custom style
            // is applied only there.
            progressDialog= new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        }else{
            // Instanciar a progressDialog para API's < 21
            progressDialog= new ProgressDialog(context);
        }
        progressDialog.setMessage("A construir ficheiro pdf...");
        // The dialog cannot be cancelled, so the user cannot leave while the file is being
        // written. It is closed only in onPostExecute.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    //=================================== doInBackground ===================================


    // Metodo doInBackground
    // NOTA: O metodo doInBackground() corre em background thread.
    // NAO podemos modificar a GUI de uma AsyncTask!
    @Override
    protected Boolean doInBackground(Void... params) {
        // Any failure here, including NumberFormatException from bad dates or distances, is caught
        // below and turned into false. The UI then shows the error Toast instead of the viewer.
        OutputStream output = null;
        try{
            // 1. Definir o caminho do pdf na pasta "Documents" dos ficheiros externos da app
             File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
             // The file name is fixed, so each export overwrites the previous PDF. The path is
             // kept in a static field because onPostExecute and other classes read it.
             ficheiroPdfPath = new File(dir, "/Abonos_Transporte.pdf");

            // 2.Definir o FileOutputStream
            // Pode dar FileNotFoundException no caminho do ficheiro destino
            output = new FileOutputStream(ficheiroPdfPath);

            // 3.Definir o Document
            Document document = new Document(PageSize.A4, 0, 0, 50, 50);

            // 4.Definir o PdfWriter para escrever no Outputstream
            PdfWriter.getInstance(document, output);

            // 5.Abrir o "Document"
            document.open();

            // =================== 6. Preencher o Document =====================
            // Preencher o cabecalho
            PdfPTable tabela_1 = criaTabela_1();
            // The tables are added in page order, top to bottom. Reordering these calls moves the
            // blocks on the page. tabela_6 must also stay after tabela_5 because of totalKm.
            document.add(tabela_1);
            // Preencher os dados do trabalhador e operacionais
            PdfPTable tabela_2 = criaTabela_2();
            // Worker data and the stamp box go below the header.
            document.add(tabela_2);
            // Adicionar a barra grande
            PdfPTable tabela_3 = criaTabela_3();
            // The large image bar comes before the column titles.
            document.add(tabela_3);

            // Adicionar os titulos aos dados a apresentar
            PdfPTable tabela_4 = criaTabela_4();
            // The column titles must use the same column widths as the day rows in tabela_5: 4,
            // 12, 8, 6, 9 and 13.
            document.add(tabela_4);

            // Adicionar os dados a apresentar
            PdfPTable tabela_5 = criaTabela_5();
            // This builds the 31 day rows and fills totalKm as a side effect.
            document.add(tabela_5);

            // These are the totals and signature rows. They read the totalKm accumulated by
            // tabela_5.
            PdfPTable tabela_6 = criaTabela_6();
            // Adding tabela_6 to the document does not change totalKm.
            document.add(tabela_6);

            //Adicionar espaco e uma barra verde antes do rodape
            PdfPTable tabela_7 = criaTabela_7();
            // A thin green bar separates the form from the footer.
            document.add(tabela_7);

            // Adicionar 1º rodape
            PdfPTable tabela_8= criaTabela_8();
            // This is the footer with the form name and the fixed "1 de 1" page count.
            document.add(tabela_8);

            // Fechar o Document
            document.close();

            // 7.Fechar o FileOutPutStream
            output.close();

            // Enviar o resultado do doInBackground (depois para o onPostExecute() )
            return true;


        } catch (FileNotFoundException e) {
            // Each catch logs the error and returns false, so onPostExecute shows the failure
            // Toast.
            e.printStackTrace();
            Log.i("Sofia", "Erro-FileNotFoundException: "+e.getMessage());
            // The result false means no viewer is opened and no delivery is recorded.
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.i("Sofia", "Erro-DocumentException: "+e.getMessage());
            // DocumentException comes from iText when the document or a table cannot be built.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Sofia", "Erro-IOException: "+e.getMessage());
            // IOException covers writing the stream and loading images.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Sofia", "Erro-Exception: "+e.getMessage());
            // This catch-all also covers parse errors from rotation dates and distances.
            return false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    //=================================== Metodo onPostExecute() ===================================

    @Override
    protected void onPostExecute(Boolean result) {
        // This runs on the UI thread, so it can touch the dialog, start activities and show
        // Toasts.
        super.onPostExecute(result);
        // The result is logged before the dialog is dismissed.
        Log.i("Beatriz", "retorno: "+result);
        // Fechar a progressDialog
        if (progressDialog!= null && progressDialog.isShowing()){
            // The dialog is dismissed only if it still exists and is showing, which avoids
            // dismissing a dialog that was never shown.
            progressDialog.dismiss();
        }

        // The viewer and the delivery record are only reached when the PDF was written without an
        // exception.
        if (result) {
            // construir titulo
            String mesApresentacao= Apoio.capturaMesString(mesCalculo);
            // The viewer title has the form "Abonos Transporte (<month> / <year>)". It uses the
            // same month text as the date cell in tabela_2.
            String anoApresentacao= anoCalculo;
            String tituloApresentacao= "Abonos Transporte " + "("+mesApresentacao
                    + " / " + anoApresentacao +")";

            // Passar intent e extras para a "PDFViewActivity"
            Intent intent = PDFViewActivity.criaIntent(context, ficheiroPdfPath, tituloApresentacao);
            // The viewer opens the file through the static ficheiroPdfPath that doInBackground
            // set.
            context.startActivity(intent);

            // Documentar esse mesano como entregue (ou nao entregue)
            MesesAno mesesAno= new MesesAno();
            // Registar mes. Mudar o mes de digital para mes prenchendo uma String
            mesesAno.setMes(Apoio.capturaMesString(mesCalculo));
            // The month is stored as the text from Apoio.capturaMesString, not as a number.
            // Lookups must use the same form.
            mesesAno.setAno(anoCalculo);
            // true quer dizer que deve registar este mesano como entregue
            if (registarMesEntregue){
                // entregue is stored as a string, "1" or "0", not as a boolean.
                mesesAno.setEntregue("1");
            }else{
                mesesAno.setEntregue("0");
            }
            // Criar o Objeto AbonosTranspSQL()
            AbonosTranspSQL abonosTransporteSQL= new AbonosTranspSQL(context);
            // Verificar se este mesAno ja existe na tabela
            if (abonosTransporteSQL.existeEntrega(context, mesesAno)){
                // Alterar a propriedade "entregue"
                abonosTransporteSQL.alteraEntregaAbonoTranspt(context, mesesAno);
            }else{
                // Registar a entrega deste mesAno
                abonosTransporteSQL.registaEntregaAbonoTranspt(context, mesesAno);
            }// fecha else if
            // fechar ligacoes sql
            abonosTransporteSQL.fechaLigacoes();


        }else{
            // This Toast is the only feedback on failure. The cause is in the log.
            Toast.makeText(context, "Erro!\nNão foi possível construir o ficheiro pdf", Toast.LENGTH_LONG).show();
        }// Fecha else

        // Desbloquear a orientacao do ecran, caso a rotacao do ecran esteja ativa
        if (ApoioEcran.rotacaoEcranAtiva(context)){
            // The orientation is unlocked only when rotation is enabled. This runs on both the
            // success and the failure path.
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }

    }//fecha onPostExecute()



    //============================ Codigo/Metodos PDF ============================




    // ====================== 1-Criar a 1ºtabela (cabecalho) ======================

    // Header Table
    private PdfPTable criaTabela_1() throws IOException, DocumentException {

        // criar uma tabela de 60 colunas
        PdfPTable table = new PdfPTable(60);

        // definir o comprimento da tabela em relacao a pagina a que pertence
        table.setWidthPercentage(100);


        // 1. Obter a 1ªimagem (logo grande), redimensionada para nao ficar muito grande
        Image myImg = adicionaImagem(R.drawable.cp_logo_2, 100, 70);

        // 2. Obter a 2ªimagem (barra pequena)
        Image cpBarraPeq = adicionaImagem(R.drawable.cp_barra_pequena, 80, 50);


        //3.Adicionar espaco a esquerda da tabela com a celula 1
        PdfPCell cellAux1= new PdfPCell();
        // Left and right margins come from these 4-column blank cells, because the Document has 0
        // side margins. On A4 (595 pt wide), 4/60 of the width is about 40 pt.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a esquerda/parte de trás da tabela
        cellAux1.setBorder(Rectangle.NO_BORDER);
        // The blank cells have no border, so they only take up space.
        table.addCell(cellAux1);

        // 4. Criar a celula 1 - Logo grande
        PdfPCell cell = new PdfPCell(myImg, false);
        // ocupar 26 colunas
        cell.setColspan(26);
        // Alinhar elementos horizontalmente para a esquerda
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        // Alinhar elementos verticalmente para o fundo
        cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        // With no border, the logo sits directly on the page.
        cell.setBorder(Rectangle.NO_BORDER);
        // adicionar celula a tabela
        table.addCell(cell);

        // 5. Criar a celula 2- Barra cinza redimensionada
        PdfPCell cell2 = new PdfPCell(cpBarraPeq, false);
        // ocupar 26 colunas
        cell2.setColspan(26);
        // Alinhar imagem horizontalmente para a direita
        cell2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        // Alinhar elementos verticalmente para o fundo
        cell2.setVerticalAlignment(Element.ALIGN_BOTTOM);
        // The small bar is right-aligned so that it lines up with the right margin cell.
        cell2.setBorder(Rectangle.NO_BORDER);
        // adicionar celula a tabela
        table.addCell(cell2);

        // 6.Adicionar espaco a direita da tabela com a celula 3
        PdfPCell cellAux2= new PdfPCell();
        // These 4 columns close the row at 60.
        cellAux2.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a direita da tabela
        cellAux2.setBorder(Rectangle.NO_BORDER);
        // The row is complete here; PdfPTable drops rows that are left incomplete.
        table.addCell(cellAux2);

        // The header has a single row.
        return table;
    }

    // ====================== 2-Criar a 2ºtabela (dados do trabalhador e operacionais) ======================

    private PdfPTable criaTabela_2() throws DocumentException {
        // criar uma tabela de 60 colunas
        PdfPTable tabela_2 = new PdfPTable(60);
        // definir o comprimento da tabela em relacao a pagina a que pertence
        tabela_2.setWidthPercentage(100);
        // definir um espaco antes para separar do header
        tabela_2.setSpacingBefore(15f);

        // Definir a font do titulo
        Font titulo = new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.verde_10)));
        // Definir a font das chaves esquerdas dos dados dos trabalhadores
        Font fontTrabalhador = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //1.Adicionar espaco a esquerda da tabela com a celula 1
        PdfPCell cellAux1= new PdfPCell();
        // This left margin starts the title row.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel"
        cellAux1.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(cellAux1);

        // Adicionar ao paragraph a font criada acima
        Paragraph phraseTitulo = new Paragraph("NOTA DE DESPESAS COM DESLOCAÇÕES\nEM VIATURA PRÓPRIA OU TRANSPORTES PÚBLICOS", titulo);
        // 1ºcelula- titulo do documento
        PdfPCell cellTitulo = new PdfPCell(phraseTitulo);
        // ajustar o texto vertical e horizontalmente para o centro
        cellTitulo.setHorizontalAlignment(Element.ALIGN_CENTER);
        // ALIGN_MIDDLE is passed as the vertical alignment here and in the cells below.
        cellTitulo.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // Definir um padding
        cellTitulo.setPadding(6);
        // definir a dimensao da celula
        cellTitulo.setColspan(52);
        // Cinza por opcao. Como borda transparente nao existe usar esta cor.
        BaseColor bordaCinza = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
        // Definir a cor da borda da celula
        cellTitulo.setBorderColor(bordaCinza);
        // Adicionar celula a tabela
        tabela_2.addCell(cellTitulo);


        // ========= Espacamento e linha vazia antes da linha do Nome do trabalhador =========

        // Adicionar espaco a direita do titulo
        PdfPCell margemCel1= new PdfPCell();
        // This right margin closes the title row.
        margemCel1.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel1);

        // Adicionar espaco a esquerda da linha vazia
        PdfPCell margemCel2= new PdfPCell();
        // This left margin starts the blank row.
        margemCel2.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel2.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel2);

        // Linha vazia de altura fixa
        PdfPCell cellVazia= new PdfPCell();
        cellVazia.setColspan(52);
        // The blank row has a fixed height of 10 pt, so it stays the same whatever the font.
        cellVazia.setFixedHeight(10);
        cellVazia.setBorderColor(bordaCinza);
        tabela_2.addCell(cellVazia);

        // Adicionar espaco a direita da linha vazia
        PdfPCell margemCel3a= new PdfPCell();
        margemCel3a.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel3a.setBorder(Rectangle.NO_BORDER);
        // This right margin closes the blank row.
        tabela_2.addCell(margemCel3a);

        // Adicionar espaco a esquerda da linha do Nome
        PdfPCell margemCel4a= new PdfPCell();
        margemCel4a.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel4a.setBorder(Rectangle.NO_BORDER);
        // This left margin starts the name row.
        tabela_2.addCell(margemCel4a);

        // 2ªcelula- Nome do trabalhador
        Phrase phraseNome1 = new Phrase("Nome", fontTrabalhador);
        PdfPCell cellNome1 = new PdfPCell(phraseNome1);
        // define o alinhamento horizontal da celula
        cellNome1.setHorizontalAlignment(Element.ALIGN_LEFT);
        // define o alinhamento vertical da celula
        cellNome1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // Definir um padding
        cellNome1.setPadding(4);
        // The label cell takes 4 columns and the name value takes 22.
        cellNome1.setColspan(4);

        // Cinza por opcao. Como borda transparente nao existe usar esta cor.
        BaseColor bordaCinza2 = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
        // Definir a cor de fundo da celula

        cellNome1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        // Definir a cor da borda da celula
        cellNome1.setBorderColor(bordaCinza2);
        // Adicionar celula a tabela
        tabela_2.addCell(cellNome1);

        // 3ªcelula da 2ªlinha
        Phrase phraseNome2 = new Phrase(nomeCompleto, fontTrabalhador);
        // nomeCompleto is printed as given. A long name wraps inside the 22 columns and makes the
        // row taller.
        PdfPCell cellNome2 = new PdfPCell(phraseNome2);
        cellNome2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellNome2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellNome2.setPadding(4);
        // definir a dimensao da celula
        cellNome2.setColspan(22);
        cellNome2.setBorderColor(bordaCinza2);
        // Adicionar celula a tabela
        tabela_2.addCell(cellNome2);

        // 4ªcelula da 2ªlinha
        Phrase phraseData1 = new Phrase("Data", fontTrabalhador);
        // The "Data" label takes 5 columns.
        PdfPCell cellData1 = new PdfPCell(phraseData1);
        cellData1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellData1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellData1.setPadding(4);
        // definir a dimensao da celula
        cellData1.setColspan(5);
        cellData1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellData1.setBorderColor(bordaCinza2);
        // Adicionar celula a tabela
        tabela_2.addCell(cellData1);

        // 5ªcelula da 2ª linha
        // Capturar o mes (para inserir aqui no phrase)
        String mes= Apoio.capturaMesString(mesCalculo);
        // For example, month text "Março" and year "2023" print as "Março / 2023".
        String dataStr= mes + " / "+ anoCalculo;
        Phrase phraseData2 = new Phrase(dataStr, fontTrabalhador);
        // The date value takes 21 columns; 4+4+22+5+21+4 = 60.
        PdfPCell cellData2 = new PdfPCell(phraseData2);
        cellData2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellData2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellData2.setPadding(4);
        // definir a dimensao da celula
        cellData2.setColspan(21);
        cellData2.setBorderColor(bordaCinza2);
        // Adicionar celula a tabela
        tabela_2.addCell(cellData2);

        // ========= Espacamento na 3ªlinha (linha do Carimbo) =========

        // Adicionar espaco a direita da linha do Nome
        PdfPCell margemCel1b= new PdfPCell();
        // This right margin closes the name row.
        margemCel1b.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1b.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel1b);

        // Adicionar espaco a esquerda da linha do carimbo
        PdfPCell margemCel2b= new PdfPCell();
        // This left margin starts the first stamp row.
        margemCel2b.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel2b.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel2b);

        // ========= a1ªcelula da linha1 da caixa do carimbo =========
        // Definir a font do carimbo
        Font carimbo = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL);

        // CELULA VAZIA
        Phrase phraseCarimboVazia1 = new Phrase(" ", carimbo);
        // A single space gives the empty cell a line height. An empty Phrase would collapse the
        // cell.
        PdfPCell cellCarimboVazia1 = new PdfPCell(phraseCarimboVazia1);
        cellCarimboVazia1.setPadding(4);
        cellCarimboVazia1.setColspan(26);
        cellCarimboVazia1.setBorderColor(bordaCinza2);
        // Border padding keeps the text clear of the border line.
        cellCarimboVazia1.setUseBorderPadding(true);
        // Adicionar celula a tabela
        tabela_2.addCell(cellCarimboVazia1);

        // ========= a2ªcelula da linha1 da caixa do carimbo =========

        // 2ªcelula com o texto "carimbo"
        // Definir a font do carimbo
        Font carimbo2 = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL);
        // The "Carimbo" label spans 2 rows, so the next row needs 5 fewer columns.
        Phrase phraseCarimboRot1 = new Phrase("Carimbo", carimbo2);
        PdfPCell cellCarimboRot1 = new PdfPCell(phraseCarimboRot1);
        cellCarimboRot1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellCarimboRot1.setPadding(4);
        cellCarimboRot1.setColspan(5);
        // ocupar 2 celulas verticalmente
        cellCarimboRot1.setRowspan(2);
        cellCarimboRot1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellCarimboRot1.setBorderColor(bordaCinza2);
        cellCarimboRot1.setUseBorderPadding(true);
        // Adicionar celula a tabela
        tabela_2.addCell(cellCarimboRot1);


        // ========= a3ªcelula da linha1 da caixa do carimbo (ocupando as 2 linhas mas so uma celula)=========

        // 3ªcelula da caixa do carimbo. CELULA VAZIA PARA SER UTILIZADA PARA COLAR O CARIMBO
        Phrase phraseCarimboVazia = new Phrase(" ", carimbo2);
        // This is the empty stamp area. It spans 2 rows and 21 columns, so the second row sums to
        // 34 + 26 = 60 with the rowspans.
        PdfPCell cellCarimboVazia = new PdfPCell(phraseCarimboVazia);
        cellCarimboVazia.setPadding(4);
        cellCarimboVazia.setColspan(21);
        // ocupar 2 celulas verticalmente
        cellCarimboVazia.setRowspan(2);
        // The stamp area uses the same grey border as the other cells.
        cellCarimboVazia.setBorderColor(bordaCinza2);
        cellCarimboVazia.setUseBorderPadding(true);
        // Adicionar celula a tabela
        tabela_2.addCell(cellCarimboVazia);

        // ========= Espacamento na 4ªlinha =========

        // Adicionar espaco a direita da linha do carimbo
        PdfPCell margemCel1c= new PdfPCell();
        // This right margin closes the first stamp row.
        margemCel1c.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1c.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel1c);

        // Adicionar espaco a esquerda da linha da matricula
        PdfPCell margemCel2c= new PdfPCell();
        // This left margin starts the registration row, which shares the row with the stamp area.
        margemCel2c.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel2c.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel2c);


        // ========= a1ªcelula da 4ªlinha =========

        // 1ªcelula da 4ªlinha- texto "Nº Matricula"
        Phrase phraseMatricula1 = new Phrase("Nº Matrícula", fontTrabalhador);
        // The label and value take 10 + 16 = 26 columns, the same width as the empty cell above
        // them.
        PdfPCell cellMatricula1 = new PdfPCell(phraseMatricula1);
        cellMatricula1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellMatricula1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellMatricula1.setPadding(4);
        cellMatricula1.setColspan(10);
        cellMatricula1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellMatricula1.setBorderColor(bordaCinza2);
        tabela_2.addCell(cellMatricula1);

        // ========= a2ªcelula da 4ªlinha =========

        // 2ªcelula da 4ªlinha- numero de matricula
        Phrase phraseMatricula2 = new Phrase(numeroMatricula, fontTrabalhador);
        // numeroMatricula is printed as given.
        PdfPCell cellMatricula2 = new PdfPCell(phraseMatricula2);
        cellMatricula2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellMatricula2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellMatricula2.setPadding(4);
        // With these 16 columns, the row reaches 60 together with the stamp cells carried down
        // from above.
        cellMatricula2.setColspan(16);
        cellMatricula2.setBorderColor(bordaCinza2);
        tabela_2.addCell(cellMatricula2);

        // ========= Espacamento na 5ªlinha =========

        // Adicionar espaco a direita da linha da matricula
        PdfPCell margemCel1b2= new PdfPCell();
        // This right margin closes the registration row.
        margemCel1b2.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1b2.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel1b2);

        // Adicionar espaco a esquerda da linha da unidade organizacional
        PdfPCell margemCel2b2= new PdfPCell();
        // This left margin starts the unit row.
        margemCel2b2.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel2b2.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel2b2);


        // ========= a1ªcelula da 5ªlinha =========

        // 1ªcelula da 5ªlinha- texto "Unidade Organizacional"
        Phrase phraseOrganizacional1 = new Phrase("Unidade Organizacional", fontTrabalhador);
        // The unit row uses the same 10 + 16 split as the registration row, so the columns line
        // up.
        PdfPCell cellOrganizacional1 = new PdfPCell(phraseOrganizacional1);
        cellOrganizacional1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellOrganizacional1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellOrganizacional1.setPadding(4);
        cellOrganizacional1.setColspan(10);
        cellOrganizacional1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellOrganizacional1.setBorderColor(bordaCinza2);
        tabela_2.addCell(cellOrganizacional1);

        // ========= a2ªcelula da 5ªlinha =========

        // 2ªcelula da 5ªlinha- texto da "Unidade Organizacional"
        Phrase phraseOrganizacional2 = new Phrase(unidadeOrganizacional, fontTrabalhador);
        // unidadeOrganizacional is printed as given.
        PdfPCell cellOrganizacional2 = new PdfPCell(phraseOrganizacional2);
        cellOrganizacional2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellOrganizacional2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellOrganizacional2.setPadding(4);
        cellOrganizacional2.setColspan(16);
        cellOrganizacional2.setBorderColor(bordaCinza2);
        tabela_2.addCell(cellOrganizacional2);

        // ========= a3ªcelula da 5ªlinha =========

        // 3ªcelula da 5ªlinha- texto "Código"
        Phrase phraseCodigo1 = new Phrase("Código", fontTrabalhador);
        // The "Código" label takes the same 5 columns as "Data" and "Carimbo".
        PdfPCell cellCodigo1 = new PdfPCell(phraseCodigo1);
        cellCodigo1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellCodigo1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellCodigo1.setPadding(4);
        cellCodigo1.setColspan(5);
        cellCodigo1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellCodigo1.setBorderColor(bordaCinza2);
        tabela_2.addCell(cellCodigo1);


        // 4ªcelula da 5ªlinha- texto o "codigo"
        Phrase phraseCodigo2 = new Phrase(codigoCentroTrabalho, fontTrabalhador);
        // codigoCentroTrabalho is printed as given, in 21 columns, matching the date value above
        // it.
        PdfPCell cellCodigo2 = new PdfPCell(phraseCodigo2);
        cellCodigo2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellCodigo2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellCodigo2.setPadding(4);
        cellCodigo2.setColspan(21);
        cellCodigo2.setBorderColor(bordaCinza2);
        tabela_2.addCell(cellCodigo2);

        // ====== Espacamento na parte direita da tabela =========
        PdfPCell margemCel3= new PdfPCell();
        // This right margin closes the last row of the table.
        margemCel3.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel3.setBorder(Rectangle.NO_BORDER);
        tabela_2.addCell(margemCel3);

        // The table returned here has six rows.
        return tabela_2;
    }


    // ====================== 3-Criar a terceira tabela a barra preta ======================

    // Criar a 3ªtabela com a barra grande entre dois espacos vazios
    private PdfPTable criaTabela_3() throws IOException, DocumentException {

        // criar uma tabela de 60 colunas
        PdfPTable table = new PdfPTable(60);

        // definir o comprimento da tabela em relacao a pagina a que pertence
        table.setWidthPercentage(100);
        // definir um espacamento depois da tabela
        table.setSpacingAfter(12.0f);

        // 1. Obter a imagem, redimensionada para nao ficar muito grande
        Image myImg = adicionaImagem(R.drawable.cp_barra_grande, 515, 100);


        //2.Adicionar espaco a esquerda da tabela com a celula 1
        PdfPCell cellAux1= new PdfPCell();
        // The 52-column centre cell matches the width of the form body.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a esquerda/parte de trás da tabela
        cellAux1.setBorder(Rectangle.NO_BORDER);
        // This left margin starts the bar row.
        table.addCell(cellAux1);

        // Criar a celula 1 - Barra Preta Grande
        PdfPCell cellBarra = new PdfPCell(myImg, false);
        // ocupar 52 colunas
        cellBarra.setColspan(52);
        // A padding of 1 keeps the bar close to the grey border.
        cellBarra.setPadding(1);

        // Cinza por opcao. Como borda transparente nao existe usar esta cor.
        BaseColor bordaCinza = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
        // Definir a cor da borda da celula
        cellBarra.setBorderColor(bordaCinza);
        // adicionar celula a tabela
        table.addCell(cellBarra);

        //3.Adicionar espaco a direita da tabela com a celula 2
        PdfPCell cellAux2= new PdfPCell();
        // This right margin closes the bar row.
        cellAux2.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a direita da tabela
        cellAux2.setBorder(Rectangle.NO_BORDER);
        table.addCell(cellAux2);

        // The 12 pt spacing after this table separates the bar from the column titles.
        return table;
    }



    // ====================== 4- Criar a quarta tabela (titulos Dia, Localidades, km's, etc"======================

    // header table (titulos Dia, Localidades, Kms, Viatura....)
    private PdfPTable criaTabela_4() throws DocumentException {

        // criar uma tabela de 60 colunas
        PdfPTable tabela_4 = new PdfPTable(60);
        // definir o comprimento da tabela em relacao a pagina a que pertence
        tabela_4.setWidthPercentage(100);

        // Font dos elementos do Header
        Font fontTitulos = new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL,new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //1.Adicionar espaco a esquerda da tabela com a celula 1
        PdfPCell cellAux1= new PdfPCell();
        // This left margin is matched in tabela_5 by the 4-column model image.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a esquerda/parte de trás da tabela
        cellAux1.setBorder(Rectangle.NO_BORDER);
        tabela_4.addCell(cellAux1);

        // 2ªcelula (Para o "Dia")
        Phrase titulo1 = new Phrase("Dia", fontTitulos);
        PdfPCell cellTitulo1 = new PdfPCell(titulo1);
        cellTitulo1.setVerticalAlignment(Element.ALIGN_TOP);
        cellTitulo1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTitulo1.setPadding(2);
        cellTitulo1.setColspan(4);
        // The 2-row span makes the titles taller. Every cell in this row must use the same span to
        // keep the grid rectangular.
        cellTitulo1.setRowspan(2);
        cellTitulo1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));

        // Cinza por opcao. Como borda transparente nao existe usar esta cor.
        BaseColor bordaCinza = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
        cellTitulo1.setBorderColor(bordaCinza);
        cellTitulo1.setUseBorderPadding(true);

        tabela_4.addCell(cellTitulo1);

        // 3ªcelula (Para as "Localidades")
        Phrase titulo2= new Phrase("Localidades entre as quais\nse verificou a deslocação", fontTitulos);
        PdfPCell cellTitulo2 = new PdfPCell(titulo2);
        cellTitulo2.setVerticalAlignment(Element.ALIGN_TOP);
        cellTitulo2.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTitulo2.setPadding(2);
        // The localities column has 12 columns.
        cellTitulo2.setColspan(12);
        cellTitulo2.setRowspan(2);
        cellTitulo2.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellTitulo2.setBorderColor(bordaCinza);
        cellTitulo2.setUseBorderPadding(true);
        tabela_4.addCell(cellTitulo2);

        // Célula do Titulo "Kms"
        Phrase titulo3 = new Phrase("Kms", fontTitulos);
        PdfPCell cellTitulo3 = new PdfPCell(titulo3);
        // alinhar o "Kms" ao topo
        cellTitulo3.setVerticalAlignment(Element.ALIGN_TOP);
        // centrar o "Kms" horizontalmente
        cellTitulo3.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTitulo3.setPadding(2);
        // ocupar 8 colunas
        cellTitulo3.setColspan(8);
        //ocupar 2 linhas(Rows)
        cellTitulo3.setRowspan(2);
        cellTitulo3.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellTitulo3.setBorderColor(bordaCinza);
        cellTitulo3.setUseBorderPadding(true);

        tabela_4.addCell(cellTitulo3);




        // Célula do Título "Matricula do Veículo"
        Phrase titulo4 = new Phrase("Matrícula\ndo veículo", fontTitulos);
        PdfPCell cellTitulo4 = new PdfPCell(titulo4);
        cellTitulo4.setVerticalAlignment(Element.ALIGN_TOP);
        cellTitulo4.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTitulo4.setPadding(2);
        // The registration number column has 6 columns.
        cellTitulo4.setColspan(6);
        cellTitulo4.setRowspan(2);
        cellTitulo4.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellTitulo4.setBorderColor(bordaCinza);
        cellTitulo4.setUseBorderPadding(true);
        tabela_4.addCell(cellTitulo4);


        // Célula do título "Viatura"
        Phrase titulo5 = new Phrase("Proprietário /\nTransporte Público", fontTitulos);
        PdfPCell cellTitulo5 = new PdfPCell(titulo5);
        cellTitulo5.setVerticalAlignment(Element.ALIGN_TOP);
        cellTitulo5.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTitulo5.setPadding(2);
        // The owner or public transport column has 9 columns.
        cellTitulo5.setColspan(9);
        cellTitulo5.setRowspan(2);
        cellTitulo5.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellTitulo5.setBorderColor(bordaCinza);
        cellTitulo5.setUseBorderPadding(true);
        tabela_4.addCell(cellTitulo5);


        // Célula do título "Justificacao"
        Phrase titulo6= new Phrase("Justificação", fontTitulos);
        PdfPCell cellTitulo6 = new PdfPCell(titulo6);
        cellTitulo6.setVerticalAlignment(Element.ALIGN_TOP);
        cellTitulo6.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTitulo6.setPadding(2);
        // The justification column has 13 columns. The sum is 4+4+12+8+6+9+13+4 = 60.
        cellTitulo6.setColspan(13);
        cellTitulo6.setRowspan(2);
        cellTitulo6.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellTitulo6.setBorderColor(bordaCinza);
        cellTitulo6.setUseBorderPadding(true);
        tabela_4.addCell(cellTitulo6);

        // 5.) Adicionar espaco a direita da tabela
        PdfPCell cellAux8= new PdfPCell();
        // This right margin closes the title row.
        cellAux8.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a direita da tabela
        cellAux8.setBorder(Rectangle.NO_BORDER);
        tabela_4.addCell(cellAux8);


        // The table returned here is the double-height title row.
        return tabela_4;
    }


    // ====================== 5- Criar a quinta tabela (dados a presentar: Localidades, km's, etc") ======================

    // A quinta tabela: uma linha por cada dia do mes (1 a 31)
    private PdfPTable criaTabela_5() throws Exception {

        // criar uma tabela de 60 colunas
        PdfPTable tabela_5 = new PdfPTable(60);
        // definir o comprimento da tabela em relacao a pagina a que pertence
        tabela_5.setWidthPercentage(100);

        // Imagem do modelo pdf, redimensionada para nao ficar muito grande
        Image myImg = adicionaImagem(R.drawable.cp_mod_31_092, 20, 40);

        // Titulo do modelo pdf (ocupa as 31 linhas a esquerda)
        PdfPCell imgPdf = new PdfPCell(myImg, false);
        // This column sits under the left margin of the other tables, so the model image fills
        // that margin.
        imgPdf.setColspan(4);
        // The rowspan must equal the number of day rows (31). Otherwise the grid would shift.
        imgPdf.setRowspan(31);
        imgPdf.setPadding(2);
        imgPdf.setHorizontalAlignment(Element.ALIGN_RIGHT);
        imgPdf.setVerticalAlignment(Element.ALIGN_BOTTOM);
        imgPdf.setBorder(Rectangle.NO_BORDER);
        tabela_5.addCell(imgPdf);


        // Adicionar as celulas dos dados a presentar
        Font fonteDados = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL,new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        // definir todas as celulas vazias por cada dia do mes (no caso que nao haja rotacoes para cada dia)
        boolean existeRotacao= false;
        // This flag is set by the inner search and reset to false at the end of each row with a
        // rotation.
        String dataTrabalho;


        // Criar uma nova linha para cada dia do mes
        for (int i=1; i<=31; i++){
            // Valores da rotacao deste dia (vazios caso nao exista)
            String rota="";
            // These values are reset for each day, so a day with no match prints blanks.
            String dtCasaTrabalho="";
            String localTrabalho="";

            // Existe viagem para este dia?
            for (int k= 0; k<rotacoesTransptList.size();k++){
                // obter objeto
                Rotacao rotacao1= rotacoesTransptList.get(k);
                // Separar a dataTrabalho (yyyy-MM-dd) pelo "-"
                dataTrabalho= rotacao1.getDataTrabalho();
                // Dates must be yyyy-MM-dd. Index 2 is the day; for example, "2023-03-07" gives 7.
                // Another format throws, and the whole export fails.
                String[] separador= dataTrabalho.split("-");
                // aceder a parte que corresponde ao dia (index 2 do array)
                if (Integer.parseInt(separador[2])== i){
                    // viagem encontrada para dia do mes de iteracao
                    // Atualizar o valor a true, para mais abaixo avancar criar uma celula
                    existeRotacao= true;

                    // guardar o valor da rotacao para imprimir
                    rota= rotacao1.getRotacaoEfetiva();

                    // guardar a localtrabalho (pode ser "outro")
                    if (rotacao1.getLocalidadeTrabalho()!=null && rotacao1.getLocalidadeTrabalho().length()>0){
                        // An empty or null local value falls back to localidadeTrabalho below.
                        localTrabalho= rotacao1.getLocalidadeTrabalho();
                    }

                    // guardar a distc a casa trabalho (pode ser "outra")
                    if (rotacao1.getDistanciaCasaTrabalho()!=null && rotacao1.getDistanciaCasaTrabalho().length()>0){
                        // An empty or null local distance falls back to the distance given in the
                        // dialog.
                        dtCasaTrabalho= rotacao1.getDistanciaCasaTrabalho();
                    }


                    // break e ir criar a viagem
                    break;
                } // fecha if
            }//fecha for (todas as viagens)

            // Apartir de aqui, criar as celulas. (Se existir viagem ou nao)
            // cria-se para todos os dias do mes
            //criar celula do "dia"
            if (existeRotacao){

                // ================= Definir a distUnidade a apresentar =================
                // caso exista uma "distanciaCasaTrabalho" definida
                if (dtCasaTrabalho.length()>0){
                    // caso exista uma distancia a casa, calculamos o seu grau a apresentar
                    // o grau vai ser atualizado consoante a distancia
                    calculaUnidadesDistc(dtCasaTrabalho);
                    // acrescentar o valor da distanciaCasaTrabalho() ao totalKm
                    totalKm+= Integer.parseInt(dtCasaTrabalho);
                }else{
                    // "atribuir" ou mudar a distUnidade ao grau da distanciaCasaTrabalho fornecida pelo utilizador no dialogo
                    calculaUnidadesDistc(distanciaCasaTrabalho);
                    // acrescentar o valor da distanciaCasaTrabalho() ao totalKm
                    totalKm+= Integer.parseInt(distanciaCasaTrabalho);
                }

                // 1ºcelula- Coluna "Dia"
                Phrase dia= new Phrase(String.valueOf(i), fonteDados);
                // The day number is printed as i, from 1 to 31.
                PdfPCell cellDia = new PdfPCell(dia);
                cellDia.setVerticalAlignment(Element.ALIGN_TOP);
                cellDia.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDia.setPadding(2);
                cellDia.setColspan(4);
                // Cinza por opcao. Como borda transparente nao existe usar esta cor.
                BaseColor bordaCinzaDias = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
                cellDia.setBorderColor(bordaCinzaDias);
                cellDia.setUseBorderPadding(true);
                tabela_5.addCell(cellDia);


                // 2ºcelula- Coluna "Localidades entre as quais se verificou a deslocação"
                Phrase localidades;
                PdfPCell cellLocalidades;

                // Existe uma localTrabalho definida na rotacao?
                if (localTrabalho.length()>0){
                    // A localTrabalho esta actualizada na rotacao
                    localidades= new Phrase(localidadeAbitacao + "-" + localTrabalho, fonteDados );
                    cellLocalidades = new PdfPCell(localidades);
                }else{
                    // Nao esta actualizada a localidadeTrabalho na rotacao
                    // Utilizar a do trabalhador
                    localidades= new Phrase(localidadeAbitacao + "-" + localidadeTrabalho, fonteDados );
                    cellLocalidades = new PdfPCell(localidades);
                }

                cellLocalidades.setVerticalAlignment(Element.ALIGN_TOP);
                cellLocalidades.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellLocalidades.setPadding(2);
                cellLocalidades.setColspan(12);
                cellLocalidades.setBorderColor(bordaCinzaDias);
                cellLocalidades.setUseBorderPadding(true);
                tabela_5.addCell(cellLocalidades);


                // 3ºcelula- Kms: usar uma celula para cada unidade
                // Unidade de milhar
                Phrase kms1= new Phrase(distUnidade1, fonteDados);
                PdfPCell cellKms1 = new PdfPCell(kms1);
                cellKms1.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms1.setPadding(2);
                cellKms1.setColspan(2);
                cellKms1.setBorderColor(bordaCinzaDias);
                cellKms1.setUseBorderPadding(true);
                tabela_5.addCell(cellKms1);

                // Unidade de centena
                Phrase kms2= new Phrase(distUnidade2, fonteDados);
                PdfPCell cellKms2 = new PdfPCell(kms2);
                cellKms2.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms2.setPadding(2);
                cellKms2.setColspan(2);
                cellKms2.setBorderColor(bordaCinzaDias);
                cellKms2.setUseBorderPadding(true);
                tabela_5.addCell(cellKms2);

                // Unidade de dezena
                Phrase kms3= new Phrase(distUnidade3, fonteDados);
                PdfPCell cellKms3 = new PdfPCell(kms3);
                cellKms3.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms3.setPadding(2);
                cellKms3.setColspan(2);
                cellKms3.setBorderColor(bordaCinzaDias);
                cellKms3.setUseBorderPadding(true);
                tabela_5.addCell(cellKms3);

                // Unidade "unidade"
                Phrase kms4= new Phrase(distUnidade4, fonteDados);
                PdfPCell cellKms4 = new PdfPCell(kms4);
                cellKms4.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms4.setPadding(2);
                cellKms4.setColspan(2);
                cellKms4.setBorderColor(bordaCinzaDias);
                cellKms4.setUseBorderPadding(true);
                tabela_5.addCell(cellKms4);

                // 4ºcelula- Matricula do Veiculo, Viatura ou Transporte Publico
                Phrase matViatura= new Phrase(matriculaViatura, fonteDados);
                // The same matriculaViatura is printed on every day with a rotation.
                PdfPCell cellMatViatura= new PdfPCell(matViatura);
                cellMatViatura.setVerticalAlignment(Element.ALIGN_TOP);
                cellMatViatura.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellMatViatura.setPadding(2);
                cellMatViatura.setColspan(6);
                cellMatViatura.setBorderColor(bordaCinzaDias);
                cellMatViatura.setUseBorderPadding(true);
                tabela_5.addCell(cellMatViatura);


                // 5ºcelula- titulo Proprietário/Transportes Públicos (ex.: Trabalhador ou X)
                Phrase prop= new Phrase(veiculo, fonteDados);
                PdfPCell cellProp= new PdfPCell(prop);
                cellProp.setVerticalAlignment(Element.ALIGN_TOP);
                cellProp.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellProp.setPadding(2);
                cellProp.setColspan(9);
                cellProp.setBorderColor(bordaCinzaDias);
                cellProp.setUseBorderPadding(true);
                tabela_5.addCell(cellProp);

                // 6ºcelula- titulo o tipo de Justificacao
                Phrase justificacao= new Phrase("Rotação " + rota, fonteDados );
                PdfPCell cellJustificacao = new PdfPCell(justificacao);
                cellJustificacao.setVerticalAlignment(Element.ALIGN_TOP);
                cellJustificacao.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellJustificacao.setPadding(2);
                cellJustificacao.setColspan(13);
                cellJustificacao.setBorderColor(bordaCinzaDias);
                cellJustificacao.setUseBorderPadding(true);
                tabela_5.addCell(cellJustificacao);

                // Espaco a direita da tabela
                PdfPCell cellAux8= new PdfPCell();
                cellAux8.setColspan(4);
                // sem borda para ficar "invisivel" e crie espaco a direita da tabela
                cellAux8.setBorder(Rectangle.NO_BORDER);
                // This right margin closes the day row.
                tabela_5.addCell(cellAux8);

                // Atualizar para false para a proxima iteracao
                existeRotacao= false;
            }else{

                //criar celula do "dia"

                // 1ºcelula- Coluna "Dia"
                Phrase dia= new Phrase(String.valueOf(i), fonteDados);
                // Empty days keep the same cell widths, so the 31 rows stay aligned.
                PdfPCell cellDia = new PdfPCell(dia);
                cellDia.setVerticalAlignment(Element.ALIGN_TOP);
                cellDia.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellDia.setPadding(2);
                cellDia.setColspan(4);
                // Cinza por opcao. Como borda transparente nao existe usar esta cor.
                BaseColor bordaCinzaDias = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
                cellDia.setBorderColor(bordaCinzaDias);
                cellDia.setUseBorderPadding(true);
                tabela_5.addCell(cellDia);


                // 2ºcelula- Coluna "Localidades entre as quais se verificou a deslocação"
                Phrase localidades= new Phrase(" ", fonteDados );
                PdfPCell cellLocalidades = new PdfPCell(localidades);
                cellLocalidades.setVerticalAlignment(Element.ALIGN_TOP);
                cellLocalidades.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellLocalidades.setPadding(2);
                cellLocalidades.setColspan(12);
                cellLocalidades.setBorderColor(bordaCinzaDias);
                cellLocalidades.setUseBorderPadding(true);
                tabela_5.addCell(cellLocalidades);

                // 3ºcelula- Kms (1ºunidade- milhares)
                Phrase kms1= new Phrase(" ", fonteDados);
                PdfPCell cellKms1 = new PdfPCell(kms1);
                cellKms1.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms1.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms1.setPadding(2);
                cellKms1.setColspan(2);
                cellKms1.setBorderColor(bordaCinzaDias);
                cellKms1.setUseBorderPadding(true);
                tabela_5.addCell(cellKms1);

                // 3ºcelula- Kms (2ªunidade- centenas)
                Phrase kms2= new Phrase(" ", fonteDados);
                PdfPCell cellKms2 = new PdfPCell(kms2);
                cellKms2.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms2.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms2.setPadding(2);
                cellKms2.setColspan(2);
                cellKms2.setBorderColor(bordaCinzaDias);
                cellKms2.setUseBorderPadding(true);
                tabela_5.addCell(cellKms2);

                // 3ºcelula- Kms (3ªunidade- dezenas)
                Phrase kms3= new Phrase(" ", fonteDados);
                PdfPCell cellKms3 = new PdfPCell(kms3);
                cellKms3.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms3.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms3.setPadding(2);
                cellKms3.setColspan(2);
                cellKms3.setBorderColor(bordaCinzaDias);
                cellKms3.setUseBorderPadding(true);
                tabela_5.addCell(cellKms3);

                // 3ºcelula- Kms (4ªunidade- unidades)
                Phrase kms4= new Phrase(" ", fonteDados);
                PdfPCell cellKms4 = new PdfPCell(kms4);
                cellKms4.setVerticalAlignment(Element.ALIGN_TOP);
                cellKms4.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellKms4.setPadding(2);
                cellKms4.setColspan(2);
                cellKms4.setBorderColor(bordaCinzaDias);
                cellKms4.setUseBorderPadding(true);
                tabela_5.addCell(cellKms4);


                // 4ºcelula- Matricula do Veiculo, Viatura ou Transporte Publico
                Phrase matViatura= new Phrase(" ", fonteDados);
                PdfPCell cellMatViatura= new PdfPCell(matViatura);
                cellMatViatura.setVerticalAlignment(Element.ALIGN_TOP);
                cellMatViatura.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellMatViatura.setPadding(2);
                cellMatViatura.setColspan(6);
                cellMatViatura.setBorderColor(bordaCinzaDias);
                cellMatViatura.setUseBorderPadding(true);
                tabela_5.addCell(cellMatViatura);


                // 5ºcelula- titulo Proprietário/Transportes Públicos (ex.: Trabalhador ou X)
                Phrase prop= new Phrase(" ", fonteDados);
                PdfPCell cellProp= new PdfPCell(prop);
                cellProp.setVerticalAlignment(Element.ALIGN_TOP);
                cellProp.setHorizontalAlignment(Element.ALIGN_CENTER);
                cellProp.setPadding(2);
                cellProp.setColspan(9);
                cellProp.setBorderColor(bordaCinzaDias);
                cellProp.setUseBorderPadding(true);
                tabela_5.addCell(cellProp);

                // 6ºcelula- titulo o tipo de Justificacao
                Phrase justificacao= new Phrase(" ", fonteDados );
                PdfPCell cellJustificacao = new PdfPCell(justificacao);
                cellJustificacao.setVerticalAlignment(Element.ALIGN_TOP);
                cellJustificacao.setHorizontalAlignment(Element.ALIGN_LEFT);
                cellJustificacao.setPadding(2);
                cellJustificacao.setColspan(13);
                cellJustificacao.setBorderColor(bordaCinzaDias);
                cellJustificacao.setUseBorderPadding(true);
                tabela_5.addCell(cellJustificacao);

                // Espaco a direita da tabela
                PdfPCell cellAux8= new PdfPCell();
                cellAux8.setColspan(4);
                // sem borda para ficar "invisivel" e crie espaco a direita da tabela
                cellAux8.setBorder(Rectangle.NO_BORDER);
                // This right margin closes the empty day row.
                tabela_5.addCell(cellAux8);
            }//fecha else (criar viagens de cada dia)

        }// fecha for (dias do mes)


        // The table returned here has the 31 day rows. totalKm now holds the month's sum.
        return tabela_5;
    }


    // ====================== 6- Criar a sexta tabela (abono por km, totais e assinaturas) ======================

    // criar a tabela6 (abono por km, etc.)
    private PdfPTable criaTabela_6() throws DocumentException {

        // criar uma tabela de 60 colunas
        PdfPTable tabela_6 = new PdfPTable(60);
        // definir o comprimento da tabela em relacao a pagina a que pertence
        tabela_6.setWidthPercentage(100);
        // definir um espacamento antes da tabela
        tabela_6.setSpacingBefore(20.0f);

        // Font dos elementos do 1º Footer
        Font fontFooter = new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL,new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //1. Adicionar espaco a esquerda da tabela com a celula 1
        PdfPCell cellAux1= new PdfPCell();
        // This left margin starts the totals row.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel"
        cellAux1.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(cellAux1);

        // ========= a1ªcelula da 1ªlinha =========

        // 2ªcelula- colocar o titulo "Abono por Km"
        Phrase abonoKm1 = new Phrase("Abono por Km", fontFooter);
        PdfPCell cellAbonoKm1 = new PdfPCell(abonoKm1);
        cellAbonoKm1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellAbonoKm1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellAbonoKm1.setPadding(4);
        cellAbonoKm1.setColspan(7);
        cellAbonoKm1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));

        // Cinza por opcao. Como borda transparente nao existe usar esta cor.
        BaseColor bordaCinza = new BaseColor(ContextCompat.getColor(context, R.color.cinza_13));
        cellAbonoKm1.setBorderColor(bordaCinza);

        tabela_6.addCell(cellAbonoKm1);

        // ========= a2ªcelula da 1ªlinha =========

        // 3ªcelula- colocar o valor "XX,XX"€
        Phrase abonoKm2 = new Phrase(decimalFormat.format(abonoPorKM) + "€", fontFooter);
        PdfPCell cellAbonoKm2 = new PdfPCell(abonoKm2);
        cellAbonoKm2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellAbonoKm2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellAbonoKm2.setPadding(4);
        cellAbonoKm2.setColspan(5);
        cellAbonoKm2.setBorderColor(bordaCinza);
        tabela_6.addCell(cellAbonoKm2);

        // ========= a3ªcelula da 1ªlinha =========

        // 3ªcelula- colocar o titulo "Total de Kms"
        String tituloTotalKms= "Total de Kms";
        Phrase totalKms1 = new Phrase(tituloTotalKms, fontFooter);
        PdfPCell cellTotalKm1 = new PdfPCell(totalKms1);
        cellTotalKm1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellTotalKm1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellTotalKm1.setPadding(4);
        cellTotalKm1.setColspan(7);
        cellTotalKm1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));

        cellTotalKm1.setBorderColor(bordaCinza);

        tabela_6.addCell(cellTotalKm1);

        // ========= a4ªcelula da 1ªlinha =========

        // 4ªcelula- Total Kms
        String valorTotalKms= String.valueOf(totalKm);
        Phrase totalKms2 = new Phrase(valorTotalKms, fontFooter);
        PdfPCell cellTotalKm2 = new PdfPCell(totalKms2);
        cellTotalKm2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellTotalKm2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellTotalKm2.setPadding(4);
        cellTotalKm2.setColspan(5);
        cellTotalKm2.setBorderColor(bordaCinza);
        tabela_6.addCell(cellTotalKm2);

        // ========= a5ªcelula da 1ªlinha =========

        // 5ªcelula- texto "Valor a Abonar"
        Phrase valorAbonar1 = new Phrase("Valor a\nAbonar", fontFooter);
        PdfPCell cellValorAbonar1 = new PdfPCell(valorAbonar1);
        cellValorAbonar1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellValorAbonar1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellValorAbonar1.setPadding(4);
        cellValorAbonar1.setColspan(5);
        cellValorAbonar1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));

        cellValorAbonar1.setBorderColor(bordaCinza);

        tabela_6.addCell(cellValorAbonar1);

        // ========= a6ªcelula da 1ªlinha =========

        // 6ªcelula- valor a Abonar (€)
        // Calcular o  "Valor a abonar"
        float valorAbonar= abonoPorKM*totalKm;
        String valorAbonarStr= decimalFormat.format(valorAbonar) + "€";

        Phrase valorAbonar2 = new Phrase(valorAbonarStr, fontFooter);
        PdfPCell cellValorAbonar2 = new PdfPCell(valorAbonar2);
        cellValorAbonar2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellValorAbonar2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellValorAbonar2.setPadding(4);
        cellValorAbonar2.setColspan(5);
        cellValorAbonar2.setBorderColor(bordaCinza);

        tabela_6.addCell(cellValorAbonar2);

        // ========= a7ªcelula da 1ªlinha =========

        // 7ªcelula- texto "Total a Abonar" (€)
        Phrase totalAbonar1 = new Phrase("Total a\nAbonar", fontFooter);
        PdfPCell cellTotalAbonar1 = new PdfPCell(totalAbonar1);
        cellTotalAbonar1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellTotalAbonar1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellTotalAbonar1.setPadding(4);
        cellTotalAbonar1.setColspan(5);
        cellTotalAbonar1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellTotalAbonar1.setBorderColor(bordaCinza);
        tabela_6.addCell(cellTotalAbonar1);

        // ========= a8ªcelula da 1ªlinha =========

        // 8ªcelula- valor total a Abonar (€)
        Phrase totalAbonar2= new Phrase(decimalFormat.format(valorAbonar) + "€", fontFooter);
        PdfPCell cellTotalAbonar_2 = new PdfPCell(totalAbonar2);
        cellTotalAbonar_2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellTotalAbonar_2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellTotalAbonar_2.setPadding(4);
        cellTotalAbonar_2.setColspan(13);
        cellTotalAbonar_2.setBorderColor(bordaCinza);
        tabela_6.addCell(cellTotalAbonar_2);

        // ========= espaco a direita da 1ªlinha =========

        PdfPCell margemCel1Ass= new PdfPCell();
        // This right margin closes the totals row.
        margemCel1Ass.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1Ass.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(margemCel1Ass);

        // ========= espaco a esquerda das celulas da assinatura =========

        PdfPCell margemCel4Ass= new PdfPCell();
        // This left margin starts the signature row.
        margemCel4Ass.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel4Ass.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(margemCel4Ass);

        // ========= a1ªcelula da 2ªlinha(assinatura) =========

        // 1ªcelula- texto "Assinatura (do trabalhador)"
        Phrase validator1 = new Phrase("Assinatura (do trabalhador)", fontFooter);
        PdfPCell cellValidator1 = new PdfPCell(validator1);
        cellValidator1.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellValidator1.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellValidator1.setPadding(4);
        cellValidator1.setColspan(12);
        cellValidator1.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellValidator1.setBorderColor(bordaCinza);
        tabela_6.addCell(cellValidator1);

        // ========= a2ªcelula da 2ªlinha(assinatura) =========

        // 2ªcelula- data da assinatura (ou espaco para a preencher)
        String spaceAssinatura;
        PdfPCell  cellSpaceAssinatura;
        // If assinar is 1, the print date fills the signature date; otherwise a blank date
        // template is printed.
        if (assinar== 1){
            // pdf assinado: mostrar a data de impressao
            spaceAssinatura= dataImpressao;
            Phrase space1= new Phrase(spaceAssinatura, fontFooter);
            cellSpaceAssinatura= new PdfPCell(space1);
            cellSpaceAssinatura.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellSpaceAssinatura.setVerticalAlignment(Element.ALIGN_MIDDLE);
        }else{
            // pdf nao assinado: espaco para preencher a data
            spaceAssinatura="___/___/_____";
            Phrase space2= new Phrase(spaceAssinatura, fontFooter);
            cellSpaceAssinatura= new PdfPCell(space2);
            cellSpaceAssinatura.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellSpaceAssinatura.setVerticalAlignment(Element.ALIGN_MIDDLE);
        }

        // The layout applies to both branches, so the cell keeps 7 columns either way.
        cellSpaceAssinatura.setPadding(4);
        cellSpaceAssinatura.setColspan(7);
        cellSpaceAssinatura.setBorderColor(bordaCinza);
        tabela_6.addCell(cellSpaceAssinatura);

        // ========= a3ªcelula da 2ªlinha(assinatura) =========

        // 3ªcelula- espaco para colocar o nome do trabalhador (opcional)
        String nomeTrabalhador2;
        PdfPCell  cellNomeTrabalhador2;

        // The name is printed only when the document is signed; otherwise there is a single space.
        if (assinar== 1){
            // se o valor do assinar for 1, o pdf e assinado com o nome do trabalhador
            nomeTrabalhador2= nomeCompleto;
            Phrase trabalhador= new Phrase(nomeTrabalhador2, fontFooter);
            cellNomeTrabalhador2= new PdfPCell(trabalhador);
            cellNomeTrabalhador2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNomeTrabalhador2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        }else{
            // caso contrario, a celula fica vazia porque nao foi assinado
            nomeTrabalhador2= " ";
            Phrase trabalhador2= new Phrase(nomeTrabalhador2, fontFooter);
            cellNomeTrabalhador2= new PdfPCell(trabalhador2);
            cellNomeTrabalhador2.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellNomeTrabalhador2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        }
        
        cellNomeTrabalhador2.setPadding(4);
        // The name cell takes 33 columns; 4+12+7+33+4 = 60.
        cellNomeTrabalhador2.setColspan(33);
        cellNomeTrabalhador2.setBorderColor(bordaCinza);
        tabela_6.addCell(cellNomeTrabalhador2);


        // ========= espaco a direita das celulas da assinatura =========

        PdfPCell margemCel1Vist= new PdfPCell();
        // This right margin closes the signature row.
        margemCel1Vist.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1Vist.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(margemCel1Vist);

        // ========= espaco a esquerda das celulas do visto =========

        PdfPCell margemCel4Vist= new PdfPCell();
        // This left margin starts the visto row.
        margemCel4Vist.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel4Vist.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(margemCel4Vist);

        // ========= a1ªcelula da 3ªlinha(validador Visto) =========

        // 1ªcelula- texto "Visto"
        Phrase validator2 = new Phrase("Visto", fontFooter);
        PdfPCell cellValidator2 = new PdfPCell(validator2);
        cellValidator2.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellValidator2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellValidator2.setPadding(4);
        cellValidator2.setColspan(12);
        cellValidator2.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellValidator2.setBorderColor(bordaCinza);
        tabela_6.addCell(cellValidator2);

        // ========= a2ªcelula da 3ªlinha(validador Visto) =========

        // 2ªcelula- texto "XX/XX/XXXX" (data do visto)
        String spaceVisto="___/___/_____";
        Phrase space= new Phrase(spaceVisto, fontFooter);
        PdfPCell cellSpaceVisto= new PdfPCell(space);
        cellSpaceVisto.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellSpaceVisto.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellSpaceVisto.setPadding(4);
        cellSpaceVisto.setColspan(7);
        cellSpaceVisto.setBorderColor(bordaCinza);
        tabela_6.addCell(cellSpaceVisto);

        // ========= a3ªcelula da 3ªlinha(validador Visto) =========

        // 3ªcelula- espaco para colocar o validador
        String nomeVisto= " ";
        Phrase visto= new Phrase(nomeVisto, fontFooter);
        PdfPCell cellNomeVisto= new PdfPCell(visto);
        cellNomeVisto.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellNomeVisto.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellNomeVisto.setPadding(4);
        cellNomeVisto.setColspan(33);
        cellNomeVisto.setBorderColor(bordaCinza);
        tabela_6.addCell(cellNomeVisto);

        // ========= espaco a direita das celulas do visto =========

        PdfPCell margemCel1Aut= new PdfPCell();
        // This right margin closes the visto row.
        margemCel1Aut.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel1Aut.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(margemCel1Aut);

        // ========= espaco a esquerda das celulas da autorizacao =========

        PdfPCell margemCel4Aut= new PdfPCell();
        // This left margin starts the authorisation row.
        margemCel4Aut.setColspan(4);
        // sem borda para ficar "invisivel"
        margemCel4Aut.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(margemCel4Aut);


        // ========= a1ªcelula da 4ªlinha(validador autorizacao) =========

        // 1ªcelula- texto "Autorização"
        Phrase validator3 = new Phrase("Autorização", fontFooter);
        PdfPCell cellValidator3 = new PdfPCell(validator3);
        cellValidator3.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellValidator3.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellValidator3.setPadding(4);
        cellValidator3.setColspan(12);
        cellValidator3.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.cinza_14)));
        cellValidator3.setBorderColor(bordaCinza);
        tabela_6.addCell(cellValidator3);

        // ========= a2ªcelula da 4ªlinha(validador autorizacao) =========

        // 2ªcelula- texto "XX/XX/XXXX" (data da autorizacao)
        String spaceAutorizacao="___/___/_____";
        Phrase space4= new Phrase(spaceAutorizacao, fontFooter);
        PdfPCell cellSpaceAutorizacao= new PdfPCell(space4);
        cellSpaceAutorizacao.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellSpaceAutorizacao.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellSpaceAutorizacao.setPadding(4);
        cellSpaceAutorizacao.setColspan(7);
        cellSpaceAutorizacao.setBorderColor(bordaCinza);
        tabela_6.addCell(cellSpaceAutorizacao);

        // ========= a3ªcelula da 4ªlinha(validador autorizacao) =========

        // 3ªcelula- espaco para colocar o validador
        String nomeAutorizacao= " ";
        Phrase autorizacao= new Phrase(nomeAutorizacao, fontFooter);
        PdfPCell cellNomeAutorizacao= new PdfPCell(autorizacao);
        cellNomeAutorizacao.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellNomeAutorizacao.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cellNomeAutorizacao.setPadding(4);
        cellNomeAutorizacao.setColspan(33);
        cellNomeAutorizacao.setBorderColor(bordaCinza);
        tabela_6.addCell(cellNomeAutorizacao);

        // ====== Adicionar espaco a direita da tabela =========

        PdfPCell cellAux7= new PdfPCell();
        // This right margin closes the authorisation row.
        cellAux7.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a direita da tabela
        cellAux7.setBorder(Rectangle.NO_BORDER);
        tabela_6.addCell(cellAux7);


        // The table returned here has four rows.
        return tabela_6;
    }



    // ====================== 7- Criar a setma tabela (barra verde) ======================

    private PdfPTable criaTabela_7() throws DocumentException {

        // criar uma tabela de 60 colunas
        PdfPTable tabela_8 = new PdfPTable(60);
        // definir o comprimento da tabela em relacao a pagina a que pertence
        tabela_8.setWidthPercentage(100);
        // definir um espacamento antes da tabela
        tabela_8.setSpacingBefore(18f);
        // definir um espacamento depois da tabela
        tabela_8.setSpacingAfter(1f);

        //1.Adicionar espaco a esquerda da tabela com a celula 1
        PdfPCell cellAux1= new PdfPCell();
        // This left margin starts the bar row.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel"
        cellAux1.setBorder(Rectangle.NO_BORDER);
        tabela_8.addCell(cellAux1);

        // ========= 2ª celula (Barra Verde) ========
        Phrase linha = new Phrase(" ", new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL));
        PdfPCell cellLinha = new PdfPCell(linha);
        cellLinha.setColspan(52);
        cellLinha.setBackgroundColor(new BaseColor(ContextCompat.getColor(context, R.color.verde_10)));
        cellLinha.setBorder(Rectangle.NO_BORDER);
        // A fixed height of 2 pt turns the cell into a thin line, despite the space text.
        cellLinha.setFixedHeight(2f);
        tabela_8.addCell(cellLinha);

        //3.Adicionar espaco a direita da tabela
        PdfPCell cellAux2= new PdfPCell();
        cellAux2.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a direita da tabela
        cellAux2.setBorder(Rectangle.NO_BORDER);
        // This right margin closes the bar row.
        tabela_8.addCell(cellAux2);

        // The 18 pt spacing before this table separates the bar from the signature rows.
        return tabela_8;
    }


    // ====================== 8- Criar a oitava tabela 1ºRodape ======================

    // footer table
    private PdfPTable criaTabela_8() throws DocumentException {

        // Font do 1ºrodape
        Font fontFooter1 = new Font(Font.FontFamily.HELVETICA, 8, Font.BOLD,new BaseColor(ContextCompat.getColor(context, R.color.verde_10)));

        // criar uma tabela de 60 colunas
        PdfPTable footerTable = new PdfPTable(60);
        // definir o comprimento da tabela em relacao a pagina a que pertence
        footerTable.setWidthPercentage(100);

        //1.) Adicionar espaco a esquerda da tabela
        PdfPCell cellAux1= new PdfPCell();
        // This left margin starts the footer row.
        cellAux1.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a esquerda/parte de trás da tabela
        cellAux1.setBorder(Rectangle.NO_BORDER);
        footerTable.addCell(cellAux1);

        // Adicionar a primeira celula com o nome do documento
        Phrase profissao = new Phrase("Nota de Despesas com Deslocações em Viatura Própria ou Transportes Públicos", new Font(Font.FontFamily.HELVETICA, 9, Font.NORMAL));
        PdfPCell cellProfissao = new PdfPCell(profissao);
        // The form name takes 46 columns.
        cellProfissao.setColspan(46);
        cellProfissao.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellProfissao.setBorder(Rectangle.NO_BORDER);
        footerTable.addCell(cellProfissao);

        // Adicionar a segunda celula com a pagina (neste caso e sempre 1)
        Phrase paginaAtual = new Phrase("1", fontFooter1);
        // The page number is hard-coded, because the layout always fits on one page.
        PdfPCell cellAtual = new PdfPCell(paginaAtual);
        cellAtual.setColspan(2);
        cellAtual.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellAtual.setBorder(Rectangle.NO_BORDER);
        footerTable.addCell(cellAtual);


        // Adicionar o texto "de"
        Phrase de = new Phrase("de", new Font(Font.FontFamily.HELVETICA, 8, Font.NORMAL));
        PdfPCell cellDe = new PdfPCell(de);
        cellDe.setColspan(2);
        cellDe.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellDe.setBorder(Rectangle.NO_BORDER);
        footerTable.addCell(cellDe);

        // Definir o total de paginas (sempre 1)
        Phrase pagTotal = new Phrase("1", fontFooter1);
        // The page total is also hard-coded as 1.
        PdfPCell cellTotal = new PdfPCell(pagTotal);
        cellTotal.setColspan(2);
        cellTotal.setHorizontalAlignment(Element.ALIGN_CENTER);
        cellTotal.setBorder(Rectangle.NO_BORDER);
        footerTable.addCell(cellTotal);

        //5.) Adicionar espaco a direita da tabela
        PdfPCell cellAux2= new PdfPCell();
        // This right margin closes the footer row.
        cellAux2.setColspan(4);
        // sem borda para ficar "invisivel" e crie espaco a direita da tabela
        cellAux2.setBorder(Rectangle.NO_BORDER);
        footerTable.addCell(cellAux2);

        // The table returned here is the single footer row.
        return footerTable;
    }



    //=================================== Constumise metodos ===================================

    // metodo para capturar a imagem, converter a imagem em byte array e converter esse array em image data (para depois por no pdf)
    private Image adicionaImagem(int idDrawable, int imgWidth, int imgHeight) throws IOException, DocumentException {
        // --usar a foto como BitmapData--
        BitmapDrawable bitDw = ((BitmapDrawable) ContextCompat.getDrawable(context, idDrawable));
        // The bitmap comes straight from the drawable resource.
        Bitmap bmp = bitDw.getBitmap();

        // Converter imagem num array de bytes (em jpeg)
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The image is re-encoded to JPEG bytes because iText loads images from a byte array here.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        // Extrair a imagem em bytes num objeto do tipo image
        Image imagem = Image.getInstance(stream.toByteArray());

        // Redimensionar a imagem para as dimensoes pretendidas
        imagem.scaleToFit(imgWidth, imgHeight);

        // The image returned here is already scaled to fit the given box.
        return imagem;
    }


    // Separar a distancia (ate 4 digitos) pelas 4 unidades a apresentar
    private void calculaUnidadesDistc(String distc){
        // The distance is split into 4 digit strings, padded on the left with "0". For example,
        // "45" gives 0, 0, 4, 5. Lengths above 4, and an empty string, give 0, 0, 0, 0. A null
        // distc throws and gives "?" in all four cells. Characters are not checked as digits.
        try{
            // The length decides how many leading "0" are added.
            switch (distc.length()){
                case 4:
                    distUnidade1= String.valueOf(distc.charAt(0));
                    distUnidade2= String.valueOf(distc.charAt(1));
                    distUnidade3= String.valueOf(distc.charAt(2));
                    distUnidade4= String.valueOf(distc.charAt(3));
                    break;
                case 3:
                    distUnidade1= "0";
                    distUnidade2= String.valueOf(distc.charAt(0));
                    distUnidade3= String.valueOf(distc.charAt(1));
                    distUnidade4= String.valueOf(distc.charAt(2));
                    break;
                case 2:
                    distUnidade1= "0";
                    distUnidade2= "0";
                    distUnidade3= String.valueOf(distc.charAt(0));
                    distUnidade4= String.valueOf(distc.charAt(1));
                    break;
                case 1:
                    distUnidade1= "0";
                    distUnidade2= "0";
                    distUnidade3= "0";
                    distUnidade4= String.valueOf(distc.charAt(0));
                    break;
                default:
                    // The default case covers lengths 0 and above 4.
                    distUnidade1= "0";
                    distUnidade2= "0";
                    distUnidade3= "0";
                    distUnidade4= "0";
                    break;
            }//fecha switch
        }catch (Exception e){
            // Caso nao seja possivel ler a distancia (ex.: distancia nula)
            distUnidade1= "?";
            distUnidade2= "?";
            distUnidade3= "?";
            distUnidade4= "?";
        }

    }// fecha calc distc

}// fecha class
