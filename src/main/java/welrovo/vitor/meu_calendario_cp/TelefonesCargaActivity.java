package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesCarga;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesCargaSQL;

/**
 * Lists the freight contacts by "orgao" under the title "tipoContacto" of the launch extras and
 * offers to call the internal, fixed or mobile number of a tapped contact.
 */
public class TelefonesCargaActivity extends AppCompatActivity {

    //VIEWS
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;//Includes da Toolbar
    private ListView listView1;
    private LinearLayout linearLayout1, linearLayout2;

    //OUTROS
    private String tipoContacto;
    private ArrayList<TelefonesCarga> lista;

    //********************************************************************************************************************************
    //*** ON_CREATE ***
    //********************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telefones_estacoes);

        //VIEWS
        toolBar=(Toolbar)this.findViewById(R.id.toolbar);
        toolbar_title=(TextView)this.findViewById(R.id.toolbar_title);
        toolbar_subtitle=(TextView)this.findViewById(R.id.toolbar_subtitle);
        linearLayout1=(LinearLayout)this.findViewById(R.id.linearLayout1);
        linearLayout2=(LinearLayout)this.findViewById(R.id.linearLayout2);
        listView1=(ListView)this.findViewById(R.id.listView1);

        //VARIAVEIS
        tipoContacto=getIntent().getExtras().getString("tipoContacto");

        //TOOLBAR
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(tipoContacto);
        toolbar_subtitle.setVisibility(View.GONE);

        //LISTA E LISTVIEW
        lista=new TelefonesCargaSQL(this).listaTodosContactosOrdenado(this);
        if (lista.size()>0){//Com contactos
            ArrayList<HashMap<String,String>> linhas=new ArrayList<>();
            for (TelefonesCarga helper:lista){
                HashMap<String,String> linha=new HashMap<>();
                linha.put("titulo",helper.getOrgao());
                linha.put("detalhe",helper.getLocal()+"\n"+helper.getHorarioFuncionamento());
                linhas.add(linha);
            }
            listView1.setAdapter(new SimpleAdapter(this,linhas,android.R.layout.simple_list_item_2,
                    new String[]{"titulo","detalhe"},new int[]{android.R.id.text1,android.R.id.text2}));
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TelefonesCarga helper=lista.get(position);
                    constroiDialogTelefonar(helper.getOrgao(),
                            new String[]{helper.getContactoInterno(),helper.getContactoFixo(),helper.getContactoMovel()});
                }
            });
        }
        else{//Sem contactos. Chamar as escalas
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            constroiDialogSemContactos();
        }
    }

    //********************************************************************************************************************************
    //*** OUTROS MÉTODOS ***
    //********************************************************************************************************************************
    private void constroiDialogTelefonar(String titulo, final String[] numeros) {
        CharSequence[] itens={"Telefone Interno: "+numeros[0],"Telefone Fixo: "+numeros[1],"Telefone Móvel: "+numeros[2]};
        AlertDialog.Builder dialog=new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialog.setIcon(R.drawable.phone_classic);
        dialog.setTitle("Ligar para "+titulo+"?");
        dialog.setItems(itens, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                efetuaChamada(numeros[i]);
            }
        });
        dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.show();
    }

    private void efetuaChamada(String telefone) {
        // Same "no number" values and +351 rule as the stations screen
        if (telefone!=null && !telefone.equals("---") && !telefone.equals("***") && !telefone.isEmpty()){
            if (!telefone.startsWith("+351") && !telefone.startsWith("00351")){
                telefone="+351"+telefone;
            }
            ApoioTelefone.efetuaChamada(this,telefone);
        }
        else{
            AlertDialog.Builder dialog=new AlertDialog.Builder(this,R.style.MeuDialogThemeGeral);
            dialog.setIcon(R.drawable.information_1);
            dialog.setTitle("Contacto inválido!");
            dialog.setMessage("Abrir a sua agenda pessoal de contactos?");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ApoioTelefone.abreAgendaContactos(TelefonesCargaActivity.this);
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

    private void constroiDialogSemContactos() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialog.setIcon(R.drawable.information_1);
        dialog.setTitle("Sem Contactos!");
        dialog.setMessage("Vai ser necessário através da funcionalidade de atualização das escalas, descarregar para a base de dados os contactos que irão ser aqui mostrados.\n\nAtualizar escalas?");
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
                if (ApoioInternet.isOnLine(TelefonesCargaActivity.this)){//Online
                    if (!IntentServiceAtualizaEscalas.intentServiceAtivo){
                        Intent intencao=new Intent(TelefonesCargaActivity.this, IntentServiceAtualizaEscalas.class);
                        intencao.putExtra("mainactivity_button","mainactivity_button");
                        startService(intencao);
                    }
                    else{
                        Apoio.criaMensagemGenerica(TelefonesCargaActivity.this,findViewById(android.R.id.content),"Atualização das escalas a decorrer...");
                    }
                }
                else{//Sem internet
                    ApoioInternet.mensagemInternetOFF(TelefonesCargaActivity.this,findViewById(android.R.id.content));
                }
            }
        });
        dialog.show();
    }

    //********************************************************************************************************************************
    //*** ON_OPTIONS_ITEM_SELECTED ***
    //********************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            // RESULT_OK makes MainActivity (request 18) show the phone directories dialog again
            setResult(RESULT_OK, new Intent());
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
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
