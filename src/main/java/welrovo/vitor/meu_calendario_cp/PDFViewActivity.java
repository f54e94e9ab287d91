package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;

/**
 * Shows every page of a PDF file, one image per page, and offers the file menu (email, share,
 * explorer) of Apoio.criaMenuFicheiro.
 */
public class PDFViewActivity extends AppCompatActivity {

    // Apoio.criaMenuFicheiro compares the caller's simple name with this value
    public static final String classeNome = "PDFViewActivity";

    private File ficheiro;
    private String titulo;

    public static Intent criaIntent(Context context, File ficheiro, String titulo) {
        Intent intent = new Intent(context, PDFViewActivity.class);
        intent.putExtra("ficheiro", ficheiro);
        intent.putExtra("titulo", titulo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        LinearLayout linearLayout1 = findViewById(R.id.linearLayout1);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ficheiro = (File) getIntent().getSerializableExtra("ficheiro");
        titulo = getIntent().getStringExtra("titulo");
        toolbar_title.setText(titulo);
        toolbar_subtitle.setText(ficheiro.getName());

        // Each page is drawn on a white bitmap as wide as the screen
        int largura = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor descritor = ParcelFileDescriptor.open(ficheiro, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer pdfRenderer = new PdfRenderer(descritor)) {
            for (int i = 0; i < pdfRenderer.getPageCount(); i++) {
                Bitmap bitmap;
                try (PdfRenderer.Page pagina = pdfRenderer.openPage(i)) {
                    bitmap = Bitmap.createBitmap(largura, largura * pagina.getHeight() / pagina.getWidth(), Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    pagina.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                }

                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                linearLayout1.addView(imageView);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Erro!\nNão foi possível abrir o ficheiro pdf", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.menu_ficheiro) {
            Apoio.criaMenuFicheiro(this, this, ficheiro, titulo);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
