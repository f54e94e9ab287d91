/*
 * Handles the options menu of an activity that edits a single calendar day, held in a Rotacao plus
 * a summary copy inside the month list. Almost every item first checks Apoio.appNaoAtivada and
 * only shows a toast if it is true; most items that change data also stop when a mirror calendar
 * flag on MainActivity is set. The correction item runs two nested dialogs that rebuild rotacao
 * and diasMesApoio, write the summary back into arrayListDiasMes at posicao, then call
 * imprimeRotacao and gravaRotacaoBD. Items that act on a double rotation hand the choice to
 * DialogRotacoesDuplas with a viewID, and the reply comes back through that dialog's Callback,
 * which this class implements.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.AguardaAtualizacoesTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalaculaCargaHorariaSemanalTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;

/**
 * Implements the callbacks of DownloadFicheiroPdfTasck, DialogRotacoesDuplas and
 * MensagensCallback, so those components report their results back to this activity; of these,
 * only the options-menu dispatcher is shown here.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback,
        DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * The day being edited. It can be null: the correction and toggle branches check for that, and
     * the correction creates a new one. The receita, time, horas_trabalho and carga_horaria
     * branches call its getters directly, so they expect it to be set.
     */
    private Rotacao rotacao;
    /**
     * Second rotation of a double day. The menu treats the day as double only when this is
     * non-null and the effective rotation contains "/" without starting with "<". The correction
     * sets it to null, so later menu picks take the single-rotation path.
     */
    private Rotacao rotacaoDupla;
    /**
     * Summary entry for this day in the month list. The correction overwrites its rotation, escala
     * and semana, and the prevention toggle sets its OutrasContabiliz. The deslocação toggle
     * changes only rotacao, not this entry.
     */
    private Rotacao diasMesApoio;
    /**
     * Month entries, indexed by posicao; the correction replaces the element at posicao with
     * diasMesApoio, so posicao must be a valid index into this list.
     */
    private ArrayList<Rotacao> arrayListDiasMes;
    /**
     * Week number as text. The correction sets it to the chosen week, or to an empty string when
     * the week is excluded.
     */
    private String semana;
    /**
     * mes is zero-based, as the correction message prints mes + 1. The date, posicao,
     * numeroDiaSemanaIniciaMes and quantidadeDiasMes are all copied into the Bundle sent to
     * PesquisarActivity.
     */
    private int dia, mes, ano, posicao, numeroDiaSemanaIniciaMes, quantidadeDiasMes;

    /**
     * listaGrelha is passed on to PesquisarActivity. rotacaoAlterada is set to true by the two
     * toggles before they save. editRotacaoDupla is reset to false every time the double-rotation
     * dialog is opened from this menu.
     */
    private boolean listaGrelha, rotacaoAlterada, editRotacaoDupla;
    /**
     * Key of the day's stored record. The correction deletes the record by this value and then
     * stores it again on the rebuilt rotacao.
     */
    private String dataTrabalho;
    /**
     * Combined with tipoDia into the diasSemana text as "(" + numeroStringDiaSemana + tipoDia +
     * ")" when the day is rebuilt by the correction.
     */
    private String numeroStringDiaSemana;
    private String tipoDia;

    /**
     * State for a service swap. The correction clears all four fields before anything else, even
     * when it then stops because the app is not activated or is waiting.
     */
    private boolean isTrocaServico;
    private String rotacaoTrocaServico;
    private String escalaTrocaServico;
    private String servicoTrocaServico;

    private Utilizador utilizador;

    /**
     * The menu whose icons the two toggles swap; it must be assigned before those items can be
     * chosen, since findItem is called on it without a null check.
     */
    private Menu iconMenu;
    /**
     * Chosen by the rotation spinner listener: "Descanso", "Supra" or the text of the selected
     * Semana item. It is read when Aplicar is pressed.
     */
    private String novaRotacaoInicial;
    /**
     * Chosen by the week spinner listener, which stores an empty string for "Excluir", so at
     * Aplicar the else branch copies that empty string and semana ends up empty either way.
     */
    private String novaSemanaInicial;

    /**
     * Dispatches on the item id. Each recognised item returns true to consume the event; any other
     * id falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation calls gravaRotacaoBD(true, true) and returns true, so the default up
        // behaviour of the superclass is never reached.
        if (id == android.R.id.home) {
            gravaRotacaoBD(true, true);
            return true;
        }

        if (id == R.id.pesquisar_comboio) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // Sends the current day and its place in the month grid so the search screen can
                // work from the same date; the keys must match the ones PesquisarActivity reads.
                Bundle dados = new Bundle();
                dados.putInt("dia", dia);
                dados.putInt("mes", mes);
                dados.putInt("ano", ano);
                dados.putInt("posicao", posicao);
                dados.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
                dados.putInt("quantidadeDiasMes", quantidadeDiasMes);
                dados.putBoolean("listaGrelha", listaGrelha);

                Intent pesquisarActivity = new Intent(this, PesquisarActivity.class);
                pesquisarActivity.putExtras(dados);
                startActivity(pesquisarActivity);
            }
            return true;
        }

        // Correction of the default rotation and week number. Before the dialogs open it waits for
        // scale updates, then for backups, so the record is not rewritten while either is running.
        if (id == R.id.corrigir_rot_default) {

            // Cleared first, so leaving the correction by any route still discards a pending
            // service swap.
            isTrocaServico = false;
            rotacaoTrocaServico = null;
            escalaTrocaServico = null;
            servicoTrocaServico = null;

            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // A mirrored calendar only shows a warning; nothing is changed.
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    // aguarda caso haja atualizações das escalas ou backups a decorrer...
                    if (IntentServiceAtualizaEscalas.intentServiceAtivo)
                        new AguardaAtualizacoesTasck(this, "Aguarde, atualização das escalas a decorrer...").execute();
                    else {
                        // Checked only after the scale-update flag is clear. Any one of the four
                        // backup flags is enough to show the waiting task instead of the dialog.
                        if(IntentServiceLembreteBackupBD.intentServiceAtivo || UploadBDservidor.uploadDecorrer
                                || UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer)
                            new AguardaAtualizacoesTasck(this, "Aguarde, backup da Base Dados a decorrer...").execute();
                        else {
                            // First confirmation, which cannot be cancelled by tapping outside.
                            // The positive button only closes it; the negative button, labelled
                            // Corrigir, is the one that goes on to the correction dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                            builder.setCancelable(false);
                            builder.setIcon(R.drawable.alert_1);
                            builder.setTitle("Atenção!");
                            // Builds the date as dia-(mes+1)-ano; for dia 3, mes 0, ano 2024 the
                            // numbers shown are 3, 1 and 2024, formatted by
                            // Apoio.regularizaNumero.
                            String msgg = "Esta opção permite corrigir a Rotação Inicial e/ou o Numero de Semana " +
                                    "do dia " + Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano + ".\n\n" +
                                    "NOTA: Esta opção só deve ser utilizada em caso de erros provocados por uma reorganização de escala ou outros.";
                            builder.setMessage(msgg);
                            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // fecha a caixa de diálogo
                                }
                            });
                            builder.setNegativeButton("Corrigir", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Locks the screen orientation before the editing dialog
                                    // opens; Aplicar locks it again before it writes.
                                    ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                                    builder.setTitle("Corrigir Rotação Inicial");
                                    builder.setIcon(R.drawable.table_edit);
                                    builder.setCancelable(true);

                                    View view = getLayoutInflater().inflate(R.layout.layout_dialog_corrige_rotacao, null);
                                    TextView txtViewRotDefault = view.findViewById(R.id.textView3);
                                    Spinner spinnerRotacaoDefault = view.findViewById(R.id.spinner1);
                                    Spinner spinnerSemanaDefault = view.findViewById(R.id.spinner2);

                                    // Shows the current default rotation: "D" as Descanso, "S" as
                                    // Supra, any other value as it is, and "???" when there is no
                                    // rotation.
                                    if (rotacao != null && rotacao.getRotacaoDefault() != null) {
                                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("D"))
                                            txtViewRotDefault.setText("Descanso");
                                        else if (rotacao.getRotacaoDefault().equalsIgnoreCase("S"))
                                            txtViewRotDefault.setText("Supra");
                                        else
                                            txtViewRotDefault.setText(rotacao.getRotacaoDefault());
                                    } else
                                        txtViewRotDefault.setText("???");

                                    // array com as várias rotações
                                    List<Semana> numeroRotacoes = RotacoesEscalas.getNumerosRotacoesCorrigeRotacaoInicial(
                                            EditaRotacaoActivity.this, utilizador.getEscalaInicial());

                                    // The list returned for the user's scale has positions 0 and 1
                                    // reserved for Descanso and Supra; the selection search and
                                    // the listener both depend on this, and real rotations start
                                    // at index 2.
                                    ArrayAdapter adapter = new ArrayAdapter(EditaRotacaoActivity.this, android.R.layout.simple_spinner_item, numeroRotacoes);
                                    adapter.setDropDownViewResource(R.layout.layout_itens_spinner1);
                                    spinnerRotacaoDefault.setAdapter(adapter);
                                    // Preselection: 0 (Descanso) when there is no match, 1 for "S"
                                    // or "Supra", otherwise the first index from 2 whose
                                    // getNumrRotacaoSemana equals the default, ignoring case. For
                                    // example, a default "12" stored at index 7 selects 7; "D"
                                    // finds no match and stays at 0.
                                    int auxRotacao = 0;
                                    if (rotacao != null && rotacao.getRotacaoDefault() != null) {
                                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("S") || rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                                            auxRotacao = 1;
                                        else {
                                            for (int i2 = 2; i2 < numeroRotacoes.size(); i2++) {
                                                if (rotacao.getRotacaoDefault().equalsIgnoreCase(numeroRotacoes.get(i2).getNumrRotacaoSemana())) {
                                                    auxRotacao = i2;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    spinnerRotacaoDefault.setSelection(auxRotacao);
                                    spinnerRotacaoDefault.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Maps the position to a value: 0 gives "Descanso", 1
                                            // gives "Supra", and any higher position gives the
                                            // item's toString.
                                            if (spinnerRotacaoDefault.getSelectedItemPosition() == 0)
                                                novaRotacaoInicial = "Descanso";
                                            else if (spinnerRotacaoDefault.getSelectedItemPosition() == 1)
                                                novaRotacaoInicial = "Supra";
                                            else
                                                novaRotacaoInicial = spinnerRotacaoDefault.getSelectedItem().toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                    // array com os vários números de semana
                                    List<String> numrSemanas = new ArrayList<>();
                                    // Index 0 is "Excluir" and index n holds the text of n for n
                                    // from 1 to 300, so a week number is also its own spinner
                                    // position.
                                    numrSemanas.add("Excluir");
                                    for (int n = 1; n <= 300; n++)
                                        numrSemanas.add(String.valueOf(n));
                                    ArrayAdapter adapter2 = new ArrayAdapter(EditaRotacaoActivity.this, android.R.layout.simple_spinner_item, numrSemanas);
                                    adapter2.setDropDownViewResource(R.layout.layout_itens_spinner1);
                                    spinnerSemanaDefault.setAdapter(adapter2);
                                    // Because of that layout, semana "17" selects position 17. An
                                    // empty or missing week selects Excluir, and any exception
                                    // while parsing or selecting also falls back to Excluir.
                                    try {
                                        if (rotacao == null || rotacao.getSemana() == null || rotacao.getSemana().equals(""))
                                            spinnerSemanaDefault.setSelection(0);
                                        else
                                            spinnerSemanaDefault.setSelection(Integer.parseInt(rotacao.getSemana()));
                                    } catch (Exception e) {
                                        spinnerSemanaDefault.setSelection(0);
                                    }
                                    spinnerSemanaDefault.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Excluir is stored as an empty string; any other
                                            // choice is stored as its number text.
                                            if(spinnerSemanaDefault.getSelectedItem().toString().equalsIgnoreCase("Excluir"))
                                                novaSemanaInicial = "";
                                            else
                                                novaSemanaInicial = spinnerSemanaDefault.getSelectedItem().toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                    builder.setView(view);
                                    // Aplicar is on the negative button and Cancelar on the
                                    // positive one. Aplicar deletes the stored record for
                                    // dataTrabalho before rebuilding the day.
                                    builder.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                                            ApoioBaseDados.eliminaDataTrabalho(EditaRotacaoActivity.this, dataTrabalho);

                                            if (rotacao == null)
                                                rotacao = new Rotacao();
                                            // Dropping the second rotation makes the day single,
                                            // so the time and horas_trabalho items stop opening
                                            // DialogRotacoesDuplas for it.
                                            rotacaoDupla = null;
                                            // Default and effective rotation both take the chosen
                                            // value, and the service text is replaced with a
                                            // notice asking the user to enter it again.
                                            rotacao.setRotacaoDefault(novaRotacaoInicial);
                                            rotacao.setRotacaoEfetiva(novaRotacaoInicial);
                                            rotacao.setServico("Serviço apagado por causa da correção da Rotação Inicial.\n" +
                                                    "Por favor, reintroduza a descrição do serviço manualmente ou automáticamente através do Botão \"Alterar\"...");
                                            // The escala is reset to the user's initial scale for
                                            // both the default and the effective value.
                                            rotacao.setEscalaDefault(utilizador.getEscalaInicial());
                                            rotacao.setEscalaEfetiva(utilizador.getEscalaInicial());
                                            rotacao.setDiasSemana("(" + numeroStringDiaSemana + tipoDia + ")");
                                            if(novaSemanaInicial.equalsIgnoreCase("Excluir")) {
                                                rotacao.setSemana("");
                                                semana = "";
                                            }
                                            else {
                                                rotacao.setSemana(novaSemanaInicial);
                                                semana = novaSemanaInicial;
                                            }
                                            rotacao.setDia(dia);
                                            rotacao.setDataTrabalho(dataTrabalho);
                                            // Entry, exit, hours, rest and observation fields are
                                            // reset to "***", repouso sede to "x" and sinalizada
                                            // to "0", so no detail from before the correction is
                                            // kept.
                                            rotacao.setLocalEntrada("***");
                                            rotacao.setHoraEntrada("***");
                                            rotacao.setLocalSaida("***");
                                            rotacao.setHoraSaida("***");
                                            rotacao.setHorasTrabalho("***");
                                            rotacao.setRepousoSede("x");
                                            rotacao.setRepousoFora("***");
                                            rotacao.setObservacoes("***");
                                            rotacao.setAnoStr(String.valueOf(ano));
                                            rotacao.setSinalizada("0");

                                            // The month summary gets the same rotation, escala and
                                            // week, so the grid agrees with the rebuilt day.
                                            diasMesApoio.setRotacaoDefault(novaRotacaoInicial);
                                            diasMesApoio.setRotacaoEfetiva(novaRotacaoInicial);
                                            diasMesApoio.setLocalSaida("***");
                                            diasMesApoio.setEscalaDefault(utilizador.getEscalaInicial());
                                            diasMesApoio.setEscalaEfetiva(utilizador.getEscalaInicial());
                                            if(novaSemanaInicial.equalsIgnoreCase("Excluir"))
                                                diasMesApoio.setSemana("");
                                            else
                                                diasMesApoio.setSemana(novaSemanaInicial);
                                            // Writes the summary back at posicao; without this the
                                            // list would keep its old element.
                                            arrayListDiasMes.set(posicao, diasMesApoio);

                                            // Both calls run only after rotacao, semana and the
                                            // month list hold the corrected values.
                                            imprimeRotacao();
                                            gravaRotacaoBD(false, false);

                                        }
                                    });
                                    // Cancel only closes the dialog. The orientation lock set when
                                    // the dialog opened is left in place by this handler.
                                    builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // fecha caixa de diálogo...
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }
            return true;
        }

        if (id == R.id.notas_pessoais) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    Intent notasPessoaisActivity = new Intent(this, NotasPessoaisActivity.class);
                    // Request code 15 identifies this launch when the result comes back to the
                    // activity.
                    startActivityForResult(notasPessoaisActivity, 15);
                }
            }
            return true;
        }

        if (id == R.id.galp_frota) {

            // Same activation and mirror checks as the other items, and then it only opens the
            // dialog.
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else
                    criaDialogGalpFrota();
            }
            return true;
        }

        // Rejects rest or supra days using the effective rotation. Unlike most items, it has no
        // mirror-calendar check.
        if (id == R.id.adicionar_receita) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se é dia válido
                if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                    Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                else
                    criaDialogAdiconaReceitaRevisaoComercial();
            }
            return true;
        }

        // caso seja clicado na opção Adicionar tempo de condução do menu
        if (id == R.id.adicionar_tempo_conducao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se é dia válido
                if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                    Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                else {
                    // verifica se a rotação é dupla
                    if(!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") &&
                            rotacaoDupla != null) {
                        editRotacaoDupla = false;
                        // significa que é uma rotação dupla
                        Bundle dadosParaRotacoesDuplas = new Bundle();
                        dadosParaRotacoesDuplas.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        dadosParaRotacoesDuplas.putInt("viewID", 6);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        DialogRotacoesDuplas dialogEscolherRotacao = DialogRotacoesDuplas.criaInstancia(dadosParaRotacoesDuplas);
                        dialogEscolherRotacao.show(fragmentManager, null);
                    }
                    else
                        registaMinutosConducaoRevisaoComercialClick(false);
                }
            }
            return true;
        }

        // caso seja clicado na opção Adicionar tempo de revisão do menu
        if (id == R.id.adicionar_tempo_revisao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se é dia válido
                if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                    Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                else {
                    // verifica se a rotação é dupla
                    if(!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") &&
                            rotacaoDupla != null) {
                        editRotacaoDupla = false;
                        // significa que é uma rotação dupla
                        Bundle dadosParaRotacoesDuplas = new Bundle();
                        dadosParaRotacoesDuplas.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        dadosParaRotacoesDuplas.putInt("viewID", 6);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        DialogRotacoesDuplas dialogEscolherRotacao = DialogRotacoesDuplas.criaInstancia(dadosParaRotacoesDuplas);
                        dialogEscolherRotacao.show(fragmentManager, null);
                    }
                    else
                        registaMinutosConducaoRevisaoComercialClick(false);
                }
            }
            return true;
        }

        // Toggles prevention: "P" becomes "***" and any other value becomes "P". The change goes
        // to both rotacao and diasMesApoio, and the icon is swapped to match.
        if (id == R.id.emef_prevencao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    if (rotacao != null) {
                        // verifica se era um dia emef prevenção...
                        if (rotacao.getOutrasContabiliz() != null && rotacao.getOutrasContabiliz().equals("P")) {
                            rotacao.setOutrasContabiliz("***");
                            diasMesApoio.setOutrasContabiliz("***");
                            MenuItem aux = iconMenu.findItem(R.id.emef_prevencao);
                            aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1)); // Change the icon
                        } else {
                            // verifica se é dia válido
                            if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                                Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                            else {
                                rotacao.setOutrasContabiliz("P");
                                diasMesApoio.setOutrasContabiliz("P");
                                MenuItem aux = iconMenu.findItem(R.id.emef_prevencao);
                                aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2)); // Change the icon
                            }
                        }
                        // Reached whenever rotacao is non-null, including after the invalid-day
                        // toast, so a save runs even when nothing changed.
                        rotacaoAlterada = true;
                        gravaRotacaoBD(false, false);
                    }
                }
            }
            return true;
        }

        // Toggles the "estacoes_deslocacao" marker on rotacao only, with an icon swap and a toast.
        // As with prevention, it saves even when the day is rejected.
        if (id == R.id.ip_deslocacao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    if (rotacao != null) {
                        // verifica se era um dia de deslocação...
                        if (rotacao.getOutrasContabiliz() != null && rotacao.getOutrasContabiliz().equals("estacoes_deslocacao")) {
                            rotacao.setOutrasContabiliz("***");
                            MenuItem aux = iconMenu.findItem(R.id.ip_deslocacao);
                            aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1)); // Change the icon
                            Toast.makeText(this, "Deslocação Desativada", Toast.LENGTH_SHORT).show();
                        } else {
                            // verifica se é dia válido
                            if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                                Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                            else {
                                rotacao.setOutrasContabiliz("estacoes_deslocacao");
                                MenuItem aux = iconMenu.findItem(R.id.ip_deslocacao);
                                aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_2)); // Change the icon
                                Toast.makeText(this, "Deslocação Ativada", Toast.LENGTH_SHORT).show();
                            }

                        }
                        rotacaoAlterada = true;
                        gravaRotacaoBD(false, false);
                    }
                }
            }
            return true;
        }

        // caso seja clicado na opção Registar horas trabalho do menu
        if (id == R.id.horas_trabalho) {

            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se a rotação é dupla, caso seja pergunta qual das duas horas deseja atribuir
                if(!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") &&
                        rotacaoDupla != null) {
                    editRotacaoDupla = false;
                    // significa que é uma rotação dupla
                    Bundle dadosParaRotacoesDuplas = new Bundle();
                    dadosParaRotacoesDuplas.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                    dadosParaRotacoesDuplas.putInt("viewID", 5);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    DialogRotacoesDuplas dialogEscolherRotacao = DialogRotacoesDuplas.criaInstancia(dadosParaRotacoesDuplas);
                    dialogEscolherRotacao.show(fragmentManager, null);
                }
                else
                    capturasHorasTrabalhoExecutaClick(false);
            }
            return true;
        }

        // Only the activation check applies before the rest-time dialog opens.
        if (id == R.id.tempo_repouso) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                criaDialogCalculaTempoRepouso();
            return true;
        }

        // Only the activation check applies before abreAtividadeEventos is called.
        if (id == R.id.anexar_eventos) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                abreAtividadeEventos();
            return true;
        }

        // Only the activation check applies before anexarFoto is called.
        if (id == R.id.anexar_foto) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                anexarFoto();
            return true;
        }

        // Refuses when the default rotation, not the effective one, is "D". Otherwise it passes
        // this activity twice, as context and as callback, together with the date and user, to the
        // weekly-hours task.
        if (id == R.id.carga_horaria_semanal) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(!rotacao.getRotacaoDefault().equalsIgnoreCase("D"))
                    new CalaculaCargaHorariaSemanalTasck(this, this, dia, mes, ano,
                            utilizador, false).execute();
                else
                    Toast.makeText(this, "Por favor, escolha um dia qualquer de semana entre dois descansos...",
                            Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // The IP timetable needs a network connection; when offline it shows the offline message
        // on the content view instead.
        if (id == R.id.obter_horario_ip) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                if(ApoioInternet.isOnLine(this))
                    criaDialogObtemHorario("IP");
                else
                    ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            return true;
        }

        // The PDF option opens the same dialog with "PDF" and does no connectivity check here.
        if (id == R.id.obter_horario_pdf) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                criaDialogObtemHorario("PDF");
            return true;
        }

        // The help dialog can be cancelled and only closes; it skips the activation check.
        if(id == R.id.ajuda) {
            // cria uma caixa de diálogo de ajuda
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_32);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // fecha a caixa de diálogo
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        }


        // Ids not handled above, such as those owned by fragments, go to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
