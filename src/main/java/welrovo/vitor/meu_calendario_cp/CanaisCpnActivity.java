/*
 * Shows every CP-N channel row that CanaisCpnSQL returns, one per line section with its start and
 * end points. The toolbar, the empty-table view and dialog, and the RESULT_OK on leaving come from
 * CanaisActivity; this class supplies the header texts and draws each row.
 */
package welrovo.vitor.meu_calendario_cp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import welrovo.vitor.meu_calendario_cp.dados.RadioSolo;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityCanaisCpnBinding;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensCanaisCpnBinding;
import welrovo.vitor.meu_calendario_cp.sql.CanaisCpnSQL;

/**
 * Lists the ground-train radio CP-N channel of each line section (start and end). The launcher
 * passes no extras.
 */
public class CanaisCpnActivity extends CanaisActivity {

    //********************************************************************************************************************************
    //*** ON_CREATE ***
    //********************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View binding; the layout must keep the ids that mostraCanais receives.
        ActivityCanaisCpnBinding binding = ActivityCanaisCpnBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //CABECALHO
        binding.textView1.setText("Linha / Troço");
        binding.textView2.setText("Canal");

        //TOOLBAR E LISTA
        lista = new CanaisCpnSQL(this).listaTodosCanaisCPN(this);
        // lista must be assigned before this call, since mostraCanais checks its size to choose
        // between the list and the empty view.
        mostraCanais(binding.toolbar, "Canais CP-N", "RSC - Rádio Solo Comboio",
                binding.listView1, binding.linearLayout1, binding.linearLayout2);
    }

    @Override
    protected View criaLinha(int position, View convertView, ViewGroup parent) {
        LayoutItensCanaisCpnBinding item;
        // A recycled row carries its binding in the tag, so views are looked up only when a row is
        // first inflated.
        if (convertView == null) {
            item = LayoutItensCanaisCpnBinding.inflate(getLayoutInflater(), parent, false);
            item.getRoot().setTag(item);
        } else {
            item = (LayoutItensCanaisCpnBinding) convertView.getTag();
        }
        // All four columns are refilled on every call, because a recycled row still holds the
        // texts of its previous channel.
        RadioSolo radioSolo = lista.get(position);
        item.textView1.setText(radioSolo.getLinha());
        item.textView2.setText(radioSolo.getTrocoIni());
        item.textView3.setText(radioSolo.getTrocoFim());
        item.textView4.setText(radioSolo.getCanalCPN());
        return item.getRoot();
    }
}
