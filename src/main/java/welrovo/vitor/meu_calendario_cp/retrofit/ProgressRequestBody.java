package welrovo.vitor.meu_calendario_cp.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Classe de suporte ao upload do ficheiro da BD para o servidor
 */
public class ProgressRequestBody extends RequestBody {

    //constantes
    //----------------
    private static final int BUFFER_SIZE = 1024;

    //variaveis e objetos globais
    //----------------------------
    private final File file;
    private final UploadCallback uploadCallback;



    //metodos e construtores
    //-----------------------

    /**
     * Construtor da classe
     */
    public ProgressRequestBody(File file, UploadCallback uploadCallback) {
        this.file = file;
        this.uploadCallback = uploadCallback;
    }


    /**
     * 2-Método de suporte ao upload do ficheiro para o servidor remoto
     * @return o content type do ficheiro
     */
    @Override
    public MediaType contentType() {
        // The wildcard type makes the part carry no specific media type, whatever the file holds.
        return MediaType.parse("*/*");
    }

    /**
     * 4-Método que obtém a dimensão do ficheiro
     * @return  dimensão o ficheiro.
     */
    @Override
    public long contentLength() throws IOException {

        // The length is read again on each call. If the file changes between this call and
        // writeTo, the declared length and the bytes sent can differ.
        return file.length();
    }

    /**
     * 1-Método de suporte ao upload do ficheiro para o servidor remoto
     * Lê o ficheiro em blocos e escreve-os no sink, reportando o progresso.
     * @param sink(objeto usado nas I/O com o ficheiro)
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        // The total is taken once, before reading, and is used as the divisor for every progress
        // update of this upload.
        long fileLength = file.length();
        byte[] buffer = new byte[BUFFER_SIZE];

        //transfere um File arquivo para um FileInputStream
        FileInputStream in = new FileInputStream(file);
        try {
            long uploaded = 0;
            // The posted runnables run the callback on the main thread, so it may touch views
            // while the upload runs on this one.
            Handler handler = new Handler(Looper.getMainLooper());

            for (int read = in.read(buffer, 0, BUFFER_SIZE); read > 0; read = in.read(buffer,
                    0, BUFFER_SIZE)) {

                //copia o conteúdo do byte [] com o buff para um objeto BuferedSink(quem faz upload do ficheiro)
                sink.write(buffer, 0, read);

                //conta o total de bytes lidos/enviados para o servidor
                uploaded += read;
                //publica a atualização do progresso na thread principal
                // Each runnable gets its own copy of the running total, so an update that is
                // posted late still reports the count for its own block.
                handler.post(new ProgressAdapter(uploaded, fileLength));
            }
        }catch (Exception e){
            // The exception is logged and rethrown, so a failed write also fails writeTo.
            Log.i("BD", "ProgressRequestBody-writeTo()-Erro: " + e.getMessage());
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        } finally {
            // The stream is closed on every path, including after a read or write error.
            in.close(); //fecha a leitura/ligação ao ficheiro!
        }

    }

    /**
     * Classe privada e interna para averiguar progresso do upload do ficheiro
     */
    private class ProgressAdapter implements Runnable {
        private final long fileLength;
        private final long progress;

        public ProgressAdapter(long progress, long fileLength) {
            // If fileLength is 0, the float division gives NaN or infinity, and the int cast in
            // run turns that into 0 or Integer.MAX_VALUE.
            this.progress = progress;
            this.fileLength = fileLength;
        }

        @Override
        public void run() {
            //obtém a percentagem do progresso do upload
            int percentual = (int) ((progress/(float)fileLength) * 100);

            //atualiza a barra de progresso do upload
            uploadCallback.onProgressUpdate(progress,  percentual);
        }
    }
}
