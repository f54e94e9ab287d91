/*
 * Exports a list of Rotacao objects as an XML document to a fixed file in the app's external
 * Documents folder, on a background thread behind a horizontal progress dialog. onPreExecute shows
 * the dialog sized to the list and locks screen orientation. doInBackground sorts the list,
 * serializes each Rotacao into a string, writes it through ApoioObjetosFile.criaFicheiro and
 * returns a status string. onProgressUpdate moves the bar after each element. onPostExecute closes
 * the dialog, acts on the status and may unlock orientation; the file path and name are set in
 * doInBackground and read there only for the success status.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

import org.xmlpull.v1.XmlSerializer;

/**
 * The AsyncTask type parameters mean: no input, Integer progress counts, and a String status
 * passed from doInBackground to onPostExecute.
 */
public class ExportaFicheiroXmlTasck extends AsyncTask<Void, Integer, String> {

    /**
     * The suppression silences lint's warning that an AsyncTask field holds a Context; context is
     * used for the dialog, the Documents directory and the toasts.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * Used to lock and unlock orientation and to open the file menu after a successful export.
     */
    @SuppressLint("StaticFieldLeak")
    private final Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute; it stays null until onPreExecute
     * runs.
     */
    private ProgressDialog progressDialog;
    /**
     * Its size sets the bar maximum and the count label. The list is passed to the sort call and
     * then read element by element, so the rotacao elements follow whatever order it holds after
     * that call.
     */
    private final ArrayList<Rotacao> rotacoesLista;

    /**
     * Set only in doInBackground when the list is non-empty. onPostExecute reads it only for the
     * "sucesso" status, which is returned only after this field is set.
     */
    private File ficheiroPath;
    /**
     * Set together with ficheiroPath; onPostExecute strips its extension before passing it on.
     */
    private String nomeFicheiro;
    /**
     * Count of rotacao elements written so far, starting at 0. Each increment is published, so the
     * bar reaches the list size when the loop ends.
     */
    private int progresso;



    // Construtores da Classe
    public ExportaFicheiroXmlTasck(Context context, Activity activity, ArrayList<Rotacao> rotacoesLista) {
        this.context = context;
        this.activity = activity;
        this.rotacoesLista = rotacoesLista;
    }



    // Ao iniciar a Tarefa
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The styled dialog constructor is used only on API 21 (LOLLIPOP) and above; older devices
        // get the default theme.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("A exportar rotações fixadas...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // With three rotations the bar runs from 0 to 3 and the label starts as "0 / 3".
        // setProgressNumberFormat replaces the default count text with this fixed string, which
        // onProgressUpdate rewrites on each step.
        progressDialog.setMax(rotacoesLista.size());
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat("0 / " + rotacoesLista.size());
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Locked here and unlocked at the end of onPostExecute, so the screen cannot rotate while
        // the export runs.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
    }



    // Executar a Tarefa em 2º plano
    @Override
    protected String doInBackground(Void... params) {
        // Any exception from sorting, serializing or writing the file is caught below and turned
        // into the "Exception" status.
        try {
            // An empty list skips all work and returns "sem_registos", which onPostExecute shows
            // as a toast; the path fields then stay null.
            if (rotacoesLista.size() > 0) {

                // Variáveis de Apoio
                nomeFicheiro = "Rotacões Fixadas.xml";
                // The file sits in the app-specific Documents folder on external storage under a
                // fixed name, so every export targets the same file.
                ficheiroPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), nomeFicheiro);

                // Realiza a ordenação da ArrayList por Data crescente
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(rotacoesLista);

                // Inicializa a serialização dos dados para formato XML
                XmlSerializer xmlSerialize = Xml.newSerializer();
                // The whole document is built in memory in this StringWriter and is handed to
                // criaFicheiro only after endDocument.
                StringWriter writer = new StringWriter();

                // Define o objeto de saída dos dados
                xmlSerialize.setOutput(writer);

                // Inicia o documento XML
                xmlSerialize.startDocument("UTF-8", true);

                // Escreve mudança de linha
                xmlSerialize.text("\n");

                // Escreve a primeira etiqueta "Rotacoes"
                xmlSerialize.startTag("", "Rotacoes");

                // Escreve mudança de linha
                xmlSerialize.text("\n\t");

                // Escreve as etiquetas "rotacao" apoiadas pelo Loop For
                for (int i = 0; i < rotacoesLista.size(); i++) {
                    // Each Rotacao becomes one rotacao element with the same children in a fixed
                    // order. The text calls between tags add a newline and two tabs, so the
                    // children are indented one level deeper than rotacao.
                    Rotacao rotacao = rotacoesLista.get(i);

                    xmlSerialize.startTag("", "rotacao");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "dataTrabalho");
                    // A null field still writes a start and end tag with empty text, so every
                    // rotacao carries every child. Non-null values are trimmed of surrounding
                    // whitespace.
                    if (rotacao.getDataTrabalho() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getDataTrabalho().trim());
                    }
                    xmlSerialize.endTag("", "dataTrabalho");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "rotacaoDefault");
                    if (rotacao.getRotacaoDefault() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getRotacaoDefault().trim());
                    }
                    xmlSerialize.endTag("", "rotacaoDefault");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "rotacaoEfetiva");
                    if (rotacao.getRotacaoEfetiva() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getRotacaoEfetiva().trim());
                    }
                    xmlSerialize.endTag("", "rotacaoEfetiva");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "rotacaoOutras");
                    if (rotacao.getRotacaoOutras() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getRotacaoOutras().trim());
                    }
                    xmlSerialize.endTag("", "rotacaoOutras");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "diasSemana");
                    // Unlike the other fields, diasSemana is written without trimming, so leading
                    // or trailing spaces reach the file.
                    if (rotacao.getDiasSemana() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getDiasSemana());
                    }
                    xmlSerialize.endTag("", "diasSemana");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "localEntrada");
                    if (rotacao.getLocalEntrada() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getLocalEntrada().trim());
                    }
                    xmlSerialize.endTag("", "localEntrada");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "horaEntrada");
                    if (rotacao.getHoraEntrada() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getHoraEntrada().trim());
                    }
                    xmlSerialize.endTag("", "horaEntrada");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "servico");
                    if (rotacao.getServico() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getServico().trim());
                    }
                    xmlSerialize.endTag("", "servico");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "localSaida");
                    if (rotacao.getLocalSaida() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getLocalSaida().trim());
                    }
                    xmlSerialize.endTag("", "localSaida");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "horaSaida");
                    if (rotacao.getHoraSaida() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getHoraSaida().trim());
                    }
                    xmlSerialize.endTag("", "horaSaida");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "horasTrabalho");
                    if (rotacao.getHorasTrabalho() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getHorasTrabalho().trim());
                    }
                    xmlSerialize.endTag("", "horasTrabalho");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "repousoSede");
                    if (rotacao.getRepousoSede() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getRepousoSede().trim());
                    }
                    xmlSerialize.endTag("", "repousoSede");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "repousoFora");
                    if (rotacao.getRepousoFora() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getRepousoFora().trim());
                    }
                    xmlSerialize.endTag("", "repousoFora");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "escalaDefault");
                    if (rotacao.getEscalaDefault() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getEscalaDefault().trim());
                    }
                    xmlSerialize.endTag("", "escalaDefault");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "escalaEfetiva");
                    if (rotacao.getEscalaEfetiva() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getEscalaEfetiva().trim());
                    }
                    xmlSerialize.endTag("", "escalaEfetiva");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "semana");
                    if (rotacao.getSemana() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getSemana().trim());
                    }
                    xmlSerialize.endTag("", "semana");

                    xmlSerialize.text("\n\t\t");
                    // The element is named ano, but its text comes from getAnoStr.
                    xmlSerialize.startTag("", "ano");
                    if (rotacao.getAnoStr() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getAnoStr().trim());
                    }
                    xmlSerialize.endTag("", "ano");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "sinalizada");
                    if (rotacao.getSinalizada() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getSinalizada().trim());
                    }
                    xmlSerialize.endTag("", "sinalizada");

                    xmlSerialize.text("\n\t\t");
                    xmlSerialize.startTag("", "observacoes");
                    if (rotacao.getObservacoes() == null) {
                        xmlSerialize.text("");
                    } else {
                        xmlSerialize.text(rotacao.getObservacoes().trim());
                    }
                    xmlSerialize.endTag("", "observacoes");

                    // A newline plus one tab puts the closing rotacao tag back at the rotacao
                    // indentation level.
                    xmlSerialize.text("\n\t");
                    xmlSerialize.endTag("", "rotacao");

                    // Escreve mudança de linha
                    if (i < (rotacoesLista.size() - 1)) {
                        xmlSerialize.text("\n\t");
                    } else {
                        xmlSerialize.text("\n");
                    }

                    // publishProgress queues onProgressUpdate on the UI thread with the new count;
                    // with three items it sends 1, 2 and 3.
                    progresso++;
                    publishProgress(progresso);
                }

                // Escreve a última etiqueta "Rotacoes"
                xmlSerialize.endTag("", "Rotacoes");

                // Finaliza o documento XML
                xmlSerialize.endDocument();


                // Converte dados do Escritor para variável String do objeto ficheiroXml
                String ficheiroXml = writer.toString();


                // Cria Ficheiro
                ApoioObjetosFile.criaFicheiro(ficheiroPath, ficheiroXml);


                // Envia retorno
                return "sucesso";

            } else {
                return "sem_registos";
            }
        } catch (Exception e) {
            // The exception message is only logged; the caller sees the generic "Exception" status
            // and its toast.
            Log.i("Clara", "Erro XML:\n" + e.getMessage());
            return "Exception";
        }
    }



    // Responsável por atualizar o Progresso Atual em tempo real
    @Override
    protected void onProgressUpdate(Integer... progresso_atual) {
        super.onProgressUpdate(progresso_atual);
        // Only the first value is read, since each publishProgress call passes a single count. The
        // label then becomes, for example, "2 / 3".
        progressDialog.setProgress(progresso_atual[0]);
        progressDialog.setProgressNumberFormat(progresso_atual[0] + " / " + rotacoesLista.size());
    }



    // Ao concluir a Tarefa
    @Override
    protected void onPostExecute(String resultado) {
        super.onPostExecute(resultado);

        // Encerra o ProgressDialog
        if (progressDialog != null) {
            // Dismissed only while still showing; the null check covers the case where
            // onPreExecute never created it.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        // Trata a resposta enviada do Thread
        if (resultado.equals("sem_registos")) {
            Toast.makeText(context, "Base Dados sem registos!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("sucesso")) {
            // On success the path and the file name without its extension go to
            // Apoio.criaMenuFicheiro. "Rotacões Fixadas.xml" becomes "Rotacões Fixadas" because
            // the substring stops before the last dot.
            Apoio.criaMenuFicheiro(context, activity, ficheiroPath, nomeFicheiro.substring(0, nomeFicheiro.lastIndexOf('.')));
        } else if (resultado.equals("diretorio_nao_criado")) {
            // This status shows a dismissible alert whose single Fechar button has a null
            // listener, so it only closes the alert.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            builder.setCancelable(true);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Falhou!");
            builder.setMessage("Não foi possível criar o diretório de suporte à app!");
            builder.setNegativeButton("Fechar", null);
            builder.show();
        } else if (resultado.equals("cartao_so_leitura")) {
            Toast.makeText(context, "Memória Externa:\nSó é permitido acesso de Leitura!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("cartao_impossivel")) {
            Toast.makeText(context, "Memória Externa:\nAcesso de Leiture Escrita é Proibido!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("DocumentException")) {
            Toast.makeText(context, "DocumentException!\nNão foi possível exportar as rotações!", Toast.LENGTH_LONG).show();
        } else if (resultado.equals("IOException")) {
            Toast.makeText(context, "IOException!\nNão foi possível exportar as rotações!", Toast.LENGTH_LONG).show();
        } else if (resultado.equals("Exception")) {
            // A status matched by no branch shows nothing, but the dialog is still closed above
            // and the orientation check below still runs.
            Toast.makeText(context, "Exception!\nNão foi possível exportar as rotações!", Toast.LENGTH_LONG).show();
        }

        // Desbloqueia o Ecrã
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            // Orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva returns true;
            // otherwise the lock set in onPreExecute stays.
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }


}
