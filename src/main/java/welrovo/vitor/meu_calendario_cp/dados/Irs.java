/*
 * Enum of six constants, each carrying a fixed Portuguese label. The label can be read with
 * getTipoDependente, and capturaIRS maps a label back to its constant.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public enum Irs {
    NAO_CASADO ("Não casado"),
    CASADO_UNICO_TITULAR ("Casado, único titular"),
    CASADO_DOIS_TITULARES ("Casado, dois titulares"),
    NAO_CASADO_DEFICIENTE ("Não casado - Deficiente"),
    CASADO_UNICO_TITULAR_DEFICIENTE ("Casado, único titular - Deficiente"),
    CASADO_DOIS_TITULARES_DEFICIENTE ("Casado, dois titulares - Deficiente");

    private final String tipoDependente;

    Irs (String tipoDependente) {
        this.tipoDependente = tipoDependente;
    }

    public String getTipoDependente() {
        return tipoDependente;
    }

    /**
     * Compares labels with case-sensitive equals. Input that is null, unknown or spelled
     * differently (for example "não casado" in lower case) falls back to NAO_CASADO, so this
     * method never returns null.
     */
    public static Irs capturaIRS(String nomeCampo) {
        if (nomeCampo != null) {
            for (Irs irs : values()) {
                if (irs.tipoDependente.equals(nomeCampo)) {
                    return irs;
                }
            }
        }
        return NAO_CASADO;
    }
}
