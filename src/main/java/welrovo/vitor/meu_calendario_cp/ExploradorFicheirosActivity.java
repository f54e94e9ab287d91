package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ExploradorFicheirosAdapter;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.ObjetosFile;

/**
 * Keeps all browsing and selection state in fields. onSaveInstanceState writes that state to a
 * Bundle and onCreate reads it back, so a field added here needs the same treatment in both.
 */
public class ExploradorFicheirosActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    /**
     * Set in onCreateOptionsMenu. The click and menu handlers read it directly, so they expect the
     * options menu to exist before the first tap.
     */
    private Menu iconMenu;

    private ListView listView;

    /**
     * 0 means the next back press at the root only warns. After warning, retroceder sets it to -1
     * so the following press exits. Every list click and long click resets it to 0, so the two
     * presses must come one right after the other.
     */
    private int controlaBackPressed;
    /**
     * Number of selected rows. Rename is offered only when it is exactly 1, and clear-all only
     * when it is above 0.
     */
    private int contaListViewIntemClicLongo;
    /**
     * Starts true because onCreate lists the root first. While it is true, back never navigates
     * and only runs the exit sequence.
     */
    private boolean chegouRaiz = true;
    /**
     * Selection mode. While true and no copy or cut is pending, a short tap toggles a row's
     * selection instead of opening it.
     */
    private boolean listViewIntemClicLongo;
    /**
     * Set by the copy menu item and cleared by paste, cancel and delete. The cut item clears it,
     * so at most one of copiarAtivo and cortarAtivo is true at once.
     */
    private boolean copiarAtivo;
    /**
     * Paste passes this flag to the copy helper, and the toast after pasting uses it to choose its
     * message.
     */
    private boolean cortarAtivo;

    /**
     * Browsing root. retroceder compares the back target's path string with this folder's to know
     * when the top has been reached.
     */
    private File fileDiretorioRaiz;
    /**
     * Folder currently displayed. Rename, create and onRestart relist it to show changes made on
     * disk.
     */
    private File fileDiretorioAtual;
    /**
     * Folder that paste writes into and that paste and delete relist afterwards. It follows every
     * navigation step, so pasting always targets the folder on screen.
     */
    private File fileDestino;
    /**
     * Sorted File entries of the shown folder, at the same index as the matching row in
     * objetosFileList. listaDiretorio replaces the whole list on each listing.
     */
    private List<File> todosFilesOrdenado = new ArrayList<>();
    /**
     * Created on the first constroiListView call and only told to refresh afterwards.
     */
    private ExploradorFicheirosAdapter exploradorFicheirosAdapter;
    /**
     * Final, and only cleared and refilled by listaDiretorio. The reference given to the adapter
     * when it was built therefore keeps pointing at the current listing.
     */
    private final ArrayList<ObjetosFile> objetosFileList = new ArrayList<>();

    /**
     * Parent path of the displayed folder, used as the target for the next back step.
     */
    private String DIRETORIO_ANTERIOR;
    /**
     * Path of the displayed folder. It is shown in the subtitle, used as the parent for new files
     * and folders, and saved across recreation. constroiListView sets it only when given a
     * readable folder.
     */
    private String DIRETORIO_ATUAL;
    /**
     * Selected items. They are matched by getIndice, which holds the row position at the time of
     * selection. The list is Parcelable, so it is saved in the Bundle as is.
     */
    private ArrayList<ObjetosFile> filesExecutaLista = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorador_ficheiros);

        toolBar = findViewById(R.id.toolbar);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        listView = findViewById(R.id.listView1);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        // Once the toolbar is the action bar, the up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The app's own folder on shared storage. It is used both as the browsing root and as
        // the folder that back navigation compares against to detect the top level.
        final String CAMINHO = getExternalFilesDir(null) + "/";
        // Used as the root on both a fresh start and a recreation.
        fileDiretorioRaiz = new File(CAMINHO);
        // A null Bundle means a fresh start at the root. Otherwise the folder, selection and modes
        // saved by onSaveInstanceState are restored.
        if (savedInstanceState == null) {

            // Makes sure the Documents folder exists under the app folder before the root is
            // listed. The result of mkdirs is not checked.
            File caminhoDocs = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
            File dir = new File(caminhoDocs, "");
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // Lists before building the view, because the adapter shows whatever objetosFileList
            // holds. Passing null leaves DIRETORIO_ATUAL to be set just below.
            listaDiretorio(fileDiretorioRaiz);
            constroiListView(null);
            // Takes the parent of the first listed entry as the current path. When the listing is
            // empty it falls back to a File made from the root path.
            File file = todosFilesOrdenado.size() > 0 ? todosFilesOrdenado.get(0) : new File(CAMINHO);
            // Both start equal. With chegouRaiz true, back does not read DIRETORIO_ANTERIOR until
            // the user enters a folder.
            DIRETORIO_ATUAL = file.getParent();
            DIRETORIO_ANTERIOR = file.getParent();
            fileDiretorioAtual = fileDiretorioRaiz;
            // The first paste without navigating goes into the root.
            fileDestino = fileDiretorioRaiz;

            toolbar_title.setText("Explorador Ficheiros");
            toolbar_subtitle.setText(DIRETORIO_ANTERIOR);

        } else {

            // Restores the saved selection and modes. The row objects themselves are rebuilt from
            // disk by the listing below.
            filesExecutaLista = savedInstanceState.getParcelableArrayList("filesExecutaLista");
            DIRETORIO_ATUAL = savedInstanceState.getString("DIRETORIO_ATUAL");
            DIRETORIO_ANTERIOR = savedInstanceState.getString("DIRETORIO_ANTERIOR");
            controlaBackPressed = savedInstanceState.getInt("controlaBackPressed");
            contaListViewIntemClicLongo = savedInstanceState.getInt("contaListViewIntemClicLongo");
            chegouRaiz = savedInstanceState.getBoolean("chegouRaiz");
            listViewIntemClicLongo = savedInstanceState.getBoolean("listViewIntemClicLongo");
            copiarAtivo = savedInstanceState.getBoolean("copiarAtivo");
            cortarAtivo = savedInstanceState.getBoolean("cortarAtivo");

            // Rebuilds the displayed folder from its saved path string. fileDestino is not saved,
            // so it is reset to that folder.
            fileDiretorioAtual = new File(DIRETORIO_ATUAL);
            fileDestino = fileDiretorioAtual;

            // The fresh listing has no highlights, so the saved selection is reapplied to it next.
            listaDiretorio(fileDiretorioAtual);

            // Highlights each row whose position equals the index of a saved selected item. The
            // match is by position, so it assumes the relisted folder has the same order. When a
            // copy or cut is pending, rows are left unhighlighted.
            if (listViewIntemClicLongo && !copiarAtivo && !cortarAtivo) {

                for (int i = 0; i < objetosFileList.size(); i++) {

                    ObjetosFile objetosFile = objetosFileList.get(i);

                    for (int j = 0; j < filesExecutaLista.size(); j++) {

                        ObjetosFile objetosFile1 = filesExecutaLista.get(j);
                        if (objetosFile.getIndice() == objetosFile1.getIndice()) {
                            objetosFile.setCorFundo(R.color.rosa_6);
                            objetosFile.setItemSelecionado(true);

                            // One match is enough for a row, so the search for that row stops.
                            break;
                        }
                    }
                }
            }

            // Built only after the highlights are set, so the first draw already shows them.
            constroiListView(null);
            // Selection mode uses an empty title and a green toolbar. Normal browsing shows the
            // title and the current path.
            if (listViewIntemClicLongo) {

                toolbar_title.setText("");
                toolbar_subtitle.setText("");

                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.verde_1));
            } else {

                toolbar_title.setText("Explorador Ficheiros");

                toolbar_subtitle.setText(DIRETORIO_ATUAL);
                toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
            }
        }

        // A short tap either toggles a row's selection or, in browse mode, opens the tapped entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // When a copy or cut is pending, taps take the browse branch. This lets the
                    // user move into a destination folder before pasting.
                    if (listViewIntemClicLongo && !copiarAtivo && !cortarAtivo) {

                        ObjetosFile objetosFile = objetosFileList.get(pos);

                        if (!objetosFile.isItemSelecionado()) {

                            // Records the row position, which is the identity used to find this
                            // item in filesExecutaLista.
                            objetosFile.setIndice(pos);
                            objetosFile.setItemSelecionado(true);
                            objetosFile.setCorFundo(R.color.rosa_6);

                            contaListViewIntemClicLongo += 1;

                            // Adds the item only if no entry with the same index is already in the
                            // list. For example, with items 2 and 5 selected, tapping row 5 again
                            // after a deselect adds it only once.
                            boolean Existe = false;
                            for (int j = 0; j < filesExecutaLista.size(); j++) {

                                ObjetosFile objetosFile1 = filesExecutaLista.get(j);

                                if (objetosFile1.getIndice() == pos) {
                                    Existe = true;

                                    break;
                                }
                            }

                            if (!Existe) {
                                filesExecutaLista.add(objetosFile);
                            }
                        } else {

                            // Deselecting clears the highlight and removes every entry whose index
                            // equals this position.
                            objetosFile.setIndice(pos);
                            objetosFile.setItemSelecionado(false);
                            objetosFile.setCorFundo(0);

                            // Decrements without going below 0. A count of 0 stays 0.
                            contaListViewIntemClicLongo = contaListViewIntemClicLongo > 0 ? contaListViewIntemClicLongo -= 1 : contaListViewIntemClicLongo;

                            for (int j = 0; j < filesExecutaLista.size(); j++) {
                                ObjetosFile objetosFile1 = filesExecutaLista.get(j);
                                if (objetosFile1.getIndice() == pos) {
                                    filesExecutaLista.remove(j);
                                }
                            }
                        }

                        constroiListView(null);

                        // Select-all stays available, and clear-all appears only while something
                        // is selected.
                        if (contaListViewIntemClicLongo > 0) {

                            iconMenu.findItem(R.id.selecionar_tudo).setVisible(true);
                            iconMenu.findItem(R.id.limpar_tudo).setVisible(true);
                        } else {

                            iconMenu.findItem(R.id.selecionar_tudo).setVisible(true);
                            iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                        }

                        // Rename needs exactly one item. For example, 2 selected rows hide it.
                        if (contaListViewIntemClicLongo == 1) {
                            iconMenu.findItem(R.id.renomear).setVisible(true);
                        } else {
                            iconMenu.findItem(R.id.renomear).setVisible(false);
                        }

                    } else {

                        // Same index as the tapped row, because both lists are filled in one pass
                        // by listaDiretorio.
                        File file = todosFilesOrdenado.get(pos);

                        if (file.exists()) {

                            // A folder that can be traversed but not read still opens.
                            if (file.canRead() || file.canExecute()) {

                                if (file.isDirectory()) {

                                    // constroiListView receives the folder and sets
                                    // DIRETORIO_ATUAL to it, which must happen before the subtitle
                                    // reads that field on the next line.
                                    listaDiretorio(file);
                                    constroiListView(file);
                                    toolbar_subtitle.setText(DIRETORIO_ATUAL);

                                    // The entered folder's parent becomes the back target.
                                    // fileDestino follows, so a pending paste goes into the folder
                                    // now on screen.
                                    DIRETORIO_ANTERIOR = file.getParent();
                                    chegouRaiz = false;
                                    fileDiretorioAtual = file;
                                    fileDestino = file;
                                } else {

                                    // Entries that are not folders are passed to
                                    // ApoioObjetosFile.abreFicheiro.
                                    ApoioObjetosFile.abreFicheiro(ExploradorFicheirosActivity.this, file);
                                }

                            } else {
                                Toast.makeText(ExploradorFicheirosActivity.this, "Acesso Negado!", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(ExploradorFicheirosActivity.this, "Objeto não encontrado!", Toast.LENGTH_SHORT).show();
                        }

                        // Browse mode keeps no selection count.
                        contaListViewIntemClicLongo = 0;
                    }
                    // Any tap breaks the double-back-to-exit sequence.
                    controlaBackPressed = 0;

                } catch (Exception e) {
                    Toast.makeText(ExploradorFicheirosActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("Lala", "Erro: " + e.getMessage());
                }
            }
        });

        // A long press toggles one row like a selection-mode tap. It then enters or leaves
        // selection mode depending on whether any selection remains.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
                try {
                    // The toggle follows the same steps as the short-tap selection branch,
                    // including the duplicate check on the index.
                    ObjetosFile objetosFile = objetosFileList.get(pos);

                    if (!objetosFile.isItemSelecionado()) {

                        objetosFile.setIndice(pos);
                        objetosFile.setItemSelecionado(true);
                        objetosFile.setCorFundo(R.color.rosa_6);

                        contaListViewIntemClicLongo += 1;

                        boolean Existe = false;
                        for (int i = 0; i < filesExecutaLista.size(); i++) {

                            ObjetosFile objetosFile1 = filesExecutaLista.get(i);

                            if (objetosFile1.getIndice() == pos) {

                                Existe = true;
                                break;
                            }
                        }

                        if (!Existe) {
                            filesExecutaLista.add(objetosFile);
                        }
                    } else {

                        objetosFile.setIndice(pos);
                        objetosFile.setItemSelecionado(false);
                        objetosFile.setCorFundo(0);

                        contaListViewIntemClicLongo = contaListViewIntemClicLongo > 0 ? contaListViewIntemClicLongo -= 1 : contaListViewIntemClicLongo;

                        for (int i = 0; i < filesExecutaLista.size(); i++) {

                            ObjetosFile objetosFile1 = filesExecutaLista.get(i);

                            if (objetosFile1.getIndice() == pos) {
                                filesExecutaLista.remove(i);
                            }
                        }
                    }

                    constroiListView(null);

                    // With at least one item selected, it shows the action items and hides paste,
                    // cancel and new-file. It also clears the title, turns the toolbar green and
                    // enters selection mode.
                    if (contaListViewIntemClicLongo > 0) {

                        iconMenu.findItem(R.id.copiar).setVisible(true);
                        iconMenu.findItem(R.id.cortar).setVisible(true);
                        iconMenu.findItem(R.id.eliminar).setVisible(true);
                        iconMenu.findItem(R.id.cancelar).setVisible(false);
                        iconMenu.findItem(R.id.colar).setVisible(false);
                        iconMenu.findItem(R.id.selecionar_tudo).setVisible(true);
                        iconMenu.findItem(R.id.limpar_tudo).setVisible(true);
                        iconMenu.findItem(R.id.renomear).setVisible(false);
                        iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(false);
                        iconMenu.findItem(R.id.parilhar).setVisible(true);

                        toolbar_title.setText("");
                        toolbar_subtitle.setText("");

                        toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.verde_1));

                        listViewIntemClicLongo = true;
                    } else {

                        iconMenu.findItem(R.id.copiar).setVisible(false);
                        iconMenu.findItem(R.id.cortar).setVisible(false);
                        iconMenu.findItem(R.id.eliminar).setVisible(false);
                        iconMenu.findItem(R.id.cancelar).setVisible(false);
                        iconMenu.findItem(R.id.colar).setVisible(false);
                        iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                        iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                        iconMenu.findItem(R.id.renomear).setVisible(false);
                        iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                        iconMenu.findItem(R.id.parilhar).setVisible(false);

                        toolbar_title.setText("Explorador Ficheiros");
                        toolbar_subtitle.setText(DIRETORIO_ATUAL);

                        toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                        listViewIntemClicLongo = false;
                        filesExecutaLista.clear();
                    }

                    // Set after the block above, which always hides rename. With exactly one item
                    // selected it is shown again.
                    if (contaListViewIntemClicLongo == 1) {
                        iconMenu.findItem(R.id.renomear).setVisible(true);
                    } else {
                        iconMenu.findItem(R.id.renomear).setVisible(false);
                    }

                    controlaBackPressed = 0;

                } catch (Exception e) {
                    Toast.makeText(ExploradorFicheirosActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                    Log.i("Lala", "Erro: " + e.getMessage());
                }

                // Returning true marks the long press as consumed, so the short-tap listener does
                // not also fire for it.
                return true;
            }
        });


    }

    @Override
    protected void onRestart() {
        // Relists when the activity comes back to the front, for example after a file was opened
        // in another app.
        super.onRestart();

        try {

            // Skipped in selection mode, because relisting makes new row objects and would drop
            // the highlights.
            if (!listViewIntemClicLongo && fileDiretorioAtual != null && fileDiretorioAtual.exists()) {

                if (fileDiretorioAtual.canRead() || fileDiretorioAtual.canExecute()) {

                    if (fileDiretorioAtual.isDirectory()) {
                        listaDiretorio(fileDiretorioAtual);
                        constroiListView(null);
                    }
                }
            }

        } catch (Exception e) {
            Toast.makeText(this, "Erro!\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lala", "Erro: " + e.getMessage());
            // A failed refresh closes the activity.
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_explorador_ficheiros, menu);

        // Kept so the click handlers can change item visibility later.
        iconMenu = menu;

        // Three menu states: selecting with no copy or cut pending, a copy or cut pending with
        // paste and cancel, or plain browsing with only new file or folder. This also runs after
        // recreation, so the menu matches the restored flags.
        if (listViewIntemClicLongo && !copiarAtivo && !cortarAtivo) {

            menu.findItem(R.id.copiar).setVisible(true);
            menu.findItem(R.id.cortar).setVisible(true);
            menu.findItem(R.id.eliminar).setVisible(true);
            menu.findItem(R.id.cancelar).setVisible(false);
            menu.findItem(R.id.colar).setVisible(false);
            menu.findItem(R.id.selecionar_tudo).setVisible(true);
            menu.findItem(R.id.limpar_tudo).setVisible(true);
            menu.findItem(R.id.renomear).setVisible(false);
            menu.findItem(R.id.novo_ficheiro_pasta).setVisible(false);
            menu.findItem(R.id.parilhar).setVisible(true);
        } else if (listViewIntemClicLongo && copiarAtivo || listViewIntemClicLongo && cortarAtivo) {

            menu.findItem(R.id.copiar).setVisible(false);
            menu.findItem(R.id.cortar).setVisible(false);
            menu.findItem(R.id.eliminar).setVisible(false);
            menu.findItem(R.id.cancelar).setVisible(true);
            menu.findItem(R.id.colar).setVisible(true);
            menu.findItem(R.id.selecionar_tudo).setVisible(false);
            menu.findItem(R.id.limpar_tudo).setVisible(false);
            menu.findItem(R.id.renomear).setVisible(false);
            menu.findItem(R.id.novo_ficheiro_pasta).setVisible(false);
            menu.findItem(R.id.parilhar).setVisible(true);
        } else {

            menu.findItem(R.id.copiar).setVisible(false);
            menu.findItem(R.id.cortar).setVisible(false);
            menu.findItem(R.id.eliminar).setVisible(false);
            menu.findItem(R.id.cancelar).setVisible(false);
            menu.findItem(R.id.colar).setVisible(false);
            menu.findItem(R.id.selecionar_tudo).setVisible(false);
            menu.findItem(R.id.limpar_tudo).setVisible(false);
            menu.findItem(R.id.renomear).setVisible(false);
            menu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
            menu.findItem(R.id.parilhar).setVisible(false);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {

            // Passes false so that, at the root, the second press calls finish instead of the
            // system back handling.
            retroceder(false);

            return true;
        } else if (id == R.id.copiar) {

            // Enters copy mode only when something is selected. listViewIntemClicLongo stays true,
            // so after recreation onCreateOptionsMenu shows the paste state again.
            if (filesExecutaLista.size() > 0) {

                iconMenu.findItem(R.id.copiar).setVisible(false);
                iconMenu.findItem(R.id.cortar).setVisible(false);
                iconMenu.findItem(R.id.eliminar).setVisible(false);
                iconMenu.findItem(R.id.cancelar).setVisible(true);
                iconMenu.findItem(R.id.colar).setVisible(true);
                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                iconMenu.findItem(R.id.renomear).setVisible(false);
                // New file or folder stays available during a copy, so a destination folder can be
                // made. Cut hides it below.
                iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                iconMenu.findItem(R.id.parilhar).setVisible(false);

                copiarAtivo = true;
                cortarAtivo = false;

            } else {
                Toast.makeText(this, "Nenhum item foi selecionado!", Toast.LENGTH_SHORT).show();
            }

            return true;
        } else if (id == R.id.cortar) {

            // Cut mirrors copy but clears copiarAtivo, and the cortarAtivo flag tells paste to
            // move instead of copy.
            if (filesExecutaLista.size() > 0) {

                iconMenu.findItem(R.id.copiar).setVisible(false);
                iconMenu.findItem(R.id.cortar).setVisible(false);
                iconMenu.findItem(R.id.eliminar).setVisible(false);
                iconMenu.findItem(R.id.cancelar).setVisible(true);
                iconMenu.findItem(R.id.colar).setVisible(true);
                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                iconMenu.findItem(R.id.renomear).setVisible(false);
                iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(false);
                iconMenu.findItem(R.id.parilhar).setVisible(false);

                copiarAtivo = false;
                cortarAtivo = true;

            } else {
                Toast.makeText(this, "Nenhum item foi selecionado!", Toast.LENGTH_SHORT).show();
            }

            return true;
        } else if (id == R.id.colar) {

            // Pastes every selected item into fileDestino under its own name, then relists that
            // folder and resets all modes.
            try {

                iconMenu.findItem(R.id.copiar).setVisible(false);
                iconMenu.findItem(R.id.cortar).setVisible(false);
                iconMenu.findItem(R.id.eliminar).setVisible(false);
                iconMenu.findItem(R.id.cancelar).setVisible(false);
                iconMenu.findItem(R.id.colar).setVisible(false);
                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                iconMenu.findItem(R.id.renomear).setVisible(false);
                iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                iconMenu.findItem(R.id.parilhar).setVisible(false);

                toolbar_title.setText("Explorador Ficheiros");
                toolbar_subtitle.setText(DIRETORIO_ATUAL);

                toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                for (int i = 0; i < filesExecutaLista.size(); i++) {

                    ObjetosFile objetosFile = filesExecutaLista.get(i);

                    // Each saved item still carries its source path after navigation, so the
                    // source is rebuilt from that path and not from the current rows.
                    File file = new File(objetosFile.getPath());

                    // Target is the destination folder plus the item's name. For example, a.txt
                    // selected in the root and pasted while viewing root/Docs goes to
                    // root/Docs/a.txt. cortarAtivo is passed through unchanged.
                    ApoioObjetosFile.copiaObjetoFileRecursivamente(ExploradorFicheirosActivity.this, file,
                            new File(fileDestino, objetosFile.getName()), cortarAtivo);
                }

                filesExecutaLista.clear();

                // The fresh listing has no highlights, so the pasted items appear unselected.
                listaDiretorio(fileDestino);
                constroiListView(null);

                // The flags are still read here to choose the message, so they are reset only
                // afterwards.
                if (copiarAtivo) {

                    Toast.makeText(ExploradorFicheirosActivity.this, "Copiar, processo concluido com sucesso!", Toast.LENGTH_SHORT).show();
                } else if (cortarAtivo) {

                    Toast.makeText(ExploradorFicheirosActivity.this, "Mover, processo concluido com sucesso!", Toast.LENGTH_SHORT).show();
                }

                copiarAtivo = false;
                cortarAtivo = false;
                listViewIntemClicLongo = false;
                contaListViewIntemClicLongo = 0;

            } catch (Exception e) {
                Toast.makeText(this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                Log.i("Lala", "Erro: " + e.getMessage());
                // A failed paste closes the activity.
                this.finish();
            }

            return true;
        } else if (id == R.id.eliminar) {

            try {

                if (filesExecutaLista.size() > 0) {

                    // Asks for confirmation before deleting anything.
                    AlertDialog.Builder constroi = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);

                    constroi.setMessage("Eliminar os seguintes " + filesExecutaLista.size() + " itens?");
                    constroi.setCancelable(true);
                    // The confirming "Sim" sits on the negative button and "Não" on the positive
                    // one, so the delete code is the setNegativeButton listener. It runs later,
                    // when tapped, outside the try around this block.
                    constroi.setNegativeButton("Sim",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    iconMenu.findItem(R.id.copiar).setVisible(false);
                                    iconMenu.findItem(R.id.cortar).setVisible(false);
                                    iconMenu.findItem(R.id.eliminar).setVisible(false);
                                    iconMenu.findItem(R.id.cancelar).setVisible(false);
                                    iconMenu.findItem(R.id.colar).setVisible(false);
                                    iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                                    iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                                    iconMenu.findItem(R.id.renomear).setVisible(false);
                                    iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                                    iconMenu.findItem(R.id.parilhar).setVisible(false);

                                    toolbar_title.setText("Explorador Ficheiros");
                                    toolbar_subtitle.setText(DIRETORIO_ATUAL);

                                    toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                                    // Deletes every selected item recursively by its saved path,
                                    // then relists fileDestino and resets all modes.
                                    for (int j = 0; j < filesExecutaLista.size(); j++) {

                                        ObjetosFile objetosFile = filesExecutaLista.get(j);

                                        File file = new File(objetosFile.getPath());

                                        ApoioObjetosFile.eliminaObjetoFileRecursivamente(ExploradorFicheirosActivity.this, file);
                                    }

                                    filesExecutaLista.clear();

                                    listaDiretorio(fileDestino);
                                    constroiListView(null);

                                    copiarAtivo = false;
                                    cortarAtivo = false;
                                    listViewIntemClicLongo = false;
                                    contaListViewIntemClicLongo = 0;

                                    Toast.makeText(ExploradorFicheirosActivity.this, "Eliminar, processo concluido com sucesso!", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // The "Não" listener is empty. The dialog closes itself and the selection is
                    // kept.
                    constroi.setPositiveButton("Não",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    constroi.show();

                } else {
                    Toast.makeText(this, "Nenhum item foi selecionado!", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                Log.i("Lala", "Erro: " + e.getMessage());
                this.finish();
            }

            return true;
        } else if (id == R.id.cancelar) {

            // Cancel leaves selection, copy and cut modes. It clears highlights on the current
            // rows and empties the selection list.
            try {

                iconMenu.findItem(R.id.copiar).setVisible(false);
                iconMenu.findItem(R.id.cortar).setVisible(false);
                iconMenu.findItem(R.id.eliminar).setVisible(false);
                iconMenu.findItem(R.id.cancelar).setVisible(false);
                iconMenu.findItem(R.id.colar).setVisible(false);
                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                iconMenu.findItem(R.id.renomear).setVisible(false);
                iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                iconMenu.findItem(R.id.parilhar).setVisible(false);

                toolbar_title.setText("Explorador Ficheiros");
                toolbar_subtitle.setText(DIRETORIO_ATUAL);

                toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                for (int i = 0; i < objetosFileList.size(); i++) {

                    ObjetosFile objetosFile = objetosFileList.get(i);

                    objetosFile.setItemSelecionado(false);
                    objetosFile.setCorFundo(0);
                }

                constroiListView(null);
                filesExecutaLista.clear();

                copiarAtivo = false;
                cortarAtivo = false;
                listViewIntemClicLongo = false;
                contaListViewIntemClicLongo = 0;

            } catch (Exception e) {
                Toast.makeText(this, "Erro!\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.i("Lala", "Erro: " + e.getMessage());
                this.finish();
            }

            return true;
        }else if (id == R.id.novo_ficheiro_pasta) {

            // The label text picked here is passed on, and constroiAlertDialogFicheiroPasta
            // compares it, ignoring case, to decide between file and folder. Renaming these labels
            // changes that choice.
            final CharSequence[] items = {"Ficheiro", "Pasta"};
            AlertDialog.Builder constroi = new AlertDialog.Builder(ExploradorFicheirosActivity.this, R.style.MeuDialogThemeGeral);
            constroi.setCancelable(true);
            constroi.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (which == 0) {
                        constroiAlertDialogFicheiroPasta(items[which].toString());
                    } else if (which == 1) {
                        constroiAlertDialogFicheiroPasta(items[which].toString());
                    }
                }
            });
            constroi.show();

            return true;
        } else if (id == R.id.selecionar_tudo) {

            try {

                // Cleared first so selecting all twice does not add duplicates.
                filesExecutaLista.clear();

                for (int i = 0; i < objetosFileList.size(); i++) {

                    ObjetosFile objetosFile = objetosFileList.get(i);

                    objetosFile.setItemSelecionado(true);
                    objetosFile.setCorFundo(R.color.rosa_6);

                    filesExecutaLista.add(objetosFile);
                }

                constroiListView(null);

                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(true);
                iconMenu.findItem(R.id.renomear).setVisible(false);

                // The count equals the number of rows. For example, 5 rows give 5, and rename
                // stays hidden.
                contaListViewIntemClicLongo = objetosFileList.size();

            } catch (Exception e) {
                Toast.makeText(this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                Log.i("Lala", "Erro: " + e.getMessage());
                this.finish();
            }

            return true;
        } else if (id == R.id.limpar_tudo) {

            // Clears the selection but keeps selection mode, so later taps keep selecting rows.
            try {

                filesExecutaLista.clear();

                for (int i = 0; i < objetosFileList.size(); i++) {

                    ObjetosFile objetosFile = objetosFileList.get(i);

                    objetosFile.setItemSelecionado(false);
                    objetosFile.setCorFundo(0);
                }

                constroiListView(null);

                iconMenu.findItem(R.id.selecionar_tudo).setVisible(true);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                iconMenu.findItem(R.id.renomear).setVisible(false);

                contaListViewIntemClicLongo = 0;

            } catch (Exception e) {
                Toast.makeText(this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                Log.i("Lala", "Erro: " + e.getMessage());
                this.finish();
            }

            return true;
        } else if (id == R.id.renomear) {

            // Works only with exactly one selected item. Otherwise a toast explains the limit.
            if (filesExecutaLista.size() == 1) {

                ObjetosFile objetosFile = filesExecutaLista.get(0);

                final File fileSelecionado = new File(objetosFile.getPath());

                final LinearLayout layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // setMargins takes pixels, so these are 16 px and not dp.
                lp.setMargins(16, 0, 16, 0);

                final EditText editText = new EditText(this);
                editText.setText(fileSelecionado.getName());
                // Puts the cursor after the current name.
                editText.setSelection(editText.getText().length());
                layout.addView(editText, lp);

                AlertDialog.Builder constroi = new AlertDialog.Builder(ExploradorFicheirosActivity.this, R.style.MeuDialogThemeGeral);
                constroi.setIcon(R.drawable.pencil_1);
                constroi.setCancelable(true);
                if (fileSelecionado.isDirectory()) {
                    constroi.setTitle("Renomear Pasta");
                } else {
                    constroi.setTitle("Renomear Ficheiro");
                }
                constroi.setNegativeButton("Renomear",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {

                                    if (fileSelecionado.exists()) {

                                        if (fileSelecionado.canRead() || fileSelecionado.canExecute()) {

                                            // The new name is resolved inside the same parent
                                            // folder. The name of another existing item is
                                            // refused, and a failed rename is reported.
                                            File file = new File(fileSelecionado.getParent(), editText.getText().toString());
                                            // The name comparison ignores case, so a case-only
                                            // change of the same item is still attempted. For
                                            // example, nota.txt to Nota.txt does not count as a
                                            // clash with another item.
                                            if (file.exists() && !file.getName().equalsIgnoreCase(fileSelecionado.getName())) {
                                                Toast.makeText(ExploradorFicheirosActivity.this, "Impossível!\nJá existe um documento com o mesmo nome", Toast.LENGTH_LONG).show();
                                            } else if (!fileSelecionado.renameTo(file)) {
                                                Toast.makeText(ExploradorFicheirosActivity.this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                                            }

                                            // teste de existência
                                            if (fileDiretorioAtual.exists()) {

                                                // The relisted rows are new objects, so the renamed
                                                // item appears unselected.
                                                if (fileDiretorioAtual.canRead() || fileDiretorioAtual.canExecute()) {

                                                    if (fileDiretorioAtual.isDirectory()) {
                                                        // atualiza o diretório atual
                                                        listaDiretorio(fileDiretorioAtual);
                                                        constroiListView(null);
                                                    }
                                                }
                                            }

                                        } else {
                                            Toast.makeText(ExploradorFicheirosActivity.this, "Acesso Negado!", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(ExploradorFicheirosActivity.this, "Objeto não encontrado!", Toast.LENGTH_SHORT).show();
                                    }

                                    // Selection mode ends whatever the outcome of the rename.
                                    iconMenu.findItem(R.id.copiar).setVisible(false);
                                    iconMenu.findItem(R.id.cortar).setVisible(false);
                                    iconMenu.findItem(R.id.eliminar).setVisible(false);
                                    iconMenu.findItem(R.id.cancelar).setVisible(false);
                                    iconMenu.findItem(R.id.colar).setVisible(false);
                                    iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                                    iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                                    iconMenu.findItem(R.id.renomear).setVisible(false);
                                    iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                                    iconMenu.findItem(R.id.parilhar).setVisible(false);

                                    toolbar_title.setText("Explorador Ficheiros");
                                    toolbar_subtitle.setText(DIRETORIO_ATUAL);

                                    toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                                    listViewIntemClicLongo = false;
                                    contaListViewIntemClicLongo = 0;
                                    filesExecutaLista.clear();

                                } catch (Exception e) {
                                    Toast.makeText(ExploradorFicheirosActivity.this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                                    Log.i("Lala", "Erro: " + e.getMessage());
                                    // A failure while renaming closes the activity.
                                    ExploradorFicheirosActivity.this.finish();
                                }
                            }
                        });
                constroi.setPositiveButton("Cancelar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                constroi.setView(layout);

                // The dialog must be created before show so its window exists for the keyboard
                // setting.
                AlertDialog dialog = constroi.create();
                // Opens the keyboard with the dialog.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();

            } else {
                Toast.makeText(this, "Impossível!\nSó é permitido renomear um item de cada vez", Toast.LENGTH_LONG).show();
            }

            return true;
        } else if (id == R.id.parilhar) {

            // Shares the selected regular files together. Folders and missing entries are skipped,
            // so a selection of only folders still opens the chooser with no files.
            if (filesExecutaLista.size() > 0) {

                ArrayList<Uri> uris = new ArrayList<>();

                for (ObjetosFile objetosFile : filesExecutaLista) {

                    File file = new File(objetosFile.getPath());

                    if (file.exists() && file.isFile()) {
                        // From API 24 it uses a content URI from FileProvider under the authority
                        // packageName + ".provider", which must match a provider declared for that
                        // authority. Older versions use a file URI.
                        Uri apkURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file) :
                                Uri.fromFile(file);

                        uris.add(apkURI);
                    }
                }

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("*/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                // Lets the receiving app read the shared content URIs.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Partilhar"));

            } else {
                Toast.makeText(this, "Nenhum item foi selecionado!", Toast.LENGTH_SHORT).show();
            }

            return true;
        }else if (id == R.id.menu_ajuda) {

            // Shows the help text from a string resource in a dialog that only closes.
            AlertDialog.Builder audio = new AlertDialog.Builder(ExploradorFicheirosActivity.this, R.style.MeuDialogThemeGeral);

            audio.setTitle("Ajuda");
            audio.setMessage(R.string.msg_19);
            audio.setIcon(R.drawable.help_circle_1);
            audio.setCancelable(true);
            audio.setPositiveButton("Fechar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            audio.show();

            return true;
        }

        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Passes true so that, at the root, the second press goes to the system back handling.
        retroceder(true);
    }

    /**
     * Back and the up arrow share this logic. The flag only decides how the activity closes at the
     * root.
     */
    private void retroceder(boolean back) {
        try {

            // In selection mode with no copy or cut pending, back leaves selection mode and stays
            // in the same folder. While a copy or cut is pending, back moves up and keeps the
            // pending paste.
            if (listViewIntemClicLongo && !copiarAtivo && !cortarAtivo) {

                iconMenu.findItem(R.id.copiar).setVisible(false);
                iconMenu.findItem(R.id.cortar).setVisible(false);
                iconMenu.findItem(R.id.eliminar).setVisible(false);
                iconMenu.findItem(R.id.cancelar).setVisible(false);
                iconMenu.findItem(R.id.colar).setVisible(false);
                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                iconMenu.findItem(R.id.renomear).setVisible(false);
                iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                iconMenu.findItem(R.id.parilhar).setVisible(false);

                toolbar_title.setText("Explorador Ficheiros");
                toolbar_subtitle.setText(DIRETORIO_ATUAL);

                toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                for (int i = 0; i < objetosFileList.size(); i++) {

                    ObjetosFile objetosFile = objetosFileList.get(i);

                    objetosFile.setItemSelecionado(false);
                    objetosFile.setCorFundo(0);
                }

                constroiListView(null);

                listViewIntemClicLongo = false;
                filesExecutaLista.clear();
                contaListViewIntemClicLongo = 0;
                controlaBackPressed = 0;
            } else {
                if (!chegouRaiz) {

                    // With no recorded parent there is nowhere to go, so nothing happens.
                    if (DIRETORIO_ANTERIOR != null) {

                        File file = new File(DIRETORIO_ANTERIOR);


                        // Reaching the root sets chegouRaiz. DIRETORIO_ANTERIOR is left unchanged
                        // because it is not read again until the user enters a folder.
                        if (file.toString().equals(fileDiretorioRaiz.toString())) {

                            listaDiretorio(fileDiretorioRaiz);
                            // Given the root, constroiListView sets DIRETORIO_ATUAL to the root
                            // path.
                            constroiListView(file);
                            toolbar_subtitle.setText(fileDiretorioRaiz.toString());

                            fileDiretorioAtual = fileDiretorioRaiz;
                            chegouRaiz = true;
                            controlaBackPressed = 0;
                        } else {

                            // One level up. For example, viewing root/A/B with DIRETORIO_ANTERIOR
                            // root/A lists root/A and sets the target to root, so the next back
                            // takes the root branch.
                            listaDiretorio(file);
                            constroiListView(file);
                            toolbar_subtitle.setText(DIRETORIO_ATUAL);

                            DIRETORIO_ANTERIOR = file.getParent();
                            fileDiretorioAtual = file;
                            chegouRaiz = false;
                            controlaBackPressed = 0;
                        }

                        // A pending paste follows the user up to the folder now shown.
                        fileDestino = file;
                    }
                } else {

                    // The first press sets -1 and warns. Only a press while it is still -1 closes
                    // the activity, through the system back handling or through finish for the up
                    // arrow.
                    if (controlaBackPressed >= 0) {
                        controlaBackPressed = -1;
                        Toast.makeText(this, "Pressione novamente para sair...", Toast.LENGTH_SHORT).show();
                    } else if (back) {
                        super.onBackPressed();
                    } else {
                        this.finish();
                    }
                }
            }

        } catch (Exception e) {
            Toast.makeText(this, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lala", "Erro: " + e.getMessage());
            // A failure during navigation closes the activity.
            this.finish();
        }
    }

    /**
     * Rebuilds both parallel lists for a folder. Each row object gets its position i, path data,
     * modified-date value, permission and folder flags, and starts unselected with background 0.
     */
    private void listaDiretorio(final File caminho) {

        todosFilesOrdenado.clear();
        // Cleared in place rather than replaced, because the adapter was built with this list.
        objetosFileList.clear();

        // obtém todos os documentos do diretório, ordenados
        todosFilesOrdenado = ApoioObjetosFile.ordenaArrayFilesAscendente(ApoioObjetosFile.listaTodosDocumentos(caminho));

        // Today's start and end are computed once per listing and passed to capturaDataModificado
        // for every entry.
        long dataInicio = ApoioDatasHoras.dataInicioDiaMillis();
        long dataFim = ApoioDatasHoras.dataFimDiaMillis();
        // construi listView
        for (int i = 0; i < todosFilesOrdenado.size(); i++) {

            File file = todosFilesOrdenado.get(i);

            // The position i given here is the index later compared when matching selected items.
            objetosFileList.add(new ObjetosFile(i, file.getName(), file.getPath(), file.getAbsolutePath(), file.getParent(),
                    ApoioObjetosFile.capturaDataModificado(file, dataInicio, dataFim), file.canRead(), file.canExecute(),
                    file.isDirectory(), false, 0));
        }
    }

    /**
     * Builds the adapter on the first call and afterwards only tells it the data changed. Callers
     * refreshing in place pass null so DIRETORIO_ATUAL stays as it is.
     */
    private void constroiListView(final File caminho) {

        if (exploradorFicheirosAdapter == null) {

            exploradorFicheirosAdapter = new ExploradorFicheirosAdapter(this, objetosFileList);

            // atribui o adapter à listView
            listView.setAdapter(exploradorFicheirosAdapter);

        } else {

            exploradorFicheirosAdapter.notifyDataSetChanged();
        }

        if (caminho != null) {

            // DIRETORIO_ATUAL changes only for a folder that can be read or traversed.
            if (caminho.canRead() || caminho.canExecute()) {

                if (caminho.isDirectory()) {
                    DIRETORIO_ATUAL = caminho.getPath();
                }
            }
        }
    }

    /**
     * Shows a name prompt and creates an empty file or a folder under DIRETORIO_ATUAL. novoFile
     * must be "Ficheiro" or "Pasta", compared ignoring case.
     */
    private void constroiAlertDialogFicheiroPasta(final String novoFile) {
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // These margins are in pixels.
        lp.setMargins(16, 0, 16, 0);

        final EditText editText = new EditText(this);
        layout.addView(editText, lp);

        AlertDialog.Builder constroi = new AlertDialog.Builder(ExploradorFicheirosActivity.this, R.style.MeuDialogThemeGeral);

        if (novoFile.equalsIgnoreCase("Ficheiro")) {
            constroi.setIcon(R.drawable.file_outline_2);

            constroi.setTitle("Novo " + novoFile);
        } else if (novoFile.equalsIgnoreCase("Pasta")) {
            constroi.setIcon(R.drawable.folder_1);

            constroi.setTitle("Nova " + novoFile);
        }

        constroi.setCancelable(true);
        // The creating action sits on the negative button, as in the other dialogs of this
        // activity.
        constroi.setNegativeButton("Criar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            // The new entry is resolved against the path in DIRETORIO_ATUAL, the
                            // folder shown in the subtitle.
                            File file = new File(DIRETORIO_ATUAL, editText.getText().toString());

                            // An existing name of any kind is refused, so a file and a folder
                            // cannot share it.
                            if (!file.exists()) {

                                if (novoFile.equalsIgnoreCase("Ficheiro")) {
                                    // Opening and closing the stream creates an empty file. A
                                    // failure raises IOException, which is caught below.
                                    new FileOutputStream(file).close();
                                } else if (novoFile.equalsIgnoreCase("Pasta")) {
                                    // The result of mkdir is not checked. The relist below shows
                                    // whether the folder appeared.
                                    file.mkdir();
                                } else {
                                    // Any other label creates nothing but still relists below.
                                    Toast.makeText(ExploradorFicheirosActivity.this, "Impossível!", Toast.LENGTH_SHORT).show();
                                }

                                // teste de existência
                                if (fileDiretorioAtual.exists()) {

                                    if (fileDiretorioAtual.canRead() || fileDiretorioAtual.canExecute()) {

                                        if (fileDiretorioAtual.isDirectory()) {
                                            // atualiza o diretório atual
                                            listaDiretorio(fileDiretorioAtual);
                                            constroiListView(null);
                                        }
                                    }
                                }
                                // Com uma cópia pendente, a nova pasta pode receber o colar
                                if (copiarAtivo || cortarAtivo) {
                                    return;
                                }
                                // Back to browse mode. The selection list is left as it is.
                                iconMenu.findItem(R.id.copiar).setVisible(false);
                                iconMenu.findItem(R.id.cortar).setVisible(false);
                                iconMenu.findItem(R.id.eliminar).setVisible(false);
                                iconMenu.findItem(R.id.cancelar).setVisible(false);
                                iconMenu.findItem(R.id.colar).setVisible(false);
                                iconMenu.findItem(R.id.selecionar_tudo).setVisible(false);
                                iconMenu.findItem(R.id.limpar_tudo).setVisible(false);
                                iconMenu.findItem(R.id.renomear).setVisible(false);
                                iconMenu.findItem(R.id.novo_ficheiro_pasta).setVisible(true);
                                iconMenu.findItem(R.id.parilhar).setVisible(false);

                                toolbar_title.setText("Explorador Ficheiros");
                                toolbar_subtitle.setText(DIRETORIO_ATUAL);

                                toolBar.setBackgroundColor(ContextCompat.getColor(ExploradorFicheirosActivity.this, R.color.colorPrimary));

                                listViewIntemClicLongo = false;
                                contaListViewIntemClicLongo = 0;
                            } else {
                                Toast.makeText(ExploradorFicheirosActivity.this, "Impossível!\nJá existe um documento com o mesmo nome", Toast.LENGTH_LONG).show();
                            }

                        } catch (IOException e) {
                            // Creation errors are shown and logged, and the activity stays open.
                            Toast.makeText(ExploradorFicheirosActivity.this, "IOException:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                            Log.i("Lala", "IOException: " + e.getMessage());
                        } catch (Exception e) {
                            Toast.makeText(ExploradorFicheirosActivity.this, "Erro!\nO processo falhou", Toast.LENGTH_LONG).show();
                            Log.i("Lala", "Erro: " + e.getMessage());
                        }
                    }
                });
        constroi.setPositiveButton("Cancelar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        constroi.setView(layout);

        AlertDialog dialog = constroi.create();
        // Opens the keyboard with the prompt.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selection, paths and mode flags. The listing itself is not saved, since
        // onCreate rebuilds it from DIRETORIO_ATUAL, and fileDestino is reset there to that
        // folder.
        super.onSaveInstanceState(outState);

        // The saved items keep their row indices, which onCreate uses to restore the highlights.
        outState.putParcelableArrayList("filesExecutaLista", filesExecutaLista);
        outState.putString("DIRETORIO_ATUAL", DIRETORIO_ATUAL);
        outState.putString("DIRETORIO_ANTERIOR", DIRETORIO_ANTERIOR);
        outState.putInt("controlaBackPressed", controlaBackPressed);
        outState.putInt("contaListViewIntemClicLongo", contaListViewIntemClicLongo);

        outState.putBoolean("chegouRaiz", chegouRaiz);
        outState.putBoolean("listViewIntemClicLongo", listViewIntemClicLongo);
        outState.putBoolean("copiarAtivo", copiarAtivo);
        outState.putBoolean("cortarAtivo", cortarAtivo);
    }
}
