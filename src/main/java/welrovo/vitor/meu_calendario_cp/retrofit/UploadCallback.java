package welrovo.vitor.meu_calendario_cp.retrofit;

/**
 * Classe de suporte ao upload do ficheiro da BD para o servidor
 */
public interface UploadCallback {

    /**
     * Método auxiliar ao metodo "writeTo(BufferedSink sink)" da class "ProgressRequestBody"
     * que atualiza o total de bytes enviados para o servidor remoto.
     * Quem invocou este metodo implementou este método acrescentando código
     * para atualizar o componente visual da barra de progresso.
     * @param totalEnviado(total de bytes enviado para o servidor remoto)
     * @param percentagemTotal(percentualTotal enviado para o servidor remoto).
     */
    void onProgressUpdate(long totalEnviado, int percentagemTotal);

}
