/*
 * Builds the list of day items that the month calendar grid and the widget display.
 * constroiCalendario walks a fixed grid of cells and maps each cell to a day of the previous
 * month, the shown month or the next month. For each day it uses a fixed rotation saved in the
 * database table if there is one, otherwise a rotation calculated from the weekly rotation list,
 * otherwise a filler marked "???". It then sets the date, holiday, weekday name, shift colour and
 * selection fields. constroiCalendarioWidget reuses that list, recolours it and appends up to
 * fifteen days of the following month. Both builders open their own RotacoesFixadasSQL and close
 * it after their loop, and both pick shift colours from the four-slot array made by
 * constroiArrayCoresTurnos.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

//Classe com os métodos de capturar dados e construir array com lista para a classe CalendarioAdapter que
//monta e mostra os dados do calendário

public class ApoioMes
{

    /**
     * Returns the grid items for month mes (0-based, 0 to 11) of ano. When mostraSobreMes is true
     * there is one entry per cell, 42 in all, and days of the previous and next months pad the
     * first and last weeks. When it is false the padding cells are skipped and the list holds only
     * diasNoMes entries, starting at day 1. When isAdapterCriado is true, every lookup is replaced
     * by a lightweight placeholder item, and diaClicado marks one day of the month as selected.
     */
    public static ArrayList<Rotacao> constroiCalendario(Context context, int mes, int ano, int primDiaDaSemana, int diasNoMes,
                                                        Utilizador varUtilizador, boolean isAdapterCriado, boolean mostraRotFixadas,
                                                        boolean mostraSobreMes, int diaClicado, SharedPreferences preferences)
    {

        ArrayList<Rotacao> diasMes = new ArrayList<Rotacao>();
        Rotacao objectoRotacao;
        int anoFinal, mesFinal, anoFinalDep, mesFinalDep;
        // It is incremented before use, so the first cell after the month gets day 1 of the next
        // month, the second gets day 2, and so on.
        int idxRotacaoMes = 0;    //Contador dia seguinte ao fim do mês
        // Offset back from the previous month's last day for the first leading cell. It is
        // decremented for each leading cell, so those days come out in ascending order. With
        // primDiaDaSemana 4 and a 30-day previous month it starts at 2, which gives days 28, 29
        // and 30 in cells 0, 1 and 2.
        int idxRotacaoFn = primDiaDaSemana - 2;    //Contador dia anterior ao início do mês
        int qDiasMesAnterior;    //Quantidade dias do mês anterior
        int[] arrayCoresTurnos;        //Cores dos ícones dos turnos
        List<Semana> rotacoesSemanas = new ArrayList<>();

        String diaSemAbreviada;
        String strNumero;
        String dataQuery;

        // Works out the previous month and its year, with January wrapping back to December (11)
        // of ano - 1. Both its length and the dates of the leading cells depend on these values.
        if (mes == 0) {
            anoFinal = ano - 1;
            mesFinal = 11;
        } else {
            anoFinal = ano;
            mesFinal = mes - 1;
        }
        qDiasMesAnterior = ApoioDatasHoras.capturaQuantidadeDiasMes(anoFinal, mesFinal, 1);

        // Works out the following month and its year for the trailing cells, with December
        // wrapping forward to January (0) of ano + 1.
        if (mes == 11) {
            anoFinalDep = ano + 1;
            mesFinalDep = 0;
        } else {
            anoFinalDep = ano;
            mesFinalDep = mes + 1;
        }

//        Preenche array com cores dos turnos
        arrayCoresTurnos=constroiArrayCoresTurnos(context, preferences);

//        Preenchimento da lista das rotações semanas calculadas(SEM REGISTOS DA BD)
        if(!varUtilizador.getEscalaInicial().equals("escala_zero")) {
            // When the scale is "escala_zero" this list stays empty, so every calculation below
            // receives an empty list of weeks.
            rotacoesSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, varUtilizador.getEscalaInicial(),
                    varUtilizador.getEscalaQuadrados());
        }

        // One database helper serves every lookup in the loop and is closed once, after the loop
        // ends, so an early return inside the loop would leave it open.
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        // The 42 cells are six rows of seven days. With primDiaDaSemana from 1 to 7 and at most 31
        // days, the last day of the month falls at cell 36 at the latest, so the month always
        // fits.
        for (int i = 0; i < 42; i++)
        {
            // Maps the cell to a day number: idxDia equals 1 at cell primDiaDaSemana - 1. With
            // primDiaDaSemana 1 the month starts at cell 0. With 4, cells 0 to 2 give idxDia -2,
            // -1 and 0 and go to the leading branch. Values above diasNoMes go to the trailing
            // branch.
            final int idxDia = i - primDiaDaSemana + 2;
//            Formatação do que será mostrado em formato de grelha com aplicação de layers nos dias com rotações
//            Preenchimento dos dias antes do INÍCIO MÊS conforme o dia da semana do início do mês
            if (idxDia < 1)
            {
                // When the padding is hidden, these cells add nothing to the list. The list then
                // starts at day 1, and list indexes no longer equal cell numbers, which the
                // selection position below has to account for.
                if (mostraSobreMes)
                {

//                    Últimos dias do mês anterior, por ordem crescente
                    int dia = qDiasMesAnterior - idxRotacaoFn;
                    idxRotacaoFn--;

//                    Coloca dias da semana abreviada em português n dia
                    diaSemAbreviada = Apoio.capturaStringDiaSemanaAbrevid(anoFinal, mesFinal, dia);

//                    String para montar a data da query
                    strNumero = Apoio.regularizaNumero(String.valueOf(mesFinal + 1));
                    String str2Numero = Apoio.regularizaNumero(String.valueOf(dia));
                    // This year-month-day text is the key for the fixed rotation table. The
                    // 0-based month is raised by one, and each number goes through
                    // regularizaNumero before being joined with dashes.
                    dataQuery = anoFinal + "-" + strNumero + "-" + str2Numero;

                    // Placeholder path: no database query and no calculation are done, all text
                    // fields are "0", and the holiday flag and weekday name are still computed.
                    // The colour is the one chosen for an empty entry time, and continue skips the
                    // shared stamping below. The first constructor argument is true here, matching
                    // the setDiaForaMes value of the full path.
                    if (isAdapterCriado)
                    {
                        objectoRotacao=new Rotacao(true, dia, mesFinal, anoFinal, "0", "0", "0", "0",
                                "0", "0", "0", "0", "0","0", false, "0",
                                false, "0", ApoioFeriados.isDiaFeriado(dia, mesFinal+1, anoFinal,
                                varUtilizador.getEscalaInicial()), "0", diaSemAbreviada, varUtilizador.getIsEsclSupras() == 1,
                                ApoioDatasHoras.turnoTrabalhoVerificaEntrada("", arrayCoresTurnos));

                        diasMes.add(objectoRotacao);
                        continue;
                    }

//                    Verifica se o dia tem rotação fixada na tabela de gravacoes
                    objectoRotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataQuery);
                    // A fixed rotation from the table wins over the calculated one. It is flagged
                    // with rotFixada "1", "SUPRA" in any letter case is shortened to "S", and a
                    // missing ComplRotEfetiva becomes "***" so that field is never left null.
                    if(objectoRotacao!=null){
                        if(objectoRotacao.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")){
                            objectoRotacao.setRotacaoEfetiva("S");
                        }
                        objectoRotacao.setRotFixada("1");
                        // The shift colour comes from the saved entry time, matched against
                        // arrayCoresTurnos.
                        objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));

                        if (objectoRotacao.getComplRotEfetiva() == null) {
                            objectoRotacao.setComplRotEfetiva("***");
                        }
                    } else {

//                    Query na lista das rotações semanas calculadas n dia
                        objectoRotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mesFinal, anoFinal, dataQuery,
                                varUtilizador.getEscalaInicial(), varUtilizador.getEscalaInicial(), varUtilizador.getColaboradorID(),
                                varUtilizador.getDataReferencia(), varUtilizador.getRotSemReferencia(), varUtilizador.getEscalaQuadrados(),
                                varUtilizador.getRotacaoFixa(), rotacoesSemanas);

                        // A calculated rotation is flagged with rotFixada "0", which tells it
                        // apart from table entries. Its colour is also derived from its own entry
                        // time.
                        if (objectoRotacao != null) {
                            objectoRotacao.setRotFixada("0");
                            objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));
                        }
                        else{
//                        Dia sem rotação: preenche com marcadores "???"
                            objectoRotacao = new Rotacao();

                            // When neither source has data, every text field gets "???". The cell
                            // then shows unknown values instead of holding nulls, and its colour
                            // is the one for an empty entry time.
                            objectoRotacao.setRotacaoDefault("???");
                            objectoRotacao.setRotacaoEfetiva("???");
                            objectoRotacao.setEscalaDefault("???");
                            objectoRotacao.setEscalaEfetiva("???");
                            objectoRotacao.setSemana("???");
                            objectoRotacao.setHoraEntrada("???");
                            objectoRotacao.setLocalEntrada("???");
                            objectoRotacao.setHoraSaida("???");
                            objectoRotacao.setLocalSaida("???");
                            objectoRotacao.setRepousoSede("???");
                            objectoRotacao.setRepousoFora("???");
                            objectoRotacao.setSinalizada("???");
                            objectoRotacao.setRotFixada("0");
                            objectoRotacao.setObservacoes("???");
                            objectoRotacao.setOutrasContabiliz("???");
                            objectoRotacao.setServico("???");
                            objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada("", arrayCoresTurnos));
                            objectoRotacao.setComplRotEfetiva("???");
                        }
                    }

                    // Shared stamping for every looked-up item, whatever its source. These date
                    // fields overwrite what the source stored. The holiday check receives the
                    // month as mesFinal + 1 (1-based), while the stored month stays 0-based.
                    // Padding cells are never marked as selected, and their position is -1.
                    objectoRotacao.setDia(dia);
                    objectoRotacao.setMes(mesFinal);
                    objectoRotacao.setAno(anoFinal);
                    objectoRotacao.setDiaFeriado(ApoioFeriados.isDiaFeriado(dia, mesFinal + 1, anoFinal,
                            varUtilizador.getEscalaInicial()));
                    objectoRotacao.setNomeDiaSemana(diaSemAbreviada);
                    objectoRotacao.setEsclSupras(varUtilizador.getIsEsclSupras() == 1);
                    objectoRotacao.setMostraFixados(mostraRotFixadas);
                    objectoRotacao.setDiaForaMes(true);
                    objectoRotacao.setItemClidado(false);
                    objectoRotacao.setPosicaoItemClidado(-1);

                    diasMes.add(objectoRotacao);
                }
            }

//            Preenchimento dos dias FIM MÊS
            else if (idxDia > diasNoMes)
            {
                // Same three-step lookup as the leading cells, using idxRotacaoMes as the day of
                // mesFinalDep in anoFinalDep. For example, a 30-day month with primDiaDaSemana 4
                // fills cells 3 to 32, so cells 33 to 41 get days 1 to 9 of the next month.
                if (mostraSobreMes)
                {

//                    Preenchimento dos dias da semana em português n dia(maf, tef, sef, etc)
                    idxRotacaoMes++;
                    diaSemAbreviada = Apoio.capturaStringDiaSemanaAbrevid(anoFinalDep, mesFinalDep, idxRotacaoMes);

//                    String para montar a data da query
                    strNumero = Apoio.regularizaNumero(String.valueOf(mesFinalDep + 1));
                    String str2Numero = Apoio.regularizaNumero(String.valueOf(idxRotacaoMes));
                    // Same key format as the other branches, built from the next month (raised to
                    // 1-based) and its year.
                    dataQuery = anoFinalDep + "-" + strNumero + "-" + str2Numero;

                    // Placeholder for a trailing cell; the out-of-month constructor argument is
                    // true, as in the leading branch.
                    if (isAdapterCriado)
                    {
                        objectoRotacao=new Rotacao(true, idxRotacaoMes, mesFinalDep, anoFinalDep, "0", "0", "0", "0",
                                "0", "0", "0", "0", "0","0", false, "0",
                                false, "0", ApoioFeriados.isDiaFeriado(idxRotacaoMes, mesFinalDep+1, anoFinalDep,
                                varUtilizador.getEscalaInicial()), "0", diaSemAbreviada, varUtilizador.getIsEsclSupras() == 1,
                                ApoioDatasHoras.turnoTrabalhoVerificaEntrada("", arrayCoresTurnos));

                        diasMes.add(objectoRotacao);
                        continue;
                    }

//                    Verifica se o dia tem rotação fixada na tabela de gravacoes
                    objectoRotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataQuery);
                    // Fixed table entries are handled exactly as in the leading branch: rotFixada
                    // "1", "SUPRA" becomes "S", and "***" fills a null ComplRotEfetiva.
                    if(objectoRotacao!=null){
                        if(objectoRotacao.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")){
                            objectoRotacao.setRotacaoEfetiva("S");
                        }
                        objectoRotacao.setRotFixada("1");
                        objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));

                        if (objectoRotacao.getComplRotEfetiva() == null) {
                            objectoRotacao.setComplRotEfetiva("***");
                        }
                    } else {

//                        Query na lista das rotações semanas calculadas n dia
                        objectoRotacao = CalculaRotacao.calculaObjetoRotacao(context, idxRotacaoMes, mesFinalDep, anoFinalDep, dataQuery,
                                varUtilizador.getEscalaInicial(), varUtilizador.getEscalaInicial(), varUtilizador.getColaboradorID(),
                                varUtilizador.getDataReferencia(), varUtilizador.getRotSemReferencia(), varUtilizador.getEscalaQuadrados(),
                                varUtilizador.getRotacaoFixa(), rotacoesSemanas);

                        if (objectoRotacao != null) {
                            objectoRotacao.setRotFixada("0");
                            objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));
                        } else{
//                        Dia sem rotação: preenche com marcadores "???"
                            objectoRotacao = new Rotacao();

                            objectoRotacao.setRotacaoDefault("???");
                            objectoRotacao.setRotacaoEfetiva("???");
                            objectoRotacao.setEscalaDefault("???");
                            objectoRotacao.setEscalaEfetiva("???");
                            objectoRotacao.setSemana("???");
                            objectoRotacao.setHoraEntrada("???");
                            objectoRotacao.setLocalEntrada("???");
                            objectoRotacao.setHoraSaida("???");
                            objectoRotacao.setLocalSaida("???");
                            objectoRotacao.setRepousoSede("???");
                            objectoRotacao.setRepousoFora("???");
                            objectoRotacao.setSinalizada("???");
                            objectoRotacao.setRotFixada("0");
                            objectoRotacao.setObservacoes("???");
                            objectoRotacao.setOutrasContabiliz("???");
                            objectoRotacao.setServico("???");
                            objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada("", arrayCoresTurnos));
                            objectoRotacao.setComplRotEfetiva("???");
                        }
                    }

                    // Writes the next month's date onto the item, with idxRotacaoMes as its day
                    // number.
                    objectoRotacao.setDia(idxRotacaoMes);
                    objectoRotacao.setMes(mesFinalDep);
                    objectoRotacao.setAno(anoFinalDep);
                    objectoRotacao.setDiaFeriado(ApoioFeriados.isDiaFeriado(idxRotacaoMes, mesFinalDep + 1, anoFinalDep,
                            varUtilizador.getEscalaInicial()));
                    objectoRotacao.setNomeDiaSemana(diaSemAbreviada);
                    objectoRotacao.setEsclSupras(varUtilizador.getIsEsclSupras() == 1);
                    objectoRotacao.setMostraFixados(mostraRotFixadas);
                    objectoRotacao.setDiaForaMes(true);
                    objectoRotacao.setItemClidado(false);
                    objectoRotacao.setPosicaoItemClidado(-1);

                    diasMes.add(objectoRotacao);
                }
            }

//            Preenchimento dos dias do MÊS
            else {

//                Preenchimento dos dias da semana em português n dia(maf, tef, sef, etc)
                diaSemAbreviada = Apoio.capturaStringDiaSemanaAbrevid(ano, mes, idxDia);

//                String para montar a data da query
                strNumero = Apoio.regularizaNumero(String.valueOf(mes + 1));
                String str2Numero = Apoio.regularizaNumero(String.valueOf(idxDia));
                // The key uses the shown month's year and its month raised to 1-based, with idxDia
                // as the day.
                dataQuery = ano + "-" + strNumero + "-" + str2Numero;

                // Placeholder for a day of the month: the out-of-month argument is false, and
                // diaClicado is ignored on this path.
                if (isAdapterCriado)
                {
                    objectoRotacao=new Rotacao(false, idxDia, mes, ano, "0", "0", "0", "0",
                            "0", "0", "0", "0", "0","0", false, "0",
                            false, "0", ApoioFeriados.isDiaFeriado(idxDia, mes+1, ano,
                            varUtilizador.getEscalaInicial()), "0", diaSemAbreviada, varUtilizador.getIsEsclSupras() == 1,
                            ApoioDatasHoras.turnoTrabalhoVerificaEntrada("", arrayCoresTurnos));

                    diasMes.add(objectoRotacao);
                    continue;
                }

//                    Verifica se o dia tem rotação fixada na tabela de gravacoes
                objectoRotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataQuery);
                // Same priority as the padding cells: the saved fixed rotation first, then the
                // calculation, then the "???" filler.
                if(objectoRotacao!=null){
                    if(objectoRotacao.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")){
                        objectoRotacao.setRotacaoEfetiva("S");
                    }
                    objectoRotacao.setRotFixada("1");
                    objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));

                    if(objectoRotacao.getComplRotEfetiva() == null){
                        objectoRotacao.setComplRotEfetiva("***");
                    }
                } else {

//                    Query na lista das rotações semanas calculadas n dia
                    objectoRotacao = CalculaRotacao.calculaObjetoRotacao(context, idxDia, mes, ano, dataQuery,
                            varUtilizador.getEscalaInicial(), varUtilizador.getEscalaInicial(), varUtilizador.getColaboradorID(),
                            varUtilizador.getDataReferencia(), varUtilizador.getRotSemReferencia(), varUtilizador.getEscalaQuadrados(),
                            varUtilizador.getRotacaoFixa(), rotacoesSemanas);

                    if (objectoRotacao != null) {
                        objectoRotacao.setRotFixada("0");
                        objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));
                    }
                    else{
//                        Dia sem rotação: preenche com marcadores "???"
                        objectoRotacao = new Rotacao();

                        objectoRotacao.setRotacaoDefault("???");
                        objectoRotacao.setRotacaoEfetiva("???");
                        objectoRotacao.setEscalaDefault("???");
                        objectoRotacao.setEscalaEfetiva("???");
                        objectoRotacao.setSemana("???");
                        objectoRotacao.setHoraEntrada("???");
                        objectoRotacao.setLocalEntrada("???");
                        objectoRotacao.setHoraSaida("???");
                        objectoRotacao.setLocalSaida("???");
                        objectoRotacao.setRepousoSede("???");
                        objectoRotacao.setRepousoFora("???");
                        objectoRotacao.setSinalizada("???");
                        objectoRotacao.setRotFixada("0");
                        objectoRotacao.setObservacoes("???");
                        objectoRotacao.setOutrasContabiliz("???");
                        objectoRotacao.setServico("???");
                        objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada("", arrayCoresTurnos));
                        objectoRotacao.setComplRotEfetiva("???");
                    }
                }

                objectoRotacao.setDia(idxDia);
                objectoRotacao.setMes(mes);
                objectoRotacao.setAno(ano);
                objectoRotacao.setDiaFeriado(ApoioFeriados.isDiaFeriado(idxDia, mes + 1, ano,
                        varUtilizador.getEscalaInicial()));
                objectoRotacao.setNomeDiaSemana(diaSemAbreviada);
                objectoRotacao.setEsclSupras(varUtilizador.getIsEsclSupras() == 1);
                objectoRotacao.setMostraFixados(mostraRotFixadas);
                // Days of the shown month are the only items that can carry the selection.
                objectoRotacao.setDiaForaMes(false);

                // The selection position is this item's index in the returned list. It is the cell
                // number i when padding is included, or idxDia - 1 when the list starts at day 1.
                // With primDiaDaSemana 4 and diaClicado 10, the position is 12 with padding and 9
                // without.
                if(idxDia == diaClicado){
                    objectoRotacao.setItemClidado(true);
                    if(mostraSobreMes) {
                        objectoRotacao.setPosicaoItemClidado(i);
                    }else{
                        objectoRotacao.setPosicaoItemClidado(idxDia - 1);
                    }
                } else{
                    objectoRotacao.setItemClidado(false);
                    objectoRotacao.setPosicaoItemClidado(-1);
                }

                diasMes.add(objectoRotacao);
            }
        }

//        Fecha acesso à Base de Dados
        rotacoesFixadasSQL.fechaLigacoes();

        // The list holds 42 items when padding is shown, otherwise diasNoMes, in grid order.
        return diasMes;

    }

//    MÉTODO UTILIZADO PELO WIDGET
    public static ArrayList<Rotacao> constroiCalendarioWidget(Context context, int mes, int ano, int primDiaDaSemana, int diasNoMes,
                                                              Utilizador varUtilizador, boolean isAdapterCriado, boolean mostraRotFixadas,
                                                              boolean mostraSobreMes, int diaClicado, SharedPreferences preferences){

        // Widget variant: it takes the month list from constroiCalendario and appends days 1 to 15
        // of the following month, each looked up in the same order (fixed table first, then
        // calculation). Days for which neither source returns an item are left out, so at most
        // fifteen items are added and there is no "???" filler.
        int[] arrayCoresTurnos;        //Cores dos ícones dos turnos
        List<Semana> rotacoesSemanas = new ArrayList<>();

//        Preenche array com cores dos turnos
        arrayCoresTurnos=constroiArrayCoresTurnos(context, preferences);

        //  Preenchimento da lista das rotações semanas calculadas (SEM REGISTOS DA BD)
        if(!varUtilizador.getEscalaInicial().equals("escala_zero")) {
            // The weekly list is built again here because constroiCalendario keeps its own copy
            // internally, and the appended days need one for their calculation.
            rotacoesSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, varUtilizador.getEscalaInicial(),
                    varUtilizador.getEscalaQuadrados());
        }

        //  Constroi array list normalmente para este mês
        ArrayList<Rotacao> diasMes = constroiCalendario(context, mes, ano, primDiaDaSemana, diasNoMes, varUtilizador,
                isAdapterCriado, mostraRotFixadas, mostraSobreMes, diaClicado, preferences);

        //  Varre todo o array e muda a cor dos turnos de acordo com as preferências do utilizador
        for(Rotacao rotacao : diasMes){
//            Cor turnos
            rotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCoresTurnos));

        }

//        Nova ligação à Base de Dados para acrescentar os primeiros quinze dias do mês seguinte
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);

        // Counts the appended days from 0, so dia runs from 1 to 15.
        int idxRotacaoFn = 0;
        String strNumero;
        String dataQuery;

        // Works out the month after mes. ano itself is reassigned, so when mes is 11 the rest of
        // the method uses mesFinal 0 and ano + 1.
        int mesFinal = mes + 1;
        if (mesFinal > 11)
        {
            ano = ano + 1;
            mesFinal = 0;
        }

//        Acrescenta à lista 'diasMes' os dias do mês seguinte mostrados no widget

        for (int i = 0; i < 15; i++) {

//            Coloca números simples
            int dia = idxRotacaoFn + 1;
            idxRotacaoFn++;

//            String para montar a data da query
            strNumero = Apoio.regularizaNumero(String.valueOf(mesFinal + 1));
            String str2Numero = Apoio.regularizaNumero(String.valueOf(dia));
            // Same year-month-day key format as in constroiCalendario, here for the following
            // month.
            dataQuery = ano + "-" + strNumero + "-" + str2Numero;

            // The calculation runs only when the fixed rotation table has no entry for this date.
            Rotacao objectoRotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataQuery);
            if (objectoRotacao == null) {
                objectoRotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mesFinal, ano, dataQuery,
                        varUtilizador.getEscalaInicial(), varUtilizador.getEscalaInicial(), varUtilizador.getColaboradorID(),
                        varUtilizador.getDataReferencia(), varUtilizador.getRotSemReferencia(), varUtilizador.getEscalaQuadrados(),
                        varUtilizador.getRotacaoFixa(), rotacoesSemanas);
            }

            // An appended item gets the month, holiday flag, weekday name, colour and a "***"
            // default for ComplRotEfetiva. Its day and year are the ones the source returned, and
            // the other flags are left as the source set them.
            if(objectoRotacao != null){
                String diaSemAbreviada = Apoio.capturaStringDiaSemanaAbrevid(ano, mesFinal, dia);

                objectoRotacao.setMes(mesFinal);
                objectoRotacao.setDiaFeriado(ApoioFeriados.isDiaFeriado(dia, mesFinal + 1, ano,
                        varUtilizador.getEscalaInicial()));
                objectoRotacao.setNomeDiaSemana(diaSemAbreviada);
                objectoRotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(objectoRotacao.getHoraEntrada(), arrayCoresTurnos));
                if(objectoRotacao.getComplRotEfetiva() == null){
                    objectoRotacao.setComplRotEfetiva("***");
                }

                // These items go after the month list, so in the widget they come after the first
                // 42 or diasNoMes entries.
                diasMes.add(objectoRotacao);
            }

        }

//        Fecha acesso à Base de Dados
        rotacoesFixadasSQL.fechaLigacoes();

        return diasMes;
    }

//////////////   MÉTODOS AUXILIARES   ////////////////////////////////////////////////////////////////////////////////////////////////////

    //  Captura as cores dos turnos (manhã, tarde, noite e transparente) e as armazena num array
    public static int[] constroiArrayCoresTurnos(Context context, SharedPreferences preferences){

        int[] arrayIntCores;

        // With null preferences, the app's private "AplicacaoPreferencias" file is read, so
        // callers that have no preferences object can pass null.
        if(preferences == null){
            preferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        }

        // Four slots in a fixed order: slot 0 from capturaCorTurnoManha, 1 from
        // capturaCorTurnoTarde and 2 from capturaCorTurnoNoite, each read from the preferences.
        // Slot 3 is the transparent colour resource, which does not depend on preferences. Every
        // call to turnoTrabalhoVerificaEntrada in this class receives an array built here.
        arrayIntCores=new int[4];
        arrayIntCores[0]=Apoio.capturaCorTurnoManha(context, preferences);
        arrayIntCores[1]=Apoio.capturaCorTurnoTarde(context, preferences);
        arrayIntCores[2]=Apoio.capturaCorTurnoNoite(context, preferences);
        // ContextCompat.getColor resolves the resource colour on older API levels as well as newer
        // ones.
        arrayIntCores[3]= ContextCompat.getColor(context, R.color.total_transparente);

        return arrayIntCores;
    }
}
