package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.PesquisarCallback;
import welrovo.vitor.meu_calendario_cp.dados.Tab;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAlterarEscala;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogFiltrarPesquisa;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogPesquisar;

/**
 * Search of who works a train, a rotation, or everyone, on one day (extras "dia", "mes" zero
 * based, "ano", optional "escalaInicial"), in three tabs: FragmentPesquisaComboio,
 * FragmentPesquisaRotacao and FragmentPesquisaColaboradores. The buttons search in the active tab
 * (in "Ver Todos": filters), switch its list between offline and online, and move one day back or
 * forward; a tap on the title changes the scale. On leaving, the day and its position in the
 * month ("posicao", from "listaGrelha") go back to the calendar (request 17).
 */
public class PesquisarActivity extends AppCompatActivity implements PesquisarCallback, DialogPesquisar.Callback {

    public static Tab tabAtiva = Tab.PESQUISAR_COMBOIO;

    private PesquisarCallback callbackComboio, callbackRotacao, callbackColaboradores;

    private ViewPager viewPager1;
    private TextView toolbar_title, toolbar_subtitle;
    private FloatingActionButton fab1, fab2, fab3, fab4;

    private int dia, mes, ano;
    private boolean listaGrelha;
    private String escalaInicial, numeroComboio, numeroRotacao;
    // Visibilidade do botão da lista on-line em cada separador, e se "Ver Todos" já foi pesquisado neste dia
    private boolean fabComboio, fabRotacao, fabColaboradores, colaboradoresPesquisados;
    // Se os separadores do comboio e da rotação já foram pesquisados neste dia e escala
    private boolean comboioPesquisado, rotacaoPesquisada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesquisar);

        Toolbar toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        viewPager1 = findViewById(R.id.viewPager1);
        TabLayout tabLayout1 = findViewById(R.id.tabLayout1);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);
        fab4 = findViewById(R.id.fab4);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Pesquisar");

        Bundle extras = getIntent().getExtras();
        listaGrelha = extras.getBoolean("listaGrelha");
        if (savedInstanceState == null) {
            dia = extras.getInt("dia");
            mes = extras.getInt("mes");
            ano = extras.getInt("ano");
            escalaInicial = extras.getString("escalaInicial", MinhaApplication.getInstancia().getUtilizador(false).getEscalaInicial());
            tabAtiva = Tab.PESQUISAR_COMBOIO;
        } else {
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            numeroComboio = savedInstanceState.getString("numeroComboio");
            numeroRotacao = savedInstanceState.getString("numeroRotacao");
            fabComboio = savedInstanceState.getBoolean("fabComboio");
            fabRotacao = savedInstanceState.getBoolean("fabRotacao");
            fabColaboradores = savedInstanceState.getBoolean("fabColaboradores");
            colaboradoresPesquisados = savedInstanceState.getBoolean("colaboradoresPesquisados");
            tabAtiva = (Tab) savedInstanceState.getSerializable("tabAtiva");
        }
        imprimeSubtitle();

        // Os três separadores ficam sempre criados, para que todos registem o seu callback
        viewPager1.setOffscreenPageLimit(2);
        viewPager1.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return new FragmentPesquisaComboio();
                else if (position == 1)
                    return new FragmentPesquisaRotacao();
                return new FragmentPesquisaColaboradores();
            }

            @Override
            public int getCount() {
                return Tab.values().length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return Tab.values()[position].getTabNome();
            }
        });
        tabLayout1.setupWithViewPager(viewPager1);
        viewPager1.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabAtiva = Tab.values()[position];
                mostraFabTabAtiva();
                if ((tabAtiva == Tab.PESQUISAR_VER_TODOS && !colaboradoresPesquisados)
                        || (tabAtiva == Tab.PESQUISAR_COMBOIO && !comboioPesquisado)
                        || (tabAtiva == Tab.PESQUISAR_ROTACAO && !rotacaoPesquisada))
                    pesquisaTabAtiva();
            }
        });
        mostraFabTabAtiva();

        toolbar_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle argumentos = new Bundle();
                argumentos.putString("escalaInicial", escalaInicial);
                argumentos.putBoolean("isExportaColoboradores", false);
                DialogAlterarEscala.criaInstancia(argumentos).show(getSupportFragmentManager(), null);
            }
        });

        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabAtiva == Tab.PESQUISAR_COMBOIO)
                    abreDialogPesquisarComboio();
                else if (tabAtiva == Tab.PESQUISAR_ROTACAO)
                    criaDialogPesquisarRotacao();
                else
                    DialogFiltrarPesquisa.criaInstancia(null).show(getSupportFragmentManager(), null);
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alternaListaOnLine();
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraDia(-1);
            }
        });

        fab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alteraDia(1);
            }
        });

        if (savedInstanceState == null)
            abreDialogPesquisarComboio();
    }

    // ##################################################################
    // MÉTODOS USADOS PELOS FRAGMENTOS
    // ##################################################################

    public void criaCallBackPequisarComboio(PesquisarCallback callback) {
        this.callbackComboio = callback;
    }

    public void criaCallBackPequisarRotacao(PesquisarCallback callback) {
        this.callbackRotacao = callback;
    }

    public void criaCallBackPequisarColaboradores(PesquisarCallback callback) {
        this.callbackColaboradores = callback;
    }

    /**
     * Enables or disables every button while a list loads; listaOnLine sets the icon of the
     * online button.
     */
    public void ativaDesativaFloatingActionButtons(boolean ativa, boolean listaOnLine) {
        fab1.setEnabled(ativa);
        fab2.setEnabled(ativa);
        fab3.setEnabled(ativa);
        fab4.setEnabled(ativa);
        fab2.setImageResource(listaOnLine ? R.drawable.wifi_off_1 : R.drawable.ic_cloud_download_1);
    }

    public void comboiosMostraOcultaFloatingActionButton(boolean mostra, boolean listaOnLine) {
        fabComboio = mostra;
        if (tabAtiva == Tab.PESQUISAR_COMBOIO)
            mostraFabOnLine(mostra, listaOnLine);
    }

    public void rotacaoMostraOcultaFloatingActionButton(boolean mostra, boolean listaOnLine) {
        fabRotacao = mostra;
        if (tabAtiva == Tab.PESQUISAR_ROTACAO)
            mostraFabOnLine(mostra, listaOnLine);
    }

    public void colaboradoresMostraOcultaFloatingActionButton(boolean mostra, boolean listaOnLine) {
        fabColaboradores = mostra;
        if (tabAtiva == Tab.PESQUISAR_VER_TODOS)
            mostraFabOnLine(mostra, listaOnLine);
    }

    // Oculta os botões de avançar e recuar ao descer na lista e mostra-os ao subir
    public void ocultaMostraFabsAvanRec(boolean ocultar) {
        if (ocultar) {
            fab3.hide();
            fab4.hide();
        } else {
            fab3.show();
            fab4.show();
        }
    }

    public void mostraMensgSemInternet() {
        ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
    }

    /**
     * A train not found in this scale can be looked up in every scale; the rotation chosen there
     * comes back in onActivityResult.
     */
    public void criaDialogPesquisarGlobalRotacao(final String comboio) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.magnify);
        builder.setTitle("Pesquisa Global");
        builder.setMessage("O comboio " + comboio + " não foi encontrado nesta escala.\nPesquisar em todas as escalas?");
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PesquisarActivity.this, PesquisarGlobalActivity.class);
                intent.putExtra("dia", dia);
                intent.putExtra("mes", mes);
                intent.putExtra("ano", ano);
                intent.putExtra("numeroComboio", comboio);
                startActivityForResult(intent, 1);
            }
        });
        builder.setNegativeButton("Não", null);
        builder.show();
    }

    // ##################################################################
    // PESQUISAS
    // ##################################################################

    private void abreDialogPesquisarComboio() {
        Bundle args = new Bundle();
        args.putString("titulo", "Pesquisar Comboio");
        DialogPesquisar.criaInstancia(args).show(getSupportFragmentManager(), null);
    }

    // Resposta do DialogPesquisar
    @Override
    public void mensagem(String texto) {
        numeroComboio = texto;
        comboioPesquisado = true;
        callbackComboio.pesquisaComboio(escalaInicial, numeroComboio, dia, mes, ano, false);
    }

    private void criaDialogPesquisarRotacao() {
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(numeroRotacao);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.magnify);
        builder.setTitle("Pesquisar Rotação");
        builder.setView(editText);
        builder.setPositiveButton("Pesquisar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                numeroRotacao = editText.getText().toString().trim();
                rotacaoPesquisada = true;
                callbackRotacao.pesquisaRotacao(escalaInicial, numeroRotacao, dia, mes, ano, false);
            }
        });
        builder.setNegativeButton("Cancelar", null);
        builder.show();
    }

    /**
     * Repeats the search of the active tab for the current day and scale. The offline list is
     * built first; a fragment whose online list was on loads it again on top.
     */
    private void pesquisaTabAtiva() {
        if (tabAtiva == Tab.PESQUISAR_COMBOIO) {
            comboioPesquisado = true;
            if (numeroComboio != null)
                callbackComboio.pesquisaComboio(escalaInicial, numeroComboio, dia, mes, ano, false);
        } else if (tabAtiva == Tab.PESQUISAR_ROTACAO) {
            rotacaoPesquisada = true;
            if (numeroRotacao != null)
                callbackRotacao.pesquisaRotacao(escalaInicial, numeroRotacao, dia, mes, ano, false);
        } else {
            colaboradoresPesquisados = true;
            callbackColaboradores.pesquisaColaboradoresClickCurto(escalaInicial, dia, mes, ano, false);
        }
    }

    // Liga ou desliga a lista on-line do separador ativo
    private void alternaListaOnLine() {
        if (tabAtiva == Tab.PESQUISAR_COMBOIO) {
            boolean online = !FragmentPesquisaComboio.listaOnLine;
            FragmentPesquisaComboio.listaOnLine = false;
            callbackComboio.pesquisaComboio(escalaInicial, numeroComboio, dia, mes, ano, online);
        } else if (tabAtiva == Tab.PESQUISAR_ROTACAO) {
            boolean online = !FragmentPesquisaRotacao.listaOnLine;
            FragmentPesquisaRotacao.listaOnLine = false;
            callbackRotacao.pesquisaRotacao(escalaInicial, numeroRotacao, dia, mes, ano, online);
        } else {
            boolean online = !FragmentPesquisaColaboradores.listaOnLine;
            FragmentPesquisaColaboradores.listaOnLine = false;
            callbackColaboradores.pesquisaColaboradoresClickCurto(escalaInicial, dia, mes, ano, online);
        }
    }

    private void alteraDia(int dias) {
        GregorianCalendar calendario = new GregorianCalendar(ano, mes, dia);
        calendario.add(GregorianCalendar.DAY_OF_MONTH, dias);
        dia = calendario.get(GregorianCalendar.DAY_OF_MONTH);
        mes = calendario.get(GregorianCalendar.MONTH);
        ano = calendario.get(GregorianCalendar.YEAR);
        imprimeSubtitle();

        colaboradoresPesquisados = comboioPesquisado = rotacaoPesquisada = false;
        pesquisaTabAtiva();
    }

    private void imprimeSubtitle() {
        toolbar_subtitle.setText(Apoio.regularizaNumero(String.valueOf(dia)) + "/"
                + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/" + ano
                + " (" + Apoio.capturaStringDiaSemana(ano, mes, dia) + ")");
    }

    private void mostraFabTabAtiva() {
        if (tabAtiva == Tab.PESQUISAR_COMBOIO)
            mostraFabOnLine(fabComboio, FragmentPesquisaComboio.listaOnLine);
        else if (tabAtiva == Tab.PESQUISAR_ROTACAO)
            mostraFabOnLine(fabRotacao, FragmentPesquisaRotacao.listaOnLine);
        else
            mostraFabOnLine(fabColaboradores, FragmentPesquisaColaboradores.listaOnLine);
    }

    private void mostraFabOnLine(boolean mostra, boolean listaOnLine) {
        fab2.setImageResource(listaOnLine ? R.drawable.wifi_off_1 : R.drawable.ic_cloud_download_1);
        if (mostra)
            fab2.show();
        else
            fab2.hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rotação escolhida na pesquisa global: pesquisa-a no separador das rotações, na escala devolvida
        if (requestCode == 1 && resultCode == RESULT_OK) {
            escalaInicial = data.getStringExtra("escalaInicial");
            numeroRotacao = data.getStringExtra("numeroRotacao");
            colaboradoresPesquisados = comboioPesquisado = false;
            rotacaoPesquisada = true;
            viewPager1.setCurrentItem(1);
            callbackRotacao.pesquisaRotacao(escalaInicial, numeroRotacao, dia, mes, ano, false);
        }
    }

    // ##################################################################
    // PesquisarCallback (DialogFiltrarPesquisa e DialogAlterarEscala)
    // ##################################################################

    @Override
    public void pesquisaColaboradoresClickLongo(Pesquisar tipoPesquisa) {
        callbackColaboradores.pesquisaColaboradoresFiltraPesquisa(escalaInicial, dia, mes, ano, FragmentPesquisaColaboradores.listaOnLine, tipoPesquisa);
    }

    @Override
    public void alteraEscala(String escala, int escalaID, String nomeEscala, boolean isExportaColaboradores) {
        escalaInicial = escala;
        toolbar_title.setText(nomeEscala);
        colaboradoresPesquisados = comboioPesquisado = rotacaoPesquisada = false;
        pesquisaTabAtiva();
    }

    @Override
    public void pesquisaColaboradoresFiltraPesquisa(String escala, int dia, int mes, int ano, boolean online, Pesquisar tipoPesquisa) {}

    @Override
    public void pesquisaColaboradoresClickCurto(String escala, int dia, int mes, int ano, boolean online) {}

    @Override
    public void pesquisaComboio(String escala, String comboio, int dia, int mes, int ano, boolean online) {}

    @Override
    public void pesquisaRotacao(String escala, String rotacao, int dia, int mes, int ano, boolean online) {}

    // ##################################################################

    private void devolveResultado() {
        // Posição do dia na lista do mês, como em EditaRotacaoActivity: a grelha começa no dia da semana do dia 1
        int posicao = listaGrelha ? new GregorianCalendar(ano, mes, 1).get(GregorianCalendar.DAY_OF_WEEK) + dia - 2 : dia - 1;

        Intent intent = new Intent();
        intent.putExtra("dia", dia);
        intent.putExtra("mes", mes);
        intent.putExtra("ano", ano);
        intent.putExtra("posicao", posicao);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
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
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("escalaInicial", escalaInicial);
        outState.putString("numeroComboio", numeroComboio);
        outState.putString("numeroRotacao", numeroRotacao);
        outState.putBoolean("fabComboio", fabComboio);
        outState.putBoolean("fabRotacao", fabRotacao);
        outState.putBoolean("fabColaboradores", fabColaboradores);
        outState.putBoolean("colaboradoresPesquisados", colaboradoresPesquisados);
        outState.putSerializable("tabAtiva", tabAtiva);
    }
}
