/*
 * Downloads an APK through the system DownloadManager, started by the DowloadsAPKs helper, and
 * waits for the ACTION_DOWNLOAD_COMPLETE broadcast that carries its id. When that broadcast
 * arrives, a thread moves the bar to 100 and then either installs the file or shows "Cancelado!",
 * depending on canceladoID. The button cancels the download through the helper and offers to open
 * apkRemotoURL in another app instead. The receiver is registered in onCreate and unregistered in
 * onDestroy, and both ids survive recreation so a restored screen keeps waiting for the same
 * download. Tapping the screen toggles immersive mode in the same way as the first download
 * screen.
 */
package welrovo.vitor.meu_calendario_cp;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.DowloadsAPKs;

public class DownloadAPKsActivity_2 extends AppCompatActivity {

    /**
     * The cleanup loop removes any file whose path contains this name.
     */
    private String nomeFicheiroAPK = "Ficheiro.apk";
    private String apkRemotoURL;

    /**
     * downloadID is the id returned by the helper and compared with each completion broadcast;
     * canceladoID is the helper's cancel result, and any value above zero takes the "Cancelado!"
     * path.
     */
    private long downloadID, canceladoID;
    /**
     * Starts at 0 and is advanced only after completion, up to 100; it is not saved with the
     * instance state.
     */
    private int progresso;
    private File fileDirDowload, fileFicheiroAPK;
    private Handler handler = new Handler();

    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    private final Runnable mHidePart1Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            hide();
        }
    };
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            linearLayout1.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            linearLayout2.setVisibility(View.VISIBLE);
        }
    };
    private boolean mVisible;
    private LinearLayout linearLayout1, linearLayout2;
    private Button button1;
    private ProgressBar progressBar1;
    private TextView textView1;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_apks_drive);

        mVisible = true;
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        button1 = findViewById(R.id.button1);
        progressBar1 = findViewById(R.id.progressBar1);
        textView1 = findViewById(R.id.textView1);

        // Pinta o progressBar de cinza
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The tint list setters only exist from Lollipop, so older devices keep the default
            // bar colours.
            progressBar1.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.cinza_33)));
            progressBar1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cinza_33)));
            progressBar1.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.cinza_33)));

        }

        // Iniciações
        fileDirDowload = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "");
        // The same folder is listed during cleanup, so an earlier copy is removed before the
        // DownloadManager writes here.
        fileFicheiroAPK = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), nomeFicheiroAPK);

        // Recebe o link remoto para ser utilizado com o DownloadManager
        Bundle bundleRecebido = getIntent().getExtras();
        // The extras are read without a null check, so this screen needs apkRemotoURL in its
        // starting intent.
        apkRemotoURL = bundleRecebido.getString("apkRemotoURL");

        // Restoring downloadID lets the receiver still recognise the running download after
        // recreation.
        if (savedInstanceState != null) {
            downloadID = savedInstanceState.getLong("downloadID");
            canceladoID = savedInstanceState.getLong("canceladoID");
        }

        // Relacionado com a ouvinte de downloads
        registerReceiver(downloadCompleteRecever, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Relacionado com a ouvinte de toques
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });

        // Relacionado com o button1
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cancel result is stored before the connectivity check, so the receiver's
                // later choice depends on it even when offline.
                canceladoID = DowloadsAPKs.cancelaDownload(downloadID);
                Log.i("Rute", "canceladoID: " + canceladoID);

                if (ApoioInternet.isOnLine(DownloadAPKsActivity_2.this)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAPKsActivity_2.this);
                    builder.setTitle("Nota");
                    builder.setMessage(R.string.msg_43);
                    // With no other button, the dialog can only be left through CONTINUAR.
                    builder.setCancelable(false);
                    builder.setPositiveButton("CONTINUAR", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // Opens the URL in whichever app handles ACTION_VIEW for it, then
                            // closes this screen.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkRemotoURL)));

                            finish();

                        }
                    });
                    builder.show();

                } else {

                    ApoioInternet.mensagemInternetOFF(DownloadAPKsActivity_2.this, findViewById(android.R.id.content));

                }

            }
        });

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        delayedHide(100);

        // After a rotation the restored downloadID is still downloading: no new download is started.
        if (savedInstanceState != null) {
            // Returning here skips both the cleanup and a second call to executaDownloadAPK.
            return;
        }

        // Elimina o ficheiro se já existir na pasta Download
        File[] arquivos = fileDirDowload.listFiles();

        if (arquivos != null) {

            for (File file : arquivos) {

                if (!file.isDirectory() && file.toString().contains(nomeFicheiroAPK)) {

                    file.delete();

                }

            }

        }

        // Inicia o download com o DownloadManager
        downloadID = DowloadsAPKs.executaDownloadAPK(DownloadAPKsActivity_2.this, apkRemotoURL, fileFicheiroAPK);

    }


    // Ouvinte de downloads para detetar a conclusão do download
    private BroadcastReceiver downloadCompleteRecever = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {

            // Falls back to -1 when the broadcast carries no id.
            final long downloadID_retornado = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("Rute", "BroadcastReceiver-Download ID: " + downloadID_retornado);

            // Completion broadcasts for other downloads fail this test and are ignored.
            if (downloadID == downloadID_retornado) {

                // Desativa o modo indeterminado do progressBar1
                progressBar1.setIndeterminate(false);

                // Cria uma Thread para simular a barra a progredir
                new Thread(new Runnable() {
                    // Runs off the main thread, so the bar updates and the "Cancelado!" text are
                    // posted through handler.
                    public void run() {

                        // Counts from the current value up to 100 without pausing, so the bar
                        // fills almost at once; because the posted runnables read progresso later,
                        // they may skip values.
                        while (progresso < 100) {

                            progresso++;

                            handler.post(new Runnable() {
                                public void run() {

                                    progressBar1.setProgress(progresso);

                                }
                            });

                        }

                        Log.i("Rute", "canceladoID: " + canceladoID);

                        // A positive cancel result shows the message and leaves the screen open.
                        if (canceladoID > 0) {

                            // Envia esta mensagem para a UI se o utilizador tiver cancelado o download
                            handler.post(new Runnable() {
                                public void run() {

                                    textView1.setText("Cancelado!");

                                }
                            });

                        } else {

                            // Se o download do APK da Internet ler sido bem concluida executa a instalação da APK a partir da pasta Download
                            DowloadsAPKs.instalaAPK(context, fileFicheiroAPK);

                            // Closes the screen after handing the file to the install helper,
                            // using the receiver's context.
                            finish();

                        }

                    }
                }).start();

            }

        }
    };


    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    private void hide() {
        // Hide UI first
        linearLayout2.setVisibility(View.GONE);
        mVisible = false;

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    @SuppressLint("InlinedApi")
    private void show() {
        // Show the system bar
        linearLayout1.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        mVisible = true;

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHidePart1Runnable);
        mHideHandler.postDelayed(mHidePart1Runnable, delayMillis);
    }


    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putLong("downloadID", downloadID);
        savedInstanceState.putLong("canceladoID", canceladoID);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the receiver does not outlive this
        // activity.
        unregisterReceiver(downloadCompleteRecever);
    }


}
