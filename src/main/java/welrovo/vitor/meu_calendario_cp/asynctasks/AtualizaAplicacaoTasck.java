package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This task checks a remote version against the local version string R.string.versao_app_float.
 * The result passes from background to UI as a string code, not as an exception.
 */
public class AtualizaAplicacaoTasck extends AsyncTask<Void, Integer, String>
{
    // Variáveis para o AsyncTasker:
    private final Context context;
    private final Activity activity;
    private ProgressDialog progressDialog; // barra de progresso intermédio(esta sim visual)


    /**
     * The context builds the dialog, reads resources and shows toasts. The activity is locked,
     * unlocked or finished depending on the result.
     */
    public AtualizaAplicacaoTasck(Context context, Activity activity)
    {
        this.context = context;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        //Antes de executar a Task, este método é invocado na 'UI Thread'!
        super.onPreExecute();

        //Bloquear a orientação do ecrã:
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        //Barra de progresso:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            //estilo próprio para aparecer A BARRA no progressDialog...
            progressDialog = new ProgressDialog(context,  R.style.MeuProgressDialogStyle);
        }
        else //versão anterior ao Android 'Lollipop - API 21':
        {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setIcon(R.drawable.ic_android_3);
        progressDialog.setTitle("Atualizando APP");
        progressDialog.setMessage("Aguarde...");
        // With an indeterminate horizontal bar and both progress formats set to null, no number or
        // percentage text appears, since no real progress is ever published.
        progressDialog.setIndeterminate(true); //para funcionar a barra de progresso
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); //barra nova
        progressDialog.setProgressNumberFormat(null);//Para tirar o testo para ajudar a centrar
        progressDialog.setProgressPercentFormat(null);//Para tirar o testo para ajudar a centrar
        // The dialog can't be cancelled by the user, so it stays up until onPostExecute dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * (sem bloquear a UI Thread, onde fica outro método importante: 'onPostExecute(...)')
     * Método usado para a tarefa em BackGround (BG).
     * Esta não está diretament a configurar os componentes!*/
    @Override
    protected String doInBackground(Void... params)
    {
        Log.i("Versoes", "AtualizaAplicacaoTasck foi executado");

        //Algumas variáveis:
        String retorno;


        try
        {
            //Obter o utilizador:
            Utilizador utilizadorAux = MinhaApplication.getInstancia().getUtilizador(false);

            StringBuilder buffer = new StringBuilder();


            String urlVersRemotas = ApoioURLs.criaURLverificaVersoesRemotas(context, utilizadorAux);

            Log.i("Versoes", "urlVersRemotas-Atliz-APP: " + urlVersRemotas);

            //Criar o 'uRL' a partir do  'Link' obtido:
            URL url = new URL(urlVersRemotas); //pode lançar a exceção 'MalformedURLException'

            //Abrir conexão... 'HttpURLConnection':
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            //Definir os 'timeOut':
            connection.setReadTimeout(10000); // milissegundos para ler dados! (10segundos)
            connection.setConnectTimeout(10000); //milissegundos máximos de espera da ligação

            connection.connect(); //abrir a conexão.

            //Preparar a leitura dos dados:
            //Ler diretamente o 'JSON' do 'InputStream' da conexão:
            InputStream is = connection.getInputStream();

            //Ler a resposta do servidor web num buffer:
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"UTF-8"));

            String linha;
            // readLine drops line breaks, so the lines are joined with no separator. This is
            // harmless for JSON, where line breaks are only whitespace.
            try
            {
                while((linha = bufferedReader.readLine()) != null)
                {
                    buffer.append(linha);
                }
            }
            finally
            {
                //Fechar:
                bufferedReader.close();
                is.close();
                //Desconectar
                connection.disconnect();
            }


            String stringJSON = buffer.toString();

            Log.i("Versoes", "stringJSON: " + stringJSON);

            JSONObject jsonObject = new JSONObject(stringJSON);
            // getString throws JSONException if the "versao_app" key is missing, which ends the
            // check with "JSONException".
            String versaoApp = jsonObject.getString("versao_app");

            //Colocar a versão local num float:
            float versao_app_float_local = Float.parseFloat(context.getResources().getString(R.string.versao_app_float));
            // Versions are compared as floats, so "1.10" parses to 1.1 and counts as older than
            // "1.9". A value that isn't numeric throws NumberFormatException, which ends up in the
            // generic Exception catch and returns "Exception".
            float versao_app_float_internet = Float.parseFloat(versaoApp);
            Log.i("Versoes", "APP Versão Local   : " + versao_app_float_local);
            Log.i("Versoes", "APP Versão Internet: " + versao_app_float_internet);

            //Verificar se está atualizada:
            if (versao_app_float_internet > versao_app_float_local)
            {
                retorno = "existe_nova_versao";
            }
            else
            {
                retorno = "atualizada";
            }

        }
        catch (SocketTimeoutException e)
        {
            String textoErro = e.getMessage();
            Log.e("Versoes", "Erro SocketTimeoutException:\n" + textoErro); //sem Stacktrace
            retorno = "SocketTimeoutException";
        }
        catch (MalformedURLException e)
        {
            String textoErro = e.getMessage();
            Log.e("Versoes", "Erro MalformedURLException:\n" + textoErro); //sem Stacktrace
            retorno = "MalformedURLException";
        }
        catch (IOException e)
        {
            String textoErro = e.getMessage();
            Log.e("Versoes", "Erro IOException:\n" + textoErro); //sem Stacktrace
            retorno = "IOException";
        }
        catch (JSONException e)
        {
            String textoErro = e.getMessage();
            Log.e("Versoes", "Erro JSONException:\n" + textoErro); //sem Stacktrace
            retorno = "JSONException";
        }
        catch (Exception e)
        {
            String textoErro = e.getMessage();
            Log.e("Versoes", "Erro Exception:\n" + textoErro); //sem Stacktrace
            retorno = "Exception";
        }

        return retorno;
    }

    /**
     * (este método é executado dentro da UI Thread do Android!)
     * Este método é corrido após o método: 'doInBackground(...)'!
     * ou seja, pode atualizar os componentes visuais.*/
    @Override
    protected void onPostExecute(String retorno)
    {
        super.onPostExecute(retorno);

        Log.i("Versoes", "retorno: " + retorno);

        //Esconder a barra de progresso:
        //(se ainda não esiver escondida...)
        if (progressDialog != null)
        {
            if (progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }


        // Every string returned by doInBackground is matched by one branch below. In each branch
        // except "existe_nova_versao", the screen orientation is unlocked only when the phone's
        // auto-rotation setting is on. In the new-version branch the orientation stays locked,
        // because the activity is either finished or handed to a dialog.
        if (retorno.equals("atualizada"))
        {
            //Desbloquear a orientação do ecrã (de acordo com as settings do tel):
            if (ApoioEcran.rotacaoEcranAtiva(context)) //definição da rotação do ecrã está ATIVA!
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity); //autorizar TODAS AS ROTAÇÕES possíveis
            }
            Toast toast = Toast.makeText(context, "Aplicação está atualizada!", Toast.LENGTH_LONG);
            toast.show(); //finalmente mostrar o toast
            // Gravity is set after show(), so on the Toast already queued it may not take effect;
            // the order is kept as it stands.
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if (retorno.equals("existe_nova_versao"))
        {
            //Abrir a Play Store!
            if (Apoio.existePlayStore(context) != null)
            {
                Apoio.abrePlayStore(context, activity);
                activity.finish();
            }
            else
            {
                Apoio.criaDialogAtualizarAplicacao(context, activity);
            }
        }
        else if (retorno.equals("SocketTimeoutException"))
        {
            //Desbloquear a orientação do ecrã (de acordo com as settings do tel):
            if (ApoioEcran.rotacaoEcranAtiva(context)) //definição da rotação do ecrã está ATIVA!
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity); //autorizar TODAS AS ROTAÇÕES possíveis
            }
            Toast toast = Toast.makeText(context, "Erro!\nSocketTimeoutException", Toast.LENGTH_LONG);
            toast.show(); //finalmente mostrar o toast
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if (retorno.equals("MalformedURLException"))
        {
            //Desbloquear a orientação do ecrã (de acordo com as settings do tel):
            if (ApoioEcran.rotacaoEcranAtiva(context)) //definição da rotação do ecrã está ATIVA!
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity); //autorizar TODAS AS ROTAÇÕES possíveis
            }
            Toast toast = Toast.makeText(context, "Erro!\nMalformedURLException", Toast.LENGTH_LONG);
            toast.show(); //finalmente mostrar o toast
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if (retorno.equals("IOException"))
        {
            //Desbloquear a orientação do ecrã (de acordo com as settings do tel):
            if (ApoioEcran.rotacaoEcranAtiva(context)) //definição da rotação do ecrã está ATIVA!
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity); //autorizar TODAS AS ROTAÇÕES possíveis
            }
            Toast toast = Toast.makeText(context, "Erro!\nIOException", Toast.LENGTH_LONG);
            toast.show(); //finalmente mostrar o toast
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if (retorno.equals("JSONException"))
        {
            //Desbloquear a orientação do ecrã (de acordo com as settings do tel):
            if (ApoioEcran.rotacaoEcranAtiva(context)) //definição da rotação do ecrã está ATIVA!
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity); //autorizar TODAS AS ROTAÇÕES possíveis
            }
            Toast toast = Toast.makeText(context, "Erro!\nJSONException", Toast.LENGTH_LONG);
            toast.show(); //finalmente mostrar o toast
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }
        else if (retorno.equals("Exception"))
        {
            //Desbloquear a orientação do ecrã (de acordo com as settings do tel):
            if (ApoioEcran.rotacaoEcranAtiva(context)) //definição da rotação do ecrã está ATIVA!
            {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity); //autorizar TODAS AS ROTAÇÕES possíveis
            }
            Toast toast = Toast.makeText(context, "Erro!\nException", Toast.LENGTH_LONG);
            toast.show(); //finalmente mostrar o toast
            toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        }

    }

}
