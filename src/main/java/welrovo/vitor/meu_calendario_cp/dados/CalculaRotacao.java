/*
 * Builds a Rotacao for one working day. A scale rotation string comes from the square (weekly) or
 * sequential capture helpers, and any week suffix is split off. The rotation's timetable rows are
 * read through EscalasSQL, and the row that matches the day-of-week number and day type is chosen.
 * Entry and exit fields are then copied from it. When the row lacks an entry or exit hour, the
 * same builder runs again for the previous or next rotation and day, and the missing half is
 * borrowed from it. Months are 0-based, as GregorianCalendar uses them, and become 1-based only
 * when passed to the capture helpers, Apoio.obtemTipoDia or formatted dates.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.EscalasQuadradosSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;

/**
 * Stateless helper: every method is static and each database helper is created per query, so calls
 * can be made in any order.
 */
public class CalculaRotacao {

    /**
     * The list returned here is meant to be passed back as the `semanas` argument of
     * calculaObjetoRotacao. A non-null escalaSemanal selects the square-scale week list; otherwise
     * escala selects the sequential rotation numbers.
     */
    public static List<Semana> capturaTodasRotacoesSemanasList(Context context, String escala, String escalaSemanal) {
        List<Semana> semanas;
        if (escalaSemanal != null) {
            EscalasQuadradosSQL escalasQuadradosSQL = new EscalasQuadradosSQL(context);
            semanas = escalasQuadradosSQL.listaTodasSemanas(context, escalaSemanal);
        } else {
            EscalasSQL escalasSQL = new EscalasSQL(context);
            semanas = escalasSQL.listaTodasRotacoesNumeros(context, escala);
        }
        return semanas;
    }

    /**
     * mes is 0-based. It goes to the capture helpers as mes + 1 but unchanged to
     * preencheVarsObjetoRotacao, which feeds GregorianCalendar. The result is null when no
     * rotation is found for the day or when anything throws.
     */
    public static Rotacao calculaObjetoRotacao(Context context, int dia, int mes, int ano, String dataTrabalho, String escalaDefault, String escalaEfetiva,
                                               int numSemana, String escala, int indice, String escalaSemanal, String rotacaoFixa,
                                               List<Semana> semanas) {
        try {
            String rotacao = null;
            // Determina a rotacao consoante o tipo de escala
            if (escalaSemanal != null) { // Escala de Quadrados
                // Square scales are chosen by a non-null escalaSemanal, mirroring
                // capturaTodasRotacoesSemanasList, so `semanas` must come from the same branch
                // there.
                rotacao = CapturaRotEscalaQuadrados.capturaRotacaoSemana(dia, mes + 1, ano,
                        numSemana, escala, indice, semanas);

            } else {  // Escala Sequencial (de cruz) ou Numerica
                rotacao = CapturaRotEscalaSequencial.capturaRotacao(dia, mes + 1, ano,
                        numSemana, escala, indice, semanas);
            }
            // _________________________________________________________________
            Rotacao obj = null;
            if (rotacao != null) {
                String semana = "";
                // Separar a rotacao da semana (se presente)
                if (rotacao.contains(";")) {
                    // A capture result such as "12;3" becomes rotacao "12" and semana "3". A
                    // result ending in ";" leaves no second part, so parts[1] throws and the catch
                    // below returns null.
                    String[] parts = rotacao.split(";");
                    rotacao = parts[0];
                    semana = parts[1];
                }
                // ____________________________________________
                obj = preencheVarsObjetoRotacao(context, dia, mes, ano, dataTrabalho, rotacao, rotacao, semana,
                        escalaDefault, escalaEfetiva, escalaSemanal, rotacaoFixa, false, false,
                        false);
            }
            return obj;
        } catch (Exception e) {
            // Errors are only logged at info level with the working date; callers see a plain
            // null.
            Log.i("CalcRot", "Erro-" + "calculaObjetoRotacao()" + " - "
                    + "Data Trabalho: " + dataTrabalho + " - " + "Erro: " + e.getMessage());
        }
        return null;
    }

    /**
     * Public entry for building a day from a known rotation string. rotacaoPadrao is kept
     * untouched as the default, while the trimmed rotacao is reduced to the part that names
     * timetable rows before the lookup. The return is null when rotacao is null or when building
     * throws.
     */
    public static Rotacao preencheVarsObjetoRotacao(Context context, final int dia, final int mes, final int ano, final String dataTrabalho, final String rotacaoPadrao,
                                                    final String rotacao, final String semana, final String escalaDefault, String escalaEfetiva, String escalaSemanal,
                                                    String rotacaoFixa, boolean apenasEntrada, boolean apenasSaida, boolean usaPrimeiraRotacao) {
        Rotacao obj = null;
        if (rotacao != null) {
            try {
                // __________________________
                String rotaTrim = rotacao.trim();
                // Detecta se a rotacao esta no formato SEMANAL (ex: "1/A")
                String rotaCorrecaoEfetiva = rotaTrim;
                // Weekly form keeps the first part, so "1/A" looks up rotation "1". A leading "<"
                // combined with "/" keeps the second part instead: "<3/7" looks up "7". Because of
                // this the builder below never sees "<" together with "/".
                if (!rotaTrim.startsWith("<") && rotaTrim.contains("/")) {
                    String[] parts = rotaCorrecaoEfetiva.split("/");
                    rotaCorrecaoEfetiva = parts[0];
                } else if (rotaTrim.startsWith("<") && rotaTrim.contains("/")) { // Rotacao ANTERIOR SEMANAL
                    String[] parts = rotaCorrecaoEfetiva.split("/");
                    rotaCorrecaoEfetiva = parts[1];
                }
                // Cria e preenche as variaveis do objeto com a rotacao fornecida
                obj = preencheVariaveisObjetoRotacao(context, dia, mes, ano, dataTrabalho, rotaCorrecaoEfetiva, rotaCorrecaoEfetiva, semana, escalaDefault, escalaEfetiva,
                        escalaSemanal, rotacaoFixa, apenasEntrada, apenasSaida, usaPrimeiraRotacao);
                // Verificar necessidade de corrigir entrada/saida
                if (obj.isVerfEntrdSaid()) {
                    // Runs while the effective rotation is still the reduced number, before it is
                    // restored below. capturaRotacaoDiaAnterior and capturaRotacaoDiaSeguinte only
                    // act on a purely numeric rotation, so this call must stay before that
                    // restore.
                    corrigeEntradaSaida(context, dia, mes, ano, obj);
                }
                // Caso nao seja descanso ou supra e nao possua rotacao fixa...
                if (!isDescansoSupra(obj.getRotacaoEfetiva())
                        && ((obj.getRotacaoFixa() == null) || (obj.getRotacaoFixa().equals("---")))) {
                    obj.setRotacaoDefault(rotacaoPadrao);
                    obj.setRotacaoEfetiva(rotaTrim);
                }
            } catch (Exception e) {
                Log.i("CalcRot", "Erro-" + "preencheVarsObjetoRotacao()" + " - "
                        + "Data Trabalho: " + dataTrabalho + " - " + "Erro: " + e.getMessage());
                // Any failure, including one thrown from the neighbouring-day lookups, collapses
                // to null for the caller.
                return null;
            }

        }
        return obj;
    }

    /**
     * Core builder, also reused for neighbouring days. apenasEntrada copies only the entry part of
     * the matched row and apenasSaida only the exit part; both leave the other fields unset.
     * usaPrimeiraRotacao falls back to the first timetable row when no row matches the day.
     * rotacaoPadraoBruta is the default rotation and rotacaoBruta the one actually looked up.
     */
    private static Rotacao preencheVariaveisObjetoRotacao(Context context, final int dia, final int mes, final int ano, final String dataTrabalho, final String rotacaoPadraoBruta,
                                                          String rotacaoBruta, final String semana, final String escalaDefault, String escalaEfetiva,
                                                          String escalaSemanal, final String rotacaoFixa, boolean apenasEntrada, boolean apenasSaida,
                                                          boolean usaPrimeiraRotacao) {

        // Objeto a ser preenchido
        Rotacao obj = new Rotacao();
        // Caso a rotacao seja nula...
        if (rotacaoBruta == null) {
            // Placeholder object: "???" for the rotation names and "***" for the times and places,
            // with the working date used as both entry and exit date.
            obj.setDia(dia);
            obj.setDataTrabalho(dataTrabalho);
            obj.setAnoStr(String.valueOf(ano));
            obj.setSinalizada("0");
            obj.setRotacaoDefault("???");
            obj.setRotacaoEfetiva("???");
            obj.setEscalaDefault(escalaDefault);
            obj.setEscalaEfetiva(escalaEfetiva);
            obj.setSemana(semana);
            obj.setRotDefaultNum(rotacaoPadraoBruta);
            obj.setDiasSemana("???");
            obj.setLocalEntrada("***");
            obj.setHoraEntrada("***");
            obj.setServico("O valor da rotação é nulo!");
            obj.setLocalSaida("***");
            obj.setHoraSaida("***");
            obj.setHorasTrabalho("***");
            obj.setRepousoSede("x");
            obj.setRepousoFora("***");
            obj.setObservacoes("***");
            obj.setContabilizacoes("***");
            obj.setOutrasContabiliz("***");
            obj.setComplRotEfetiva("***");
            obj.setKmConducao(0);
            obj.setMinConducao(0);
            obj.setDataEntrada(dataTrabalho);
            obj.setDataSaida(dataTrabalho);
            obj.setVerfEntrdSaid(false);
            // Caso a rotacao seja diferente de nula...
        } else {
            // Corrige a rotacao quando $rotacao=="Descanso" OU "Supra"
            String rotacaoCorrecao = corrigeDescansoSupra(rotacaoPadraoBruta);
            // Full-word "Descanso" or "Supra", in any case, is shortened to "D" or "S" so that the
            // checks below only compare single letters.
            String rotaCorrecaoEfetiva = corrigeDescansoSupra(rotacaoBruta);

            // Preencher rotacao fixa
            obj.setRotacaoFixa(rotacaoFixa);
            // Se a escala é semanal e tiver rotacao fixa
            if ((escalaSemanal != null) && (rotacaoFixa != null) && (!rotacaoFixa.isEmpty()) &&
                    (!rotacaoFixa.equals("---")) && (!rotaCorrecaoEfetiva.equals("D")) && (!rotaCorrecaoEfetiva.equalsIgnoreCase("Descanso"))) {
                // The fixed value is shown and looked up from here on.
                rotaCorrecaoEfetiva = rotacaoFixa; // Forca aparecer a rotacao fixa
            }
            // ____________________________________________________________________
            // Calcula a rotacao anterior
            // ==========================
            // Caso a rotacao seja ANTERIOR (começa com "<")
            List<Rotacao> escalasNumerosList;
            // Day-of-week number as text, from "1" (Sunday) to "7" (Saturday) per
            // GregorianCalendar. It is matched against the tokens of each row's diasSemana.
            String numDesenhoRotacao;
            // Day type from Apoio.obtemTipoDia. It is used both for row matching and in the
            // diasSemana label.
            String tipoDia;
            // A leading "<" without "/" means the rotation started on the previous day, so the
            // day-of-week, day type and entry date are all taken from that day.
            if ((rotaCorrecaoEfetiva.startsWith("<")) && (!rotaCorrecaoEfetiva.contains("/"))) {
                // Instanciar data
                int diaAnt = dia - 1;
                int mesAnt = mes;
                int anoAnt = ano;
                // Steps back across month and year ends. For the 1st of January of year Y, mesAnt
                // goes from 0 to -1 and wraps to 11, anoAnt becomes Y-1, and diaAnt becomes 31,
                // the real length of that December.
                if (diaAnt < 1) {
                    mesAnt--;
                    if (mesAnt < 0) {
                        mesAnt = 11;
                        anoAnt--;
                    }
                    GregorianCalendar calendar = new GregorianCalendar(anoAnt, mesAnt, 1);
                    diaAnt = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                }
                // Capturar a rotacao anterior
                String rotacaoAnterior = rotaCorrecaoEfetiva.substring(1); // substituir "<"
                EscalasSQL sql = new EscalasSQL(context);
                escalasNumerosList = sql.listaUmaRotacao(context, rotacaoAnterior, escalaEfetiva);
                // The connection is closed right after the single query; the list is used only
                // after that.
                sql.fechaLigacoes();
                // Definir o numero do dia e o tipo de dia
                numDesenhoRotacao = String.valueOf(new GregorianCalendar(anoAnt, mesAnt, diaAnt).get(GregorianCalendar.DAY_OF_WEEK));
                tipoDia = Apoio.obtemTipoDia(diaAnt, (mesAnt + 1), anoAnt, escalaEfetiva);
                // Preencher variaveis
                obj.setNumeroStringDiaSemana(numDesenhoRotacao);
                obj.setTipoDia(tipoDia);
                // The entry date is built as year-month-day, with the 0-based mesAnt turned into a
                // calendar month.
                obj.setDataEntrada(anoAnt + "-" + Apoio.regularizaNumero(String.valueOf(mesAnt + 1)) + "-" +
                        Apoio.regularizaNumero(String.valueOf(diaAnt)));
                // Caso seja uma rotacao normal (sem "<"...
            } else {
                // Capturar utilizando parametros da data actual
                EscalasSQL sql = new EscalasSQL(context);
                // Normal rotation: rows are looked up for the scale in effect, and the current day
                // supplies the day-of-week and day type.
                escalasNumerosList = sql.listaUmaRotacao(context, rotaCorrecaoEfetiva, escalaEfetiva);
                sql.fechaLigacoes();
                // Definir o numero do dia e o tipo de dia
                numDesenhoRotacao = String.valueOf(new GregorianCalendar(ano, mes, dia).get(GregorianCalendar.DAY_OF_WEEK));
                tipoDia = Apoio.obtemTipoDia(dia, (mes + 1), ano, escalaEfetiva);
                // Preencher variaveis
                obj.setNumeroStringDiaSemana(numDesenhoRotacao);
                obj.setTipoDia(tipoDia);
                obj.setDataEntrada(dataTrabalho);
            }
            // _____________________________________________________________
            // Preencher DATA DE SAIDA (defeito)
            obj.setDataSaida(dataTrabalho);
            // Capturar o indice do dia da semana
            int indice = -1;
            // With no rows for the rotation, indice stays -1 and the "not found" branch further
            // down handles D, S and the fallbacks.
            if (escalasNumerosList.size() > 0) {
                // Preenche array dias da semana com seus nomes
                String[] nomes_dias_semana = new String[escalasNumerosList.size()];
                for (int i = 0; i < escalasNumerosList.size(); i++) {
                    nomes_dias_semana[i] = escalasNumerosList.get(i).getDiasSemana();
                }
                // Captura o indice
                indice = capturaIndiceDiasSemanas(nomes_dias_semana, numDesenhoRotacao, tipoDia);
            }
            // Executar a captura ...
            if (indice != -1) {
                // Caso seja apenas para verificar entrada...
                if (apenasEntrada) {
                    // Captura o horario correcto de acordo com o indexOf
                    // Caso exista apenas 2 horarios na lista (1 de entrada e outro de saida)
                    if (escalasNumerosList.size() == 1) {
                        // With exactly one row, a found indice can only be 0, so that row is the
                        // whole service.
                        obj.setLocalEntrada(escalasNumerosList.get(indice).getLocalEntrada());
                        obj.setHoraEntrada(escalasNumerosList.get(indice).getHoraEntrada());
                        obj.setServico(escalasNumerosList.get(indice).getServico());
                        obj.setObservacoes(escalasNumerosList.get(indice).getObservacoes());
                    } else {
                        // Caso a proxima linha seja a continuacao da rota, captura a linha
                        if ((indice + 1) < escalasNumerosList.size()) { // check if is the end
                            // A continuation row has "***" as diasSemana but a real entry place
                            // and hour.
                            if ((escalasNumerosList.get(indice + 1).getDiasSemana().equals("***")) &&
                                    (!escalasNumerosList.get(indice + 1).getLocalEntrada().equals("***")) &&
                                    (!escalasNumerosList.get(indice + 1).getHoraEntrada().equals("***"))) {
                                // Captura a linha da proxima rotacao (linha de continuacao)
                                indice++;
                                obj.setLocalEntrada(escalasNumerosList.get(indice).getLocalEntrada());
                                obj.setHoraEntrada(escalasNumerosList.get(indice).getHoraEntrada());
                                obj.setServico(escalasNumerosList.get(indice).getServico());
                                obj.setObservacoes(escalasNumerosList.get(indice).getObservacoes());
                            }
                        }
                    }
                    // Reset variavel verificadora
                    obj.setVerfEntrdSaid(false);

                    // Caso seja apenas para verificar saida...
                } else if (apenasSaida) {
                    // Captura o horario correcto de acordo com o indexOf
                    // Caso exista apenas 2 horarios na lista (1 de entrada e outro de saida)
                    if ((escalasNumerosList.size() == 1) || (escalasNumerosList.get(indice).getHoraEntrada().equals("***"))) {
                        obj.setServico(escalasNumerosList.get(indice).getServico());
                        obj.setLocalSaida(escalasNumerosList.get(indice).getLocalSaida());
                        obj.setHoraSaida(escalasNumerosList.get(indice).getHoraSaida());
                        obj.setRepousoSede(escalasNumerosList.get(indice).getRepousoSede());
                        obj.setRepousoFora(escalasNumerosList.get(indice).getRepousoFora());
                    }
                    // Reset variavel verificadora
                    obj.setVerfEntrdSaid(false);

                } else {
                    // Preenche a rotacao default (NUMERO)
                    obj.setRotDefaultNum(rotacaoCorrecao);

                    // Executar se a escala for sequencial
                    if (escalaSemanal == null) {
                        // Detecta se o servico da rotacao (nao da semana!) eh Descanso ou Supra
                        String servicoTrim = escalasNumerosList.get(indice).getServico().trim();
                        if (servicoTrim.equalsIgnoreCase("Descanso")) {
                            rotaCorrecaoEfetiva = "D";
                            rotacaoCorrecao = "D";

                        } else if (servicoTrim.equalsIgnoreCase("SUPRA") ||
                                servicoTrim.equalsIgnoreCase("SUPRA/ACOMPANHAMENTOS")) {
                            rotaCorrecaoEfetiva = "S";
                            rotacaoCorrecao = "S";
                        }
                        // Se tiver rotacao fixa, mudar de forma a mostrar informacoes da rotacao fixa como se fosse o servico normal...
                        if ((rotacaoFixa != null) && (!rotacaoFixa.isEmpty()) && (!rotacaoFixa.equals("---")) &&
                                (!rotaCorrecaoEfetiva.equals("D")) && (!rotaCorrecaoEfetiva.equalsIgnoreCase("Descanso"))) {
                            // Capturar a rotacao fixa da database
                            EscalasSQL sql = new EscalasSQL(context);
                            escalasNumerosList = sql.listaUmaRotacao(context, rotacaoFixa, escalaEfetiva);
                            sql.fechaLigacoes();
                            // Caso possivel, capturar o indice (senao, fica sem indice)
                            if (escalasNumerosList.size() > 0) {
                                // Preenche array dias da semana com seus nomes
                                String[] nomes_dias_semana = new String[escalasNumerosList.size()];
                                for (int i = 0; i < escalasNumerosList.size(); i++) {
                                    nomes_dias_semana[i] = escalasNumerosList.get(i).getDiasSemana();
                                }
                                // Captura o indice
                                indice = capturaIndiceDiasSemanas(nomes_dias_semana, numDesenhoRotacao, tipoDia);
                                // Preenche rotacao efetiva
                                rotaCorrecaoEfetiva = rotacaoFixa;
                            } else {
                                rotaCorrecaoEfetiva = rotacaoFixa;
                                indice = -1;
                            }
                        }
                    }
                    // Captura o horario correcto de acordo com o indexOf
                    // Preenche variaveis
                    obj.setDia(dia);
                    obj.setDataTrabalho(dataTrabalho);
                    obj.setAnoStr(String.valueOf(ano));
                    obj.setSinalizada("0");
                    obj.setRotacaoDefault(rotacaoCorrecao);
                    obj.setRotacaoEfetiva(rotaCorrecaoEfetiva);
                    obj.setEscalaDefault(escalaDefault);
                    obj.setEscalaEfetiva(escalaEfetiva);
                    obj.setSemana(semana);
                    obj.setContabilizacoes("***");
                    obj.setOutrasContabiliz("***");
                    obj.setComplRotEfetiva("***");
                    obj.setKmConducao(0);
                    obj.setMinConducao(0);
                    // Caso a rotacao seja "D" ...
                    if (rotaCorrecaoEfetiva.equals("D")) {
                        obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + ")");
                        obj.setRotacaoDefault("D");
                        obj.setRotacaoEfetiva("D");
                        obj.setLocalEntrada("***");
                        obj.setHoraEntrada("***");
                        obj.setServico("Descanso");
                        obj.setLocalSaida("***");
                        obj.setHoraSaida("***");
                        obj.setHorasTrabalho("***");
                        obj.setRepousoSede("x");
                        obj.setRepousoFora("***");
                        obj.setObservacoes("***");
                        // Reset variavel verificadora
                        obj.setVerfEntrdSaid(false);
                        // Caso a rotacao seja "S" ...
                    } else if (rotaCorrecaoEfetiva.equals("S")) {
                        obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + ")");
                        obj.setRotacaoDefault("S");
                        obj.setRotacaoEfetiva("S");
                        obj.setLocalEntrada("***");
                        obj.setHoraEntrada("***");
                        obj.setServico("SUPRA");
                        obj.setLocalSaida("***");
                        obj.setHoraSaida("***");
                        obj.setHorasTrabalho("***");
                        obj.setRepousoSede("x");
                        obj.setRepousoFora("***");
                        obj.setObservacoes("***");
                        // Reset variavel verificadora
                        obj.setVerfEntrdSaid(false);
                        // Caso a rotacao fixa nao possua servico para este dia...
                    } else if (indice == -1) {
                        preencheSemServicoCompativel(obj, numDesenhoRotacao, tipoDia);
                        // Reset variavel verificadora
                        obj.setVerfEntrdSaid(false);
                        // Caso tenha encontrado indice pertencente aos dias semanas...
                    } else {

                        // Label such as "(" + day number + day type + " de " + the row's own day
                        // list + ")", so the user sees why the row was chosen.
                        obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + " de " +
                                escalasNumerosList.get(indice).getDiasSemana() + ")");
                        obj.setLocalEntrada(escalasNumerosList.get(indice).getLocalEntrada());
                        obj.setHoraEntrada(escalasNumerosList.get(indice).getHoraEntrada());
                        obj.setServico(escalasNumerosList.get(indice).getServico());
                        obj.setLocalSaida(escalasNumerosList.get(indice).getLocalSaida());
                        obj.setHoraSaida(escalasNumerosList.get(indice).getHoraSaida());
                        obj.setHorasTrabalho(escalasNumerosList.get(indice).getHorasTrabalho());
                        obj.setRepousoSede(escalasNumerosList.get(indice).getRepousoSede());
                        obj.setRepousoFora(escalasNumerosList.get(indice).getRepousoFora());
                        obj.setObservacoes(escalasNumerosList.get(indice).getObservacoes());

                        // Verifica se deve ignorar o campo "verficar entrada/saida"
                        String serviceTrim = escalasNumerosList.get(indice).getServico().trim();
                        if ((serviceTrim.equals("D")) || (serviceTrim.equalsIgnoreCase("Descanso")) ||
                                (serviceTrim.equals("S")) || (serviceTrim.equalsIgnoreCase("SUPRA")) ||
                                (serviceTrim.equalsIgnoreCase("FERIADO"))) {
                            obj.setVerfEntrdSaid(false);
                        } else {
                            // Se algum dos campos entrada ou saida estiver vazio, deve ativar os botoes
                            if ((obj.getHoraEntrada().equals("***")) || (obj.getHoraSaida().equals("***"))) {
                                obj.setVerfEntrdSaid(true);
                            } else {
                                obj.setVerfEntrdSaid(false);
                            }
                        }
                        // Caso a hora de entrada da proxima linha se encontre na linha do meio...
                        if ((indice + 1) < escalasNumerosList.size()) { // check if is the end
                            // The matched row has no entry hour, but the next row is a
                            // continuation with one. The next row's times are used and both
                            // services are merged into one multi-line text marked "(Cont.)". The
                            // flag stays true, so corrigeEntradaSaida re-checks each hour
                            // separately.
                            if ((escalasNumerosList.get(indice).getHoraEntrada().equals("***")) &&
                                    (escalasNumerosList.get(indice + 1).getDiasSemana().equals("***")) &&
                                    (!escalasNumerosList.get(indice + 1).getHoraEntrada().equals("***"))) {
                                String servAnt = escalasNumerosList.get(indice).getServico();
                                String localSaidaAnt = escalasNumerosList.get(indice).getLocalSaida();
                                String horaSaidaAnt = escalasNumerosList.get(indice).getHoraSaida();
                                // Captura a linha da proxima rotacao (linha de continuacao)
                                String localEntradaProx = escalasNumerosList.get(indice + 1).getLocalEntrada();
                                String horaEntradaProx = escalasNumerosList.get(indice + 1).getHoraEntrada();
                                String servicoProx = escalasNumerosList.get(indice + 1).getServico();
                                // Preenche linha do serviço
                                obj.setLocalEntrada(escalasNumerosList.get(indice + 1).getLocalEntrada());
                                obj.setHoraEntrada(escalasNumerosList.get(indice + 1).getHoraEntrada());
                                obj.setServico("(Cont.)\n" + servAnt + "\n" + localSaidaAnt + " " + horaSaidaAnt + "\n\n" +
                                        localEntradaProx + " " + horaEntradaProx + "\n" + servicoProx + "\n");
                                obj.setLocalSaida(escalasNumerosList.get(indice + 1).getLocalSaida());
                                obj.setHoraSaida(escalasNumerosList.get(indice + 1).getHoraSaida());
                                obj.setHorasTrabalho(escalasNumerosList.get(indice + 1).getHorasTrabalho());
                                obj.setRepousoSede(escalasNumerosList.get(indice + 1).getRepousoSede());
                                obj.setRepousoFora(escalasNumerosList.get(indice + 1).getRepousoFora());
                                obj.setObservacoes(escalasNumerosList.get(indice + 1).getObservacoes());
                                // Sinalizar a necessidade de verificar entrada/saida
                                obj.setVerfEntrdSaid(true);
                            } else if ((escalasNumerosList.get(indice + 1).getDiasSemana().equals("***")) &&
                                    (!escalasNumerosList.get(indice + 1).getLocalEntrada().equals("***")) &&
                                    (!escalasNumerosList.get(indice + 1).getHoraEntrada().equals("***"))) {
                                // Captura a linha da proxima rotacao (linha de continuacao)
                                String servAnt = escalasNumerosList.get(indice).getServico();
                                String localEntradaProx = escalasNumerosList.get(indice + 1).getLocalEntrada();
                                String horaEntradaProx = escalasNumerosList.get(indice + 1).getHoraEntrada();
                                String servProx = escalasNumerosList.get(indice + 1).getServico();
                                // Preenche linha do serviço
                                obj.setServico(servAnt + "\n\n" + "(Cont.)\n" + localEntradaProx + " " + horaEntradaProx + "\n" + servProx);
                            }
                        }
                        // Caso a saida seja no dia seguinte, avanca a data de saida um dia
                        if (!obj.isVerfEntrdSaid() && (!obj.getHoraEntrada().equals("***")) && (!obj.getHoraSaida().equals("***"))) {
                            // Caso a rotacao seja normal (sem indicador de rotacao anterior)
                            if ((!rotaCorrecaoEfetiva.startsWith("<")) || (rotaCorrecaoEfetiva.contains("/"))) {
                                // When comparaHoraEntradaSaida returns 1 for the entry/exit pair,
                                // the exit date moves one day ahead. On the 31st of a 31-day month
                                // this gives day 1 of the next month, and after month 11 the month
                                // wraps to 0 and the year grows by one.
                                if (ApoioDatasHoras.comparaHoraEntradaSaida(obj.getHoraEntrada(), obj.getHoraSaida()) == 1) {
                                    // Instanciar data
                                    int mesAtivo = mes;
                                    int anoAtivo = ano;
                                    GregorianCalendar calendar = new GregorianCalendar(anoAtivo, mesAtivo, 1);
                                    int maxDia = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                                    // Preparar proximo dia
                                    int diaSeguinte = dia + 1;
                                    if (diaSeguinte > maxDia) {
                                        diaSeguinte = 1;
                                        mesAtivo++;
                                        if (mesAtivo > 11) {
                                            mesAtivo = 0;
                                            anoAtivo++;
                                        }
                                    }
                                    obj.setDataSaida(anoAtivo + "-" + Apoio.regularizaNumero(String.valueOf(mesAtivo + 1)) + "-" +
                                            Apoio.regularizaNumero(String.valueOf(diaSeguinte)));
                                }
                            }
                        }
                    }
                }
            } else { // Caso o indice seja -1...
                // Preenche variaveis
                obj.setDia(dia);
                obj.setDataTrabalho(dataTrabalho);
                obj.setAnoStr(String.valueOf(ano));
                obj.setSinalizada("0");
                obj.setRotacaoDefault(rotacaoCorrecao);
                obj.setRotacaoEfetiva(rotaCorrecaoEfetiva);
                obj.setEscalaDefault(escalaDefault);
                obj.setEscalaEfetiva(escalaEfetiva);
                obj.setSemana(semana);
                obj.setRotDefaultNum(rotacaoCorrecao);
                obj.setContabilizacoes("***");
                obj.setOutrasContabiliz("***");
                obj.setComplRotEfetiva("***");
                obj.setKmConducao(0);
                obj.setMinConducao(0);
                // Caso a rotacao seja "D" ...
                if (rotaCorrecaoEfetiva.equals("D")) {
                    obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + ")");
                    obj.setRotacaoDefault("D");
                    obj.setRotacaoEfetiva("D");
                    obj.setLocalEntrada("***");
                    obj.setHoraEntrada("***");
                    obj.setServico("Descanso");
                    obj.setLocalSaida("***");
                    obj.setHoraSaida("***");
                    obj.setHorasTrabalho("***");
                    obj.setRepousoSede("x");
                    obj.setRepousoFora("***");
                    obj.setObservacoes("***");
                    // Reset variavel verificadora
                    obj.setVerfEntrdSaid(false);
                    // Caso a rotacao seja "S" ...
                } else if (rotaCorrecaoEfetiva.equals("S")) {
                    obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + ")");
                    obj.setRotacaoDefault("S");
                    obj.setRotacaoEfetiva("S");
                    obj.setLocalEntrada("***");
                    obj.setHoraEntrada("***");
                    obj.setServico("SUPRA");
                    obj.setLocalSaida("***");
                    obj.setHoraSaida("***");
                    obj.setHorasTrabalho("***");
                    obj.setRepousoSede("x");
                    obj.setRepousoFora("***");
                    obj.setObservacoes("***");
                    // Reset variavel verificadora
                    obj.setVerfEntrdSaid(false);
                    // Caso nao esteja presente no bloco de horarios...
                } else {

                    // Captura o primeiro horario da lista, caso pedido
                    if (usaPrimeiraRotacao && escalasNumerosList.size() > 0) {
                        obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + " de " +
                                escalasNumerosList.get(0).getDiasSemana() + ")");
                        obj.setLocalEntrada(escalasNumerosList.get(0).getLocalEntrada());
                        obj.setHoraEntrada(escalasNumerosList.get(0).getHoraEntrada());
                        obj.setServico(escalasNumerosList.get(0).getServico());
                        obj.setLocalSaida(escalasNumerosList.get(0).getLocalSaida());
                        obj.setHoraSaida(escalasNumerosList.get(0).getHoraSaida());
                        obj.setHorasTrabalho(escalasNumerosList.get(0).getHorasTrabalho());
                        obj.setRepousoSede(escalasNumerosList.get(0).getRepousoSede());
                        obj.setRepousoFora(escalasNumerosList.get(0).getRepousoFora());
                        obj.setObservacoes(escalasNumerosList.get(0).getObservacoes());
                    } else {
                        // Otherwise the day gets the explanatory "no compatible service" text with
                        // empty times.
                        preencheSemServicoCompativel(obj, numDesenhoRotacao, tipoDia);
                    }
                    // Reset variavel verificadora
                    obj.setVerfEntrdSaid(false);
                }
            }
        }

        // Return objeto
        return obj;
    }

    // Dia cuja rotacao fixa nao possui servico compativel com este tipo de dia
    private static void preencheSemServicoCompativel(Rotacao obj, String numDesenhoRotacao, String tipoDia) {
        obj.setDiasSemana("(" + numDesenhoRotacao + tipoDia + ")");
        obj.setLocalEntrada("***");
        obj.setHoraEntrada("***");
        obj.setServico("Esta rotação não possui nenhum serviço compatível com este tipo de dia!!\n\n" +
                "NOTA:\nCaso pretendido, pode forçar a sua inserção executando um toque longo sobre o numero da rotação...");
        obj.setLocalSaida("***");
        obj.setHoraSaida("***");
        obj.setHorasTrabalho("***");
        obj.setRepousoSede("x");
        obj.setRepousoFora("***");
        obj.setObservacoes("***");
    }

    /**
     * Public so a built object can be corrected later; it does nothing unless isVerfEntrdSaid is
     * true. The entry is fixed first from the previous day, then the exit from the next day. Each
     * borrowed part joins the services with "-" and takes over the matching date. A null or
     * partial neighbour leaves that half unchanged.
     */
    public static void corrigeEntradaSaida(Context context, final int dia, final int mes, final int ano, Rotacao obj) {
        if (obj.isVerfEntrdSaid() && obj.getHoraEntrada().equals("***")) {
            // Uses the object's own rotation, semana and scales, so the neighbour is taken from
            // the same scale in effect.
            Rotacao objAnt = capturaRotacaoDiaAnterior(context, dia, mes, ano, obj.getRotacaoEfetiva(), obj.getSemana(),
                    obj.getEscalaDefault(), obj.getEscalaEfetiva());
            // The entry-only neighbour leaves its entry fields null when no usable row was found.
            // This check keeps the current "***" values in that case.
            if ((objAnt != null) && (objAnt.getLocalEntrada() != null) && (objAnt.getHoraEntrada() != null)) {
                obj.setServico(objAnt.getServico() + "-" + obj.getServico());
                obj.setLocalEntrada(objAnt.getLocalEntrada());
                obj.setHoraEntrada(objAnt.getHoraEntrada());
                obj.setObservacoes(objAnt.getObservacoes());
                obj.setDataEntrada(objAnt.getDataEntrada());
            }
        }
        // Checked again after the entry fix, because the flag is not cleared by borrowing the
        // entry.
        if (obj.isVerfEntrdSaid() && obj.getHoraSaida().equals("***")) {
            Rotacao objProx = capturaRotacaoDiaSeguinte(context, dia, mes, ano, obj.getRotacaoEfetiva(), obj.getSemana(),
                    obj.getEscalaDefault(), obj.getEscalaEfetiva());
            if ((objProx != null) && (objProx.getLocalSaida() != null) && (objProx.getHoraSaida() != null)) {
                obj.setServico(obj.getServico() + "-" + objProx.getServico());
                obj.setLocalSaida(objProx.getLocalSaida());
                obj.setHoraSaida(objProx.getHoraSaida());
                obj.setRepousoSede(objProx.getRepousoSede());
                obj.setRepousoFora(objProx.getRepousoFora());
                obj.setDataSaida(objProx.getDataSaida());
            }
        }
    }

    /**
     * Builds the entry-only view of the previous rotation number on the previous calendar day. A
     * non-numeric rotation yields null. Rotation 1 wraps to the last rotation listed by
     * RotacoesEscalas.getNumerosRotacoes; for example "1" gives "0", which is replaced by the last
     * entry's number. An empty list there throws, which preencheVarsObjetoRotacao catches.
     */
    private static Rotacao capturaRotacaoDiaAnterior(Context context, int dia, int mes, int ano, String rotacao,
                                                     String semana, String escalaDefault, String escalaEfetiva) {
        // Instanciar obj
        Rotacao rotacaoAnt = null;
        // Capturar a rotacao anterior
        if (Apoio.isDigito(rotacao)) {
            // Criar uma referência para o numero da rotacao
            String numeroRotacao = null;
            // Capturar o numero da rotacao anterior...
            numeroRotacao = String.valueOf(Integer.parseInt(rotacao) - 1);
            // Confirmar a existencia da rotacao anterior (caso nao exista, captura o numero da rotacao mais alta possivel)
            if (Integer.parseInt(numeroRotacao) < 1) {
                List<Semana> escalasNumerosList = RotacoesEscalas.getNumerosRotacoes(context, escalaEfetiva, false);
                numeroRotacao = escalasNumerosList.get(escalasNumerosList.size() - 1).getNumrRotacaoSemana();
            }
            // Caso a rotacao seja um numero (resposta necessaria)
            if ((numeroRotacao != null) && (Apoio.isDigito(numeroRotacao))) {
                // Instanciar data
                int diaAnt = dia - 1;
                int mesAnt = mes;
                int anoAnt = ano;
                // Same month and year step-back as the "<" case, using the real month length from
                // GregorianCalendar.
                if (diaAnt < 1) {
                    mesAnt--;
                    if (mesAnt < 0) {
                        mesAnt = 11;
                        anoAnt--;
                    }
                    GregorianCalendar calendar = new GregorianCalendar(anoAnt, mesAnt, 1);
                    diaAnt = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                }
                // Definir a data da rotacao
                String dataRotacaoAnterior = anoAnt + "-" + Apoio.regularizaNumero(String.valueOf(mesAnt + 1)) + "-" +
                        Apoio.regularizaNumero(String.valueOf(diaAnt));
                // Capturar a rotacao
                rotacaoAnt = preencheVariaveisObjetoRotacao(context, diaAnt, mesAnt, anoAnt,
                        dataRotacaoAnterior, numeroRotacao, numeroRotacao,
                        semana, escalaDefault, escalaEfetiva, null, null,
                        true, false, false);
                // Forces the entry date to the previous calendar day, which is the date
                // corrigeEntradaSaida copies into the current day.
                rotacaoAnt.setDataEntrada(dataRotacaoAnterior);
            }
        }
        return rotacaoAnt;
    }

    /**
     * Builds the exit-only view of the next rotation number on the next calendar day; a
     * non-numeric rotation yields null. If the last listed rotation name is numeric it sets the
     * count, otherwise the list size does. For example, with a count of 12, rotation "12" wraps to
     * the first entry's number.
     */
    private static Rotacao capturaRotacaoDiaSeguinte(Context context, int dia, int mes, int ano, String rotacao,
                                                     String semana, String escalaDefault, String escalaEfetiva) {
        // Instanciar obj
        Rotacao rotacaoProx = null;
        // Caso a rotacao nao seja um numero sai sem retornar obj
        if (Apoio.isDigito(rotacao)) {
            // Capturar numero de rotacoes
            int qtdeRotacoes = 0;
            List<Semana> escalasNumerosList = RotacoesEscalas.getNumerosRotacoes(context, escalaEfetiva, false);
            String ultimaRotacao = escalasNumerosList.get(escalasNumerosList.size() - 1).getNumrRotacaoSemana();
            if (Apoio.isDigito(ultimaRotacao)) {
                qtdeRotacoes = Integer.parseInt(ultimaRotacao);
            } else {
                qtdeRotacoes = escalasNumerosList.size();
            }
            // Criar uma referência para o numero da rotacao
            String numeroRotacao = null;
            // Capturar o numero da rotacao seguinte (volta a primeira apos a ultima)...
            if ((Integer.parseInt(rotacao) + 1) > qtdeRotacoes) {
                numeroRotacao = escalasNumerosList.get(0).getNumrRotacaoSemana();
            } else {
                numeroRotacao = String.valueOf(Integer.parseInt(rotacao) + 1);
            }
            // Caso a rotacao seja um numero (resposta necessaria)
            if ((numeroRotacao != null) && (Apoio.isDigito(numeroRotacao))) {
                // Instanciar data
                int diaProx = dia;
                int mesProx = mes;
                int anoProx = ano;
                // The month length is needed to roll the day over, for example day 30 of a 30-day
                // month becomes day 1 of the next month, with the year advancing after month 11.
                GregorianCalendar calendar = new GregorianCalendar(anoProx, mesProx, 1);
                int maxDia = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
                diaProx++;
                if (diaProx > maxDia) {
                    diaProx = 1;
                    mesProx++;
                    if (mesProx > 11) {
                        mesProx = 0;
                        anoProx++;
                    }
                }
                // Definir a data da rotacao
                String dataRotacaoProxima = anoProx + "-" + Apoio.regularizaNumero(String.valueOf(mesProx + 1)) + "-" +
                        Apoio.regularizaNumero(String.valueOf(diaProx));
                // Capturar a rotacao
                rotacaoProx = preencheVariaveisObjetoRotacao(context, diaProx, mesProx, anoProx,
                        dataRotacaoProxima, numeroRotacao, numeroRotacao,
                        semana, escalaDefault, escalaEfetiva, null, null,
                        false, true, false);
                // Sets the exit date to the next calendar day, which corrigeEntradaSaida copies
                // into the current day.
                rotacaoProx.setDataSaida(dataRotacaoProxima);
            }
        }
        return rotacaoProx;
    }

    /**
     * Returns the index of the first row whose space-separated day tokens fit the day, or -1 when
     * none does. A one-character token must contain the day digit. A longer token fits when it
     * contains both the digit and tipoDia, or when it is made only of digits and contains the
     * digit. For day "4", the token "23456" fits.
     */
    public static int capturaIndiceDiasSemanas(String[] nomes_dias_semana, String numeroDiaSemana, String tipoDia) {
        int indice = -1;
        boolean encontrado = false;
        // Labelled so a match inside the token loop ends both loops at once.
        loop:
        for (int i = 0; i < nomes_dias_semana.length; i++) {
            String nomeDiasSemanaConteudo = nomes_dias_semana[i];
            String[] part = nomeDiasSemanaConteudo.split(" ");
            for (String dia : part) {
                // Caso encontre indice do dia (apenas o dia)
                if ((dia.trim().length() == 1) && (dia.trim().contains(numeroDiaSemana))) {
                    indice = i;
                    encontrado = true;
                    break loop;
                    // Verifica "2H"
                } else if ((dia.trim().length() > 1) && (dia.trim().contains(numeroDiaSemana)) && (dia.trim().contains(tipoDia))) {
                    indice = i;
                    encontrado = true;
                    break loop;
                    // Verifica "2 "
                } else if ((dia.trim().length() > 1) && (dia.trim().contains(numeroDiaSemana))) {
                    // Detecta se restante string eh digito
                    boolean eh_digito = true;
                    for (int j = 0; j < dia.trim().length(); j++) {
                        if (!Character.isDigit(dia.trim().charAt(j))) {
                            eh_digito = false;
                            break;
                        }
                    }
                    // Caso string seja digito, confirma indice do dia
                    if (eh_digito) {
                        indice = i;
                        encontrado = true;
                        break loop;
                    }
                }
                // Reset
                indice = -1;
                encontrado = false;
            }
            if (encontrado) break loop;
        }

        // Retornar o indice
        return indice;
    }

    /**
     * Case-insensitive: "descanso" becomes "D" and "SUPRA" becomes "S". Any other value is
     * returned unchanged in its original case. The input must not be null.
     */
    private static String corrigeDescansoSupra(String rotacao) {
        String maiusc = rotacao.toUpperCase();
        String retorno = null;
        switch (maiusc) {
            case "DESCANSO":
                retorno = "D";
                break;
            case "SUPRA":
                retorno = "S";
                break;
            default:
                retorno = rotacao;
        }
        // Retorna string corrigida
        return retorno;
    }

    /**
     * Accepts both full and abbreviated forms, plus "SUPRA/ACOMPANHAMENTOS", in any case. It is
     * used to keep rest days' own values when restoring the effective rotation.
     */
    public static boolean isDescansoSupra(String rotacao) {
        boolean confirmar = false;
        String maiusc = rotacao.toUpperCase();
        switch (maiusc) {
            case "DESCANSO":
            case "D":
            case "SUPRA":
            case "S":
            case "SUPRA/ACOMPANHAMENTOS":
                confirmar = true;
                break;
            default:
                confirmar = false;
        }
        return confirmar;
    }

    /**
     * Reverse of corrigeDescansoSupra for display. "d" or "D" becomes "Descanso" and "s" or "S"
     * becomes "Supra"; anything else is returned as is.
     */
    public static String corrigeDescansoSupraAbreviados(String rotacao) {
        String maiusc = rotacao.toUpperCase();
        String retorno = null;
        switch (maiusc) {
            case "D":
                retorno = "Descanso";
                break;
            case "S":
                retorno = "Supra";
                break;
            default:
                retorno = rotacao;
        }
        // Retorna string corrigida
        return retorno;
    }

    /**
     * Logs the rotation and its entry/exit dates, places and hours under the same "CalcRot" tag as
     * the error logs.
     */
    private static void imprimeDebug(Rotacao rotacao) {
        Log.i("CalcRot", "Rotação     : " + rotacao.getRotacaoEfetiva());
        Log.i("CalcRot", "DataTrabalho: " + rotacao.getDataTrabalho());
        Log.i("CalcRot", "DataEntrada : " + rotacao.getDataEntrada());
        Log.i("CalcRot", "LocalEntrada: " + rotacao.getLocalEntrada());
        Log.i("CalcRot", "HoraEntrada : " + rotacao.getHoraEntrada());
        Log.i("CalcRot", "DataSaida   : " + rotacao.getDataSaida());
        Log.i("CalcRot", "LocalSaida  : " + rotacao.getLocalSaida());
        Log.i("CalcRot", "HoraSaida   : " + rotacao.getHoraSaida());
        Log.i("CalcRot", "--------------------------------------------------");
    }

}
