package welrovo.vitor.meu_calendario_cp;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;


/**
 * Browses the CP staff portal, starting at the address of the extra "urlHome"; back steps through
 * the pages visited before closing.
 */
public class WebViewPortalCpActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_escalas);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        webView1 = findViewById(R.id.webView1);

        // Como em WebViewVisualizarEscalaActivity: uma barra de progresso a partir da API 23, outra abaixo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            progressBar = findViewById(R.id.progressBar1);
        } else {
            progressBar = findViewById(R.id.progressBar2);
        }

        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Portal CP");
        toolbar_subtitle.setVisibility(View.GONE);

        // O portal precisa de JavaScript e de cookies para a sessão
        webView1.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView1, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // O cliente mantém a navegação dentro da WebView
        webView1.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        webView1.loadUrl(getIntent().getStringExtra("urlHome"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView1.canGoBack()) {
            webView1.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
