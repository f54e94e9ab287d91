/*
 * Lets the user attach one photo to a work date (dataTrabalho), taken from the gallery or the
 * camera, then rotate it, store it in the database through FotosSQL, or delete it. onCreate
 * restores saved state or loads the stored photo. Both picker callbacks pass the chosen image to
 * imprimeImagem, which fills the shared bitmap and marks the image as unsaved. The save menu item
 * calls gravaImagemBD, which replaces any existing row for the date. Back and home check
 * imagemGravada: they either return escolhidaFoto to the caller or ask through
 * criaDialogImagemNaoGravada, and onSaveInstanceState carries the fields across recreation.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFotos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.Foto;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;

public class FotoActivity extends AppCompatActivity {

    /**
     * File in the app's external pictures folder that receives a camera shot; it is set only by
     * the camera menu item and deleted when the user leaves through back, home or the
     * unsaved-image dialog.
     */
    private File imagemFile;
    /**
     * URI of the pending, not yet stored image from the gallery or camera; while it is non-null,
     * onCreate shows it again instead of the stored photo, so saving and deleting set it back to
     * null.
     */
    private Uri imageUri;
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    /**
     * Key that ties the photo to a calendar day, read from the "dataTrabalho" intent extra on
     * first launch and from the bundle after recreation.
     */
    private String dataTrabalho;
    private PhotoView photoView1;
    private ActivityResultLauncher<String> resultLauncherParaGaleria;
    private ActivityResultLauncher<Uri>  resultLauncherParaCamera;
    /**
     * escolhidaFoto is returned to the caller and becomes true after a save or delete;
     * imagemGravada is true when nothing is pending and drives whether leaving asks to save.
     */
    private boolean escolhidaFoto, imagemGravada;
    /**
     * Null until onCreateOptionsMenu runs, so every use checks it first and also updates the
     * matching visibility flag.
     */
    private Menu iconMenu;
    /**
     * Image that gravaImagemBD converts to bytes; set from the database, from imprimeImagem, and
     * replaced by a rotated copy on each rotation.
     */
    private Bitmap bitmap;
    /**
     * Mirror the visibility of the save and delete items so onCreateOptionsMenu can rebuild the
     * menu in the same state after a rotation.
     */
    boolean iconGravarFotoVisivel, iconEliminarFotoVisivel;


    /**
     * Order matters: views are bound and the toolbar installed before state is read, and the two
     * result launchers are registered here, during creation, as the Activity Result API requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        photoView1 = findViewById(R.id.photoview1);


        // Customizar a toolbar
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // mostrar botão voltar

        toolbar_title.setText("Anexar Foto");

        //bloco de código executado ao criar o form ou reinicio do mesmo (rotação do aparelho)
        if (savedInstanceState == null) {
            // First launch reads the date from the intent; nothing is pending yet, so leaving at
            // once does not prompt.
            dataTrabalho = getIntent().getExtras().getString("dataTrabalho");
            imagemGravada = true;
        } else {
            //recuperar variaveis globais após uma rotação
            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            // The File is stored as Serializable and the Uri as Parcelable, matching the put calls
            // in onSaveInstanceState.
            imagemFile = (File) savedInstanceState.getSerializable("imagemFile");
            imageUri = savedInstanceState.getParcelable("imageUri");
            escolhidaFoto = savedInstanceState.getBoolean("escolhidaFoto");
            imagemGravada = savedInstanceState.getBoolean("imagemGravada");
            iconGravarFotoVisivel = savedInstanceState.getBoolean("iconGravarFotoVisivel");
            iconEliminarFotoVisivel = savedInstanceState.getBoolean("iconEliminarFotoVisivel");
        }

        toolbar_subtitle.setText(ApoioDatasHoras.inverteData(dataTrabalho));

        // A pending image wins over the stored one; it is resized again from its URI because
        // bitmap itself is not kept in the bundle.
        if (imageUri != null) {
            imprimeImagem(imageUri,true);

        } else {
            //carregar imagem da base dados, caso exista
            try {
                // Reads the single photo row for this date and closes the connection before the
                // bytes are decoded.
                FotosSQL fotosSQL = new FotosSQL(this);
                Foto foto = fotosSQL.listaUmaFoto(this, dataTrabalho);
                fotosSQL.fechaLigacoes();
                if (foto != null) { //tem imagem na base dados
                    bitmap = ApoioFotos.convertBytesToBitmap(foto.getFoto());
                    photoView1.setImageBitmap(bitmap);
                    // Only the flag is set here; onCreateOptionsMenu reads it when it builds the
                    // menu.
                    iconEliminarFotoVisivel = true; //tornar visivel o menuItem que deleta a foto da base dados
                }
            }catch (Exception ex){
                Toast.makeText(this, "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                Log.i("Marta", "Erro: " + ex.getMessage());
            }
        }


        resultLauncherParaGaleria = registerForActivityResult(new ActivityResultContracts.GetContent(),
                new ActivityResultCallback<Uri>() {
                    @Override
                    public void onActivityResult(Uri uri) {
                        Log.i("Marta", "resultLauncherParaGaleria: " + uri);
                        if (uri!=null){
                            imageUri = uri;
                            imprimeImagem(imageUri,true);

                        } else {
                            Toast.makeText(FotoActivity.this, "Impossível!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        // TakePicture writes the photo to the URI given to launch, kept in imageUri; true means
        // the file was written, so that same URI is then displayed.
        resultLauncherParaCamera= registerForActivityResult(new ActivityResultContracts.TakePicture(),
                new ActivityResultCallback<Boolean>() {
                    @Override
                    public void onActivityResult(Boolean result) {
                        Log.i("Marta", "resultLauncherParaCamera: " + result);

                        if (result){
                            imprimeImagem(imageUri,true);

                        } else {
                            Toast.makeText(FotoActivity.this, "Impossível!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * With redimencionada true it asks ApoioFotos.redimencionaImagem for a copy sized by 350; if
     * that returns null it falls back to the full image read back from the view. Either way the
     * image counts as unsaved afterwards.
     */
    private void imprimeImagem(Uri uri, boolean redimencionada) {

        if (redimencionada){
            bitmap = ApoioFotos.redimencionaImagem(FotoActivity.this, uri, 350);
            if (bitmap!=null) {
                photoView1.setImageBitmap(bitmap);
            } else {
                photoView1.setImageURI(uri);
                bitmap = ApoioFotos.convertImageViewToBitmap(photoView1);
                Toast.makeText(this, "Não foi possível redimencionar a imagem.\nBitmap nulo!", Toast.LENGTH_SHORT).show();
            }
        } else {
            //apenas para visualização
            photoView1.setImageURI(uri);
            // convert imageView to bitmap
            bitmap = ApoioFotos.convertImageViewToBitmap(photoView1);
        }

        // If the menu is not built yet, the flag stays unchanged and the save item stays hidden
        // until the menu exists.
        if (iconMenu!=null) {
            iconMenu.findItem(R.id.gravar_foto).setVisible(true);
            iconGravarFotoVisivel = true;
        }

        // Makes back and home open the save prompt instead of leaving silently.
        imagemGravada =false;

    }



    /**
     * Stores bitmap as one row per date: any existing row is deleted first, then a new Foto is
     * inserted. Images over 2000000 bytes are refused; for example, a 2000000-byte buffer is saved
     * and a 2000001-byte one opens the size dialog instead.
     */
    private void gravaImagemBD() {

        try {
            if (bitmap!=null) {

                //converte Bitmap para byte[]
                byte[] buffer = ApoioFotos.convertBitmapToBytes(bitmap);

                if (buffer.length <= 2000000) { //Se buffer.length > 2000000  aborta a gravação

                    FotosSQL fotosSQL = new FotosSQL(FotoActivity.this);
                    Foto foto = fotosSQL.listaUmaFoto(this, dataTrabalho);
                    // Deleting before inserting keeps at most one photo per date in the shown
                    // flow.
                    if (foto != null) { //registo já existe. Deletar antes de gravar
                        fotosSQL.eliminaFoto(FotoActivity.this, foto);
                    }

                    foto = new Foto();
                    foto.setDataTrabalho(dataTrabalho);
                    foto.setFoto(buffer);

                    fotosSQL.registaFoto(FotoActivity.this, foto);
                    fotosSQL.fechaLigacoes();

                    Toast.makeText(FotoActivity.this, "Imagem gravada com sucesso!", Toast.LENGTH_SHORT).show();

                    // After a save, saving again is hidden and deleting becomes possible.
                    if (iconMenu!=null) {
                        iconMenu.findItem(R.id.gravar_foto).setVisible(false); //não deixar gravar o menuItem apos gravar a imagem
                        iconGravarFotoVisivel = false;

                        iconMenu.findItem(R.id.eliminar_foto).setVisible(true); //tornar visivel o menuItem que deleta a foto da base dados
                        iconEliminarFotoVisivel = true;
                    }

                    escolhidaFoto = true;
                    imagemGravada = true;
                    imageUri = null; // nothing pending: a rotation reloads the stored photo

                } else {
                    // Stays unsaved so that leaving still prompts; criaDialogImagemNaoGravada
                    // relies on this to avoid finishing after a refused save.
                    imagemGravada = false;
                    AlertDialog.Builder d = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    d.setIcon(R.drawable.ic_photo_size_select);
                    d.setTitle("Impossível");
                    d.setMessage("A imagem excede o tamanho permitido de " +"2000000"+ " bytes.\n\nTamanho da imagem: " + buffer.length + " bytes.");
                    d.setCancelable(true);

                    // "Alterar" only closes the dialog, leaving the user on the screen to pick or
                    // rotate another image.
                    d.setPositiveButton("Alterar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });

                    // "Sair" ends the activity without calling setResult here.
                    d.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    });


                    d.show();

                }

            } else {
                Toast.makeText(this, "Impossivel!\nBitmap é nulo", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e){
            Toast.makeText(this, "Erro:\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro: " + e.getMessage());
        }
    }



    /**
     * The camera file is removed before the saved check; saving afterwards still works because
     * gravaImagemBD uses the in-memory bitmap, not the file.
     */
    @Override
    public void onBackPressed() {
        if (imagemFile != null) {
            ApoioObjetosFile.eliminaObjetoFileRecursivamente(FotoActivity.this, imagemFile);
        }

        if (imagemGravada) {
            Intent mIntent = new Intent();
            mIntent.putExtra("escolhidaFoto", escolhidaFoto);
            // Returns RESULT_OK with escolhidaFoto so the caller can tell whether the photo was
            // saved or deleted.
            setResult(RESULT_OK, mIntent);
            super.onBackPressed();

        } else {
            criaDialogImagemNaoGravada();
        }
    }


    /**
     * Keeps the Menu for later visibility changes and applies the two flags, which may come from
     * onCreate, imprimeImagem or a restored bundle.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_foto, menu);

        iconMenu = menu;

        if (iconGravarFotoVisivel) {
            menu.findItem(R.id.gravar_foto).setVisible(true);
        } else {
            menu.findItem(R.id.gravar_foto).setVisible(false);
        }

        if (iconEliminarFotoVisivel) {
            menu.findItem(R.id.eliminar_foto).setVisible(true);
        } else {
            menu.findItem(R.id.eliminar_foto).setVisible(false);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // identificação do item selecionado
        int id = item.getItemId();

        // Same decision as onBackPressed, except that the camera file is deleted here only on the
        // saved path; the unsaved path leaves deletion to the dialog.
        if (id == android.R.id.home) { //botão voltar da actionbar
            if (imagemGravada) {
                if (imagemFile != null) {
                    ApoioObjetosFile.eliminaObjetoFileRecursivamente(FotoActivity.this, imagemFile);
                }
                Intent mIntent = new Intent();
                mIntent.putExtra("escolhidaFoto", escolhidaFoto);
                setResult(RESULT_OK, mIntent);
                finish();
            } else {
                criaDialogImagemNaoGravada();
            }
            return true;

        }

        if (id == R.id.rodar_imagem) {
            // The view is turned and so is bitmap, whose bytes are what gravaImagemBD stores.
            photoView1.setRotationBy(90);
            // Rotating by 90 swaps width and height, so a 350x200 bitmap becomes 200x350; the
            // filter flag smooths the copy.
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return true;
        }


        if (id == R.id.galeria_fotos) {

            // While either mirror-calendar flag in MainActivity is set, every changing action here
            // only shows a warning.
            if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                Apoio.criaDialogAvisoCalendarioEspelho(FotoActivity.this);
            } else {
                //Escolher foto da galeria
                resultLauncherParaGaleria.launch("image/*");
            }

            return true;
        }


        if (id == R.id.camera_fotografica) {

            if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                Apoio.criaDialogAvisoCalendarioEspelho(FotoActivity.this);
            } else {
                //Abrir camera fotografica e tirar uma foto na hora
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                imagemFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "foto_" + timeStamp + ".jpg");

                Log.i("Marta", "imagemFile: " + imagemFile.getName());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //SDK 24
                    imageUri = FileProvider.getUriForFile(FotoActivity.this, getApplicationContext().getPackageName() + ".provider", imagemFile);
                } else { // SDK < 24
                    imageUri = Uri.fromFile(imagemFile);
                }

                // The camera writes into this URI; the callback later displays it from imageUri.
                resultLauncherParaCamera.launch(imageUri);
            }

            return true;
        }


        if (id == R.id.gravar_foto) {
            if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                Apoio.criaDialogAvisoCalendarioEspelho(FotoActivity.this);
            } else {
                gravaImagemBD();
            }
            return true;
        }


        // The delete confirmation puts "Sim" on the negative button and "Cancelar" on the positive
        // one, so the delete logic sits in the negative listener.
        if (id==R.id.eliminar_foto) { //eliminar imagem da base dados
            if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                Apoio.criaDialogAvisoCalendarioEspelho(FotoActivity.this);
            } else {
                AlertDialog.Builder d = new AlertDialog.Builder(FotoActivity.this, R.style.MeuDialogThemeGeral);
                d.setTitle("Eliminar imagem?");
                d.setIcon(R.drawable.delete_1);
                d.setCancelable(true);

                d.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        try{
                            FotosSQL fotosSQL = new FotosSQL(FotoActivity.this);
                            Foto foto = fotosSQL.listaUmaFoto(FotoActivity.this, dataTrabalho);
                            // With no row for this date, only a "Sem imagem!" toast is shown and
                            // no state changes.
                            if (foto != null) { //registo existe. Deletar
                                fotosSQL.eliminaFoto(FotoActivity.this, foto);
                                fotosSQL.fechaLigacoes();
                                Toast.makeText(FotoActivity.this, "Imagem eliminada com sucesso!", Toast.LENGTH_SHORT).show();

                                if (iconMenu!=null) {
                                    iconMenu.findItem(R.id.eliminar_foto).setVisible(false); //não deixar eliminar o menuItem apos ter eliminar a imagem
                                    iconEliminarFotoVisivel = false;
                                    iconMenu.findItem(R.id.gravar_foto).setVisible(false); //não deixar gravar o menuItem apos ter eliminar a imagem
                                    iconGravarFotoVisivel = false;
                                }

                                // Shows the default drawable in place of the deleted photo, with
                                // both menu items hidden.
                                photoView1.setImageResource(R.drawable.ic_train_calendar_5); //imagem default
                                // Counts as done, so leaving returns at once and tells the caller
                                // that something changed.
                                escolhidaFoto = true;
                                imagemGravada = true;
                                imageUri = null; // so a rotation does not show the deleted image again

                            } else {
                                Toast.makeText(FotoActivity.this, "Sem imagem!", Toast.LENGTH_SHORT).show();
                            }

                        }catch (Exception ex){
                            Toast.makeText(FotoActivity.this, "Erro:\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            Log.i("Marta", "Erro: " + ex.getMessage());
                        }


                    }
                });

                d.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
                d.show();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Asks whether to store a pending image before leaving. "Não" discards it: the camera file is
     * deleted and the result returned. "Sim" calls gravaImagemBD first.
     */
    private void criaDialogImagemNaoGravada() {

        AlertDialog.Builder d = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        d.setIcon(R.drawable.ic_content_save_2);
        d.setTitle("Gravar Imagem");
        d.setMessage("A imagem escolhida não foi gravada na Base Dados.\n\nGravar e sair?");
        d.setCancelable(true);

        d.setPositiveButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (imagemFile != null) {
                    ApoioObjetosFile.eliminaObjetoFileRecursivamente(FotoActivity.this, imagemFile);
                }

                Intent mIntent = new Intent();
                mIntent.putExtra("escolhidaFoto", escolhidaFoto);
                setResult(RESULT_OK, mIntent);
                finish();

            }
        });

        d.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                gravaImagemBD();

                if (imagemFile != null) {
                    ApoioObjetosFile.eliminaObjetoFileRecursivamente(FotoActivity.this, imagemFile);
                }

                // Finishes only if the save succeeded; a null bitmap or an oversized image leaves
                // imagemGravada false and the user on the screen.
                if (imagemGravada) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("escolhidaFoto", escolhidaFoto);
                    setResult(RESULT_OK, mIntent);
                    finish();
                }

            }
        });


        d.show();
    }



    /**
     * Keys must match the ones read in onCreate; bitmap is not saved, and is rebuilt from imageUri
     * or from the database.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("dataTrabalho", dataTrabalho);
        outState.putSerializable("imagemFile", imagemFile);
        outState.putParcelable("imageUri", imageUri);
        outState.putBoolean("escolhidaFoto", escolhidaFoto);
        outState.putBoolean("imagemGravada", imagemGravada);
        outState.putBoolean("iconGravarFotoVisivel", iconGravarFotoVisivel);
        outState.putBoolean("iconEliminarFotoVisivel", iconEliminarFotoVisivel);
    }

}
