/*
 * Checks the train data's remote version numbers against the ones stored locally and, when a
 * remote one is newer, downloads an XML file, parses its "comboio" elements and rewrites the local
 * train table, all inside an AsyncTask behind a blocking progress dialog. onPreExecute locks the
 * screen and shows the dialog. doInBackground reads the local versions and fetches the total and
 * partial version lines, then takes one of three paths: a full replacement, a per-train partial
 * replacement, or no change. As it goes it publishes a running step count, which onProgressUpdate
 * turns into bar positions and messages. onPostExecute reports success, or offers Fechar/Repetir
 * after an error. The public static atualizacaoDecorrer flag lets other classes see that an update
 * is running, just as desbloqueiaEcran reads AtualizaEscalasTasck's flag of the same name.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.AtualizacoesCallback;
import welrovo.vitor.meu_calendario_cp.dados.Comboio;
import welrovo.vitor.meu_calendario_cp.dados.FixaServico;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.XML_Parcer;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosVersaoSQL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The background result is always one of the literal strings "sucesso" or "erro", which
 * onPostExecute compares against to choose its branch.
 */
public class AtualizaComboiosTasck extends AsyncTask<Void, Integer, String> {

    // Dados
    private final boolean primeiraVez;
    /**
     * atualizacaoParcial is set only on the partial path; it changes the dialog title and enables
     * the list of changed trains. mostraToast is set only on the no-change path.
     */
    private boolean atualizacaoParcial, mostraToast;
    /**
     * contaProcessos is the step counter sent through publishProgress and starts at 0.
     * totalProcessos stays 0 until a downloaded file is parsed, then becomes record count plus 4;
     * for example 10 records give 14.
     */
    private int totalProcessos, contaProcessos;
    /**
     * Train number of the record currently being written; the background loops set it and
     * onProgressUpdate shows it in the dialog message.
     */
    private String numeroComboio;
    /**
     * Passed to every URL builder call, so the files fetched depend on this user object, obtained
     * with the primeiraVez flag.
     */
    private Utilizador utilizador;
    /**
     * Holds the first record of each run of equal train numbers seen in a partial update; it is
     * cleared at the start of that path and listed to the user after success.
     */
    private final ArrayList<Comboio> comboiosParcialList = new ArrayList<>();


    // Layout e objectos
    private final Context context;
    /**
     * Created in onPreExecute; every later use first checks that it is non-null and still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Assigned only in onPreExecute but read by onPostExecute and desbloqueiaEcran, so those
     * depend on onPreExecute having run first.
     */
    private SharedPreferences sharedpreferences;
    /**
     * May be null; it is notified only after a successful run.
     */
    private final AtualizacoesCallback callback;
    private final Activity activity;
    /**
     * Set true by every constructor call and cleared on error in doInBackground, on success in
     * onPostExecute, or by the error dialog's Fechar button.
     */
    public static boolean atualizacaoDecorrer;


    /**
     * Construction alone marks an update as running, before execute is called; the Repetir button
     * builds a new instance with the same four arguments.
     */
    public AtualizaComboiosTasck(Context context, Activity activity, boolean primeiraVez, AtualizacoesCallback callback) {
        this.context = context;
        this.activity = activity;
        this.primeiraVez = primeiraVez;
        this.callback = callback;
        utilizador = MinhaApplication.getInstancia().getUtilizador(primeiraVez);
        contaProcessos = 0;
        atualizacaoDecorrer = true;
    }

    /**
     * Runs on the UI thread before the background work. The dialog starts indeterminate with a
     * maximum of 0, because totalProcessos is only computed after a download is parsed. It is also
     * made non-cancelable.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        bloqueiaEcran();
        // On API 21 and above the dialog is built with the app's custom style; older versions use
        // the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setIcon(R.drawable.file_import);
        if (primeiraVez) {
            progressDialog.setTitle("Comboios");
        } else {
            progressDialog.setTitle("Atualizando Comboios");
        }
        progressDialog.setMessage("Aguarde...");
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(totalProcessos);
        progressDialog.setProgress(0);
        progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Loaded here rather than in the constructor, so onPostExecute and desbloqueiaEcran rely
        // on this assignment.
        this.sharedpreferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
    }

    @Override
    protected String doInBackground(Void... params) {

        Log.i("Lala", "AtualizaComboiosTasck foi executado");

        // Declared outside the try so the finally block can close it whichever path or exception
        // ends the method.
        ComboiosVersaoSQL comboiosVersaoSQL = null;
        try {

            // ------------------------------------------------------------------------
            // PASSO: 0
            // ------------------------------------------------------------------------

            // Lê versão da BD Local
            comboiosVersaoSQL = new ComboiosVersaoSQL(context);
            // Holds the local total and partial versions; this same object later receives the
            // remote versions and is written back as the new version row.
            Comboio comboio = comboiosVersaoSQL.capturaVersaoComboios(context);

            Thread.sleep(500);
            // First step: the counter becomes 1, which onProgressUpdate shows as the version
            // check, or as a download on a first run.
            publishProgress(++contaProcessos);

            // ------------------------------------------------------------------------
            // PASSO: 1
            // ------------------------------------------------------------------------

            // VERIFICA VERSÃO INTERNET TOTAL //

            // Cria nome do Ficheiro
            String ficheiroURL = ApoioURLs.criaURLficheiroVersaoRemota(context, "comboios", utilizador);
            Log.i("Lala", "ficheiroURL-Atliz-Completa: " + ficheiroURL);

            URL url = new URL(ficheiroURL);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            String strVersInternet;
            try {
                // Both timeouts are 25 seconds; exceeding either throws SocketTimeoutException,
                // which the first catch below turns into "erro".
                urlConnection.setConnectTimeout(25000);
                urlConnection.setReadTimeout(25000);
                urlConnection.connect();

                InputStream in = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));

                // Lê parâmetros do servidor - controlo de versão
                strVersInternet = br.readLine();

                Log.i("Lala", "strVersInternet: " + strVersInternet);

                br.close();
                in.close();
            } finally {
                urlConnection.disconnect();
            }

            // Only the first line of the response counts. A null, blank or non-numeric line makes
            // parseInt throw NumberFormatException, which reaches the generic catch and yields
            // "erro".
            int comboiosVersInternet = Integer.parseInt(strVersInternet);
            int comboiosVersLocal = comboio.getVersaoContrlTotal();

            Log.i("Lala", "comboiosVersLocal   : " + comboiosVersLocal);
            Log.i("Lala", "comboiosVersInternet: " + comboiosVersInternet);

            // ------------------------------------------------------------------------
            // PASSO: 2
            // ------------------------------------------------------------------------

            // VERIFICA VERSÃO INTERNET PARCIAL

            // Cria nome do Ficheiro
            String ficheiroURLParc = ApoioURLs.criaURLficheiroVersaoRemota(context, "comboios_parcial", utilizador);
            Log.i("Lala", "ficheiroURL-Atliz-Parcial: " + ficheiroURLParc);

            URL urlParc = new URL(ficheiroURLParc);
            HttpURLConnection urlConnectionParc = (HttpURLConnection) urlParc.openConnection();
            String strVersPecInternet;
            try {
                urlConnectionParc.setConnectTimeout(25000);
                urlConnectionParc.setReadTimeout(25000);
                urlConnectionParc.connect();

                InputStream inParc = urlConnectionParc.getInputStream();
                BufferedReader brParc = new BufferedReader(new InputStreamReader(inParc, "UTF-8"));

                // Lê parâmetros do servidor - controlo de versão
                strVersPecInternet = brParc.readLine();

                brParc.close();
                inParc.close();
            } finally {
                urlConnectionParc.disconnect();
            }

            // Parsed the same way as the total version, so bad content here also ends the run with
            // "erro".
            int comboiosParcVersInternet = Integer.parseInt(strVersPecInternet);
            int comboiosParcVersLocal = comboio.getVersaoContrlParc();

            Log.i("Lala", "comboiosParcVersLocal   : " + comboiosParcVersLocal);
            Log.i("Lala", "comboiosParcVersInternet: " + comboiosParcVersInternet);

            // The fixed pauses add up to 500 + 1500 ms before the comparison; the full or partial
            // path then adds another 700 + 2000 ms.
            Thread.sleep(1500);

            // ---------------------------------------------------
            // COMPARA VERSÕES
            // -------------------------------------------------------------

            // ------------------------------------------------------------------------
            // PASSO: 3 - ATUALIZA COMPLETA
            // ------------------------------------------------------------------------

            if (primeiraVez || comboiosVersInternet > comboiosVersLocal) {

                // Taken on every first run whatever the versions are, or when the remote total
                // version is higher, for example local 5 and remote 6. The partial versions are
                // not compared on this path.
                Log.i("Lala", "ATUALIZAÇÃO COMPLETA");
                atualizacaoParcial = false;

                //Inicia o progrese
                publishProgress(++contaProcessos);

                // ----- Descarrega o ficeiro XML -----
                StringBuilder sbComp = new StringBuilder();

                // Builds the URL of the full schedule file; the download logic below mirrors the
                // version reads, with the same 25-second timeouts.
                String urlComp = ApoioURLs.criaURLficheiroXML(context, "Marcha_P_Resumido", "comboios", utilizador);
                Log.i("Lala", "url-Marcha_P_Resumido: " + urlComp);

                URL urlFile = new URL(urlComp);
                HttpURLConnection conn = (HttpURLConnection) urlFile.openConnection();
                try {
                    conn.setReadTimeout(25000);
                    conn.setConnectTimeout(25000);
                    conn.connect();

                    // Criar o inputstream
                    InputStream inStream = conn.getInputStream();
                    BufferedReader brFile = new BufferedReader(new InputStreamReader(inStream, "UTF-8"));

                    String line;
                    while ((line = brFile.readLine()) != null) {
                        sbComp.append(line);
                    }

                    brFile.close();
                    inStream.close();
                } finally {
                    conn.disconnect();
                }

                // -------------------------
                String stringXML = sbComp.toString();
                // readLine drops line breaks, so the whole file arrives here as one concatenated
                // string, which the DOM parser still accepts as XML.
                Log.i("Lala", "stringXML: " + stringXML);

                Comboio comboioXML;
                ArrayList<Comboio> comboioArrayList = new ArrayList<>();

                XML_Parcer parserXML = new XML_Parcer();
                // Only elements named "comboio" are read, and five child values from each are
                // copied into a new Comboio in document order.
                NodeList noticias = parserXML.obtemElementoDOM(stringXML).getElementsByTagName("comboio");

                //percorrer e obter o elemento
                for (int cont = 0; cont < noticias.getLength(); cont++) {
                    Element elemento = (Element) noticias.item(cont);
                    comboioXML = new Comboio();
                    comboioXML.setNum_comboio(parserXML.obtemValor(elemento, "num__comboio"));
                    comboioXML.setCod_estacao(parserXML.obtemValor(elemento, "cod__estacao"));
                    comboioXML.setNome_estacao(parserXML.obtemValor(elemento, "nome__estacao"));
                    comboioXML.setHora_chegada(parserXML.obtemValor(elemento, "hora__chegada"));
                    comboioXML.setHora_partida(parserXML.obtemValor(elemento, "hora__partida"));
                    comboioArrayList.add(comboioXML);
                }

                //Passo: 2 - Termina de ler o XML
                contaProcessos += 1;
                // After steps 1 and 2 the counter is 3 here, so total = N + 4. Example with 10
                // records: total 14, the insert loop publishes 4 through 13, and the final publish
                // of 14 equals the total and triggers "a concluir".
                totalProcessos = noticias.getLength() + contaProcessos + 1;
                publishProgress(contaProcessos);

                Thread.sleep(700);
                // ------------------------------------------------------------------------
                // PASSO: 4
                // ------------------------------------------------------------------------

                ComboiosSQL comboiosSQL = new ComboiosSQL(context);
                // The whole table is emptied before inserting. If an insert then throws, the catch
                // returns "erro" and onPostExecute resets the stored versions, so the next run
                // downloads everything again.
                comboiosSQL.eliminaTodosComboios();

                for (Comboio temp : comboioArrayList) {
                    //Atualiza número do comboio
                    if (numeroComboio == null) {
                        // Both branches assign the current record's number, so numeroComboio
                        // always names the record about to be inserted when its progress step is
                        // published.
                        numeroComboio = temp.getNum_comboio();
                    } else if (!numeroComboio.equals(temp.getNum_comboio())) {
                        numeroComboio = temp.getNum_comboio();
                    }
                    publishProgress(++contaProcessos);
                    comboiosSQL.registaComboio(context, temp);
                }
                //Termina BD
                comboiosSQL.fechaLigacoes();

                //Termina de atualizar
                publishProgress(++contaProcessos);

                //Passo: 4 - Termina de atualizar
                comboio.setVersaoContrlTotal(comboiosVersInternet);
                // Both remote versions are stored, so the next run does not take the partial path
                // unless the partial remote version rises again.
                comboio.setVersaoContrlParc(comboiosParcVersInternet);
                // Deleting before registering keeps the version table to the single row written
                // here.
                comboiosVersaoSQL.eliminaTodosRegistos();
                comboiosVersaoSQL.registaVersaoComboios(comboio);
                comboiosVersaoSQL.fechaLigacoes();

                Thread.sleep(2000);
                return "sucesso";

            }

            // ------------------------------------------------------------------------
            // PASSO: 5 - ATUALIZA PARCIAL
            // ------------------------------------------------------------------------

            if (comboiosParcVersInternet > comboiosParcVersLocal) {

                // Reached only when the full path was skipped and the remote partial version is
                // higher than the local one.
                Log.i("Lala", "ATUALIZAÇÃO PARCIAL");
                atualizacaoParcial = true;

                // Limpa lista
                comboiosParcialList.clear();

                //Inicia o progrese
                publishProgress(++contaProcessos);

                // ----- Descarrega o ficeiro XML -----
                StringBuilder sb = new StringBuilder();

                String urlPerc = ApoioURLs.criaURLficheiroXML(context, "Correcoes_Parciais", "comboios", utilizador);
                Log.i("Lala", "url-Correcoes_Parciais: " + urlPerc);

                URL urlPercurso = new URL(urlPerc);
                HttpURLConnection conexao = (HttpURLConnection) urlPercurso.openConnection();
                try {
                    conexao.setReadTimeout(25000);
                    conexao.setConnectTimeout(25000);
                    conexao.connect();

                    //Criar o inputstrem
                    InputStream isTemp = conexao.getInputStream();
                    BufferedReader brPerc = new BufferedReader(new InputStreamReader(isTemp, "UTF-8"));

                    String linhaPerc;
                    while ((linhaPerc = brPerc.readLine()) != null) {
                        sb.append(linhaPerc);
                    }

                    brPerc.close();
                    isTemp.close();
                } finally {
                    conexao.disconnect();
                }

                // -------------------------
                String stringXML = sb.toString();

                Comboio comboioXML;
                ArrayList<Comboio> comboioArrayList = new ArrayList<>();

                XML_Parcer parserXML = new XML_Parcer();
                // If the file has no "comboio" elements the list stays empty: the total becomes 0
                // + 3 + 1 = 4, nothing is deleted or inserted, and the versions are still updated.
                NodeList elementos = parserXML.obtemElementoDOM(stringXML).getElementsByTagName("comboio");

                if (elementos.getLength() > 0) {
                    for (int cont = 0; cont < elementos.getLength(); cont++) {
                        Element elemento = (Element) elementos.item(cont);
                        comboioXML = new Comboio();

                        comboioXML.setNum_comboio(parserXML.obtemValor(elemento, "num__comboio"));
                        comboioXML.setCod_estacao(parserXML.obtemValor(elemento, "cod__estacao"));
                        comboioXML.setNome_estacao(parserXML.obtemValor(elemento, "nome__estacao"));
                        comboioXML.setHora_chegada(parserXML.obtemValor(elemento, "hora__chegada"));
                        comboioXML.setHora_partida(parserXML.obtemValor(elemento, "hora__partida"));

                        comboioArrayList.add(comboioXML);
                    }
                }

                //Passo: 2
                contaProcessos += 1;
                totalProcessos = elementos.getLength() + contaProcessos + 1;
                publishProgress(contaProcessos);

                Thread.sleep(700);
                // ------------------------------------------------------------------------
                // PASSO: 3
                // ------------------------------------------------------------------------

                ComboiosSQL comboiosSQL = new ComboiosSQL(context);
                // Remembers the train number of the previous record so that deletions happen once
                // per run of equal numbers.
                String numComboioAnterior = null;

                // Elimina os registos antigos de cada comboio presente nas correções
                for (Comboio temp : comboioArrayList) {
                    // Stored rows are deleted only at the start of each run of consecutive equal
                    // numbers. For A, A, B, A this deletes A, then B, then A again, and the list
                    // gets A, B, A. Every deletion finishes before any insert, so repeated
                    // deletions cannot remove the new rows.
                    if (numComboioAnterior == null) {
                        Log.i("Lala", "A-eliminaComboio: " + temp.getNum_comboio());
                        comboiosSQL.eliminaComboio(context, temp.getNum_comboio());
                        comboiosParcialList.add(temp);
                    } else if (!temp.getNum_comboio().equals(numComboioAnterior)) {
                        Log.i("Lala", "B-eliminaComboio: " + temp.getNum_comboio());
                        comboiosSQL.eliminaComboio(context, temp.getNum_comboio());
                        comboiosParcialList.add(temp);
                    }
                    numComboioAnterior = temp.getNum_comboio();
                }

                // Regista os comboios corrigidos
                for (Comboio temp : comboioArrayList) {
                    // Same tracking as in the full path: numeroComboio always ends up holding the
                    // current record's number before the progress step is sent.
                    if (numeroComboio == null) {
                        numeroComboio = temp.getNum_comboio();
                    } else if (!numeroComboio.equals(temp.getNum_comboio())) {
                        numeroComboio = temp.getNum_comboio();
                    }
                    publishProgress(++contaProcessos);

                    comboiosSQL.registaComboio(context, temp);
                }

                comboiosSQL.fechaLigacoes();

                //Termina de atualizar
                publishProgress(++contaProcessos);

                //Passo: 5 - Termina de atualizar
                comboio.setVersaoContrlTotal(comboiosVersInternet);
                comboio.setVersaoContrlParc(comboiosParcVersInternet);
                // The single version row is replaced, so the new partial version stops this same
                // correction file from being applied on the next run.
                comboiosVersaoSQL.eliminaTodosRegistos();
                comboiosVersaoSQL.registaVersaoComboios(comboio);
                comboiosVersaoSQL.fechaLigacoes();

                Thread.sleep(2000);
                return "sucesso";

            } else {
                // Neither remote version is newer, so only step 1 was ever published; the dialog
                // is simply dismissed later and mostraToast triggers the "no updates" message.
                Log.i("Lala", "SEM ATUALIZAÇÕES");
                comboiosVersaoSQL.fechaLigacoes();
                mostraToast = true;
                return "sucesso";
            }

        } catch (SocketTimeoutException e) {
            // Each catch clears the running flag and returns "erro". SocketTimeoutException must
            // come before IOException because it is a subclass; the reverse order would not
            // compile.
            Log.e("Lala", "Erro SocketTimeoutException:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } catch (MalformedURLException e) {
            Log.e("Lala", "Erro MalformedURLException:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } catch (IOException e) {
            Log.e("Lala", "Erro IOException:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } catch (Exception e) {
            // Catches everything else, such as NumberFormatException from a version line or
            // failures while parsing or writing the database.
            Log.e("Lala", "Erro Exception:\n" + e.getMessage());
            atualizacaoDecorrer = false;
            return "erro";
        } finally {
            // The version database is closed on every path, including the errors above
            if (comboiosVersaoSQL != null) comboiosVersaoSQL.fechaLigacoes();
        }
    }


    /**
     * Runs on the UI thread for each published count. Counts 1 and 2 keep the bar at 0; count 3
     * makes it determinate with the computed maximum; higher counts show "n / total".
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (progressDialog != null && progressDialog.isShowing()) {

            // Once the partial path has started, every later update retitles the dialog.
            if (atualizacaoParcial)
                progressDialog.setTitle("Atualização Parcial");

            if (values[0] == 1) {
                progressDialog.setProgress(0);
                progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            } else if (values[0] == 2) {
                progressDialog.setProgress(0);
                progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            } else if (values[0] == 3) {
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(totalProcessos);
                // The bar moves to position 3 while its label still reads "0 / total", so the
                // counting shown to the user starts with the records.
                progressDialog.setProgress(3);
                progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            } else {
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }

            if (values[0] == 1) {
                if (primeiraVez) {
                    progressDialog.setMessage("a efetuar download dos dados...");
                } else {
                    progressDialog.setMessage("a verificar versão dos comboios...");
                }
            } else if (values[0] == 2) {
                progressDialog.setMessage("a efetuar download dos dados...");
            } else if (values[0] > 3 && values[0] < totalProcessos) {
                // Counts strictly between 3 and the total belong to record inserts. Their message
                // names the current train, with separate wording for a first registration and for
                // an update.
                if (numeroComboio != null) {
                    if (primeiraVez) {
                        progressDialog.setMessage("a registar comboio " + numeroComboio + "...");
                    } else {
                        progressDialog.setMessage("a atualizar comboio " + numeroComboio + "...");
                    }
                } else {
                    if (primeiraVez) {
                        progressDialog.setMessage("a registar comboios na base de dados...");
                    } else {
                        progressDialog.setMessage("a atualizar comboios na base de dados...");
                    }
                }
            } else if (values[0] == totalProcessos) {
                // The final count equals the total, ending the sequence; the notification with
                // this id is cancelled at that point.
                progressDialog.setMessage("a concluir ...");
                //Apaga a Notificação
                ApoioNotificacoes.apagaNotificacao(context, 27021977);
            }
        }
    }

    /**
     * Runs on the UI thread with the background result; it dismisses the dialog first whatever the
     * outcome.
     */
    @Override
    protected void onPostExecute(String retorno) {
        super.onPostExecute(retorno);

        Log.i("Lala", "retorno: " + retorno);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        try {
            // retorno is never null here, because doInBackground only returns the two literals.
            if (retorno.equals("sucesso")) {

                //Retorna os dados necessários
                if (callback != null) {
                    callback.processoTerminado("atualiza_comboios_oculta_view");
                }

                // Written on every success, including the no-change case.
                sharedpreferences.edit().putInt("comboiosPrimeiraVez", 1).apply();

                if (primeiraVez) {
                    // Fixa rotação
                    try {
                        // A failure to fix the rotation is only logged and does not stop the app
                        // restart that follows.
                        FixaServico.fixaRotacao(context);
                    } catch (Exception e) {
                        Log.i("Worker", "AtualizaComboiosTasck-FixaRotacao-Erro: " + e.getMessage());
                    }

                    //Reinicia a aplicação
                    Apoio.reiniciaApp(context, activity);
                } else {

                    if (mostraToast) {
                        //Mostra mensagem de sucesso
                        Toast msg = Toast.makeText(context, "Não existem atualizações nos Comboios!", Toast.LENGTH_SHORT);
                        msg.show();
                        msg.setGravity(Gravity.CENTER, 0, 0);
                        //Apaga a Notificação
                        ApoioNotificacoes.apagaNotificacao(context, 27021977);
                    }

                    if (atualizacaoParcial && comboiosParcialList.size() > 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i = 0; i < comboiosParcialList.size(); i++) {
                            stringBuilder.append(comboiosParcialList.get(i).getNum_comboio());
                            // Adds the separator after every entry except the last; for A, B, C
                            // the message reads "A, B, C", and a single entry gets none.
                            if (comboiosParcialList.size() > 1 && !(i == comboiosParcialList.size() - 1)) {
                                stringBuilder.append(", ");
                            }
                        }

                        final AlertDialog.Builder builder1 = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

                        builder1.setCancelable(true);
                        builder1.setIcon(R.drawable.file_import);
                        builder1.setTitle("Comboios Atualizados");
                        builder1.setMessage(stringBuilder.toString());
                        builder1.setPositiveButton(
                                "Fechar",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                    }
                                });

                        //Mostra a caixa de diálogo
                        builder1.show();
                    }
                }
                // Every success branch, including the first-run restart, ends by clearing the flag
                // and trying to unlock the screen.
                atualizacaoDecorrer = false;
                desbloqueiaEcran();
            } else if (retorno.equals("erro")) {

                Log.i("Lala", "ENTROU ERRO");

                // The stored versions are zeroed before the dialog is shown, so the next run takes
                // the full path whichever button is pressed.
                resetVersaoComboios();
                //---------------------------------------------------------------------------------
                final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                // The wording depends on connectivity at the moment of display, not on which
                // exception caused the error.
                if (ApoioInternet.isOnLine(context)) {
                    builder.setMessage("Aconteceu um erro na atualização dos Comboios!\nPor favor, volte a repetir...");
                } else {
                    builder.setMessage("A conetividade com a Internet falhou!\nPor favor, volte a repetir...");
                }
                // Fechar ends the update: it clears the running flag and attempts to unlock the
                // screen.
                builder.setPositiveButton(
                        "Fechar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                atualizacaoDecorrer = false;
                                desbloqueiaEcran();
                            }
                        });

                builder.setNegativeButton(
                        "Repetir",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Repetir starts a fresh task with the same arguments; its
                                // constructor sets the flag true again, and the screen stays
                                // locked because desbloqueiaEcran is not called on this path.
                                AtualizaComboiosTasck atualizaComboiosTasck = new AtualizaComboiosTasck(context, activity, primeiraVez, callback);
                                atualizaComboiosTasck.execute();
                            }
                        });
                //Mostra a caixa de diálogo
                builder.show();
            }
        } catch (Exception e) {
            // Any exception thrown while handling the result also zeroes the versions and shows an
            // error dialog whose only button dismisses it.
            Log.i("Lala", "B-AtualizaComboiosTasck-Erro: " + e.getMessage());
            //Reset aos valores da versão
            resetVersaoComboios();
            //---------------------------------------------------------------------------------
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

            builder.setCancelable(false);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Erro!");
            builder.setMessage("Aconteceu um erro na atualização dos Comboios!\nPor favor, volte a repetir...");

            builder.setPositiveButton(
                    "Fechar",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            //Mostra a caixa de diálogo
            builder.show();
        }
    }

    /**
     * Writes a single version row with both versions at 0, so the next run takes the full path
     * whenever the remote total version is above 0.
     */
    private void resetVersaoComboios() {
        Comboio comboio;
        comboio = new Comboio();
        comboio.setVersaoContrlTotal(0);
        comboio.setVersaoContrlParc(0);
        //Efetua a alteração na BD
        ComboiosVersaoSQL comboiosVersaoSQL = new ComboiosVersaoSQL(context);
        comboiosVersaoSQL.eliminaTodosRegistos();
        comboiosVersaoSQL.registaVersaoComboios(comboio);
        comboiosVersaoSQL.fechaLigacoes();
    }

    /**
     * Locks the current orientation and keeps the display on for the length of the update.
     */
    private void bloqueiaEcran() {
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
        ApoioEcran.ecranSempreLigado(activity);
        Log.i("Lala", "ATUALIZA COMBOIOS - ECRAN FOI BLOQUEADO");
    }

    /**
     * The preference is only checked for the key's presence, so any stored value keeps the
     * orientation locked. Orientation is released only if system auto-rotate is on, while
     * keep-screen-on is released regardless.
     */
    private void desbloqueiaEcran() {
        // NOTA: Só desbloqueia se a AtualizaEscalasTasck não estiver a decorrer e o utilizador não
        // tiver bloqueado a orientação do ecrã nas preferências da aplicação
        if (!AtualizaEscalasTasck.atualizacaoDecorrer && !sharedpreferences.contains("orientacaoEcranBloqueado")) {
            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }
            ApoioEcran.ecranVoltaDesligar(activity);
            Log.i("Lala", "ATUALIZA COMBOIOS - ECRAN FOI DESBLOQUEADO");
        }
    }

}
