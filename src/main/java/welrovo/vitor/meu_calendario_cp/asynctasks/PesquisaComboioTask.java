package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;

/**
 * Fetches the given URL with a GET request and passes the body, or a status code string, to the
 * callback. strings[0] must hold the URL.
 */
public class PesquisaComboioTask extends AsyncTask<String, Integer, String> {

    // Objetos
    private Context context;
    private final Activity activity;

    // Criamos a interface Callback
    private final Callback callBack;
    public interface Callback {
        void pesquisaComboioTerminado(String mensagem);
    }


    // Construtor desta classe
    public PesquisaComboioTask(Context context, Activity activity, Callback callBack) {
        this.context = context;
        this.activity = activity;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Bloqueamos a rotação do ecrã, se tivermos a atividade
        if (activity != null) {
            // Orientation is only locked here and never unlocked in this class. The caller has to
            // unlock it.
            ApoioEcran.bloqueiaOrientacaoEcran(activity);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        String retorno;

        try {
            // An empty parameter array throws ArrayIndexOutOfBoundsException. The generic catch
            // turns that into a null result.
            URL url = new URL(strings[0]);
            Log.i("Maria", "Url: " + url);

            // Criamos uma conexão
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // SocketTimeoutException from either timeout becomes "off_line". It is caught before
            // IOException because it is a subclass of it.
            connection.setConnectTimeout(5000);           // a conexão irá demorar 5 segundos, se não houver ligação
            connection.setReadTimeout(10000);             // caso a ligação seja estabelecida, o pedido ao servidor Web permitirá uma espera de 10 segundos
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Temos que criar um fluxo de dados para a resposta
                InputStream inputStream = connection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                try {
                    // Temos que criar um StringBuilder para a resposta
                    StringBuilder stringBuilder = new StringBuilder();
                    String linha;
                    while ((linha = bufferedReader.readLine()) != null) {
                        // readLine strips line endings, so the lines of the body are joined with no
                        // separator.
                        stringBuilder.append(linha);
                    }

                    retorno = stringBuilder.toString();
                } finally {
                    connection.disconnect();
                    bufferedReader.close();
                }
            } else {
                // Any status other than 200 ends here, including redirects HttpURLConnection does
                // not follow.
                retorno = "resposta_invalida";
            }
        } catch (SocketTimeoutException ste) {
            retorno = "off_line";
        } catch (MalformedURLException mue) {
            retorno = "erro_1";
        } catch (IOException ioe) {
            retorno = "erro_2";
        } catch (Exception e) {
            // A null result here is passed on to the callback unchanged.
            retorno = null;
        }

        return retorno;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.i("Maria", "Retorno: " + s);
        // Devolvemos a resposta através do callback
        if (callBack != null) {
            callBack.pesquisaComboioTerminado(s);
        }
    }
}
