/*
 * Shows shared holiday entries (TurnosFerias) for one scale and year, fetched from a remote
 * database through MySqlRemotoFeriasTasck. Every change of scale, through the DialogAlterarEscala
 * callback alteraEscala, or of year, through a number-picker dialog, clears the list and fetches
 * again. imprimeLista then picks one of three layouts: the list, an empty-year message, or a
 * failure view. The floating button switches between the fetched order and a month-grouped order
 * with header items. turnosFeriasList is the same object the adapter displays, so it is always
 * changed in place, never replaced once the adapter exists.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.adapters.FeriasPartilhadasAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoFeriasTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.PesquisarCallback;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityFeriasPartilhadasBinding;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAlterarEscala;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTelefonar;

public class FeriasPartilhadasActivity extends AppCompatActivity implements FeriasPartilhadasAdapter.Callback, PesquisarCallback {

    /**
     * The adapter keeps this exact list, so updates use clear and addAll followed by
     * notifyDataSetChanged. The only reassignment happens on restore in onCreate, before any
     * adapter exists.
     */
    private ArrayList<TurnosFerias> turnosFeriasList = new ArrayList<>();

    private ActivityFeriasPartilhadasBinding binding;
    private Utilizador utilizador;
    private FeriasPartilhadasAdapter feriasPartilhadasAdapter;

    /**
     * escalaInicial is sent to the server as "tabela". nomeEscala is set only by alteraEscala and
     * appears in the subtitle when another scale than the user's own is shown.
     */
    private String escalaInicial, nomeEscala;
    /**
     * obtidoDados becomes true only after a fetch returns usable data. feriasMesOrdenado is true
     * while the list holds the month-grouped version with header items.
     */
    private boolean obtidoDados, feriasMesOrdenado;
    /**
     * anoNumberPicker follows the picker while the year dialog is open and is copied into ano only
     * when "Alterar" is pressed.
     */
    private int ano, anoNumberPicker;
    /**
     * Identifies the latest request; results of earlier requests are ignored.
     */
    private int pedidoAtual;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeriasPartilhadasBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.meuToolbar.setTitle("");
        binding.toolbar.meuToolbar.setSubtitle("");
        setSupportActionBar(binding.toolbar.meuToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.toolbarTitle.setText("Férias Partilhadas");
        binding.toolbar.toolbarSubtitle.setText("");

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        binding.content.recyclerView1.setLayoutManager(new LinearLayoutManager(this));

        // On first creation the screen starts from the user's own scale and the current year and
        // fetches. On recreation it rebuilds from the bundle, including the list itself, with no
        // network call unless no data had been obtained yet.
        if(savedInstanceState==null){

            escalaInicial = utilizador.getEscalaInicial();
            ano = new GregorianCalendar().get(Calendar.YEAR);

            capturaPartilhasFeriasMySQL(this, escalaInicial,ano);

        }else{

            escalaInicial = savedInstanceState.getString("escalaInicial");
            turnosFeriasList = savedInstanceState.getParcelableArrayList("turnosFeriasList");
            nomeEscala = savedInstanceState.getString("nomeEscala");
            obtidoDados = savedInstanceState.getBoolean("obtidoDados");
            ano = savedInstanceState.getInt("ano");
            anoNumberPicker = savedInstanceState.getInt("anoNumberPicker");
            feriasMesOrdenado = savedInstanceState.getBoolean("feriasMesOrdenado");

            if(obtidoDados){
                imprimeLista(obtidoDados);
                if(feriasMesOrdenado){
                    binding.extendedFab.setText("Ordenar por Nome");
                }
            }else{
                capturaPartilhasFeriasMySQL(this, escalaInicial,ano);
            }
        }

        // Fetches again with the current scale and year without changing either.
        binding.content.imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturaPartilhasFeriasMySQL(FeriasPartilhadasActivity.this, escalaInicial,ano);
            }
        });

        // A first tap on the extended button shrinks it and toggles the list order. A tap on the
        // shrunk button only extends it again, so toggling needs the button to be extended.
        binding.extendedFab.setOnClickListener(v -> {

            if(binding.extendedFab.isExtended()){
                binding.extendedFab.shrink();
                binding.extendedFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_little));
                alternarLista();
            }else{
                binding.extendedFab.extend();
                binding.extendedFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_little));
            }

        });

        // Scrolling more than 20 pixels in either direction shrinks an extended button. Scrolling
        // never extends it again here; only a tap does.
        binding.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if(scrollY > oldScrollY + 20 && binding.extendedFab.isExtended()){
                    binding.extendedFab.shrink();
                    binding.extendedFab.setIcon(ContextCompat.getDrawable(FeriasPartilhadasActivity.this, R.drawable.ic_arrow_back_little));
                }
                if (scrollY < oldScrollY -20 && binding.extendedFab.isExtended()) {
                    binding.extendedFab.shrink();
                    binding.extendedFab.setIcon(ContextCompat.getDrawable(FeriasPartilhadasActivity.this, R.drawable.ic_arrow_back_little));
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ferias_partilhadas, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemThatWasClickedId = item.getItemId();
        if (itemThatWasClickedId == android.R.id.home) {
            finish();
            return true;
        }
        // The scale dialog opens only when online. Its choice comes back through alteraEscala,
        // which then fetches.
        if (itemThatWasClickedId == R.id.alterar_escala) {

            if(ApoioInternet.isOnLine(FeriasPartilhadasActivity.this)) {

                Bundle bundle = new Bundle();
                bundle.putString("escalaInicial", escalaInicial);
                bundle.putBoolean("isExportaColoboradores", false);

                FragmentManager fm = getSupportFragmentManager();
                DialogAlterarEscala dialogAlterarEscala = DialogAlterarEscala.criaInstancia(bundle);
                dialogAlterarEscala.show(fm, null);
            }else{
                ApoioInternet.mensagemInternetOFF(FeriasPartilhadasActivity.this, findViewById(android.R.id.content));
            }
            return true;
        }

        // Note the button roles: the negative button, labelled "Alterar", applies the year, while
        // the positive one, "Cancelar", does nothing.
        if (itemThatWasClickedId == R.id.alterar_ano) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(FeriasPartilhadasActivity.this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Alterar Ano");
            builder.setIcon(R.drawable.ic_format_line_2);
            builder.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.layout_numberpicker, null);
            builder.setView(view);

            builder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ano = anoNumberPicker;
                    capturaPartilhasFeriasMySQL( FeriasPartilhadasActivity.this, escalaInicial,ano);
                }
            });

            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            final AlertDialog dialog = builder.create();

            // The picker is limited to 2000–2100. anoNumberPicker is read back from the picker
            // straight after setValue, so pressing "Alterar" without moving the wheel fetches the
            // year the picker shows.
            NumberPicker numberPicker = view.findViewById(R.id.numberPicker1);
            numberPicker.setMinValue(2000);
            numberPicker.setMaxValue(2100);
            numberPicker.setValue(ano);
            anoNumberPicker = numberPicker.getValue();
            numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    anoNumberPicker = numberPicker.getValue();
                }
            });

            dialog.show();

            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Builds a new list. For each name in ApoioConstantes.ARRAY_MESES_ANO it adds a header item
     * (tipoItem 1) followed by every entry whose mesEfetivo equals that name, keeping their
     * fetched order. Months with no entries still get a header, and entries whose month matches no
     * name are left out. For example, entries [A in "Março", B in "Janeiro"] give [Janeiro header,
     * B, Fevereiro header, Março header, A, …].
     */
    private ArrayList<TurnosFerias> adicionaMesesSeccao(){

        ArrayList<TurnosFerias> turnosFeriasListAux = new ArrayList<>();

        for (int i = 0; i < ApoioConstantes.ARRAY_MESES_ANO.length; i++) {

            String mes = ApoioConstantes.ARRAY_MESES_ANO[i];

            // Month section header
            TurnosFerias item = new TurnosFerias();
            item.setTipoItem(1);
            item.setMesEfetivo(mes);

            turnosFeriasListAux.add(item);

            for(TurnosFerias aux : turnosFeriasList) {
                if (aux.getMesEfetivo().equals(mes)) {

                    turnosFeriasListAux.add(aux);

                }
            }
        }

        return turnosFeriasListAux;
    }

    /**
     * Clears the shared list and resets both flags before the request, so a failed or pending
     * fetch never leaves old data counted as valid. quinzenaEfetiva and mes are sent empty, while
     * ano and tabela carry the year and scale being fetched.
     */
    private void capturaPartilhasFeriasMySQL(Context c, String escalaInicial,int ano) {

        obtidoDados = false;

        turnosFeriasList.clear();
        if(feriasPartilhadasAdapter!=null){
            feriasPartilhadasAdapter.notifyDataSetChanged();
        }
        feriasMesOrdenado = false;
        final int pedido = ++pedidoAtual;

        final HashMap<String, String> params = new HashMap<>();
        params.put("nome", utilizador.getNomeColaborador());
        params.put("colaboradorID", String.valueOf(utilizador.getColaboradorID()));
        params.put("quinzenaEfetiva", "");
        params.put("ano", String.valueOf(ano));
        params.put("mes", "");
        params.put("tabela", escalaInicial);
        params.put("mobile","android");

        String url = ApoioURLs.criaUrlMysqlRemoto(c, "db_conn.php", "&ferias&lista", utilizador);
        MySqlRemotoFeriasTasck mySqlRemotoFeriasTasck = new MySqlRemotoFeriasTasck(c, params, escalaInicial, true,new MySqlRemotoFeriasTasck.Callback() {
            @Override
            public void processoTerminado(String output, ArrayList<TurnosFerias> turnosFeriasListAux) {

                if (pedido != pedidoAtual) {
                    return;
                }

                // The result counts as success only when output is non-empty and the list is
                // non-null. An empty list with a non-empty output still counts, which leads to the
                // empty-year message rather than the failure view.
                if (output != null && !output.isEmpty() && turnosFeriasListAux!=null ){

                    turnosFeriasList.addAll(turnosFeriasListAux);

                    obtidoDados = true;
                }

                imprimeLista(obtidoDados);

            }
        });
        mySqlRemotoFeriasTasck.execute(url);
    }

    /**
     * Switching to month order is done locally from the fetched list. Going back to the fetched
     * order needs a new fetch, because the grouped list has replaced the original order and
     * contains header items.
     */
    private void alternarLista(){

        if (!feriasMesOrdenado) {

            ArrayList<TurnosFerias> turnosFeriasListAux = adicionaMesesSeccao();
            turnosFeriasList.clear();
            turnosFeriasList.addAll(turnosFeriasListAux);

            adicionaAdapterRecyclerView();

            binding.extendedFab.setText("Ordenar por Nome");

            feriasMesOrdenado = true;
        } else {
            // On success, imprimeLista sets the button text back to "Ordenar por Mês" anyway.
            capturaPartilhasFeriasMySQL(this, escalaInicial,ano);

            binding.extendedFab.setText("Ordenar por Mês");

            feriasMesOrdenado = false;
        }
    }

    /**
     * linearLayout1 shows the list, linearLayout2 the empty-year message, and linearLayout3 a
     * failed fetch. The button is shown only when there is at least one entry, and the subtitle
     * only after a successful fetch.
     */
    private void imprimeLista(boolean obtidoDados){

        if(obtidoDados) {

            if(turnosFeriasList.size()>0) {
                binding.content.linearLayout1.setVisibility(View.VISIBLE);
                binding.content.linearLayout2.setVisibility(View.GONE);
                binding.content.linearLayout3.setVisibility(View.GONE);

                adicionaAdapterRecyclerView();

                binding.extendedFab.setVisibility(View.VISIBLE);
                binding.extendedFab.extend();
                binding.extendedFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_little));
                binding.extendedFab.setText("Ordenar por Mês");
            }else{
                binding.content.linearLayout1.setVisibility(View.GONE);
                binding.content.linearLayout2.setVisibility(View.VISIBLE);
                binding.content.linearLayout3.setVisibility(View.GONE);
                binding.content.textView2.setText("Ainda não existem partilhas para ano " + ano);

                binding.extendedFab.shrink();
                binding.extendedFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_little));
                binding.extendedFab.setText("Ordenar por Mês");

                binding.extendedFab.setVisibility(View.GONE);
            }

            binding.toolbar.toolbarSubtitle.setVisibility(View.VISIBLE);
            // The subtitle shows just the year for the user's own scale. For any other scale it
            // shows the year, then " | ", then nomeEscala.
            if(escalaInicial.equals(utilizador.getEscalaInicial())) {
                binding.toolbar.toolbarSubtitle.setText(String.valueOf(ano));
            }else{
                binding.toolbar.toolbarSubtitle.setText(String.valueOf(ano) + " | " + nomeEscala);
            }
        }else{
            binding.content.linearLayout1.setVisibility(View.GONE);
            binding.content.linearLayout2.setVisibility(View.GONE);
            binding.content.linearLayout3.setVisibility(View.VISIBLE);

            binding.toolbar.toolbarSubtitle.setVisibility(View.GONE);

            binding.extendedFab.shrink();
            binding.extendedFab.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_arrow_forward_little));
            binding.extendedFab.setText("Ordenar por Mês");
            binding.extendedFab.setVisibility(View.GONE);
        }

    }

    /**
     * The adapter is created once, with the shared list and the scale current at that moment.
     * Later calls only notify it, which is enough because the list is changed in place.
     */
    private void adicionaAdapterRecyclerView(){

        if(feriasPartilhadasAdapter!=null){
            feriasPartilhadasAdapter.notifyDataSetChanged();
        }else{
            feriasPartilhadasAdapter = new FeriasPartilhadasAdapter(FeriasPartilhadasActivity.this, utilizador, turnosFeriasList, escalaInicial, FeriasPartilhadasActivity.this);
            binding.content.recyclerView1.setAdapter(feriasPartilhadasAdapter);
        }

    }

    /**
     * Stores the chosen scale and its display name, then fetches again for the year already shown.
     * The other arguments are not used here.
     */
    @Override
    public void alteraEscala(String escalaInicial, int departamentoUtilizadorIndice, String nomeEscala, boolean isGps) {

        this.escalaInicial = escalaInicial;
        this.nomeEscala = nomeEscala;

        capturaPartilhasFeriasMySQL(this, escalaInicial, ano);

        Apoio.mensagemAlteraEscala(FeriasPartilhadasActivity.this, binding.extendedFab, this.nomeEscala);
    }

    /**
     * position indexes the shared list directly. In month order it therefore counts header items
     * as well.
     */
    @Override
    public void recyclerViewOnItemClickListener(int position) {

        TurnosFerias turnosFerias = turnosFeriasList.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("nome", turnosFerias.getNome());
        bundle.putString("telemovel", turnosFerias.getTelemovel());
        FragmentManager fm = getSupportFragmentManager();
        DialogTelefonar fragment = DialogTelefonar.criaInstancia(bundle);
        fragment.show(fm, null);
    }

    @Override
    public void recyclerViewOnItemLongClickListener(int position) {

    }

    /**
     * The list itself is saved, so recreation redraws from the bundle instead of fetching again
     * when data had been obtained.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("escalaInicial", escalaInicial);
        outState.putParcelableArrayList("turnosFeriasList", turnosFeriasList);
        outState.putString("nomeEscala", nomeEscala);
        outState.putBoolean("obtidoDados", obtidoDados);
        outState.putInt("ano", ano);
        outState.putInt("anoNumberPicker", anoNumberPicker);
        outState.putBoolean("feriasMesOrdenado", feriasMesOrdenado);

    }

    /**
     * These search callbacks have empty bodies, so such events cause no action on this screen.
     */
    @Override
    public void pesquisaColaboradoresClickCurto(String nome, int indexColaborador, int indexEscala, int indexMenu, boolean primeira) {

    }

    @Override
    public void pesquisaColaboradoresClickLongo(Pesquisar pesquisaColaborador) {

    }

    @Override
    public void pesquisaColaboradoresFiltraPesquisa(String query, int indexOperacao, int indexDepartamento, int indexMenu, boolean primeira, Pesquisar pesquisaColaborador) {

    }

    @Override
    public void pesquisaComboio(String nomeFicheiro, String formatoTimes, int numComboio, int indexEscala, int indexMenu, boolean primeira) {

    }

    @Override
    public void pesquisaRotacao(String turno, String horaInicio, int indexTurno, int indexEscala, int indexMenu, boolean passado) {

    }
}
