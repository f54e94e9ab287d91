/*
 * Builds a PDF of the given rotations in the app's external Documents folder, then opens it in
 * PDFViewActivity. The progress dialog and orientation lock work as in the JSON export.
 * doInBackground sorts the list, writes a title with the rotation count, and adds a dated heading
 * and a text block for each rotation. For users whose escala passes
 * ApoioEscalas.isEscalaRevisaoID, it also adds that day's receita from ReceitaORVsSQL. The finally
 * block closes the database helper, the document and the file stream on every path, and
 * onPostExecute maps the result string to the viewer or an error message.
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

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.PDFViewActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;

public class ExportaFicheiroPdfTasck extends AsyncTask<Void, Integer, String> {
    private final Context context;
    private final Activity activity;
    private final ArrayList<Rotacao> rotacoesLista;
    /**
     * Used both as the PDF file name, with ".pdf" added, and as the heading text inside the
     * document.
     */
    private final String titulo;
    /**
     * Only affects the dialog message. A null value falls back to the generic text.
     */
    private final String ano;
    private ProgressDialog progressDialog;
    private int progresso;
    private File ficheiroPath;
    private String nomeFicheiro;

    public ExportaFicheiroPdfTasck(Context context, Activity activity, ArrayList<Rotacao> rotacoesLista, String titulo, String ano) {

        this.context = context;
        this.activity = activity;
        this.rotacoesLista = rotacoesLista;
        this.titulo = titulo;
        this.ano = ano;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //progress dialog
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //para uso em android 5 ou superior....
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            //para uso em android 4 ou inferior....
            progressDialog = new ProgressDialog(context);
        }
        if (ano != null) {
            progressDialog.setMessage(ano + ", a exportar rotações fixadas...");
        } else {
            progressDialog.setMessage("A exportar rotações fixadas...");
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(rotacoesLista.size());
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat("0 / " + rotacoesLista.size());
        progressDialog.setCancelable(false);//não permite cancelar com o botão de voltar atrás
        progressDialog.show();

        //bloqueia orientação do ecrã
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
    }

    @Override
    protected String doInBackground(Void... params) {
        // These are declared outside the try so the finally block can close whatever was opened
        // before a failure.
        com.itextpdf.text.Document pdf = null;
        FileOutputStream fos = null;
        ReceitaORVsSQL receitaORVsSQL = null;
        try {
            if (rotacoesLista.size() > 0) {
                // The user is fetched once for the whole loop. If it is null, the escala check
                // below throws and the task ends as "Exception".
                Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);

                //cria o ficheiro pdf
                nomeFicheiro = titulo + ".pdf";
                // A title with characters not allowed in file names makes the stream below fail,
                // and the result becomes "IOException".
                ficheiroPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), nomeFicheiro);

                //exporta todos
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(rotacoesLista);
                // One database helper serves every rotation, and the finally block closes it.
                receitaORVsSQL = new ReceitaORVsSQL(context);
                Rotacao rotacao;

                pdf = new com.itextpdf.text.Document();
                String tituloPdf = titulo;//será o titulo do ficheiro
                int numeroRotacoes = rotacoesLista.size();
                // The stream given to PdfWriter is closed by pdf.close(). On an exception, the
                // finally block closes the document and the stream.
                fos = new FileOutputStream(ficheiroPath);
                // The writer must be attached before open(), and the document must be open before
                // any add(). Reversing these steps breaks the output.
                PdfWriter.getInstance(pdf, fos);
                pdf.open();
                Paragraph p_0 = new Paragraph();
                //=====================================================inicio titulo ficheiro rotações
                p_0.setFont(new Font(Font.FontFamily.HELVETICA, 20, Font.BOLD | Font.UNDERLINE, BaseColor.BLUE));//tamanho letra e cor
                p_0.setAlignment(Paragraph.ALIGN_CENTER);//alinhamento paragrafo
                // The heading shows the title and the total count, so "Escala" with 30 rotations
                // prints "Escala (30)".
                p_0.add(tituloPdf + " (" + numeroRotacoes + ")");
                pdf.add(p_0);
                //=======================================================fim de titulo ficheiro rotações
                pdf.add(Chunk.NEWLINE);//salto linha nova
                // Two NEWLINE chunks leave a gap between the heading and the first rotation.
                pdf.add(Chunk.NEWLINE);//salto linha nova

                for (int i = 0; i < rotacoesLista.size(); i++) {
                    rotacao = rotacoesLista.get(i);
                    String rotacaoPaSQL;
                    StringBuilder rotacaoPaPdf = new StringBuilder();
                    // With both hours null, or both "***", only the service text is printed. If
                    // only one hour is null, the hours are printed as they are.
                    if ((rotacao.getHoraEntrada() == null
                            && rotacao.getHoraSaida() == null)
                            || ("***".equals(rotacao.getHoraEntrada())
                            && "***".equals(rotacao.getHoraSaida()))) {
                        rotacaoPaPdf.append(rotacao.getServico());
                    } else {
                        // Gives text such as "[ LE HE  ----  LS HS ]" followed by the service on
                        // the next line. A null local or hour appears as "null".
                        rotacaoPaPdf.append("[ ")
                                .append(rotacao.getLocalEntrada())
                                .append(" ")
                                .append(rotacao.getHoraEntrada())
                                .append("  ----  ")
                                .append(rotacao.getLocalSaida())
                                .append(" ")
                                .append(rotacao.getHoraSaida())
                                .append(" ]")
                                .append("\n").append(rotacao.getServico());
                    }
                    // The receita lines are only added for revisão escalas, and only when a
                    // receita is stored for that exact dataTrabalho.
                    if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID())) {
                        if (receitaORVsSQL.verificaDataReceita(context, rotacao.getDataTrabalho())) {
                            Receita rec = receitaORVsSQL.listaUmaReceita(context, rotacao.getDataTrabalho());
                            // The value is formatted by the helper before the euro sign is
                            // appended. Tickets and fines are printed as plain numbers.
                            String receitaEuros = Apoio.corrigeValorMonetario_1(rec.getValor());
                            String receitaBilhetes = String.valueOf(rec.getBilhetes());
                            String receitaMultas = String.valueOf(rec.getMultas());
                            rotacaoPaPdf.append("\n")
                                    .append("RECEITA:\n")
                                    .append("Valor: ").append(receitaEuros).append(" €\n")
                                    .append("Bilhetes: ").append(receitaBilhetes).append(" \n")
                                    .append("Multas: ").append(receitaMultas);
                        }
                    }

                    // The trim drops leading and trailing blank space, for example the line break
                    // left when the service text is empty.
                    rotacaoPaSQL = rotacaoPaPdf.toString().trim();
                    // A rotation with no date prints nothing, yet it still advances the progress
                    // below.
                    if (rotacao.getDataTrabalho() != null) {
                        String[] vetorData = rotacao.getDataTrabalho().split("-");
                        // The three dash-separated fields are reversed, so "A-B-C" prints as
                        // "C-B-A".
                        String dataPdf = vetorData[2] + '-' + vetorData[1] + '-' + vetorData[0];

                        Paragraph p_1 = new Paragraph();
                        p_1.setFont(new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLUE));//tamanho letra e cor
                        p_1.setAlignment(Paragraph.ALIGN_LEFT);//alinhamento paragrafo
                        p_1.add(dataPdf);
                        // In iText, setFont on a Paragraph applies to the text added after it, so
                        // the date is blue and the rotation text is black.
                        p_1.setFont(new Font(Font.FontFamily.HELVETICA, 15, Font.BOLD, BaseColor.BLACK));//tamanho letra e cor
                        // getRotacaoEfetiva() is trimmed without a null check. A null value throws
                        // and ends the task as "Exception".
                        p_1.add(" - Rotação: " + rotacao.getRotacaoEfetiva().trim());
                        pdf.add(p_1);

                        Paragraph p_2 = new Paragraph();
                        p_2.setFont(new Font(Font.FontFamily.HELVETICA, 12, Font.NORMAL, BaseColor.BLACK));//tamanho letra e cor
                        p_2.setAlignment(Paragraph.ALIGN_LEFT);//alinhamento paragrafo
                        p_2.add(rotacaoPaSQL);
                        pdf.add(p_2);

                        // The blank line separates one rotation's block from the next.
                        pdf.add(Chunk.NEWLINE);
                    }
                    // One step is published per list entry, whether or not it was printed, so the
                    // bar ends at the list size.
                    publishProgress(++progresso);
                }
                // Database connections are closed in the finally block below.
                pdf.close();

                // Reached only after pdf.close() has written and closed the file.
                return "sucesso";
            } else {
                return "sem_registos";
            }
        } catch (DocumentException documentException) {
            // The specific catches come before Exception, so iText and I/O failures keep their own
            // result strings and their own messages.
            Log.i("Tiago", "DocumentException:" + documentException);
            return "DocumentException";
        } catch (IOException ioException) {
            Log.i("Tiago", "ioException:" + ioException);
            return "IOException";
        } catch (Exception e) {
            Log.i("Tiago", "Exception:" + e);
            return "Exception";
        } finally {
            // Runs on every path, including the "sem_registos" return, where all three references
            // are still null.
            if (receitaORVsSQL != null) {
                receitaORVsSQL.fechaLigacoes();
            }
            // After a successful pdf.close(), isOpen() is false, so the document is closed only on
            // a failure path.
            if (pdf != null && pdf.isOpen()) {
                try {
                    pdf.close();
                } catch (Exception closeException) {
                    Log.i("Tiago", "Exception:" + closeException);
                }
            }
            if (fos != null) {
                try {
                    // On success the stream was already closed through pdf.close(). Closing a
                    // FileOutputStream again has no effect.
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        int progressInt = values[0];
        // The bar and its "done / total" text follow the count published from the loop.
        progressDialog.setProgress(progressInt);
        progressDialog.setProgressNumberFormat(progressInt + " / " + rotacoesLista.size());
    }

    @Override
    protected void onPostExecute(String resultado) {
        super.onPostExecute(resultado);

        //progress dialog
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();

        //verifica resultado process
        if (resultado.equals("sem_registos")) {
            // The PDF branches match the JSON export, except that success opens the viewer instead
            // of a file menu.
            Toast.makeText(context, "Base Dados sem registos!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("sucesso")) {
            //cria janela PDFViewActivity para ver o ficheiro PDF criado
            String tituloFicheiro = nomeFicheiro.substring(0, nomeFicheiro.lastIndexOf('.'));
            // The last dot is the one from ".pdf", so a title "a.b" gives "a.b.pdf" and comes back
            // as "a.b".
            Intent intentPdf = PDFViewActivity.criaIntent(context, ficheiroPath, tituloFicheiro);
            // Starts the viewer from the context passed in, with the path and the title carried in
            // the intent.
            context.startActivity(intentPdf);

        } else if (resultado.equals("diretorio_nao_criado")) {
            //significa que não foi possivel criar o diretorio
            AlertDialog.Builder alerta_1 = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            alerta_1.setCancelable(true);
            alerta_1.setIcon(R.drawable.alert_1);
            alerta_1.setTitle("Falhou!");
            alerta_1.setMessage("Não foi possível criar o diretório de suporte à app!");
            alerta_1.setNegativeButton("Fechar", null);
            alerta_1.show();

        } else if (resultado.equals("cartao_so_leitura")) {
            Toast.makeText(context, "Memória Externa:\nSó é permitido acesso de Leitura!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("cartao_impossivel")) {
            Toast.makeText(context, "Memória Externa:\nAcesso de Leiture Escrita é Proibido!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("DocumentException")) {
            Toast.makeText(context, "DocumentException!\nNão foi possível exportar as rotações!", Toast.LENGTH_LONG).show();
        } else if (resultado.equals("IOException")) {
            Toast.makeText(context, "IOException!\nNão foi possível exportar as rotações!", Toast.LENGTH_LONG).show();
        } else if (resultado.equals("Exception")) {
            Toast.makeText(context, "Exception!\nNão foi possível exportar as rotações!", Toast.LENGTH_LONG).show();
        }

        //libera a orietação do ecrã
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            // Releases the lock only when rotacaoEcranAtiva reports true, as in the JSON export.
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }
}
