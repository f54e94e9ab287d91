/*
 * Lets the user set up rotation alarms: a switch turns on a daily automatic rotation alarm, a
 * spinner picks how many minutes ahead it fires, a row picks or resets its ringtone, and a dialog
 * schedules or deletes alarms for one specific rotation number stored through AlarmesSQL. Settings
 * are kept in the "AplicacaoPreferencias" SharedPreferences as soon as they change. AlarmManager
 * is not touched when the switch moves. Only when the user leaves through back or the toolbar up
 * arrow does ativaDesativaAlarmManager schedule or cancel both kinds of alarm, and then the
 * atualizaCalendario flag is returned to the caller. Turning the automatic mode on deletes every
 * specific-rotation alarm, and the specific dialog is refused while the automatic mode is on, so
 * from this screen the two modes never run together.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;

public class RotacaoAlarmeActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;
    private LinearLayout linearLayout1, linearLayout2, linearLayout3;
    private SwitchCompat switchCompat1;
    private Spinner spinner1;
    private Button button1, button2;
    private TextView textView1;

    /**
     * rotacaoAlarme mirrors the "rotacaoAlarme" preference and decides both what button1 allows
     * and which alarm ativaDesativaAlarmManager schedules; atualizaCalendario is set only by the
     * scheduled-alarms screen's result, survives recreation through onSaveInstanceState and is
     * handed back in criaIntentDevolve.
     */
    private boolean rotacaoAlarme, atualizaCalendario;

    /**
     * Lead time in minutes, one of 1, 15, 30, 45, 60, 90 or 120 once a spinner choice is handled;
     * if the preference was never written it stays 0 until then.
     */
    private long minutosAntesAlarme;
    /**
     * minutosAntesAlarmeStr must match one spinner label exactly to be reselected; the two
     * ringtone strings are the picked tone's title and URI text; alarmeRotEspc holds "Agendar" or
     * "Eliminar" from the dialog's radio group and is null until that group reports a choice.
     */
    private String minutosAntesAlarmeStr, tituloSomRotacaoAlarme, somRotacaoAlarme, alarmeRotEspc;

    /**
     * Same preferences file the whole screen reads and writes; each edit is applied asynchronously
     * with apply().
     */
    private SharedPreferences sharedpreferences;

    //sons
    private SoundPool soundPool;
    /**
     * SoundPool sample ids; index 0 is the app's own alert tone loaded in inicializaSons and
     * played by reporToquePorDefeito.
     */
    private int[] arraySons;

    //Onde tudo começa!
    @Override
    protected void onCreate(Bundle savedInstanceState){

        // Builds the screen in a fixed order: views, toolbar, sounds, saved preferences, restored
        // state, then listeners, so every listener sees fields already loaded.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rotacao_alarme);

        //recuperar valores UI
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        linearLayout3 = findViewById(R.id.linearLayout3);
        switchCompat1 = findViewById(R.id.switchCompat1);
        spinner1 = findViewById(R.id.spinner1);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        textView1 = findViewById(R.id.textView1);

        //configura a toolbar
        toolBar.setTitle("");
        // Titles are blanked so only the custom toolbar_title text shows; setSupportActionBar must
        // run before getSupportActionBar or the latter returns null and the up-arrow call fails.
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Rotação Alarme");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        //inicializar os sons SoundPool
        inicializaSons();

        //Carregar dados sharedpreferences
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        //Carregar o titulo do tom da rotação do alarme
        if (sharedpreferences.contains("tituloSomRotacaoAlarme")){
            // The contains check guarantees the key exists, so the default (the still-null field)
            // is never used; when absent, textView1 keeps whatever text the layout gives it.
            tituloSomRotacaoAlarme = sharedpreferences.getString("tituloSomRotacaoAlarme", tituloSomRotacaoAlarme);
            textView1.setText(tituloSomRotacaoAlarme);
        }
        //Carregar o valor do minutos antes do alarme
        if (sharedpreferences.contains("minutosAntesAlarme")){
            // Read only when present, so a first run leaves the field at 0 rather than the default
            // 1.
            minutosAntesAlarme = sharedpreferences.getLong("minutosAntesAlarme", 1);
        }
        //Carregar o texto do spinner para minutos antes
        if (sharedpreferences.contains("minutosAntesAlarmeStr")){
            minutosAntesAlarmeStr = sharedpreferences.getString("minutosAntesAlarmeStr", "1 Minutos");
        }
        //Carregar estado da rotação automatica
        if (sharedpreferences.contains("rotacaoAlarme")){
            // Absent key leaves the mode off, the field's Java default.
            rotacaoAlarme = sharedpreferences.getBoolean("rotacaoAlarme", false);
        }

        //Recuperar a variável que indica se o calendário deve ser actualizado
        if (savedInstanceState != null){
            // Keeps a "calendar needs refresh" answer from the scheduled-alarms screen across a
            // rotation or process recreation; a fresh start leaves it false.
            atualizaCalendario = savedInstanceState.getBoolean("atualizaCalendario");
        }

        //perceber se o switch da rotação de alarme esta activo ou não
        if(rotacaoAlarme){
            // The switch is set before its listener is attached, so restoring the saved state
            // never opens the permission dialogs or re-runs ativaRotacaoAlarme.
            switchCompat1.setChecked(true);
        }else {
            switchCompat1.setChecked(false);
        }

        //alterar estado do switch
        switchCompat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // On turning on, three conditions are checked in order (overlay permission,
                // exemption from battery optimisation, power saver off) and only the first failing
                // one shows a dialog; ativaRotacaoAlarme runs only when all three pass.
                if (isChecked){

                    // Fechar um dos avisos sem usar os botões também desliga o interruptor
                    DialogInterface.OnCancelListener desativa = new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing a dialog by back or tapping outside counts as refusal and
                            // turns the mode off.
                            desativaRotacaoAlarme();
                        }
                    };

                    //Verifica se a app tem autorização para sobrepor outras aplicações
                    if (!ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(RotacaoAlarmeActivity.this)){

                        //a app não tem permissão para sobrepor outras aplicações
                        //Elaborar uma mensagem de alerta para informar que necessita da autorização de sobreposição
                        AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                        alert.setTitle(R.string.msg_47);
                        alert.setMessage(R.string.msg_48);
                        alert.setCancelable(true);
                        // Same cancel handling as the other two dialogs, so no dialog can leave
                        // the switch on without the mode being saved.
                        alert.setOnCancelListener(desativa);
                        alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Refusing turns the switch and the stored flag off.
                                desativaRotacaoAlarme();
                            }
                        });
                        alert.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The switch is cleared before opening settings; that fires this
                                // listener with false, which runs desativaRotacaoAlarme, so after
                                // granting the permission the user must turn the switch on again
                                // to pass the checks.
                                switchCompat1.setChecked(false);
                                //inicia o processo de permitir sobrepor outra aplicação
                                ApoioPermissoes.abreAtividadePermSobreporOutrasAplicacoes(RotacaoAlarmeActivity.this, RotacaoAlarmeActivity.this);
                            }
                        });
                        //exibe a mensagem de alerta
                        alert.show();

                    }else if (!ApoioPermissoes.verificaIgnorarOptimizacaoBateria(RotacaoAlarmeActivity.this)){

                        //a app não tem permissão para ignorar optimizações da bateria
                        //Elaborar uma mensagem de alerta para informar que necessita da permissão para ignorar optimizações da bateria
                        AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                        alert.setTitle(R.string.msg_47);
                        alert.setMessage(R.string.mensg_60);
                        alert.setCancelable(true);
                        // Cancelling this dialog also turns the mode off.
                        alert.setOnCancelListener(desativa);
                        alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                desativaRotacaoAlarme();
                            }
                        });
                        alert.setPositiveButton("Configuração", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Same pattern: switch off first, then the battery optimisation
                                // screen; the mode is re-enabled only by toggling again.
                                switchCompat1.setChecked(false);
                                //Aceder a atividade optimização bateria
                                ApoioPermissoes.abreAtividadeOptimizacaoBateria(RotacaoAlarmeActivity.this, RotacaoAlarmeActivity.this);
                            }
                        });
                        //exibe a mensagem de alerta
                        alert.show();

                    }else if (ApoioPermissoes.verificaPoupancaBateriaAtivada(RotacaoAlarmeActivity.this)){

                        //Mensagem de alerta
                        AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                        alert.setTitle(R.string.msg_47);
                        alert.setMessage(R.string.mensg_62);
                        alert.setCancelable(true);
                        // Cancelling this dialog also turns the mode off.
                        alert.setOnCancelListener(desativa);
                        alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            // Like the other two dialogs, closing this one turns the switch and
                            // the mode off.
                            public void onClick(DialogInterface dialog, int which) {
                                desativaRotacaoAlarme();
                            }
                        });
                        alert.setPositiveButton("Desativar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Switch off first so the mode is not saved as on while the power
                                // saver is still active.
                                switchCompat1.setChecked(false);
                                //aceder configurações do telemovel para desativar poupança de bateria
                                ApoioPermissoes.abreAtividadePoupancaBateria(RotacaoAlarmeActivity.this, RotacaoAlarmeActivity.this);

                            }
                        });

                        //exibe a mensagem de alerta
                        alert.show();

                    }else {

                        // All three checks passed; this saves the mode and deletes
                        // specific-rotation alarms, but scheduling waits until the screen is left.
                        ativaRotacaoAlarme();
                    }

                }else {

                    // Turned off by the user or by one of the dialogs above; desativaRotacaoAlarme
                    // calls setChecked(false) again, which changes nothing because the switch is
                    // already unchecked.
                    desativaRotacaoAlarme();
                }
            }
        });

        // Label order is the position contract: the mapping to a selection below and the position
        // switch in onItemSelected both assume this exact order of seven entries.
        List<String> list = new ArrayList<>();
        list.add("1 Minutos");
        list.add("15 Minutos");
        list.add("30 Minutos");
        list.add("45 Minutos");
        list.add("1:00 Horas");
        list.add("1:30 Horas");
        list.add("2:00 Horas");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner1.setAdapter(dataAdapter);

        // Turns the saved label back into a position, e.g. "1:30 Horas" selects 5; an unknown
        // label or no saved label falls back to position 0.
        if (minutosAntesAlarmeStr != null) {
            switch (minutosAntesAlarmeStr) {
                case "1 Minutos":
                    spinner1.setSelection(0);
                    break;
                case "15 Minutos":
                    spinner1.setSelection(1);
                    break;
                case "30 Minutos":
                    spinner1.setSelection(2);
                    break;
                case "45 Minutos":
                    spinner1.setSelection(3);
                    break;
                case "1:00 Horas":
                    spinner1.setSelection(4);
                    break;
                case "1:30 Horas":
                    spinner1.setSelection(5);
                    break;
                case "2:00 Horas":
                    spinner1.setSelection(6);
                    break;

                default:
                    spinner1.setSelection(0);
                    break;
            }
        }else {
            spinner1.setSelection(0);
        }

        // Each handled selection rewrites both preferences together, so label and minutes never
        // disagree.
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                //Verificar o estado do spinner
                switch (spinner1.getSelectedItemPosition()){

                    // Two separate editors are applied, so the two keys are written as two
                    // independent asynchronous commits.
                    case 0:
                        //"1 Minutos"
                        minutosAntesAlarmeStr = "1 Minutos";
                        minutosAntesAlarme = 1;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;
                    case 1:
                        //"15 Minutos"
                        minutosAntesAlarmeStr = "15 Minutos";
                        minutosAntesAlarme = 15;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;
                    case 2:
                        //"30 Minutos"
                        minutosAntesAlarmeStr = "30 Minutos";
                        minutosAntesAlarme = 30;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;
                    case 3:
                        //"45 Minutos"
                        minutosAntesAlarmeStr = "45 Minutos";
                        minutosAntesAlarme = 45;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;
                    case 4:
                        //"1:00 Horas"
                        minutosAntesAlarmeStr = "1:00 Horas";
                        // Hours are stored as minutes: "1:00 Horas" becomes 60.
                        minutosAntesAlarme = 60;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;
                    case 5:
                        //"1:30 Horas"
                        minutosAntesAlarmeStr = "1:30 Horas";
                        minutosAntesAlarme = 90;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;
                    case 6:
                        //"2:00 Horas"
                        minutosAntesAlarmeStr = "2:00 Horas";
                        minutosAntesAlarme = 120;
                        sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                        sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                        break;

                        // Any position outside 0..6 is stored as the 1 minute choice.
                        default:
                            //"1 Minutos"
                            minutosAntesAlarmeStr = "1 Minutos";
                            minutosAntesAlarme = 1;
                            sharedpreferences.edit().putString("minutosAntesAlarmeStr", minutosAntesAlarmeStr).apply();
                            sharedpreferences.edit().putLong("minutosAntesAlarme", minutosAntesAlarme).apply();
                            break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Tapping the sound row opens the system ringtone picker with every tone type and no
        // current tone marked; the choice arrives in onActivityResult under
        // REQUESTCODE_RINGTONE_MANAGER.
        linearLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //escolher outro toque
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Definir Toque");
                intent.putExtra( RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                startActivityForResult(intent, ApoioConstantes.REQUESTCODE_RINGTONE_MANAGER);

            }
        });

        // A long press resets to the app tone without opening the picker; returning true consumes
        // the press so no click follows.
        linearLayout3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                reporToquePorDefeito();

                return true;
            }
        });


        // button1 runs the same three checks as the switch, but its dialogs never touch the switch
        // or the stored mode; only after all pass does it decide between the specific dialog and a
        // refusal.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Verifica se a app tem autorização para sobrepor outras aplicações
                if (!ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(RotacaoAlarmeActivity.this)){

                    //a app não tem permissão para sobrepor outras aplicações
                    //Elaborar uma mensagem de alerta para informar que necessita da autorização de sobreposição
                    AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                    alert.setTitle(R.string.msg_47);
                    alert.setMessage(R.string.msg_48);
                    alert.setCancelable(true);
                    // Closing here only dismisses; there is no mode to undo.
                    alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            //inicia o processo de permitir sobrepor outra aplicação
                            ApoioPermissoes.abreAtividadePermSobreporOutrasAplicacoes(RotacaoAlarmeActivity.this, RotacaoAlarmeActivity.this);
                        }
                    });
                    //exibe a mensagem de alerta
                    alert.show();


                }else if (!ApoioPermissoes.verificaIgnorarOptimizacaoBateria(RotacaoAlarmeActivity.this)){

                    //a app não tem permissão para ignorar optimizações da bateria
                    //Elaborar uma mensagem de alerta para informar que necessita da permissão para ignorar optimizações da bateria
                    AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                    alert.setTitle(R.string.msg_47);
                    alert.setMessage(R.string.mensg_60);
                    alert.setCancelable(true);
                    alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setPositiveButton("Configuração", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            //Aceder a atividade optimização bateria
                            ApoioPermissoes.abreAtividadeOptimizacaoBateria(RotacaoAlarmeActivity.this, RotacaoAlarmeActivity.this);
                        }
                    });
                    //exibe a mensagem de alerta
                    alert.show();


                }else if (ApoioPermissoes.verificaPoupancaBateriaAtivada(RotacaoAlarmeActivity.this)){

                    //Mensagem de alerta
                    AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                    alert.setTitle(R.string.msg_47);
                    alert.setMessage(R.string.mensg_62);
                    alert.setCancelable(true);
                    alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alert.setPositiveButton("Desativar", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //aceder configurações do telemovel para desativar poupança de bateria
                            ApoioPermissoes.abreAtividadePoupancaBateria(RotacaoAlarmeActivity.this, RotacaoAlarmeActivity.this);

                        }
                    });

                    //exibe a mensagem de alerta
                    alert.show();


                }else {




                    // Specific-rotation alarms are allowed only while the automatic mode is off,
                    // because turning that mode on deletes them all.
                    if (!rotacaoAlarme){

                        //Mostrar o layout personalizado para introduzir uma nova rotacao especifica
                        criaDialogAlertarRotacaoEspecifica();


                    }else {

                        //Alertar o usuário que primeiro, ele deve desactivar a rotação automatica
                        AlertDialog.Builder alert = new AlertDialog.Builder(RotacaoAlarmeActivity.this, R.style.MeuDialogThemeGeral);
                        alert.setTitle("Não Permitido");
                        alert.setMessage("Primeiro, desactive a funcionalidade \"Alertar Rotação Diária\"...");
                        alert.setIcon(R.drawable.information_1);
                        alert.setCancelable(true);
                        alert.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alert.show();
                    }

                }


            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the list of scheduled alarms; when it returns RESULT_OK its
                // "atualizaCalendario" extra is copied into this screen's flag.
                Intent intent = new Intent(RotacaoAlarmeActivity.this, AlarmesAgendadosActivity.class);
                startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ALARMES_AGENDADOS);
            }
        });

    }

    @Override
    protected void onDestroy(){
        super.onDestroy();

        //libertar memoria do SoundPool
        if (soundPool != null){
            soundPool.release();
            soundPool = null;
        }
    }

    //Métodos de resultados
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Results are matched by request code; only the ringtone and scheduled-alarms branches
        // also require RESULT_OK, the two permission branches run whatever the result code.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_RINGTONE_MANAGER){

            if (data != null){
                // A null picked URI is the picker's silent choice; it is treated as a reset to the
                // app tone.
                Uri so = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                if (so != null){
                    //Guardar o caminho do som escolhido nas sharedpreferences
                    somRotacaoAlarme = so.toString();
                    // The URI text and its readable title are stored side by side so the title can
                    // be shown on the next start without resolving the URI again.
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), so);
                    tituloSomRotacaoAlarme = ringtone.getTitle(this);
                    sharedpreferences.edit().putString("tituloSomRotacaoAlarme", tituloSomRotacaoAlarme).apply();
                    sharedpreferences.edit().putString("somRotacaoAlarme", somRotacaoAlarme).apply();
                    textView1.setText(tituloSomRotacaoAlarme);

                }else {
                    reporToquePorDefeito();
                }
            }

        }else if (requestCode == ApoioConstantes.REQUESTCODE_MANAGE_OVERLAY_PERMISSION){

            // On API 23 and up the overlay permission is checked again after its settings screen;
            // if still missing, the mode is forced off and the reason is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //diz respeito a permissão de desenhar sobre outra app
                //outro modo de verificar se possui essa autorização
                if (ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(this)){ //verifica pelo codigo
                    Toast.makeText(this, R.string.msg_50, Toast.LENGTH_LONG).show();

                }else {
                    desativaRotacaoAlarme();
                    Toast.makeText(this, R.string.msg_48, Toast.LENGTH_LONG).show();

                }
            }
        }else if (requestCode == ApoioConstantes.REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION){

            // Only reports the outcome of the battery screen; the mode is left as it is either
            // way.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //diz respeito a permissão de ignorar optimizações da bateria
                if (ApoioPermissoes.verificaIgnorarOptimizacaoBateria(this)){
                    Toast.makeText(this, R.string.mensg_61, Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(this, R.string.mensg_60, Toast.LENGTH_LONG).show();

                }
            }

        }else if (resultCode == RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ALARMES_AGENDADOS){

            // Copies the flag from the returned intent; a true here is passed on to this screen's
            // caller.
            atualizaCalendario = data.getBooleanExtra("atualizaCalendario", false);
        }
    }

    //método invocado quando o botão back "hard-key" é pressionado
    @Override
    public void onBackPressed(){
        //descarregar o manager para agendar a ação de ratação automática
        ativaDesativaAlarmManager();
        //devolve dados a activity que a invocou
        criaIntentDevolve();

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The up arrow does the same work as back, then finishes explicitly; returning true
            // stops the default handling.
            case android.R.id.home:

                //descarregar o manager para agendar a ação de ratação automática
                ativaDesativaAlarmManager();
                //devolve dados a activity que a invocou
                criaIntentDevolve();
                finish();

                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //cria uma intent e coloca dentro dela pacotes que contêm dados de devolução
    private void criaIntentDevolve(){

        // The result always carries RESULT_OK; the flag is whatever the scheduled-alarms screen
        // last reported, or false.
        Intent intent = new Intent();
        intent.putExtra("atualizaCalendario", atualizaCalendario);
        setResult(RESULT_OK, intent);
    }

    /**
     * Applies the current settings to AlarmManager. The same intent is used for both cancels; the
     * two ids passed to cancelaAlarmManager differ, one for the automatic alarm and one for the
     * specific-rotation alarm.
     */
    private void ativaDesativaAlarmManager(){

        //instância para criar o PendingIntent
        Intent intent = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(this, "ACAO_ROTACAO_ALARME");
        // Automatic mode on schedules it with the chosen lead time; off cancels the entry for id
        // 27021971.
        if (rotacaoAlarme){
            //ativa o alarme
            ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(this, minutosAntesAlarme);
        }else {
            //cancela o alarme
            ApoioAlarmes.cancelaAlarmManager(this, 27021971, intent);
        }

        //verificar se existe alarmes de rotacao especifica
        AlarmesSQL alarmesSQL = new AlarmesSQL(this);
        // The list is not filtered by type here, so any stored alarm keeps the specific-rotation
        // schedule active.
        ArrayList<Alarme> arrayList = alarmesSQL.listaTodosAlarmes(this);
        alarmesSQL.fechaLigacoes();

        // A null or empty list cancels the specific-rotation entry; otherwise it is scheduled with
        // the same lead time as the automatic alarm.
        if (arrayList != null && arrayList.size() > 0){

            //ativa o alarme da rotacao especifica
            ApoioAlarmes.ativaAlarmManagerRotacaoEspecifica(this, minutosAntesAlarme);

        }else {

            ApoioAlarmes.cancelaAlarmManager(this, 27021972, intent);
        }
    }

        /**
         * Builds the custom dialog for scheduling or deleting one rotation's alarm; the dialog's
         * own buttons handle everything, so it stays open until a valid action succeeds or the
         * neutral button is pressed.
         */
        private void criaDialogAlertarRotacaoEspecifica(){

            final AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            alert.setTitle("Rotação Alarme");
            alert.setIcon(R.drawable.alarm_2);
            alert.setCancelable(true);

            //cria as views for a dialog
            LayoutInflater layoutInflater = getLayoutInflater();
            // Passing null as parent means the layout's root parameters are not applied; the
            // builder hosts the view instead.
            View view = layoutInflater.inflate(R.layout.layout_dialog_alarme_rot_espcf, null);
            alert.setView(view);
            final AlertDialog alertDialog = alert.create();
            //mostrar o teclado após a exibição do dialog
            alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            alertDialog.show();

            //recuperar valores dos botões
            RadioGroup rg = view.findViewById(R.id.radioGroup1);
            RadioButton rb_a = view.findViewById(R.id.radioButton1);
            final EditText rot_espc = view.findViewById(R.id.editText1);
            Button bt_neutro = view.findViewById(R.id.bt_neutro);
            final Button bt_positivo = view.findViewById(R.id.bt_positivo);

            //verificar o estado do grupo
            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {

                    if (checkedId == R.id.radioButton1) {
                        alarmeRotEspc = "Agendar";
                        bt_positivo.setText("Agendar");

                    } else if (checkedId == R.id.radioButton2){
                        alarmeRotEspc = "Eliminar";
                        bt_positivo.setText("Eliminar");
                    }
                }
            });
            //posiçao inicial do radio group
            rb_a.setChecked(true);

            //botão positivo
            bt_positivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only an empty field is rejected here; the text is passed to the database as
                    // typed.
                    if (rot_espc.getText().toString().length() > 0){

                        //verificar se já existe um alarme ativo para a rotação
                        AlarmesSQL alarmesSQL = new AlarmesSQL(RotacaoAlarmeActivity.this);
                        // Existence is looked up once per tap and reused by both branches below.
                        boolean verificaAlarmeRotacao = alarmesSQL.verificaRotacaoAlarme(RotacaoAlarmeActivity.this,
                                rot_espc.getText().toString());

                        // Reached only if no radio choice was ever reported.
                        if (alarmeRotEspc == null){

                            Toast.makeText(RotacaoAlarmeActivity.this, "Indique o tipo de execução?", Toast.LENGTH_SHORT).show();

                        }else if (alarmeRotEspc.equals("Agendar")) {


                            // Scheduling a rotation that already has an alarm is refused, so each
                            // rotation number has at most one alarm from this dialog.
                            if (verificaAlarmeRotacao){

                                Toast.makeText(RotacaoAlarmeActivity.this, "Já existe um alarme ativado para esta rotação!", Toast.LENGTH_SHORT).show();

                            }else {


                                //cria um novo alarme
                                Alarme alarme = new Alarme();
                                // Type 2 is the marker eliminaAlarmesRotacoesEspecificas looks for
                                // when clearing specific-rotation alarms; date, time and message
                                // are fixed values and only the rotation number varies.
                                alarme.setTipoAlarme(2);
                                alarme.setDataAlarme("***");
                                alarme.setHoraAlarme("--:--");
                                alarme.setMensagem("***");
                                alarme.setRepetir(0);
                                alarme.setRotacaoEfetiva(rot_espc.getText().toString());
                                //regista alarme
                                alarmesSQL.registaAlarme(RotacaoAlarmeActivity.this, alarme);

                                //fecha dialog
                                alertDialog.dismiss();

                                Toast.makeText(RotacaoAlarmeActivity.this, "Alarme agendado!", Toast.LENGTH_SHORT).show();
                            }

                        }else if (alarmeRotEspc.equals("Eliminar")) {

                            if (verificaAlarmeRotacao){


                                //eliminar alarme da rotação
                                alarmesSQL.eliminaAlarmeRotacao(RotacaoAlarmeActivity.this,
                                        rot_espc.getText().toString());

                                //AlarmManager
                                //instância para criar o PendingIntent
                                Intent intent = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(RotacaoAlarmeActivity.this,
                                        "ACAO_ROTACAO_ALARME");
                                //cancela o alarme no AlarmManager
                                ApoioAlarmes.cancelaAlarmManager(RotacaoAlarmeActivity.this, 27021972, intent);

                                Toast.makeText(RotacaoAlarmeActivity.this, "Alarme eliminado!", Toast.LENGTH_SHORT).show();

                                //fecha dialog
                                alertDialog.dismiss();

                            }else {
                                Toast.makeText(RotacaoAlarmeActivity.this, "Não existe nenhum alarme para esta rotação!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        //fecha ligações
                        alarmesSQL.fechaLigacoes();

                    }else {
                        // The dialog stays open so the user can correct the number.
                        Toast.makeText(RotacaoAlarmeActivity.this, "Indique um número de rotação válido?", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The neutral button only closes the dialog; nothing is written.
            bt_neutro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //fecha dialog
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }

    /**
     * Saves the mode as on and clears all specific-rotation alarms; AlarmManager scheduling waits
     * until the screen is left.
     */
    private void ativaRotacaoAlarme(){

        rotacaoAlarme = true;
        sharedpreferences.edit().putBoolean("rotacaoAlarme", true).apply();

        //eliminar alarmes de rotacoes especificas
        eliminaAlarmesRotacoesEspecificas();
    }

    /**
     * Field, switch and preference are all set off. If the switch was still checked, setChecked
     * fires the listener, which calls this method once more; that nested call finds the switch
     * already unchecked and stops there.
     */
    private void desativaRotacaoAlarme(){

        rotacaoAlarme = false;
        switchCompat1.setChecked(false);
        sharedpreferences.edit().putBoolean("rotacaoAlarme", false).apply();
    }

    private void eliminaAlarmesRotacoesEspecificas(){

        // Walks every stored alarm and deletes each type 2 alarm by its rotation number.
        AlarmesSQL alarmesSQL = new AlarmesSQL(this);
        ArrayList<Alarme> alarmeArrayList = alarmesSQL.listaTodosAlarmes(this);
        for (Alarme alarme : alarmeArrayList){
            if (alarme.getTipoAlarme() == 2){
                //eliminar alarme da rotação
                alarmesSQL.eliminaAlarmeRotacao(this,
                        alarme.getRotacaoEfetiva());
            }
        }
        //fecha ligações
        alarmesSQL.fechaLigacoes();

        //AlarmManager
        //instância para criar o PendingIntent
        Intent intent = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(this,
                "ACAO_ROTACAO_ALARME");
        //cancela o alarme no AlarmManager
        ApoioAlarmes.cancelaAlarmManager(this, 27021972, intent);
    }

    /**
     * Removes both sound keys, so no picked tone is stored, shows the app tone's name and plays
     * that tone once as a preview when the pool still exists.
     */
    private void reporToquePorDefeito(){

        somRotacaoAlarme = null;
        sharedpreferences.edit().remove("tituloSomRotacaoAlarme").apply();
        sharedpreferences.edit().remove("somRotacaoAlarme").apply();
        textView1.setText("Toque da app");
        //reproduz som toque da app
        if (soundPool != null){
            soundPool.play(arraySons[0], 1f, 1f, 1, 0, 1f);
        }
        Toast.makeText(this, "Reposto toque por defeito!", Toast.LENGTH_LONG).show();
    }

    private void inicializaSons(){

        // API 21 and up builds the pool with alarm usage attributes; older versions use the legacy
        // constructor with one stream on the alarm stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder()
                    .setAudioAttributes(audioAttributes)
                    .build();
        }else {

            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 1);
        }

        //sons da app
        //inicializar o vetor que contém os sons
        arraySons = new int[1];
        // load returns a sample id at once while decoding continues in the background; the id is
        // kept for later play calls.
        arraySons[0] = soundPool.load(this, R.raw.alert_19, 1);

    }

    //guardar os dados antes da activity ser destruida
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState){

        super.onSaveInstanceState(savedInstanceState);

        // Saves only the refresh flag; everything else is read back from preferences in onCreate.
        savedInstanceState.putBoolean("atualizaCalendario", atualizaCalendario);
    }


}
