/*
 * Checks an activation code against a remote service on a background thread and applies the result
 * to the app's stored user. The constructor takes a snapshot of the current stored Utilizador.
 * onPreExecute locks the screen orientation and, in activation mode, shows a blocking progress
 * dialog. doInBackground downloads the reply, which may be a not-found marker, an XML list of
 * colaborador elements or a JSON object, and builds a fresh Utilizador whose anuidade field
 * carries the outcome ("invalido", "erro" or the server's estado). onPostExecute, back on the main
 * thread, compares the fresh user with the snapshot and then shows a toast or dialog, and may copy
 * the fresh data onto the snapshot, save it, restart the app or start AtualizaEscalasTasck.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.XML_Parcer;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRestoreBD;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Takes no input parameters and reports no progress. The result is a fresh Utilizador, which is
 * null only when the server reply body is empty.
 */
public class AtivacaoTasck extends AsyncTask<Void, Void, Utilizador> {
    /**
     * Used in the background to build the URL and on the main thread for every dialog, toast and
     * save.
     */
    @SuppressLint("StaticFieldLeak")
    private final Context context;
    /**
     * Its orientation is locked while the task runs. It is also passed to the app restart and to
     * AtualizaEscalasTasck.
     */
    @SuppressLint("StaticFieldLeak")
    private final Activity activity;
    /**
     * May be null. In that case the success dialog replaces the database-restore option with a
     * notice followed by a schedule download.
     */
    @SuppressLint("StaticFieldLeak")
    private final AppCompatActivity appCompatActivity;
    /**
     * Compared exactly (case-sensitive) with each XML cod_ativacao. In the silent mode, a null or
     * "0" value suppresses all feedback.
     */
    private final String codigoInformado;
    /**
     * True for an interactive activation: progress dialog, plus dialogs or toasts for every
     * outcome. False for a silent check that reacts only to certain estado values.
     */
    private final boolean ativacaoAPP;
    /**
     * When true and the stored user had no earlier activation, AtualizaEscalasTasck runs straight
     * away instead of the success dialog.
     */
    private boolean corrigirAtivacao;
    /**
     * Snapshot of the stored user, taken at construction. Both phases read it for comparisons, and
     * gravaObjetoUtilizadorBD writes the fresh values into it before saving.
     */
    @SuppressLint("StaticFieldLeak")
    private final Utilizador utilizador;
    /**
     * Only created in activation mode, so it stays null otherwise. onPostExecute checks for this
     * before dismissing it.
     */
    @SuppressLint("StaticFieldLeak")
    private ProgressDialog progressDialog;

    /**
     * The stored-user snapshot is taken here, not in execute(), so comparisons use the data as it
     * stood when the task was built.
     */
    public AtivacaoTasck(Context context, Activity activity, AppCompatActivity appCompatActivity, String codigoInformado, boolean ativacaoAPP, boolean corrigirAtivacao) {
        this.context = context;
        this.activity = activity;
        this.appCompatActivity = appCompatActivity;
        this.codigoInformado = codigoInformado;
        this.ativacaoAPP = ativacaoAPP;
        this.corrigirAtivacao = corrigirAtivacao;
        this.utilizador = MinhaApplication.getInstancia().getUtilizador(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Each exit of onPostExecute decides separately whether to unlock the orientation, and
        // only does so when ApoioEcran.rotacaoEcranAtiva is true. Success paths that end in a
        // dialog or a restart leave it locked.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        if (ativacaoAPP) {
            // From API 21 upward the custom style is applied; older devices get the default
            // ProgressDialog look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
            } else {
                this.progressDialog = new ProgressDialog(context);
            }

            this.progressDialog.setMessage("Aguarde...");
            // Not cancelable, so the user cannot dismiss it while the request runs. onPostExecute
            // is the only place that closes it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

    }

    @Override
    protected Utilizador doInBackground(Void... voids) {
        String stringRecebida;
        // Local result object that shadows the field. Starting as "invalido" means any return that
        // fills nothing reports an invalid code, while exceptions overwrite it with "erro".
        Utilizador utilizador = new Utilizador();
        utilizador.setAnuidade("invalido");

        try {
            // Logs only the length of the code, never its content.
            Log.i("Focus", "codigoInformado: " + (codigoInformado != null ? codigoInformado.length() + " caracteres" : "null"));

            //-------------------------------------------------------------------------------------
            String ficheiroURL = ApoioURLs.criaURLficheiroAtivacao(context, codigoInformado, this.utilizador);
            Log.i("Focus", "AtivacaoTasck-ficheiroURL: " + ficheiroURL);

            // The URL comes from ApoioURLs, built from the code and the stored user. A malformed
            // result is caught below and becomes "erro".
            URL url = new URL(ficheiroURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Both the read and connect timeouts are 15000 ms. Exceeding either throws
            // SocketTimeoutException, which maps to "erro".
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.connect();

            // For HTTP error statuses HttpURLConnection throws IOException here, so server errors
            // also end as "erro".
            InputStream inputStream = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder builder = new StringBuilder();

            String linhaBR = null;
            // readLine drops line terminators and nothing is appended between lines, so a body
            // such as "{\n\"a\":1\n}" becomes "{\"a\":1}" before parsing.
            while ((linhaBR = br.readLine()) != null) {
                builder.append(linhaBR);
            }

            br.close();
            inputStream.close();

            stringRecebida = builder.toString();
            Log.i("Focus", "stringRecebida: " + stringRecebida.length() + " caracteres");
            //-------------------------------------------------------------------------------------

            if (stringRecebida.isEmpty()) {
                // Only an empty body yields null. onPostExecute treats that as an activation error
                // rather than an invalid code.
                return null;
            } else {
                // Trimmed and case-insensitive, so surrounding spaces or a different case still
                // match the not-found marker.
                if (stringRecebida.trim().equalsIgnoreCase("utilizador_nao_encontrado")) {
                    Log.i("Focus", "ENTROU-A");

                    utilizador.setAnuidade("invalido");

                    return utilizador;
                } else if (stringRecebida.contains("<colaborador>")){

                    // XML is detected by the literal substring "<colaborador>". A tag written with
                    // attributes would not match; it would go to the JSON parser and end as
                    // "erro".
                    Log.i("Focus", "ENTROU-B");
                    //--------------------------------------------------------------------------------------------------------------
                    XML_Parcer xmlParcer = new XML_Parcer();
                    // XML_Parcer turns the text into a DOM document, and the search starts from
                    // its root element.
                    Element elementDOM = xmlParcer.obtemElementoDOM(stringRecebida).getDocumentElement();
                    //--------------------------------------------------------------------------------------------------------------
                    NodeList nodeList1 = elementDOM.getElementsByTagName("colaborador");

                    // The first colaborador whose cod_ativacao equals the typed code fills and
                    // returns the result. If none matches, the loop ends and the result keeps
                    // "invalido" with no code set.
                    for ( int i=0 ; i<nodeList1.getLength() ; i++ ) {
                        Element elementoA = (Element) nodeList1.item(i);

                        //"cod_ativacao"
                        if ( xmlParcer.obtemValor(elementoA, "cod_ativacao").equals(codigoInformado) ) {
                            int colaboradorID;
                            int escalaID;

                            // The name, the "escala" text (stored as the work-centre name), the
                            // code and estado are copied as received. estado becomes anuidade, for
                            // example "ok", "aviso" or "caducado".
                            String nomeColaborador = xmlParcer.obtemValor(elementoA, "nome");

                            String colaboradorEscala = xmlParcer.obtemValor(elementoA,"colaboradorID");
                            utilizador.setColaboradorEscala(colaboradorEscala);
                            utilizador.setNomeColaborador( nomeColaborador );
                            utilizador.setNomeCentroTrabalho(xmlParcer.obtemValor(elementoA, "escala"));
                            utilizador.setCodigoAtivacao(xmlParcer.obtemValor(elementoA, "cod_ativacao"));
                            utilizador.setAnuidade(xmlParcer.obtemValor(elementoA, "estado"));

                            //=========================================================================

                            //PEGA NO VALOR colaboradorEscala que vem envolvido por: "611-12" E SEPARA-OS
                            //CONSOANTE VÊ O CARÁCTER "-" ENTREMEIO DOS DOIS VALORES
                            if (colaboradorEscala.contains("-")) {
                                // Example: "611-12" splits into ["611","12"], giving colaboradorID
                                // 611 and escalaID 12. Any parts after the second, as in
                                // "611-12-3", are ignored. A part rejected by Apoio.isDigito
                                // becomes 0.
                                String array[] = colaboradorEscala.split("-");//611-12

                                if (Apoio.isDigito(array[0])) {
                                    colaboradorID = Integer.parseInt(array[0]);
                                    utilizador.setColaboradorID(colaboradorID);
                                } else {
                                    utilizador.setColaboradorID(0);
                                }
                                if (Apoio.isDigito(array[1])) {
                                    escalaID = Integer.parseInt(array[1]);
                                    utilizador.setEscalaID(escalaID);
                                } else {
                                    escalaID = 0;
                                    utilizador.setEscalaID(escalaID);
                                }

                            } else {
                                // Without a dash, both ids fall back to 0, and the schedule tables
                                // below are looked up for id 0.
                                colaboradorID = 0;
                                utilizador.setColaboradorID(colaboradorID);
                                escalaID = 0;
                                utilizador.setEscalaID(escalaID);
                            }
                            //=========================================================================


                            //PREENCHE O CAMPO COM A ESCALA INICIAL, PELO ID DA ESCALA
                            String escalaSelecionada = ApoioEscalas.capturaTabelaRotacoes(escalaID);
                            // onPostExecute repeats this rotation-table lookup by escalaID and
                            // treats a null result as an unknown code.
                            utilizador.setEscalaInicial(escalaSelecionada);
                            //=========================================================================

                            //PREENCHE OS CAMPOS COM AS INFORMAÇÕES DOS QUADRADOS
                            String schemaString = ApoioEscalas.capturaTabelaQuadrados(escalaID);
                            // The quadrados table is fetched by the same escalaID.
                            // gravaObjetoUtilizadorBD fetches it again when saving.
                            utilizador.setEscalaQuadrados(schemaString);

                            //=========================================================================

                            //DEFINE SE É ESCALA TODA SEMANA SUPRA
                            if ( ApoioEscalas.isEscalaTodaSemanaSupraID(escalaID) ) {

                                // The supra flag is stored as an int, 1 or 0, not a boolean.
                                utilizador.setIsEsclSupras(1);
                            } else {
                                utilizador.setIsEsclSupras(0);
                            }

                            // Returns on the first matching element, so duplicate entries for the
                            // same code after it are never read.
                            return utilizador;
                        }
                    }

                    // Reached when no colaborador carries the typed code. onPostExecute then
                    // reports an invalid code, because codigoAtivacao was never set.
                    return utilizador;
                } else {
                    // Anything that is neither the marker nor XML is parsed as JSON. Plain text
                    // throws JSONException and becomes "erro".
                    Log.i("Focus", "ENTROU-C");

                    JSONObject jsonObject = new JSONObject(stringRecebida);
                    // Without the user_meucalendario_cp object, the result is returned unfilled as
                    // "invalido".
                    if ( jsonObject.has("user_meucalendario_cp") ) {
                        JSONObject myJSONobj = jsonObject.getJSONObject("user_meucalendario_cp");
                        int colaboradorID;
                        int escalaID;

                        // Only cod_ativacao and estado are checked here. colaboradorID, nome,
                        // escala and key are read with getString, which throws JSONException when
                        // one is missing, turning the whole result into "erro".
                        if ( myJSONobj.has("cod_ativacao") && myJSONobj.has("estado") ) {
                            String colaboradorEscala = myJSONobj.getString("colaboradorID");
                            utilizador.setColaboradorEscala(colaboradorEscala);
                            utilizador.setNomeColaborador( myJSONobj.getString("nome") );
                            utilizador.setNomeCentroTrabalho(myJSONobj.getString("escala"));
                            utilizador.setCodigoAtivacao(myJSONobj.getString("cod_ativacao"));
                            utilizador.setAnuidade(myJSONobj.getString("estado"));

                            //=========================================================================

                            //PEGA NO VALOR colaboradorEscala QUE VEM ENVOLVIDO POR: "611-12" E SEPARA-OS
                            //CONSOANTE VÊ O CARÁCTER "-" ENTREMEIO DOS DOIS VALORES
                            if (colaboradorEscala.contains("-")) {
                                // Same id split as in the XML branch: "611-12" gives 611 and 12,
                                // and a non-digit part gives 0.
                                String array[] = colaboradorEscala.split("-");//611-12

                                if (Apoio.isDigito(array[0])) {
                                    colaboradorID = Integer.parseInt(array[0]);
                                    utilizador.setColaboradorID(colaboradorID);
                                } else {
                                    utilizador.setColaboradorID(0);
                                }
                                if (Apoio.isDigito(array[1])) {
                                    escalaID = Integer.parseInt(array[1]);
                                    utilizador.setEscalaID(escalaID);
                                } else {
                                    escalaID = 0;
                                    utilizador.setEscalaID(escalaID);
                                }

                            } else {
                                colaboradorID = 0;
                                utilizador.setColaboradorID(colaboradorID);
                                escalaID = 0;
                                utilizador.setEscalaID(escalaID);
                            }
                            //=========================================================================

                            //PREENCHE O CAMPO COM A ESCALA INICIAL, PELO ID DA ESCALA
                            String escalaSelecionada = ApoioEscalas.capturaTabelaRotacoes(escalaID);
                            utilizador.setEscalaInicial(escalaSelecionada);
                            //=========================================================================


                            //PREENCHE OS CAMPOS COM AS INFORMAÇÕES DOS QUADRADOS
                            String schemaString = ApoioEscalas.capturaTabelaQuadrados(escalaID);
                            utilizador.setEscalaQuadrados(schemaString);
                            //=========================================================================

                            //DEFINE SE É ESCALA TODA SEMANA SUPRA
                            if ( ApoioEscalas.isEscalaTodaSemanaSupraID(escalaID) ) {

                                utilizador.setIsEsclSupras(1);

                            } else {
                                utilizador.setIsEsclSupras(0);
                            }

                            //CAPTURAR A KEY E COLOCÁ-LA NO UTILIZADOR
                            String newKeyUtilizador = myJSONobj.getString("key");
                            // The key is kept on the fresh user so that gravaObjetoUtilizadorBD
                            // can copy it later.
                            utilizador.setKeyAtvc( newKeyUtilizador );

                            //COM A APP ATIVADA, VERIFICA SE A KEY MUDOU E, NESSE CASO, ATUALIZA-A
                            if ( !Apoio.appNaoAtivada(this.utilizador.getEscalaInicial(), this.utilizador.getAnuidade()) ) {
                                // Key refresh happens only in the JSON branch, on the background
                                // thread, whatever the mode. It applies only when
                                // Apoio.appNaoAtivada says the stored user is activated. A null or
                                // different stored key is replaced, saved and reloaded into
                                // MinhaApplication before onPostExecute runs.
                                Log.i("Focus", "ENTROU-APP-ATIVADA");
                                if ( (this.utilizador.getKeyAtvc() == null) || (!this.utilizador.getKeyAtvc().equals(newKeyUtilizador)) ) {
                                    Log.i("Focus", "KEY FOI ATUALIZADA");

                                    //ATUALIZAR A KEY DO ATUAL UTILIZADOR
                                    this.utilizador.setKeyAtvc(newKeyUtilizador);

                                    //GRAVAR O NEW UTILIZADOR NA BASE DE DADOS
                                    Apoio.gravaObjetoUtilizadorBD(context, this.utilizador);

                                    //GARANTIR QUE A MESMA FICA DISPONÍVEL PARA AS ACTIVIES
                                    MinhaApplication.getInstancia().getUtilizador( true );
                                }
                            }
                            //=========================================================================
                        }
                    }

                    // Returned even when the JSON object was missing, in which case it still reads
                    // "invalido".
                    return utilizador;
                }
            }

        } catch (SocketTimeoutException e) {
            // The specific IOException subclasses must come before IOException for this to
            // compile. Every branch sets "erro"; they differ only in the log text.
            Log.e("Focus", "Erro SocketTimeoutException:\n" + e.getMessage());
            utilizador.setAnuidade("erro");
        } catch (MalformedURLException e) {
            Log.e("Focus", "Erro MalformedURLException:\n" + e.getMessage());
            utilizador.setAnuidade("erro");
        } catch (UnsupportedEncodingException e) {
            Log.e("Focus", "Erro UnsupportedEncodingException:\n" + e.getMessage());
            utilizador.setAnuidade("erro");
        } catch (JSONException e) {
            Log.e("Focus", "Erro JSONException:\n" + e.getMessage());
            utilizador.setAnuidade("erro");
        } catch (IOException e) {
            Log.e("Focus", "Erro IOException:\n" + e.getMessage());
            utilizador.setAnuidade("erro");
        } catch(Exception ex) {
            Log.e("Focus", "Erro Exception:\n" + ex.getMessage());
            utilizador.setAnuidade("erro");
        }
        //================================================================================================
        return utilizador;
    }

    @Override
    protected void onPostExecute(Utilizador utilizador) {
        // The progress dialog is closed first, so it disappears whichever branch follows.
        super.onPostExecute(utilizador);

        try {

            if ( (progressDialog != null) && (progressDialog.isShowing()) ) {
                progressDialog.dismiss();
            }

            // A null result (empty body) or a null anuidade skips to the generic error handling at
            // the end.
            if ( (utilizador != null) && (utilizador.getAnuidade() != null) ) {

                Log.i("Focus", "utilizadorAtvc.getAnuidade(): " + utilizador.getAnuidade());
                String titulo;
                String mensagem;
                Toast toast;

                if (ativacaoAPP) {

                    // Exact, case-sensitive match, because doInBackground itself writes "erro" in
                    // lowercase.
                    if ( utilizador.getAnuidade().equals("erro") ) {

                        titulo = "Ativação";
                        mensagem = "Erro na ativação!\nPor favor, volte a tentar.\n\nCaso o problema persista, por favor, contacte programador da app...";
                        criaDialogInformativo(titulo, mensagem, R.drawable.alert_1);

                        if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                        }

                    } else if (  (utilizador.getCodigoAtivacao() == null) || (utilizador.getAnuidade().equalsIgnoreCase("invalido")) ) {

                        // Covers the not-found marker, a missing JSON object and an XML reply with
                        // no matching code, which all leave "invalido" or no code.
                        toast = Toast.makeText(context, "Código Inválido!", Toast.LENGTH_LONG);
                        toast.show();
                        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);

                        if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                        }

                    } else if ( utilizador.getAnuidade().equalsIgnoreCase("caducado") ) {

                        // An expired estado is shown in a dialog, and nothing is saved in
                        // activation mode.
                        titulo = "Anuidade Caducada!";
                        mensagem = "A sua anuidade caducou!\nPor favor, regularize...";
                        criaDialogInformativo(titulo, mensagem, R.drawable.information_1);

                        if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                        }

                    } else if ( (utilizador.getAnuidade().equalsIgnoreCase("ok")) || (utilizador.getAnuidade().equalsIgnoreCase("aviso")) ) {

                        // The rotation table is looked up again from the fresh escalaID. A null
                        // table means the schedule is unknown, so nothing is saved.
                        String escalaSelecionada = ApoioEscalas.capturaTabelaRotacoes(utilizador.getEscalaID());
                        if (escalaSelecionada == null) {
                            toast = Toast.makeText(context, "Código Desconhecido!", Toast.LENGTH_LONG);
                            toast.show();
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);

                            if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                            }
                        } else {

                            // The same code as the stored user (case-insensitive) means a
                            // re-activation. The data is saved and the app restarts straight away.
                            if ( (this.utilizador.getCodigoAtivacao() != null) && (utilizador.getCodigoAtivacao() != null) &&
                                    this.utilizador.getCodigoAtivacao().equalsIgnoreCase(utilizador.getCodigoAtivacao()) ) {

                                toast = Toast.makeText(context, "Utilizador já ativo!\nLicença OK", Toast.LENGTH_LONG);
                                toast.show();
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);

                                //UTILIZADOR JÁ ATIVO: GRAVA OS DADOS E REINICIA A APP
                                gravaObjetoUtilizadorBD(context, utilizador);
                                Apoio.reiniciaApp(context, activity);

                            } else {

                                if ( ((this.utilizador.getCodigoAtivacao() != null) && (!this.utilizador.getCodigoAtivacao().equals("0"))) || ((this.utilizador.getEscalaInicial() != null) && (!this.utilizador.getEscalaInicial().equals("escala_zero"))) ) {

                                    gravaObjetoUtilizadorBD(context, utilizador);
                                    controiDialogMudancaUtilizador(context, utilizador.getNomeColaborador());

                                } else {

                                    // The stored user is in its unactivated state: code null or
                                    // "0", and escalaInicial null or "escala_zero". The data is
                                    // saved before any follow-up dialog or task.
                                    gravaObjetoUtilizadorBD(context, utilizador);

                                    //CASO A APP ESTEJA DEFINIDA PARA CORRIGIR AS ESCALAS, É UTILIZADO ESTE MÉTODO
                                    if ( corrigirAtivacao ) {

                                        // With corrigirAtivacao set, the schedule update starts
                                        // directly, skipping the success and restore dialogs.
                                        AtualizaEscalasTasck tasck = new AtualizaEscalasTasck(context, activity, true, null);
                                        tasck.execute();

                                    } else {

                                        controiDialogAtivacaoSucesso(context, activity, appCompatActivity, utilizador.getNomeColaborador());

                                    }
                                }

                                // Runs after both the change-of-user path and the first-activation
                                // path. It does not run after a same-user restart or an unknown
                                // schedule.
                                ApoioBaseDados.regularizaDatasBackupBaseDados(context, true,  true, true, false);
                            }
                        }

                    }

                } else {

                    // Silent mode gives no feedback unless a real code was given. An "erro" result
                    // falls through every branch here without any message.
                    if ( (codigoInformado != null) && (!codigoInformado.equals("0")) ) {

                        if ( utilizador.getAnuidade().equalsIgnoreCase("aviso") ) {
                            toast = Toast.makeText(context, "A sua anuidade está a caducar.\nPor favor, regularize...", Toast.LENGTH_LONG);
                            toast.show();
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);

                            if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                            }

                        } else if ( utilizador.getAnuidade().equalsIgnoreCase("caducado") ) {

                            // The orientation is locked again and the expired estado is saved. The
                            // non-cancelable dialog is then left showing with the orientation
                            // still locked.
                            ApoioEcran.bloqueiaOrientacaoEcran(activity);
                            gravaObjetoUtilizadorBD(context, utilizador);

                            titulo = "Anuidade Caducada!";
                            mensagem = "A sua anuidade caducou!\nPor favor, regularize...";

                            criaDialogInformativo(titulo, mensagem, R.drawable.information_1);

                        } else if ( utilizador.getAnuidade().equalsIgnoreCase("invalido") ) {
                            toast = Toast.makeText(context, "Código Inválido!\nNão foi possível verificar a anuidade.", Toast.LENGTH_LONG);
                            toast.show();
                            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);

                            if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                            }

                        } else if ( (utilizador.getAnuidade().equalsIgnoreCase("ok")) && (!this.utilizador.getAnuidade().equalsIgnoreCase("ok")) ) {

                            // Acts only on a change to "ok". For example, stored "aviso" and new
                            // "ok" saves the data and restarts, while "ok" to "ok" does nothing.
                            // The stored estado is read before this call overwrites it.
                            gravaObjetoUtilizadorBD(context, utilizador);

                            if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                            }

                            Apoio.reiniciaApp(context, activity);

                        }
                    }
                }

            } else {

                // A null result or null anuidade gets the error dialog only in activation mode,
                // but the orientation is unlocked in both modes.
                if ( ativacaoAPP ) {
                    String titulo = "Ativação";
                    String mensagem = "Erro na ativação!\nPor favor, volte a tentar.\n\nCaso o problema persista, por favor, contacte programador da app...";
                    criaDialogInformativo(titulo, mensagem, R.drawable.alert_1);
                }

                if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }

            }

        } catch (Exception e) {
            //FALHA AO CONTINUAR UTILIZANDO A APLICAÇÃO
            Log.i("Focus", "Ativação-onPostExecute()-Exception: " + e.getMessage());

            // Any exception raised while handling the result is shown as a toast with its message,
            // and the orientation is unlocked so the screen is not left fixed.
            Toast toast = Toast.makeText(context, "Ativação Erro!\n" + e.getMessage(), Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,0,0);

            if ( ApoioEcran.rotacaoEcranAtiva(context) ) {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }
        }
    }

    //GRAVA OS DADOS DO OBJECT UTILIZADOR NA BASE DADOS
    private void gravaObjetoUtilizadorBD(Context context, Utilizador utilizador) {

        // Copies the fresh fields onto the snapshot object itself. After this call,
        // this.utilizador no longer holds the old data, which is why callers make their
        // comparisons before calling it.
        this.utilizador.setEscalaInicial(utilizador.getEscalaInicial());
        this.utilizador.setColaboradorEscala(utilizador.getColaboradorEscala());
        this.utilizador.setColaboradorID(utilizador.getColaboradorID());
        this.utilizador.setEscalaID(utilizador.getEscalaID());
        this.utilizador.setCodigoAtivacao(utilizador.getCodigoAtivacao());
        this.utilizador.setAnuidade(utilizador.getAnuidade());
        this.utilizador.setNomeColaborador(utilizador.getNomeColaborador());
        this.utilizador.setNomeCentroTrabalho( utilizador.getNomeCentroTrabalho() );
        this.utilizador.setKeyAtvc( utilizador.getKeyAtvc() );

        //ATUALIZA OS QUADRADOS E SE É ESCALA SUPRA, PELO ID DA ESCALA
        this.utilizador.setEscalaQuadrados(ApoioEscalas.capturaTabelaQuadrados(utilizador.getEscalaID()));
        if ( ApoioEscalas.isEscalaTodaSemanaSupraID(utilizador.getEscalaID()) ) {
            this.utilizador.setIsEsclSupras(1);
        } else {
            this.utilizador.setIsEsclSupras(0);
        }

        //GRAVA OS DADOS
        Apoio.gravaObjetoUtilizadorBD(context, this.utilizador);

        //GARANTIR QUE A MESMA FICA DISPONÍVEL PARA AS ACTIVIES
        MinhaApplication.getInstancia().getUtilizador( true );
    }

    /**
     * Builds a non-cancelable alert on the task's context, closed only by its "Fechar" button. It
     * does not touch the orientation lock, so callers handle that.
     */
    private void criaDialogInformativo(String titulo, String mensagem, int drawable) {
        //-----------------------------------------------------------------
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        //SETAR O TÍTULO
        alertDialogBuilder.setTitle(titulo);

        //DEFINIR O ÍCON
        alertDialogBuilder.setIcon(drawable);

        //MENSAGEM A MOSTRAR
        alertDialogBuilder.setMessage(mensagem);

        //A DIÁLOGO CRIADO É OU NÃO CANCELÁVEL QUANDO O UTILIAZDOR TOUCAR
        //FORA DA ÁREA DA DIALOG
        alertDialogBuilder.setCancelable(false);

        //BOTÃO PARA FECHAR O ALERT DIALOG
        alertDialogBuilder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closing the dialog is all the button does; no further action follows.
                dialog.dismiss();
            }
        });

        //CRIAR E MOSTRAR O ALERT DIALOG
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        //-----------------------------------------------------------------
    }

    /**
     * Public and static, so it can be called without a task instance. It locks the orientation of
     * the given activity. Both buttons end either in DialogRestoreBD or in AtualizaEscalasTasck.
     */
    public static void controiDialogAtivacaoSucesso(final Context context, final Activity activity, final AppCompatActivity appCompatActivity, String nomeColaborador) {
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        //DIALOG DESENVOLVIDA LOCALMENTE
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        //DEFINIR SE É OU NÃO CANCELÁVEL FORA DA ÁREA DIALOG
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_check_3);
        builder.setTitle("Ativação Sucesso!");

        // The name is concatenated into HTML as it is, so a null name shows as the text "null".
        String mensagem = "<font color='#3F91E3'>Olá<br><b>"
                +nomeColaborador+ "</b></font><br><br>"

                +"Possui alguma Base Dados que queira repor na aplicação?";

        // Legacy mode renders the font colour, bold and line-break tags of the message.
        builder.setMessage(HtmlCompat.fromHtml(mensagem, HtmlCompat.FROM_HTML_MODE_LEGACY));

        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Restoring a database needs a support FragmentManager. Without appCompatActivity
                // the user is told restore is impossible and the schedules are downloaded instead.
                if ( appCompatActivity != null ) {
                    FragmentManager fragmentManager = appCompatActivity.getSupportFragmentManager();
                    // Shown with a null tag, so it cannot later be found by tag.
                    DialogRestoreBD.criaInstancia().show(fragmentManager, null);
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    //DEFINIR SE É OU NÃO CANCELÁVEL FORA DA ÁREA DIALOG
                    builder.setCancelable(false);
                    builder.setIcon(R.drawable.ic_textsms_2);
                    builder.setTitle("BD Impossível");
                    builder.setMessage("Neste momento não é possível repor a sua Base Dados!\nPor este motivo, vai ser efectuado o download dos dados necessários para o funcionamento da aplicação...");

                    builder.setNegativeButton("Continuar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //CASO SEJA DESTA FORMA FAZ UPDATE DE TODAS AS ESCALAS
                            AtualizaEscalasTasck tasck = new AtualizaEscalasTasck(context, activity, true, null);
                            // The notice's only button starts the full schedule download.
                            tasck.execute();
                        }
                    });

                    builder.show();
                }

            }
        });

        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //CASO SEJA DESTA FORMA FAZ UPDATE DE TODAS AS ESCALAS
                AtualizaEscalasTasck tasck = new AtualizaEscalasTasck(context, activity, true, null);
                // Declining the restore starts the same full schedule download as the notice path.
                tasck.execute();
            }
        });

        builder.show();
    }

    /**
     * Reached when the stored user had a different earlier activation. It uses the task's own
     * activity field for the restart, not a parameter.
     */
    private void controiDialogMudancaUtilizador(final Context context, String nomeColaborador) {

        //DIALOG DESENVOLVIDA LOCALMENTE
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        //DEFINIR SE É OU NÃO CANCELÁVEL FORA DA ÁREA DIALOG
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_check_3);
        builder.setTitle("Ativação Sucesso!");

        String mensagem = "<font color='#3F91E3'>Olá<br><b>"
                +nomeColaborador+ "</b></font><br><br>"

                +"Foi detectado uma mudança de utilizador!<br>"
                +"Por favor, reinicie aplicação para que a sua escala seja devidamente mostrada...";

        // The message carries the new user's name rendered from HTML, as in the success dialog.
        builder.setMessage(HtmlCompat.fromHtml(mensagem, HtmlCompat.FROM_HTML_MODE_LEGACY));

        builder.setNegativeButton("Reiniciar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is not cancelable, so this restart is its only exit.
                Apoio.reiniciaApp(context, activity);
            }
        });

        builder.show();
    }
}
