/*
 * Lets the user pick one half of a double rotation stored as "first/second", with each half shown
 * on a radio button. A pick records in editRotacaoDupla whether the second half was chosen, opens
 * the service screen for that day with the received data and closes this chooser; the button only
 * closes it. The title bar is removed before the content view is set.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class RotacaoDuplaWidgetActivity extends AppCompatActivity {

    private int dia, mes, ano, tipoClasse;
    private String dataTrabalho;
    private boolean editRotacaoDupla, mostraDiaSeguinte, mostraDiaAnterior, modoDatasPosteriores;
    private Rotacao rotacao, rotacaoDupla;
    private Utilizador utilizador;
    private RadioGroup radioGroup;
    private Button button1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title request has to come before the content view is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rotacao_dupla_widget);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        button1 = findViewById(R.id.button1);

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // Every value comes from the launching intent; the three flags default to false, and
        // abreAtividade always sends modoDatasPosteriores as false whatever is read here.
        Bundle extras = getIntent().getExtras();
        dia = extras.getInt("dia");
        mes = extras.getInt("mes");
        ano = extras.getInt("ano");
        dataTrabalho = extras.getString("dataTrabalho");
        rotacao = extras.getParcelable("rotacao");
        rotacaoDupla = extras.getParcelable("rotacaoDupla");
        editRotacaoDupla = extras.getBoolean("editRotacaoDupla");
        mostraDiaSeguinte = extras.getBoolean("mostraDiaSeguinte", false);
        mostraDiaAnterior = extras.getBoolean("mostraDiaAnterior", false);
        modoDatasPosteriores = extras.getBoolean("modoDatasPosteriores", false);
        tipoClasse = extras.getInt("tipoClasse");

        // The effective rotation is split on "/", its first part labelling the first button and
        // its second part the second.
        String[] rots = rotacao.getRotacaoEfetiva().split("/");
        final String primeiraRotacao = rots[0];
        final String segundaRotacao = rots[1];

        // Labels are set by child position while the listener matches ids radioButton1 and
        // radioButton2, so those buttons must stay first and second in the group.
        RadioButton radioButton1 = (RadioButton) radioGroup.getChildAt(0);
        radioButton1.setText(primeiraRotacao);

        RadioButton radioButton2 = (RadioButton) radioGroup.getChildAt(1);
        radioButton2.setText(segundaRotacao);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // editRotacaoDupla is false for the first half and true for the second; any other
                // id falls back to the first half.
                if (checkedId == R.id.radioButton1) {
                    Toast.makeText(RotacaoDuplaWidgetActivity.this, primeiraRotacao, Toast.LENGTH_LONG).show();
                    editRotacaoDupla = false;
                } else if (checkedId == R.id.radioButton2) {
                    Toast.makeText(RotacaoDuplaWidgetActivity.this, segundaRotacao, Toast.LENGTH_LONG).show();
                    editRotacaoDupla = true;
                } else {
                    Toast.makeText(RotacaoDuplaWidgetActivity.this, primeiraRotacao, Toast.LENGTH_LONG).show();
                    editRotacaoDupla = false;
                }

                // The service screen opens and this chooser finishes at once, so it does not stay
                // in the back stack.
                abreAtividade();
                finish();
            }
        });

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void abreAtividade() {
        Intent intent = new Intent(RotacaoDuplaWidgetActivity.this, EditarVisualizarServicoActivity.class);
        intent.putExtra("dia", dia);
        intent.putExtra("mes", mes);
        intent.putExtra("ano", ano);
        // The date sent is read from the rotation object, not from the dataTrabalho extra stored
        // in onCreate.
        intent.putExtra("dataTrabalho", rotacao.getDataTrabalho());
        intent.putExtra("rotacao", rotacao);
        intent.putExtra("rotacaoDupla", rotacaoDupla);
        intent.putExtra("editRotacaoDupla", editRotacaoDupla);
        intent.putExtra("modoDatasPosteriores", false);

        // The display flags are sent as explicit booleans, and the fixed values "escala_zero", id
        // 0 and visualizarServico true go out unchanged for every pick.
        if (mostraDiaAnterior) {
            intent.putExtra("mostraDiaAnterior", true);
        } else {
            intent.putExtra("mostraDiaAnterior", false);
        }

        if (mostraDiaSeguinte) {
            intent.putExtra("mostraDiaSeguinte", true);
        } else {
            intent.putExtra("mostraDiaSeguinte", false);
        }

        intent.putExtra("escalaInicial", "escala_zero");
        intent.putExtra("escalaID", 0);
        intent.putExtra("visualizarServico", true);
        intent.putExtra("tipoClasse", tipoClasse);

        startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO);
    }
}
