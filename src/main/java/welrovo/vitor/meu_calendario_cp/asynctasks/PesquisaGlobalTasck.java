package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;

/**
 * Searches every scale table for rotations whose service text holds numeroComboio as a whole digit
 * run. A dialog shows progress, one step for each table.
 */
public class PesquisaGlobalTasck extends AsyncTask<Void, Integer, String> {
    /*
    Nesta classe vamos descobrir, em todas as escalas, as rotações que têm na string Serviço
    um número de comboio igual à string numeroComboio.
    .rotacoesCapturadasList - Lista de todas as rotações de todos os depósitos que têm a string numeroComboio que definimos como
    argumento desta classe.
     */

    // Objetos que precisamos para o funcionamento desta classe
    private final Context context;
    private final Activity activity;                            // Utilizado para parar a rotaçao do ecran

    // Locais onde vamos inserir os resultados do excercício
    private final ArrayList<Rotacao> rotacoesCapturadasList;
    // Condicionantes recebidas no construtor
    private final ArrayList<String> todasEscalasList;

    // Variáveis
    private final String numeroComboio;
    /**
     * Taken from the list size at construction. Adding to the list afterwards would make the bar's
     * maximum wrong.
     */
    private final int totalProcessos;                           // Total de processos a executar, dado pelo número de escalas

    // 'Fancy' Objetos
    private ProgressDialog progressDialog;

    // Criamos a interface Callback
    private final Callback callBack;
    public interface Callback {
        void mensagem(ArrayList<Rotacao> rotList);
    }

    // Construtor desta classe
    public PesquisaGlobalTasck(Context context, Activity activity, String numeroComboio, ArrayList<String> todasEscalasList, Callback callBack) {
        this.context = context;
        this.activity = activity;
        this.numeroComboio = numeroComboio;
        this.todasEscalasList = todasEscalasList;
        this.callBack = callBack;
        // A null todasEscalasList throws here, in the constructor.
        this.totalProcessos = todasEscalasList.size();
        this.rotacoesCapturadasList = new ArrayList<>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Criamos uma dialog ProgressDialog para a utilização em curso
        // Temos de bloquear a rotaçao do ecran
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("Aguarde...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(totalProcessos);
        progressDialog.setProgress(0);                              // Vai começar com zero
        // Matches the "n / total" format that onProgressUpdate writes later.
        progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Abrimos a ligação com a Base de Dados SQL
            EscalasSQL escalasSQL = new EscalasSQL(context);

            // Vamos ver todas as escalas de uma lista
            for (int i = 0; i < todasEscalasList.size(); i++) {
                // Vamos capturar o nome da tabela
                String nomeTabela = todasEscalasList.get(i);
                // Colocamos aqui o i + 1 para que a barra fique em 1 quando for o 1º depósito e assim sucessivamente
                publishProgress(i + 1);

                // Vamos capturar a lista de rotacoes
                List<Rotacao> rotacoesList = escalasSQL.listaTodasRotacoes(context, nomeTabela);
                // Temos de verificar todas e cada uma destas rotações dentro de cada tabela
                for (int a = 0; a < rotacoesList.size(); a++) {
                    // Capturamos a rotação da lista do ciclo dos 'a'
                    Rotacao rotacao = rotacoesList.get(a);

                    // Capturamos a parte numérica da string Servico
                    String serviceNumericString = capturaNumerosComboios(rotacao.getServico());
                    // Convertemos a variável serviceNumericString numa lista de Strings
                    String[] serviceStringArray = serviceNumericString.split(" ");
                    // Vamos ver cada uma das Strings e comparamos com a variável numerocomboio (trim())
                    for (String s : serviceStringArray) {
                        // A null numeroComboio never matches, so nothing would be collected.
                        if (s.trim().equals(numeroComboio)) {
                            // Guardamos o nome da tabela na rotação
                            rotacao.setNomeTabela(nomeTabela);
                            // Em casos semanais vamos tentar ir à rotação anterior para obter o DiasSemanaString
                            if ((rotacao.getDiasSemana().equals("***") || rotacao.getDiasSemana().equals("")) && a > 0) {
                                Rotacao rotacao1 = rotacoesList.get(a - 1);
                                // Only the row before is used. If that row is also "***", the
                                // placeholder is copied across.
                                rotacao.setDiasSemana((rotacao1.getDiasSemana()));
                            }
                            // Guardamos os dados na lista global
                            rotacoesCapturadasList.add(rotacao);
                            // Each rotation is added at most once, however many times the number
                            // appears in it.
                            break;
                        }
                    }
                }
                // Pausa de 10 ms para o ProgressDialog ter alguma coisa para mostrar
                Thread.sleep(10);
            }
            // Fechamos a ligação com a base de dados
            escalasSQL.fechaLigacoes();
            // When an exception happens, fechaLigacoes is skipped, and the partial results are
            // still sent to the callback.
            return "sucesso";
        } catch (Exception e) {
            return "erro";
        }
    }

    // Este método é que vai realizar a mudança dos dados do 'progress bar'
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Gravamos os dados a partir de values
        if (progressDialog != null && progressDialog.isShowing()) {
            String nomeTabela = todasEscalasList.get(values[0] - 1);
            // O nome regularizado da tabela; se não for válido, fica o nome da lista todasEscalasList
            String nome = ApoioEscalas.regularizaNomeDeposito(nomeTabela);
            if (nome.equals("invalido") || nome.equals("")) {
                nome = nomeTabela;
            }
            progressDialog.setMessage(nome + "...");
            progressDialog.setProgress(values[0]);
            progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);             // values[x] é a variável incluida no publishProgress(x)
        }
    }

    @Override
    protected void onPostExecute(String string) {
        super.onPostExecute(string);

        // Dismiss a progressDialog
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Informamos que a operação foi um erro, caso o tenha sido
        if (string.equals("erro")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Erro");
            builder.setMessage("Aconteceu um erro durante a captura!");
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

        // Enviamos os dados na rotacoesCapturadasList
        if (callBack != null) {
            // Called even after "erro", with the rotations collected up to the failure.
            callBack.mensagem(rotacoesCapturadasList);
        } else {
            Toast toast = Toast.makeText(context, "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
            // The gravity is set before show().
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        // Vamos desbloquear a rotação do ecran, se aplicável
        if (ApoioEcran.rotacaoEcranAtiva(context)) {
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }

    /**
     * Same as in PesquisaComboioListaOffLine: non-digits become spaces, and a null service throws.
     * That makes the whole search return "erro".
     */
    private String capturaNumerosComboios(String s) {
        StringBuilder sb = new StringBuilder();

        // Substituímos todos os caracteres que não são dígitos por espaços
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                // Mantemos os dígitos
                sb.append(s.charAt(i));
            } else {
                // Apenas colocamos um espaço
                sb.append(" ");
            }
        }

        return sb.toString();
    }

}
