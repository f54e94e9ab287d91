package welrovo.vitor.meu_calendario_cp.dados;

/**
 * Static helpers for pay and allowance arithmetic. All methods are pure except the two subsidy
 * rates below, which are mutable statics shared by every caller.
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
        return tempoTotal + (minutosBnificados / 420) * premioConduMinuto + larguraCarruagem;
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
    public static float calculaSubsidioRefeicaoPagoDinheiroIsentoIRS(float fezTantaHoras) {
        return subcRefeicaoPagoDinheiroIsentoIRS * fezTantaHoras;
    }

    public static float calculaSubsidioRefeicaoPagoDinheiroIRS(float fezTantaHoras, float numRefeicoes) {
        float result = 0.0F;
        // Only the part above the exempt cash rate counts. Values at or below 5.2 yield 0.
        // Example: 6.2 with 3 meals gives 1.0 × 3 = 3.
        if (fezTantaHoras > subcRefeicaoPagoDinheiroIsentoIRS) {
            result = fezTantaHoras - subcRefeicaoPagoDinheiroIsentoIRS;
        }
        return result * numRefeicoes;
    }

    public static float calculaSubsidioRefeicaoPagoCartaoIsentoIRS(float fezTantaHoras) {
        return subcRefeicaoPagoCartaoIsentoIRS * fezTantaHoras;
    }

    public static float calculaSubsidioRefeicaoPagoCartaoIRS(float fezTantaHoras, float numRefeicoes) {
        // Example: 9.32 with 3 meals gives (9.32 − 8.32) × 3 = 3.
        if (fezTantaHoras > subcRefeicaoPagoCartaoIsentoIRS) {
            return (fezTantaHoras - subcRefeicaoPagoCartaoIsentoIRS) * numRefeicoes;
        }
        return numRefeicoes * 0.0F;
    }

    /**
     * Evening start of the night-hours window, as an "HH:mm" string.
     */
    public static String inicioHoraNoturnaTarde() {
        String tTeste = "20:00";
        return tTeste;
    }

    /**
     * Morning end of the night-hours window, as an "HH:mm" string.
     */
    public static String fimHoraNoturnaManha() {
        String tTeste = "07:00";
        return tTeste;
    }

}
