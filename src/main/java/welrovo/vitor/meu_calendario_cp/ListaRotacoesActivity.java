package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.ListaRotacoesAdapterGridView;
import welrovo.vitor.meu_calendario_cp.adapters.ListaRotacoesAdapterListView;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class ListaRotacoesActivity extends AppCompatActivity{
    //VARIÁVEIS
    private Utilizador utilizador;
    private Rotacao rotacao;//objeto rotação recebido da atividade que chamou esta
    private int dia;
    private int mes;
    private int ano;
    private String dataTrabalho;
    private String escalaInicial;//escala usada para repor a rotação inicial
    private String escalaDefault;
    private String escalaEfetiva;
    private String escalaQuadrados;
    private String dataReferencia;//não se altera durante a execução
    //-------------------------------------------------------------------
    private int colaboradorID;//não se altera durante a execução
    private int rotSemReferencia;//não se altera durante a execução
    private String rotacaoFixa;//não se altera durante a execução
    private boolean rotacaoAlterada;//passa a true quando se escolhe uma rotação
    private boolean escolhidaRotacao;//boolean é false se foi clicado no back button e é true se escolheu uma rotação
    private String escalaVersao;
    private String titulo;//titulo não se altera durante a execução
    private int registRotSequencialmente;//varaivél para registar RS ou não
    private int registRotSequencQtd;//qtd de dias a marcar
    private String rotacaoDefault;
    private String rotacaoEfetiva;
    //-------------------------------------------------------------------
    private List<Semana> numerosRotacoesList;
    private ListView listView;
    private GridView gridView;
    private Toolbar toolBarPrincipal;
    private TextView toolbar_title, toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2;
    private Menu iconMenu;
    private boolean numsRotListaGrelha;//se true então mostra os números de rotação em grelha/gridview, senão mostra em listview
    private SharedPreferences sharedpreferences;//shared preferences

    //chamada à função que prepara todo o layout
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_rotacoes);

        //preparação das variáveis criadas para todo o layout
        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        listView = findViewById(R.id.listView1);
        gridView = findViewById(R.id.gridView1);
        //shared preferences
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        //inicialização do objeto de utilizador
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //na primeira criação os dados vêm da intent, senão são restaurados do estado guardado
        //(por exemplo quando o utilizador altera a orientação do écran)
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // The intent must carry a Rotacao under "rotacao". rotacaoDefault, rotacaoEfetiva and
            // escalaDefault are read from it a few lines below.
            rotacao = extras.getParcelable("rotacao");//é parcelable
            dia = extras.getInt("dia");
            mes = extras.getInt("mes");
            ano = extras.getInt("ano");
            dataTrabalho = extras.getString("dataTrabalho");
            escalaInicial = extras.getString("escalaInicial");
            colaboradorID = extras.getInt("colaboradorID");
            dataReferencia = extras.getString("dataReferencia");
            rotSemReferencia = extras.getInt("rotSemReferencia");
            rotacaoFixa = extras.getString("rotacaoFixa");
            rotacaoAlterada = extras.getBoolean("rotacaoAlterada");
            escalaVersao = extras.getString("escalaVersao");
            escalaEfetiva = extras.getString("escalaEfetiva");
            titulo = extras.getString("titulo");

            //variáveis finais..!
            escalaQuadrados = ApoioEscalas.capturaTabelaQuadrados(ApoioEscalas.capturaEscalaID(escalaEfetiva));
            rotacaoDefault = rotacao.getRotacaoDefault();
            rotacaoEfetiva = rotacao.getRotacaoEfetiva();
            escalaDefault = rotacao.getEscalaDefault();
            // Starts as false, so an exit without choosing a rotation reports no choice.
            escolhidaRotacao = false;
            // 0 means no sequential registration. Only the sequential dialog changes this value.
            registRotSequencialmente = 0;//0-nada, 1 ou 2 conforme a checkbox do dialog de registo sequencial
            registRotSequencQtd = 0;//0-nada, >0-escolhido
            // When the key has never been saved, the grid view is used.
            if(!sharedpreferences.contains("numsRotListaGrelha")){
                //por omissão mostra em grelha
                numsRotListaGrelha = true;
            }else{
                numsRotListaGrelha = sharedpreferences.getBoolean("numsRotListaGrelha", true);
            }

        } else {
            //restaura o estado guardado em onSaveInstanceState
            rotacao = savedInstanceState.getParcelable("rotacao");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            colaboradorID = savedInstanceState.getInt("colaboradorID");
            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");
            rotacaoFixa = savedInstanceState.getString("rotacaoFixa");
            // Falls back to the field's current value if the key is missing.
            rotacaoAlterada = savedInstanceState.getBoolean("rotacaoAlterada", rotacaoAlterada);
            escalaVersao = savedInstanceState.getString("escalaVersao");
            escalaEfetiva = savedInstanceState.getString("escalaEfetiva");
            titulo = savedInstanceState.getString("titulo");
            escalaQuadrados = savedInstanceState.getString("escalaQuadrados");
            rotacaoDefault = savedInstanceState.getString("rotacaoDefault");
            rotacaoEfetiva = savedInstanceState.getString("rotacaoEfetiva");
            escalaDefault = savedInstanceState.getString("escalaDefault");
            registRotSequencialmente = savedInstanceState.getInt("registRotSequencialmente");
            registRotSequencQtd = savedInstanceState.getInt("registRotSequencQtd");
            escolhidaRotacao = savedInstanceState.getBoolean("escolhidaRotacao");
            numsRotListaGrelha = savedInstanceState.getBoolean("numsRotListaGrelha");
        }//if

        //preenchimento da toolBarPrincipal e setTitle
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        // Title and subtitle are cleared on the Toolbar itself, so only the custom TextViews show
        // text.
        setSupportActionBar(toolBarPrincipal);
        //----------------------------------------
        //colocar botão da esquerda na toolbar
        //----------------------------------------
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(titulo);
        toolbar_subtitle.setText("");
        //----------------------------------------------
        //----------------------------------------------
        //----   função que trata da captura de dados  ---
        //----------------------------------------------
        //----------------------------------------------
        capturaRotacoes();
        //----------------------------------------------
        //----------------------------------------------
        //----------------------------------------------

        //apresentação da tabela de números para escolha
        //confome o shared preferences
        if (numsRotListaGrelha){
            //shared preferences diz para mostrar os números de rotação em grelha/gridview
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            //mostrar os números de rotação o gridView
            gridView.setAdapter(new ListaRotacoesAdapterGridView(this, numerosRotacoesList));
        }else{
            //shared preferences diz para mostrar os números de rotação em lista/listview
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            //mostrar os números de rotação no listView
            listView.setAdapter(new ListaRotacoesAdapterListView(this, numerosRotacoesList));
        }

        //-----------------------------------------------------------------------------------------------------
        //------------   preparar o click para os itens do listView dos números de rotação     ------------
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listViewGridViewExecClickCurto(position);
            }//onItemClick
        });//listView.setOnItemClickListener
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                return(listViewGridViewExecClickLongo(position));
            }
        });//listView.setOnItemLongClickListener


        //-----------------------------------------------------------------------------------------------------
        //------------    preparar o click para os items do gridView dos números de rotação       ------------
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                listViewGridViewExecClickCurto(position);
            }//public void onItemClick(int position, View v)
        });//gridView.setOnItemClickListener
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                return(listViewGridViewExecClickLongo(position));
            }
        });//gridView.setOnItemLongClickListener
    }//onCreate



    //-----------------------------------------------------------------------------------------------------
    //--------  função para preparar a chamada de rotação em caso de clique curto do listView/gridView -----
    private void listViewGridViewExecClickCurto(int position){
        //o primeiro elemento pode ser 'Repor Rotação Inicial'
        boolean carregaRotDefault = ((position==0) && (numerosRotacoesList.get(position).getNumrRotacaoSemana().equalsIgnoreCase("Repor Rotação Inicial")));
        Rotacao objecRotacao = null;
        if (carregaRotDefault){
            //apaga o registo do dia e recalcula a rotação inicial
            ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
            List<Semana> listaNumsRotacoes = CalculaRotacao.capturaTodasRotacoesSemanasList(this, escalaInicial, escalaQuadrados);
            objecRotacao = CalculaRotacao.calculaObjetoRotacao(this, dia, mes, ano, dataTrabalho, escalaInicial, escalaInicial, colaboradorID, dataReferencia, rotSemReferencia, escalaQuadrados, rotacaoFixa, listaNumsRotacoes);
        }else{
            //rotação escolhida na lista
            objecRotacao = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, dataTrabalho,  rotacaoDefault, numerosRotacoesList.get(position).getNumrRotacaoSemana(), rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, false);
        }
        //analisa se há correção de entrada/saida?
        if ((objecRotacao!=null) && (objecRotacao.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, objecRotacao);
        // A null object means the rotation could not be built. In that case nothing is returned,
        // the activity stays open, and only the toast is shown.
        if (objecRotacao!=null){
            //indicativo de mudança feita
            rotacaoAlterada = true;
            //indicativo de mudança conseguida
            escolhidaRotacao = true;
            // Any object returned from here starts as the first rotation (0), even if the object
            // it was built from had been a double one.
            objecRotacao.setRotacaoDupla(0);//deixou de ser dupla a primeira rotação
            objecRotacao.setEscalaVersao(escalaVersao);
            //se for para repor a rotação inicial e esta for descanso
            if((carregaRotDefault) && (objecRotacao.getRotacaoDefault().equalsIgnoreCase("D"))){
                //Setting a bundle to add elements we want to send back in the intent
                Bundle bundle = new Bundle();
                bundle.putParcelable("rotacao", objecRotacao);
                bundle.putString("numeroRotacaoEscolhida", objecRotacao.getRotacaoDefault());
                bundle.putString("dataEntrada", objecRotacao.getDataEntrada());
                bundle.putString("dataSaida", objecRotacao.getDataSaida());
                bundle.putString("localEntrada", "***");
                bundle.putString("horaEntrada", "***");
                bundle.putString("servico", "Descanso");
                bundle.putString("localSaida", "***");
                bundle.putString("horaSaida", "***");
                bundle.putString("horasTrabalho", "***");
                bundle.putString("repousoSede", "x");
                bundle.putString("repousoFora", "***");
                bundle.putString("observacoes", "***");
                bundle.putString("escalaEfetiva", objecRotacao.getEscalaEfetiva());
                bundle.putString("rotacaoDiasSemana", "***");
                bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
                bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
                // rotacaoForcada stays false because a reset to the initial rotation is never a
                // forced insertion.
                bundle.putBoolean("rotacaoForcada", false);//obrigado a false porque é uma reposição da rotação default...
                bundle.putString("escalaVersao", escalaVersao);
                bundle.putInt("registRotSequencialmente", registRotSequencialmente);
                bundle.putInt("registRotSequencQtd", registRotSequencQtd);
                bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
                bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
                bundle.putBoolean("carregaRotDefault", carregaRotDefault);//o bundle para dizer que passou por repor rotação default...

                //construir a intent, popular ela com o bundle acima e terminar a função!
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else if((carregaRotDefault) && (objecRotacao.getRotacaoDefault().equalsIgnoreCase("S"))){
                //reposição da rotação inicial quando esta é supra
                Bundle bundle = new Bundle();
                bundle.putParcelable("rotacao", objecRotacao);
                bundle.putString("numeroRotacaoEscolhida", objecRotacao.getRotacaoDefault());
                bundle.putString("dataEntrada", objecRotacao.getDataEntrada());
                bundle.putString("dataSaida", objecRotacao.getDataSaida());
                bundle.putString("localEntrada", "***");
                bundle.putString("horaEntrada", "***");
                bundle.putString("servico", "Supra");
                bundle.putString("localSaida", "***");
                bundle.putString("horaSaida", "***");
                bundle.putString("horasTrabalho", "***");
                bundle.putString("repousoSede", "x");
                bundle.putString("repousoFora", "***");
                bundle.putString("observacoes", "***");
                bundle.putString("escalaEfetiva", objecRotacao.getEscalaEfetiva());
                bundle.putString("rotacaoDiasSemana", "***");
                bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
                bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
                bundle.putBoolean("rotacaoForcada", false);//obrigado a false porque é uma reposição da rotação default...
                bundle.putString("escalaVersao", escalaVersao);
                bundle.putInt("registRotSequencialmente", registRotSequencialmente);
                bundle.putInt("registRotSequencQtd", registRotSequencQtd);
                bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
                bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
                bundle.putBoolean("carregaRotDefault", carregaRotDefault);//o bundle para dizer que passou por repor rotação default...

                //construir a intent, popular ela com o bundle acima e terminar a função!
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }else{
                //se a rotação for dupla ("x/y") prepara também o objeto da segunda rotação
                Rotacao objectRotacaoDupla = null;
                // A value like "x/y" is treated as a double rotation: the part after the slash
                // becomes a second Rotacao object. Values starting with '<' are skipped because
                // that prefix marks a previous-day start, not a pair.
                if ((!objecRotacao.getRotacaoEfetiva().startsWith("<"))&&(objecRotacao.getRotacaoEfetiva().contains("/"))){
                    //primeiro eliminar o registo do dia na BD
                    ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
                    //----------------------------------------------------------------------------------
                    //----------------------------------------------------------------------------------
                    String[] rotacaoDualsArray = objecRotacao.getRotacaoEfetiva().split("/");
                    // Only index 1 is read. A value with one slash gives exactly two parts, for
                    // example "12/34" gives "34". The first part stays in objecRotacao.
                    String rotEfetiva = rotacaoDualsArray[1];
                    objectRotacaoDupla = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, dataTrabalho, rotEfetiva, rotEfetiva, objecRotacao.getSemana(), objecRotacao.getEscalaDefault(), objecRotacao.getEscalaEfetiva(), null, null, false, false, false);
                    //analisa se há correção de entrada/saida?
                    if ((objectRotacaoDupla != null) && (objectRotacaoDupla.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, objectRotacaoDupla);
                    if (objectRotacaoDupla!=null){
                        // setRotacaoDupla: 0 marks the first rotation and 1 marks the second. The
                        // caller tells the two apart by this flag.
                        objectRotacaoDupla.setRotacaoDupla(1);//é dupla a rotação secundária!!!
                        objectRotacaoDupla.setEscalaVersao(escalaVersao);
                        RotacoesEscalas.registaKmMinutosConducaoRevisao(objectRotacaoDupla, utilizador.getEscalaID());
                    }
                    //----------------------------------------------------------------------------------
                    //----------------------------------------------------------------------------------
                }//if
                // Km and driving minutes are recorded for the first rotation in every normal or
                // double case, including the reset case that is neither D nor S.
                RotacoesEscalas.registaKmMinutosConducaoRevisao(objecRotacao, utilizador.getEscalaID());
                Bundle bundle = new Bundle();
                // After a reset to the initial rotation, the object is always returned. For a
                // normal pick it is returned only when it is part of a double rotation, together
                // with its second half. Otherwise the caller rebuilds the entry from the string
                // extras alone.
                if (carregaRotDefault){
                    bundle.putParcelable("rotacao", objecRotacao);
                    if (objectRotacaoDupla!=null) bundle.putParcelable("rotacaoDupla", objectRotacaoDupla);
                }else{
                    if (objectRotacaoDupla!=null){
                        bundle.putParcelable("rotacao", objecRotacao);
                        bundle.putParcelable("rotacaoDupla", objectRotacaoDupla);
                    }
                }//else
                bundle.putString("numeroRotacaoEscolhida", objecRotacao.getRotacaoEfetiva());
                bundle.putString("dataEntrada", objecRotacao.getDataEntrada());
                bundle.putString("dataSaida", objecRotacao.getDataSaida());
                bundle.putString("localEntrada", objecRotacao.getLocalEntrada());
                bundle.putString("horaEntrada", objecRotacao.getHoraEntrada());
                bundle.putString("servico", objecRotacao.getServico());
                bundle.putString("localSaida", objecRotacao.getLocalSaida());
                bundle.putString("horaSaida", objecRotacao.getHoraSaida());
                bundle.putString("horasTrabalho", objecRotacao.getHorasTrabalho());
                bundle.putString("repousoSede", objecRotacao.getRepousoSede());
                bundle.putString("repousoFora", objecRotacao.getRepousoFora());
                bundle.putString("observacoes", objecRotacao.getObservacoes());
                bundle.putString("escalaEfetiva", objecRotacao.getEscalaEfetiva());
                bundle.putString("rotacaoDiasSemana", objecRotacao.getDiasSemana());
                bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
                bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
                bundle.putBoolean("rotacaoForcada", false);
                bundle.putString("escalaVersao", escalaVersao);
                bundle.putInt("registRotSequencialmente", registRotSequencialmente);
                bundle.putInt("registRotSequencQtd", registRotSequencQtd);
                bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
                if (objectRotacaoDupla!=null) bundle.putBoolean("isRotDupla", true);//o bundle para dizer que é uma rotação dupla
                else bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
                bundle.putBoolean("carregaRotDefault", carregaRotDefault);//bundle para saber se houve Repor Rotação Inicial

                //construir a intent, popular ela com o bundle acima e terminar a função!
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }//else
        }else{
            Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Rotação inválida!\nObjeto nulo", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }//else
    }//listViewGridViewExecClickCurto



    //-----------------------------------------------------------------------------------------------------
    //--------  função para preparar a chamada de rotação em caso de clique longo do listView/gridView -----
    private boolean listViewGridViewExecClickLongo(final int position){
        //o elemento 'Repor Rotação Inicial' não abre o dialog de opções
        if ((position==0) && (numerosRotacoesList.get(position).getNumrRotacaoSemana().equalsIgnoreCase("Repor Rotação Inicial"))) return false;
        //criar atributo de alerta
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialogBuilder.setCancelable(true);
        //cancelar
        dialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whichButton) {
            }
        });//dialog.setPositiveButton("Cancelar"
        //criação do layout interno do dialog builder - 'layout_dialog_lista_rotacoes_1'
        LayoutInflater li = getLayoutInflater();
        final View inflateView = li.inflate(R.layout.layout_dialog_lista_rotacoes_1, null);
        //captura de objetos
        final RadioGroup radioGroup1 = (RadioGroup) inflateView.findViewById(R.id.radioGroup1);
        //passar o inflateView para o AlertDialog Builder
        dialogBuilder.setView(inflateView);
        //mostrar dialog...
        final AlertDialog dialog = dialogBuilder.create();
        dialog.show();


        // Choosing any radio button runs the matching action at once and then closes the menu
        // dialog. There is no confirm step; the chosen action may open its own dialog.
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    adicionarComoTrocaServico(position);
                }else if (checkedId == R.id.radioButton2) {
                    forcaRotacao(position);
                }else if (checkedId == R.id.radioButton3) {
                    rotacaoIniciaDiaAnterior(position);
                }else if (checkedId == R.id.radioButton4) {
                    segundaRotacaoDia(position);
                }else if (checkedId == R.id.radioButton5) {
                    controiDialogRegistaRotcaoSequencial(position);
                }//else if (checkedId == R.id.radioButton5)
                //fechar este dialog - radioGroup1
                dialog.dismiss();
            }
        });//radioGroup1.setOnCheckedChangeListener(
        //a função longo click retorna TRUE - para não propagar ao onClick!
        return(true);
    }//listViewGridViewExecClickLongo


    /**
     * Returns the chosen rotation as a service swap. The "servico" extra carries entry place and
     * time, service, and exit place and time on three lines, not the plain service name.
     */
    private void adicionarComoTrocaServico(final int itemClicado){
        Rotacao obectRotacao = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, dataTrabalho, rotacaoDefault, numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana(), rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, false);
        //analisa se há correção de entrada/saida?
        if ((obectRotacao!=null) && (obectRotacao.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, obectRotacao);
        //abortou a 'preencheVarsObjetoRotacao(...)'?
        if (obectRotacao!=null){
            //indicativo de mudança feita
            rotacaoAlterada = true;
            //indicativo de mudança conseguida
            escolhidaRotacao = true;

            //prepara atributo do serviço para devolver para preenchimento
            //servico
            String localEntrada = obectRotacao.getLocalEntrada();
            String horaEntrada = obectRotacao.getHoraEntrada();
            String servico = obectRotacao.getServico();
            String localSaida = obectRotacao.getLocalSaida();
            String horaSaida = obectRotacao.getHoraSaida();
            // Example of the layout: "A 08:00\nSRV\nB 16:00". Each line is place, a space, then
            // time, with the service name on the middle line.
            String localHoraServico = localEntrada + " " + horaEntrada + "\n" + servico + "\n" + localSaida + " " + horaSaida;

            //Setting a bundle to add elements we want to send back in the intent
            Bundle bundle = new Bundle();
            bundle.putString("numeroRotacaoEscolhida", obectRotacao.getRotacaoEfetiva());
            bundle.putString("dataEntrada", obectRotacao.getDataEntrada());
            bundle.putString("dataSaida", obectRotacao.getDataSaida());
            bundle.putString("localEntrada", obectRotacao.getLocalEntrada());
            bundle.putString("horaEntrada", obectRotacao.getHoraEntrada());
            bundle.putString("servico", localHoraServico);
            bundle.putString("localSaida", obectRotacao.getLocalSaida());
            bundle.putString("horaSaida", obectRotacao.getHoraSaida());
            bundle.putString("horasTrabalho", obectRotacao.getHorasTrabalho());
            bundle.putString("repousoSede", obectRotacao.getRepousoSede());
            bundle.putString("repousoFora", obectRotacao.getRepousoFora());
            bundle.putString("observacoes", obectRotacao.getObservacoes());
            bundle.putString("escalaEfetiva", obectRotacao.getEscalaEfetiva());
            bundle.putString("rotacaoDiasSemana", obectRotacao.getDiasSemana());
            bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
            bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
            bundle.putBoolean("rotacaoForcada", false);//obrigado a false porque é uma troca de rotação!
            bundle.putString("escalaVersao", escalaVersao);
            bundle.putInt("registRotSequencialmente", registRotSequencialmente);
            bundle.putInt("registRotSequencQtd", registRotSequencQtd);
            // isTrocaServico true is set only on this path. Every other result sends false.
            bundle.putBoolean("isTrocaServico", true);//bundle para dizer que é uma troca de serviço
            bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
            bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

            //construir a intent, popular ela com o bundle acima e terminar a função!
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Rotação inválida!\nObjeto rotação nulo", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }//else
    }//adicionarComoTrocaServico


    /**
     * The reset entry cannot be forced. Other items ask for confirmation first, because the
     * rotation does not match the type of day.
     */
    private void forcaRotacao(final int itemClicado){
        if ((itemClicado==0) && (numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana().equalsIgnoreCase("Repor Rotação Inicial"))){
            Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Escolha inválida!", Toast.LENGTH_SHORT);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }else{
            //abre 'AlertDialog.Builder' para 'Forçar a rotação'
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Rotação incompatível com o tipo de dia");
            builder.setMessage("Forçar inserção da rotação?");
            builder.setCancelable(true);
            //------------------
            //------------------
            builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {dialog.cancel();}
            });//setPositiveButton
            //------------------
            //------------------
            builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //forçar a rotação em qualquer circunstância
                    Rotacao objectRotacao = CalculaRotacao.preencheVarsObjetoRotacao(ListaRotacoesActivity.this, dia, mes, ano, dataTrabalho, rotacaoDefault, numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana(), rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, true);
                    //analisa se há correção de entrada/saida?
                    if ((objectRotacao!=null) && (objectRotacao.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(ListaRotacoesActivity.this, dia, mes, ano, objectRotacao);
                    //abortou a 'preencheVarsObjetoRotacao(...)'?
                    if (objectRotacao!=null){
                        //indicativo de mudança feita
                        rotacaoAlterada = true;
                        //indicativo de mudança conseguida
                        escolhidaRotacao = true;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacaoEscolhida", objectRotacao.getRotacaoEfetiva());
                        bundle.putString("dataEntrada", objectRotacao.getDataEntrada());
                        bundle.putString("dataSaida", objectRotacao.getDataSaida());
                        bundle.putString("localEntrada", objectRotacao.getLocalEntrada());
                        bundle.putString("horaEntrada", objectRotacao.getHoraEntrada());
                        bundle.putString("servico", objectRotacao.getServico());
                        bundle.putString("localSaida", objectRotacao.getLocalSaida());
                        bundle.putString("horaSaida", objectRotacao.getHoraSaida());
                        bundle.putString("horasTrabalho", objectRotacao.getHorasTrabalho());
                        bundle.putString("repousoSede", objectRotacao.getRepousoSede());
                        bundle.putString("repousoFora", objectRotacao.getRepousoFora());
                        bundle.putString("observacoes", objectRotacao.getObservacoes());
                        bundle.putString("escalaEfetiva", objectRotacao.getEscalaEfetiva());
                        bundle.putString("rotacaoDiasSemana", objectRotacao.getDiasSemana());
                        bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
                        bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
                        // rotacaoForcada is true here and on the previous-day and second-rotation
                        // paths. It is false for normal picks, swaps, resets and the sequential
                        // dialog.
                        bundle.putBoolean("rotacaoForcada", true);
                        bundle.putString("escalaVersao", escalaVersao);
                        bundle.putInt("registRotSequencialmente", registRotSequencialmente);
                        bundle.putInt("registRotSequencQtd", registRotSequencQtd);
                        bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
                        bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
                        bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

                        //construir a intent, popular ela com o bundle acima e terminar a função!
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else{
                        Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Rotação inválida!\nObjeto rotação nulo", Toast.LENGTH_LONG);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }//ifelse
                }//onClick
            });//setNegativeButton
            //------------------
            //------------------
            builder.show();
        }//ifelse
    }//forcaRotacao



    private void rotacaoIniciaDiaAnterior(final int itemClicado){
        //a rotação passa a começar no dia anterior: recua um dia (e, se preciso, o mês e o ano)
        int dia = this.dia, mes = this.mes, ano = this.ano;
        dia = dia - 1;
        if (dia < 1){
            // January (mes 0) wraps to December (mes 11) of the year before. Every other month
            // just goes down by one.
            if (mes == 0 ){
                mes = 11;
                ano = ano - 1;
            }else{
                mes = mes - 1;
            }//else
            //---
            GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
            //pegar último dia do mês anterior...
            dia = calendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        }//if
        //---------------------------------
        Rotacao objectRotacao = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, dataTrabalho, rotacaoDefault, numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana(), rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, false);
        //analisa se há correção de entrada/saida?
        if ((objectRotacao!=null) && (objectRotacao.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, objectRotacao);
        //---------------------------------------------------------------------------------------
        //---------------------------------------------------------------------------------------
        //abortou a 'preencheVarsObjetoRotacao(...)'?
        if (objectRotacao!=null){
            //reconstroi dataEntradaSaida
            String dataEntrada =  ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
            String dataSaida = dataTrabalho;
            //o prefixo '<' indica que a rotação começou no dia anterior
            String rotEfetiva = "<"+objectRotacao.getRotacaoEfetiva();
            //indicativo de mudança feita
            rotacaoAlterada = true;
            //indicativo de mudança conseguida
            escolhidaRotacao = true;

            //Setting a bundle to add elements we want to send back in the intent
            Bundle bundle = new Bundle();
            bundle.putString("numeroRotacaoEscolhida", rotEfetiva);
            bundle.putString("dataEntrada", dataEntrada);
            bundle.putString("dataSaida", dataSaida);
            bundle.putString("localEntrada", objectRotacao.getLocalEntrada());
            bundle.putString("horaEntrada", objectRotacao.getHoraEntrada());
            bundle.putString("servico", objectRotacao.getServico());
            bundle.putString("localSaida", objectRotacao.getLocalSaida());
            bundle.putString("horaSaida", objectRotacao.getHoraSaida());
            bundle.putString("horasTrabalho", objectRotacao.getHorasTrabalho());
            bundle.putString("repousoSede", objectRotacao.getRepousoSede());
            bundle.putString("repousoFora", objectRotacao.getRepousoFora());
            bundle.putString("observacoes", objectRotacao.getObservacoes());
            bundle.putString("escalaEfetiva", objectRotacao.getEscalaEfetiva());
            bundle.putString("rotacaoDiasSemana", objectRotacao.getDiasSemana());
            // rotacaoAlterada and escolhidaRotacao are true in every successful result and are
            // sent along with the choice.
            bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
            bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
            bundle.putBoolean("rotacaoForcada", true);//obrigado a TRUE!
            bundle.putString("escalaVersao", escalaVersao);
            bundle.putInt("registRotSequencialmente", registRotSequencialmente);
            bundle.putInt("registRotSequencQtd", registRotSequencQtd);
            bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não uma troca de serviço
            bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
            bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

            //construir a intent, popular ela com o bundle acima e terminar a função!
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Rotação inválida!\nObjeto rotação nulo", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }//else
    }//rotacaoIniciaDiaAnterior




    /**
     * Builds two Rotacao objects: the combined "default/chosen" rotation as the first one, and the
     * chosen rotation alone as the second. Both must be built successfully, or nothing is
     * returned.
     */
    private void segundaRotacaoDia(final int itemClicado){
        //trabalha dois objetos Rotacao, cada um para a sua rotação

        String rotacaoDefaultDualFormat = rotacaoDefault + "/" + String.valueOf(numerosRotacoesList.get(itemClicado));

        Rotacao rotacaoFinal = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, dataTrabalho, rotacaoDefaultDualFormat, rotacaoDefaultDualFormat, rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, false);
        //analisa se há correção de entrada/saida?
        if ((rotacaoFinal!=null) && (rotacaoFinal.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, rotacaoFinal);
        //---
        Rotacao rotacaoDupla = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, dataTrabalho,  numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana(), numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana(), rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, false);
        //analisa se há correção de entrada/saida?
        if ((rotacaoDupla!=null) && (rotacaoDupla.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, rotacaoDupla);
        //---
        if ((rotacaoFinal!=null) && (rotacaoDupla!=null)){
            //--------------------------------------
            //--------------------------------------
            rotacaoFinal.setRotacaoDupla(0);//primeira rotação
            rotacaoFinal.setEscalaVersao(escalaVersao);
            RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacaoFinal, utilizador.getEscalaID());
            rotacaoDupla.setRotacaoDupla(1);//é dupla a rotação secundária!!!
            rotacaoDupla.setEscalaVersao(escalaVersao);
            RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacaoDupla, utilizador.getEscalaID());
            //--------------------------------------
            //--------------------------------------
            //apagar registo que estava para alterar...
            ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
            //--------------------------------------
            //--------------------------------------
            String rotEfetivaDual = rotacaoEfetiva + "/" + String.valueOf(numerosRotacoesList.get(itemClicado));
            //indicativo de mudança feita
            rotacaoAlterada = true;
            //indicativo de mudança conseguida
            escolhidaRotacao = true;
            //Setting a bundle to add elements we want to send back in the intent
            Bundle bundle = new Bundle();
            bundle.putParcelable("rotacao", rotacaoFinal);
            bundle.putParcelable("rotacaoDupla", rotacaoDupla);
            bundle.putString("numeroRotacaoEscolhida", rotEfetivaDual);
            bundle.putString("dataEntrada", rotacaoFinal.getDataEntrada());
            bundle.putString("dataSaida", rotacaoFinal.getDataSaida());
            bundle.putString("localEntrada", rotacaoFinal.getLocalEntrada());
            bundle.putString("horaEntrada", rotacaoFinal.getHoraEntrada());
            bundle.putString("servico", rotacaoFinal.getServico());
            bundle.putString("localSaida", rotacaoFinal.getLocalSaida());
            bundle.putString("horaSaida", rotacaoFinal.getHoraSaida());
            bundle.putString("horasTrabalho", rotacaoFinal.getHorasTrabalho());
            bundle.putString("repousoSede", rotacaoFinal.getRepousoSede());
            bundle.putString("repousoFora", rotacaoFinal.getRepousoFora());
            bundle.putString("observacoes", rotacaoFinal.getObservacoes());
            bundle.putString("escalaEfetiva", rotacaoFinal.getEscalaEfetiva());
            bundle.putString("rotacaoDiasSemana", rotacaoFinal.getDiasSemana());
            bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
            bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
            // A second rotation on the same day is always returned as forced.
            bundle.putBoolean("rotacaoForcada", true);//obrigado a TRUE!!!
            bundle.putString("escalaVersao", escalaVersao);
            bundle.putInt("registRotSequencialmente", registRotSequencialmente);
            bundle.putInt("registRotSequencQtd", registRotSequencQtd);
            bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
            bundle.putBoolean("isRotDupla", true);//o bundle para dizer que é uma rotação dupla
            bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

            //construir a intent, popular ela com o bundle acima e terminar a função!
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Rotação inválida!\nObjeto rotação nulo", Toast.LENGTH_LONG);
            toast.show();
            toast.setGravity(Gravity.CENTER, 0, 0);
        }//else
    }//segundaRotacaoDia



    //----------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------
    private void controiDialogRegistaRotcaoSequencial(final int itemClicado){
        //--------------------
        //-- fixar rotação --
        //dialog para registar a rotação escolhida sequencialmente durante uma quantidade de dias
        //--------------------
        final String dataSelecionadaStr = Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano;
        //--------------------
        AlertDialog.Builder dialogBuilder7 = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialogBuilder7.setTitle("Fixar sequencialmente");
        // The dialog cannot be cancelled by tapping outside or by Back. It closes only through the
        // two buttons or after a successful registration.
        dialogBuilder7.setCancelable(false);
        final View inflateView4 = getLayoutInflater().inflate(R.layout.layout_dialog_regista_rot_sequencial, null);
        //captura dos objetos
        dialogBuilder7.setView(inflateView4);
        //criar o Dialog da classe AlertDialog
        final AlertDialog alertDialog = dialogBuilder7.create();
        // Asks for the soft keyboard to show as soon as the dialog opens, so the day count can be
        // typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        //associação e preparação dos objetos
        final TextView textView7_1 = (TextView) inflateView4.findViewById(R.id.textView1);
        final EditText editText1 = (EditText) inflateView4.findViewById(R.id.editText1);
        final CheckBox checkBox1 = (CheckBox) inflateView4.findViewById(R.id.checkBox1);
        final Button bt_neutro = (Button) inflateView4.findViewById(R.id.bt_neutro);
        final Button bt_positivo = (Button) inflateView4.findViewById(R.id.bt_positivo);
        //------------------
        //mostra a data do primeiro dia
        textView7_1.setText(dataSelecionadaStr);
        //------------------
        editText1.requestFocus();
        //------------------
        editText1.setSelection(editText1.getText().length());//coloca cursor à direita...
        //atualiza a quantidade de dias a cada tecla largada
        editText1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The count is read on key release. Input that is empty or not all digits resets
                // it to 0. The value is read again when the button is pressed, so a missed key
                // event does not matter.
                if(event.getAction() == KeyEvent.ACTION_UP){
                    if ((editText1.getText()!=null) && (editText1.getText().toString().length()>0) && (Apoio.isDigito(editText1.getText().toString()))) {
                        registRotSequencQtd = Integer.parseInt(editText1.getText().toString());
                    }else{
                        registRotSequencQtd = 0;
                    }//if
                }//if
                return(false);
            }//onKey
        });//editText1
        //------------------
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked gives 2 and unchecked gives 1. The value stays 0 until the checkbox or
                // the button sets it.
                if (isChecked){
                    registRotSequencialmente = 2;
                }else{
                    registRotSequencialmente = 1;
                }//if
            }//onCheckedChanged(..
        });//checkBox1.setOnCheckedChangeListener
        //------------------
        bt_neutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the checkbox was never touched, the button still sets the mode to 1, so a
                // registration is never sent with mode 0.
                if (registRotSequencialmente == 0){
                    registRotSequencialmente = 1;
                }//if
                //---
                if ((!editText1.getText().toString().isEmpty()) && (Apoio.isDigito(editText1.getText().toString()))) {
                    registRotSequencQtd = Integer.parseInt(editText1.getText().toString());
                }else{
                    registRotSequencQtd = 0;
                }//if
                //---
                Rotacao rotacao999 = CalculaRotacao.preencheVarsObjetoRotacao(ListaRotacoesActivity.this, dia, mes, ano, dataTrabalho, rotacaoDefault, numerosRotacoesList.get(itemClicado).getNumrRotacaoSemana(), rotacao.getSemana(), escalaDefault, escalaEfetiva, null, null, false, false, false);
                //analisa se há correção de entrada/saida?
                if ((rotacao999!=null) && (rotacao999.isVerfEntrdSaid())) CalculaRotacao.corrigeEntradaSaida(ListaRotacoesActivity.this, dia, mes, ano, rotacao999);
                //abortou a 'preencheVarsObjetoRotacao(...)'?
                if (rotacao999!=null){
                    //---
                    //há quantidade válida de dias?
                    if (registRotSequencQtd>0){
                        //----------------------------------------------------
                        //esconde o teclado se existir e fechar a atividade...
                        ApoioTeclado.fechaTecladoVirtual(ListaRotacoesActivity.this, bt_positivo);
                        //indicativo de mudança feita
                        rotacaoAlterada = true;
                        //indicativo de mudança conseguida
                        escolhidaRotacao = true;
                        //--------------------------------------
                        //preparar para colocar no bundle
                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacaoEscolhida", rotacao999.getRotacaoEfetiva());
                        bundle.putString("dataEntrada", rotacao999.getDataEntrada());
                        bundle.putString("dataSaida", rotacao999.getDataSaida());
                        bundle.putString("localEntrada", rotacao999.getLocalEntrada());
                        bundle.putString("horaEntrada", rotacao999.getHoraEntrada());
                        bundle.putString("servico", rotacao999.getServico());
                        bundle.putString("localSaida", rotacao999.getLocalSaida());
                        bundle.putString("horaSaida", rotacao999.getHoraSaida());
                        bundle.putString("horasTrabalho", rotacao999.getHorasTrabalho());
                        bundle.putString("repousoSede", rotacao999.getRepousoSede());
                        bundle.putString("repousoFora", rotacao999.getRepousoFora());
                        bundle.putString("observacoes", rotacao999.getObservacoes());
                        bundle.putString("escalaEfetiva", rotacao999.getEscalaEfetiva());
                        bundle.putString("rotacaoDiasSemana", rotacao999.getDiasSemana());
                        bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
                        bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
                        bundle.putBoolean("rotacaoForcada", false);//false!
                        bundle.putString("escalaVersao", escalaVersao);
                        bundle.putInt("registRotSequencialmente", registRotSequencialmente);
                        bundle.putInt("registRotSequencQtd", registRotSequencQtd);
                        bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
                        bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
                        bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

                        //construir a intent, popular ela com o bundle acima e terminar a função!
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        // dismiss runs after finish so the dialog window is not left attached to
                        // an activity that is closing.
                        alertDialog.dismiss();
                    }else{
                        //a quantidade não é válida...
                        Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Quantidade de dias não válida!", Toast.LENGTH_LONG);
                        toast.show();
                    }//else
                }else{
                    Toast toast = Toast.makeText(ListaRotacoesActivity.this, "Rotação inválida!\nObjeto rotação nulo", Toast.LENGTH_LONG);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }//else
            }//onClick
        });//bt_neutro
        //------------------
        //------------------
        bt_positivo.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View view) {alertDialog.dismiss();}});
        //------------------
        //------------------
        alertDialog.show();
    }//controiDialogRegistaRotcaoSequencial
    //----------------------------------------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------------------



    //função para carregar os números de rotação para o 'gridView ou listView' e a versão da escala para o 'Toolbar'
    private void capturaRotacoes(){
        // escalaDefault must already be set before this call. onCreate fills it from the intent or
        // from the saved state before calling this method.
        if (escalaEfetiva.equals(escalaDefault)){
            //escala efetiva igual à default
            numerosRotacoesList = RotacoesEscalas.getNumerosRotacoes(ListaRotacoesActivity.this, escalaEfetiva, true);
        }else{
            //escala efetiva diferente da default
            numerosRotacoesList = RotacoesEscalas.getNumerosRotacoes(ListaRotacoesActivity.this, escalaEfetiva, false);
        }//if

        //--------------------------------------------------------------------------------------
        //junta a versão da escala ao subtitulo
        toolbar_subtitle.setText(escalaVersao);
    }//capturaRotacoes

    //devolve à atividade anterior um resultado sem rotação escolhida
    @Override
    public void onBackPressed() {
        //-------------------------------------------------------
        //Setting a bundle to add elements we want to send back in the intent
        Bundle bundle = new Bundle();
        bundle.putString("numeroRotacaoEscolhida", "");
        bundle.putString("dataEntrada", "");
        bundle.putString("dataSaida", "");
        bundle.putString("localEntrada", "");
        bundle.putString("horaEntrada", "");
        bundle.putString("servico", "");
        bundle.putString("localSaida", "");
        bundle.putString("horaSaida", "");
        bundle.putString("horasTrabalho", "");
        bundle.putString("repousoSede", "");
        bundle.putString("repousoFora", "");
        bundle.putString("observacoes", "");
        bundle.putString("escala", "");
        bundle.putString("rotacaoDiasSemana", "");
        bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
        bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
        bundle.putBoolean("rotacaoForcada", false);
        bundle.putString("escalaVersao", escalaVersao);
        bundle.putInt("registRotSequencialmente", registRotSequencialmente);
        bundle.putInt("registRotSequencQtd", registRotSequencQtd);
        bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
        bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
        bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

        //--------------------------------------------------------------------------------------
        //construir a intent, popular ela com o bundle acima e terminar a função!
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        // setResult has to come before super.onBackPressed, because the result is delivered when
        // the activity finishes.
        super.onBackPressed();
    }//onBackPressed


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lista_rotacoes, menu);
        iconMenu = menu;
        //-----------------------------------------------------------------------------
        //visibilidade inicial dos items do menu de cabeçalho, segundo o formato 'numsRotListaGrelha'
        if (numsRotListaGrelha){
            //false - lista, true - grelha
            iconMenu.findItem(R.id.menu_grid).setVisible(false);
            iconMenu.findItem(R.id.menu_list).setVisible(true);
        }else{
            //false - lista, true - grelha
            iconMenu.findItem(R.id.menu_grid).setVisible(true);
            iconMenu.findItem(R.id.menu_list).setVisible(false);
        }//if
        return true;
    }//onCreateOptionsMenu

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //retornar à atividade anterior...
        if (id == android.R.id.home) {
            //-------------------------------------------------------------------------------
            //Setting a bundle to add elements we want to send back in the intent
            Bundle bundle = new Bundle();
            bundle.putString("numeroRotacaoEscolhida", "");
            bundle.putString("dataEntrada", "");
            bundle.putString("dataSaida", "");
            bundle.putString("localEntrada", "");
            bundle.putString("horaEntrada", "");
            bundle.putString("servico", "");
            bundle.putString("localSaida", "");
            bundle.putString("horaSaida", "");
            bundle.putString("horasTrabalho", "");
            bundle.putString("repousoSede", "");
            bundle.putString("repousoFora", "");
            bundle.putString("observacoes", "");
            bundle.putString("escala", "");
            bundle.putString("rotacaoDiasSemana", "");
            bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);
            bundle.putBoolean("escolhidaRotacao", escolhidaRotacao);
            bundle.putBoolean("rotacaoForcada", false);
            bundle.putString("escalaVersao", escalaVersao);
            bundle.putInt("registRotSequencialmente", registRotSequencialmente);
            bundle.putInt("registRotSequencQtd", registRotSequencQtd);
            bundle.putBoolean("isTrocaServico", false);//bundle para dizer que não é uma troca de serviço
            bundle.putBoolean("isRotDupla", false);//o bundle para dizer que não é uma rotação dupla
            bundle.putBoolean("carregaRotDefault", false);//o bundle para dizer que não houve Repor Rotação Inicial

            //construir a intent, popular ela com o bundle acima e terminar a função!
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            //-------------------------------------------------------------------------------
            finish();
            return true;
        }
        else if (id == R.id.menu_ajuda) {
            //abre 'AlertDialog.Builder' para mostrar o ajuda
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_14);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            //------------------
            //------------------
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    //sem acção
                }//onClick
            });//setPositiveButton
            //------------------
            //------------------
            builder.show();
            return true;
        }else if (id == R.id.menu_grid){
            //false - lista, true - grelha
            iconMenu.findItem(R.id.menu_grid).setVisible(false);
            iconMenu.findItem(R.id.menu_list).setVisible(true);
            //------
            numsRotListaGrelha = true;
            //registar em shared preferences
            sharedpreferences.edit().putBoolean("numsRotListaGrelha", numsRotListaGrelha).apply();
            //------
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            //mostrar os números de rotação o gridView
            gridView.setAdapter(new ListaRotacoesAdapterGridView(this, numerosRotacoesList));
            return true;
        }else if (id == R.id.menu_list){
            //false - lista, true - grelha
            iconMenu.findItem(R.id.menu_grid).setVisible(true);
            iconMenu.findItem(R.id.menu_list).setVisible(false);
            //------
            numsRotListaGrelha = false;
            //registar em shared preferences
            sharedpreferences.edit().putBoolean("numsRotListaGrelha", numsRotListaGrelha).apply();
            //------
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            //mostrar os números de rotação no listView
            listView.setAdapter(new ListaRotacoesAdapterListView(this, numerosRotacoesList));
            return true;
        }//else
        // Items not handled above go to the default handling.
        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The framework state is saved first, then the activity's own fields are added.
        super.onSaveInstanceState(outState);
        //----------------------------------------------------------------------
        //guarda as principais variáveis de classe
        //----------------------------------------------------------------------
        outState.putParcelable("rotacao", rotacao);
        // Everything needed to rebuild the screen is saved here, including the day fields and the
        // sequential counters.
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        outState.putString("dataTrabalho", dataTrabalho);
        outState.putString("escalaInicial", escalaInicial);
        outState.putInt("colaboradorID", colaboradorID);//não se altera durante a execução
        outState.putString("dataReferencia", dataReferencia);//não se altera durante a execução
        outState.putInt("rotSemReferencia", rotSemReferencia);//não se altera durante a execução
        //-------------------------------------------------------------------
        outState.putString("rotacaoFixa", rotacaoFixa);//não se altera durante a execução
        outState.putBoolean("rotacaoAlterada", rotacaoAlterada);
        outState.putString("escalaVersao", escalaVersao);
        outState.putString("escalaEfetiva", escalaEfetiva);
        outState.putString("titulo", titulo);//titulo não se altera durante a execução
        outState.putString("escalaQuadrados", escalaQuadrados);
        outState.putString("rotacaoDefault", rotacaoDefault);
        outState.putString("rotacaoEfetiva", rotacaoEfetiva);
        outState.putString("escalaDefault", escalaDefault);
        outState.putBoolean("escolhidaRotacao", escolhidaRotacao);
        outState.putInt("registRotSequencialmente", registRotSequencialmente);//varaivél para registar RS ou não
        outState.putInt("registRotSequencQtd", registRotSequencQtd);//qtd de dias a marcar
        // Saving the current view choice lets a recreated activity, for example after rotation,
        // keep that choice without rereading the preferences.
        outState.putBoolean("numsRotListaGrelha", numsRotListaGrelha);//false - lista, true - grelha
        //----------------------------------------------------------------------
    }//onSaveInstanceState

}//public ListaRotacoesActivity
