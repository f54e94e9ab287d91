/*
 * Runs the settings screen. onCreate first reads the "AplicacaoPreferencias" SharedPreferences and
 * the backup rows kept by the local SQL helpers. It sets the switches, checkbox, seek bars and
 * colour buttons from them, and attaches the listeners only afterwards, so the initial setChecked
 * and setProgress calls save nothing. Each listener saves its change at once: widget settings call
 * alteraWidget to redraw the widgets, and others set reiniciaApp, which criaIntentFechaAtividade
 * hands back when the screen is left by up or back. Mirror mode and automatic backups exclude each
 * other, and several actions are refused while other tasks' static progress flags are set.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.ResetaEscalasAtivasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalasNomesIDs;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPlanoFerias;
import welrovo.vitor.meu_calendario_cp.dados.AtualizacoesCallback;
import welrovo.vitor.meu_calendario_cp.dados.GalpFrota;
import welrovo.vitor.meu_calendario_cp.dados.GoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Permissao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Servidor;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosVersaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.GalpFrotaSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements AtualizacoesCallback; this activity is passed twice to the ResetaEscalasAtivasTasck
 * and UploadBDservidorTask constructors below, and its processoTerminado body is empty, so nothing
 * here reacts when those report back.
 */
public class DefinicoesActivity extends AppCompatActivity implements AtualizacoesCallback {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;

    /**
     * Switch fields are numbered by their layout ids; each one's listener is attached near the end
     * of onCreate, after its checked state has been set from storage.
     */
    private SwitchCompat switchCompat1, switchCompat2, switchCompat4, switchCompat5, switchCompat6, switchCompat7,
            switchCompat8, switchCompat9, switchCompat10, switchCompat11, switchCompat12, switchCompat14,
            switchCompat15;
    private Button button2, button3, button4, button5, button6, button7, button8, button9, button10, button11,
            button12;
    private TextView textView1, textView2, textView3, textView4, textView5, textView12, textView15, textView16;
    private SeekBar seekBar2, seekBar3;
    private LinearLayout linearLayout4, linearLayout16;
    private CheckBox checkBox1;
    /**
     * Loaded state for the switches. A missing key leaves a field at the Java default false unless
     * onCreate gives an explicit default: slideRodape, mostraHorasComboios, partilharRotacao,
     * partilharFerias and destHoraEntrdTurno fall back to true. Some listeners update these fields
     * and others only write the preference, so the switch itself holds the current choice.
     */
    private boolean escalasWifi, slideRodape, backupBDAutomaticoServidor, backupBDAutomaticoGoogleDrive,
            mostraHorasComboios, notificacaoPermanente, partilharRotacao, partilharFerias, imprimirCodigoCP,
            mostraFixados, destHoraEntrdTurno, textoNegrito, calendarioAlternativo, calendarioEspelhoServidor,
            calendarioEspelhoDrive;//Variaveis que guardam o estado dos botões

    /**
     * Colour values are ARGB ints as used by setBackgroundColor and the colour picker; each picker
     * opens seeded with its field, and a long press on the button resets the field to an
     * ApoioConstantes default.
     */
    private int corWidget;
    private int corHorasComboiosApp;
    private int corHorasComboiosWidget;
    private int corNotasPessoais;
    private int corTurnoManha;
    private int corTurnoTarde;
    private int corTurnoNoite;
    /**
     * Text sizes in seek bar units; 14 is the value labelled "(Padrão)" and used when no key is
     * stored, and the seek bar listeners never keep a value under 6.
     */
    private int tamanhoTextoWidget;
    private int tamanhoTextoRodape;
    /**
     * Footer size as it was loaded in onCreate; onStopTrackingTouch compares against it so that
     * dragging away and back to the starting size does not by itself flag a restart.
     */
    private int tamanhoTextoRodapeTemp;

    /**
     * Today's date split into parts, with mesAtual zero-based as Calendar.MONTH gives it;
     * alteraWidget passes these parts on with the rotation read for dataAtual.
     */
    private int diaAtual;
    private int mesAtual;
    private int anoAtual;
    /**
     * Today as year-month-day text, the key passed to listaUmaDataTrabalho when the widget or the
     * persistent notification needs today's rotation.
     */
    private String dataAtual;

    /**
     * Sent back to the caller by criaIntentFechaAtividade. Listeners only ever set it to true, so
     * once any of them flags a restart it stays set, with one exception: Cancelar in the mirror
     * confirmation dialog writes false.
     */
    private boolean reiniciaApp;

    /**
     * Filled only when the matching config row exists; they feed the "Último backup" labels, with
     * fixed fallback text when the row has no date or time.
     */
    private String dataBackupBDServidor; //Guarda a data do ultimo backup SE existir
    private String horaBackupBDServidor;
    private String dataBackupBDGoogleDrive; //Guarda a data do ultimo backup SE existir
    private String horaBackupBDGoogleDrive;

    private Utilizador utilizador;
    private SharedPreferences sharedpreferences;

    /**
     * Current consumption-limit configuration: a unit text, "Euros" or "Litros", and the monthly
     * limit. null and 0 mean nothing chosen, which the setup dialog checks before it saves.
     */
    private String tipoProtoclGALP = null;
    private float limiteProtoclGALP = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls below, otherwise they would find
        // no views and the casts would yield null fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definicoes);

        toolBar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);

        linearLayout4 = (LinearLayout) findViewById(R.id.linearLayout4);
        linearLayout16 = (LinearLayout) findViewById(R.id.linearLayout16);

        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView12 = (TextView) findViewById(R.id.textView12);
        textView15 = (TextView) findViewById(R.id.textView15);
        textView16 = (TextView) findViewById(R.id.textView16);

        seekBar2 = findViewById(R.id.seekBar2);
        seekBar3 = findViewById(R.id.seekBar3);

        switchCompat1 = findViewById(R.id.switchCompat1);
        switchCompat2 = findViewById(R.id.switchCompat2);
        switchCompat4 = findViewById(R.id.switchCompat4);
        switchCompat5 = findViewById(R.id.switchCompat5);
        switchCompat6 = findViewById(R.id.switchCompat6);
        switchCompat7 = findViewById(R.id.switchCompat7);
        switchCompat8 = findViewById(R.id.switchCompat8);
        switchCompat9 = findViewById(R.id.switchCompat9);
        switchCompat10 = findViewById(R.id.switchCompat10);
        switchCompat11 = findViewById(R.id.switchCompat11);
        switchCompat12 = findViewById(R.id.switchCompat12);
        switchCompat14 = findViewById(R.id.switchCompat14);
        switchCompat15 = findViewById(R.id.switchCompat15);

        button2 = (Button) findViewById(R.id.button2);
        button3 = (Button) findViewById(R.id.button3);
        button4 = (Button) findViewById(R.id.button4);
        button5 = (Button) findViewById(R.id.button5);
        button6 = (Button) findViewById(R.id.button6);
        button7 = (Button) findViewById(R.id.button7);
        button8 = (Button) findViewById(R.id.button8);
        button9 = (Button) findViewById(R.id.button9);
        button10 = (Button) findViewById(R.id.button10);
        button11 = (Button) findViewById(R.id.button11);
        button12 = (Button) findViewById(R.id.button12);

        checkBox1 = findViewById(R.id.checkBox1);

        // The built-in title and subtitle are blanked because the layout's own toolbar_title and
        // toolbar_subtitle TextViews carry the text; the subtitle view is hidden entirely.
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Definições");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);

        // The activation checks in the listeners read the start scale and annuity from this
        // object, and the rotation and holiday sharing calls receive it whole.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Obter data actual
        GregorianCalendar data = new GregorianCalendar();
        diaAtual = data.get(Calendar.DAY_OF_MONTH);//O dia de hoje
        mesAtual = data.get(Calendar.MONTH);
        anoAtual = data.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added before formatting: in the third month MONTH
        // gives 2 and the text gets 3. Month and day pass through Apoio.regularizaNumero before
        // the parts are joined with "-".
        dataAtual = anoAtual + "-" + Apoio.regularizaNumero(String.valueOf(mesAtual + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtual));

        // Every preference read and write in this class goes through this private store, keyed by
        // the same names as the fields they mirror.
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        //cor dos widgets
        corWidget = Apoio.capturaCorWidget(this, Apoio.capturaCorFundoWidget(sharedpreferences));
        corHorasComboiosApp = Apoio.capturaCorHorasComboiosApp(this, sharedpreferences);
        corHorasComboiosWidget = Apoio.capturaCorHorasComboiosWidget(this, sharedpreferences);
        corNotasPessoais = Apoio.capturaCorNotasPessoais(this, sharedpreferences);
        corTurnoManha = Apoio.capturaCorTurnoManha(this, sharedpreferences);
        corTurnoTarde = Apoio.capturaCorTurnoTarde(this, sharedpreferences);
        corTurnoNoite = Apoio.capturaCorTurnoNoite(this, sharedpreferences);

        // contains() guards the read; with no stored key the checkbox starts unchecked.
        if (sharedpreferences.contains("textoNegrito"))
            textoNegrito = sharedpreferences.getBoolean("textoNegrito", false);
        else textoNegrito = false;
        if (textoNegrito) {
            checkBox1.setChecked(true);
        } else checkBox1.setChecked(false);
        // Saves the bold-text choice and redraws the widgets straight away; the checkbox was set
        // above before this listener existed, so loading the screen writes nothing.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    textoNegrito = true;
                    //Guarda o valor nas SharedPreferences...
                    sharedpreferences.edit().putBoolean("textoNegrito", true).apply();
                } else {
                    textoNegrito = false;
                    //Guarda o valor nas SharedPreferences...
                    sharedpreferences.edit().putBoolean("textoNegrito", false).apply();
                }
                alteraWidget();
            }
        });

        // The button's own background previews the current widget colour; a tap opens the
        // nine-option dialog in criaDialogCorWidget.
        button12.setBackgroundColor(corWidget);
        button12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                criaDialogCorWidget();
            }
        });

        // The app train-time colour button: a tap opens the picker seeded with the current colour,
        // a long press restores the default.
        button6.setBackgroundColor(corHorasComboiosApp);
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AmbilWarnaDialog calls onOk with the picked ARGB int; the value goes into the
                // field, onto the button, into the store under its key, and the widgets are
                // redrawn. onCancel leaves everything as it was.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DefinicoesActivity.this, corHorasComboiosApp, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        corHorasComboiosApp = color;
                        button6.setBackgroundColor(corHorasComboiosApp);
                        sharedpreferences.edit().putInt("corHorasComboiosApp", corHorasComboiosApp).apply();
                        alteraWidget();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        // Long press restores the default: the field takes the ApoioConstantes value, the button
        // is repainted from a colour resource and the key is removed from the store. Returning
        // true consumes the gesture so the tap handler does not also run.
        button6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                corHorasComboiosApp = ApoioConstantes.COR_HORAS_COMBOIOS_APP;
                button6.setBackgroundColor(ContextCompat.getColor(DefinicoesActivity.this, R.color.verde_17));

                //Elimina o valor das SharedPreferences
                sharedpreferences.edit().remove("corHorasComboiosApp").apply();
                alteraWidget();
                Toast.makeText(DefinicoesActivity.this, "Reposta cor por defeito!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Same tap and long-press pattern as button6, for the widget's train-time colour under the
        // "corHorasComboiosWidget" key.
        button7.setBackgroundColor(corHorasComboiosWidget);
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DefinicoesActivity.this, corHorasComboiosWidget, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        corHorasComboiosWidget = color;
                        button7.setBackgroundColor(corHorasComboiosWidget);

                        //Guarda o valor nas SharedPreferences...
                        sharedpreferences.edit().putInt("corHorasComboiosWidget", corHorasComboiosWidget).apply();
                        alteraWidget();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        button7.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                corHorasComboiosWidget = ApoioConstantes.COR_HORAS_COMBOIOS_WIDGET;
                button7.setBackgroundColor(ContextCompat.getColor(DefinicoesActivity.this, R.color.verde_17));

                //Elimina o valor das SharedPreferences
                sharedpreferences.edit().remove("corHorasComboiosWidget").apply();
                alteraWidget();
                Toast.makeText(DefinicoesActivity.this, "Reposta cor por defeito!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Same pattern again, for the personal-notes colour under "corNotasPessoais".
        button8.setBackgroundColor(corNotasPessoais);
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DefinicoesActivity.this, corNotasPessoais, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        corNotasPessoais = color;
                        button8.setBackgroundColor(corNotasPessoais);

                        //Guarda o valor nas SharedPreferences...
                        sharedpreferences.edit().putInt("corNotasPessoais", corNotasPessoais).apply();
                        alteraWidget();
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        button8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                corNotasPessoais = ApoioConstantes.COR_NOTAS_PESSOAIS;
                button8.setBackgroundColor(ContextCompat.getColor(DefinicoesActivity.this, R.color.amarelo_8));

                //Elimina o valor das SharedPreferences
                sharedpreferences.edit().remove("corNotasPessoais").apply();
                alteraWidget();
                Toast.makeText(DefinicoesActivity.this, "Reposta cor por defeito!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // The three shift colours, morning, afternoon and night on button9, button10 and button11,
        // follow the same picker pattern but set reiniciaApp instead of calling alteraWidget.
        button9.setBackgroundColor(corTurnoManha);
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DefinicoesActivity.this, corTurnoManha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        corTurnoManha = color;
                        button9.setBackgroundColor(corTurnoManha);

                        //Guarda o valor nas SharedPreferences...
                        sharedpreferences.edit().putInt("corTurnoManha", corTurnoManha).apply();
                        // No widget redraw here; the change is only saved and marked in
                        // reiniciaApp for the result intent.
                        reiniciaApp = true;
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        // Long press resets the morning colour the same way as the others: default from
        // ApoioConstantes, key removed, reiniciaApp set.
        button9.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                corTurnoManha = ApoioConstantes.COR_TURNO_MANHA;
                button9.setBackgroundColor(ContextCompat.getColor(DefinicoesActivity.this, R.color.verde_20));

                //Elimina o valor das SharedPreferences
                sharedpreferences.edit().remove("corTurnoManha").apply();

                reiniciaApp = true;
                Toast.makeText(DefinicoesActivity.this, "Reposta cor por defeito!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Afternoon shift colour, same picker and reset behaviour as button9.
        button10.setBackgroundColor(corTurnoTarde);
        button10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DefinicoesActivity.this, corTurnoTarde, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        corTurnoTarde = color;
                        button10.setBackgroundColor(corTurnoTarde);

                        //Guarda o valor nas SharedPreferences...
                        sharedpreferences.edit().putInt("corTurnoTarde", corTurnoTarde).apply();
                        reiniciaApp = true;
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        button10.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                corTurnoTarde = ApoioConstantes.COR_TURNO_TARDE;
                button10.setBackgroundColor(ContextCompat.getColor(DefinicoesActivity.this, R.color.amarelo_13));

                //Elimina o valor das SharedPreferences
                sharedpreferences.edit().remove("corTurnoTarde").apply();

                reiniciaApp = true;
                Toast.makeText(DefinicoesActivity.this, "Reposta cor por defeito!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // Night shift colour, same picker and reset behaviour as button9.
        button11.setBackgroundColor(corTurnoNoite);
        button11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(DefinicoesActivity.this, corTurnoNoite, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        corTurnoNoite = color;
                        button11.setBackgroundColor(corTurnoNoite);

                        //Guarda o valor nas SharedPreferences...
                        sharedpreferences.edit().putInt("corTurnoNoite", corTurnoNoite).apply();
                        reiniciaApp = true;
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
            }
        });
        button11.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                corTurnoNoite = ApoioConstantes.COR_TURNO_NOITE;
                button11.setBackgroundColor(ContextCompat.getColor(DefinicoesActivity.this, R.color.verde_8));

                //Elimina o valor das SharedPreferences
                sharedpreferences.edit().remove("corTurnoNoite").apply();

                reiniciaApp = true;
                Toast.makeText(DefinicoesActivity.this, "Reposta cor por defeito!", Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        // No else branch: without a stored key the field keeps its default false and the switch
        // starts off.
        if (sharedpreferences.contains("calendarioAlternativo"))
            calendarioAlternativo = sharedpreferences.getBoolean("calendarioAlternativo", false);
        if (calendarioAlternativo) {
            switchCompat8.setChecked(true);
        } else
            switchCompat8.setChecked(false);

        // Both mirror flags are read. If both were stored true, the server one wins below, because
        // the else-if checks it first and shows "Ponte: Servidor".
        if (sharedpreferences.contains("calendarioEspelhoServidor"))
            calendarioEspelhoServidor = sharedpreferences.getBoolean("calendarioEspelhoServidor", false);

        if (sharedpreferences.contains("calendarioEspelhoDrive"))
            calendarioEspelhoDrive = sharedpreferences.getBoolean("calendarioEspelhoDrive", false);

        // switchCompat12 shows on for either mirror source, and textView12 names which one is in
        // use; with neither, the label is hidden.
        if (calendarioEspelhoServidor) {
            switchCompat12.setChecked(true);
            textView12.setVisibility(View.VISIBLE);
            textView12.setText("Ponte: Servidor");
        } else if (calendarioEspelhoDrive) {
            switchCompat12.setChecked(true);
            textView12.setVisibility(View.VISIBLE);
            textView12.setText("Ponte: Google Drive");
        } else {
            switchCompat12.setChecked(false);
            textView12.setVisibility(View.GONE);
        }

        // The 0 default never applies because contains() is checked first; a missing key gives 14.
        if (sharedpreferences.contains("tamanhoTextoRodape"))
            tamanhoTextoRodape = sharedpreferences.getInt("tamanhoTextoRodape", 0);
        else
            tamanhoTextoRodape = 14;
        // Snapshot taken once, before any dragging, for the restart check in onStopTrackingTouch.
        tamanhoTextoRodapeTemp = tamanhoTextoRodape;

        if (sharedpreferences.contains("escalasWifi"))
            escalasWifi = sharedpreferences.getBoolean("escalasWifi", false);
        if (escalasWifi) {
            switchCompat6.setChecked(true);
        } else
            switchCompat6.setChecked(false);

        // The connection is closed right after the read; only the returned Servidor object is used
        // below.
        BackupServidorSQL baseDados = new BackupServidorSQL(this);
        Servidor config = baseDados.capturaConfig(this);
        baseDados.fechaLigacoes();
        if (config != null) {
            // backupBDAutomaticoServidor starts false and only becomes true here or when the backup
            // is activated. A missing config row leaves it off and leaves the date and time fields
            // null.
            if (config.getAtivo() == 1)
                backupBDAutomaticoServidor = true;
            // A missing time falls back to "00:00" and a missing date to a fixed text, so the
            // label never prints null when the row exists.
            if (config.getHoraBackup() != null) {
                horaBackupBDServidor = config.getHoraBackup();
            } else horaBackupBDServidor = "00:00";
            if (config.getDataBackup() != null) {
                dataBackupBDServidor = config.getDataBackup();
            } else dataBackupBDServidor = "18/02/2004";
        }

        // The switch shows on only when the backup row is active and neither mirror mode is on; in
        // mirror mode the backup is shown off even if its row says active.
        if (backupBDAutomaticoServidor && (!calendarioEspelhoServidor && !calendarioEspelhoDrive)) {
            switchCompat9.setChecked(true);

            textView1.setVisibility(View.VISIBLE);
            textView1.setText("Último backup efectuado em " + dataBackupBDServidor + " ás " + horaBackupBDServidor);
        } else {
            switchCompat9.setChecked(false);
            textView1.setVisibility(View.GONE);
        }

        // Same read for the Google Drive backup row, with the same fallbacks for a missing date or
        // time.
        BackupDriveSQL baseDados2 = new BackupDriveSQL(this);
        GoogleDrive config2 = baseDados2.capturaConfig(this);
        baseDados2.fechaLigacoes();
        if (config2 != null) {
            if (config2.getAtivo() == 1)
                backupBDAutomaticoGoogleDrive = true;
            if (config2.getHoraBackup() != null) {
                horaBackupBDGoogleDrive = config2.getHoraBackup();
            } else horaBackupBDGoogleDrive = "00:00";
            if (config2.getDataBackup() != null) {
                dataBackupBDGoogleDrive = config2.getDataBackup();
            } else dataBackupBDGoogleDrive = "18/02/2004";
        }

        // Same rule as the server backup; the account line also needs a stored, non-empty
        // driveContaEmail, and otherwise stays hidden.
        if (backupBDAutomaticoGoogleDrive && (!calendarioEspelhoServidor && !calendarioEspelhoDrive)) {
            switchCompat15.setChecked(true);

            textView15.setVisibility(View.VISIBLE);
            textView15.setText("Último backup efectuado em " + dataBackupBDGoogleDrive + " ás " + horaBackupBDGoogleDrive);

            if (sharedpreferences.contains("driveContaEmail")) {
                String conta = sharedpreferences.getString("driveContaEmail", null);
                if (conta != null && !conta.isEmpty()) {
                    textView16.setVisibility(View.VISIBLE);
                    textView16.setText("Conta:  " + conta);//Apenas mostra SE existir uma conta
                } else textView16.setVisibility(View.GONE);
            } else textView16.setVisibility(View.GONE);
        } else {
            switchCompat15.setChecked(false);
            textView15.setVisibility(View.GONE);
            textView16.setVisibility(View.GONE);
        }

        // Footer slide is on when the key was never written.
        if (sharedpreferences.contains("slideRodape"))
            slideRodape = sharedpreferences.getBoolean("slideRodape", true);
        else slideRodape = true;
        if (slideRodape) {
            switchCompat7.setChecked(true);
        } else
            switchCompat7.setChecked(false);

        if (sharedpreferences.contains("mostraHorasComboios"))
            mostraHorasComboios = sharedpreferences.getBoolean("mostraHorasComboios", true);
        else mostraHorasComboios = true;
        if (mostraHorasComboios) {
            switchCompat1.setChecked(true);
        } else
            switchCompat1.setChecked(false);

        // The field's current value, false, doubles as the read default, so a missing key leaves
        // the persistent notification off.
        if (sharedpreferences.contains("notificacaoPermanente"))
            notificacaoPermanente = sharedpreferences.getBoolean("notificacaoPermanente", notificacaoPermanente);
        if (notificacaoPermanente) {
            switchCompat5.setChecked(true);
        } else
            switchCompat5.setChecked(false);

        // Sharing the rotation and sharing holidays both default to on when never set.
        if (sharedpreferences.contains("partilharRotacao"))
            partilharRotacao = sharedpreferences.getBoolean("partilharRotacao", true);
        else partilharRotacao = true;
        if (partilharRotacao) {
            switchCompat2.setChecked(true);
        } else
            switchCompat2.setChecked(false);

        if (sharedpreferences.contains("partilharFerias"))
            partilharFerias = sharedpreferences.getBoolean("partilharFerias", true);
        else partilharFerias = true;
        if (partilharFerias) {
            switchCompat11.setChecked(true);
        } else
            switchCompat11.setChecked(false);

        // Showing fixed items defaults to off, destHoraEntrdTurno below to on, and
        // imprimirCodigoCP to off.
        if (sharedpreferences.contains("mostraFixados"))
            mostraFixados = sharedpreferences.getBoolean("mostraFixados", false);
        if (mostraFixados) {
            switchCompat4.setChecked(true);
        } else
            switchCompat4.setChecked(false);

        if (sharedpreferences.contains("destHoraEntrdTurno"))
            destHoraEntrdTurno = sharedpreferences.getBoolean("destHoraEntrdTurno", true);
        else destHoraEntrdTurno = true;
        if (destHoraEntrdTurno) {
            switchCompat14.setChecked(true);
        } else
            switchCompat14.setChecked(false);

        if (sharedpreferences.contains("imprimirCodigoCP"))
            imprimirCodigoCP = sharedpreferences.getBoolean("imprimirCodigoCP", false);
        if (imprimirCodigoCP) {
            switchCompat10.setChecked(true);
        } else
            switchCompat10.setChecked(false);

        // Like the footer size, a missing key gives 14.
        if (sharedpreferences.contains("tamanhoTextoWidget"))
            tamanhoTextoWidget = sharedpreferences.getInt("tamanhoTextoWidget", 0);
        else tamanhoTextoWidget = 14;

        // setProgress runs before the listener is attached, so loading the stored size does not
        // trigger a save.
        seekBar3.setProgress(tamanhoTextoRodape);//Reporta valor na SeekBar
        if (tamanhoTextoRodape == 14) {
            textView5.setText(String.valueOf(tamanhoTextoRodape) + "  (Padrão)");
        } else
            textView5.setText(String.valueOf(tamanhoTextoRodape));
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean fromUser) {
                // The label shows the raw progress, but the field is raised to 6 when lower:
                // dragging to 3 labels "3" while the field holds 6.
                tamanhoTextoRodape = progresso;
                if (tamanhoTextoRodape == 14) {
                    textView5.setText(String.valueOf(tamanhoTextoRodape) + "  (Padrão)");
                } else
                    textView5.setText(String.valueOf(tamanhoTextoRodape));
                if (tamanhoTextoRodape < 6) {

                    tamanhoTextoRodape = 6;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // On release the clamped value is pushed back into the bar, which fires
            // onProgressChanged again and corrects the label; continuing the example, the bar
            // jumps to 6 and 6 is saved.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar1) {
                seekBar3.setProgress(tamanhoTextoRodape);

                //Guarda o valor nas sharedPreferences...
                if (tamanhoTextoRodapeTemp != tamanhoTextoRodape)
                    reiniciaApp = true;
                // A restart is flagged just above only if the released size differs from the
                // loaded one: loaded 14, released at 16 sets it, released back at 14 does not,
                // though an earlier release at 16 has already left it set.
                sharedpreferences.edit().putInt("tamanhoTextoRodape", tamanhoTextoRodape).apply();
            }
        });

        // Alternative calendar: the choice is saved and reiniciaApp set in both directions.
        switchCompat8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    sharedpreferences.edit().putBoolean("calendarioAlternativo", true).apply();
                } else {
                    sharedpreferences.edit().putBoolean("calendarioAlternativo", false).apply();
                }
                reiniciaApp = true;
            }
        });

        // Mirror-mode switch. Turning it on only starts a chain of dialogs; the off branch clears
        // every stored mirror key and the static copies in MainActivity.
        switchCompat12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Without activation the switch is forced off; that setChecked(false) runs this
                // listener again with false, which lands in this same branch.
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
                    Toast.makeText(DefinicoesActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
                    switchCompat12.setChecked(false);
                } else {
                    //Se marcado
                    if (isChecked) {
                        // Mirror mode is offered only when both automatic backups are off; the
                        // choice continues in criaDialoInfoEspelho and is saved only when the last
                        // dialog's Ativar is pressed.
                        if (!backupBDAutomaticoServidor && !backupBDAutomaticoGoogleDrive) {
                            criaDialoInfoEspelho();
                        } else {
                            //desliga
                            switchCompat12.setChecked(false);
                            AlertDialog.Builder dialogo = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
                            dialogo.setIcon(R.drawable.information_1);
                            dialogo.setTitle("Não Permitido");
                            dialogo.setMessage("Por favor, desative a funcionalidade \"Backup Automático da Base Dados\"...");
                            dialogo.setNegativeButton("Ok", null);
                            dialogo.show();
                        }
                    } else {
                        // Off: the server and Drive mirror flags and the two dataUltmRepos keys
                        // are removed; contains() only avoids writing when a key is already
                        // absent.
                        if (sharedpreferences.contains("calendarioEspelhoServidor"))
                            sharedpreferences.edit().remove("calendarioEspelhoServidor").apply();//Remove o valor guardado nas sharedPreferences

                        if (sharedpreferences.contains("dataUltmReposBDespelhoServidor"))
                            sharedpreferences.edit().remove("dataUltmReposBDespelhoServidor").apply();//Remove o valor guardado nas sharedPreferences

                        if (sharedpreferences.contains("calendarioEspelhoDrive"))
                            sharedpreferences.edit().remove("calendarioEspelhoDrive").apply();//Remove o valor guardado nas sharedPreferences

                        if (sharedpreferences.contains("dataUltmReposBDespelhoDriveMs"))
                            sharedpreferences.edit().remove("dataUltmReposBDespelhoDriveMs").apply();//Remove o valor guardado nas sharedPreferences

                        calendarioEspelhoServidor = false;
                        calendarioEspelhoDrive = false;
                        // MainActivity holds its own static copies of both flags, cleared here
                        // together with this screen's fields.
                        MainActivity.calendarioEspelhoServidor = false;
                        MainActivity.calendarioEspelhoDrive = false;
                        textView12.setVisibility(View.GONE);
                        reiniciaApp = true;
                    }
                }
            }
        });

        // escalasWifi is only saved; nothing else in this screen reads it after onCreate.
        switchCompat6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    sharedpreferences.edit().putBoolean("escalasWifi", true).apply();
                } else {
                    sharedpreferences.edit().putBoolean("escalasWifi", false).apply();
                }
            }
        });

        // Server backup switch, guarded first by activation and then by mirror mode.
        switchCompat9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
                    Toast.makeText(DefinicoesActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
                    switchCompat9.setChecked(false);
                } else {
                    // In either mirror mode the switch is forced back off and a warning dialog
                    // explains that mirror mode must be turned off first.
                    if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {
                        //Se marcado
                        if (isChecked) {
                            // Turning on only opens the confirmation dialog;
                            // backupBDAutomaticoServidor and the stored row change when its Ativar
                            // is pressed.
                            criaDialogAtivaBackuAutomaticoServidor();
                        } else {
                            //Desliga backup automatico
                            textView1.setVisibility(View.GONE);

                            // Off: the row is saved with ativo 0. Deleting all rows before
                            // registaConfig keeps a single config row, and an absent row is
                            // replaced by a new Servidor first.
                            backupBDAutomaticoServidor = false;
                            //Guarda a configuração na BD local
                            BackupServidorSQL baseDados = new BackupServidorSQL(DefinicoesActivity.this);
                            Servidor config = baseDados.capturaConfig(DefinicoesActivity.this);
                            if (config == null)
                                config = new Servidor();
                            config.setAtivo(0);
                            baseDados.eliminaTodosRegistos();
                            baseDados.registaConfig(config);
                            baseDados.fechaLigacoes();
                        }
                    } else {
                        switchCompat9.setChecked(false);
                        Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                    }
                }
            }
        });

        // Google Drive backup switch, with the same activation and mirror guards as the server
        // switch.
        switchCompat15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
                    Toast.makeText(DefinicoesActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();
                    switchCompat15.setChecked(false);
                } else {
                    if (!calendarioEspelhoServidor && !calendarioEspelhoDrive) {
                        //Se marcado
                        if (isChecked) {
                            criaDialogAtivaBackuAutomaticoGoogleDrive();
                        } else {
                            //Desativa acesso ao Google Drive
                            ApoioGoogleDrive.revogarAcesso(DefinicoesActivity.this, DefinicoesActivity.this);

                            //Desliga backup automatico
                            textView15.setVisibility(View.GONE);
                            textView16.setVisibility(View.GONE);

                            //Caso remova o acesso da conta ao Google Drive, deve eliminar a conta google associada ás configurações do Google Drive
                            backupBDAutomaticoGoogleDrive = false;
                            // Off also revokes Drive access and hides both labels; the stored
                            // account email is removed and the row saved with ativo 0 the same way
                            // as the server row.
                            sharedpreferences.edit().remove("driveContaEmail").apply();

                            //Guarda a configuração na BD local
                            BackupDriveSQL baseDados = new BackupDriveSQL(DefinicoesActivity.this);
                            GoogleDrive config = baseDados.capturaConfig(DefinicoesActivity.this);
                            if (config == null)
                                config = new GoogleDrive();
                            config.setAtivo(0);
                            baseDados.eliminaTodosRegistos();
                            baseDados.registaConfig(config);
                            baseDados.fechaLigacoes();
                        }
                    } else {
                        switchCompat15.setChecked(false);
                        //Avisa para desativar o calendário espelho
                        Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                    }
                }
            }
        });

        // Footer slide: saved, and reiniciaApp set in both directions.
        switchCompat7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    sharedpreferences.edit().putBoolean("slideRodape", true).apply();
                } else {
                    sharedpreferences.edit().putBoolean("slideRodape", false).apply();
                }
                reiniciaApp = true;
            }
        });

        // Train-time visibility: the field is updated before alteraWidget because alteraWidget
        // passes mostraHorasComboios on to Widget.alteraWidget, so the order of these two lines
        // matters.
        switchCompat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //Se marcado
                if (isChecked) {

                    sharedpreferences.edit().putBoolean("mostraHorasComboios", true).apply();
                    mostraHorasComboios = true;
                    alteraWidget();
                } else {
                    sharedpreferences.edit().putBoolean("mostraHorasComboios", false).apply();
                    mostraHorasComboios = false;
                    alteraWidget();
                }
            }
        });

        switchCompat5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    // On: posts the persistent notification for today's fixed rotation straight
                    // away, reading it by dataAtual and closing the connection afterwards.
                    sharedpreferences.edit().putBoolean("notificacaoPermanente", true).apply();

                    /**NOTIFICAÇÃO ROTAÇÃO PERMANENTE**/
                    RotacoesFixadasSQL baseDados = new RotacoesFixadasSQL(DefinicoesActivity.this);
                    Rotacao horarioTrabalho = baseDados.listaUmaDataTrabalho(dataAtual);
                    ApoioNotificacoes.notificaFixaRotacaoPermanente(DefinicoesActivity.this, horarioTrabalho);
                    baseDados.fechaLigacoes();
                } else {
                    // Off: the notification is removed by its ApoioConstantes id.
                    sharedpreferences.edit().putBoolean("notificacaoPermanente", false).apply();
                    ApoioNotificacoes.apagaNotificacao(DefinicoesActivity.this, ApoioConstantes.NOTIFICACAO_FIXA_ROTACAO);
                }
            }
        });

        // Rotation sharing. Only server mirror mode is checked here. Turning on also pushes the
        // rotation to the remote MySQL database at once; turning off only stores the choice.
        switchCompat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!calendarioEspelhoServidor) {

                    //Se marcado
                    if (isChecked) {

                        sharedpreferences.edit().putBoolean("partilharRotacao", true).apply();
                        //Partilha a rotação na BD MySQL remota
                        PartilhaRotacao.partilhaRotacaoMySqlRemoto(DefinicoesActivity.this, utilizador, true);

                    } else {
                        sharedpreferences.edit().putBoolean("partilharRotacao", false).apply();
                    }

                } else {

                    // In server mirror mode nothing is saved: the switch is toggled back and the
                    // mirror warning is shown.
                    if (switchCompat2.isChecked())
                        switchCompat2.setChecked(false);
                    else switchCompat2.setChecked(true);

                    Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                }
            }
        });

        // Holiday sharing needs a connection because both directions act on the remote database
        // for anoAtual: on shares the holidays, off deletes the shared entry.
        switchCompat11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (!calendarioEspelhoServidor) {
                    if (ApoioInternet.isOnLine(DefinicoesActivity.this)) {

                        //Se marcado
                        if (isChecked) {

                            sharedpreferences.edit().putBoolean("partilharFerias", true).apply();
                            partilharFerias = true;
                            //PARTIHA NA BD MYSQL REMOTA
                            ApoioPlanoFerias.partilhaFeriasMySQL(DefinicoesActivity.this, anoAtual, utilizador);

                        } else {

                            sharedpreferences.edit().putBoolean("partilharFerias", false).apply();
                            partilharFerias = false;
                            //ELIMINA NA BD MYSQL REMOTA
                            ApoioPlanoFerias.eliminarPartilhaFeriasMySQL(DefinicoesActivity.this, anoAtual, utilizador);
                        }

                    } else {

                        // Offline, the switch is put back to partilharFerias, which holds the last
                        // state that was actually applied.
                        ApoioInternet.mensagemInternetOFF(DefinicoesActivity.this, findViewById(android.R.id.content));
                        if (partilharFerias)
                            switchCompat11.setChecked(true);
                        else switchCompat11.setChecked(false);
                    }
                } else {

                    if (switchCompat11.isChecked())
                        switchCompat11.setChecked(false);
                    else switchCompat11.setChecked(true);

                    Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                }
            }
        });

        // Showing fixed items and highlighting shift start times (switchCompat14 below) are saved
        // and set reiniciaApp.
        switchCompat4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    sharedpreferences.edit().putBoolean("mostraFixados", true).apply();

                } else {
                    sharedpreferences.edit().putBoolean("mostraFixados", false).apply();

                }
                reiniciaApp = true;
            }
        });

        switchCompat14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    sharedpreferences.edit().putBoolean("destHoraEntrdTurno", true).apply();

                } else {
                    sharedpreferences.edit().putBoolean("destHoraEntrdTurno", false).apply();

                }
                reiniciaApp = true;
            }
        });

        // imprimirCodigoCP is only saved; no restart or widget redraw.
        switchCompat10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //Se marcado
                if (isChecked) {
                    sharedpreferences.edit().putBoolean("imprimirCodigoCP", true).apply();

                } else {
                    sharedpreferences.edit().putBoolean("imprimirCodigoCP", false).apply();

                }
            }
        });

        // Widget text size seek bar: same default 14, label and clamp to 6 as the footer bar, but
        // on release it redraws the widgets instead of flagging a restart.
        seekBar2.setProgress(tamanhoTextoWidget);//Reporta valor na SeekBar
        if (tamanhoTextoWidget == 14) {
            textView3.setText(tamanhoTextoWidget + "  (Padrão)");
        } else
            textView3.setText(String.valueOf(tamanhoTextoWidget));
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresso, boolean fromUser) {
                tamanhoTextoWidget = progresso;
                if (tamanhoTextoWidget == 14) {
                    textView3.setText(tamanhoTextoWidget + "  (Padrão)");
                } else
                    textView3.setText(String.valueOf(tamanhoTextoWidget));
                if (tamanhoTextoWidget < 6) {

                    tamanhoTextoWidget = 6;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Release pushes the clamped value back to the bar, saves it, then redraws;
            // alteraWidget reads tamanhoTextoWidget, so the field already holds the clamped value.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar1) {
                seekBar2.setProgress(tamanhoTextoWidget);

                //Guarda o valor nas sharedPreferences...
                sharedpreferences.edit().putInt("tamanhoTextoWidget", tamanhoTextoWidget).apply();
                alteraWidget();
            }
        });

        // Reset of active scales: refused while IntentServiceAtualizaEscalas or
        // AtualizaEscalasTasck is running, in server mirror mode, or offline; otherwise
        // ResetaEscalasAtivasTasck runs in the background.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!IntentServiceAtualizaEscalas.intentServiceAtivo && !AtualizaEscalasTasck.atualizacaoDecorrer) {
                    if (!calendarioEspelhoServidor) {
                        if (ApoioInternet.isOnLine(DefinicoesActivity.this)) {
                            ResetaEscalasAtivasTasck resetPessoasAtivas = new ResetaEscalasAtivasTasck(DefinicoesActivity.this, DefinicoesActivity.this);
                            resetPessoasAtivas.execute();

                        } else {
                            ApoioInternet.mensagemInternetOFF(DefinicoesActivity.this, findViewById(android.R.id.content));
                        }
                    } else {
                        Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                    }
                } else {
                    Apoio.criaMensagemGenerica(DefinicoesActivity.this, findViewById(android.R.id.content), "Por favor, tente mais tarde!\nAtualização das escalas a decorrer...");
                }
            }
        });
        // Long press deletes only the local active-scales row for ID_COLABORADORES, with no
        // connection check and no update guard.
        button2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EscalasAtivasSQL baseDados = new EscalasAtivasSQL(DefinicoesActivity.this);
                baseDados.eliminaRegisto(ApoioEscalasNomesIDs.ID_COLABORADORES);
                baseDados.fechaLigacoes();

                Toast.makeText(DefinicoesActivity.this, "Colaboradores Reset", Toast.LENGTH_LONG).show();
                return true;
            }
        });

        // Deletes every stored train-version row locally, under the same guards as button2 apart
        // from the connection check; the dialog tells the user to refresh the trains to get the
        // online data again.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!IntentServiceAtualizaEscalas.intentServiceAtivo && !AtualizaEscalasTasck.atualizacaoDecorrer) {
                    if (!calendarioEspelhoServidor) {
                        ComboiosVersaoSQL baseDados = new ComboiosVersaoSQL(DefinicoesActivity.this);
                        baseDados.eliminaTodosRegistos();
                        baseDados.fechaLigacoes();

                        AlertDialog.Builder dialogo = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
                        dialogo.setIcon(R.drawable.ic_check_4);
                        dialogo.setTitle("Reset concluido!");
                        dialogo.setMessage("Por favor, atualize os Comboios para voltar a receber os dados que estão On-Line");
                        dialogo.setNegativeButton("Fechar", null);
                        dialogo.show();
                    } else {
                        Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                    }
                } else {
                    Apoio.criaMensagemGenerica(DefinicoesActivity.this, findViewById(android.R.id.content), "Por favor, tente mais tarde!\nAtualização das escalas a decorrer...");
                }
            }
        });

        // Database check: needs activation and no server mirror mode.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
                    Toast.makeText(DefinicoesActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();

                } else {

                    if (!calendarioEspelhoServidor) {
                        // None of these eight update, upload, download or reminder flags may be
                        // set, so the check does not start while any of those jobs is running.
                        if (!AtualizaEscalasTasck.atualizacaoDecorrer && !AtualizaComboiosTasck.atualizacaoDecorrer && !IntentServiceAtualizaEscalas.intentServiceAtivo
                                && !UploadBDservidorTask.uploadDecorrer && !UploadBDservidor.uploadDecorrer && !ApoioGoogleDrive.uploadDecorrer && !IntentServiceLembreteBackupBD.intentServiceAtivo && !DownloadBDservidorTasck.downloadDecorrer) {

                            final ProgressDialog progressDialog;
                            // The styled ProgressDialog constructor is used only from Lollipop on;
                            // older versions get the default style.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                progressDialog = new ProgressDialog(DefinicoesActivity.this, R.style.MeuProgressDialogStyle);
                            } else {
                                progressDialog = new ProgressDialog(DefinicoesActivity.this);
                            }

                            // Screen orientation is locked in onPreExecute for the duration of the
                            // check; the progress dialog is indeterminate with its number and
                            // percent text removed.
                            new AsyncTask<Void, Void, ArrayList<Rotacao>>() {
                                @Override
                                protected void onPreExecute() {
                                    progressDialog.setIndeterminate(true);
                                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                    progressDialog.setProgressNumberFormat(null);
                                    progressDialog.setProgressPercentFormat(null);
                                    progressDialog.setMessage("Analisar Base Dados...");
                                    progressDialog.setCancelable(true);
                                    progressDialog.show();
                                    ApoioEcran.bloqueiaOrientacaoEcran(DefinicoesActivity.this);
                                }

                                @Override
                                protected ArrayList<Rotacao> doInBackground(Void... params) {
                                    ArrayList<Rotacao> tarefaTodas = new ArrayList<>();

                                    //Obtem data de trabalho mais antiga...
                                    RotacoesFixadasSQL baseDadosAscDesc = new RotacoesFixadasSQL(DefinicoesActivity.this);
                                    // "ASC" orders the fixed work dates oldest first, so element 0
                                    // is where the repair passes start.
                                    ArrayList<Rotacao> rotacaoTodasAsc = baseDadosAscDesc.listaTodasDatasTrabalho("ASC");
                                    baseDadosAscDesc.fechaLigacoes();
                                    // get(0) needs at least one fixed work date. With an empty
                                    // table there is nothing to check and the empty list is returned.
                                    if (rotacaoTodasAsc.isEmpty())
                                        return tarefaTodas;
                                    Rotacao dataMaisAntiga = rotacaoTodasAsc.get(0);
                                    // The stored date text is year-month-day, as in dataAtual; the
                                    // month is made zero-based for verificaDatasPorFixar, so
                                    // "...-03-05" gives diaFrom 5 and mesFrom 2.
                                    String[] data = dataMaisAntiga.getDataTrabalho().split("-");
                                    int diaFrom = Integer.parseInt(data[2]);
                                    int mesFrom = Integer.parseInt(data[1]) - 1;
                                    int anoFrom = Integer.parseInt(data[0]);
                                    Log.i("Diamantina", "Data Inic: " + dataMaisAntiga.getDataTrabalho());

                                    // verificaDatasPorFixar, eliminaDatasTrabalhoDuplicadas and
                                    // corrigeDescansosSupras each return the dates they report;
                                    // the three lists are merged and then passed through
                                    // removeObjetosDuplicadosSET.
                                    tarefaTodas.addAll(Apoio.verificaDatasPorFixar(DefinicoesActivity.this, diaFrom, mesFrom, anoFrom));
                                    tarefaTodas.addAll(Apoio.eliminaDatasTrabalhoDuplicadas(DefinicoesActivity.this));
                                    tarefaTodas.addAll(Apoio.corrigeDescansosSupras(DefinicoesActivity.this));

                                    //Remove objectos DUPLICADOS da arraylist
                                    tarefaTodas = Apoio.removeObjetosDuplicadosSET(tarefaTodas);
                                    return tarefaTodas;
                                }

                                @Override
                                protected void onPostExecute(final ArrayList<Rotacao> tarefaTodas) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }

                                    // With corrections, the dialog lists one date per line and
                                    // cannot be dismissed; its only button restarts the app
                                    // through Apoio.reiniciaApp. With none, a closable "Base Dados
                                    // Ok" dialog is shown and the orientation lock is released.
                                    if (tarefaTodas.size() > 0) {
                                        StringBuilder corrigidas = new StringBuilder();
                                        for (Rotacao tarefa : tarefaTodas)
                                            corrigidas.append(tarefa.getDataTrabalho() + "\n"); //Obtem a lista das tarefas com problemas

                                        final AlertDialog.Builder dialogoCorrigidas = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
                                        dialogoCorrigidas.setCancelable(false);
                                        dialogoCorrigidas.setIcon(R.drawable.ic_check_4);
                                        dialogoCorrigidas.setTitle("Datas Trabalho Corrigidas");
                                        dialogoCorrigidas.setMessage("Foram corrigidas as seguintes datas de trabalho:\n" + corrigidas);
                                        dialogoCorrigidas.setPositiveButton("Reiniciar APP", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //Reinicia a aplicação
                                                Apoio.reiniciaApp(DefinicoesActivity.this, DefinicoesActivity.this);
                                            }
                                        });
                                        dialogoCorrigidas.show();

                                    } else {
                                        AlertDialog.Builder dialogoOk = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
                                        dialogoOk.setCancelable(true);
                                        dialogoOk.setIcon(R.drawable.ic_check_4);
                                        dialogoOk.setTitle("Base Dados Ok");
                                        dialogoOk.setMessage("Nenhum problema detectado.");
                                        dialogoOk.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        dialogoOk.show();

                                        ApoioEcran.desbloqueiaOrientacaoEcran(DefinicoesActivity.this);
                                    }
                                }
                            }.execute();
                        } else {
                            Toast.makeText(DefinicoesActivity.this, "Existem actualizações a decorrer.\nPor favor, tente mais tarde...", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                    }
                }
            }
        });

        // Consumption-limit setting: if no row exists the setup dialog opens straight away;
        // otherwise the stored unit and limit are shown and the user is asked whether to delete
        // them first.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
                    Toast.makeText(DefinicoesActivity.this, R.string.mensg_63, Toast.LENGTH_LONG).show();

                } else {
                    if (!calendarioEspelhoServidor) {
                        //Verificar para ver se já existe alguma configuração anterior
                        GalpFrotaSQL baseDados = new GalpFrotaSQL(DefinicoesActivity.this);
                        GalpFrota configGalpFrota = baseDados.listaCongigInicial(DefinicoesActivity.this);
                        if (configGalpFrota == null) {

                            criaDialogConfigGalpFrota();

                        } else {

                            // The stored values are copied into the fields so the summary can show
                            // them and the delete path can reset them.
                            tipoProtoclGALP = configGalpFrota.getTipoProtoclGALP();
                            limiteProtoclGALP = configGalpFrota.getLimiteProtoclGALP();

                            //Avisa o utilizador que já existe uma configuração anterior...
                            StringBuilder mensagem = new StringBuilder("Apagar a seguinte configuração do Cartão Galp Frota?<br><br>" + "<font color='#FD9D03'>Consumos em: </font><font color='#FFFF00'>" + tipoProtoclGALP);
                            // The summary is built as HTML and rendered with HtmlCompat; the
                            // suffix is "€" for Euros, "L" for Litros and nothing for any other
                            // value, and the amount is formatted by corrigeValorMonetario_1.
                            mensagem.append("</font><br><font color='#FD9D03'>Consumo mensal máximo: </font><font color='#FFFF00'>" + Apoio.corrigeValorMonetario_1(limiteProtoclGALP));
                            if (tipoProtoclGALP != null && tipoProtoclGALP.equals("Euros")) {
                                mensagem.append("€");
                            } else if (tipoProtoclGALP != null && tipoProtoclGALP.equals("Litros")) {
                                mensagem.append("L");
                            }
                            mensagem.append("</font>");
                            AlertDialog.Builder dialogoApagar = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
                            dialogoApagar.setCancelable(true);
                            dialogoApagar.setIcon(R.drawable.ic_gas_station);
                            dialogoApagar.setTitle("Apagar configuração");
                            dialogoApagar.setMessage(HtmlCompat.fromHtml(mensagem.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                            // The positive button carries "Não" and only closes; deletion sits on
                            // the negative "Sim" button.
                            dialogoApagar.setPositiveButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            dialogoApagar.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    GalpFrotaSQL baseDados = new GalpFrotaSQL(DefinicoesActivity.this);
                                    // This instance is closed with fechaLigacoes, like the
                                    // other SQL helpers used here.
                                    baseDados.eliminaCongigInicial();
                                    baseDados.fechaLigacoes();
                                    // After deletion the fields are cleared, so the setup dialog
                                    // starts with no unit and a zero limit, which its validation
                                    // rejects until both are given.
                                    tipoProtoclGALP = null;
                                    limiteProtoclGALP = 0;
                                    Toast.makeText(DefinicoesActivity.this, "Configuração apagada com sucesso!", Toast.LENGTH_SHORT).show();

                                    criaDialogConfigGalpFrota();
                                }
                            });
                            dialogoApagar.show();
                        }
                    } else {
                        Apoio.criaDialogAvisoDesativarCalendarioEspelho(DefinicoesActivity.this);
                    }
                }
            }
        });

        // Version text comes from the versao_app_str string resource.
        textView4.setText("Versão: " + getResources().getString(R.string.versao_app_str));

        // Opens the app's store page: a market: URI first and, when no app handles it, the https
        // page instead; offline the no-connection message is shown.
        linearLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApoioInternet.isOnLine(DefinicoesActivity.this)) {

                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        Log.i("Diamantina", "Erro: " + anfe.getMessage());
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                } else {
                    ApoioInternet.mensagemInternetOFF(DefinicoesActivity.this, findViewById(android.R.id.content));
                }
            }
        });
    }//Fim do OnCreate

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // When the request to sign-in completes, the result arrives here
            case ApoioConstantes.REQUEST_CODE_SIGN_IN:
                // Success hands the returned data to handleSignIntent and sets the Drive backup
                // flag. Failure turns the switch off, which, if it was on, runs its listener's off
                // branch and saves ativo 0.
                if (resultCode == Activity.RESULT_OK) {
                    //Garante autorização ao Google Drive para fazer upload de ficheiros a partir da aplicação
                    ApoioGoogleDrive.handleSignIntent(DefinicoesActivity.this, DefinicoesActivity.this, data);
                    backupBDAutomaticoGoogleDrive = true;
                } else {
                    switchCompat15.setChecked(false);
                    Toast.makeText(DefinicoesActivity.this, "Falhou o login no Google Drive!", Toast.LENGTH_SHORT).show();
                    Log.i("BD", "Google Drive - Projeto ainda não foi registado no Google Drive API Console");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case ApoioPermissoes.REQUEST_CODE_ARMAZENAMENTO:
                // Storage: the explanation dialog appears only when exactly two results came back
                // and both were denied; one grant is enough to skip it.
                if (grantResults.length == 2 && grantResults[0] != PackageManager.PERMISSION_GRANTED && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                    ApoioPermissoes.controiAlerDialogPermissao(DefinicoesActivity.this, Permissao.PERMISSIONS_STORAGE);
                }
                break;

            case ApoioPermissoes.REQUEST_CODE_GET_ACCOUNTS:
                // Accounts: a single denied result shows the explanation; any other outcome,
                // including an empty result array, goes on to Drive sign-in.
                if (grantResults.length == 1 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ApoioPermissoes.controiAlerDialogPermissao(DefinicoesActivity.this, Permissao.PERMISSIONS_GET_ACCOUNTS);
                } else {
                    //Solicita fazer opção de criar um item no Google Drive
                    ApoioGoogleDrive.requestSignIn(DefinicoesActivity.this, DefinicoesActivity.this, false, false, true, null);
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up arrow: the result is set before finish() so the caller receives reiniciaApp.
        if (id == android.R.id.home) {
            criaIntentFechaAtividade();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // criaIntentFechaAtividade runs before super.onBackPressed because super finishes the
        // activity and the result must already be in place.
        criaIntentFechaAtividade();
        super.onBackPressed();
    }

    /**
     * Always RESULT_OK; the caller learns only through the "reiniciaApp" extra whether any change
     * asked for a restart.
     */
    private void criaIntentFechaAtividade() {
        Intent returnIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("reiniciaApp", reiniciaApp);
        returnIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    /**
     * Reads today's fixed rotation by dataAtual, closes, then passes it with today's date parts,
     * the widget text size and mostraHorasComboios to Widget.alteraWidget. Colour and bold choices
     * are not arguments; every caller saves them to the store first, and the store is passed
     * along.
     */
    private void alteraWidget() {
        //Obtem o horario de trabalho para o dia especificado...
        RotacoesFixadasSQL baseDados2 = new RotacoesFixadasSQL(DefinicoesActivity.this);
        // This database connection is closed after the read.
        Rotacao rotacao = baseDados2.listaUmaDataTrabalho(dataAtual);
        baseDados2.fechaLigacoes();

        //Atualiza os widgets...
        Widget.alteraWidget(sharedpreferences, DefinicoesActivity.this, rotacao, getPackageName(), diaAtual, mesAtual, anoAtual, tamanhoTextoWidget, mostraHorasComboios, false, false, false, true);
    }

    /**
     * Required by AtualizacoesCallback and left empty, so completion reports sent to this activity
     * have no effect here.
     */
    @Override
    public void processoTerminado(String mensagem) {
    }

    /**
     * Método que cria um Dialogo para selecionar a cor de fundo do widget...
     */
    private void criaDialogCorWidget() {
        // Nine TextViews in the inflated layout stand for background options 1 to 9; tapping one
        // applies it and closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Cor Fundo Widget");
        builder.setIcon(R.drawable.ic_application_cog);
        builder.setCancelable(true);

        View inflate = getLayoutInflater().inflate(R.layout.layout_dialog_cor_widget, null);
        builder.setView(inflate);
        // "Cancelar" sits on the positive button and only closes the dialog without changing the
        // colour.
        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        // The option views are looked up in the inflated view, which exists independently of the
        // dialog, so finding them after show works.
        TextView opcao1 = (TextView) inflate.findViewById(R.id.textView1);
        TextView opcao2 = (TextView) inflate.findViewById(R.id.textView2);
        TextView opcao3 = (TextView) inflate.findViewById(R.id.textView3);
        TextView opcao4 = (TextView) inflate.findViewById(R.id.textView4);
        TextView opcao5 = (TextView) inflate.findViewById(R.id.textView5);
        TextView opcao6 = (TextView) inflate.findViewById(R.id.textView6);
        TextView opcao7 = (TextView) inflate.findViewById(R.id.textView7);
        TextView opcao8 = (TextView) inflate.findViewById(R.id.textView8);
        TextView opcao9 = (TextView) inflate.findViewById(R.id.textView9);

        opcao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(1);

                dialog.dismiss();

            }
        });

        opcao2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(2);

                dialog.dismiss();

            }
        });

        opcao3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(3);

                dialog.dismiss();

            }
        });

        opcao4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(4);

                dialog.dismiss();

            }
        });

        opcao5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(5);

                dialog.dismiss();

            }
        });

        opcao6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(6);

                dialog.dismiss();

            }
        });

        opcao7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(7);

                dialog.dismiss();

            }
        });

        opcao8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(8);

                dialog.dismiss();

            }
        });

        opcao9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {

                aplicaCorWidget(9);

                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * The option number from the dialog becomes a colour for the field and the button, but the
     * number itself is what gets stored under "corWidget".
     */
    private void aplicaCorWidget(int corOpcao) {
        corWidget = Apoio.capturaCorWidget(DefinicoesActivity.this, corOpcao);
        button12.setBackgroundColor(corWidget);

        //Guarda o valor nas SharedPreferences...
        sharedpreferences.edit().putInt("corWidget", corOpcao).apply();
        alteraWidget();
    }

    /**
     * Método que cria o Dialog para configurar o Galp Frota...
     */
    private void criaDialogConfigGalpFrota() {
        // Setup dialog for the consumption limit; the layout's own bt_neutro and bt_positivo
        // buttons take the place of AlertDialog buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setTitle("Configuração Galp Frota");
        builder.setIcon(R.drawable.ic_gas_station);
        builder.setCancelable(true);

        //Associa a view do inflate com a que então no nosso Builder
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_galp_frota_config, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
        final EditText editText1 = (EditText) view.findViewById(R.id.editText1);
        Button btNeutro = view.findViewById(R.id.bt_neutro);
        Button btPositivo = view.findViewById(R.id.bt_positivo);

        // Only the two radio ids change the unit; any other id leaves tipoProtoclGALP as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    tipoProtoclGALP = "Euros";
                } else if (checkedId == R.id.radioButton2) {
                    tipoProtoclGALP = "Litros";
                }
            }
        });

        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {
                // Empty input counts as 0. Saving needs a unit and a limit above 0, else a toast
                // names the missing part and the dialog stays open: "Litros" with "150" saves
                // 150.0, while "Litros" with "0" asks for the monthly limit.
                if (editText1.getText().toString().length() > 0) {
                    limiteProtoclGALP = Float.parseFloat(editText1.getText().toString());
                } else limiteProtoclGALP = 0;
                if (tipoProtoclGALP == null) {
                    Toast.makeText(DefinicoesActivity.this, "Indique o tipo de consumo?", Toast.LENGTH_SHORT).show();
                } else if (limiteProtoclGALP <= 0) {
                    Toast.makeText(DefinicoesActivity.this, "Indique o limite mensal?", Toast.LENGTH_SHORT).show();
                } else {
                    //Grava as alterações na BD local
                    GalpFrota configuracao = new GalpFrota();
                    // The fields keep the saved values, so a later tap on button5 in this session
                    // finds the new row and shows it.
                    configuracao.setTipoProtoclGALP(tipoProtoclGALP);
                    configuracao.setLimiteProtoclGALP(limiteProtoclGALP);
                    new GalpFrotaSQL(DefinicoesActivity.this).registaCongigInicial(DefinicoesActivity.this, configuracao);
                    dialog.dismiss();
                    Toast.makeText(DefinicoesActivity.this, "Configuração efetuada com sucesso!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btNeutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vista) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Cria uma caixa de diálogo com informação relativa á funcionalidade Calendário Espelho...
     */
    private void criaDialoInfoEspelho() {

        // First step of turning mirror mode on: orientation is locked, the dialog cannot be
        // cancelled, and its only button leads to the source list.
        ApoioEcran.bloqueiaOrientacaoEcran(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_textsms_1);
        builder.setTitle("Calendário Espelho");
        builder.setMessage("Em seguida deve selecionar o local remoto onde se encontra a cópia da base dados que vai servir para o funcionamento do modo espelho...");
        builder.setPositiveButton("Seguinte", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                criaDialogSelecionaTipoEspelho(DefinicoesActivity.this);
            }
        });
        builder.show();
    }

    /**
     * Cria um Dialog para selecionar o tipo de espelho: servidor APP ou Google Drive
     *
     * @param contexto contexto onde o Dialog é mostrado
     */
    private void criaDialogSelecionaTipoEspelho(Context contexto) {
        // Positions in this list match the checks below: 0 is the app server, 1 is Google Drive.
        final ArrayList<String> listaTipos = new ArrayList<>();
        listaTipos.add("Servidor APP");
        listaTipos.add("Google Drive");

        final ArrayAdapter<String> adaptador = new ArrayAdapter<String>(contexto,
                android.R.layout.simple_list_item_1, listaTipos);

        AlertDialog.Builder construtor = new AlertDialog.Builder(contexto, R.style.MeuDialogThemeGeral);
        construtor.setCancelable(false);

        // Non-cancelable single-choice list; a tap opens the confirmation dialog with the matching
        // source flag and closes the list.
        construtor.setSingleChoiceItems(adaptador, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int posicao) {
                if (posicao == 0) {
                    criaDialogAtivaModoEspelhoCalendario(true, false);
                } else if (posicao == 1) {
                    criaDialogAtivaModoEspelhoCalendario(false, true);
                }
                dialog.dismiss();
            }
        });
        AlertDialog alert = construtor.create();
        alert.show();//Mostra a lista no ecrã
    }

    /**
     * Cria uma caixa de diálogo para ativar o modo espelho calendário...
     */
    private void criaDialogAtivaModoEspelhoCalendario(boolean servidorApp, boolean googleDrive) {
        // The confirmation text differs by source and is rendered from HTML.
        String htmlStr = "";
        StringBuilder textoHtml = new StringBuilder();
        if (servidorApp) {
            textoHtml.append("Esta opção, vai utilizar o servidor da app como local para obter a cópia da sua Base Dados.<br><br>" +
                    "<font color='#FD9D03'>NOTA IMPORTANTE: O servidor da APP não é o melhor local para o armazenamento seguro da sua Base Dados, e também não é o melhor local para garantir a privacidade dos seus dados.<br>É aconselhável que de vez em quando efectue backups manuais em outros locais a fim de criar redundância na segurança dos seus dados.</font>");

        } else if (googleDrive) {
            textoHtml.append("Esta opção, vai utilizar o Google Drive como local para obter a cópia da sua Base Dados.<br><br>" +
                    "<font color='#FD9D03'>NOTA MUITO IMPORTANTE:<br>Este modo espelho só irá funcionar caso o seu outro dispositivo que está a funcionar como principal (Mestre) possua o Backup Automático no Google Drive ativo.</font>");
        }
        htmlStr = textoHtml.toString();
        AlertDialog.Builder dialogo = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
        dialogo.setCancelable(false);
        dialogo.setIcon(R.drawable.ic_textsms_1);
        dialogo.setTitle("Fonte Remota");
        dialogo.setMessage(HtmlCompat.fromHtml(htmlStr, HtmlCompat.FROM_HTML_MODE_LEGACY));
        // Cancel: setChecked(false) runs the switch listener's off branch, which clears the mirror
        // keys and sets reiniciaApp; the lines after it then set reiniciaApp back to false.
        // Orientation is unlocked only when rotacaoEcranAtiva reports rotation enabled.
        dialogo.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchCompat12.setChecked(false);
                textView12.setVisibility(View.GONE);
                reiniciaApp = false;

                if (ApoioEcran.rotacaoEcranAtiva(DefinicoesActivity.this))
                    ApoioEcran.desbloqueiaOrientacaoEcran(DefinicoesActivity.this);
                dialog.dismiss();
            }
        });
        // Activate: saves the chosen source's key, sets the local field and MainActivity's static
        // copy, names the source in textView12 and flags a restart. Each activation writes one
        // source only.
        dialogo.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (servidorApp) {
                    sharedpreferences.edit().putBoolean("calendarioEspelhoServidor", true).apply();//Guarda o valor nas sharedPreferences
                    calendarioEspelhoServidor = true;
                    MainActivity.calendarioEspelhoServidor = true;

                    textView12.setVisibility(View.VISIBLE);
                    textView12.setText("Ponte: Servidor");

                } else if (googleDrive) {
                    sharedpreferences.edit().putBoolean("calendarioEspelhoDrive", true).apply();//Guarda o valor nas sharedPreferences
                    calendarioEspelhoDrive = true;
                    MainActivity.calendarioEspelhoDrive = true;

                    textView12.setVisibility(View.VISIBLE);
                    textView12.setText("Ponte: Google Drive");
                }
                reiniciaApp = true;

                if (ApoioEcran.rotacaoEcranAtiva(DefinicoesActivity.this))
                    ApoioEcran.desbloqueiaOrientacaoEcran(DefinicoesActivity.this);
                dialog.dismiss();
            }
        });
        dialogo.show();
    }

    /**
     * Cria uma janela de diálogo para permitir ao utilizador ativar o funcionamento do backup autámatico do calendário
     */
    private void criaDialogAtivaBackuAutomaticoServidor() {
        // Server backup confirmation, with orientation locked and no way to dismiss it except its
        // two buttons.
        ApoioEcran.bloqueiaOrientacaoEcran(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_textsms_1);
        builder.setTitle("Backup Automático");

        View inflate = getLayoutInflater().inflate(R.layout.layout_dialog_backup_automatico_servidor, null);
        builder.setView(inflate);

        // Cancel forces the switch off, which runs its off branch and saves ativo 0 before
        // orientation is unlocked.
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchCompat9.setChecked(false);

                if (ApoioEcran.rotacaoEcranAtiva(DefinicoesActivity.this))
                    ApoioEcran.desbloqueiaOrientacaoEcran(DefinicoesActivity.this);
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Activate: rewrites the single row with ativo 1, sets the flag so the mirror
                // switch is refused from now on, and starts an upload straight away.
                dialog.dismiss();
                //Guarda a configuração na BD local
                BackupServidorSQL baseDados = new BackupServidorSQL(DefinicoesActivity.this);
                Servidor config = baseDados.capturaConfig(DefinicoesActivity.this);
                if (config == null)
                    config = new Servidor();
                config.setAtivo(1);
                baseDados.eliminaTodosRegistos();
                baseDados.registaConfig(config);
                baseDados.fechaLigacoes();
                backupBDAutomaticoServidor = true;

                new UploadBDservidorTask(DefinicoesActivity.this, DefinicoesActivity.this, true, false).uploadBaseDados();
            }
        });
        builder.show();
    }

    /**
     * Cria uma janela de diálogo para permitir ao utilizador obter autorização para ativar o funcionamento do backup automático com o Google Drive API Cloud
     */
    private void criaDialogAtivaBackuAutomaticoGoogleDrive() {
        // Drive backup confirmation, laid out like the server one; Cancel forces the switch off,
        // running the off branch that revokes access and saves ativo 0.
        ApoioEcran.bloqueiaOrientacaoEcran(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(DefinicoesActivity.this, R.style.MeuDialogThemeGeral);
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_textsms_1);
        builder.setTitle("Backup Automático");

        View inflate = getLayoutInflater().inflate(R.layout.layout_dialog_backup_automatico_drive, null);
        builder.setView(inflate);

        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchCompat15.setChecked(false);

                if (ApoioEcran.rotacaoEcranAtiva(DefinicoesActivity.this))
                    ApoioEcran.desbloqueiaOrientacaoEcran(DefinicoesActivity.this);
                dialog.dismiss();
            }
        });

        // Activate only starts Google sign-in; backupBDAutomaticoGoogleDrive becomes true in
        // onActivityResult when the REQUEST_CODE_SIGN_IN result is OK.
        builder.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Garante autorização ao Google Drive para fazer upload de ficheiros a partir da aplicação
                ApoioGoogleDrive.requestSignIn(DefinicoesActivity.this, DefinicoesActivity.this, false, false, true, null);
            }
        });
        builder.show();
    }
}
