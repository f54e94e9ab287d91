/*
 * Static helpers for files on the device. They write a text file in UTF-8 and show a modification
 * time as a time of day or a date. They also copy, move, recursively copy and delete files and
 * folders, list a folder with folders before files, and open a file in another app through an
 * ACTION_VIEW intent. No method keeps state, and the copy methods all stream bytes through a
 * 1024-byte buffer. A recursive copy with removerOriginal set copies the whole tree first and then
 * hands the source to eliminaObjetoFileRecursivamente. Most methods report failure with a log line
 * and a Toast on the given Context instead of throwing, but criaFicheiro returns an exception name
 * and copiaObjetoFileRecursivamente_2 throws IOException.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * There are no fields and every method is static, so calls need no instance and can be made in any
 * order.
 */
public class ApoioObjetosFile
{
    /**
     * Este método cria ficheiros (de texto)
     *
     * @param file    Suporta qualquer formato de texto
     * @param message Texto a escrever no ficheiro (UTF-8)
     * @return O caminho do ficheiro criado ou o nome da exceção em caso de erro
     */
    public static String criaFicheiro(File file, String message)
    {
        try
        {
            // Opening the stream creates the file or truncates an existing one, but it never
            // creates missing parent folders. A missing folder therefore ends in the
            // FileNotFoundException branch.
            FileOutputStream fos = new FileOutputStream(file);
            // The charset is given by name, so an unsupported name would surface as an IOException
            // subclass and return "IOException".
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF-8"));
            writer.write(message);
            writer.flush();
            writer.close();
            fos.close();
        } catch (FileNotFoundException e)
        {
            Log.i("Nuno", "Erro-FileNotFoundException: " + e.getMessage());
            // The returned string acts as a status: on failure it is one of these two exception
            // names, and on success it is the file path.
            return "FileNotFoundException";
        } catch (IOException e)
        {
            Log.i("Nuno", "Erro-IOException: " + e.getMessage());
            return "IOException";
        }
        // The path comes back exactly as it was given when the File was built, relative or
        // absolute.
        return file.toString();
    }

    /**
     * Este método serve para capturar a data de modificação (lastModified) de um ficheiro.
     * Se a data do ficheiro estiver compreendida entre o inicio e o fim do dia atual, então é devolvida apenas a hora,
     * caso contrário, é devolvida a data.
     *
     * @param file  Ficheiro de que se pretende saber a data
     * @param inicioDiaAtual Inicio do Dia Atual em Millis (É passado para que o método tenha menos trabalho ao fazer este calculo diversas vezes um a um)
     * @param fimDiaAtual    Fim do Dia Atual em Millis  (É passado para que o método tenha menos trabalho ao fazer este calculo diversas vezes um a um)
     * @return Hora ou data da modificação em formato texto
     */
    public static String capturaDataModificado(File file, long inicioDiaAtual, long fimDiaAtual)
    {
        // File.lastModified returns 0 for a missing file, so a missing file falls outside today's
        // range and is shown as a date.
        long dataCapturadaMillis = file.lastModified();
        // Both bounds are strict. With inicioDiaAtual=1000 and fimDiaAtual=2000, a time of 1500
        // gives the hour, but a time of exactly 1000 or 2000 gives the full date.
        if(dataCapturadaMillis > inicioDiaAtual && dataCapturadaMillis < fimDiaAtual)
        {
            return ApoioDatasHoras.converteDataLongParaHoraString(dataCapturadaMillis);
        }
        else
        {
            return ApoioDatasHoras.converteDataLongParaString(dataCapturadaMillis);
        }
    }

    /**
     * Este método copia um ficheiro da origem para o destino
     *
     * @param context       Contexto
     * @param pathnameSRC   Pathname de origem (Deve terminar sempre com "/")
     * @param pathnameDST   Pathname de destino (Deve terminar sempre com "/")
     * @param nomeFicheiro  Nome do Ficheiro
     */
    public static void copiaFicheiro(Context context, String pathnameSRC, String pathnameDST, String nomeFicheiro)
    {
        // Paths are joined by plain concatenation, which is why both pathnames must end in "/".
        // For example, "dir" + "a.txt" would become "dira.txt".
        Log.i("Lala", "Origem : "+pathnameSRC+nomeFicheiro);
        Log.i("Lala", "Destino: "+pathnameDST+nomeFicheiro);

        try
        {
            File destino = new File(pathnameDST);
            // The whole destination folder chain is created before the output stream opens,
            // because FileOutputStream will not create missing parents. If mkdirs fails, the open
            // below throws FileNotFoundException.
            if(!destino.exists())
            {
                destino.mkdirs();
            }

            InputStream input = new FileInputStream(pathnameSRC+nomeFicheiro);
            // An existing file of the same name at the destination is overwritten.
            OutputStream output = new FileOutputStream(pathnameDST+nomeFicheiro);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream. The last chunk is usually shorter than 1024 bytes,
            // so only len bytes are written each time.
            while ((len = input.read(buf)) != -1)
            {
                output.write(buf, 0, len);
            }
            output.flush();
            output.close();
            input.close();
        }
        catch (FileNotFoundException e1)
        {
            Log.e("Lala", e1.getMessage());
            Toast.makeText(context, "Erro FileNotFoundException!", Toast.LENGTH_SHORT).show();
        } catch (Exception e)
        {
            Log.e("Lala", e.getMessage());
            Toast.makeText(context, "Erro Exception!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Este método move o ficheiro, ou seja, copia o ficheiro da origem para o destino e de seguida apaga o ficheiro que está na origem
     *
     * @param context       Contexto
     * @param pathnameSRC   Pathname de origem (Deve terminar sempre com "/")
     * @param pathnameDST   Pathname de destino (Deve terminar sempre com "/")
     * @param nomeFicheiro  Nome do Ficheiro
     */
    public static void moveFicheiro(Context context, String pathnameSRC, String pathnameDST, String nomeFicheiro)
    {
        // Copies exactly as copiaFicheiro does, then deletes the source.
        Log.i("Lala", "Origem : " + pathnameSRC + nomeFicheiro);
        Log.i("Lala", "Destino: " + pathnameDST + nomeFicheiro);

        try
        {
            File destino = new File(pathnameDST);
            if (!destino.exists())
            {
                destino.mkdirs();
            }

            InputStream input = new FileInputStream(pathnameSRC + nomeFicheiro);
            OutputStream output = new FileOutputStream(pathnameDST + nomeFicheiro);
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) != -1)
            {
                output.write(buf, 0, len);
            }
            output.flush();
            output.close();
            input.close();

            // The delete is reached only after the full copy has been written and both streams
            // closed. If anything above throws, the catch skips it and the source stays in place.
            File ficheiroASerEliminado = new File(pathnameSRC + nomeFicheiro);
            // The boolean result of delete is not checked, so the method gives no sign if the
            // source remains.
            ficheiroASerEliminado.delete();
        } catch (FileNotFoundException e1)
        {
            Log.e("Lala", e1.getMessage());
            Toast.makeText(context, "Erro FileNotFoundException!", Toast.LENGTH_SHORT).show();
        } catch (Exception e)
        {
            Log.e("Lala", e.getMessage());
            Toast.makeText(context, "Erro Exception!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Este método copia o Objeto File da origem para o destino
     * Também pode ser usado para mover o Objeto File da origem para o destino como é passado o boolean "removerOriginal" com o valor "true",
     * deste modo este método irá copiar o ficheiro ou pasta para o destino e depois irá remover o ficheiro original na origem
     *
     * @param context         Contexto
     * @param src             Em formato File, indique a origem do File a ser copiado
     * @param dest            Em formato File, indique o destino para onde pretende mover o File
     * @param removerOriginal Em formato boolean, indique se pretende ou não mover o File, ou seja, indique se pretende eliminar o ficheiro ou a pasta original depois da cópia do File para o destino
     */
    public static void copiaObjetoFileRecursivamente(Context context, File src, File dest, boolean removerOriginal)
    {
        Log.i("Lala", "src.toString(): " + src.toString());
        Log.i("Lala", "dest.toString(): " + dest.toString());
        try
        {
            // For a plain file, dest is the target file path itself, not a folder, and its parent
            // folder must already exist.
            if (!src.isDirectory())
            {
                InputStream input = new FileInputStream(src);
                OutputStream output = new FileOutputStream(dest);
                byte[] buf = new byte[1024];
                int len;
                while ((len = input.read(buf)) != -1)
                {
                    output.write(buf, 0, len);
                }
                output.flush();
                input.close();
                output.close();
            } else
            {
                if (!dest.exists())
                {
                    // mkdir creates only the last level, so the parent of dest must exist. Deeper
                    // levels still work because each recursive call creates its own folder before
                    // descending into it.
                    dest.mkdir();
                }
                // Each child name is paired with the same name under dest, keeping the tree's
                // shape.
                for (String filesrc : src.list())
                {
                    File src1 = new File(src, filesrc);
                    File dest1 = new File(dest, filesrc);
                    // Children are always called with false, so the tree is deleted only once, by
                    // the top call, after everything is copied. For example, copying A (holding
                    // b.txt and C/d.txt) to X creates X, X/b.txt, X/C and X/C/d.txt, then deletes
                    // A. The children go through the variant that throws, so a failure reaches
                    // this call's catch.
                    copiaObjetoFileRecursivamente_2(context, src1, dest1, false);
                }
            }
            // A child that fails to copy throws past this point, so the source tree is removed
            // only after every child was copied.
            if (removerOriginal)
            {
                eliminaObjetoFileRecursivamente(context, src);
            }
        } catch (Exception e)
        {
            Log.e("Lala", e.getMessage());
            Toast.makeText(context, "Erro!\nNão foi possível concluir a cópia", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Este método copia o ficheiro da origem para o destino
     * Também pode ser usado para mover o ficheiro da origem para o destino como é passado o boolean "removerOriginal" com o valor "true",
     * deste modo este método irá copiar o ficheiro ou pasta para o destino e depois irá remover o ficheiro original na origem seja ele ficheiro ou pasta
     *
     * @param context         Contexto
     * @param src             Em formato File, indique a origem do File a ser copiado
     * @param dest            Em formato File, indique o destino para onde pretende mover o File
     * @param removerOriginal Em formato boolean, indique se pretende ou não mover o File, ou seja, indique se pretende eliminar o ficheiro ou a pasta original depois da cópia do File para o destino
     * @throws IOException
     */
    public static void copiaObjetoFileRecursivamente_2(Context context, File src, File dest, boolean removerOriginal) throws IOException
    {
        // This is the same walk as copiaObjetoFileRecursivamente, except that exceptions
        // propagate. A failure at any depth stops the rest of the copy, skips removal, and shows
        // no Toast.
        if (src.isDirectory())
        {
            if (!dest.exists())
            {
                dest.mkdir();
            }
            String files[] = src.list();
            for (int i = 0; i < src.listFiles().length; i++)
            {
                // Child names come from src.list(), and each is mirrored under dest.
                File src1 = new File(src, files[i]);
                File dest1 = new File(dest, files[i]);
                copiaObjetoFileRecursivamente_2(context, src1, dest1, false);
            }
        } else
        {
            InputStream input = new FileInputStream(src);
            OutputStream output = new FileOutputStream(dest);

            byte[] buf = new byte[1024];
            int len;
            // The loop stops when read returns -1 at end of stream.
            while ((len = input.read(buf)) > 0)
            {
                output.write(buf, 0, len);
            }
            output.flush();
            input.close();
            output.close();
        }
        // This is reached only if nothing above threw, because any exception leaves the method
        // before this point.
        if (removerOriginal)
        {
            eliminaObjetoFileRecursivamente(context, src);
        }
    }


    /**
     * Deletes depth-first: each folder's children are removed before the folder itself, because
     * File.delete fails on a non-empty directory. The copy methods call this with their source
     * when removerOriginal is true.
     */
    public static void eliminaObjetoFileRecursivamente(Context context, File file)
    {

        Log.i("Lala", "Eliminar-Ficheiro: " + file.toString());
        try
        {
            if (file.exists())
            {
                if (file.isDirectory())
                {
                    // listFiles returns only entries that exist, so recursive calls do not
                    // normally reach the "not found" branch.
                    for (File child : file.listFiles())
                    {
                        eliminaObjetoFileRecursivamente(context, child);
                    }
                    file.delete();
                } else
                {
                    file.delete();
                }
            } else
            {
                // A missing path is reported to the user rather than treated as already deleted.
                Toast.makeText(context, "Objeto não encontrado!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e)
        {
            Log.e("Lala", e.getMessage());
            Toast.makeText(context, "Erro!\nNão foi possível eliminar", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Este método devolve um File array com todos os Files(Pastas ou ficheiros) no diretório que é passado neste método
     *
     * @param folder File que representa a pasta onde se pretende ir buscar a lista com todos os File
     */
    public static File[] listaTodosDocumentos(File folder)
    {
        // File.listFiles returns null when folder is not a directory or cannot be read.
        // ordenaArrayFilesAscendente accepts that null and returns an empty list.
        return folder.listFiles();
    }

    /**
     * Ordena os Files por ordem ascendente, ficando primeiro as pastas e depois os ficheiros
     *
     * @param listFiles Array de Files a ordenar
     * @return Lista ordenada (vazia se o array for null ou vazio)
     */
    public static List<File> ordenaArrayFilesAscendente(File[] listFiles)
    {
        long inicioDiaAtual = ApoioDatasHoras.dataInicioDiaMillis();  //Momento inicial do dia atual
        long fimDiaAtual = ApoioDatasHoras.dataFimDiaMillis();    //Momento final do dia atual
        List<File> listOrdenada = new ArrayList<File>();  //ArrayList onde vão ser colocados todos os Files quer sejam pastas ou notas ficheiros
        // A null or empty array gives an empty list, never null.
        if (listFiles != null && listFiles.length > 0)
        {
            List<File> listaFolders = new ArrayList<>();        //ArrayList onde vão apenas ser colocadas as pastas
            List<File> listaFiles = new ArrayList<>();          //ArrayList onde vão apenas ser colocadas as notas
            // This sorts the caller's array in place using File.compareTo, which compares path
            // strings. For example, [b.txt, A, a.txt] becomes [A, a.txt, b.txt].
            Arrays.sort(listFiles);

            // The array is split only after sorting, so each group keeps the sorted order. In the
            // example, the folders are [A] and the files are [a.txt, b.txt].
            for (File file : listFiles)   //Criação de Listas para organizar "notas" por um lado e "pastas" por outro
            {
                if (file.isDirectory())
                {
                    listaFolders.add(file);
                } else
                {
                    listaFiles.add(file);
                }
            }

            /*Antes de mostrar a lista "listOrdenada", esta terá primeiro todos os diretórios e depois as notas ficheiros, cada um por
             * ordem ascendente*/
            listOrdenada.addAll(listaFolders);
            // Files are appended after all folders, so folders always come first in the result.
            listOrdenada.addAll(listaFiles);
        }
        return listOrdenada;
    }

    /**
     * Este método abre um ficheiro com uma aplicação compatível com o seu tipo (determinado pela extensão)
     *
     * @param context
     * @param file    Ficheiro que se pretende abrir
     */
    public static void abreFicheiro(Context context, File file)
    {
        Intent intent;

        // This placeholder is shown in the "no app found" Toast only when the extension matches
        // none of the branches below.
        String nomeTipo = "*/*";

        Log.i("Lala", "Ficheiro: " + file.toString());

        try
        {
            if (file.exists())
            {
                Uri uriFile;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // getUriForFile throws IllegalArgumentException if the file lies outside the
                    // provider's configured paths. That lands in the generic catch and shows
                    // "Impossível abrir!".
                    uriFile = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                } else
                {
                    uriFile = Uri.fromFile(file);
                }

                // Branches are tested in order against the lowercased name, and the first match
                // wins. For example, "Report.PDF" matches ".pdf", while "page.html" does not end
                // with ".htm" and reaches the ".html" branch.
                intent = new Intent(Intent.ACTION_VIEW);

                //-------Define o "Mime Type" conforme a extensão do ficheiro, de modo a que o sistema
                //-------mostre as aplicações que suportam esse tipo de ficheiro
                if (file.getName().toLowerCase().endsWith(".txt"))
                {
                    intent.setDataAndType(uriFile, "text/plain");
                    nomeTipo = "TXT";
                    Log.i("Lala", "Tipo TXT");
                } else if (file.getName().toLowerCase().endsWith(".csv"))         //Dá para abrir Excel:
                {
                    intent.setDataAndType(uriFile, "text/csv");
                    nomeTipo = "CSV";
                    Log.i("Lala", "Tipo CSV");
                } else if (file.getName().toLowerCase().endsWith(".xml"))
                {
                    intent.setDataAndType(uriFile, "text/xml");
                    nomeTipo = "XML";
                    Log.i("Lala", "Tipo XML");
                } else if (file.getName().toLowerCase().endsWith(".htm"))
                {
                    intent.setDataAndType(uriFile, "text/htm");
                    nomeTipo = "HTM";
                    Log.i("Lala", "Tipo HTM");
                } else if (file.getName().toLowerCase().endsWith(".html"))
                {
                    intent.setDataAndType(uriFile, "text/html");
                    nomeTipo = "HTML";
                    Log.i("Lala", "Tipo HTML");
                } else if (file.getName().toLowerCase().endsWith(".php"))
                {
                    intent.setDataAndType(uriFile, "text/php");
                    nomeTipo = "PHP";
                    Log.i("Lala", "Tipo PHP");
                } else if (file.getName().toLowerCase().endsWith(".png"))
                {
                    intent.setDataAndType(uriFile, "image/png");
                    nomeTipo = "PNG";
                    Log.i("Lala", "Tipo PNG");
                } else if (file.getName().toLowerCase().endsWith(".gif"))
                {
                    intent.setDataAndType(uriFile, "image/gif");
                    nomeTipo = "GIF";
                    Log.i("Lala", "Tipo GIF");
                } else if (file.getName().toLowerCase().endsWith(".jpg"))
                {
                    intent.setDataAndType(uriFile, "image/jpg");
                    nomeTipo = "JPG";
                    Log.i("Lala", "Tipo JPG");
                } else if (file.getName().toLowerCase().endsWith(".jpeg"))
                {
                    intent.setDataAndType(uriFile, "image/jpeg");
                    nomeTipo = "JPEG";
                    Log.i("Lala", "Tipo JPEG");
                } else if (file.getName().toLowerCase().endsWith(".bmp"))
                {
                    intent.setDataAndType(uriFile, "image/bmp");
                    nomeTipo = "BMP";
                    Log.i("Lala", "Tipo BMP");
                } else if (file.getName().toLowerCase().endsWith(".mp3"))
                {
                    intent.setDataAndType(uriFile, "audio/mp3");
                    nomeTipo = "MP3";
                    Log.i("Lala", "Tipo MP3");
                } else if (file.getName().toLowerCase().endsWith(".wav"))
                {
                    intent.setDataAndType(uriFile, "audio/wav");
                    nomeTipo = "WAV";
                    Log.i("Lala", "Tipo WAV");
                } else if (file.getName().toLowerCase().endsWith(".ogg"))
                {
                    intent.setDataAndType(uriFile, "audio/ogg");
                    nomeTipo = "OGG";
                    Log.i("Lala", "Tipo OGG");
                } else if (file.getName().toLowerCase().endsWith(".midi"))
                {
                    intent.setDataAndType(uriFile, "audio/midi");
                    nomeTipo = "MIDI";
                    Log.i("Lala", "Tipo MIDI");
                } else if (file.getName().toLowerCase().endsWith(".amr"))
                {
                    intent.setDataAndType(uriFile, "audio/amr");
                    nomeTipo = "AMR";
                    Log.i("Lala", "Tipo AMR");
                } else if (file.getName().toLowerCase().endsWith(".mpeg"))
                {
                    intent.setDataAndType(uriFile, "video/mpeg");
                    nomeTipo = "MPEG";
                    Log.i("Lala", "Tipo MPEG");
                } else if (file.getName().toLowerCase().endsWith(".3gp"))
                {
                    intent.setDataAndType(uriFile, "video/3gp");
                    nomeTipo = "3GP";
                    Log.i("Lala", "Tipo 3GP");
                } else if (file.getName().toLowerCase().endsWith(".mp4"))
                {
                    intent.setDataAndType(uriFile, "video/mp4");
                    nomeTipo = "MP4";
                    Log.i("Lala", "Tipo MP4");
                } else if (file.getName().toLowerCase().endsWith(".pdf"))
                {
                    intent.setDataAndType(uriFile, "application/pdf");
                    nomeTipo = "PDF";
                    Log.i("Lala", "Tipo PDF");
                } else if (file.getName().toLowerCase().endsWith(".doc") || file.getName().toLowerCase().endsWith(".docx"))      //Dá para abrir Word
                {
                    // Both .doc and .docx share one MIME type and the label "DOCX". The Excel and
                    // PowerPoint branches below work the same way.
                    intent.setDataAndType(uriFile, "application/msword");
                    nomeTipo = "DOCX";
                    Log.i("Lala", "Tipo DOCX");
                } else if (file.getName().toLowerCase().endsWith(".xls") || file.getName().toLowerCase().endsWith(".xlsx"))      //Dá para abrir Excel
                {
                    intent.setDataAndType(uriFile, "application/vnd.ms-excel");
                    nomeTipo = "XLSX";
                    Log.i("Lala", "Tipo XLSX");
                } else if (file.getName().toLowerCase().endsWith(".ppt") || file.getName().toLowerCase().endsWith(".pptx"))       //Dá para abrir PowerPoint
                {
                    intent.setDataAndType(uriFile, "application/vnd.ms-powerpoint");
                    nomeTipo = "PPTX";
                    Log.i("Lala", "Tipo PPTX");
                } else if (file.getName().toLowerCase().endsWith(".rar")) {
                    intent.setDataAndType(uriFile, "application/x-rar-compressed");
                    nomeTipo = "RAR";
                    Log.i("Lala", "Tipo RAR");
                } else if (file.getName().toLowerCase().endsWith(".zip")) {
                    intent.setDataAndType(uriFile, "application/zip");
                    nomeTipo = "ZIP";
                    Log.i("Lala", "Tipo ZIP");
                } else if (file.getName().toLowerCase().endsWith(".gz")) {
                    intent.setDataAndType(uriFile, "application/gzip");
                    nomeTipo = "GZ";
                    Log.i("Lala", "Tipo GZ");
                } else if (file.getName().toLowerCase().endsWith(".jar")) {
                    intent.setDataAndType(uriFile, "application/java-archive");
                    nomeTipo = "JAR";
                    Log.i("Lala", "Tipo JAR");
                } else if (file.getName().toLowerCase().endsWith(".apk")) {
                    // From Android N the APK branch sets only the URI, with no MIME type, and adds
                    // EXTRA_NOT_UNKNOWN_SOURCE. Older versions set the package-archive type.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
                        intent.setData(uriFile);
                    } else {
                        intent.setDataAndType(uriFile, "application/vnd.android.package-archive");
                    }
                    nomeTipo = "APK";
                    Log.i("Lala", "Tipo APK");
                } else
                {
                    // Unknown extensions get the wildcard type, so any app that accepts any type
                    // may be offered.
                    intent.setDataAndType(uriFile, "*/*");
                    Log.i("Lala", "Tipo Desconhecido");
                }

                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
                // setFlags replaces any flags the intent already had.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                //Quando há apps que possam abrir o tipo de ficheiro, inicia o dialog de seleção com as apps suportadas
                if (intent.resolveActivity(context.getPackageManager()) != null)
                {
                    // The app is started only after resolveActivity finds a handler, which avoids
                    // an ActivityNotFoundException from startActivity.
                    context.startActivity(intent);
                } else   //Quando não há nenhuma aplicação capaz de abrir o tipo de ficheiro
                {
                    Toast.makeText(context, "Não foi encontrada uma aplicação que permita abrir ficheiros do tipo " + nomeTipo + "!", Toast.LENGTH_LONG).show();
                }
            } else
            {
                Toast.makeText(context, "Ficheiro não encontrado!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e)
        {
            // Any failure, including an invalid FileProvider path, ends here with a generic
            // message.
            Log.e("Lala", e.getMessage());
            Toast.makeText(context, "Impossível abrir!", Toast.LENGTH_SHORT).show();
        }
    }
}
