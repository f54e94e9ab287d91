/*
 * Collects the app's shared constants as static fields with no methods: text keys, request and
 * notification codes, small integer option sets, default colours and fixed labels. Nothing runs
 * apart from class initialization, which is when the Color.parseColor calls are evaluated. Code
 * that writes a value under one of these keys and code that reads it back must use the same field,
 * or the two will not meet. Within each group the integer values are distinct, so an equality test
 * or switch can tell every case apart.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.graphics.Color;

/**
 * Declares only static members and no constructor, so the implicit public constructor remains; an
 * instance would hold no state of its own.
 */
public class ApoioConstantes {


    //SINDICATOS
    public static final String SITRENS = "SITRENS";
    public static final String SFRCI = "SFRCI";
    public static final String SNTSF = "SNTSF";
    public static final String SMAQ = "SMAQ";
    public static final String SINFB = "SINFB";

    //ESCALAS INVÁLIDAS SEDE
    public static final String ASTERISCOS = "***";
    public static final String TRACINHOS = "---";
    public static final String VAGO = "VAGO";




    public static final String REPOR_ROTACAO_DEFAULT = "Repor Rotação Inicial";

    /**
     * The request codes run consecutively from 1 to 35 with no repeats, even where the prefix is
     * spelled REQUEST_CODE_ instead of REQUESTCODE_. A new code should take a value outside this
     * range so that a result handler matching on these values cannot confuse two callers.
     */
    public static final int REQUESTCODE_ACTIVITY_DEFINICOES = 1;
    public static final int REQUESTCODE_ACTIVITY_LISTA_REPOUSOS_FORA_SEDE = 2;
    public static final int REQUESTCODE_ACTIVITY_LISTA_DESLOCACOES = 3;
    public static final int REQUESTCODE_ACTIVITY_FERIAS = 4;
    public static final int REQUESTCODE_ACTIVITY_EXAMES_MEDICOS = 5;
    public static final int REQUESTCODE_ACTIVITY_EDITA_ROTACAO = 6;
    public static final int REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO = 7;
    public static final int REQUESTCODE_ACTIVITY_FOTO = 8;
    public static final int REQUESTCODE_ACTIVITY_FOTO_NOTA = 9;
    public static final int REQUESTCODE_ACTIVITY_EVENTOS = 10;
    public static final int REQUESTCODE_ACTIVITY_LISTA_OUTRAS_ROTACOES = 11;
    public static final int REQUESTCODE_ACTIVITY_LISTA_ROTACOES = 12;
    public static final int REQUESTCODE_ACTIVITY_ANEXAR_ESCALAS = 13;
    public static final int REQUESTCODE_ACTIVITY_LISTA_SERVICO = 14;
    public static final int REQUESTCODE_ACTIVITY_NOTAS_PESSOAIS = 15;
    public static final int REQUESTCODE_ACTIVITY_CRIA_NOTA_PESSOAL = 16;
    public static final int REQUESTCODE_ACTIVITY_PESQUIZAR = 17;
    public static final int REQUESTCODE_ACTIVITY_TELEFONES_UTEIS = 18;
    public static final int REQUESTCODE_ACTIVITY_CANAIS_SIMPLEX = 19;
    public static final int REQUESTCODE_ACTIVITY_CANAIS_CPN = 20;
    public static final int REQUESTCODE_ACTIVITY_PESQUISA_GLOBAL = 21;
    public static final int REQUESTCODE_ACTIVITY_PARTICIPACAO = 22;
    public static final int REQUESTCODE_ACTIVITY_CENTRO_MENSAGENS = 23;
    public static final int REQUESTCODE_ACTIVITY_VISUALIZAR_SERVICO_FULL_SCREEN = 24;
    public static final int REQUESTCODE_ACTIVITY_ETIQUETAS = 25;
    public static final int REQUESTCODE_ROTACAO_ALARME = 26;
    public static final int REQUESTCODE_ALARMES_AGENDADOS = 27;
    public static final int REQUESTCODE_MANAGE_OVERLAY_PERMISSION = 28;
    public static final int REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION = 29;
    public static final int REQUEST_CODE_BATTERY_SAVER_SETTINGS = 30;
    public static final int REQUESTCODE_RINGTONE_MANAGER = 31;
    public static final int REQUESTCODE_CLOUDS_EXTERNAS = 32;
    public static final int REQUEST_CODE_SIGN_IN = 33;
    public static final int REQUEST_CODE_APPLICATION_DETAILS_SETTINGS = 34;
    public static final int REQUESTCODE_DATAS_POSTERIORES = 35;

    /**
     * The edit-field selectors hold 1, 2, 3, 4, 6 and 7, all distinct; any new selector must avoid
     * these values to keep a switch over them unambiguous.
     */
    public static final int EDITA_DESCRICAO_SERVICO = 1;
    public static final int EDITA_LOCAL_ENTRADA = 2;
    public static final int EDITA_LOCAL_SAIDA = 3;
    public static final int EDITA_REPOUSO = 4;
    public static final int EDITA_MIN_KM = 6;
    public static final int EDITA_ADIC_TROCA_SERVICO = 7;

    public static final int TIPO_ITEM_FERIAS_SECCAO_MES = 1;

    /**
     * The two update outcomes are plain lowercase strings, so whoever sets and whoever checks them
     * must compare the exact text.
     */
    public static final String ATUALIZACAO_SUCESSO = "atualizacao_sucesso";
    public static final String ATUALIZACAO_INCOMPLETA = "atualizacao_incompleta";

    public static final String ESCALA_QUADRADOS = "escalaQuadrados";
    public static final String ESCALA_INICIAL = "escalaInicial";

    /**
     * From here on, most string constants are key names. If a value has been persisted under one
     * of these keys, changing the key's text leaves that saved data unreachable under the new key.
     */
    public static final String DIA = "dia";
    public static final String MES = "mes";
    public static final String ANO = "ano";
    public static final String DATA_TRABALHO = "dataTrabalho";
    public static final String DATA_REFERENCIA = "dataReferencia";
    public static final String MODO_DATAS_POSTERIORES = "modoDatasPosteriores";
    public static final String DATA_REFERENCIA_ZERO = "00/00/0000";
    public static final String DATA_REFERENCIA_BACKUP_BD = "18/02/2004";
    public static final String POSICAO = "posicao";
    public static final String COLABORADOR = "colaborador";
    public static final String COLABORADOR_ESCALA = "colaboradorEscala";
    public static final String COLABORADOR_ESCALA_ZERO = "00-0000";
    public static final String MOSTRA_FIXADOS = "mostraFixados";
    public static final String REPOUSOS_FORA_SEDE = "repousos_fora_sede";
    public static final String DESLOCACOES = "deslocacoes";
    public static final String ROTACAO = "rotacao";
    public static final String CALENDARIO_ALTERNATIVO = "calendarioAlternativo";
    public static final String OUTRA_ROTACAO = "outraRotacao";
    public static final String NUMERO_DIA_SEMANA_INICIA_MES = "numeroDiaSemanaIniciaMes";
    public static final String QUANTIDADE_DIAS_MES = "quantidadeDiasMes";
    public static final String MOSTRA_HORAS_COMBOIOS = "mostraHorasComboios";
    public static final String ARRAY_COR_TURNOS = "arrayCorTurnos";

    public static final String CODIGO_ATIVACAO = "codigoAtivacao";
    public static final String CODIGO_ATIVACAO_ZERO = "0";
    /**
     * The subscription states are four distinct lowercase words, and a status is identified only
     * by matching one of them exactly.
     */
    public static final String ANUIDADE_OK = "ok";
    public static final String ANUIDADE_AVISO = "aviso";
    public static final String ANUIDADE_CADUCADA = "caducado";
    public static final String ANUIDADE_INVALIDO = "invalido";
    public static final String ANUIDADE = "anuidade";
    public static final String ROTACAO_DUPLA = "rotacaoDupla";
    public static final String ROTACAO_FIXA = "rotacaoFixa";
    public static final String ROTACAO_SEMANA_REFERENCIA = "rotSemReferencia";
    public static final String IS_ESCALA_SUPRAS = "isEsclSupras";
    public static final String PARTILHAR_ROTACAO = "partilharRotacao";
    public static final String PARTILHAR_FERIAS = "partilharFerias";
    public static final String KEY_ATVC = "keyAtvc";

    public static final String LISTA_GRELHA = "listaGrelha";

    public static final String NOME_COLABORADOR = "nomeColaborador";
    public static final String NOME_DEPOSITO = "nomeDeposito";
    public static final String MEDWAY = "MEDWAY";

    /**
     * These mark which half of a double rotation is meant: 1 for the first and 2 for the second.
     */
    public static final int PRIMEIRA_ROT_DUPLA = 1;
    public static final int SEGUNDA_ROT_DUPLA = 2;

    /**
     * 240 minutes is 4 hours; the kilometre default of 210 is a separate value and is not derived
     * from it.
     */
    public static final int MINUTOS_DEFAULT = 240;
    public static final int KM_DEFAULT = 210;

    public static final String ALERTA_ENTRADA_ROTACAO = "alerta_entrada_rotacao";
    public static final String BILHETEIRA_DESLOCACAO_MANUAL = "bilheteiras_deslocacao";
    public static final String ESTACOES_DESLOCACAO_MANUAL = "estacoes_deslocacao";
    public static final String REVISAO_DESLOCACAO_MANUAL = "revisao_deslocacao";
    public static final String TRACAO_DESLOCACAO_MANUAL = "tracao_deslocacao";
    public static final String SINALIZA_CELULA_CALENDARIO = "sinaliza_celula_calendario";

    /**
     * Outcome tokens for remote operations. ERRO_1, ERRO_2 and ERRO are three distinct strings, so
     * a check for "erro" alone does not match either numbered form.
     */
    public static final String ERRO_1 = "erro_1";
    public static final String ERRO_2 = "erro_2";
    public static final String ERRO = "erro";
    public static final String RESPOSTA_INVALIDA = "resposta_invalida";
    public static final String OFF_LINE = "off_line";
    public static final String SUCESSO = "sucesso";


    public static final String SUBSIDIOS_REFEICAO = "subsidios_refeicao";
    public static final String SUBSIDIOS_TRANSPORTE = "subsidios_transporte";
    public static final String PREMIO_BILHETEIRAS = "bilheteiras";
    public static final String PREMIO_CONDUCAO = "conducao";
    public static final String PREMIO_REVISAO = "revisao";

    public static final String PA = "PA";
    public static final String PB = "PB";
    public static final String PE = "PE";

    //SEMANA INICIA AO DOMINGO
    public static final String[] ARRAY_DIAS_SEMANA = new String[]{"Dom", "Seg", "Ter", "Qua", "Qui", "Sex", "Sab"};
    /**
     * The array is zero-based from January, in line with java.util.Calendar.MONTH, so
     * Calendar.MARCH = 2 gives "Março". As with the weekday array, its elements can still be
     * changed by any caller.
     */
    public static final String[] ARRAY_MESES_ANO = new String[]{"Janeiro",
                                                                "Fevereiro",
                                                                "Março",
                                                                "Abril",
                                                                "Maio",
                                                                "Junho",
                                                                "Julho",
                                                                "Agosto",
                                                                "Setembro",
                                                                "Outubro",
                                                                "Novembro",
                                                                "Dezembro"};

    /**
     * Fourteen days is the allowed gap without a database backup, while the frequency constant
     * below sets a one-day interval between backups.
     */
    public static final int DIAS_PERMITIDOS_SEM_BACKUP_BD = 14;
    public static final int DIAS_FREQUENCIA_BACKUP_BD = 1; // DE DIAS EM DIAS, DE EM EM 'dias_ferquencia_backup_bd' dias


    //CORES POR DEFEITO PARA OS TURNOS

    public static final int COR_NOTAS_PESSOAIS = Color.parseColor("#78fff88d");
    /**
     * The app and widget train-hour colours currently share one value, but they are separate
     * constants with separate preference keys below, so each can be changed on its own.
     */
    public static final int COR_HORAS_COMBOIOS_APP = Color.parseColor("#FFB0D219"); //PREGO ESVERDEADO nao alterado alfa
    public static final int COR_HORAS_COMBOIOS_WIDGET = Color.parseColor("#FFB0D219"); //PREGO ESVERDEADO nao alterado alfa
    public static final String PREFS_COR_WIDGET = "corWidget";
    public static final String PREFS_COR_TURNO_MANHA = "corTurnoManha";
    public static final String PREFS_COR_TURNO_TARDE = "corTurnoTarde";
    public static final String PREFS_COR_TURNO_NOITE = "corTurnoNoite";
    /**
     * Six-digit colours are parsed with full alpha (0xFF), so the three default shift colours are
     * fully opaque, unlike the personal-notes colour.
     */
    public static final int COR_TURNO_MANHA = Color.parseColor("#D1FF00"); //AMARELO
    public static final int COR_TURNO_TARDE = Color.parseColor("#FD9D03"); //LARANJA
    public static final int COR_TURNO_NOITE = Color.parseColor("#B2DFDB"); //AZUO VERDE CLARO


    //CORES INTEIROS DA LISTA DE COR DE WIDGET
    public static final int COR_WIDGET_1 = 1;
    public static final int COR_WIDGET_2 = 2;
    public static final int COR_WIDGET_3 = 3;
    public static final int COR_WIDGET_4 = 4;
    public static final int COR_WIDGET_5 = 5;
    public static final int COR_WIDGET_6 = 6;
    public static final int COR_WIDGET_7 = 7;
    public static final int COR_WIDGET_8 = 8;
    public static final int COR_WIDGET_9 = 9;

    //CAMPOS TABELA COMBOIOS
    public static final String ZERO_HORAS = "00:00";
    public static final String VINTE_QUATRO_HORAS = "24:00";
    public static final String SEM_HORA = "--:--";
    public static final String SEM_NUMERO = "Sem número";
    public static final String EMEF_PREVENCAO_MANUAL = "P";
    public static final String HORARIO_PDF = "PDF";
    public static final String HORARIO_IP = "IP";

    //CAMPOS TABELA COLABORADORES
    public static final int COLABORADOR_ID_ZERO = 0;
    public static final int ESCALA_ID_ZERO = 0;
    public static final String COLABORADOR_ID = "colaboradorID";
    public static final String ESCALA_ID = "escalaID";


    //WIDGET
    public static final String ACAO_WIDGET_ALTERA_DIA = "ACAO_WIDGET_ALTERA_DIA";
    public static final String ACAO_WIDGET_CLICK_ITEM_LISTVIEW = "ACAO_WIDGET_CLICK_ITEM_LISTVIEW";
    /**
     * Widget receiver types are 0 for the simple widget and 1 for the list-view widget.
     */
    public static final int RECEVER_WIDGET_SIMPLES = 0;
    public static final int RECEVER_WIDGET_LISTVIEW = 1;


    public static final String PREFS_RECEVER_WIDGET = "ReceverWidget";
    public static final String PREFS_WIDGET_ID = "widgetId";
    public static final String PREFS_COR_HORAS_COMBOIOS_APP = "corHorasComboiosApp";
    public static final String PREFS_COR_HORAS_COMBOIOS_WIDGET = "corHorasComboiosWidget";
    public static final String PREFS_COR_NOTAS_PESSOAIS = "corNotasPessoais";

    /**
     * These are the SQL ORDER BY direction keywords and can be appended directly to an ordering
     * clause.
     */
    public static final String ORDER_ASC = "ASC";
    public static final String ORDER_DESC = "DESC";
    /**
     * The directory constants start with "/" so they can be appended to a base path without adding
     * a separator. DIR_CLOUDS also ends with "/", so a file name can follow it directly.
     */
    public static final String DIR_BASE_DADOS = "/Base Dados";
    public static final String DIR_CLOUDS = "/Clouds/Documentos CP/";

    //HORÁRIOS PDF
    public static final String DIR_HORARIOS_PDF = "/Horarios";
    public static final String ARRAYLIST_DIAS_MES = "arrayListDiasMes";
    public static final String APLICACAO_PREFERENCIAS = "AplicacaoPreferencias";

    public static final String COMBOIOS_PRIMEIRA_VEZ = "comboiosPrimeiraVez";
    public static final String ESCALAS_PRIMEIRA_VEZ = "escalasPrimeiraVez";
    public static String PROTC_HTTP = "protcHttp";
    public static String PROTC_HTTPS = "protcHttps";
    public static final String REINICIAR_APP = "reiniarAPP";

    public static final String PREFS_MOSTRA_DIA_ANTERIOR = "mostraDiaAnterior";
    public static final String PREFS_MOSTRA_DIA_ATUAL = "mostraDiaAtual";
    public static final String PREFS_MOSTRA_DIA_SEGUINTE = "mostraDiaSeguinte";

    // REGISTO DE ROTAÇÃO POR DEFEITO
    public static final int JOB_FIXA_ROTACAO_ID = 27021983;
    public static final int REGISTAR_ROTACAO_UMA_UNICA_VEZ = 0;
    public static final int REGISTAR_ROTACAO_SEQUENCIAL_IGNORA_DESCANSOS = 1;
    public static final int REGISTAR_ROTACAO_SEQUENCIAL_INCLUI_DESCANSOS = 2;

    /**
     * The caller-type codes run from 1 to 5, and CONSULTA_HORAS_TRABALHO shares this sequence
     * despite its different prefix.
     */
    public static final int CLASSE_TIPO_SHORTCUT = 1;
    public static final int CLASSE_TIPO_WIDGET = 2;
    public static final int CLASSE_TIPO_EDITAR_ROTACAO = 3;
    public static final int CLASSE_TIPO_VISUALIZAR_ROTACAO = 4;
    public static final int CONSULTA_HORAS_TRABALHO = 5;


    public static final String DIR_REMOTO_GOOGLE_DRIVE = "Meu Calendário CP";


    /**
     * Each compensation window equals the number of days in its name: 60, 28 and 21.
     */
    public static final int DIAS_PERMT_COMPENS_DESCANSO_FERIADO_60 = 60;
    public static final int DIAS_PERMT_COMPENS_DESCANSO_FERIADO_28 = 28;
    public static final int DIAS_PERMT_COMPENS_DESCANSO_FERIADO_21 = 21;

    // Identificador Notificações
    public static final String ALARME_PERIODIC_WORK_REQUEST_TAG = "alarmePeriodicWorkRequestTAG";
    public static final String ALARME_UNIQUE_PERIODIC_WORKNAME = "alarmeUniquePeriodicWorkName";
    /**
     * The notification IDs, together with the job ID above and the alarm IDs below, fill 27021971
     * to 27021984 with each value used exactly once, so no notification, job or alarm shares an
     * identifier with another.
     */
    public static final int NOTIFICACAO_FIXA_ROTACAO = 27021975;
    public static final int NOTIFICACAO_ATULZ_ESCALAS = 27021976;
    public static final int NOTIFICACAO_ATULZ_COMBOIOS = 27021977;
    public static final int NOTIFICACAO_LEMBRETE_BACKUP_BD = 27021978;
    public static final int NOTIFICACAO_BACKUP_BD_SERVIDOR_PROGRESSO = 27021979;
    public static final int NOTIFICACAO_BACKUP_BD_SERVIDOR_SUCESSO_ERRO = 27021980;
    public static final int NOTIFICACAO_BACKUP_BD_GOOGLE_DRIVE = 27021981;
    public static final int NOTIFICACAO_ATULZ_APP = 27021982;
    public static final int NOTIFICACAO_CENTRO_MENSAGENS = 27021984;

    // Alarmes ROTACAO
    public static final int ALAMRM_MANAGER_ID_1 = 27021971;
    public static final int ALAMRM_MANAGER_ID_2 = 27021972;
    public static final int ALAMRM_MANAGER_ID_3 = 27021973;
    public static final int ALAMRM_MANAGER_ID_4 = 27021974;
    /**
     * Alarm kinds are 1, 2 and 3; they overlap in value with other option groups, so they should
     * be compared only with one another.
     */
    public static final int ALARME_TIPO_SINALIZA_CELULA_CALENDARIO = 1;
    public static final int ALARME_TIPO_ROTACAO_ESPECIFICA = 2;
    public static final int ALARME_TIPO_INSPETORES = 3;
    /**
     * The signalled state is stored as the text "0" or "1" rather than as a boolean or int, so
     * checks must compare strings.
     */
    public static final String ROT_NAO_SINALIZADA = "0";
    public static final String ROT_SINALIZADA = "1";
    /**
     * Each action string is identical to its own field name, so no two actions share a value.
     */
    public static final String ACAO_ATUALIZA_ESCALAS = "ACAO_ATUALIZA_ESCALAS";
    public static final String ACAO_SINALIZA_CELULA_CALENDARIO = "ACAO_SINALIZA_CELULA_CALENDARIO";
    public static final String ACAO_ROTACAO_ALARME = "ACAO_ROTACAO_ALARME";
    public static final String ACAO_BACKUP_BD = "ACAO_BACKUP_BD";
    public static final String ACAO_INSPTR_COLBORD_ALARME = "ACAO_INSPTR_COLBORD_ALARME";
    public static final String ACAO_INSPTR_NOVA_HORA = "ACAO_INSPTR_NOVA_HORA";
    public static final String ACAO_VERSOES_REMOTAS = "ACAO_VERSOES_REMOTAS";
    public static final String NOTFICATION_BUTTON = "notfication_button";

    public static final String SUPRA_ACOMPANHAMENTOS = "SUPRA/ACOMPANHAMENTOS";

    public static final String X = "x";

    public static final String NAO_SINDICALIZADO = "Não Sindicalizado";

    //OBSERVAÇÕES
    public static final String OBSERV_ABONO_TRANSPORTE = "b)";
    public static final String TR_1 = "(TR)";
    public static final String TR_2 = "-TR-";

}
