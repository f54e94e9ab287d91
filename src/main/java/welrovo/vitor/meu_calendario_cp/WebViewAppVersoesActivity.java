/*
 * Loads one web page into a WebView under a toolbar and shows a progress bar until the page
 * finishes. onCreate calls the protected hooks mostraTitulo and criaURL, so a subclass changes the
 * titles and the page while reusing all the setup. The toolbar arrow only finishes the activity.
 */
package welrovo.vitor.meu_calendario_cp;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Shows the app's release notes page (ApoioURLs.criaURLficheiroNotasAPP) in a WebView.
 * WebViewPoliticaPrivacidadeActivity extends it with another title and page.
 */
public class WebViewAppVersoesActivity extends AppCompatActivity {

    /**
     * Chosen in onCreate by API level and hidden by the WebView client when a page finishes
     * loading.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_escalas);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        WebView webView1 = findViewById(R.id.webView1);

        // Como em WebViewVisualizarEscalaActivity: uma barra de progresso a partir da API 23, outra abaixo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar = findViewById(R.id.progressBar1);
        } else {
            progressBar = findViewById(R.id.progressBar2);
        }

        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mostraTitulo(toolbar_title, toolbar_subtitle);

        // The client is set before loadUrl, so the first page's finish reaches it. Later pages
        // only hide the bar again; nothing shows it after this first load.
        webView1.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView1.loadUrl(criaURL());
    }

    // Título e subtítulo da toolbar
    protected void mostraTitulo(TextView toolbar_title, TextView toolbar_subtitle) {
        toolbar_title.setText("Versões da App");
        toolbar_subtitle.setText(R.string.versao_app_str);
    }

    // Endereço da página mostrada
    protected String criaURL() {
        // The address depends on the current user that the application singleton returns.
        return ApoioURLs.criaURLficheiroNotasAPP(this, MinhaApplication.getInstancia().getUtilizador(false));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            // Finishes without setting a result, so the caller gets nothing back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
