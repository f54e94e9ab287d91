/*
 * Exports the given list of rotations to a JSON file in the app's external Documents folder while
 * a horizontal progress dialog shows how far it has got. onPreExecute shows the dialog and locks
 * the screen orientation, and doInBackground sorts the list, turns each rotation into one JSON
 * object and writes the whole array as a single file. Each finished rotation is published to
 * onProgressUpdate, which moves the bar and its count text. onPostExecute closes the dialog, maps
 * the result string to a file menu or an error message, and may release the orientation lock.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExportaFicheiroJsonTasck extends AsyncTask<Void, Integer, String> {
    private final Context context;
    private final Activity activity;
    private final ArrayList<Rotacao> rotacoesLista;
    private ProgressDialog progressDialog;
    /**
     * Number of rotations already converted. It only counts up during the single run of the task,
     * so it is never reset.
     */
    private int progresso;
    /**
     * Set in doInBackground and read in onPostExecute to open the file menu, so both stay null
     * when the list is empty.
     */
    private File ficheiroPath;
    private String nomeFicheiro;

    /**
     * Keeps the caller's list object itself, and doInBackground hands that same object to the sort
     * helper.
     */
    public ExportaFicheiroJsonTasck(Context context, Activity activity, ArrayList<Rotacao> rotacoesLista) {

        this.context = context;
        this.activity = activity;
        this.rotacoesLista = rotacoesLista;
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
        progressDialog.setMessage("A exportar rotações fixadas...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar runs from 0 to the list size, which matches the last value published, because
        // one step is published per rotation.
        progressDialog.setMax(rotacoesLista.size());
        progressDialog.setProgress(0);
        // Replaces the default number text with "done / total". With 12 rotations it starts as "0
        // / 12".
        progressDialog.setProgressNumberFormat("0 / " + rotacoesLista.size());
        progressDialog.setCancelable(false);//não permite cancelar com o botão de voltar atrás
        progressDialog.show();

        //bloqueia orientação do ecrã
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            // An empty list writes no file and ends with "sem_registos".
            if (rotacoesLista.size() > 0) {

                //cria o ficheiro, objeto Json
                nomeFicheiro = "Rotacões Fixadas.json";
                // The file always has the same name, so each export targets the same file in the
                // app-specific Documents directory.
                ficheiroPath = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), nomeFicheiro);
                //exporta todos
                String textoJson;
                JSONArray jsonArrayRotacoes = new JSONArray();

                Rotacao rotacao;
                // Runs before the loop, so the array order is the order this helper leaves in the
                // list.
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(rotacoesLista);
                for (int i = 0; i < rotacoesLista.size(); i++) {
                    rotacao = rotacoesLista.get(i);

                    JSONObject jsonObjectRotacao = new JSONObject();
                    // "dia" is the third dash-separated field of dataTrabalho. A null date, or one
                    // with fewer than three fields, throws here and the task ends as "Exception".
                    jsonObjectRotacao.put("dia", rotacao.getDataTrabalho().split("-")[2]);
                    jsonObjectRotacao.put("dataTrabalho", rotacao.getDataTrabalho());
                    jsonObjectRotacao.put("rotacaoDefault", rotacao.getRotacaoDefault());
                    jsonObjectRotacao.put("rotacaoEfetiva", rotacao.getRotacaoEfetiva());
                    jsonObjectRotacao.put("diasSemana", rotacao.getDiasSemana());
                    jsonObjectRotacao.put("localEntrada", rotacao.getLocalEntrada());
                    jsonObjectRotacao.put("horaEntrada", rotacao.getHoraEntrada());
                    jsonObjectRotacao.put("servico", rotacao.getServico());
                    jsonObjectRotacao.put("localSaida", rotacao.getLocalSaida());
                    jsonObjectRotacao.put("horaSaida", rotacao.getHoraSaida());
                    jsonObjectRotacao.put("horasTrabalho", rotacao.getHorasTrabalho());
                    jsonObjectRotacao.put("repousoSede", rotacao.getRepousoSede());
                    jsonObjectRotacao.put("repousoFora", rotacao.getRepousoFora());
                    jsonObjectRotacao.put("escalaDefault", rotacao.getEscalaDefault());
                    jsonObjectRotacao.put("escalaEfetiva", rotacao.getEscalaEfetiva());
                    jsonObjectRotacao.put("semana", rotacao.getSemana());
                    jsonObjectRotacao.put("ano", rotacao.getAnoStr());
                    jsonObjectRotacao.put("sinalizada", rotacao.getSinalizada());
                    jsonObjectRotacao.put("observacoes", rotacao.getObservacoes());

                    jsonArrayRotacoes.put(jsonObjectRotacao);
                    // Pre-increment publishes 1 after the first rotation and n after the last, so
                    // the bar ends full.
                    publishProgress(++progresso);
                }
                JSONObject jsonRotacoesFixadas = new JSONObject();
                // The array is wrapped under one key, giving a file shaped as {"Rotacoes": [
                // {...}, {...} ]}.
                jsonRotacoesFixadas.put("Rotacoes", jsonArrayRotacoes);

                // toString() with no indent argument gives a compact single-line text, which is
                // then passed whole to the file helper.
                textoJson = jsonRotacoesFixadas.toString();
                //grava o ficheiro
                ApoioObjetosFile.criaFicheiro(ficheiroPath, textoJson);

                // Reached only when the write helper returns without throwing.
                return "sucesso";
            } else {
                return "sem_registos";
            }
        } catch (Exception e) {
            // Any failure in the JSON building, the date split or the write lands here. Only the
            // message is logged, and the result collapses to "Exception".
            Log.i("Tiago", "Erro JSON:\n" + e.getMessage());
            return "Exception";
        }
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // Only one value is published per call, so the first element is the number of rotations
        // done so far.
        int progressInt = values[0];
        progressDialog.setProgress(progressInt);
        progressDialog.setProgressNumberFormat(progressInt + " / " + rotacoesLista.size());
    }

    @Override
    protected void onPostExecute(String resultado) {
        // The result string selects what the user sees. A string that matches no branch shows
        // nothing, but the dialog is still closed and the unlock check still runs.
        super.onPostExecute(resultado);

        //progress dialog
        if (progressDialog != null)
            if (progressDialog.isShowing()) progressDialog.dismiss();

        //verifica resultado process
        if (resultado.equals("sem_registos")) {
            Toast.makeText(context, "Base Dados sem registos!", Toast.LENGTH_SHORT).show();
        } else if (resultado.equals("sucesso")) {

            //cria Menu Dialog com as opções para o ficheiro
            String titulo = nomeFicheiro.substring(0, nomeFicheiro.lastIndexOf('.'));
            // Strips the extension for the menu title: "Rotacões Fixadas.json" becomes "Rotacões
            // Fixadas".
            Apoio.criaMenuFicheiro(context, activity, ficheiroPath, titulo);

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
            // Releases the lock only when rotacaoEcranAtiva reports true. Otherwise the lock set
            // in onPreExecute is not undone here.
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }
}
