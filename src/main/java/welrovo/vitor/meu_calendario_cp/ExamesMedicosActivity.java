/*
 * Lets the user pick the day and month of a medical exam and switch its alert on or off. The
 * stored record is loaded from the database only on first creation; after recreation the values
 * come from the saved bundle instead. The fields dia, mes, alertar and dadosAlterados are shared
 * by the spinner and switch listeners, the exit handlers, gravaBaseDados and onSaveInstanceState.
 * On leaving through the up arrow or back, the record is written only if something changed, and in
 * that case the caller gets RESULT_OK with "atualizaViewPager" set to true.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ExamesMedicos;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;

public class ExamesMedicosActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    private Spinner spinner1, spinner2;
    private SwitchCompat switchCompat1;

    /**
     * These defaults are kept when no record is stored. dia is 1-based and maps to spinner
     * position dia - 1, so 1 selects the first entry.
     */
    private int dia = 1;
    private String mes = "Janeiro";
    /**
     * alertar holds the switch state as 1 for on and 2 for off. When the screen is built, any
     * value other than 1 shows the switch off.
     */
    private int alertar = 1;

    /**
     * Set to true by every spinner or switch callback. It alone decides whether leaving saves to
     * the database and returns a result, and it is kept across recreation so pending edits are
     * still saved.
     */
    private boolean dadosAlterados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exames_medicos);

        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        spinner1 = findViewById(R.id.spinner1);
        spinner2 = findViewById(R.id.spinner2);
        switchCompat1 = findViewById(R.id.switchCompat1);

        toolBar.setTitle("");
        toolBar.setSubtitle( "");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Exames Médicos");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        // Reading the database only on first creation matters because, after a rotation, the
        // bundle may hold edits not yet saved that a fresh read would overwrite.
        if(savedInstanceState==null){

            ExamesMedicosSQL examesMedicosSQL = new ExamesMedicosSQL(this);
            ExamesMedicos examesMedicos = examesMedicosSQL.listaData( this);
            examesMedicosSQL.fechaLigacoes();

            // A null result means nothing is stored yet, so the defaults above are kept.
            if(examesMedicos != null) {
                this.dia = examesMedicos.getDia();
                this.mes = examesMedicos.getMes();
                this.alertar = examesMedicos.getAlertar();
            }

        }else{

            this.dia = savedInstanceState.getInt("dia");
            this.mes = savedInstanceState.getString( "mes");
            this.alertar = savedInstanceState.getInt("alertar");

            this.dadosAlterados = savedInstanceState.getBoolean("dadosAlterados");
        }

        List<String> listaDia = new ArrayList<String>();
        // Always builds "1" to "31", whatever the month, so position p means day p + 1.
        for (int i = 1; i < 32;i++){
            listaDia.add(String.valueOf(i));
        }
        ArrayAdapter<String> dataAdapterSpinner1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaDia);
        dataAdapterSpinner1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner1.setAdapter(dataAdapterSpinner1);

        List<String> listaMes = new ArrayList<>();
        listaMes.add("Janeiro");listaMes.add("Fevereiro");
        listaMes.add("Março");listaMes.add("Abril");
        listaMes.add("Maio");listaMes.add("Junho");
        listaMes.add("Julho");listaMes.add("Agosto");
        listaMes.add("Setembro");listaMes.add("Outubro");
        listaMes.add("Novembro");listaMes.add("Dezembro");
        ArrayAdapter<String> dataAdapterSpinner2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listaMes);
        dataAdapterSpinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(dataAdapterSpinner2);

        // The selections are applied before the listeners are attached below. Any listener call
        // sets dadosAlterados, which would make leaving the screen save even with no user change.
        spinner1.setSelection((dia - 1), false);
        // The returned index is used as a position in listaMes, so it has to follow the same
        // January-first order.
        spinner2.setSelection(Apoio.capturaIndiceMes(mes), false);

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Parses the selected label back to a number, for example "15" becomes 15.
                dia = Integer.parseInt(spinner1.getSelectedItem().toString());
                dadosAlterados = true;
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The month is kept as the displayed name itself, not as an index.
                mes = spinner2.getSelectedItem().toString();
                dadosAlterados = true;
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The switch state is also set before its listener is attached, so the initial state does
        // not count as a change.
        if(alertar==1){
            switchCompat1.setChecked(true);
        }else{
            switchCompat1.setChecked(false);
        }

        switchCompat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alertar = 1;
                } else {
                    alertar = 2;
                }
                dadosAlterados = true;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemThatWasClickedId = item.getItemId();
        if (itemThatWasClickedId == android.R.id.home) {
            // With no changes, the screen finishes without setting a result, so the caller gets
            // the default cancelled result.
            if(dadosAlterados) {
                gravaBaseDados();
                Intent returnIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("atualizaViewPager", true);
                returnIntent.putExtras(bundle);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }else{
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Follows the same rule as the up arrow, so both ways of leaving behave alike.
        if(dadosAlterados) {
            gravaBaseDados();
            Intent returnIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("atualizaViewPager", true);
            returnIntent.putExtras(bundle);
            setResult(Activity.RESULT_OK, returnIntent);
            super.onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Builds a fresh record from the current fields. alertaRealizado is reset to 0 and diasAntes
     * is fixed at 30 on every save, and this screen does not let the user edit either. eliminaData
     * runs before registaData, and the connection is closed once both calls are done.
     */
    private void gravaBaseDados(){

        ExamesMedicos examesMedicos = new ExamesMedicos();
        examesMedicos.setDia(this.dia);
        examesMedicos.setMes(this.mes);
        examesMedicos.setAlertar(this.alertar);
        examesMedicos.setAlertaRealizado(0);
        examesMedicos.setDiasAntes(30);

        ExamesMedicosSQL examesMedicosSQL = new ExamesMedicosSQL(this);
        examesMedicosSQL.eliminaData();
        examesMedicosSQL.registaData(this, examesMedicos);
        examesMedicosSQL.fechaLigacoes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Everything needed to rebuild the screen and still save pending edits on exit is stored
        // here, including the changed flag.
        outState.putInt("dia", dia);
        outState.putString("mes", mes);
        outState.putInt("alertar", alertar);

        outState.putBoolean("dadosAlterados", dadosAlterados);
    }
}
