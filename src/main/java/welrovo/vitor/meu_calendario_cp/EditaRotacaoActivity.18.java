/*
 * Marks a run of consecutive days as vacation leave, starting after a clicked day, through a
 * background task started from an activity that keeps that day's date, its list position and the
 * user's data in fields. The task locks screen orientation and shows a horizontal progress dialog.
 * It then walks forward one day at a time, loads or computes each day's Rotacao and skips "D"
 * rotations and "F" days. For each remaining day it overwrites the fields with leave values, saves
 * it to local SQLite, mirrors it into the in-memory list and optionally records it for sharing.
 * After the loop it closes the database, pushes shared data remotely once, and restores
 * orientation when done.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

// class
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback{

    //vars de instancia

    private int posicao;
    /**
     * Clicked day's data; its getEscalaDefault() is copied onto every list entry the task marks as
     * leave.
     */
    private Rotacao rotacao;
    /**
     * Starting date for the walk; mes is zero-based, as the task treats 11 as December and adds 1
     * for display.
     */
    private int dia;
    private int mes;
    private int ano;
    /**
     * Day limit that triggers the roll into the next month while walking forward.
     */
    private int quantidadeDiasMes;
    /**
     * In-memory rows the task updates in place, beginning one past posicao.
     */
    private ArrayList<Rotacao> arrayListDiasMes;
    /**
     * Stamped onto every leave record saved to SQLite.
     */
    private String escalaVersao;
    /**
     * When true, each leave day is also recorded for sharing and pushed to the remote MySQL at the
     * end.
     */
    private boolean partilharRotacao;
    private Utilizador utilizador;


    //inner class=async==================================================================

    private class FixaFeriasSequencialmente extends AsyncTask<Void, Integer, String> {

        // vars instancia
        private final int totalProcessos;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog progressDialog;
        /**
         * Starts at 0; the first publishProgress raises it to 1 for the clicked day, and each
         * marked day adds one more.
         */
        private int contaProcessos;
        private final int feriasQtd;
        /**
         * Leave already taken; the loop stops once it reaches 24, even if fewer than feriasQtd
         * days were marked.
         */
        private float qtdLicencasJaGozadas;
        /**
         * Written on the background thread as dd-MM-yyyy and read by onProgressUpdate to label the
         * dialog.
         */
        private String dataTrabalhoInvertd;

        //construtor
        public FixaFeriasSequencialmente(int feriasQtd, float qtdLicencasJaGozadas) {

            this.feriasQtd = feriasQtd;
            this.qtdLicencasJaGozadas = qtdLicencasJaGozadas;
            // The clicked day counts as one of feriasQtd, so at most feriasQtd - 1 further days
            // are marked.
            totalProcessos = feriasQtd;            // 1.diaClicado + n.dias licencas
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 1.fixa o ecran para que não rode durante o processo
            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

            // 2.mostra progressDialog
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the dialog uses the app's MeuProgressDialogStyle theme; older
                // versions use the default constructor.
                this.progressDialog = new ProgressDialog(EditaRotacaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                this.progressDialog = new ProgressDialog(EditaRotacaoActivity.this);
            }

            progressDialog.setMessage("fixando dia ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            progressDialog.setProgressNumberFormat("0 / " + (totalProcessos));
            // Not cancelable, so the user cannot dismiss it while days are still being written.
            progressDialog.setCancelable(false);

            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                // 1.contabiliza o primeiro processo concluido
                publishProgress(++contaProcessos);

                // 2.converte em int
                int diaAltera = dia;
                // Local copies let the walk advance without changing the activity's fields.
                int mesCorrente = mes;
                int anoCorrente = ano;
                int quantidadeDias = quantidadeDiasMes;
                // Starts at 1 because the clicked day already counts; with feriasQtd 1 the loop
                // never runs.
                int contaFerias = 1;   //a primeira fixacao contada no arraylist
                int posicaoLista = posicao;

                // 3.cria objeto para fixar os dias
                final RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(EditaRotacaoActivity.this);

                //verifica se tem de avançar ferias
                // 4.ciclo para avancar as campanhas de licenca registadas no arraylist/sqlite local
                while (qtdLicencasJaGozadas < 24 && contaFerias < feriasQtd) {

                    // 3.incrementa a posicao
                    ++posicaoLista;

                    // 4.incrementa os dias
                    ++diaAltera;

                    // Past the day limit the date moves to day 1 of the next month; from month
                    // index 11 it also moves to January (index 0) of the next year.
                    if (!(diaAltera <= quantidadeDias)) { // ou seja, um dia de 1 a 31
                        // 4.onde o ultimo dia do mes correte ja foi atingido
                        if (mesCorrente == 11) {
                            ++anoCorrente;
                            diaAltera = 1;
                            mesCorrente = 0;
                        } else {
                            ++mesCorrente;
                            diaAltera = 1;
                        }
                    }

                    // 5.mostra o mes em formato do utilizador (jan/fev/mar...etc)
                    int mesCorrenteLegivel = mesCorrente + 1;  //jan=1, fev=2... dez=12

                    // 6.formata os dados
                    String dataInvertida = anoCorrente + "-" + Apoio.regularizaNumero(String.valueOf(mesCorrenteLegivel)) + "-" +
                            Apoio.regularizaNumero(String.valueOf(diaAltera));   //format normal do sqlite

                    // 7.instancia o objecto rotacao de acordo com o dia
                    Rotacao rotacaoNova = rotacoesFixadasSQL.listaUmaDataTrabalho(dataInvertida);
                    // Records whether the day was already in SQLite, which decides below between
                    // editaRotacao and registaRotacao.
                    boolean existeRotacao = true;
                    // se nao esta gravada, calcula a rotacao default
                    if (rotacaoNova == null) {
                        existeRotacao = false;

                        // 8.preenche as variaveis necessarias e calcula os objetos da classe "Rotacao"
                        List<Semana> listSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(EditaRotacaoActivity.this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                        // No stored record, so the default rotation is computed from the user's
                        // scale, reference data and weekly rotations, and its day type is set from
                        // the date.
                        rotacaoNova = CalculaRotacao.calculaObjetoRotacao(EditaRotacaoActivity.this, diaAltera, mesCorrente, anoCorrente, dataInvertida,
                                utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                                utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), listSemanas);
                        // 8.1. define o tipo de dia
                        rotacaoNova.setTipoDia(Apoio.obtemTipoDia(diaAltera, mesCorrenteLegivel, anoCorrente, utilizador.getEscalaInicial()));
                    } else {
                        // 8.1. define o tipo de dia
                        if (rotacaoNova.getTipoDia() == null) {
                            // A stored record may have no day type, so it is filled in here; the
                            // check below would fail on a null type.
                            rotacaoNova.setTipoDia(Apoio.obtemTipoDia(diaAltera, mesCorrenteLegivel, anoCorrente, utilizador.getEscalaInicial()));
                        }
                    }

                    // 9.dias com rotacao default "D" ou tipo de dia "F" nao contam como licenca
                    if (rotacaoNova.getRotacaoDefault().equalsIgnoreCase("D") || rotacaoNova.getTipoDia().equals("F")) {
                        // Skipped days have already advanced posicaoLista and the date, but do not
                        // raise contaFerias or the leave count, so the run stretches past them.
                        continue;
                    }

                    //8.contabiliza o dia atualizado e muda o dia para proximo
                    dataTrabalhoInvertd = Apoio.regularizaNumero((String.valueOf(diaAltera))) + "-" + Apoio.regularizaNumero(String.valueOf(mesCorrenteLegivel)) + "-" + anoCorrente;

                    // 9.atualiza os dados do objeto rotacao
                    rotacaoNova.setRotacaoEfetiva("Licença");
                    // Every field except the rotation code is replaced with leave values, so the
                    // saved record no longer carries the day's original duties.
                    rotacaoNova.setDiasSemana("***");
                    rotacaoNova.setLocalEntrada("***");
                    rotacaoNova.setHoraEntrada("***");
                    rotacaoNova.setServico("Licença (Férias)");
                    rotacaoNova.setLocalSaida("***");
                    rotacaoNova.setHoraSaida("***");
                    rotacaoNova.setHorasTrabalho("***");
                    rotacaoNova.setRepousoSede("x");
                    rotacaoNova.setRepousoFora("***");
                    rotacaoNova.setObservacoes("***");
                    rotacaoNova.setEscalaEfetiva(utilizador.getEscalaInicial());
                    rotacaoNova.setContabilizacoes("***");
                    rotacaoNova.setKmConducao(0);
                    rotacaoNova.setMinConducao(0);
                    rotacaoNova.setEscalaVersao(escalaVersao);

                    // 10.atualiza o objeto na lista
                    if (posicaoLista < arrayListDiasMes.size()) {
                        // This local shadows the activity field, which is why the outer one is
                        // reached through EditaRotacaoActivity.this below.
                        Rotacao rotacao = arrayListDiasMes.get(posicaoLista);
                        rotacao.setRotacaoEfetiva("Licença");
                        rotacao.setLocalSaida("***");
                        rotacao.setRepousoSede("x");
                        rotacao.setRepousoFora("***");
                        rotacao.setEscalaDefault(EditaRotacaoActivity.this.rotacao.getEscalaDefault());
                        rotacao.setEscalaEfetiva(EditaRotacaoActivity.this.rotacao.getEscalaDefault());
                        rotacao.setOutrasContabiliz("***");
                        // Flags the list row as fixed so it is shown as a stored value, not a
                        // computed one.
                        rotacao.setRotFixada("1");
                        arrayListDiasMes.set(posicaoLista, rotacao);
                    }

                    //grava na sqlite
                    if (existeRotacao) {
                        rotacoesFixadasSQL.editaRotacao(EditaRotacaoActivity.this, rotacaoNova);
                    } else {
                        // New records are inserted; an update would have no row to change.
                        rotacoesFixadasSQL.registaRotacao(EditaRotacaoActivity.this, rotacaoNova);
                    }

                    // 11.partilha a rotacao atualizada
                    if (partilharRotacao) {
                        //get colaborador
                        Colaborador c = new Colaborador();
                        // Holds the collaborator, the yyyy-MM-dd date and both rotation codes; it
                        // is recorded for each day, and the remote push happens once after the
                        // loop.
                        c.setNomeColaborador(utilizador.getNomeColaborador());
                        c.setColaboradorID(utilizador.getColaboradorID());
                        c.setDataTrabalho(dataInvertida);
                        c.setRotacaoDefault(rotacaoNova.getRotacaoDefault());
                        c.setRotacaoEfetiva("Licença");
                        c.setEscalaDefault(utilizador.getEscalaInicial());
                        c.setEscalaEfetiva(utilizador.getEscalaInicial());
                        c.setAno(String.valueOf(anoCorrente));

                        //grava a partilha
                        PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, c, diaAltera, mesCorrente, anoCorrente);
                    }

                    // 12.contabiliza a campanha das ferias
                    ++qtdLicencasJaGozadas;
                    // Example: feriasQtd 5 and 22 days already taken; the first marked day makes
                    // 23 and contaFerias 2, the second makes 24 and contaFerias 3, and the loop
                    // ends with progress at 3 / 5.
                    ++contaFerias;

                    // 12.incrementa em +1 o processo no doPost
                    publishProgress(++contaProcessos);

                    // pausa entre dias
                    Thread.sleep(400);
                }

                // 13.fecha a ligcao
                rotacoesFixadasSQL.fechaLigacoes();

                // 14.partilha no mysql remoto
                if (partilharRotacao) {
                    // Runs once after all days are recorded, not once per day.
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditaRotacaoActivity.this, utilizador, false);
                }

                return "sucesso";
            } catch (final Exception erro) {
                // Any failure, including an interrupted sleep, returns "erro" and skips the steps
                // that follow in the try block.
                return "erro";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread; values[0] is contaProcessos at the time it was published.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("fixando dia " + dataTrabalhoInvertd);
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            // The dialog is closed before any error alert, so the alert is not hidden behind it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only the error result shows a message; on success the dialog simply closes.
            if (resultado.equals("erro")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Aconteceu um erro durante a reintrodução das rotações!\n\nPor favor, reintroduza as rotações manualmente...");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            // liberta a orientação
            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            }
        }
    }
}
