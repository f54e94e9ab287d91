package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalaApreciacaoTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaEscalaPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogVisualizarEscala;

/**
 * Shows a schedule ("escala") in a WebView: the rotations view, the rotations plus squares view,
 * or the PDF. It returns the viewed schedule's identifiers to the calling activity, whether the
 * user leaves by the up button or by back.
 */
public class WebViewVisualizarEscalaActivity extends AppCompatActivity implements DialogVisualizarEscala.Callback {

    /* +++++++++++++++++++++++++++++++++++++++++++++
       Campos devolvidos à activity anterior para reabrir uma escala
       +++++++++++++++++++++++++++++++++++++++++++++ */
    private String  escalaInicial;

    // Indice que serve para saber qual é a escala seleccionada
    private int     indiceEscala;
    private int     posicaoAnterior;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private Escala   escala;

    /* +++++++++++++++++++++++++++++++++++++++++++++*/
    private String nomeEscala;
    private String versaoEscala;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private int escalaID;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private String escalaRotacoes;
    private String escalaQuadrados;
    private String ficheiroPDF;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private boolean showEscalaQuadrados;
    private boolean showEscalaPDF;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private Toolbar toolBar;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    // Objetos indispensáveis para mostrar o ficheiro com as rotações
    private WebView webView1;
    private ProgressBar progressBar;
    private WebSettings webSettings;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private Utilizador utilizador;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    // where the icons code will be stored
    private Menu iconMenu;

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* +++++++++++++++++++++++++++++++++++++++++++++ */
        setContentView(R.layout.activity_webview_escalas);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        // From API 23 (M) one progress bar from the layout is used, and below it another. The rest
        // of the class only touches whichever one is assigned here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            progressBar = findViewById(R.id.progressBar1);
        }
        else
        {
            progressBar = findViewById(R.id.progressBar2);
        }

        // Colocar a "toolbar" para obter o "home as up"
        // O "home as up" é importante para devolver a informação necessária para a outra activity
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        /* +++++++++++++++++++++++++++++++++++++++++++++ */
        webView1 = findViewById(R.id.webView1);
        // Enable javaScript
        webSettings = webView1.getSettings();
        // JavaScript is enabled because the schedule pages are loaded as web pages. The three
        // settings below make the page fit the screen and allow pinch zoom.
        webSettings.setJavaScriptEnabled(true);
        // The following code is to "try" to fit the ZOOM into view
        // set the WebView properties
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);

        // for API >= 21 enable third-party cookies in WebView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // From API 21 third-party cookies must be allowed per WebView. Older versions only
            // have the global cookie switch.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView1, true);
        }
        else // Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        /* +++++++++++++++++++++++++++++++++++++++++++++ */
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        /* +++++++++++++++++++++++++++++++++++++++++++++ */
        // Se "savedInstanceState == null" então é porque a activity acabou de ser criada
        try
        {
            // A null bundle means a fresh start, so the data comes from the Intent and is derived
            // from escalaInicial. Otherwise every field is read back with the same keys written in
            // onSaveInstanceState. A key added there must be added here too.
            if (savedInstanceState == null)
            {
                // First incarnation of this activity.
                // Get Extras from Intent
                Intent intent = getIntent();
                escalaInicial = intent.getStringExtra("escalaInicial");
                nomeEscala = intent.getStringExtra("nomeEscala");
                // A missing extra falls back to index 0 and position 0.
                indiceEscala = intent.getIntExtra("indiceEscala", 0);
                posicaoAnterior = intent.getIntExtra("posicaoAnterior", 0);
                escala = intent.getExtras().getParcelable("escala");

                // The ID, the file names, the version and the PDF name are all derived from
                // escalaInicial. alteraEscala repeats this same sequence, so the two places must
                // stay in step.
                escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);
                escalaRotacoes = ApoioEscalas.capturaFicheiroRotacoesXML(escalaID);
                escalaQuadrados = ApoioEscalas.capturaFicheiroQuadradosXML(escalaID);
                versaoEscala = ApoioEscalas.capturaVersaoEscala(this, escalaID);
                ficheiroPDF = ApoioEscalas.capturaFicheiroPDF(escalaID);
                // A new schedule always opens in the rotations-only view.
                showEscalaQuadrados = false;
                showEscalaPDF = false;
            }
            else
            {
                // Reincarnation
                // Retrieve data from Bundle
                escalaInicial = savedInstanceState.getString("escalaInicial");
                nomeEscala = savedInstanceState.getString("nomeEscala");
                indiceEscala = savedInstanceState.getInt("indiceEscala");
                posicaoAnterior = savedInstanceState.getInt("posicaoAnterior");
                escala = savedInstanceState.getParcelable("escala");
                escalaID = savedInstanceState.getInt("escalaID");
                escalaRotacoes = savedInstanceState.getString("escalaRotacoes");
                escalaQuadrados = savedInstanceState.getString("escalaQuadrados");
                versaoEscala = savedInstanceState.getString("versaoEscala");
                ficheiroPDF = savedInstanceState.getString("ficheiroPDF");
                showEscalaQuadrados = savedInstanceState.getBoolean("showEscalaQuadrados");
                showEscalaPDF = savedInstanceState.getBoolean("showEscalaPDF");
            }

            toolbar_title.setText(nomeEscala);
            toolbar_subtitle.setText(versaoEscala);

            // Construir o caminho das rotações e mostrar o "webView"
            constroiEscala();
        }
        catch (Exception ex)
        {
            // Any failure while reading the data or building the URL only shows a toast. The
            // activity stays open with whatever fields had been set before the error.
            Toast.makeText(this, "Erro!\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        /* +++++++++++++++++++++++++++++++++++++++++++++ */
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_webview_visualizar_escala, menu);

        // guardar o menu para alterar os ícones mais tarde
        iconMenu = menu;

        // The squares menu item is only visible when the schedule has a squares file. alteraEscala
        // applies the same rule when the schedule changes after the menu exists.
        if (escalaQuadrados != null)
        {
            menu.findItem(R.id.escala_xml).setVisible(true);
        }
        else // (escalaQuadrados == null)
        {
            menu.findItem(R.id.escala_xml).setVisible(false);
        }

        return true;
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    // Devolve "true" se o item do menu seleccionado for tratado neste método
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // The up button returns the same four extras as onBackPressed, so the calling activity
        // gets the same result whichever way the user leaves.
        if (id == android.R.id.home)
        {
            // Devolver a posição da escala visualizada à activity anterior
            Intent intent = new Intent();

            intent.putExtra("escalaInicial", escalaInicial);
            intent.putExtra("nomeEscala", nomeEscala);
            intent.putExtra("indiceEscala", indiceEscala);
            intent.putExtra("posicaoAnterior", posicaoAnterior);

            setResult(RESULT_OK, intent);

            // This goes through the overridden onBackPressed below, which sets the same result
            // again before closing.
            super.onBackPressed();
            finish();
            return true;
        }
        else if (id == R.id.escala_xml)
        {
            // --------------------------------------------------------
            // Verificar se estou ligado à internet
            // --------------------------------------------------------
            if (ApoioInternet.isOnLine(this))
            {
                // The menu item cycles the view. If the PDF is showing, it returns to the XML view
                // without changing the squares flag. Otherwise it toggles between rotations only
                // and rotations plus squares.
                if (showEscalaPDF)
                {
                    showEscalaPDF = false;
                }
                else if (showEscalaQuadrados)
                {
                    showEscalaQuadrados = false;
                }
                else // (showEscalaQuadrados == false)
                {
                    showEscalaQuadrados = true;
                }

                // This runs after the toggle so that a schedule with no squares file always stays
                // on rotations only, whatever the previous state was.
                if (escalaQuadrados == null)
                {
                    // Sem ficheiro de quadrados não é possível mostrá-lo
                    showEscalaQuadrados = false;
                }

                // Construir o caminho das rotações e mostrar o "webView"
                constroiEscala();
            }
            else // (!ApoioInternet.isOnLine(this))
            {
                ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            }

            return true;
        }
        // Se foi seleccionado "escala_pdf"
        else if (id == R.id.escala_pdf)
        {
            // --------------------------------------------------------
            // Verificar se estou ligado à internet
            // --------------------------------------------------------
            if (ApoioInternet.isOnLine(this))
            {
                // The view switches to the PDF without clearing showEscalaQuadrados, so escala_xml
                // later returns to the same XML mode.
                showEscalaPDF = true;

                // Construir o caminho das rotações e mostrar o "webView"
                constroiEscala();
            }
            else // (!ApoioInternet.isOnLine(this))
            {
                ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            }

            return true;
        }
        // Se foi seleccionado "alterar_escala"
        else if (id == R.id.alterar_escala)
        {
            // --------------------------------------------------------
            // Verificar se estou ligado à internet
            // --------------------------------------------------------
            if (ApoioInternet.isOnLine(this))
            {
                // --------------------------------------------------------
                // Criar o "Bundle" para enviar para o "fragment"
                // --------------------------------------------------------
                Bundle bundle = new Bundle();

                bundle.putString("escalaInicial", escalaInicial);

                // É necessário enviar estes parâmetros para quando se fizer a seleção de outra escala
                bundle.putInt("indiceEscala", -1);
                bundle.putInt("posicaoAnterior", -1);

                FragmentManager fragmentManager = getSupportFragmentManager();

                DialogVisualizarEscala dialogVisualizarEscala = DialogVisualizarEscala.criaInstancia(bundle);
                dialogVisualizarEscala.show(fragmentManager, null);
            }
            else // (!ApoioInternet.isOnLine(this))
            {
                ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            }

            return true;
        }
        // Exportar para um ficheiro "PDF"
        else if (id == R.id.exportar_escala_pdf)
        {
            // Perguntar se imprime o ficheiro PDF com as horas...
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.ic_file_pdf_4);
            builder.setTitle("Exportar para PDF");
            builder.setMessage("Imprimir horas nos servi\u00e7os?");
            builder.setCancelable(true); // "true" para fechar a "dialog" clicar fora dela!!!

            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // The fields are read when the button is clicked, not when the dialog is
                    // built. A schedule changed in between is the one exported.
                    String auxEscalaInicial = escalaInicial;
                    String auxVersaoEscala = versaoEscala;

                    // Criar uma "AsynkTasck" para que seja possível exportar para um ficheiro...
                    new ExportaEscalaPdfTasck(WebViewVisualizarEscalaActivity.this, WebViewVisualizarEscalaActivity.this,
                                              auxEscalaInicial,true, false, auxVersaoEscala).execute();
                }
            });

            builder.setNegativeButton("N\u00e3o", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    String auxEscalaInicial = escalaInicial;
                    String auxVersaoEscala = versaoEscala;

                    // Criar uma "AsynkTasck" para que seja possível exportar para um ficheiro...
                    new ExportaEscalaPdfTasck(WebViewVisualizarEscalaActivity.this, WebViewVisualizarEscalaActivity.this,
                            auxEscalaInicial,false, false, auxVersaoEscala).execute();
                }
            });

            builder.show();
            return true;

        }
        // Obter a escala obtida na última apreciação
        else if (id == R.id.obter_escala_apreciacao)
        {
            // --------------------------------------------------------
            // Verificar se estou ligado à internet
            // --------------------------------------------------------
            // Interessa verificar se o utilizador está "online" para ir buscar a escala
            // à base de dados remota
            if (ApoioInternet.isOnLine(this))
            {
                // AsynkTasck
                new AtualizaEscalaApreciacaoTasck(this, this, escalaInicial, escala).execute();
            }
            else // (!ApoioInternet.isOnLine(this))
            {
                ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            }

            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    private void constroiEscala()
    {
        // The bar is shown before loadUrl, and only onPageFinished hides it again.
        progressBar.setVisibility(View.VISIBLE);

        // A new client is set on every load. Its only job is to hide the progress bar made visible
        // above once the page finishes.
        webView1.setWebViewClient(new WebViewClient()
        {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }
        });

        // Carregar a página web
        String url;

        // The PDF flag is checked first, so it wins over showEscalaQuadrados. The squares flag is
        // kept while the PDF is shown, which lets the escala_xml item return to the previous XML
        // mode.
        if (showEscalaPDF)
        {
            url = ApoioURLs.criaURLficheiroVisualizarPDFEscala(this, ficheiroPDF);
        }
        else if (showEscalaQuadrados)
        {
            // Both XML branches build the same kind of URL. The only difference is whether the
            // squares file is passed or null.
            url = ApoioURLs.criaURLficheiroVisualizarXMLEscala(this, escalaRotacoes, escalaQuadrados, utilizador);
        }
        else
        {
            url = ApoioURLs.criaURLficheiroVisualizarXMLEscala(this, escalaRotacoes, null, utilizador);
        }

        webView1.loadUrl(url);
        Log.i("Focus", "URL: " + url);
    }

    // Implementação do "Callback" de "DialogVisualizarEscala"
    @Override
    public void alteraEscala(Escala escala, Bundle savedInstanceState) {

        // The new schedule's identifiers come from the bundle the dialog passes back. Everything
        // else is derived again from escalaInicial, as in onCreate.
        this.escala = escala;

        // Obtendo os dados da escala
        escalaInicial = savedInstanceState.getString("escalaInicial");
        nomeEscala = savedInstanceState.getString("nomeEscala");
        indiceEscala = savedInstanceState.getInt("indiceEscala");
        posicaoAnterior = savedInstanceState.getInt("posicaoAnterior");

        escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);
        escalaRotacoes = ApoioEscalas.capturaFicheiroRotacoesXML(escalaID);
        escalaQuadrados = ApoioEscalas.capturaFicheiroQuadradosXML(escalaID);
        versaoEscala = ApoioEscalas.capturaVersaoEscala(this, escalaID);
        ficheiroPDF = ApoioEscalas.capturaFicheiroPDF(escalaID);
        // Changing schedule resets the view to rotations only, even if squares or the PDF were
        // showing.
        showEscalaQuadrados = false;
        showEscalaPDF = false;

        // Construir o caminho das rotações e mostrar o "webView"
        constroiEscala();

        // Alterar a "Toolbar" conforme o novo título
        toolbar_title.setText(nomeEscala);
        // Mostrar a versão da escala
        toolbar_subtitle.setText(versaoEscala);

        // Poder mostrar o ícone do menu necessário para abrir o ficheiro com a escala XML (quadrados)
        if (iconMenu != null)
        {
            if (escalaQuadrados != null)
            {
                iconMenu.findItem(R.id.escala_xml).setVisible(true);
            }
            else // (escalaQuadrados == null)
            {
                iconMenu.findItem(R.id.escala_xml).setVisible(false);
            }
        }
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    // Devolve à activity anterior os dados da escala visualizada
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();

        intent.putExtra("escalaInicial", escalaInicial);
        intent.putExtra("nomeEscala", nomeEscala);
        intent.putExtra("indiceEscala", indiceEscala);
        intent.putExtra("posicaoAnterior", posicaoAnterior);

        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++ */
    /*
      Guardar vários dados numa instância "webView".
      Estes dados têm todos uma utilidade, principalmente no caso em que a activity sofra turbulências como mudança de orientação...
    */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // The WebView's own state is saved in the same bundle as the fields below. Their keys must
        // not clash with the ones the WebView writes.
        webView1.saveState(outState);

        outState.putString("escalaInicial", escalaInicial);
        outState.putString("nomeEscala", nomeEscala);
        outState.putInt("indiceEscala", indiceEscala);
        outState.putInt("posicaoAnterior", posicaoAnterior);
        // Every field read in the restore branch of onCreate is written here under the same key.
        outState.putParcelable("escala", escala);

        outState.putInt("escalaID", escalaID);
        outState.putString("escalaRotacoes", escalaRotacoes);
        outState.putString("escalaQuadrados", escalaQuadrados);
        outState.putString("versaoEscala", versaoEscala);
        outState.putString("ficheiroPDF", ficheiroPDF);
        outState.putBoolean("showEscalaQuadrados", showEscalaQuadrados);
        outState.putBoolean("showEscalaPDF", showEscalaPDF);
    }
}
