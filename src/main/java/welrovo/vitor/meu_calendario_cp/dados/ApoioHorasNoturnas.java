/*
 * Computes how much of a rotation's working time falls in the night periods and sorts it into
 * normal, compensated or non-compensated rest-day/holiday hours. It also keeps running totals and
 * allowance amounts. calculaTempoNocturno selects the rotation or the first part of a double
 * rotation and hands it to calculaHoras. calculaHoras builds a HorasNoturnas record, adds
 * milliseconds to one counter, and then recomputes the hour totals and allowances from all
 * counters. All of this state is static and accumulates across calls until limpaVariaveis;
 * allowance rates come from static fields of CalculaAbonosActivity.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.CalculaAbonosActivity;

public class ApoioHorasNoturnas {
    /**
     * Receives a record for every processed rotation, including those with no night time.
     */
    public static ArrayList<HorasNoturnas> todasRotacoesHorasNoturnasLista = new ArrayList<HorasNoturnas>();
    /**
     * Receives only the records whose night hours are above zero.
     */
    public static ArrayList<HorasNoturnas> rotacoesHorasNoturnasLista = new ArrayList<HorasNoturnas>();

    /**
     * Millisecond accumulators, one per category. The float totals are always reconverted from
     * these, so the exact sums between calls live here.
     */
    private static long horasNoctNormal_Qtd;
    private static long horasNoctPBsPEsCompsd_Qtd;
    private static long horasNoctPBsPEsNCompsd_Qtd;

    /**
     * Running totals in hours, converted from the counters after every rotation.
     */
    public static float totalHorasNoctNormal;
    public static float totalHorasNoctPBsPEsCompsd;
    public static float totalHorasNoctPBsPEsNCompsd;

    /**
     * Allowance amounts. Each is rewritten only while its total is above zero, so a category that
     * stays at zero keeps its earlier value, which is 0 after limpaVariaveis.
     */
    public static float horasNoctNormal_Abono;
    public static float horasNoctPBsCompsd_Abono;
    public static float horasNoctPBsNCompsd_Abono;

    /**
     * Set to 1 once any allowance becomes positive; only limpaVariaveis sets it back to 0.
     */
    public static int trabalhoNoturnoCont;

    //Calcula o tempo de trabalho noturno
    public static void calculaTempoNocturno(Context context, Rotacao rotacao, String dataFinalGerir, Utilizador utilizador) {
        Rotacao rotacaoDupl;

        try {
            // Same dispatch as for overtime: a code starting with "<" or lacking "/" is used as it
            // is; otherwise only the first part of the split is processed.
            if (rotacao.getRotacaoEfetiva().startsWith("<")
                    || !rotacao.getRotacaoEfetiva().contains("/")) {

                //Método executado apenas para atualizar as variáveis da ROTACÃO OBJETO PASSADO
                calculaHoras(context, rotacao, dataFinalGerir, utilizador);

            } else {
/*********************************************************************************************************************/
                //Método executado apenas para atualizar as variáveis da ROTACÃO DUPLA
                // - ROTACAO ACTUAL - PRIMEIRA PARTE DESDOBRADA
                rotacaoDupl = ApoioRotacoes.separaRotacaoDupla(context, rotacao, 0);
                // calculaHoras rewrites the exit time on this split part and records it, leaving
                // the original rotation's fields as they were.
                calculaHoras(context, rotacaoDupl, dataFinalGerir, utilizador);
            }

        } catch (Exception e) {
            // A ParseException from the entry and exit dates in calculaHoras also ends up here,
            // and it is only logged.
            Log.i("Diamantina", "calculaTempoRepouso()-erro: " + e.getMessage());
        }
    }

    /**
     * Night time is worked out from clock times only; the entry and exit dates serve only to
     * decide whether the shift crosses midnight. A time that is null or "***" is treated as not
     * filled in.
     */
    private static void calculaHoras(Context context, Rotacao rotacaoRef, String dataFinalGerir, Utilizador utilizador)
            throws ParseException {
        HorasNoturnas horasNoturnasObj;
        boolean isDescansoCompensado;
        boolean isFeriadoCompensado;

        //----------------------------------------------------------------------------------------------------------
        //TRATA OS TEMPOS DE HORAS DO TRABALHO
        String rotaDataTrabalho = rotacaoRef.getDataTrabalho();
        String rotaDataEntrada = rotacaoRef.getDataEntrada();
        String rotaDataSaida = rotacaoRef.getDataSaida();
        String rotaHoraEntrada = rotacaoRef.getHoraEntrada();
        String rotaHoraSaida = rotacaoRef.getHoraSaida();
        String rotacaoDefault = rotacaoRef.getRotacaoDefault();
        String rotacaoEfetiva = rotacaoRef.getRotacaoEfetiva();
        String localEntrada = rotacaoRef.getLocalEntrada();
        String localSaida = rotacaoRef.getLocalSaida();
        String servico = rotacaoRef.getServico();
        String escalaDefault = rotacaoRef.getEscalaDefault();
        String escalaEfetiva = rotacaoRef.getEscalaEfetiva();
        boolean isDiaFeriado = rotacaoRef.isDiaFeriado();
////
        Log.i("Maria", "DataTrabalho: " + rotaDataTrabalho);
        Log.i("Maria", "HoraEntrada : " + rotaHoraEntrada);
        Log.i("Maria", "HoraSaida   : " + rotaHoraSaida);
////

        long horasNocturnasMs;
        int verificaEntrada;
        int verificaSaida;
        int verificaAuxEntradaSaida;

        HorasNoturnas horasNoturnasObjTemp = new HorasNoturnas();
        //Corrige a hora de saída da meia noite e guarda-a na ROTAÇÃO OBJETO PASSADO
        rotaHoraSaida = ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(rotaHoraSaida);
        // The corrected exit time is written back into rotacaoRef, so callers see the corrected
        // value after this call.
        rotacaoRef.setHoraSaida(rotaHoraSaida);

        // Entry time known: the count starts from the entry, or from the evening night start.
        if (rotaHoraEntrada != null && (!rotaHoraEntrada.equals("***"))) {
            //Verifica em que período noturno se encontra a hora de entrada
            verificaEntrada = ApoioDatasHoras.horasNoturnasVerificaEntrada(rotaHoraEntrada);
            Log.i("Maria", "verificaEntrada: " + verificaEntrada);

            // Result 1 is handled as an entry inside the morning night period. Counting runs to
            // that period's end, and the exit time is not consulted at all.
            if (verificaEntrada == 1) {
                // - Hora Noturna: Início de acordo com a hora de entrada | Fim da hora noturna da manhã

                horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2(rotaHoraEntrada, ApoioAbonos.fimHoraNoturnaManha());
                Log.i("Maria", "A-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);

            } else {
                if (rotaHoraSaida != null && (!rotaHoraSaida.equals("***"))) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // Remains 0 when a date is missing or verificaDataAnteriorPosterior does not
                    // return -1. In that case the single-span branch below is used, even for late
                    // entries.
                    verificaAuxEntradaSaida = 0;
                    if (rotaDataEntrada != null && rotaDataSaida != null) {
                        //Compara as datas de entrada e de saída
                        Date dataEntrada = dateFormat.parse(rotaDataEntrada);
                        Date dataSaida = dateFormat.parse(rotaDataSaida);

                        int valorVerif = ApoioDatasHoras.verificaDataAnteriorPosterior(dataEntrada, dataSaida);
                        if (valorVerif == -1) {
                            verificaAuxEntradaSaida = ApoioDatasHoras.comparaHoraEntradaSaida(rotaHoraEntrada, rotaHoraSaida);
                        }
                    }
                    // The shift crosses midnight, so two pieces are added. Example: an entry at
                    // 22:00 classed 2 and an exit at 02:00 classed 1 give 22:00–24:00 plus
                    // 00:00–02:00, which is 4 h.
                    if (verificaAuxEntradaSaida == 1) {
                        //Caso a hora de entrada seja > que a hora de saída. Então faz duas verificações, uma até a meia noite e outra da meia noite até a hora de saída.
                        if (verificaEntrada == 2) {
                            // - Hora Noturna: Início de acordo com a hora de entrada | Fim 24:00
                            horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2(rotaHoraEntrada, "24:00");
                            Log.i("Maria", "B-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);
                        } else {
                            // - Hora Noturna: Início da hora noturna da tarde | Fim 24:00
                            horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2(ApoioAbonos.inicioHoraNoturnaTarde(), "24:00");
                            Log.i("Maria", "C-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);
                        }
                        // Counts from 00:00 to the exit time, capped at the end of the morning
                        // night period.
                        long horasNocturnasMs2 = ApoioDatasHoras.calculaDiferencaTempoMs_2("00:00",
                                ApoioDatasHoras.horasNoturnasVerificaEntrada(rotaHoraSaida) == 1 ? rotaHoraSaida : ApoioAbonos.fimHoraNoturnaManha());
                        Log.i("Maria", "D-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs2) + " - HorasNoturnasMs: " + horasNocturnasMs2);
                        // The evening piece and the piece after midnight are summed into one value
                        // for this rotation.
                        horasNocturnasMs += horasNocturnasMs2;
                    } else {
                        // - Hora Noturna: Início de acordo com a hora de entrada ou da hora noturna da tarde | Fim de acordo com a hora de saída
                        horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2(
                                verificaEntrada == 2 ? rotaHoraEntrada : ApoioAbonos.inicioHoraNoturnaTarde(), rotaHoraSaida);
                        Log.i("Maria", "E-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);
                    }
                } else { //Hora saída não preenchida
                    // - Hora Noturna: Início da hora noturna da tarde | Fim 24:00
                    horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2(ApoioAbonos.inicioHoraNoturnaTarde(), "24:00");
                    // With no exit time, the night time runs from the evening night start to
                    // midnight regardless of the entry time.
                    Log.i("Maria", "F-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);
                }
            }
        } else { // Hora Entrada não preenchida
            // Entry missing: counting always starts at 00:00.
            if (rotaHoraSaida != null && (!rotaHoraSaida.equals("***"))) {
                //Verifica em que período noturno se encontra a hora de saída
                verificaSaida = ApoioDatasHoras.horasNoturnasVerificaEntrada(rotaHoraSaida);
                // Example: an exit at 05:00 that is classed 1 gives 00:00–05:00, which is 5 h. Any
                // other class runs to the end of the morning night period.
                if (verificaSaida == 1) {
                    // - Hora Noturna: Início 00:00 | Fim de acordo com a hora de saída
                    horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2("00:00", rotaHoraSaida);
                    Log.i("Maria", "G-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);
                } else {
                    // - Hora Noturna: Início 00:00 | Fim da hora noturna da manhã
                    horasNocturnasMs = ApoioDatasHoras.calculaDiferencaTempoMs_2("00:00", ApoioAbonos.fimHoraNoturnaManha());
                    Log.i("Maria", "H-qtdHorasNoturnasFloat: " + ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs) + " - HorasNoturnasMs: " + horasNocturnasMs);
                }
            } else { // - Hora Noturna: Nula
                // Both times missing: zero night time. The rotation is still recorded and
                // classified below.
                horasNocturnasMs = 0;
            }
        }

        // The record copies the rotation's descriptive fields; exactly one of the three category
        // hour fields is set further down.
        horasNoturnasObjTemp.setDataTrabalho(rotaDataTrabalho);
        horasNoturnasObjTemp.setRotacaoDefault(rotacaoDefault);
        horasNoturnasObjTemp.setRotacaoEfetiva(rotacaoEfetiva);
        horasNoturnasObjTemp.setLocalEntrada(localEntrada);
        horasNoturnasObjTemp.setHoraEntrada(rotaHoraEntrada);
        horasNoturnasObjTemp.setLocalSaida(localSaida);
        horasNoturnasObjTemp.setHoraSaida(rotaHoraSaida);
        horasNoturnasObjTemp.setServico(servico);
        horasNoturnasObjTemp.setEscalaDefault(escalaDefault);
        horasNoturnasObjTemp.setEscalaEfetiva(escalaEfetiva);
        horasNoturnasObjTemp.setDiaFeriado(isDiaFeriado);

        // This rotation's night time in hours; it is stored in the record and decides listing in
        // rotacoesHorasNoturnasLista.
        float qtdHorasNoturnasFloat = ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNocturnasMs);
        Log.i("Maria", "TotalHoras: " + qtdHorasNoturnasFloat + " - horasNocturnasMs: " + horasNocturnasMs);

        // The rest-day test comes first, so a worked rest day that is also a holiday is counted
        // only here.
        if (ApoioRotacoes.isDescansoTrabalhado(rotacaoRef)) {
            // The compensated list is fetched again through the context and dataFinalGerir on
            // every call.
            List<Rotacao> listDescContados = ApoioAbonos.capturaDescansosCompensados(context, dataFinalGerir);
            isDescansoCompensado = ApoioAbonos.isDescansoCompensado(rotacaoRef, listDescContados);

            if (isDescansoCompensado) {
                horasNoctPBsPEsCompsd_Qtd += horasNocturnasMs;
                horasNoturnasObjTemp.setHorasNoctPBsPEsCompsd(qtdHorasNoturnasFloat);
            } else { //Não Compensado
                horasNoctPBsPEsNCompsd_Qtd += horasNocturnasMs;
                horasNoturnasObjTemp.setHorasNoctPBsPEsNCompsd(qtdHorasNoturnasFloat);
            }
        } else if (ApoioAbonos.isFeriadoTrabalhado(rotacaoRef, utilizador)) {
            List<Rotacao> listFeriadosContados = ApoioAbonos.capturaFeriadosCompensados(context, dataFinalGerir); //Busca os dias de FERIADOS COMPENSADOS para comparar com a lista de dias contados
            isFeriadoCompensado = ApoioAbonos.isFeriadoCompensado(rotacaoRef, listFeriadosContados);

            // Compensated holidays share the counters of compensated rest days.
            if (isFeriadoCompensado) {
                horasNoctPBsPEsCompsd_Qtd += horasNocturnasMs;
                horasNoturnasObjTemp.setHorasNoctPBsPEsCompsd(qtdHorasNoturnasFloat);
            } else { //Não Compensado
                horasNoctPBsPEsNCompsd_Qtd += horasNocturnasMs;
                horasNoturnasObjTemp.setHorasNoctPBsPEsNCompsd(qtdHorasNoturnasFloat);
            }
        } else {
            // Every other rotation lands here, including those with zero night time.
            horasNoctNormal_Qtd += horasNocturnasMs;
            horasNoturnasObjTemp.setHorasNoctNormal(qtdHorasNoturnasFloat);
        }

        //Lista todas horas noturnas
        horasNoturnasObj = horasNoturnasObjTemp;
        // Added regardless of amount, so this list matches the number of processed rotations.
        todasRotacoesHorasNoturnasLista.add(horasNoturnasObj);

        if (qtdHorasNoturnasFloat > 0f) {
            rotacoesHorasNoturnasLista.add(horasNoturnasObj);
        }
        // The totals are reconverted from the whole counters, so they cover all rotations since
        // the last reset, not just this one.
        totalHorasNoctNormal = ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNoctNormal_Qtd);
        totalHorasNoctPBsPEsNCompsd = ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNoctPBsPEsNCompsd_Qtd);
        totalHorasNoctPBsPEsCompsd = ApoioDatasHoras.converteMilisegundosParaHorasFloat(horasNoctPBsPEsCompsd_Qtd);

        if (totalHorasNoctNormal == 0.6) totalHorasNoctNormal = 1.0f;
        if (totalHorasNoctPBsPEsNCompsd == 0.6) totalHorasNoctPBsPEsNCompsd = 1.0f;
        if (totalHorasNoctPBsPEsCompsd == 0.6) totalHorasNoctPBsPEsCompsd = 1.0f;

        if (totalHorasNoctNormal > 0f) {
            // The allowance is the rate times converteHorasParaPercent of the cumulative total,
            // and each call replaces it instead of adding to it.
            horasNoctNormal_Abono = CalculaAbonosActivity.retribHorariaNormalNocturn * ApoioDatasHoras.converteHorasParaPercent(totalHorasNoctNormal);
        }
        if (totalHorasNoctPBsPEsNCompsd > 0f) {
            horasNoctPBsNCompsd_Abono = CalculaAbonosActivity.retribHorariaPBsPEsNCompsdNocturn * ApoioDatasHoras.converteHorasParaPercent(totalHorasNoctPBsPEsNCompsd);
        }
        if (totalHorasNoctPBsPEsCompsd > 0f) {
            horasNoctPBsCompsd_Abono = CalculaAbonosActivity.retribHorariaPBsPEsCompsdNocturn * ApoioDatasHoras.converteHorasParaPercent(totalHorasNoctPBsPEsCompsd);
        }

        // Turns on as soon as any category's allowance is positive, and stays on for later
        // rotations.
        if (horasNoctNormal_Abono + horasNoctPBsNCompsd_Abono + horasNoctPBsCompsd_Abono > 0f) {
            trabalhoNoturnoCont = 1;
        }

        Log.i("Maria", "----------------------------------------------");
    }

    //Limpa todas Variáveis
    public static void limpaVariaveis() {
        // Resets all counters, totals, allowances and the flag; a new run without this would add
        // onto earlier counters and keep trabalhoNoturnoCont at 1.
        todasRotacoesHorasNoturnasLista.clear();
        rotacoesHorasNoturnasLista.clear();
        horasNoctNormal_Qtd = 0;
        horasNoctPBsPEsCompsd_Qtd = 0;
        horasNoctPBsPEsNCompsd_Qtd = 0;

        ApoioHorasNoturnas.totalHorasNoctNormal = 0.0f;
        ApoioHorasNoturnas.totalHorasNoctPBsPEsCompsd = 0.0f;
        ApoioHorasNoturnas.totalHorasNoctPBsPEsNCompsd = 0.0f;
        ApoioHorasNoturnas.horasNoctNormal_Abono = 0.0f;
        ApoioHorasNoturnas.horasNoctPBsCompsd_Abono = 0.0f;
        ApoioHorasNoturnas.horasNoctPBsNCompsd_Abono = 0.0f;

        ApoioHorasNoturnas.trabalhoNoturnoCont = 0;
    }
}
