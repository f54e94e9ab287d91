/*
 * Shows the simplex channel of each station on one line. The line key and the title come from the
 * launch extras, and the rows come from CanaisSimplexSQL filtered by that key. The toolbar, the
 * empty-table view and dialog, and the RESULT_OK on leaving come from CanaisActivity; this class
 * fills the header and draws each row.
 */
package welrovo.vitor.meu_calendario_cp;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import welrovo.vitor.meu_calendario_cp.dados.RadioSolo;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityCanaisSimplexBinding;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensCanaisSimplexBinding;
import welrovo.vitor.meu_calendario_cp.sql.CanaisSimplexSQL;

/**
 * Lists the ground-train radio simplex channel of each station of the line given by "linha" in the
 * launch extras, under the title "titulo".
 */
public class CanaisSimplexActivity extends CanaisActivity {

    //********************************************************************************************************************************
    //*** ON_CREATE ***
    //********************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCanaisSimplexBinding binding = ActivityCanaisSimplexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //VARIAVEIS
        Bundle bundle = getIntent().getExtras();
        // The extras are read without a null check, so the launcher must supply both "linha" and
        // "titulo".
        String linha = bundle.getString("linha");
        // Used as the toolbar title, so the screen names the chosen line.
        String titulo = bundle.getString("titulo");

        //CABECALHO
        binding.textView1.setText("Estação");
        binding.textView2.setText("Canal");

        //TOOLBAR E LISTA
        lista = new CanaisSimplexSQL(this).listaTodosCanaisSimplex(this, linha);
        // Called after lista is set, since mostraCanais decides from its size whether to show the
        // list or the empty view.
        mostraCanais(binding.toolbar, titulo, "RSC - Canais Simplex",
                binding.listView1, binding.linearLayout1, binding.linearLayout2);
    }

    @Override
    protected View criaLinha(int position, View convertView, ViewGroup parent) {
        LayoutItensCanaisSimplexBinding item;
        // A recycled row carries its binding in the tag, so inflation happens only for new rows.
        if (convertView == null) {
            item = LayoutItensCanaisSimplexBinding.inflate(getLayoutInflater(), parent, false);
            item.getRoot().setTag(item);
        } else {
            item = (LayoutItensCanaisSimplexBinding) convertView.getTag();
        }
        // Both columns are refilled on every call, so a recycled row never keeps another station's
        // text.
        RadioSolo radioSolo = lista.get(position);
        item.textView1.setText(radioSolo.getNomeEstacao());
        item.textView2.setText(radioSolo.getCanalSimplex());
        return item.getRoot();
    }
}
