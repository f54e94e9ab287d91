/*
 * Computes a worker's monthly allowance totals (travel, driving bonus, revenue-shortfall
 * allowance, worked rest days, worked holidays, overtime, missing rest and night work) and packs
 * them into Variaveis objects, one month at a time or for a whole year. Each month starts with
 * resetaVariaveis, which clears this class's static fields and the static state of ApoioRepousos,
 * ApoioHorasNoturnas and ApoioHorasExtraordinarias. It then loads the month's rotations into
 * todasRotacoesMesList, which every calculation step reads. Each step writes its amount and a 0/1
 * counter into static fields, and capturaVariaveisMensal copies them into the Variaveis before the
 * next reset. Because the helper classes keep their results in static fields too, the reset has to
 * run before each month or amounts from earlier months would be added again.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.CalculaAbonosActivity;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;

public class ApoioVariaveis {


    /**
     * Progress hook for the yearly calculation: receives the month's Portuguese name and its
     * 1-based number (1 to 12) just before that month is calculated.
     */
    public interface Callback {
        void mensagem(String mesNome, int mesNum);
    }


    /**
     * Rotations for days 1 to quantidadeDiasMes of the month being calculated; the source list for
     * every calculation below.
     */
    private static final ArrayList<Rotacao> todasRotacoesMesList = new ArrayList<>();
    private static int quantidadeDiasMes;

    /**
     * Worked-day rotations after ApoioDeslocacoes has filled in their travel quantities;
     * deslocacoes_Abono comes from summing them.
     */
    private static final ArrayList<Rotacao> deslocacoesList = new ArrayList<>();
    private static float deslocacoes_Abono;

    /**
     * Days that qualify for the driving bonus; filled by capturaDeslocacoes and read later by
     * calculaPremioConducao, so that order must hold.
     */
    private static final ArrayList<Rotacao> premioConducaoList = new ArrayList<>();
    private static float premioConducao_Abono;

    /**
     * Revenue-shortfall allowance; only set for revision, revision-inspector and ticket-office
     * scales.
     */
    private static float receitaORVs_Abono;

    /**
     * PBsNaoCompsd_Qtd holds the count of all worked rest days, compensated or not; the
     * uncompensated count is PBsNaoCompsd_Qtd minus PBsCompsd_Qtd. The PE fields below follow the
     * same rule.
     */
    private static int PBsCompsd_Qtd;
    private static int PBsNaoCompsd_Qtd;
    private static float PBsCompsd_Abono;
    private static float PBsNaoCompsd_Abono;

    private static int PEsCompsd_Qtd;
    private static int PEsNaoCompsd_Qtd;
    private static float PEsCompsd_Abono;
    private static float PEsNaoCompsd_Abono;

    /**
     * Copies of the overtime lists built by ApoioHorasExtraordinarias; only cleared and filled
     * here.
     */
    private static final ArrayList<Rotacao> rotacoesExtrdNormalList = new ArrayList<>();
    private static final ArrayList<Rotacao> rotacoesExtrdPBsPEsList = new ArrayList<>();
    private static float horasExtrd_Abono;

    /**
     * The three _Qtd fields are only zeroed in resetaVariaveis; the three _Abono fields are copied
     * from ApoioHorasNoturnas.
     */
    private static long horasNoctNormal_Qtd;
    private static long horasNoctPBsCompsd_Qtd;
    private static long horasNoctPBsNCompsd_Qtd;
    private static float horasNoctNormal_Abono;
    private static float horasNoctPBsCompsd_Abono;
    private static float horasNoctPBsNCompsd_Abono;

    /**
     * Per-category flags: 1 when the month's amount for that category is above zero, otherwise 0
     * after the reset. somaAbonoTotalVariaveis uses them to decide what goes into the total.
     */
    private static int deslocacoesCont;
    private static int premioConducaoCont;
    private static int receitaOrvsCont;
    private static int pbsCont;
    private static int pesCont;
    private static int horasExtrdCont;
    private static int trabalhoNoturnoCont;


    //----------------------- Calcula Rotações e Abonos todo o ano ---------------------------------------------

    public static ArrayList<Variaveis> capturaVariaveisAno(Context contexto, int anoID, Abonos abonos, Utilizador util, Callback callback) {

        // One Variaveis per month, in order from January (index 0) to December (index 11).
        ArrayList<Variaveis> variaveisList = new ArrayList<>();

        for (int mes = 0; mes < 12; mes++) {
            // This reset and load are repeated inside capturaVariaveisMensal, which resets and
            // reloads the month itself before calculating.
            resetaVariaveis();
            capturaTodasRotacoesMes(contexto, mes, anoID, util); // recolhe todas as Rotações e guarda na variável todasRotacoesMesList


            // Each case only changes the name and number passed to the callback; the calculation
            // is the same for every month.
            switch (mes) {
                case 0:
                    if (callback != null)
                        callback.mensagem("Janeiro", 1);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 1:
                    if (callback != null)
                        callback.mensagem("Fevereiro", 2);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 2:
                    if (callback != null)
                        callback.mensagem("Março", 3);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 3:
                    if (callback != null)
                        callback.mensagem("Abril", 4);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 4:
                    if (callback != null)
                        callback.mensagem("Maio", 5);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 5:
                    if (callback != null)
                        callback.mensagem("Junho", 6);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 6:
                    if (callback != null)
                        callback.mensagem("Julho", 7);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 7:
                    if (callback != null)
                        callback.mensagem("Agosto", 8);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 8:
                    if (callback != null)
                        callback.mensagem("Setembro", 9);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 9:
                    if (callback != null)
                        callback.mensagem("Outubro", 10);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 10:
                    if (callback != null)
                        callback.mensagem("Novembro", 11);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;

                case 11:
                    if (callback != null)
                        callback.mensagem("Dezembro", 12);
                    variaveisList.add(capturaVariaveisMensal(contexto, mes, anoID, abonos, util));
                    break;
            }
        }

        return variaveisList;
    }


    //----------------------- Calcula Rotações e Abonos mensal ------------------------------------------------

    public static Variaveis capturaVariaveisMensal(Context contexto, int mesID, int anoID, Abonos abonos, Utilizador util) {

        // Clears everything left by the previous month or call; without it, lists such as
        // todasRotacoesMesList would keep growing and amounts would build up.
        resetaVariaveis();
        capturaTodasRotacoesMes(contexto, mesID, anoID, util); // recolhe todas as Rotações e guarda na variável todasRotacoesMesList

        Variaveis variaveis = new Variaveis();

        // mesID is zero-based (Calendar style), so 1 is added before converting it to the month
        // text: mesID 0 gives "1".
        variaveis.setMes(Apoio.capturaMesString(String.valueOf(mesID + 1)));
        variaveis.setAno(anoID);


        // DESLOCAÇÕES
        capturaDeslocacoes(contexto, abonos, util);
        variaveis.setDeslocacoesAbono(deslocacoes_Abono);
        variaveis.setDeslocacoesCont(deslocacoesCont);


        // PRÉMIO DE CONDUÇÃO
        if (ApoioEscalas.isEscalaTracaoID(util.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(util.getEscalaID())) {
            // The driving bonus and the revenue allowance exclude each other. If the scale matches
            // neither group, their setters are not called and the Variaveis keeps its initial
            // values for those fields.
            calculaPremioConducao(util);
            variaveis.setPremioConducaoAbono(premioConducao_Abono);
            variaveis.setPremioConducaoCont(premioConducaoCont);
        }


        // RECEITA ORVs
        else if (ApoioEscalas.isEscalaRevisaoID(util.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(util.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(util.getEscalaID())) {
            // Reads revenue records from the database for the given month and year; it does not
            // use todasRotacoesMesList.
            calculaAbonoFalhasORVsBilheteiras(contexto, mesID, anoID);
            variaveis.setReceitaOrvsAbono(receitaORVs_Abono);
            variaveis.setReceitaOrvsCont(receitaOrvsCont);
        }


        // PBs
        capturaPBs(contexto, anoID);
        // The stored PB amount covers both uncompensated and compensated days. For example, 2
        // uncompensated at 10.0 each plus 1 compensated at 5.0 gives 25.0.
        variaveis.setPbsAbono(PBsNaoCompsd_Abono + PBsCompsd_Abono);
        variaveis.setPbsCont(pbsCont);


        // PEs
        capturaPEs(contexto, anoID, util);
        variaveis.setPesAbono(PEsNaoCompsd_Abono + PEsCompsd_Abono);
        variaveis.setPesCont(pesCont);


        // HORAS EXTRAORDINÁRIAS - calculadas sobre as Rotações do mês inteiro
        capturaHorasExtraordinarias(contexto, abonos, util);
        variaveis.setHorasExtrdAbono(horasExtrd_Abono);
        variaveis.setHorasExtrdCont(horasExtrdCont);


        // FALTAS REPOUSO
        capturaHorasFaltasRepouso(contexto, abonos, util);
        variaveis.setFaltasRepousoAbono(faltasRepouso_Abono);
        variaveis.setFaltasRepousoAbonoCont(faltasRepousoAbonoCont);


        // Sum of the four hour-related amounts. It is computed from the static fields after the
        // faltas-repouso step, so it must stay below that step.
        variaveis.setPbsPesHorasExtrAbono(PBsNaoCompsd_Abono + PBsCompsd_Abono + PEsNaoCompsd_Abono + PEsCompsd_Abono + horasExtrd_Abono + faltasRepouso_Abono); // somatório de PBs, PEs, Horas Extraordinárias e Faltas de Repouso


        // TRABALHO NOCTURNO
        // calcula as horas noturnas de cada rotação do mês
        calculaTrabalhoNoturno(contexto, anoID, util);
        // The night-work amount is the sum of the normal, uncompensated-PB and compensated-PB
        // night amounts copied from ApoioHorasNoturnas.
        variaveis.setTrabalhoNoturnoAbono(horasNoctNormal_Abono + horasNoctPBsNCompsd_Abono + horasNoctPBsCompsd_Abono);
        variaveis.setTrabalhoNoturnoCont(trabalhoNoturnoCont);


        // TOTAL DOS ABONOS DAS VARIÁVEIS
        variaveis.setTotalVariaveisAbono(somaAbonoTotalVariaveis(variaveis));

        return variaveis;
    }

    /**
     * Adds a category to the total only when that category's flag is above zero. PBs, PEs,
     * overtime and missing rest are instead tested together by their combined amount. The total is
     * also written back into the Variaveis before being returned.
     */
    private static float somaAbonoTotalVariaveis(Variaveis variaveis) {
        float totalAbono = 0f;

        if (variaveis.getDeslocacoesCont() > 0)
            totalAbono += variaveis.getDeslocacoesAbono();

        if (variaveis.getPremioConducaoCont() > 0)
            totalAbono += variaveis.getPremioConducaoAbono();

        if (variaveis.getReceitaOrvsCont() > 0)
            totalAbono += variaveis.getReceitaOrvsAbono();

        // No single flag exists for this group, so the combined amount decides: for example PBs
        // 25.0 plus overtime 12.5 gives 37.5, which is added.
        if (variaveis.getPbsAbono() + variaveis.getPesAbono() + variaveis.getHorasExtrdAbono() + variaveis.getFaltasRepousoAbono() > 0)
            totalAbono += variaveis.getPbsAbono() + variaveis.getPesAbono() + variaveis.getHorasExtrdAbono() + variaveis.getFaltasRepousoAbono();

        if (variaveis.getTrabalhoNoturnoCont() > 0)
            totalAbono += variaveis.getTrabalhoNoturnoAbono();

        variaveis.setTotalVariaveisAbono(totalAbono);

        return totalAbono;
    }


    //----------------------- Métodos ------------------------------------------------------------

    private static void capturaTodasRotacoesMes(Context contexto, int mesID, int anoID, Utilizador util) {
        // Number of days in the month; for example mesID 1 (February) in a leap anoID gives 29.
        // The value is kept because capturaHorasFaltasRepouso passes it on.
        quantidadeDiasMes = new GregorianCalendar(anoID, mesID, 1).getActualMaximum(Calendar.DAY_OF_MONTH);

        // addAll assumes the list was cleared first; the callers always call resetaVariaveis just
        // before this.
        todasRotacoesMesList.addAll(ApoioAbonos.capturaTodasRotacoesMes(contexto, 1, quantidadeDiasMes, mesID, anoID, util));
    }


    private static void capturaDeslocacoes(Context contexto, Abonos abonos, Utilizador util) {

        // A single pass fills two lists: worked days go through the travel calculation, and
        // qualifying days are collected for the driving bonus.
        for (Rotacao rot : todasRotacoesMesList) {

            if (RotacoesEscalas.isDiaTrabalhado(rot.getRotacaoEfetiva()))
                deslocacoesList.add(ApoioDeslocacoes.calculaDeslocacoes(contexto, rot, util));

            // capturar dia para efeitos de Prémio Condução
            if (rot.getOutrasContabiliz().equals("tracao_deslocacao") || RotacoesEscalas.isDiaComDireitoPremioConducaoRevisao(rot.getRotacaoEfetiva())) // é dia de Deslocação Unidades de Tração ou dia com direito a Prémio Condução
                premioConducaoList.add(rot);
        }


        // Adds up the travel quantities of the worked days; for example three days with 1, 2 and 0
        // give 3, which then goes to the itinerancy calculation together with the unit allowance.
        float deslocacoesTotal = 0;
        for (Rotacao rot : deslocacoesList) {
            deslocacoesTotal += rot.getDeslocacoesQtd();
        }

        deslocacoes_Abono = ApoioAbonos.calculaDeslocacoesItinerancia(abonos.getDeslocacaoAbonoUnit(), deslocacoesTotal);

        // The flag marks that travel produced an amount; somaAbonoTotalVariaveis only adds the
        // travel amount when it is set.
        if (deslocacoes_Abono > 0)
            deslocacoesCont = 1;
    }


    private static void calculaPremioConducao(Utilizador util) {

        // Traction inspectors and train drivers use different daily formulas. Both formulas take
        // the day's driving km and minutes and the hourly pay held in the static
        // CalculaAbonosActivity.retribuicaoHoraria, which has to be set before this runs.
        if (ApoioEscalas.isEscalaInspetoresTracaoID(util.getEscalaID())) {// Premio Condução para Inspetores Tração
            for (Rotacao rot : premioConducaoList) {
                premioConducao_Abono += ApoioAbonos.calculaPremioConducaoDiarioIspetorTracao(rot.getKmConducao(), rot.getMinConducao(), CalculaAbonosActivity.retribuicaoHoraria);
            }
        } else { // Premio Condução para Maquinistas
            for (Rotacao rot : premioConducaoList) {
                premioConducao_Abono += ApoioAbonos.calculaPremioConducaoDiarioMaquinista(rot.getKmConducao(), rot.getMinConducao(), CalculaAbonosActivity.retribuicaoHoraria);
            }
        }

        // The += above assumes premioConducao_Abono started at zero, which resetaVariaveis
        // ensures.
        if (premioConducao_Abono > 0)
            premioConducaoCont = 1;
    }


    private static void calculaAbonoFalhasORVsBilheteiras(Context contexto, int mesID, int anoID) {
        // Switches to a 1-based month so it can be compared with the month part of the stored date
        // text.
        mesID += 1;

        // capturar total da receita
        ReceitaORVsSQL receitaSQL = new ReceitaORVsSQL(contexto);
        // Loads every revenue record of the year and closes the database connection once the list
        // is in memory; the month is filtered in the loop below.
        List<Receita> nList = receitaSQL.listaTodasReceitas(contexto, String.valueOf(anoID), "ASC");
        receitaSQL.fechaLigacoes();


        float receitaCpMensal = 0f;
        for (int i = 0; i < nList.size(); i++) {
            Receita recObj = nList.get(i);
            // The date text is split on '-', with the year first and the month second; a record
            // whose parts are anoID and mesID (now 1-based) is added to the month's total.
            String[] dataBreak = recObj.getData().split("-");
            int ano = Integer.parseInt(dataBreak[0]);
            int mes = Integer.parseInt(dataBreak[1]);

            if (mes == mesID && ano == anoID) {
                receitaCpMensal += recObj.getValor();
            }
        }


        // calcular percentagem Abono em função do valor total da receita mensal
        if (receitaCpMensal > 0) {
            // The percentage-based allowance is only calculated when the month has revenue;
            // otherwise receitaORVs_Abono and the flag stay at zero.
            receitaORVs_Abono = ApoioAbonos.calculaPercentagemAbonoFalhasORVs(receitaCpMensal);
            receitaOrvsCont = 1;
        }
    }


    private static void capturaPBs(Context context, int anoID) {

        // verifica quais descansos foram trabalhados
        ArrayList<Rotacao> rotacoesMesPB = ApoioAbonos.capturaDescansosTrabalhados(todasRotacoesMesList);
        // The size of the list of worked rest days is the total count, compensated ones included.
        PBsNaoCompsd_Qtd = rotacoesMesPB.size();


        // verfifica quais descansos foram compensados
        List<Rotacao> descansosCompensList = ApoioAbonos.capturaDescansosCompensados(context, String.valueOf(anoID));


        // verifica quais PBs foram compensados
        for (Rotacao rot : rotacoesMesPB) {
            // Counts the worked rest days that appear among the year's compensated rest days; the
            // list is loaded for the whole year and tested per rotation.
            if (ApoioAbonos.isDescansoCompensado(rot, descansosCompensList))
                PBsCompsd_Qtd += 1;
        }


        // contabilizar os PBs não compensados
        if (PBsNaoCompsd_Qtd > 0 && PBsNaoCompsd_Qtd != PBsCompsd_Qtd) {
            // With 3 worked and 1 compensated, 2 days are paid at the uncompensated rate. When all
            // are compensated (3 and 3), this branch is skipped and the amount stays at zero.
            PBsNaoCompsd_Abono = (PBsNaoCompsd_Qtd - PBsCompsd_Qtd) * ApoioAbonos.calculaRetribuicaoHorariaPbPeNCompsd(CalculaAbonosActivity.retribuicaoHoraria);
        }

        // Compensated days are paid at their own rate; for example 1 day at a rate of 5.0 gives
        // 5.0.
        if (PBsCompsd_Qtd > 0) {
            PBsCompsd_Abono = PBsCompsd_Qtd * ApoioAbonos.calculaRetribuicaoHorariaPbPeCompsd(CalculaAbonosActivity.retribuicaoHoraria);
        }

        // The flag is set only if either part produced an amount.
        if (PBsNaoCompsd_Abono + PBsCompsd_Abono > 0)
            pbsCont = 1;
    }


    private static void capturaPEs(Context context, int anoID, Utilizador util) {

        // verifica quais feriados foram trabalhados
        ArrayList<Rotacao> rotacoesMesPE = ApoioAbonos.capturaFeriadosTrabalhados(todasRotacoesMesList, util);
        // Same logic as capturaPBs, applied to worked holidays; unlike PBs, finding worked
        // holidays also depends on the user.
        PEsNaoCompsd_Qtd = rotacoesMesPE.size();


        // verfifica quais feriados foram compensados
        List<Rotacao> feriadosCompensList = ApoioAbonos.capturaFeriadosCompensados(context, String.valueOf(anoID));


        // verifica quais PEs foram compensados
        for (Rotacao rot : rotacoesMesPE) {
            if (ApoioAbonos.isFeriadoCompensado(rot, feriadosCompensList))
                PEsCompsd_Qtd += 1;
        }


        // contabilizar os PEs não compensados
        if (PEsNaoCompsd_Qtd > 0 && PEsNaoCompsd_Qtd != PEsCompsd_Qtd) {
            // Uncompensated holidays are the total minus the compensated ones, each paid at the
            // uncompensated PB/PE rate.
            PEsNaoCompsd_Abono = (PEsNaoCompsd_Qtd - PEsCompsd_Qtd) * ApoioAbonos.calculaRetribuicaoHorariaPbPeNCompsd(CalculaAbonosActivity.retribuicaoHoraria);
        }

        if (PEsCompsd_Qtd > 0) {
            PEsCompsd_Abono = PEsCompsd_Qtd * ApoioAbonos.calculaRetribuicaoHorariaPbPeCompsd(CalculaAbonosActivity.retribuicaoHoraria);
        }

        if (PEsNaoCompsd_Abono + PEsCompsd_Abono > 0)
            pesCont = 1;
    }


    private static void capturaHorasExtraordinarias(Context context, Abonos abonos, Utilizador utilizador) {

        // calculaHorasTrabalho adds each rotation's overtime to static lists and millisecond
        // totals in ApoioHorasExtraordinarias; those are read right after the loop, and they only
        // reflect this month because resetaVariaveis cleared them.
        for (Rotacao rot : todasRotacoesMesList) {
            ApoioHorasExtraordinarias.calculaHorasTrabalho(context, rot, false, utilizador);
        }

        rotacoesExtrdNormalList.addAll(ApoioHorasExtraordinarias.rotacoesExtrdNormalList);
        rotacoesExtrdPBsPEsList.addAll(ApoioHorasExtraordinarias.rotacoesExtrdPBsPEsList);

        long totalExtrdNormalMs = ApoioHorasExtraordinarias.totalExtrdNormalMs;
        long totalExtrdPBsPEsMs = ApoioHorasExtraordinarias.totalExtrdPBsPEsMs;


        // captura total Abono segundo retribuição minuto
        long minutosExtrdNormal = ApoioDatasHoras.converteMilisegundosParaMinutos(totalExtrdNormalMs);
        long minutosExtrdPbPe = ApoioDatasHoras.converteMilisegundosParaMinutos(totalExtrdPBsPEsMs);

        // Amount = normal minutes × normal minute rate + PB/PE minutes × PB/PE minute rate; for
        // example 90 × 0.2 + 30 × 0.3 = 27.0.
        horasExtrd_Abono = (minutosExtrdNormal * abonos.getMinutoExtrdNormal()) + (minutosExtrdPbPe * abonos.getMinutoExtrdPbPe());

        if (horasExtrd_Abono > 0)
            horasExtrdCont = 1;
    }


    /**
     * Totals of missing rest time in milliseconds, split by the 50% and 100% base; each is cleared
     * in resetaVariaveis.
     */
    private static long faltaRepouso50PrctMs;
    private static long faltaRepouso100PrctMs;
    private static float faltasRepouso_Abono;
    private static int faltasRepousoAbonoCont;
    /**
     * Copy of the missing-rest records gathered by ApoioRepousos for the month's rotations.
     */
    private static final ArrayList<Repouso> rotacoesFaltaRepousoLista = new ArrayList<>();


    private static void capturaHorasFaltasRepouso(Context context, Abonos abonos, Utilizador utilizador) {

        // captura o tempo de repouso de cada Rotação do mês
        for (Rotacao rot : todasRotacoesMesList) {

            // ano, mês e dia atual
            String[] dataBreak = rot.getDataTrabalho().split("-");
            // The work date is split on '-' as year, month and day.
            int anoAtual = Integer.parseInt(dataBreak[0]);
            // Turns the month into the zero-based form used for mesID in this class.
            int mesAtual = Integer.parseInt(dataBreak[1]) - 1;
            int diaAtual = Integer.parseInt(dataBreak[2]);


            // Gives ApoioRepousos the month's day count, with quantidadeDiasMes set earlier by
            // capturaTodasRotacoesMes; results build up in
            // ApoioRepousos.rotacoesFaltaRepousoLista.
            ApoioRepousos.calculaTempoRepouso(context, rot, diaAtual, mesAtual, anoAtual, quantidadeDiasMes, true, utilizador);
        }

        rotacoesFaltaRepousoLista.addAll(ApoioRepousos.rotacoesFaltaRepousoLista);


        // With no records, the amount and the flag keep the zero values from the reset.
        if (rotacoesFaltaRepousoLista.size() > 0) {

            // separar o tempo de falta de repouso em 50% (entrada em descanso) e 100% (restantes)
            for (Repouso rotacoesFaltaRepousoObj : rotacoesFaltaRepousoLista) {

                // Null records and records with no missing time are skipped, so they add nothing
                // to either total.
                if (rotacoesFaltaRepousoObj != null && rotacoesFaltaRepousoObj.getTempoFaltaRepousoMs() > 0) {

                    // Rest taken into a day off goes into the 50% total and all other cases into
                    // the 100% total, although both are added together below and paid at the same
                    // minute rate.
                    if (rotacoesFaltaRepousoObj.isRotacaoEntradIsDescanso())
                        faltaRepouso50PrctMs += rotacoesFaltaRepousoObj.getTempoFaltaRepousoMs(); // tempo falta de repouso com descanso pago base 50%

                    else faltaRepouso100PrctMs += rotacoesFaltaRepousoObj.getTempoFaltaRepousoMs(); // tempo falta de repouso com descanso pago base 100%
                }
            }


            // converter para minutos para captura do Abono
            long faltaRepousoMins = ApoioDatasHoras.converteMilisegundosParaMinutos(faltaRepouso50PrctMs + faltaRepouso100PrctMs);


            // captura total Abono segundo retribuição minuto
            faltasRepouso_Abono = faltaRepousoMins * abonos.getRemunrMinuto();


            // Flag used by somaAbonoTotalVariaveis; here it is set only when the missing-rest
            // amount is above zero.
            if (faltasRepouso_Abono > 0)
                faltasRepousoAbonoCont = 1;
        }
    }


    private static void calculaTrabalhoNoturno(Context contexto, int anoID, Utilizador util) {

        for (Rotacao rot : todasRotacoesMesList) {
            ApoioHorasNoturnas.calculaTempoNocturno(contexto, rot, String.valueOf(anoID), util);
        }

        // ApoioHorasNoturnas builds up night amounts in static fields while the loop runs; the
        // three amounts and the flag are copied out as they stand after the last rotation.
        horasNoctNormal_Abono = ApoioHorasNoturnas.horasNoctNormal_Abono;
        horasNoctPBsCompsd_Abono = ApoioHorasNoturnas.horasNoctPBsCompsd_Abono;
        horasNoctPBsNCompsd_Abono = ApoioHorasNoturnas.horasNoctPBsNCompsd_Abono;


        // The flag comes straight from ApoioHorasNoturnas rather than being worked out from the
        // amounts here.
        trabalhoNoturnoCont = ApoioHorasNoturnas.trabalhoNoturnoCont;
    }



    //----------------------- ResetaVariaveis ----------------------------------------------------

    private static void resetaVariaveis() {

        // The helper classes keep static results that build up across calls, so they are cleared
        // first for the next month.
        ApoioRepousos.limpaArrayList();
        ApoioHorasNoturnas.limpaVariaveis();
        ApoioHorasExtraordinarias.limpaVariaveis();

        // Every list and number that the steps add to or test is cleared here; any new field that
        // is added to during a step must also be cleared here.
        todasRotacoesMesList.clear();
        quantidadeDiasMes = 0;

        deslocacoesList.clear();
        deslocacoes_Abono = 0;

        premioConducaoList.clear();
        premioConducao_Abono = 0;

        receitaORVs_Abono = 0;

        PBsCompsd_Qtd = 0;
        PBsNaoCompsd_Qtd = 0;
        PBsCompsd_Abono = 0;
        PBsNaoCompsd_Abono = 0;

        PEsCompsd_Qtd = 0;
        PEsNaoCompsd_Qtd = 0;
        PEsCompsd_Abono = 0;
        PEsNaoCompsd_Abono = 0;

        rotacoesExtrdNormalList.clear();
        rotacoesExtrdPBsPEsList.clear();
        horasExtrd_Abono = 0;

        horasNoctNormal_Qtd = 0;
        horasNoctPBsCompsd_Qtd = 0;
        horasNoctPBsNCompsd_Qtd = 0;
        horasNoctNormal_Abono = 0;
        horasNoctPBsCompsd_Abono = 0;
        horasNoctPBsNCompsd_Abono = 0;

        deslocacoesCont = 0;
        premioConducaoCont = 0;
        receitaOrvsCont = 0;
        pbsCont = 0;
        pesCont = 0;
        horasExtrdCont = 0;
        faltasRepousoAbonoCont = 0;
        trabalhoNoturnoCont = 0;

        rotacoesFaltaRepousoLista.clear();
        faltaRepouso50PrctMs = 0;
        faltaRepouso100PrctMs = 0;
        faltasRepouso_Abono = 0;
    }

}
