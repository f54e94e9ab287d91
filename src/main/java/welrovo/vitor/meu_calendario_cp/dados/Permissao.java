/*
 * Four permission groups, each holding a Portuguese display name that getNomePermissao returns.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public enum Permissao {

    PERMISSIONS_STORAGE("Armazenamento"),
    PERMISSIONS_CALENDAR("Calendário"),
    PERMISSIONS_PHONE_STATE("Telemóvel"),
    PERMISSIONS_GET_ACCOUNTS("Contactos");

    private final String nomePermissao;

    Permissao(String permissao) {
        nomePermissao = permissao;
    }

    public String getNomePermissao() {
        return nomePermissao;
    }
}
