/*
 * Callback through which a finished operation hands back its result string.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public interface AtualizacoesCallback {
    void processoTerminado(String resultado);
}
