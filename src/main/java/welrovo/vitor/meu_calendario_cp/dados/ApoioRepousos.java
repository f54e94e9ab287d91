/*
 * Works out the rest between the end of one rotation and the start of the next worked rotation. It
 * also measures any shortfall against the scale's required rest and sorts away-from-base rests
 * into counters, lists and meal-subsidy totals. calculaTempoRepouso picks double or single mode
 * and calls calculaTempoRepousoRotacao. That method resets the per-call fields, finds the
 * departure and entry rotations, skips non-worked days, measures the gap and hands over to
 * insereDadosNoObjeto. insereDadosNoObjeto builds the Repouso and may call one of the
 * defineTipoRepousoForaSede methods. All state is static: resetaVariaveis clears only per-call
 * fields, so the accumulated totals and lists persist until resetaVariaveisRepousoForaSede and
 * limpaArrayList are called.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ApoioRepousos {
    /**
     * 86,400,000 ms = 24 × 60 × 60 × 1000, one whole day; used to take non-worked days out of the
     * measured gap.
     */
    private static final long MS_1DIA = 86400000L;
    /**
     * 43,200,000 ms = 12 h; gaps from this value up to MS_18H earn a half meal subsidy in the
     * "6a18" band.
     */
    private static final long MS_12H = 43200000L;
    /**
     * 64,800,000 ms = 18 h; gaps up to and including this are classed "6a18", and longer ones
     * "Sup18".
     */
    private static final long MS_18H = 64800000L;

    /**
     * Per-call gap from the departure date/time to the entry date/time; insereDadosNoObjeto may
     * replace it after subtracting whole non-worked days.
     */
    private static long diferencaTempoMs;
    /**
     * Starts at -1 on each call and stays -1 when the gap meets the required rest; only values
     * above 0 are reported as a shortfall.
     */
    private static long tempoFaltaRepousoMs;
    /**
     * Counts every day the scan in calculaTempoRepousoRotacao steps past, and is reduced by one
     * when the entry rotation began the day before.
     */
    private static int diasNaoTrabalhados;
    /**
     * Number of scanned days whose effective rotation passes RotacoesEscalas.isDiaNaoFaltaRepouso,
     * including the worked day that ends the scan.
     */
    private static int diasNaoFaltaRepouso;
    /**
     * True when the departure is a single rotation without "<" and the next day's rotation starts
     * with "<" and has no "/". It forces the scan and makes insereDadosNoObjeto subtract one day.
     */
    private static boolean rotacaoEntradComecDiaAnt;
    /**
     * Set inside the scan before moving to the next day, so after the loop it holds the result for
     * the day just before the worked day found.
     */
    private static boolean rotEntradaAntrIsDiaNaoFaltaRepouso;
    /**
     * Running counts for each away-from-base band, split by the RENFE flag; resetaVariaveis does
     * not clear them.
     */
    public static int repousosForaSede6a18, repousosForaSedeSup18, repousosForaSede6a18RENFE, repousosForaSedeSup18RENFE;
    public static int deslocComRepsRENFE, deslocSemRepsRENFE;
    /**
     * Meal-subsidy totals in units of 0.5 or 1.0, added in the defineTipoRepousoForaSede methods.
     */
    public static float subsidioRefeicaoRFS12a18, subsidioRefeicaoRFSSup18;

    /**
     * The two rotations are shared with the classification methods, which change them and store
     * rotacaoSaida in the band lists.
     */
    private static Rotacao rotacaoSaida;
    private static Rotacao rotacaoEntrada;
    /**
     * True only when the first entry candidate has both default and effective rotation equal to
     * "D"; it is set before the scan starts.
     */
    private static boolean rotacaoEntradIsDescanso;
    /**
     * Cleared when, after a "D"/"D" entry, a scanned day has default "D" but a different effective
     * rotation.
     */
    private static boolean todosDescansosGosados = true;
    private static String tempoRepousoHoras;
    /**
     * Built anew by insereDadosNoObjeto on every call and returned by calculaTempoRepousoRotacao.
     */
    private static Repouso repouso;
    /**
     * Gathers Repouso objects across calls until limpaArrayList clears it; which calls add to it
     * depends on primeiroContoFaltaRep_.
     */
    public static ArrayList<Repouso> rotacoesFaltaRepousoLista = new ArrayList<>();

    /**
     * Each band list receives the rotacaoSaida object classified into it;
     * resetaVariaveisRepousoForaSede clears all four.
     */
    public static ArrayList<Rotacao> repousosForaSede6a18List = new ArrayList<>();
    public static ArrayList<Rotacao> repousosForaSedeSup18List = new ArrayList<>();
    public static ArrayList<Rotacao> repousosForaSede6a18RENFEList = new ArrayList<>();
    public static ArrayList<Rotacao> repousosForaSedeSup18RENFEList = new ArrayList<>();

    /**
     * Set from the departure location in insereDadosNoObjeto, and cleared after each
     * classification and in resetaVariaveis.
     */
    private static boolean repousoEspanha;
    /**
     * While false, each classification under the RENFE flag increments deslocSemRepsRENFE as well
     * as deslocComRepsRENFE. It is cleared after every classification.
     */
    private static boolean captRotacMesSeguinte;

    /**
     * Uses double-shift mode when the effective rotation contains "/" and does not start with "<",
     * and passes tracaoSimples_ as primeiroContoFaltaRep_. The returned Repouso is discarded, so
     * results reach callers only through the static fields and lists. Any exception, such as a
     * NullPointerException from a null rotation, is logged and swallowed, which can leave the
     * static state partly updated.
     */
    public static void calculaTempoRepouso(Context context, Rotacao rotacao_, int diaAtual, int mesAtual, int anoAtual, int diasDesteMes,
                                                boolean tracaoSimples_, Utilizador utilizador) {
        try {
            // rotacao dupla quando contem "/" e nao comeca com "<"
            if (!rotacao_.getRotacaoEfetiva().startsWith("<") && rotacao_.getRotacaoEfetiva().contains("/")) {
                calculaTempoRepousoRotacao(context, rotacao_, diaAtual, mesAtual, anoAtual, diasDesteMes, true, tracaoSimples_, utilizador);
            } else {
                calculaTempoRepousoRotacao(context, rotacao_, diaAtual, mesAtual, anoAtual, diasDesteMes, false, tracaoSimples_, utilizador);
            }
        } catch (Exception e) {
            // Only the message goes to the info log; the caller gets no signal that the
            // calculation failed.
            Log.i("Diamantina", "ApoioRepousos-calculaTempoRepouso()-erro: " + e.getMessage());
        }
    }

    /**
     * Returns, as an hours string, the span from the entry of rotacaoA to the exit of rotacaoB. In
     * double mode the two halves of the same rotation are used. Otherwise B is the next calendar
     * day's rotation: the stored one if present, or else one computed from the user's scale.
     * Unlike calculaTempoRepousoRotacao, it reads and writes no static state.
     */
    public static String calculaTempoServicoRepousoForaSede(Context context, Rotacao rotacao_, int diaAtual, int mesAtual, int anoAtual,
                                                     int diasDesteMes_, boolean turnoDuplo_, Utilizador utilizador) {

        RotacoesFixadasSQL rotacoesFixadasSQL;
        Rotacao rotacaoA, rotacaoB;
        List<Semana> listaRotSemanas;
        int diaAtualAux, mesAtualAux, anoAtualAux;
        String tempoServico;
        long tempoServicoMs;

        if (turnoDuplo_) {
            rotacaoA = ApoioRotacoes.separaRotacaoDupla(context, rotacao_, 0);
            rotacaoB = ApoioRotacoes.separaRotacaoDupla(context, rotacao_, 1);
        } else {
            rotacaoA = rotacao_;
            // Months are 0-based. For example, day 31 with diasDesteMes_ 31 in month 11 rolls over
            // to day 1, month 0 and the next year.
            diaAtualAux = diaAtual + 1;
            mesAtualAux = mesAtual;
            anoAtualAux = anoAtual;
            if (diaAtualAux > diasDesteMes_) {
                diaAtualAux = 1;
                if (mesAtualAux == 11) {
                    anoAtualAux++;
                    mesAtualAux = 0;
                } else {
                    mesAtualAux++;
                }
            }
            rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            // The key is year, month and day joined by "-", with the month index raised by one. So
            // month 0 is written through regularizaNumero("1").
            String dataTrab = (anoAtualAux + "-" + Apoio.regularizaNumero(String.valueOf(mesAtualAux + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtualAux)));
            // A stored (fixed) rotation for that date takes precedence over the computed one.
            rotacaoB = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrab);
            // The database connection is closed before any fallback calculation, so each lookup
            // opens and closes its own connection.
            rotacoesFixadasSQL.fechaLigacoes();
            if (rotacaoB == null) {
                listaRotSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                // calcula rotacao
                rotacaoB = CalculaRotacao.calculaObjetoRotacao(context, diaAtualAux, mesAtualAux, anoAtualAux, dataTrab, utilizador.getEscalaInicial(),
                        utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                        utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), listaRotSemanas);
            }
        }
        // The measurement runs from the entry date/time of A to the exit date/time of B. This is
        // the reverse pairing of the rest calculation, so it gives the service time across both
        // rotations.
        tempoServicoMs = ApoioDatasHoras.calculaDiferencaTempoMs(rotacaoA.getDataEntrada(), rotacaoB.getDataSaida(), rotacaoA.getHoraEntrada(), rotacaoB.getHoraSaida());
        tempoServico = ApoioDatasHoras.converteMilisegundosParaHorasString(tempoServicoMs);
        return tempoServico;
    }

    /**
     * Finds the departure rotation and the next rotation that counts as the return to work, then
     * measures the rest between them. In double mode these are halves 0 and 1. Otherwise the entry
     * is the next day's rotation, and while it is not worked or is a workplace-presence
     * dispensation, later days are scanned. The departure and entry rotations may have dates and
     * hours written back into them. The Repouso built by insereDadosNoObjeto is returned and also
     * shared through the repouso field.
     */
    public static Repouso calculaTempoRepousoRotacao(Context context, Rotacao rotacao_, int diaAtual, int mesAtual, int anoAtual, int diasDesteMes_,
                                                     boolean turnoDuplo_, boolean primeiroContoFaltaRep_, Utilizador utilizador) {
        int diaAtualAux = diaAtual, mesAtualAux = mesAtual, anoAtualAux = anoAtual;
        int diasMesAux = diasDesteMes_;
        List<Semana> listaRotSemanas;
        // Must run first so that flags and counts from the previous call do not leak into this
        // one; accumulated totals are left alone.
        resetaVariaveis();
        if (turnoDuplo_) {
            rotacaoSaida = ApoioRotacoes.separaRotacaoDupla(context, rotacao_, 0);
            rotacaoEntrada = ApoioRotacoes.separaRotacaoDupla(context, rotacao_, 1);
        } else {
            rotacaoSaida = rotacao_;
            // When the day rolls into a new month, diasMesAux is refreshed too, because the scan
            // below keeps counting from that month.
            diaAtualAux = diaAtual + 1;
            if (diaAtualAux > diasDesteMes_) {
                diaAtualAux = 1;
                if (mesAtualAux == 11) {
                    anoAtualAux++;
                    mesAtualAux = 0;
                } else {
                    mesAtualAux++;
                }
                // Month lengths come from ApoioDatasHoras.capturaQuantidadeDiasMes with the new
                // year and 0-based month.
                diasMesAux = ApoioDatasHoras.capturaQuantidadeDiasMes(anoAtualAux, mesAtualAux, 1);
            }
            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            String dataTrab = (anoAtualAux + "-" + Apoio.regularizaNumero(String.valueOf(mesAtualAux + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtualAux)));
            // As in calculaTempoServicoRepousoForaSede, a stored rotation wins and the scale-based
            // calculation is only the fallback.
            rotacaoEntrada = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrab);
            rotacoesFixadasSQL.fechaLigacoes();
            if (rotacaoEntrada == null) {
                listaRotSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                // calcula rotacao
                rotacaoEntrada = CalculaRotacao.calculaObjetoRotacao(context, diaAtualAux, mesAtualAux, anoAtualAux, dataTrab, utilizador.getEscalaInicial(),
                        utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                        utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), listaRotSemanas);
            }
        }
        // rotacao de entrada comecou no dia anterior
        if (!rotacaoSaida.getRotacaoEfetiva().startsWith("<") && !rotacaoSaida.getRotacaoEfetiva().contains("/")
                && rotacaoEntrada.getRotacaoEfetiva().startsWith("<") && !rotacaoEntrada.getRotacaoEfetiva().contains("/")) {
            // Once set, this stays true for the rest of the call; only resetaVariaveis clears it.
            rotacaoEntradComecDiaAnt = true;
        }
        // não conta as rotações dos dias Dispensados e quando comecou dia anterior
        if (!RotacoesEscalas.isDiaTrabalhado(rotacaoEntrada.getRotacaoEfetiva()) || RotacoesEscalas.isDiaDispensaPresencaLocalTrabalho(rotacaoEntrada.getRotacaoEfetiva()) ||
                rotacaoEntradComecDiaAnt) {
            rotacaoEntradIsDescanso = rotacaoEntrada.getRotacaoDefault().equals("D") && rotacaoEntrada.getRotacaoEfetiva().equals("D");
            // Looks at most 365 days ahead. If no worked day turns up, rotacaoEntrada is the 365th
            // day's rotation and diasNaoTrabalhados is 365.
            for (int ix0 = 0; ix0 < 365; ix0++) {
                // Counts the day being left behind. For example, if the entry day is a rest day
                // and the day after is worked, the loop runs once and the count is 1.
                diasNaoTrabalhados++;
                rotEntradaAntrIsDiaNaoFaltaRepouso = RotacoesEscalas.isDiaNaoFaltaRepouso(rotacaoEntrada.getRotacaoEfetiva());
                diaAtualAux = diaAtualAux + 1;
                if (diaAtualAux > diasMesAux) {
                    diaAtualAux = 1;
                    if (mesAtualAux == 11) {
                        anoAtualAux++;
                        mesAtualAux = 0;
                    } else {
                        mesAtualAux++;
                    }
                    // The month length is refreshed at each rollover, so a scan across February
                    // and March steps through correctly.
                    diasMesAux = ApoioDatasHoras.capturaQuantidadeDiasMes(anoAtualAux, mesAtualAux, 1);
                }
                RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
                String dataTrab = (anoAtualAux + "-" + Apoio.regularizaNumero(String.valueOf(mesAtualAux + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtualAux)));
                rotacaoEntrada = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrab);
                rotacoesFixadasSQL.fechaLigacoes();
                if (rotacaoEntrada == null) {
                    listaRotSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                    // calcula rotacao
                    rotacaoEntrada = CalculaRotacao.calculaObjetoRotacao(context, diaAtualAux, mesAtualAux, anoAtualAux, dataTrab, utilizador.getEscalaInicial(),
                            utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                            utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), listaRotSemanas);
                }
                if (rotacaoEntradIsDescanso) {
                    if (rotacaoEntrada.getRotacaoDefault().equals("D") && !rotacaoEntrada.getRotacaoEfetiva().equals("D")) {
                        // A single such day is enough to clear it; later days cannot set it back.
                        todosDescansosGosados = false;
                    }
                }
                if (RotacoesEscalas.isDiaNaoFaltaRepouso(rotacaoEntrada.getRotacaoEfetiva())) {
                    diasNaoFaltaRepouso++;
                }
                // acaba o for quando rotacao é trabalhada e não é de dispensa de local de trabalho
                if (RotacoesEscalas.isDiaTrabalhado(rotacaoEntrada.getRotacaoEfetiva()) && !RotacoesEscalas.isDiaDispensaPresencaLocalTrabalho(rotacaoEntrada.getRotacaoEfetiva())) {
                    // The first worked, non-dispensed day ends the scan and becomes the entry
                    // rotation used for the gap.
                    break;
                }
            }
        }
        // Missing exit or entry dates fall back to the rotation's work date so the difference can
        // still be computed; this changes the Rotacao objects themselves.
        if (rotacaoSaida.getDataSaida() == null) {
            rotacaoSaida.setDataSaida(rotacaoSaida.getDataTrabalho());
        }
        if (rotacaoEntrada.getDataEntrada() == null) {
            rotacaoEntrada.setDataEntrada(rotacaoEntrada.getDataTrabalho());
        }
        // The exit hour is passed through corrigeHoraMeiaNoiteSaida and written back before the
        // gap is measured, so the stored rotation keeps the corrected hour.
        rotacaoSaida.setHoraSaida(ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(rotacaoSaida.getHoraSaida()));
        // Measured from the exit date/time of the departure rotation to the entry date/time of the
        // entry rotation.
        diferencaTempoMs = ApoioDatasHoras.calculaDiferencaTempoMs(rotacaoSaida.getDataSaida(), rotacaoEntrada.getDataEntrada(),
                rotacaoSaida.getHoraSaida(), rotacaoEntrada.getHoraEntrada());
        // insere os dados no objeto Repouso
        insereDadosNoObjeto(rotacaoSaida, rotacaoEntrada, primeiroContoFaltaRep_, utilizador);
        return repouso;
    }

    /**
     * Decides the shortfall and builds the Repouso. It relies on the static fields that
     * calculaTempoRepousoRotacao has just set, so it is valid only right after that method's scan
     * and gap measurement.
     */
    private static void insereDadosNoObjeto(Rotacao rotacaoSaida_, Rotacao rotacaoEntrada_, boolean primeiroContoFaltaRep_,
                                                    Utilizador utilizador) {
        // The exit location is trimmed and upper-cased before the check; the flag is then read by
        // the classification methods.
        if (Apoio.isRepousoEspanha(rotacaoSaida_.getLocalSaida().trim().toUpperCase())) {
            repousoEspanha = true;
        }
        // não conta o dia da rotação de entrada que começou no dia anterior
        if (rotacaoEntradComecDiaAnt) {
            // For example, an entry that started the day before makes the scan run once, and this
            // brings the count back to 0.
            diasNaoTrabalhados--;
        }
        // sem diferença de tempo ou com horas por definir não há falta de repouso
        if (diferencaTempoMs > 0 && !rotEntradaAntrIsDiaNaoFaltaRepouso && !rotacaoSaida_.getHoraSaida().equals("***") &&
                !rotacaoEntrada_.getHoraEntrada().equals("***")) {
            // com dias não trabalhados entre as rotações não conta falta de repouso
            if ((diasNaoTrabalhados > 0 && !rotacaoEntradIsDescanso) || (diasNaoTrabalhados > 0 && diasNaoFaltaRepouso > 0) ||
                    rotacaoEntradIsDescanso && !todosDescansosGosados) {
                // No shortfall in three cases: days off lie between the rotations and the entry is
                // not "D"/"D"; days off include a day passing isDiaNaoFaltaRepouso; or a "D"/"D"
                // entry was followed by a changed rest day. Because && binds tighter than ||, the
                // third case needs no days off.
                tempoFaltaRepousoMs = 0;
                // The rest string keeps the full gap here, with no days subtracted.
                tempoRepousoHoras = ApoioDatasHoras.converteMilisegundosParaHorasString(diferencaTempoMs);
            } else {
                // desconta os dias não trabalhados
                if (diasNaoTrabalhados > 0) {
                    // se repouso menor que os dias não trabalhados inverte a diferença
                    if (diferencaTempoMs > (diasNaoTrabalhados * MS_1DIA)) {
                        // The whole non-worked days are taken out. For example, a 60 h gap with 2
                        // days becomes 60 − 48 = 12 h, and a 40 h gap becomes 48 − 40 = 8 h. Since
                        // MS_1DIA is long, even 365 days multiply without int overflow.
                        diferencaTempoMs -= (diasNaoTrabalhados * MS_1DIA);
                    } else {
                        diferencaTempoMs = (diasNaoTrabalhados * MS_1DIA) - diferencaTempoMs;
                    }
                }
                // repouso fora da sede
                if (rotacaoSaida_.getRepousoFora() != null && rotacaoSaida_.getRepousoFora().equalsIgnoreCase("x")) {
                    // Used only when getRepousoFora equals "x", ignoring case; a null value goes
                    // to the base-rest branch. If the required time is R and the gap G is below R,
                    // the shortfall is R − G; otherwise it stays -1.
                    long tempoFRSTipoMs = ApoioEscalas.getTempoRepousoForaSedeMsID(utilizador.getEscalaID()); // repouso Fora Sede Tipo
                    // The band classification below still runs when there is no shortfall. It
                    // happens only for traction, revision or station scales, and other scales
                    // change no counters.
                    if (diferencaTempoMs < tempoFRSTipoMs) {
                        tempoFaltaRepousoMs = tempoFRSTipoMs - diferencaTempoMs;
                    }
                    // verifica o tipo repouso fora da sede
                    if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())) {
                        // verifica o tipo repouso fora da sede para Tracao
                        defineTipoRepousoForaSedeTracao(diferencaTempoMs);
                    } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID())
                            || ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID())) {
                        // verifica o tipo repouso fora da sede para ORVs
                        defineTipoRepousoForaSedeORVs(diferencaTempoMs);
                    }
                } else {
                    // repouso sede tipo e calcula o tempo de falta repouso
                    long tempoFRSTipoMs = ApoioEscalas.getTempoRepousoSedeMsID(utilizador.getEscalaID()); // repouso Sede Tipo
                    // Same rule with the base rest required by the user's scale id.
                    if (diferencaTempoMs < tempoFRSTipoMs) {
                        tempoFaltaRepousoMs = tempoFRSTipoMs - diferencaTempoMs;
                    }
                }
                // The hours string shows the gap after any whole-day subtraction.
                tempoRepousoHoras = ApoioDatasHoras.converteMilisegundosParaHorasString(diferencaTempoMs);
            }
        } else {
            // Reached when the gap is zero or negative, the day before the entry passes
            // isDiaNaoFaltaRepouso, or either hour is "***".
            tempoFaltaRepousoMs = 0;
            tempoRepousoHoras = ApoioDatasHoras.converteMilisegundosParaHorasString(diferencaTempoMs);
        }

        // Copies the departure-side fields from rotacaoSaida_ and the entry-side fields from
        // rotacaoEntrada_, together with the computed figures.
        repouso = new Repouso();
        repouso.setDataTrabalho(rotacaoSaida_.getDataTrabalho());
        repouso.setRotacaoDefaultSaida(rotacaoSaida_.getRotacaoDefault());
        repouso.setRotacaoDefaultEntrd(rotacaoEntrada_.getRotacaoDefault());
        repouso.setRotacaoEfetivaSaida(rotacaoSaida_.getRotacaoEfetiva());
        repouso.setRotacaoEfetivaEntrd(rotacaoEntrada_.getRotacaoEfetiva());
        repouso.setDataSaida(rotacaoSaida_.getDataSaida());
        repouso.setDataEntrada(rotacaoEntrada_.getDataEntrada());
        repouso.setLocalSaida(rotacaoSaida_.getLocalSaida());
        repouso.setLocalEntrada(rotacaoEntrada_.getLocalEntrada());
        repouso.setHorasSaida(rotacaoSaida_.getHoraSaida());
        repouso.setHorasEntrada(rotacaoEntrada_.getHoraEntrada());
        repouso.setServicoSaida(rotacaoSaida_.getServico());
        repouso.setServicoEntrada(rotacaoEntrada_.getServico());
        repouso.setRepousoSede(rotacaoSaida_.getRepousoSede());
        repouso.setRepousoFora(rotacaoSaida_.getRepousoFora());
        repouso.setTempoRepousoHoras(tempoRepousoHoras);
        repouso.setDiferencaTempoMs(diferencaTempoMs);
        repouso.setTempoFaltaRepousoMs(tempoFaltaRepousoMs);
        repouso.setDiasNaoTrabalhados(diasNaoTrabalhados);
        repouso.setRotacaoEntradIsDescanso(rotacaoEntradIsDescanso);

        // When primeiroContoFaltaRep_ is true, only Repouso objects with a shortfall go into
        // rotacoesFaltaRepousoLista; when false, every one is added.
        if (primeiroContoFaltaRep_) {
            if (tempoFaltaRepousoMs > 0) {
                // The "(50%)" label needs both non-worked days and a "D"/"D" entry; anything else
                // gets "(100%)". The flag set a few lines up is overwritten to match the label.
                if (diasNaoTrabalhados > 0 && rotacaoEntradIsDescanso) {
                    repouso.setRotacaoEntradIsDescanso(true);
                    repouso.setTempoFaltaRepousoHoras(ApoioDatasHoras.converteMilisegundosParaHorasString(tempoFaltaRepousoMs) + "\t(50%)");
                } else {
                    repouso.setRotacaoEntradIsDescanso(false);
                    repouso.setTempoFaltaRepousoHoras(ApoioDatasHoras.converteMilisegundosParaHorasString(tempoFaltaRepousoMs) + "\t(100%)");
                }
                rotacoesFaltaRepousoLista.add(repouso);
            } else {
                // Shown as "Não" whenever the shortfall is not positive, including the -1 start
                // value.
                repouso.setTempoFaltaRepousoHoras("Não");
            }
        } else {
            if (tempoFaltaRepousoMs > 0) {
                if (diasNaoTrabalhados > 0 && rotacaoEntradIsDescanso) {
                    repouso.setRotacaoEntradIsDescanso(true);
                    repouso.setTempoFaltaRepousoHoras(ApoioDatasHoras.converteMilisegundosParaHorasString(tempoFaltaRepousoMs) + "\t(50%)");
                } else {
                    repouso.setRotacaoEntradIsDescanso(false);
                    repouso.setTempoFaltaRepousoHoras(ApoioDatasHoras.converteMilisegundosParaHorasString(tempoFaltaRepousoMs) + "\t(100%)");
                }
            } else {
                repouso.setTempoFaltaRepousoHoras("Não");
            }
            // In this branch the Repouso is added whether or not it has a shortfall.
            rotacoesFaltaRepousoLista.add(repouso);
        }
    }

    /**
     * Puts a traction gap into one of two bands and updates counters, lists and the two shared
     * rotations. Examples: 10 h goes to "6a18" with no meal subsidy; 15 h goes to "6a18" with
     * +0.5; 20 h goes to "Sup18" with +1.0. No lower bound is checked in this method, and the
     * RENFE flag only picks which counters and list are used.
     */
    private static void defineTipoRepousoForaSedeTracao(long diferencaTempoMs_) {
        if (diferencaTempoMs_ <= MS_18H) {
            // repouso fora de sede de 6h a 18h
            if (repousoEspanha) {
                // In the RENFE branches the subsidy is added only to the rotation, not to the
                // class totals.
                repousosForaSede6a18RENFE++;
                rotacaoSaida.setTipoRepousoFora("6a18");
                rotacaoSaida.setDeslocacaoRENFE(true);
                rotacaoEntrada.setDeslocacaoRENFE(true);
                // The comparison is inclusive, so exactly 12 h earns the half subsidy.
                if (diferencaTempoMs_ >= MS_12H) {
                    // 0.5 Sbs Refeição quando repouso de 12h a 18h
                    rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 0.5f);
                }
                repousosForaSede6a18RENFEList.add(rotacaoSaida);
                deslocComRepsRENFE++;
                // RENFE trips are always counted in deslocComRepsRENFE, and also in
                // deslocSemRepsRENFE while captRotacMesSeguinte is false.
                if (!captRotacMesSeguinte) {
                    deslocSemRepsRENFE++;
                }
            } else {
                repousosForaSede6a18++;
                rotacaoSaida.setTipoRepousoFora("6a18");
                rotacaoSaida.setDeslocacaoRENFE(false);
                rotacaoEntrada.setDeslocacaoRENFE(false);
                if (diferencaTempoMs_ >= MS_12H) {
                    // 0.5 Sbs Refeição quando repouso de 12h a 18h
                    rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 0.5f);
                    // The class total and the rotation's own quantity grow by the same 0.5.
                    subsidioRefeicaoRFS12a18 += 0.5f;
                }
                repousosForaSede6a18List.add(rotacaoSaida);
            }
        } else {
            // repouso fora de sede superior a 18h
            if (repousoEspanha) {
                repousosForaSedeSup18RENFE++;
                rotacaoSaida.setTipoRepousoFora("Sup18");
                rotacaoSaida.setDeslocacaoRENFE(true);
                rotacaoEntrada.setDeslocacaoRENFE(true);
                // 1 Sbs Refeição quando repouso superior a 18h
                rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 1.0f);
                repousosForaSedeSup18RENFEList.add(rotacaoSaida);
                deslocComRepsRENFE++;
                if (!captRotacMesSeguinte) {
                    deslocSemRepsRENFE++;
                }
            } else {
                repousosForaSedeSup18++;
                rotacaoSaida.setTipoRepousoFora("Sup18");
                rotacaoSaida.setDeslocacaoRENFE(false);
                rotacaoEntrada.setDeslocacaoRENFE(false);
                // 1 Sbs Refeição quando repouso superior a 18h
                rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 1.0f);
                repousosForaSedeSup18List.add(rotacaoSaida);
                // The totals only gain a value on the non-RENFE paths.
                subsidioRefeicaoRFSSup18 += 1.0f;
            }
        }
        // Both flags are cleared after every classification so the next call starts from false.
        repousoEspanha = false;
        captRotacMesSeguinte = false;
    }

    /**
     * Used for revision and station scales; the bands, subsidies and counters follow the same
     * rules as the traction version.
     */
    private static void defineTipoRepousoForaSedeORVs(long diferencaTempoMs_) {
        if (diferencaTempoMs_ <= MS_18H) {
            // repouso fora de sede de 6h a 18h
            if (repousoEspanha) {
                repousosForaSede6a18RENFE++;
                rotacaoSaida.setTipoRepousoFora("6a18");
                rotacaoSaida.setDeslocacaoRENFE(true);
                rotacaoEntrada.setDeslocacaoRENFE(true);
                if (diferencaTempoMs_ >= MS_12H) {
                    // 0.5 Sbs Refeição quando repouso de 12h a 18h
                    rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 0.5f);
                }
                repousosForaSede6a18RENFEList.add(rotacaoSaida);
                deslocComRepsRENFE++;
                if (!captRotacMesSeguinte) {
                    deslocSemRepsRENFE++;
                }
            } else {
                repousosForaSede6a18++;
                rotacaoSaida.setTipoRepousoFora("6a18");
                rotacaoSaida.setDeslocacaoRENFE(false);
                rotacaoEntrada.setDeslocacaoRENFE(false);
                if (diferencaTempoMs_ >= MS_12H) {
                    // 0.5 Sbs Refeição quando repouso de 12h a 18h
                    rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 0.5f);
                    // As in the traction version, only the non-RENFE branches add to the
                    // class-wide subsidy totals.
                    subsidioRefeicaoRFS12a18 += 0.5f;
                }
                repousosForaSede6a18List.add(rotacaoSaida);
            }
        } else {
            // repouso fora de sede superior a 18h
            if (repousoEspanha) {
                repousosForaSedeSup18RENFE++;
                rotacaoSaida.setTipoRepousoFora("Sup18");
                rotacaoSaida.setDeslocacaoRENFE(true);
                rotacaoEntrada.setDeslocacaoRENFE(true);
                // 1 Sbs Refeição quando repouso superior a 18h
                rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 1.0f);
                repousosForaSedeSup18RENFEList.add(rotacaoSaida);
                deslocComRepsRENFE++;
                if (!captRotacMesSeguinte) {
                    deslocSemRepsRENFE++;
                }
            } else {
                repousosForaSedeSup18++;
                rotacaoSaida.setTipoRepousoFora("Sup18");
                rotacaoSaida.setDeslocacaoRENFE(false);
                rotacaoEntrada.setDeslocacaoRENFE(false);
                // 1 Sbs Refeição quando repouso superior a 18h
                rotacaoSaida.setSbsRefeicaoQtd(rotacaoSaida.getSbsRefeicaoQtd() + 1.0f);
                repousosForaSedeSup18List.add(rotacaoSaida);
                subsidioRefeicaoRFSSup18 += 1.0f;
            }
        }
        // Cleared here for the same reason as in the traction version.
        repousoEspanha = false;
        captRotacMesSeguinte = false;
    }

    private static void resetaVariaveis() {
        repouso = null;
        rotacaoSaida = null;
        rotacaoEntrada = null;
        tempoRepousoHoras = null;
        diferencaTempoMs = 0;
        tempoFaltaRepousoMs = -1;
        diasNaoTrabalhados = 0;
        diasNaoFaltaRepouso = 0;
        rotacaoEntradIsDescanso = false;
        rotacaoEntradComecDiaAnt = false;
        rotEntradaAntrIsDiaNaoFaltaRepouso = false;
        todosDescansosGosados = true;
        repousoEspanha = false;
    }

    /**
     * Clears every away-from-base accumulator and flag, so a new run of calls totals from zero.
     * rotacoesFaltaRepousoLista is not cleared here; limpaArrayList handles it.
     */
    public static void resetaVariaveisRepousoForaSede() {
        repousosForaSede6a18List.clear();
        repousosForaSedeSup18List.clear();
        repousosForaSede6a18RENFEList.clear();
        repousosForaSedeSup18RENFEList.clear();
        repousosForaSede6a18= repousosForaSedeSup18 = repousosForaSede6a18RENFE = repousosForaSedeSup18RENFE = 0;
        subsidioRefeicaoRFS12a18 = subsidioRefeicaoRFSSup18 = 0f;
        deslocComRepsRENFE = deslocSemRepsRENFE = 0;
        repousoEspanha = captRotacMesSeguinte = false;
    }

    /**
     * Empties only the Repouso list; the band counters and subsidy totals keep their values.
     */
    public static void limpaArrayList() {
        rotacoesFaltaRepousoLista.clear();
    }
}
