/*
 * Saves this screen's state across configuration changes and re-fixes a chosen rotation over a run
 * of consecutive days in the background. onSaveInstanceState writes almost every field into the
 * Bundle under a key equal to the field name. FixaRotacaoSequencialmente starts from the
 * activity's dia, mes, ano and posicao and walks forward one day at a time. For each date it loads
 * or computes a Rotacao and overlays fields from a recomputed one. It then updates the in-memory
 * month list and the local SQLite table, and optionally shares the result. onPreExecute locks the
 * screen orientation and onPostExecute unlocks it, so the task's outer-instance references stay
 * valid while it runs.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Mensagem;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/*
 * Activity class. This part holds the state saving for the screen and the
 * background task that re-fixes the rotations one day at a time, together
 * with some of the callbacks it implements.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements
        DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {

    private Utilizador utilizador;

    /**
     * Only ever set to true, just before saving, so any Bundle this activity writes carries true
     * under "ecranRodou".
     */
    private boolean ecranRodou;
    private ArrayList<Rotacao> arrayListDiasMes;
    private Rotacao diasMesApoio;
    private Rotacao rotacao;
    private Rotacao rotacaoDupla;
    private boolean editRotacaoDupla;
    private boolean calcRotPrincipal;
    /**
     * mes is zero-based: the task treats 11 as the last month and prints mes + 1. posicao is the
     * index of the current day in arrayListDiasMes and advances in step with dia during the task.
     */
    private int dia, mes, ano, posicao, quantidadeDiasMes, numeroDiaSemanaIniciaMes;
    private boolean mudouMes;
    private boolean alterarMes;
    private boolean rotacaoAlterada;
    private boolean escolhidaFoto;
    private String novaRotacaoInicial;
    private String novaSemanaInicial;
    private String dataTrabalho;
    private boolean rotPostRefixada;
    private String numeroStringDiaSemana;
    private String tipoDia;
    private boolean partilharRotacao;
    private String semana;
    private boolean mostraFixados;
    private String localSaidaSpiner;
    private String servicoSemHoras;
    private boolean mostraHorasComboios;
    private String rotacaoDiasSemana;
    private String servicoAnterior;
    private String servicoAnteriorRotDupla;
    private int tamanhoTextoLocalHoras;
    private int tamanhoTextoDescServico;
    private boolean radioButton1Ativo;
    private boolean radioButton2Ativo;
    /**
     * These four start at -1, and that value is saved as-is when nothing has replaced it.
     */
    private int horasEntrada = -1;
    private int minustosEntrada = -1;
    private int horasSaida = -1;
    private int minustosSaida = -1;
    private float galpValorGasto;

    private String escalaVersao;
    private boolean atualizaViewPager;
    private boolean adicionadaNotaSlid;
    private boolean manterServicoAnterior = false;
    private int posicaoNovoServico;
    private boolean listaGrelha;

    private boolean isTrocaServico;
    private String rotacaoTrocaServico;
    private String escalaTrocaServico;
    private String servicoTrocaServico;
    private int[] arrayCorTurnos;

    /**
     * Static, so it is shared by every instance in the process; it is still written to the Bundle
     * like the instance fields.
     */
    public static boolean modoDatasPosteriores;

    private String tipoRepouso;

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // super is called first so the framework's own view state goes into the Bundle before the
        // custom keys; every key here must match the one used when reading the state back.
        super.onSaveInstanceState(savedInstanceState);

        // Set before writing so the saved flag is true even on the first save.
        ecranRodou = true;
        savedInstanceState.putBoolean("ecranRodou", ecranRodou);
        // Requires Rotacao to be Parcelable; the list and the single Rotacao objects are flattened
        // into the Bundle and rebuilt on restore.
        savedInstanceState.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
        savedInstanceState.putParcelable("diasMesApoio", diasMesApoio);
        savedInstanceState.putParcelable("rotacao", rotacao);
        savedInstanceState.putParcelable("rotacaoDupla", rotacaoDupla);
        savedInstanceState.putBoolean("editRotacaoDupla", editRotacaoDupla);
        savedInstanceState.putBoolean("calcRotPrincipal", calcRotPrincipal);
        savedInstanceState.putInt("dia", dia);
        savedInstanceState.putInt("mes", mes);
        savedInstanceState.putInt("ano", ano);
        savedInstanceState.putInt("posicao", posicao);
        savedInstanceState.putBoolean("mudouMes", mudouMes);
        savedInstanceState.putBoolean("alterarMes", alterarMes);
        savedInstanceState.putBoolean("rotacaoAlterada", rotacaoAlterada);
        savedInstanceState.putBoolean("escolhidaFoto", escolhidaFoto);
        savedInstanceState.putString("novaRotacaoInicial", novaRotacaoInicial);
        savedInstanceState.putString("novaSemanaInicial", novaSemanaInicial);
        // The static flag is saved per instance here, so a restored Bundle can bring back the
        // value it had when saved.
        savedInstanceState.putBoolean("modoDatasPosteriores", modoDatasPosteriores);
        savedInstanceState.putBoolean("rotPostRefixada", rotPostRefixada);
        savedInstanceState.putString("dataTrabalho", dataTrabalho);
        savedInstanceState.putString("numeroStringDiaSemana", numeroStringDiaSemana);
        savedInstanceState.putString("tipoDia", tipoDia);
        savedInstanceState.putBoolean("partilharRotacao", partilharRotacao);
        savedInstanceState.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
        savedInstanceState.putInt("quantidadeDiasMes", quantidadeDiasMes);
        savedInstanceState.putString("semana", semana);
        savedInstanceState.putBoolean("mostraFixados", mostraFixados);
        savedInstanceState.putString("localSaidaSpiner", localSaidaSpiner);
        savedInstanceState.putString("servicoSemHoras", servicoSemHoras);
        savedInstanceState.putBoolean("mostraHorasComboios", mostraHorasComboios);
        savedInstanceState.putString("rotacaoDiasSemana", rotacaoDiasSemana);
        savedInstanceState.putString("servicoAnterior", servicoAnterior);
        savedInstanceState.putString("servicoAnteriorRotDupla", servicoAnteriorRotDupla);
        savedInstanceState.putInt("tamanhoTextoLocalHoras", tamanhoTextoLocalHoras);
        savedInstanceState.putInt("tamanhoTextoDescServico", tamanhoTextoDescServico);
        savedInstanceState.putBoolean("radioButton1Ativo", radioButton1Ativo);
        savedInstanceState.putBoolean("radioButton2Ativo", radioButton2Ativo);
        savedInstanceState.putInt("horasEntrada", horasEntrada);
        savedInstanceState.putInt("minustosEntrada", minustosEntrada);
        savedInstanceState.putInt("horasSaida", horasSaida);
        savedInstanceState.putInt("minustosSaida", minustosSaida);
        savedInstanceState.putFloat("galpValorGasto", galpValorGasto);
        savedInstanceState.putString("escalaVersao", escalaVersao);
        savedInstanceState.putBoolean("atualizaViewPager", atualizaViewPager);
        savedInstanceState.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
        savedInstanceState.putBoolean("manterServicoAnterior", manterServicoAnterior);
        savedInstanceState.putInt("posicaoNovoServico", posicaoNovoServico);
        savedInstanceState.putBoolean("listaGrelha", listaGrelha);
        savedInstanceState.putBoolean("isTrocaServico", isTrocaServico);
        savedInstanceState.putString("rotacaoTrocaServico", rotacaoTrocaServico);
        savedInstanceState.putString("escalaTrocaServico", escalaTrocaServico);
        savedInstanceState.putString("servicoTrocaServico", servicoTrocaServico);
        // Bundle accepts a null array, so an unset arrayCorTurnos is saved as null rather than
        // failing.
        savedInstanceState.putIntArray("arrayCorTurnos", arrayCorTurnos);
        savedInstanceState.putString("tipoRepouso", tipoRepouso);

    }

    /**
     * Implemented as a no-op, so this callback has no effect on this screen.
     */
    @Override
    public void downloadComboioPDF(String s) {}

    /**
     * No-op implementation of the message-edit callback.
     */
    @Override
    public void editarMensagem(Mensagem mensagem, int i) {}

    /**
     * No-op implementation of the message-delete callback.
     */
    @Override
    public void eliminarMensagem(Mensagem mensagem, int i) {}

    /**
     * Params are unused (Void). Progress values are the count of days handled so far, and the
     * String result is either "sucesso" or "erro" for onPostExecute.
     */
    private class FixaRotacaoSequencialmente extends AsyncTask<Void, Integer, String> {

        private final String numeroRotacaoEscolhida;
        private final String escalaEfetiva;
        private final boolean registarNosDiasDescanso;
        private ProgressDialog progressDialog;
        private int contaProcessos;
        /**
         * Not final because doInBackground decrements it once and increments it for every skipped
         * rest day, moving the loop's upper bound.
         */
        private int quantidadeDias;
        /**
         * Fixed copy of the requested day count, used as the progress maximum; it does not follow
         * the changes made to quantidadeDias.
         */
        private final int totalProcessos;
        /**
         * Kept as a field rather than a local so onProgressUpdate, on the UI thread, can show the
         * last date built.
         */
        private String dataTrabalhoInvertd;

        //public metodo construtor
        public FixaRotacaoSequencialmente(final String numeroRotacaoEscolhida, final String escalaEfetiva,
                                          int quantidadeDias,
                                          final boolean registarNosDiasDescanso) {
            this.numeroRotacaoEscolhida = numeroRotacaoEscolhida;
            this.escalaEfetiva = escalaEfetiva;
            this.quantidadeDias = quantidadeDias;
            this.registarNosDiasDescanso = registarNosDiasDescanso;
            // Captured before doInBackground changes quantidadeDias, so the dialog maximum is
            // always the count the caller asked for.
            totalProcessos = quantidadeDias;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //bloqueia orientacao do ecra para o utilizador nao rodar o ecra durante a execucao da task
            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

            // cria e mostra progress dialog
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The custom dialog style is applied only from Lollipop on; older versions get the
                // default ProgressDialog.
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this);
            }

            progressDialog.setMessage("fixando dia ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            // Shows "0 / N" until the first progress update replaces it.
            progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            // Not cancelable, so the user cannot dismiss the dialog while rows are being written.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(final Void... params) {
            try {
                // The starting day counts as step 1 without being written here. For quantidadeDias
                // = 5 this publishes 1, the loop then runs 4 times, and progress ends at 5 =
                // totalProcessos.
                publishProgress(++contaProcessos);

                // dia, mes e ano de partida
                int dia = EditaRotacaoActivity.this.dia;
                int mes = EditaRotacaoActivity.this.mes;
                int ano = EditaRotacaoActivity.this.ano;
                int quantiaDiasMes = EditaRotacaoActivity.this.quantidadeDiasMes;
                int posicao = EditaRotacaoActivity.this.posicao;

                // database de rotacoes
                final RotacoesFixadasSQL datasRotacoes = new RotacoesFixadasSQL(EditaRotacaoActivity.this);
                // Removes the starting day from the count, since it was already counted as step 1.
                quantidadeDias--;

                for (int i = 0; i < quantidadeDias; i++) {
                    // posicao keeps growing past a month boundary, so later days can fall outside
                    // arrayListDiasMes; the size check below handles that.
                    posicao++;
                    dia += 1;
                    // Rollover example: in a 30-day month (mes = 3), dia 30 becomes 31 > 30, so
                    // mes becomes 4, dia 1, and the month length is recomputed as 31.
                    if (dia > quantiaDiasMes) {
                        // recomecar mes do inicio
                        if (mes == 11) {
                            // se for o ultimo mes do ano, recomecar no primeiro mes do ano posterior
                            ano += 1;
                            dia = 1;
                            mes = 0;
                        } else {
                            mes += 1;
                            dia = 1;
                        }
                        // GregorianCalendar also uses zero-based months, so mes is passed
                        // directly; getActualMaximum returns 28 or 29 for February depending on
                        // the year.
                        quantiaDiasMes = new GregorianCalendar(ano, mes, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    // capturar a data de trabalho
                    dataTrabalhoInvertd = Apoio.regularizaNumero(String.valueOf(dia)) + "-"
                            + Apoio.regularizaNumero(String.valueOf((mes + 1))) + "-" + ano;
                    // Year-month-day order, used as the lookup and storage key for the SQLite
                    // rows.
                    final String dataTrabalhoSQL = ano + "-"
                            + Apoio.regularizaNumero(String.valueOf((mes + 1))) + "-"
                            + Apoio.regularizaNumero(String.valueOf(dia));

                    // verifica se a data existe na database
                    boolean dataExiste = false;
                    // A non-null result means the date already has a row; that flag later chooses
                    // update over insert.
                    Rotacao rotacaoAPI = datasRotacoes.listaUmaDataTrabalho(dataTrabalhoSQL);

                    if (rotacaoAPI != null) {
                        dataExiste = true;
                    } else {
                        // calcular a rotacao da data de trabalho
                        // list com as rotacoes das semanas
                        final List<Semana> listSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(EditaRotacaoActivity.this,
                                utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                        // calcular rotacao ...
                        rotacaoAPI = CalculaRotacao.calculaObjetoRotacao(EditaRotacaoActivity.this, dia, mes, ano,
                                dataTrabalhoSQL, utilizador.getEscalaInicial(), escalaEfetiva, utilizador.getColaboradorID(),
                                utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),
                                utilizador.getRotacaoFixa(), listSemanas);
                    }
                    // se permissao de registar em dias de descanso = falso, significa que nao vai inserir o dia
                    if (!registarNosDiasDescanso && rotacaoAPI != null && rotacaoAPI.getRotacaoDefault().equalsIgnoreCase("D")) {
                        quantidadeDias++; // incremento +1 a variavel pois vai ignorar este dia
                    } else {
                        // objeto secundario que sera usado para inserir os dados na database
                        Rotacao rotacaoSecundaria = CalculaRotacao.preencheVarsObjetoRotacao(EditaRotacaoActivity.this,
                                dia, mes, ano, dataTrabalhoSQL, rotacaoAPI.getRotacaoDefault(), numeroRotacaoEscolhida,
                                rotacaoAPI.getSemana(), rotacaoAPI.getEscalaDefault(), escalaEfetiva, null, null,
                                false, false, false);

                        // Entry and exit times are corrected only when the recomputed object asks
                        // for it through isVerfEntrdSaid.
                        if (rotacaoSecundaria != null && rotacaoSecundaria.isVerfEntrdSaid()) {
                            // corrigir entrada e saida
                            CalculaRotacao.corrigeEntradaSaida(EditaRotacaoActivity.this, dia, mes, ano,
                                    rotacaoSecundaria);
                        }

                        if (rotacaoSecundaria != null) {
                            // Overwrites the activity field with the service currently on this
                            // date before setServico replaces it, so the merge below can keep the
                            // old text.
                            servicoAnterior = rotacaoAPI.getServico();
                            rotacaoAPI.setTipoDia(rotacaoSecundaria.getTipoDia());
                            rotacaoAPI.setDiasSemana(rotacaoSecundaria.getDiasSemana());
                            rotacaoAPI.setNumeroStringDiaSemana(rotacaoSecundaria.getNumeroStringDiaSemana());
                            rotacaoAPI.setRotacaoEfetiva(rotacaoSecundaria.getRotacaoEfetiva());
                            rotacaoAPI.setEscalaEfetiva(rotacaoSecundaria.getEscalaEfetiva());
                            rotacaoAPI.setLocalEntrada(rotacaoSecundaria.getLocalEntrada());
                            rotacaoAPI.setHoraEntrada(rotacaoSecundaria.getHoraEntrada());

                            // Merging keeps both services. Position 0 gives "new\n\nold\n" and
                            // position 1 gives "old\n\nnew\n". Any other value except -1 leaves
                            // the builder empty, so the service becomes an empty string.
                            if (manterServicoAnterior && posicaoNovoServico != -1) {
                                StringBuilder stringBuilderServico = new StringBuilder();
                                // Se selecionou Servico Anterior na Posicao 0
                                if (posicaoNovoServico == 0) {
                                    stringBuilderServico.append(rotacaoSecundaria.getServico());
                                    stringBuilderServico.append("\n\n");
                                    stringBuilderServico.append(servicoAnterior);
                                    stringBuilderServico.append("\n");
                                    // Se selecionou Servico Anterior na Posicao 1
                                } else if (posicaoNovoServico == 1) {
                                    stringBuilderServico.append(servicoAnterior);
                                    stringBuilderServico.append("\n\n");
                                    stringBuilderServico.append(rotacaoSecundaria.getServico());
                                    stringBuilderServico.append("\n");
                                }
                                rotacaoAPI.setServico(stringBuilderServico.toString());
                            } else {
                                rotacaoAPI.setServico(rotacaoSecundaria.getServico());
                            }

                            rotacaoAPI.setLocalSaida(rotacaoSecundaria.getLocalSaida());
                            rotacaoAPI.setHoraSaida(rotacaoSecundaria.getHoraSaida());
                            rotacaoAPI.setHorasTrabalho(rotacaoSecundaria.getHorasTrabalho());
                            rotacaoAPI.setRepousoSede(rotacaoSecundaria.getRepousoSede());
                            rotacaoAPI.setRepousoFora(rotacaoSecundaria.getRepousoFora());
                            rotacaoAPI.setObservacoes(rotacaoSecundaria.getObservacoes());
                            // Every row written in this run is stamped with the activity's current
                            // escalaVersao.
                            rotacaoAPI.setEscalaVersao(escalaVersao);

                            // se a posicao for menor que o tamanho dia lista dias do mes
                            final Rotacao rotacaoCalendario;
                            // Only days that fall inside the loaded month list are updated in
                            // memory; later days reach only the database.
                            if (posicao < arrayListDiasMes.size()) {
                                // obtem o objeto rotacao da lista dias do mes
                                rotacaoCalendario = arrayListDiasMes.get(posicao);

                                rotacaoCalendario.setRotacaoEfetiva(rotacaoSecundaria.getRotacaoEfetiva());
                                rotacaoCalendario.setEscalaEfetiva(rotacaoSecundaria.getEscalaEfetiva());
                                rotacaoCalendario.setLocalSaida(rotacaoSecundaria.getLocalSaida());
                                rotacaoCalendario.setRepousoSede(rotacaoSecundaria.getRepousoSede());
                                rotacaoCalendario.setRepousoFora(rotacaoSecundaria.getRepousoFora());
                                // "1" marks the calendar entry as fixed so the in-memory list
                                // matches the rows just written.
                                rotacaoCalendario.setRotFixada("1");

                                // adiciona uma rotacao na posicao correspondente na lista dias do mes
                                arrayListDiasMes.set(posicao, rotacaoCalendario);
                            }

                            // Updates when a row was found at the lookup, otherwise inserts; the
                            // same rotacaoAPI object is used in both cases.
                            if (dataExiste) {
                                // executar metodo update aparelho SQLite
                                datasRotacoes.editaRotacao(EditaRotacaoActivity.this, rotacaoAPI);
                            } else {
                                // executar metodo registo aparelho SQLite
                                datasRotacoes.registaRotacao(EditaRotacaoActivity.this, rotacaoAPI);
                            }

                            // Se o utilizador permitiu partilhar a rotacao
                            if (partilharRotacao) {
                                // One shared record per written day, taking the effective rotation
                                // and scale from the recomputed object and the default ones from
                                // rotacaoAPI.
                                final Colaborador colaborador = new Colaborador();
                                colaborador.setNomeColaborador(utilizador.getNomeColaborador());
                                colaborador.setColaboradorID(utilizador.getColaboradorID());
                                colaborador.setDataTrabalho(dataTrabalhoSQL);
                                colaborador.setRotacaoDefault(rotacaoAPI.getRotacaoDefault());
                                colaborador.setRotacaoEfetiva(rotacaoSecundaria.getRotacaoEfetiva());
                                colaborador.setEscalaDefault(rotacaoAPI.getEscalaDefault());
                                colaborador.setEscalaEfetiva(rotacaoSecundaria.getEscalaEfetiva());
                                colaborador.setAno(String.valueOf(ano));
                                // partilhar rotacao com outros colegas
                                PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, colaborador, dia, mes, ano);
                            }
                        }
                        // Progress is published only for days actually handled, so skipped rest
                        // days never count toward totalProcessos. The 400 ms pause makes a 30-day
                        // run last at least 12 seconds.
                        publishProgress(++contaProcessos);
                        Thread.sleep(400);
                    }
                }
                // Connections are closed once, after the loop, because the same RotacoesFixadasSQL
                // instance serves every day.
                datasRotacoes.fechaLigacoes();
                // The remote share runs once for the whole batch, after all days have been
                // recorded locally.
                if (partilharRotacao) {
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditaRotacaoActivity.this, utilizador, false);
                }
                return "sucesso";
            } catch (final Exception e) {
                return "erro";
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            // Updates arrive on the UI thread and are ignored when the dialog is gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                // Shows the date last built by the background loop, which after a loop step is the
                // day just handled.
                progressDialog.setMessage("fixando dia " + dataTrabalhoInvertd);
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // fecha a progressdialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only failure shows a dialog, asking the user to re-enter rotations by hand; success
            // closes the progress dialog and shows nothing more.
            if (result.equals("erro")) {
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Aconteceu um erro durante a reintrodução das rotações!" +
                        "\n\nPor favor, reintroduza as rotações manualmente...");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            // desbloqueia orientacao do ecra
            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            }
        }
    }

}
