/*
 * Lets the user type a train number and fetch its timetable in one of two ways, chosen by a radio
 * group whose choice ("PDF" or "IP") is kept in SharedPreferences under "tipoHorarioWidget".
 * onCreate restores that choice, saves each change, and sends both the keyboard search action and
 * the positive button through the same validation into obtemHorario. For "PDF", obtemHorario
 * starts DownloadFicheiroPdfTasck, either online or, after a warning dialog, against the local
 * file. The task reports back through downloadComboioPDF, which closes the activity only on
 * success. For "IP", it opens HorariosActivity when online and then always finishes.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;

public class HorarioWidgetActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback{

    private TextView textView1;
    private RadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;
    private EditText editText1;
    private Button button1, button2;
    /**
     * numeroComboio is read again from the text field before every call to obtemHorario;
     * tipoHorarioWidget picks the branch taken there.
     */
    private String numeroComboio, tipoHorarioWidget; // opções PDF e IP
    private SharedPreferences sharedpreferences; // objeto para ler preferencias


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_horario_widget);
        textView1 = findViewById(R.id.textView1);
        radioGroup = findViewById(R.id.radioGroup1);
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        editText1 = findViewById(R.id.editText1);
        button1 = findViewById(R.id.bt_negativo);
        button2 = findViewById(R.id.bt_positivo);

        // recuperar a ultima opção do "tipoHorarioWidget"
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // If the stored value is neither "PDF" nor "IP", no radio button is checked below and
        // obtemHorario falls into its last branch, asking the user to choose a type.
        if (sharedpreferences.contains("tipoHorarioWidget")) {
            tipoHorarioWidget = sharedpreferences.getString("tipoHorarioWidget", "PDF");
        } else tipoHorarioWidget = "PDF"; // opção pré-definida
        // definir botao de opção ativo
        if(tipoHorarioWidget.equals("PDF")){
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
        }else if(tipoHorarioWidget.equals("IP")){
            radioButton1.setChecked(false);
            radioButton2.setChecked(true);
        }

        // Each change updates the field and writes the preference with apply(), so the choice is
        // restored on the next launch.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedIdBtaoOpcao) {
                if(checkedIdBtaoOpcao == R.id.radioButton1){
                    tipoHorarioWidget = "PDF";
                    sharedpreferences.edit().putString("tipoHorarioWidget", "PDF").apply();
                }else if(checkedIdBtaoOpcao == R.id.radioButton2){
                    tipoHorarioWidget = "IP";
                    sharedpreferences.edit().putString("tipoHorarioWidget", "IP").apply();
                }
            }
        });

        // ler o tecla do tecladado "enter"
        editText1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed (returns true); other actions return false so
                // the editor keeps its default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){ // IME_ACTION_SEARCH = 3 (valor do botao "enter" do tecladado virtual do telemovel)
                    numeroComboio = editText1.getText().toString().trim();
                    // The emptiness test uses the untrimmed text while Apoio.isDigito gets the
                    // trimmed one, so input such as "  " passes the first test and is left to
                    // isDigito.
                    if(!editText1.getText().toString().isEmpty() && Apoio.isDigito(numeroComboio)) obtemHorario();
                    else{
                        Toast toast = Toast.makeText(HorarioWidgetActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER,0,0); // Gravity.CENTER_HORIZONTAL / Gravity.TOP | Gravity.END (superior direita) / Gravity.CENTER (centro)
                        editText1.requestFocus();
                    }
                    return true;
                }
                return false;
            }
        });

        button1.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                finish();
            }
        });

        // Repeats the validation of the search action; a change to the accepted input must be made
        // in both places.
        button2.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                numeroComboio = editText1.getText().toString().trim();
                if(!editText1.getText().toString().isEmpty() && Apoio.isDigito(numeroComboio)) obtemHorario();
                else{
                    Toast toast = Toast.makeText(HorarioWidgetActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER,0,0); // Gravity.CENTER_HORIZONTAL / Gravity.TOP | Gravity.END (superior direita) / Gravity.CENTER (centro)
                    editText1.requestFocus();
                }
            }
        });
    }


    private void obtemHorario(){
        // The virtual keyboard is closed first so it does not cover the dialog or the screen that
        // follows.
        ApoioTeclado.fechaTecladoVirtual(this, editText1);
        if(tipoHorarioWidget.equals("PDF")){
            if(ApoioInternet.isOnLine(this)){
                // This activity is passed both as the context and as the Callback that receives
                // the result in downloadComboioPDF. The online call uses (true, true) and the
                // offline fallback below uses (false, true), so the first flag is what separates
                // the two cases.
                new DownloadFicheiroPdfTasck(this, this, numeroComboio, true, true, this).execute(); // inicia o Asyntask
            }else{
                AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                dialog.setCancelable(true);
                dialog.setIcon(R.drawable.wifi_off_1);
                dialog.setTitle("Internet");
                dialog.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                dialog.setPositiveButton("Continuar", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        new DownloadFicheiroPdfTasck(HorarioWidgetActivity.this, HorarioWidgetActivity.this, numeroComboio, false, true, HorarioWidgetActivity.this).execute(); // inicia o Asyntask
                        dialog.dismiss();
                    }
                });
                // This button only tries to turn on Wi-Fi and closes the dialog; no download
                // starts, so the user has to submit the number again.
                dialog.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApoioInternet.ativaWifi(HorarioWidgetActivity.this);
                        Toast toast = Toast.makeText(HorarioWidgetActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG);
                        toast.show();
                        toast.setGravity(Gravity.CENTER,0,0);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }else if(tipoHorarioWidget.equals("IP")){
            if(ApoioInternet.isOnLine(this)){
                Intent i = new Intent(this, HorariosActivity.class); // iniciar uma nova activity
                i.putExtra("numeroComboio", numeroComboio);
                startActivity(i);
            }else{
                Toast toast = Toast.makeText(this, "Não existe conetividade com a Internet!", Toast.LENGTH_SHORT);
                toast.show();
                toast.setGravity(Gravity.CENTER,0,0);
            }
            // Unlike the PDF branch, which waits for the task's callback, this branch finishes the
            // activity whether or not the connection check passed.
            finish();
        }else{
            Toast toast = Toast.makeText(this, "Por favor, indique o tipo de horário?", Toast.LENGTH_SHORT);
            toast.show();
            toast.setGravity(Gravity.CENTER,0,0);
        }
    }



    // ESTE METODO É ASSOCIADO OBRIGATORIAMENTE AS IMPLEMENTACOES
    // do objeto.Callback nos objetos Asyncronos
    @Override
    public void downloadComboioPDF(String resultado){ // devolve "resultado" do objeto "DownloadFicheiroPdfTasck"
        // Any result other than "sucesso" (compared ignoring case) leaves the activity open so the
        // user can change the number or type and try again.
        if(resultado.equalsIgnoreCase("sucesso")) finish(); // fecha activity
    }


}
