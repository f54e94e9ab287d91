/*
 * Shows a read-only list of the updated schedules carried by the launch intent, with a toolbar
 * whose up arrow closes the screen. The list is read once in onCreate and handed to
 * ResumoActuzEscalasAdapter, which builds the rows; nothing is saved or reloaded afterwards.
 */
package welrovo.vitor.meu_calendario_cp;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ResumoActuzEscalasAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Escala;

/**
 * Opened from the "schedules updated" notification of IntentServiceAtualizaEscalas: lists the
 * schedules (and other data) of the extra "descEscalasAtualizadasList" with their new version.
 */
public class ResumoActualzEscalasActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resumo_actualz_escalas);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        ListView listView1 = findViewById(R.id.listView1);

        toolBar.setTitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Atualização Escalas");
        toolbar_subtitle.setText("O que foi atualizado");

        // The list arrives as Parcelable Escala objects under the key the notification used; if
        // the extra is absent this call returns null and the adapter receives null.
        ArrayList<Escala> descEscalasAtualizadasList = getIntent().getParcelableArrayListExtra("descEscalasAtualizadasList");
        listView1.setAdapter(new ResumoActuzEscalasAdapter(this, descEscalasAtualizadasList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; every other item goes to the superclass so the
        // default menu behaviour is kept.
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
