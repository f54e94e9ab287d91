/*
 * Shows a two-line list of phone contacts. Tapping one opens a dialog offering each of its
 * numbers; choosing a number places the call, or, for an empty or placeholder number, offers to
 * open the personal contacts app. onCreate calls the overridable hooks in a fixed order:
 * leTipoContacto for the title, then listaLinhas to load the contacts and build the rows. A tap
 * then calls telefonaContacto, which reads the list that listaLinhas filled, at the tapped
 * position, so an override of one hook needs the matching override of the other. Both the up arrow
 * and the back key finish with RESULT_OK.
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.dados.ApoioAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUteisSQL;

/**
 * Lists the contacts whose traffic ("trafego") is the "tipoContacto" of the launch extras
 * (Centros Operacionais, Permanências e Depósitos) and offers to call the internal or external
 * number of a tapped contact. TelefonesBilheteirasActivity and TelefonesCargaActivity extend it and
 * change only the title, the list and the numbers offered (the protected methods of LISTA).
 */
public class TelefonesUteisActivity extends AppCompatActivity {

    //VIEWS
    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;//Includes da Toolbar
    private ListView listView1;
    /**
     * These are swapped only when there are no contacts: linearLayout1 is hidden and linearLayout2
     * is shown.
     */
    private LinearLayout linearLayout1, linearLayout2;

    //OUTROS
    private String tipoContacto;
    /**
     * Filled by listaLinhas. Row positions index it directly, so it must stay in the order the
     * rows were built.
     */
    private ArrayList<TelefonesUteis> lista;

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
        tipoContacto=leTipoContacto();

        //TOOLBAR
        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText(tipoContacto);
        // The subtitle is hidden because the contact type already fills the title.
        toolbar_subtitle.setVisibility(View.GONE);

        //LISTA E LISTVIEW
        ArrayList<HashMap<String,String>> linhas=listaLinhas();
        // The click listener is attached only when there are rows, so an empty list never reaches
        // telefonaContacto.
        if (linhas.size()>0){//Com contactos
            listView1.setAdapter(new SimpleAdapter(this,linhas,android.R.layout.simple_list_item_2,
                    new String[]{"titulo","detalhe"},new int[]{android.R.id.text1,android.R.id.text2}));
            listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    telefonaContacto(position);
                }
            });
        }
        else{//Sem contactos. Chamar as escalas
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            // Shows the shared no-records dialog with the title "Sem Contactos!" and the subject
            // "os contactos".
            ApoioAtualizaEscalas.constroiDialogSemRegistos(this,"Sem Contactos!","os contactos");
        }
    }

    //********************************************************************************************************************************
    //*** LISTA ***
    //********************************************************************************************************************************
    // Título da toolbar e tipo de contacto a listar
    protected String leTipoContacto() {
        // Requires the launch intent to carry extras. TelefonesBilheteirasActivity overrides this
        // with a fixed title and needs none.
        return getIntent().getExtras().getString("tipoContacto");
    }

    // Uma linha (titulo e detalhe) por contacto
    protected ArrayList<HashMap<String,String>> listaLinhas() {
        // Filters by the type read in onCreate, so tipoContacto must already be set.
        lista=new TelefonesUteisSQL(this).listaTodosContactosTipo(this,tipoContacto);
        ArrayList<HashMap<String,String>> linhas=new ArrayList<>();
        for (TelefonesUteis helper:lista){
            // The detail line is the place, a line break, then the working hours and the day
            // separated by a space. simple_list_item_2 shows the title and this detail on separate
            // lines.
            linhas.add(criaLinha(helper.getOrgao(),helper.getLocal()+"\n"+helper.getHorarioFuncionamento()+" "+helper.getDia()));
        }
        return linhas;
    }

    // Oferece os números do contacto tocado
    protected void telefonaContacto(int posicao) {
        // posicao is the ListView position. It equals the list index because listaLinhas built one
        // row per contact, in list order.
        TelefonesUteis helper=lista.get(posicao);
        constroiDialogTelefonar(helper.getOrgao(),new String[]{"Interno","Externo"},
                new String[]{helper.getContactoInterno(),helper.getContactoExterno()});
    }

    /**
     * The keys "titulo" and "detalhe" must match the from-array of the SimpleAdapter in onCreate;
     * any other key would leave that text blank.
     */
    protected static HashMap<String,String> criaLinha(String titulo, String detalhe) {
        HashMap<String,String> linha=new HashMap<>();
        linha.put("titulo",titulo);
        linha.put("detalhe",detalhe);
        return linha;
    }

    //********************************************************************************************************************************
    //*** OUTROS MÉTODOS ***
    //********************************************************************************************************************************
    // tipos[i] é o tipo do telefone numeros[i] ("Interno", "Externo"...)
    protected void constroiDialogTelefonar(String titulo, String[] tipos, final String[] numeros) {
        // tipos must be at least as long as numeros, since both are indexed by the same i.
        // Example: tipos {"Interno","Externo"} with numeros {"N1","N2"} give the items "Telefone
        // Interno: N1" and "Telefone Externo: N2".
        CharSequence[] itens=new CharSequence[numeros.length];
        for (int i=0;i<numeros.length;i++){
            itens[i]="Telefone "+tipos[i]+": "+numeros[i];
        }
        AlertDialog.Builder dialog=new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialog.setIcon(R.drawable.phone_classic);
        dialog.setTitle("Ligar para "+titulo+"?");
        // The tapped item's index selects the number, which is why numeros is final and captured
        // by the listener.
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
            // Example: "213000000" becomes "+351213000000"; numbers already starting with "+351"
            // or "00351" are left as they are.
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
            // Not cancelable, so the user must answer Sim or Não.
            dialog.setCancelable(false);
            dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ApoioTelefone.abreAgendaContactos(TelefonesUteisActivity.this);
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
        // Gives the same result as the up arrow, so the caller receives RESULT_OK whichever way
        // the user leaves.
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
