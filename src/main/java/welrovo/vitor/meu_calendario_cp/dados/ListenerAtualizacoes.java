/*
 * Callback interface that hands back a String response when a process finishes.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public interface ListenerAtualizacoes {
    public void processoTerminado(String response);
}
