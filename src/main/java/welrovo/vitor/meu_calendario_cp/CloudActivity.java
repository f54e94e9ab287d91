/*
 * Browses a Dropbox folder tree rooted at "/documentos cp" while online, and a local mirror of it
 * under the app's external Documents directory while offline; the bottom navigation switches
 * between the two modes. Online listing runs on a worker thread that pages through the folder,
 * builds Dropbox rows and publishes them on the UI thread, optionally pruning local copies that no
 * longer exist remotely. Tapping a remote file downloads it into the matching local folder and
 * opens it. Navigation state lives in paired fields: after each listing, the "Save" fields hold
 * the folder on screen and the plain fields hold its parent, which is what going back lists next.
 * At either root, back and the toolbar home button need two presses to leave, and the navigation
 * fields survive recreation through the saved-instance bundle.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.dropbox.core.DbxException;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.CloudOffLineAdapter;
import welrovo.vitor.meu_calendario_cp.adapters.CloudOnLineAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.Cloud;
import welrovo.vitor.meu_calendario_cp.dados.Dropbox;
import welrovo.vitor.meu_calendario_cp.dados.DropboxClient;

/**
 * All navigation state is kept in instance fields that are read and written by the click handlers,
 * the back handler and the worker threads.
 */
public class CloudActivity extends AppCompatActivity {

    private BottomNavigationView bottomNavigationView;
    private Toolbar toolBar;
    private TextView toolbar_title,toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2,linearLayout3, linearLayout4;
    private ImageView imageView1;
    private Button button1;
    private ListView listView;

    /**
     * Read from a string resource in onCreate; every online path checks it for null before
     * building a client.
     */
    private String ACCESS_TOKEN;
    /**
     * Replaced whenever start-up, retry or the online tab builds a new client; the worker threads
     * use whatever instance the field holds when they reach their requests.
     */
    private DbxClientV2 dbxClient;
    /**
     * Lower-case form of the remote root; going up compares diretorioPaiPathLower against it to
     * decide when to reset to the root.
     */
    private final String DIRETORIO_REMOTO_RAIZ ="/documentos cp";
    /**
     * After capturaDiretorioPaiPathLower runs, this holds the parent of the folder on screen, not
     * the folder itself. For example, showing "/documentos cp/a" leaves "/documentos cp" here, and
     * showing the root leaves "", because the only slash is at index 0.
     */
    private String diretorioPaiPathLower = DIRETORIO_REMOTO_RAIZ;//DIRETORIO PAI PATHLOWER ATUAL
    /**
     * Display-case twin of diretorioPaiPathLower, shifted to the parent in the same way by
     * capturaDiretorioPai.
     */
    private String diretorioPai = "/Documentos CP";//DIRETORIO PAI ATUAL
    /**
     * Appended to the app's external Documents directory to form the local mirror root.
     */
    private final String DIRETORIO_LOCAL_RAIZ ="/Clouds";
    /**
     * Lower-case path of the folder currently on screen; this, not the parent field, goes into the
     * bundle.
     */
    private String diretorioPaiPathLowerSave = DIRETORIO_REMOTO_RAIZ;//DIRETORIO PAI PATHLOWER ATUAL
    /**
     * Display path of the folder on screen. It is also the subfolder, under the local root, into
     * which downloads are written.
     */
    private String diretorioPaiSave = "/Documentos CP";//DIRETORIO MANTIDO
    /**
     * Local mirror path ("/Clouds" plus the display path) of the folder being listed. It is
     * created before each listing, and obtemTodosObjetosMetadata copies it at call time as the
     * folder to prune.
     */
    private String diretorioClicado = "/Documentos CP";//DIRETORIO LOCAL
    /**
     * Text for the toolbar subtitle: the display path online, the full local path offline.
     */
    private String dirClicado;//DIRETORIO NA TOOLBAR-SUBTITLE
    /**
     * Offline root directory. Offline back navigation compares path strings against it to know
     * when the root has been reached.
     */
    private File fileDiretorioRaiz;
    private ProgressBar progressBar;
    /**
     * Offline only. DIRETORIO_ATUAL is the directory last opened and is reopened after recreation;
     * DIRETORIO_ANTERIOR is the folder the next back step opens, and it stays null until a folder
     * is opened from the list.
     */
    private String DIRETORIO_ANTERIOR, DIRETORIO_ATUAL;
    /**
     * Final and shared with the online adapter. It is changed only on the UI thread, by clear and
     * addAll, so a clicked position always indexes the rows currently shown.
     */
    private final ArrayList<Dropbox> dropboxRemotoList = new ArrayList<>();
    /**
     * Offline rows. The list is reassigned each time a directory is opened, and the clicked
     * position indexes it.
     */
    private List<File> todosFilesList = new ArrayList<>();

    /**
     * True at the root of the current mode. It picks the button label, makes button1 ignore
     * clicks, and turns back presses into the two-press exit.
     */
    private boolean chegouRaiz = true;
    /**
     * 0 normally, -1 after a first back press at the root; every navigation action resets it to 0
     * so the exit needs two presses in a row.
     */
    private int controlaBackPressed = 0;
    /**
     * Same two-press counter, kept separately for the toolbar home button.
     */
    private int controlaHome = 0;

    /**
     * Mode used on a fresh start; a restored bundle overrides it.
     */
    private Cloud tipoCloud = Cloud.ON_LINE;//PADRÃO

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud);

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView)findViewById(R.id.toolbar_subtitle);
        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout3 = (LinearLayout) findViewById(R.id.linearLayout3);
        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        button1 = (Button) findViewById(R.id.button1);
        listView = (ListView)findViewById(R.id.listView1);

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottomNavigationView);

        // Chooses one of two progress bars by API level (23 and up uses progressBar1); all later
        // code shows and hides only the one chosen here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        }else{
            progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        }

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        // The home arrow is handled in onOptionsItemSelected with its own two-press rule.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ACCESS_TOKEN = getString(R.string.APP_TOKEN);
        // Resolves to <external Documents>/Clouds/Documentos CP. The File constructor drops the
        // trailing separator, so the path string matches the parents returned by getParent during
        // offline back navigation.
        fileDiretorioRaiz = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), DIRETORIO_LOCAL_RAIZ+diretorioPaiSave+"/");

        // On a fresh start the subtitle shows the root; otherwise every navigation field is
        // restored from the bundle keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            dirClicado = diretorioPaiSave;

        }else{
            tipoCloud = (Cloud) savedInstanceState.getSerializable("tipoCloud");
            dirClicado = savedInstanceState.getString("dirClicado");
            diretorioPaiSave = savedInstanceState.getString("diretorioPaiSave");
            diretorioPaiPathLowerSave = savedInstanceState.getString("diretorioPaiPathLowerSave");
            chegouRaiz = savedInstanceState.getBoolean("chegouRaiz");
            diretorioClicado =savedInstanceState.getString("diretorioClicado");
            DIRETORIO_ATUAL = savedInstanceState.getString("DIRETORIO_ATUAL");
            DIRETORIO_ANTERIOR = savedInstanceState.getString("DIRETORIO_ANTERIOR");
            controlaBackPressed = savedInstanceState.getInt("controlaBackPressed");
            controlaHome = savedInstanceState.getInt("controlaHome");

            // The bundle holds the folder on screen. Copying it into the parent fields makes the
            // listing below reload that same folder, after which the capture calls shift the
            // fields up to its parent again.
            diretorioPai = diretorioPaiSave;
            diretorioPaiPathLower = diretorioPaiPathLowerSave;
        }
        Log.i("Lala", "tipoCloud: " + tipoCloud);

        toolbar_title.setText(tipoCloud.getTipoCloud());
        toolbar_subtitle.setText(dirClicado);

        // Offline mode does not need the network. A fresh start opens the local root, creating it
        // first, while a restore reopens DIRETORIO_ATUAL.
        if(tipoCloud == Cloud.OFF_LINE) {
                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                toolbar_title.setText(tipoCloud.getTipoCloud());

                if(savedInstanceState == null){
                            if (!fileDiretorioRaiz.exists()){
                                fileDiretorioRaiz.mkdirs();
                            }
                    // executaObjetoFile returns true only for an existing, readable directory, so
                    // the button is refreshed only when a listing actually appeared.
                    if(executaObjetoFile(fileDiretorioRaiz)){
                        atualizaButton();
                    }
                }else{
                    if(executaObjetoFile(new File(DIRETORIO_ATUAL))){
                        atualizaButton();
                    }
                }
        }
            else if(ApoioInternet.isOnLine(CloudActivity.this)){
                // linearLayout1 is the list panel. The online client is built only when a token is
                // present and the API level is 21 or higher.
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.GONE);

                if ((ACCESS_TOKEN != null)&&(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                    try{
                            // Order matters: diretorioClicado is set and the local folders are
                            // created before listing, because obtemTodosObjetosMetadata copies
                            // diretorioClicado on entry as the folder to prune.
                            dbxClient= DropboxClient.criaClient(ACCESS_TOKEN);

                            diretorioClicado = DIRETORIO_LOCAL_RAIZ+diretorioPai;
                            Apoio.criaDiretoriosLocaisParaCloudOffLine(CloudActivity.this,diretorioClicado);

                                // The listing receives the path as an argument and runs on a
                                // worker thread, so the capture calls right after it shift the
                                // fields without changing what is listed. On a fresh start it
                                // lists "/documentos cp", then Save becomes "/documentos cp" and
                                // the parent field becomes "".
                                obtemTodosObjetosMetadata(diretorioPaiPathLower, true);
                                capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                                capturaDiretorioPai(diretorioPai);
                                atualizaButton();
                                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                                toolbar_title.setText(tipoCloud.getTipoCloud());
                                dirClicado = diretorioPaiSave;
                                toolbar_subtitle.setText(dirClicado);

                        }catch(Exception e){
                            // Errors reaching here come from client creation or the capture calls;
                            // listing errors are reported from inside the worker thread.
                            Log.i("Renato","A-Erro-Exception: "+e.getMessage());
                            Toast.makeText(CloudActivity.this, "A-Erro Exception", Toast.LENGTH_SHORT).show();
                        }

                }else{
                    // linearLayout3 is shown when the token is null or the API level is below 21.
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.VISIBLE);
                    linearLayout4.setVisibility(View.GONE);

                    toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                    toolbar_title.setText(tipoCloud.getTipoCloud());
                }

            }else{
                // linearLayout2 is the no-connection panel, whose imageView1 retries.
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.GONE);
                linearLayout4.setVisibility(View.GONE);

                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                toolbar_title.setText(tipoCloud.getTipoCloud());
            }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Any tap cancels a pending two-press exit.
                controlaBackPressed = 0;
                controlaHome = 0;
                if(tipoCloud== Cloud.OFF_LINE) {
                    try {
                        File file = todosFilesList.get(position);

                        if (executaObjetoFile(file)) {
                            // Records where back should go: the parent of the opened folder.
                            // Opening R/a/b from R/a sets DIRETORIO_ANTERIOR to R/a. Opening a
                            // file returns false and leaves navigation unchanged.
                            DIRETORIO_ANTERIOR = file.getParent();
                            chegouRaiz = false;
                            atualizaButton();
                        }

                    } catch (Exception e) {
                        Log.i("Lala", "ListView-OFF-Erro: " + e.getMessage());
                        Toast.makeText(CloudActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }else{
                    try {
                        // Connectivity is checked on every tap. Position indexes
                        // dropboxRemotoList, which holds only what the last completed listing
                        // published.
                        if(ApoioInternet.isOnLine(CloudActivity.this)) {
                            Dropbox dropbox = dropboxRemotoList.get(position);
                            Metadata metadata = dropbox.getMetadata();

                            FolderMetadata folderMetadata = null;
                            FileMetadata fileMetadata = null;

                            if (metadata instanceof FolderMetadata) folderMetadata = (FolderMetadata) metadata;
                            else if (metadata instanceof FileMetadata) fileMetadata = (FileMetadata) metadata;

                            // Folder: takes both paths from the entry's metadata and runs the same
                            // sequence as start-up, including pruning of local copies.
                            if (folderMetadata != null) {//É PASTA
                                Log.i("Renato", "metadata.getPathDisplay(): " + metadata.getPathDisplay());
                                Log.i("Renato", "metadata.getPathLower()  : " + metadata.getPathLower());
                                diretorioPai = metadata.getPathDisplay();
                                diretorioPaiPathLower = metadata.getPathLower();

                                diretorioClicado = DIRETORIO_LOCAL_RAIZ+diretorioPai;
                                Apoio.criaDiretoriosLocaisParaCloudOffLine(CloudActivity.this,diretorioClicado);

                                obtemTodosObjetosMetadata(diretorioPaiPathLower, true);
                                capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                                capturaDiretorioPai(diretorioPai);

                                // Leaving the root makes back and button1 step upward instead of
                                // exiting.
                                chegouRaiz = false;
                                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                                toolbar_title.setText(tipoCloud.getTipoCloud());
                                dirClicado = diretorioPaiSave;
                                toolbar_subtitle.setText(dirClicado);

                                atualizaButton();

                            } else if (fileMetadata != null) {//É FICHEIRO
                                // File: downloads into the local folder of the folder on screen
                                // and then opens it. The title is recoloured straight away, not
                                // when the download ends.
                                downloadObjetoMetadata(metadata, fileMetadata);

                                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                                toolbar_title.setText(tipoCloud.getTipoCloud());
                            }
                        }else{
                            // Without a connection nothing is listed or downloaded; only the
                            // message and the title colour change.
                            ApoioInternet.mensagemInternetOFF(CloudActivity.this,findViewById(android.R.id.content));
                            toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                            toolbar_title.setText(tipoCloud.getTipoCloud());
                        }

                    }catch(Exception e){
                        Log.i("Lala","ListView-ON-Erro: "+e.getMessage());
                        Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At the root this handler does nothing.
                if(chegouRaiz == false){
                    controlaBackPressed = 0;
                    controlaHome = 0;

                    if(tipoCloud== Cloud.OFF_LINE) {
                        try{
                            // Offline: opens DIRETORIO_ANTERIOR. With the root R and R/a/b on
                            // screen, DIRETORIO_ANTERIOR is R/a, so this opens R/a and steps it up
                            // to R; the next press reaches R and sets chegouRaiz.
                            File file = new File(DIRETORIO_ANTERIOR);

                            // Not yet the root: open it and move one level further up. The button
                            // already reads "Retroceder", so it is not refreshed.
                            if((file.toString().equals(fileDiretorioRaiz.toString()))==false) {
                                if(executaObjetoFile(file)){
                                    DIRETORIO_ANTERIOR = file.getParent();
                                    chegouRaiz = false;
                                }
                            }else{
                                // Reached the local root: mark it and switch the button back to
                                // the root label.
                                if(executaObjetoFile(file)){
                                    chegouRaiz = true;
                                    atualizaButton();
                                }
                            }
                        }catch(Exception e){
                            Log.i("Lala","Erro: "+e.getMessage());
                            Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }else{
                        if(ApoioInternet.isOnLine(CloudActivity.this)) {

                            // The parent field equals the root, so the screen goes back to the
                            // root: all four path fields are reset and the root is listed. For
                            // example, with "/documentos cp/a" on screen the parent field is
                            // "/documentos cp" and this branch runs.
                            if(diretorioPaiPathLower.equals(DIRETORIO_REMOTO_RAIZ)){
                                try{
                                    chegouRaiz = true;
                                    //CONDICIONAIS INICIAIS
                                    diretorioPaiPathLower = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                                    diretorioPai = "/Documentos CP";
                                    diretorioPaiPathLowerSave = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                                    diretorioPaiSave = "/Documentos CP";

                                    diretorioClicado = DIRETORIO_LOCAL_RAIZ+diretorioPai;
                                    Apoio.criaDiretoriosLocaisParaCloudOffLine(CloudActivity.this,diretorioClicado);

                                    // Pruning is off when moving up, so local copies are only
                                    // removed when a folder is entered or reloaded.
                                    obtemTodosObjetosMetadata(diretorioPaiPathLower, false);
                                    capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                                    capturaDiretorioPai(diretorioPai);
                                    Log.i("Renato", "diretorioPai: " + diretorioPai);
                                    toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                                    toolbar_title.setText(tipoCloud.getTipoCloud());
                                    dirClicado = "/Documentos CP";
                                    toolbar_subtitle.setText(dirClicado);

                                    atualizaButton();

                                }catch(Exception e){
                                    Log.i("Lala","Erro: "+e.getMessage());
                                    Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }else{
                                // Lists the parent and shifts the fields up once more. With
                                // "/documentos cp/a/b" on screen, this lists "/documentos cp/a",
                                // leaves the parent field at "/documentos cp", and the next press
                                // takes the root branch. diretorioClicado is not updated here,
                                // which is harmless because the listing reads it only when pruning
                                // is on.
                                try{
                                    chegouRaiz = false;
                                    obtemTodosObjetosMetadata(diretorioPaiPathLower, false);
                                    capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                                    capturaDiretorioPai(diretorioPai);
                                    Log.i("Renato", "diretorioPai: " + diretorioPai);
                                    toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                                    toolbar_title.setText(tipoCloud.getTipoCloud());
                                    dirClicado = diretorioPaiSave;
                                    toolbar_subtitle.setText(dirClicado);

                                    atualizaButton();

                                }catch(Exception e){
                                    Log.i("Lala","Erro: "+e.getMessage());
                                    Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }


                        }else{
                            ApoioInternet.mensagemInternetOFF(CloudActivity.this,findViewById(android.R.id.content));
                            toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                            toolbar_title.setText(tipoCloud.getTipoCloud());
                        }
                    }
                }
            }
        });

        // Retry action: rebuilds the client and lists the current folder with pruning. Like the
        // other online paths it shifts both diretorioPai and the lower-case path.
        imageView1.setOnClickListener(new View.OnClickListener() {
            // Lists whatever diretorioPaiPathLower holds at that moment. When start-up found no
            // connection, no capture has run yet, so it still names the root or the restored
            // folder. The button label is not refreshed here.
            public void onClick(View v) {
                if(ApoioInternet.isOnLine(CloudActivity.this)) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                    linearLayout3.setVisibility(View.GONE);
                    linearLayout4.setVisibility(View.GONE);

                    try{
                        dbxClient= DropboxClient.criaClient(ACCESS_TOKEN);

                        diretorioClicado = DIRETORIO_LOCAL_RAIZ+diretorioPai;
                        Apoio.criaDiretoriosLocaisParaCloudOffLine(CloudActivity.this,diretorioClicado);

                        obtemTodosObjetosMetadata(diretorioPaiPathLower, true);
                        capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                        capturaDiretorioPai(diretorioPai);
                        toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                        toolbar_title.setText(tipoCloud.getTipoCloud());
                        dirClicado = diretorioPaiSave;
                        toolbar_subtitle.setText(dirClicado);

                    }catch(Exception e){
                        Log.i("Renato","Erro: "+e.getMessage());
                        Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Still no connection: the no-connection panel stays and the message is shown
                    // again.
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    linearLayout3.setVisibility(View.GONE);
                    linearLayout4.setVisibility(View.GONE);

                    ApoioInternet.mensagemInternetOFF(CloudActivity.this,findViewById(android.R.id.content));
                    toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                    toolbar_title.setText(tipoCloud.getTipoCloud());
                }
            }
        });

        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.cloud_off_line :
                        // Switching to offline resets the remote navigation fields to the root, so
                        // online navigation starts over from there.
                        tipoCloud = Cloud.OFF_LINE;
                        chegouRaiz = true;
                        controlaBackPressed = 0;
                        controlaHome = 0;

                        //CONDICIONAIS INICIAIS
                        diretorioPaiPathLower = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                        diretorioPai = "/Documentos CP";
                        diretorioPaiPathLowerSave = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                        diretorioPaiSave = "/Documentos CP";

                        // Hidden in case an online listing or download left it visible.
                        progressBar.setVisibility(View.GONE);

                            if (!fileDiretorioRaiz.exists()){
                                fileDiretorioRaiz.mkdirs();
                            }

                            // The result is ignored here; whether the list is empty decides the
                            // panel below.
                            executaObjetoFile(fileDiretorioRaiz);
                            Log.i("Isabel","fileDiretorioRaiz: "+String.valueOf(fileDiretorioRaiz));

                        // linearLayout4 is shown when the local root has no entries, for example
                        // before anything has been downloaded.
                        if (todosFilesList.size() > 0) {
                            linearLayout1.setVisibility(View.VISIBLE);
                            linearLayout2.setVisibility(View.GONE);
                            linearLayout3.setVisibility(View.GONE);
                            linearLayout4.setVisibility(View.GONE);
                        }else{
                            linearLayout1.setVisibility(View.GONE);
                            linearLayout2.setVisibility(View.GONE);
                            linearLayout3.setVisibility(View.GONE);
                            linearLayout4.setVisibility(View.VISIBLE);
                        }

                        toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                        toolbar_title.setText(tipoCloud.getTipoCloud());
                        // Offline, the subtitle shows the full local path rather than the display
                        // path.
                        dirClicado = fileDiretorioRaiz.toString();
                        toolbar_subtitle.setText(dirClicado);

                        atualizaButton();

                        // Returning true marks the tab as selected.
                        return true;

                    case R.id.cloud_on_line :
                        // The online tab repeats the start-up checks and order, but always begins
                        // at the remote root.
                        tipoCloud = Cloud.ON_LINE;
                        chegouRaiz = true;
                        controlaBackPressed = 0;
                        controlaHome = 0;

                        if(ApoioInternet.isOnLine(CloudActivity.this)) {
                            linearLayout1.setVisibility(View.VISIBLE);
                            linearLayout2.setVisibility(View.GONE);
                            linearLayout3.setVisibility(View.GONE);
                            linearLayout4.setVisibility(View.GONE);

                            if ((ACCESS_TOKEN != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                                try {
                                    //CONDICIONAIS INICIAIS
                                    diretorioPaiPathLower = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                                    diretorioPai = "/Documentos CP";
                                    diretorioPaiPathLowerSave = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                                    diretorioPaiSave = "/Documentos CP";

                                    dbxClient = DropboxClient.criaClient(ACCESS_TOKEN);

                                    diretorioClicado = DIRETORIO_LOCAL_RAIZ+diretorioPai;
                                    Apoio.criaDiretoriosLocaisParaCloudOffLine(CloudActivity.this,diretorioClicado);

                                    obtemTodosObjetosMetadata(diretorioPaiPathLower,true);
                                    capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                                    capturaDiretorioPai(diretorioPai);

                                    toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                                    toolbar_title.setText(tipoCloud.getTipoCloud());
                                    dirClicado = diretorioPaiSave;
                                    toolbar_subtitle.setText(dirClicado);

                                    atualizaButton();

                                } catch (Exception e) {
                                    Log.i("Renato", "Erro: " + e.getMessage());
                                    Toast.makeText(CloudActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.GONE);
                                linearLayout3.setVisibility(View.VISIBLE);
                                linearLayout4.setVisibility(View.GONE);

                                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                                toolbar_title.setText(tipoCloud.getTipoCloud());
                            }

                        }else{
                                linearLayout1.setVisibility(View.GONE);
                                linearLayout2.setVisibility(View.VISIBLE);
                                linearLayout3.setVisibility(View.GONE);
                                linearLayout4.setVisibility(View.GONE);

                                toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                                toolbar_title.setText(tipoCloud.getTipoCloud());
                        }

                        return true;

                    // Unknown items are not handled, so the tab is not selected.
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Runs on a new thread and touches views only through runOnUiThread. It reads diretorioPaiSave
     * when the thread runs, so the file lands in the folder on screen at that moment.
     */
    private void downloadObjetoMetadata(Metadata metadata, FileMetadata fileMetadata) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });

                    // The destination is "/Clouds" plus the display path: with "/Documentos
                    // CP/Notas" on screen, the file goes to <external Documents>/Clouds/Documentos
                    // CP/Notas/<name>. FileOutputStream replaces any existing file with that name.
                    String pastaDestino = diretorioPaiSave;
                    File localFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), DIRETORIO_LOCAL_RAIZ + pastaDestino + "/");
                    if (!localFile.exists()) localFile.mkdirs();

                    File file = new File(localFile, metadata.getName());
                    Log.i("Maria", "Ficheiro: " + file);
                    FileOutputStream outputStream = new FileOutputStream(file);
                    boolean concluido = false;
                    try {
                        // Downloads the exact revision that was listed. concluido becomes true
                        // only after the whole body has been written.
                        dbxClient.files().download(metadata.getPathLower(), fileMetadata.getRev()).download(outputStream);
                        concluido = true;
                    } finally {
                        // The stream is always closed, and a failed transfer deletes the partial
                        // file so no truncated copy stays in the mirror.
                        outputStream.close();
                        if (!concluido) file.delete();
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            // Runs after the file is closed, so it opens the finished copy.
                            ApoioObjetosFile.abreFicheiro(CloudActivity.this, file);
                        }
                    });

                } catch (DbxException e) {
                    Log.i("Renato", "Erro-DbxException: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CloudActivity.this, "Erro DbxException", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (FileNotFoundException e) {
                    // Raised when the output file cannot be created. It must be caught before
                    // IOException because it is a subclass of it.
                    Log.i("Renato", "Erro-FileNotFoundException: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CloudActivity.this, "Erro FileNotFoundException", Toast.LENGTH_SHORT).show();
                        }
                    });

                } catch (IOException e) {
                    Log.i("Renato", "Erro-IOException: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CloudActivity.this, "Erro IOException", Toast.LENGTH_SHORT).show();
                        }
                    });

                }catch (Exception e) {
                    // Catch-all for any remaining runtime errors; like the other handlers, it
                    // hides the bar and shows a short message.
                    Log.i("Renato", "Erro-Exception: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CloudActivity.this, "2-Erro Exception", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Lists a remote folder on a worker thread, turns each entry into a Dropbox row, and publishes
     * the rows on the UI thread; when asked, it then prunes local files missing from the listing.
     */
    private void obtemTodosObjetosMetadata(final String diretorioPathLower, final boolean eliminaFilesLocaisInexistentes) {
        // Copied now because callers change diretorioClicado later, possibly before the worker
        // reaches the pruning step.
        final String diretorioLocal = diretorioClicado;

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                    // The new entries are collected in a local list. The shared list is replaced
                    // on the UI thread and then handed to a new adapter.
                    final ArrayList<Dropbox> novaLista = new ArrayList<>();

                    // Fetches the first page, then follows the cursor while getHasMore is true, so
                    // every entry is gathered before any row is built.
                    ListFolderResult resultado = dbxClient.files().listFolder(diretorioPathLower);
                    final List<Metadata> metadataList = new ArrayList<>(resultado.getEntries());
                    while (resultado.getHasMore()) {
                        resultado = dbxClient.files().listFolderContinue(resultado.getCursor());
                        metadataList.addAll(resultado.getEntries());
                    }

                    // Computed once per listing, so every row is compared against the same bounds.
                    long dataInicio =ApoioDatasHoras.dataInicioDiaMillis();
                    long dataFim = ApoioDatasHoras.dataFimDiaMillis();

                    Dropbox dropbox;
                    FileMetadata objetoFileMetadata;
                    for (Metadata metadata : metadataList) {
                        dropbox = new Dropbox();

                        dropbox.setNome(metadata.getName());
                        // TIPO
                        if(metadata instanceof FolderMetadata) {
                            dropbox.setDataModificacao("");
                            dropbox.setPasta(true);
                        }else{
                            // Every entry that is not a folder is treated as a file.
                            objetoFileMetadata = (FileMetadata) dbxClient.files().getMetadata(metadata.getPathLower());
                            dropbox.setDataModificacao( capturaDataModificado(objetoFileMetadata,dataInicio,dataFim));
                            dropbox.setPasta(false);
                        }
                        // The metadata is kept on the row so a tap can tell a folder from a file
                        // and download the file by its path and revision.
                        dropbox.setMetadata(metadata);
                        novaLista.add(dropbox);
                    }

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dropboxRemotoList.clear();
                            dropboxRemotoList.addAll(novaLista);
                            // Each listing gets a new adapter over the same shared list.
                            listView.setAdapter(new CloudOnLineAdapter(CloudActivity.this, dropboxRemotoList));
                            progressBar.setVisibility(View.GONE);

                            // Local copies are pruned only when the caller asks for it, and only
                            // after the listing succeeded. The local folder is the value of
                            // diretorioClicado at call time.
                            if(eliminaFilesLocaisInexistentes){//ELIMINA ARQUIVOS LOCAIS INEXISTENTES NO DROPBOX
                                // metadataList holds the entries from every page, so pruning
                                // compares against the whole folder rather than the first page
                                // only.
                                Apoio.eliminaFilesLocaisInexistentes(CloudActivity.this, diretorioLocal, metadataList);
                            }

                        }
                    });

                } catch (DbxException e) {
                    // On failure nothing is published, so the rows from the previous listing stay
                    // on screen.
                    Log.i("Lala","Erro-DbxException: "+e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CloudActivity.this, "Erro DbxException", Toast.LENGTH_SHORT).show();
                        }
                    });

                }catch(Exception e) {
                    Log.i("Lala","Erro-Exception: "+e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(CloudActivity.this, "Erro Exception", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Formats a file's server-modified time. Times strictly between the bounds get the hour form,
     * all others the date form: with dataInicio = 1000 and dataFim = 2000, a time of 1500 gives
     * the hour form, while 1000 or 2500 give the date form.
     */
    public static String capturaDataModificado(FileMetadata keratinaModificadoFileMetadata, long dataInicio, long dataFim) {
        Date modificado = keratinaModificadoFileMetadata.getServerModified();
        long data = modificado.getTime();
        if((data > dataInicio)&&(data < dataFim)) return ApoioDatasHoras.converteDataLongParaHoraString(data);
        else return ApoioDatasHoras.converteDataLongParaString(data);
    }

    /**
     * Stores the given path as the folder on screen and keeps everything before its last slash as
     * the parent. "/documentos cp/a/b" gives "/documentos cp/a", and "/documentos cp" gives "". A
     * path with no slash makes substring throw, which the callers' catch blocks report.
     */
    private void capturaDiretorioPaiPathLower(String diretorioPaiPathLower) throws Exception {
        this.diretorioPaiPathLowerSave = diretorioPaiPathLower;
        //CAPTURA O DIRETORIO PAI
        this.diretorioPaiPathLower = diretorioPaiPathLower.substring(0, diretorioPaiPathLower.lastIndexOf("/"));
        Log.i("Lala", "Diretorio Pai (PathLower): " + this.diretorioPaiPathLower);
    }

    /**
     * Display-case twin of capturaDiretorioPaiPathLower: "/Documentos CP/Notas" is stored as the
     * folder on screen and "/Documentos CP" becomes the parent.
     */
    private void capturaDiretorioPai(String diretorioPai) throws Exception {
        this.diretorioPaiSave = diretorioPai;
        Log.i("Lala", "Diretorio Pai (Save)     : " + this.diretorioPaiSave);

        //CAPTURA O DIRETORIO PAI
        this.diretorioPai = diretorioPai.substring(0, diretorioPai.lastIndexOf("/"));
        Log.i("Lala", "Diretorio Pai (Novo)     : " + this.diretorioPai);
    }

    /**
     * Returns true only for an existing, readable directory, after listing it and updating the
     * subtitle. A readable file is opened and returns false, so callers leave their navigation
     * state unchanged. Missing or unreadable entries show a message and return false.
     */
    private boolean executaObjetoFile(File file){
        boolean ok = true;
            if (file.exists()) {
                if (file.canRead()) {

                    if (file.isDirectory()) {

                        todosFilesList.clear();
                        // The field is reassigned to the sorted list and that same list is handed
                        // to the adapter, so clicked positions match the rows shown.
                        todosFilesList = ApoioObjetosFile.ordenaArrayFilesAscendente(ApoioObjetosFile.listaTodosDocumentos(file));
                        listView.setAdapter(new CloudOffLineAdapter(this,todosFilesList));

                        dirClicado = file.toString();
                        toolbar_subtitle.setText(dirClicado);
                        Log.i("Lala", "OFF-dirClicado: " + dirClicado);

                        if ((file != null) && (file.canRead() || file.canExecute())
                                && (file.isDirectory())) {
                            // Recorded so a recreated activity can reopen this directory.
                            DIRETORIO_ATUAL = file.getPath();
                        }
                    } else {
                        ok = false;
                        ApoioObjetosFile.abreFicheiro(CloudActivity.this, file);
                    }
                } else {
                    ok = false;
                    Toast.makeText(CloudActivity.this, "Acesso Negado!", Toast.LENGTH_SHORT).show();
                }
            } else {
                ok = false;
                Toast.makeText(CloudActivity.this, "Objeto não encontrado!", Toast.LENGTH_SHORT).show();
            }

            return ok;
    }

    /**
     * Shows the root icon and label when chegouRaiz is true, otherwise the back icon and label.
     * Callers must update chegouRaiz before calling this.
     */
    private void atualizaButton(){
        if(chegouRaiz) {
            button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.apps, 0, 0, 0);
            button1.setText("Raiz da Cloud");

        } else{
            button1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.undo_variant, 0, 0, 0);
            button1.setText("Retroceder");
        }
    }

    @Override
    public void onBackPressed() {
        // A first press at the root only arms the exit and shows a hint.
        if(chegouRaiz && controlaBackPressed >= 0){
            controlaBackPressed = -1;
            Toast.makeText(CloudActivity.this,"Pressione novamente para sair...",Toast.LENGTH_SHORT).show();

        }else if(chegouRaiz && controlaBackPressed<=-1){
            // A second press in a row at the root leaves the activity.
            super.onBackPressed();
        } else{
            controlaBackPressed = 0;
            controlaHome = 0;

            if(tipoCloud==Cloud.OFF_LINE) {
                    try{
                        // DIRETORIO_ANTERIOR is null until a folder has been opened from the list;
                        // in that case the press only resets the counters.
                        if(DIRETORIO_ANTERIOR != null) {
                            File file = new File(DIRETORIO_ANTERIOR);

                            if ((file.toString().equals(fileDiretorioRaiz.toString())) == false) {
                                if (executaObjetoFile(file)) {
                                    DIRETORIO_ANTERIOR = file.getParent();
                                    chegouRaiz = false;
                                }
                            } else {
                                if (executaObjetoFile(file)) {
                                    chegouRaiz = true;
                                    atualizaButton();
                                }
                            }
                        }
                    }catch(Exception e){
                        Log.i("Renato","Erro: "+e.getMessage());
                        Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                    }

            }else{
                if(ApoioInternet.isOnLine(CloudActivity.this)) {

                    // Online back follows the same two branches as button1: reset to the root when
                    // the parent field equals it, otherwise list the parent.
                    if(diretorioPaiPathLower.equals(DIRETORIO_REMOTO_RAIZ)){
                        try{
                            chegouRaiz = true;
                            //CONDICIONAIS INICIAIS
                            diretorioPaiPathLower = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                            diretorioPai = "/Documentos CP";
                            diretorioPaiPathLowerSave = DIRETORIO_REMOTO_RAIZ;// "/documentos cp";
                            diretorioPaiSave = "/Documentos CP";

                            diretorioClicado = DIRETORIO_LOCAL_RAIZ+diretorioPai;
                            Apoio.criaDiretoriosLocaisParaCloudOffLine(CloudActivity.this,diretorioClicado);

                            obtemTodosObjetosMetadata(diretorioPaiPathLower, false);
                            capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                            capturaDiretorioPai(diretorioPai);

                            Log.i("Renato", "diretorioPai: " + diretorioPai);
                            toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                            toolbar_title.setText(tipoCloud.getTipoCloud());
                            dirClicado = "/Documentos CP";
                            toolbar_subtitle.setText(dirClicado);

                            atualizaButton();

                        }catch(Exception e){
                            Log.i("Renato","Erro: "+e.getMessage());
                            Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        try{
                            chegouRaiz = false;
                            obtemTodosObjetosMetadata(diretorioPaiPathLower, false);
                            capturaDiretorioPaiPathLower(diretorioPaiPathLower);
                            capturaDiretorioPai(diretorioPai);

                            Log.i("Renato", "diretorioPai: " + diretorioPai);
                            toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.verde_1));
                            toolbar_title.setText(tipoCloud.getTipoCloud());
                            dirClicado = diretorioPaiSave;
                            toolbar_subtitle.setText(dirClicado);

                            atualizaButton();

                        }catch(Exception e){
                            Log.i("Renato","Erro: "+e.getMessage());
                            Toast.makeText(CloudActivity.this,"Erro:\n"+e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }else{
                    ApoioInternet.mensagemInternetOFF(CloudActivity.this,findViewById(android.R.id.content));
                    toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                    toolbar_title.setText(tipoCloud.getTipoCloud());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cloud, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The home arrow uses its own counter, so one back press and one home press do not add up
        // to an exit.
        if (id == android.R.id.home){
            if(controlaHome >= 0){
                controlaHome = -1;
                Toast.makeText(CloudActivity.this,"Pressione novamente para sair...",Toast.LENGTH_SHORT).show();
            }else{
                finish();
            }
            return true;

        }else if( id == R.id.eliminar_cloud_local){
            // Asks before deleting the whole local mirror.
            controlaBackPressed = 0;
            controlaHome = 0;

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setCancelable(true);
            builder.setIcon(R.drawable.delete_1);
            builder.setTitle("Eliminar");
            builder.setMessage("Eliminar todos os dados locais da Cloud? ");

            // The positive button only dismisses the dialog; deletion is done by the negative
            // button labelled "Sim".
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which){
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which){
                    // Deletes the entire /Clouds tree, which holds every downloaded folder.
                    File fileDiretorioClouds = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), DIRETORIO_LOCAL_RAIZ);

                    if(fileDiretorioClouds.exists()) {//EXISTE DIRETORIO CLOUDS
                        ApoioObjetosFile.eliminaObjetoFileRecursivamente(CloudActivity.this,fileDiretorioClouds);
                        // Offline, the visible list points at deleted files, so it is emptied and
                        // the view returns to the root. Online, the list shows remote entries and
                        // is left as it is.
                        if(tipoCloud== Cloud.OFF_LINE) {

                            if(todosFilesList != todosFilesList) todosFilesList.clear();
                            else todosFilesList =  new ArrayList<>();

                            // The adapter is handed an empty list.
                            listView.setAdapter(new CloudOffLineAdapter(CloudActivity.this,todosFilesList));

                            toolbar_title.setTextColor(ContextCompat.getColor(CloudActivity.this, R.color.laranja_1));
                            toolbar_title.setText(tipoCloud.getTipoCloud());
                            dirClicado = fileDiretorioRaiz.toString();
                            toolbar_subtitle.setText(dirClicado);

                            chegouRaiz = true;
                            atualizaButton();

                        }
                        Toast.makeText(CloudActivity.this,"Eliminado com sucesso!", Toast.LENGTH_LONG).show();
                    }else{
                        // Nothing was deleted because the local root was never created.
                        Toast.makeText(CloudActivity.this,"Ainda não existem dados locais!", Toast.LENGTH_LONG).show();
                    }

                }
            });

            builder.show();

        }else if(id == R.id.menu_ajuda){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            // The help text comes from a string resource; the single button closes the dialog.
            builder.setMessage(R.string.msg_58);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);

            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();

        }else{
            // Any other item falls through to the default handling.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the folder on screen (the Save fields) rather than its parent, plus the offline
        // paths and both exit counters. onCreate rebuilds the parent fields from these values by
        // listing and capturing again.
        super.onSaveInstanceState(outState);
        outState.putSerializable("tipoCloud",tipoCloud);
        outState.putString("dirClicado",dirClicado);
        outState.putString("diretorioPaiSave",diretorioPaiSave);
        outState.putString("diretorioPaiPathLowerSave",diretorioPaiPathLowerSave);
        outState.putBoolean("chegouRaiz",chegouRaiz);
        outState.putString("diretorioClicado",diretorioClicado);
        outState.putString("DIRETORIO_ATUAL",DIRETORIO_ATUAL);
        outState.putString("DIRETORIO_ANTERIOR",DIRETORIO_ANTERIOR);
        outState.putInt("controlaBackPressed",controlaBackPressed);
        outState.putInt("controlaHome",controlaHome);
    }
}
