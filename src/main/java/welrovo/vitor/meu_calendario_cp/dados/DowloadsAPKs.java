package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Classe que permite utilizar os downloads dos ficheiros APK (DownloadManager)
 */
public class DowloadsAPKs {

    private static DownloadManager downloadManager;

    /**
     * Executa o download para a diretoria passada como argumento (fileAPK)
     * @param ficheiroRemotoURL  = Link do ficheiro remoto
     * @param fileAPK  = Diretoria onde será guardado o ficheiro depois dos downloads realizados!
     */
    public static long executaDownloadAPK(Context context, String ficheiroRemotoURL, File fileAPK){
        Log.i("Ines", "executaDownloadAPK()-ficheiroRemotoURL: " + ficheiroRemotoURL);
        Log.i("Ines", "executaDownloadAPK()-fileAPK: " + fileAPK.toString());

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(ficheiroRemotoURL))
                .setTitle("Download")
                .setDescription("A obter os dados...")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(true)
                .setDestinationUri(Uri.fromFile(fileAPK));

        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return downloadManager.enqueue(request);
    }

    public static int cancelaDownload(long downloadId) {
        Log.i("Ines", "cancelaDownload()-id: " + downloadId);
        if (downloadManager != null){
            return downloadManager.remove(downloadId);
        }
        else{
            int APK_NAO_DOWNLOAD = -999;
            return APK_NAO_DOWNLOAD;
        }
    }

    /**
     * Método responsável por abrir a intenção para iniciar a instalação do APK criado!
     * @param fileAPK Ficheiro APK que se pretende instalar
     */
    public static void instalaAPK(Context context, File fileAPK){

        Log.i("Ines", "instalaAPK()-fileAPK: " + fileAPK.toString());

        Uri uriToAPK;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //nível 24
            //Os URIs de ficheiro (file://) têm de ser evitados.
            //Em substituição, é necessário utilizar o URIs de conteúdo (content://), através da classe
            //FileProvider
            uriToAPK = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", fileAPK);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true);
            intent.setData(uriToAPK);
        } else {
            intent.setDataAndType(Uri.fromFile(fileAPK), "application/vnd.android.package-archive");
        }
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {//Não foi encontrada nenhuma aplicação para ler este tipo de ficheiro!
            Toast.makeText(context, "Não foi encontrada uma aplicação que permita abrir este tipo de" +
                    "ficheiro!", Toast.LENGTH_LONG).show();

        }
    }


    /**
     * Método que abre o .apk desejado através da aplicação do Google Drive; caso esta
     * não esteja disponível, é criada uma AlertDialog para possibilitar fazer o download.
     * @param activity Activity do caller
     * @param driveUrl URL para fazer open no GoogleDrive
     */
    public static void abreGoogleDriveInstalaAPK(Context context, Activity activity, String driveUrl){

        Log.i("Ines", "abreGoogleDriveInstalaAPK()-url: " + driveUrl);

        Intent nI = new Intent(Intent.ACTION_VIEW, Uri.parse(driveUrl));
        nI.setPackage("com.google.android.apps.docs");
        if (nI.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(nI);
            activity.finish();
        }
        else{
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setCancelable(true);
            dialog.setIcon(R.drawable.ic_google_drive_2);
            dialog.setTitle("Google Drive");
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_dialog_atualizar_app, null);
            dialog.setView(dialogView);

            CheckBox checkBox1 = dialogView.findViewById(R.id.checkBox1);

            dialog.setPositiveButton("Instalar", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {

                    if(ApoioInternet.isOnLine(context)){
                        if (checkBox1.isChecked()) {
                            Intent browserIntentGoogleDrive = new Intent (Intent.ACTION_VIEW, Uri.parse (driveUrl));
                            context.startActivity(browserIntentGoogleDrive);

                        }
                        else { //Tenta abrir a página do Google Drive na loja; senão abre o URL
                            Intent browserIntentOpenGoogleDrive = null;
                            try {
                                browserIntentOpenGoogleDrive = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.apps.docs&hl=pt_PT"));
                            } catch (ActivityNotFoundException anf) {
                            }
                            if (browserIntentOpenGoogleDrive != null && browserIntentOpenGoogleDrive.resolveActivity(context.getPackageManager()) != null) {
                                context.startActivity(browserIntentOpenGoogleDrive);
                            }
                            else{
                                Intent browserIntentGoogleDrive = new Intent (Intent.ACTION_VIEW, Uri.parse (driveUrl));
                                context.startActivity(browserIntentGoogleDrive);
                            }
                        }
                        activity.finish();
                    }
                    else{
                        ApoioInternet.mensagemInternetOFF(context, activity.findViewById(android.R.id.content));
                    }
                }
            });

            dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int id) {
                    dialogInterface.dismiss();
                    activity.finish();
                }
            });

            dialog.create().show();
        }
    }

}
