/*
 * Shows the stops of one train for the current date. onCreate takes the train number from the
 * launching Intent and starts a background PesquisaComboioTask. pesquisaComboioTerminado parses
 * the JSON it returns into paragensLista, the list that HorariosAdapter displays. The toolbar
 * subtitle shows the train's status, and the refresh menu item is shown only while
 * verfDataPesqsAntPost is 0 and stops were found. A dialog opened from the options menu searches
 * another train number through the same obtemParagens path. The list, number, status, date and
 * flag are saved in onSaveInstanceState and restored on recreation instead of fetching again.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.HorariosAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.PesquisaComboioTask;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioJSON;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Paragem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HorariosActivity extends AppCompatActivity implements PesquisaComboioTask.Callback {
    private Toolbar toolBar;
    private TextView toolbar_title,toolbar_subtitle;
    private Menu iconMenu;
    private ListView listView1;
    private ProgressBar progressBar;
    /**
     * Starts as an empty list so clear and size calls are valid before any result arrives. Once
     * the adapter exists it holds this same instance, so the list is cleared and refilled in place
     * rather than reassigned.
     */
    private ArrayList<Paragem> paragensLista=new ArrayList<>();
    private String numeroComboio,dataPesquisa;
    private PesquisaComboioTask pesqsComboioTask;
    /**
     * Status text from the last response. Null means no valid schedule and keeps the subtitle
     * hidden; an empty string means on schedule and is shown as "À tabela".
     */
    private String situacaoComboio;
    /**
     * When this is 0 the subtitle and the refresh item are shown; any other value hides both. Only
     * verificaDataPesquisa assigns it, apart from restoring it from the bundle.
     */
    private int verfDataPesqsAntPost;
    private HorariosAdapter horariosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horarios);
        toolBar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=(TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle=(TextView) findViewById(R.id.toolbar_subtitle);
        listView1=(ListView)findViewById(R.id.listView1);

        // From API 23 (M) onward progressBar1 is used, otherwise progressBar2; all later code
        // touches only the progressBar field.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            progressBar=(ProgressBar)findViewById(R.id.progressBar1);
        }else{
            progressBar=(ProgressBar)findViewById(R.id.progressBar2);
        }
        // The empty title keeps the action bar from showing a title next to the custom
        // toolbar_title TextView.
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Consultar Horário");
        toolbar_subtitle.setVisibility(View.GONE);

        // A fresh start fetches for today's date. On recreation the saved state is reused and no
        // request is sent, so the list survives rotation.
        if (savedInstanceState == null) {
            numeroComboio=getIntent().getStringExtra("numeroComboio");
            dataPesquisa=ApoioDatasHoras.capturaDataAtual("-",true);
            verificaDataPesquisa();
            obtemParagens(numeroComboio);

        } else {
            // Replaces the initial empty list with the saved one before imprimeListView builds the
            // adapter around it.
            paragensLista=savedInstanceState.getParcelableArrayList("paragensLista");
            numeroComboio=savedInstanceState.getString("numeroComboio");
            situacaoComboio=savedInstanceState.getString("situacaoComboio");
            dataPesquisa=savedInstanceState.getString("dataPesquisa");
            verfDataPesqsAntPost=savedInstanceState.getInt("verfDataPesqsAntPost");

            toolbar_title.setText(numeroComboio+" - Horário");
            // The subtitle is shown only if stops exist and a status was kept. Every hiding path
            // sets situacaoComboio to null, so a null here leaves the subtitle GONE.
            if(paragensLista.size()>0 && situacaoComboio!=null){
                toolbar_subtitle.setVisibility(View.VISIBLE);
                if(situacaoComboio.equals("")){
                    toolbar_subtitle.setText("À tabela");
                }else{
                    toolbar_subtitle.setText(situacaoComboio);
                }
            }
            imprimeListView();
        }
    }


    //Obtem estaçoes------------------------------------
    private void obtemParagens(String numeroComboio){
        // Cleared so a status from a previous train cannot remain if this request fails before a
        // response sets it.
        situacaoComboio=null;//Reset para posterior verificação.
        // The request path is the train number followed by the search date as path segments.
        String url="https://www.infraestruturasdeportugal.pt/negocios-e-servicos/horarios-ncombio/"+numeroComboio
                +"/"+dataPesquisa;
        progressBar.setVisibility(View.VISIBLE);
        // A search that is still pending or running is cancelled before the new one starts; a
        // FINISHED task is left alone.
        if(pesqsComboioTask!=null && pesqsComboioTask.getStatus()!= AsyncTask.Status.FINISHED){
            pesqsComboioTask.cancel(true);
        }
        //Inicia pesquisa em segundo plano no servidor
        pesqsComboioTask=(PesquisaComboioTask) new PesquisaComboioTask(this,this,this)
                .execute(url);

    }
    //FIM Obtem estaçoes-----------------------------------


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Menu is kept in iconMenu so the callback can toggle the refresh item later. Refresh
        // starts visible only when verfDataPesqsAntPost is 0.
        getMenuInflater().inflate(R.menu.menu_horarios, menu);
        this.iconMenu = menu;
        if(verfDataPesqsAntPost == 0){
            menu.findItem(R.id.atualizar_comboio).setVisible(true);
        }else{
            menu.findItem(R.id.atualizar_comboio).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three items are handled: the Up arrow closes the screen, novo_comboio opens the search
        // dialog, and atualizar_comboio repeats the search for the current train.
        int id=item.getItemId();
        if(id== android.R.id.home){
            //Seta voltar para trás fecha a activity
            finish();
            return true;
        }if(id==R.id.novo_comboio){
            // The dialog opens only when online. Otherwise ApoioInternet shows its offline message
            // on the content view, and the item still counts as handled.
            if(ApoioInternet.isOnLine(this)){
                AlertDialog.Builder builder=new AlertDialog.Builder(this,R.style.MeuDialogThemeGeral);
                builder.setTitle("Consultar Horário");
                builder.setIcon(R.drawable.timetable_2);
                builder.setCancelable(true);
                //Cria a view para a AlertDialog
                final View view=getLayoutInflater().inflate(R.layout.layout_dialog_consultar_horario,null);
                builder.setView(view);
                final EditText editText=(EditText) view.findViewById(R.id.editText1);
                Button bt_negativo=(Button)view.findViewById(R.id.bt_negativo);
                Button bt_positivo=(Button)view.findViewById(R.id.bt_positivo);
                // The dialog is created before the listeners are set so they can dismiss it; the
                // layout's own buttons take the place of AlertDialog buttons.
                final AlertDialog dialog=builder.create();
                  /*Método auxiliar de confirmação do editText
                   **********************************************************/
                editText.requestFocus();
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the keyboard's search action triggers a lookup. Returning false for
                        // other actions leaves them to the default handling.
                        if(actionId==EditorInfo.IME_ACTION_SEARCH){
                            try{
                                String str_numeroComboio=editText.getText().toString().trim();
                                // The trimmed text must be longer than two characters and accepted
                                // by Apoio.isDigito: "123" passes, while "12" shows the toast.
                                // numeroComboio is set before obtemParagens so the callback titles
                                // the new train.
                                if(str_numeroComboio.length()>2 && Apoio.isDigito(str_numeroComboio)){
                                    numeroComboio=str_numeroComboio;
                                    obtemParagens(numeroComboio);
                                    if(dialog.isShowing()){dialog.dismiss();}
                                }else{
                                    Toast.makeText(HorariosActivity.this, "Por favor, indique um numero de comboio válido?", Toast.LENGTH_SHORT).show();
                                }
                            }catch (Exception e){
                                Log.i("Nuno","Erro:\n"+e.getMessage());
                                Toast.makeText(HorariosActivity.this,"Erro!\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
                            }

                            return true;
                        }
                        return false;
                    }
                });
                /*FIM Método auxiliar de confirmação do editText
                 **********************************************************/
                //Listener do botao positivo
                bt_positivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            String str_numeroComboio=editText.getText().toString().trim();
                            // Same validation as the search-key path, so both ways of confirming
                            // behave alike.
                            if(str_numeroComboio.length()>2 && Apoio.isDigito(str_numeroComboio)){
                                numeroComboio=str_numeroComboio;
                                obtemParagens(numeroComboio);
                                if(dialog.isShowing()){dialog.dismiss();}
                            }else{
                                Toast.makeText(HorariosActivity.this, "Por favor, indique um numero de comboio válido?", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Log.i("Nuno","Erro:\n"+e.getMessage());
                            Toast.makeText(HorariosActivity.this,"Erro!\n"+e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                //FIM Listener do botao positivo

                //Listener do botao negativo
                bt_negativo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();//Fecha a dialog
                    }
                });
                //FIM Listener do botao negativo
                //Seta para que o teclado apareça automaticamente
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                );//Fim Seta para que o teclado apareça automaticamente
                // Closes the soft keyboard on every dismissal, whether from a button, a successful
                // search or a tap outside the cancelable dialog.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ApoioTeclado.fechaTecladoVirtual_2(HorariosActivity.this,HorariosActivity.this);//Fecha teclado Virtual quando desaparece a Dialog
                    }
                });
                dialog.show();
            }else{
                ApoioInternet.mensagemInternetOFF(this,findViewById(android.R.id.content));
            }
            return true;
        }if(id==R.id.atualizar_comboio){
            // Repeats the search for the same train and the stored dataPesquisa, which is not
            // recomputed here.
            obtemParagens(numeroComboio);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    //**************CALLBACK***** da PesquisaComboioTask************************
    // Implements PesquisaComboioTask.Callback.
    @Override
    public void pesquisaComboioTerminado(String result) {
        // The title is set first so it names the searched number even when the search fails.
        toolbar_title.setText(numeroComboio+" - Horário");
        // result is either null, "off_line", "erro_1" or JSON text. Every failure path clears the
        // list and hides both the progress bar and the refresh item.
        if(result!=null){
            if(result.equals("off_line")){
                Toast.makeText(this,"A conetividade com a Internet falhou!",Toast.LENGTH_LONG).show();
                limpaListViewOcultaProgressBar();
            }else if(result.equals("erro_1")){
                Toast.makeText(this,"Erro MalformedURLException!",Toast.LENGTH_SHORT).show();
                limpaListViewOcultaProgressBar();
            }else{
                try {
                    JSONObject jsonObjectResult=new JSONObject(result);
                    // The expected JSON is a "response" object holding Origem, Destino, an
                    // optional SituacaoComboio and the NodesPassagemComboio array. A missing
                    // origin or destination is treated as schedule not found.
                    if(jsonObjectResult.has("response")){
                        JSONObject response=jsonObjectResult.getJSONObject("response");

                        String origem=null;
                        String destino=null;

                        if(response.has("Origem")){origem=response.getString("Origem");}
                        if(response.has("Destino")){destino=response.getString("Destino");}
                        // Stored before the other checks. If a later check fails,
                        // limpaListViewOcultaProgressBar sets it back to null.
                        if(response.has("SituacaoComboio")){situacaoComboio=response.getString("SituacaoComboio");}


                        if(!Apoio.stringIsNull(origem) && !Apoio.stringIsNull(destino)){
                            if(response.has("NodesPassagemComboio")){
                                // Cleared in place because the adapter holds this list. Each array
                                // element becomes one Paragem, added in server order.
                                paragensLista.clear();
                                JSONArray jsonArray=response.getJSONArray("NodesPassagemComboio");
                                Log.i("Rita","jsonArray.length(): "+jsonArray.length());
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject jsonParagem=jsonArray.getJSONObject(i);
                                    Paragem paragem= ApoioJSON.constroiObjetoParagem(jsonParagem);
                                    paragensLista.add(paragem);
                                }
                                Log.i("Rita","paragensLista.size(): "+paragensLista.size());
                                // The list is sorted ascending only when
                                // Apoio.verificaOrdenaParagens says so from the response, and this
                                // happens before the adapter is notified.
                                if(Apoio.verificaOrdenaParagens(response)){
                                    Apoio.ordenaArrayObjetosParagemASC(paragensLista);
                                }
                                imprimeListView();

                                // An empty stops array still counts as not found: the subtitle and
                                // refresh item are hidden and a toast is shown.
                                if(paragensLista.size()>0){
                                    // The flag is recomputed before deciding whether the status
                                    // and refresh apply.
                                    verificaDataPesquisa();
                                    if(verfDataPesqsAntPost==0){
                                        toolbar_subtitle.setVisibility(View.VISIBLE);
                                        // The response may lack SituacaoComboio; it is used here
                                        // because a list was found, and a missing or empty value
                                        // means on schedule.
                                        if(situacaoComboio==null || situacaoComboio.equals("")){
                                            // Normalized to an empty string so that onCreate after
                                            // rotation, which requires a non-null status, shows "À
                                            // tabela" again.
                                            situacaoComboio="";
                                            toolbar_subtitle.setText("À tabela");
                                        }else{
                                            toolbar_subtitle.setText(situacaoComboio);
                                        }
                                        iconMenu.findItem(R.id.atualizar_comboio).setVisible(true);
                                    }else{
                                        toolbar_subtitle.setVisibility(View.GONE);
                                        toolbar_subtitle.setText(null);
                                        iconMenu.findItem(R.id.atualizar_comboio).setVisible(false);
                                        situacaoComboio=null;//Ponho a situacaoComboio a null para guarda
                                    }
                                }else{
                                    toolbar_subtitle.setVisibility(View.GONE);
                                    toolbar_subtitle.setText(null);
                                    iconMenu.findItem(R.id.atualizar_comboio).setVisible(false);
                                    situacaoComboio=null;//Ponho a situacaoComboio a null para guarda
                                    Toast.makeText(this,"Horário não encontrado!",Toast.LENGTH_SHORT).show();
                                }
                                // The progress bar is hidden here only on this branch; every other
                                // branch hides it inside limpaListViewOcultaProgressBar.
                                progressBar.setVisibility(View.GONE);
                            }else{
                                limpaListViewOcultaProgressBar();
                                Toast.makeText(this,"Horário não encontrado!",Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            limpaListViewOcultaProgressBar();
                            Toast.makeText(this,"Horário não encontrado!",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        limpaListViewOcultaProgressBar();
                        Toast.makeText(this,"Horário não encontrado!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.i("Rita","JSONException: "+e.getMessage());
                    limpaListViewOcultaProgressBar();
                    Toast.makeText(this,"Erro JSONException!",Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            limpaListViewOcultaProgressBar();
            Toast.makeText(this, "Horário não encontrado!", Toast.LENGTH_SHORT).show();
        }
        //Se a rotação do ecran está ativa
        if(ApoioEcran.rotacaoEcranAtiva(this)){
            ApoioEcran.desbloqueiaOrientacaoEcran(this);
        }
    }
    //**************FIM CALLBACK***** da PesquisaComboioTask******************

    //**************Imprimir ListView***************** ************************
    private void imprimeListView(){
        // The adapter is built once around paragensLista, and later calls only notify it. This
        // relies on the list object not being replaced after the adapter is created.
        if(horariosAdapter!=null){
            horariosAdapter.notifyDataSetChanged();
        }else{
            horariosAdapter=new HorariosAdapter(this,paragensLista);
            listView1.setAdapter(horariosAdapter);
        }
    }

    /**
     * Shared failure reset: hides the status and refresh item, nulls situacaoComboio, empties the
     * shown list and hides the progress bar. It uses iconMenu, so the options menu must already
     * exist.
     */
    private void limpaListViewOcultaProgressBar(){
        toolbar_subtitle.setVisibility(View.GONE);
        toolbar_subtitle.setText(null);
        iconMenu.findItem(R.id.atualizar_comboio).setVisible(false);
        situacaoComboio=null;//Ponho a situacaoComboio a null para guarda
        paragensLista.clear();
        imprimeListView();
        progressBar.setVisibility(View.GONE);
    }
    //*************FIM Imprimir ListView************************************/



    //VERIF DATA PESQS ANT POST*******************************************************
    private void verificaDataPesquisa(){
        // Every call sets the flag to 0, so the subtitle and refresh item become available after
        // each search that finds stops.
        verfDataPesqsAntPost=0;
    }
    //FIM VERIF DATA PESQS ANT POST****************************************************


    //*******************SAVE INSTANCE STATE******************************
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each value is saved under the same key that onCreate reads back. putParcelableArrayList
        // requires the Paragem items to be Parcelable.
        super.onSaveInstanceState(outState);
        outState.putString("numeroComboio",numeroComboio);
        outState.putParcelableArrayList("paragensLista",paragensLista);
        outState.putString("situacaoComboio",situacaoComboio);
        outState.putString("dataPesquisa",dataPesquisa);
        outState.putInt("verfDataPesqsAntPost",verfDataPesqsAntPost);

    }
    //*******************FIM SAVE INSTANCE STATE******************************

}
