/*
 * Posts form data to a remote page on a background thread and hands the server's reply text,
 * unparsed, to a Callback. onPreExecute may show a progress dialog, and doInBackground sends
 * dadosPOST to the URL passed as the first execute argument. onPostExecute closes the dialog and
 * passes the trimmed reply to the callback, or shows a toast when no callback was given.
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
import java.util.HashMap;
import java.util.Map;

import welrovo.vitor.meu_calendario_cp.R;

@SuppressWarnings({"ALL", "SpellCheckingInspection"})
public class MySqlRemotoMensagensTasck extends AsyncTask<String, Void, String> {

    // Stays null unless mostraProgressDialog is true; onPostExecute checks for that before
    // dismissing.
    private ProgressDialog progressDialog;
    private final Context context;
    private final HashMap<String, String> dadosPOST;
    private final boolean mostraProgressDialog;
    // Null is accepted here and reported only later, by a toast in onPostExecute.
    private final Callback callback;

    public MySqlRemotoMensagensTasck(Context context, HashMap<String, String> dadosPOST, boolean mostraProgressDialog, Callback callback) {
        this.context = context;
        this.dadosPOST = dadosPOST;
        this.mostraProgressDialog = mostraProgressDialog;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // criar o ProgressDialog
        if (mostraProgressDialog) {
            // Applies the app's dialog style from API 21 on and the platform default below it.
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
        Log.i("Marta", "MySqlRemotoMensagensTasck-URL Pagina PHP: " + strings[0]);
        // The returned value reaches onPostExecute as is: null for a failed request, "" for a
        // non-200 status, otherwise the joined reply lines.
        return executaPaginaPHP(strings[0], dadosPOST);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if(mostraProgressDialog) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        if(s != null){
            // Trimming is skipped for null so that a failed request reaches the callback as null,
            // not as an exception.
            s = s.trim();
        }
        if (callback != null) {
            callback.processoTerminado(s);
        } else {
            Toast toast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
            // The gravity is set before show().
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    // Sends the encoded form body, then reads the reply only on HTTP 200, concatenating lines
    // without newlines. Any Exception yields null, and an Error yields the text read before it.
    private String executaPaginaPHP(String mURL, HashMap<String, String> dadosParaPost) {
        String responseServer = "";
        HttpURLConnection huc = null;
        try {
            URL url = new URL(mURL);
            huc = (HttpURLConnection) url.openConnection();
            // 15-second limits for both the read and the connect phases; a timeout becomes null in
            // the first catch.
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
            // The request body has to be complete before getResponseCode, which sends the request
            // and waits for the status line.
            bw.close();
            outputStream.close();

            // ler os dados recebidos do servidor (resposta)
            int responseCode = huc.getResponseCode();
            Log.i("Marta", "responseCode: " + responseCode);
            // For any other code, such as 500, nothing is read and "" is returned.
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
            // This catch and the MalformedURLException one sit before the IOException catch
            // because both types extend IOException.
            Log.i("Marta", "Erro-SocketTimeoutException: " + s.getMessage());
            Log.i("Marta", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (MalformedURLException u) { // o URL do servidor web está errado
            Log.i("Marta", "Erro-MalformedURLException: " + u.getMessage());
            Log.i("Marta", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (IOException i) {
            Log.i("Marta", "Erro-IOException: " + i.getMessage());
            Log.i("Marta", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (Exception e) {
            Log.i("Marta", "Erro-Exception: " + e.getMessage());
            Log.i("Marta", "Resposta Servidor Remoto: " + null);
            return null;
        }catch (Throwable t) {
            // erros graves: devolve o que já foi recebido
            Log.i("Marta", "Resposta Servidor Remoto: " + responseServer);
            // Reached only by an Error, since every Exception is handled by the catches above.
            return responseServer;
        }finally {
            // Runs after every return above, so an opened connection is always disconnected.
            if (huc != null) {
                huc.disconnect();
            }
        }

        Log.i("Marta", "Resposta Servidor Remoto: " + responseServer);
        return responseServer;  // contem o retorno dados da pagina PHP
    }

    // Produces "k1=v1&k2=v2" with each part URL-encoded as UTF-8, in HashMap iteration order. For
    // example {"texto"="ola mundo"} gives "texto=ola+mundo". An empty map gives an empty body.
    private String constroiStringPOST(HashMap<String, String> dadosMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean primeiro = true;
        // iterating each entry of hashmap
        for (Map.Entry<String, String> entry : dadosMap.entrySet()) {
            // The first pair gets no leading "&"; every later pair is preceded by one.
            if (primeiro) {
                primeiro = false;
            }else{
                sb.append("&");
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        Log.i("Marta", "MySqlRemotoMensagensTasck-URL POST: " + sb);
        return sb.toString();
    }

    // interface para aplicar o Callback
    public interface Callback {
        /**
         * Runs on the UI thread; resultado is the trimmed reply, "" for a non-200 status, or null
         * on failure.
         */
        void processoTerminado(String resultado);
    }
}
