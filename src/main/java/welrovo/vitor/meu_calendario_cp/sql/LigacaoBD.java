/*
 * Defines and maintains the app's local SQLite schema through Android's SQLiteOpenHelper. Table
 * names are public string constants. Two private arrays group the scale tables by shape: rotation
 * tables share one thirteen-column layout, and weekly grid tables share an index-plus-seven-days
 * layout. onCreate builds every table with CREATE TABLE IF NOT EXISTS, so it can safely run again.
 * onUpgrade drops a fixed list of tables plus others chosen by the stored version, adds missing
 * columns to surviving tables after probing them with verificaExisteColuna, and finally calls
 * onCreate to build whatever is absent. fechaLigacoesDB closes the helper's shared connection.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLiteOpenHelper calls onCreate when the file has no schema and onUpgrade when the stored
 * version is below VERSAO_BD. Either call happens only when getReadableDatabase or
 * getWritableDatabase opens the file. The helper runs each callback inside one transaction, so a
 * statement that throws rolls the whole pass back, and the stored version stays unchanged for the
 * next open to retry.
 */
public class LigacaoBD extends SQLiteOpenHelper
    {
   
    // DB
    public static final String NOME_BD = "calendario_cp.bd";

    /**
     * Schema version handed to SQLiteOpenHelper. A device storing a lower number gets that number
     * as oldVersion in onUpgrade, so raising this value is what triggers the drops and column
     * additions there; every threshold tested in onUpgrade, 114 through 203, is below it. This
     * class does not override onDowngrade, so opening a file stored with a higher number fails
     * with the helper's default downgrade exception.
     */
    private static final int VERSAO_BD = 204;

    //nome da tabela dos comboios
    public static final String TABELA_COMBOIOS_MARCHA_P = "tb_comboios";

    /**
     * onUpgrade drops a table with this exact name on every upgrade, and onCreate never creates
     * one, so after any version bump no table by this name is present.
     */
    public static final String TABELA_COMBOIOS = "comboios";

    // tabela de versões de comboios
    public static final String TABELA_COMBOIOS_VERSAO = "tb_comboios_vers";

    //nome da tabela da criação das escalas
    public static final String TABELA_REVISAO_FERTAGUS_2 = "escala_revisao_fertagus_2";

    public static final String TABELA_REVISAO_FERTAGUS = "escala_revisao_fertagus";

    /**
     * onCreate builds a scale table only if its constant is listed in TABELA_ESCALAS or
     * TABELA_ESCALAS_QUADRADOS, so a new constant with no array entry creates nothing. This one is
     * in TABELA_ESCALAS, and its grid counterpart ESCALA_QUADRADOS_OP_CARGA_ENT is in the grid
     * array.
     */
    public static final String TABELA_OP_CARGA_ENT = "escala_op_carga_ent";

    public static final String TABELA_REVISAO_INSPETORES_PCA = "escala_revisao_inspetores_pca";

    public static final String TABELA_REVISAO_INSPETORES_COB = "escala_revisao_inspetores_cob";

    public static final String TABELA_REVISAO_INSPETORES_PSB_2 = "escala_revisao_inspetores_psb_2";

    public static final String TABELA_REVISAO_INSPETORES_PSB = "escala_revisao_inspetores_psb";

    public static final String TABELA_OP_CARGA_PAM = "escala_op_carga_pam";

    public static final String TABELA_OP_CARGA_BOB = "escala_op_carga_bob";

    public static final String TABELA_OP_CIRCULACAO_PAMPILHOSA = "escala_op_circ_pampilhosa";

    /**
     * The stored name escala_op_folga_fixa_fs does not repeat the CARGA_BOB part of the constant
     * name, so SQL has to be built from the constant rather than from a name inferred from it.
     */
    public static final String TABELA_OP_CARGA_BOB_FOLGA_FIXA_FS = "escala_op_folga_fixa_fs";

    public static final String TABELA_OP_CARGA_COL = "escala_op_carga_col";

    public static final String TABELA_OP_TRANSPORTE_LEXOES = "escala_op_transp_les";

    public static final String TABELA_OP_MANOBRAS_COL = "escala_op_manobras_col";

    public static final String TABELA_OP_MANOBRAS_LSA = "escala_op_manobras_lsa";

    public static final String TABELA_OP_MANOBRAS_GAI = "escala_op_manobras_gai";
    public static final String TABELA_OP_MANOBRAS_LES = "escala_op_manobras_les";

    // tabelas de folgas fixas
    public static final String TABELA_OP_MANOBRAS_COL_FOLGA_FIXA_FS = "escala_manobras_col_fs";
    /**
     * Despite the folga fixa naming, both of these are listed in TABELA_ESCALAS and get exactly
     * the same rotation columns as the other escala_ tables.
     */
    public static final String TABELA_OP_MANOBRAS_GAI_FOLGA_FIXA_FS = "escala_manobras_gai_fs";

    public static final String TABELA_COP_PORTO_FOLGA_FIXA_FS = "escala_cop_porto_folga_fixa_fs";

    public static final String TABELA_COMSA = "escala_comsa";

    public static final String TABELA_COP_PORTO = "escala_cop_porto";

    public static final String TABELA_CHEFES_MANOBRAS_COL = "escala_chefes_manobras_col";

    public static final String TABELA_BILHETEIRA_CSO = "escala_bilheteira_cso";
    public static final String TABELA_BILHETEIRA_PCA = "escala_bilheteira_pca";

    public static final String TABELA_REVISAO_MATERIAL_COL = "escala_rev_material_col";

    public static final String TABELA_TRACAO_CSO = "escala_tracao_cso";
    public static final String TABELA_REVISAO_CSO = "escala_revisao_cso";

    public static final String TABELA_TRACAO_LRO = "escala_tracao_lro";
    public static final String TABELA_REVISAO_LRO = "escala_revisao_lro";

    public static final String TABELA_TRACAO_COL_FORA_ESCALA = "escala_tracao_col_fora_escl";
    public static final String TABELA_REVISAO_AVO_FORA_ESCALA = "escala_revisao_avo_fora_escl";

    public static final String TABELA_TRACAO_LRO_FORA_ESCALA = "escala_tracao_lro_fora_escl";
    public static final String TABELA_REVISAO_LRO_FORA_ESCALA = "escala_revisao_lro_fora_escl";

    public static final String TABELA_TRACAO_PSB_FORA_ESCALA = "escala_tracao_psb_fora_escl";
    public static final String TABELA_REVISAO_PSB_FORA_ESCALA = "escala_revisao_psb_fora_escl";
    public static final String TABELA_REVISAO_PSB_FORA_ESCALA_2 = "escala_revisao_psb_fora_escl_2";

    /**
     * Both are in TABELA_ESCALAS and get the rotation layout even though their stored names lack
     * the escala_ prefix. The layout comes from which array a constant sits in, not from the shape
     * of its name.
     */
    public static final String TABELA_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS = "tracao_fora_escala_folga_fixa";
    public static final String TABELA_REVISAO_PSB_FOLGA_FIXA_FS = "revisao_fora_escala_folga_fixa";

    // tabelas de inspetores
    public static final String TABELA_TRACAO_INSPETORES_PSB = "escala_tracao_inspetores_psb";
    public static final String TABELA_TRACAO_INSPETORES_LSA = "escala_tracao_inspetores_lsa";

    // tabelas das escalas em quadrados
    public static final String ESCALA_QUADRADOS_INSPETORES_REVISAO_PCA = "escala_quadrados_inspt_revisao_pca";
    /**
     * Each ESCALA_QUADRADOS_ constant in this block is listed in TABELA_ESCALAS_QUADRADOS, so each
     * becomes a table with _id, indiceSemana and dia0 to dia6. Spellings such as ISNPETORES exist
     * only in the Java names; the stored strings use inspt.
     */
    public static final String ESCALA_QUADRADOS_INSPETORES_REVISAO_COB = "escala_quadrados_inspt_revisao_cob";
    public static final String ESCALA_QUADRADOS_INSPETORES_TRACAO_COL = "escala_quadrados_inspt_tracao_col";
    public static final String ESCALA_QUADRADOS_INSPETORES_TRACAO_COB = "escala_quadrados_inspt_tracao_cob";
    public static final String ESCALA_QUADRADOS_INSPETORES_TRACAO_CSO = "escala_quadrados_inspt_tracao_cso";
    public static final String ESCALA_QUADRADOS_INSPETORES_TRACAO_LRO = "escala_quadrados_inspt_tracao_lro";
    public static final String ESCALA_QUADRADOS_ISNPETORES_TRACAO_PSB = "escala_quadrados_inspt_tracao_psb";
    public static final String ESCALA_QUADRADOS_ISNPETORES_TRACAO_LSA = "escala_quadrados_inspt_tracao_lsa";
    public static final String ESCALA_QUADRADOS_BILHETEIRA_CSO = "escala_quadrados_bilheteira_cso";
    public static final String ESCALA_QUADRADOS_BILHETEIRA_PCA = "escala_quadrados_bilheteira_pca";
    public static final String ESCALA_QUADRADOS_CHEFES_MANOBRAS_COL = "escala_quadrados_chefes_manobras_col";
    public static final String ESCALA_QUADRADOS_COMSA = "escala_quadrados_comsa";
    public static final String ESCALA_QUADRADOS_COP_PORTO = "escala_quadrados_cop_porto";
    public static final String ESCALA_QUADRADOS_EMEF_CPA_16_24_FOLGA_FIXA_FS = "escala_quadrados_emef_cpa_16_24_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_EMEF_CPA_8_17_FOLGA_FIXA_FS = "escala_quadrados_emef_cpa_8_17_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_EMEF_CPA_ENCARG_OFICINAIS = "escala_quadrados_emef_cpa_eo";
    public static final String ESCALA_QUADRADOS_EMEF_CPA_TECNICOS_OFICINAIS = "escala_quadrados_emef_cpa_to";
    public static final String ESCALA_QUADRADOS_IP_COIMBRA_B = "escala_quadrados_ip_coib";
    public static final String ESCALA_QUADRADOS_IP_FIGUEIRA_FOZ = "escala_quadrados_ip_figueira_foz";
    public static final String ESCALA_QUADRADOS_IP_MELECAS = "escala_quadrados_ip_melecas";
    public static final String ESCALA_QUADRADOS_IP_RCI = "escala_quadrados_ip_rci";
    public static final String ESCALA_QUADRADOS_OP_CARGA_BOB = "escala_quadrados_op_carga_bob";
    public static final String ESCALA_QUADRADOS_OP_CARGA_BOB_FOLGA_FIXA_FS = "escala_quadrados_op_carga_bob_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_OP_CARGA_COL = "escala_quadrados_op_carga_col";
    public static final String ESCALA_QUADRADOS_OP_CARGA_ENT = "escala_quadrados_op_carga_ent";
    public static final String ESCALA_QUADRADOS_OP_CARGA_PAM = "escala_quadrados_op_carga_pam";
    public static final String ESCALA_QUADRADOS_OP_CIRCULACAO_PAMPILHOSA = "escala_quadrados_op_circ_pampilhosa";
    public static final String ESCALA_QUADRADOS_OP_MANOBRAS_COL = "escala_quadrados_op_manobras_col";
    public static final String ESCALA_QUADRADOS_OP_MANOBRAS_COL_FOLGA_FIXA_FS = "escala_quadrados_op_manobras_col_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_OP_MANOBRAS_GAI = "escala_quadrados_op_manobras_gai";
    public static final String ESCALA_QUADRADOS_OP_MANOBRAS_GAI_FOLGA_FIXA_FS = "escala_quadrados_op_manobras_gai_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_OP_MANOBRAS_LES = "escala_quadrados_op_manobras_les";
    public static final String ESCALA_QUADRADOS_OP_MANOBRAS_LSA = "escala_quadrados_op_manobras_lsa";
    public static final String ESCALA_QUADRADOS_OP_TRANSPORTES_LES = "escala_quadrados_op_transp_les";
    public static final String ESCALA_QUADRADOS_REVISAO_AVO = "escala_quadrados_revisao_avo";
    public static final String ESCALA_QUADRADOS_REVISAO_AVO_FORA_ESCALA = "escala_quadrados_revisao_avo_fora_escl";
    public static final String ESCALA_QUADRADOS_REVISAO_BAO = "escala_quadrados_revisao_bao";
    public static final String ESCALA_QUADRADOS_REVISAO_CSO = "escala_quadrados_revisao_cso";
    public static final String ESCALA_QUADRADOS_REVISAO_LRO = "escala_quadrados_revisao_lro";
    public static final String ESCALA_QUADRADOS_REVISAO_LRO_FORA_ESCALA = "escala_quadrados_revisao_lro_fora_escl";
    public static final String ESCALA_QUADRADOS_REVISAO_PSB = "escala_quadrados_revisao_psb";
    public static final String ESCALA_QUADRADOS_REVISAO_PSB_FOLGA_FIXA_FS = "escala_quadrados_revisao_psb_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_REVISAO_PSB_FORA_ESCALA = "escala_quadrados_revisao_psb_fora_escl";
    public static final String ESCALA_QUADRADOS_REVISAO_PSB_FORA_ESCALA_2 = "escala_quadrados_revisao_psb_fora_escl_2";
    public static final String ESCALA_QUADRADOS_REVISORES_MATERIAL_COL = "escala_quadrados_rev_material_col";
    public static final String ESCALA_QUADRADOS_TAKARGO = "escala_quadrados_takargo";
    public static final String ESCALA_QUADRADOS_TRACAO_AVO = "escala_quadrados_tracao_avo";
    public static final String ESCALA_QUADRADOS_TRACAO_BAO = "escala_quadrados_tracao_bao";
    /**
     * The four TRACAO_CARGA grid names store no tracao segment: this constant maps to
     * escala_quadrados_carga_bob, next to the separate escala_quadrados_op_carga_bob used by
     * ESCALA_QUADRADOS_OP_CARGA_BOB.
     */
    public static final String ESCALA_QUADRADOS_TRACAO_CARGA_BOB = "escala_quadrados_carga_bob";
    public static final String ESCALA_QUADRADOS_TRACAO_CARGA_COL = "escala_quadrados_carga_col";
    public static final String ESCALA_QUADRADOS_TRACAO_CARGA_ENT = "escala_quadrados_carga_ent";
    public static final String ESCALA_QUADRADOS_TRACAO_CARGA_PAM = "escala_quadrados_carga_pam";
    public static final String ESCALA_QUADRADOS_TRACAO_COL_FORA_ESCALA = "escala_quadrados_tracao_col_fora_escl";
    public static final String ESCALA_QUADRADOS_TRACAO_COL_LC = "escala_quadrados_tracao_col_lc";
    public static final String ESCALA_QUADRADOS_TRACAO_CSO = "escala_quadrados_tracao_cso";
    public static final String ESCALA_QUADRADOS_TRACAO_EVO = "escala_quadrados_tracao_evo";
    public static final String ESCALA_QUADRADOS_TRACAO_FOLGA_FIXA_FS = "escala_quadrados_tracao_folga_fixa_fs";
    public static final String ESCALA_QUADRADOS_TRACAO_LRO = "escala_quadrados_tracao_lro";
    public static final String ESCALA_QUADRADOS_TRACAO_LRO_FORA_ESCALA = "escala_quadrados_tracao_lro_fora_escl";
    public static final String ESCALA_QUADRADOS_TRACAO_LSA_LC = "escala_quadrados_tracao_lsa_lc";
    public static final String ESCALA_QUADRADOS_TRACAO_PSB = "escala_quadrados_tracao_psb";
    public static final String ESCALA_QUADRADOS_TRACAO_PSB_FORA_ESCALA = "escala_quadrados_tracao_psb_fora_escl";

    /**
     * Listed in TABELA_ESCALAS, but no ESCALA_QUADRADOS_ constant pairs with it, so it has a
     * rotation table and no weekly grid table.
     */
    public static final String TABELA_TRACAO_INSPETOR_CHEFE_COL = "escala_tracao_inspetor_chefe_col";

    // Revisores - tracao RG
    public static final String TABELA_TRACAO_COB_RG = "escala_tracao_cob_rg";
    /**
     * All six tables in this group are in TABELA_ESCALAS, and none has a grid counterpart among
     * the ESCALA_QUADRADOS_ constants.
     */
    public static final String TABELA_TRACAO_COL_RG = "escala_tracao_col_rg";
    public static final String TABELA_TRACAO_REG = "escala_tracao_reg";
    public static final String TABELA_TRACAO_INSPETORES_REG = "escala_tracao_inspetores_reg";
    public static final String TABELA_REVISAO_REG = "escala_revisao_reg";
    public static final String TABELA_TRACAO_ENT_RG = "escala_tracao_ent_rg";

    // revisores traçăo
    public static final String TABELA_TRACAO_LSA_RG = "escala_tracao_lsa_rg";
    public static final String TABELA_REVISAO_LSA_RG = "escala_revisao_lsa_rg";

    public static final String TABELA_TRACAO_LSA_LC = "escala_tracao_lsa_lc";
    public static final String TABELA_REVISAO_LSA_LC = "escala_revisao_lsa_lc";

    // Revisores traçăo

    public static final String TABELA_TRACAO_COL_LC = "escala_tracao_col_lc";
    public static final String TABELA_REVISAO_PCA_LC = "escala_revisao_pca_lc";
    public static final String TABELA_TRACAO_BAO = "escala_tracao_bao";
    public static final String TABELA_REVISAO_BAO = "escala_revisao_bao";
    public static final String TABELA_TRACAO_AVO = "escala_tracao_avo";
    public static final String TABELA_REVISAO_AVO = "escala_revisao_avo";
    public static final String TABELA_TRACAO_PSB = "escala_tracao_psb";
    public static final String TABELA_REVISAO_PSB = "escala_revisao_psb";
    public static final String TABELA_REVISAO_PCA_RG = "escala_revisao_pca_rg";
    public static final String TABELA_REVISAO_COB = "escala_revisao_cob";
    public static final String TABELA_REVISAO_ENT = "escala_revisao_ent";
    public static final String TABELA_TRACAO_CARGA_COL = "escala_tracao_carga_col";

    public static final String TABELA_TRACAO_CARGA_BOB = "escala_tracao_carga_bob";

    public static final String TABELA_TRACAO_CARGA_ENT = "escala_tracao_carga_ent";

    public static final String TABELA_IP_RCI = "escala_ip_rci";

    public static final String TABELA_TRACAO_CARGA_PAM = "escala_tracao_carga_pam";

    public static final String TABELA_TRACAO_COB_M = "escala_tracao_cob_m";

    public static final String TABELA_TRACAO_EVO = "escala_tracao_evo";

    public static final String TABELA_IP_MELECAS = "escala_ip_melecas";

    public static final String TABELA_IP_COIMBRA_B = "escala_ip_coib";

    public static final String TABELA_IP_FIGUEIRA_FOZ = "escala_ip_figueira_foz";

    public static final String TABELA_REVISAO_FAR = "escala_revisao_far";
    public static final String TABELA_TRACAO_FAR_RG = "escala_tracao_far_rg";

    public static final String TABELA_TAKARGO = "escala_takargo";

    public static final String TABELA_EMEF_CPA_ENCARG_OFICINAIS = "escala_emef_cpa_encarg_oficinais";
    public static final String TABELA_EMEF_CPA_TECNICOS_OFICINAIS = "escala_emef_cpa_tecnic_oficinais";

    /**
     * These two start with ESCALA_ rather than TABELA_, but they sit in TABELA_ESCALAS. They
     * therefore get the rotation layout, not the seven-day grid that their
     * ESCALA_QUADRADOS_EMEF_CPA_ counterparts receive.
     */
    public static final String ESCALA_EMEF_CPA_16_24_FOLGA_FIXA_FS = "escala_emef_cpa_16_24_folga_fixa_fs";
    public static final String ESCALA_EMEF_CPA_8_17_FOLGA_FIXA_FS = "escala_emef_cpa_8_17_folga_fixa_fs";

    
    public static final String TABELA_TRACAO_INSPETORES_COL = "escala_tracao_inspetores_col";

    public static final String TABELA_TRACAO_INSPETORES_CSO = "escala_tracao_inspetores_cso";
    public static final String TABELA_TRACAO_INSPETORES_LRO = "escala_tracao_inspetores_lro";

    public static final String TABELA_TRACAO_INSPETORES_COB = "escala_tracao_inspetores_cob";

    //nome da tabela onde está o histórico com as rotações marcadas pelo utilizador
    public static final String TABELA_ROTACOES_FIXADAS = "rotacoes_fixadas";

    // tabelas para as rotacoes partilhadas
    public static final String TABELA_ROTACOES_PARTILHADAS = "tb_rotacoes_partilhadas";

    //nome da tabela onde estăo os nomes dos colaboradores e os ID que lhe săo associados
    public static final String TABELA_COLABORADORES = "colaboradores";

    //nome da tabela onde está o histórico de backups para o Google Drive
    public static final String TABELA_BACKUP_DRIVE = "tb_backup_drive";

    /**
     * Holds only horaBackup, dataBackup and ativo, unlike TABELA_BACKUP_DRIVE, which adds
     * ficheiroID and pastaID. onUpgrade drops and rebuilds this table empty when upgrading from
     * below 178.
     */
    public static final String TABELA_BACKUP_SERVIDOR = "tb_backup_servidor";

    /**
     * Same columns as TABELA_BACKUP_SERVIDOR. No version threshold in onUpgrade drops it, so its
     * rows survive every upgrade.
     */
    public static final String TABELA_BACKUP_LOCAL = "tb_backup_local";

    public static final String TABELA_ESCALA_APRECIACAO = "tb_escala_apreciacao";

    // nome da tabela onde estăo registadas as escalas que existem e se estăo ativas
    public static final String TABELA_ESCALAS_ATIVAS = "escalas_ativas";

    public static final String TABELA_ZERO = "escala_zero";

    // tabela de comboios onde houve afrouxamentos de consignaçőes
    public static final String TABELA_AFROUXAMENTOS = "afrouxamentos";

    // tabela de comboios afetados com alteraçőes de consignaçőes
    public static final String TABELA_SGPC = "tb_altrc_sgpc";

    public static final String TABELA_RECEITA_REVISAO = "receita_revisao";

    // tabela para guardar o historico das exportaçőes para o Google Calendar
    public static final String TABELA_EXPORTAR_GOOGLE = "exportar_google";

    // tabela para guardar legendas e outras informaçőes relevantes
    public static final String TABELA_NOTAS_PESSOAIS = "informacoes_uteis";
    /**
     * onUpgrade adds the favorito column to an older copy that lacks it, so rows that existed
     * before read NULL there.
     */
    public static final String TABELA_TELEFONES_UTEIS = "tb_telefones_uteis";
    /**
     * Created with the same five data columns as TABELA_TELEFONES_BILHETEIRAS. onUpgrade adds no
     * column to either table, so a column added to these CREATE statements would reach only fresh
     * installs.
     */
    public static final String TABELA_TELEFONES_ESTACOES = "tb_telefones_estacoes";

    public static final String TABELA_FERIAS_CONF = "tb_ferias_conf";
    /**
     * Dropped and rebuilt empty by onUpgrade for any oldVersion below 114. TABELA_FERIAS_CONF has
     * no such threshold and keeps its rows.
     */
    public static final String TABELA_FERIAS = "tb_ferias";

    /**
     * Photos are stored inline as BLOB next to a dataTrabalho DATE and a nomeFoto name.
     * TABELA_NOTAS_PESSOAIS carries the same nomeFoto and foto pair.
     */
    public static final String TABELA_FOTOS = "tb_fotos";


    public static final String TABELA_TELEFONES_BILHETEIRAS = "tb_telefones_bilheteiras";

    public static final String TABELA_CANAIS_SIMPLEX_ESTACOES = "tb_canais_simplex";

    public static final String TABELA_CANAIS_CPN = "tb_canais_cpn";

    public static final String TABELA_TELEFONES_CARGA = "tb_telefones_carga";

    public static final String TABELA_TELEFONES_UNIDADES = "tb_telefones_unidades";

    /**
     * onUpgrade drops both alarm tables together when upgrading from below 192, and onCreate
     * rebuilds them empty.
     */
    public static final String TABELA_ALARMES_AGENDADOS = "tb_alarmes";
    public static final String TABELA_ALARMES_INSPETORES = "tb_alarmes_inspetores";

    /**
     * The familia column is added by onUpgrade when a copy lacks it; fresh installs already have
     * it from onCreate.
     */
    public static final String TABELA_CONVEL_ERROS = "tb_convel";

    public static final String TABELA_FIREBASE_NOTIFICATION = "tb_firebase_notification";

    public static final String TABELA_GALP_FROTA_CONF = "tb_galp_conf";

    /**
     * This table is rebuilt empty below version 155. For copies that survive, four of its columns
     * are added one by one in onUpgrade.
     */
    public static final String TABELA_ABONOS_COLABORADOR = "tb_abonos_colaborador";

    /**
     * Only this CREATE defines the table. Each row pairs a tipoTitular and a remuneracaoMensal
     * with six columns, dependentes0 to dependentes5, named by dependant count.
     */
    public static final String TABELA_RETENCAO_IRS = "tb_retencao_irs";

    public static final String TABELA_REGISTO_ENTG_ABON_TRANSPT = "tb_entrg_abon_transpt";

    /**
     * Dropped and rebuilt empty when upgrading from below 171.
     */
    public static final String TABELA_EVENTOS = "tb_eventos";

    public static final String TABELA_EXAMES_MEDICOS = "tb_exames_medicos";

    /**
     * Dropped and rebuilt empty when upgrading from below 191. onUpgrade also checks this table
     * for a posicao column.
     */
    public static final String TABELA_ETIQUETAS_PESSOAIS = "tb_etiquetas";

    public static final String TABELA_NOTA_RODAPE = "tb_nota_rodape";

    // tabela que vai guardar os dados dos colaboradores
    public static final String TABELA_DADOS_COLABORADOR = "tb_dados_colaborador";

    public static final String TABELA_PEDIDOS = "tb_pedidos";

    public static final String TABELA_PARTICIPACOES = "tb_participacoes";

    /**
     * Dropped and rebuilt empty when upgrading from below 203, and no ALTER in onUpgrade touches
     * it, so its columns come only from onCreate.
     */
    public static final String TABELA_UTILIZADOR_APP = "utilizador";

    public static final String TABELA_CENTRO_MENSAGENS = "centro_mensagens";

    /**
     * Weekly grid tables. onCreate gives each an _id, an indiceSemana and seven TEXT cells, dia0
     * to dia6. Every statement is CREATE TABLE IF NOT EXISTS and independent of the others, so
     * entry order does not matter, and a repeated entry would only re-run a no-op.
     */
    private static final String[] TABELA_ESCALAS_QUADRADOS = new String[]{
            ESCALA_QUADRADOS_TRACAO_CARGA_COL,
            ESCALA_QUADRADOS_TRACAO_COL_LC,
            ESCALA_QUADRADOS_TRACAO_LSA_LC,
            ESCALA_QUADRADOS_TRACAO_PSB,
            ESCALA_QUADRADOS_TRACAO_AVO,
            ESCALA_QUADRADOS_REVISAO_PSB,
            ESCALA_QUADRADOS_REVISAO_AVO,
            ESCALA_QUADRADOS_INSPETORES_TRACAO_COL,
            ESCALA_QUADRADOS_TRACAO_CARGA_BOB,
            ESCALA_QUADRADOS_OP_CARGA_COL,
            ESCALA_QUADRADOS_ISNPETORES_TRACAO_PSB,
            ESCALA_QUADRADOS_ISNPETORES_TRACAO_LSA,
            ESCALA_QUADRADOS_IP_RCI,
            ESCALA_QUADRADOS_OP_CARGA_BOB,
            ESCALA_QUADRADOS_TRACAO_CARGA_PAM,
            ESCALA_QUADRADOS_TRACAO_EVO,
            ESCALA_QUADRADOS_TRACAO_BAO,
            ESCALA_QUADRADOS_EMEF_CPA_ENCARG_OFICINAIS,
            ESCALA_QUADRADOS_EMEF_CPA_TECNICOS_OFICINAIS,
            ESCALA_QUADRADOS_IP_MELECAS,
            ESCALA_QUADRADOS_TRACAO_COL_FORA_ESCALA,
            ESCALA_QUADRADOS_INSPETORES_TRACAO_COB,
            ESCALA_QUADRADOS_OP_MANOBRAS_COL,
            ESCALA_QUADRADOS_CHEFES_MANOBRAS_COL,
            ESCALA_QUADRADOS_OP_TRANSPORTES_LES,
            ESCALA_QUADRADOS_TRACAO_PSB_FORA_ESCALA,
            ESCALA_QUADRADOS_IP_COIMBRA_B,
            ESCALA_QUADRADOS_INSPETORES_REVISAO_COB,
            ESCALA_QUADRADOS_REVISAO_PSB_FORA_ESCALA,
            ESCALA_QUADRADOS_IP_FIGUEIRA_FOZ,
            ESCALA_QUADRADOS_OP_CIRCULACAO_PAMPILHOSA,
            ESCALA_QUADRADOS_BILHETEIRA_PCA,
            ESCALA_QUADRADOS_REVISAO_BAO,
            ESCALA_QUADRADOS_TRACAO_CSO,
            ESCALA_QUADRADOS_TRACAO_LRO,
            ESCALA_QUADRADOS_REVISAO_CSO,
            ESCALA_QUADRADOS_REVISAO_LRO,
            ESCALA_QUADRADOS_OP_CARGA_ENT,
            ESCALA_QUADRADOS_REVISORES_MATERIAL_COL,
            ESCALA_QUADRADOS_OP_MANOBRAS_LSA,
            ESCALA_QUADRADOS_REVISAO_AVO_FORA_ESCALA,
            ESCALA_QUADRADOS_REVISAO_PSB_FORA_ESCALA_2,
            ESCALA_QUADRADOS_TRACAO_LRO_FORA_ESCALA,
            ESCALA_QUADRADOS_OP_CARGA_PAM,
            ESCALA_QUADRADOS_REVISAO_LRO_FORA_ESCALA,
            ESCALA_QUADRADOS_OP_MANOBRAS_GAI,
            ESCALA_QUADRADOS_TRACAO_CARGA_ENT,
            ESCALA_QUADRADOS_COP_PORTO,
            ESCALA_QUADRADOS_INSPETORES_TRACAO_CSO,
            ESCALA_QUADRADOS_TRACAO_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_REVISAO_PSB_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_OP_CARGA_BOB_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_OP_MANOBRAS_COL_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_OP_MANOBRAS_GAI_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_EMEF_CPA_8_17_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_EMEF_CPA_16_24_FOLGA_FIXA_FS,
            ESCALA_QUADRADOS_INSPETORES_TRACAO_LRO,
            ESCALA_QUADRADOS_OP_MANOBRAS_LES,
            ESCALA_QUADRADOS_TAKARGO,
            ESCALA_QUADRADOS_COMSA,
            ESCALA_QUADRADOS_INSPETORES_REVISAO_PCA,
            ESCALA_QUADRADOS_BILHETEIRA_CSO
    };
    
    /**
     * Rotation tables that share one layout: _id plus twelve TEXT columns from rotacaoNumero to
     * observacoes. onCreate builds each entry, and onUpgrade walks the same array to add
     * observacoes wherever an existing copy lacks it. TABELA_ESCALA_APRECIACAO has the same
     * columns but is not listed, so that loop does not reach it.
     */
    private static final String[] TABELA_ESCALAS = new String[]{

            TABELA_TRACAO_COL_LC,
            TABELA_TRACAO_COL_RG,
            TABELA_TRACAO_REG,
            TABELA_TRACAO_LSA_LC,
            TABELA_TRACAO_LSA_RG,
            TABELA_TRACAO_PSB,
            TABELA_TRACAO_LRO,
            TABELA_TRACAO_COB_RG,
            TABELA_TRACAO_ENT_RG,
            TABELA_TRACAO_FAR_RG,
            TABELA_TRACAO_INSPETORES_COL,
            TABELA_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS,
            TABELA_REVISAO_PCA_LC,
            TABELA_REVISAO_PCA_RG,
            TABELA_TRACAO_CARGA_COL,
            TABELA_TRACAO_AVO,
            TABELA_REVISAO_AVO,
            TABELA_REVISAO_PSB,
            TABELA_TRACAO_CARGA_BOB,
            TABELA_OP_CARGA_COL,
            TABELA_TRACAO_INSPETORES_PSB,
            TABELA_TRACAO_INSPETORES_LSA,
            TABELA_IP_RCI,
            TABELA_OP_CARGA_BOB,
            TABELA_REVISAO_REG,
            TABELA_TRACAO_CARGA_PAM,
            TABELA_TRACAO_EVO,
            TABELA_TRACAO_BAO,
            TABELA_EMEF_CPA_ENCARG_OFICINAIS,
            TABELA_EMEF_CPA_TECNICOS_OFICINAIS,
            ESCALA_EMEF_CPA_8_17_FOLGA_FIXA_FS,
            TABELA_TRACAO_INSPETORES_REG,
            TABELA_TRACAO_COB_M,
            TABELA_IP_MELECAS,
            TABELA_TRACAO_COL_FORA_ESCALA,
            TABELA_TRACAO_INSPETORES_COB,
            TABELA_OP_MANOBRAS_COL,
            TABELA_CHEFES_MANOBRAS_COL,
            ESCALA_EMEF_CPA_16_24_FOLGA_FIXA_FS,
            TABELA_OP_TRANSPORTE_LEXOES,
            TABELA_TRACAO_PSB_FORA_ESCALA,
            TABELA_IP_COIMBRA_B,
            TABELA_REVISAO_INSPETORES_COB,
            TABELA_REVISAO_PSB_FORA_ESCALA,
            TABELA_REVISAO_INSPETORES_PSB,
            TABELA_REVISAO_INSPETORES_PSB_2,
            TABELA_OP_CARGA_BOB_FOLGA_FIXA_FS,
            TABELA_IP_FIGUEIRA_FOZ,
            TABELA_OP_CIRCULACAO_PAMPILHOSA,
            TABELA_BILHETEIRA_PCA,
            TABELA_REVISAO_COB,
            TABELA_REVISAO_ENT,
            TABELA_REVISAO_LSA_LC,
            TABELA_REVISAO_LSA_RG,
            TABELA_REVISAO_FAR,
            TABELA_REVISAO_BAO,
            TABELA_TRACAO_CSO,
            TABELA_REVISAO_CSO,
            TABELA_REVISAO_LRO,
            TABELA_OP_CARGA_ENT,
            TABELA_REVISAO_MATERIAL_COL,
            TABELA_OP_MANOBRAS_COL_FOLGA_FIXA_FS,
            TABELA_OP_MANOBRAS_LSA,
            TABELA_REVISAO_FERTAGUS,
            TABELA_REVISAO_FERTAGUS_2,
            TABELA_REVISAO_AVO_FORA_ESCALA,
            TABELA_REVISAO_PSB_FOLGA_FIXA_FS,
            TABELA_REVISAO_PSB_FORA_ESCALA_2,
            TABELA_TRACAO_LRO_FORA_ESCALA,
            TABELA_OP_CARGA_PAM,
            TABELA_REVISAO_LRO_FORA_ESCALA,
            TABELA_OP_MANOBRAS_GAI,
            TABELA_TRACAO_CARGA_ENT,
            TABELA_OP_MANOBRAS_GAI_FOLGA_FIXA_FS,
            TABELA_COP_PORTO,
            TABELA_COP_PORTO_FOLGA_FIXA_FS,
            TABELA_TRACAO_INSPETORES_CSO,
            TABELA_TRACAO_INSPETORES_LRO,
            TABELA_OP_MANOBRAS_LES,
            TABELA_TAKARGO,
            TABELA_COMSA,
            TABELA_TRACAO_INSPETOR_CHEFE_COL,
            TABELA_REVISAO_INSPETORES_PCA,
            TABELA_BILHETEIRA_CSO
    };


    /**
     * Only records the file name and version; nothing is opened here. onCreate or onUpgrade runs
     * later, on the first getReadableDatabase or getWritableDatabase call. The null factory
     * selects the default cursor class.
     */
    public LigacaoBD(Context context) {
        // Passing VERSAO_BD is what makes the helper compare the stored version on open and route
        // to onCreate or onUpgrade.
        super(context, NOME_BD, null, VERSAO_BD);//para mudar a base de dados mudar o nö da versăo

    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, which lets onUpgrade call this method again
     * at its end: existing tables and their rows are left as they are, and only missing or
     * just-dropped tables are built. A column added to one of these CREATE statements therefore
     * never reaches an existing table; that needs an ALTER in onUpgrade. Each column fragment
     * except the last ends with a comma, because SQLite rejects a comma before the closing
     * parenthesis.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        Log.i("Duarte", "BD-ENTROU: onCreate()");

        // For example, the entry TABELA_TRACAO_COL_LC becomes CREATE TABLE IF NOT EXISTS
        // escala_tracao_col_lc with _id and twelve TEXT columns. Because every column is TEXT,
        // hours and counts come back as strings.
        for (String tabela : TABELA_ESCALAS) {

            // AUTOINCREMENT makes SQLite record the highest _id in sqlite_sequence, so ids of
            // deleted rows are not given to new rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tabela + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " rotacaoNumero TEXT," +
                    " diasSemana TEXT," +
                    " localEntrada TEXT," +
                    " horaEntrada TEXT," +
                    " servico TEXT," +
                    " localSaida TEXT," +
                    " horaSaida TEXT," +
                    " horasTrabalho TEXT," +
                    " repousoSede TEXT," +
                    " repousoFora TEXT," +
                    " escala TEXT," +
                    " observacoes TEXT" +
                    ");");
        }

        // Same pattern for the grids: ESCALA_QUADRADOS_TRACAO_PSB becomes
        // escala_quadrados_tracao_psb with indiceSemana and dia0 to dia6, all TEXT.
        for (String tabela : TABELA_ESCALAS_QUADRADOS) {

            db.execSQL("CREATE TABLE IF NOT EXISTS " + tabela + " (" +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " indiceSemana TEXT," +
                    " dia0 TEXT," +
                    " dia1 TEXT," +
                    " dia2 TEXT," +
                    " dia3 TEXT," +
                    " dia4 TEXT," +
                    " dia5 TEXT," +
                    " dia6 TEXT" +
                    ");"
            );
        }

        //criar uma tabela para as rotaçőes tendo como referęncia as rotaçőes
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ROTACOES_FIXADAS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dia INTEGER," +
                " dataTrabalho DATE," +
                " rotacaoDefault TEXT," +
                " rotacaoEfetiva TEXT," +
                " diasSemana TEXT," +
                " localEntrada TEXT," +
                " horaEntrada TEXT," +
                " servico TEXT," +
                " localSaida TEXT," +
                " horaSaida TEXT," +
                " horasTrabalho TEXT," +
                " repousoSede TEXT," +
                " repousoFora TEXT," +
                " escalaDefault TEXT," +
                " escalaEfetiva TEXT," +
                " semana TEXT," +
                " ano TEXT," +
                " sinalizada TEXT," +
                " observacoes TEXT," +
                " contabilizacoes TEXT," +
                " galpValorGast REAL," +
                " kmConducao INTEGER," +
                " minConducao INTEGER," +
                " outrasContabiliz TEXT," +
                " escalaVersao TEXT," +
                " galpLitrosGast REAL," +
                " galpPrecoLitro REAL," +
                " tipoCombustivel TEXT," +
                " dataEntrada DATE," +
                " dataSaida DATE," +
                " rotacaoDupla INTEGER," +
                " complRotEfetiva TEXT" +
                ");");


        // criada para guardar quais escalas estăo ativas
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ESCALAS_ATIVAS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " escala TEXT," +
                " ativa INTEGER," +
                " versao TEXT," +
                " suporte INTEGER," +
                " numero_rotacoes INTEGER," +
                " dataReferencia TEXT," +
                " rotSemReferencia TEXT," +
                " escalaID INTEGER," +
                " versaoControle INTEGER" +
                ");");

        // tabela onde fica registado as receitas de revisăo
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_RECEITA_REVISAO + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " data DATE," +
                " valor REAL," +
                " bilhetes INTEGER," +
                " multas INTEGER," +
                " ano TEXT" +
                ");");

        // criada para gravar as versőes dos comboios
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_COMBOIOS_VERSAO + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " versaoContrlTotal INTEGER," +
                " versaoContrlParc INTEGER" +
                ");");

        // Unlike every other table here, this one declares no _id and no primary key. Identical
        // rows can coexist, and only SQLite's implicit rowid tells them apart. A query feeding a
        // CursorAdapter, which needs an _id column, would have to select rowid AS _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_COMBOIOS_MARCHA_P + " (" +
                " num_comboio TEXT," +
                " cod_estacao TEXT," +
                " nome_estacao TEXT," +
                " hora_chegada TEXT," +
                " hora_partida TEXT" +
                ");");

        // tabela para guardar as rotacoes que são partilhadas com outros colaboradores
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ROTACOES_PARTILHADAS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " nome TEXT," +
                " colaboradorID TEXT," +
                " dataTrabalho TEXT," +
                " rotacaoDefault TEXT," +
                " rotacaoEfetiva TEXT," +
                " escalaDefault TEXT," +
                " escalaEfetiva TEXT," +
                " ano TEXT" +
                ");");

        //criar uma tabela para os Colaboradores
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_COLABORADORES + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " nome TEXT," +
                " colaboradorID INTEGER," +
                " escalaID INTEGER," +
                " colaboradorEscala TEXT," +
                " telemovel TEXT," +
                " email TEXT," +
                " escala TEXT," +
                " rotacaoFixa TEXT" +
                ");");

        // criar uma tabela para as informaçőes úteis
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_NOTAS_PESSOAIS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " titulo TEXT," +
                " descricao TEXT," +
                " nomeFoto TEXT," +
                " foto BLOB" +
                ");");

        // cria tabela para exportar as rotacoes para o Google Calendar
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_EXPORTAR_GOOGLE + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " calendar_id INTEGER," +
                " contaGoogle TEXT," +
                " dataExportGoogle DATE," +
                " eventID TEXT" +
                ");");


        // criada para efeito das férias
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_FERIAS_CONF + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " anoReferencia TEXT," +
                " indiceReferencia TEXT" +
                ");");

        // criada para efeito das férias
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_FERIAS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " turnoDefault TEXT," +
                " quinzenaDefault TEXT," +
                " mesDefault TEXT," +
                " turnoEfetivo TEXT," +
                " quinzenaEfetiva TEXT," +
                " mesEfetivo TEXT," +
                " ano TEXT" +
                ");");

        // criar uma tabela para as fotos
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_FOTOS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dataTrabalho DATE," +
                " nomeFoto TEXT," +
                " foto BLOB" +
                ");");

        // criada para guardar os contactos telefónicos úteis
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_TELEFONES_UTEIS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " centroOperacional TEXT," +
                " trafego TEXT," +
                " orgao TEXT," +
                " local TEXT," +
                " horarioFuncionamento TEXT," +
                " dia TEXT," +
                " contactoInterno TEXT," +
                " contactoExterno TEXT," +
                " favorito INTEGER" +
                ");");

        // Column list identical to the TABELA_TELEFONES_BILHETEIRAS statement below; the two are
        // kept as separate tables, so their rows never mix.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_TELEFONES_ESTACOES + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " linha TEXT," +
                " nomeEstacao TEXT," +
                " contactoInterno TEXT," +
                " contactoExterno TEXT," +
                " canalSimplex TEXT" +
                ");");

        // Same five columns as the stations table above, including canalSimplex.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_TELEFONES_BILHETEIRAS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " linha TEXT," +
                " nomeEstacao TEXT," +
                " contactoInterno TEXT," +
                " contactoExterno TEXT," +
                " canalSimplex TEXT" +
                ");");

        // Holds canalSimplex per line and station, with no phone columns, next to the same field
        // kept in the two contact tables above.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_CANAIS_SIMPLEX_ESTACOES + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " linha TEXT," +
                " nomeEstacao TEXT," +
                " canalSimplex TEXT" +
                ");");

        // trocoIni, trocoFim and canalCPN are TEXT, so any ORDER BY on them sorts as strings, not
        // numbers.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_CANAIS_CPN + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " linha TEXT," +
                " trocoIni TEXT," +
                " trocoFim TEXT," +
                " canalCPN TEXT" +
                ");");

        // onUpgrade adds favorito to an older copy that lacks it, so upgraded rows hold NULL there
        // until written.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_TELEFONES_CARGA + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " local TEXT," +
                " orgao TEXT," +
                " contactoInterno TEXT," +
                " contactoFixo TEXT," +
                " contactoMovel TEXT," +
                " horarioFuncionamento TEXT," +
                " favorito INTEGER" +
                ");");

        // No column of this table is added or dropped in onUpgrade, so its shape depends only on
        // this statement.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_TELEFONES_UNIDADES + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " nomeUnidMotora TEXT," +
                " numeroUnidMotora TEXT," +
                " cabine TEXT," +
                " numeroTelefone TEXT" +
                ");");

        // dataAlarme is declared DATE, which SQLite maps to NUMERIC affinity. Text that looks like
        // a number is stored as a number and other text stays TEXT, so comparisons depend on the
        // string format callers write.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ALARMES_AGENDADOS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " tipoAlarme INTEGER," +
                " dataAlarme DATE," +
                " horaAlarme TEXT,"+
                " mensagem TEXT," +
                " repetir INTEGER," +
                " rotacaoEfetiva TEXT" +
                ");");

        // tabela criada para gravar alarmes de Inspetores
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ALARMES_INSPETORES + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " tipoAlarme INTEGER," +
                " dataAlarme DATE," +
                " horaAlarme TEXT,"+
                " alarmeID INTEGER,"+
                " nomeColbr TEXT,"+
                " servicoColbr TEXT,"+
                " telemovelColbr TEXT"+
                ");");

        // familia sits last both here and after the ALTER in onUpgrade, so fresh and upgraded
        // copies end with the same column order for this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_CONVEL_ERROS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " codigo TEXT," +
                " categoria TEXT,"+
                " info TEXT,"+
                " procedimentos TEXT," +
                " familia TEXT"+
                ");");

        // tabela que vai ter os dados enviados para as notificaçőes do Firebase
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_FIREBASE_NOTIFICATION + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " titulo TEXT," +
                " mensagem TEXT," +
                " dadoExtra TEXT" +
                ");");

        //cria tabela para as remuneraçőes
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ABONOS_COLABORADOR + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " indice INTEGER," +
                " remunrBase REAL," +
                " remunrMensal REAL,"+
                " remunrDiaria REAL,"+
                " remunrHoraria REAL," +
                " minutoExtrd REAL," +
                " numDiuturnidades REAL,"+
                " diutrniAbonoUnit REAL,"+
                " deslocacaoAbonoUnit REAL,"+
                " subsRefeicaoAbnUnit REAL," +
                " subsEscala REAL," +
                " subsAgentUnico REAL," +
                " rfs6a18 REAL," +
                " rfsSup18 REAL," +
                " minConducao INTEGER," +
                " kmConducao INTEGER,"+
                " nomeSindicato TEXT,"+
                " descSindicato REAL," +
                " tipoTitular TEXT," +
                " numDependentes INTEGER," +
                " mesFerias INTEGER," +
                " nomeMesFerias TEXT," +
                " abonoSubsFerias TEXT,"+
                " abonoSubsNatal TEXT," +
                " seguroSaude REAL," +
                " cartaoRefeicao INTEGER," +
                " deficiente INTEGER," +
                " prctgHrExtra REAL," +
                " subsTransptDist INTEGER," +
                " variaveisAcordoCP REAL," +
                " subsPreEscolar REAL," +
                " descLutuosa TEXT," +
                " subsTransporteAbnUnit REAL" +
                ");"
        );

        // Six parallel columns, dependentes0 to dependentes5, each indexed by the digit in its
        // name. A lookup picks one of them by dependant count for a given tipoTitular and
        // remuneracaoMensal row.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_RETENCAO_IRS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " tipoTitular TEXT," +
                " remuneracaoMensal REAL," +
                " dependentes0 INTEGER," +
                " dependentes1 INTEGER,"+
                " dependentes2 INTEGER,"+
                " dependentes3 INTEGER,"+
                " dependentes4 INTEGER,"+
                " dependentes5 INTEGER"+
                ");"
        );


        // mes, ano and entregue are all TEXT, so a lookup by month and year has to match the exact
        // strings that were written.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_REGISTO_ENTG_ABON_TRANSPT + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " mes TEXT," +
                " ano TEXT," +
                " entregue TEXT"+
                ");"
        );


        // The date is kept twice: as separate INTEGER dia, mes and ano, and as dataEvento. Writers
        // have to keep both forms in agreement.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_EVENTOS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dia INTEGER," +
                " mes INTEGER," +
                " ano INTEGER,"+
                " dataEvento DATE,"+
                " eventoAnual INTEGER," +
                " titulo TEXT," +
                " descricao TEXT" +
                ");");

        // dia is INTEGER while mes is TEXT, so a month filter compares strings here.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_EXAMES_MEDICOS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dia INTEGER," +
                " mes TEXT," +
                " alertar INTEGER," +
                " alertaRealizado INTEGER," +
                " diasAntes INTEGER"+
                ");");

        // limiteProtoclGALP is REAL, while tipoProtoclGALP is free TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_GALP_FROTA_CONF + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " tipoProtoclGALP TEXT," +
                " limiteProtoclGALP REAL" +
                ");");

        // Dropped and rebuilt empty when upgrading from below 191.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ETIQUETAS_PESSOAIS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " descricao TEXT" +
                ");");

        // Same shape as the etiquetas table, _id and descricao, but no ALTER in onUpgrade touches
        // it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_NOTA_RODAPE + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " descricao TEXT" +
                ");");

        // Same twelve data columns as each TABELA_ESCALAS table, but created on its own here. The
        // observacoes loop in onUpgrade therefore never checks it.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_ESCALA_APRECIACAO + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " rotacaoNumero TEXT," +
                " diasSemana TEXT," +
                " localEntrada TEXT," +
                " horaEntrada TEXT," +
                " servico TEXT," +
                " localSaida TEXT," +
                " horaSaida TEXT," +
                " horasTrabalho TEXT," +
                " repousoSede TEXT," +
                " repousoFora TEXT," +
                " escala TEXT," +
                " observacoes TEXT" +
                ");");

        // Two INTEGER fields with no key besides _id. Callers decide how many rows exist.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_CENTRO_MENSAGENS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " novasMensagens INTEGER," +
                " alertar INTEGER" +
                ");");

        // The matricula, categoria, pertencente, dataAdmissao, emServicoNa, situacao and assinar
        // columns also appear in TABELA_DADOS_COLABORADOR. No key links the two tables, so writers
        // that need them to agree have to update both.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_UTILIZADOR_APP + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " escalaInicial TEXT," +
                " colaboradorEscala TEXT," +
                " colaboradorID INTEGER," +
                " escalaID INTEGER," +
                " dataReferencia TEXT," +
                " rotSemReferencia INTEGER," +
                " escalaQuadrados TEXT," +
                " rotacaoFixa TEXT," +
                " isEsclSupras INTEGER," +
                " anuidade TEXT," +
                " codigoAtivacao TEXT," +
                " keyAtvc TEXT,"+
                " nomeColaborador TEXT," +
                " nomeColbrCompleto TEXT," +
                " numeroMatricula TEXT," +
                " localidadeAbitacao TEXT,"+
                " localidadeTrabalho TEXT,"+
                " matriculaViatura TEXT," +
                " unidadeOrganizacional TEXT,"+
                " nomeCentroTrabalho TEXT,"+
                " codigoCentroTrabalho TEXT," +
                " distanciaCasaTrabalho TEXT," +
                " abonoPorKM REAL," +
                " veiculo TEXT," +
                " assinar INTEGER," +
                " modeloCP TEXT," +
                " numMatricula TEXT," +
                " categoria TEXT," +
                " pertencente TEXT," +
                " dataAdmissao TEXT," +
                " emServicoNa TEXT," +
                " situacao TEXT" +
                ");");

        // onUpgrade adds assinar to an older copy that lacks it; rows that existed before read
        // NULL in that column.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_DADOS_COLABORADOR + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " nome TEXT," +
                " numMatricula TEXT," +
                " categoria TEXT," +
                " pertencente TEXT," +
                " dataAdmissao TEXT," +
                " emServicoNa TEXT," +
                " situacao TEXT," +
                " assinar INTEGER" +
                 ");");

        // Like tb_eventos, stores INTEGER dia, mes and ano next to a DATE column, here dataPedido.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_PEDIDOS + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dia INTEGER," +
                " mes INTEGER," +
                " ano INTEGER," +
                " dataPedido DATE," +
                " pedido TEXT," +
                " fundamentos TEXT" +
                ");");

        // Most column names end in a group digit from 1 to 7, some with an a or b variant, and
        // every answer column is TEXT. onUpgrade adds no column here, so a new field reaches only
        // fresh installs unless an ALTER is added.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_PARTICIPACOES + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dia INTEGER," +
                " mes INTEGER," +
                " ano INTEGER,"+
                " dataParticipacao DATE,"+
                " numComboio1 TEXT," +
                " unidadeMotora1 TEXT," +
                " constComposicao1 TEXT,"+
                " ocorrencia2 TEXT,"+
                " data2 DATE,"+
                " hora2 TEXT,"+
                " local2 TEXT,"+
                " descrOcorrencia3 TEXT,"+
                " covelOprc3 TEXT,"+
                " radioSoloOprc3 TEXT,"+
                " buzinaOprc3 TEXT,"+
                " condAtmosfericas3 TEXT,"+
                " indSinalUltrp4a TEXT,"+
                " asptSinalConfrm4 TEXT,"+
                " dadoServConcl4 TEXT,"+
                " necesRecuo4 TEXT,"+
                " atuouTeclAlrmRSC4 TEXT,"+
                " infrmCCO4 TEXT,"+
                " acompCabinCond4 TEXT,"+
                " indSinalUltrp4b TEXT,"+
                " sinlServConclTrmtd4 TEXT,"+
                " asptSinalConfrmAntTrmServConc4 TEXT,"+
                " localSinlServConclTrmtd4 TEXT,"+
                " localTinhVisivld4 TEXT,"+
                " embrqDesbrq5a TEXT,"+
                " sinlServConclTrmtd5a TEXT,"+
                " confrmFechPorts5a TEXT,"+
                " infrmCCO5 TEXT,"+
                " embrqDesbrq5b TEXT,"+
                " veiculoID5 TEXT,"+
                " portaID5 TEXT,"+
                " genero5 TEXT,"+
                " idade5 TEXT,"+
                " sinlServConclTrmtd5b TEXT,"+
                " confrmFechPorts5b TEXT,"+
                " localSinlServConcl5 TEXT,"+
                " visiSobrPortas5 TEXT,"+
                " estdPiso5 TEXT,"+
                " ultrpsLocalParg6a TEXT,"+
                " ferngAtmpd6 TEXT,"+
                " necesRecuo6 TEXT,"+
                " infrmCCO6 TEXT,"+
                " distcRecuo6 TEXT,"+
                " estdVia6 TEXT,"+
                " acompCabinCond6 TEXT,"+
                " ultrpsLocalParg6b TEXT,"+
                " agente7 TEXT"+
                ");");

        // linha is added by onUpgrade when an older copy lacks it, and it stays last in both
        // paths.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_SGPC + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " dia INTEGER," +
                " mes INTEGER," +
                " ano INTEGER,"+
                " dataPedido DATE,"+
                " osPrevista TEXT," +
                " servicoEfd TEXT," +
                " localIni TEXT,"+
                " localFim TEXT,"+
                " horaIni TEXT,"+
                " horaFim TEXT,"+
                " linha INTEGER" +
                ");");

        // Dropped and rebuilt empty when upgrading from below 176.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_BACKUP_DRIVE + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " ficheiroID TEXT," +
                " pastaID TEXT," +
                " horaBackup TEXT,"+
                " dataBackup TEXT," +
                " ativo INTEGER" +
                ");");

        // Dropped and rebuilt empty when upgrading from below 178.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_BACKUP_SERVIDOR + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " horaBackup TEXT," +
                " dataBackup TEXT," +
                " ativo INTEGER" +
                ");");

        // No version threshold drops this table, so local backup history survives upgrades.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABELA_BACKUP_LOCAL + " (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " horaBackup TEXT," +
                " dataBackup TEXT," +
                " ativo INTEGER" +
                ");");
    }

    /**
     * Order matters. Drops run first, then columns are added to tables that survived, and onCreate
     * runs last to rebuild every dropped or never-created table with its full current column list.
     * Example with oldVersion 180: the unconditional drops run; tb_ferias, tb_abonos_colaborador,
     * tb_eventos, tb_backup_drive and tb_backup_servidor are kept; escalas_ativas, colaboradores,
     * tb_etiquetas, both alarm tables and utilizador are dropped and come back empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // db.getVersion() still reports the old number here, because the helper writes newVersion
        // only after this method returns without error.
        Log.i("Duarte", "BD-ENTROU: onUpgrade()");
        Log.i("Duarte", "db.getVersion(): " + db.getVersion());
        Log.i("Duarte", "oldVersion     : " + oldVersion);
        Log.i("Duarte", "newVersion     : " + newVersion);

        // These drops run on every upgrade, whatever oldVersion is, and IF EXISTS makes each one a
        // no-op once its table is gone. None of these names is recreated by onCreate, so reusing
        // one for a new table would wipe that table on every upgrade.
        db.execSQL("DROP TABLE IF EXISTS comboios");
        db.execSQL("DROP TABLE IF EXISTS afrouxamentos");// ficava registado os comboios que tinham consignaçőes
        db.execSQL("DROP TABLE IF EXISTS escala_ip_cco_campolide");
        db.execSQL("DROP TABLE IF EXISTS escala_quadrados_ip_cco_campolide");

        db.execSQL("DROP TABLE IF EXISTS dependencias");
        db.execSQL("DROP TABLE IF EXISTS fora_escala_folga_fixa");
        db.execSQL("DROP TABLE IF EXISTS fora_escala_folga_rotativa");
        db.execSQL("DROP TABLE IF EXISTS tracao_fora_escala_folga_rotativa");
        db.execSQL("DROP TABLE IF EXISTS escala_quadrados_fora_escala_folga_rotv");
        db.execSQL("DROP TABLE IF EXISTS quadrados_tracao_fora_escala_folga_rotv");


        // These names differ from the ESCALA_EMEF_CPA_..._FOLGA_FIXA_FS tables in TABELA_ESCALAS,
        // so the current tables and their rows are not touched.
        db.execSQL("DROP TABLE IF EXISTS escala_emef_folga_fixa");
        db.execSQL("DROP TABLE IF EXISTS escala_emef_folga_fixa_2");


        // tabela das férias recriada a partir da versăo 114
        if(oldVersion < 114){//verificar se é menor que 114 elimina a tabela das férias
            // A device at 113 or lower loses its tb_ferias rows here, and onCreate at the end
            // rebuilds the table empty. From 114 on, the table and its rows are kept.
            db.execSQL("DROP TABLE IF EXISTS tb_ferias");
        }

        // nova tabela nos abonos versăo 155
        if(oldVersion < 155){
            // Below 155 the allowance table is rebuilt empty. The later ALTERs for rfs6a18 and the
            // other abonos columns then skip, because the existence check on the missing table
            // returns true, and onCreate supplies those columns.
            db.execSQL("DROP TABLE IF EXISTS tb_abonos_colaborador");
        }

        // nova tabela para os feriados ou eventos pré-meitidos pelo utilizador versăo 171
        if(oldVersion < 171){
            // Below 171 all stored events are dropped, and the table returns from onCreate with
            // its current columns.
            db.execSQL("DROP TABLE IF EXISTS tb_eventos");
        }

        // nova tabela para o histórico dos backups para o GDrive versăo 176
        if(oldVersion < 176){
            // Below 176 the cloud backup history is discarded, including ficheiroID and pastaID.
            db.execSQL("DROP TABLE IF EXISTS tb_backup_drive");
        }

        // nova tabela para o histórico dos backups para o servidor versăo 178
        if(oldVersion < 178){
            // Below 178 the server backup history is discarded and recreated empty.
            db.execSQL("DROP TABLE IF EXISTS tb_backup_servidor");
        }

        // nova tabela para guardar as escalas disponíveis versăo 183
        if(oldVersion < 183){
            // This block and the next both use 183, so for any oldVersion up to 182 escalas_ativas
            // and colaboradores are dropped together.
            db.execSQL("DROP TABLE IF EXISTS escalas_ativas");
        }

        // nova tabela para guardar os colaboradores disponíveis versăo 183
        if(oldVersion < 183){
            db.execSQL("DROP TABLE IF EXISTS colaboradores");
        }

        // nova tabela das etiquetas versăo 191
        if(oldVersion < 191){
            // Below 191 the labels table is rebuilt empty, and the posicao check further down then
            // finds no table and does not run its ALTER.
            db.execSQL("DROP TABLE IF EXISTS tb_etiquetas");
        }

        // nova tabela aos alarmes versăo 192
        if(oldVersion < 192){
            // Both alarm tables share the 192 threshold, so they are always dropped and rebuilt as
            // a pair.
            db.execSQL("DROP TABLE IF EXISTS tb_alarmes");
            db.execSQL("DROP TABLE IF EXISTS tb_alarmes_inspetores");
        }

        // nova tabela do utilizador versăo 203
        if(oldVersion < 203){
            // Below 203 the user table, with every field it holds, is rebuilt empty.
            db.execSQL("DROP TABLE IF EXISTS utilizador");
        }


        // tabelas e respectivas adiçőes de colunas

        for(String tabela : TABELA_ESCALAS){
            // For a scale table that does not exist yet, such as one just added to TABELA_ESCALAS,
            // the check's query throws and the method returns true, so no ALTER runs. onCreate
            // then creates the table with observacoes already in it. ADD COLUMN without a default
            // leaves existing rows NULL.
            if(!verificaExisteColuna(db,tabela,"observacoes")){
                db.execSQL("ALTER TABLE "+tabela+" ADD COLUMN observacoes TEXT");
            }
        }

        // Each missing column of TABELA_ROTACOES_FIXADAS is added one at a time, so a copy of any
        // age reaches the column set listed in onCreate. ADD COLUMN appends at the end, though, so
        // the physical order can differ from a fresh install. Reads have to look columns up by
        // name, not by position. Rows that existed before get NULL in each added column.
        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"complRotEfetiva")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN complRotEfetiva TEXT");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"observacoes")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN observacoes TEXT");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"contabilizacoes")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN contabilizacoes TEXT");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"galpValorGast")){
            // The three galp columns are REAL; rows written before they were added hold NULL.
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN galpValorGast REAL");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"galpLitrosGast")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN galpLitrosGast REAL");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"galpPrecoLitro")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN galpPrecoLitro REAL");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"kmConducao")){
            // kmConducao and minConducao are INTEGER here, matching the columns of the same names
            // in TABELA_ABONOS_COLABORADOR.
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN kmConducao INTEGER");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"minConducao")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN minConducao INTEGER");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"outrasContabiliz")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN outrasContabiliz TEXT");
        }

        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"escalaVersao")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN escalaVersao TEXT");
        }

        // tipo de combustivel
        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"tipoCombustivel")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN tipoCombustivel TEXT");
        }

        // data de entrada da rotacao
        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"dataEntrada")){
            // DATE gets NUMERIC affinity in SQLite, so what is stored in dataEntrada and dataSaida
            // depends on the format callers write.
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN dataEntrada DATE");
        }

        // data de saida da rotacao
        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"dataSaida")){
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN dataSaida DATE");
        }

        // rotacao dupla
        if(!verificaExisteColuna(db, TABELA_ROTACOES_FIXADAS,"rotacaoDupla")){
            // Declared INTEGER, the same as in onCreate.
            db.execSQL("ALTER TABLE "+ TABELA_ROTACOES_FIXADAS +" ADD COLUMN rotacaoDupla INTEGER");
        }

        // familia de erro para o CONVEL
        if(!verificaExisteColuna(db, TABELA_CONVEL_ERROS,"familia")){
            // Added only when tb_convel exists and lacks familia; if the table is missing, the
            // check returns true and onCreate builds it with familia included.
            db.execSQL("ALTER TABLE "+ TABELA_CONVEL_ERROS +" ADD COLUMN familia TEXT");
        }

        if(!verificaExisteColuna(db, TABELA_ABONOS_COLABORADOR,"rfs6a18")){
            // These four abonos ALTERs do something only when tb_abonos_colaborador survived the
            // drop above, that is, when oldVersion is 155 or later.
            db.execSQL("ALTER TABLE "+ TABELA_ABONOS_COLABORADOR +" ADD COLUMN rfs6a18 REAL");
        }

        if(!verificaExisteColuna(db, TABELA_ABONOS_COLABORADOR,"rfsSup18")){
            db.execSQL("ALTER TABLE "+ TABELA_ABONOS_COLABORADOR +" ADD COLUMN rfsSup18 REAL");
        }

        if(!verificaExisteColuna(db, TABELA_ABONOS_COLABORADOR,"subsPreEscolar")){
            db.execSQL("ALTER TABLE "+ TABELA_ABONOS_COLABORADOR +" ADD COLUMN subsPreEscolar REAL");
        }

        if(!verificaExisteColuna(db, TABELA_ABONOS_COLABORADOR,"descLutuosa")){
            db.execSQL("ALTER TABLE "+ TABELA_ABONOS_COLABORADOR +" ADD COLUMN descLutuosa TEXT");
        }

        // coluna para a fotografia
        if(!verificaExisteColuna(db, TABELA_NOTAS_PESSOAIS,"nomeFoto")){
            // nomeFoto and foto are checked separately, so a copy holding only one of them still
            // receives the other.
            db.execSQL("ALTER TABLE "+ TABELA_NOTAS_PESSOAIS +" ADD COLUMN nomeFoto TEXT");
        }
        if(!verificaExisteColuna(db, TABELA_NOTAS_PESSOAIS,"foto")){
            db.execSQL("ALTER TABLE "+ TABELA_NOTAS_PESSOAIS +" ADD COLUMN foto BLOB");
        }


        // coluna para indicar a posiçăo da etiqueta
        if(!verificaExisteColuna(db,TABELA_ETIQUETAS_PESSOAIS,"posicao")){
            // For oldVersion below 191 the table was dropped above, so the check returns true and
            // this ALTER does not run on that path.
            db.execSQL("ALTER TABLE "+ TABELA_ETIQUETAS_PESSOAIS +" ADD COLUMN posicao INTEGER");
        }

        if(!verificaExisteColuna(db, TABELA_TELEFONES_UTEIS,"favorito")){
            // Same check as the favorito column on TABELA_TELEFONES_CARGA below; each table is
            // probed independently.
            db.execSQL("ALTER TABLE "+ TABELA_TELEFONES_UTEIS +" ADD COLUMN favorito INTEGER");
        }

        if(!verificaExisteColuna(db, TABELA_TELEFONES_CARGA,"favorito")){
            db.execSQL("ALTER TABLE "+ TABELA_TELEFONES_CARGA +" ADD COLUMN favorito INTEGER");
        }

        if(!verificaExisteColuna(db, TABELA_DADOS_COLABORADOR,"assinar")){
            // Existing collaborator rows read NULL in assinar until it is written.
            db.execSQL("ALTER TABLE "+ TABELA_DADOS_COLABORADOR +" ADD COLUMN assinar INTEGER");
        }

        if(!verificaExisteColuna(db, TABELA_SGPC,"linha")){
            // Added only to a surviving copy of tb_altrc_sgpc that lacks it.
            db.execSQL("ALTER TABLE "+ TABELA_SGPC +" ADD COLUMN linha INTEGER");
        }

        // Must come last: it recreates every table dropped above and any table still missing, and
        // leaves the upgraded tables untouched thanks to IF NOT EXISTS.
        onCreate(db);
    }

    // método que retorna TRUE se a coluna já existir numa determinada tabela ou se a verificaçăo falhar
    private boolean verificaExisteColuna(SQLiteDatabase db, String nomeTabela, String nomeColuna)
    {
        Log.i("Duarte", "***Tabela: " + nomeTabela);
        Log.i("Duarte", "Nome Coluna: " + nomeColuna);

        // Assigned only inside the try, and the catch returns, so on the final line it always
        // holds the cursor's answer.
        int indiceColuna;

        try
        {
            // Column names come from the statement, not from rows, so an empty table still reports
            // all its columns. A missing table makes rawQuery throw, which lands in the catch.
            Cursor cursor = db.rawQuery("SELECT * FROM " + nomeTabela, null);
            // getColumnIndex gives -1 when no column has that name. For example, probing favorito
            // on a tb_telefones_uteis copy without it gives -1, the method returns false, and the
            // caller issues the ALTER.
            indiceColuna = cursor.getColumnIndex(nomeColuna);
            // The cursor is closed before the result is returned, that is, before the caller runs
            // any ALTER TABLE on the same table.
            cursor.close();
            Log.i("Duarte", "Indice Coluna: " + indiceColuna);

        } catch (Exception e)
        {
            Log.i("Duarte", "Erro ao verificar existência de coluna: " + e.getMessage());
            // Returning true makes the caller skip its ALTER. For a table that is missing at this
            // point, onCreate at the end of onUpgrade then creates it.
            return true;
        }

        // Any index from 0 up means the column is already present.
        return indiceColuna != -1;
    }


    /**
     * getReadableDatabase returns the helper's cached connection and opens it first if needed,
     * which can itself run onCreate or onUpgrade. Closing it closes that shared connection for
     * every user of this helper instance, and the next getReadableDatabase or getWritableDatabase
     * call reopens it.
     */
    public void fechaLigacoesDB()
    {
        SQLiteDatabase db = getReadableDatabase();
        // The isOpen check means a handle that is already closed is not closed again.
        if (db != null && db.isOpen())
            db.close();
    }


}
