/*
 * Runs Google Drive v3 requests off the caller's thread and returns each outcome as a Play
 * services Task. It creates a folder at the Drive root, uploads a local file into a folder under a
 * timestamped name, downloads a file into a local copy, deletes an item by id, and lists folders,
 * SQL-typed files or everything. Every method hands its work to one single-thread executor, so
 * requests run one at a time in the order they were called. The folderId that criaFicheiroInPasta
 * takes is the id of a folder File, such as the one criaPastaNaRaizDoDrive or the folder listing
 * returns.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    /**
     * One worker thread shared by every method, so a slow upload or download holds back every
     * later listing or delete until it ends.
     */
    private final Executor meuExecutor = Executors.newSingleThreadExecutor();
    private final Drive drive;

    // mime types
    public final static String MIME_TYPE_PASTA = "application/vnd.google-apps.folder";
    /**
     * Used both as the upload content type and as the listing filter, so files uploaded by
     * criaFicheiroInPasta are among those listaPastasOuFicheirosSQL(false) finds.
     */
    public final static String MIME_TYPE_FICHEIRO_SQL = "application/sql";

    public DriveServiceHelper(Drive drive) {
        this.drive = drive;
    }

    /**
     * Each call creates another folder; no folder with the same name is looked up first.
     */
    public Task<File> criaPastaNaRaizDoDrive() {
        Log.i("BD", "criaPastaNaRaizDoDrive()");

        // Any exception thrown inside call(), including an IOException from execute(), fails the
        // returned Task instead of reaching the caller.
        return Tasks.call(meuExecutor, new Callable<File>() {
            @Override
            public File call() throws Exception {
                File fPasta = new File();
                fPasta.setName("Meu Calendário CP");
                // "root" is the Drive alias for the user's top-level folder.
                fPasta.setParents(Collections.singletonList("root"));
                fPasta.setCreatedTime(new DateTime(System.currentTimeMillis()));
                fPasta.setModifiedTime(new DateTime(System.currentTimeMillis()));
                fPasta.setDescription("Pasta para armazenar os ficheiros SQL");
                fPasta.setMimeType(MIME_TYPE_PASTA);

                // No media content is sent, so only the folder item is created; the returned File
                // carries its new id.
                return drive.files().create(fPasta).execute();
            }
        });
    }


    /**
     * The upload name is the last path segment plus the current time, and the file gets folderId
     * as its only parent.
     */
    public Task<File> criaFicheiroInPasta(java.io.File filePath, String folderId) {
        Log.i("BD", "criaFicheiroInPasta()");

        return Tasks.call(meuExecutor, new Callable<File>() {
            @Override
            public File call() throws Exception {
                SimpleDateFormat sDF;
                String dataString, nomeFicheiro;

                // A new formatter per call keeps the non-thread-safe SimpleDateFormat unshared; HH
                // gives a 24-hour clock in the default time zone, to the second.
                sDF = new SimpleDateFormat("yyyyMMdd_HHmmss");
                dataString = sDF.format(new Date());

                // Takes the text after the last "/": for "/a/b/calendario_cp.bd", lastIndexOf
                // gives 4 and substring(5) gives "calendario_cp.bd", which then gets "_" and the
                // yyyyMMdd_HHmmss stamp appended; a path with no "/" gives -1 + 1 = 0 and keeps
                // the whole string.
                nomeFicheiro = filePath.toString().substring(filePath.toString().lastIndexOf("/") + 1) + "_" + dataString;

                Log.i("BD", "filePath    : " + filePath);
                Log.i("BD", "nomeFicheiro: " + nomeFicheiro);


                File fFicheiro = new File();
                fFicheiro.setName(nomeFicheiro);
                fFicheiro.setParents(Collections.singletonList(folderId));
                fFicheiro.setCreatedTime(new DateTime(System.currentTimeMillis()));
                fFicheiro.setModifiedTime(new DateTime(System.currentTimeMillis()));
                fFicheiro.setDescription("Ficheiro SQL da Base Dados");

                // The content type comes from here, since the metadata sets none, and the local
                // file's bytes are streamed as the upload body.
                FileContent mediaContent = new FileContent(MIME_TYPE_FICHEIRO_SQL, filePath);

                return drive.files().create(fFicheiro, mediaContent).execute();
            }
        });
    }

    /**
     * Downloads fileId into a fixed local file, then copies that file byte for byte into bdFile
     * and returns bdFile.
     */
    public Task<java.io.File> downloadFicheiro(Context context, String fileId, java.io.File bdFile) {
        Log.i("BD", "downloadFicheiro()");

        return Tasks.call(meuExecutor, new Callable<java.io.File>() {
            @Override
            public java.io.File call() throws Exception {
                // The path sits under the app's external Documents directory; nothing here creates
                // the "Base Dados" folder, so it must already exist or FileOutputStream throws.
                java.io.File ficheiroBD = new java.io.File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Base Dados/calendario_cp.bd");

                if (ficheiroBD.exists()) {
                    ficheiroBD.delete();
                }

                OutputStream tempOS = new FileOutputStream(ficheiroBD);

                // The response body is streamed straight into tempOS. If the request throws, the
                // stream is closed and the partial file is removed.
                boolean sucesso = false;
                try {
                    drive.files().get(fileId)
                            .executeMediaAndDownloadTo(tempOS);
                    tempOS.flush();
                    sucesso = true;
                } finally {
                    tempOS.close();
                    if (!sucesso) {
                        ficheiroBD.delete();
                    }
                }

                // Copies in 1024-byte chunks until read returns -1: a 2500-byte file is written as
                // 1024, 1024 and 452 bytes, and bdFile is truncated first by FileOutputStream.
                FileInputStream originalBDfFileIS = new FileInputStream(ficheiroBD);
                OutputStream tempBdFileOS = new FileOutputStream(bdFile);
                byte[] buffer = new byte[1024];
                int length; // armazena o tamanho do conteudo do buffer
                while ((length = originalBDfFileIS.read(buffer)) > 0) {
                    tempBdFileOS.write(buffer, 0, length);
                }

                tempBdFileOS.flush();
                tempBdFileOS.close();
                originalBDfFileIS.close();

                return bdFile;
            }
        });
    }

    /**
     * Deletes by id alone and returns the same File object, so a listener can tell which item was
     * removed.
     */
    public Task<File> eliminaFicheirosOuPastas(final File file) {
        Log.i("BD", "eliminaFicheirosOuPastas()");

        return Tasks.call(meuExecutor, new Callable<File>() {
            @Override
            public File call() throws Exception {
                drive.files().delete(file.getId()).execute();
                return file;
            }
        });
    }

    /**
     * true lists folders, false lists files with the SQL mime type. The files of every page are
     * gathered into the returned result.
     */
    public Task<FileList> listaPastasOuFicheirosSQL(boolean listaPastas) {
        Log.i("Dev", "listaPastasOuFicheirosSQL()");

        return Tasks.call(meuExecutor, new Callable<FileList>() {
            @Override
            public FileList call() throws Exception {
                FileList result = null;
                String pageToken = null;
                List<File> ficheiros = new ArrayList<>();
                // The first request goes out with a null token; the loop then follows
                // nextPageToken until the server returns none.
                do {
                    if (listaPastas) { // ele lista pastas

                        // The query filters only by mime type, so matches come from anywhere in
                        // the user's Drive, not from one folder; nextPageToken must stay in
                        // setFields or the loop would stop after the first page.
                        result = drive.files().list()
                                .setQ("mimeType='" + MIME_TYPE_PASTA + "'")
                                .setSpaces("drive") // para procurar somente no google drive (default)

                                .setFields("nextPageToken, files(id, name, mimeType, createdTime, description, parents)")
                                .setPageToken(pageToken)
                                .execute();

                    } else { // ele lista ficheiros

                        result = drive.files().list()
                                .setQ("mimeType='" + MIME_TYPE_FICHEIRO_SQL + "'")
                                .setSpaces("drive") // para procurar somente no google drive (default)

                                .setFields("nextPageToken, files(id, name, mimeType, createdTime, description, parents)")
                                .setPageToken(pageToken)
                                .execute();
                    }

                    // A page may carry no files list, so null is skipped rather than added.
                    if (result.getFiles() != null) {
                        ficheiros.addAll(result.getFiles());
                    }

                    pageToken = result.getNextPageToken();

                } while (pageToken != null);

                // The last page's FileList, whose nextPageToken is already null, carries the
                // gathered list: pages of 100, 100 and 20 files give 220.
                result.setFiles(ficheiros);
                return result;
            }
        });
    }

    /**
     * One request with no mime-type filter and no page token, returning only the first page of
     * items of every kind; modifiedTime is requested here but not in the filtered listing.
     */
    public Task<FileList> listaTudo() {
        Log.i("BD", "listaTudo()");

        return Tasks.call(meuExecutor, new Callable<FileList>() {
            @Override
            public FileList call() throws Exception {
                FileList result = null;

                result = drive.files().list()
                        .setSpaces("drive") // para procurar somente no google drive

                        .setFields("files(id, name, mimeType, createdTime, modifiedTime, description, parents)")
                        .execute();

                return result;
            }
        });
    }

    /**
     * Makes the same request as listaTudo, but completes its task by hand through a
     * TaskCompletionSource.
     */
    public Task<FileList> listaTudo2() {
        final TaskCompletionSource<FileList> tcs = new TaskCompletionSource<>();

        meuExecutor.execute(new Runnable() {
            @Override
            public void run() {
                FileList result = null;
                try {
                    result = drive.files().list()
                            .setSpaces("drive") // para procurar somente no google drive

                            .setFields("files(id, name, mimeType, createdTime, modifiedTime, description, parents)")
                            .execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // result is reassigned above, so a final copy is needed for the lambda to capture
                // it.
                final FileList resultado = result;

                Handler handler = new Handler(Looper.getMainLooper());
                // setResult runs on the main thread, one second after the request has ended.
                handler.postDelayed(() -> {
                    tcs.setResult(resultado);
                }, 1000);
            }
        });

        return tcs.getTask();
    }
}
