/*
 * Restores the app database from a file the user picked. It locks the screen orientation and reads
 * the file's display name, which must start with "calendario_cp.bd". It copies the file into "Base
 * Dados" under the app's external Documents folder, then copies that over the app's own database
 * file. Next it resets the backup dates and shows a dialog whose only button restarts the app.
 * Each failure path shows an error dialog, closes the cursor and unlocks the orientation only when
 * rotation is enabled.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class RepoeBdCloudExterna {

    public static void obtemFicheiroBD(Context context, Activity activity, Uri uri) {

        // The success path never unlocks it; the app restart started from the dialog follows
        // instead.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        // These paths are relative to the app's external Documents folder: the first is the
        // staging folder, the second the staged file.
        String caminhoFicheiroBD1 = "/Base Dados";
        String caminhoFicheiroBD2 = "/Base Dados/" + "calendario_cp.bd";

        Cursor cursor = null;
        try {

            // uri=com.android.externalstorage.documents/document/primary%3ABase Dados%2Fcalendario_cp.bd
            // nameIndex         : 2
            // nomeFicheiroRemoto: calendario_cp.bd(1)

            cursor = context.getContentResolver().query(uri, null, null, null, null);

            // An empty cursor, where moveToFirst is false, is handled the same way as a null one.
            if (cursor != null && cursor.moveToFirst()) {

                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                String nomeFicheiroRemoto = cursor.getString(nameIndex);

                Log.e("Ines", "nameIndex         : " + nameIndex);
                Log.e("Ines", "nomeFicheiroRemoto: " + nomeFicheiroRemoto);

                // startsWith accepts renamed copies, e.g. "calendario_cp.bd(1)" passes while
                // "backup.bd" does not; the file's content is not checked.
                if (nomeFicheiroRemoto.startsWith("calendario_cp.bd")) {  // TODO CORRIGIR A VALIDAÇÃO DO FICHEIRO CASO ESTEJA REPETIDO

                    File diretorioDoc = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), caminhoFicheiroBD1);
                    // mkdirs creates the whole "Base Dados" path if any part of it is missing.
                    if (!diretorioDoc.exists()) diretorioDoc.mkdirs();
                    File ficheiroBaseDadosLocal = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), caminhoFicheiroBD2);
                    if (ficheiroBaseDadosLocal.exists()) ficheiroBaseDadosLocal.delete();

                    try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                         OutputStream outputStream = new FileOutputStream(ficheiroBaseDadosLocal)) {
                        // Copies in 1 KB chunks until read returns no more bytes.
                        byte[] buffer = new byte[1024];
                        int bytesRead;
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                        // The streams are closed on the normal path and also when an exception
                        // during the copy goes to the catch.
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    }

                    String nomeFicheiroBD = "calendario_cp.bd";
                    // getDatabasePath gives the file behind the app's "calendario_cp.bd" database,
                    // so this copy replaces the live database in place.
                    File exportarBD = new File(context.getDatabasePath(nomeFicheiroBD).getPath());
                    // Copiar o ficheiro com nome 'calendario_cp.bd' para o diretório 'databases' da app
                    try (FileInputStream in = new FileInputStream(ficheiroBaseDadosLocal);
                         OutputStream out = new FileOutputStream(exportarBD)) {
                        byte[] bufferBD = new byte[1024];
                        int lenght;
                        while ((lenght = in.read(bufferBD)) > 0)
                            out.write(bufferBD, 0, lenght);
                        out.flush();
                        out.close();
                        in.close();
                    }

                    /*Reconstrói as datas de backup para poder forçar a leitura da Cloud*/
                    ApoioBaseDados.regularizaDatasBackupBaseDados(context, true, true, true, true);

                    // Apresenta uma 'AlertDialog' a informar do resultado
                    StringBuilder mensagem = new StringBuilder();
                    // The text is HTML with a yellow font and is turned into styled text by
                    // HtmlCompat in legacy mode below.
                    mensagem.append("<font color='#FFFF00'>")
                            .append("<b>NOTA IMPORTANTE:</b>").append("<br>")
                            .append("Caso a cópia de segurança da Base de Dados que acabou de repor seja anterior à data da última atualização que saiu da sua escala, é necessário que vá às \"Definições\" e efectue um Reset na versão das escalas a fim de poder descarregar os últimos dados que estão On-Line!")
                            .append("</font>");

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.ic_check_2);
                    // The dialog cannot be cancelled, so "Reiniciar APP" is the only way out once
                    // the restore has succeeded.
                    builder.setCancelable(false);
                    builder.setTitle("Sucesso!");
                    builder.setMessage(HtmlCompat.fromHtml(mensagem.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    builder.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The user object is fetched again with true before Apoio.reiniciaApp
                            // restarts the app.
                            MinhaApplication.getInstancia().getUtilizador(true);
                            Apoio.reiniciaApp(context, activity);
                        }
                    });
                    builder.show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.alert_1);
                    builder.setTitle("Impossível");
                    builder.setMessage("O nome do ficheiro remoto não parece ser válido...");
                    builder.setNegativeButton("Fechar", null);
                    builder.show();

                    if (ApoioEcran.rotacaoEcranAtiva(context)) ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                }

            } else { // Cursor nulo ou vazio

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Não foi possivel repor a base dados remota.\n\nPor favor, atualize os dados da Cloud remota e tente novamente...");
                builder.setNegativeButton("Fechar", null);
                builder.show();

                if (ApoioEcran.rotacaoEcranAtiva(context)) ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }

            // Closes the cursor on the normal path; the catch below closes it when an exception
            // occurs.
            if (cursor != null) cursor.close();

        } catch (Exception e) {

            // Any exception from the query, the copies or the dialogs ends up here and gets the
            // same message as the empty-cursor case.
            Log.i("Ines", "Erro lerFicheiro:  " + e.getMessage());

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Erro!");
            builder.setMessage("Não foi possivel repor a base dados remota.\n\nPor favor, atualize os dados da Cloud remota e tente novamente...");
            builder.setNegativeButton("Fechar", null);
            builder.show();

            if (cursor != null) cursor.close();

            if (ApoioEcran.rotacaoEcranAtiva(context)) ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
    }
}
