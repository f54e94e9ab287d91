/*
 * Maps each schedule ID to its fixed data and downloads updates into the local database. The
 * ESCALAS table ties each rotation schedule's ID to its rotations table, its optional grid table,
 * its server file names, its depot name and its station code, and every lookup below scans it in
 * order. The group tests sort IDs by their thousands digit or by explicit ID lists. The Escala
 * objects returned by leFicheiroRemotoEscalasAtivas carry the IDs that atualizaDados takes.
 * atualizaDados sends 999xxx IDs to atualizaOutrosDados. Both paths read remote XML through
 * leFicheiroRemoto and parse every row before replacing table rows, and atualizaDados also sets
 * the shared reiniciarApp flag.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.CanaisCpnSQL;
import welrovo.vitor.meu_calendario_cp.sql.CanaisSimplexSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.ConvelSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasQuadradosSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;
import welrovo.vitor.meu_calendario_cp.sql.LigacaoBD;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;
import welrovo.vitor.meu_calendario_cp.sql.TabelasIRS_SQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesBilheteirasSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesCargaSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesEstacoesSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUnidsSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUteisSQL;

import static welrovo.vitor.meu_calendario_cp.dados.ApoioEscalasFicheiros.*;
import static welrovo.vitor.meu_calendario_cp.dados.ApoioEscalasNomesIDs.*;

/**
 * Everything that depends on the schedule ID: the group it belongs to (the thousands digit, see
 * ApoioEscalasNomesIDs), its tables in LigacaoBD, its files on the server (ApoioEscalasFicheiros),
 * and the download of the active schedules, of each schedule's rotations and grid and of the
 * other updates (colleagues, CONVEL, IRS tables, phones and radio channels).
 */
public class ApoioEscalas {

    /**
     * Set by atualizaDados: true when the schedule just written is the user's own, so the
     * calendar must be rebuilt (the app restarted) to show it.
     */
    public static boolean reiniciarApp = false;

    // Uma linha por escala: ID, tabela das rotações, tabela dos quadrados (null = escala sem
    // quadrados), ficheiro das rotações, ficheiro dos quadrados, nome e estação do depósito.
    // A tabela dos quadrados só existe quando existe o ficheiro dos quadrados.
    private static final List<DadosEscala> ESCALAS = Arrays.asList(
            // TRAÇÃO
            new DadosEscala(ID_TRACAO_COL_LC, LigacaoBD.TABELA_TRACAO_COL_LC, null, ROTACOES_TRACAO_COL_LC, null, NOME_DEPOSITO_TRACAO_COL_LC, "COL"),
            new DadosEscala(ID_TRACAO_COL_RG, LigacaoBD.TABELA_TRACAO_COL_RG, null, ROTACOES_TRACAO_COL_RG, null, NOME_DEPOSITO_TRACAO_COL_RG, "COL"),
            new DadosEscala(ID_TRACAO_REG, LigacaoBD.TABELA_TRACAO_REG, null, ROTACOES_TRACAO_REG, null, NOME_DEPOSITO_TRACAO_REG, "REG"),
            new DadosEscala(ID_TRACAO_LSA_LC, LigacaoBD.TABELA_TRACAO_LSA_LC, null, ROTACOES_TRACAO_LSA_LC, null, NOME_DEPOSITO_TRACAO_LSA_LC, "LSA"),
            new DadosEscala(ID_TRACAO_LSA_RG, LigacaoBD.TABELA_TRACAO_LSA_RG, null, ROTACOES_TRACAO_LSA_RG, null, NOME_DEPOSITO_TRACAO_LSA_RG, "LSA"),
            new DadosEscala(ID_TRACAO_PSB, LigacaoBD.TABELA_TRACAO_PSB, LigacaoBD.ESCALA_QUADRADOS_TRACAO_PSB, ROTACOES_TRACAO_PSB, QUADRADOS_TRACAO_PSB, NOME_DEPOSITO_TRACAO_PSB, "PSB"),
            new DadosEscala(ID_TRACAO_LRO, LigacaoBD.TABELA_TRACAO_LRO, LigacaoBD.ESCALA_QUADRADOS_TRACAO_LRO, ROTACOES_TRACAO_LRO, QUADRADOS_TRACAO_LRO, NOME_DEPOSITO_TRACAO_LRO, "LRO"),
            new DadosEscala(ID_TRACAO_COB, LigacaoBD.TABELA_TRACAO_COB_RG, null, ROTACOES_TRACAO_COB, null, NOME_DEPOSITO_TRACAO_COB, "COB"),
            new DadosEscala(ID_TRACAO_FAR_RG, LigacaoBD.TABELA_TRACAO_FAR_RG, null, ROTACOES_TRACAO_FAR_RG, null, NOME_DEPOSITO_TRACAO_FAR_RG, "FAR"),
            new DadosEscala(ID_TRACAO_ENT_RG, LigacaoBD.TABELA_TRACAO_ENT_RG, null, ROTACOES_TRACAO_ENT_RG, null, NOME_DEPOSITO_TRACAO_ENT_RG, "ENT"),
            new DadosEscala(ID_TRACAO_INSPETORES_COL, LigacaoBD.TABELA_TRACAO_INSPETORES_COL, LigacaoBD.ESCALA_QUADRADOS_INSPETORES_TRACAO_COL, ROTACOES_TRACAO_INSPETORES_COL, QUADRADOS_TRACAO_INSPETORES_COL, NOME_DEPOSITO_TRACAO_INSPETORES_COL, "COL"),
            new DadosEscala(ID_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS, LigacaoBD.TABELA_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_TRACAO_FOLGA_FIXA_FS, ROTACOES_TRACAO_FORA_ESCALA_FOLGA_FIXA, QUADRADOS_TRACAO_FOLGA_FIXA_FS, NOME_DEPOSITO_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS, "---"),
            new DadosEscala(ID_TRACAO_CARGA_COL, LigacaoBD.TABELA_TRACAO_CARGA_COL, LigacaoBD.ESCALA_QUADRADOS_TRACAO_CARGA_COL, ROTACOES_TRACAO_CARGA_COL, QUADRADOS_TRACAO_CARGA_COL, NOME_DEPOSITO_TRACAO_CARGA_COL, "COL"),
            new DadosEscala(ID_TRACAO_AVO, LigacaoBD.TABELA_TRACAO_AVO, LigacaoBD.ESCALA_QUADRADOS_TRACAO_AVO, ROTACOES_TRACAO_AVO, QUADRADOS_TRACAO_AVO, NOME_DEPOSITO_TRACAO_AVO, "AVO"),
            new DadosEscala(ID_TRACAO_CARGA_BOB, LigacaoBD.TABELA_TRACAO_CARGA_BOB, LigacaoBD.ESCALA_QUADRADOS_TRACAO_CARGA_BOB, ROTACOES_TRACAO_CARGA_BOB, QUADRADOS_TRACAO_CARGA_BOB, NOME_DEPOSITO_TRACAO_CARGA_BOB, "BOB"),
            new DadosEscala(ID_TRACAO_INSPETORES_LSA, LigacaoBD.TABELA_TRACAO_INSPETORES_LSA, LigacaoBD.ESCALA_QUADRADOS_ISNPETORES_TRACAO_LSA, ROTACOES_TRACAO_INSPETORES_LSA, QUADRADOS_TRACAO_INSPETORES_LSA, NOME_DEPOSITO_TRACAO_INSPETORES_LSA, "LSA"),
            new DadosEscala(ID_TRACAO_CARGA_PAM, LigacaoBD.TABELA_TRACAO_CARGA_PAM, LigacaoBD.ESCALA_QUADRADOS_TRACAO_CARGA_PAM, ROTACOES_TRACAO_CARGA_PAM, QUADRADOS_TRACAO_CARGA_PAM, NOME_DEPOSITO_TRACAO_CARGA_PAM, "PAM"),
            new DadosEscala(ID_TRACAO_EVO, LigacaoBD.TABELA_TRACAO_EVO, LigacaoBD.ESCALA_QUADRADOS_TRACAO_EVO, ROTACOES_TRACAO_EVO, QUADRADOS_TRACAO_EVO, NOME_DEPOSITO_TRACAO_EVO, "EVO"),
            new DadosEscala(ID_TRACAO_INSPETORES_PSB, LigacaoBD.TABELA_TRACAO_INSPETORES_PSB, LigacaoBD.ESCALA_QUADRADOS_ISNPETORES_TRACAO_PSB, ROTACOES_TRACAO_INSPETORES_PSB, QUADRADOS_TRACAO_INSPETORES_PSB, NOME_DEPOSITO_TRACAO_INSPETORES_PSB, "PSB"),
            new DadosEscala(ID_TRACAO_BAO, LigacaoBD.TABELA_TRACAO_BAO, LigacaoBD.ESCALA_QUADRADOS_TRACAO_BAO, ROTACOES_TRACAO_BAO, QUADRADOS_TRACAO_BAO, NOME_DEPOSITO_TRACAO_BAO, "BAO"),
            new DadosEscala(ID_TRACAO_INSPETORES_REG, LigacaoBD.TABELA_TRACAO_INSPETORES_REG, null, ROTACOES_TRACAO_INSPETORES_REG, null, NOME_DEPOSITO_TRACAO_INSPETORES_REG, "REG"),
            new DadosEscala(ID_TRACAO_COB_M, LigacaoBD.TABELA_TRACAO_COB_M, null, ROTACOES_TRACAO_COB_M, null, NOME_DEPOSITO_TRACAO_COB_M, "COB"),
            new DadosEscala(ID_TRACAO_COL_FORA_ESCALA, LigacaoBD.TABELA_TRACAO_COL_FORA_ESCALA, LigacaoBD.ESCALA_QUADRADOS_TRACAO_COL_FORA_ESCALA, ROTACOES_TRACAO_COL_FORA_ESCALA, QUADRADOS_TRACAO_COL_FORA_ESCALA, NOME_DEPOSITO_TRACAO_COL_FORA_ESCALA, "COL"),
            new DadosEscala(ID_TRACAO_INSPETORES_COB, LigacaoBD.TABELA_TRACAO_INSPETORES_COB, LigacaoBD.ESCALA_QUADRADOS_INSPETORES_TRACAO_COB, ROTACOES_TRACAO_INSPETORES_COB, QUADRADOS_TRACAO_INSPETORES_COB, NOME_DEPOSITO_TRACAO_INSPETORES_COB, "COB"),
            new DadosEscala(ID_TRACAO_PSB_FORA_ESCALA, LigacaoBD.TABELA_TRACAO_PSB_FORA_ESCALA, LigacaoBD.ESCALA_QUADRADOS_TRACAO_PSB_FORA_ESCALA, ROTACOES_TRACAO_PSB_FORA_ESCALA, QUADRADOS_TRACAO_PSB_FORA_ESCALA, NOME_DEPOSITO_TRACAO_PSB_FORA_ESCALA, "PSB"),
            new DadosEscala(ID_TRACAO_CSO, LigacaoBD.TABELA_TRACAO_CSO, LigacaoBD.ESCALA_QUADRADOS_TRACAO_CSO, ROTACOES_TRACAO_CSO, QUADRADOS_TRACAO_CSO, NOME_DEPOSITO_TRACAO_CSO, "CSO"),
            new DadosEscala(ID_TRACAO_LRO_FORA_ESCALA, LigacaoBD.TABELA_TRACAO_LRO_FORA_ESCALA, LigacaoBD.ESCALA_QUADRADOS_TRACAO_LRO_FORA_ESCALA, ROTACOES_TRACAO_LRO_FORA_ESCALA, QUADRADOS_TRACAO_LRO_FORA_ESCALA, NOME_DEPOSITO_TRACAO_LRO_FORA_ESCALA, "LRO"),
            new DadosEscala(ID_TRACAO_CARGA_ENT, LigacaoBD.TABELA_TRACAO_CARGA_ENT, LigacaoBD.ESCALA_QUADRADOS_TRACAO_CARGA_ENT, ROTACOES_TRACAO_CARGA_ENT, QUADRADOS_TRACAO_CARGA_ENT, NOME_DEPOSITO_TRACAO_CARGA_ENT, "ENT"),
            new DadosEscala(ID_TRACAO_INSPETORES_CSO, LigacaoBD.TABELA_TRACAO_INSPETORES_CSO, LigacaoBD.ESCALA_QUADRADOS_INSPETORES_TRACAO_CSO, ROTACOES_TRACAO_INSPETORES_CSO, QUADRADOS_TRACAO_INSPETORES_CSO, NOME_DEPOSITO_TRACAO_INSPETORES_CSO, "CSO"),
            new DadosEscala(ID_TRACAO_INSPETORES_LRO, LigacaoBD.TABELA_TRACAO_INSPETORES_LRO, LigacaoBD.ESCALA_QUADRADOS_INSPETORES_TRACAO_LRO, ROTACOES_TRACAO_INSPETORES_LRO, QUADRADOS_TRACAO_INSPETORES_LRO, NOME_DEPOSITO_TRACAO_INSPETORES_LRO, "LRO"),
            new DadosEscala(ID_TAKARGO, LigacaoBD.TABELA_TAKARGO, LigacaoBD.ESCALA_QUADRADOS_TAKARGO, ROTACOES_TAKARGO, QUADRADOS_TAKARGO, NOME_TAKARGO, "---"),
            new DadosEscala(ID_COMSA, LigacaoBD.TABELA_COMSA, LigacaoBD.ESCALA_QUADRADOS_COMSA, ROTACOES_COMSA, QUADRADOS_COMSA, NOME_COMSA, "---"),
            new DadosEscala(ID_TRACAO_INSPETOR_CHEFE_COL, LigacaoBD.TABELA_TRACAO_INSPETOR_CHEFE_COL, null, ROTACOES_TRACAO_INSPETOR_CHEFE_COL, null, NOME_DEPOSITO_TRACAO_INSPETOR_CHEFE_COL, "COL"),
            // REVISÃO
            new DadosEscala(ID_REVISAO_PCA_LC, LigacaoBD.TABELA_REVISAO_PCA_LC, null, ROTACOES_REVISAO_PCA_LC, null, NOME_DEPOSITO_REVISAO_PCA_LC, "PCA"),
            new DadosEscala(ID_REVISAO_PCA_RG, LigacaoBD.TABELA_REVISAO_PCA_RG, null, ROTACOES_REVISAO_PCA_RG, null, NOME_DEPOSITO_REVISAO_PCA_RG, "PCA"),
            new DadosEscala(ID_REVISAO_PSB, LigacaoBD.TABELA_REVISAO_PSB, LigacaoBD.ESCALA_QUADRADOS_REVISAO_PSB, ROTACOES_REVISAO_PSB, QUADRADOS_REVISAO_PSB, NOME_DEPOSITO_REVISAO_PSB, "PSB"),
            new DadosEscala(ID_REVISAO_AVO, LigacaoBD.TABELA_REVISAO_AVO, LigacaoBD.ESCALA_QUADRADOS_REVISAO_AVO, ROTACOES_REVISAO_AVO, QUADRADOS_REVISAO_AVO, NOME_DEPOSITO_REVISAO_AVO, "AVO"),
            new DadosEscala(ID_REVISAO_REG, LigacaoBD.TABELA_REVISAO_REG, null, ROTACOES_REVISAO_REG, null, NOME_DEPOSITO_REVISAO_REG, "REG"),
            new DadosEscala(ID_REVISAO_INSPETORES_COB, LigacaoBD.TABELA_REVISAO_INSPETORES_COB, LigacaoBD.ESCALA_QUADRADOS_INSPETORES_REVISAO_COB, ROTACOES_REVISAO_INSPETORES_COB, QUADRADOS_REVISAO_INSPETORES_COB, NOME_DEPOSITO_REVISAO_INSPETORES_COB, "COB"),
            new DadosEscala(ID_REVISAO_PSB_FORA_ESCALA, LigacaoBD.TABELA_REVISAO_PSB_FORA_ESCALA, LigacaoBD.ESCALA_QUADRADOS_REVISAO_PSB_FORA_ESCALA, ROTACOES_REVISAO_PSB_FORA_ESCALA, QUADRADOS_REVISAO_PSB_FORA_ESCALA, NOME_DEPOSITO_REVISAO_PSB_FORA_ESCALA, "PSB"),
            new DadosEscala(ID_REVISAO_INSPETORES_PSB, LigacaoBD.TABELA_REVISAO_INSPETORES_PSB, null, ROTACOES_REVISAO_INSPETORES_PSB, null, NOME_DEPOSITO_REVISAO_INSPETORES_PSB, "PSB"),
            new DadosEscala(ID_REVISAO_INSPETORES_PSB_2, LigacaoBD.TABELA_REVISAO_INSPETORES_PSB_2, null, ROTACOES_REVISAO_INSPETORES_PSB_2, null, NOME_DEPOSITO_REVISAO_INSPETORES_PSB_2, "PSB"),
            new DadosEscala(ID_REVISAO_COB, LigacaoBD.TABELA_REVISAO_COB, null, ROTACOES_REVISAO_COB, null, NOME_DEPOSITO_REVISAO_COB, "COB"),
            new DadosEscala(ID_REVISAO_ENT, LigacaoBD.TABELA_REVISAO_ENT, null, ROTACOES_REVISAO_ENT, null, NOME_DEPOSITO_REVISAO_ENT, "ENT"),
            new DadosEscala(ID_REVISAO_LSA_LC, LigacaoBD.TABELA_REVISAO_LSA_LC, null, ROTACOES_REVISAO_LSA_LC, null, NOME_DEPOSITO_REVISAO_LSA_LC, "LSA"),
            new DadosEscala(ID_REVISAO_LSA_RG, LigacaoBD.TABELA_REVISAO_LSA_RG, null, ROTACOES_REVISAO_LSA_RG, null, NOME_DEPOSITO_REVISAO_LSA_RG, "LSA"),
            new DadosEscala(ID_REVISAO_FAR, LigacaoBD.TABELA_REVISAO_FAR, null, ROTACOES_REVISAO_FAR, null, NOME_DEPOSITO_REVISAO_FAR, "FAR"),
            new DadosEscala(ID_REVISAO_BAO, LigacaoBD.TABELA_REVISAO_BAO, LigacaoBD.ESCALA_QUADRADOS_REVISAO_BAO, ROTACOES_REVISAO_BAO, QUADRADOS_REVISAO_BAO, NOME_DEPOSITO_REVISAO_BAO, "BAO"),
            new DadosEscala(ID_REVISAO_CSO, LigacaoBD.TABELA_REVISAO_CSO, LigacaoBD.ESCALA_QUADRADOS_REVISAO_CSO, ROTACOES_REVISAO_CSO, QUADRADOS_REVISAO_CSO, NOME_DEPOSITO_REVISAO_CSO, "CSO"),
            new DadosEscala(ID_REVISAO_LRO, LigacaoBD.TABELA_REVISAO_LRO, LigacaoBD.ESCALA_QUADRADOS_REVISAO_LRO, ROTACOES_REVISAO_LRO, QUADRADOS_REVISAO_LRO, NOME_DEPOSITO_REVISAO_LRO, "LRO"),
            new DadosEscala(ID_REVISAO_FERTAGUS, LigacaoBD.TABELA_REVISAO_FERTAGUS, null, ROTACOES_REVISAO_FERTAGUS, null, NOME_DEPOSITO_REVISAO_FERTAGUS, "---"),
            new DadosEscala(ID_REVISAO_FERTAGUS_2, LigacaoBD.TABELA_REVISAO_FERTAGUS_2, null, ROTACOES_REVISAO_FERTAGUS_2, null, NOME_DEPOSITO_REVISAO_FERTAGUS_2, "---"),
            new DadosEscala(ID_REVISAO_AVO_FORA_ESCALA, LigacaoBD.TABELA_REVISAO_AVO_FORA_ESCALA, LigacaoBD.ESCALA_QUADRADOS_REVISAO_AVO_FORA_ESCALA, ROTACOES_REVISAO_AVO_FORA_ESCALA, QUADRADOS_REVISAO_AVO_FORA_ESCALA, NOME_DEPOSITO_REVISAO_AVO_FORA_ESCALA, "AVO"),
            new DadosEscala(ID_REVISAO_PSB_FOLGA_FIXA_FS, LigacaoBD.TABELA_REVISAO_PSB_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_REVISAO_PSB_FOLGA_FIXA_FS, ROTACOES_REVISAO_FORA_ESCALA_FOLGA_FIXA, QUADRADOS_REVISAO_PSB_FOLGA_FIXA_FS, NOME_DEPOSITO_REVISAO_PSB_FOLGA_FIXA_FS, "PSB"),
            new DadosEscala(ID_REVISAO_PSB_FORA_ESCALA_2, LigacaoBD.TABELA_REVISAO_PSB_FORA_ESCALA_2, LigacaoBD.ESCALA_QUADRADOS_REVISAO_PSB_FORA_ESCALA_2, ROTACOES_REVISAO_PSB_FORA_ESCALA_2, QUADRADOS_REVISAO_PSB_FORA_ESCALA_2, NOME_DEPOSITO_REVISAO_PSB_FORA_ESCALA_2, "PSB"),
            new DadosEscala(ID_REVISAO_LRO_FORA_ESCALA, LigacaoBD.TABELA_REVISAO_LRO_FORA_ESCALA, LigacaoBD.ESCALA_QUADRADOS_REVISAO_LRO_FORA_ESCALA, ROTACOES_REVISAO_LRO_FORA_ESCALA, QUADRADOS_REVISAO_LRO_FORA_ESCALA, NOME_DEPOSITO_REVISAO_LRO_FORA_ESCALA, "LRO"),
            new DadosEscala(ID_REVISAO_INSPETORES_PCA, LigacaoBD.TABELA_REVISAO_INSPETORES_PCA, LigacaoBD.ESCALA_QUADRADOS_INSPETORES_REVISAO_PCA, ROTACOES_REVISAO_INSPETORES_PCA, QUADRADOS_REVISAO_INSPETORES_PCA, NOME_DEPOSITO_REVISAO_INSPETORES_PCA, "PCA"),
            // APOIO CARGA
            new DadosEscala(ID_OP_CARGA_COL, LigacaoBD.TABELA_OP_CARGA_COL, LigacaoBD.ESCALA_QUADRADOS_OP_CARGA_COL, ROTACOES_OP_CARGA_COL, QUADRADOS_OP_CARGA_COL, NOME_DEPOSITO_OP_CARGA_COL, "COL"),
            new DadosEscala(ID_OP_CARGA_BOB, LigacaoBD.TABELA_OP_CARGA_BOB, LigacaoBD.ESCALA_QUADRADOS_OP_CARGA_BOB, ROTACOES_OP_CARGA_BOB, QUADRADOS_OP_CARGA_BOB, NOME_DEPOSITO_OP_CARGA_BOB, "BOB"),
            new DadosEscala(ID_OP_CARGA_BOB_FOLGA_FIXA_FS, LigacaoBD.TABELA_OP_CARGA_BOB_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_OP_CARGA_BOB_FOLGA_FIXA_FS, ROTACOES_OP_FOLGA_FIXA_FS, QUADRADOS_OP_CARGA_BOB_FOLGA_FIXA_FS, NOME_DEPOSITO_OP_CARGA_BOB_FOLGA_FIXA_FS, "BOB"),
            new DadosEscala(ID_OP_CARGA_ENT, LigacaoBD.TABELA_OP_CARGA_ENT, LigacaoBD.ESCALA_QUADRADOS_OP_CARGA_ENT, ROTACOES_OP_CARGA_ENT, QUADRADOS_OP_CARGA_ENT, NOME_DEPOSITO_OP_CARGA_ENT, "ENT"),
            new DadosEscala(ID_OP_CARGA_PAM, LigacaoBD.TABELA_OP_CARGA_PAM, LigacaoBD.ESCALA_QUADRADOS_OP_CARGA_PAM, ROTACOES_OP_CARGA_PAM, QUADRADOS_OP_CARGA_PAM, NOME_DEPOSITO_OP_CARGA_PAM, "PAM"),
            // MANOBRAS, CIRCULAÇÃO E IP
            new DadosEscala(ID_IP_RCI, LigacaoBD.TABELA_IP_RCI, LigacaoBD.ESCALA_QUADRADOS_IP_RCI, ROTACOES_IP_RCI, QUADRADOS_IP_RCI, NOME_DEPOSITO_IP_RCI, "---"),
            new DadosEscala(ID_IP_MELECAS, LigacaoBD.TABELA_IP_MELECAS, LigacaoBD.ESCALA_QUADRADOS_IP_MELECAS, ROTACOES_IP_MELECAS, QUADRADOS_IP_MELECAS, NOME_DEPOSITO_IP_MELECAS, "---"),
            new DadosEscala(ID_OP_MANOBRAS_COL, LigacaoBD.TABELA_OP_MANOBRAS_COL, LigacaoBD.ESCALA_QUADRADOS_OP_MANOBRAS_COL, ROTACOES_OP_MANOBRAS_COL, QUADRADOS_OP_MANOBRAS_COL, NOME_DEPOSITO_OP_MANOBRAS_COL, "COL"),
            new DadosEscala(ID_CHEFES_MANOBRAS_COL, LigacaoBD.TABELA_CHEFES_MANOBRAS_COL, LigacaoBD.ESCALA_QUADRADOS_CHEFES_MANOBRAS_COL, ROTACOES_CHEFES_MANOBRAS_COL, QUADRADOS_CHEFES_MANOBRAS_COL, NOME_DEPOSITO_CHEFES_MANOBRAS_COL, "COL"),
            new DadosEscala(ID_OP_TRANSPORTE_LEXOES, LigacaoBD.TABELA_OP_TRANSPORTE_LEXOES, LigacaoBD.ESCALA_QUADRADOS_OP_TRANSPORTES_LES, ROTACOES_OP_TRANSPORTE_LEXOES, QUADRADOS_OP_TRANSPORTE_LEXOES, NOME_DEPOSITO_OP_TRANSPORTE_LEXOES, "LES"),
            new DadosEscala(ID_IP_COIMBRA_B, LigacaoBD.TABELA_IP_COIMBRA_B, LigacaoBD.ESCALA_QUADRADOS_IP_COIMBRA_B, ROTACOES_IP_COIMBRA_B, QUADRADOS_IP_COIMBRA_B, NOME_DEPOSITO_IP_COIMBRA_B, "COB"),
            new DadosEscala(ID_IP_FIGUEIRA_FOZ, LigacaoBD.TABELA_IP_FIGUEIRA_FOZ, LigacaoBD.ESCALA_QUADRADOS_IP_FIGUEIRA_FOZ, ROTACOES_IP_FIGUEIRA_FOZ, QUADRADOS_IP_FIGUEIRA_FOZ, NOME_DEPOSITO_IP_FIGUEIRA_FOZ, "---"),
            new DadosEscala(ID_OP_CIRCULACAO_PAMPILHOSA, LigacaoBD.TABELA_OP_CIRCULACAO_PAMPILHOSA, LigacaoBD.ESCALA_QUADRADOS_OP_CIRCULACAO_PAMPILHOSA, ROTACOES_OP_CIRCULACAO_PAMPILHOSA, QUADRADOS_OP_CIRCULACAO_PAMPILHOSA, NOME_DEPOSITO_OP_CIRCULACAO_PAMPILHOSA, "PAM"),
            new DadosEscala(ID_OP_MANOBRAS_COL_FOLGA_FIXA_FS, LigacaoBD.TABELA_OP_MANOBRAS_COL_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_OP_MANOBRAS_COL_FOLGA_FIXA_FS, ROTACOES_OP_MANOBRAS_COL_FOLGA_FIXA, QUADRADOS_OP_MANOBRAS_COL_FOLGA_FIXA_FS, NOME_DEPOSITO_OP_MANOBRAS_COL_FOLGA_FIXA_FS, "COL"),
            new DadosEscala(ID_OP_MANOBRAS_LSA, LigacaoBD.TABELA_OP_MANOBRAS_LSA, LigacaoBD.ESCALA_QUADRADOS_OP_MANOBRAS_LSA, ROTACOES_OP_MANOBRAS_LSA, QUADRADOS_OP_MANOBRAS_LSA, NOME_DEPOSITO_OP_MANOBRAS_LSA, "LSA"),
            new DadosEscala(ID_OP_MANOBRAS_GAI, LigacaoBD.TABELA_OP_MANOBRAS_GAI, LigacaoBD.ESCALA_QUADRADOS_OP_MANOBRAS_GAI, ROTACOES_OP_MANOBRAS_GAI, QUADRADOS_OP_MANOBRAS_GAI, NOME_DEPOSITO_OP_MANOBRAS_GAI, "GAI"),
            new DadosEscala(ID_OP_MANOBRAS_GAI_FOLGA_FIXA_FS, LigacaoBD.TABELA_OP_MANOBRAS_GAI_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_OP_MANOBRAS_GAI_FOLGA_FIXA_FS, ROTACOES_OP_MANOBRAS_GAI_FOLGA_FIXA, QUADRADOS_OP_MANOBRAS_GAI_FOLGA_FIXA_FS, NOME_DEPOSITO_OP_MANOBRAS_GAI_FOLGA_FIXA_FS, "GAI"),
            new DadosEscala(ID_OP_MANOBRAS_LES, LigacaoBD.TABELA_OP_MANOBRAS_LES, LigacaoBD.ESCALA_QUADRADOS_OP_MANOBRAS_LES, ROTACOES_OP_MANOBRAS_LES, QUADRADOS_OP_MANOBRAS_LES, NOME_DEPOSITO_OP_MANOBRAS_LES, "LES"),
            // EMEF
            new DadosEscala(ID_EMEF_CPA_ENCARG_OFICINAIS, LigacaoBD.TABELA_EMEF_CPA_ENCARG_OFICINAIS, LigacaoBD.ESCALA_QUADRADOS_EMEF_CPA_ENCARG_OFICINAIS, ROTACOES_EMEF_CPA_ENCARG_OFICINAIS, QUADRADOS_EMEF_CPA_ENCARG_OFICINAIS, NOME_DEPOSITO_EMEF_CPA_ENCARG_OFICINAIS, "---"),
            new DadosEscala(ID_EMEF_CPA_TECNICOS_OFICINAIS, LigacaoBD.TABELA_EMEF_CPA_TECNICOS_OFICINAIS, LigacaoBD.ESCALA_QUADRADOS_EMEF_CPA_TECNICOS_OFICINAIS, ROTACOES_EMEF_CPA_TECNICOS_OFICINAIS, QUADRADOS_EMEF_CPA_TECNICOS_OFICINAIS, NOME_DEPOSITO_EMEF_CPA_TECNICOS_OFICINAIS, "---"),
            new DadosEscala(ID_EMEF_CPA_8_17_FOLGA_FIXA_FS, LigacaoBD.ESCALA_EMEF_CPA_8_17_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_EMEF_CPA_8_17_FOLGA_FIXA_FS, ROTACOES_EMEF_CPA_8_17_FOLGA_FIXA_FS, QUADRADOS_EMEF_CPA_8_17_FOLGA_FIXA_FS, NOME_DEPOSITO_EMEF_FOLGA_FIXA, "---"),
            new DadosEscala(ID_EMEF_CPA_16_24_FOLGA_FIXA_FS, LigacaoBD.ESCALA_EMEF_CPA_16_24_FOLGA_FIXA_FS, LigacaoBD.ESCALA_QUADRADOS_EMEF_CPA_16_24_FOLGA_FIXA_FS, ROTACOES_EMEF_CPA_16_24_FOLGA_FIXA_FS, QUADRADOS_EMEF_CPA_16_24_FOLGA_FIXA_FS, NOME_DEPOSITO_EMEF_FOLGA_FIXA_2, "---"),
            // BILHETEIRAS
            new DadosEscala(ID_BILHETEIRA_PCA, LigacaoBD.TABELA_BILHETEIRA_PCA, LigacaoBD.ESCALA_QUADRADOS_BILHETEIRA_PCA, ROTACOES_BILHETEIRA_PCA, QUADRADOS_BILHETEIRA_PCA, NOME_DEPOSITO_BILHETEIRA_PCA, "PCA"),
            new DadosEscala(ID_BILHETEIRA_CSO, LigacaoBD.TABELA_BILHETEIRA_CSO, LigacaoBD.ESCALA_QUADRADOS_BILHETEIRA_CSO, ROTACOES_BILHETEIRA_CSO, QUADRADOS_BILHETEIRA_CSO, NOME_DEPOSITO_BILHETEIRA_CSO, "CSO"),
            // REVISÃO MATERIAL
            new DadosEscala(ID_REVISAO_MATERIAL_COL, LigacaoBD.TABELA_REVISAO_MATERIAL_COL, LigacaoBD.ESCALA_QUADRADOS_REVISORES_MATERIAL_COL, ROTACOES_REVISAO_MATERIAL_COL, QUADRADOS_REVISAO_MATERIAL_COL, NOME_DEPOSITO_REVISAO_MATERIAL_COL, "COL"),
            // COP PORTO
            new DadosEscala(ID_COP_PORTO, LigacaoBD.TABELA_COP_PORTO, LigacaoBD.ESCALA_QUADRADOS_COP_PORTO, ROTACOES_COP_PORTO, QUADRADOS_COP_PORTO, NOME_DEPOSITO_COP_PORTO, "---"),
            new DadosEscala(ID_COP_PORTO_FOLGA_FIXA_FS, LigacaoBD.TABELA_COP_PORTO_FOLGA_FIXA_FS, null, ROTACOES_COP_PORTO_FOLGA_FIXA_FS, null, NOME_DEPOSITO_COP_PORTO_FOLGA_FIXA_FS, "---")
    );

    // Inspetores e Fora de Escala / Folga Fixa dentro dos grupos dos milhares
    private static final List<Integer> INSPETORES_TRACAO = Arrays.asList(ID_TRACAO_INSPETORES_COL, ID_TRACAO_INSPETORES_LSA,
            ID_TRACAO_INSPETORES_PSB, ID_TRACAO_INSPETORES_REG, ID_TRACAO_INSPETORES_COB, ID_TRACAO_INSPETORES_CSO,
            ID_TRACAO_INSPETORES_LRO, ID_TRACAO_INSPETOR_CHEFE_COL);
    /**
     * Revision inspector IDs. isEscalaRevisaoID removes them from the 2xxx group, so no ID is
     * counted both as plain revision and as a revision inspector.
     */
    private static final List<Integer> INSPETORES_REVISAO = Arrays.asList(ID_REVISAO_INSPETORES_COB, ID_REVISAO_INSPETORES_PSB,
            ID_REVISAO_INSPETORES_PSB_2, ID_REVISAO_INSPETORES_PCA);
    /**
     * IDs whose base schedule has supplements on every weekday. isEscalaTodaSemanaSupraID reads
     * only this list, and isEscalaSemDescansosID reads it through that method, so a new such
     * schedule must be listed here to get either behaviour.
     */
    private static final List<Integer> FORA_ESCALA = Arrays.asList(ID_TRACAO_COL_FORA_ESCALA, ID_TRACAO_PSB_FORA_ESCALA,
            ID_TRACAO_LRO_FORA_ESCALA, ID_REVISAO_PSB_FORA_ESCALA, ID_REVISAO_AVO_FORA_ESCALA, ID_REVISAO_PSB_FORA_ESCALA_2,
            ID_REVISAO_LRO_FORA_ESCALA);
    /**
     * Fixed-rest schedules, matched by explicit ID. The thousands digit cannot identify them
     * because they sit in several different groups.
     */
    private static final List<Integer> FOLGA_FIXA = Arrays.asList(ID_TRACAO_FORA_ESCALA_FOLGA_FIXA_FS, ID_REVISAO_PSB_FOLGA_FIXA_FS,
            ID_OP_CARGA_BOB_FOLGA_FIXA_FS, ID_OP_MANOBRAS_COL_FOLGA_FIXA_FS, ID_OP_MANOBRAS_GAI_FOLGA_FIXA_FS,
            ID_EMEF_CPA_8_17_FOLGA_FIXA_FS, ID_EMEF_CPA_16_24_FOLGA_FIXA_FS, ID_COP_PORTO_FOLGA_FIXA_FS);
    /**
     * Shunting operator IDs. Together with every 7xxx ID they form
     * isEscalaOperadoresManobraRevMaterialID. The chief shunting schedule is not listed here and
     * has its own test.
     */
    private static final List<Integer> OPERADORES_MANOBRA = Arrays.asList(ID_OP_MANOBRAS_COL, ID_OP_MANOBRAS_COL_FOLGA_FIXA_FS,
            ID_OP_MANOBRAS_LSA, ID_OP_MANOBRAS_GAI, ID_OP_MANOBRAS_GAI_FOLGA_FIXA_FS, ID_OP_MANOBRAS_LES);
    /**
     * Schedules for the four IP posts. isEscalaIpID tests only this list and applies no thousands
     * rule.
     */
    private static final List<Integer> IP = Arrays.asList(ID_IP_RCI, ID_IP_MELECAS, ID_IP_COIMBRA_B, ID_IP_FIGUEIRA_FOZ);
    /**
     * Transport and circulation operator schedules tested by isEscalaEstacoesID.
     */
    private static final List<Integer> ESTACOES = Arrays.asList(ID_OP_TRANSPORTE_LEXOES, ID_OP_CIRCULACAO_PAMPILHOSA);

    // Depósitos com feriado municipal: São João (Porto e Gaia) e Santo António (Lisboa)
    private static final List<String> ESTACOES_SAO_JOAO = Arrays.asList("COL", "PSB", "PCA", "GAI");
    /**
     * Station codes compared with the station field of ESCALAS. isFeriadoSantoAntonio uses only
     * this list, and isFeriadoSaoJoao uses the list above plus the whole 8xxx group.
     */
    private static final List<String> ESTACOES_SANTO_ANTONIO = Arrays.asList("LSA", "CSO", "LRO");

    /*------------------------------ GRUPOS DE ESCALAS ------------------------------*/

    public static boolean isEscalaTracaoID(int escalaID) {
        // Integer division keeps the thousands: 1500 / 1000 = 1 counts, while 2500 gives 2 and
        // does not. Listed traction inspector IDs are excluded, so this test and
        // isEscalaInspetoresTracaoID never both answer true for one ID.
        return escalaID / 1000 == 1 && !INSPETORES_TRACAO.contains(escalaID);
    }

    /**
     * Answers by membership in INSPETORES_TRACAO alone, whatever the ID's thousands digit.
     */
    public static boolean isEscalaInspetoresTracaoID(int escalaID) {
        return INSPETORES_TRACAO.contains(escalaID);
    }

    /**
     * Same pattern as traction: the 2000 to 2999 range minus INSPETORES_REVISAO, which makes it
     * exclusive with isEscalaInspetoresRevisaoID.
     */
    public static boolean isEscalaRevisaoID(int escalaID) {
        return escalaID / 1000 == 2 && !INSPETORES_REVISAO.contains(escalaID);
    }

    /**
     * True only for the four IDs listed in INSPETORES_REVISAO.
     */
    public static boolean isEscalaInspetoresRevisaoID(int escalaID) {
        return INSPETORES_REVISAO.contains(escalaID);
    }

    /**
     * Every ID from 3000 to 3999 counts, because no list narrows this group.
     */
    public static boolean isEscalaOperadoresApoioCargaID(int escalaID) {
        return escalaID / 1000 == 3;
    }

    // Operadores de manobra (4xxx) e revisão de material (7xxx)
    public static boolean isEscalaOperadoresManobraRevMaterialID(int escalaID) {
        // The 7xxx range is taken whole, so any revision-of-material schedule, present or added
        // later, answers true without being listed. Shunting operators must appear in
        // OPERADORES_MANOBRA.
        return OPERADORES_MANOBRA.contains(escalaID) || escalaID / 1000 == 7;
    }

    /**
     * Matches exactly one ID. That ID is not in OPERADORES_MANOBRA, so the chiefs' schedule is
     * kept apart from the operators' list.
     */
    public static boolean isEscalaChefesManobraID(int escalaID) {
        return escalaID == ID_CHEFES_MANOBRAS_COL;
    }

    /**
     * Membership in IP only; unlike most groups, the thousands digit plays no part.
     */
    public static boolean isEscalaIpID(int escalaID) {
        return IP.contains(escalaID);
    }

    // Operadores de circulação e de transporte
    public static boolean isEscalaEstacoesID(int escalaID) {
        // Membership in ESTACOES only, which holds two IDs.
        return ESTACOES.contains(escalaID);
    }

    // EMEF
    public static boolean isEscalaOficinasID(int escalaID) {
        // Every ID from 5000 to 5999.
        return escalaID / 1000 == 5;
    }

    public static boolean isEscalaBilheteirasID(int escalaID) {
        // Every ID from 6000 to 6999.
        return escalaID / 1000 == 6;
    }

    public static boolean isEscalaCOP(int escalaID) {
        // Every ID from 8000 to 8999. isFeriadoSaoJoao also relies on this range, whatever the
        // schedules' station codes.
        return escalaID / 1000 == 8;
    }

    // Colaboradores, Convel, IRS, Dependências, Telefones e Canais: não são escalas de rotações
    public static boolean isOutrasAtualizacoes(int escalaID) {
        // Covers 999000 to 999999. atualizaDados uses this test to send an ID to
        // atualizaOutrosDados instead of looking up a rotations table.
        return escalaID / 1000 == 999;
    }

    // Escalas de Folga Fixa F/S: todos os colaboradores têm a mesma rotação
    public static boolean isEscalaFolgaFixaID(int escalaID) {
        // Checked by list because FOLGA_FIXA spans several thousands groups.
        return FOLGA_FIXA.contains(escalaID);
    }

    // Escalas Fora de Escala: supra todos os dias da semana
    public static boolean isEscalaTodaSemanaSupraID(int escalaID) {
        // Membership in FORA_ESCALA only.
        return FORA_ESCALA.contains(escalaID);
    }

    // A escala de base (Fora de Escala) não tem descansos
    public static boolean isEscalaSemDescansosID(int escalaID) {
        // Delegates to the weekday-supplement test, so the two answers are identical for every ID.
        return isEscalaTodaSemanaSupraID(escalaID);
    }

    // Nas equipas de inspetores os lugares VAGOS também são mostrados
    public static boolean isEscalaMostraVagosID(int escalaID) {
        // True for any ID in either inspector list, traction or revision.
        return isEscalaInspetoresTracaoID(escalaID) || isEscalaInspetoresRevisaoID(escalaID);
    }

    // Nos serviços de reserva TR da tração e da revisão desconta-se 1 hora
    public static boolean isEscalaDescontaTempoTR_ID(int escalaID) {
        // Both group tests exclude inspectors, so inspector schedules never get the one-hour TR
        // discount.
        return isEscalaTracaoID(escalaID) || isEscalaRevisaoID(escalaID);
    }

    /**
     * Passes the string unchanged to RotacoesEscalas.isDeslocacaoManual and returns that method's
     * answer.
     */
    public static boolean isDeslocacaoManulAbonada(String outrasContabiliz) {
        return RotacoesEscalas.isDeslocacaoManual(outrasContabiliz);
    }

    /**
     * Goes from the table name to the ID with capturaEscalaID, then to the station code with
     * abreviaEstacaoCentroTrabalho.
     */
    public static boolean isFeriadoSaoJoao(String tabela) {
        // An unknown table gives ID 0. Its station is "---" and 0 / 1000 is 0, not 8, so the
        // method returns false.
        int escalaID = capturaEscalaID(tabela);
        // Any 8xxx ID counts even if its ESCALAS station is "---", which is what the COP rows
        // carry.
        return ESTACOES_SAO_JOAO.contains(abreviaEstacaoCentroTrabalho(escalaID)) || isEscalaCOP(escalaID);
    }

    public static boolean isFeriadoSantoAntonio(String tabela) {
        // Same chain as isFeriadoSaoJoao without the 8xxx exception. An unknown table gives "---"
        // and so false.
        return ESTACOES_SANTO_ANTONIO.contains(abreviaEstacaoCentroTrabalho(capturaEscalaID(tabela)));
    }

    /*------------------------------ TEMPOS ------------------------------*/

    // Repouso mínimo na sede: 12 horas
    public static long getTempoRepousoSedeMsID(int escalaID) {
        // escalaID is not read, so every schedule gets the same rest value.
        return ApoioDatasHoras.DOZE_HORAS_MS;
    }

    // Repouso mínimo fora da sede: 9 horas
    public static long getTempoRepousoForaSedeMsID(int escalaID) {
        // escalaID is not read here either, so the value is the same for every schedule.
        return ApoioDatasHoras.NOVE_HORAS_MS;
    }

    // Tempo do período de cômputo das horas extraordinárias (40 horas por semana): 12 semanas na
    // tração e 8 semanas nas restantes escalas, como em ApoioHorasExtraordinarias
    public static int getTempoSemanasHorasExtraordinariasMsID(int escalaID) {
        // Only IDs that pass isEscalaTracaoID get 12 weeks. Traction inspectors are excluded by
        // that test and, like every other schedule, get 8 weeks.
        int semanas = isEscalaTracaoID(escalaID) ? 12 : 8;
        // The result is weeks × 40 h × UMA_HORA_MS, cast to int. With a 3,600,000 ms hour, 12
        // weeks give 480 h = 1,728,000,000 ms and 8 weeks give 1,152,000,000 ms. Both are below
        // the int limit of 2,147,483,647, which about 15 weeks would pass.
        return (int) (semanas * 40 * ApoioDatasHoras.UMA_HORA_MS);
    }

    /**
     * Turns a period length in ms back into a label, the inverse of the value above.
     */
    public static String getTituloSemanasHorasExtraordinarias(long tempoMs) {
        // Integer division truncates: 1,728,000,000 ms with a 3,600,000 ms hour gives 480 h.
        long horas = tempoMs / ApoioDatasHoras.UMA_HORA_MS;
        // 480 h gives "Cômputo 12 Semanas (480h)". The week count is also truncated, so 330 h
        // shows 8 weeks.
        return "Cômputo " + (horas / 40) + " Semanas (" + horas + "h)";
    }

    /*------------------------------ TABELAS, FICHEIROS E NOMES ------------------------------*/

    private static DadosEscala capturaDadosEscala(int escalaID) {
        // Linear scan of ESCALAS in declaration order; if two entries share an ID, the first one
        // wins.
        for (DadosEscala dados : ESCALAS) {
            if (dados.escalaID == escalaID) return dados;
        }
        // Unknown ID. Each public capture method below turns this null into null or "---" instead
        // of throwing.
        return null;
    }

    // Devolve 0 (escala_zero) quando a tabela não é conhecida
    public static int capturaEscalaID(String tabela) {
        // Matches the table name with equals, so a null argument matches nothing and falls through
        // to 0.
        for (DadosEscala dados : ESCALAS) {
            if (dados.tabela.equals(tabela)) return dados.escalaID;
        }
        // 0 lies outside every thousands test, since 0 / 1000 is 0, so an unknown table joins no
        // group.
        return 0;
    }

    /**
     * Returns null for an unknown ID. atualizaDados and leFicheiroRemotoEscalasAtivas both read
     * null as "not a rotation schedule".
     */
    public static String capturaTabelaRotacoes(int escalaID) {
        DadosEscala dados = capturaDadosEscala(escalaID);
        return dados != null ? dados.tabela : null;
    }

    // null quando a escala não é de quadrados
    public static String capturaTabelaQuadrados(int escalaID) {
        // Returns null both for an unknown ID and for a known schedule without a grid.
        // atualizaDados then skips the grid download and write.
        DadosEscala dados = capturaDadosEscala(escalaID);
        return dados != null ? dados.tabelaQuadrados : null;
    }

    /**
     * Server file name for the rotations XML, passed to ApoioURLs by atualizaDados; null for an
     * unknown ID.
     */
    public static String capturaFicheiroRotacoesXML(int escalaID) {
        DadosEscala dados = capturaDadosEscala(escalaID);
        return dados != null ? dados.ficheiroRotacoes : null;
    }

    /**
     * Server file name for the grid XML; null for an unknown ID or a schedule without a grid.
     */
    public static String capturaFicheiroQuadradosXML(int escalaID) {
        DadosEscala dados = capturaDadosEscala(escalaID);
        return dados != null ? dados.ficheiroQuadrados : null;
    }

    /**
     * Derived from the rotations file name: an entry whose rotations file is X yields "X.pdf".
     */
    public static String capturaFicheiroPDF(int escalaID) {
        DadosEscala dados = capturaDadosEscala(escalaID);
        // The null check gives null for an unknown ID instead of the string "null.pdf".
        return dados != null ? dados.ficheiroRotacoes + ".pdf" : null;
    }

    /**
     * Returns one table name per ESCALAS entry, in declaration order.
     */
    public static ArrayList<String> todasTabelasRotacoes() {
        // A new list is built on each call, so the caller may change it without affecting ESCALAS.
        ArrayList<String> tabelas = new ArrayList<>();
        for (DadosEscala dados : ESCALAS) {
            tabelas.add(dados.tabela);
        }
        return tabelas;
    }

    // Nome do depósito a partir da tabela; "invalido" quando a tabela não é conhecida
    public static String regularizaNomeDeposito(String tabela) {
        // Returns the name of the first entry whose table matches.
        for (DadosEscala dados : ESCALAS) {
            if (dados.tabela.equals(tabela)) return dados.nome;
        }
        // An unknown table gives the literal "invalido", not null, so callers compare strings
        // rather than test for null.
        return "invalido";
    }

    // Tabela a partir do nome do depósito (o nome guardado em escalas_ativas)
    public static String regularizaNomeTabela(String nome) {
        // Reverse lookup from the name stored in escalas_ativas; the first entry with that name
        // wins.
        for (DadosEscala dados : ESCALAS) {
            if (dados.nome.equals(nome)) return dados.tabela;
        }
        // An unknown name gives null, unlike regularizaNomeDeposito, which gives "invalido".
        return null;
    }

    // Estação abreviada do centro de trabalho; "---" quando não há
    public static String abreviaEstacaoCentroTrabalho(int escalaID) {
        DadosEscala dados = capturaDadosEscala(escalaID);
        // Unknown IDs get "---", the same code that entries without a station use, so the result
        // cannot tell the two cases apart.
        return dados != null ? dados.estacao : "---";
    }

    /*------------------------------ BASE DE DADOS ------------------------------*/

    public static String capturaVersaoEscala(Context context, int escalaID) {
        // A new EscalasAtivasSQL is created on each call.
        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(context);
        // The int ID is passed as its decimal string, e.g. 1500 becomes "1500".
        return escalasAtivasSQL.capturaVersaoEscala(context, String.valueOf(escalaID));
    }

    public static Escala capturaRotSemDataReferencia(Context context, String escalaID) {
        // The ID is already a String and is passed as given.
        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(context);
        return escalasAtivasSQL.capturaRotSemDataReferencia(escalaID);
    }

    // Colaboradores da escala ordenados pelo ID do colaborador (lugar na escala)
    public static ArrayList<Colaborador> listaTodosColaboradoresOrdenadoID(Context context, int escalaID) {
        // Each call creates its own ColaboradoresSQL.
        ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
        // The order of the list returned by the SQL class is replaced below.
        ArrayList<Colaborador> colaboradores = colaboradoresSQL.listaTodosColaboradoresOrdenado(context, String.valueOf(escalaID));
        // Collections.sort sorts the returned list in place. It is stable, so colleagues with
        // equal IDs keep the order the SQL class gave.
        Collections.sort(colaboradores, new Comparator<Colaborador>() {
            @Override
            public int compare(Colaborador c1, Colaborador c2) {
                // Integer.compare is used instead of subtraction, which could overflow for IDs far
                // apart.
                return Integer.compare(c1.getColaboradorID(), c2.getColaboradorID());
            }
        });
        // The same list object, now in ascending colaboradorID order.
        return colaboradores;
    }

    // Rotações fixadas a partir da data (yyyy-MM-dd), inclusive
    public static List<Rotacao> capturaDatasPosterioresFixadas(Context context, String data) {
        // A new RotacoesFixadasSQL is created for the query.
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // "9999-12-31" serves as the open end of the range so no later fixed rotation is left out,
        // and "ASC" returns the earliest dates first.
        return rotacoesFixadasSQL.listatodasRotacoesEntreDuasDatas(data, "9999-12-31", "ASC");
    }

    /*------------------------------ ATUALIZAÇÃO DAS ESCALAS ------------------------------*/

    /**
     * Reads the server's Escalas_Ativas list and returns the schedules to download: on the first
     * time every supported schedule (and escalas_ativas is rewritten with the whole list, so the
     * user data read afterwards gets its reference date); otherwise only the supported schedules
     * that are new or whose versaoControle is higher than the stored one. Each returned Escala
     * carries existeEscalaBD and the stored ativa, for the caller to save it after the download.
     */
    public static ArrayList<Escala> leFicheiroRemotoEscalasAtivas(Context context, boolean primeiraVez, Utilizador utilizador) throws IOException {
        // Fetches Escalas_Ativas from the schedules folder. A network or HTTP error throws
        // IOException out of this method before the database is opened.
        String xml = leFicheiroRemoto(ApoioURLs.criaURLficheiroXML(context, "Escalas_Ativas", "escalas", utilizador));

        XML_Parcer xmlParcer = new XML_Parcer();
        // Each <escala> element of the parsed document becomes one candidate Escala.
        NodeList nl = xmlParcer.obtemElementoDOM(xml).getElementsByTagName("escala");

        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(context);
        // The stored rows are read before any deletion, so on the first time their ativa values
        // are still available to copy below.
        List<Escala> escalasLocais = escalasAtivasSQL.listaTodosRegistos();
        if (primeiraVez) {
            // On the first time the table is emptied here, then refilled row by row inside the
            // loop.
            escalasAtivasSQL.eliminaTodosRegistos();
        }

        ArrayList<Escala> escalasList = new ArrayList<>();
        for (int i = 0; i < nl.getLength(); i++) {
            Element e = (Element) nl.item(i);
            Escala escala = new Escala();
            escala.setEscalaNome(xmlParcer.obtemValor(e, "nome"));
            escala.setVersao(xmlParcer.obtemValor(e, "versao"));
            // versaoControle, numero_rotacoes, suportada and escalaID go through Integer.parseInt
            // on the raw value. An empty or non-numeric field throws NumberFormatException, which
            // is not an IOException and reaches the caller as it is.
            escala.setVersaoControle(Integer.parseInt(xmlParcer.obtemValor(e, "versaoControle")));
            escala.setNumeroRotacoes(Integer.parseInt(xmlParcer.obtemValor(e, "numero_rotacoes")));
            escala.setDataReferencia(xmlParcer.obtemValor(e, "dataReferencia"));
            escala.setRotSemReferencia(xmlParcer.obtemValor(e, "rotSemReferencia"));
            escala.setSuporte(Integer.parseInt(xmlParcer.obtemValor(e, "suportada")));
            escala.setEscalaID(Integer.parseInt(xmlParcer.obtemValor(e, "escalaID")));

            Escala escalaLocal = null;
            // Looks for the stored row with the same ID. The loop does not stop at a match, so if
            // there are duplicates the last one is used.
            for (Escala local : escalasLocais) {
                if (local.getEscalaID() == escala.getEscalaID()) escalaLocal = local;
            }
            // Records whether the schedule was already stored, based on the list read before any
            // deletion.
            escala.setExisteEscalaBD(escalaLocal != null);
            // mantém a escala anexada pelo utilizador; a escala do utilizador fica anexada
            if (escalaLocal != null) {
                // A stored schedule keeps the ativa value it already had.
                escala.setAtiva(escalaLocal.getAtiva());
            } else {
                // A new schedule starts active (1) only when it is the user's own. For example, a
                // user on 1500 gets 1500 at 1 and every other new schedule at 0.
                escala.setAtiva(escala.getEscalaID() == utilizador.getEscalaID() ? 1 : 0);
            }

            if (primeiraVez) {
                // On the first time every server row is stored, supported or not, with the ativa
                // and existeEscalaBD values just set.
                escalasAtivasSQL.registaEscala(escala);
            }

            // A schedule is supported when the server marks it with suportada 1 and this class
            // knows its ID, either as a row of ESCALAS or as one of the ten other-update IDs. A
            // server schedule unknown here is never returned.
            boolean suportada = escala.getSuporte() == 1 && (capturaTabelaRotacoes(escala.getEscalaID()) != null
                    || capturaFicheiroOutrosDados(escala.getEscalaID()) != null);
            // Example: stored versaoControle 3 and server 4 means it is added; server 3 means it
            // is skipped; a schedule not stored is added. On the first time every supported
            // schedule is added, whatever its version.
            if (suportada && (primeiraVez || escalaLocal == null || escalaLocal.getVersaoControle() < escala.getVersaoControle())) {
                escalasList.add(escala);
            }
        }
        // The SQL connection is closed once, after the whole loop.
        escalasAtivasSQL.fechaLigacoes();

        // Returns only the schedules to download, in the order the server listed them.
        return escalasList;
    }

    /**
     * Downloads the schedule's rotations (and its grid, when it has one) and replaces the rows of
     * its tables. The old rows are only deleted after both files were read and parsed. Returns
     * false on any failure. The other updates (999xxx) go to atualizaOutrosDados.
     */
    public static boolean atualizaDados(Context context, int escalaID, Utilizador utilizador) {
        // Cleared first, so a failure or an other-update ID leaves it false; only a successful
        // write of the user's own schedule sets it.
        reiniciarApp = false;
        if (isOutrasAtualizacoes(escalaID)) {
            // 999xxx IDs have no rotations table. They take their own path, and its result is
            // returned unchanged.
            return atualizaOutrosDados(context, escalaID, utilizador);
        }
        String tabela = capturaTabelaRotacoes(escalaID);
        // An ID missing from ESCALAS fails here, before any network access.
        if (tabela == null) {
            return false;
        }
        // All network, parsing and database work below sits inside one catch that turns any
        // exception into false.
        try {
            XML_Parcer xmlParcer = new XML_Parcer();

            // ROTAÇÕES
            String xml = leFicheiroRemoto(ApoioURLs.criaURLficheiroXML(context, capturaFicheiroRotacoesXML(escalaID), "escalas", utilizador));
            // Each <rotacao> element becomes one Rotacao. Its fields go through the local
            // obtemValor helper, so empty values become null.
            NodeList nl = xmlParcer.obtemElementoDOM(xml).getElementsByTagName("rotacao");
            List<Rotacao> rotacoesList = new ArrayList<>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                Rotacao rotacao = new Rotacao();
                rotacao.setRotacaoDefault(obtemValor(xmlParcer, e, "rotacaoNumero"));
                rotacao.setDiasSemana(obtemValor(xmlParcer, e, "diasSemana"));
                rotacao.setLocalEntrada(obtemValor(xmlParcer, e, "localEntrada"));
                rotacao.setHoraEntrada(obtemValor(xmlParcer, e, "horaEntrada"));
                rotacao.setServico(obtemValor(xmlParcer, e, "servico"));
                rotacao.setLocalSaida(obtemValor(xmlParcer, e, "localSaida"));
                rotacao.setHoraSaida(obtemValor(xmlParcer, e, "horaSaida"));
                rotacao.setHorasTrabalho(obtemValor(xmlParcer, e, "horasTrabalho"));
                rotacao.setRepousoSede(obtemValor(xmlParcer, e, "repousoSede"));
                rotacao.setRepousoFora(obtemValor(xmlParcer, e, "repousoFora"));
                rotacao.setObservacoes(obtemValor(xmlParcer, e, "observacoes"));
                // Each rotation is tagged with the table it will be written to.
                rotacao.setEscalaDefault(tabela);
                rotacoesList.add(rotacao);
            }

            // QUADRADOS
            String tabelaQuadrados = capturaTabelaQuadrados(escalaID);
            // This list stays empty for a schedule without a grid, and the grid is then neither
            // downloaded nor written.
            List<Semana> semanasList = new ArrayList<>();
            if (tabelaQuadrados != null) {
                // A second request, made only for grid schedules. If it fails, the exception skips
                // every write below and the rotations table stays as it was.
                xml = leFicheiroRemoto(ApoioURLs.criaURLficheiroXML(context, capturaFicheiroQuadradosXML(escalaID), "escalas", utilizador));
                nl = xmlParcer.obtemElementoDOM(xml).getElementsByTagName("semana");
                for (int i = 0; i < nl.getLength(); i++) {
                    Element e = (Element) nl.item(i);
                    Semana semana = new Semana();
                    // Each <semana> element is one week row of the grid: its index and seven day
                    // cells, dia0 to dia6.
                    semana.setNumrRotacaoSemana(obtemValor(xmlParcer, e, "indiceSemana"));
                    semana.setDia0(obtemValor(xmlParcer, e, "dia0"));
                    semana.setDia1(obtemValor(xmlParcer, e, "dia1"));
                    semana.setDia2(obtemValor(xmlParcer, e, "dia2"));
                    semana.setDia3(obtemValor(xmlParcer, e, "dia3"));
                    semana.setDia4(obtemValor(xmlParcer, e, "dia4"));
                    semana.setDia5(obtemValor(xmlParcer, e, "dia5"));
                    semana.setDia6(obtemValor(xmlParcer, e, "dia6"));
                    semanasList.add(semana);
                }
            }

            // The rotations table is emptied and refilled in the order the XML listed the
            // rotations. Its connection is closed before the grid table is opened.
            EscalasSQL escalasSQL = new EscalasSQL(context);
            escalasSQL.eliminaTodasRotacoes(tabela);
            for (Rotacao rotacao : rotacoesList) {
                escalasSQL.registaRotacao(rotacao, tabela);
            }
            escalasSQL.fechaLigacoes();

            // Runs only for grid schedules; schedules without one have no grid table to replace.
            if (tabelaQuadrados != null) {
                EscalasQuadradosSQL escalasQuadradosSQL = new EscalasQuadradosSQL(context);
                escalasQuadradosSQL.eliminaTodasSemanas(tabelaQuadrados);
                for (Semana semana : semanasList) {
                    escalasQuadradosSQL.registaSemana(semana, tabelaQuadrados);
                }
                escalasQuadradosSQL.fechaLigacoes();
            }

            // a escala do utilizador mudou: o calendário tem de ser refeito
            reiniciarApp = escalaID == utilizador.getEscalaID();
            // true means the rotations, and the grid if there is one, were downloaded, parsed and
            // written.
            return true;

        } catch (Exception e) {
            // The exception message goes to the log with the schedule ID; the caller sees only
            // false.
            Log.e("Escalas", "atualizaDados(" + escalaID + ")-Exception:\n" + e.getMessage());
            return false;
        }
    }

    /*------------------------------ OUTRAS ATUALIZAÇÕES ------------------------------*/

    // Ficheiro e elemento de cada linha das outras atualizações (999xxx); null quando não há
    // (as Dependências não têm tabela). Cada elemento tem um filho por campo da classe de dados.
    private static String[] capturaFicheiroOutrosDados(int escalaID) {
        // Builds a new two-element array on each call: index 0 is the server file name and index 1
        // is the XML element name of one row. The stations and ticket-office files reuse
        // "telefonesUteis", and both radio files use "radioSolo".
        switch (escalaID) {
            case ID_COLABORADORES: return new String[]{"Colaboradores", "colaborador"};
            case ID_COVEL: return new String[]{"Convel", "convel"};
            case ID_TABELAS_IRS: return new String[]{"Tabelas_IRS", "retencao"};
            case ID_TELEFONES_UM: return new String[]{"Telefones_UM", "telefonesUM"};
            case ID_TELEFONES_UTEIS: return new String[]{"Telefones_Uteis", "telefonesUteis"};
            case ID_TELEFONES_CARGA: return new String[]{"Telefones_Carga", "telefonesCarga"};
            case ID_TELEFONES_ESTACOES: return new String[]{"Telefones_Estacoes", "telefonesUteis"};
            case ID_TELEFONES_BILHETEIRAS: return new String[]{"Telefones_Bilheteiras", "telefonesUteis"};
            case ID_CANAIS_SIMPLEX: return new String[]{"Canais_Simplex", "radioSolo"};
            case ID_CANAIS_CPN: return new String[]{"Canais_CPN", "radioSolo"};
            // Any other ID, including 999xxx IDs without a file, gives null. atualizaOutrosDados
            // then returns false, and leFicheiroRemotoEscalasAtivas counts such an ID as supported
            // only if it is in ESCALAS.
            default: return null;
        }
    }

    /**
     * Downloads the data set of an "other update" and replaces the rows of its table through its
     * SQL class. Colleagues and phones are contacts (meucalendario/contactos/), the other files
     * are in the schedules folder. The old rows are only deleted after the file was read and
     * parsed. Returns false on any failure.
     */
    private static boolean atualizaOutrosDados(Context context, int escalaID, Utilizador utilizador) {
        // Uses the same lookup that decides support, so an ID without a file fails here before any
        // download.
        String[] ficheiro = capturaFicheiroOutrosDados(escalaID);
        if (ficheiro == null) {
            return false;
        }
        try {
            XML_Parcer xmlParcer = new XML_Parcer();
            // Contacts are the colleagues plus the five file names beginning with "Telefones".
            // Convel, Tabelas_IRS and the two radio files come from the schedules folder.
            boolean contactos = escalaID == ID_COLABORADORES || ficheiro[0].startsWith("Telefones");
            String xml = leFicheiroRemoto(contactos ? ApoioURLs.criaURLcontactos(context, ficheiro[0], utilizador)
                    : ApoioURLs.criaURLficheiroXML(context, ficheiro[0], "escalas", utilizador));
            // Only elements named as in index 1 are read; elements with any other name are
            // ignored.
            NodeList nl = xmlParcer.obtemElementoDOM(xml).getElementsByTagName(ficheiro[1]);
            // Rows are collected as Object and cast back in the switch below, where each ID's cast
            // matches the class built here for it.
            List<Object> linhas = new ArrayList<>();
            for (int i = 0; i < nl.getLength(); i++) {
                Element e = (Element) nl.item(i);
                // Seven branches handle seven IDs. The final else takes the remaining three, the
                // useful, station and ticket-office phones, which share one class and one element
                // layout.
                if (escalaID == ID_COLABORADORES) {
                    Colaborador c = new Colaborador();
                    c.setNomeColaborador(obtemValor(xmlParcer, e, "nomeColaborador"));
                    // colaboradorID and escalaID go through Integer.parseInt on the raw value
                    // rather than the null-making helper. An empty ID throws, and the whole update
                    // returns false.
                    c.setColaboradorID(Integer.parseInt(xmlParcer.obtemValor(e, "colaboradorID")));
                    c.setEscalaID(Integer.parseInt(xmlParcer.obtemValor(e, "escalaID")));
                    c.setColaboradorEscala(obtemValor(xmlParcer, e, "colaboradorEscala"));
                    c.setTelemovel(obtemValor(xmlParcer, e, "telemovel"));
                    c.setEmail(obtemValor(xmlParcer, e, "email"));
                    c.setNomeCentroTrabalho(obtemValor(xmlParcer, e, "nomeCentroTrabalho"));
                    c.setRotacaoFixa(obtemValor(xmlParcer, e, "rotacaoFixa"));
                    linhas.add(c);
                } else if (escalaID == ID_COVEL) {
                    Convel c = new Convel();
                    c.setCodigo(obtemValor(xmlParcer, e, "codigo"));
                    c.setCategoria(obtemValor(xmlParcer, e, "categoria"));
                    c.setInfo(obtemValor(xmlParcer, e, "info"));
                    c.setProcedimentos(obtemValor(xmlParcer, e, "procedimentos"));
                    c.setFamilia(obtemValor(xmlParcer, e, "familia"));
                    linhas.add(c);
                } else if (escalaID == ID_TABELAS_IRS) {
                    Retencao r = new Retencao();
                    r.setTipoTitular(obtemValor(xmlParcer, e, "tipoTitular"));
                    // Float.parseFloat needs a dot as the decimal separator: "1234.5" parses, but
                    // "1234,5" or an empty field throws. The update then returns false before the
                    // IRS table is emptied.
                    r.setRemuneracaoMensal(Float.parseFloat(xmlParcer.obtemValor(e, "remuneracaoMensal")));
                    r.setDependentes0(Float.parseFloat(xmlParcer.obtemValor(e, "dependentes0")));
                    r.setDependentes1(Float.parseFloat(xmlParcer.obtemValor(e, "dependentes1")));
                    r.setDependentes2(Float.parseFloat(xmlParcer.obtemValor(e, "dependentes2")));
                    r.setDependentes3(Float.parseFloat(xmlParcer.obtemValor(e, "dependentes3")));
                    r.setDependentes4(Float.parseFloat(xmlParcer.obtemValor(e, "dependentes4")));
                    r.setDependentes5(Float.parseFloat(xmlParcer.obtemValor(e, "dependentes5")));
                    linhas.add(r);
                } else if (escalaID == ID_TELEFONES_UM) {
                    TelefonesUM t = new TelefonesUM();
                    t.setNomeUnidMotora(obtemValor(xmlParcer, e, "nomeUnidMotora"));
                    t.setNumeroUnidMotora(obtemValor(xmlParcer, e, "numeroUnidMotora"));
                    t.setCabine(obtemValor(xmlParcer, e, "cabine"));
                    t.setNumeroTelefone(obtemValor(xmlParcer, e, "numeroTelefone"));
                    linhas.add(t);
                } else if (escalaID == ID_TELEFONES_CARGA) {
                    TelefonesCarga t = new TelefonesCarga();
                    t.setLocal(obtemValor(xmlParcer, e, "local"));
                    t.setOrgao(obtemValor(xmlParcer, e, "orgao"));
                    t.setContactoInterno(obtemValor(xmlParcer, e, "contactoInterno"));
                    t.setContactoFixo(obtemValor(xmlParcer, e, "contactoFixo"));
                    t.setContactoMovel(obtemValor(xmlParcer, e, "contactoMovel"));
                    t.setHorarioFuncionamento(obtemValor(xmlParcer, e, "horarioFuncionamento"));
                    linhas.add(t);
                } else if (escalaID == ID_CANAIS_SIMPLEX || escalaID == ID_CANAIS_CPN) {
                    RadioSolo r = new RadioSolo();
                    r.setLinha(obtemValor(xmlParcer, e, "linha"));
                    r.setNomeEstacao(obtemValor(xmlParcer, e, "nomeEstacao"));
                    r.setCanalSimplex(obtemValor(xmlParcer, e, "canalSimplex"));
                    r.setTrocoIni(obtemValor(xmlParcer, e, "trocoIni"));
                    r.setTrocoFim(obtemValor(xmlParcer, e, "trocoFim"));
                    r.setCanalCPN(obtemValor(xmlParcer, e, "canalCPN"));
                    linhas.add(r);
                } else {
                    // telefones úteis, das estações e das bilheteiras
                    TelefonesUteis t = new TelefonesUteis();
                    t.setCentroOperacional(obtemValor(xmlParcer, e, "centroOperacional"));
                    t.setTrafego(obtemValor(xmlParcer, e, "trafego"));
                    t.setOrgao(obtemValor(xmlParcer, e, "orgao"));
                    t.setLocal(obtemValor(xmlParcer, e, "local"));
                    t.setHorarioFuncionamento(obtemValor(xmlParcer, e, "horarioFuncionamento"));
                    t.setDia(obtemValor(xmlParcer, e, "dia"));
                    t.setContactoInterno(obtemValor(xmlParcer, e, "contactoInterno"));
                    t.setContactoExterno(obtemValor(xmlParcer, e, "contactoExterno"));
                    t.setLinha(obtemValor(xmlParcer, e, "linha"));
                    t.setNomeEstacao(obtemValor(xmlParcer, e, "nomeEstacao"));
                    linhas.add(t);
                }
            }

            // Each of the ten IDs that pass the null check at the start has a case here, so a
            // parsed set is always written. Each case empties its table, inserts the rows in file
            // order and closes its connection.
            switch (escalaID) {
                case ID_COLABORADORES:
                    ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
                    colaboradoresSQL.eliminaTodosColaboradores();
                    for (Object linha : linhas) colaboradoresSQL.registaColaborador((Colaborador) linha);
                    colaboradoresSQL.fechaLigacoes();
                    break;
                case ID_COVEL:
                    ConvelSQL convelSQL = new ConvelSQL(context);
                    convelSQL.eliminaTodosRegistos();
                    for (Object linha : linhas) convelSQL.registaCodigoErro((Convel) linha);
                    convelSQL.fechaLigacoes();
                    break;
                case ID_TABELAS_IRS:
                    TabelasIRS_SQL tabelasIRS_SQL = new TabelasIRS_SQL(context);
                    tabelasIRS_SQL.eliminaTodasRetencoes();
                    for (Object linha : linhas) tabelasIRS_SQL.registaRetencao((Retencao) linha);
                    tabelasIRS_SQL.fechaLigacoes();
                    break;
                case ID_TELEFONES_UM:
                    TelefonesUnidsSQL telefonesUnidsSQL = new TelefonesUnidsSQL(context);
                    telefonesUnidsSQL.eliminaTodosContactos();
                    for (Object linha : linhas) telefonesUnidsSQL.registaContacto((TelefonesUM) linha);
                    telefonesUnidsSQL.fechaLigacoes();
                    break;
                case ID_TELEFONES_UTEIS:
                    TelefonesUteisSQL telefonesUteisSQL = new TelefonesUteisSQL(context);
                    telefonesUteisSQL.eliminaTodosContactos();
                    for (Object linha : linhas) telefonesUteisSQL.registaContacto((TelefonesUteis) linha);
                    telefonesUteisSQL.fechaLigacoes();
                    break;
                case ID_TELEFONES_CARGA:
                    TelefonesCargaSQL telefonesCargaSQL = new TelefonesCargaSQL(context);
                    telefonesCargaSQL.eliminaTodosContactos();
                    for (Object linha : linhas) telefonesCargaSQL.registaContacto((TelefonesCarga) linha);
                    telefonesCargaSQL.fechaLigacoes();
                    break;
                case ID_TELEFONES_ESTACOES:
                    TelefonesEstacoesSQL telefonesEstacoesSQL = new TelefonesEstacoesSQL(context);
                    telefonesEstacoesSQL.eliminaTodosContactos();
                    // Station phones are stored as TelefonesUteis, the same class as useful
                    // phones, but in their own table.
                    for (Object linha : linhas) telefonesEstacoesSQL.registaContacto((TelefonesUteis) linha);
                    telefonesEstacoesSQL.fechaLigacoes();
                    break;
                case ID_TELEFONES_BILHETEIRAS:
                    TelefonesBilheteirasSQL telefonesBilheteirasSQL = new TelefonesBilheteirasSQL(context);
                    telefonesBilheteirasSQL.eliminaTodosContactos();
                    // Ticket-office phones also use TelefonesUteis and have their own table.
                    for (Object linha : linhas) telefonesBilheteirasSQL.registaContacto((TelefonesUteis) linha);
                    telefonesBilheteirasSQL.fechaLigacoes();
                    break;
                case ID_CANAIS_SIMPLEX:
                    CanaisSimplexSQL canaisSimplexSQL = new CanaisSimplexSQL(context);
                    canaisSimplexSQL.eliminaTodosCanaisSimplexs();
                    for (Object linha : linhas) canaisSimplexSQL.registaCanalSimplex((RadioSolo) linha);
                    canaisSimplexSQL.fechaLigacoes();
                    break;
                case ID_CANAIS_CPN:
                    CanaisCpnSQL canaisCpnSQL = new CanaisCpnSQL(context);
                    canaisCpnSQL.eliminaTodosCanaisCPNs();
                    for (Object linha : linhas) canaisCpnSQL.registaCanalCPN((RadioSolo) linha);
                    canaisCpnSQL.fechaLigacoes();
                    break;
            }
            // true means downloaded, parsed and written. An XML with no matching elements still
            // returns true and leaves the table empty.
            return true;

        } catch (Exception e) {
            // The failing ID goes to the log with the message, and the caller sees only false.
            Log.e("Escalas", "atualizaOutrosDados(" + escalaID + ")-Exception:\n" + e.getMessage());
            return false;
        }
    }

    // Um campo vazio fica null, para ser gravado como "***"
    private static String obtemValor(XML_Parcer xmlParcer, Element e, String campo) {
        // The raw text of the named child, as the parser returns it.
        String valor = xmlParcer.obtemValor(e, campo);
        // Only a zero-length value becomes null, e.g. <observacoes></observacoes>; text made only
        // of spaces is kept as read.
        return valor.isEmpty() ? null : valor;
    }

    // GET do ficheiro, com as linhas juntas sem separador (como nas restantes tarefas)
    private static String leFicheiroRemoto(String urlFicheiro) throws IOException {
        // The full URL is logged at info level before connecting.
        Log.i("Escalas", "url: " + urlFicheiro);
        HttpURLConnection conexao = (HttpURLConnection) new URL(urlFicheiro).openConnection();
        // Both the read and connect waits are 15,000 ms; if either is exceeded, an exception ends
        // the download.
        conexao.setReadTimeout(15000);
        conexao.setConnectTimeout(15000);
        // Opens the request. Errors here throw IOException straight to the caller, which is inside
        // a try in atualizaDados and atualizaOutrosDados.
        conexao.connect();

        try {
            // For an HTTP error status getInputStream throws, so an error page is never parsed;
            // the outer finally still disconnects.
            InputStream inputStream = conexao.getInputStream();
            // The body is decoded as UTF-8 whatever charset the server declares.
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            try {
                StringBuilder sb = new StringBuilder();
                String linha;
                // readLine drops line endings, so "<a>" and "<b>" on two lines come back as
                // "<a><b>", and a line break inside a text value is lost.
                while ((linha = in.readLine()) != null) {
                    sb.append(linha);
                }

                // Returns the whole body as one string, which the callers pass to XML_Parcer.
                return sb.toString();
            } finally {
                // The reader and the stream are closed whether reading succeeds or throws, before
                // the connection is released.
                in.close();
                inputStream.close();
            }
        } finally {
            // Runs after the streams are closed, on success or failure alike.
            conexao.disconnect();
        }
    }

    /**
     * One immutable row of ESCALAS, with all fields set once. The lookups call equals on tabela
     * and nome, so those must not be null; the grid fields may be null.
     */
    private static class DadosEscala {
        /**
         * Key used by capturaDadosEscala; the first entry with a given ID wins.
         */
        final int escalaID;
        final String tabela, tabelaQuadrados, ficheiroRotacoes, ficheiroQuadrados, nome, estacao;

        /**
         * Parameter order matches each row of ESCALAS: ID, rotations table, grid table, rotations
         * file, grid file, depot name, station code.
         */
        DadosEscala(int escalaID, String tabela, String tabelaQuadrados, String ficheiroRotacoes,
                    String ficheiroQuadrados, String nome, String estacao) {
            this.escalaID = escalaID;
            this.tabela = tabela;
            this.tabelaQuadrados = tabelaQuadrados;
            this.ficheiroRotacoes = ficheiroRotacoes;
            this.ficheiroQuadrados = ficheiroQuadrados;
            this.nome = nome;
            this.estacao = estacao;
        }
    }
}
