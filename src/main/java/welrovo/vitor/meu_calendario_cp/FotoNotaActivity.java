package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFotos;
import welrovo.vitor.meu_calendario_cp.dados.NotaPessoal;

/**
 * Lets the user attach, view, rotate or delete the photo of a NotaPessoal. The edited note is sent
 * back, with "escolhidaFoto", only when leaving through the back key or the UP arrow.
 */
public class FotoNotaActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    private NotaPessoal notaPessoal;
    private PhotoView photoView1;
    boolean iconEliminarFotoVisivel; // indica se o icon na barra está visivel ou nao
    private Menu iconMenu; // guarda os icones da barra toolBar

    private ActivityResultLauncher<String> resultLauncherParaGaleria;
    private ActivityResultLauncher<Uri> resultLauncherParaCamera;

    private boolean soVisualizarFoto; // indica que se destina apenas a ver a imagem
    /**
     * Set to true whenever the photo is stored in the note or deleted, so that the caller knows it
     * has to save the note.
     */
    private boolean escolhidaFoto; // após a escolha da foto ser bem-sucedida ou nao é preciso regressar para que seja salvo na nota
    private Bitmap bitmap;
    /**
     * Kept in the saved state because the camera writes to this Uri while the activity may be
     * recreated. The TakePicture callback only gets a Boolean and reads the Uri from here.
     */
    private Uri imageUri; // com a foto tirada usando a camera do telemovel

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foto_nota);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        photoView1 = findViewById(R.id.photoview1);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar); // substitui a ActionBar pela toolBar (set a toolBar as ActionBar)
        // NOTA: "public abstract ActionBar getSupportActionBar ()"
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  // coloca botão UP (voltar atras)
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        // On a fresh start the note comes from the Intent. After recreation it comes from the
        // Bundle, because the Bundle may already hold a photo that was picked or deleted.
        if(savedInstanceState == null){
            Intent i = getIntent();
            // getExtras() must not be null here, so the caller has to pass some extra. A missing
            // "notaPessoal" is replaced by an empty note.
            this.notaPessoal = i.getExtras().getParcelable("notaPessoal");
            this.soVisualizarFoto = i.getBooleanExtra("soVisualizarFoto", false);
            if(notaPessoal == null) notaPessoal = new NotaPessoal();
        }else{
            this.notaPessoal = savedInstanceState.getParcelable("notaPessoal");
            this.soVisualizarFoto = savedInstanceState.getBoolean("soVisualizarFoto");
            this.escolhidaFoto = savedInstanceState.getBoolean("escolhidaFoto");
            this.iconEliminarFotoVisivel = savedInstanceState.getBoolean("iconEliminarFotoVisivel");
            this.imageUri = savedInstanceState.getParcelable("imageUri");
        }

        if(soVisualizarFoto) toolbar_title.setText("Foto da Nota");
        else toolbar_title.setText("Anexar Foto");

        // LER imagem caso exista-------------------------------------------------------------------
        try{
            // A photo array of length 0 or 1 counts as no photo. The delete action uses the same
            // test.
            if(notaPessoal != null && notaPessoal.getFoto() != null && notaPessoal.getFoto().length > 1){
                bitmap = ApoioFotos.convertBytesToBitmap(notaPessoal.getFoto());
                photoView1.setImageBitmap(bitmap);
                // This only sets the flag. The menu reads it later in onCreateOptionsMenu, since
                // the menu does not exist yet at this point.
                iconEliminarFotoVisivel = true;
            }
        }catch(Exception e){
            Toast.makeText(this, "Erro:\n" + e.getMessage(),Toast.LENGTH_SHORT).show();
            Log.i("Rute","Erro: " + e.getMessage());
        }

        // objeto para selecao de uma imagem a partir da galeria de fotos do dispote
        resultLauncherParaGaleria = registerForActivityResult(new ActivityResultContracts.GetContent(), new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                Log.i("Rute","resultLauncherParaGaleria: " + result);
                if (result != null) {
                    imageUri = result;
                    imprimeImagem(imageUri, true);
                } else {
                    Toast.makeText(FotoNotaActivity.this, "Impossível!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // objeto para ter acesso a  camera fotografica----------------------------------------------
        resultLauncherParaCamera = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ActivityResultCallback<Boolean>() {
            @Override
            public void onActivityResult(Boolean result) {
                // "result" indica se a foto foi guardada no "imageUri"
                Log.i("Rute","resultLauncherParaCamera: " + result);
                // If the camera is cancelled, imageUri still points to a file that was never
                // written, so nothing is loaded from it.
                if (result) {
                    imprimeImagem(imageUri, true);
                } else {
                    Toast.makeText(FotoNotaActivity.this, "Impossível!", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Shows the image and copies it into the note. With redimensiona set, the image is scaled with
     * the value 250. If that scaling returns null, the image is taken unscaled from the view
     * instead, so a bitmap is still stored.
     */
    private void imprimeImagem(Uri imageUri, boolean redimensiona){
        Log.i("Rute","imageUri: " + imageUri.getPath());
        if(redimensiona){
            bitmap = ApoioFotos.redimencionaImagem(this, imageUri, 250); // função "redimencionaImagem(..)" necessita da Uri da imagem original
            if(bitmap != null){ photoView1.setImageBitmap(bitmap); }
            else{
                photoView1.setImageURI(imageUri);
                bitmap = ApoioFotos.convertImageViewToBitmap(photoView1);
                Toast.makeText(FotoNotaActivity.this, "Não foi possível redimencionar a imagem.\nBitmap nulo!",Toast.LENGTH_SHORT).show();
            }
        }else{
            photoView1.setImageURI(imageUri);
            bitmap = ApoioFotos.convertImageViewToBitmap(photoView1); // com a imagem mostrada na imageview pegar e transformar-lo no tipo Bitmap
        }
        // pasar bitmap para bytes e objeto chamador
        boolean guardouImagem = insereImagemNoObjeto();
        if(guardouImagem){
            // When iconMenu is still null, iconEliminarFotoVisivel is left unchanged. The delete
            // icon then follows whatever value the flag already had when the menu is built.
            if(iconMenu != null){
                iconMenu.findItem(R.id.eliminar_foto).setVisible(true); // passar o "visible" para true
                iconEliminarFotoVisivel = true;
            }
            escolhidaFoto = true;
        }
    }

    /**
     * Returns true only when the bytes were stored in the note. When the image is too large or the
     * bitmap is null, the note keeps its previous photo.
     */
    private boolean insereImagemNoObjeto(){
        try {
            if(bitmap != null){
                byte[] bytes = ApoioFotos.convertBitmapToBytes(bitmap);
                // The limit is inclusive: exactly 2000000 bytes is accepted, 2000001 is rejected.
                if(bytes.length <= 2000000){
                    notaPessoal.setFoto(bytes); // (max 2MB)
                    return true;
                }else{
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    dialog.setIcon(R.drawable.ic_photo_size_select);
                    dialog.setTitle("Impossível");
                    dialog.setMessage("A imagem excede o tamanho permitido de 2000000 bytes.\n\n" + "Tamanho da imagem: " + bytes.length + " bytes.");
                    dialog.setCancelable(true);
                    // "Alterar" just closes the dialog so the user can choose another image.
                    // "Sair" closes the activity without setting a result.
                    dialog.setPositiveButton("Alterar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    dialog.show();
                    return false;
                }
            }else Toast.makeText(FotoNotaActivity.this, "Impossível adicionar imagem no Objeto!\nBitmap é nulo",Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(this, "Erro:\n" + e.getMessage(),Toast.LENGTH_SHORT).show();
            Log.i("Rute","Erro: " + e.getMessage());
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        Intent voltar = new Intent();
        voltar.putExtra("notaPessoal", notaPessoal); // retorna foto
        voltar.putExtra("escolhidaFoto", escolhidaFoto); // retorna foto
        setResult(RESULT_OK, voltar);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflar e adicionar menuToolBar items (iCoins da toolBar no "this.getSupportActionBar()" do objeto chamador)
        getMenuInflater().inflate(R.menu.menu_foto_nota, menu);
        iconMenu = menu;
        // In view-only mode every editing action is hidden. Rotation stays available because it is
        // not hidden here.
        if (soVisualizarFoto) {
            iconMenu.findItem(R.id.galeria_fotos).setVisible(false);
            iconMenu.findItem(R.id.camera_fotografica).setVisible(false);
            iconMenu.findItem(R.id.eliminar_foto).setVisible(false);
        } else {
            iconMenu.findItem(R.id.galeria_fotos).setVisible(true);
            iconMenu.findItem(R.id.camera_fotografica).setVisible(true);
            if (iconEliminarFotoVisivel) {
                iconMenu.findItem(R.id.eliminar_foto).setVisible(true);
            } else {
                iconMenu.findItem(R.id.eliminar_foto).setVisible(false);
            }
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // quando usuário clica no botão "home" (UP que aqui é a seta para trás) faz o mesmo que o botão físico de voltar atras no telemovel "onBackPressed()"
            Intent voltar = new Intent();
            voltar.putExtra("notaPessoal", notaPessoal); // retorna nota
            voltar.putExtra("escolhidaFoto", escolhidaFoto); // retorna foto
            setResult(RESULT_OK, voltar);
            finish();
            return true;
        } else if (id == R.id.rodar_imagem) {
            // Rotation only turns the view. The stored bytes are not changed.
            photoView1.setRotationBy(90);
            return true;
        } else if (id == R.id.galeria_fotos) { // selecionar uma imagem a partir da galeria de fotos do dispositivo
            // While a mirror calendar is active, the photo cannot be changed. A warning dialog is
            // shown instead of opening the gallery or camera.
            if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) Apoio.criaDialogAvisoCalendarioEspelho(this);
            else resultLauncherParaGaleria.launch("image/*");
            return true;
        } else if (id == R.id.camera_fotografica){ // tirar uma foto com a CAMERA FOTOGRAFICA
            if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) Apoio.criaDialogAvisoCalendarioEspelho(this);
            else{
                // nome do ficheiro
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
                Date data = new Date();
                String dataHoraString = sdf.format(data) ;
                // The file name uses the time to the second, for example foto_20240101_093000.jpg.
                // Two photos taken in the same second would use the same file.
                File imageFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "foto_" + dataHoraString + ".jpg"); // ficheiro da imagem neste telemovel
                Log.i("Rute","imagemFile: " + imageFile.getName());
                // guarda o uri onde a camera vai gravar a foto
                if(Build.VERSION.SDK_INT >= 24){ // Android 7 ou superior
                    imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile); // devolve chave de pesquisa (local de leitura do ficheiro imagem)
                }else{ // ANDROID 6 ou inferior
                    imageUri = Uri.fromFile(imageFile); // devolve chave de pesquisa (local de leitura do ficheiro imagem)
                }
                resultLauncherParaCamera.launch(imageUri);
            }
            return true;
        } else if (id == R.id.eliminar_foto) { // eliminar foto
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            dialog.setTitle("Eliminar imagem?");
            dialog.setIcon(R.drawable.delete_1);
            dialog.setCancelable(true);
            // opção natural positiva
            dialog.setNegativeButton("Sim", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which){
                    try {
                        if(notaPessoal.getFoto() != null && notaPessoal.getFoto().length > 1){
                            notaPessoal.setFoto(null); // elimina foto
                            if(iconMenu != null){
                                iconMenu.findItem(R.id.eliminar_foto).setVisible(false); // passar o "visible" para false
                                iconEliminarFotoVisivel = false;
                            }
                            photoView1.setImageResource(R.drawable.ic_train_calendar_5); // apresenta a imagem pré-definida
                            // Deleting the photo also counts as a change, so the caller saves the
                            // note without a photo.
                            escolhidaFoto = true; // indica que a foto foi alterada
                        }else Toast.makeText(FotoNotaActivity.this, "Sem imagem!",Toast.LENGTH_SHORT).show();
                    }catch(Exception e){
                        Toast.makeText(FotoNotaActivity.this, "Erro:\n" + e.getMessage(),Toast.LENGTH_SHORT).show();
                        Log.i("Rute","Erro: " + e.getMessage());
                    }
                }
            });
            // opção natural negativa
            dialog.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            dialog.show();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("notaPessoal", notaPessoal);
        outState.putBoolean("soVisualizarFoto", soVisualizarFoto);
        outState.putBoolean("escolhidaFoto", escolhidaFoto);
        outState.putBoolean("iconEliminarFotoVisivel", iconEliminarFotoVisivel);
        outState.putParcelable("imageUri", imageUri);
    }

}
