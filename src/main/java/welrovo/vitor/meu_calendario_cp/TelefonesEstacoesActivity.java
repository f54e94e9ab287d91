/*
 * Lists the station phone contacts stored for the line given in the launching Intent, read once in
 * onCreate from TelefonesEstacoesSQL into estacoesList. When the list is empty, it swaps the list
 * layout for an empty-state layout and offers to start IntentServiceAtualizaEscalas, provided the
 * device is online and that service's static flag says it is not already running. Tapping a row
 * calls controiDialogTelefonar, whose radio buttons write the chosen internal or external number
 * into the shared field numeroTelefone. That dialog's "Sim" button reads the field at click time
 * to place the call through ApoioTelefone. Leaving by the up arrow or by back both return
 * RESULT_OK with an empty Intent.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.TelefonesEstacoesAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesEstacoesSQL;

public class TelefonesEstacoesActivity extends AppCompatActivity {

    //VIEWS
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;//Includes da Toolbar
    private ListView listView1;
    private LinearLayout linearLayout1, linearLayout2;

    //OUTROS
    private String linha, titulo;
    /**
     * Number the call dialog will dial. It is reset to the external contact each time
     * controiDialogTelefonar builds a dialog and is changed by that dialog's radio listener, so it
     * always reflects the most recently opened dialog.
     */
    private String numeroTelefone;
    /**
     * Replaced in onCreate by the SQL result; the click listener indexes into it by row position.
     */
    private ArrayList<TelefonesUteis> estacoesList=new ArrayList<>();

    //********************************************************************************************************************************
    //*** ON_CREATE ***
    //********************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telefones_estacoes);

        //VIEWS
        toolBar=(Toolbar)this.findViewById(R.id.toolbar);
        toolbar_title = (TextView)this.findViewById(R.id.toolbar_title);//Includes da Toolbar
        toolbar_subtitle = (TextView)this.findViewById(R.id.toolbar_subtitle);//Includes da Toolbar
        linearLayout1=(LinearLayout)this.findViewById(R.id.linearLayout1);
        linearLayout2=(LinearLayout)this.findViewById(R.id.linearLayout2);
        listView1=(ListView)this.findViewById(R.id.listView1);

        //VARIAVEIS
        Bundle bundle = getIntent().getExtras();
        // The launching Intent must carry extras, because getExtras is dereferenced without a
        // check. linha chooses which contacts are loaded and titulo fills the custom toolbar
        // title.
        linha =bundle.getString("linha");
        titulo=bundle.getString("titulo");

        //TOOLBAR
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        // setSupportActionBar above is what makes getSupportActionBar non-null here; presses on
        // the up arrow arrive in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(titulo);
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        //LISTA E LISTVIEW
        TelefonesEstacoesSQL sql=new TelefonesEstacoesSQL(this);
        // Ordered contacts for the line; the size test below decides between the list and the
        // empty-state path.
        estacoesList=sql.listaTodosContactosOrdenado(this,linha);
        if (estacoesList.size()>0){//Lista NÃO está vazia. Tabela tem registos
            TelefonesEstacoesAdapter listAdapter=new TelefonesEstacoesAdapter(this,estacoesList);
            listView1.setAdapter(listAdapter);
            //Listener listView
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes estacoesList directly because the adapter was built from
                    // this same list.
                    TelefonesUteis helper= estacoesList.get(position);
                    controiDialogTelefonar(helper);
                }
            });
        }
        else{//Lista está vazia. Tabela ainda SEM registos. Chamar as escalas
            //VIEWS
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            //DIALOGO
            AlertDialog.Builder dialog=new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            dialog.setIcon(R.drawable.information_1);
            dialog.setTitle("Sem Contactos!");
            dialog.setMessage("Vai ser necessário através da funcionalidade de atualização das escalas, descarregar para a base de dados os contactos que irão ser aqui mostrados.\n\nAtualizar escalas?");
            // Not cancelable, so the dialog closes only through Cancelar or Sim.
            dialog.setCancelable(false);
            dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Connectivity is checked first. The service is started only while its static
                    // intentServiceAtivo flag is false, so a second tap during an update only
                    // shows a message instead of starting another run.
                    if (ApoioInternet.isOnLine(TelefonesEstacoesActivity.this)){//Online
                        if (!IntentServiceAtualizaEscalas.intentServiceAtivo){
                            Intent intencao=new Intent(TelefonesEstacoesActivity.this, IntentServiceAtualizaEscalas.class);
                            intencao.putExtra("mainactivity_button","mainactivity_button");
                            startService(intencao);
                        }
                        else{
                            Apoio.criaMensagemGenerica(TelefonesEstacoesActivity.this,findViewById(android.R.id.content),"Atualização das escalas a decorrer...");
                        }
                    }
                    else{//Sem internet
                        ApoioInternet.mensagemInternetOFF(TelefonesEstacoesActivity.this,findViewById(android.R.id.content));
                    }
                }
            });
            dialog.show();
        }
    }

    //********************************************************************************************************************************
    //*** OUTROS MÉTODOS ***
    //********************************************************************************************************************************
    private void controiDialogTelefonar(final TelefonesUteis helper) {
        // The local titulo hides the field titulo and holds the station name used in the dialog
        // text.
        String titulo=helper.getNomeEstacao();
        AlertDialog.Builder dialog=new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialog.setIcon(R.drawable.phone_classic);
        dialog.setTitle("Telefone");
        dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The number is read when the button is clicked, not when the dialog is built, so it
        // follows whichever radio button is checked at that moment.
        dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // null, empty, "---" and "***" all count as no number. For example, an internal
                // contact stored as "***" goes to the "Contacto inválido!" branch.
                if (numeroTelefone!=null && !numeroTelefone.equals("---") && !numeroTelefone.equals("***") && !numeroTelefone.isEmpty()){
                    // Adds the country prefix only when neither form is present: "912345678"
                    // becomes "+351912345678", while "00351912345678" is dialled unchanged. The
                    // field itself is modified, but a later radio change or reopening the dialog
                    // reloads it from helper.
                    if (!numeroTelefone.startsWith("+351") && !numeroTelefone.startsWith("00351")){
                        numeroTelefone="+351"+numeroTelefone;
                    }
                    ApoioTelefone.efetuaChamada(TelefonesEstacoesActivity.this,numeroTelefone);
                }
                else{
                    // For an invalid number, offers to open the user's own contacts through
                    // ApoioTelefone instead of dialling.
                    AlertDialog.Builder dialog=new AlertDialog.Builder(TelefonesEstacoesActivity.this,R.style.MeuDialogThemeGeral);
                    dialog.setIcon(R.drawable.information_1);
                    dialog.setTitle("Contacto inválido!");
                    dialog.setMessage("Abrir a sua agenda pessoal de contactos?");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ApoioTelefone.abreAgendaContactos(TelefonesEstacoesActivity.this);
                        }
                    });
                    dialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });

        //VIEW
        LayoutInflater layoutInflater=getLayoutInflater();
        // Inflated with no parent because the view is handed to the dialog through setView.
        View view=layoutInflater.inflate(R.layout.layout_dialog_telefones_estacoes, null);
        TextView textView=(TextView)view.findViewById(R.id.textView1);
        RadioGroup radioGroup=(RadioGroup)view.findViewById(R.id.radioGroup1);
        RadioButton radioButton1=(RadioButton)view.findViewById(R.id.radioButton1);
        RadioButton radioButton2=(RadioButton)view.findViewById(R.id.radioButton2);
        //VIEW_CONTEUDO
        textView.setText("Ligar para a Estação de "+titulo+"?");
        String dados1="Telefone Interno : "+helper.getContactoInterno();
        // The escaped regex turns each literal "***" into "---" in the label only. numeroTelefone
        // still receives the raw value, which is why the call check rejects both forms.
        radioButton1.setText(dados1.replaceAll("\\*\\*\\*","---"));
        String dados2="Telefone Externo: "+helper.getContactoExterno();
        radioButton2.setText(dados2.replaceAll("\\*\\*\\*","---"));
        //VIEW_EXTRA
        radioButton1.setChecked(false);
        radioButton2.setChecked(true);
        //VARIAVEIS
        numeroTelefone=helper.getContactoExterno();
        //CONTROI DIALOGO
        dialog.setView(view);
        AlertDialog diag=dialog.create();
        //RADIOGROUP_LISTENER
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int idSelecionado) {
                // Any other checked id leaves numeroTelefone unchanged.
                switch (idSelecionado){
                    case R.id.radioButton1:{
                        numeroTelefone=helper.getContactoInterno();
                    }
                    break;
                    case R.id.radioButton2:{
                        numeroTelefone=helper.getContactoExterno();
                    }
                    break;
                }
            }
        });
        diag.show();
    }

    //********************************************************************************************************************************
    //*** ON_OPTIONS_ITEM_SELECTED ***
    //********************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow: report RESULT_OK with an empty Intent and finish. Returning true marks the
        // item as handled.
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            Intent intent=new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //********************************************************************************************************************************
    //*** ON_BACK_PRESSED ***
    //********************************************************************************************************************************
    @Override
    public void onBackPressed() {
        // Back press returns the same RESULT_OK as the up arrow; the superclass call then finishes
        // the activity.
        Intent intent=new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }


}
