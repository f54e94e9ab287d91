/*
 * Exports every rotation of one schedule table to an A4 PDF in the app's Documents folder, then
 * opens it in PDFViewActivity. onPreExecute runs on the UI thread: it locks screen orientation,
 * reads the rotations from the database and shows a progress dialog sized to the list that the
 * user cannot dismiss. doInBackground writes a title, a heading row and one table per rotation,
 * publishing a count after each row. onPostExecute dismisses the dialog, opens the file or shows
 * an error toast, and may unlock orientation. Per-row values pass from doInBackground to
 * criaTabelaLinhaRotacao through instance fields, so they must be set before each call.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.PDFViewActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;

/**
 * The type parameters mean no input, an Integer progress value equal to the number of rotations
 * written, and a Boolean result that picks between opening the PDF and showing the error toast. An
 * AsyncTask instance can be executed only once, so fields such as progresso are never reset.
 */
public class ExportaEscalaPdfTasck extends AsyncTask<Void , Integer , Boolean> {


    /**
     * Assigned in doInBackground and read in onPostExecute only when the result is true, a path
     * reached only after the assignment.
     */
    private File ficheiroFile;

    /**
     * The context is used for the database, resources, the dialog and starting the viewer; the
     * activity is used only to lock and unlock screen orientation.
     */
    private final Context context;
    private final Activity activity;

    //Nome da tabela a recolher os dados
    private final String nomeTabela;

    //false - na lista não altera as horas dos comboios
    //true - na lista acerta as horas dos comboios no serviço
    private final boolean adicionaHoras;

    //true - vai construir o pdf para a escala de Apreciação
    //false - vai construir o pdf para as restantes escalas
    private final boolean isEscalaApreciacao;

    //Guarda a versão da escala
    private String versaoEscala;

    //No onPreExecute é obtida a lista com as rotações na base de dados
    private List<Rotacao> rotacoesLista;

    //Variável a reproduzir o progresso da atualização da lista de rotações
    private int progresso;


    //Progress dialog para mostrar o andamento
    private ProgressDialog progressDialog;

    /**
     * File name with extension, e.g. "Escala ABC.pdf" when regularizaNomeDeposito returns "ABC";
     * onPostExecute cuts it at the last '.' to get "Escala ABC" as the viewer title.
     */
    private String nomeFicheiroPDF;

    //Variáveis que armazenam temporáriamente as variáveis da tabela para a criação da tabela formatada
    private String rotacaoDefault, diasSemana, localEntrada, horaEntrada, servico, localSaida, horaSaida, horasTrabalho, repousoSede, repousoFora, observacoes;



    //Construtor
    public ExportaEscalaPdfTasck(Context context, Activity activity, String nomeTabela, boolean adicionaHoras, boolean isEscalaApreciacao, String versaoEscala) {

        this.context = context;
        this.activity = activity;
        this.nomeTabela = nomeTabela;
        this.adicionaHoras = adicionaHoras;
        this.isEscalaApreciacao = isEscalaApreciacao;
        this.versaoEscala = versaoEscala;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //Bloqueia a rotação do ecrân
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        //Obtem a lista dos dados
        EscalasSQL escalasSQL = new EscalasSQL(context);
        // For the Apreciação schedule the rows always come from tb_escala_apreciacao, whatever
        // nomeTabela holds, but nomeTabela still gives the file name and title in doInBackground.
        if(isEscalaApreciacao){
            rotacoesLista = escalasSQL.listaTodasRotacoes(context, "tb_escala_apreciacao");
        }else{
            rotacoesLista = escalasSQL.listaTodasRotacoes(context, nomeTabela);
        }
        // Closed right after the read; the rest of the task works only on the list held in memory.
        escalasSQL.fechaLigacoes();

        //Define o tipo de progressDialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }


        progressDialog.setMessage("A construir ficheiro pdf...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar maximum equals the rotation count, matching the one publishProgress per rotation
        // in doInBackground, so the bar is full when the loop ends. With an empty list the maximum
        // is 0 and the PDF holds only the title and heading row.
        progressDialog.setMax(rotacoesLista.size());
        progressDialog.setProgress(0);
        // The format has no placeholders, so this literal text is what the dialog shows;
        // onProgressUpdate replaces it at each step, e.g. with 25 rotations it goes from "0 / 25"
        // to "25 / 25".
        progressDialog.setProgressNumberFormat("0 / " + rotacoesLista.size());
        // The dialog cannot be dismissed by the user and stays until onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {

        // Declared outside the try so the finally block can close it on every path.
        OutputStream outputStream = null;
        try {

            //Cria o nome do ficheiro e a path de destino
            nomeFicheiroPDF = "Escala " + ApoioEscalas.regularizaNomeDeposito(nomeTabela) + ".pdf";
            // The file goes in the app-specific external Documents directory under a name built
            // only from the table name, so each export of the same table targets the same file.
            ficheiroFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), nomeFicheiroPDF);
            // Any earlier export with the same name is removed before the new one is written.
            if(ficheiroFile.exists()){
                ficheiroFile.delete();
            }

            //Construção do ficheiro pdf
            outputStream = new FileOutputStream(ficheiroFile);

            //Cria o pdf A4
            Document document = new Document(PageSize.A4, 0, 0, 30, 10);
            // The margins are left 0, right 0, top 30 and bottom 10 points, so a table at 100%
            // width spans the whole A4 width of 595 points; the visible side margins come from the
            // empty 4-column cells in each table. The writer must be attached before open() so
            // that everything added afterwards goes to outputStream.
            PdfWriter.getInstance(document, outputStream);
            document.open();

            //Criar Titulo com o nome do depósito e da versão da escala
            criaTitulo(document, ApoioEscalas.regularizaNomeDeposito(nomeTabela));

            //Cria tabela de títulos
            document.add(criaTabelaLinhaTitulos());


            //Contrói cada linha com a informação de uma rotação
            // o ciclo vai aumentando o progresso a cada rotação
            for(int i = 0; i < rotacoesLista.size(); i++){

                //Cria um elemento rotação e obtem a rotação a partir da lista com esta.
                Rotacao rotacao = rotacoesLista.get(i);
                Log.i("Cassandra", "Rotação: " + rotacao.getRotacaoDefault());

                //Atualiza as variáveis da tabela com as variáveis da rotação em cada ciclo
                rotacaoDefault = rotacao.getRotacaoDefault().replaceAll("\\*", "");
                // Each field has every literal asterisk removed; the backslashes are needed
                // because replaceAll takes a regex and a bare * is a quantifier, e.g. "07:30*"
                // becomes "07:30". A null field makes replaceAll throw, and the generic catch
                // turns that into a false result.
                diasSemana = rotacao.getDiasSemana().replaceAll("\\*", "");
                localEntrada = rotacao.getLocalEntrada().replaceAll("\\*", "");
                horaEntrada = rotacao.getHoraEntrada().replaceAll("\\*", "");

                //Verifica se é para fazer o acerto das horas dos comboios no serviço
                if(adicionaHoras){
                    // The entry and exit places are passed as stored, asterisks included, together
                    // with the service text already stripped; the returned text goes into the
                    // service cell unchanged.
                    servico = Apoio.adicionaHorasComboios(context,
                            rotacao.getLocalEntrada(),
                            rotacao.getLocalSaida(),
                            rotacao.getServico().replaceAll("\\*", ""),
                            false,
                            false);
                }else{
                    servico = rotacao.getServico().replaceAll("\\*", "");
                }

                localSaida = rotacao.getLocalSaida().replaceAll("\\*", "");
                horaSaida = rotacao.getHoraSaida().replaceAll("\\*", "");
                horasTrabalho = rotacao.getHorasTrabalho().replaceAll("\\*", "");
                repousoSede = rotacao.getRepousoSede().replaceAll("\\*", "");
                repousoFora = rotacao.getRepousoFora().replaceAll("\\*", "");
                observacoes = rotacao.getObservacoes().replaceAll("\\*", "");


                //Cria a linha com as variaveis da tabela
                document.add(criaTabelaLinhaRotacao());


                //Atualiza o progresso
                progresso = progresso +1;
                // progresso counts the rows added so far, so after row i it equals i + 1;
                // onProgressUpdate receives it on the UI thread.
                publishProgress(progresso);
            }

            // Closing the document flushes the last page to outputStream; closing the stream first
            // would produce a truncated PDF. On an exception the stream is closed in the finally
            // block and the partial file stays on disk.
            document.close();
            outputStream.close();

            return true;

        } catch (FileNotFoundException e) {
            // This clause comes before the IOException clause because FileNotFoundException is its
            // subclass, and Java needs that order to compile. Each branch logs the error and
            // returns false, which leads to the error toast.
            e.printStackTrace();
            Log.i("Cassandra", "Erro-FileNotFoundException: " + e.getMessage());
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            Log.i("Cassandra", "Erro-DocumentException: " + e.getMessage());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("Cassandra", "Erro-IOException: " + e.getMessage());
            return false;
        } catch (Exception e) {
            // Also catches runtime failures, such as a null rotation field, so any error ends in
            // false rather than an uncaught exception on the worker thread.
            e.printStackTrace();
            Log.i("Cassandra", "Erro-Exception: " + e.getMessage());
            return false;
        } finally {
            // Runs on every path. After a successful run the stream was already closed above, and
            // closing a FileOutputStream a second time has no further effect.
            if(outputStream != null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onProgressUpdate(Integer... progresso) {
        super.onProgressUpdate(progresso);
        // Only the first value is used because doInBackground publishes a single number per call.
        progressDialog.setProgress(progresso[0]);
        progressDialog.setProgressNumberFormat(progresso[0] + " / " + rotacoesLista.size());
    }

    @Override
    protected void onPostExecute(Boolean retorno) {
        super.onPostExecute(retorno);
        Log.i("Cassandra", "retorno: " + retorno);
        // The null and isShowing check lets this run safely even if the dialog was never created
        // or is already gone.
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        //Abre o PDFViewActivity para visualizar o PDF
        if(retorno){
            // ficheiroFile and nomeFicheiroPDF are read only on this true branch, which
            // doInBackground reaches only after assigning both.
            Intent intent = PDFViewActivity.criaIntent(context, ficheiroFile, nomeFicheiroPDF.substring(0, nomeFicheiroPDF.lastIndexOf('.')));
            context.startActivity(intent);
        }else{
            Toast.makeText(context, "Erro!\nNão foi possível construir o ficheiro pdf", Toast.LENGTH_LONG).show();
        }

        //Desbloqueia a rotação do ecrân
        if(ApoioEcran.rotacaoEcranAtiva(context))
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);

    }

    /**
     * Adds two centred paragraphs: the depot name in 14 pt bold underlined Helvetica, then
     * versaoEscala in 10 pt normal. setFont is called before add because add(String) creates its
     * chunk with the paragraph's current font. The 10 points of spacing before and 15 after set
     * the version line apart from the name and from the heading table.
     */
    private void criaTitulo(Document document, String nomeDeposito) throws DocumentException {

        //Cria o paragrafo para o nome do depósito
        Paragraph paragraphTitulo = new Paragraph();
        Font fontTitulo = new Font(Font.FontFamily.HELVETICA, 14, Font.BOLD | Font.UNDERLINE, new BaseColor(ContextCompat.getColor(context, R.color.azul_15)));
        paragraphTitulo.setFont(fontTitulo);
        paragraphTitulo.setAlignment(Element.ALIGN_CENTER);
        paragraphTitulo.add(nomeDeposito);
        document.add(paragraphTitulo);

        //Paragrafo para a versão da escala
        Paragraph paragraphVersao = new Paragraph();
        Font fontVersao = new Font(Font.FontFamily.HELVETICA, 10, Font.NORMAL, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));
        paragraphVersao.setFont(fontVersao);
        paragraphVersao.setSpacingBefore(10);
        paragraphVersao.setSpacingAfter(15);
        paragraphVersao.setAlignment(Element.ALIGN_CENTER);
        paragraphVersao.add(versaoEscala);
        document.add(paragraphVersao);

    }


    // Cria uma tabela com uma linha com os títulos das colunas
    // Margem vazia de 4 colunas de cada lado
    private PdfPTable criaTabelaLinhaTitulos(){
        //Cria a tabela com 60 colunas
        PdfPTable tabela = new PdfPTable(60);
        // The 60 columns are split by colspan into 4+4+5+3+3+22+3+3+3+2+2+2+4, which adds up to
        // exactly 60. At 100% width on the zero-margin page each column is about 9.9 points, so
        // Serviço gets 22 columns, about 218 points. criaTabelaLinhaRotacao uses the same spans in
        // the same order, which lines each rotation's cells up under these headings.
        tabela.setWidthPercentage(100);

        //Cor de fundo para os titulos
        BaseColor celulaCoresTitulos = new BaseColor(183, 203, 23);
        //Texto dessa tabela vai ser a cor preto e escrito na letra Helvetica negrito
        Font tabelaFontTitulos = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //Primeira = Espaço vazio inicial
        PdfPCell celulaEspacoVazioInicial = new PdfPCell();
        // An empty cell with border 0 draws nothing and only takes up width, acting as the left
        // margin.
        celulaEspacoVazioInicial.setColspan(4);
        celulaEspacoVazioInicial.setBorder(0);
        tabela.addCell(celulaEspacoVazioInicial);

        //Segunda = Nome "Rotação"
        PdfPCell celulaRotacao = new PdfPCell(new Phrase("OS", tabelaFontTitulos));
        // This heading, labelled "OS", sits above the rotacaoDefault column in the rotation rows.
        // Each heading cell has a right border width of 1 and 2 points of padding.
        celulaRotacao.setBackgroundColor(celulaCoresTitulos);
        celulaRotacao.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaRotacao.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaRotacao.setBorderWidthRight(1);
        celulaRotacao.setPadding(2);
        celulaRotacao.setColspan(4);
        // Every heading and value cell is declared with rowspan 2, while the two margin cells keep
        // the default single row.
        celulaRotacao.setRowspan(2);
        tabela.addCell(celulaRotacao);

        //Terceira
        PdfPCell celulaDiasSemana = new PdfPCell(new Phrase("Dias da Semana", tabelaFontTitulos));
        celulaDiasSemana.setBackgroundColor(celulaCoresTitulos);
        celulaDiasSemana.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaDiasSemana.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaDiasSemana.setBorderWidthRight(1);
        celulaDiasSemana.setPadding(2);
        celulaDiasSemana.setColspan(5);
        celulaDiasSemana.setRowspan(2);
        tabela.addCell(celulaDiasSemana);

        //Quarta = "Local"
        PdfPCell celulaLocal = new PdfPCell(new Phrase("Local", tabelaFontTitulos));
        celulaLocal.setBackgroundColor(celulaCoresTitulos);
        celulaLocal.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaLocal.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaLocal.setBorderWidthRight(1);
        celulaLocal.setPadding(2);
        celulaLocal.setColspan(3);
        celulaLocal.setRowspan(2);
        tabela.addCell(celulaLocal);

        //5ª = "Hora"
        PdfPCell celulaHora = new PdfPCell(new Phrase("Hora", tabelaFontTitulos));
        celulaHora.setBackgroundColor(celulaCoresTitulos);
        celulaHora.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaHora.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaHora.setBorderWidthRight(1);
        celulaHora.setPadding(2);
        celulaHora.setColspan(3);
        celulaHora.setRowspan(2);
        tabela.addCell(celulaHora);

        //6ª = "Servico"
        PdfPCell celulaServico = new PdfPCell(new Phrase("Serviço", tabelaFontTitulos));
        celulaServico.setBackgroundColor(celulaCoresTitulos);
        celulaServico.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaServico.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaServico.setBorderWidthRight(1);
        celulaServico.setPadding(2);
        // Serviço gets 22 of the 60 columns, the widest share; in the rotation rows this cell is
        // aligned top-left so long text wraps downward.
        celulaServico.setColspan(22);
        celulaServico.setRowspan(2);
        tabela.addCell(celulaServico);

        //7ª = "Local"
        PdfPCell celulaLocal2 = new PdfPCell(new Phrase("Local", tabelaFontTitulos));
        celulaLocal2.setBackgroundColor(celulaCoresTitulos);
        celulaLocal2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaLocal2.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaLocal2.setBorderWidthRight(1);
        celulaLocal2.setPadding(2);
        celulaLocal2.setColspan(3);
        celulaLocal2.setRowspan(2);
        tabela.addCell(celulaLocal2);

        //8ª = "Hora"
        PdfPCell celulaHora2 = new PdfPCell(new Phrase("Hora", tabelaFontTitulos));
        celulaHora2.setBackgroundColor(celulaCoresTitulos);
        celulaHora2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaHora2.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaHora2.setBorderWidthRight(1);
        celulaHora2.setPadding(2);
        celulaHora2.setColspan(3);
        celulaHora2.setRowspan(2);
        tabela.addCell(celulaHora2);

        //9ª = "PNT"
        PdfPCell celulaPNT = new PdfPCell(new Phrase("PNT", tabelaFontTitulos));
        // PNT heads the horasTrabalho column, and RS and RF head repousoSede and repousoFora.
        celulaPNT.setBackgroundColor(celulaCoresTitulos);
        celulaPNT.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaPNT.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaPNT.setBorderWidthRight(1);
        celulaPNT.setPadding(2);
        celulaPNT.setColspan(3);
        celulaPNT.setRowspan(2);
        tabela.addCell(celulaPNT);

        //10ª = "RS"
        PdfPCell celulaRs = new PdfPCell(new Phrase("RS", tabelaFontTitulos));
        celulaRs.setBackgroundColor(celulaCoresTitulos);
        celulaRs.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaRs.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaRs.setBorderWidthRight(1);
        celulaRs.setPadding(2);
        celulaRs.setColspan(2);
        celulaRs.setRowspan(2);
        tabela.addCell(celulaRs);

        //11ª = "RF"
        PdfPCell celulaRf = new PdfPCell(new Phrase("RF", tabelaFontTitulos));
        celulaRf.setBackgroundColor(celulaCoresTitulos);
        celulaRf.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaRf.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaRf.setBorderWidthRight(1);
        celulaRf.setPadding(2);
        celulaRf.setColspan(2);
        celulaRf.setRowspan(2);
        tabela.addCell(celulaRf);

        //Doze = "Obs"
        PdfPCell celulaObservacoes = new PdfPCell(new Phrase("Obs", tabelaFontTitulos));
        celulaObservacoes.setBackgroundColor(celulaCoresTitulos);
        celulaObservacoes.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaObservacoes.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaObservacoes.setBorderWidthRight(1);
        celulaObservacoes.setPadding(2);
        celulaObservacoes.setColspan(2);
        celulaObservacoes.setRowspan(2);
        tabela.addCell(celulaObservacoes);

        //13ª = Espaço vazio
        PdfPCell celulaEspacoVazioFinal = new PdfPCell();
        // The trailing empty cell brings the span total to 60. iText does not render an incomplete
        // row, so the spans must keep adding up to 60.
        celulaEspacoVazioFinal.setColspan(4);
        celulaEspacoVazioFinal.setBorder(0);
        tabela.addCell(celulaEspacoVazioFinal);

        return tabela;
    }


    // Cria uma tabela com uma linha com a informação da rotação atual
    // Margem vazia de 4 colunas de cada lado
    private PdfPTable criaTabelaLinhaRotacao(){
        //Cria a tabela com 60 colunas
        PdfPTable tabela = new PdfPTable(60);
        // Reads the eleven row fields that doInBackground sets, so it must be called only after
        // they hold the current rotation's values. Each call returns a new one-row table with the
        // same spans as the heading table.
        tabela.setWidthPercentage(100);

        //Texto dessa tabela vai ser a cor preto e escrito na letra Helvetica negrito
        Font tabelaFont = new Font(Font.FontFamily.HELVETICA, 9, Font.BOLD, new BaseColor(ContextCompat.getColor(context, R.color.preto_1)));

        //Primeira = Espaço vazio inicial
        PdfPCell celulaEspacoVazioInicial = new PdfPCell();
        celulaEspacoVazioInicial.setColspan(4);
        celulaEspacoVazioInicial.setBorder(0);
        tabela.addCell(celulaEspacoVazioInicial);

        //Segunda = Nome "Rotação"
        PdfPCell celulaRotacao = new PdfPCell(new Phrase(rotacaoDefault, tabelaFont));
        // Unlike the heading row, the value cells set no background colour.
        celulaRotacao.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaRotacao.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaRotacao.setBorderWidthRight(1);
        celulaRotacao.setPadding(2);
        celulaRotacao.setColspan(4);
        celulaRotacao.setRowspan(2);
        tabela.addCell(celulaRotacao);

        //Terceira
        PdfPCell celulaDiasSemana = new PdfPCell(new Phrase(diasSemana, tabelaFont));
        // Dias da semana and serviço are aligned top-left so wrapped text starts at the top of the
        // row; the other value cells are centred both ways.
        celulaDiasSemana.setVerticalAlignment(Element.ALIGN_TOP);
        celulaDiasSemana.setHorizontalAlignment(Element.ALIGN_LEFT);
        celulaDiasSemana.setBorderWidthRight(1);
        celulaDiasSemana.setPadding(2);
        celulaDiasSemana.setColspan(5);
        celulaDiasSemana.setRowspan(2);
        tabela.addCell(celulaDiasSemana);

        //Quarta = "Local"
        PdfPCell celulaLocal = new PdfPCell(new Phrase(localEntrada, tabelaFont));
        celulaLocal.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaLocal.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaLocal.setBorderWidthRight(1);
        celulaLocal.setPadding(2);
        celulaLocal.setColspan(3);
        celulaLocal.setRowspan(2);
        tabela.addCell(celulaLocal);

        //5ª = "Hora"
        PdfPCell celulaHora = new PdfPCell(new Phrase(horaEntrada, tabelaFont));
        celulaHora.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaHora.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaHora.setBorderWidthRight(1);
        celulaHora.setPadding(2);
        celulaHora.setColspan(3);
        celulaHora.setRowspan(2);
        tabela.addCell(celulaHora);

        //6ª = "Servico"
        PdfPCell celulaServico = new PdfPCell(new Phrase(servico, tabelaFont));
        celulaServico.setVerticalAlignment(Element.ALIGN_TOP);
        celulaServico.setHorizontalAlignment(Element.ALIGN_LEFT);
        celulaServico.setBorderWidthRight(1);
        celulaServico.setPadding(2);
        celulaServico.setColspan(22);
        celulaServico.setRowspan(2);
        tabela.addCell(celulaServico);

        //7ª = "Local"
        PdfPCell celulaLocal2 = new PdfPCell(new Phrase(localSaida, tabelaFont));
        celulaLocal2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaLocal2.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaLocal2.setBorderWidthRight(1);
        celulaLocal2.setPadding(2);
        celulaLocal2.setColspan(3);
        celulaLocal2.setRowspan(2);
        tabela.addCell(celulaLocal2);

        //8ª = "Hora"
        PdfPCell celulaHora2 = new PdfPCell(new Phrase(horaSaida, tabelaFont));
        celulaHora2.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaHora2.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaHora2.setBorderWidthRight(1);
        celulaHora2.setPadding(2);
        celulaHora2.setColspan(3);
        celulaHora2.setRowspan(2);
        tabela.addCell(celulaHora2);

        //9ª = "PNT"
        PdfPCell celulaPNT = new PdfPCell(new Phrase(horasTrabalho, tabelaFont));
        celulaPNT.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaPNT.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaPNT.setBorderWidthRight(1);
        celulaPNT.setPadding(2);
        celulaPNT.setColspan(3);
        celulaPNT.setRowspan(2);
        tabela.addCell(celulaPNT);

        //10ª = "RS"
        PdfPCell celulaRs = new PdfPCell(new Phrase(repousoSede, tabelaFont));
        celulaRs.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaRs.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaRs.setBorderWidthRight(1);
        celulaRs.setPadding(2);
        celulaRs.setColspan(2);
        celulaRs.setRowspan(2);
        tabela.addCell(celulaRs);

        //11ª = "RF"
        PdfPCell celulaRf = new PdfPCell(new Phrase(repousoFora, tabelaFont));
        celulaRf.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaRf.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaRf.setBorderWidthRight(1);
        celulaRf.setPadding(2);
        celulaRf.setColspan(2);
        celulaRf.setRowspan(2);
        tabela.addCell(celulaRf);

        //Doze = "Obs"
        PdfPCell celulaObservacoes = new PdfPCell(new Phrase(observacoes, tabelaFont));
        celulaObservacoes.setVerticalAlignment(Element.ALIGN_MIDDLE);
        celulaObservacoes.setHorizontalAlignment(Element.ALIGN_CENTER);
        celulaObservacoes.setBorderWidthRight(1);
        celulaObservacoes.setPadding(2);
        celulaObservacoes.setColspan(2);
        celulaObservacoes.setRowspan(2);
        tabela.addCell(celulaObservacoes);


        //13ª = Espaço vazio
        PdfPCell celulaEspacoVazioFinal = new PdfPCell();
        // This is the same right margin as in the heading table, and it keeps the span total at 60
        // columns.
        celulaEspacoVazioFinal.setColspan(4);
        celulaEspacoVazioFinal.setBorder(0);
        tabela.addCell(celulaEspacoVazioFinal);

        return tabela;
    }
}
