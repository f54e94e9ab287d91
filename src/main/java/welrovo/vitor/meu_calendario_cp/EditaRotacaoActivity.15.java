/*
 * Handles the rotation-editing screen's controls. The edit entry points first check for a mirrored
 * calendar, a running schedule update or a running backup/upload. Only then do they set the shared
 * editRotacaoDupla field and open the editor for the main or second rotation. Two seek-bar dialogs
 * adjust the text sizes, save them to SharedPreferences and close themselves through Handler
 * timers. Helpers work out the month's layout, pack the user's data into a Bundle and let the
 * hardware menu key toggle the toolbar overflow.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.adapters.DialogTamTextoCalAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.AguardaAtualizacoesTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;

/**
 * Acts as the callback target for DownloadFicheiroPdfTasck, DialogRotacoesDuplas and
 * MensagensCallback, so those components report back to this screen.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback,
        DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * Read by onKeyUp to show or hide the overflow menu, so it must be set before the menu key is
     * pressed.
     */
    private Toolbar toolBar;
    /**
     * Supplies the escala ID that picks the prize type and every value packed by
     * criaBundleDadosColaborador; both dereference it without a null check.
     */
    private Utilizador utilizador;
    /**
     * Written only when a size seek bar is released, under the keys "tamanhoTextoLocalHoras" and
     * "tamanhoTextoDescServico".
     */
    private SharedPreferences sharedpreferences;
    /**
     * Kept as fields so the delayed Runnables can reach and dismiss whichever instance is current;
     * each is replaced every time its dialog is opened.
     */
    private AlertDialog dialogAjustaTamTextos;
    private AlertDialog dialogTamTextoServico;
    private AlertDialog dialogTamTextoLocalHoras;
    /**
     * The size dialogs declare their own local textView1, so they never read or write this field.
     */
    private TextView textView1;
    /**
     * Seek-bar range is 0 to 100, but on release any value below 7 is raised to 7 before it is
     * saved.
     */
    private int tamanhoTextoLocalHoras;
    private int tamanhoTextoDescServico;
    /**
     * The second rotation; when it is null, any request to edit the second rotation ends in an
     * error dialog.
     */
    private Rotacao rotacaoDupla;
    /**
     * Filled by capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes; the value uses Calendar's
     * numbering, with 1 for Sunday through 7 for Saturday.
     */
    private int quantidadeDiasMes;
    private int numeroDiaSemanaIniciaMes;
    /**
     * Records which rotation the next editor targets; every edit entry point rewrites it, and it
     * is set to true only when rotacaoDupla exists.
     */
    private boolean editRotacaoDupla;

    /**
     * The checks run in a fixed order and the first match wins: a mirrored calendar only shows a
     * warning, a running schedule update or backup starts AguardaAtualizacoesTasck with a message,
     * and only when none apply does the edit go ahead. The parameter shadows the field, which is
     * why the field is assigned through this.
     */
    private void corrigeLocalSaidaClick(final boolean editRotacaoDupla) {
        if (MainActivity.calendarioEspelhoServidor ||
                MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
        } else if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this, "Aguarde, atualização das escalas a decorrer...");
            task.execute();
        } else if(IntentServiceLembreteBackupBD.intentServiceAtivo ||
                UploadBDservidor.uploadDecorrer ||
                UploadBDservidorTask.uploadDecorrer ||
                ApoioGoogleDrive.uploadDecorrer) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this,
                    "Aguarde, backup da Base Dados a decorrer...");
            task.execute();
        } else if (editRotacaoDupla){
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                // "saida" selects the exit-location variant of the shared entry/exit dialog.
                criaDialogCorrigeLocalEntradaSaida("saida", editRotacaoDupla);
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogCorrigeLocalEntradaSaida("saida", editRotacaoDupla);
        }
    }

    /**
     * Uses the same guard order and rotation selection as corrigeLocalSaidaClick, but ends in the
     * rest-correction dialog.
     */
    private void corrigeRepusoExecutaClick(boolean editRotacaoDupla) {
        if (MainActivity.calendarioEspelhoServidor ||
                MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
        } else if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this, "Aguarde, atualização das escalas a decorrer...");
            task.execute();
        } else if(IntentServiceLembreteBackupBD.intentServiceAtivo ||
                UploadBDservidor.uploadDecorrer ||
                UploadBDservidorTask.uploadDecorrer ||
                ApoioGoogleDrive.uploadDecorrer) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this,
                    "Aguarde, backup da Base Dados a decorrer...");
            task.execute();
        } else if(editRotacaoDupla) {
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                criaDialogCorrigeRepuso(editRotacaoDupla);
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogCorrigeRepuso(editRotacaoDupla);
        }
    }

    /**
     * Unlike the two correction entry points, this one skips the mirror, update and backup checks
     * and only verifies that the second rotation exists.
     */
    private void capturasHorasTrabalhoExecutaClick(boolean editRotacaoDupla) {
        if(editRotacaoDupla) {
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                criaDialogCapturasHorasTrabalho();
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogCapturasHorasTrabalho();
        }
    }

    private void registaMinutosConducaoRevisaoComercialClick(boolean editRotacaoDupla) {
        // Defaults to "conducao", which covers both tração escalas and any escala matched by none
        // of the branches.
        String tipoPremio = "conducao";
        if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) ||
                ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
            //manter a escolha do prémio como condução
        } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) ||
                ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())) {
            tipoPremio = "revisao";
        } else if (ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
            tipoPremio = "bilheteiras";
        }
        // The prize type is computed before the rotation check, so the same value goes to the
        // dialog whichever rotation is edited.
        if(editRotacaoDupla) {
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                criaDialogRegistaMinutosConducaoRevisaoComercial(tipoPremio);
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogRegistaMinutosConducaoRevisaoComercial(tipoPremio);
        }
    }

    /**
     * mes is zero-based, as GregorianCalendar requires, so mes 1 is February; in a leap year that
     * gives quantidadeDiasMes 29, and the weekday of day 1 tells where the month's grid starts.
     */
    private void capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(int ano, int mes) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(ano, mes, 1);
        this.numeroDiaSemanaIniciaMes = gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK);
        this.quantidadeDiasMes = gregorianCalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Shows a two-entry menu that closes itself 3000 ms after opening unless it has already been
     * closed. A pick at index 0 opens the Local/Horas size dialog and index 1 opens the
     * service-description one.
     */
    private void criaDialogAjustaTamanhoTexto() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Any exception from dismissing is swallowed, so the late timer cannot crash the
                // screen.
                try {
                    if (dialogAjustaTamTextos != null &&
                            dialogAjustaTamTextos.isShowing()) {
                        dialogAjustaTamTextos.dismiss();
                    }
                } catch (Exception ignored) {
                }
            }
        };
        // Both entries share one icon; the icon and label arrays must stay index-aligned with the
        // which values handled below.
        final int[] iconesListaOpcoes = {
                R.drawable.ic_text_size_1,
                R.drawable.ic_text_size_1,
        };
        final String[] arrayOpcoesMenu = {
                "Ajustar Texto Local/Horas",
                "Ajustar Texto Desc. Serviço"
        };
        AlertDialog.Builder criador = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        DialogTamTextoCalAdapter tamanhoTextoAdapter = new DialogTamTextoCalAdapter(
                this,
                iconesListaOpcoes,
                arrayOpcoesMenu);
        criador.setCancelable(true);
        criador.setAdapter(tamanhoTextoAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    criaDialogAjustaTamanhoTextoLocalHoras();
                } else if (which == 1) {
                    criaDialogAjustaTamanhoTextoServico();
                }
            }
        });
        dialogAjustaTamTextos = criador.create();
        dialogAjustaTamTextos.show();
        // The timer is not cancelled when an option is picked; it dismisses the menu only if that
        // menu is still showing.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Opens a seek-bar dialog for the location/hours text size, starting from the current value.
     * Moving the thumb cancels the pending auto-close, and lifting the finger schedules a close
     * 1500 ms later. If the dialog is never touched, it closes 2000 ms after opening.
     */
    private void criaDialogAjustaTamanhoTextoLocalHoras() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialogTamTextoLocalHoras != null &&
                        dialogTamTextoLocalHoras.isShowing()) {
                    dialogTamTextoLocalHoras.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_dialog_tamanho_texto, null);
        final TextView textView1 = view.findViewById(R.id.textView1);
        SeekBar seekBar = view.findViewById(R.id.seekBar1);

        seekBar.setMax(100);
        seekBar.setProgress(tamanhoTextoLocalHoras);
        textView1.setText(String.valueOf(tamanhoTextoLocalHoras));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    // Cancelling here keeps the dialog open while the user drags; a new close is
                    // scheduled only on ACTION_UP.
                    handler.removeCallbacks(runnable);
                    tamanhoTextoLocalHoras = progress;
                    textView1.setText(String.valueOf(tamanhoTextoLocalHoras));
                    defineTamanhoTextoServico();
                } catch (Exception e) {
                    Log.i("Maria", "Tamanho Texto Local/Horas:\n"
                            + e.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: releasing at 3 stores 7 and snaps the thumb back to 7, so the saved
                // preference is never below 7.
                if (tamanhoTextoLocalHoras < 7) {
                    tamanhoTextoLocalHoras = 7;
                }
                seekBar.setProgress(tamanhoTextoLocalHoras);
                // apply() writes the preference asynchronously, without blocking the UI thread.
                sharedpreferences.edit().putInt("tamanhoTextoLocalHoras", tamanhoTextoLocalHoras).apply();
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the SeekBar still receives it
                // and moves normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(runnable, 1500);
                }
                return false;
            }
        });

        builder.setView(view);
        dialogTamTextoLocalHoras = builder.create();
        // The soft keyboard is kept hidden, since the dialog only holds a seek bar and a label.
        dialogTamTextoLocalHoras.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Requested before show, as window features must be set before the dialog installs its
        // content.
        dialogTamTextoLocalHoras.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTamTextoLocalHoras.show();
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Same as the Local/Horas dialog, but drives tamanhoTextoDescServico and saves it under its
     * own key, with the same clamp to 7 and the same 1500 ms and 2000 ms timers.
     */
    private void criaDialogAjustaTamanhoTextoServico() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialogTamTextoServico != null &&
                        dialogTamTextoServico.isShowing()) {
                    dialogTamTextoServico.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_dialog_tamanho_texto, null);
        final TextView textView1 = view.findViewById(R.id.textView1);
        SeekBar seekBar = view.findViewById(R.id.seekBar1);

        seekBar.setMax(100);
        seekBar.setProgress(tamanhoTextoDescServico);
        textView1.setText(String.valueOf(tamanhoTextoDescServico));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    handler.removeCallbacks(runnable);
                    tamanhoTextoDescServico = progress;
                    textView1.setText(String.valueOf(tamanhoTextoDescServico));
                    defineTamanhoTextoServico();
                } catch (Exception e) {
                    Log.i("Maria", "Tamanho Texto Desc. Serviço:\n"
                            + e.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (tamanhoTextoDescServico < 7) {
                    tamanhoTextoDescServico = 7;
                }
                seekBar.setProgress(tamanhoTextoDescServico);
                sharedpreferences.edit().putInt("tamanhoTextoDescServico", tamanhoTextoDescServico).apply();
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(runnable, 1500);
                }
                return false;
            }
        });

        builder.setView(view);
        dialogTamTextoServico = builder.create();
        dialogTamTextoServico.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogTamTextoServico.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTamTextoServico.show();
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Copies the user's escala and colaborador fields under fixed keys, so any reader must use the
     * same key names. isEsclSupras becomes true only when the stored int is exactly 1; any other
     * value gives false.
     */
    private Bundle criaBundleDadosColaborador() {
        Bundle bundle = new Bundle();
        bundle.putString("escalaInicial", utilizador.getEscalaInicial());
        bundle.putString("colaboradorEscala", utilizador.getColaboradorEscala());
        bundle.putInt("colaboradorID", utilizador.getColaboradorID());
        bundle.putInt("escalaID", utilizador.getEscalaID());
        bundle.putString("dataReferencia", utilizador.getDataReferencia());
        bundle.putInt("rotSemReferencia", utilizador.getRotSemReferencia());
        bundle.putString("escalaQuadrados", utilizador.getEscalaQuadrados());
        bundle.putString("rotacaoFixa", utilizador.getRotacaoFixa());
        bundle.putBoolean("isEsclSupras", utilizador.getIsEsclSupras() == 1);
        return bundle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the overflow menu and consumes the event by returning true; all
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (toolBar.isOverflowMenuShowing()) {
                toolBar.hideOverflowMenu();
            } else
                toolBar.showOverflowMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
