/*
 * Holds the fixed names of the schedule files as public string constants, in two families:
 * rotation file names prefixed ROTACOES_ and square file names prefixed QUADRADOS_, each per
 * escala and location. The class has no methods and no mutable state, so other classes only read
 * these values. Several QUADRADOS_ entries are null instead of a name, and a few ROTACOES_ entries
 * hold the very same string, so a lookup by value cannot tell those entries apart.
 */
package welrovo.vitor.meu_calendario_cp.dados;

/**
 * Only static final fields are declared, so nothing depends on an instance and every value is
 * fixed for the life of the process.
 */
public class ApoioEscalasFicheiros {

	// nomes dos files das rotacoes das escalas
	public static final String ROTACOES_OP_CARGA_BOB = "Escala_OP_CP_CARGA_BOB";
	/**
	 * Each field set from a string literal is a compile-time constant, so Java copies its text
	 * into every class that reads it when that class is compiled; after changing a literal here,
	 * the classes using it must be rebuilt too or they keep the old text.
	 */
	public static final String ROTACOES_TRACAO_CARGA_BOB = "Escala_Tracao_CP_CARGA_BOB";
	public static final String ROTACOES_OP_CARGA_COL = "Escala_OP_CP_CARGA_COL";
	public static final String ROTACOES_TRACAO_CARGA_COL = "Escala_Tracao_CP_CARGA_COL";
	public static final String ROTACOES_OP_CARGA_ENT = "Escala_OP_CP_CARGA_ENT";
	public static final String ROTACOES_TRACAO_CARGA_ENT = "Escala_Tracao_CP_CARGA_ENT";
	public static final String ROTACOES_OP_CARGA_PAM = "Escala_OP_CP_CARGA_PAM";
	public static final String ROTACOES_TRACAO_CARGA_PAM = "Escala_Tracao_CP_CARGA_PAM";
	/**
	 * Pairs with QUADRADOS_OP_TRANSPORTE_LEXOES further down, whose value uses the same Transp_LES
	 * ending; only the string value reaches the code, not the constant name.
	 */
	public static final String ROTACOES_OP_TRANSPORTE_LEXOES = "Escala_OP_Transp_LES";

	/**
	 * Each of these inspector locations has a QUADRADOS_TRACAO_INSPETORES_ constant below, but for
	 * REG and for the chefe COL entry that square constant is null.
	 */
	public static final String ROTACOES_TRACAO_INSPETORES_COL = "Escala_Tracao_Inspetores_COL";
	public static final String ROTACOES_TRACAO_INSPETORES_COB = "Escala_Tracao_Inspetores_COB";
	public static final String ROTACOES_TRACAO_INSPETORES_PSB = "Escala_Tracao_Inspetores_PSB";
	public static final String ROTACOES_TRACAO_INSPETORES_LSA = "Escala_Tracao_Inspetores_LSA";
	public static final String ROTACOES_TRACAO_INSPETORES_LRO = "Escala_Tracao_Inspetores_LRO";
	public static final String ROTACOES_TRACAO_INSPETORES_CSO = "Escala_Tracao_Inspetores_CSO";
	public static final String ROTACOES_TRACAO_INSPETORES_REG = "Escala_Tracao_Inspetores_REG";
	public static final String ROTACOES_TRACAO_INSPETOR_CHEFE_COL = "Escala_Tracao_Inspetor_Chefe_COL";

	/**
	 * All four IP rotations have a non-null square counterpart; the Melecas square value drops the
	 * IP_ segment that the other three keep, so the square name cannot be built from the rotation
	 * name by one fixed rule.
	 */
	public static final String ROTACOES_IP_COIMBRA_B = "Escala_IP_Coimbra_B";
	public static final String ROTACOES_IP_MELECAS = "Escala_IP_Sintra_Melecas";
	public static final String ROTACOES_IP_FIGUEIRA_FOZ = "Escala_IP_Figueira_Foz";
	public static final String ROTACOES_IP_RCI = "Escala_IP_RCI";

	public static final String ROTACOES_TRACAO_PSB = "Escala_Tracao_PSB";
	public static final String ROTACOES_TRACAO_COB = "Escala_Tracao_COB";
	/**
	 * Holds the same string as ROTACOES_TRACAO_COL_LC declared below, so both constants name one
	 * rotation file and equals on the two values returns true.
	 */
	public static final String ROTACOES_TRACAO_COL = "Escala_Tracao_COL_LC";
	public static final String ROTACOES_TRACAO_REG = "Escala_Tracao_REG";
	public static final String ROTACOES_TRACAO_AVO = "Escala_Tracao_AVO";

	public static final String ROTACOES_TRACAO_COB_M = "Escala_Tracao_COB_M";
	public static final String ROTACOES_TRACAO_LSA_LC = "Escala_Tracao_LSA_LC";
	public static final String ROTACOES_TRACAO_LSA_RG = "Escala_Tracao_LSA_RG";
	public static final String ROTACOES_TRACAO_COL_LC = "Escala_Tracao_COL_LC";
	public static final String ROTACOES_TRACAO_COL_RG = "Escala_Tracao_COL_RG";
	/**
	 * FAR_RG and ENT_RG drop the _RG suffix in their values, unlike the LSA and COL RG entries
	 * that keep it; COB_RG on the next line holds the same string as ROTACOES_TRACAO_COB above.
	 */
	public static final String ROTACOES_TRACAO_FAR_RG = "Escala_Tracao_FAR";
	public static final String ROTACOES_TRACAO_COB_RG = "Escala_Tracao_COB";
	public static final String ROTACOES_TRACAO_ENT_RG = "Escala_Tracao_ENT";
	public static final String ROTACOES_TRACAO_BAO = "Escala_Tracao_BAO";
	/**
	 * Fora_Escala entries name files separate from the base rotation of the same location, for
	 * example this one against ROTACOES_TRACAO_LRO two lines down.
	 */
	public static final String ROTACOES_TRACAO_PSB_FORA_ESCALA = "Escala_Tracao_PSB_Fora_Escala";
	public static final String ROTACOES_TRACAO_LRO_FORA_ESCALA = "Escala_Tracao_LRO_Fora_Escala";
	public static final String ROTACOES_TRACAO_LRO = "Escala_Tracao_LRO";
	public static final String ROTACOES_TRACAO_COL_FORA_ESCALA = "Escala_Tracao_COL_Fora_Escala";
	public static final String ROTACOES_TRACAO_CSO = "Escala_Tracao_CSO";
	public static final String ROTACOES_TRACAO_EVO = "Escala_Tracao_EVO";
	/**
	 * In this folga fixa group the traction value has no _FS ending, while the OP and COP Porto
	 * values end in _FS.
	 */
	public static final String ROTACOES_TRACAO_FORA_ESCALA_FOLGA_FIXA = "Escala_Tracao_Fora_Escala_Folga_Fixa";
	public static final String ROTACOES_OP_FOLGA_FIXA_FS = "Escala_OP_Folga_Fixa_FS";
	public static final String ROTACOES_COP_PORTO = "Escala_COP_Porto";
	public static final String ROTACOES_COP_PORTO_FOLGA_FIXA_FS = "Escala_COP_Porto_Folga_Fixa_FS";
	public static final String ROTACOES_BILHETEIRA_PCA = "Escala_Bilheteira_PCA";
	public static final String ROTACOES_BILHETEIRA_CSO = "Escala_Bilheteira_CSO";
	public static final String ROTACOES_COMSA = "Escala_COMSA";
	public static final String ROTACOES_TAKARGO = "Escala_Takargo";
	public static final String ROTACOES_OP_CIRCULACAO_PAMPILHOSA = "Escala_Op_Circ_Pampilhosa";
	public static final String ROTACOES_REVISAO_INSPETORES_PCA = "Escala_Revisao_Inspetores_PCA";
	public static final String ROTACOES_REVISAO_INSPETORES_COB = "Escala_Revisao_Inspetores_COB";
	public static final String ROTACOES_REVISAO_INSPETORES_PSB = "Escala_Revisao_Inspetores_PSB";
	/**
	 * The _2 suffix gives a second, distinct file name for the same location; both
	 * QUADRADOS_REVISAO_INSPETORES_PSB and its _2 variant are null.
	 */
	public static final String ROTACOES_REVISAO_INSPETORES_PSB_2 = "Escala_Revisao_Inspetores_PSB_2";

	public static final String ROTACOES_OP_MANOBRAS_COL = "Escala_Manobras_COL";
	public static final String ROTACOES_OP_MANOBRAS_GAI = "Escala_Manobras_GAI";
	public static final String ROTACOES_OP_MANOBRAS_LES = "Escala_Manobras_LES";
	public static final String ROTACOES_OP_MANOBRAS_LSA = "Escala_Manobras_LSA";
	public static final String ROTACOES_OP_MANOBRAS_COL_FOLGA_FIXA = "Escala_Manobras_COL_FS";
	public static final String ROTACOES_OP_MANOBRAS_GAI_FOLGA_FIXA = "Escala_Manobras_GAI_FS";
	/**
	 * Holds the same string as ROTACOES_OP_MANOBRAS_COL, so both groups read one rotation file,
	 * while their square constants below carry different values.
	 */
	public static final String ROTACOES_CHEFES_MANOBRAS_COL = "Escala_Manobras_COL";

	/**
	 * Each of these four pairs with a QUADRADOS_EMEF_CPA_ constant; for the first two the square
	 * values are shortened to end in _TO and _EO.
	 */
	public static final String ROTACOES_EMEF_CPA_TECNICOS_OFICINAIS = "Escala_EMEF_CPA_Tecnicos_Oficinais";
	public static final String ROTACOES_EMEF_CPA_ENCARG_OFICINAIS = "Escala_EMEF_CPA_Encarregados_Oficinais";
	public static final String ROTACOES_EMEF_CPA_16_24_FOLGA_FIXA_FS = "Escala_EMEF_CPA_16_24_FOLGA_FIXA_FS";
	public static final String ROTACOES_EMEF_CPA_8_17_FOLGA_FIXA_FS = "Escala_EMEF_CPA_8_17_FOLGA_FIXA_FS";

	public static final String ROTACOES_REVISAO_AVO = "Escala_Revisao_AVO";
	public static final String ROTACOES_REVISAO_AVO_FORA_ESCALA = "Escala_Revisao_AVO_Fora_Escala";
	public static final String ROTACOES_REVISAO_PCA_LC = "Escala_Revisao_PCA_LC";
	public static final String ROTACOES_REVISAO_LSA_LC = "Escala_Revisao_LSA_LC";
	public static final String ROTACOES_REVISAO_PCA_RG = "Escala_Revisao_PCA_RG";
	public static final String ROTACOES_REVISAO_LSA_RG = "Escala_Revisao_LSA_RG";
	public static final String ROTACOES_REVISAO_COB = "Escala_Revisao_COB";
	public static final String ROTACOES_REVISAO_ENT = "Escala_Revisao_ENT";
	public static final String ROTACOES_REVISAO_REG = "Escala_Revisao_REG";
	public static final String ROTACOES_REVISAO_FAR = "Escala_Revisao_FAR";
	public static final String ROTACOES_REVISAO_BAO = "Escala_Revisao_BAO";
	/**
	 * Both Fertagus rotation names have a null square constant further down.
	 */
	public static final String ROTACOES_REVISAO_FERTAGUS = "Escala_Revisao_Fertagus";
	public static final String ROTACOES_REVISAO_FERTAGUS_2 = "Escala_Revisao_Fertagus_2";
	public static final String ROTACOES_REVISAO_PSB = "Escala_Revisao_PSB";
	public static final String ROTACOES_REVISAO_PSB_FORA_ESCALA = "Escala_Revisao_PSB_Fora_Escala";
	public static final String ROTACOES_REVISAO_PSB_FORA_ESCALA_2 = "Escala_Revisao_PSB_Fora_Escala_2";
	public static final String ROTACOES_REVISAO_LRO = "Escala_Revisao_LRO";
	public static final String ROTACOES_REVISAO_LRO_FORA_ESCALA = "Escala_Revisao_LRO_Fora_Escala";
	public static final String ROTACOES_REVISAO_CSO = "Escala_Revisao_CSO";
	public static final String ROTACOES_REVISAO_MATERIAL_COL = "Escala_Rev_Material_COL";

	public static final String ROTACOES_REVISAO_FORA_ESCALA_FOLGA_FIXA = "Escala_Revisao_Fora_Escala_Folga_Fixa";


	// nomes dos files dos quadrados das escalas
	public static final String QUADRADOS_OP_CARGA_BOB = "Escala_Quadrados_CP_CARGA_OP_BOB";
	/**
	 * For CP CARGA the OP squares put OP_ after CARGA_ (Escala_Quadrados_CP_CARGA_OP_BOB) while
	 * the rotation values put OP_ before CP_ (Escala_OP_CP_CARGA_BOB); this folga fixa square has
	 * no ROTACOES_ constant with a matching name in this class.
	 */
	public static final String QUADRADOS_OP_CARGA_BOB_FOLGA_FIXA_FS = "Escala_Quadrados_CP_CARGA_OP_BOB_Folga_Fixa_FS";
	public static final String QUADRADOS_TRACAO_CARGA_BOB = "Escala_Quadrados_CP_CARGA_BOB";
	public static final String QUADRADOS_OP_CARGA_COL = "Escala_Quadrados_CP_CARGA_OP_COL";
	public static final String QUADRADOS_TRACAO_CARGA_COL = "Escala_Quadrados_CP_CARGA_COL";
	public static final String QUADRADOS_OP_CARGA_ENT = "Escala_Quadrados_CP_CARGA_OP_ENT";
	public static final String QUADRADOS_TRACAO_CARGA_ENT = "Escala_Quadrados_CP_CARGA_ENT";
	public static final String QUADRADOS_OP_CARGA_PAM = "Escala_Quadrados_CP_CARGA_OP_PAM";
	public static final String QUADRADOS_TRACAO_CARGA_PAM = "Escala_Quadrados_CP_CARGA_PAM";

	public static final String QUADRADOS_IP_COIMBRA_B = "Escala_Quadrados_IP_Coimbra_B";
	public static final String QUADRADOS_IP_MELECAS = "Escala_Quadrados_Sintra_Melecas";
	public static final String QUADRADOS_IP_FIGUEIRA_FOZ = "Escala_Quadrados_IP_Figueira_Foz";
	public static final String QUADRADOS_IP_RCI = "Escala_Quadrados_IP_RCI";

	/**
	 * Of the first three traction location squares only PSB has a name; COB and REG are null.
	 */
	public static final String QUADRADOS_TRACAO_PSB = "Escala_Quadrados_Tracao_PSB";
	/**
	 * A null field means no square file name is set for that escala; null is not a constant
	 * expression in Java, so these fields are read at run time rather than inlined, and calling
	 * any String method on the value throws NullPointerException, so readers must test for null
	 * first.
	 */
	public static final String QUADRADOS_TRACAO_COB = null;
	public static final String QUADRADOS_TRACAO_REG = null;

	public static final String QUADRADOS_TRACAO_COB_M = null;
	public static final String QUADRADOS_TRACAO_LSA_LC = null;
	public static final String QUADRADOS_TRACAO_LSA_RG = null;
	public static final String QUADRADOS_TRACAO_COL_LC = null;
	public static final String QUADRADOS_TRACAO_COL_RG = null;
	public static final String QUADRADOS_TRACAO_FAR_RG = null;
	public static final String QUADRADOS_TRACAO_ENT_RG = null;
	/**
	 * BAO has a square name, unlike the traction LC and RG entries just above, which are all null.
	 */
	public static final String QUADRADOS_TRACAO_BAO = "Escala_Quadrados_Tracao_BAO";
	public static final String QUADRADOS_TRACAO_PSB_FORA_ESCALA = "Escala_Quadrados_Tracao_PSB_Fora_Escala";
	public static final String QUADRADOS_TRACAO_LRO_FORA_ESCALA = "Escala_Quadrados_Tracao_LRO_Fora_Escala";
	public static final String QUADRADOS_TRACAO_LRO = "Escala_Quadrados_Tracao_LRO";
	public static final String QUADRADOS_TRACAO_COL_FORA_ESCALA = "Escala_Quadrados_Tracao_COL_Fora_Escala";
	public static final String QUADRADOS_TRACAO_CSO = "Escala_Quadrados_Tracao_CSO";
	public static final String QUADRADOS_TRACAO_EVO = "Escala_Quadrados_Tracao_EVO";
	public static final String QUADRADOS_TRACAO_AVO = "Escala_Quadrados_Tracao_AVO";
	public static final String QUADRADOS_TRACAO_FOLGA_FIXA_FS = "Escala_Quadrados_Tracao_Folga_Fixa_FS";
	public static final String QUADRADOS_COP_PORTO = "Escala_Quadrados_COP_Porto";
	/**
	 * COP Porto folga fixa has a rotation name above but no square name here.
	 */
	public static final String QUADRADOS_COP_PORTO_FOLGA_FIXA_FS = null;
	public static final String QUADRADOS_BILHETEIRA_PCA = "Escala_Quadrados_Bilheteira_PCA";
	public static final String QUADRADOS_BILHETEIRA_CSO = "Escala_Quadrados_Bilheteira_CSO";
	public static final String QUADRADOS_COMSA = "Escala_Quadrados_COMSA";
	public static final String QUADRADOS_TAKARGO = "Escala_Quadrados_Takargo";
	public static final String QUADRADOS_OP_CIRCULACAO_PAMPILHOSA = "Escala_Quadrados_Op_Circ_Pampilhosa";
	public static final String QUADRADOS_OP_TRANSPORTE_LEXOES = "Escala_Quadrados_OP_Transp_LES";
	/**
	 * Revision inspector squares use Inspet_Revisao in their values while their rotations use
	 * Revisao_Inspetores, so swapping a prefix does not turn one name into the other.
	 */
	public static final String QUADRADOS_REVISAO_INSPETORES_PCA = "Escala_Quadrados_Inspet_Revisao_PCA";
	public static final String QUADRADOS_REVISAO_INSPETORES_COB = "Escala_Quadrados_Inspet_Revisao_COB";
	public static final String QUADRADOS_REVISAO_INSPETORES_PSB = null;
	public static final String QUADRADOS_REVISAO_INSPETORES_PSB_2 = null;

	/**
	 * Traction inspector squares likewise use Inspet_Tracao where their rotations use
	 * Tracao_Inspetores.
	 */
	public static final String QUADRADOS_TRACAO_INSPETORES_COL = "Escala_Quadrados_Inspet_Tracao_COL";
	public static final String QUADRADOS_TRACAO_INSPETORES_COB = "Escala_Quadrados_Inspet_Tracao_COB";
	public static final String QUADRADOS_TRACAO_INSPETORES_PSB = "Escala_Quadrados_Inspet_Tracao_PSB";
	public static final String QUADRADOS_TRACAO_INSPETORES_LSA = "Escala_Quadrados_Inspet_Tracao_LSA";
	public static final String QUADRADOS_TRACAO_INSPETORES_LRO = "Escala_Quadrados_Inspet_Tracao_LRO";
	public static final String QUADRADOS_TRACAO_INSPETORES_CSO = "Escala_Quadrados_Inspet_Tracao_CSO";
	public static final String QUADRADOS_TRACAO_INSPETORES_REG = null;
	public static final String QUADRADOS_TRACAO_INSPETOR_CHEFE_COL = null;

	/**
	 * Unlike their shared rotation value, the operator and chefe manobras squares hold distinct
	 * strings, so the two groups differ only in their square files.
	 */
	public static final String QUADRADOS_OP_MANOBRAS_COL = "Escala_Quadrados_OP_Manobras_COL";
	public static final String QUADRADOS_OP_MANOBRAS_GAI = "Escala_Quadrados_OP_Manobras_GAI";
	public static final String QUADRADOS_OP_MANOBRAS_LES = "Escala_Quadrados_OP_Manobras_LES";
	public static final String QUADRADOS_OP_MANOBRAS_LSA = "Escala_Quadrados_OP_Manobras_LSA";
	/**
	 * The folga fixa square values end in Folga_Fixa_FS, while the matching rotation values above
	 * end only in _FS.
	 */
	public static final String QUADRADOS_OP_MANOBRAS_COL_FOLGA_FIXA_FS = "Escala_Quadrados_OP_Manobras_COL_Folga_Fixa_FS";
	public static final String QUADRADOS_OP_MANOBRAS_GAI_FOLGA_FIXA_FS = "Escala_Quadrados_OP_Manobras_GAI_Folga_Fixa_FS";
	public static final String QUADRADOS_CHEFES_MANOBRAS_COL = "Escala_Quadrados_Chefes_Manobras_COL";

	public static final String QUADRADOS_EMEF_CPA_TECNICOS_OFICINAIS = "Escala_Quadrados_EMEF_CPA_TO";
	public static final String QUADRADOS_EMEF_CPA_ENCARG_OFICINAIS = "Escala_Quadrados_EMEF_CPA_EO";
	public static final String QUADRADOS_EMEF_CPA_16_24_FOLGA_FIXA_FS = "Escala_Quadrados_EMEF_CPA_16_24_Folga_Fixa_FS";
	public static final String QUADRADOS_EMEF_CPA_8_17_FOLGA_FIXA_FS = "Escala_Quadrados_EMEF_CPA_8_17_Folga_Fixa_FS";

	/**
	 * In the revision group only AVO, BAO, PSB, LRO, CSO and material COL have square names,
	 * including their Fora_Escala variants; the LC, RG, COB, ENT, REG, FAR and Fertagus entries
	 * below are null.
	 */
	public static final String QUADRADOS_REVISAO_AVO = "Escala_Quadrados_Revisao_AVO";
	public static final String QUADRADOS_REVISAO_AVO_FORA_ESCALA = "Escala_Quadrados_Revisao_AVO_Fora_Escala";
	public static final String QUADRADOS_REVISAO_PCA_LC = null;
	public static final String QUADRADOS_REVISAO_LSA_LC = null;
	public static final String QUADRADOS_REVISAO_PCA_RG = null;
	public static final String QUADRADOS_REVISAO_LSA_RG = null;
	public static final String QUADRADOS_REVISAO_COB = null;
	public static final String QUADRADOS_REVISAO_ENT = null;
	public static final String QUADRADOS_REVISAO_REG = null;
	public static final String QUADRADOS_REVISAO_FAR = null;
	public static final String QUADRADOS_REVISAO_BAO = "Escala_Quadrados_Revisao_BAO";
	public static final String QUADRADOS_REVISAO_FERTAGUS = null;
	public static final String QUADRADOS_REVISAO_FERTAGUS_2 = null;
	public static final String QUADRADOS_REVISAO_PSB = "Escala_Quadrados_Revisao_PSB";
	public static final String QUADRADOS_REVISAO_PSB_FORA_ESCALA = "Escala_Quadrados_Revisao_PSB_Fora_Escala";
	public static final String QUADRADOS_REVISAO_PSB_FORA_ESCALA_2 = "Escala_Quadrados_Revisao_PSB_Fora_Escala_2";
	public static final String QUADRADOS_REVISAO_LRO = "Escala_Quadrados_Revisao_LRO";
	public static final String QUADRADOS_REVISAO_LRO_FORA_ESCALA = "Escala_Quadrados_Revisao_LRO_Fora_Escala";
	public static final String QUADRADOS_REVISAO_CSO = "Escala_Quadrados_Revisao_CSO";
	public static final String QUADRADOS_REVISAO_MATERIAL_COL = "Escala_Quadrados_Rev_Material_COL";

	/**
	 * No ROTACOES_ constant in this class carries the PSB folga fixa name used by this square.
	 */
	public static final String QUADRADOS_REVISAO_PSB_FOLGA_FIXA_FS = "Escala_Quadrados_Revisao_PSB_Folga_Fixa_FS";

}
