package welrovo.vitor.meu_calendario_cp;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.dados.TelefonesCarga;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesCargaSQL;

/**
 * Lists the freight contacts by "orgao" under the title "tipoContacto" of the launch extras and
 * offers to call the internal, fixed or mobile number of a tapped contact. The screen itself is
 * TelefonesUteisActivity's; only the list and the numbers differ.
 */
public class TelefonesCargaActivity extends TelefonesUteisActivity {

    private ArrayList<TelefonesCarga> lista;

    //********************************************************************************************************************************
    //*** LISTA ***
    //********************************************************************************************************************************
    @Override
    protected ArrayList<HashMap<String,String>> listaLinhas() {
        lista=new TelefonesCargaSQL(this).listaTodosContactosOrdenado(this);
        ArrayList<HashMap<String,String>> linhas=new ArrayList<>();
        for (TelefonesCarga helper:lista){
            linhas.add(criaLinha(helper.getOrgao(),helper.getLocal()+"\n"+helper.getHorarioFuncionamento()));
        }
        return linhas;
    }

    @Override
    protected void telefonaContacto(int posicao) {
        TelefonesCarga helper=lista.get(posicao);
        constroiDialogTelefonar(helper.getOrgao(),new String[]{"Interno","Fixo","Móvel"},
                new String[]{helper.getContactoInterno(),helper.getContactoFixo(),helper.getContactoMovel()});
    }
}
