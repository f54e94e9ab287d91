/*
 * Lets the user look up a train number across every rotation table and pick the rotation that
 * holds it, then returns that choice to the calling screen as an activity result. The search date
 * arrives in the launching Intent and is reduced to a weekday number and a day type, which decide
 * which rotations fit that date. A search starts either straight away from a number in the Intent,
 * or after the search dialog calls back into mensagem. executaPesquisa then runs a background
 * task, and its callback stores the rotations, builds the filtered list and redraws the screen.
 * The two lists, the date fields and the filter flag are shared by the list display, the toolbar
 * subtitle, the menu icon and the click handler, and all of them are saved and restored when the
 * activity is recreated.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.PesquisaGlobalAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.PesquisaGlobalTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogPesquisar;

/**
 * Implements DialogPesquisar.Callback so the search dialog can hand the typed train number back
 * through mensagem.
 */
public class PesquisarGlobalActivity extends AppCompatActivity implements DialogPesquisar.Callback {
    private Toolbar toolBar;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private ListView listView1;
    private TextView textView1;
    private Menu iconMenu;

    /**
     * Every rotation found by the last search, unfiltered; the task callback replaces this whole
     * reference rather than filling it.
     */
    private ArrayList<Rotacao> rotacoesCapturadasList = new ArrayList<>();
    /**
     * Subset of rotacoesCapturadasList whose days fit numeroDiaSemana and tipoDia;
     * filtraDiaPesquisa rebuilds it after each search.
     */
    private ArrayList<Rotacao> rotacoesCapturadasListFiltro = new ArrayList<>();

    /**
     * Search date sent by the caller; it stays 0 when the Intent lacks the extra, because each
     * field is passed as its own default.
     */
    private int dia;
    private int mes;
    private int ano;
    /**
     * Null until a number comes from the Intent or the dialog; imprimeLista treats null as "no
     * search yet" and shows no not-found message.
     */
    private String numeroComboio;
    private String numeroDiaSemana;
    private String tipoDia;
    /**
     * When true, the list, the clicks and the subtitle use the search day; the menu item toggles
     * it and every new search sets it back to true.
     */
    private boolean filtraTipoDia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisar_global);

        // Instancia variaveis globais
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        listView1 = findViewById(R.id.listView1);
        textView1 = findViewById(R.id.textView1);

        // Configura ToolBar
        toolBar.setTitle(""); // deem ordem nesta linha com a segunta linha abaixo!
        toolBar.setSubtitle(""); // deem ordem nesta linha com a primeira linha acima!
        setSupportActionBar(toolBar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called; the up
        // arrow is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Pesquisa Global");
        toolbar_subtitle.setTextColor(ContextCompat.getColor(this, R.color.azul_16));

        if (savedInstanceState == null) { // Esta a ser criada a activity
            // Obtem valores enviados
            Intent mIntent = getIntent();
            // Only on first creation; a recreated instance restores everything from the Bundle, and
            // runs the background search again only when no rotations were restored.
            dia = mIntent.getIntExtra("dia", dia);
            mes = mIntent.getIntExtra("mes", mes);
            ano = mIntent.getIntExtra("ano", ano);
            numeroComboio = mIntent.getStringExtra("numeroComboio");
            // Captura dados
            numeroDiaSemana = Apoio.capturaNumeroDiaSemana(Apoio.capturaStringDiaSemana(ano, mes, dia));
            tipoDia = Apoio.obtemTipoDia(dia, mes + 1, ano, null);

            imprimeToolbarSubtitle(true);
            filtraTipoDia = true;

            // A number in the Intent starts the search at once; otherwise the dialog asks for one,
            // and the search begins from mensagem.
            if (numeroComboio != null) {
                executaPesquisa(numeroComboio);
            } else {
                abreDialogPesquisar();
            }
        } else {
            rotacoesCapturadasList = savedInstanceState.getParcelableArrayList("rotacoesCapturadasList");
            rotacoesCapturadasListFiltro = savedInstanceState.getParcelableArrayList("rotacoesCapturadasListFiltro");
            numeroComboio = savedInstanceState.getString("numeroComboio");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            numeroDiaSemana = savedInstanceState.getString("numeroDiaSemana");
            tipoDia = savedInstanceState.getString("tipoDia");
            filtraTipoDia = savedInstanceState.getBoolean("filtraTipoDia");

            // Rebuilds the adapter from the restored lists and flag, so the screen matches its
            // state before recreation; with a number but no restored rotations the search runs again.
            if (numeroComboio != null && rotacoesCapturadasList.isEmpty()) {
                executaPesquisa(numeroComboio);
            } else {
                imprimeLista(numeroComboio, filtraTipoDia);
            }
        }

        // Ao clicar num elemento da ListiView, termina a activity
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped position indexes the same list the adapter was built from: the
                // filtered list when filtering, otherwise the full list.
                if (filtraTipoDia) { // Filtra dia da pesquisa
                    if (rotacoesCapturadasListFiltro.size() > 0) {
                        Rotacao rotacao = rotacoesCapturadasListFiltro.get(arg2);

                        Intent intent = new Intent();
                        // Devolve valores sobre a escala
                        intent.putExtra("escalaInicial", rotacao.getNomeTabela());
                        intent.putExtra("numeroRotacao", rotacao.getRotacaoDefault());
                        intent.putExtra("numeroComboio", numeroComboio);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    // Unfiltered mode shows rotations for every day, so the tapped one is checked
                    // against the search day before returning; a -1 index only shows a Toast and
                    // the activity stays open.
                    if (rotacoesCapturadasList.size() > 0) {
                        Rotacao rotacao = rotacoesCapturadasList.get(arg2);
                        // Valida o elemento clicado para o dia da pesquisa antes de finalizar a activity
                        int posicao = -1;
                        // The days string is split on single spaces, and each token is one entry
                        // given to capturaIndiceDiasSemanas.
                        String diasSemana[] = rotacao.getDiasSemana().split(" ");
                        // An exception leaves posicao at -1, so that rotation counts as not valid
                        // for the search day.
                        try {
                            posicao = CalculaRotacao.capturaIndiceDiasSemanas(diasSemana, numeroDiaSemana, tipoDia);
                        } catch (Exception e) {
                        }
                        Log.i("Black", "indice: " + posicao);
                        if (posicao != -1) {
                            // Devolve valores sobre a escala
                            Intent intent = new Intent();
                            intent.putExtra("escalaInicial", rotacao.getNomeTabela());
                            intent.putExtra("numeroRotacao", rotacao.getRotacaoDefault());
                            intent.putExtra("numeroComboio", numeroComboio);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            Toast.makeText(PesquisarGlobalActivity.this, "Esta rotação não é válida para o dia pesquisado!", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    private void executaPesquisa(final String numCombPesquisa) {
        // Icon and subtitle are refreshed first so they show the new number and the filter state
        // while the task is still running.
        imprimeMenuIcon();
        imprimeToolbarSubtitle(true);

        // Cria uma Adapter vazia e envia para a ListView
        rotacoesCapturadasList.clear();
        // Clearing the list and setting an empty adapter hides the previous search's rows until
        // results arrive.
        listView1.setAdapter(new PesquisaGlobalAdapter(PesquisarGlobalActivity.this, rotacoesCapturadasList, numCombPesquisa));

        // Dados para a Asyntack
        ArrayList<String> tabelasPesquisar = ApoioEscalas.todasTabelasRotacoes();

        // The callback swaps in the found rotations, filters them and only then redraws, so
        // imprimeLista always sees a filtered list built from the new results.
        PesquisaGlobalTasck task = new PesquisaGlobalTasck(PesquisarGlobalActivity.this, PesquisarGlobalActivity.this, numCombPesquisa, tabelasPesquisar,
                new PesquisaGlobalTasck.Callback() {
                    @Override
                    public void mensagem(ArrayList<Rotacao> rotacoesCapturadas) {
                        // Reassigning the reference leaves the empty adapter set above on the old
                        // list until imprimeLista installs a new adapter.
                        rotacoesCapturadasList = rotacoesCapturadas;
                        filtraDiaPesquisa();
                        imprimeLista(numCombPesquisa, filtraTipoDia);
                    }
                });
        task.execute();
    }

    /**
     * Keeps only rotations for which capturaIndiceDiasSemanas returns an index other than -1 for
     * the search day; a rotation whose check throws is dropped. Clearing first stops repeated
     * searches from piling up entries.
     */
    private void filtraDiaPesquisa() {
        rotacoesCapturadasListFiltro.clear();
        for (Rotacao rotacao : rotacoesCapturadasList) {
            int posicao = -1;
            String diasSemana[] = rotacao.getDiasSemana().split(" ");
            try {
                posicao = CalculaRotacao.capturaIndiceDiasSemanas(diasSemana, numeroDiaSemana, tipoDia);
            } catch (Exception e) {
            }
            if (posicao != -1) {
                rotacoesCapturadasListFiltro.add(rotacao);
            }
        }
    }

    /**
     * Chooses between the list layout (linearLayout1) and the not-found message (linearLayout2).
     * With a null number the list layout stays visible with whatever adapter it already has; with
     * a number and an empty list the message is shown. For example, a search for 123 with
     * filtering on and no matching rotations shows the message followed by numeroDiaSemana and
     * tipoDia.
     */
    private void imprimeLista(String numCombPesquisa, boolean listaFiltrada) {
        if (listaFiltrada) { // Filtra dia da pesquisa
            imprimeToolbarSubtitle(true);
            if (numCombPesquisa != null && rotacoesCapturadasListFiltro.size() > 0) {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                // Cria uma Adapter e envia para a ListView
                listView1.setAdapter(new PesquisaGlobalAdapter(PesquisarGlobalActivity.this, rotacoesCapturadasListFiltro, numCombPesquisa));
            } else {
                if (numCombPesquisa == null) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                } else {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    textView1.setText("O comboio " + numCombPesquisa + " não foi encontrado em nenhuma das escalas suportadas pela aplicação.\n" +
                            "\nDia de pesquisa: " + numeroDiaSemana + tipoDia);
                }
            }
        } else { // Imprime todas rotacoes sem filtragem
            // Unfiltered mode leaves the day out of the subtitle and out of the not-found text.
            imprimeToolbarSubtitle(false);
            if (numCombPesquisa != null && rotacoesCapturadasList.size() > 0) {
                linearLayout1.setVisibility(View.VISIBLE);
                linearLayout2.setVisibility(View.GONE);
                // Cria uma Adapter e envia para a ListView
                listView1.setAdapter(new PesquisaGlobalAdapter(PesquisarGlobalActivity.this, rotacoesCapturadasList, numCombPesquisa));
            } else {
                if (numCombPesquisa == null) {
                    linearLayout1.setVisibility(View.VISIBLE);
                    linearLayout2.setVisibility(View.GONE);
                } else {
                    linearLayout1.setVisibility(View.GONE);
                    linearLayout2.setVisibility(View.VISIBLE);
                    textView1.setText("O comboio " + numCombPesquisa + " não foi encontrado em nenhuma das escalas suportadas pela aplicação");
                }

            }
        }
    }

    /**
     * With number 123 and filtering on, the text is "Comboio 123", three spaces, "(",
     * numeroDiaSemana, tipoDia and ")"; with no number and filtering off it is empty.
     */
    private void imprimeToolbarSubtitle(boolean filtraDiaPesquisa) {
        StringBuilder subtitle = new StringBuilder();
        if (numeroComboio != null) {
            subtitle.append("Comboio ").append(numeroComboio).append("  ");
        }
        if (filtraDiaPesquisa) {
            subtitle.append(" (").append(numeroDiaSemana).append(tipoDia).append(")");
        }
        toolbar_subtitle.setText(subtitle.toString());
    }

    private void abreDialogPesquisar() {
        Bundle args = new Bundle();
        args.putString("titulo", "Pesquisa Global");
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogPesquisar dialog = DialogPesquisar.criaInstancia(args);
        // The dialog is shown without a tag, and its answer comes back through mensagem.
        dialog.show(fragmentManager, null); // Retorno activity -> public void mensagem(String mensagem)
    }

    private void imprimeMenuIcon() {
        // iconMenu is null until onCreateOptionsMenu runs, so a search started from onCreate skips
        // this; onPrepareOptionsMenu then sets the icon from filtraTipoDia instead.
        if (iconMenu != null) {
            if (filtraTipoDia) {
                iconMenu.findItem(R.id.filtra_tipo_dia).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_remove));
            } else {
                iconMenu.findItem(R.id.filtra_tipo_dia).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_1));
            }
        }
    }

    @Override
    public void mensagem(String numComb) {
        // Fragment devolve o numero do comboio
        numeroComboio = numComb;
        // Each new number from the dialog resets filtering to the search day before the fresh
        // search starts.
        filtraTipoDia = true;

        executaPesquisa(numeroComboio);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pesquisa_global, menu);
        // Kept so imprimeMenuIcon can change the filter icon outside the menu callbacks.
        iconMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the icon in step with filtraTipoDia, including after a restore: the remove icon
        // means filtering is on, ic_filter_1 means it is off.
        if (filtraTipoDia) {
            menu.findItem(R.id.filtra_tipo_dia).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_remove));
        } else {
            menu.findItem(R.id.filtra_tipo_dia).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_1));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Finishes without calling setResult, so the caller gets no result Intent.
            finish();
            return true;
        }

        if (id == R.id.novo_comboio) {
            abreDialogPesquisar();
            return true;
        }
        // Flips the flag, the icon and the toast, then redraws from the lists already loaded; no
        // new search is needed because the filtered list was built for the same date.
        if (id == R.id.filtra_tipo_dia) {
            if (filtraTipoDia) {
                filtraTipoDia = false;
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_1));
                Toast.makeText(this, "Todas as rotações", Toast.LENGTH_SHORT).show();
            } else {
                filtraTipoDia = true;
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_filter_remove));
                Toast.makeText(this, "Dia pesquisa filtrado", Toast.LENGTH_SHORT).show();
            }
            imprimeLista(numeroComboio, filtraTipoDia);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves every value that the restore branch in onCreate reads, under the same keys; a
        // missing key there would leave that field null or zero after recreation.
        outState.putParcelableArrayList("rotacoesCapturadasList", rotacoesCapturadasList);
        outState.putParcelableArrayList("rotacoesCapturadasListFiltro", rotacoesCapturadasListFiltro);
        outState.putString("numeroComboio", numeroComboio);
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("numeroDiaSemana", numeroDiaSemana);
        outState.putString("tipoDia", tipoDia);
        outState.putBoolean("filtraTipoDia", filtraTipoDia);
    }
}
