/*
 * Imports rows from a fixed semicolon-separated CSV file in the app's external Documents folder
 * into the fixed-rotations table on a background thread, then restarts the app. onPreExecute locks
 * orientation and shows a dialog with a message. doInBackground reads the file line by line, turns
 * each usable line into a Rotacao filled mostly with fixed defaults, and either edits or inserts
 * it by its date. onPostExecute closes the dialog, may unlock orientation, shows an error toast on
 * failure and calls Apoio.reiniciaApp whatever the result.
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class LerFicheiroCsvTasck extends AsyncTask<Void, Integer, String> {

    @SuppressLint("StaticFieldLeak")
    private final Context context;
    @SuppressLint("StaticFieldLeak")
    private final Activity activity;
    /**
     * Created in onPreExecute with no progress style or maximum, so it shows a spinner with its
     * message until onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;




    // Construtores da classe
    public LerFicheiroCsvTasck(Context context, Activity activity){
        this.context = context;
        this.activity = activity;
    }




    // Ao iniciar a Tarefa
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Bloqueia o Ecrâ
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("A ler ficheiro CSV...");
        progressDialog.setCancelable(false);
        progressDialog.show();

    }



    // Executar a Tarefa em 2º plano
    @Override
    protected String doInBackground(Void... voids) {
        // Declared outside the try so the finally block can close the reader and the table
        // connection on every exit path.
        BufferedReader br = null;
        RotacoesFixadasSQL rotacoesFixadasSQL = null;
        try{

            // Variáveis úteis
            File csvFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Serviços Fixados.csv");
            // Opened before reading; the loop replaces it with a fresh instance after each stored
            // row.
            rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

            // Recolhe todo o conteúdo do ficheiro CSV
            br = new BufferedReader(new InputStreamReader(new FileInputStream(csvFile), "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                // Separa a linha em várias partes pelo separador ";"
                String[] dados = line.split(";");
                // Lines with fewer than three fields, such as blank lines, are skipped; the first
                // field is never read.
                if (dados.length < 3) {
                    continue;
                }

                // Variáveis significativas
                String numRotacao = corrigeNumeroRotacao(dados[1]);
                String dataTrabalho = dados[2];
                String servico = "";
                String isRotacao = "";

                // The fourth and fifth fields are optional; absent ones leave servico and
                // isRotacao as empty strings.
                if (dados.length > 3) {
                    servico = dados[3];
                    if (dados.length > 4) {
                        isRotacao = dados[4];
                    }
                }

                // The year is the text before the first "-" of the date; a date with no "-" gives
                // the whole string as the year.
                String[] arrayData = dataTrabalho.split("-");
                String anoStr = arrayData[0];


                // Instância do objeto
                Rotacao r = new Rotacao();
                r.setDia(0);
                r.setDataTrabalho(dataTrabalho);

                // A fifth field shorter than three characters, including an absent one, becomes
                // the default rotation and the code becomes the effective one; a longer fifth
                // field makes the code both. So code "C" with an empty fifth field gives default
                // "" and effective "Cláusula".
                if (isRotacao.length() < 3){
                    r.setRotacaoDefault(isRotacao);
                    r.setRotacaoEfetiva(numRotacao);
                } else {
                    r.setRotacaoDefault(numRotacao);
                    r.setRotacaoEfetiva(numRotacao);
                }

                // Fields the CSV does not carry get fixed defaults: zero times, zero fuel and
                // distance values, LC scale and not flagged. The entry and exit dates both equal
                // the work date.
                r.setDiasSemana("");
                r.setLocalEntrada("");
                r.setHoraEntrada("00:00");
                r.setServico(servico);
                r.setLocalSaida("");
                r.setHoraSaida("00:00");
                r.setHorasTrabalho("00:00");
                r.setRepousoSede("x");
                r.setRepousoFora("***");
                r.setEscalaDefault("LC");
                r.setEscalaEfetiva("LC");
                r.setSemana("");
                r.setAnoStr(anoStr);
                r.setSinalizada("0");
                r.setObservacoes("");
                r.setObservacoes("");
                r.setGalpValorGast(0f);
                r.setGalpLitrosGast(0f);
                r.setGalpPrecoLitro(0f);
                r.setTipoCombustivel("");
                r.setKmConducao(0);
                r.setMinConducao(0);
                r.setContabilizacoes("");
                r.setEscalaVersao("00ª Alteração 00-00-000");
                r.setDataEntrada(dataTrabalho);
                r.setDataSaida(dataTrabalho);


                // Guarda registo na Tabela SQL com base num caminho diferente se existir a data ou não
                if (rotacoesFixadasSQL.existeDataTrabalho(context, dataTrabalho)) {
                    rotacoesFixadasSQL.editaRotacao(context, r);
                } else {
                    rotacoesFixadasSQL.registaRotacao(context, r);
                }
                // Connections are closed after every row and opened again for the next one.
                rotacoesFixadasSQL.fechaLigacoes();
                rotacoesFixadasSQL = new RotacoesFixadasSQL(context);


            }

            // Fecha as ligações à Tabela
            rotacoesFixadasSQL.fechaLigacoes();

            // Encerra o BufferedReader
            br.close();

            return "sucesso";
        } catch (IOException e) {
            // Errors are only logged; both catch blocks fall through to the "erro" return after
            // the finally block.
            Log.i("Tomas", "IOException:\n" + e.getMessage());
        } catch (Exception e){
            Log.i("Tomas", "Exception: " + e.getMessage());
        } finally {
            // Failures while closing are ignored here, so a failed close cannot replace the status
            // being returned, "sucesso" included.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (rotacoesFixadasSQL != null) {
                    rotacoesFixadasSQL.fechaLigacoes();
                }
            } catch (Exception ignored) {
            }
        }


        // Any failure before the end returns "erro".
        return "erro";
    }


    // Ao concluir a operação
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        Log.i("Tomas", "result: " + result);

        // Encerra o ProgressDialog
        if (progressDialog!=null){
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

        // Desbloqueia o Ecrâ
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }

        // A failed import is told; the rows stored before the failure are kept and reloaded too.
        if (result.equals("erro")) {
            Toast.makeText(context, "Erro!\nNão foi possível importar o ficheiro CSV", Toast.LENGTH_LONG).show();
        }

        // Reinicia a app para a recolha de todos os dados
        Apoio.reiniciaApp(context, activity);

    }


    /**
     * Maps the one-letter codes C, E, F, L, S and T to their labels; any other value is returned
     * unchanged. Matching is exact and case-sensitive, so "c" stays "c".
     */
    private String corrigeNumeroRotacao(String numRotacao){

        switch (numRotacao){
            case "C":{
                numRotacao = "Cláusula";
                break;
            }
            case "E":{
                numRotacao = "Serviço Especial";
                break;
            }
            case "F":{
                numRotacao = "Feriado";
                break;
            }
            case "L":{
                numRotacao = "Licença";
                break;
            }
            case "S":{
                numRotacao = "Supra";
                break;
            }
            case "T":{
                numRotacao = "Outras Ausências";
                break;
            }

        }

        return numRotacao;
    }


}
