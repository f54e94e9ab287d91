/*
 * Two cloud states, each carrying the display label that getTipoCloud returns.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public enum Cloud {
    OFF_LINE("Cloud Off-Line"), ON_LINE("Cloud On-Line");

    private final String tipoCloud;

    Cloud(String tipo) {
        tipoCloud = tipo;
    }

    public String getTipoCloud() {
        return tipoCloud;
    }
}
