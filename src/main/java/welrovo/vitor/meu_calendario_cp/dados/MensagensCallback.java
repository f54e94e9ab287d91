/*
 * Callback that a message list invokes to edit, delete or replace a message's text.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public interface MensagensCallback {
    void editarMensagem(Mensagem mensagem, int posicaoMsgs);

    void eliminarMensagem(Mensagem mensagem, int posicaoMsgs);

    void alteraMensagem(String mensgAlterada);
}
