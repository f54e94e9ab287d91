/*
 * Two dialogs let the user type a train number and open its timetable, either as a PDF handled by
 * DownloadFicheiroPdfTasck or in HorariosActivity. A third method picks a daily bonus formula from
 * ApoioAbonos_1 according to the user's scale. The PDF-or-IP choice is kept in the shared field
 * tipoHorarioWidget and the "tipoHorarioWidget" preference, so the dialog reopens with the last
 * choice. Every PDF route first checks connectivity; when offline, the user can process the local
 * timetable file or turn Wi-Fi on. The activity passes itself to each download task as both
 * context and callback.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos_1;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;

/**
 * The activity itself is the callback handed to every DownloadFicheiroPdfTasck it creates, which
 * is why it implements that task's Callback interface alongside the dialog and message callbacks.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * Read and written by criaDialogObtemHorarioImageView without a null check, so it must be
     * assigned before that dialog is built.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Its scale ID picks the bonus formula in calculaPremioConducaoRevisao, so it must be set
     * before any bonus is calculated.
     */
    private Utilizador utilizador;
    /**
     * Holds "PDF" or "IP" and is shared by the radio listener and the submit handlers. The
     * handlers read it when they run, so a radio change made just before submitting takes effect
     * at once.
     */
    private String tipoHorarioWidget;

    /**
     * Picks the bonus formula from the user's scale ID and returns its value for one day, passing
     * on the effective driving minutes, the revision minutes and the day value.
     */
    private float calculaPremioConducaoRevisao(int tempoConducaoEfetivaDia, int minutosRevisao, float valorDia) {
        float valorPremio = 0f;
        // The checks run in order and the first match wins, so a scale ID accepted by both the
        // traction and a revision test is paid with the traction driver formula.
        if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())) {
            valorPremio = ApoioAbonos_1.calculaPremioConducaoDiarioMaquinista(tempoConducaoEfetivaDia, minutosRevisao, valorDia);
        } else if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
            valorPremio = ApoioAbonos_1.calculaPremioConducaoDiarioIspetorTracao(tempoConducaoEfetivaDia, minutosRevisao, valorDia);
        } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
                || ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
            // Revision, revision inspector, station and ticket office scales share one formula
            // that takes only the revision minutes and the day value, so tempoConducaoEfetivaDia
            // is ignored for them.
            valorPremio = ApoioAbonos_1.calculaPremioRevisaoDiario(minutosRevisao, valorDia);
        }
        // A scale matching none of the tests keeps the initial 0, so it gets no bonus rather than
        // an error.
        return valorPremio;
    }

    /**
     * Builds the timetable dialog whose radio buttons switch between PDF and IP. The search key
     * and the positive button run the same validation and routing, which is repeated in both
     * handlers.
     */
    private void criaDialogObtemHorarioImageView() {
        // With no saved choice, the dialog starts on PDF. The same default is passed to getString,
        // so a missing key also gives "PDF".
        if (sharedpreferences.contains("tipoHorarioWidget")) {
            tipoHorarioWidget = sharedpreferences.getString("tipoHorarioWidget", "PDF");
        } else {
            tipoHorarioWidget = "PDF";
        }
        AlertDialog.Builder alertDialogBuilderHorario = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialogBuilderHorario.setTitle("Obter Horário");
        alertDialogBuilderHorario.setIcon(R.drawable.timetable_2);
        alertDialogBuilderHorario.setCancelable(true);
        View layoutViewHorario = getLayoutInflater().inflate(R.layout.layout_dialog_consultar_horario_widget, null);
        alertDialogBuilderHorario.setView(layoutViewHorario);
        // The dialog is created before the listeners are attached because the handlers below close
        // it through this reference.
        AlertDialog alertDialogHorario = alertDialogBuilderHorario.create();
        RadioGroup grupoRadBTN = layoutViewHorario.findViewById(R.id.radioGroup1);
        RadioButton rbtPDF = layoutViewHorario.findViewById(R.id.radioButton1);
        RadioButton rbtIP = layoutViewHorario.findViewById(R.id.radioButton2);
        EditText editNumeroComboio = layoutViewHorario.findViewById(R.id.editText1);
        Button btNeutro = layoutViewHorario.findViewById(R.id.bt_neutro);
        Button btPositivo = layoutViewHorario.findViewById(R.id.bt_positivo);
        // A saved value other than "PDF" or "IP" leaves both radio buttons unchecked, and submits
        // then fall through to the "indique o tipo de horário" toast.
        if (tipoHorarioWidget.equals("PDF")) {
            rbtPDF.setChecked(true);
            rbtIP.setChecked(false);
        } else if (tipoHorarioWidget.equals("IP")) {
            rbtPDF.setChecked(false);
            rbtIP.setChecked(true);
        }
        // Each change is written to the preferences straight away with apply(), so the choice is
        // kept even if the dialog is then cancelled with the neutral button.
        grupoRadBTN.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    tipoHorarioWidget = "PDF";
                    sharedpreferences.edit().putString("tipoHorarioWidget", "PDF").apply();
                } else if (checkedId == R.id.radioButton2) {
                    tipoHorarioWidget = "IP";
                    sharedpreferences.edit().putString("tipoHorarioWidget", "IP").apply();
                }
            }
        });
        // Handles the keyboard's search action so the user can submit without touching the
        // positive button.
        editNumeroComboio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The number is trimmed before validation, so surrounding spaces do not make
                    // an otherwise numeric entry fail Apoio.isDigito.
                    final String numeroComboio = editNumeroComboio.getText().toString().trim();
                    // An empty or non-numeric entry shows a toast and puts focus back on the
                    // field. Returning true keeps the IME from handling the action further.
                    if (editNumeroComboio.getText().toString().isEmpty() || !Apoio.isDigito(numeroComboio)) {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        editNumeroComboio.requestFocus();
                        return true;
                    }
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return true;
                    }
                    // The keyboard is closed before any download or activity start, so it does not
                    // stay over the next screen.
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorarioWidget.equals("PDF")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            // When online, the task is built with its first boolean set to true.
                            // The offline path below passes false after the user agrees to use the
                            // local file that the warning text describes. The second boolean is
                            // false in every call.
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            // "Continuar" starts the task on the local timetable file, then closes
                            // both the warning and the train number dialog.
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            // "On-Line" only asks to turn Wi-Fi on and shows a toast. Nothing is
                            // retried, so the user has to submit the number again once connected.
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                        // The train number dialog is closed on this path whether or not the
                        // offline warning was shown, so the warning stays on screen alone.
                        alertDialogHorario.dismiss();
                    } else if (tipoHorarioWidget.equals("IP")) {
                        // The IP view needs a live connection. When offline, no activity is
                        // started and only the shared "no Internet" message is shown against the
                        // content view.
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                            // HorariosActivity receives the train number as the "numeroComboio"
                            // extra.
                            intent.putExtra("numeroComboio", numeroComboio);
                            startActivity(intent);
                        } else {
                            ApoioInternet.mensagemInternetOFF(EditaRotacaoActivity.this, findViewById(android.R.id.content));
                        }
                        alertDialogHorario.dismiss();
                    } else {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique o tipo de horário?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    // Returning true consumes the search action. The false below lets every other
                    // IME action go through its default handling.
                    return true;
                }
                return false;
            }
        });
        // Same flow as the search action, except that the validation test is inverted into an
        // if/else and the invalid-input toast sits in the else branch.
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String numeroComboio = editNumeroComboio.getText().toString().trim();
                if (!editNumeroComboio.getText().toString().isEmpty() && Apoio.isDigito(numeroComboio)) {
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return;
                    }
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorarioWidget.equals("PDF")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                        alertDialogHorario.dismiss();
                    } else if (tipoHorarioWidget.equals("IP")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                            intent.putExtra("numeroComboio", numeroComboio);
                            startActivity(intent);
                        } else {
                            ApoioInternet.mensagemInternetOFF(EditaRotacaoActivity.this, findViewById(android.R.id.content));
                        }
                        alertDialogHorario.dismiss();
                    } else {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique o tipo de horário?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                } else {
                    Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    editNumeroComboio.requestFocus();
                }
            }
        });
        // The neutral button only closes the dialog. A radio choice made meanwhile has already
        // been saved.
        btNeutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogHorario.dismiss();
            }
        });
        // Asks for the soft keyboard to be shown when the dialog opens, so the number can be typed
        // at once.
        alertDialogHorario.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialogHorario.show();
    }

    /**
     * Same train number dialog without the type selector: the caller fixes the timetable type. Any
     * value other than "PDF" takes the IP route.
     */
    private void criaDialogObtemHorario(final String tipoHorario) {
        AlertDialog.Builder alertDialogBuilderHorario = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        // The title is the only thing chosen here before the view is inflated. Like the routing
        // below, it treats every non-"PDF" value as IP.
        if (tipoHorario.equals("PDF")) {
            alertDialogBuilderHorario.setTitle("Obter Horário PDF");
        } else {
            alertDialogBuilderHorario.setTitle("Obter Horário IP");
        }
        alertDialogBuilderHorario.setIcon(R.drawable.timetable_2);
        alertDialogBuilderHorario.setCancelable(true);
        View layoutViewHorario = getLayoutInflater().inflate(R.layout.layout_dialog_consultar_horario, null);
        alertDialogBuilderHorario.setView(layoutViewHorario);
        // Declared final so the anonymous listeners can close this dialog.
        final AlertDialog alertDialogHorario = alertDialogBuilderHorario.create();
        final EditText editNumeroComboio = layoutViewHorario.findViewById(R.id.editText1);
        Button btNegativo = layoutViewHorario.findViewById(R.id.bt_negativo);
        Button btPositivo = layoutViewHorario.findViewById(R.id.bt_positivo);
        editNumeroComboio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the radio dialog, the text is not trimmed here, so Apoio.isDigito
                    // receives the entry exactly as typed.
                    final String numeroComboio = editNumeroComboio.getText().toString();
                    if (editNumeroComboio.getText().toString().isEmpty() || !Apoio.isDigito(numeroComboio)) {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        editNumeroComboio.requestFocus();
                        return true;
                    }
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return true;
                    }
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorario.equals("PDF")) {
                        // When online, the dialog is closed before the download starts, so it
                        // never stays behind the task.
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            alertDialogHorario.dismiss();
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            // When offline, the train number dialog stays open behind this
                            // warning. It closes only if "Continuar" is chosen, so after "On-Line"
                            // the user can submit the same number again.
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast toast = Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG);
                                    toast.show();
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    // Here the toast is centred and the warning is closed
                                    // explicitly once Wi-Fi is requested.
                                    dialog.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        // The IP route does not check connectivity in this dialog.
                        // HorariosActivity is started directly with the number as the
                        // "numeroComboio" extra.
                        alertDialogHorario.dismiss();
                        Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                        intent.putExtra("numeroComboio", numeroComboio);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        // Mirrors the search action above, with the validation inverted into an if/else and the
        // same untrimmed text.
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String numeroComboio = editNumeroComboio.getText().toString();
                if (!editNumeroComboio.getText().toString().isEmpty() && Apoio.isDigito(numeroComboio)) {
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return;
                    }
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorario.equals("PDF")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            alertDialogHorario.dismiss();
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The offline "Continuar" choice again builds the task with
                                    // false, then closes the warning and the train number dialog.
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        alertDialogHorario.dismiss();
                        Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                        intent.putExtra("numeroComboio", numeroComboio);
                        startActivity(intent);
                    }
                } else {
                    // Invalid input leaves the dialog open with focus on the field so the number
                    // can be corrected.
                    Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    editNumeroComboio.requestFocus();
                }
            }
        });
        // Closes the dialog without starting anything. This dialog saves no state.
        btNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogHorario.dismiss();
            }
        });
        // As in the radio dialog, the keyboard is requested as soon as the dialog is shown.
        alertDialogHorario.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialogHorario.show();
    }

}
