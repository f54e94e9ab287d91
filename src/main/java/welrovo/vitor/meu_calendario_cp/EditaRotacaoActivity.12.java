/*
 * Handles the steps for marking a calendar cell from the rotation editor. Each step opens a
 * dialog: a message is chosen, then an optional alarm time, and then a record is written. The
 * result of classifying dataTrabalho decides whether the flow stops after the message or goes on
 * to the alarm dialog. Each path that completes records an Alarme in the database, sets
 * rotacaoAlterada and saves the rotation through gravaRotacaoBD. Removing the mark undoes this: it
 * deletes the record for the same date, cancels the alarm and clears the notification with the
 * same request code.
 */
package welrovo.vitor.meu_calendario_cp;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import java.util.Calendar;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;

public class EditaRotacaoActivity extends AppCompatActivity implements
        DownloadFicheiroPdfTasck.Callback,
        DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * Rotation being edited. Its getServico text is the default cell message. Its sinalizada flag
     * is reset to "0" whenever an alarm precondition fails or the mark is removed.
     */
    private Rotacao rotacao;
    private TextView tvSlide;
    private CheckBox checkBox1;
    /**
     * Set to true every time an alarm record is written or deleted, just before gravaRotacaoBD is
     * called.
     */
    private boolean rotacaoAlterada;

    /**
     * Date of the cell being marked. It is classified by verificaDataTrabalho, stored as the alarm
     * date, and used as the key when the alarm record is looked up and deleted.
     */
    private String dataTrabalho;

    /**
     * Static flag shared by every instance of the activity. While it is true, only rotacao has its
     * sinalizada flag cleared and diasMesApoio is left untouched.
     */
    public static boolean modoDatasPosteriores;

    /**
     * Second Rotacao whose sinalizada flag is kept in step with rotacao, but only when
     * modoDatasPosteriores is false.
     */
    private Rotacao diasMesApoio;

    // Dialog para mensagens sinalização célula calendário.
    private void criaDialogMensagemSinalizaCelulaCalendario(){
        // Orientation is locked while the dialog chain runs. Each button that ends the flow
        // unlocks it again, but only when the device's auto-rotation is on.
        ApoioEcran.bloqueiaOrientacaoEcran(this);

        // Values 0 and 1 lead to the alarm dialog, so the button says "Seguinte". Any other value,
        // including -2, ends the flow here, so the button says "Concluir".
        int dataAntPost = ApoioDatasHoras.verificaDataTrabalho(dataTrabalho);
        String textoBotao;
        if (dataAntPost == 0 || dataAntPost == 1){
            textoBotao = "Seguinte";
        } else {
            textoBotao = "Concluir";
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialogBuilder.setTitle("Mensagem");
        alertDialogBuilder.setIcon(R.drawable.ic_message_reply_text_4);
        alertDialogBuilder.setCancelable(false);

        LayoutInflater factory = LayoutInflater.from(this);
        // The root is null because the AlertDialog supplies the parent once setView attaches the
        // layout.
        final View dialogView = factory.inflate(R.layout.layout_dialog_alarme_mensg, null);

        final EditText editTextMsg = dialogView.findViewById(R.id.editText1);

        final CheckBox checkBoxMsg = dialogView.findViewById(R.id.checkBox1);
        // When the checkbox is checked, the service text replaces the typed message and the field
        // is disabled. When it is unchecked, the field is enabled again and the soft keyboard is
        // shown for it.
        checkBoxMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    editTextMsg.setEnabled(false);
                } else {
                    editTextMsg.setEnabled(true);
                    ApoioTeclado.mostraTecladoVirtual(EditaRotacaoActivity.this, editTextMsg);
                }
            }
        });

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setPositiveButton(textoBotao, new DialogInterface.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(DialogInterface dialog, int id) {
                String mensagemFinal;
                // If the box is checked the typed text is ignored, even when it is not empty. If
                // the box is unchecked the typed text is used as it is and may be blank.
                if (checkBoxMsg.isChecked()){ mensagemFinal=rotacao.getServico(); } else { mensagemFinal=editTextMsg.getText().toString(); }

                // For -2 only a toast is shown and nothing is saved. For 0 or 1 the message goes
                // on to the alarm dialog. For any other value the marquee is updated at once and
                // the record is saved without a time and without scheduling.
                switch (dataAntPost){
                    case -2:
                        Toast.makeText(EditaRotacaoActivity.this, "Erro!\nData nula", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                    case 1:
                        criaDialogCriarAlarmeSinalizaCelulaCalendario(dataAntPost, mensagemFinal);
                        break;
                    default:
                        imprimeMensagemSinalizaCelulaCalendario(mensagemFinal);

                        // Gravação do alarme na base de dados.
                        gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, "--:--", mensagemFinal, dataAntPost, false);

                        if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                        }
                        break;
                }
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();
        // Asks for the soft keyboard to be visible as soon as the message dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    // Dialog para criação de um alarme para a sinalização na célula do calendário.
    private void criaDialogCriarAlarmeSinalizaCelulaCalendario(final int dataAntPost, final String mensagemAlarme) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialog.setTitle("Criar Alarme");
        alertDialog.setIcon(R.drawable.alarm_2);
        alertDialog.setMessage("Criar um alarme para esta sinalização?");
        alertDialog.setCancelable(false);
        // Three device checks run in order: the overlay permission, the battery optimisation
        // exemption, and battery saver being off. The first check that fails unchecks the box,
        // clears the sinalizada flags and offers a shortcut to the matching setting. In those
        // branches no Alarme record is written.
        alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @SuppressLint("BatteryLife")
            public void onClick(DialogInterface dialog, int which) {

                // Without permission to draw over other apps, the mark is dropped and the user is
                // offered the screen that grants it.
                if (!ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(EditaRotacaoActivity.this)){
                    checkBox1.setChecked(false);
                    rotacao.setSinalizada("0");
                    if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setTitle(R.string.msg_47);
                    alertDialog.setMessage(R.string.msg_48);
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApoioPermissoes.abreAtividadePermSobreporOutrasAplicacoes(EditaRotacaoActivity.this, EditaRotacaoActivity.this);
                        }
                    });
                    alertDialog.show();
                } else if (!ApoioPermissoes.verificaIgnorarOptimizacaoBateria(EditaRotacaoActivity.this)){
                    checkBox1.setChecked(false);
                    rotacao.setSinalizada("0");
                    if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setTitle(R.string.msg_47);
                    alertDialog.setMessage(R.string.mensg_60);
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Configuração", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApoioPermissoes.abreAtividadeOptimizacaoBateria(EditaRotacaoActivity.this, EditaRotacaoActivity.this);
                        }
                    });
                    alertDialog.show();
                } else if (ApoioPermissoes.verificaPoupancaBateriaAtivada(EditaRotacaoActivity.this)){
                    checkBox1.setChecked(false);
                    rotacao.setSinalizada("0");
                    if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setTitle(R.string.msg_47);
                    alertDialog.setMessage(R.string.mensg_62);
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Desativar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApoioPermissoes.abreAtividadePoupancaBateria(EditaRotacaoActivity.this, EditaRotacaoActivity.this);
                        }
                    });
                    alertDialog.show();
                } else {
                    // The time picker starts at the current hour and minute from the shared
                    // Calendar helper.
                    Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                    int hora = calendar.get(Calendar.HOUR_OF_DAY);
                    int minuto = calendar.get(Calendar.MINUTE);

                    final TimePicker timePicker = new TimePicker(EditaRotacaoActivity.this);
                    timePicker.setIs24HourView(true);
                    // setHour and setMinute exist from API 23. Older devices use the deprecated
                    // setCurrentHour and setCurrentMinute, and the same split is used when reading
                    // the values back.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(hora);
                        timePicker.setMinute(minuto);
                    } else {
                        timePicker.setCurrentHour(hora);
                        timePicker.setCurrentMinute(minuto);
                    }
                    // The top padding keeps the picker clear of the dialog title.
                    timePicker.setPadding(0, 30, 0, 0);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Hora do Alarme");
                    alertDialog.setIcon(R.drawable.alarm_2);
                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button shows the message, then writes the record with the
                            // chosen time and ativarAlarme set to true, so scheduling is
                            // attempted.
                            imprimeMensagemSinalizaCelulaCalendario(mensagemAlarme);

                            int hora;
                            int minuto;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                hora = timePicker.getHour();
                                minuto = timePicker.getMinute();
                            } else {
                                hora = timePicker.getCurrentHour();
                                minuto = timePicker.getCurrentMinute();
                            }
                            // Hour and minute are joined with a colon and no zero padding, so 9
                            // and 5 give "9:5" and 14 and 30 give "14:30".
                            String horaAlarme = hora + ":" + minuto;

                            // Criação do alarme na base de dados e ativação do "AlarmManager".
                            gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, horaAlarme, mensagemAlarme, dataAntPost, true);

                            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                            }
                        }
                    });

                    // Cancelling the time still keeps the mark. The record is written with "--:--"
                    // and ativarAlarme set to false, so nothing is scheduled.
                    alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            imprimeMensagemSinalizaCelulaCalendario(mensagemAlarme);

                            // Gravação do alarme na base de dados.
                            gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, "--:--", mensagemAlarme, dataAntPost, false);

                            Toast.makeText(EditaRotacaoActivity.this, "Alarme Cancelado", Toast.LENGTH_SHORT).show();

                            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                            }
                        }
                    });
                    alertDialog.setView(timePicker);

                    alertDialog.show();
                }
            }
        });
        // Declining the alarm saves the mark the same way as cancelling the time: the record is
        // written with "--:--" and no scheduling, but no toast is shown.
        alertDialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                imprimeMensagemSinalizaCelulaCalendario(mensagemAlarme);

                // Gravação do alarme na base de dados.
                gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, "--:--", mensagemAlarme, dataAntPost, false);

                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }
            }
        });
        final AlertDialog dialog = alertDialog.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Builds a type 1 Alarme with repetir 0 and rotacaoEfetiva "***". It tries to schedule only
     * when activation is requested and a real time was chosen. The record is saved and the
     * rotation is written in every case, even when scheduling is refused.
     */
    private void gravaAlarmeSinalizaCelulaCalendario(String dataAlarme, String horaAlarme, String msgAlarme, int dataAntPost, boolean ativarAlarme){
        Alarme alarme = new Alarme();
        alarme.setTipoAlarme(1);
        alarme.setDataAlarme(dataAlarme);
        alarme.setHoraAlarme(horaAlarme);
        alarme.setMensagem(msgAlarme);
        alarme.setRepetir(0);
        alarme.setRotacaoEfetiva("***");

        if (ativarAlarme && !horaAlarme.equals("--:--")){
            // Only dataAntPost 0 reaches the AlarmManager here. For 1 a success toast is shown but
            // nothing is scheduled in this method, and other values skip the block.
            if (dataAntPost == 0){
                // A result below 1 from comparaHoras means the chosen time is not accepted, and
                // the user gets a notice instead of a scheduled alarm.
                int resultadoHoras = ApoioDatasHoras.comparaHoras(horaAlarme);
                if (resultadoHoras < 1){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    alertDialog.setIcon(R.drawable.ic_message_reply_text_5);
                    alertDialog.setTitle("Impossível");
                    alertDialog.setMessage("Alarme não agendado!\n\nA hora escolhida é anterior á hora atual.");
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    Intent intent = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(this, "ACAO_SINALIZA_CELULA_CALENDARIO");
                    // Any pending alarm with the same intent and request code is cancelled first,
                    // so choosing a new time replaces the earlier one instead of adding a second.
                    ApoioAlarmes.cancelaAlarmManager(this, 27021973, intent);
                    ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(this, dataAlarme, horaAlarme, intent, 27021973);
                    Toast.makeText(this, "Alarme agendado com sucesso!", Toast.LENGTH_SHORT).show();
                }
            } else if (dataAntPost == 1){
                Toast.makeText(this, "Alarme agendado com sucesso!", Toast.LENGTH_SHORT).show();
            }
        }

        // Gravação do alarme na base de dados.
        Apoio.gravaAlarmeSinalizaCelulaCalendarioBD(this, alarme, dataAlarme);

        rotacaoAlterada = true;

        // Marks the rotation as changed and saves it through gravaRotacaoBD with both flags false,
        // keeping the rotation row in step with the alarm table.
        gravaRotacaoBD(false, false);
    }

    // Método para definir a mensagem na linha de slide da sinalização célula calendário.
    @SuppressLint("SetTextI18n")
    public void imprimeMensagemSinalizaCelulaCalendario(String mensagemAlarme){
        // A null or whitespace-only message hides the marquee line. Otherwise the text is prefixed
        // with a yellow glyph rendered from HTML, and the view is set as selected because a
        // TextView only scrolls as a marquee while it is selected.
        if (mensagemAlarme == null || mensagemAlarme.trim().isEmpty()){
            tvSlide.setSelected(false);
            tvSlide.setVisibility(View.GONE);
        } else {
            tvSlide.setText(HtmlCompat.fromHtml("<font color='#FFFF00'>&#8258</font>  " + mensagemAlarme , HtmlCompat.FROM_HTML_MODE_LEGACY));
            tvSlide.setSelected(true);
            tvSlide.setVisibility(View.VISIBLE);
        }
    }

    // Método para desativar a sinalização de uma célula do calendário.
    private void desativaAlarmeSinalizaCelulaCalendario(){
        // The "Sim" label sits on the negative button and "Não" on the positive button. Because
        // the dialog can be dismissed by tapping outside, neither handler may run in that case,
        // and then the orientation lock and the checkbox stay as they are.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Desativar Sinalização Célula?");
        alertDialog.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears both flags and removes the stored alarm, the scheduled alarm
                // and the notification, and then hides the marquee line.
                rotacao.setSinalizada("0");
                if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }
                desativaAlarmManagerSinalizaCelulaCalendario();

                tvSlide.setSelected(false);
                tvSlide.setVisibility(View.GONE);

                checkBox1.setChecked(false);

                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }
            }
        });
        alertDialog.setPositiveButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining re-checks the box, since unchecking it is what opened this dialog.
                checkBox1.setChecked(true);

                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }
            }
        });
        alertDialog.show();
    }

    // Método para desativar um alarme.
    private void desativaAlarmManagerSinalizaCelulaCalendario(){
        // The record for dataTrabalho is deleted only when a lookup returns one. The connection is
        // closed afterwards in both cases.
        AlarmesSQL alarmesSQL = new AlarmesSQL(this);

        if (alarmesSQL.listaAlarmeData(this, dataTrabalho) != null){
            alarmesSQL.eliminaAlarmeData(this, dataTrabalho);
        }
        alarmesSQL.fechaLigacoes();

        // Cancelling uses the same intent action and request code as scheduling, so the pending
        // alarm matches. The notification with that same code is then cleared.
        ApoioAlarmes.cancelaAlarmManager(this, 27021973, ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(this, "ACAO_SINALIZA_CELULA_CALENDARIO"));
        ApoioNotificacoes.apagaNotificacao(this, 27021973);

        // Flags the rotation as changed and saves it, as gravaAlarmeSinalizaCelulaCalendario does
        // after writing a record.
        rotacaoAlterada = true;

        gravaRotacaoBD(false,false);
    }

}
