/*
 * Screen for editing the rotation of a chosen day; the part shown applies another rotation to the
 * days that follow it, in the background. The fields dia, mes, ano, posicao and quantidadeDiasMes
 * mark the starting day and must be set before the task runs. The task walks forward one day at a
 * time. For each day it loads the fixed record from RotacoesFixadasSQL, or calculates one if none
 * is stored. It overwrites the record's fields, saves it, mirrors the change into arrayListDiasMes
 * and may record it for sharing. A progress dialog stays up, with the screen orientation locked,
 * from onPreExecute until onPostExecute.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class EditaRotacaoActivity extends AppCompatActivity
        implements DownloadFicheiroPdfTasck.Callback,
        DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * The activity's own rotation, which inside the task is reached only as
     * EditaRotacaoActivity.this.rotacao, because the loop's local rotacao variable shadows it.
     */
    private Rotacao rotacao;
    private Utilizador utilizador;
    /**
     * When true, the service text saved for each day ends with the code that
     * RotacoesEscalas.capturaCodigoCP returns for the new rotation.
     */
    private boolean imprimirCodigoCP;
    /**
     * When true, every changed day is recorded through PartilhaRotacao, and the remote share runs
     * once after the loop.
     */
    private boolean partilharRotacao;

    /**
     * Written by the background task from the bundle's "escalaVersao" and stamped on every record
     * it changes.
     */
    private String escalaVersao;

    /**
     * mes is zero-based (0 is January, 11 is December). posicao is the starting day's index in
     * arrayListDiasMes. quantidadeDiasMes is read once as the day limit for the month rollover.
     */
    private int dia, mes, ano, quantidadeDiasMes, posicao, posicaoNovoServico;
    /**
     * Together with posicaoNovoServico, decides whether a day's previous service text is kept
     * beside the new one: 0 puts the new text first, 1 puts the previous text first, and -1
     * replaces it.
     */
    private boolean manterServicoAnterior;
    private String servicoAnterior;

    /**
     * Days of the month on screen, indexed by position; the task updates entries in place so the
     * list matches what was saved.
     */
    private ArrayList<Rotacao> arrayListDiasMes;

    /**
     * Background task that fixes the chosen route over a run of consecutive days,
     * updating the progress dialog and the saved schedule, and reports an error
     * when it finishes unsuccessfully.
     */
    private class FixaOutraRotacaoSequencialmente extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progressDialog;
        private int quantidadeDias, contaProcessos;
        /**
         * Copied from the constructor argument, because quantidadeDias is decremented and then
         * grows during the loop, while the dialog needs the original target as its maximum.
         */
        private final int totalProcessos;
        /**
         * Written on the worker thread for each day and read by onProgressUpdate to show which
         * date is being fixed, in dd-MM-yyyy order.
         */
        private String dataTrabalhoInvertd;
        private final Bundle bundle;
        /**
         * When false, rest days (default rotation "D") are skipped and do not count toward the
         * number of days to fix.
         */
        private final boolean registarNosDiasDescanso;

        public FixaOutraRotacaoSequencialmente(Bundle bundle, int quantidadeDias, boolean registarNosDiasDescanso) {
            this.bundle = bundle;
            this.quantidadeDias = quantidadeDias;
            this.registarNosDiasDescanso = registarNosDiasDescanso;
            this.totalProcessos = quantidadeDias;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Orientation stays locked until onPostExecute, so the dialog and task are not cut off
            // by a configuration change mid-run.
            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this);
            }
            progressDialog.setMessage("fixando dia ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            // Shows "0 / n" at first; onProgressUpdate replaces it with the running count.
            progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The starting day counts as the first step, so progress starts at 1 of
                // totalProcessos before the loop touches the following days.
                publishProgress(++contaProcessos);

                final String outraRotacao = bundle.getString("outraRotacao");
                final String contabilizacoes = bundle.getString("contabilizacoes");

                final String horaEntrada = bundle.getString("horaMinutosEntada");
                final String horaSaida = bundle.getString("horaMinutosSaida");

                final String localEntrada = bundle.getString("localEntrada");
                final String localSaida = bundle.getString("localSaida");

                escalaVersao = bundle.getString("escalaVersao");

                int diaTrab = dia;
                int mesTrab = mes;
                int anoTrab = ano;
                final int ultimoDiaMes = quantidadeDiasMes;
                int posicaoDia = posicao;

                final String servico = bundle.getString("servico");
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(servico);

                // Only for training rotations is the training type appended in brackets, and only
                // when it is non-empty. For example, service "X" with type "Y" becomes "X  (Y)".
                if (outraRotacao.equalsIgnoreCase("Formação")
                        || outraRotacao.equalsIgnoreCase("Formador Eventual")) {
                    final String tipoFormacao = bundle.getString("tipoFormacao");
                    if (tipoFormacao != null && tipoFormacao.length() > 0) {
                        stringBuilder.append("  (").append(tipoFormacao).append(")");
                    }
                }

                if (imprimirCodigoCP) {
                    stringBuilder.append(" ").append(RotacoesEscalas.capturaCodigoCP(outraRotacao));
                }
                final String servicoTexto = stringBuilder.toString();

                final RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(EditaRotacaoActivity.this);

                // The starting day is already counted, so the loop covers only the remaining days.
                // For example, quantidadeDias 5 gives 4 following days and progress runs 1 to 5.
                quantidadeDias = quantidadeDias - 1;

                Rotacao rotacao;
                int tipoRegisto;

                for (int i = 0; i < quantidadeDias; i++) {

                    ++posicaoDia;
                    ++diaTrab;

                    // When the day passes ultimoDiaMes, it restarts at 1 in the next month, and
                    // December (11) rolls over to January (0) of the next year. For example, day
                    // 31 of month 11 of 2023 with limit 31 becomes day 1, month 0, 2024.
                    if (diaTrab > ultimoDiaMes) {
                        if (mesTrab == 11) {
                            ++anoTrab;
                            diaTrab = 1;
                            mesTrab = 0;
                        } else {
                            ++mesTrab;
                            diaTrab = 1;
                        }
                    }

                    // The displayed date is built with the month shifted back to one-based, as
                    // day-month-year. The database key below uses year-month-day.
                    dataTrabalhoInvertd = Apoio.regularizaNumero(String.valueOf(diaTrab))
                            + "-" + Apoio.regularizaNumero(String.valueOf((mesTrab + 1))) + "-" + anoTrab;

                    // se a data já consta na bd usa esse registo, se não calcula a rotação
                    final String dataTrabalho = anoTrab + "-" + Apoio.regularizaNumero(String.valueOf((mesTrab + 1)))
                            + "-" + Apoio.regularizaNumero(String.valueOf(diaTrab));

                    // A stored record here means the day was fixed before, so it is edited
                    // (tipoRegisto 1). Otherwise a calculated record is inserted (tipoRegisto 0).
                    rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);

                    if (rotacao != null) {
                        // Older stored records may lack a day type. It is filled in here because
                        // the holiday check below calls getTipoDia().equalsIgnoreCase.
                        if (rotacao.getTipoDia() == null) {
                            rotacao.setTipoDia(Apoio.obtemTipoDia(diaTrab, (mesTrab + 1),
                                    anoTrab, utilizador.getEscalaInicial()));
                        }
                        tipoRegisto = 1;
                    } else {
                        final List<Semana> arrayListSemanas = CalculaRotacao
                                .capturaTodasRotacoesSemanasList(EditaRotacaoActivity.this,
                                        utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                        rotacao = CalculaRotacao.calculaObjetoRotacao (EditaRotacaoActivity.this,
                                diaTrab, mesTrab, anoTrab,
                                dataTrabalho, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(),
                                utilizador.getColaboradorID(),
                                utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),
                                utilizador.getRotacaoFixa(), arrayListSemanas);

                        // Calculated records always get their day type from Apoio.obtemTipoDia for
                        // the user's initial scale.
                        rotacao.setTipoDia(Apoio.obtemTipoDia(diaTrab, (mesTrab + 1),
                                anoTrab, utilizador.getEscalaInicial()));
                        tipoRegisto = 0;
                    }

                    // Extending the limit keeps the count of working days fixed, and the rest day
                    // gets no progress step. For example, 3 days requested with a rest day in the
                    // middle loops three times, saves two following days and ends at 3 / 3.
                    if (!registarNosDiasDescanso && rotacao.getRotacaoDefault().equalsIgnoreCase("D")) {

                        // dias de descanso não contam para a quantidade de dias a fixar
                        quantidadeDias++;

                    } else {

                        // A day is left unchanged in two cases. First, its default is rest and
                        // isOutraRotNaoPermtDiaDescFer rejects the new rotation. Second, it is a
                        // holiday ("F") and either that check rejects it, or the new rotation is
                        // "Descanso"/"D" while the default is not rest. Such days still count and
                        // advance progress.
                        if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D") &&
                                RotacoesEscalas.isOutraRotNaoPermtDiaDescFer(outraRotacao))
                                || (rotacao.getTipoDia().equalsIgnoreCase("F") &&
                                (RotacoesEscalas.isOutraRotNaoPermtDiaDescFer(outraRotacao)
                                        || ((outraRotacao.equalsIgnoreCase("Descanso")
                                        || outraRotacao.equalsIgnoreCase("D"))
                                        && !rotacao.getRotacaoDefault().equalsIgnoreCase("D"))))) {

                            // rotação não permitida neste dia de descanso ou feriado: o dia não é alterado

                        } else {
                            // The previous service is read before it is overwritten, so it can be
                            // combined with the new text when manterServicoAnterior is set.
                            servicoAnterior = rotacao.getServico();

                            rotacao.setRotacaoEfetiva(outraRotacao);
                            rotacao.setDiasSemana("***");

                            if (localEntrada != null) {
                                rotacao.setLocalEntrada(localEntrada);
                            } else {
                                rotacao.setLocalEntrada("***");
                            }

                            rotacao.setHoraEntrada(horaEntrada);

                            // With posicaoNovoServico 0 the saved text is new, blank line,
                            // previous; with 1 it is previous, blank line, new. Both end with a
                            // newline.
                            if (manterServicoAnterior && posicaoNovoServico != -1) {

                                final StringBuilder sb = new StringBuilder();

                                if (posicaoNovoServico == 0) {
                                    sb.append(servicoTexto).append("\n\n").append(servicoAnterior).append("\n");
                                } else if (posicaoNovoServico == 1) {
                                    sb.append(servicoAnterior).append("\n\n").append(servicoTexto).append("\n");
                                }
                                rotacao.setServico(sb.toString());
                            } else {
                                rotacao.setServico(servicoTexto);
                            }

                            if (localSaida != null) {
                                rotacao.setLocalSaida(localSaida);
                            } else {
                                rotacao.setLocalSaida("***");
                            }

                            rotacao.setHoraSaida(horaSaida);
                            rotacao.setHorasTrabalho("***");
                            // These placeholders mark the fields as overridden by a fixed rotation
                            // rather than taken from the calculated schedule.
                            rotacao.setRepousoSede("x");
                            rotacao.setRepousoFora("***");

                            if (outraRotacao.equals("Prevenção")) {
                                rotacao.setOutrasContabiliz("P");
                            }

                            // Only the exact observation "b)" (any case) is cleared; other
                            // observations are kept.
                            if (rotacao.getObservacoes() != null &&
                                    rotacao.getObservacoes().equalsIgnoreCase("b)")) {
                                rotacao.setObservacoes("***");
                            }

                            rotacao.setEscalaEfetiva(utilizador.getEscalaInicial());


                            // Contabilizations are kept only for the four compensation rotations
                            // and only when the bundle supplied them; every other case stores
                            // "***".
                            if (contabilizacoes != null &&
                                    (outraRotacao.equalsIgnoreCase("Compensação Descanso")
                                            || outraRotacao.equalsIgnoreCase("Compensação Feriado")
                                            || outraRotacao.equalsIgnoreCase("Compensação Natal")
                                            || outraRotacao.equalsIgnoreCase("Compensação Ano Novo"))) {
                                rotacao.setContabilizacoes(contabilizacoes);
                            } else {
                                rotacao.setContabilizacoes("***");
                            }

                            EditaRotacaoActivity.this.rotacao.setEscalaVersao(escalaVersao);
                            RotacoesEscalas.registaKmMinutosConducaoRevisao(EditaRotacaoActivity.this.rotacao,
                                    utilizador.getEscalaID());
                            rotacao.setEscalaVersao(escalaVersao);

                            // atualiza também o dia na lista do mês apresentado, se lá constar
                            if (posicaoDia < arrayListDiasMes.size()) {

                                final Rotacao rotacaoSeguinte = arrayListDiasMes.get(posicaoDia);

                                // In the screen list, "Supra" is shown as "S"; the database record
                                // keeps the full name set earlier.
                                if (outraRotacao.equalsIgnoreCase("Supra")) {
                                    rotacaoSeguinte.setRotacaoEfetiva("S");
                                } else {
                                    rotacaoSeguinte.setRotacaoEfetiva(outraRotacao);
                                }

                                if (localSaida != null) {
                                    rotacaoSeguinte.setLocalSaida(localSaida);
                                } else {
                                    rotacaoSeguinte.setLocalSaida("***");
                                }

                                rotacaoSeguinte.setRepousoSede("x");
                                rotacaoSeguinte.setRepousoFora("***");

                                // The list entry takes both its default and effective scale from
                                // the activity rotation's default scale, whereas the saved
                                // record's effective scale comes from the user's initial scale.
                                rotacaoSeguinte.setEscalaDefault(EditaRotacaoActivity.this.rotacao.getEscalaDefault());
                                rotacaoSeguinte.setEscalaEfetiva(EditaRotacaoActivity.this.rotacao.getEscalaDefault());

                                // On the saved record "Prevenção" always sets "P". On the list
                                // entry it does so only for a scale that
                                // ApoioEscalas.isEscalaOficinasID recognises.
                                if (outraRotacao.equals("Prevenção")
                                        && ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                                    rotacaoSeguinte.setOutrasContabiliz("P");
                                }

                                // Marks the list entry as fixed, so the screen can tell it apart
                                // from calculated days.
                                rotacaoSeguinte.setRotFixada("1");

                                arrayListDiasMes.set(posicaoDia, rotacaoSeguinte);
                            }

                            if (tipoRegisto != 0) { // existe
                                rotacoesFixadasSQL.editaRotacao(EditaRotacaoActivity.this, rotacao);
                            } else {
                                rotacoesFixadasSQL.registaRotacao(EditaRotacaoActivity.this, rotacao);
                            }

                            // Each changed day is written to the local share store here. The
                            // remote share with partilhaRotacaoMySqlRemoto happens only once,
                            // after all days are saved.
                            if (partilharRotacao) {

                                final Colaborador colaborador = new Colaborador();
                                colaborador.setNomeColaborador(utilizador.getNomeColaborador());
                                colaborador.setColaboradorID(utilizador.getColaboradorID());
                                colaborador.setDataTrabalho(dataTrabalho);
                                colaborador.setRotacaoDefault(rotacao.getRotacaoDefault());
                                colaborador.setRotacaoEfetiva(outraRotacao);

                                colaborador.setEscalaDefault(utilizador.getEscalaInicial());
                                colaborador.setEscalaEfetiva(utilizador.getEscalaInicial());

                                colaborador.setAno(String.valueOf(anoTrab));

                                PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this,
                                        colaborador, diaTrab, mesTrab, anoTrab);
                            }
                        }

                        publishProgress(++contaProcessos);

                        // Pauses 400 ms after each counted day, so fixing n days takes at least
                        // about 0.4 × (n − 1) seconds.
                        Thread.sleep(400);
                    }
                }

                rotacoesFixadasSQL.fechaLigacoes();

                if (partilharRotacao) {
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditaRotacaoActivity.this,
                            utilizador, false);
                }

                return "sucesso";
            } catch (Exception e) {
                return "erro";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... series) {
            super.onProgressUpdate(series);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("fixando dia " + dataTrabalhoInvertd);
                // series[0] is the running count of processed days; it is both the bar position
                // and the numerator of the "x / n" label.
                progressDialog.setProgress(series[0]);
                progressDialog.setProgressNumberFormat(series[0] + " / " + totalProcessos);
            }
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (resultado.equals("erro")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this,
                        R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Aconteceu um erro durante a reintrodução das rotações!\n\n"
                        + "Por favor, reintroduza as rotações manualmente...");
                builder.setPositiveButton("Fechar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                builder.show();
            }

            // Orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva reports automatic
            // rotation as active; otherwise the lock set in onPreExecute is left as it is.
            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            }
        }
    }
}
