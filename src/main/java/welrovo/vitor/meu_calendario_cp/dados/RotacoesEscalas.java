/*
 * Names the rotation labels the calendar stores as text, and answers questions about each label by
 * exact string matching. The String constants hold the full names, the one-letter forms D, S and
 * F, and "<"-prefixed forms built from other labels. Each method checks its argument against these
 * with a switch, so spelling, accents and case must match exactly. getOutrasRotacoes builds the
 * list offered for a user's scale, the two getNumerosRotacoes methods read rotation numbers
 * through EscalasSQL and add extra entries, and the is... predicates sort labels into worked days,
 * allowances, prizes and pay deductions. registaKmMinutosConducaoRevisao combines several of those
 * predicates to write a kilometre and minute pair onto a Rotacao, and the class keeps no mutable
 * state.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;

/**
 * Holds only static constants and static methods. The constants can be used as switch case labels
 * only because each is a compile-time constant String, including the ones built by concatenation
 * with "<".
 */
public class RotacoesEscalas {
    //LETRAS ROTACOES UNICAS
    public static final String D = "D", S = "S", F = "F";

    //DESCANSOS
    public static final String DESCANSO = "Descanso", DESCANSO_MAIUSCULAS = "DESCANSO", FERIADO = "Feriado", FERIADO_MAIUSCULAS = "FERIADO",
            SUPRA = "Supra", SUPRA_MAIUSCULAS = "SUPRA";

    //OUTRAS ROTACOES -------------------------------------------------------------------------------------------------------------------------------------------
    public static final String COMPENSACAO_DESCANSO = "Compensação Descanso", COMPENSACAO_FERIADO = "Compensação Feriado",
            COMPENSACAO_NATAL = "Compensação Natal", COMPENSACAO_ANO_NOVO = "Compensação Ano Novo", SERVICO_ESPECIAL = "Serviço Especial",
            ACOMPANHAMENTO = "Acompanhamento", BRIGADA = "Brigada", DESTACAMENTO = "Destacamento", FERIAS = "Férias",
            LICENCA = "Licença", MEIA_LICENCA = "Licença (1/2)", LICENCA_25_DIA = "Licença (25º Dia)", LICENCA_ANO_ANTERIOR = "Licença " +
            "Ano Anterior", LICENCA_CASAMENTO = "Licença Casamento", LICENCA_PARENTAL = "Licença Parental", DISPENSA_QUADRIMESTRAL = "Dispensa " +
            "Quadrimestral", CLAUSULA = "Cláusula", MANOBRAS = "Manobras", RESERVA = "Reserva",
            PB_FOLGAS_ALTERADAS = "PB (Folgas Alteradas)",
            PB_DECANSOS_ALTERADOS = "PB (Descansos Alterados)", PA_DECANSOS_ALTERADOS = "PA (Descansos Alterados)", PE_OUTROS_FERIADOS =
            "PE (Outros Feriados)", FORMACAO = "Formação", FORMADOR_EVENTUAL = "Formador Eventual", EXAMES_MEDICOS = "Exames Médicos",
            EXAMES_PSICOTECNICOS = "Exame Psicotécnico", EXAMES_PSICOLOGICO = "Exame Psicológico", BAIXA_MEDICA = "Baixa Médica", COVID_19
            = "COVID-19", ACIDENTE_TRABALHO = "Acidente Trabalho", DOAR_SANGUE = "Doar Sangue", APOIO_FAMILIA = "Apoio Familia", PARENTALIDADE
            = "Parentalidade", NOJO = "Nojo", GREVE = "Greve", COMISSAO_TRABALHADORES = "Comissão Trabalhadores", SINDICATO = "Sindicato"
            , DISPENSA_ELEITORAL = "Dispensa Eleitoral", TRIBUNAL_EMPRESA = "Tribunal-Empresa",
            TRIBUNAL_PARTICULAR = "Tribunal-Particular", TOLERANCIA_PONTO = "Tolerância Ponto",
            TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA = "TP-Quinta-Feira Pascoa", TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA = "TP-Segunda-Feira " +
            "Pascoa"
            , TRABALHADOR_ESTUDANTE = "Trab. Estudante", SUSPENSAO_DISCIPLINAR = "Suspensão Disciplinar",
            OUTRAS_AUSENCIAS = "Outras Ausências"
            , SERVICO_ACOMPANHAMENTO = "Serviço Acompanhamento";

    /**
     * Neither label is offered by getOutrasRotacoes, yet capturaCodigoCP, abreviaOutraRotacao and
     * most predicates still match them, so a day that already holds one keeps being classified.
     */
    public static final String COMPENSACAO_OUTROS_FERIADOS = "Compensação Outros Feriados", COMPENSACAO_PB = "Compensação PB";

    /**
     * Six numbered forms of COVID_19, none of them offered by getOutrasRotacoes. Each gets its own
     * code in capturaCodigoCP but all abbreviate to CV, and the predicates treat them differently:
     * only COVID_19_5 passes isDiaDispensaPresencaLocalTrabalho, and only COVID_19_3 and
     * COVID_19_4 pass isAusenciaComDescontoDia.
     */
    public static final String COVID_19_1 = "COVID-19[1]", COVID_19_2 = "COVID-19[2]", COVID_19_3 = "COVID-19[3]",
            COVID_19_4 = "COVID-19[4]", COVID_19_5 = "COVID-19[5]", COVID_19_6 = "COVID-19[6]";

    /**
     * None of these is offered by getOutrasRotacoes. isDiaNaoPbPe returns true for all three,
     * while the plain FORMACAO and FORMADOR_EVENTUAL return false there; elsewhere they mostly
     * share the plain labels' cases.
     */
    public static final String FORMACAO_NAO_PB = "Formação não PB", FORMACAO_NAO_PB_2 = "Formação (não PB)",
            FORMADOR_EVENTUAL_NAO_PB = "Formador Eventual (não PB)";

    //REVI
    public static final String PREVENCAO = "Prevenção";
    //----------------------------------------------------------------------------------------------------------------------------------------------------------

    //ROTACOES INICIAM DIA ANTERIOR
    public static final String MANOBRAS_INICIA_DIA_ANTERIOR = "<" + MANOBRAS, SERVICO_ESPECIAL_INICIA_DIA_ANTERIOR =
            "<" + SERVICO_ESPECIAL, ACOMPANHAMENTO_INICIA_DIA_ANTERIOR = "<" + ACOMPANHAMENTO, BRIGADA_INICIA_DIA_ANTERIOR =
            "<" + BRIGADA,
            RESERVA_INICIA_DIA_ANTERIOR = "<" + RESERVA, PREVENCAO_INICIA_DIA_ANTERIOR = "<" + PREVENCAO, SERVICO_ACOMPANHAMENTO_INICIA_DIA_ANTERIOR
            = "<" + SERVICO_ACOMPANHAMENTO;


    //DEVOLVE LISTA COM TODAS AS OUTRAS ROTACOES
    public static ArrayList<String> getOutrasRotacoes(final Utilizador utilizador) {

        // A new list is built on each call, so callers may change it. The order of the add calls
        // is the order the caller gets. For a scale where all four ApoioEscalas checks are false
        // the list has 45 entries: 44 added unconditionally plus one of DISPENSA_QUADRIMESTRAL or
        // CLAUSULA.
        final ArrayList<String> outrasRotacoes = new ArrayList<>();
        // Only the four compensação labels here are offered; COMPENSACAO_OUTROS_FERIADOS and
        // COMPENSACAO_PB are never added.
        outrasRotacoes.add(COMPENSACAO_DESCANSO);
        outrasRotacoes.add(COMPENSACAO_FERIADO);
        outrasRotacoes.add(COMPENSACAO_NATAL);
        outrasRotacoes.add(COMPENSACAO_ANO_NOVO);
        outrasRotacoes.add(SERVICO_ESPECIAL);
        outrasRotacoes.add(ACOMPANHAMENTO);

        // utilizador must not be null. getEscalaID is read again for each of the later scale
        // checks rather than stored once.
        if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()))
            outrasRotacoes.add(BRIGADA);

        // DESTACAMENTO is added only here. Its only other uses are in abreviaOutraRotacao,
        // isOutraRotacao and clickLongoIsPossivel.
        if (ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()))
            outrasRotacoes.add(DESTACAMENTO);

        outrasRotacoes.add(FERIAS);
        outrasRotacoes.add(LICENCA);

        // MEIA_LICENCA is offered when either check passes. The oficinas check alone also picks
        // DISPENSA_QUADRIMESTRAL and PREVENCAO further down.
        if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaCOP(utilizador.getEscalaID()))
            outrasRotacoes.add(MEIA_LICENCA);

        outrasRotacoes.add(LICENCA_25_DIA);
        outrasRotacoes.add(LICENCA_ANO_ANTERIOR);
        outrasRotacoes.add(LICENCA_CASAMENTO);
        outrasRotacoes.add(LICENCA_PARENTAL);

        // Exactly one of the two labels is added in this position. An oficinas user never gets
        // CLAUSULA here, and any other user never gets DISPENSA_QUADRIMESTRAL.
        if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()))
            outrasRotacoes.add(DISPENSA_QUADRIMESTRAL);
        else
            outrasRotacoes.add(CLAUSULA);

        // MANOBRAS and RESERVA are offered only in their plain forms. The "<"-prefixed forms are
        // never added by this method.
        outrasRotacoes.add(MANOBRAS);
        outrasRotacoes.add(RESERVA);
        // The full names DESCANSO, FERIADO and SUPRA are offered, not the letters D, F and S.
        // abreviaOutraRotacao turns these into D, F and S.
        outrasRotacoes.add(DESCANSO);
        outrasRotacoes.add(FERIADO);
        outrasRotacoes.add(SUPRA);
        outrasRotacoes.add(GREVE);
        // PB_FOLGAS_ALTERADAS is not offered; PB_DECANSOS_ALTERADOS is. abreviaOutraRotacao gives
        // "PB" for both.
        outrasRotacoes.add(PB_DECANSOS_ALTERADOS);
        outrasRotacoes.add(PA_DECANSOS_ALTERADOS);
        outrasRotacoes.add(PE_OUTROS_FERIADOS);
        outrasRotacoes.add(FORMACAO);
        outrasRotacoes.add(FORMADOR_EVENTUAL);
        outrasRotacoes.add(EXAMES_MEDICOS);
        outrasRotacoes.add(EXAMES_PSICOTECNICOS);
        outrasRotacoes.add(EXAMES_PSICOLOGICO);
        outrasRotacoes.add(BAIXA_MEDICA);
        // Only the plain COVID_19 is offered. The six numbered forms are recognised by the other
        // methods but never come from this list.
        outrasRotacoes.add(COVID_19);
        outrasRotacoes.add(ACIDENTE_TRABALHO);
        outrasRotacoes.add(DOAR_SANGUE);
        outrasRotacoes.add(APOIO_FAMILIA);
        outrasRotacoes.add(PARENTALIDADE);
        outrasRotacoes.add(NOJO);
        outrasRotacoes.add(COMISSAO_TRABALHADORES);
        outrasRotacoes.add(SINDICATO);
        outrasRotacoes.add(DISPENSA_ELEITORAL);
        outrasRotacoes.add(TRIBUNAL_EMPRESA);
        outrasRotacoes.add(TRIBUNAL_PARTICULAR);
        // SERVICO_ACOMPANHAMENTO is the only named label not offered at all, yet it is matched by
        // abreviaOutraRotacao and several predicates.
        outrasRotacoes.add(TOLERANCIA_PONTO);
        outrasRotacoes.add(TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA);
        outrasRotacoes.add(TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA);
        outrasRotacoes.add(TRABALHADOR_ESTUDANTE);
        outrasRotacoes.add(SUSPENSAO_DISCIPLINAR);
        outrasRotacoes.add(OUTRAS_AUSENCIAS);

        // PREVENCAO is appended last, so for oficinas users it sits after OUTRAS_AUSENCIAS.
        if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
            outrasRotacoes.add(PREVENCAO);
        }

        return outrasRotacoes;
    }

    //DEVOLVE OS NUMEROS DE CADA ROTACAO
    public static List<Semana> getNumerosRotacoes(final Context context, final String skinRotacoes, final boolean reporRotacaoInicial) {

        // A new EscalasSQL helper is created from the given context on every call; nothing is
        // cached between calls.
        final EscalasSQL escalasSQL = new EscalasSQL(context);
        // The list returned here is changed in place below, so it must accept insertion at index 0
        // whenever reporRotacaoInicial is true.
        final List<Semana> listaRotacoes = escalasSQL.listaTodasRotacoesNumeros(context, skinRotacoes);

        //Existe a opçao para repor as rotaçoes iniciais
        if (reporRotacaoInicial) {
            // The extra entry is inserted first, but the sort below runs afterwards. Its final
            // position therefore depends on Apoio.ordenaArrayObjetosSemana, not on index 0.
            listaRotacoes.add(0, new Semana("Repor Rotação Inicial"));
        }

        //ORDENA
        Apoio.ordenaArrayObjetosSemana(listaRotacoes);

        // Returns the same list object EscalasSQL produced, now with the optional extra entry and
        // re-sorted.
        return listaRotacoes;
    }

    //DEVOLVE OS NUMEROS DE CADA ROTACAO PARA ATRIBUIR ROTACAO INICIAL
    public static List<Semana> getNumerosRotacoesCorrigeRotacaoInicial(final Context context, final String skinRotacoes) {

        // Same read as getNumerosRotacoes, without the option flag.
        final EscalasSQL escalasSQL = new EscalasSQL(context);
        // This list must accept insertions, because two entries are always added at the front.
        final List<Semana> listaRotacoes = escalasSQL.listaTodasRotacoesNumeros(context, skinRotacoes);

        //ADICIONA DESCANSO E SUPRA
        listaRotacoes.add(0, new Semana("Descanso"));
        // Supra goes in at index 1, after the Descanso just inserted at 0. Both literals equal the
        // DESCANSO and SUPRA constants, so the switch-based checks in this class match these
        // entries, though the sort below may move them.
        listaRotacoes.add(1, new Semana("Supra"));

        //ORDENA
        Apoio.ordenaArrayObjetosSemana(listaRotacoes);

        // The caller gets the numbered rotations plus the two rest-type entries, in the order the
        // sort leaves them.
        return listaRotacoes;
    }

    //DEVOLVE O CODIGO CP DE UMA OUTRA ROTACO
    public static String capturaCodigoCP(final String outraRotacao) {

        // Maps a full label to a fixed parenthesised code string. Several labels share one string,
        // and some strings join two or three numbers with hyphens. A label with no case gets "",
        // including DESCANSO, SUPRA, the letters and plain COVID_19. A null argument makes the
        // switch throw NullPointerException.
        switch (outraRotacao) {

            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:
            case COMPENSACAO_PB:
            case COMPENSACAO_OUTROS_FERIADOS:
                // Five compensação labels share this string. COMPENSACAO_DESCANSO has its own case
                // further down with a hyphenated string.
                return "(7023)";

            // CLAUSULA and LICENCA_25_DIA share one code.
            case CLAUSULA:
            case LICENCA_25_DIA:
                return "(7034)";

            // LICENCA further down returns this same string from its own case. FERIAS,
            // MEIA_LICENCA and LICENCA therefore cannot be told apart by code.
            case FERIAS:
            case MEIA_LICENCA:
                return "(7024)";

            case EXAMES_MEDICOS:
                return "(7005)";

            case EXAMES_PSICOTECNICOS:
            case EXAMES_PSICOLOGICO:
                return "(7006)";

            case BAIXA_MEDICA:
                return "(7501)";

            // Each numbered COVID_19 form has a distinct string. The plain COVID_19 has no case
            // and falls to the empty default.
            case COVID_19_1:
                return "(7556)";

            case COVID_19_2:
                return "(7555)";

            case COVID_19_3:
                return "(7557)";

            case COVID_19_4:
                return "(7558)";

            case COVID_19_5:
                return "(7083)";

            case COVID_19_6:
                return "(7085)";

            case LICENCA_CASAMENTO:
                return "(7028)";

            case LICENCA_PARENTAL:
                return "(7529)";

            case LICENCA_ANO_ANTERIOR:
                return "(8605)";

            case SINDICATO:
                return "(7012)";

            case COMISSAO_TRABALHADORES:
                return "(7074)";

            case GREVE:
                return "(7525)";

            case APOIO_FAMILIA:
                return "(7509-7510)";

            case ACIDENTE_TRABALHO:
                return "(7036)";

            case PARENTALIDADE:
                return "(7505-7506-7507)";

            case NOJO:
                return "(7527)";

            case DISPENSA_ELEITORAL:
                return "(7033)";

            case TRABALHADOR_ESTUDANTE:
                return "(7018)";

            case COMPENSACAO_DESCANSO:
                return "(7023-4077)";

            // Both spellings of the non-PB formação share the plain FORMACAO code, as the non-PB
            // formador does below.
            case FORMACAO:
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
                return "(7037)";

            case DOAR_SANGUE:
                return "(7002)";

            case PA_DECANSOS_ALTERADOS:
                return "(7052)";

            case FORMADOR_EVENTUAL:
            case FORMADOR_EVENTUAL_NAO_PB:
                return "(7039)";

            case LICENCA:
                return "(7024)";

            // An empty string, not null, signals "no code", so callers can concatenate the result
            // without a null check.
            default:
                return "";
        }
    }

    //DEVOLVE UM LETRA REPRESENTATIVO DA OUTRA ROTACAO
    public static String abreviaOutraRotacao(final String outraRotacao) {

        // Reduces a full label to a short display form. Any input not matched is returned
        // unchanged. For example, "Férias" gives "L", and "L" is not a case, so it comes back as
        // "L". A null argument makes the switch throw NullPointerException.
        switch (outraRotacao) {

            //DESCANSO
            case DESCANSO:
                // Only DESCANSO maps to D. DESCANSO_MAIUSCULAS and FERIADO_MAIUSCULAS have no case
                // and come back unchanged.
                return D;

            //SUPRA
            case SUPRA:
            // Both SUPRA spellings give S. decreminaOutraRotacaoAbrev turns S back into the
            // mixed-case SUPRA.
            case SUPRA_MAIUSCULAS:
                return S;

            // FERIAS and MEIA_LICENCA give the same "L" as LICENCA below, so the short form alone
            // cannot tell the three apart.
            case MEIA_LICENCA:
            case FERIAS:
                return "L";

            //OUTRAS
            case COMPENSACAO_PB:
            // COMPENSACAO_PB shares "CD" with COMPENSACAO_DESCANSO, and
            // COMPENSACAO_OUTROS_FERIADOS shares "CF" with COMPENSACAO_FERIADO.
            case COMPENSACAO_DESCANSO:
                return "CD";
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_OUTROS_FERIADOS:
                return "CF";
            case COMPENSACAO_NATAL:
                return "CN";
            case COMPENSACAO_ANO_NOVO:
                return "CAN";
            case SERVICO_ESPECIAL:
                return "SE";
            case DESTACAMENTO:
                return "DC";
            case LICENCA:
                return "L";
            case LICENCA_25_DIA:
                return "L25";

            case LICENCA_ANO_ANTERIOR:
                return "LA";
            case LICENCA_CASAMENTO:
                return "LC";
            case LICENCA_PARENTAL:
                return "LP";
            case DISPENSA_QUADRIMESTRAL:
                return "DQ";
            case CLAUSULA:
                return "CL";
            case RESERVA:
                return "R";
            case GREVE:
                return "GV";

            case PE_OUTROS_FERIADOS:
                return "PE";
            case PA_DECANSOS_ALTERADOS:
                return "PA";
            // Both PB labels collapse to "PB", matching the prefix of their full names.
            case PB_DECANSOS_ALTERADOS:
            case PB_FOLGAS_ALTERADAS:
                return "PB";

            case OUTRAS_AUSENCIAS:
                return "OA";

            //REVI
            case PREVENCAO:
                return "P";

            // FERIADO maps to the constant F, while the other short forms are literals.
            case FERIADO:
                return F;
            // The plain and the serviço forms of acompanhamento both give "AC". Their "<" forms
            // below both give "<AC".
            case SERVICO_ACOMPANHAMENTO:
            case ACOMPANHAMENTO:
                return "AC";

            //REVI
            case MANOBRAS:
                return "MN";
            case BRIGADA:
                return "BG";

            //REVI ROTACOES INICIAM DIA ANTERIOR
            case PREVENCAO_INICIA_DIA_ANTERIOR:
                // The "<" prefix of the *_INICIA_DIA_ANTERIOR constants is kept on the short form.
                // For example, "<Manobras" becomes "<MN" and "<Reserva" becomes "<R".
                return "<" + "P";
            case MANOBRAS_INICIA_DIA_ANTERIOR:
                return "<" + "MN";
            case BRIGADA_INICIA_DIA_ANTERIOR:
                return "<" + "BG";

            //OUTRAS AUSENCIAS
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
            case FORMACAO:
                return "FRM";
            case FORMADOR_EVENTUAL:
            case FORMADOR_EVENTUAL_NAO_PB:
                return "FRE";
            case EXAMES_MEDICOS:
                return "EXM";
            case EXAMES_PSICOTECNICOS:
            case EXAMES_PSICOLOGICO:
                return "EXP";
            case BAIXA_MEDICA:
                return "BM";
            // The plain and all six numbered COVID_19 forms collapse to "CV".
            case COVID_19:
            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:
                return "CV";
            case ACIDENTE_TRABALHO:
                return "AT";
            case DOAR_SANGUE:
                return "DS";
            case APOIO_FAMILIA:
                return "AF";
            case PARENTALIDADE:
                return "PT";
            case NOJO:
                return "NJ";
            case COMISSAO_TRABALHADORES:
                return "CT";
            case SINDICATO:
                return "SD";
            case DISPENSA_ELEITORAL:
                return "DE";
            // Both tribunal labels give "TB", and all three tolerância labels give "TP".
            case TRIBUNAL_EMPRESA:
            case TRIBUNAL_PARTICULAR:
                return "TB";
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
                return "TP";
            case TRABALHADOR_ESTUDANTE:
                return "TE";
            case SUSPENSAO_DISCIPLINAR:
                return "SD";
            // This case and ACOMPANHAMENTO_INICIA_DIA_ANTERIOR below return the same "<AC".
            case SERVICO_ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
                return "<" + "AC";

            //OUTRAS AUSENCIAS INICIAM DIA ANTERIOR
            case ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
                return "<" + "AC";
            case SERVICO_ESPECIAL_INICIA_DIA_ANTERIOR:
                return "<" + "SE";
            case RESERVA_INICIA_DIA_ANTERIOR:
                return "<" + "R";
        }
        // Reached for every unmatched input, including the numbered rotations and strings already
        // abbreviated.
        return outraRotacao;
    }

    //SE ABREV É OUTRA ROTACAO
    public static boolean isOutraRotacao(final String abrev) {

        // Returns true for the letters D, F and S and for every named label constant except
        // DESCANSO_MAIUSCULAS and FERIADO_MAIUSCULAS. Short forms made by abreviaOutraRotacao,
        // other than D, S and F, return false; for example "CD" or "L" returns false.
        switch (abrev) {

            case D:
            case F:
            case S:
            case DESCANSO:
            case FERIADO:
            case SUPRA:
            case SUPRA_MAIUSCULAS:

            // Labels that getOutrasRotacoes never offers are accepted too, so stored values built
            // from them are still recognised.
            case COMPENSACAO_PB:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:
            case COMPENSACAO_OUTROS_FERIADOS:
            case SERVICO_ESPECIAL:
            case SERVICO_ESPECIAL_INICIA_DIA_ANTERIOR:
            case SERVICO_ACOMPANHAMENTO:
            case SERVICO_ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
            case ACOMPANHAMENTO:
            case ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
            case BRIGADA:
            case DESTACAMENTO:

            case FERIAS:
            case LICENCA:
            case LICENCA_25_DIA:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_CASAMENTO:
            case LICENCA_PARENTAL:
            case DISPENSA_QUADRIMESTRAL:
            case CLAUSULA:
            case MANOBRAS:
            case RESERVA:
            case RESERVA_INICIA_DIA_ANTERIOR:
            case GREVE:

            case PA_DECANSOS_ALTERADOS:
            case PB_DECANSOS_ALTERADOS:
            case PB_FOLGAS_ALTERADAS:

            case PE_OUTROS_FERIADOS:

            case EXAMES_MEDICOS:
            case EXAMES_PSICOTECNICOS:
            case EXAMES_PSICOLOGICO:
            case BAIXA_MEDICA:
            case COVID_19:
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
            case FORMACAO:
            case FORMADOR_EVENTUAL:
            case FORMADOR_EVENTUAL_NAO_PB:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case APOIO_FAMILIA:
            case PARENTALIDADE:
            case NOJO:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case TRIBUNAL_PARTICULAR:
            case TRIBUNAL_EMPRESA:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:
            case OUTRAS_AUSENCIAS:

            // All six numbered COVID_19 forms and every "<"-prefixed constant fall through to the
            // single true below.
            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:
            case MANOBRAS_INICIA_DIA_ANTERIOR:
            case BRIGADA_INICIA_DIA_ANTERIOR:
            case PREVENCAO_INICIA_DIA_ANTERIOR:
            case PREVENCAO:
                return true;
        }
        return false;
    }

    //SE DIA A ROTACAO ENTRA EM CLICK LONGO E ABRE O MENU DE EDICAO DE OUTRA ROTACAO
    public static boolean clickLongoIsPossivel(final String outraRotacao) {

        // A whitelist: only the listed labels allow the long-click edit menu. The letter S is
        // accepted, but D and F are not. DESCANSO, FERIADO, FERIAS, LICENCA_25_DIA, CLAUSULA,
        // every compensação label, the PA, PB and PE labels, the tolerância labels and the non-PB
        // formação and formador labels all return false.
        switch (outraRotacao) {

            case S:
            case SUPRA:
            case SUPRA_MAIUSCULAS:
            case SERVICO_ESPECIAL:
            case ACOMPANHAMENTO:
            case SERVICO_ACOMPANHAMENTO:

            case LICENCA:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_CASAMENTO:
            case LICENCA_PARENTAL:
            case DISPENSA_QUADRIMESTRAL:
            case PARENTALIDADE:
            case MANOBRAS:
            case RESERVA:
            case GREVE:

            case FORMADOR_EVENTUAL:
            case EXAMES_MEDICOS:
            case EXAMES_PSICOTECNICOS:
            case EXAMES_PSICOLOGICO:
            case BAIXA_MEDICA:
            case COVID_19:
            case FORMACAO:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case APOIO_FAMILIA:
            case NOJO:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case TRIBUNAL_PARTICULAR:
            case TRIBUNAL_EMPRESA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:
            case OUTRAS_AUSENCIAS:

            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:

            //REVI
            case BRIGADA:
            // Every "<"-prefixed constant is accepted, so a rotation that starts on the previous
            // day can be edited like its plain form.
            case MANOBRAS_INICIA_DIA_ANTERIOR:
            case PREVENCAO_INICIA_DIA_ANTERIOR:
            case BRIGADA_INICIA_DIA_ANTERIOR:
            case ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
            case SERVICO_ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
            case RESERVA_INICIA_DIA_ANTERIOR:
            case SERVICO_ESPECIAL_INICIA_DIA_ANTERIOR:
            case PREVENCAO:

            //ESTACOES
            case DESTACAMENTO:
                // DESTACAMENTO is the last true case; a new editable label must be added to this
                // list.
                return true;

            // Anything unlisted, including numbered rotations and null-free unknown text, returns
            // false.
            default:
                return false;
        }
    }

    //SE É DIA PROIBIDO SUBSIDIO HORAS EXTRAORDINARIAS
    public static boolean isDiaNaoHorasExtraordinarias(final String abrev) {

        // Only the descanso day, full name or letter, returns true. DESCANSO_MAIUSCULAS, F,
        // FERIADO and SUPRA return false.
        switch (abrev) {

            //DIA DESCANSO
            case DESCANSO:
            case D:
                return true;

            default:
                return false;
        }
    }

    //SE É DIA COM DISPENSA DE PRESENCA NO LOCAL DE TRABALHO
    public static boolean isDiaDispensaPresencaLocalTrabalho(final String abrev) {

        // Only COVID_19_5 qualifies. The plain COVID_19 and the other numbered forms return false.
        switch (abrev) {

            case COVID_19_5:
                return true;

            default:
                return false;
        }
    }

    //SE ROTACAO DIA NAO DA DIREITO A PREMIO ANUAL PRODUTIVIDADE
    public static boolean isDiaNaoPremioAnualProdutividade(final String abrev) {

        // Lists the days that return true, so anything not listed returns false. SUPRA, S,
        // MEIA_LICENCA, the exam and formação labels and TRIBUNAL labels are examples. Among the
        // numbered COVID_19 forms, only 2 and 5 are left out.
        switch (abrev) {

            case D:
            case F:
            case DESCANSO:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case FERIADO:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case BAIXA_MEDICA:
            case FERIAS:
            case CLAUSULA:

            case OUTRAS_AUSENCIAS:
            case LICENCA_CASAMENTO:
            case COMPENSACAO_OUTROS_FERIADOS:
            case COVID_19_1:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_6:
            case COMPENSACAO_ANO_NOVO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMISSAO_TRABALHADORES:
            case SUSPENSAO_DISCIPLINAR:
            // The literal "???" is matched as a label here and in several predicates below. A day
            // stored with that exact text is grouped with the absences.
            case "???":
            case APOIO_FAMILIA:
            case COVID_19:
            case DOAR_SANGUE:
            case LICENCA_ANO_ANTERIOR:
            case COMPENSACAO_NATAL:
            case LICENCA_PARENTAL:
            case LICENCA_25_DIA:
            case NOJO:
            case PARENTALIDADE:
            case DISPENSA_QUADRIMESTRAL:

            // LICENCA is the last case falling through to true; MEIA_LICENCA has no case here.
            case LICENCA:
                return true;

            default:
                return false;
        }
    }

    //DEVOLVE SE É DIA QUE NAO MARCA FALTA REPOUSO
    public static boolean isDiaNaoFaltaRepouso(final String abrevRotacao) {

        // F and FERIADO return true, but D and DESCANSO are not listed and return false. Every
        // compensação label and all seven COVID_19 forms return true.
        switch (abrevRotacao) {

            case F:
            case FERIADO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:
            case COMPENSACAO_OUTROS_FERIADOS:

            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:
            case COVID_19:

            case FERIAS:
            case LICENCA:
            case LICENCA_25_DIA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_CASAMENTO:
            case LICENCA_PARENTAL:
            case DISPENSA_QUADRIMESTRAL:
            case PARENTALIDADE:
            case APOIO_FAMILIA:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:
            case TRIBUNAL_PARTICULAR:
            // CLAUSULA, OUTRAS_AUSENCIAS and "???" join the absences; TRIBUNAL_EMPRESA is not
            // listed while TRIBUNAL_PARTICULAR is.
            case CLAUSULA:
            case OUTRAS_AUSENCIAS:
            case "???":
                return true;

            default:
                return false;
        }
    }

    //SE É ROTACAO COM DESLOCACAO DIRETA
    public static boolean isDeslocacaoDireta(final String abrevRotacao) {

        // Five labels count as direct deslocação. BRIGADA_INICIA_DIA_ANTERIOR is not among them.
        // registaKmMinutosConducaoRevisao uses this check for the two inspector scales.
        switch (abrevRotacao) {

            case ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
            case SERVICO_ACOMPANHAMENTO_INICIA_DIA_ANTERIOR:
            case ACOMPANHAMENTO:
            case SERVICO_ACOMPANHAMENTO:
            case BRIGADA:
                return true;

            default:
                return false;
        }
    }

    //SE É DIA TRABALHADO
    public static boolean isDiaTrabalhado(final String abrevRotacao) {

        // A blacklist: the listed rest, leave and absence labels return false, and any other
        // string returns true. That includes an unknown label, SUPRA, the exam and formação
        // labels, TRIBUNAL_EMPRESA and COVID_19_2, COVID_19_5 and COVID_19_6. A new non-working
        // label must be added here, or it will count as worked.
        switch (abrevRotacao) {

            //DIAS DESCANSO
            case D:
            case F:
            case DESCANSO:
            case FERIADO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:

            case COVID_19_1:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19:

            case LICENCA_25_DIA:
            case COMPENSACAO_PB:
            case COMPENSACAO_OUTROS_FERIADOS:

            case FERIAS:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_PARENTAL:
            case LICENCA_CASAMENTO:
            case PARENTALIDADE:
            case APOIO_FAMILIA:
            case NOJO:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:
            case TRIBUNAL_PARTICULAR:
            case CLAUSULA:
            case OUTRAS_AUSENCIAS:
            case "???":
            case LICENCA:
            case DISPENSA_QUADRIMESTRAL:
                return false;

            // The default true is also what any unlisted new label gets.
            default:
                return true;
        }
    }

    //SE É DIA COM DIREITO A SUBSIDIO DE REFEICAO
    public static boolean isDiaComDireitoSubcRefeicao(final String abrevRotacao) {

        // Uses the same blacklist as isDiaTrabalhado, except that COVID_19_2 is added and
        // TRABALHADOR_ESTUDANTE is left out. A student-worker day therefore returns false from
        // isDiaTrabalhado but true here, and COVID_19_2 the reverse.
        switch (abrevRotacao) {

            //DIAS DESCANSO
            case D:
            case F:
            case DESCANSO:
            case FERIADO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:

            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19:

            case LICENCA_25_DIA:
            case COMPENSACAO_PB:
            case COMPENSACAO_OUTROS_FERIADOS:

            case FERIAS:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_PARENTAL:
            case LICENCA_CASAMENTO:
            case PARENTALIDADE:
            case APOIO_FAMILIA:
            case NOJO:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case SUSPENSAO_DISCIPLINAR:
            case TRIBUNAL_PARTICULAR:

            case CLAUSULA:
            case OUTRAS_AUSENCIAS:

            case "???":
            case LICENCA:
            case DISPENSA_QUADRIMESTRAL:
                return false;

            // As in isDiaTrabalhado, any unlisted string gets the allowance.
            default:
                return true;
        }
    }

    //SE É DIA QUE SE PODE RECEBER KM DESLOCACAO
    public static boolean isDiaComDireitoDeslocacao(final String abrevRotacao) {

        // Denies everything isDiaComDireitoSubcRefeicao denies, plus COVID_19_5, COVID_19_6,
        // TRABALHADOR_ESTUDANTE, TRIBUNAL_EMPRESA, both RESERVA forms and all five formação and
        // formador labels. For example, RESERVA returns true from the meal check but false here.
        switch (abrevRotacao) {

            //DIAS DESCANSO
            case D:
            case F:
            case DESCANSO:
            case FERIADO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:

            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:
            case COVID_19:

            case LICENCA_25_DIA:
            case COMPENSACAO_PB:
            case COMPENSACAO_OUTROS_FERIADOS:

            case FERIAS:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_PARENTAL:
            case LICENCA_CASAMENTO:
            case PARENTALIDADE:
            case APOIO_FAMILIA:
            case NOJO:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:
            case TRIBUNAL_PARTICULAR:
            case TRIBUNAL_EMPRESA:

            // Both RESERVA forms are denied here, though the meal and worked-day checks let them
            // through.
            case RESERVA:
            case RESERVA_INICIA_DIA_ANTERIOR:
            case LICENCA:
            case CLAUSULA:
            case OUTRAS_AUSENCIAS:
            // All formação and formador spellings are denied, unlike in the meal check.
            case FORMACAO:
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
            case FORMADOR_EVENTUAL:
            case FORMADOR_EVENTUAL_NAO_PB:

            case "???":
            case DISPENSA_QUADRIMESTRAL:
                return false;

            // Any unlisted label, such as SUPRA or a numbered rotation, keeps the km right.
            default:
                return true;
        }
    }

    //SE É DIA QUE SE PODE RECEBER O BONUS CONDUÇAO REVISAO
    public static boolean isDiaComDireitoPremioConducaoRevisao(final String abrevRotacao) {

        // Denies the same labels as isDiaComDireitoKmMinutosConducaoRevisao except COVID_19_2,
        // COVID_19_5 and COVID_19_6. Those three are unlisted here and so return true.
        switch (abrevRotacao) {

            //DIAS DESCANSO
            case D:
            case F:
            case DESCANSO:
            case FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:

            // Only COVID_19 and numbered forms 1, 3 and 4 are denied here.
            case COVID_19_1:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19:

            case LICENCA_PARENTAL:
            case LICENCA_25_DIA:
            case FERIAS:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:

            case PARENTALIDADE:
            case APOIO_FAMILIA:
            case NOJO:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case LICENCA_CASAMENTO:
            case COMPENSACAO_OUTROS_FERIADOS:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:

            case CLAUSULA:
            case OUTRAS_AUSENCIAS:

            //EXAMES
            case EXAMES_MEDICOS:
            // Exams and formação are denied, though isDiaTrabalhado counts them as worked days.
            case EXAMES_PSICOTECNICOS:
            case EXAMES_PSICOLOGICO:

            //FORMACOES
            case FORMACAO:
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
            case FORMADOR_EVENTUAL:
            case FORMADOR_EVENTUAL_NAO_PB:

            case COMPENSACAO_PB:
            case PA_DECANSOS_ALTERADOS:

            case TRIBUNAL_PARTICULAR:
            case TRIBUNAL_EMPRESA:
            case RESERVA_INICIA_DIA_ANTERIOR:
            case RESERVA:

            case "???":
            case LICENCA:
            case DISPENSA_QUADRIMESTRAL:
                return false;

            // Unlisted labels, such as SUPRA or SERVICO_ESPECIAL, qualify for the bonus.
            default:
                return true;
        }
    }

    //SE É DIA QUE SE PODE RECEBER O BONUS KMS+MINUTOS CONDUÇAO REVISAO
    private static boolean isDiaComDireitoKmMinutosConducaoRevisao(final String abrevRotacao) {

        // Private, and called only by registaKmMinutosConducaoRevisao below. It is a blacklist, so
        // any unlisted string returns true.
        switch (abrevRotacao) {

            //DIAS DESCANSO
            case D:
            case F:
            case DESCANSO:
            case FERIADO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_ANO_NOVO:

            // All six numbered COVID_19 forms are denied here, unlike in
            // isDiaComDireitoPremioConducaoRevisao.
            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_3:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:
            case COVID_19:

            case LICENCA_25_DIA:
            case FERIAS:
            case MEIA_LICENCA:
            case LICENCA_ANO_ANTERIOR:
            case COMPENSACAO_PB:
            case COMPENSACAO_OUTROS_FERIADOS:

            case LICENCA_PARENTAL:
            case LICENCA_CASAMENTO:
            case PARENTALIDADE:
            case APOIO_FAMILIA:
            case NOJO:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case DISPENSA_ELEITORAL:
            case GREVE:
            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case TRABALHADOR_ESTUDANTE:
            case SUSPENSAO_DISCIPLINAR:
            case TRIBUNAL_PARTICULAR:
            case TRIBUNAL_EMPRESA:

            case RESERVA:
            case RESERVA_INICIA_DIA_ANTERIOR:

            case CLAUSULA:
            case OUTRAS_AUSENCIAS:

            // Exam, formação and PA days are denied, so a day only counts for the km and minutes
            // pair when it is none of these.
            case "???":
            case LICENCA:
            case FORMACAO:
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
            case FORMADOR_EVENTUAL:
            case FORMADOR_EVENTUAL_NAO_PB:
            case EXAMES_MEDICOS:
            case EXAMES_PSICOTECNICOS:
            case EXAMES_PSICOLOGICO:
            case PA_DECANSOS_ALTERADOS:
            case DISPENSA_QUADRIMESTRAL:
                return false;

            // The default true makes registaKmMinutosConducaoRevisao take its first branch for any
            // unlisted label.
            default:
                return true;
        }
    }

    //SE É DIA QUE NAO DESCONTA NADA AO VENCIMENTO
    public static boolean isAusenciaSemDescontoDia(final String tipoAusencia) {

        // Eight labels count as absences with no deduction. An absence in neither this nor
        // isAusenciaComDescontoDia returns false from both, for example BAIXA_MEDICA or NOJO, so
        // callers face a third case.
        switch (tipoAusencia) {

            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:
            case DISPENSA_ELEITORAL:
            case SINDICATO:
            case DISPENSA_QUADRIMESTRAL:
            case CLAUSULA:
            case TRIBUNAL_PARTICULAR:
                return true;

            default:
                return false;
        }
    }

    //SE É DIA QUE DESCONTA DIA AO VENCIMENTO
    public static boolean isAusenciaComDescontoDia(final String ausencia) {

        // Only COVID_19 and numbered forms 3 and 4 deduct. Forms 1, 2, 5 and 6 return false here,
        // as do all licença labels.
        switch (ausencia) {

            case PARENTALIDADE:
            case COVID_19:
            case APOIO_FAMILIA:
            case GREVE:

            case COVID_19_3:
            case COVID_19_4:
                return true;

            default:
                return false;
        }
    }

    //SE OUTRA ROTACAO NAO PERMITE DIA DESCANSO/FERIADO
    public static boolean isOutraRotNaoPermtDiaDescFer(final String abrRotacao) {

        // True for labels treated as not allowed on a descanso or feriado day. S and both SUPRA
        // spellings are included, but D, F, DESCANSO and FERIADO themselves are not, nor
        // BAIXA_MEDICA or any COVID_19 form.
        switch (abrRotacao) {

            case S:
            case SUPRA:
            case SUPRA_MAIUSCULAS:

            case TOLERANCIA_PONTO:
            case TOLERANCIA_PONTO_QUINTA_FEIRA_PASCOA:
            case TOLERANCIA_PONTO_SEGUNDA_FEIRA_PASCOA:

            case PB_FOLGAS_ALTERADAS:
            case PB_DECANSOS_ALTERADOS:
            case PA_DECANSOS_ALTERADOS:

            case PE_OUTROS_FERIADOS:
            case FERIAS:
            case LICENCA:
            case MEIA_LICENCA:
            case LICENCA_CASAMENTO:
            case LICENCA_25_DIA:
            case LICENCA_ANO_ANTERIOR:
            case LICENCA_PARENTAL:
            case DISPENSA_QUADRIMESTRAL:
            case OUTRAS_AUSENCIAS:
            case CLAUSULA:

            // All five compensação labels sit in this group, together with "???" and
            // TRIBUNAL_PARTICULAR.
            case "???":
            case TRABALHADOR_ESTUDANTE:
            case COMISSAO_TRABALHADORES:
            case COMPENSACAO_ANO_NOVO:
            case COMPENSACAO_NATAL:
            case COMPENSACAO_FERIADO:
            case COMPENSACAO_DESCANSO:
            case COMPENSACAO_OUTROS_FERIADOS:
            case TRIBUNAL_PARTICULAR:
                return true;

            default:
                return false;
        }
    }

    //SE NAO É DIA PB-PE
    public static boolean isDiaNaoPbPe(final String rotacao) {

        // Includes the rest letters, all seven COVID_19 forms and PA_DECANSOS_ALTERADOS. Neither
        // PB label, PE_OUTROS_FERIADOS, FERIAS nor any licença label is listed, so those return
        // false.
        switch (rotacao) {

            case D:
            case F:
            case S:
            case SUPRA:
            case SUPRA_MAIUSCULAS:
            case DESCANSO:
            case FERIADO:
            case FORMADOR_EVENTUAL_NAO_PB:
            case FORMACAO_NAO_PB:
            case FORMACAO_NAO_PB_2:
            case DISPENSA_ELEITORAL:
            case APOIO_FAMILIA:
            case PARENTALIDADE:
            case GREVE:
            case NOJO:
            case BAIXA_MEDICA:
            case ACIDENTE_TRABALHO:
            case DOAR_SANGUE:
            case COMISSAO_TRABALHADORES:
            case SINDICATO:
            case SUSPENSAO_DISCIPLINAR:
            case PA_DECANSOS_ALTERADOS:
            case COVID_19:
            case COVID_19_3:
            case COVID_19_1:
            case COVID_19_2:
            case COVID_19_4:
            case COVID_19_5:
            case COVID_19_6:

            // TRIBUNAL_PARTICULAR is listed but TRIBUNAL_EMPRESA is not, so the two tribunal days
            // are classed differently.
            case "???":
            case TRIBUNAL_PARTICULAR:
                return true;

            default:
                return false;
        }
    }

    //SE É ROTACAO DE D OU S
    public static boolean isDescansoSupra(final String rotacao) {

        // Matches D and S and the full names DESCANSO, SUPRA and SUPRA_MAIUSCULAS.
        // DESCANSO_MAIUSCULAS, F and FERIADO return false.
        switch (rotacao) {

            case D:
            case S:
            case SUPRA:
            case SUPRA_MAIUSCULAS:
            case DESCANSO:
                return true;

            default:
                return false;
        }
    }

    //DECREMINA A ROTACAO ABREV
    public static String decreminaOutraRotacaoAbrev(final String abrev) {

        // Expands only D to DESCANSO and S to SUPRA, undoing abreviaOutraRotacao for those two. F
        // comes back as "F", not FERIADO, and any other short form such as "L" or "CD" is returned
        // unchanged.
        switch (abrev) {

            case D:
                return DESCANSO;

            case S:
                return SUPRA;

            default:
                return abrev;
        }
    }

    //SE EH DESLOCACAO MANUAL
    public static boolean isDeslocacaoManual(final String outrasContabilizRef) {

        // Matches four fixed reference keys. The value comes from Rotacao.getOutrasContabiliz in
        // registaKmMinutosConducaoRevisao. A null argument makes the switch throw
        // NullPointerException.
        switch (outrasContabilizRef) {
            case "tracao_deslocacao":
            case "revisao_deslocacao":
            case "estacoes_deslocacao":
            case "bilheteiras_deslocacao":
                return true;
            // Any other reference key, including an empty one, is not manual.
            default:
                return false;
        }
    }

    /**
     * Always overwrites both setKmConducao and setMinConducao on the given Rotacao, with either
     * 210 and 240 or 0 and 0. Trace: a qualifying day on a non-inspector scale gets 210/240. On
     * either inspector scale it also needs a manual reference or a direct-deslocação label, else
     * 0/0. A non-qualifying day still gets 210/240 with a manual reference, e.g. DESCANSO with
     * "revisao_deslocacao".
     */
    public static void registaKmMinutosConducaoRevisao(final Rotacao rotacao, final int escalaID) {

        //CHECK PARA RECEBER KM
        if (RotacoesEscalas.isDiaComDireitoKmMinutosConducaoRevisao(rotacao.getRotacaoEfetiva())) {

            //INSPETORES REVISAO E TRACAO
            if (ApoioEscalas.isEscalaInspetoresTracaoID(escalaID) || ApoioEscalas.isEscalaInspetoresRevisaoID(escalaID)) {

                //DESLOCAÇÃO MANUAL || DIRETA
                if (RotacoesEscalas.isDeslocacaoManual(rotacao.getOutrasContabiliz()) || RotacoesEscalas.isDeslocacaoDireta(rotacao.getRotacaoEfetiva())) {
                    // The same 210/240 pair is written in three branches, so a change to it must
                    // be made in all three.
                    rotacao.setKmConducao(210);
                    rotacao.setMinConducao(240);
                } else {
                    // An inspector day with neither manual nor direct deslocação is reset to zero,
                    // even though the day itself qualifies.
                    rotacao.setKmConducao(0);
                    rotacao.setMinConducao(0);
                }
            } else {
                // Scales outside the two inspector checks need no deslocação condition once the
                // day qualifies.
                rotacao.setKmConducao(210);
                rotacao.setMinConducao(240);
            }
        } else if (RotacoesEscalas.isDeslocacaoManual(rotacao.getOutrasContabiliz())) {
            // A manual reference overrides the day check. FERIAS or RESERVA with one of the four
            // keys still get the pair.
            rotacao.setKmConducao(210);
            rotacao.setMinConducao(240);
        } else {
            // Zeros are written explicitly, so no value left from an earlier call on the same
            // Rotacao survives.
            rotacao.setKmConducao(0);
            rotacao.setMinConducao(0);
        }
    }
}
