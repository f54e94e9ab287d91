/*
 * Loads every CONVEL error code from ConvelSQL, sets each one's colour from its category, and
 * shows them through ConvelAdapter. Tapping a row passes that Convel object to
 * ListaErrosConvelctivity. When the table is empty, the list stays empty and ApoioAtualizaEscalas
 * shows its no-records dialog.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ConvelAdapter;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Convel;
import welrovo.vitor.meu_calendario_cp.sql.ConvelSQL;

/**
 * Lists the CONVEL error codes stored in tb_convel; a tapped code opens ListaErrosConvelctivity
 * with it as the Parcelable extra "convel".
 */
public class ConvelActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click handler can fetch the tapped code by position.
     */
    private ArrayList<Convel> lista;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convel);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        ListView listView1 = findViewById(R.id.listView1);

        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Convel");
        toolbar_subtitle.setText("Códigos de Erro");

        lista = new ConvelSQL(this).listaTodosCodigosErros(this);

        // cor do código: a mesma que ListaErrosConvelctivity dá à categoria
        for (Convel convel : lista) {
            // Only "Categoria B", in any letter case, gets the yellow colour; every other
            // category, including unexpected text, gets white. The colours are set before the
            // adapter is built.
            if (convel.getCategoria().equalsIgnoreCase("Categoria B")) {
                convel.setErroCor(R.color.amarelo_13);
            } else {
                convel.setErroCor(R.color.branco_1);
            }
        }

        // The adapter holds this same list, so click positions are indices into lista.
        listView1.setAdapter(new ConvelAdapter(this, lista));
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConvelActivity.this, ListaErrosConvelctivity.class);
                // The whole object travels as the extra under the key "convel".
                intent.putExtra("convel", lista.get(position));
                startActivity(intent);
            }
        });

        // Tabela ainda sem registos: os códigos chegam com a atualização das escalas
        if (lista.isEmpty()) {
            // The dialog opens over the empty list; the activity itself stays open.
            ApoioAtualizaEscalas.constroiDialogSemRegistos(this, "Sem Códigos!", "os códigos de erro");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow only closes the screen; no result is set.
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
