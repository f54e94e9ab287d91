package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ListaDatasOutrasRotacoesAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.ExportaFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * Shows the dates of one kind of "outra rotação" for one year. The list either arrives ready-made
 * in the intent extras (from the annual summary) or is built from the year. On recreation, the
 * list, its sort order and the picker year all come back from the saved state.
 */
public class ListaDatasOutrasRotacoesActivity extends AppCompatActivity {

    /******************************************************************************
     * Atributos                                                                   *
     ******************************************************************************/
    private Toolbar toolBar;
    private LinearLayout linearLayout1, linearLayout2;
    private TextView toolbar_title, toolbar_subtitle, textView1, textView2;
    private ListView listView;
    private Menu iconMenu;
    private String outraRotacao, titulo, ano;
    private boolean isResumoAnual;
    private ArrayList<Rotacao> arrayListOutrRot;
    private String sentidoLista, anoNumberPicker, tituloFicheiro;
    private Utilizador utilizador;

    /******************************************************************************
     * onCreate                                                                    *
     *     - chamado sempre que a activity é criada                                *
     ******************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_datas_outras_rotacoes);

        /******************************************************************************
         * Ligar as Variaveis java com os Elementos do Layout
         ******************************************************************************/
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        listView = findViewById(R.id.listView1);

        /*******************************************************************************
         * Iniciar a Toolbar da Activity
         *******************************************************************************/
        toolBar.setTitle(""); // para não aparecer o titulo da APP na barra
        toolBar.setSubtitle(""); // para não aparecer o titulo da APP na barra
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        /******************************************************************************
         * Ler Preferencias do Utilizador
         ******************************************************************************/
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        /******************************************************************************
         * 1. inicializar atributos
         * 2. ler dados dos parametros
         * 3. na toolbar alterar o cabeçalho
         ******************************************************************************/
        // 1. inicializar atributos->
        // só quando é a primeira vez é que cria a variavel do atributo outraRotação
        if (savedInstanceState == null) {
            // 2. ler dados dos parametros
            Bundle parametros = getIntent().getExtras();
            titulo = parametros.getString("titulo");
            outraRotacao = parametros.getString("outraRotacao");
            ano = parametros.getString("ano");
            isResumoAnual = parametros.getBoolean("isResumoAnual");

            // 3. no titulo da toolbar alterar o cabeçalho
            toolbar_title.setText(titulo);
            toolbar_subtitle.setText("Ano " + ano);
            // The picker year starts equal to the shown year, so "Alterar" without moving the
            // picker keeps the same year.
            anoNumberPicker = ano;

            // se vier do resumo anual -> lê a arraylist recebida nos parametros, de acordo com a opção
            if (isResumoAnual) {
                tituloFicheiro = titulo;

                // The keys in the extras depend on the label in outraRotacao, so these strings
                // must match exactly what the annual summary puts in. If no label matches,
                // arrayListOutrRot stays null and sentidoLista is not set.
                if (outraRotacao.equals("Licença")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("licencasList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Outras Licenças")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("outrasLicençasList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Cláusula")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("clausulasList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Greve")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("grevesList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Formação")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("formacoesList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Baixa Médica")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("baixasMedicasList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Covid-19")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("covid19List");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Ausencias")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("outrasAusenciasList");
                    sentidoLista = "DESC";
                } else if (outraRotacao.equals("Dias Prémio Anual Produtividade")) {
                    arrayListOutrRot = parametros.getParcelableArrayList("diasPremAnualProdutvidList");
                    // Only the productivity prize days arrive in ascending order. All the other
                    // lists are marked as descending.
                    sentidoLista = "ASC";
                }

            } else {
                // constroi a lista consoante o tipo de outras rotacoes e o ano
                constroiListaInicial();
            }

            // no final imprime a lista
            imprimeLista();

            // cada vez que altera a orientação do ecra/imagem-> restaura o estado guardado
        } else {
            // inicializar atributos
            titulo = savedInstanceState.getString("titulo");
            outraRotacao = savedInstanceState.getString("outraRotacao");
            ano = savedInstanceState.getString("ano");
            isResumoAnual = savedInstanceState.getBoolean("isResumoAnual");

            // restaurar o estado da arraylist
            arrayListOutrRot = savedInstanceState.getParcelableArrayList("arrayListOutrRot");
            sentidoLista = savedInstanceState.getString("sentidoLista");
            anoNumberPicker = savedInstanceState.getString("anoNumberPicker");
            // tituloFicheiro is saved too, because the PDF export uses it as part of the file
            // title.
            tituloFicheiro = savedInstanceState.getString("tituloFicheiro");

            // no final imprime a lista
            imprimeLista();
        }

        /*******************************************************************************
         * ao clicar num item -> visualiza os detalhes da rotação
         ******************************************************************************/
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ver todos os itens selecionados
                final Rotacao rotacao = arrayListOutrRot.get(position);

                // se for android 5 ou superior
                if (android.os.Build.VERSION.SDK_INT >= 21) {

                    // Criar uma intenção de chamada
                    Intent mudarActivity = new Intent(ListaDatasOutrasRotacoesActivity.this, VisualizaRotacaoActivity.class);

                    // Neste caso como Rotacao é Parcelable então fica mais eficiente
                    mudarActivity.putExtra("rotacao", rotacao);// cast automatico porque Rotacao implements Parcelable
                    // The details screen is told which screen opened it.
                    mudarActivity.putExtra("classe", "ListaDatasOutrasRotacoesActivity");

                    // guarda a tansação
                    String transitionName = getString(R.string.transicao);

                    // inicia o emparelhamento da transicao
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaDatasOutrasRotacoesActivity.this, view, transitionName);

                    // anima as atividades
                    ActivityCompat.startActivity(ListaDatasOutrasRotacoesActivity.this, mudarActivity, options.toBundle());
                } else {

                    // diálogo com informações detalhadas da rotacao
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListaDatasOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);

                    // When the default and the effective rotation differ, the title shows both,
                    // with the effective one abbreviated.
                    if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva())) builder.setTitle("Rotação: " + rotacao.getRotacaoDefault());
                    else builder.setTitle("Rotação: " + rotacao.getRotacaoDefault() + " -> " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));

                    builder.setCancelable(true);

                    // guarda a acção no Botão Positive
                    builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    // infla o layout
                    View dialogLayout = getLayoutInflater().inflate(R.layout.layout_dialog_lista_servico, null);

                    // myBuilder view
                    builder.setView(dialogLayout);

                    // cria o diálogo
                    AlertDialog dialog = builder.create();

                    // Ligar as Variaveis java com os Elementos do Layout
                    TextView textViewEntrada = dialogLayout.findViewById(R.id.textView1);
                    TextView textViewSaida = dialogLayout.findViewById(R.id.textView2);
                    TextView textViewServico = dialogLayout.findViewById(R.id.textView3);

                    // se a hora de entrada não tiver valores
                    if (rotacao.getLocalEntrada().equals("***") || rotacao.getHoraEntrada().equals("***")) {
                        textViewEntrada.setVisibility(View.GONE);
                    } else {
                        textViewEntrada.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
                    }

                    // se a hora de saída não tiver valores
                    if (rotacao.getLocalSaida().equals("***") || rotacao.getHoraSaida().equals("***")) {
                        textViewSaida.setVisibility(View.GONE);
                    } else {
                        textViewSaida.setText(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                    }

                    // serviço sem espaços em brancos antes e depois
                    textViewServico.setText(rotacao.getServico().trim());


                    // mostra o teclado ao abrir o dialog
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                    // apresenta o dialog
                    dialog.show();

                } // fim else


            }
        });

    } // fim onCreate


    /******************************************************************************
     * Construir a arraylist inicial consoante o tipo de outra rotação e o ano
     ******************************************************************************/
    private void constroiListaInicial() {

        // construir a lista consoante o tipo de outra rotacao
        arrayListOutrRot = new ArrayList<>();


        // Each label picks the reader used to load its rows and the name used for the PDF title. A
        // label that is not listed here falls to the last else, which asks for rows of that exact
        // rotation.
        if (outraRotacao.equals("Licença")) {
            this.tituloFicheiro = "Licenças";
            arrayListOutrRot = ApoioRotacoes.capturaLicencasList(ListaDatasOutrasRotacoesActivity.this, ano);
        } else if (outraRotacao.equals("Outras Licenças")) {
            this.tituloFicheiro = "Outras Licenças";
            arrayListOutrRot = ApoioRotacoes.capturaOutrasLicencasList(ListaDatasOutrasRotacoesActivity.this, ano);
        } else if (outraRotacao.equals("Formação") || outraRotacao.equals("Formação não PB") || outraRotacao.equals("Formador Eventual")) {
            this.tituloFicheiro = "Formações";
            arrayListOutrRot = ApoioRotacoes.capturaFormacoesList(ListaDatasOutrasRotacoesActivity.this, ano);
        } else if (outraRotacao.equals("Cláusula")) {
            this.tituloFicheiro = "Cláusulas";
            arrayListOutrRot = ApoioRotacoes.capturaClausulasList(ListaDatasOutrasRotacoesActivity.this, ano, utilizador);
        } else if (outraRotacao.equals("Baixa Médica")) {
            this.tituloFicheiro = "Baixas Médicas";
            arrayListOutrRot = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, outraRotacao, ano);
        } else if (outraRotacao.equals("Dias Trabalho Efetivo")) {
            // dias Trabalho Efetivo
            this.tituloFicheiro = "Dias Trabalho Efetivo";
            // This reader takes the year as an int, so ano must be a numeric string here or
            // parseInt throws.
            arrayListOutrRot = ApoioRotacoes.capturaTodasRotacoesPremioProdutividadeAnual(ListaDatasOutrasRotacoesActivity.this, Integer.parseInt(ano), utilizador);
        } else if (outraRotacao.equals("Prevenções")) {
            this.tituloFicheiro = "Prevenções";
            arrayListOutrRot = ApoioRotacoes.capturaPrevencoesList(ListaDatasOutrasRotacoesActivity.this, ano);
        } else if (outraRotacao.equals("Outras Ausências")) {
            // Absences are gathered from several rotation names, one call for each, and appended
            // one after another. The DESC sort at the end mixes them into a single date order.
            this.tituloFicheiro = "Ausências";
            ArrayList<Rotacao> lista;

            // ler Exames Médicos
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Exames Médicos", ano);
            // addAll needs the list created at the top of the method. The other branches replace
            // that list with the reader's result.
            arrayListOutrRot.addAll(lista);

            // ler Doar Sangue
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Doar Sangue", ano);
            arrayListOutrRot.addAll(lista);

            // ler Acidente Trabalho
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Acidente Trabalho", ano);
            arrayListOutrRot.addAll(lista);

            // ler Apoio Familia
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Apoio Familia", ano);
            arrayListOutrRot.addAll(lista);

            // ler Parentalidade
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Parentalidade", ano);
            arrayListOutrRot.addAll(lista);

            // ler Nojo
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Nojo", ano);
            arrayListOutrRot.addAll(lista);

            // ler Comissão Trabalhadores
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Comissão Trabalhadores", ano);
            arrayListOutrRot.addAll(lista);

            // ler Sindicato
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Sindicato", ano);
            arrayListOutrRot.addAll(lista);

            // ler Tribunal Empresa
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Tribunal-Empresa", ano);
            arrayListOutrRot.addAll(lista);

            // ler Tribunal Particular
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Tribunal-Particular", ano);
            arrayListOutrRot.addAll(lista);

            // ler Tolerância Ponto
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Tolerância Ponto", ano);
            arrayListOutrRot.addAll(lista);

            // ler Suspensão Disciplinar
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Suspensão Disciplinar", ano);
            arrayListOutrRot.addAll(lista);

            // ler Outras Ausências
            lista = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, "Outras Ausências", ano);
            arrayListOutrRot.addAll(lista);

        } else {
            // outra rotacao qualquer
            this.tituloFicheiro = outraRotacao + "s";
            // The title is the label with "s" appended, for example "Greve" becomes "Greves".
            arrayListOutrRot = ApoioRotacoes.capturaOutrasRotacoesList(ListaDatasOutrasRotacoesActivity.this, outraRotacao, ano);
        }// fim else

        // ordenar a lista de acordo com as datas do mais recente para o mais antigo
        Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListOutrRot);
        // sentidoLista must match the real order of the list, because the invert button decides
        // which way to sort next from this value.
        sentidoLista = "DESC";

        // recolocar o icon no sentido normal ->
        alteraIconSentido();

    }

    /*******************************************************************************
     * Imprimir na Activity a arraylist das outras rotacoes
     ******************************************************************************/
    private void imprimeLista() {

        // se encontrar outras licenças
        if (arrayListOutrRot.size() > 0) {

            // Personalizado ListView
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            // The adapter is created again with the current list. The flag says whether the user's
            // getIsEsclSupras equals 1.
            ListaDatasOutrasRotacoesAdapter adaptador = new ListaDatasOutrasRotacoesAdapter(ListaDatasOutrasRotacoesActivity.this, arrayListOutrRot, utilizador.getIsEsclSupras()==1);
            listView.setAdapter(adaptador);

            // calcular o número de dias para o resuma
            float total = 0f;
            for (int i = 0; i < arrayListOutrRot.size(); i++) {
                // A "Licença (1/2)" counts as half a day and every other entry as a whole day. For
                // example, three entries with one half licence add up to 2.5.
                total += (arrayListOutrRot.get(i).getRotacaoEfetiva().equals("Licença (1/2)") ? 0.5f : 1f);
            }

            // remover a casa decimal zero ".0"
            String s = String.valueOf(total);
            // String.valueOf of a float always has a decimal part. Whole totals like "4.0" are cut
            // to "4", while "2.5" is kept as it is.
            if (s.endsWith(".0")) {
                s = s.substring(0, s.indexOf("."));
            }

            // aterar a toolbar
            toolbar_title.setText(titulo);
            toolbar_subtitle.setText("Ano " + ano + " - Total: " + s);
        } else {
            // ListView Vazia
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            textView1.setText(String.valueOf(ano));
            textView2.setText(String.valueOf("Ainda não existem " + titulo + "!"));

            // aterar a toolbar
            toolbar_title.setText(titulo);
            toolbar_subtitle.setText("Ano " + ano);
        }

        // recolocar o icon no sentido normal ->
        alteraIconSentido();

    }

    /******************************************************************************
     * Inverter a icon se mudarmos o sentido da arraylist
     ******************************************************************************/
    private void alteraIconSentido() {
        // This can run before onCreateOptionsMenu has stored the menu, because imprimeLista is
        // called from onCreate. In that case it does nothing, and onCreateOptionsMenu calls it
        // again once iconMenu is set.
        if (iconMenu != null && sentidoLista != null) {
            if (sentidoLista.equals("DESC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(ListaDatasOutrasRotacoesActivity.this, R.drawable.ic_swap_vert_desc)); // para mudar o icon a partir daqui
            } else if (sentidoLista.equals("ASC")) {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(ListaDatasOutrasRotacoesActivity.this, R.drawable.ic_swap_vert_asc)); // para mudar o icon a partir daqui
            } else {
                iconMenu.findItem(R.id.inverter_lista).setIcon(ContextCompat.getDrawable(ListaDatasOutrasRotacoesActivity.this, R.drawable.ic_swap_vert)); // para mudar o icon a partir daqui
            }
        }
    }

    /******************************************************************************
     * onCreateOptionsMenu                                                         *
     *     - preencha o menu; isto adiciona itens à barra de ação, se estiver      *
     *     presente                                                                *
     ******************************************************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_lista_datas_outras_rotacoes, menu);
        // The menu is kept so that alteraIconSentido can change the sort icon later, after a
        // reorder, a year change or a recreation.
        iconMenu = menu;

        // recolocar o icon no sentido normal ->
        alteraIconSentido();

        return true;
    }

    /******************************************************************************
     * onOptionsItemSelected                                                       *
     *     - lida com os cliques nos itens da barra de ação                        *
     ******************************************************************************/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // obter o ID do item de menu selecionado
        int id = item.getItemId();

        // voltar atrás
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.grafico) {// grafico :
            // The graph receives the list in its current order, together with the year, the label
            // and whether it came from the annual summary.
            Bundle bundle = new Bundle();
            bundle.putString("titulo", titulo);
            bundle.putString("ano", String.valueOf(ano));
            bundle.putString("outraRotacao", outraRotacao);
            bundle.putBoolean("isResumoAnual", isResumoAnual);

            // Criar uma intenção de mudança de Activity
            Intent menuGrafico = new Intent(ListaDatasOutrasRotacoesActivity.this, ListaDatasOutrasRotacoesGraficoActivity.class);
            menuGrafico.putParcelableArrayListExtra("arrayListOutrRot", arrayListOutrRot);
            menuGrafico.putExtras(bundle);
            startActivity(menuGrafico);

            return true;
        } else if (id == R.id.inverter_lista) {
            // inverte o sentido da ordenação da arraylist
            if (sentidoLista.equals("DESC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasASC_1(arrayListOutrRot);
                sentidoLista = "ASC";
            } else if (sentidoLista.equals("ASC")) {
                Apoio.ordenaArrayObjetosRotacaoDatasDESC_1(arrayListOutrRot);
                sentidoLista = "DESC";
            }

            // Personalizado ListView
            ListaDatasOutrasRotacoesAdapter adaptador = new ListaDatasOutrasRotacoesAdapter(ListaDatasOutrasRotacoesActivity.this, arrayListOutrRot, utilizador.getIsEsclSupras() == 1);
            listView.setAdapter(adaptador);

            // alterar o icon consoante o sentido
            alteraIconSentido();

            return true;
        } else if (id == R.id.exportar_pdf) {
            // exportar de acordo com os dados que estão na arraylist

            // cria a classe de exportação e passa a arraylist, o titulo e o ano
            ExportaFicheiroPdfTasck exportaFicheiroPdfTasck = new ExportaFicheiroPdfTasck(ListaDatasOutrasRotacoesActivity.this,
                    ListaDatasOutrasRotacoesActivity.this,
                    this.arrayListOutrRot,
                    ano + " - " + this.tituloFicheiro,
                    ano);

            // executa a tasck
            exportaFicheiroPdfTasck.execute();

            return true;
        }else if (id == R.id.alterar_ano) {

            // diálogo para alterar o ano da lista
            AlertDialog.Builder mybuilder = new AlertDialog.Builder(ListaDatasOutrasRotacoesActivity.this, R.style.MeuDialogThemeGeral);
            mybuilder.setTitle("Alterar Ano");

            mybuilder.setIcon(R.drawable.ic_format_line_2);

            mybuilder.setCancelable(true);

            // infla o layout
            View myView = getLayoutInflater().inflate(R.layout.layout_numberpicker, null);

            // myBuilder view
            mybuilder.setView(myView);

            // botão sim
            mybuilder.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // atribuir o valor do number picker escolhido
                    ano  = anoNumberPicker;

                    // constroi a lista consoante o tipo de outras rotacoes e o ano
                    constroiListaInicial();

                    // no final imprime a lista
                    imprimeLista();

                }
            });

            // botão não
            mybuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // dialog para visualizar
            AlertDialog dialog = mybuilder.create();

            // converter a String em Integer
            int anoPresente = Integer.parseInt(ano);

            // number picker
            NumberPicker mpYears = (NumberPicker) myView.findViewById(R.id.numberPicker1);
            // The picker only offers the years 2000 to 2100.
            mpYears.setMinValue(2000);
            mpYears.setMaxValue(2100);
            mpYears.setValue(anoPresente);
            anoNumberPicker = ano;
            mpYears.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    // guarda o ano escolhido no picker
                    anoNumberPicker = String.valueOf(mpYears.getValue());
                }
            });

            // apresenta o diálogo no ecrã
            dialog.show();

            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }

    }


    /******************************************************************************
     * Salvar o estado da actividade na rotação do ecra                            *
     ******************************************************************************/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("titulo", titulo);
        outState.putString("outraRotacao", outraRotacao);
        outState.putString("ano", ano);
        outState.putBoolean("isResumoAnual", isResumoAnual);

        // The list, the order, the picker year and the file title are saved so that recreation
        // does not reload the data and undo the user's choices.
        outState.putParcelableArrayList("arrayListOutrRot", arrayListOutrRot);
        outState.putString("sentidoLista", sentidoLista);
        outState.putString("anoNumberPicker", anoNumberPicker);
        outState.putString("tituloFicheiro", tituloFicheiro);
    }


}
