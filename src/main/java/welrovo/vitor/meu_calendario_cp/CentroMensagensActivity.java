/*
 * Screen that lists message-board posts, either for a whole scale or for one collaborator, and
 * lets the user post, edit or delete their own messages on a remote server.
 * capturaMensagensRemotas posts a query through MySqlRemotoMensagensTasck, turns the reply into
 * mensagensList and hands it to imprimeLista, which picks one of three layouts and rebuilds the
 * MensagensAdapter. Create, edit and delete each send their own request and change mensagensList
 * in place only after the server answers "Sucesso". Because those answers arrive later, the row
 * being changed is kept in posicao between the adapter callback and the reply. The screen state is
 * carried across recreation through onSaveInstanceState and the else branch of onCreate.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.adapters.MensagensAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoMensagensTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioJSON;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Mensagem;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;
import welrovo.vitor.meu_calendario_cp.dados.PesquisarCallback;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogAlterarEscala;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogTelefonar;
import welrovo.vitor.meu_calendario_cp.sql.CentroMensagensSQL;

/**
 * Receives edit and delete events from MensagensAdapter through MensagensCallback; the
 * PesquisarCallback search methods at the end are implemented empty.
 */
public class CentroMensagensActivity extends AppCompatActivity implements MensagensCallback,
        PesquisarCallback{

    //VARIAVEIS LOCAIS
    private Toolbar toolBar;
    /**
     * textView1 holds the empty-list text; toolbar_subtitle shows the scale name, or the
     * collaborator name in collaborator mode.
     */
    private TextView toolbar_title, toolbar_subtitle, textView1;
    /**
     * Three layouts, only one visible at a time: 1 holds the list, 2 the empty-list message and 3
     * the failure view (see imprimeLista).
     */
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    private ListView listView1;
    /**
     * Both images start a new remote fetch when clicked, after checking the connection.
     */
    private ImageView imageView1,imageView2;
    private FloatingActionButton floatingActionButton;

    /**
     * escalaInicial is the raw value sent to the server as "escala" and compared with the user's
     * own scale; nomeEscala is only shown in the subtitle.
     */
    private String nomeEscala, escalaInicial, nomeColaborador;
    /**
     * posicao is the list index of the message being edited or deleted, written by the adapter
     * callbacks and read later when the server replies; dia/mes/ano are today's date captured once
     * in onCreate, with mesAtual zero-based as Calendar gives it.
     */
    private int  escalaID, anoAtual, posicao, diaAtual, mesAtual,
            colaboradorID;
    /**
     * True when the last remote call returned usable data; it decides whether imprimeLista shows
     * the list or the failure layout.
     */
    private boolean obtidoDados;
    /**
     * Read by the item click listener and the adapter, and replaced by a new list each time a
     * fetch succeeds.
     */
    private ArrayList<Mensagem> mensagensList = new ArrayList<>();
    private Utilizador utilizador;
    /**
     * Static, so its value is shared by every instance of this activity; true means the screen
     * shows one collaborator's messages rather than a scale's.
     */
    public static boolean listaMensgsColaborador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_centro_mensagens);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout3 = findViewById(R.id.linearLayout3);
        listView1 = findViewById(R.id.listView1);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        textView1 = findViewById(R.id.textView1);
        floatingActionButton = findViewById(R.id.fab);


        //Toolbar
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Centro de Mensagens");

        //Utitlizador
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // A null bundle means a fresh start: read the Intent and fetch from the network. Otherwise
        // the activity is being recreated and everything is restored without a new request.
        if(savedInstanceState == null){
            Intent it = getIntent();
            //ESCALA
            escalaInicial = utilizador.getEscalaInicial();//Calendario Espelho ou Calendario Proprio
            nomeEscala = ApoioEscalas.regularizaNomeDeposito(utilizador.getEscalaInicial());//nome de escala sem hifenes "-"
            escalaID = ApoioEscalas.capturaEscalaID(utilizador.getEscalaInicial());

            //ID COLABORADOR
            colaboradorID = it.getIntExtra("colaboradorID",0);
            nomeColaborador = it.getStringExtra("nomeColaborador");
            // Selects collaborator mode; it also affects the subtitle, the FAB, the menu and the
            // result returned on exit.
            listaMensgsColaborador = it.getBooleanExtra("listaMensgsColaborador",false);

            //DATA
            GregorianCalendar calendario = new GregorianCalendar();//captura o calendario
            // Only the year goes into the fetch query; day and month are used later to stamp new
            // messages.
            diaAtual = calendario.get(Calendar.DAY_OF_MONTH);
            mesAtual = calendario.get(Calendar.MONTH);
            anoAtual = calendario.get(Calendar.YEAR);

            //CAPTURA;INTERNET
            capturaMensagensRemotas();

            //ALTERA ALERTAR(Volta atras o campo alertar)
            CentroMensagensSQL centroSQL = new CentroMensagensSQL(this);
            // Clears the alert flag on the stored message record now that the center is open: the
            // table is emptied first and the updated record written back, so one record remains.
            // Nothing is rewritten when the flag is already 0.
            Mensagem mensg = centroSQL.capturaMensagens(this);
            if(mensg.getAlertar() != 0){
                mensg.setAlertar(0);
                centroSQL.eliminaTodosRegistos();
                centroSQL.registaMensagens(mensg);
            }
            // The SQL helper is closed here. On a fresh start the remote fetch has already been
            // started just above, before any connection check.
            centroSQL.fechaLigacoes();
            //elimina notificacao
            ApoioNotificacoes.apagaNotificacao(this,ApoioConstantes.NOTIFICACAO_CENTRO_MENSAGENS);
        }
        else{
            //ROTATION-SCREEN
            escalaInicial = savedInstanceState.getString("escalaInicial");
            // Restores every key written in onSaveInstanceState (the names must match), then
            // redraws the list from the saved data with no network call.
            nomeEscala = savedInstanceState.getString("nomeEscala");
            escalaID = savedInstanceState.getInt("escalaID");
            anoAtual = savedInstanceState.getInt("anoAtual");
            mesAtual = savedInstanceState.getInt("mesAtual");
            diaAtual = savedInstanceState.getInt("diaAtual");
            obtidoDados = savedInstanceState.getBoolean("obtidoDados");
            mensagensList = savedInstanceState.getParcelableArrayList("mensagensList");
            posicao = savedInstanceState.getInt("posicao");
            colaboradorID = savedInstanceState.getInt("colaboradorID");
            nomeColaborador = savedInstanceState.getString("nomeColaborador");
            listaMensgsColaborador = savedInstanceState.getBoolean("listaMensgsColaborador");

            //IMPRIME-LISTA
            imprimeLista(obtidoDados);
        }

        //LISTA-COLABORADOR
        if(listaMensgsColaborador == true){
            // Collaborator mode is read-only for new posts, so the FAB is hidden and disabled.
            floatingActionButton.hide();
            floatingActionButton.setEnabled(false);
        }

        //LISTVIEW
        //observando o clik curto para realizar uma chamada
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A tap on a row opens DialogTelefonar with that message's name and phone. Index i
            // matches mensagensList because imprimeLista builds each adapter from this same list.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                Mensagem m = mensagensList.get(i);
                Bundle argumentos = new Bundle();
                argumentos.putString("nome",m.getNome());//nome do colaboradr
                argumentos.putString("telemovel",m.getTelemovel());//telemovel

                FragmentManager fragmentManager = getSupportFragmentManager();
                DialogTelefonar dialogTelefonar =  DialogTelefonar.criaInstancia(argumentos);
                dialogTelefonar.show(fragmentManager, null);
            }
        });



        //CAPTURA-INTERNET
        imageView1.setOnClickListener(new View.OnClickListener() {
            // Manual refresh; when offline only the offline notice is shown and the current list
            // stays.
            @Override
            public void onClick(View v) {
                if(ApoioInternet.isOnLine(CentroMensagensActivity.this) == true){
                    capturaMensagensRemotas();
                }
                else{
                    ApoioInternet.mensagemInternetOFF(CentroMensagensActivity.this,floatingActionButton);
                }
            }
        });

        // Same refresh as imageView1, from the second image.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ApoioInternet.isOnLine(CentroMensagensActivity.this) == true){
                    capturaMensagensRemotas();
                }
                else{
                    ApoioInternet.mensagemInternetOFF(CentroMensagensActivity.this,floatingActionButton);
                }
            }
        });

        //NOVA-MENSAGEM
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posting is blocked while either mirror-calendar flag in MainActivity is set.
                if(MainActivity.calendarioEspelhoServidor == false && MainActivity.calendarioEspelhoDrive == false ){
                    //LOGICA DA ESCALA INICIAL
                    if(escalaInicial.equals(utilizador.getEscalaInicial())){
                        //se esta na sua propria escala entao pode publicar uma mensagem
                        if(ApoioInternet.isOnLine(CentroMensagensActivity.this) == true){
                            // Only reached when the scale being viewed is the user's own. A blank
                            // Mensagem is passed, so the dialog opens empty in create mode.
                            criaDialogMensagem(new Mensagem(),false);
                        }
                        else{
                            ApoioInternet.mensagemInternetOFF(CentroMensagensActivity.this,floatingActionButton);
                        }
                    }
                    else{
                        // After alteraEscala switches to another scale, escalaInicial differs from
                        // the user's scale and this dialog refuses the post.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CentroMensagensActivity.this,R.style.MeuDialogThemeGeral);
                        builder.setIcon(R.drawable.information_1);
                        builder.setTitle("Não Permitido");
                        builder.setMessage("Só é permitido publicar mensagens na sua própria escala...");
                        builder.setNegativeButton("Fechar", null);
                        builder.show();
                    }
                }
                else{
                    // Mirror-calendar mode only shows the warning dialog.
                    Apoio.criaDialogAvisoCalendarioEspelho(CentroMensagensActivity.this);
                }

            }
        });
    }


    /**
     * METODO VAI O VERIFICAR SE EXISTE MENSAGENS OU NAO E IMPRIME O RESULTADO
     */
    private void imprimeLista(boolean isObtidoDados){
        //SUBTITULO
        if(listaMensgsColaborador == true){
            // Collaborator mode titles the list with the person's name instead of the scale name.
            toolbar_subtitle.setText(nomeColaborador);
        }
        else{
            toolbar_subtitle.setText(nomeEscala);
        }

        //LISTA
        if(isObtidoDados == true){
            //CASO EXISTA LISTA DE MENSAGENS
            linearLayout1.setVisibility(View.VISIBLE);//MOSTRA LAYOUT_MSGS
            // Success path: show the list layout and hide both the empty and failure layouts.
            linearLayout2.setVisibility(View.GONE);//ESCONDE LAYOUT_SEMGIREC_MSGS DA ACTIVITY
            linearLayout3.setVisibility(View.GONE);//ESCONDE GIRECT_ICON

            //REGISTAS
            if(mensagensList.size() > 0){
                // A new adapter is built on each redraw from the current mensagensList and this
                // activity as callback, so rows added or removed in place show after this call.
                MensagensAdapter mensagensAdapter =  new MensagensAdapter(CentroMensagensActivity.this,CentroMensagensActivity.this,utilizador,mensagensList,this);
                listView1.setAdapter(mensagensAdapter);//caso exista registo imprime no listview

            }
            else{
                //LISTA VAZIA
                linearLayout1.setVisibility(View.GONE);
                // Data was obtained but has no rows: show the empty layout with text that depends
                // on the mode.
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.GONE);
                if(listaMensgsColaborador == true){
                    textView1.setText("Utilizador sem mensagens...");
                }
                else{
                    textView1.setText("Ainda ninguém escreveu uma mensagem nesta escala...");
                }
            }
        }
        else{
            //CASO DE FALHA
            linearLayout1.setVisibility(View.GONE);
            // Failure path (obtidoDados false): only the third layout is shown.
            linearLayout2.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * METODO CAPTURA TODAS AS MENSAGENS DE UMA DETERMINADA ESCALA
     * OU DE UM DADO COLABORADOR
     */
    private void capturaMensagensRemotas(){

        // Resets state before the request so that, if it fails, the failure layout shows instead
        // of stale rows.
        obtidoDados = false;
        mensagensList.clear();

        //POST
        HashMap<String,String> postDados = new HashMap<>();
        // Every fetch sends the current scale and year; collaborator mode also sends colaboradorID
        // below.
        postDados.put("escala", escalaInicial);
        postDados.put("ano", String.valueOf(anoAtual));
        postDados.put("mobile", "android");

        //URL
        String url;//centro_mensagens.php

        if(listaMensgsColaborador == true){
            //MENSAGENS DE UM COLABORADOR
            //nesta condição o nome da escala passa a ser o nome de uma PESSOA
            toolbar_subtitle.setText(nomeColaborador);
            // Collaborator mode sends "&listacolaborador" as the action with the collaborator ID;
            // scale mode sends "&listaescala" with no ID.
            postDados.put("colaboradorID", String.valueOf(colaboradorID));
            url = ApoioURLs.criaUrlMysqlRemoto(this,"centro_mensagens.php","&listacolaborador",utilizador);
        }
        else{
            //MENSAGENS DE UMA ESCALA
            //nesta condição o nome da escala corresponde ao nome da escla
            toolbar_subtitle.setText(nomeEscala);
            // The subtitle is set here as well as in imprimeLista, so the new name shows while the
            // request is still running.
            url = ApoioURLs.criaUrlMysqlRemoto(this,"centro_mensagens.php","&listaescala",utilizador);
        }

        // The reply comes back as a string to processoTerminado; the list and layouts are only
        // touched inside that callback.
        MySqlRemotoMensagensTasck mySqlRemotoMensagensTasck = new MySqlRemotoMensagensTasck(this, postDados, true,
                new MySqlRemotoMensagensTasck.Callback() {
                    @Override
                    public void processoTerminado(String resposta) {
                        // Any non-null, non-empty reply counts as data even if it converts to no
                        // messages; imprimeLista then checks the size and shows the empty layout.
                        if((resposta != null) &&(resposta.isEmpty() == false) ){
                            //CONVERTO PARA LISTA
                            mensagensList = ApoioJSON.converteParaArrayMensagens(resposta);
                            // mensagensList now refers to a new list, which the adapter built in
                            // imprimeLista will use.
                            obtidoDados = true;
                        }
                        else{
                            // A null or empty reply leaves the list cleared and shows the failure
                            // layout.
                            obtidoDados = false;
                        }
                        //IMPRIME LISTA
                        imprimeLista(obtidoDados);
                    }
                });
        // The URL built above is the execute argument; the POST fields went in through the
        // constructor.
        mySqlRemotoMensagensTasck.execute(url);

    }


    /**
     * (INTERFACE-MENSGCALLBACK)
     * metodo gatilho para caso o utilizador pretenda editar uma mensagem
     * @param msg mensagem a editar
     * @param position posicao dentro do adaptador
     */
    @Override
    public void editarMensagem(Mensagem msg, int position) {
        // Saved before the dialog opens because the server reply arrives later and must know which
        // row to replace.
        posicao = position;//indica qual a posicao da mensagem a ser alterada na lista
        if(ApoioInternet.isOnLine(this) == true){
            criaDialogMensagem(msg,true);
        }
        else{
            ApoioInternet.mensagemInternetOFF(this,floatingActionButton);
        }
    }


    /**
     * METODO RESPONSAVEL POR CRIAR UMA NOVA MENSAGEM OU
     * EDITAR UMA MENSAGEM JÁ REGISTADA
     * @param mensg objeto Mensagem a preencher com o texto escrito pelo utilizador
     * @param editarMensg true para editar, false para uma nova mensagem
     */
    private void criaDialogMensagem(Mensagem mensg, boolean editarMensg){
        //DIALOG
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MeuDialogThemeGeral );

        // The same dialog serves create and edit; only the icon, title, button text and request
        // action change.
        if(editarMensg){
            //EDITAR
            builder.setIcon(R.drawable.pencil_1);
            builder.setTitle("Editar Mensagem");
        }
        else{
            //NOVO
            builder.setIcon(R.drawable.ic_message_reply_text_4);
            builder.setTitle("Nova Mensagem");
        }

        // The dialog can be dismissed by tapping outside; nothing is sent in that case.
        builder.setCancelable(true);//podera ser fechada fora dos botoes
        // Inflated with a null parent because the AlertDialog supplies its own container.
        View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_mensagem,null);
        builder.setView(dialogView);

        //FINAL
        final AlertDialog dialog = builder.create();
        //VISIBIDADE DO TECLADO
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        //CONTROLE
        final EditText editText1 = dialogView.findViewById(R.id.editText1);
        // The layout's own buttons are used instead of builder buttons, so each listener must
        // dismiss the dialog itself.
        Button bt_neutro = dialogView.findViewById(R.id.bt_neutro);//ADICIONAR
        Button bt_positivo = dialogView.findViewById(R.id.bt_positivo);//FECHAR

        //ALTERAR-BOTAO-NEUTRO
        if(editarMensg == true){
            //EDITAR
            bt_neutro.setText("Alterar");
        }
        else{
            //NOVA
            bt_neutro.setText("Adicionar");
        }

        //mensg (RECEVEMOS UMA MENSAGEM OU NAO, SE NAO RECEVERMOS ENTAO É UMA NOVA MENSAGEM)
        if(mensg != null && mensg.getMensagem() != null && mensg.getMensagem().isEmpty() == false){
            // Prefills the text when editing, or when the dialog reopens after a rejection, since
            // mensg then still carries the rejected text. A blank Mensagem gives an empty field.
            editText1.setText(mensg.getMensagem());
        }
        else{
            editText1.setText("");
        }
        //POSICIONO-O CURSOR NO FIM
        editText1.requestFocus();
        // Focus plus selection at the text length puts the cursor after the existing text, with
        // the keyboard requested as visible above.
        editText1.setSelection(editText1.getText().length());

        //AO-CLICAR-NO-BOTAO-ADICIONAR
        bt_neutro.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Connectivity is checked again at send time because it may have dropped since the
                // dialog opened.
                if(ApoioInternet.isOnLine(CentroMensagensActivity.this) == true){
                    //receve a mensagem
                    String txtMensagem = editText1.getText().toString().trim();

                    // The text is trimmed, so whitespace-only input counts as empty and keeps the
                    // dialog open with a prompt.
                    if(txtMensagem.isEmpty() == false){
                        // The date string uses the day captured in onCreate, and one is added to
                        // the zero-based month (Calendar month 2 is sent as 3), each part passed
                        // through Apoio.regularizaNumero; dataMs below is read at send time.
                        obtidoDados = false;
                        //guarda os dados
                        String data =
                                anoAtual+"-"+
                                        Apoio.regularizaNumero(String.valueOf(mesAtual+1))+"-"+
                                        Apoio.regularizaNumero(String.valueOf(diaAtual));
                        // capturaNumeroTelemovel, called next, may return null, and that value
                        // goes into both the object and the POST map.
                        long dataMs = ApoioDatasHoras.capturaObjetoCalendar().getTimeInMillis();

                        //numero de telemovel do utilizador
                        String telemovelColaborador = capturaNumeroTelemovel();

                        //PREENCHER O OBJETO MENSAGEM
                        //ID NAO INSERIMOS PORQUE AINDA NAO FOI CRIADO
                        mensg.setColaboradorID(utilizador.getColaboradorID());//ID DO COLABORADOR
                        // The local object is filled with the same values as the POST so it can be
                        // put into the list on success without a new fetch; a new message gets no
                        // id here.
                        mensg.setEscalaID(utilizador.getEscalaID());//ESCALA-ID DO COLABORADOR
                        mensg.setEscala(utilizador.getEscalaInicial());//ESCALA-INICIAL DO COLABORADOR
                        mensg.setNome(utilizador.getNomeColaborador());//NOME DO COLABORADOR
                        mensg.setTelemovel(telemovelColaborador);//TELEMOVEL DO COLABORADOR
                        mensg.setMensagem(txtMensagem);//MENSAGEM ESCRITA NO DIALOGO
                        mensg.setData(data);//ANO-MES-DIA
                        mensg.setDataMS(dataMs);//DATA EM MILIS
                        mensg.setAno(String.valueOf(anoAtual));//ANO ATUAL
                        mensg.setListaMensgsColaborador(listaMensgsColaborador);

                        // Sender fields always come from the logged-in user, not from the scale
                        // currently viewed.
                        HashMap<String,String> postDados = new HashMap<>();
                        postDados.put("colaboradorID", String.valueOf(utilizador.getColaboradorID()));//ID DO COLABORADOR da ESCALA INICIAL
                        postDados.put("escalaID", String.valueOf(utilizador.getEscalaID()));//ID DA ESCALA do colaborador
                        postDados.put("escala", utilizador.getEscalaInicial());//escala onde o utilizador está a mandando a mensagem
                        postDados.put("nome", utilizador.getNomeColaborador());//nome do colab
                        postDados.put("telemovel",telemovelColaborador);//telemovel la
                        postDados.put("mensagem", txtMensagem);
                        postDados.put("data", data);
                        postDados.put("dataMs", String.valueOf(dataMs));
                        postDados.put("ano", String.valueOf(anoAtual));
                        postDados.put("mobile", "android");

                        String url;
                        // Edit adds the message id and uses the "&editar" action; a new message
                        // uses "&inserir".
                        if(editarMensg == true){
                            //EDITAR MSG
                            postDados.put("id", String.valueOf(mensg.getId()));
                            url = ApoioURLs.criaUrlMysqlRemoto(CentroMensagensActivity.this,"centro_mensagens.php","&editar",utilizador);
                        }
                        else{
                            //INSERIR NOVA MENSAGEM
                            url = ApoioURLs.criaUrlMysqlRemoto(CentroMensagensActivity.this,"centro_mensagens.php","&inserir",utilizador);
                        }

                        // This reply handler reads editarMensg, posicao and mensg when it runs,
                        // after the dialog has been dismissed.
                        MySqlRemotoMensagensTasck mySqlRemotoMensagensTasck = new MySqlRemotoMensagensTasck(CentroMensagensActivity.this, postDados,
                                true, new MySqlRemotoMensagensTasck.Callback() {
                            @Override
                            public void processoTerminado(String resposta) {
                                // Only "Sucesso", in any letter case, changes the list.
                                if((resposta != null) && (resposta.equalsIgnoreCase("Sucesso") == true)){
                                    //ADICIONO-A-LISTA
                                    obtidoDados = true;
                                    if(editarMensg == true){
                                        //ELIMINA-DA-LISTA
                                        mensagensList.remove(posicao);
                                        // An edit moves the row to the top: in a 5-item list,
                                        // editing index 3 removes it and reinserts it at 0,
                                        // leaving 5 items.
                                        mensagensList.add(0,mensg);//adiciona ao inicio
                                    }
                                    else{
                                        // A new message is added to the top of the list.
                                        mensagensList.add(0,mensg);//adiciona ao inicio
                                    }
                                    //imprime a lista atualizada
                                    imprimeLista(obtidoDados);
                                    Toast.makeText(CentroMensagensActivity.this,"Sucesso!",Toast.LENGTH_SHORT).show();
                                }
                                else if((resposta != null) && (resposta.equalsIgnoreCase("Rejeitada") == true)){
                                    //RECUSADA
                                    AlertDialog.Builder builder = new AlertDialog.Builder(CentroMensagensActivity.this,R.style.MeuDialogThemeGeral );
                                    // A "Rejeitada" reply shows this notice; "Corrigir" reopens
                                    // the dialog with the same object and mode, so the user edits
                                    // the rejected text.
                                    builder.setIcon(R.drawable.information_2);
                                    builder.setTitle("Mensagem Rejeitada");
                                    builder.setMessage("A sua mensagem foi rejeitada porque possuía uma ou mais palavras que não são permitidas.\n\nPor favor, corrija a sua mensagem...");
                                    builder.setNegativeButton("Corrigir", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            //CORRIGIR
                                            criaDialogMensagem(mensg,editarMensg);
                                        }
                                    });
                                    builder.show();
                                }
                                else{
                                    // Any other reply, including null, only shows a toast; the
                                    // list is left as it was.
                                    Toast.makeText(CentroMensagensActivity.this,"Erro!",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        // The request is started and the dialog closes at once, without waiting
                        // for the reply.
                        mySqlRemotoMensagensTasck.execute(url);
                        dialog.dismiss();
                    }
                    else{
                        Toast.makeText(CentroMensagensActivity.this,"Por favor, escreva a sua mensagem...",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // Offline at send time: the dialog stays open so the text is not lost.
                    ApoioInternet.mensagemInternetOFF(CentroMensagensActivity.this,floatingActionButton);
                }
            }
        });

        //AO-CLICAR-NO-BUTAO-FECHAR
        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending anything.
                dialog.dismiss();
            }
        });
        //imprime o dialogo
        dialog.show();
    }




    /**
     * METODO CAPTURA O NUMERO DE TELEMOVEL DO UTILIZADOR DENTRO DA ESCALA
     * @return numero de telemovel, ou null se o utilizador nao for encontrado
     */
    private String capturaNumeroTelemovel(){
        String telemovel = null;
        // Looks the user up in the collaborators of escalaID, which is the scale currently viewed
        // and can be changed by alteraEscala.
        ArrayList<Colaborador> arrayList = ApoioEscalas.listaTodosColaboradoresOrdenadoID(this,escalaID);
        for (Colaborador c: arrayList) {
            // Linear search by collaborator ID; the first match wins.
            if(c.getColaboradorID() == utilizador.getColaboradorID()){
                telemovel = c.getTelemovel();
                break;
            }
        }
        // Null when no collaborator in that scale has the user's ID.
        return telemovel;
    }


    /**
     * METODO BUTAO FISICO ATRAS
     * SE LISTA DE MENSAGENS = FALSO ENTAO OCORREU "CLICK HAMBURG"
     * E É DEVOLVIDO hamburgMensagensNotify = false
     */
    @Override
    public void onBackPressed() {
       // Only scale mode returns a result to the caller, with hamburgMensagensNotify false;
       // collaborator mode finishes with no result set.
       if(listaMensgsColaborador == false){
           Intent i = new Intent();
           i.putExtra("hamburgMensagensNotify",false);
           setResult(RESULT_OK,i);
       }
       // Must run after setResult, because the base implementation finishes the activity.
       super.onBackPressed();
    }



    /**
     * METODOS-CONFIGURAÇÕES
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu has two change-scale items; both are hidden in collaborator mode below.
        getMenuInflater().inflate(R.menu.menu_mensagens, menu);
        //AVALIO SE A LISTA VISULIZADA É DE UM COLABORADOR
        if(listaMensgsColaborador == true){
            //APAGA O BOTAO-ALTERAR-ESCALA
            menu.findItem(R.id.alterar_escala).setVisible(false);
            // Both IDs lead to the same DialogAlterarEscala in onOptionsItemSelected.
            menu.findItem(R.id.menu_alterar_escala).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar up button, two change-scale entries and help are handled here; anything else
        // goes to the base class.
        int id = item.getItemId();
        if(id == android.R.id.home){
            // Up mirrors onBackPressed: same result in scale mode only, then finish.
            if(listaMensgsColaborador == false){
                Intent i = new Intent();
                i.putExtra("hamburgMensagensNotify",false);
                setResult(RESULT_OK,i);
            }
            finish();
            return true;
        }
        else if(id == R.id.alterar_escala){
            //BUTAO ALTERAR ESCALA
            Bundle argumentos = new Bundle();
            // The dialog gets the current scale and isExportaColoboradores false; alteraEscala
            // below is the method here that applies a new scale and reloads.
            argumentos.putString("escalaInicial",escalaInicial);//Calendario Espelho CP ou Calendario Proprio
            argumentos.putBoolean("isExportaColoboradores", false);
            //DIALOGFRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogAlterarEscala dialogAlterarEscala =  DialogAlterarEscala.criaInstancia(argumentos);
            dialogAlterarEscala.show(fragmentManager, null);
            return true;
        }
        else if(id == R.id.menu_alterar_escala){
            //BUTAO ALTERAR ESCALA
            Bundle argumentos = new Bundle();
            // Same as the alterar_escala branch, for the second menu item.
            argumentos.putString("escalaInicial",escalaInicial);//Calendario Espelho CP ou Calendario Proprio
            argumentos.putBoolean("isExportaColoboradores", false);
            //DIALOGFRAGMENT
            FragmentManager fragmentManager = getSupportFragmentManager();
            DialogAlterarEscala dialogAlterarEscala =  DialogAlterarEscala.criaInstancia(argumentos);
            dialogAlterarEscala.show(fragmentManager, null);
            return true;
        }
        else if(id == R.id.menu_ajuda){
            // Static help text from string resources; the close button's empty listener only
            // dismisses.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_39);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);//podera ser fechada fora dos butoes
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {

                }
            });
            builder.show();
            return true;
        }
        // Unhandled items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }




    //INTERFACES-DADOS-OBSERVADOS-CENTROMENSGS

    /**
     * (INTERFACE-MENSGCALLBACK)
     * metodo procedente do interface ligado ao click do menu da mensagem
     * ao selecionar o butao ELIMINAR
     * @param mensg msg a eliminar
     * @param position posicao dentro do adaptador
     */
    @Override
    public void eliminarMensagem(final Mensagem mensg, int position) {
        // Stored before confirmation, since the reply handler removes the row at posicao.
        posicao = position;
        if(ApoioInternet.isOnLine(this) == true){
            AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.MeuDialogThemeGeral);
            builder.setTitle("Eliminar Mensagem?");
            builder.setIcon(R.drawable.delete_1);
            // Not cancelable, so the user must answer yes or no.
            builder.setCancelable(false);//NAO-PODENDO-SER-FECHADO-FORA-DOS-BUTOES
            // "Sim" sits on the negative button and "Não" on the positive one; only "Sim" sends
            // the request.
            builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if(mensg != null){
                        //ENVIAR-DADOS-MYSQL-REMOTO
                        obtidoDados = false;
                        // Delete sends only the message id and the mobile tag with the "&remove"
                        // action.
                        HashMap<String,String> postDados = new HashMap<>();
                        postDados.put("id", String.valueOf(mensg.getId()));
                        postDados.put("mobile", "android");

                        String url = ApoioURLs.criaUrlMysqlRemoto(CentroMensagensActivity.this,"centro_mensagens.php","&remove",utilizador);
                        MySqlRemotoMensagensTasck mySqlRemotoMensagensTasck = new MySqlRemotoMensagensTasck(CentroMensagensActivity.this, postDados,
                                true, new MySqlRemotoMensagensTasck.Callback() {
                            @Override
                            public void processoTerminado(String resposta) {
                                if((resposta != null) && (resposta.equalsIgnoreCase("Sucesso") == true)){
                                    // On success the row is removed locally and the list redrawn,
                                    // with no new fetch.
                                    obtidoDados = true;
                                    //ELIMINA-DA-LISTA
                                    mensagensList.remove(posicao);
                                    //imprime a lista atualizada
                                    imprimeLista(obtidoDados);
                                    Toast.makeText(CentroMensagensActivity.this,"Sucesso!",Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // On failure the list is left unchanged.
                                    Toast.makeText(CentroMensagensActivity.this,"Erro!",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        mySqlRemotoMensagensTasck.execute(url);
                    }
                    else{
                        // Reached only when the adapter passed a null message.
                        Toast.makeText(CentroMensagensActivity.this,"Impossível!\nObjeto nulo",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            builder.show();
        }
        else{
            ApoioInternet.mensagemInternetOFF(CentroMensagensActivity.this,floatingActionButton);
        }
    }

    /**
     * É ALTERADA A ESCALA PARA UMA DETERMINADA E LISTADO AS MENSAGENS COM BASE NESSA ESCALA
     * @param onde escala inicial escolhida
     * @param escalaID ID da escala escolhida
     * @param nomeDeposito nome da escala escolhida
     * @param reinicia nao utilizado nesta actividade
     */
    @Override
    public void alteraEscala(String onde, int escalaID, String nomeDeposito, boolean reinicia) {
        // Switching scale replaces all three scale fields, then refetches; reinicia is ignored
        // here.
        this.escalaInicial = onde;//Calendario Espelho CP ou Calendario Proprio
        this.escalaID = escalaID;//alterando la o escalaID
        this.nomeEscala = nomeDeposito;
        toolbar_subtitle.setText(nomeDeposito);
        //CAPTURO-AS-MENSAGENS-DA-ESCALA-SELECIONADA
        capturaMensagensRemotas();
    }



    //INTERFACE-ROTACAO-SCREEN
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key here must match the names read in onCreate's restore branch.
        super.onSaveInstanceState(outState);
        outState.putString("escalaInicial", escalaInicial);
        outState.putString("nomeEscala", nomeEscala);
        outState.putInt("escalaID", escalaID);
        outState.putInt("anoAtual", anoAtual);
        outState.putInt("mesAtual", mesAtual);
        outState.putInt("diaAtual", diaAtual);
        outState.putBoolean("obtidoDados", obtidoDados);
        // The whole current list is saved, so a rotation redraws without a network call.
        outState.putParcelableArrayList("mensagensList", mensagensList);
        outState.putInt("posicao", posicao);
        outState.putInt("colaboradorID",colaboradorID);
        outState.putString("nomeColaborador", nomeColaborador);
        outState.putBoolean("listaMensgsColaborador", listaMensgsColaborador);

    }


    //INTERFACE PESQUISAR COLABORADORE
    @Override
    public void pesquisaColaboradoresClickCurto(String into, int idParaPesquisa, int posicao, int headerID, boolean isEscalaEspecifica) {

    }
    /**
     * Empty implementation; this screen takes no action on search events.
     */
    @Override
    public void pesquisaColaboradoresClickLongo(Pesquisar pesquisar) {

    }
    /**
     * Empty implementation of the filter callback.
     */
    @Override
    public void pesquisaColaboradoresFiltraPesquisa(String into, int idParaPesquisa, int posicao, int headerID, boolean isEscalaEspecifica, Pesquisar colaborador) {

    }


    /**
     * METODOS QUE PERTENCEM A BARRA-PESQUISA
     */
    @Override
    public void pesquisaRotacao(String tabela, String palavraPesquisa, int idParaPesquisa, int posicao, int headerID, boolean isEscalaEspecifica) {

    }
    /**
     * Empty implementation, like pesquisaRotacao above.
     */
    @Override
    public void pesquisaComboio(String tabela, String palavraPesquisa, int idParaPesquisa, int posicao, int headerID, boolean isEscalaEspecifica) {

    }
    /**
     * Empty implementation; message editing goes through editarMensagem instead.
     */
    @Override
    public void alteraMensagem(String mensagem) {

    }


}
