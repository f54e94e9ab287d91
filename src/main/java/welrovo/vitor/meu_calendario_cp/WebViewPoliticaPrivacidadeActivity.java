package welrovo.vitor.meu_calendario_cp;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;

/**
 * Shows the app's privacy policy page, kept on the app's server beside the release notes. The
 * screen itself is WebViewAppVersoesActivity's; only the title and the page differ.
 */
public class WebViewPoliticaPrivacidadeActivity extends WebViewAppVersoesActivity {

    @Override
    protected void mostraTitulo(TextView toolbar_title, TextView toolbar_subtitle) {
        toolbar_title.setText("Política de Privacidade");
        toolbar_subtitle.setVisibility(View.GONE);
    }

    @Override
    protected String criaURL() {
        // Mesmo protocolo por versão de Android que os endereços de ApoioURLs
        if (Build.VERSION.SDK_INT < 26) {
            return ApoioURLs.PROTC_HTTP + "meucalendario/politica_privacidade.html";
        } else {
            return ApoioURLs.PROTC_HTTPS + "meucalendario/politica_privacidade.html";
        }
    }
}
