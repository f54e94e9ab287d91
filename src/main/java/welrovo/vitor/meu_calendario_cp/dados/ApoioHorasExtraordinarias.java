/*
 * Builds the list of repeating counting periods that touch a given year, and sorts the worked time
 * of each rotation into overtime on ordinary days or on worked rest days and holidays.
 * obtemTodasDatasComputo anchors a period of 12 weeks (when isEscalaTracaoID holds for the user's
 * escala) or 8 weeks in 2004, then steps forward or backward from it one period at a time.
 * calculaHorasTrabalho picks either the rotation itself or the first part of a double rotation and
 * hands it to calculaTempoTrabalho. calculaTempoTrabalho appends to the static lists and adds to
 * the millisecond totals. Within this class only limpaVariaveis empties that shared state, so each
 * new calculation run starts with it.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ApoioHorasExtraordinarias {
    /**
     * Year of the anchor dates: filter years from it onward are walked forward, and earlier years
     * are walked backward.
     */
    private static final int ANO_REFERENCIA = 2004;
    /**
     * Holds every rotation processed with isPorRotacao true, plus any other rotation with overtime
     * above zero, in processing order.
     */
    public static ArrayList<Rotacao> todasRotacoesHorasExtrdList = new ArrayList<Rotacao>();
    /**
     * Holds rotations on ordinary days whose time beyond nine hours was added to
     * totalExtrdNormalMs.
     */
    public static ArrayList<Rotacao> rotacoesExtrdNormalList = new ArrayList<Rotacao>();
    /**
     * Holds worked rest days and worked holidays longer than eight hours; their excess goes into
     * totalExtrdPBsPEsMs.
     */
    public static ArrayList<Rotacao> rotacoesExtrdPBsPEsList = new ArrayList<Rotacao>();
    /**
     * Running sums in milliseconds across all calls; in this class only limpaVariaveis sets them
     * back to zero.
     */
    public static long totalExtrdNormalMs;
    public static long totalExtrdPBsPEsMs;
    /**
     * Every period bound is produced as yyyy-MM-dd text through this formatter, and the code
     * splits that text on "-" to read the year, month and day back.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns each period, with an inclusive start and end, whose start year or end year equals
     * anoFiltro, so a period spanning a new year appears in the lists of both years. If an
     * exception occurs, the walk stops and the periods found so far are returned.
     */
    public static ArrayList<HoraExtraordinaria> obtemTodasDatasComputo(Utilizador utilizador, int anoFiltro) {
        ArrayList<HoraExtraordinaria> listHorasComputo = new ArrayList<HoraExtraordinaria>();
        Calendar dataCalendarFinal;
        Calendar dataCalendarInicial;

        String dataInicial = "";
        String dataFinal;
        int qtdSemanas = 0;

        try {
            // Years from 2004 onward walk forward from the period before the anchor; earlier years walk backward
            // from the day before it.
            if (anoFiltro == ANO_REFERENCIA || anoFiltro > ANO_REFERENCIA) {
/*********************************************************************************************************************/
                //INÍCIO DA EXECUÇÃO - DATA POSTERIOR
                if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())) {
                    // Calendar months are zero-based, so this is 21 March 2004. Stepping back 12
                    // weeks gives a first period from 2003-12-28 to 2004-03-20.
                    dataCalendarInicial = new GregorianCalendar(2004, 2, 21);
                    qtdSemanas = 12;
                } else {
                    // This is 25 January 2004; stepping back 8 weeks gives a first period from
                    // 2003-11-30 to 2004-01-24.
                    dataCalendarInicial = new GregorianCalendar(2004, 0, 25);
                    qtdSemanas = 8;
                }
                // The first period therefore ends on the day before the anchor.
                dataCalendarInicial.add(Calendar.WEEK_OF_YEAR, -qtdSemanas);
                Date dataFormatada = dataCalendarInicial.getTime();
                dataInicial = dateFormat.format(dataFormatada);
                Log.i("Diamantina", "Data Inicial: " + dataInicial);
//Data inicial realiza a conversão de String para CALENDAR.
                String[] dados = dataInicial.split("-");
                int dia = Integer.parseInt(dados[2]);
                int mes = Integer.parseInt(dados[1]) - 1;
                int ano = Integer.parseInt(dados[0]);
                // The end is computed on a fresh calendar built from the text, so
                // dataCalendarInicial stays at the period start, which the loop advances from.
                Calendar dateCalendar = new GregorianCalendar(ano, mes, dia);
                dateCalendar.add(Calendar.WEEK_OF_YEAR, qtdSemanas);
                // The end is inclusive: start plus qtdSemanas weeks, minus one day. Consecutive
                // periods therefore neither overlap nor leave a gap.
                dateCalendar.add(Calendar.DATE, -1);
                Date dataFormatada2 = dateCalendar.getTime();
                dataFinal = dateFormat.format(dataFormatada2);
                Log.i("Diamantina", "Data Final  : " + dataFinal);
                int anoDataInicial = Integer.parseInt((dataInicial.split("-"))[0]);
                int anoDataFinal = Integer.parseInt((dataFinal.split("-"))[0]);
                // For a filter of 2004, both examples qualify through their end year. For later
                // years this first period is skipped, and the loop reaches the matching ones.
                if (anoDataInicial == anoFiltro || anoDataFinal == anoFiltro) {
                    HoraExtraordinaria objHoraExtraordinaria = new HoraExtraordinaria(dataInicial, dataFinal);
                    listHorasComputo.add(objHoraExtraordinaria);
                }
/*********************************************************************************************************************/
            } else {
                //INÍCIO DA EXECUÇÃO - DATA ANTERIOR
                if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())) {
                    // Here the anchor is used as the last day, 20 March 2004. With 12 weeks the
                    // period runs back to 2003-12-28, the same first period the forward branch
                    // produces.
                    dataCalendarFinal = new GregorianCalendar(2004, 2, 20);
                    qtdSemanas = 12;
                } else {
                    // This is 24 January 2004, giving the first period 2003-11-30 to 2004-01-24.
                    dataCalendarFinal = new GregorianCalendar(2004, 0, 24);
                    qtdSemanas = 8;
                }
                Date dataFormatada = dataCalendarFinal.getTime();
                dataFinal = dateFormat.format(dataFormatada);
                Log.i("Diamantina", "Data Final: " + dataFinal);
//Data final realiza a conversão de String para CALENDAR.
                String[] dados = dataFinal.split("-");
                int dia = Integer.parseInt(dados[2]);
                int mes = Integer.parseInt(dados[1]) - 1;
                int ano = Integer.parseInt(dados[0]);
                dataCalendarInicial = new GregorianCalendar(ano, mes, dia);
                dataCalendarInicial.add(Calendar.WEEK_OF_YEAR, -qtdSemanas);
                // The start is the end minus qtdSemanas weeks plus one day, which gives the same
                // length as in the forward branch.
                dataCalendarInicial.add(Calendar.DATE, 1);
                Date dataFormatada2 = dataCalendarInicial.getTime();
                dataInicial = dateFormat.format(dataFormatada2);
                Log.i("Diamantina", "Data Inicial: " + dataInicial);
                int anoDataInicial = Integer.parseInt((dataInicial.split("-"))[0]);
                int anoDataFinal = Integer.parseInt((dataFinal.split("-"))[0]);
                if (anoDataInicial == anoFiltro || anoDataFinal == anoFiltro) {
                    HoraExtraordinaria objHoraExtraordinaria = new HoraExtraordinaria(dataInicial, dataFinal);
                    listHorasComputo.add(objHoraExtraordinaria);
                }
            }
/*********************************************************************************************************************/

            while (true) {
                // Each pass produces the next period in the chosen direction. Only the break
                // statements or an exception end the loop.
                if (anoFiltro >= ANO_REFERENCIA) {
                    // The start moves forward by one full period; this calendar carries the
                    // position from one pass to the next.
                    dataCalendarInicial.add(Calendar.WEEK_OF_YEAR, qtdSemanas);
                    Date dataFormatada = dataCalendarInicial.getTime();
                    dataInicial = dateFormat.format(dataFormatada);
                    Log.i("Diamantina", "Data Inicial: " + dataInicial);
                    String[] dados = dataInicial.split("-");
                    int dia = Integer.parseInt(dados[2]);
                    int mes = Integer.parseInt(dados[1]) - 1;
                    int ano = Integer.parseInt(dados[0]);
                    Calendar dateCalendar = new GregorianCalendar(ano, mes, dia);
                    dateCalendar.add(Calendar.WEEK_OF_YEAR, qtdSemanas);
                    dateCalendar.add(Calendar.DATE, -1);
                    Date dataFormatada2 = dateCalendar.getTime();
                    dataFinal = dateFormat.format(dataFormatada2);
                    Log.i("Diamantina", "Data Final  : " + dataFinal);
                    int anoDataInicial = Integer.parseInt((dataInicial.split("-"))[0]);
                    int anoDataFinal = Integer.parseInt((dataFinal.split("-"))[0]);
                    // Example with filter 2005 and 8 weeks: periods keep starting every 56 days
                    // after 2004-01-25. Those lying wholly in 2004 are neither added nor stop the
                    // walk.
                    if (anoDataInicial == anoFiltro || anoDataFinal == anoFiltro) {
                        HoraExtraordinaria objHoraExtraordinaria = new HoraExtraordinaria(dataInicial, dataFinal);
                        listHorasComputo.add(objHoraExtraordinaria);
                        Log.i("Diamantina", "*ADD");
                    } else {
                        // The walk stops at the first period that matches neither year and ends
                        // after the filter year; every later period lies further ahead.
                        if (anoDataFinal > anoFiltro) {
                            Log.i("Diamantina", "BREAK");
                            break;
                        }
                    }
                } else {
                    // Backward step: the new period's end is the day before the current start.
                    String[] dados = dataInicial.split("-");
                    int dia = Integer.parseInt(dados[2]);
                    int mes = Integer.parseInt(dados[1]) - 1;
                    int ano = Integer.parseInt(dados[0]);
                    Calendar dateCalendar = new GregorianCalendar(ano, mes, dia);
                    dateCalendar.add(Calendar.DATE, -1);
                    Date dataFormatada = dateCalendar.getTime();
                    String dataFinalTemp = dateFormat.format(dataFormatada);
                    Log.i("Diamantina", "Data Final: " + dataFinalTemp);
                    // The start then moves back one full period, so each pass yields the period
                    // directly preceding the previous one.
                    dataCalendarInicial.add(Calendar.WEEK_OF_YEAR, -qtdSemanas);
                    Date dataFormatada2 = dataCalendarInicial.getTime();
                    dataInicial = dateFormat.format(dataFormatada2);
                    Log.i("Diamantina", "Data Inicial: " + dataInicial);
                    int anoDataInicial = Integer.parseInt((dataInicial.split("-"))[0]);
                    int anoDataFinal = Integer.parseInt((dataFinalTemp.split("-"))[0]);
                    if (anoDataInicial == anoFiltro || anoDataFinal == anoFiltro) {
                        HoraExtraordinaria objHoraExtraordinaria = new HoraExtraordinaria(dataInicial, dataFinalTemp);
                        listHorasComputo.add(objHoraExtraordinaria);
                    } else {
                        // The walk stops at the first non-matching period that starts before the
                        // filter year; earlier periods lie further back.
                        if (anoDataInicial < anoFiltro) {
                            Log.i("Diamantina", "BREAK");
                            break;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // The exception is only logged, and the caller receives whatever periods were
            // collected before it.
            Log.i("Diamantina", "ApoioHorasExtraordinarias-obtemTodasDatasComputo()-Erro\n " + e.getMessage());
        }
        return listHorasComputo;
    }

    /**
     * Updates the overtime lists and totals for one rotation, either directly or through the first
     * part of a double rotation.
     */
    public static void calculaHorasTrabalho(Context context, Rotacao rotacaoRef, boolean isPorRotacao, Utilizador utilizador) {
        Rotacao rotacaoDupl;

        try {
            // A rotation whose effective code starts with "<" or has no "/" is processed as it is.
            // Any other rotation is treated as double, and only the part that separaRotacaoDupla
            // returns for index 0 is processed.
            if (rotacaoRef.getRotacaoEfetiva().startsWith("<")
                    || !rotacaoRef.getRotacaoEfetiva().contains("/")) {

                //Método executado apenas para atualizar as variáveis da ROTACÃO OBJETO PASSADO
                calculaTempoTrabalho(rotacaoRef, isPorRotacao, utilizador);

            } else {
/*********************************************************************************************************************/
                //Método executado apenas para atualizar as variáveis da ROTACÃO DUPLA
                // - ROTACAO ACTUAL - PRIMEIRA PARTE DESDOBRADA
                rotacaoDupl = ApoioRotacoes.separaRotacaoDupla(context, rotacaoRef, 0);
                // The fields of that split part, not of rotacaoRef, are set, and the part is what
                // enters the lists.
                calculaTempoTrabalho(rotacaoDupl, isPorRotacao, utilizador);
            }

        } catch (Exception e) {
            Log.i("Diamantina", "ApoioHorasExtraordinarias-calculaHorasTrabalho()-Erro\n " + e.getMessage());
        }
    }

    //Calcula o período de tempo de trabalho de cada ROTACAO desta escala
    private static void calculaTempoTrabalho(Rotacao rotacao, boolean isPorRotacao, Utilizador utilizador) {
        //------------------------------------------------------------------------------------------
        //TRATA OS TEMPOS DE HORAS DO TRABALHO
        String dataEntrada = rotacao.getDataEntrada();
        String dataSaida = rotacao.getDataSaida();
        String horaInicio = rotacao.getHoraEntrada();
        String horaFim = ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(rotacao.getHoraSaida());
        // Worked span from the entry date and time to the exit date and time, with the exit time
        // first passed through corrigeHoraMeiaNoiteSaida. Both thresholds below are applied to
        // this value.
        long horasTrabalhoNormalMs = ApoioDatasHoras.calculaDiferencaTempoMs(dataEntrada, dataSaida, horaInicio, horaFim);
        // Stays 0 when no threshold is exceeded, which keeps the rotation out of every list unless
        // isPorRotacao is true.
        long tempoExtraordinario = 0;

        //Guarda na ROTAÇÃO OBJETO PASSADO, uma cópia das horas de trabalho efetivas
        rotacao.setHorasTrabalhoEfetivasMS(horasTrabalhoNormalMs);

        int mes;
        int ano;
/*********************************************************************************************************************/
        //Verifica se a data recebida é referente aos FERIADOS OBRIGATÓRIOS
        String[] dadosAux = rotacao.getDataTrabalho().split("-");
        // The work date is read as yyyy-MM-dd, and the month stays 1-based here, unlike the
        // Calendar code above. It is passed that way to isDiaFeriado together with the user's
        // initial escala.
        ano = Integer.parseInt(dadosAux[0]);
        mes = Integer.parseInt(dadosAux[1]);

        // A holiday alone does not make the day extraordinary; isFeriadoTrabalhado must also hold
        // for the rotation.
        boolean isRotacaoEmDiaFeriado = ApoioFeriados.isDiaFeriado(Integer.parseInt(dadosAux[2]), mes, ano, utilizador.getEscalaInicial());

/*********************************************************************************************************************/
        //Realiza cálculos apenas sobre o período de horas trabalhadas
        if (ApoioRotacoes.isDescansoTrabalhado(rotacao) || (isRotacaoEmDiaFeriado && ApoioRotacoes.isFeriadoTrabalhado(rotacao))) {
            //Prossegue, se DESCANSO ou FERIADO for trabalhado
            long descontoTempoPBsPEs = ApoioDatasHoras.OITO_HORAS_MS; //Valor em Milisegundos correspondentes a oito horas
            // The flag is set even when the rotation ends up with no overtime.
            rotacao.setDiaTrabExtraordinario(true);

            //TESTA HORAS DE TRABALHO FORA DO DESCONTO PB/PE
            if (horasTrabalhoNormalMs > descontoTempoPBsPEs) {
                // Example: 10 h on a worked rest day gives 2 h (10 − 8) added to the PBsPEs total.
                tempoExtraordinario = (horasTrabalhoNormalMs - descontoTempoPBsPEs);
                // setTempoExtraordinarioMs is called only when there is an excess; otherwise this
                // method leaves that field of the rotation untouched.
                rotacao.setTempoExtraordinarioMs(tempoExtraordinario);
                totalExtrdPBsPEsMs += tempoExtraordinario;
                rotacoesExtrdPBsPEsList.add(rotacao);
            }
        } else {
            // Every rotation that is neither a worked rest day nor a worked holiday takes this
            // branch, with the larger allowance of nine hours.
            rotacao.setDiaTrabExtraordinario(false);
            long descontoTempoHorario = ApoioDatasHoras.NOVE_HORAS_MS; //Valor em Milisegundos correspondentes a nove horas

            //TESTA HORAS DE TRABALHO FORA DO TEMPO NORMAL
            if (horasTrabalhoNormalMs > descontoTempoHorario) {
                // Example: 10 h on an ordinary day gives 1 h, one hour less than the same shift on
                // a rest day.
                tempoExtraordinario = (horasTrabalhoNormalMs - ApoioDatasHoras.NOVE_HORAS_MS);
                rotacao.setTempoExtraordinarioMs(tempoExtraordinario);
                totalExtrdNormalMs += tempoExtraordinario;
                // The same object can also be appended to todasRotacoesHorasExtrdList below.
                rotacoesExtrdNormalList.add(rotacao);
            }
        }

        // With isPorRotacao every rotation is listed, including those without overtime; otherwise
        // only rotations with an excess are listed.
        if (isPorRotacao || tempoExtraordinario > 0) {
            todasRotacoesHorasExtrdList.add(rotacao);
        }
    }

    /**
     * Without this reset, a new calculation adds on top of the lists and totals of the previous
     * one.
     */
    public static void limpaVariaveis() { //Limpa Todas Variáveis
        todasRotacoesHorasExtrdList.clear();
        rotacoesExtrdNormalList.clear();
        rotacoesExtrdPBsPEsList.clear();

        totalExtrdNormalMs = 0;
        totalExtrdPBsPEsMs = 0;
    }
}
