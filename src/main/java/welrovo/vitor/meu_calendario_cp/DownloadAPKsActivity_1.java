/*
 * Downloads an APK from the URL passed in the intent extras over HTTP on a background thread and
 * writes it to Ficheiro.apk in the app's external Downloads folder, showing progress in a bar.
 * onCreate binds the views, reads the extras and restores the two ids; onPostCreate deletes any
 * earlier copy of the file and then starts the copy thread. The thread never touches views
 * directly: progress updates, the result text and error dialogs are all posted to the main thread
 * through handler. The button switches to the Drive route by setting canceladoID, and the thread
 * reads that value after the copy to choose between installing and showing "Cancelado!". Tapping
 * the screen toggles between immersive full screen and the visible control panel using the
 * mHideHandler runnables.
 */
package welrovo.vitor.meu_calendario_cp;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.DowloadsAPKs;

public class DownloadAPKsActivity_1 extends AppCompatActivity {

    /**
     * Fixed file name used for both writing and cleanup; cleanup matches any path that merely
     * contains this text.
     */
    private final String nomeFicheiroAPK = "Ficheiro.apk";
    /**
     * apkServidorURL feeds the copy thread, while apkDriveURL is used only by the button's Drive
     * route.
     */
    private String apkServidorURL, apkDriveURL;

    /**
     * canceladoID at zero means install when the copy ends, and above zero means show
     * "Cancelado!"; in this class downloadID is only carried through the saved state.
     */
    private long downloadID, canceladoID;
    /**
     * Written by the copy thread and read by runnables posted to the main thread, so a runnable
     * shows whatever percentage is current when it runs, not the one at posting time.
     */
    private int valorRecebido, percetagemINT;
    private float percentagem;
    private File fileDirDowload, fileFicheiroAPK;
    /**
     * Created while the activity is constructed on the main thread, so every runnable posted to it
     * runs on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Milliseconds between the two stages of hiding or showing: the panel first, then the system
     * bars, or the reverse.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    private final Handler mHideHandler = new Handler();
    /**
     * First hide stage, scheduled by delayedHide.
     */
    private final Runnable mHidePart1Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Second hide stage: it hides the status and navigation bars in sticky immersive mode, so a
     * swipe shows them only for a while.
     */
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
    /**
     * Last show stage: the panel comes back after the system bars have returned.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            linearLayout2.setVisibility(View.VISIBLE);
        }
    };
    /**
     * True while the control panel is shown; toggle uses it to choose between hide and show.
     */
    private boolean mVisible;
    private LinearLayout linearLayout1, linearLayout2;
    private Button button1;
    private ProgressBar progressBar1;
    private TextView textView1;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_download_apks_servidor_e_drive);

        mVisible = true;
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        button1 = findViewById(R.id.button1);
        progressBar1 = findViewById(R.id.progressBar1);
        textView1 = findViewById(R.id.textView1);

        // Pinta o progressBar de cinza
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The tint list setters only exist from Lollipop, so older devices keep the default
            // colours.
            progressBar1.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.cinza_18)));
            progressBar1.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cinza_18)));
            progressBar1.setIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.cinza_18)));

        }

        // Bloqueia a orientação do ecran
        ApoioEcran.bloqueiaOrientacaoEcran(this);

        // Iniciações
        fileDirDowload = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "");
        // Same folder as fileDirDowload, so the cleanup in onPostCreate removes any previous copy
        // before this file is written again.
        fileFicheiroAPK = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), nomeFicheiroAPK);

        // Recebe os argumentos
        Bundle bundleRecebido = getIntent().getExtras();
        // getExtras is used without a null check, so the activity must be started with these
        // extras.
        apkServidorURL = bundleRecebido.getString("apkServidorURL");
        apkDriveURL = bundleRecebido.getString("apkDriveURL");

        // After the activity is recreated, this restores the ids that onSaveInstanceState stored.
        if (savedInstanceState != null) {
            downloadID = savedInstanceState.getLong("downloadID");
            canceladoID = savedInstanceState.getLong("canceladoID");
        }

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
                // Modifica o canceladoID para ignorar a cópia para download para le ficheiro e iniciar a instalação do APK
                canceladoID = 1;

                // canceladoID is already set before this check, so even when offline the running
                // copy will end with "Cancelado!" instead of installing.
                if (ApoioInternet.isOnLine(DownloadAPKsActivity_1.this)) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAPKsActivity_1.this);
                    builder.setTitle("Nota");
                    builder.setMessage(R.string.msg_43);
                    // The dialog can be dismissed without acting; only CONTINUAR opens the Drive
                    // route.
                    builder.setCancelable(true);
                    builder.setPositiveButton("CONTINUAR", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            // The activity is passed twice, once for each of the helper's two
                            // parameters.
                            DowloadsAPKs.abreGoogleDriveInstalaAPK(DownloadAPKsActivity_1.this, DownloadAPKsActivity_1.this, apkDriveURL);

                        }
                    });
                    builder.show();

                } else {
                    ApoioInternet.mensagemInternetOFF(DownloadAPKsActivity_1.this, findViewById(android.R.id.content));
                }
            }
        });

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The control panel hides itself one second after creation.
        delayedHide(1000);

        // Elimina o ficheiro se já existir na pasta Download
        File[] arquivos = fileDirDowload.listFiles();

        if (arquivos != null) {

            for (File file : arquivos) {

                // The test is made on the full path, so any file whose path contains Ficheiro.apk
                // is deleted, not only an exact match.
                if (!file.isDirectory() && file.toString().contains(nomeFicheiroAPK)) {

                    file.delete();
                    Log.i("Rute", "Ficheiro APK antigo eliminado");

                }

            }

        }

        // Cria uma Thread para copiar o APK do servidor remoto para a pasta Download
        new Thread(new Runnable() {
            // Runs off the main thread; every view change below goes through handler.post.
            public void run() {

                HttpURLConnection conn = null;
                InputStream input = null;
                FileOutputStream output = null;
                try {

                    handler.post(new Runnable() {
                        public void run() {

                            // Switches the bar to determinate mode before any percentage arrives.
                            progressBar1.setIndeterminate(false);

                        }
                    });

                    // Guarda o APK do servidor remoto na pasta Download
                    Log.i("Rute", "apkServidorURL: " + apkServidorURL);

                    URL url = new URL(apkServidorURL);
                    conn = (HttpURLConnection) url.openConnection();
                    // Both the connect and each read give up after 25 seconds, which ends in the
                    // SocketTimeoutException branch.
                    conn.setReadTimeout(25000);
                    conn.setConnectTimeout(25000);
                    conn.setRequestMethod("POST");
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.connect();
                    // Lẽ o servidor remoto byte a byte
                    input = conn.getInputStream();
                    // Escreve o ficheiro na pasta Download byte a byte
                    output = new FileOutputStream(fileFicheiroAPK);

                    // Taken from the response headers; it is -1 when the server sends no length.
                    int tamanhoFicheiro = conn.getContentLength();
                    Log.i("Rute", "tamanhoFicheiro: " + tamanhoFicheiro);

                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;

                    // Executa este ciclo enquanto houverem bytes para traspassar
                    while ((bufferLength = input.read(buffer)) > 0) {

                        output.write(buffer, 0, bufferLength);

                        // Calcula a percentagem de download e atualiza o progressBar para mostrar esse progresso
                        valorRecebido = valorRecebido + bufferLength;
                        // Running total over the declared size: for example, 51200 of 204800 bytes
                        // gives 25.0, cast to 25.
                        percentagem = (float)valorRecebido / tamanhoFicheiro * 100;
                        percetagemINT = (int) percentagem;
                        Log.i("Rute", "percetagemINT: " + percetagemINT);

                        handler.post(new Runnable() {
                            public void run() {

                                progressBar1.setProgress(percetagemINT);

                            }
                        });

                    }

                    // These early closes are repeated in finally, where closing an already closed
                    // stream has no further effect.
                    output.flush();
                    output.close();
                    input.close();
                    conn.disconnect();

                    Log.i("Rute", "canceladoID: " + canceladoID);

                    // The flag is checked only after the whole file has been copied, so pressing
                    // the button does not stop the transfer itself.
                    if (canceladoID > 0) {

                        handler.post(new Runnable() {
                            public void run() {

                                textView1.setText("Cancelado!");

                            }
                        });

                    } else {

                        // Se o download do APK da Internet ler sido bem concluida executa a instalação da APK a partir da pasta Download
                        DowloadsAPKs.instalaAPK(DownloadAPKsActivity_1.this, fileFicheiroAPK);

                        // Closes this screen once the install request has been handed to the
                        // helper.
                        finish();

                    }

                } catch(SocketTimeoutException e) {

                    // This catch comes before IOException, its superclass, so a timeout gets its
                    // own message.
                    Log.i("Rute", "SocketTimeoutException: " + e.getMessage());

                    handler.post(new Runnable() {
                        public void run() {

                            progressBar1.setIndeterminate(false);

                            // The dialog shows only the name of the exception type, not its
                            // message.
                            criaDialogErro("SocketTimeoutException");

                        }
                    });

                } catch(MalformedURLException e) {

                    // MalformedURLException is also an IOException, so it too must come before
                    // that catch to be reported separately.
                    Log.i("Rute", "MalformedURLException: " + e.getMessage());

                    handler.post(new Runnable() {
                        public void run() {

                            progressBar1.setIndeterminate(false);

                            criaDialogErro("MalformedURLException");

                        }
                    });

                } catch(IOException e) {

                    Log.i("Rute", "IOException: " + e.getMessage());

                    handler.post(new Runnable() {
                        public void run() {

                            progressBar1.setIndeterminate(false);

                            criaDialogErro("IOException");

                        }
                    });

                } catch (Exception e) {

                    // Catches anything the earlier clauses miss, such as a runtime exception, and
                    // reports it the same way.
                    Log.i("Rute", "Exception: " + e.getMessage());

                    handler.post(new Runnable() {
                        public void run() {

                            progressBar1.setIndeterminate(false);

                            criaDialogErro("Exception");

                        }
                    });

                } finally {
                    // Runs after success and after every catch, so the file, stream and connection
                    // are released on both paths.
                    if (output != null) {
                        try { output.close(); } catch (IOException ignored) { }
                    }
                    if (input != null) {
                        try { input.close(); } catch (IOException ignored) { }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();

    }


    /**
     * Called by every tap on linearLayout1.
     */
    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    /**
     * The panel disappears at once, and the system bars are hidden 300 ms later; a pending show
     * stage is removed first so the two sequences cannot interleave.
     */
    private void hide() {
        // Hide UI first
        linearLayout2.setVisibility(View.GONE);
        mVisible = false;

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Brings the system bars back first and shows the panel 300 ms later, after cancelling any
     * pending hide stage.
     */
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

    /**
     * Removes any pending first hide stage before scheduling a new one, so repeated calls keep
     * only the last delay.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHidePart1Runnable);
        mHideHandler.postDelayed(mHidePart1Runnable, delayMillis);
    }


    /**
     * Builds an error dialog that cannot be dismissed by tapping outside it; its only button
     * closes the activity.
     */
    private void criaDialogErro(String msgErro) {

        AlertDialog.Builder builder = new AlertDialog.Builder(DownloadAPKsActivity_1.this);
        builder.setIcon(R.drawable.alert_1);
        builder.setTitle("Erro!");
        builder.setMessage(msgErro);
        builder.setCancelable(false);
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                finish();

            }
        });
        // The download thread can fail after the user has left the screen.
        if (!isFinishing()) {
            builder.show();
        }

    }


    /**
     * Stores both ids under the keys that onCreate reads back after recreation.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        savedInstanceState.putLong("downloadID", downloadID);
        savedInstanceState.putLong("canceladoID", canceladoID);

    }


}
