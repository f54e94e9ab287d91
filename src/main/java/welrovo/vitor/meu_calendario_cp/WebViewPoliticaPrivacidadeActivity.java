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

/**
 * Shows the app's privacy policy page, kept on the app's server beside the release notes.
 */
public class WebViewPoliticaPrivacidadeActivity extends AppCompatActivity {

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
        toolbar_title.setText("Política de Privacidade");
        toolbar_subtitle.setVisibility(View.GONE);

        webView1.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        // Mesmo protocolo por versão de Android que os endereços de ApoioURLs
        if (Build.VERSION.SDK_INT < 26) {
            webView1.loadUrl(ApoioURLs.PROTC_HTTP + "meucalendario/politica_privacidade.html");
        } else {
            webView1.loadUrl(ApoioURLs.PROTC_HTTPS + "meucalendario/politica_privacidade.html");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
