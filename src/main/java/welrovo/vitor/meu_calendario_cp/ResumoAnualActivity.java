/*
 * Builds a year summary of fourteen categories of rotation days and lets the user open each
 * category. The activity starts ResumoAnualTask, which reports each finished list through the
 * mensagem callback, tagged with a key from CHAVES. The callback copies that list into the
 * matching slot of listas and redraws the rows. CHAVES, OUTRAS_ROTACOES and titulos share one
 * index, which is also the row position the click handler receives. The lists and a completion
 * flag are saved across recreation, so a finished summary is not computed again.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.asynctasks.ResumoAnualTask;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Annual summary of the year in the "ano" extra: ResumoAnualTask fills the fourteen lists, each
 * shown as one row with its count. A row opens its list screen with isResumoAnual and the list.
 */
public class ResumoAnualActivity extends AppCompatActivity implements ResumoAnualTask.Callback {

    // Chaves na ordem dos passos do ResumoAnualTask; são também as chaves dos extras das listas
    private static final String[] CHAVES = {"pbsList", "pbsCompesadosList", "pesList", "pesCompensadosList",
            "licencasList", "licenca25DiaList", "outrasLicençasList", "clausulasList", "grevesList", "formacoesList",
            "baixasMedicasList", "covid19List", "outrasAusenciasList", "diasPremAnualProdutvidList"};

    // Valor "outraRotacao" que a ListaDatasOutrasRotacoesActivity espera para cada chave (null = outra lista)
    private static final String[] OUTRAS_ROTACOES = {null, null, null, null,
            "Licença", null, "Outras Licenças", "Cláusula", "Greve", "Formação",
            "Baixa Médica", "Covid-19", "Ausencias", "Dias Prémio Anual Produtividade"};

    /**
     * The year is kept as text and passed unchanged to the task and to every list screen.
     */
    private String ano;
    /**
     * Row titles share the CHAVES index. They are built in onCreate because the eighth title
     * depends on the user's schedule.
     */
    private String[] titulos;
    /**
     * One slot per entry of CHAVES, in the same order. After onCreate it holds one entry per key,
     * so listas.get(i) lines up with titulos[i] and CHAVES[i].
     */
    private final ArrayList<ArrayList<Rotacao>> listas = new ArrayList<>();
    /**
     * Set only when the last key of CHAVES arrives. If the activity is recreated before the final
     * step, the whole task runs again.
     */
    private boolean resumoCompleto;
    private ListView listView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumo_anual);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        listView1 = findViewById(R.id.listView1);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ano = getIntent().getStringExtra("ano");
        toolbar_title.setText("Resumo Anual");
        toolbar_subtitle.setText("Ano " + ano);

        // Workshop schedules label the clause list "Dispensas Quadrimestrais"; every other
        // schedule keeps "Cláusulas".
        String clausulas = ApoioEscalas.isEscalaOficinasID(MinhaApplication.getInstancia().getUtilizador(false).getEscalaID())
                ? "Dispensas Quadrimestrais" : "Cláusulas";
        titulos = new String[]{"Descansos Trabalhados", "Descansos Compensados", "Feriados Trabalhados", "Feriados Compensados",
                "Licenças", "Licença (25º Dia)", "Outras Licenças", clausulas, "Greves", "Formações",
                "Baixas Médicas", "Covid-19", "Ausências", "Dias Prémio Anual Produtividade"};

        // On first creation every slot starts empty, so the rows show zero counts before the task
        // reports. After recreation each slot is restored from the bundle under its own key.
        for (String chave : CHAVES) {
            listas.add(savedInstanceState == null ? new ArrayList<Rotacao>()
                    : savedInstanceState.<Rotacao>getParcelableArrayList(chave));
        }
        // Drawn before the task starts, so all fourteen titles appear at once.
        imprimeLista();

        // If there is no saved state, or the flag is absent, this reads as false and the task is
        // started.
        resumoCompleto = savedInstanceState != null && savedInstanceState.getBoolean("resumoCompleto");
        if (!resumoCompleto)
            new ResumoAnualTask(this, this, ano, this).execute();

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                abreLista(i);
            }
        });
    }

    @Override
    public void mensagem(String tipoCaptura, ArrayList<Rotacao> rotacoesList) {
        // A tarefa volta a limpar a sua lista no passo seguinte, por isso guarda-se uma cópia
        for (int i = 0; i < CHAVES.length; i++) {
            // A key that is not in CHAVES matches nothing and leaves the lists unchanged, but the
            // rows are still redrawn. Example: "pesList" replaces slot 2 (Feriados Trabalhados);
            // "diasPremAnualProdutvidList" replaces slot 13 and marks the summary complete.
            if (CHAVES[i].equals(tipoCaptura)) {
                listas.set(i, new ArrayList<>(rotacoesList));
                if (i == CHAVES.length - 1)
                    resumoCompleto = true;
            }
        }
        imprimeLista();
    }

    private void imprimeLista() {
        ArrayList<String> linhas = new ArrayList<>();
        for (int i = 0; i < CHAVES.length; i++) {
            linhas.add(titulos[i] + ": " + listas.get(i).size());
        }
        // Each redraw builds a new adapter, so the rows show the current list sizes.
        listView1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, linhas));
    }

    private void abreLista(int i) {
        ArrayList<Rotacao> lista = listas.get(i);
        Intent intent;

        // Positions 0 to 3 open their own list screens. Position 5 shows its single day directly.
        // Every other position (4 and 6 to 13) goes to the generic list screen with its title and
        // its OUTRAS_ROTACOES value. Example: position 8 opens ListaDatasOutrasRotacoesActivity
        // titled "Greves", with outraRotacao "Greve" and the list under "grevesList".
        if (i == 0) {
            intent = new Intent(this, ListaPBsActivity.class);
        } else if (i == 1) {
            intent = new Intent(this, ListaPBsCompensadosActivity.class);
        } else if (i == 2) {
            intent = new Intent(this, ListaPEsActivity.class);
        } else if (i == 3) {
            intent = new Intent(this, ListaPEsCompensadosActivity.class);
        } else if (i == 5) {
            // A licença do 25º dia é um só dia: mostra-o diretamente
            if (lista.isEmpty())
                return;
            // Only the first entry is shown, and the caller's class name is passed as "classe".
            intent = new Intent(this, VisualizaRotacaoActivity.class);
            intent.putExtra("rotacao", lista.get(0));
            intent.putExtra("classe", "ResumoAnualActivity");
            startActivity(intent);
            return;
        } else {
            intent = new Intent(this, ListaDatasOutrasRotacoesActivity.class);
            intent.putExtra("titulo", titulos[i]);
            intent.putExtra("outraRotacao", OUTRAS_ROTACOES[i]);
        }

        intent.putExtra("ano", ano);
        intent.putExtra("isResumoAnual", true);
        // Each list travels under its own CHAVES key, so each receiving screen reads it by that
        // key.
        intent.putParcelableArrayListExtra(CHAVES[i], lista);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written beside the lists so onCreate can tell whether the saved lists are final or the
        // task must run again.
        outState.putBoolean("resumoCompleto", resumoCompleto);
        for (int i = 0; i < CHAVES.length; i++) {
            outState.putParcelableArrayList(CHAVES[i], listas.get(i));
        }
    }
}
