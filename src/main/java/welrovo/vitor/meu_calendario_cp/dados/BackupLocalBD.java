/*
 * Copies the database file "calendario_cp.bd" between the app's database path and a backup copy,
 * either in the app's private files folder or in a "Base Dados" folder under the app's external
 * Documents directory, in both directions. Every method first calls
 * ApoioBaseDados.fechaLigacoesEliminaDadosBD with false, then copies the bytes through a 1024-byte
 * buffer, then calls ApoioBaseDados.regularizaDatasBackupBaseDados with its own flags. The
 * internal backup reports failures by Toast, while the external backup returns a path or a status
 * string instead. The restores lock screen orientation and show either a success dialog that can
 * only restart the app or a file-not-found dialog.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Has only static methods and no fields, so the files on disk are the only state shared between
 * calls.
 */
public class BackupLocalBD {


    //FAZ BACKUP DA BASE DE DADOS NO ARMAZENAMENTO DE DISPOSITIVOS INTERNOS E APRESENTA MENSAGENS DE ERRO NO TOAST
    public static void backupBaseDadosArmazenamentoInterno(Context context) {
        try {
            // Runs before the source file is opened, so the copy reflects whatever state this call
            // leaves on disk.
            ApoioBaseDados.fechaLigacoesEliminaDadosBD(context, false);

            // getDatabasePath only resolves a path and does not create the file, so if it is
            // missing the FileInputStream below throws FileNotFoundException, which ends in the
            // first catch and its Toast.
            File dbFile = context.getDatabasePath("calendario_cp.bd");
            Log.i("BD", "dbFile: " + dbFile);

            // FileOutputStream truncates an existing file, so each internal backup replaces the
            // previous one rather than appending to it.
            File outFile = new File(context.getFilesDir().toString(), "calendario_cp.bd");
            Log.i("BD", "outFile: " + outFile);

            FileInputStream in = new FileInputStream(dbFile);
            OutputStream out = new FileOutputStream(outFile);

            byte[] buffer = new byte[1024];
            int lenght;

            // read returns -1 at end of stream, which stops the loop; a 2500-byte file is written
            // as 1024, 1024 and then 452 bytes.
            while ((lenght = in.read(buffer)) > 0) {
                out.write(buffer, 0, lenght);
            }

            out.flush();
            out.close();
            in.close();

            // Reached only when the copy finished without an exception, so the dates are not
            // updated after a failed copy.
            ApoioBaseDados.regularizaDatasBackupBaseDados(context, true, false, false, false);

        } catch (FileNotFoundException e) {
            Log.i("BD", "Erro-FileNotFoundException(): " + e.getMessage());
            Toast.makeText(context, "Erro-FileNotFoundException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.i("BD", "Erro-IOException(): " + e.getMessage());
            Toast.makeText(context, "Erro-IOException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.i("BD", "Erro-Exception(): " + e.getMessage());
            Toast.makeText(context, "Erro-Exception:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }//FIM backupBaseDadosArmazenamentoInterno()


    //======================================================================================

    //FAZ BACKUP DA BASE DE DADOS NO ARMAZENAMENTO DE MEMÓRIA EXTERNA E APRESENTA MENSAGENS DE ERRO NO TOAST
    public static String backupBaseDadosArmazenamentoExterno(Context context, boolean mensagemEcran) {
        try {
            File pastaDocumentos = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Base Dados");
            if (!pastaDocumentos.exists()) {
                // The result of mkdirs is not used; the exists check that follows decides whether
                // the backup goes ahead.
                pastaDocumentos.mkdirs();
            }

            //verificar primeiro se o diretório documentos.exists(), pois se não existir não avança para as alíneas seguintes
            if (pastaDocumentos.exists()) {
                // As in the internal backup, the connections are closed before the bytes are read.
                ApoioBaseDados.fechaLigacoesEliminaDadosBD(context, false);

                File dbFile = context.getDatabasePath("calendario_cp.bd");
                Log.i("BD", "dbFile: " + dbFile);

                File outFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Base Dados/calendario_cp.bd");
                Log.i("BD", "outFile: " + outFile);

                //Apaga o ficheiro se já existir um com o mesmo nome
                if (outFile.exists()) {
                    // Deletes any earlier backup before the new stream is opened, so an old file
                    // of a different size cannot remain.
                    outFile.delete();
                    Log.i("BD", "Ficheiro BD antigo eliminado");
                }

                FileInputStream in = new FileInputStream(dbFile);
                OutputStream out = new FileOutputStream(outFile);

                byte[] buffer = new byte[1024];
                int lenght;

                while ((lenght = in.read(buffer)) > 0) {
                    out.write(buffer, 0, lenght);
                }

                out.flush();
                out.close();
                in.close();

                Log.i("BD", "Backup - Armazenamento Externo: Ficheiro BD copiado com sucesso");

                // Passes the caller's mensagemEcran as the second flag, whereas the internal
                // backup always passes true.
                ApoioBaseDados.regularizaDatasBackupBaseDados(context, mensagemEcran, false, false, false);

                // Callers can tell success from failure only by checking the result against the
                // fixed strings "diretorio_nao_criado" and "erro", since this method shows no
                // Toast.
                return outFile.toString();//devolve a localização em string deste ficheiro

            } else {
                return "diretorio_nao_criado";//diretório não foi criado
            }
        } catch (FileNotFoundException e) {
            // All three catches return the same "erro", so the type of failure is visible only in
            // the log.
            Log.i("BD", "FileNotFoundException(): " + e.getMessage());
            return "erro";
        } catch (IOException e) {
            Log.i("BD", "IOException(): " + e.getMessage());
            return "erro";
        } catch (Exception e) {
            Log.i("BD", "Exception(): " + e.getMessage());
            return "erro";
        }
    }//FIM backupBaseDadosArmazenamentoExterno()


    //======================================================================================

    //RESTORE DA BASE DE DADOS PARA O ARMAZENAMENTO DE MEMÓRIA/INTERNO DO DISPOSITIVO E MENSAGENS DE ERRO NO TOAST
    public static void restoreBaseDadosArmazenamentoInterno(final Context context, final Activity activity) {
        try {
            // The orientation lock is skipped when no Activity is given.
            if (activity != null) {
                ApoioEcran.bloqueiaOrientacaoEcran(activity);
            }

            // Called before the backup file's existence is checked, so it also runs when nothing
            // is restored; the external restore calls it only after the file is found.
            ApoioBaseDados.fechaLigacoesEliminaDadosBD(context, false);

            File fileIn = new File(context.getFilesDir().toString(), "calendario_cp.bd");
            Log.i("BD", "fileIn: " + fileIn);

            if (fileIn.exists()) {
                File dbFile = context.getDatabasePath("calendario_cp.bd");
                Log.i("BD", "dbFile: " + dbFile);

                FileInputStream in = new FileInputStream(fileIn);
                // Opening this stream truncates the live database file before the backup bytes are
                // written over it.
                OutputStream out = new FileOutputStream(dbFile);

                byte[] buffer = new byte[1024];
                int lenght;

                while ((lenght = in.read(buffer)) > 0) {
                    out.write(buffer, 0, lenght);
                }

                out.flush();
                out.close();
                in.close();

                // The restores pass true as the last flag, while both backups pass false there.
                ApoioBaseDados.regularizaDatasBackupBaseDados(context, true, false, false, true);


                //Mensagem para alertar de que se a versão da Base de dados reposta
                //não for a mais atualizada, terá de fazer um Reset na versão para que
                //possa descarregar as alterações On-Line da sua escala
                StringBuilder mensagemDlg = new StringBuilder();
                // The message is built as HTML and rendered by HtmlCompat.fromHtml in legacy mode,
                // which shows it in yellow with a bold heading.
                mensagemDlg.append("<font color='#FFFF00'>");

                mensagemDlg.append("<b>" + "NOTA IMPORTANTE:" + "</b>");
                mensagemDlg.append("<br>");

                mensagemDlg.append("Caso a cópia de segurança da Base de Dados que acabou de repor seja anterior à data da última " +
                        "atualização que saiu da sua escala, é necessário que vá às \"Definições\" e efectue um Reset na versão das escalas " +
                        "a fim de poder descarregar os últimos dados que estão On-Line!");

                mensagemDlg.append("</font>");


                AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                dlg.setIcon(R.drawable.ic_check_2);
                // With cancelling turned off, Back or a touch outside does not close the dialog;
                // the only way out is the button that restarts the app.
                dlg.setCancelable(false);
                dlg.setTitle("Sucesso!");
                dlg.setMessage(HtmlCompat.fromHtml(mensagemDlg.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                dlg.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Apoio.reiniciaApp(context, activity);
                    }
                });

                dlg.show();
            } else {
                AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                dlg.setIcon(R.drawable.alert_1);
                dlg.setTitle("Ficheiro não encontrado!");
                dlg.setMessage("Não foi encontrado nenhum ficheiro com o nome \"calendario_cp.bd\"!");
                // A null listener makes the button just dismiss the dialog.
                dlg.setNegativeButton("Fechar", null);
                dlg.show();
            }

            //se a rotação do ecrã estiver ativa, desbloqueia a orientação de ecrã
            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }


        } catch (FileNotFoundException e) {
            Log.i("BD", "Erro-FileNotFoundException(): " + e.getMessage());
            Toast.makeText(context, "Erro-FileNotFoundException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.i("BD", "Erro-IOException(): " + e.getMessage());
            Toast.makeText(context, "Erro-IOException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.i("BD", "Erro-Exception(): " + e.getMessage());
            Toast.makeText(context, "Erro-Exception:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }//FIM restoreBaseDadosArmazenamentoInterno()


    //=========================================================================

    //RESTORE DA BASE DE DADOS PARA O ARMAZENAMENTO DE MEMÓRIA/EXTERNO DO DISPOSITIVO E MENSAGENS DE ERRO NO TOAST
    public static void restoreBaseDadosArmazenamentoExterno(final Context context, final Activity activity) {
        try {
            // Unlike the internal restore, this calls the lock without first checking activity for
            // null.
            ApoioEcran.bloqueiaOrientacaoEcran(activity);

            File fileIn = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Base Dados/calendario_cp.bd");
            Log.i("BD", "fileIn: " + fileIn);

            if (fileIn.exists()) {
                // As in the internal restore, the connections are closed before the live file is
                // overwritten.
                ApoioBaseDados.fechaLigacoesEliminaDadosBD(context, false);

                File dbFile = context.getDatabasePath("calendario_cp.bd");
                Log.i("BD", "dbFile: " + dbFile);

                FileInputStream in = new FileInputStream(fileIn);
                OutputStream out = new FileOutputStream(dbFile);

                byte[] buffer = new byte[1024];
                int lenght;

                while ((lenght = in.read(buffer)) > 0) {
                    out.write(buffer, 0, lenght);
                }

                out.flush();
                out.close();
                in.close();

                ApoioBaseDados.regularizaDatasBackupBaseDados(context, true, false, false, true);

                //Mensagem para alertar de que se a versão da Base de dados reposta
                //não for a mais atualizada, terá de fazer um Reset na versão para que
                //possa descarregar as alterações On-Line da sua escala
                StringBuilder mensagemDlg = new StringBuilder();
                mensagemDlg.append("<font color='#FFFF00'>");

                mensagemDlg.append("<b>" + "NOTA IMPORTANTE:" + "</b>");
                mensagemDlg.append("<br>");

                mensagemDlg.append("Caso a cópia de segurança da Base de Dados que acabou de repor seja anterior à data da última " +
                        "atualização que saiu da sua escala, é necessário que vá às \"Definições\" e efectue um Reset na versão das escalas " +
                        "a fim de poder descarregar os últimos dados que estão On-Line!");

                mensagemDlg.append("</font>");


                AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                dlg.setIcon(R.drawable.ic_check_2);
                dlg.setCancelable(false);
                dlg.setTitle("Sucesso!");
                dlg.setMessage(HtmlCompat.fromHtml(mensagemDlg.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));

                dlg.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this restore calls
                        // MinhaApplication.getInstancia().getUtilizador(true) before restarting
                        // the app.
                        MinhaApplication.getInstancia().getUtilizador(true);
                        Apoio.reiniciaApp(context, activity);
                    }
                });

                dlg.show();
            } else {
                //Cria o dirétório no armazenamento externo, caso ainda não exista
                File pastaDocumentos = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Base Dados");
                if (!pastaDocumentos.exists()) {
                    pastaDocumentos.mkdirs();
                }

                AlertDialog.Builder dlg = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                dlg.setIcon(R.drawable.alert_1);
                dlg.setTitle("Ficheiro não encontrado!");
                dlg.setMessage("Não foi encontrado nenhum ficheiro com o nome \"calendario_cp.bd\"!\n\n" +
                        "Por favor, copie o seu ficheiro \"calendario_cp.bd\" para dentro" +
                        " da seguinte localização:\n\n" + pastaDocumentos.toString());
                dlg.setNegativeButton("Fechar", null);
                dlg.show();
            }

            //se a rotação do ecrã estiver ativa, desbloqueia a orientação de ecrã
            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }

        } catch (FileNotFoundException e) {
            Log.i("BD", "Erro-FileNotFoundException(): " + e.getMessage());
            Toast.makeText(context, "Erro-FileNotFoundException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.i("BD", "Erro-IOException(): " + e.getMessage());
            Toast.makeText(context, "Erro-IOException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.i("BD", "Erro-Exception(): " + e.getMessage());
            Toast.makeText(context, "Erro-Exception:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }//FIM restoreBaseDadosArmazenamentoExterno()


}
