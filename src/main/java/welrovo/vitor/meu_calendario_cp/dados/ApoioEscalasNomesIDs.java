/*
 * Holds the integer IDs and display names for the schedule separators and numeric summaries as
 * public static final constants, with no methods and no mutable state. IDs are grouped by leading
 * digits: mostly 1xxx for tração, 2xxx for revisão, 3xxx and 4xxx for operações, IP and chefes
 * manobras, 5xxx for EMEF, 6xxx for bilheteiras, 7001 and 8xxx for the COP PORTO block, and 999xxx
 * for summaries. Nothing in this class links an ID to its name; they pair only by the shared
 * suffix after ID_ and NOME_DEPOSITO_. Every field is a compile-time constant, so its value is
 * copied into calling classes when they compile, and a changed value only takes effect in callers
 * that are recompiled.
 */
package welrovo.vitor.meu_calendario_cp.dados;

/**
 * All members are static, so callers read them through the class name, and an instance would carry
 * no state.
 */
public class ApoioEscalasNomesIDs {
    
    /*------------ ID para os separadores ------------*/
    public static final int ID_TRACAO_COB_RG = 1008;
    public static final int ID_TRACAO_COL_RG = 1002;
    public static final int ID_TRACAO_LSA_LC = 1004;     
    public static final int ID_TRACAO_COB_M = 1023;         
    /**
     * Shares 1001 with ID_TRACAO_COL below, and ID_TRACAO_COB_RG shares 1008 with ID_TRACAO_COB. A
     * lookup by value cannot tell either pair apart, and a switch that lists both names of a pair
     * as case labels fails to compile with a duplicate label.
     */
    public static final int ID_TRACAO_COL_LC = 1001;
    /**
     * Revisão IDs fill 2001 to 2024, each used once across the whole class.
     */
    public static final int ID_REVISAO_PCA_LC = 2001;
    public static final int ID_REVISAO_PCA_RG = 2002;
    public static final int ID_REVISAO_PSB = 2003;
    public static final int ID_REVISAO_AVO = 2004;
    public static final int ID_REVISAO_REG = 2005;

    /**
     * Values are not declared in numeric order. For example, 1028 is here while 1029 is declared
     * under TRAÇÃO, so check the whole class for a value before adding an ID.
     */
    public static final int ID_TRACAO_CSO = 1027;
    public static final int ID_TRACAO_LRO = 1007;
    public static final int ID_TRACAO_LRO_FORA_ESCALA = 1028;

    // COP PORTO
    public static final int ID_COP_PORTO = 8001;
    /**
     * Folga fixa variants take their own ID next to the base one, as with 8001 and 8002 here or
     * 3002 and 3003 for Carga BOB.
     */
    public static final int ID_COP_PORTO_FOLGA_FIXA_FS = 8002;
    /**
     * This is the only 7xxx value, although it sits under the COP PORTO heading. Its name,
     * NOME_DEPOSITO_REVISAO_MATERIAL_COL, is declared with the revisão names.
     */
    public static final int ID_REVISAO_MATERIAL_COL = 7001;

    // ID para Takargo
    public static final int ID_TAKARGO = 1032;

    /**
     * The fora de escala, folga fixa and inspetores separators for tração stay in the 1xxx range
     * beside the depot IDs rather than getting a block of their own.
     */
    public static final int ID_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS = 1012;
    public static final int ID_TRACAO_INSPETORES_COL = 1011;
    public static final int ID_TRACAO_INSPETORES_COB = 1025;
    public static final int ID_TRACAO_INSPETORES_CSO = 1030;
    public static final int ID_TRACAO_INSPETORES_LRO = 1031;
    public static final int ID_TRACAO_COL_FORA_ESCALA = 1024;
    public static final int ID_TRACAO_PSB_FORA_ESCALA = 1026;
    public static final int ID_REVISAO_INSPETORES_COB = 2006;
    public static final int ID_REVISAO_INSPETORES_PSB = 2008;
    /**
     * Constants ending in _2 are separate separators with their own IDs, such as 2008 and 2009,
     * and pair with names whose text ends in " 2".
     */
    public static final int ID_REVISAO_INSPETORES_PSB_2 = 2009;
    public static final int ID_REVISAO_INSPETORES_PCA = 2024;
    public static final int ID_REVISAO_PSB_FORA_ESCALA = 2007;
    public static final int ID_REVISAO_PSB_FOLGA_FIXA_FS = 2021;
    public static final int ID_REVISAO_PSB_FORA_ESCALA_2 = 2022;

    // EMEF
    public static final int ID_EMEF_CPA_ENCARG_OFICINAIS = 5001;
    public static final int ID_EMEF_CPA_TECNICOS_OFICINAIS = 5002;
    /**
     * These IDs are named by hours, 8_17 and 16_24, while their names are
     * NOME_DEPOSITO_EMEF_FOLGA_FIXA and NOME_DEPOSITO_EMEF_FOLGA_FIXA_2. The pairing follows the
     * "8-17" and "16-24" text inside the name strings.
     */
    public static final int ID_EMEF_CPA_8_17_FOLGA_FIXA_FS = 5003;
    public static final int ID_EMEF_CPA_16_24_FOLGA_FIXA_FS = 5004;

    // OPERAÇÕES
    public static final int ID_OP_CARGA_ENT = 3004;
    /**
     * Carga IDs take 3001 to 3005; 3004 and 3005 are declared first but are the newest in the
     * range.
     */
    public static final int ID_OP_CARGA_PAM = 3005;
    public static final int ID_OP_CARGA_COL = 3001;
    public static final int ID_OP_CARGA_BOB = 3002;
    public static final int ID_OP_CARGA_BOB_FOLGA_FIXA_FS = 3003;
    /**
     * Manobras, circulação and transporte share the 4xxx block with the IP and chefes manobras IDs
     * below, and 4001 to 4013 are each used once.
     */
    public static final int ID_OP_MANOBRAS_COL = 4003;
    public static final int ID_OP_MANOBRAS_LSA = 4010;
    public static final int ID_OP_MANOBRAS_GAI = 4011;
    public static final int ID_OP_MANOBRAS_GAI_FOLGA_FIXA_FS = 4012;
    public static final int ID_OP_MANOBRAS_LES = 4013;
    public static final int ID_OP_MANOBRAS_COL_FOLGA_FIXA_FS = 4009;
    public static final int ID_OP_CIRCULACAO_PAMPILHOSA = 4008;
    public static final int ID_OP_TRANSPORTE_LEXOES = 4005;

    // IP E CHEFES MANOBRAS
    public static final int ID_IP_FIGUEIRA_FOZ = 4007;
    public static final int ID_IP_COIMBRA_B = 4006;
    public static final int ID_IP_RCI = 4001;
    public static final int ID_IP_MELECAS = 4002;
    public static final int ID_CHEFES_MANOBRAS_COL = 4004;

    // TRAÇÃO
    public static final int ID_TRACAO_COL = 1001;
    public static final int ID_TRACAO_REG = 1003;
    public static final int ID_TRACAO_LSA_RG = 1005;
    /**
     * This repeats the value 1008 of ID_TRACAO_COB_RG.
     */
    public static final int ID_TRACAO_COB = 1008;
    public static final int ID_TRACAO_FAR_RG = 1009;
    public static final int ID_TRACAO_ENT_RG = 1010;
    public static final int ID_TRACAO_CARGA_PAM = 1018;
    public static final int ID_TRACAO_CARGA_COL = 1013;
    public static final int ID_TRACAO_BAO = 1021;
    public static final int ID_TRACAO_AVO = 1014;
    public static final int ID_TRACAO_EVO = 1019;
    public static final int ID_TRACAO_PSB = 1006;
    public static final int ID_TRACAO_CARGA_BOB = 1015;
    public static final int ID_TRACAO_CARGA_ENT = 1029;
    public static final int ID_TRACAO_INSPETORES_PSB = 1020;
    public static final int ID_TRACAO_INSPETORES_LSA = 1016;
    public static final int ID_TRACAO_INSPETORES_REG = 1022;

    /**
     * 1034 is the highest 1xxx value. ID_COMSA here and ID_TAKARGO above also use 1xxx values,
     * although their names carry no tração prefix.
     */
    public static final int ID_TRACAO_INSPETOR_CHEFE_COL = 1034;
    public static final int ID_COMSA = 1033;

    // REVISÃO
    public static final int ID_REVISAO_LSA_RG = 2013;
    public static final int ID_REVISAO_FAR = 2014;
    public static final int ID_REVISAO_BAO = 2015;
    public static final int ID_REVISAO_LSA_LC = 2012;
    public static final int ID_REVISAO_COB = 2010;
    public static final int ID_REVISAO_ENT = 2011;
    public static final int ID_REVISAO_CSO = 2016;
    public static final int ID_REVISAO_LRO = 2017;

    // BILHETEIRAS
    public static final int ID_BILHETEIRA_PCA = 6001;
    /**
     * Bilheteira IDs are 6001 and 6002 and pair with NOME_DEPOSITO_BILHETEIRA_PCA and
     * NOME_DEPOSITO_BILHETEIRA_CSO.
     */
    public static final int ID_BILHETEIRA_CSO = 6002;

    // FERTAGUS
    public static final int ID_REVISAO_FERTAGUS = 2018;
    public static final int ID_REVISAO_FERTAGUS_2 = 2019;

    // FORA DE ESCALA
    public static final int ID_REVISAO_AVO_FORA_ESCALA = 2020;
    /**
     * The revisão fora de escala values, 2020 and 2023, sit inside the same 2xxx range as the
     * regular revisão depots.
     */
    public static final int ID_REVISAO_LRO_FORA_ESCALA = 2023;

    // RESUMOS NUMÉRICOS

    // COLABORADORES
    public static final int ID_COLABORADORES = 999001;

    // COVEL
    public static final int ID_COVEL = 999002;

    // TABELAS IRS
    public static final int ID_TABELAS_IRS = 999003;

    // DEPENDÊNCIAS
    public static final int ID_DEPENDENCIAS = 999004;

    // TELEFONES
    public static final int ID_TELEFONES_UM = 999005;
    /**
     * Telephone and channel IDs interleave: 999009 belongs to ID_CANAIS_SIMPLEX, between 999008
     * and 999010. With 999001 to 999011 all taken, the next free summary value is 999012.
     */
    public static final int ID_TELEFONES_UTEIS = 999006;
    public static final int ID_TELEFONES_CARGA = 999007;
    public static final int ID_TELEFONES_ESTACOES = 999008;
    public static final int ID_TELEFONES_BILHETEIRAS = 999010;
    //Canais
    public static final int ID_CANAIS_SIMPLEX = 999009;
    public static final int ID_CANAIS_CPN = 999011;


    /*------------ String para os nomes dos separadores ------------*/
    public static final String NOME_TAKARGO = "Takargo";
    /**
     * Names are declared only for separators, and the 999xxx summary IDs above have none here.
     * NOME_TAKARGO and NOME_COMSA pair with ID_TAKARGO and ID_COMSA.
     */
    public static final String NOME_COMSA = "COMSA";

    // TRAÇÃO
    public static final String NOME_DEPOSITO_TRACAO_COB = "Tração COB";
    /**
     * The strings keep Portuguese characters such as ç and ã, plus brackets and slashes, so any
     * code that matches these names by equality must use the exact same characters.
     */
    public static final String NOME_DEPOSITO_TRACAO_COB_RG = "Tração COB RG";
    public static final String NOME_DEPOSITO_TRACAO_COB_M = "Tração COB M";
    public static final String NOME_DEPOSITO_TRACAO_REG = "Tração REG";
    public static final String NOME_DEPOSITO_TRACAO_COL_LC = "Tração COL LC";
    public static final String NOME_DEPOSITO_TRACAO_CSO = "Tração CSO";
    public static final String NOME_DEPOSITO_TRACAO_LRO = "Tração LRO";
    public static final String NOME_DEPOSITO_TRACAO_LRO_FORA_ESCALA = "Tração LRO (Fora de Escala)";
    /**
     * The constant ends in COL_RG, but its value is "Tração COL CELTA", and that text is what
     * callers receive.
     */
    public static final String NOME_DEPOSITO_TRACAO_COL_RG = "Tração COL CELTA";
    public static final String NOME_DEPOSITO_TRACAO_COL = "Tração COL";
    public static final String NOME_DEPOSITO_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS = "Tração (Folga Fixa F/S)";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_COL = "Inspetores Tração COL";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_COB = "Inspetores Tração COB";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_CSO = "Inspetores Tração CSO";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_LRO = "Inspetores Tração LRO";
    public static final String NOME_DEPOSITO_TRACAO_COL_FORA_ESCALA = "Tração COL (Fora de Escala)";
    public static final String NOME_DEPOSITO_TRACAO_PSB_FORA_ESCALA = "Tração PSB (Fora de Escala)";

    public static final String NOME_DEPOSITO_TRACAO_LSA_RG = "Tração LSA RG";
    public static final String NOME_DEPOSITO_TRACAO_LSA_LC = "Tração LSA LC";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_LSA = "Inspetores Tração LSA";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_REG = "Inspetores Tração REG";
    public static final String NOME_DEPOSITO_TRACAO_EVO = "Tração EVO";
    public static final String NOME_DEPOSITO_TRACAO_BAO = "Tração BAO";
    public static final String NOME_DEPOSITO_TRACAO_CARGA_PAM = "Tração Carga PAM";
    public static final String NOME_DEPOSITO_TRACAO_AVO = "Tração AVO";
    /**
     * The _RG suffix does not appear in the text here or in NOME_DEPOSITO_TRACAO_ENT_RG, which
     * read "Tração FAR" and "Tração ENT".
     */
    public static final String NOME_DEPOSITO_TRACAO_FAR_RG = "Tração FAR";
    public static final String NOME_DEPOSITO_TRACAO_ENT_RG = "Tração ENT";
    public static final String NOME_DEPOSITO_TRACAO_CARGA_COL = "Tração Carga COL";
    public static final String NOME_DEPOSITO_TRACAO_CARGA_ENT = "Tração Carga ENT";
    public static final String NOME_DEPOSITO_TRACAO_CARGA_BOB = "Tração Carga BOB";
    public static final String NOME_DEPOSITO_TRACAO_PSB = "Tração PSB";
    public static final String NOME_DEPOSITO_TRACAO_INSPETORES_PSB = "Inspetores Tração PSB";
    public static final String NOME_DEPOSITO_TRACAO_INSPETOR_CHEFE_COL = "Inspetor Chefe Tração COL";

    // REVISÃO
    public static final String NOME_DEPOSITO_REVISAO_PCA_RG = "Revisão PCA RG";
    public static final String NOME_DEPOSITO_REVISAO_PCA_LC = "Revisão PCA LC";
    public static final String NOME_DEPOSITO_REVISAO_INSPETORES_COB = "Inspetores Revisão COB";
    public static final String NOME_DEPOSITO_REVISAO_PSB = "Revisão PSB";
    public static final String NOME_DEPOSITO_REVISAO_INSPETORES_PCA = "Inspetores Revisão PCA";
    public static final String NOME_DEPOSITO_REVISAO_INSPETORES_PSB = "Inspetores Revisão PSB";
    /**
     * These differ from NOME_DEPOSITO_REVISAO_INSPETORES_PSB only by the trailing " 2", matching
     * the 2008 and 2009 ID pair.
     */
    public static final String NOME_DEPOSITO_REVISAO_INSPETORES_PSB_2 = "Inspetores Revisão PSB 2";
    public static final String NOME_DEPOSITO_REVISAO_PSB_FOLGA_FIXA_FS = "Revisão PSB (Folga Fixa F/S)";
    public static final String NOME_DEPOSITO_REVISAO_PSB_FORA_ESCALA = "Revisão PSB (Fora de Escala)";
    public static final String NOME_DEPOSITO_REVISAO_PSB_FORA_ESCALA_2 = "Revisão PSB (Fora de Escala 2)";
    public static final String NOME_DEPOSITO_REVISAO_AVO = "Revisão AVO";
    public static final String NOME_DEPOSITO_REVISAO_AVO_FORA_ESCALA = "Revisão AVO (Fora de Escala)";
    public static final String NOME_DEPOSITO_REVISAO_REG = "Revisão REG";
    public static final String NOME_DEPOSITO_REVISAO_FAR = "Revisão FAR";
    public static final String NOME_DEPOSITO_REVISAO_LSA_LC = "Revisão LSA LC";
    public static final String NOME_DEPOSITO_REVISAO_LSA_RG = "Revisão LSA RG";
    public static final String NOME_DEPOSITO_REVISAO_BAO = "Revisão BAO";
    public static final String NOME_DEPOSITO_REVISAO_COB = "Revisão COB";
    public static final String NOME_DEPOSITO_REVISAO_ENT = "Revisão ENT";
    public static final String NOME_DEPOSITO_REVISAO_CSO = "Revisão CSO";
    public static final String NOME_DEPOSITO_REVISAO_LRO = "Revisão LRO";
    /**
     * Fora de escala names append " (Fora de Escala)" to the base depot name, and the second PSB
     * one appends " (Fora de Escala 2)".
     */
    public static final String NOME_DEPOSITO_REVISAO_LRO_FORA_ESCALA = "Revisão LRO (Fora de Escala)";
    public static final String NOME_DEPOSITO_REVISAO_MATERIAL_COL = "Revisão Material COL";
    public static final String NOME_DEPOSITO_REVISAO_FERTAGUS = "Revisão Fertagus";
    public static final String NOME_DEPOSITO_REVISAO_FERTAGUS_2 = "Revisão Fertagus 2";

    // EMEF
    public static final String NOME_DEPOSITO_EMEF_CPA_ENCARG_OFICINAIS = "EMEF CPA-Encarregados Oficinais";
    public static final String NOME_DEPOSITO_EMEF_CPA_TECNICOS_OFICINAIS = "EMEF CPA-Tecnicos Oficinais";
    /**
     * Here _FOLGA_FIXA pairs with the 8_17 ID and _FOLGA_FIXA_2 with the 16_24 ID, as the hour
     * ranges in the text show.
     */
    public static final String NOME_DEPOSITO_EMEF_FOLGA_FIXA = "EMEF-Folga Fixa 8-17";
    public static final String NOME_DEPOSITO_EMEF_FOLGA_FIXA_2 = "EMEF-Folga Fixa 16-24";

    // BILHETEIRAS
    public static final String NOME_DEPOSITO_BILHETEIRA_PCA = "Bilheteira-PCA";
    public static final String NOME_DEPOSITO_BILHETEIRA_CSO = "Bilheteira-CSO";

    // COP PORTO
    public static final String NOME_DEPOSITO_COP_PORTO = "COP Porto";
    /**
     * Folga fixa names append " (Folga Fixa F/S)" to a base label, as the tração, revisão PSB and
     * operações variants do.
     */
    public static final String NOME_DEPOSITO_COP_PORTO_FOLGA_FIXA_FS = "COP Porto (Folga Fixa F/S)";

    // OPERAÇÕES
    public static final String NOME_DEPOSITO_OP_CARGA_COL = "Apoio Carga COL";
    public static final String NOME_DEPOSITO_OP_CARGA_BOB = "Apoio Carga BOB";
    public static final String NOME_DEPOSITO_OP_CARGA_BOB_FOLGA_FIXA_FS = "Apoio Carga BOB (Folga Fixa F/S)";
    public static final String NOME_DEPOSITO_OP_CARGA_ENT = "Apoio Carga ENT";
    public static final String NOME_DEPOSITO_OP_CARGA_PAM = "Apoio Carga PAM";
    public static final String NOME_DEPOSITO_OP_MANOBRAS_COL = "Operadores Manobras COL";
    /**
     * Folga fixa manobras names drop the "Operadores" prefix that the base manobras names carry.
     */
    public static final String NOME_DEPOSITO_OP_MANOBRAS_COL_FOLGA_FIXA_FS = "Manobras COL (Folga Fixa F/S)";
    public static final String NOME_DEPOSITO_OP_MANOBRAS_GAI = "Operadores Manobras GAI";
    public static final String NOME_DEPOSITO_OP_MANOBRAS_GAI_FOLGA_FIXA_FS = "Manobras GAI (Folga Fixa F/S)";
    public static final String NOME_DEPOSITO_OP_MANOBRAS_LES = "Operadores Manobras LES";
    public static final String NOME_DEPOSITO_OP_MANOBRAS_LSA = "Operadores Manobras LSA";
    public static final String NOME_DEPOSITO_OP_CIRCULACAO_PAMPILHOSA = "Operadores Circulação PAM";
    /**
     * The text ends in LES, the same depot code as NOME_DEPOSITO_OP_MANOBRAS_LES, so the two
     * labels differ only by Transporte and Manobras.
     */
    public static final String NOME_DEPOSITO_OP_TRANSPORTE_LEXOES = "Operadores Transporte LES";
    public static final String NOME_DEPOSITO_CHEFES_MANOBRAS_COL = "Chefes Manobras COL";
    public static final String NOME_DEPOSITO_IP_FIGUEIRA_FOZ = "IP - Figueira Foz";
    public static final String NOME_DEPOSITO_IP_COIMBRA_B = "IP - Coimbra-B";
    /**
     * The constant ends in RCI, but its value is "IP - Maia-Cimpor". Every IP name starts with "IP
     * - ", and the four pair with IDs 4001, 4002, 4006 and 4007.
     */
    public static final String NOME_DEPOSITO_IP_RCI = "IP - Maia-Cimpor";
    public static final String NOME_DEPOSITO_IP_MELECAS = "IP - Sintra-Meleças";
}
