/*
 * Posts form data to a remote page on a background thread and returns the reply text, unparsed, to
 * a Callback. onPreExecute may show a progress dialog, and doInBackground sends dadosPOST to the
 * URL given as the first execute argument. onPostExecute closes the dialog and hands over the
 * trimmed reply, or shows a toast if no callback was supplied. Network waits are capped at ten
 * seconds. Any Exception becomes a null result, while an Error is not caught and leaves
 * doInBackground.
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
public class MySqlRemotoRotacaoTasck extends AsyncTask<String, Void, String> {

    // Only assigned when mostraProgressDialog is true, so it can be null in onPostExecute.
    private ProgressDialog progressDialog;
    private final Context context;
    private final HashMap<String, String> dadosPOST;
    private final boolean mostraProgressDialog;
    // If null, the result is dropped and a toast reports the missing callback.
    private final Callback callback;

    public MySqlRemotoRotacaoTasck(Context context, HashMap<String, String> dadosPOST, boolean mostraProgressDialog, Callback callback) {
        this.context = context;
        this.dadosPOST = dadosPOST;
        this.mostraProgressDialog = mostraProgressDialog;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        // criar o ProgressDialog
        if (mostraProgressDialog) {
            // Styled dialog on API 21 and newer; older versions use the default ProgressDialog.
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
        Log.i("Nuno", "MySqlRemotoRotacaoTasck-URL Pagina PHP: " + strings[0]);
        // strings[0] must hold the page URL; no other execute argument is read.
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
            // A null result is passed on untouched, so the callback can tell a failure from an
            // empty reply.
            s = s.trim();
        }
        if (callback != null) {
            callback.processoTerminado(s);
        } else {
            Toast toast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    // Writes the form body, then reads the reply only for HTTP 200, joining lines with no
    // separator: "x\ny" becomes "xy". Other statuses return "" and any Exception returns null.
    private String executaPaginaPHP(String mURL, HashMap<String, String> dadosParaPost) {
        String responseServer = "";
        HttpURLConnection huc = null;
        try {
            URL url = new URL(mURL);
            huc = (HttpURLConnection) url.openConnection();
            // Ten seconds each for reading and connecting; going over either throws
            // SocketTimeoutException and the method returns null.
            huc.setReadTimeout(10000);      // milli segundos
            huc.setConnectTimeout(10000);   // milli segundos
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
            // Closing the writer completes the body before getResponseCode sends the request and
            // reads the status.
            bw.close();
            outputStream.close();

            // ler os dados recebidos do servidor (resposta)
            int responseCode = huc.getResponseCode();
            Log.i("Nuno", "responseCode: " + responseCode);
            // A status such as 404 skips this block, so the method returns "".
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String linhaRespostaServer;

                InputStream inputStream = huc.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                while ((linhaRespostaServer = br.readLine()) != null) {
                    responseServer += linhaRespostaServer;
                }
                br.close();
            }

        }catch (SocketTimeoutException s) {
            // This catch and the MalformedURLException one must precede the IOException catch,
            // because both types extend IOException.
            Log.i("Nuno", "Erro-SocketTimeoutException: " + s.getMessage());
            return null;
        }catch (MalformedURLException u) { // o URL do servidor web está errado
            Log.i("Nuno", "Erro-MalformedURLException: " + u.getMessage());
            return null;
        }catch (IOException i) {
            Log.i("Nuno", "Erro-IOException: " + i.getMessage());
            return null;
        }catch (Exception e) {
            // Catches everything else derived from Exception. An Error is not caught, so after
            // finally runs it leaves doInBackground.
            Log.i("Nuno", "Erro-Exception: " + e.getMessage());
            return null;
        } finally {
            // Also runs before each return null above, so an opened connection is always released.
            if (huc != null) {
                huc.disconnect();
            }
        }

        return responseServer;  // contem o retorno dados da pagina PHP
    }

    // Builds "key=value" pairs joined by "&", URL-encoding both sides in UTF-8. {"semana"="2"}
    // gives "semana=2". Several entries come out in HashMap iteration order, which is unspecified.
    // An empty map gives "".
    private String constroiStringPOST(HashMap<String, String> dadosMap) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        boolean primeiro = true;
        // iterating each entry of hashmap
        for (Map.Entry<String, String> entry : dadosMap.entrySet()) {
            // The flag skips the "&" before the first pair only.
            if (primeiro) {
                primeiro = false;
            }else{
                sb.append("&");
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            sb.append("=");
            sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        Log.i("Nuno", "MySqlRemotoRotacaoTasck-URL POST: " + sb);
        return sb.toString();
    }

    // interface para aplicar o Callback
    public interface Callback {
        /**
         * Invoked on the UI thread with the trimmed reply, "" for a non-200 status, or null on
         * failure.
         */
        void processoTerminado(String resultado);
    }
}
