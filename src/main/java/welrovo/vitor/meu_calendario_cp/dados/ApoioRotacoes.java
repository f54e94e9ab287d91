package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Static helpers that read fixed rotations for a year from RotacoesFixadasSQL and classify them as
 * worked rest days, worked holidays, leaves, clauses and compensations. Each query method opens
 * its own connection and closes it before returning.
 */
public class ApoioRotacoes {

    /**
     * Mutates its argument: a default rotation of "Descanso" is rewritten to "D" and a null
     * complement becomes "***", so later calls and callers see the normalised values.
     */
    public static boolean isDescansoTrabalhado(Rotacao objRotacao) {
        if (objRotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
            objRotacao.setRotacaoDefault("D");
        }

        // The placeholder keeps the equals("PB") test below from throwing on a null complement.
        if (objRotacao.getComplRotEfetiva() == null)
            objRotacao.setComplRotEfetiva("***");

        // True when a rest day ("D") has an effective rotation that isDiaNaoPbPe rejects, when the
        // complement is "PB", or when the effective rotation is one of the two altered-rest PB
        // labels.
        return (objRotacao.getRotacaoDefault().equalsIgnoreCase("D") &&
                !RotacoesEscalas.isDiaNaoPbPe(objRotacao.getRotacaoEfetiva())) || objRotacao.getComplRotEfetiva().equals("PB") ||
                (objRotacao.getRotacaoEfetiva().equals("PB (Descansos Alterados)") ||
                        objRotacao.getRotacaoEfetiva().equals("PB (Folgas Alteradas)"));
    }

    /**
     * A worked holiday needs an effective rotation that isDiaNaoPbPe rejects, a default that is
     * neither "Descanso" nor "D", and a service other than "FERIADO". This only tests the
     * rotation; the caller must check separately that the date is a holiday.
     */
    public static boolean isFeriadoTrabalhado(Rotacao objRotacao) {
        return !RotacoesEscalas.isDiaNaoPbPe(objRotacao.getRotacaoEfetiva()) &&
                !objRotacao.getRotacaoDefault().equalsIgnoreCase("Descanso") &&
                !objRotacao.getRotacaoDefault().equalsIgnoreCase("D") &&
                !objRotacao.getServico().trim().equalsIgnoreCase("FERIADO");
    }

    /**
     * Same rule as the Rotacao overload, applied to a night-hours record.
     */
    public static boolean isFeriadoTrabalhado(HorasNoturnas objHrsNoturna) {
        return !RotacoesEscalas.isDiaNaoPbPe(objHrsNoturna.getRotacaoEfetiva()) &&
                !objHrsNoturna.getRotacaoDefault().equalsIgnoreCase("Descanso") &&
                !objHrsNoturna.getRotacaoDefault().equalsIgnoreCase("D") &&
                !objHrsNoturna.getServico().trim().equalsIgnoreCase("FERIADO");
    }

    /**
     * metodo que retorna a lista de todos os descansos trabalhados do ano,
     * marcando os compensados quando verfCompensados for verdadeiro
     */
    public static ArrayList<Rotacao> capturaDescansosTrabalhadosList(Context context, String ano, boolean verfCompensados) {
        ArrayList<Rotacao> arrTodosDescansosTrabalhados = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura todas as rotacoes do ano
        ArrayList<Rotacao> arrRotacoes = rotacoesFixadasSQL.listaTodasDatasTrabalhoAno(ano, "DESC");

        // Without compensation checks every worked rest day is returned unmarked. With them, each
        // match is flagged as compensated and given its compensation date.
        if (!verfCompensados) {
            for (int i = 0; i < arrRotacoes.size(); i++) {
                Rotacao objRotacao = arrRotacoes.get(i);

                if (isDescansoTrabalhado(objRotacao)) {
                    arrTodosDescansosTrabalhados.add(objRotacao);
                }
            }
        } else {
            //captura todos os descansos compensados para os dois anos necessarios
            ArrayList<Rotacao> arrDescancosCompensados = capturaDescancosCompensadosList(context, ano);
            // Compensations are also loaded for the following year, because a rest day worked late
            // in the year can be compensated in the next one. For example, with ano "2023",
            // compensations for 2023 and 2024 are both searched.
            arrDescancosCompensados.addAll(capturaDescancosCompensadosList(context, String.valueOf((Integer.parseInt(ano) + 1))));

            //preenche o arraylist de todos os descansos trabalhados
            for (Rotacao objRotacao : arrRotacoes) {
                // A compensation points back to the day it covers through getContabilizacoes,
                // stored in the reversed date form that inverteData produces. Only the first
                // matching compensation is used.
                if (isDescansoTrabalhado(objRotacao)) {
                    //percorre lista de compensacoes para verificar se o descanso foi compensado
                    for (Rotacao objDescansoCompensado : arrDescancosCompensados) {
                        //compara se existe a data de trabalho como contabilizacao
                        if (objDescansoCompensado.getContabilizacoes() != null &&
                                objDescansoCompensado.getContabilizacoes().equals(ApoioDatasHoras.inverteData(objRotacao.getDataTrabalho()))) {
                            objRotacao.setCompensado(true);
                            objRotacao.setDataCompensacao(objDescansoCompensado.getDataTrabalho());
                            break;
                        }
                    }

                    // The rest day is added whether or not a compensation was found; only its flag
                    // differs.
                    arrTodosDescansosTrabalhados.add(objRotacao);
                }
            }
        }

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrTodosDescansosTrabalhados;
    }

    public static ArrayList<Rotacao> capturaFeriadosTrabalhadosList(Context context, String ano, boolean verfCompensados, Utilizador user) {
        ArrayList<Rotacao> arrTodosFeriadosTrabalhados = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura todas as rotacoes do ano
        ArrayList<Rotacao> arrRotacoes = rotacoesFixadasSQL.listaTodasDatasTrabalhoAno(ano, "DESC");

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        // This stays null when verfCompensados is false. The helper called below only reads it on
        // the true branch.
        ArrayList<Rotacao> arrFeriadosCompensados = null;
        if (!verfCompensados) {
            for (Rotacao objRotacao : arrRotacoes) {
                // getDataTrabalho is split as day-month-year here. A date that does not have three
                // numeric parts throws.
                String[] arrData = objRotacao.getDataTrabalho().split("-");

                int dia = Integer.parseInt(arrData[0]);
                int mes = Integer.parseInt(arrData[1]);
                int ano2 = Integer.parseInt(arrData[2]);

                // A day counts only if the calendar marks it as a holiday for the user's initial
                // scale and the rotation shows it was worked.
                if (ApoioFeriados.isDiaFeriado(ano2, mes, dia, user.getEscalaInicial()) && isFeriadoTrabalhado(objRotacao))
                    arrTodosFeriadosTrabalhados.add(objRotacao);
            }
        } else {
            //captura todos os feriados compensados para os dois anos necessarios
            arrFeriadosCompensados = capturaFeriadosCompensadosList(context, String.valueOf(ano));
            // The next year is included so that compensations taken after the year ends still
            // match.
            arrFeriadosCompensados.addAll(capturaFeriadosCompensadosList(context, String.valueOf(Integer.parseInt(ano) + 1)));

            //preenche o arraylist de todos os feriados trabalhados
            for (Rotacao objRotacao : arrRotacoes) {
                String[] arrData = objRotacao.getDataTrabalho().split("-");

                int dia = Integer.parseInt(arrData[0]);
                int mes = Integer.parseInt(arrData[1]);
                int ano2 = Integer.parseInt(arrData[2]);

                if (ApoioFeriados.isDiaFeriado(ano2, mes, dia, user.getEscalaInicial()) && isFeriadoTrabalhado(objRotacao)) {
                    //percorre lista de compensacoes para verificar se o feriado foi compensado
                    for (Rotacao objFeriadoCompensado : arrFeriadosCompensados) {
                        //compara se existe a data de trabalho como contabilizacao
                        if (objFeriadoCompensado.getContabilizacoes() != null &&
                                objFeriadoCompensado.getContabilizacoes().equals(ApoioDatasHoras.inverteData(objRotacao.getDataTrabalho()))) {
                            objRotacao.setCompensado(true);
                            objRotacao.setDataCompensacao(objFeriadoCompensado.getDataTrabalho());
                            break;
                        }
                    }

                    arrTodosFeriadosTrabalhados.add(objRotacao);
                }
            }
        }

        //captura os outros feriados trabalhados (os dias feriado já foram contemplados acima)
        for (Rotacao objRotacao : capturaOutrosFeriadosTrabalhadosList(context, ano, arrFeriadosCompensados, verfCompensados)) {
            String[] arrData = objRotacao.getDataTrabalho().split("-");
            if (!ApoioFeriados.isDiaFeriado(Integer.parseInt(arrData[2]), Integer.parseInt(arrData[1]), Integer.parseInt(arrData[0]), user.getEscalaInicial()))
                arrTodosFeriadosTrabalhados.add(objRotacao);
        }


        return arrTodosFeriadosTrabalhados;
    }


    /**
     * Merges the "PE (Outros Feriados)" rotations with the rotations that have a "PE" complement.
     * A day in both queries appears twice.
     */
    private static ArrayList<Rotacao> capturaOutrosFeriadosTrabalhadosList(Context context, String ano,
                                                                           ArrayList<Rotacao> arrFeriadosCompensados, boolean verfCompensados) {
        ArrayList<Rotacao> arrResultado = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista das rotacoes "PE (Outros Feriados)" do ano
        ArrayList<Rotacao> arrOutrosFeriadosTrabalhados = rotacoesFixadasSQL.listaTodasOutraRotacaoAno("PE (Outros Feriados)", ano);

        //captura uma lista de todas as rotacoes com PE como compl. de rot. efetiva
        ArrayList<Rotacao> arrOutrosFeriadosTrabalhados2 = rotacoesFixadasSQL.listaTodosComplRotEfetivaAno("PE", ano);

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        //une os 2 arraylists
        if (!verfCompensados) {
            arrResultado.addAll(arrOutrosFeriadosTrabalhados);
            arrResultado.addAll(arrOutrosFeriadosTrabalhados2);
        } else {
            //percorre lista de compensacoes para verificar se o feriado foi compensado
            for (Rotacao objOutroFeriadoCompensado : arrOutrosFeriadosTrabalhados) {
                // On this branch arrFeriadosCompensados must be non-null. The public caller fills
                // it whenever verfCompensados is true.
                for (Rotacao objFeriadoCompensado : arrFeriadosCompensados) {
                    //compara se existe a data de trabalho como contabilizacao
                    if (objFeriadoCompensado.getContabilizacoes() != null &&
                            objFeriadoCompensado.getContabilizacoes().equals(ApoioDatasHoras.inverteData(objOutroFeriadoCompensado.getDataTrabalho()))) {
                        objOutroFeriadoCompensado.setCompensado(true);
                        objOutroFeriadoCompensado.setDataCompensacao(objFeriadoCompensado.getDataTrabalho());
                        break;
                    }
                }

                // Every other worked holiday is kept, compensated or not.
                arrResultado.add(objOutroFeriadoCompensado);
            }

            //percorre lista de compensacoes para verificar se o feriado foi compensado
            for (Rotacao objOutroFeriadoCompensado : arrOutrosFeriadosTrabalhados2) {
                for (Rotacao objFeriadoCompensado : arrFeriadosCompensados) {
                    //compara se existe a data de trabalho como contabilizacao
                    if (objFeriadoCompensado.getContabilizacoes() != null &&
                            objFeriadoCompensado.getContabilizacoes().equals(ApoioDatasHoras.inverteData(objOutroFeriadoCompensado.getDataTrabalho()))) {
                        objOutroFeriadoCompensado.setCompensado(true);
                        objOutroFeriadoCompensado.setDataCompensacao(objFeriadoCompensado.getDataTrabalho());
                        break;
                    }
                }

                arrResultado.add(objOutroFeriadoCompensado);
            }
        }

        return arrResultado;
    }


    /**
     * Lista com todos os feriados do ano
     */
    public static ArrayList<Feriado> capturaTodosFeriadosList(Context context, int ano, Utilizador user) {
        //captura todos os feriados do ano
        ArrayList<Feriado> arrAllFeriados = ApoioFeriados.todosFeriadosAnoList(ano, user.getEscalaInicial());

        // The dates are reversed so they use the same form as the getContabilizacoes values that
        // are compared below.
        for (Feriado objFeriado : arrAllFeriados)
            objFeriado.setDataFeriado(ApoioDatasHoras.inverteData(objFeriado.getDataFeriado()));

        // Other worked holidays are added as bare Feriado entries. Their dates are taken from
        // getDataTrabalho as they stand and are not reversed like the calendar holidays.
        ArrayList<Rotacao> arrayFeriadosTrabalhados = capturaOutrosFeriadosTrabalhadosList(context, String.valueOf(ano));
        for (Rotacao objFeriadoTrabalhado : arrayFeriadosTrabalhados) {
            Feriado objFeriado = new Feriado();
            objFeriado.setDataFeriado(objFeriadoTrabalhado.getDataTrabalho());

            arrAllFeriados.add(objFeriado);
        }

        //captura todos os feriados compensados para os dois anos necessarios
        ArrayList<Rotacao> arrRotacoes = capturaFeriadosCompensadosList(context, String.valueOf(ano));
        // ano + 1 is computed as an int, so 2023 also pulls 2024 compensations.
        arrRotacoes.addAll(capturaFeriadosCompensadosList(context, String.valueOf(ano + 1)));

        //percorre a lista de todos os feriados para verificar se cada um deles foi compensado
        for (Feriado objFeriado : arrAllFeriados) {
            //percorre a lista de compensacoes
            for (Rotacao objRotacao : arrRotacoes) {
                // The first compensation whose target equals the holiday date marks it. Later
                // matches for the same date are ignored.
                if (objRotacao.getContabilizacoes() != null &&
                        objRotacao.getContabilizacoes().equals(objFeriado.getDataFeriado())) {
                    objFeriado.setDataCompensacao(objRotacao.getDataTrabalho());
                    objFeriado.setCompensado(true);
                    break;
                }
            }
        }

        //ordena pela data do feriado o ArrayList
        Apoio.ordenaArrayObjetosFeriadoASC(arrAllFeriados);

        return arrAllFeriados;
    }

    /**
     * metodo que retorna a lista de todos os descansos compensados do ano
     */
    public static ArrayList<Rotacao> capturaDescancosCompensadosList(Context context, String ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista das compensacoes de descanso do ano
        ArrayList<Rotacao> arrDescansosTrabalhados = rotacoesFixadasSQL.listaTodasOutraRotacaoAno(
                "Compensação Descanso", ano);

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();


        return arrDescansosTrabalhados;
    }

    /**
     * metodo que retorna a lista de todos os feriados compensados do ano
     */
    public static ArrayList<Rotacao> capturaFeriadosCompensadosList(Context context, String ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista das compensacoes de feriado do ano
        ArrayList<Rotacao> arrFeriadosTrabalhados = rotacoesFixadasSQL.listaTodasOutraRotacaoAno(
                "Compensação Feriado", ano);

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();


        return arrFeriadosTrabalhados;
    }

    /**
     * metodo que retorna a lista de todos os outros feriados trabalhados do ano
     */
    public static ArrayList<Rotacao> capturaOutrosFeriadosTrabalhadosList(Context context, String ano) {
        ArrayList<Rotacao> arrResultado = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista das rotacoes "PE (Outros Feriados)" do ano
        ArrayList<Rotacao> arrFeriadosTrabalhados = rotacoesFixadasSQL.listaTodasOutraRotacaoAno("PE (Outros Feriados)",
                ano);

        //captura uma lista de todas as rotacoes com PE como compl. de rot. efetiva
        ArrayList<Rotacao> arrOutrosFeriadosTrabalhados2 = rotacoesFixadasSQL.listaTodosComplRotEfetivaAno("PE", ano);

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        arrResultado.addAll(arrFeriadosTrabalhados);
        arrResultado.addAll(arrOutrosFeriadosTrabalhados2);

        return arrResultado;
    }

    public static ArrayList<Rotacao> capturaLicencasList(Context context, String ano) {
        //array de resultado
        ArrayList<Rotacao> arrResultado = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura as licencas e meias licencas do ano
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença", ano));
        // A half leave is returned as its own row, so the list size counts half days as whole
        // ones.
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença (1/2)", ano));

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrResultado;
    }

    public static ArrayList<Rotacao> capturaOutrasLicencasList(Context context, String ano) {
        //array de resultado
        ArrayList<Rotacao> arrResultado = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura as outras licencas do ano
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença Ano Anterior", ano));
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença Parental", ano));
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença Casamento", ano));

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrResultado;
    }

    /**
     * Metodo que retorna o arraylist de todas as clausulas gozadas no ano
     */
    public static ArrayList<Rotacao> capturaClausulasList(Context context, String ano, Utilizador user) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista das clausulas usadas durante o ano
        ArrayList<Rotacao> arrClausulas;

        // The workshop scale uses "Dispensa Quadrimestral" in place of "Cláusula".
        if (ApoioEscalas.isEscalaOficinasID(user.getEscalaID())) {
            arrClausulas = rotacoesFixadasSQL.listaTodasOutraRotacaoAno(
                    "Dispensa Quadrimestral", ano);
        } else {
            arrClausulas = rotacoesFixadasSQL.listaTodasOutraRotacaoAno(
                    "Cláusula", ano);
        }

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrClausulas;
    }

    /**
     * metodo que retorna a lista de todos os dias de formacao realizados no ano
     */
    public static ArrayList<Rotacao> capturaFormacoesList(Context context, String ano) {
        ArrayList<Rotacao> arrResultado = new ArrayList<>();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista formacoes realizadas
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Formação", ano));
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Formação não PB", ano));
        arrResultado.addAll(rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Formador Eventual", ano));

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrResultado;
    }

    /**
     * metodo que retorna a lista de todos os dias das outras rotacoes realizados no ano
     */
    public static ArrayList<Rotacao> capturaOutrasRotacoesList(Context context, String rotacao, String ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista de outras rotacoes
        ArrayList<Rotacao> arrResultado = rotacoesFixadasSQL.listaTodasOutraRotacaoAno(rotacao, ano);

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrResultado;
    }

    /**
     * Metodo que retorna o arraylist de todas as prevencoes realizadas no ano
     */
    public static ArrayList<Rotacao> capturaPrevencoesList(Context context, String ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista das prevencoes realizadas durante o ano
        ArrayList<Rotacao> arrPrevencoes = rotacoesFixadasSQL.listaTodasPrevencoesAno(ano);

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();

        return arrPrevencoes;
    }

    /**
     * metodo que retorna o total de licencas ja gozadas
     */
    public static float capturaQuantidadeLicencasJaGozadas(Context context, int ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista de licencas gozadas
        float licencasJaGozadas = rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença", String.valueOf(ano)).size();

        //le todas as 1/2 licencas
        List<Rotacao> arrMeiaLicenca = rotacoesFixadasSQL.listaTodasOutraRotacaoAno("Licença (1/2)", String.valueOf(ano));

        //percorre o for para contabilizar as 1/2 licencas
        for (int i = 0; i < arrMeiaLicenca.size(); i++) {
            licencasJaGozadas += 0.5f;
        }

        return licencasJaGozadas;
    }

    /**
     * metodo que retorna a 1a licenca 25dia ja gozada
     */
    public static Rotacao capturaLicenca25DiaJaGozada(Context context, String tipo, int ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura a rotacao do tipo informado gozada no ano
        Rotacao objLicenca25Dia = rotacoesFixadasSQL.listaOutraRotacaoAno(tipo,
                String.valueOf(ano));

        return objLicenca25Dia;
    }

    /**
     * metodo que retorna a quantidade de clausulas ja gozadas
     * <p>
     * tipoClausula: Cláusula ou Dispensa Quadrimestral (Oficinas)
     */
    public static float capturaClausulasJaGozadas(Context context, String tipoClausula, int ano) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura uma lista de todas as datas de tipoClausula gozadas no ano
        float clausulasJaGozadas = rotacoesFixadasSQL.listaTodasOutraRotacaoAno(tipoClausula,
                String.valueOf(ano)).size();


        return clausulasJaGozadas;
    }

    /**
     * metodo que retorna arraylist de todas as rotacoes necessarias calcular para o premio
     * de produtividade anual
     */
    public static ArrayList<Rotacao> capturaTodasRotacoesPremioProdutividadeAnual(Context context,
                                                                                  int ano, Utilizador user) {
        ArrayList<Rotacao> arrResultado = new ArrayList<>();

        //quantidade de meses a serem analisados
        int qtdMeses = ApoioDatasHoras.capturaQuantidadeMeses(new GregorianCalendar(ano, 0, 1),
                new GregorianCalendar(ano, 11, 31));

        //percorre todos os meses do ano
        for (int i = 0; i <= qtdMeses; i++) {
            //captura o mes
            int mes2 = i;

            //captura o dia inicial
            int dia2 = 1;

            //captura o dia final
            int diaFinal = mes2 == 11 ? 31 : new GregorianCalendar(ano, mes2, dia2)
                    .getActualMaximum(GregorianCalendar.DAY_OF_MONTH);

            //captura objeto rotacao e insere dentro do arraylist "arrResultado"
            capturaObjetoRotacao(context, dia2, mes2, ano, diaFinal, arrResultado, user);
        }


        //array de resultado
        ArrayList<Rotacao> arrRotacoes = new ArrayList<>();

        //percorre a lista completa de rotacoes
        for (Rotacao objRotacao : arrResultado) {

            //verifica se a atual rotacao nao pertence aos tipos de rotacoes nao contabilizaveis para
            //o premio de produtividade anualizado
            if (!RotacoesEscalas.isDiaNaoPremioAnualProdutividade(objRotacao.getRotacaoEfetiva()))
                arrRotacoes.add(objRotacao);
        }


        return arrRotacoes;
    }

    /**
     * metodo que captura objeto rotacao para cada dia do intervalo,
     * e, insere objeto dentro de arraylist
     */
    private static void capturaObjetoRotacao(Context context, int dia, int mes, int ano, int diaFinal,
                                             ArrayList<Rotacao> arrRotacoes, Utilizador user) {
        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);


        //loop para capturar os dados de todos os dias do periodo
        while (dia <= diaFinal) {
            //captura data de trabalho
            String dataTrabalho = ano + "-" +
                    Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            //captura objeto rotacao de aplicacao interna sql
            Rotacao objRotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);


            // When no fixed rotation is stored for the day, it is calculated from the user's
            // cycle. The cycle list is rebuilt for every such day.
            if (objRotacao == null) {
                //captura lista de semanas ciclo
                List<Semana> arrSemanasCiclo = CalculaRotacao.capturaTodasRotacoesSemanasList(context,
                        user.getEscalaInicial(), user.getEscalaQuadrados());

                //calcula rotacao para dia especificado por parametro
                objRotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataTrabalho,
                        user.getEscalaInicial(), user.getEscalaInicial(), user.getColaboradorID(), user.getDataReferencia(),
                        user.getRotSemReferencia(), user.getEscalaQuadrados(), user.getRotacaoFixa(), arrSemanasCiclo);
            }

            // Days that can be neither read nor calculated are skipped silently.
            if (objRotacao != null)
                arrRotacoes.add(objRotacao);

            //percorre para proximo dia
            dia++;
        }

        //fecha ligacoes
        rotacoesFixadasSQL.fechaLigacoes();
    }

    /**
     * metodo que captura a segunda rotacao para as rotacoes duplas
     */
    public static Rotacao capturaRotacaoDupla(Context context, Rotacao objRotacao) {
        //captura data de trabalho
        String dataTrabalho = objRotacao.getDataTrabalho();

        //converte data de trabalho
        String[] arrData = dataTrabalho.split("-");

        int dia = Integer.parseInt(arrData[0]);
        int mes = Integer.parseInt(arrData[1]);
        int ano = Integer.parseInt(arrData[2]);

        //captura segunda rotacao -> primeiro usa a existente no BD, se houver
        String secondRot = objRotacao.getRotacaoEfetiva().split("/")[1];

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        //captura rotacao dupla
        Rotacao objRotacaoDupla = rotacoesFixadasSQL.listaUmaDataTrabalhoRotacaoDupla(dataTrabalho,
                secondRot);

        // A stored second rotation takes priority. Otherwise one is built, with mes - 1 converting
        // to a zero-based month. On this path the connection is not closed.
        if (objRotacaoDupla == null) {
            //instancia o objeto rotacao
            objRotacaoDupla = CalculaRotacao.preencheVarsObjetoRotacao(context, ano, mes - 1, dia,
                    dataTrabalho, secondRot, secondRot, objRotacao.getSemana(), objRotacao.getEscalaDefault(),
                    objRotacao.getEscalaEfetiva(), null, null,
                    false, false, false);

            if (objRotacaoDupla != null && objRotacaoDupla.isVerfEntrdSaid()) {
                //corrige entrada e saida se houver necessidade
                CalculaRotacao.corrigeEntradaSaida(context, ano, mes - 1, dia, objRotacaoDupla);
            }
        }

        return objRotacaoDupla;
    }

    /**
     * posicao selects the part of "A/B" that is wanted, 0 or 1. When the day is stored, position 0
     * returns the stored main row and position 1 returns the stored second row.
     */
    public static Rotacao separaRotacaoDupla(Context context, Rotacao objRotacao, int posicao) {
        Rotacao objRotacaoDupla;

        String dataTrabalho = objRotacao.getDataTrabalho();

        //abre ligacoes
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        objRotacaoDupla = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);

        // The connection is closed only on this branch.
        if (objRotacaoDupla != null) {
            if (posicao == 1) //captura rotacao dupla
                objRotacaoDupla = rotacoesFixadasSQL.listaUmaDataTrabalhoRotacaoDupla(dataTrabalho,
                        objRotacao.getRotacaoEfetiva().split("/")[1]);

            //fecha ligacoes
            rotacoesFixadasSQL.fechaLigacoes();
        } else {
            //captura a rotacao na posicao informada
            String secondRot = objRotacao.getRotacaoEfetiva().split("/")[posicao];

            //converte data de trabalho
            String[] arrData = dataTrabalho.split("-");

            int dia = Integer.parseInt(arrData[0]);
            int mes = Integer.parseInt(arrData[1]);
            int ano = Integer.parseInt(arrData[2]);

            //instancia o objeto rotacao
            objRotacaoDupla = CalculaRotacao.preencheVarsObjetoRotacao(context, ano, mes - 1, dia,
                    dataTrabalho, secondRot, secondRot, objRotacao.getSemana(), objRotacao.getEscalaDefault(),
                    objRotacao.getEscalaEfetiva(), null, null,
                    false, false, false);

            if (objRotacaoDupla != null) {
                if (objRotacaoDupla.isVerfEntrdSaid()) {
                    //corrige entrada e saida se houver necessidade
                    CalculaRotacao.corrigeEntradaSaida(context, ano, mes - 1, dia, objRotacaoDupla);
                }
            } else
                objRotacaoDupla = objRotacao;
        }

        return objRotacaoDupla;
    }

}
