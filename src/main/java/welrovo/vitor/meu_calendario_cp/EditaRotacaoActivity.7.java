/*
 * Lets the user correct the rest location of a rotation record and view the hours it covers,
 * through two dialogs. Both dialogs read activity fields that must already be set: rotacao,
 * rotacaoDupla, diasMesApoio, arrayListDiasMes, posicao and localSaidaSpiner. editRotacaoDupla
 * chooses whether the paired record or the main record is used. The rest dialog keeps the radio
 * choice in two boolean fields. On apply, it writes marker strings into the chosen record, updates
 * the day-list entry for the main record, redisplays the rotation and saves it. The hours dialog
 * takes the difference between entry and corrected exit times and shows it as an HTML message.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;
import java.util.ArrayList;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;

public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback,
        DialogRotacoesDuplas.Callback, MensagensCallback {

    //------- Atributos -----
    private Utilizador utilizador;
    /**
     * rotacao is the main record and rotacaoDupla its pair; diasMesApoio is the entry written back
     * into arrayListDiasMes when the main record's rest location is applied.
     */
    private Rotacao rotacao, rotacaoDupla, diasMesApoio;
    private ArrayList<Rotacao> arrayListDiasMes;
    /**
     * Copied into diasMesApoio as its local de saída whenever the rest location of the main record
     * is applied.
     */
    private String localSaidaSpiner;
    /**
     * rotacaoAlterada is set to true after the rest dialog applies; editRotacaoDupla picks the
     * record used by the hours dialog, while the rest dialog uses its own parameter of the same
     * name.
     */
    private boolean rotacaoAlterada, editRotacaoDupla;
    /**
     * Mirror the radio selection in fields so the Aplicar listener can read them; they are set by
     * the preselection and by the group listener.
     */
    private boolean radioButton1Ativo, radioButton2Ativo;
    /**
     * Index in arrayListDiasMes that receives diasMesApoio; it must be a valid index or
     * ArrayList.set throws IndexOutOfBoundsException.
     */
    private int posicao;

    // Cria dialog para corrigir local de repouso ---- //
    private void criaDialogCorrigeRepuso(boolean editRotacaoDupla) {
        // Verifica se a app está ativada ---- //
        if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(),
                utilizador.getAnuidade()))
            Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
        else {
            // Cria o Builder do Alert Dialog ---- //
            final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.MeuDialogThemeGeral);
            // Define o titulo do Dialog ---- //
            builder.setTitle("Local de Repouso");
            // Define o icone do Dialog ---- //
            builder.setIcon(R.drawable.ic_hotel);
            // Define a opção de cancelar o dialog clicando fora ---- //
            builder.setCancelable(true);
            // Getting the layout inflater ---- //
            LayoutInflater inflaterLayout = getLayoutInflater();
            // Inflating the custom layout ---- //
            View dialogCustomLayout =
                    inflaterLayout.inflate(R.layout.layout_dialog_corrige_repouso, null);
            // Obtem referencia do radioGroup ---- //
            RadioGroup radioGroup = (RadioGroup) dialogCustomLayout.findViewById(R.id.radioGroup1);
            // Obtem a referencia do RadioButton1 (Sede) ----- //
            RadioButton radioButton1 = dialogCustomLayout.findViewById(R.id.radioButton1);
            // Obtem a referencia do RadioButton2 (Fora) ----- //
            RadioButton radioButton2 = dialogCustomLayout.findViewById(R.id.radioButton2);
            // Seleciona o repouso atual da rotacao ----- //
            if (editRotacaoDupla) {
                // If rotacaoDupla is null, no preselection happens and both flags keep whatever
                // values they held before.
                if (rotacaoDupla != null) {
                    // A rest field counts as set only when it is non-null, non-empty and neither
                    // "***" nor "---". Sede is tested first, so it wins if both are set: sede "x"
                    // with fora "***" selects Sede, while sede "---" with fora "x" selects Fora.
                    if (rotacaoDupla.getRepousoSede() != null &&
                            !rotacaoDupla.getRepousoSede().equals("") &&
                            !rotacaoDupla.getRepousoSede().equals("***") &&
                            !rotacaoDupla.getRepousoSede().equals("---")) {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    } else if (rotacaoDupla.getRepousoFora() != null &&
                            !rotacaoDupla.getRepousoFora().equals("") &&
                            !rotacaoDupla.getRepousoFora().equals("***") &&
                            !rotacaoDupla.getRepousoFora().equals("---")) {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        radioButton1Ativo = false;
                        radioButton2Ativo = true;
                    } else {
                        // When neither field is set, Sede is checked by default.
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    }
                }
            } else {
                // Verifica se tem rotacao ------ //
                if (rotacao != null) {
                    // The main record gets the same test as the paired one: Sede first, then Fora,
                    // then Sede as the default.
                    if (rotacao.getRepousoSede() != null &&
                            !rotacao.getRepousoSede().equals("") &&
                            !rotacao.getRepousoSede().equals("***") &&
                            !rotacao.getRepousoSede().equals("---")) {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    } else if (rotacao.getRepousoFora() != null &&
                            !rotacao.getRepousoFora().equals("") &&
                            !rotacao.getRepousoFora().equals("***") &&
                            !rotacao.getRepousoFora().equals("---")) {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        radioButton1Ativo = false;
                        radioButton2Ativo = true;
                    } else {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    }
                }
            }
            // Keeps the flags in step with the group; any other checkedId, such as -1 when the
            // selection is cleared, leaves both flags unchanged.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioButton1) {
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    } else if (checkedId == R.id.radioButton2) {
                        radioButton1Ativo = false;
                        radioButton2Ativo = true;
                    }
                }
            });
            // Adicionando o Layout ao Dialog -------------- //
            builder.setView(dialogCustomLayout);
            // The chosen field receives "x" and the other receives "***", which the preselection
            // above then reads as Sede or Fora. A field is written only when exactly one flag is
            // true.
            builder.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Bloqueia a orientação do ecrã ------------------ //
                    ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                    // Refers to the method parameter, which shadows the field of the same name, so
                    // the branch matches the record the dialog was opened for.
                    if (editRotacaoDupla) {
                        if (radioButton1Ativo && !radioButton2Ativo) {
                            rotacaoDupla.setRepousoSede("x");
                            rotacaoDupla.setRepousoFora("***");
                        } else if (!radioButton1Ativo && radioButton2Ativo) {
                            rotacaoDupla.setRepousoSede("***");
                            rotacaoDupla.setRepousoFora("x");
                        }
                    } else {
                        // For the main record, diasMesApoio receives the same markers plus
                        // localSaidaSpiner and is stored at posicao, so the month list matches
                        // rotacao.
                        if (radioButton1Ativo && !radioButton2Ativo) {
                            rotacao.setRepousoSede("x");
                            rotacao.setRepousoFora("***");
                            diasMesApoio.setLocalSaida(localSaidaSpiner);
                            diasMesApoio.setRepousoSede("x");
                            diasMesApoio.setRepousoFora("***");
                            arrayListDiasMes.set(posicao, diasMesApoio);
                        } else if (!radioButton1Ativo && radioButton2Ativo) {
                            rotacao.setRepousoSede("***");
                            rotacao.setRepousoFora("x");
                            diasMesApoio.setLocalSaida(localSaidaSpiner);
                            diasMesApoio.setRepousoSede("***");
                            diasMesApoio.setRepousoFora("x");
                            arrayListDiasMes.set(posicao, diasMesApoio);
                        }
                    }
                    // Redisplay, the altered flag and the save run after either branch, including
                    // when neither flag combination matched.
                    imprimeRotacao();
                    // Marca a rotacao como alterada -- //
                    rotacaoAlterada = true;
                    // Grava a rotacao alterada --- //
                    gravaRotacaoBD(false, false);
                }
            });
            // Definindo o BUTAO do dialog
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                // Cancelar has an empty handler, so closing the dialog this way leaves the records
                // and flags as they were before the dialog opened.
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            // Cria o Dialog ----------------- //
            AlertDialog dialog = builder.create();
            // Mostra sempre o teclado ----- //
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Apresenta o dialog -- //
            dialog.show();
        }
    }

    // Criar Dialog para visualizar horas de trabalho -----//
    private void criaDialogCapturasHorasTrabalho() {
        long diferencaMs;
        // Nothing is shown when rotacao is null, even if rotacaoDupla exists, because only rotacao
        // is tested here.
        if (rotacao != null) {
            String horaSaida;
            // The paired record is used only when the flag is on and the record is non-null;
            // otherwise every value comes from rotacao.
            if (editRotacaoDupla && rotacaoDupla != null)
                horaSaida = rotacaoDupla.getHoraSaida();
            else
                horaSaida = rotacao.getHoraSaida();
            // Only this corrected exit hour feeds the difference; the Horas Saida line below shows
            // the uncorrected getHoraSaida value.
            horaSaida = ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(horaSaida);
            // Verifica o tempo decorrido com a hora de saida corrigida ------------- //
            if (editRotacaoDupla && rotacaoDupla != null)
                diferencaMs = ApoioDatasHoras.calculaDiferencaTempoMs(rotacaoDupla.getDataEntrada(),
                        rotacaoDupla.getDataSaida(), rotacaoDupla.getHoraEntrada(), horaSaida);
            else
                diferencaMs = ApoioDatasHoras.calculaDiferencaTempoMs(rotacao.getDataEntrada(),
                        rotacao.getDataSaida(), rotacao.getHoraEntrada(), horaSaida);
            // The elapsed milliseconds from entry date and hour to exit date and corrected hour
            // are turned into the string shown as Horas Trabalho.
            String horasTrabalho = ApoioDatasHoras.converteMilisegundosParaHorasString(diferencaMs);
            StringBuilder mensgCapturasaidaFinal = new StringBuilder();
            // The message is built as HTML, with each label wrapped in font and bold tags, so it
            // can be rendered by HtmlCompat below.
            mensgCapturasaidaFinal.append("<font color='#FD9D03'>").append("<b>Horas Entrada: ").append("</b></font>");
            if (editRotacaoDupla && rotacaoDupla != null)
                mensgCapturasaidaFinal.append(rotacaoDupla.getHoraEntrada() + "\n\n");
            else
                mensgCapturasaidaFinal.append(rotacao.getHoraEntrada() + "\n\n");
            // The uncorrected exit hour is appended, followed by "\n\n" for a blank line before
            // the next label.
            mensgCapturasaidaFinal.append("<font color='#FD9D03'>").append("<b>Horas Saida: ").append("</b></font>");
            if (editRotacaoDupla && rotacaoDupla != null)
                mensgCapturasaidaFinal.append(rotacaoDupla.getHoraSaida() + "\n\n");
            else
                mensgCapturasaidaFinal.append(rotacao.getHoraSaida() + "\n\n");
            mensgCapturasaidaFinal.append("<font color='#FFFF00'>").append("<b>Horas Trabalho: ").
                    append("</font>").append(horasTrabalho);
            String mensgFinal = mensgCapturasaidaFinal.toString();
            // HTML rendering ignores plain newlines, so each "\n" becomes "<br />". For example,
            // "Horas Entrada: 08:00\n\n" ends in two line breaks, leaving a blank line before
            // Horas Saida.
            mensgFinal = mensgFinal.replaceAll("\n", "<br />");
            // A plain message dialog, with no custom layout, shows the formatted text in legacy
            // HTML mode.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            //define o titulo
            builder.setTitle("Horas de Trabalho");
            //define a mensagem
            builder.setMessage(HtmlCompat.fromHtml(mensgFinal, HtmlCompat.FROM_HTML_MODE_LEGACY));
            //define um ícone
            builder.setIcon(R.drawable.ic_clock_1);
            //define se é cancelável
            builder.setCancelable(true);
            //cria o botão fechar
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                // Fechar only closes the dialog; nothing is saved or changed.
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            //cria o dialog
            final AlertDialog dialog = builder.create();
            //exibe o dialog
            dialog.show();
        }
    }
}
