package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.ApoioAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.dados.RadioSolo;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutToolbarGeralBinding;

/**
 * What the two ground-train radio channel screens share (CanaisCpnActivity, CanaisSimplexActivity):
 * the toolbar, the list of channels or, with none stored, the offer to update the schedules, and
 * RESULT_OK on leaving. Each screen inflates its own layout (the same view ids) and draws its rows.
 */
public abstract class CanaisActivity extends AppCompatActivity {

    protected ArrayList<RadioSolo> lista;

    //********************************************************************************************************************************
    //*** LISTA ***
    //********************************************************************************************************************************
    // Chamado no onCreate de cada ecrã, com a lista já lida
    protected void mostraCanais(LayoutToolbarGeralBinding toolbar, String titulo, String subtitulo,
                                ListView listView1, LinearLayout linearLayout1, LinearLayout linearLayout2) {
        //TOOLBAR
        toolbar.meuToolbar.setTitle("");
        setSupportActionBar(toolbar.meuToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.toolbarTitle.setText(titulo);
        toolbar.toolbarSubtitle.setText(subtitulo);

        //LISTA
        if (lista.size() > 0) {//Com canais
            listView1.setAdapter(new CanaisAdapter());
        } else {//Sem canais. Chamar as escalas
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
            ApoioAtualizaEscalas.constroiDialogSemRegistos(this, "Sem Canais!", "os canais");
        }
    }

    // A vista da linha do canal lista.get(position)
    protected abstract View criaLinha(int position, View convertView, ViewGroup parent);

    private class CanaisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lista.size();
        }

        @Override
        public Object getItem(int position) {
            return lista.get(position);
        }

        @Override
        public long getItemId(int position) {
            return lista.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return criaLinha(position, convertView, parent);
        }
    }

    //********************************************************************************************************************************
    //*** ON_OPTIONS_ITEM_SELECTED ***
    //********************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            // RESULT_OK makes MainActivity (request 19 Simplex, 20 CP-N) show the radio channels dialog again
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
