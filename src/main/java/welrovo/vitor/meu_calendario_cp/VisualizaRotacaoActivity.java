/*
 * Shows one rotation handed in by the caller, lets the user open its service in the editor, and
 * hands the rotation back, possibly updated. onCreate reads the extras, or the saved state after
 * recreation. imprimeRotacao fills the toolbar and the three text views and sets the dia, mes and
 * ano fields that the service click sends on. onActivityResult swaps in an edited rotation and
 * redraws, and devolveResultado builds the reply. Only rotacao and rotacaoAlterada go through
 * onSaveInstanceState; posicao and strPesquisada are read again from the intent on every onCreate.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

/**
 * Shows one rotation (extra "rotacao") from a list screen: date, entry, service and exit. A tap on
 * the service opens EditarVisualizarServicoActivity (tipoClasse 4). On leaving, the rotation, the
 * "posicao" it came with and the rotacaoAlterada flag are returned (request 14 of
 * PesquisarServicoFixadoActivity). The optional "strPesquisada" is highlighted in the service.
 */
public class VisualizaRotacaoActivity extends AppCompatActivity {

    /**
     * The rotation on screen, replaced when the service editor reports a change and returned to
     * the caller on exit.
     */
    private Rotacao rotacao;
    /**
     * dia, mes and ano are parsed from the rotation's date text in imprimeRotacao, with mes
     * zero-based; posicao is only echoed back in the result.
     */
    private int dia, mes, ano, posicao;
    private String strPesquisada;
    /**
     * Set true when an edit comes back and never reset, so the caller learns of the change even
     * after later redraws or recreation.
     */
    private boolean rotacaoAlterada;

    private TextView toolbar_title, toolbar_subtitle, textView1, textView2, textView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualiza_rotacao);

        Toolbar toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        posicao = intent.getIntExtra("posicao", 0);
        strPesquisada = intent.getStringExtra("strPesquisada");
        // A null bundle means a fresh start, so the rotation comes from the intent and nothing has
        // changed yet; after recreation the saved copy is used, so an edit made before it is kept.
        if (savedInstanceState == null) {
            rotacao = intent.getParcelableExtra("rotacao");
            rotacaoAlterada = false;
        } else {
            rotacao = savedInstanceState.getParcelable("rotacao");
            rotacaoAlterada = savedInstanceState.getBoolean("rotacaoAlterada");
        }

        // Runs before the click listener can fire, because it sets the dia, mes and ano fields
        // that the listener sends.
        imprimeRotacao();

        // Um toque no serviço abre a edição do serviço
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(VisualizaRotacaoActivity.this, EditarVisualizarServicoActivity.class);
                it.putExtra("dia", dia);
                it.putExtra("mes", mes);
                it.putExtra("ano", ano);
                it.putExtra("dataTrabalho", rotacao.getDataTrabalho());
                it.putExtra("rotacao", rotacao);
                it.putExtra("visualizarServico", false);
                it.putExtra("tipoClasse", ApoioConstantes.CLASSE_TIPO_VISUALIZAR_ROTACAO);
                // The editor's answer comes back to onActivityResult under this same request code.
                startActivityForResult(it, ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO);
            }
        });
    }

    private void imprimeRotacao() {
        // As rotações lidas da BD só trazem a data em texto "yyyy-MM-dd" (mes com base zero)
        String[] data = rotacao.getDataTrabalho().split("-");
        // For a text whose parts are yyyy, 03 and 05, mes becomes 2 and dia 5; a text with fewer
        // than three parts or a non-numeric part throws here. The weekday in the subtitle uses
        // these parsed values.
        ano = Integer.parseInt(data[0]);
        mes = Integer.parseInt(data[1]) - 1;
        dia = Integer.parseInt(data[2]);

        toolbar_title.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
        toolbar_subtitle.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()) + " ("
                + Apoio.capturaStringDiaSemana(ano, mes, dia) + ")");

        textView1.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
        textView2.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());

        // Realça o texto pesquisado no serviço
        SpannableString ss = new SpannableString(rotacao.getServico().trim());
        // A null or empty search skips highlighting. The indices come from the same trimmed text
        // that the SpannableString holds, so they line up; a hit at 4 for "ab" tints characters 4
        // and 5.
        if (strPesquisada != null && !strPesquisada.isEmpty()) {
            for (Integer indicesInicio : Apoio.capturaIndicesPesquisa(strPesquisada, rotacao.getServico().trim())) {
                ss.setSpan(new BackgroundColorSpan(ContextCompat.getColor(this, R.color.verde_12)), indicesInicio,
                        indicesInicio + strPesquisada.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        textView3.setText(ss);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code and a true rotacaoAlterada extra replaces the
        // rotation; a cancelled or unchanged edit leaves the rotation and the flag as they were.
        if (resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO && data.getBooleanExtra("rotacaoAlterada", false)) {
            rotacao = data.getParcelableExtra("rotacao");
            rotacaoAlterada = true;
            imprimeRotacao();
        }
    }

    /**
     * Both exits use this method, so they report the same result; RESULT_OK is sent even when
     * nothing changed, and the caller tells the cases apart by rotacaoAlterada.
     */
    private void devolveResultado() {
        Intent dados = new Intent();
        dados.putExtra("rotacao", rotacao);
        dados.putExtra("posicao", posicao);
        dados.putExtra("rotacaoAlterada", rotacaoAlterada);
        setResult(RESULT_OK, dados);
        supportFinishAfterTransition();
    }

    @Override
    public void onBackPressed() {
        // super is not called, because devolveResultado finishes the activity itself after setting
        // the result.
        devolveResultado();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            devolveResultado();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("rotacao", rotacao);
        outState.putBoolean("rotacaoAlterada", rotacaoAlterada);
    }
}
