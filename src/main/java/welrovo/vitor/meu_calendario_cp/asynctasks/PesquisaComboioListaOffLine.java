package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;

/**
 * Offline search for the staff whose current rotation on the chosen day runs a given train number.
 * Every input is fixed at construction. The result list and the full staff list are handed back
 * through Callback in onPostExecute on the UI thread.
 */
public class PesquisaComboioListaOffLine extends AsyncTask<Void, Void, String> {
   /*
   Determina os colaboradores que têm nas suas rotações atuais (efetiva ou default) um número de comboio
   igual à string numeroComboio.
    .colabordsEncontradosList - Lista de todos os colaboradores que foram encontrados com o string numeroComboio
    que definimos como argumento.
    .todosColaboradoresEscalaList - Todos os colaboradores de uma determinada escala. Em caso de existir mais do que
    uma supra-rotação, temos que organizar a lista de colaboradores pelo ID;
    .controlaID - serve para controlar a variável anterior, na qual registamos o ID colaborador do qual foi encontrada
     uma rotação. Vamos deste modo evitar colocar o mesmo colaborador mais da vez quando existe mais do que uma rotação
      com o string numeroComboio em consideração na mesma rotação;
    .dataReferencia - data de referência para supra-rotações;
    .rotSemReferencia - semana de referência para supra-rotações;
    .numeroComboio - número de comboio que estamos a pesquisar;
    .dia, .mes, .ano - dia, mes e ano que selecionamos para fazer a pesquisa;
    .escalaInicial - depósito ou setor principal selecionado;
     */

    // Objetos que precisamos para o funcionamento desta classe
    private final Context context;
    private final Activity activity;

    // Variáveis que vamos inicializar com o construtor
    private final int dia, mes, ano;
    private final String escalaInicial;
    /**
     * Not final, because onPreExecute swaps null for "" so that the equals checks never see null.
     */
    private String numeroComboio;
    // Locais onde vamos inserir os resultados do excercício
    private final ArrayList<Colaborador> colabordsEncontradosList = new ArrayList<>();
    /**
     * Replaced in doInBackground by the list sorted by ID. Its entries are updated in place, and
     * it is returned even when no staff member matches.
     */
    private ArrayList<Colaborador> todosColaboradoresEscalaList = new ArrayList<>();
    private String dataReferencia;
    /**
     * Parsed from the scale's stored text, so a non-numeric value throws. The task then ends with
     * "erro" and keeps the default value 0.
     */
    private int rotSemReferencia;
    // Diversos
    private int controlaID;

    // Criamos a interface Callback
    private final Callback callBack;
    public interface Callback {
        /**
         * Called on the UI thread with "sucesso", "nenhuma_rotacao_encontrada" or "erro". On
         * "erro" the lists may be partly filled.
         */
        void pesquisaComboioProcessoTerminado(String resultado, ArrayList<Colaborador> colabordsEncontList, ArrayList<Colaborador> todosColabList, String dataRef, int semRef);
    }

    // Construtor da classe
    public PesquisaComboioListaOffLine(Context context, Activity activity, int dia, int mes, int ano, String escalaInicial, String numeroComboio, Callback callback) {
        this.context = context;
        this.activity = activity;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;
        this.escalaInicial = escalaInicial;
        this.numeroComboio = numeroComboio;
        this.callBack = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Verificamos para ver se a string é null
        if (numeroComboio == null) {
            // With the empty string nothing matches, because empty tokens are skipped in the
            // comparisons.
            numeroComboio = "";
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            // Condicionantes
            String dataSelecionada = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
            // Criamos um inteiro com o ID escala
            int escala_ID = ApoioEscalas.capturaEscalaID(escalaInicial);

            // Capturamos a Data de Referência e a Semana de Referência da escala
            Escala escala_1 = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escala_ID));

            // Definimos algumas variáveis finais
            dataReferencia = escala_1.getDataReferencia();
            // Integer.parseInt throws NumberFormatException on a non-numeric or null value. The
            // catch at the end of the method turns that into "erro".
            rotSemReferencia = Integer.parseInt(escala_1.getRotSemReferencia());
            // Capturamos a tabela de quadrados da escala
            String classeString = ApoioEscalas.capturaTabelaQuadrados(escala_ID);
            // Verificamos se a escala é de supras toda a semana; o valor é guardado em cada colaborador
            boolean supraAnoTodo = ApoioEscalas.isEscalaTodaSemanaSupraID(escala_ID);
            // Criamos uma lista com todos os colaboradores de um determinado depósito ou setor; Para obter esta lista nos casos de escalas com mais do que uma supra-rotação,
            // temos que fazer uma pequena mudança e organizar a lista pelo ID dos colaboradores.
            todosColaboradoresEscalaList = ApoioEscalas.listaTodosColaboradoresOrdenadoID(context, escala_ID);
            // Abrimos a ligação com a Base de Dados SQL
            EscalasSQL escalasSQL = new EscalasSQL(context);
            // Vamos criar uma lista com todas as rotações da escala
            List<Rotacao> rotacaoComboioList = escalasSQL.listaTodasRotacoes(context, escalaInicial);
            // Fechamos a ligação com a base de dados
            escalasSQL.fechaLigacoes();
            // E vamos guardar cada uma das rotações que têm o número de comboio que estamos à procura
            ArrayList<String> rotacoesNumComboioList = new ArrayList<>();
            // Verificamos todas as rotações que têm comboios na string Servico
            for (int i = 0; i < rotacaoComboioList.size(); i++) {
                // Capturamos a parte numérica da string Servico (apenas do Serviço default)
                String serviceNumericString = capturaNumerosComboios(rotacaoComboioList.get(i).getServico());
                // Convertemos a variável serviceNumericString numa lista de Strings
                String[] serviceStringArray = serviceNumericString.split(" ");
                // Vamos ver cada uma das Strings e comparamos com a variável numerocomboio (trim())
                for (int n = 0; n < serviceStringArray.length; n++) {
                    // Only whole digit runs count. With numeroComboio "123", the service "IC1234"
                    // gives the token "1234" and does not match.
                    if (!serviceStringArray[n].trim().isEmpty() && serviceStringArray[n].trim().equals(numeroComboio)) {
                        // Guardamos a rotação default sem verificação
                        rotacoesNumComboioList.add(rotacaoComboioList.get(i).getRotacaoDefault());
                        // One hit is enough for each rotation, so the same default rotation is not
                        // added twice for one service.
                        break;
                    }
                }
            }

            // Avançamos apenas se existir uma ou mais rotações com o número de comboio
            if (rotacoesNumComboioList.size() > 0) {
                // Temos que definir controlaID a zero antes de colocar o ciclo seguinte a iterar cada um dos colaboradores de um depósito, decidindo se eles têm ou não
                // a string comboio na rotação atual (ou na rotação efetiva)
                controlaID = 0;
                // Vamos ver cada um dos colaboradores de um determinado depósito ou setor
                for (int i = 0; i < todosColaboradoresEscalaList.size(); i++) {
                    // Capturamos o objeto Colaborador i desta iteração
                    Colaborador colaborador = todosColaboradoresEscalaList.get(i);
                    // Set on every staff member, even when no rotation is found for them later.
                    colaborador.setEsclSupras(supraAnoTodo);
                    // Capturamos colaboradorID e a sua Rotação Fixa
                    int colaboradorID = colaborador.getColaboradorID();
                    // The checks below treat null, "" and "---" as having no fixed rotation.
                    String rotacaoFixa = colaborador.getRotacaoFixa();
                    // Não verificamos férias nem formações, pois estes dados não vão ser visualizados
                    // Capturamos uma lista com todas as Rotacoes e Semanas, necessária para a função calculaObjetoRotacao
                    List<Semana> semanaList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, escalaInicial, classeString);
                    // Capturamos o objeto rotação do colaborador atual
                    Rotacao rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataSelecionada, escalaInicial, escalaInicial, colaboradorID, dataReferencia, rotSemReferencia, classeString, rotacaoFixa, semanaList);
                    // Reassigned inside the loops below. A later consultaServico call in the
                    // angle-bracket branch therefore uses whatever service the last assignment
                    // left.
                    String nomeRotacao;
                    // Será que a rotação não é null?
                    if (rotacao != null) {
                        // Capturamos o serviço correspondente a rotação default
                        if (rotacao.getServico() != null) {
                            nomeRotacao = rotacao.getServico();
                        } else {
                            nomeRotacao = "";
                        }
                        // ****************** BEGIN IMPORTANTE ***********************
                        // Atualizamos o objeto colaborador com a rotação default e a rotação efetiva, bem como o serviço do objeto rotação
                        colaborador.setRotacaoDefault(rotacao.getRotacaoDefault());
                        // The null check on the default and effective rotation happens only inside
                        // the loop below. These setters may therefore store null values.
                        colaborador.setRotacaoEfetiva(rotacao.getRotacaoEfetiva());
                        colaborador.setServico(nomeRotacao);
                        // ****************** END IMPORTANTE ***********************

                        colaborador.setEscalaDefault(rotacao.getEscalaDefault());
                        colaborador.setEscalaEfetiva(rotacao.getEscalaEfetiva());
                        colaborador.setSemana(rotacao.getSemana());
                        // Cleared before matching, so a flag left over from an earlier search does
                        // not remain set.
                        colaborador.setRotDefaultNum(rotacao.getRotDefaultNum());
                        // Por omissão, o colaborador não tem o número de comboio
                        colaborador.setExistNumero(false);
                        // Vamos colocar os dados de volta na lista de colaboradores globais, para termos os dados atualizados na próxima utilização
                        todosColaboradoresEscalaList.set(i, colaborador);
                        // Iteramos a lista de rotacoesNumComboioList
                        for (int e = 0; e < rotacoesNumComboioList.size(); e++) {
                            // Se as rotações default e efetiva existem, verificamos se
                            // alguma delas tem o número de comboio em consideração
                            if (rotacao.getRotacaoDefault() != null && rotacao.getRotacaoEfetiva() != null) {
                                // Rotação da lista com o número de comboio
                                String nomeRotacaoTmp = rotacoesNumComboioList.get(e);
                                // Podemos ter a rotação efetiva com rotações entre < e os parênteses ou até linhas oblíquas '/'
                                if (rotacao.getRotacaoEfetiva().contains("/") && !rotacao.getRotacaoEfetiva().startsWith("<")) {
                                    // Separamos as duas (ou mais) rotações pela linha oblíqua
                                    String[] rotacaoEfetivaArray = rotacao.getRotacaoEfetiva().split("/");      // A divisão vai obter um array com num de elementos 2 ou mais

                                    // Iteramos para ver todos os elementos do array
                                    // Determinamos à priori que o colaborador não tem comboio
                                    boolean determinaComboio = false;
                                    // Every element is checked against the rotation name.
                                    // consultaServico still adds a staff member at most once in a
                                    // row, because of controlaID.
                                    for (int n = 0; n < rotacaoEfetivaArray.length; n++) {
                                        String tmpComboio = rotacaoEfetivaArray[n];
                                        if (tmpComboio.equals(nomeRotacaoTmp)) {
                                            // Temos de ir obter a rotação
                                            Rotacao varsRotacao = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano, dataSelecionada, tmpComboio, tmpComboio, rotacao.getSemana(), rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null, false, false, false);
                                            // Se o objeto rotacao existe vamos então corrigir uma possível falha de continuidade dos comboios
                                            if (varsRotacao != null && varsRotacao.isVerfEntrdSaid()) {
                                                // Runs only when the rotation asks for the
                                                // entry/exit check. It works on varsRotacao before
                                                // its service is read.
                                                CalculaRotacao.corrigeEntradaSaida(context, dia, mes, ano, varsRotacao);
                                            }
                                            if (varsRotacao != null && varsRotacao.getServico() != null) {
                                                nomeRotacao = varsRotacao.getServico();
                                            } else {
                                                nomeRotacao = "";
                                            }
                                            // O último serviço ou serviço default pode não ter o comboio desejado
                                            if (consultaServico(colaborador, nomeRotacao)) {
                                                determinaComboio = true;
                                            }
                                        }
                                    }

                                    // Se depois de ver a rotação efetiva não encontrou o número de comboio então temos que ver a base nos casos
                                    // em que a rotação default é diferente da rotação fixa
                                    if (!determinaComboio && rotacaoFixa != null && !rotacaoFixa.isEmpty() && !rotacaoFixa.equals("---")) {
                                        // Vejamos então se a rotação default tem linhas oblíquas '/'
                                        if (rotacao.getRotacaoDefault().contains("/") && !rotacao.getRotacaoDefault().startsWith("<")) {
                                            // Temos de separar as duas (ou mais) rotações pela linha oblíqua
                                            String[] rotacaoDefaultArray = rotacao.getRotacaoDefault().split("/");      // A divisão vai obter um array com num de elementos 2 ou mais
                                            // Verificamos cada um dos elementos do array
                                            for (int n = 0; n < rotacaoDefaultArray.length; n++) {
                                                String tmpComboio = rotacaoDefaultArray[n];
                                                // Vamos comparar essa com a rotação da lista rotacoesNumComboioList
                                                if (tmpComboio.equals(nomeRotacaoTmp)) {
                                                    // Temos de obter os dados necessários
                                                    Rotacao varsRotacao = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano, dataSelecionada, tmpComboio, tmpComboio, rotacao.getSemana(), rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null, false, false, false);
                                                    // Se o objeto rotacao existe vamos então corrigir uma possível falha de continuidade dos comboios
                                                    if (varsRotacao != null && varsRotacao.isVerfEntrdSaid()) {
                                                        CalculaRotacao.corrigeEntradaSaida(context, dia, mes, ano, varsRotacao);
                                                    }
                                                    if (varsRotacao != null && varsRotacao.getServico() != null) {
                                                        nomeRotacao = varsRotacao.getServico();
                                                    } else {
                                                        nomeRotacao = "";
                                                    }
                                                    // Verificamos o serviço do comboio em causa
                                                    if (!colabordsEncontradosList.contains(colaborador)) {
                                                        controlaID = 0;
                                                    }
                                                    consultaServico(colaborador, nomeRotacao);
                                                }
                                            }
                                        }
                                    }

                                // Talvez existam rotações que têm na rotação Efetiva o nome entre < e os parênteses
                                } else {
                                    // This branch takes effective rotations that either have no
                                    // "/" or start with "<". For example "<R1/R2" becomes "R2" and
                                    // "<R1" becomes "R1".
                                    String rotacaoESTRING = rotacao.getRotacaoEfetiva();
                                    // Antes de avançar devemos 'limpar' o nome da rotação
                                    if (rotacaoESTRING.startsWith("<") && rotacaoESTRING.contains("/")) {
                                        String[] rotacaoArray = rotacaoESTRING.split("/");
                                        // Takes the second element. For "</R2" this is "R2". For
                                        // "<R1/" split drops the trailing empty string, so index 1
                                        // throws and the whole task returns "erro".
                                        rotacaoESTRING = rotacaoArray[1];
                                    } else if (rotacaoESTRING.startsWith("<") && !rotacaoESTRING.contains("/")) {
                                        // Removemos o sinal <
                                        rotacaoESTRING = rotacaoESTRING.substring(1);
                                    }
                                    // Comparar esta rotaçãoESTRING com a rotação em iteração da variável rotacaoNumComboioList
                                    if (rotacaoESTRING.equals(nomeRotacaoTmp)) {
                                        // Consultamos o último serviço
                                        consultaServico(colaborador, nomeRotacao);

                                    // Vamos agora verificar se a rotação default tem o comboio em causa na String Servico
                                    // Não adiante efetuar todos estes testes se já possuímos o comboio
                                    } else if (rotacaoFixa != null && !rotacaoFixa.isEmpty() && !rotacaoFixa.equals("---")) {
                                        // Capturamos a rotação default
                                        String rotacaoDEFAULTstring = rotacao.getRotacaoDefault();
                                        // Antes de avançar devemos 'limpar' o nome da rotação default
                                        if (rotacaoDEFAULTstring.startsWith("<") && rotacaoDEFAULTstring.contains("/")) {
                                            String[] rotacaoArray = rotacaoDEFAULTstring.split("/");
                                            rotacaoDEFAULTstring = rotacaoArray[1];
                                        } else if (rotacaoDEFAULTstring.startsWith("<") && !rotacaoDEFAULTstring.contains("/")) {
                                            // Removemos o sinal <
                                            rotacaoDEFAULTstring = rotacaoDEFAULTstring.substring(1);
                                        }

                                        // Compara rotacaoDEFAULTstring com a variável nomeRotacaoTmp
                                        if (rotacaoDEFAULTstring.equals(nomeRotacaoTmp)) {
                                            Rotacao varsRotacao = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano, dataSelecionada, rotacaoDEFAULTstring, rotacaoDEFAULTstring, rotacao.getSemana(), rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null, false, false, false);
                                            // Se o objeto rotacao existe vamos então corrigir uma possível falha de continuidade dos comboios
                                            if (varsRotacao != null && varsRotacao.isVerfEntrdSaid()) {
                                                CalculaRotacao.corrigeEntradaSaida(context, dia, mes, ano, varsRotacao);
                                            }
                                            if (varsRotacao != null && varsRotacao.getServico() != null) {
                                                nomeRotacao = varsRotacao.getServico();
                                            } else {
                                                nomeRotacao = "";
                                            }
                                            // Verificamos o serviço do comboio em causa
                                            if (!colabordsEncontradosList.contains(colaborador)) {
                                                controlaID = 0;
                                            }
                                            consultaServico(colaborador, nomeRotacao);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Definimos a cor de fundo dos colaboradores encontrados
                Apoio.defineCorFundo(colabordsEncontradosList);
                // Returned even when no staff member matched. Callers must check the list, not
                // only the status.
                return "sucesso";
            } else {
                return "nenhuma_rotacao_encontrada";
            }
        } catch (Exception exception) {
            // Any exception, including parse errors and database failures, is collapsed into the
            // "erro" status.
            Log.i("Lala", "Erro: " + exception.getMessage());
            return "erro";
        }
    }

    /**
     * Adds the staff member to the found list and returns true when numeroComboio is one of the
     * digit runs in servico. A repeat call for the same ID as the last checked one is skipped and
     * returns false, even if the first check found nothing. controlaID starts at 0, so an ID of 0
     * is never checked.
     */
    private boolean consultaServico(Colaborador colaborador, String servico) {
        // Cada colaborador só é verificado uma vez seguida (controlaID)
        // Determinamos à priori que o colaborador não tem comboio
        boolean temComboio = false;
        // This only blocks consecutive checks for the same staff member. It is not a set of all
        // IDs already seen.
        if (controlaID != colaborador.getColaboradorID()) {
            // Temos de alterar o valor de controlaID
            controlaID = colaborador.getColaboradorID();
            // Capturamos a parte numérica da string Servico
            String serviceNumericString = capturaNumerosComboios(servico);
            // Convertemos a variável serviceNumericString numa lista de Strings
            String[] serviceStringArray = serviceNumericString.split(" ");
            // Vamos ver cada uma das Strings e comparamos com a variável numerocomboio (trim())
            for (String s : serviceStringArray) {
                if (!s.trim().isEmpty() && s.trim().equals(numeroComboio)) {
                    // Marcamos o colaborador como encontrado
                    colaborador.setExistNumero(true);
                    // Guardamos o colaborador na lista dos colaboradores encontrados
                    colabordsEncontradosList.add(colaborador);
                    temComboio = true;
                    break;
                }
            }
        }

        return temComboio;
    }

    @Override
    protected void onPostExecute(final String s) {
        super.onPostExecute(s);
        // Devolvemos os resultados através do callback
        if (callBack != null) {
            // Runs on the UI thread. The lists are the same objects the task filled.
            callBack.pesquisaComboioProcessoTerminado(s, colabordsEncontradosList, todosColaboradoresEscalaList, dataReferencia, rotSemReferencia);
        }
    }

    /*
    ********************** FUNÇÕES 'HELPER' PRIVADAS *********************
     */

    private String capturaNumerosComboios(String s) {
        // Turns every non-digit into a space, so the string keeps its length. For example "IC
        // 520/521" becomes "   520 521". The argument must not be null, or s.length() throws.
        StringBuilder sb = new StringBuilder();

        // Substituímos todos os caracteres que não são dígitos por espaços
        for (int i = 0; i < s.length(); i++) {
            if (Character.isDigit(s.charAt(i))) {
                // Mantemos os dígitos
                sb.append(s.charAt(i));
            } else {
                // Apenas colocamos um espaço
                sb.append(" ");
            }
        }

        return sb.toString();
    }
}
