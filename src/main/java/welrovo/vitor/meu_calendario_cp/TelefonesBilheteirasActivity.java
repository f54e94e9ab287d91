package welrovo.vitor.meu_calendario_cp;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesBilheteirasSQL;

/**
 * Lists the ticket offices of every line, by station name, and offers to call the internal or
 * external number of a tapped one. The launcher passes no extras. The screen itself is
 * TelefonesUteisActivity's; only the title, the list and the call title differ.
 */
public class TelefonesBilheteirasActivity extends TelefonesUteisActivity {

    private ArrayList<TelefonesUteis> lista;

    //********************************************************************************************************************************
    //*** LISTA ***
    //********************************************************************************************************************************
    @Override
    protected String leTipoContacto() {
        return "Bilheteiras";
    }

    @Override
    protected ArrayList<HashMap<String,String>> listaLinhas() {
        lista=new TelefonesBilheteirasSQL(this).listaTodosContactos(this);
        ArrayList<HashMap<String,String>> linhas=new ArrayList<>();
        for (TelefonesUteis helper:lista){
            linhas.add(criaLinha(helper.getNomeEstacao(),helper.getLinha()));
        }
        return linhas;
    }

    @Override
    protected void telefonaContacto(int posicao) {
        TelefonesUteis helper=lista.get(posicao);
        constroiDialogTelefonar("a Bilheteira de "+helper.getNomeEstacao(),new String[]{"Interno","Externo"},
                new String[]{helper.getContactoInterno(),helper.getContactoExterno()});
    }
}
