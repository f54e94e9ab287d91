/*
 * Fetches holiday-shift records from a remote page by HTTP POST on a background thread and returns
 * them through Callback. onPreExecute may show a progress dialog. doInBackground posts dadosPOST
 * to the URL given as the first execute argument, parses a JSON reply into TurnosFerias and copies
 * each record's mobile number from the collaborators of the scale named by escalaInicial.
 * onPostExecute closes the dialog and passes the trimmed reply and the list to the callback. The
 * list is a field because doInBackground builds it and onPostExecute reads it.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioJSON;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;

@SuppressWarnings({"ALL", "SpellCheckingInspection"})
public class MySqlRemotoFeriasTasck extends AsyncTask<String, Void, String> {

    // Created only when mostraProgressDialog is true and stays null otherwise, which is why
    // onPostExecute checks it before dismissing.
    private ProgressDialog progressDialog;
    private final Context context;
    // Form fields sent as the POST body; constroiStringPOST URL-encodes every key and value.
    private final HashMap<String, String> dadosPOST;
    // Used only to look up the scale ID whose collaborators supply the mobile numbers.
    private final String escalaInicial;
    private final boolean mostraProgressDialog;
    // May be null, in which case onPostExecute shows an error toast instead of delivering the
    // result.
    private final Callback callback;


    // lista
    private ArrayList<TurnosFerias> turnosFeriasList;

    public MySqlRemotoFeriasTasck(Context context, HashMap<String, String> dadosPOST, String escalaInicial, boolean mostraProgressDialog, Callback callback) {
        this.context = context;
        this.dadosPOST = dadosPOST;
        this.escalaInicial = escalaInicial;
        this.mostraProgressDialog = mostraProgressDialog;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // criar o ProgressDialog
        if (mostraProgressDialog) {
            // Devices on API 21 and above get the app's dialog style; older ones use the default
            // ProgressDialog look.
            if(Build.VERSION.SDK_INT >= 21) { // Android 5-0 / API 21
                progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
            }else{
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.setMessage("A obter os dados...");
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The page URL must be the first execute argument; strings[0] is read without a length
        // check.
        Log.i("Ferias", "MySqlRemotoFeriasTasck-URL Pagina PHP: " + strings[0]);
        Log.i("Ferias", "escalaInicial: " + escalaInicial);

        String conteudoJSON = executaPaginaPHP(strings[0], dadosPOST);

        // converte JSON para lista
        if (conteudoJSON != null && !conteudoJSON.isEmpty() && !conteudoJSON.trim().equalsIgnoreCase("Sucesso")) {
            // Parsing runs only for a non-empty reply that is not the word "Sucesso" in any letter
            // case or padding. For null, "" or " sucesso " the list stays null and the callback
            // receives null.
            turnosFeriasList = ApoioJSON.converteParaArrayTurnosFerias(conteudoJSON);

            // buscar os colaboradores para definir o telemóvel de cada registo
            int escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);
            // If this returns null or an empty list, the loop below is skipped and every telemovel
            // keeps its parsed value.
            ArrayList<Colaborador> todosColaboradoresList = ApoioEscalas.listaTodosColaboradoresOrdenadoID(context, escalaID);
            if (todosColaboradoresList != null && todosColaboradoresList.size() > 0) {
                // Linear search by ID that stops at the first match. For 30 records and 40
                // collaborators that is at most 1200 comparisons. A record with no matching
                // collaborator keeps its telemovel unchanged.
                for (int i = 0; i < turnosFeriasList.size(); i++) {
                    TurnosFerias f = turnosFeriasList.get(i);
                    for (int j = 0; j < todosColaboradoresList.size(); j++) {
                        Colaborador c = todosColaboradoresList.get(j);
                        if (c.getColaboradorID() == f.getColaboradorID()) {
                            f.setTelemovel(c.getTelemovel());
                            turnosFeriasList.set(i, f);
                            break;
                        }
                    }
                }
            }
        }

        // Returns the raw reply, not trimmed: null means the request failed, and "" means a
        // non-200 status or an empty body.
        return conteudoJSON;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(mostraProgressDialog) {
            // Dismisses only a dialog that exists and is still on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if (s != null) {
            // The callback gets the reply without surrounding whitespace, while the list was
            // parsed from the untrimmed text.
            s = s.trim();
        }
        if (callback != null) {
            callback.processoTerminado(s, turnosFeriasList);
        } else {
            Toast toast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    // Posts dadosParaPost to mURL and joins the reply's lines with no separator, so a body of
    // "a\nb" comes back as "ab". Result: the body on HTTP 200, "" for any other status, null on
    // any Exception, and the text read so far on an Error.
    private String executaPaginaPHP(String mURL, HashMap<String, String> dadosParaPost) {
        String responseServer = "";
        HttpURLConnection huc = null;
        try {
            URL url = new URL(mURL);
            huc = (HttpURLConnection) url.openConnection();
            // Both limits are 15 seconds. Exceeding either raises SocketTimeoutException, which
            // the first catch turns into null.
            huc.setReadTimeout(15000);      // milli segundos
            huc.setConnectTimeout(15000);   // milli segundos
            huc.setRequestMethod("POST");
            huc.setDoInput(true);
            huc.setDoOutput(true);

            huc.connect();

            // enviar os dados (POST)
            OutputStream outputStream = huc.getOutputStream();  // stream de saida de dados para o servidor
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

            // chamar o método que constrói todo o String de dados para Post
            bw.write(constroiStringPOST(dadosParaPost));
            bw.flush();
            // The body must be fully written and the stream closed before getResponseCode, which
            // completes the request and reads the status line.
            bw.close();
            outputStream.close();

            // ler os dados recebidos do servidor (resposta)
            int responseCode = huc.getResponseCode();
            // Any other status, such as 404 or 500, skips reading and leaves responseServer as "",
            // which doInBackground treats as an empty reply.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = huc.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                String linhaRespostaServer;
                while ((linhaRespostaServer = br.readLine()) != null) {
                    responseServer += linhaRespostaServer;
                }
                br.close();
            }

        }catch (SocketTimeoutException s) {
            // SocketTimeoutException and MalformedURLException are IOException subclasses, so
            // their catches must come before the IOException one to be reached.
            Log.i("Ferias", "Erro-SocketTimeoutException: " + s.getMessage());
            Log.i("Ferias", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (MalformedURLException u) { // o URL do servidor web está errado
            Log.i("Ferias", "Erro-MalformedURLException: " + u.getMessage());
            Log.i("Ferias", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (IOException i) {
            Log.i("Ferias", "Erro-IOException: " + i.getMessage());
            Log.i("Ferias", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (Exception e) {
            Log.i("Ferias", "Erro-Exception: " + e.getMessage());
            Log.i("Ferias", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (Throwable t) {
            // erros graves: devolve o que já foi recebido
            Log.i("Ferias", "Resposta Servidor Remoto: " + responseServer);
            // Only an Error can get here, since every Exception is caught above.
            return responseServer;
        } finally {
            // Runs on every path, including the early returns, so an opened connection is released
            // whether the request succeeds or not.
            if (huc != null) {
                huc.disconnect();
            }
        }

        Log.i("Ferias", "Resposta Servidor Remoto: " + responseServer);
        return responseServer;  // contem o retorno dados da pagina PHP
    }

    // Joins key=value pairs with "&", encoding each side as UTF-8. {"dia"="3", "obs"="a b"} gives
    // "dia=3&obs=a+b", or the pairs in the other order, because HashMap iteration order is
    // unspecified. An empty map gives "". UnsupportedEncodingException is an IOException, so the
    // caller returns null for it.
    private String constroiStringPOST(HashMap<String, String> dadosMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean primeiro = true;
        // iterating each entry of hashmap
        for (Map.Entry<String, String> entry : dadosMap.entrySet()) {
            // The flag puts "&" before every pair except the first, so the string never starts or
            // ends with a separator.
            if (primeiro) {
                primeiro = false;
            }else{
                sb.append("&");
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        Log.i("Ferias", "MySqlRemotoFeriasTasck-URL POST: " + sb);
        return sb.toString();
    }

    // interface para aplicar o Callback
    public interface Callback {
        /**
         * Called on the UI thread with the trimmed reply (null on failure) and the parsed list,
         * which is null unless the reply was parsed.
         */
        void processoTerminado(String resultado, ArrayList<TurnosFerias> turnosFeriasList);
    }
}
