/*
 * Replaces the locally stored active scales with the list served online, then flags the app for a
 * restart. onPreExecute locks the screen orientation and shows a progress dialog on the UI thread.
 * doInBackground then downloads the XML, turns each "escala" element into a string map, converts
 * the maps into Escala objects, and empties and refills the table through EscalasAtivasSQL. The
 * only value passed on to onPostExecute is the result string "sucesso", "erro_1" or "erro_2".
 * onPostExecute closes the dialog, shows a matching alert and unlocks the orientation when
 * ApoioEcran.rotacaoEcranAtiva returns true.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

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
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.XML_Parcer;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

//Esta Tarefa efetua o reset das Escalas que estão Ativas na App, substituindo-as pelas Escalas On-Line
//e marcando nas preferências que a APP deve ser reiniciada

public class ResetaEscalasAtivasTasck extends AsyncTask<Void, Integer, String> {

    /**
     * context serves the dialogs, the URL, the database and the preferences. activity is used only
     * to lock and unlock the screen orientation.
     */
    private final Context context;
    private final Activity activity;
    /**
     * Created in onPreExecute, so it stays null until the task has been executed.
     */
    private ProgressDialog progressDialog;

    public ResetaEscalasAtivasTasck(Context contexto, Activity activity) {

        this.context = contexto;
        this.activity = activity;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        //Processo para evitar que o ecrã rode a informação durante a Task
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        // The themed constructor is used only from API 21 up; older devices get the default dialog
        // style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("Aguarde...");
        // With cancelable set to false, the back button does not close the dialog, so it stays
        // until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    @Override
    protected String doInBackground(Void... Void) {
        try {

            Utilizador u=MinhaApplication.getInstancia().getUtilizador(false);

            //Vai buscar o tipo de ficheiro XML que será utilizado e a respetiva URL
            StringBuilder xmlFicheiro = new StringBuilder();
            String ficheiroEscalasAtivas= ApoioURLs.criaURLficheiroXML(context,"Escalas_Ativas","escalas",u);
            Log.i("Joana", "ResetaEscalasAtivasTasck-url: " + ficheiroEscalasAtivas);
            URL url = new URL(ficheiroEscalasAtivas);

            HttpURLConnection conexao = (HttpURLConnection) url.openConnection();

            // Each timeout is 10 seconds. A timeout while connecting or reading throws
            // SocketTimeoutException, which becomes "erro_1". An HTTP error status makes
            // getInputStream throw an IOException, which becomes "erro_2".
            conexao.setReadTimeout(10000);
            conexao.setConnectTimeout(10000);
            conexao.connect();

            InputStream inputStream = conexao.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            String line;
            try {
                // readLine strips line endings, so lines are joined directly. For example,
                // "<nome>A" followed by "B</nome>" becomes "<nome>AB</nome>".
                while ((line = in.readLine()) != null) {
                    xmlFicheiro.append(line);
                }
            } finally {
                // Runs even when reading fails, so the reader, the stream and the connection are
                // released before the exception reaches the outer catch blocks.
                in.close();
                inputStream.close();
                conexao.disconnect();
            }

            String xml = xmlFicheiro.toString();

            ArrayList<HashMap<String, String>> listaEscalas;
            listaEscalas = new ArrayList<>();

            XML_Parcer xmlParcer = new XML_Parcer();
            // getElementsByTagName finds every "escala" element at any depth, in document order.
            // An XML with none gives an empty list.
            NodeList nl = xmlParcer.obtemElementoDOM(xml).getElementsByTagName("escala");
            for (int i = 0; i < nl.getLength(); i++) {
                HashMap<String, String> map = new HashMap<>();

                Element e = (Element) nl.item(i);

                map.put("nome", xmlParcer.obtemValor(e, "nome"));
                map.put("versao", xmlParcer.obtemValor(e, "versao"));
                map.put("versaoControle", xmlParcer.obtemValor(e, "versaoControle"));
                map.put("numero_rotacoes", xmlParcer.obtemValor(e, "numero_rotacoes"));
                map.put("dataReferencia", xmlParcer.obtemValor(e, "dataReferencia"));
                map.put("rotSemReferencia", xmlParcer.obtemValor(e, "rotSemReferencia"));
                map.put("suportada", xmlParcer.obtemValor(e, "suportada"));
                map.put("escalaID", xmlParcer.obtemValor(e, "escalaID"));

                listaEscalas.add(map);
            }


            EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(context);
            try {
                // All existing rows are deleted only after every scale has been parsed, so a parse
                // failure (for example a non-numeric escalaID) leaves the table untouched.
                ArrayList<Escala> escalas = new ArrayList<>();
                for (int i = 0; i < listaEscalas.size(); i++) {
                    Escala e=new Escala();
                    e.setEscalaNome(listaEscalas.get(i).get("nome"));
                    e.setVersao(listaEscalas.get(i).get("versao"));
                    // Every scale is stored with a control version of -1 and as not active (0),
                    // whatever the XML holds.
                    e.setVersaoControle(-1);
                    // Integer.parseInt throws NumberFormatException on a null, empty or
                    // non-numeric value. The generic catch turns that into "erro_2" before
                    // anything is deleted.
                    e.setNumeroRotacoes(Integer.parseInt(listaEscalas.get(i).get("numero_rotacoes")));
                    e.setDataReferencia(listaEscalas.get(i).get("dataReferencia"));
                    e.setRotSemReferencia(listaEscalas.get(i).get("rotSemReferencia"));
                    e.setSuporte(Integer.parseInt(listaEscalas.get(i).get("suportada")));
                    e.setEscalaID(Integer.parseInt(listaEscalas.get(i).get("escalaID")));
                    e.setAtiva(0);
                    escalas.add(e);
                }

                escalasAtivasSQL.eliminaTodosRegistos();

                for (Escala e : escalas) {
                    escalasAtivasSQL.registaEscala(e);
                    Log.i("Lidia", e.getEscalaID()+" - "+ e.getEscalaNome());
                }
            } finally {
                // Closes the database connections even if deleting or inserting throws.
                escalasAtivasSQL.fechaLigacoes();
            }


            //Marca nas preferências que a APP deve ser reiniciada
            SharedPreferences preferencias = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferencias.edit();
            // Reached only after the table has been refilled, so every error path returns without
            // setting the restart flag. apply writes the preference in the background.
            editor.putBoolean("reiniarAPP",true);
            editor.apply();


            return "sucesso";
        } catch (SocketTimeoutException e) {
            Log.i("Joana", "leFicheiroXMLEscalasAtivas-SocketTimeoutException:\n" + e.getMessage());
            return "erro_1";
        } catch (MalformedURLException e) {
            Log.i("Joana", "leFicheiroXMLEscalasAtivas-MalformedURLException:\n" + e.getMessage());
            return "erro_2";
        } catch (IOException e) {
            Log.i("Joana", "leFicheiroXMLEscalasAtivas-IOException:\n" + e.getMessage());
            return "erro_2";
        } catch (Exception e) {
            Log.i("Joana", "leFicheiroXMLEscalasAtivas-Exception:\n" + e.getMessage());
            return "erro_2";
        }
    }


    @Override
    protected void onPostExecute(String retorno) {
        super.onPostExecute(retorno);

        Log.i("Lidia", "retorno: "+retorno);

        //Fecha a ProgressDialog caso ainda esteja visível
        if (progressDialog != null && progressDialog.isShowing()) {
            // Dismissed before any alert is shown, so the two dialogs are never on screen
            // together.
            progressDialog.dismiss();
        }

        //Se não ocorreu nenhum erro
        if(retorno.equals("sucesso")){
            //Dispara a mensagem ao utilizador
            AlertDialog.Builder alerta = new AlertDialog.Builder(context,R.style.MeuDialogThemeGeral);
            alerta.setIcon(R.drawable.ic_check_4);
            alerta.setTitle("Reset concluido!");
            alerta.setMessage("Por favor, atualize as Escalas para voltar a receber os dados que estão On-Line");
            alerta.setNegativeButton("Fechar",null);
            alerta.show();
        }

        //Caso ocorra algum erro
        else if(retorno.equals("erro_1") || retorno.equals("erro_2")) {
            AlertDialog.Builder alerta = new AlertDialog.Builder(context,R.style.MeuDialogThemeGeral);
            alerta.setIcon(R.drawable.alert_1);
            alerta.setTitle("Erro!");
            alerta.setMessage("Não foi possível efectuar o reset nas escalas!");
            alerta.setNegativeButton("Fechar",null);
            alerta.show();
        }

        //Desbloqueia a rotação do ecrã
        if(ApoioEcran.rotacaoEcranAtiva(context)){
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }
}
