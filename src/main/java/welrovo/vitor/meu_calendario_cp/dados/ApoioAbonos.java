package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Static helpers for pay and allowance arithmetic. The arithmetic is pure except for the two subsidy
 * rates below, which are mutable statics shared by every caller.
 *
 * Also helpers that build a month's rotations and filter them into worked days, worked rests and worked
 * holidays, and that match compensations by date.
 */
public class ApoioAbonos {

    /**
     * Not final, so changing these values at runtime alters all the meal-subsidy results below.
     */
    public static float subcRefeicaoPagoDinheiroIsentoIRS = 5.2F;
    public static float subcRefeicaoPagoCartaoIsentoIRS = 8.32F;
    /**
     * These bounds are not checked inside capturaRemunrBase.
     */
    public final static int INDICE_MINIMO = 10;
    public final static int INDICE_MAXIMO = 360;

    // RECEBE UM INDICE E RETORNA O VALOR DA REMUNERACAO BASE
    public static String capturaRemunrBase(int indice) {
        switch (indice) {
            case 10:
                return "966.92";
            case 11:
                return "1051.01";
            case 12:
                return "1069.89";
            case 21:
                return "1098.79";
            case 22:
                return "1133.45";
            case 23:
                return "1173.91";
            case 24:
                return "1213.25";
            case 25:
                return "1253.78";
            case 26:
                return "1294.79";
            case 31:
                return "1334.8";
            case 32:
                return "1375.27";
            case 33:
                return "1417.12";
            case 34:
                return "1458.96";
            case 35:
                return "1500.82";
            case 36:
                return "1542.67";
            case 41:
                return "1584.5";
            case 42:
                return "1626.36";
            case 43:
                return "1668.2";
            case 44:
                return "1710.05";
            case 45:
                return "1757.88";
            case 46:
                return "1805.7";
            case 122:
                return "810.00";
            case 125:
                return "820.95";
            case 128:
                return "831.46";
            case 131:
                return "843.01";
            case 134:
                return "854.55";
            case 137:
                return "865.48";
            case 140:
                return "876.52";
            case 144:
                return "889.51";
            case 148:
                return "911.75";
            case 152:
                return "933.97";
            case 156:
                return "956.19";
            case 161:
                return "983.98";
            case 166:
                return "1011.78";
            case 171:
                return "1029.55";
            case 176:
                return "1057.33";
            case 182:
                return "1090.67";
            case 189:
                return "1129.57";
            case 196:
                return "1167.39";
            case 203:
                return "1206.36";
            case 210:
                return "1245.80";
            case 217:
                return "1285.23";
            case 224:
                return "1323.14";
            case 231:
                return "1363.38";
            case 238:
                return "1403.62";
            case 245:
                return "1443.86";
            case 252:
                return "1484.10";
            case 259:
                return "1524.33";
            case 266:
                return "1564.57";
            case 273:
                return "1604.82";
            case 280:
                return "1645.05";
            case 288:
                return "1691.04";
            case 296:
                return "1737.02";
            case 304:
                return "1783.01";
            case 313:
                return "1834.74";
            case 322:
                return "1886.48";
            case 331:
                return "1938.21";
            case 340:
                return "1989.95";
            case 349:
                return "2041.68";
            case 358:
                return "2093.41";
            default:
                return "0";

        }
    }

    //----------CALCULA PREMIO DE CONDUÇÃO ANUAL-----------------------
    public static float calculaPremioConduAnual(int horasBase) {

        return 168.30F * horasBase;
    }

    // CALCULA PREMIO DE CONDUCAO PARA O ISPETOR DE TRACAO
    public static float calculaPremioConducaoDiarioIspetorTracao(int minutos, int km, float premioAnual) {
        // Float division prevents integer truncation. Example: 260 minutes and 260 km give (520 /
        // 520 + 2) × premioAnual = 3 × premioAnual.
        return ((minutos + km) / 520.0F + 2) * premioAnual;
    }


    //CALCULA PREMIO DE CONDUÇÃO PARA O MAQUIMISTA
    public static float calculaPremioConducaoDiarioMaquinista(int horasBase, int km, float premioAnual) {
        // Same shape as the inspector formula, with 1.6 instead of 2 added. Example: 520 combined
        // gives 2.6 × premioAnual.
        return ((horasBase + km) / 520.0F + 1.6F) * premioAnual;
    }

    //CALCULA PREMIO DE REVISAO DIARIO
    public static float calculaPremioRevisaoDiario(int carruagens, float premioAnual) {
        // The fixed 4.41 + 0.60 (5.01) is added after scaling, so it does not depend on
        // premioAnual. Example: 0 carriages gives 5.01.
        return (1.5F * carruagens) / 1880 * premioAnual + 4.41F + 0.60F;
    }

    // CALCULA 13 MES E O DUODECIMO DO SUBSIDIO DE FERIAS
    public static float calculaSubsidioFeriasDuodecimo(float RemunrBase) {
        // Half the base pay spread over 12 months. Example: 1200 gives 600 / 12 = 50.
        return (RemunrBase / 2.0F) / 12.0F;
    }

    /**
     * Uses the same formula as the holiday-subsidy twelfth. Example: 1200 gives 50.
     */
    public static float calcula13MesDuodecimo(float RemunrBase) {
        return (RemunrBase / 2.0F) / 12.0F;
    }

    //DESCONTO DA LUTUOSA: 3% DA REMUNERACAO MENSAL
    public static float calculaDescontoLutuosa(float remunrMensal) {
        // Example: monthly pay of 1000 gives 30.
        return 3.0F * remunrMensal / 100.0F;
    }

    // DESCONTO DO SINDICATO
    public static float calculaDescontoSindicato(float remunrMensal, float percentagemSindicato) {
        // percentagemSindicato is a whole percentage, not a fraction. Example: 1000 at 1.5 gives
        // 15.
        return (remunrMensal * percentagemSindicato) / 100.0F;
    }

    //ABONO POR DESLOCACOES/ ITINERANCIA
    public static float calculaDeslocacoesItinerancia(float rfsMensal, float numDeslocacoes) {
        return rfsMensal * numDeslocacoes;
    }

    public static float calculaDiuturnidades(float valorUnitario, float numDiuturnidades) {
        return valorUnitario * numDiuturnidades;
    }


    //ABONO RETRIBUICAO DIARIA
    public static float calculaRetribuicaoDiaria(float rfs) {
        // Assumes a 30-day month in every case. Example: 900 gives 30.
        return rfs / 30.0F;
    }

    //ABONO RETRIBUICAO HORARIA
    public static float calculaRetribuicaoHoraria(float rfs) {
        // Annualises monthly pay and divides by 2080 hours a year. Example: 1040 gives 12480 /
        // 2080 = 6.
        return (rfs * 12.0F) / 2080.0F;
    }

    //ABONO RETRIBUICAO HORARIA COM 'PB OU PE' NAO COMPENSADOS
    public static float calculaRetribuicaoHorariaPbPeNCompsd(float rfsHora) {
        // Hourly rate with a 75% premium. Example: 6 gives 10.5.
        return 1.75F * rfsHora;
    }

    //ABONO RETRIBUICAO HORARIA COM 'PB OU PE' COMPENSADOS
    public static float calculaRetribuicaoHorariaPbPeCompsd(float rfsHora) {
        // Hourly rate with a 50% premium. Example: 6 gives 9.
        return 1.5F * rfsHora;
    }

    //ABONO RETRIBUICAO MENSAL
    public static float calculaRetribuicaoMensal(float remuBse, float diutrni, float abonDeslocacao, float subc) {
        return remuBse + diutrni + abonDeslocacao + subc;
    }

    /**
     * Example: an hourly rate of 6 gives 0.1 per minute.
     */
    public static float calculaRetribuicaoMinuto(float rfsHora) {
        return rfsHora / 60.0F;
    }

    //ABONO TRANSPORTE GERAL
    public static float calculaSubsidioTransporteGeral(float calculoDtransporte, int diasUtilizados) {
        return calculoDtransporte * diasUtilizados;
    }

    //PERCENTAGEM DO ABONO POR FALHAS NAS BILHETEIRAS
    public static float calculaPercentagemAbonoFalhasBilheteiras(float valorBase) {

        if (valorBase <= 5000.0F) {
            return 20.0F;
        } else if (valorBase > 5000.0F && valorBase <= 15000.0F) {
            return 25.0F;
        } else if (valorBase > 15000.0F && valorBase <= 30000.0F) {
            return 35.0F;
        } else if (valorBase > 30000.0F && valorBase <= 50000.0F) {
            return 50.0F;
        } else if (valorBase > 50000.0F && valorBase <= 80000.0F) {
            return 70.0F;
        } else {
            return 100.0F;
        }
    }

    //PREMIO DE PRODUTIVIDADE OPR
    public static float calculaPremioProdutividadeOPR(int tempoTotal, int minutosBnificados, float premioConduMinuto, int larguraCarruagem) {
        return tempoTotal + (minutosBnificados / 420.0F) * premioConduMinuto + larguraCarruagem;
    }

    //ABONO POR FALHAS NAS ORVs
    public static float calculaPercentagemAbonoFalhasORVs(float base) {
        // At or below 15 the result is a fixed 15, not a percentage.
        if (base <= 15.0F) {
            return 15.0F;
        } else if (base <= 250.0F) {
            // Example: base 100 gives 5.5.
            return (base * 5.5F) / 100.0F;
        } else {
            // Example: base 300 gives 13.5 + 2.55 = 16.05.
            return (base * 4.5F) / 100.0F + 2.55F;
        }

    }

    //SUBSIDIO POR ESCALA
    public static float calculaSubsidioEscala(float rfs) {
        // Example: rfs 1000 gives 185.
        return (rfs * 18.5F) / 100.0f;
    }

    //SUBSIDIO POR AGENTE UNICO
    public static float calculaSubsidioAgenteUnico(float rfs) {
        // Example: rfs 1000 gives 40.
        return (rfs * 4.0F) / 100.0f;
    }

    //SUBSIDIO DE TRANSPORTE DA TRACAO
    public static float calculaSubsidioTransporteTracao(float rfs, int diasUtilizados) {
        return rfs * diasUtilizados;
    }

    //HORAS NOTURNAS NORMAIS
    public static float calculaValorHoraNoturnaNormal(float rfsHora) {
        // A 25% share of the hourly rate. Example: 8 gives 2.
        return (rfsHora * 25F) / 100.0f;
    }

    //HORAS NOTURNAS COM PB/PE COMPENSADOS
    public static float calculaValorHoraNoturnaPbPeCompsd(float rfsHora) {
        return (rfsHora * 25F) / 100.0f;
    }

    //HORAS NOTURNAS COM PB/PE NAO COMPENSADOS
    public static float calculaValorHoraNoturnaPbPeNCompsd(float rfsHora) {
        return (rfsHora * 25F) / 100.0f;
    }

    /**
     * Multiplies the exempt cash rate (5.2) by the argument.
     */
    public static float calculaSubsidioRefeicaoPagoDinheiroIsentoIRS(float numRefeicoes) {
        return subcRefeicaoPagoDinheiroIsentoIRS * numRefeicoes;
    }

    public static float calculaSubsidioRefeicaoPagoDinheiroIRS(float valorRefeicao, float numRefeicoes) {
        float result = 0.0F;
        // Only the part above the exempt cash rate counts. Values at or below 5.2 yield 0.
        // Example: 6.2 with 3 meals gives 1.0 × 3 = 3.
        if (valorRefeicao > subcRefeicaoPagoDinheiroIsentoIRS) {
            result = valorRefeicao - subcRefeicaoPagoDinheiroIsentoIRS;
        }
        return result * numRefeicoes;
    }

    public static float calculaSubsidioRefeicaoPagoCartaoIsentoIRS(float numRefeicoes) {
        return subcRefeicaoPagoCartaoIsentoIRS * numRefeicoes;
    }

    public static float calculaSubsidioRefeicaoPagoCartaoIRS(float valorRefeicao, float numRefeicoes) {
        // Example: 9.32 with 3 meals gives (9.32 − 8.32) × 3 = 3.
        if (valorRefeicao > subcRefeicaoPagoCartaoIsentoIRS) {
            return (valorRefeicao - subcRefeicaoPagoCartaoIsentoIRS) * numRefeicoes;
        }
        return numRefeicoes * 0.0F;
    }

    /**
     * Evening start of the night-hours window, as an "HH:mm" string.
     */
    public static String inicioHoraNoturnaTarde() {
        return "20:00";
    }

    /**
     * Morning end of the night-hours window, as an "HH:mm" string.
     */
    public static String fimHoraNoturnaManha() {
        return "07:00";
    }

    /**Método responsável por retornar uma lista com todas as rotações do mês*/
    public static ArrayList<Rotacao> capturaTodasRotacoesMes(Context context, int inicioMes, int fimMes, int mes, int ano, Utilizador utilizador)
    {
        // The connection is opened once for the whole loop and closed only after it, so an
        // exception inside the loop leaves it open.
        RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        String dataTrabalho;
        Rotacao objRotacao;
        // Both bounds are inclusive day numbers of the month; if inicioMes is greater than fimMes
        // the list comes back empty.
        for (int i = inicioMes; i <= fimMes; i++)
        {
            // mes is zero-based, so it is shifted by one before padding; for example, day 5 of mes
            // 0 in 2024 gives "2024-01-05".
            dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(i));
            //Verifica se existe rotação fixa na data de trabalho
            objRotacao = objRotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
            // A fixed rotation stored for the date takes priority; the rotation is only calculated
            // from the user's scale when none is stored.
            if (objRotacao == null)//Não existe rotação fixa na BD
            {
                // The week list is rebuilt for every day that lacks a fixed rotation, even though
                // its inputs do not change inside the loop.
                List<Semana> semanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                //Cria a rotação
                objRotacao = CalculaRotacao.calculaObjetoRotacao(context, i, mes, ano, dataTrabalho, utilizador.getEscalaInicial(),
                        utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(),
                        utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), semanas);

                // Km and driving-minute data is only attached to calculated rotations; fixed ones
                // from the database are added as they were stored.
                if (objRotacao != null)//Garantir que a Rotação é válida
                {
                    RotacoesEscalas.registaKmMinutosConducaoRevisao(objRotacao, utilizador.getEscalaID());
                }
            }
            // Days for which neither a fixed nor a calculated rotation exists are left out, so the
            // list can have fewer entries than days in the range.
            if (objRotacao != null)
            {
                listaRotacoes.add(objRotacao);
            }
        }
        objRotacoesFixadasSQL.fechaLigacoes();
        return listaRotacoes;
    }

    /**Método que retorna uma lista somente com Rotações Trabalhadas*/
    public static ArrayList<Rotacao> capturaRotacoesTrabalhadas(ArrayList<Rotacao> todasRotacoesMes)
    {
        ArrayList<Rotacao> rotacoesTrabalhadas = new ArrayList<>();
        for (Rotacao rotacao : todasRotacoesMes)
        {
            // The filter is on the effective rotation alone; the input list is not changed.
            if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva()))
            {
                rotacoesTrabalhadas.add(rotacao);
            }
        }
        return rotacoesTrabalhadas;
    }

    /**Método que retorna uma lista com os Descansos Trabalhados*/
    public static ArrayList<Rotacao> capturaDescansosTrabalhados(ArrayList<Rotacao> todasRotacoesMes)
    {
        ArrayList<Rotacao> rotacoesTrabalhadas = new ArrayList<>();
        for (Rotacao rotacao : todasRotacoesMes)
        {
            if (ApoioRotacoes.isDescansoTrabalhado(rotacao))
            {
                rotacoesTrabalhadas.add(rotacao);
            }
        }
        return rotacoesTrabalhadas;
    }

    /**Método que retorna uma lista com os Feriados Trabalhados*/
    public static ArrayList<Rotacao> capturaFeriadosTrabalhados(ArrayList<Rotacao> todasRotacoesMes, Utilizador user)
    {
        ArrayList<Rotacao> feriadosTrabalhados = new ArrayList<>();
        String[] dataSplit;
        int ano;
        int mes;
        int dia;
        for (Rotacao rotacao : todasRotacoesMes)//Processar aqueles que estão contemplados à partida
        {
            // The date is expected as "yyyy-MM-dd"; a different format makes the split or parseInt
            // throw, and that is not caught here.
            dataSplit = rotacao.getDataTrabalho().split("-");
            ano = Integer.parseInt(dataSplit[0]);
            mes = Integer.parseInt(dataSplit[1]);
            dia = Integer.parseInt(dataSplit[2]);
            if (ApoioFeriados.isDiaFeriado(dia, mes, ano, user.getEscalaInicial()))
            {
                if (ApoioRotacoes.isFeriadoTrabalhado(rotacao))
                {
                    feriadosTrabalhados.add(rotacao);
                }
            }
        }
        // This second pass skips holiday days, which the first pass already covers.
        for (Rotacao rotacao : todasRotacoesMes)//Processar aqueles que não estão contemplados à partida
        {
            // A null complement is replaced with "***" on the rotation object itself, which
            // changes the caller's data so that equals() below cannot fail on null.
            if (rotacao.getComplRotEfetiva() == null)
            {
                rotacao.setComplRotEfetiva("***");
            }

            dataSplit = rotacao.getDataTrabalho().split("-");
            if (ApoioFeriados.isDiaFeriado(Integer.parseInt(dataSplit[2]), Integer.parseInt(dataSplit[1]), Integer.parseInt(dataSplit[0]), user.getEscalaInicial()))
            {
                continue;
            }

            if (rotacao.getComplRotEfetiva().equals("PE")
                    || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)"))
            {
                feriadosTrabalhados.add(rotacao);
            }
        }
        return feriadosTrabalhados;
    }

    /**Método que retorna uma lista de Descansos Compensados no decorrer de um determinado ano*/
    public static List<Rotacao> capturaDescansosCompensados(Context context, String ano)
    {
        RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // The label must match exactly how compensations are stored in the table of other
        // rotations.
        ArrayList<Rotacao> descansosCompensados = objRotacoesFixadasSQL.listaTodasOutraRotacaoAno("Compensação Descanso", ano);
        objRotacoesFixadasSQL.fechaLigacoes();
        return descansosCompensados;
    }

    /**Método que retorna uma lista de Feriados Compensados no decorrer de um determinado ano*/
    public static List<Rotacao> capturaFeriadosCompensados(Context context, String ano)
    {
        RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        ArrayList<Rotacao> feriadosCompensados = objRotacoesFixadasSQL.listaTodasOutraRotacaoAno("Compensação Feriado", ano);
        objRotacoesFixadasSQL.fechaLigacoes();
        return feriadosCompensados;
    }

    /**Método que é usado para verificar se um abono de descanso foi compensado
     * Ver descrição no método onde é chamado*/
    public static boolean isDescansoCompensado(Rotacao rotacaoDescanso, List<Rotacao> listaDescansosCompensados)
    {
        try
        {
            // Compensations record the date they cover in the reversed date format, so the rest
            // day's date is reversed before comparing.
            String dataInvertida = ApoioDatasHoras.inverteData(rotacaoDescanso.getDataTrabalho());

            for (Rotacao rotacao : listaDescansosCompensados)
            {
                if (rotacao.getContabilizacoes() != null)
                {
                    if (rotacao.getContabilizacoes().equals(dataInvertida))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any error is only logged, and the rest day is then treated as not compensated.
            Log.i("Abonos", "isDescansoCompensado()-Erro: " + e.getMessage());
        }
        return false;
    }

    /**Método que é usado para verificar se um abono de feriado foi compensado
     * Ver descrição no método onde é chamado*/
    public static boolean isFeriadoCompensado(Rotacao rotacaoFeriado, List<Rotacao> listaFeriadosCompensados)
    {
        try
        {
            // Same reversed-date match as for rest days, applied to the holiday compensation list.
            String dataInvertida = ApoioDatasHoras.inverteData(rotacaoFeriado.getDataTrabalho());

            for (Rotacao rotacao : listaFeriadosCompensados)
            {
                if (rotacao.getContabilizacoes() != null)
                {
                    if (rotacao.getContabilizacoes().equals(dataInvertida))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.i("Abonos", "isFeriadoCompensado()-Erro: " + e.getMessage());
        }
        return false;
    }

    /**
     * Single-rotation version of the two passes in capturaFeriadosTrabalhados.
     */
    public static boolean isFeriadoTrabalhado(Rotacao rotacao, Utilizador user)
    {
        //Verifica o dia de trabalho
        String[] dataTrabalhoSplit = rotacao.getDataTrabalho().split("-");
        int anoTrabalho = Integer.parseInt(dataTrabalhoSplit[0]);
        int mesTrabalho = Integer.parseInt(dataTrabalhoSplit[1]);
        int diaTrabalho = Integer.parseInt(dataTrabalhoSplit[2]);

        if (ApoioFeriados.isDiaFeriado(diaTrabalho, mesTrabalho, anoTrabalho, user.getEscalaInicial()))
        {
            return ApoioRotacoes.isFeriadoTrabalhado(rotacao);
        }
        else //Se não for feriado
        {
            // This has the same side effect as the list version: a null complement is written back
            // as "***".
            if (rotacao.getComplRotEfetiva() == null)
            {
                rotacao.setComplRotEfetiva("***");
            }

            return rotacao.getComplRotEfetiva().equals("PE")
                    || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)");
        }
    }
}
