/*
 * Lists unit contacts of one type taken from the "tipoContacto" extra. The full string is shown as
 * the toolbar title, and the string with its first eight characters removed is the key passed to
 * TelefonesUnidsSQL. An empty result swaps in an empty-state layout and offers to start
 * IntentServiceAtualizaEscalas when online and not already running. Otherwise each item gets
 * colours in repeating blocks of two before being handed to TelefonesUnidsAdapter. Tapping a row
 * asks for confirmation, then either dials the number with a +351 prefix or offers the user's
 * contacts when the number is a placeholder.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.TelefonesUnidsAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUM;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUnidsSQL;

public class TelefonesUnidsActivity extends AppCompatActivity {

    //VIEWS
    private Toolbar toolBar;
    private TextView textView,toolbar_title,toolbar_subtitle;
    private ListView listView1;
    private LinearLayout linearLayout1,linearLayout2;

    //OUTROS
    private String tipoContacto;
    /**
     * Filled in onCreate; its items are recoloured in place before the adapter receives the list.
     */
    private ArrayList<TelefonesUM>lista;

    //****************************************************************************************************************************************
    //*** ON_CREATE ***
    //****************************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telefones_unidades_motoras);

        //VIEWS
        toolBar=(Toolbar)this.findViewById(R.id.toolbar);
        toolbar_title=(TextView)this.findViewById(R.id.toolbar_title);
        toolbar_subtitle=(TextView)this.findViewById(R.id.toolbar_subtitle);
        linearLayout1=(LinearLayout)this.findViewById(R.id.linearLayout1);
        linearLayout2=(LinearLayout)this.findViewById(R.id.linearLayout2);
        listView1=(ListView)this.findViewById(R.id.listView1);
        textView=(TextView)this.findViewById(R.id.textView2);

        //VARIAVEIS
        Bundle bundle=getIntent().getExtras();
        // Must be present and at least eight characters long, or the substring call below throws.
        tipoContacto=bundle.getString("tipoContacto");

        //TOOLBAR
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(tipoContacto);
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        //LISTA
        TelefonesUnidsSQL sql=new TelefonesUnidsSQL(this);
        // substring(8, length) drops the first eight characters. For example, "ABCDEFGHxyz"
        // queries "xyz" while the toolbar still shows "ABCDEFGHxyz".
        lista=sql.listaTodosContactosTipo(this,tipoContacto.substring(8,tipoContacto.length()));
        if (lista.size()==0){//Sem contactos
            //VIEWS
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            //DIALOGO
            AlertDialog.Builder dialog=new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            dialog.setIcon(R.drawable.information_1);
            dialog.setTitle("Sem Contactos!");
            dialog.setMessage("Vai ser necessário através da funcionalidade de atualização das escalas, descarregar para a base de dados os contactos que irão ser aqui mostrados.\n\nAtualizar escalas?");
            // Not cancelable, so only Cancelar or Sim closes it.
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
                    // Same rule as the station screen: online first, then start the service only
                    // while its static flag says no update is running.
                    if (ApoioInternet.isOnLine(TelefonesUnidsActivity.this)){//Online
                        if (!IntentServiceAtualizaEscalas.intentServiceAtivo){
                            Intent intencao=new Intent(TelefonesUnidsActivity.this, IntentServiceAtualizaEscalas.class);
                            intencao.putExtra("mainactivity_button","mainactivity_button");
                            startService(intencao);
                        }
                        else{
                            Apoio.criaMensagemGenerica(TelefonesUnidsActivity.this,findViewById(android.R.id.content),"Atualização das escalas a decorrer...");
                        }
                    }
                    else{//Sem internet
                        ApoioInternet.mensagemInternetOFF(TelefonesUnidsActivity.this,findViewById(android.R.id.content));
                    }
                }
            });
            dialog.show();
        }
        else{//Com contactos
            //Alterar a cor de fundo
            int contador=0;
            boolean controlo;
            for (int i=0;i<lista.size();i++){
                contador++;
                TelefonesUM helper=lista.get(i);
                if (contador<=2){
                    controlo=false;
                }
                else{
                    controlo=true;
                }
                if (controlo){
                    helper.setCorNumero(R.color.amarelo_12);
                    helper.setCorFundo(R.color.preto_10);
                }
                else{
                    helper.setCorNumero(R.color.amarelo_13);
                    helper.setCorFundo(R.color.preto_7);
                }
                // Resetting after the fourth item restarts the two-and-two pattern for the next
                // block.
                if (contador==4){
                    contador=0;
                }
                lista.set(i,helper);
            }
            //ListView
            TelefonesUnidsAdapter listAdapt=new TelefonesUnidsAdapter(this,lista);
            listView1.setAdapter(listAdapt);
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // final so the nested button listener can read the chosen contact.
                    final TelefonesUM helper=lista.get(position);
                    AlertDialog.Builder dialog=new AlertDialog.Builder(TelefonesUnidsActivity.this,R.style.MeuDialogThemeGeral);
                    dialog.setIcon(R.drawable.phone_classic);
                    dialog.setTitle("Telefone");
                    dialog.setMessage("Ligar para o numero \""+helper.getNumeroTelefone()+"\"?");
                    // Unlike the empty-state dialog, this one can be dismissed by tapping outside
                    // it or pressing back.
                    dialog.setCancelable(true);
                    dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The number is copied to a local variable, so adding the prefix below
                            // does not change the stored contact.
                            String telefone=helper.getNumeroTelefone();
                            // null, empty, "---" and "***" are rejected as placeholders.
                            if (telefone!=null && !telefone.equals("---") && !telefone.equals("***") && !telefone.isEmpty()){
                                // Prefix only when neither "+351" nor "00351" is present:
                                // "212345678" becomes "+351212345678".
                                if (!telefone.startsWith("+351") && !telefone.startsWith("00351")){
                                    telefone="+351"+telefone;
                                }
                                ApoioTelefone.efetuaChamada(TelefonesUnidsActivity.this,telefone);
                            }
                            else{
                                // For an invalid number, offers to open the user's personal
                                // contacts instead of dialling.
                                AlertDialog.Builder dialog=new AlertDialog.Builder(TelefonesUnidsActivity.this,R.style.MeuDialogThemeGeral);
                                dialog.setIcon(R.drawable.information_1);
                                dialog.setTitle("Contacto inválido!");
                                dialog.setMessage("Abrir a sua agenda pessoal de contactos?");
                                dialog.setCancelable(false);
                                dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        ApoioTelefone.abreAgendaContactos(TelefonesUnidsActivity.this);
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
                    dialog.show();
                }
            });
        }
    }

    //****************************************************************************************************************************************
    //*** ON_OPTIONS_ITEM_SELECTED ***
    //****************************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up arrow: return RESULT_OK with an empty Intent, finish, and report the item as handled.
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            Intent intent=new Intent();
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //****************************************************************************************************************************************
    //*** ON_BACK_PRESSED ***
    //****************************************************************************************************************************************
    @Override
    public void onBackPressed() {
        // Back press returns the same RESULT_OK as the up arrow before the default back handling.
        Intent intent=new Intent();
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

}
